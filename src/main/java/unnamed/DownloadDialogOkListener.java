/*
 * Hands the OK press to PopupMenuActivity's static openControlCenterMarket; the dialog and button
 * arguments are ignored and nothing is dismissed here.
 */
package unnamed;

import android.content.DialogInterface;

import com.welrizo.activity.PopupMenuActivity;

/** OK of the popup menu editor's control center download dialog: opens its store page. */
public class DownloadDialogOkListener implements DialogInterface.OnClickListener {

    public final PopupMenuActivity activity;

    public DownloadDialogOkListener(PopupMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PopupMenuActivity.openControlCenterMarket(activity);
    }
}
