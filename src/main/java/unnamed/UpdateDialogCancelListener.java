/*
 * Cancel only dismisses the dialog that was clicked; no store page opens and PopupMenuActivity is
 * left unchanged.
 */
package unnamed;

import android.content.DialogInterface;

import com.welrizo.activity.PopupMenuActivity;

/** Cancel of the popup menu editor's control center update dialog: closes it. */
public class UpdateDialogCancelListener implements DialogInterface.OnClickListener {

    public final PopupMenuActivity activity;

    public UpdateDialogCancelListener(PopupMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
