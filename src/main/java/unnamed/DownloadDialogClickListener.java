/*
 * Unlike the OK listener, this one closes the dialog itself before opening the store.
 */
package unnamed;

import android.view.View;

import com.welrizo.activity.PopupMenuActivity;

/**
 * A tap on the view of the popup menu editor's control center download dialog: opens the store page
 * and closes the dialog.
 */
public class DownloadDialogClickListener implements View.OnClickListener {

    public final PopupMenuActivity activity;

    public DownloadDialogClickListener(PopupMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The activity's dialog field may be null, in which case only the store page is opened.
        if (activity.controlCenterDialog != null) {
            activity.controlCenterDialog.dismiss();
        }
        PopupMenuActivity.openControlCenterMarket(activity);
    }
}
