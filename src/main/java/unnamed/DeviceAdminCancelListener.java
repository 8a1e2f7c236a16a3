/*
 * Closes the settings fragment's deviceAdminDialog field rather than the dialog argument. The
 * follow-up happens in DeviceAdminDismissListener, which checks whether the admin became active.
 */
package unnamed;

import android.content.DialogInterface;

import com.welrizo.fragment.SettingsFragment;

/** Cancel on the device admin dialog: closes it; its dismiss listener puts the earlier values back. */
public class DeviceAdminCancelListener implements DialogInterface.OnClickListener {

    public final SettingsFragment fragment;

    public DeviceAdminCancelListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.deviceAdminDialog.dismiss();
    }
}
