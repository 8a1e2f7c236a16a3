/*
 * Closes the dialog through the fragment's controlCenterDialog field rather than the dialog
 * argument, so that field must point at the dialog that is showing.
 */
package unnamed;

import android.content.DialogInterface;

import com.welrizo.fragment.SettingsFragment;

/** Cancel on the control center update dialog: closes it; its dismiss listener puts the earlier values back. */
public class UpdateCancelListener implements DialogInterface.OnClickListener {

    public final SettingsFragment fragment;

    public UpdateCancelListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.controlCenterDialog.dismiss();
    }
}
