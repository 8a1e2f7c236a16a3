package unnamed;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.welrizo.activity.PopupMenuActivity;

/** Cancel of the popup menu editor's accessibility dialog: closes it. */
public class AccessibilityDialogCancelListener implements DialogInterface.OnClickListener {

    public final PopupMenuActivity activity;
    public final AlertDialog.Builder builder;

    public AccessibilityDialogCancelListener(PopupMenuActivity activity, AlertDialog.Builder builder) {
        this.activity = activity;
        this.builder = builder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
