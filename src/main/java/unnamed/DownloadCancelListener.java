/*
 * Dismisses the settings fragment's controlCenterDialog field rather than the dialog argument, so
 * cancelling does not itself change any setting.
 */
package unnamed;

import android.content.DialogInterface;

import com.welrizo.fragment.SettingsFragment;

/** Cancel on the control center download dialog: closes it; its dismiss listener puts the earlier values back. */
public class DownloadCancelListener implements DialogInterface.OnClickListener {

    public final SettingsFragment fragment;

    public DownloadCancelListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.controlCenterDialog.dismiss();
    }
}
