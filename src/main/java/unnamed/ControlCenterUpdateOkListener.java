/*
 * Opens the store through the fragment's static helper; the dialog and button arguments are not
 * used and nothing is dismissed here.
 */
package unnamed;

import android.content.DialogInterface;

import com.welrizo.fragment.ControlCenterFragment;

/** OK on the control center update dialog: opens its store page. */
public class ControlCenterUpdateOkListener implements DialogInterface.OnClickListener {

    public final ControlCenterFragment fragment;

    public ControlCenterUpdateOkListener(ControlCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Makes the same call as the download dialog's OK.
        ControlCenterFragment.openPlayStoreFor(fragment);
    }
}
