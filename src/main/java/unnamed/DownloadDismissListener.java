/*
 * Restores the fragment's earlier "8" gesture values whenever the control center download dialog
 * closes, whichever way it closes, unless the control center is installed by then.
 */
package unnamed;

import android.content.DialogInterface;

import com.welrizo.fragment.SettingsFragment;

/** Puts the earlier values back into the "8" gestures when the control center is still not installed. */
public class DownloadDismissListener implements DialogInterface.OnDismissListener {

    public final SettingsFragment fragment;

    public DownloadDismissListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Checked when the dialog closes, not when it opened, so an install that is done by then
        // keeps the new values.
        if (!fragment.isControlCenterInstalled()) {
            SettingsFragment.restoreValues(fragment, "8");
        }
    }
}
