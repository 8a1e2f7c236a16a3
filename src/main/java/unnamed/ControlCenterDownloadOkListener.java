/*
 * Opens the store through the fragment's static helper and does not dismiss anything itself.
 */
package unnamed;

import android.content.DialogInterface;

import com.welrizo.fragment.ControlCenterFragment;

/** OK on the control center download dialog: opens its store page. */
public class ControlCenterDownloadOkListener implements DialogInterface.OnClickListener {

    public final ControlCenterFragment fragment;

    public ControlCenterDownloadOkListener(ControlCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog and button arguments are not used.
        ControlCenterFragment.openPlayStoreFor(fragment);
    }
}
