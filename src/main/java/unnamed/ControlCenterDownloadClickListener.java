/*
 * Sends the user to the store through the fragment's static helper, then closes the fragment's
 * stored dialog.
 */
package unnamed;

import android.view.View;

import com.welrizo.fragment.ControlCenterFragment;

/** A tap on the view of the control center download dialog: opens the store page and closes the dialog. */
public class ControlCenterDownloadClickListener implements View.OnClickListener {

    public final ControlCenterFragment fragment;

    public ControlCenterDownloadClickListener(ControlCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The store page is opened first, and then the dialog held in the fragment's dialog field
        // is closed.
        ControlCenterFragment.openPlayStoreFor(fragment);
        fragment.dialog.dismiss();
    }
}
