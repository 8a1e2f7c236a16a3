/*
 * Wraps DevicePolicyManager to lock the screen, with TurnOffReceiver as the admin component.
 * isEnabled tells whether lockNow will be allowed, and requestPermission opens the activation
 * screen when it is not.
 */
package unnamed;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.welrizo.activity.ClearViewActivity;
import com.welrizo.activity.DeviceAdminActivity;
import com.welrizo.receiver.TurnOffReceiver;

/**
 * Screen lock of the popup menu: it needs TurnOffReceiver to be an active device admin. With the
 * "showClearView" setting on, ClearViewActivity is shown over the lock screen as well.
 */
public class ClearViewHelper {
    public Context context;
    public SharedPreferences preferences;
    public DevicePolicyManager devicePolicyManager;
    /**
     * The component that isEnabled checks for admin activation.
     */
    public ComponentName adminComponent;

    public ClearViewHelper(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        adminComponent = new ComponentName(context, TurnOffReceiver.class);
    }

    public boolean isEnabled() {
        // Also false when the device has no policy service.
        return devicePolicyManager != null && devicePolicyManager.isAdminActive(adminComponent);
    }

    /** Turns the screen off and locks it; throws SecurityException when the admin is not active. */
    public void turnScreenOff() {
        devicePolicyManager.lockNow();
    }

    /** Turns the screen off and shows ClearViewActivity, the dim clock over the lock screen. */
    public void turnScreenOffWithClearView() {
        // Locks before starting the activity, so the clear view opens on top of the locked screen.
        devicePolicyManager.lockNow();
        Intent intent = new Intent(context, ClearViewActivity.class);
        // NEW_TASK is needed because context need not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens the screen that asks to make TurnOffReceiver a device admin. */
    public void requestPermission() {
        Intent intent = new Intent(context, DeviceAdminActivity.class);
        // Same NEW_TASK need as when the clear view is started.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
