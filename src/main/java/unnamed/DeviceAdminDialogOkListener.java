/*
 * Hands the OK press to PopupMenuActivity's static requestDeviceAdmin for the stored activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.welrizo.activity.PopupMenuActivity;

/** OK of the popup menu editor's device admin dialog: asks to activate the device admin. */
public class DeviceAdminDialogOkListener implements DialogInterface.OnClickListener {

    public final PopupMenuActivity activity;

    public DeviceAdminDialogOkListener(PopupMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is not dismissed here, and which button was pressed is ignored.
        PopupMenuActivity.requestDeviceAdmin(activity);
    }
}
