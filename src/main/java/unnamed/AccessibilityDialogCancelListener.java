/*
 * Cancel handler for PopupMenuActivity's accessibility dialog; it only dismisses the dialog and
 * leaves the activity and its current selection as they are.
 */
package unnamed;

import android.content.DialogInterface;

import com.welrizo.activity.PopupMenuActivity;

/** Cancel of the popup menu editor's accessibility dialog: closes it. */
public class AccessibilityDialogCancelListener implements DialogInterface.OnClickListener {

    public final PopupMenuActivity activity;

    public AccessibilityDialogCancelListener(PopupMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
