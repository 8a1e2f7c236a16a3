/*
 * Closes the update dialog through the fragment's dialog field rather than the dialog argument, so
 * it dismisses whatever that field holds.
 */
package unnamed;

import android.content.DialogInterface;

import com.welrizo.fragment.ControlCenterFragment;

/** Cancel on the control center update dialog: closes it. */
public class ControlCenterUpdateCancelListener implements DialogInterface.OnClickListener {

    public final ControlCenterFragment fragment;

    public ControlCenterUpdateCancelListener(ControlCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancel makes no store call; it only dismisses.
        fragment.dialog.dismiss();
    }
}
