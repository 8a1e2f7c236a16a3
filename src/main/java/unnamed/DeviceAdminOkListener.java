/*
 * Passes the OK press to the settings fragment's requestDeviceAdmin; if the admin stays inactive,
 * DeviceAdminDismissListener rolls the values back.
 */
package unnamed;

import android.content.DialogInterface;

import com.welrizo.fragment.SettingsFragment;

/** OK on the device admin dialog: asks the system to make the app a device admin. */
public class DeviceAdminOkListener implements DialogInterface.OnClickListener {

    public final SettingsFragment fragment;

    public DeviceAdminOkListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.requestDeviceAdmin();
    }
}
