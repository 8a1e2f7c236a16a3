/*
 * A static-only helper class. Every flag is fixed at class load from the API level, and the two
 * action tables map an action id to its string and its drawable by list index, so both must stay
 * in the same order. The remaining methods read the default shared preferences or the system
 * settings on every call, with nothing cached. isNewTurnOffEnabled delegates to
 * isAccessibilityServiceEnabled, so both change as soon as the user toggles the service.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.welrizo.assistivetouch.R;
import com.welrizo.services.OverlayService;

import java.util.Arrays;
import java.util.List;

/**
 * What the app can do on this device, the action tables of the popup menu and small settings
 * helpers shared by the screens and the service.
 */
public class AppFeatures {

    /** The lock-screen and screenshot global actions exist from API 28 on. */
    private static final boolean GLOBAL_ACTIONS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;

    /** The popup menu locks the screen and takes screenshots through the global actions. */
    public static final boolean useGlobalActions = GLOBAL_ACTIONS;
    /** The lock action goes through the accessibility service instead of the device admin. */
    public static final boolean useAccessibilityLock = GLOBAL_ACTIONS;
    /** The floating button's lock action is restricted to the accessibility service. */
    public static final boolean isRestricted = GLOBAL_ACTIONS;
    /** The screen turns off through the accessibility service, so no device admin is needed. */
    public static final boolean screenOffViaAccessibility = GLOBAL_ACTIONS;
    /** The new turn-off method (the accessibility service) is available. */
    public static final boolean newTurnOffSupported = GLOBAL_ACTIONS;
    /** The lock goes through the global action, so the clear view setting is not needed. */
    public static final boolean featureEnabled = GLOBAL_ACTIONS;

    /** The name of each popup menu action, by action id 0 to 22. */
    public static final List<Integer> actionNames = Arrays.asList(
            R.string.popup_action_none,
            R.string.popup_action_recents,
            R.string.popup_action_notifications,
            R.string.popup_action_back,
            R.string.popup_action_location,
            R.string.popup_action_flashlight,
            R.string.popup_action_brightness,
            R.string.popup_action_settings,
            R.string.popup_action_home,
            R.string.popup_action_mobile_data,
            R.string.popup_action_screen_off,
            R.string.popup_action_rotation,
            R.string.popup_action_sound_mode,
            R.string.popup_action_volume_up,
            R.string.popup_action_volume_down,
            R.string.popup_action_wifi,
            R.string.popup_action_data_usage,
            R.string.popup_action_favorite_apps,
            R.string.popup_action_screen_timeout,
            R.string.popup_action_control_center,
            R.string.popup_action_silent,
            R.string.popup_action_devices,
            R.string.popup_action_screenshot);

    /** The icon of each popup menu action, by action id 0 to 22. */
    public static final List<Integer> actionIcons = Arrays.asList(
            R.drawable.ic_action_none,
            R.drawable.ic_action_recents,
            R.drawable.ic_action_notifications,
            R.drawable.ic_action_back,
            R.drawable.ic_action_location,
            R.drawable.ic_action_flashlight,
            R.drawable.ic_action_brightness,
            R.drawable.ic_action_settings,
            R.drawable.ic_action_home,
            R.drawable.ic_action_mobile_data,
            R.drawable.ic_action_screen_off,
            R.drawable.ic_action_rotation,
            R.drawable.ic_action_sound_mode,
            R.drawable.ic_action_volume_up,
            R.drawable.ic_action_volume_down,
            R.drawable.ic_action_wifi,
            R.drawable.ic_action_data_usage,
            R.drawable.ic_action_favorite_apps,
            R.drawable.ic_action_screen_timeout,
            R.drawable.ic_action_control_center,
            R.drawable.ic_action_silent,
            R.drawable.ic_action_devices,
            R.drawable.ic_action_screenshot);

    /**
     * Whether OverlayService is an enabled accessibility service in the system settings.
     */
    public static boolean isAccessibilityServiceEnabled(Context context) {
        // ENABLED_ACCESSIBILITY_SERVICES is one string of flattened component names separated by
        // colons.
        String services = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // A missing setting means that no service is enabled.
        if (services == null) {
            return false;
        }
        // Comparing ComponentName objects rather than raw strings accepts both the full and the
        // short flattened form of the class name.
        ComponentName service = new ComponentName(context, OverlayService.class);
        for (String name : TextUtils.split(services, ":")) {
            // unflattenFromString returns null for a malformed entry, and equals against null is
            // false, so such entries are skipped.
            if (service.equals(ComponentName.unflattenFromString(name))) {
                return true;
            }
        }
        return false;
    }

    /** The new turn-off method works once the accessibility service is on. */
    public static boolean isNewTurnOffEnabled(Context context) {
        return isAccessibilityServiceEnabled(context);
    }

    /** The blur behind the popup menu uses Samsung's window flags. */
    public static boolean isBlurSupported() {
        try {
            // SEM_INT is looked up by reflection, so the code runs on builds without it; getField
            // throws when the field is missing, and the catch turns that into false.
            return Build.VERSION.class.getField("SEM_INT") != null;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /** The main screen's enable switch ("switchEnable", on unless turned off). */
    public static boolean isServiceEnabled(Context context) {
        // Read fresh on every call; with no stored value the default is true.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("switchEnable", true);
    }

    public static void setServiceEnabled(Context context, boolean enabled) {
        // apply writes to disk in the background, but later reads through
        // getDefaultSharedPreferences see the new value at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("switchEnable", enabled).apply();
    }

    public static String getStringPreference(Context context, String key) {
        // Null when the key has never been stored, so callers must handle a missing value.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    public static boolean getBooleanPreference(Context context, String key) {
        // A missing key reads as false.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static DisplayMetrics getDisplayMetrics(WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics can leave out system decorations, unlike the getRealMetrics used for screen
        // capture, so the height may be smaller than the physical screen.
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static void showMessage(Context context, int resId) {
        // Toast needs a thread with a looper, so this is called from the main thread.
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
