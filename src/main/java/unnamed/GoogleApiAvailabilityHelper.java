/*
 * Wrapper over GooglePlayServicesUtilLight. It reports the availability status of Google Play
 * services and builds an intent a user could follow to resolve an error code. A status is reported
 * as SERVICE_UPDATING whenever the library says Play services may be updating. Missing or outdated
 * services lead to a Play Store intent, or to a Wear update intent on wearables without the Store.
 * Disabled services lead to a settings intent. Any other code yields null, which
 * getErrorResolutionPendingIntent passes through as a null PendingIntent.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.gms.common.internal.GmsIntents;
import com.google.android.gms.common.util.DeviceProperties;
import com.google.android.gms.common.wrappers.Wrappers;

public class GoogleApiAvailabilityHelper {
    /**
     * The class holds no state, so this shared instance and newly constructed ones behave alike.
     */
    public static final GoogleApiAvailabilityHelper INSTANCE = new GoogleApiAvailabilityHelper();

    public GoogleApiAvailabilityHelper() {
    }

    /**
     * The second argument is the minimum APK version used for the check. For example,
     * SERVICE_VERSION_UPDATE_REQUIRED is returned as SERVICE_UPDATING when
     * isPlayServicesPossiblyUpdating reports true for it.
     */
    public int getAvailabilityCodeWithRecovery(Context context, int minApkVersion) {
        int code = GooglePlayServicesUtilLight.isGooglePlayServicesAvailable(context, minApkVersion);
        if (GooglePlayServicesUtilLight.isPlayServicesPossiblyUpdating(context, code)) {
            return ConnectionResult.SERVICE_UPDATING;
        }
        return code;
    }

    public Intent getErrorResolutionIntent(Context context, int errorCode, String packageName) {
        if (errorCode != ConnectionResult.SERVICE_MISSING && errorCode != ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
            if (errorCode != ConnectionResult.SERVICE_DISABLED) {
                return null;
            }
            return GmsIntents.createSettingsIntent("com.google.android.gms");
        }
        if (context != null && DeviceProperties.isWearableWithoutPlayStore(context)) {
            return GmsIntents.createAndroidWearUpdateIntent();
        }
        // Builds the string passed to the Play Store intent, in the form gcore_<library
        // version>-<packageName>-<app package>-<app versionCode>. Any missing part leaves its
        // dashes in place, so a null packageName and null context give gcore_<version>---.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("gcore_");
        stringBuilder.append(GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        stringBuilder.append("-");
        if (!TextUtils.isEmpty(packageName)) {
            stringBuilder.append(packageName);
        }
        stringBuilder.append("-");
        if (context != null) {
            stringBuilder.append(context.getPackageName());
        }
        stringBuilder.append("-");
        if (context != null) {
            // If the package lookup fails, the exception is swallowed and the string ends in a
            // dash.
            try {
                stringBuilder.append(Wrappers.packageManager(context).getPackageInfo(context.getPackageName(), 0).versionCode);
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return GmsIntents.createPlayStoreIntent("com.google.android.gms", stringBuilder.toString());
    }

    public int getAvailabilityCode(Context context) {
        return GooglePlayServicesUtilLight.isGooglePlayServicesAvailable(context);
    }

    public PendingIntent getErrorResolutionPendingIntent(Context context, int errorCode, int requestCode, String packageName) {
        Intent errorResolutionIntent = getErrorResolutionIntent(context, errorCode, packageName);
        if (errorResolutionIntent == null) {
            return null;
        }
        // FLAG_UPDATE_CURRENT keeps a matching existing PendingIntent but replaces its extras with
        // this intent's.
        return PendingIntent.getActivity(context, requestCode, errorResolutionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Uses the library's own version code as the minimum version.
     */
    public int getAvailabilityCodeDefault(Context context) {
        return getAvailabilityCodeWithRecovery(context, GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
    }
}
