/*
 * Gathers device toggles behind one object by building one helper per feature from a shared
 * Context. Each query or switch is routed to the matching helper, system setting or system
 * service. Flashlight calls pick the camera-based helper on Android M and later and the legacy
 * helper below it, so the constructor and both flashlight methods must make the same version
 * check. Some failures fall back to opening a settings screen, requesting a permission, showing a
 * toast or returning false.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.welrizo.assistivetouch.R;

import java.lang.reflect.Method;

public class SystemToggles {


    public Context context;

    //Here stores instance of each of these helper object
    public RotationHelper rotation;
    public BrightnessHelper brightness;
    public CameraFlashHelper cameraFlash;
    public LegacyFlashHelper legacyFlash;
    public BluetoothHelper bluetooth;
    public WifiHelper wifi;
    public MobileDataHelper mobileData;
    public LocationHelper location;
    public StatusBarHelper statusBar;
    public ClearViewHelper clearView;
    public AudioHelper audio;
    public ScreenCaptureHelper screenCapture;

    public SystemToggles(Context context) {

        this.context = context;

        audio = new AudioHelper(context);
        wifi = new WifiHelper(context);
        mobileData = new MobileDataHelper(context);
        location = new LocationHelper(context);
        rotation = new RotationHelper(context);

        // Only one flash helper is created and the other field stays null, so any code reaching a
        // flash helper needs this same SDK check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cameraFlash = new CameraFlashHelper(context);
        } else {
            legacyFlash = new LegacyFlashHelper();
        }

        brightness = new BrightnessHelper(context);

        statusBar = new StatusBarHelper(context);

        clearView = new ClearViewHelper(context);

        bluetooth = new BluetoothHelper(context);

        screenCapture = new ScreenCaptureHelper(context);

    }

    public boolean isMobileDataEnabled() {
        return mobileData.isEnabled();
    }

    /** Where the system refuses the switch, the data usage settings open instead. */
    public void toggleMobileData() {
        if (!mobileData.setEnabled(!mobileData.isEnabled())) {
            openDataUsageSettings();
        }
    }

    public boolean isFlashlightOn() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return cameraFlash.flashOn;
        } else {
            return legacyFlash.flashOn;
        }
    }

    public boolean isAutoRotateEnabled() {
        // Reads the system setting directly: 1 means auto-rotate is on, and a missing setting
        // defaults to 0, giving false.
        return Settings.System.getInt(rotation.context.getContentResolver(), "accelerometer_rotation", 0) == 1;
    }

    public boolean isClearViewEnabled() {
        return clearView.isEnabled();
    }

    public int getRingerMode() {
        return audio.audioManager.getRingerMode();
    }

    public boolean isWifiEnabled() {
        return wifi.wifiManager.isWifiEnabled();
    }

    /**
     * When clear view is enabled, the stored "showClearView" flag picks whether the clear view is
     * shown over the lock screen once the screen is off. An unreadable flag counts as false, so
     * the screen is only turned off. If clear view is not enabled, or turning off throws
     * SecurityException, permission is requested instead.
     */
    public void turnScreenOff() {
        if (clearView.isEnabled()) {
            boolean showClearView = false;

            try {
                showClearView = clearView.preferences.getBoolean("showClearView", false);
            } catch (Throwable throwable) {
                showClearView = false;
            }
            try {
                if (showClearView) {
                    clearView.turnScreenOffWithClearView();
                } else {
                    clearView.turnScreenOff();
                }
                // Returning here skips the permission request after a successful turn-off.
                return;
            } catch (SecurityException securityException) {
                securityException.printStackTrace();
            }
        }
        clearView.requestPermission();
    }


    //expand the notification panel through the hidden StatusBarManager API
    public boolean expandNotificationPanel() {
        Object statusBarService = statusBar.context.getSystemService("statusbar");
        boolean expanded = false;
        try {
            Class<?> statusBarManager = Class.forName("android.app.StatusBarManager");
            if (statusBarManager != null) {
                // The method name depends on the SDK level: Jelly Bean MR1 and later use
                // expandNotificationsPanel, while older releases use expand.
                Method method = statusBarManager.getMethod(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? "expandNotificationsPanel" : "expand");
                if (method != null) {
                    method.setAccessible(true);
                    method.invoke(statusBarService);
                    expanded = true;
                }
            }
        } catch (Throwable throwable) {
            // the panel could not be expanded on this device
        }
        // Stays false if the class lookup, method lookup or invocation failed, since any Throwable
        // is swallowed above.
        return expanded;
    }

    public void toggleFlashlight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On M and later the camera helper performs the switch, using the inverse of its own
            // flashOn flag.
            cameraFlash.setFlashlight(!cameraFlash.flashOn);
        } else {
            // Below M the flag is flipped right away, before the background task runs, so
            // isFlashlightOn reports the new state at once and a second toggle picks the opposite
            // task.
            boolean turnOn = !legacyFlash.flashOn;
            AsyncTask task;
            if (turnOn) {
                legacyFlash.flashOn = true;
                task = legacyFlash.new TurnOnTask();
            } else {
                legacyFlash.flashOn = false;
                task = legacyFlash.new TurnOffTask();
            }
            task.execute(new Void[0]);
        }
    }

    public boolean isDoNotDisturbAccessGranted() {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Below Android N this reports access as granted without asking NotificationManager.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N || notificationManager.isNotificationPolicyAccessGranted();
    }
    public boolean canWriteSystemSettings() {
        // Below Android M this returns true without calling Settings.System.canWrite.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context);
    }

    public void openDataUsageSettings() {
        try {
            final Intent intent = new Intent();
            // Targets the settings app's data usage screen by explicit component.
            // FLAG_ACTIVITY_NEW_TASK lets it start from a Context that is not an Activity, and any
            // failure, such as the screen not existing, shows a toast instead.
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable th) {
            Toast.makeText(context, R.string.application_not_found, Toast.LENGTH_SHORT).show();
        }
    }
}
