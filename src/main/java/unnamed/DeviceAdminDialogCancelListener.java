/*
 * Dismisses the dialog it was called for; the activity reference is kept but never read here.
 */
package unnamed;

import android.content.DialogInterface;

import com.welrizo.activity.PopupMenuActivity;

/** Cancel of the popup menu editor's device admin dialog: closes it. */
public class DeviceAdminDialogCancelListener implements DialogInterface.OnClickListener {

    public final PopupMenuActivity activity;

    public DeviceAdminDialogCancelListener(PopupMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancel requests no admin and changes no state.
        dialog.dismiss();
    }
}
