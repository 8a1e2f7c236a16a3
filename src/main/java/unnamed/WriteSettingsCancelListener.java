/*
 * Dismisses the clicked dialog, then unchecks the fragment's clearViewSwitch so the switch does
 * not stay on after the dialog is declined.
 */
package unnamed;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.welrizo.fragment.UtilitySettingsFragment;

/** Cancel on the clear view dialog: turns the clear view switch back off. */
public class WriteSettingsCancelListener implements DialogInterface.OnClickListener {

    public final UtilitySettingsFragment fragment;
    public final AlertDialog.Builder builder;

    public WriteSettingsCancelListener(UtilitySettingsFragment fragment, AlertDialog.Builder builder) {
        this.fragment = fragment;
        this.builder = builder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The switch may be null, in which case only the dialog closes.
        if (fragment.clearViewSwitch != null) {
            // setChecked calls the switch's own change listener, if one is set, whenever the state
            // actually changes.
            fragment.clearViewSwitch.setChecked(false);
        }
    }
}
