/*
 * Dismisses the dialog that the control center fragment holds in its dialog field.
 */
package unnamed;

import android.content.DialogInterface;

import com.welrizo.fragment.ControlCenterFragment;

/** Cancel on the control center download dialog: closes it. */
public class ControlCenterDownloadCancelListener implements DialogInterface.OnClickListener {

    public final ControlCenterFragment fragment;

    public ControlCenterDownloadCancelListener(ControlCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Uses the fragment's field rather than the dialog argument, so it closes whatever that
        // field currently holds.
        fragment.dialog.dismiss();
    }
}
