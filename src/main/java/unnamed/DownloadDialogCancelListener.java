/*
 * Dismisses the dialog it was called for; the stored activity is not used and no store page opens.
 */
package unnamed;

import android.content.DialogInterface;

import com.welrizo.activity.PopupMenuActivity;

/** Cancel of the popup menu editor's control center download dialog: closes it. */
public class DownloadDialogCancelListener implements DialogInterface.OnClickListener {

    public final PopupMenuActivity activity;

    public DownloadDialogCancelListener(PopupMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
