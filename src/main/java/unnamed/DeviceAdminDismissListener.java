/*
 * Runs on every dismissal of the device admin dialog, whatever closed it, and checks the admin
 * state at that moment.
 */
package unnamed;

import android.content.DialogInterface;

import com.welrizo.fragment.SettingsFragment;

/** Puts the earlier values back into the "7" gestures when the app is still no device admin. */
public class DeviceAdminDismissListener implements DialogInterface.OnDismissListener {

    public final SettingsFragment fragment;

    public DeviceAdminDismissListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!fragment.isAdminActive()) {
            // Nothing is restored once the admin is active.
            SettingsFragment.restoreValues(fragment, "7");
        }
    }
}
