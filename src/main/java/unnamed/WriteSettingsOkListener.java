/*
 * Forwards OK to UtilitySettingsFragment.requestWriteSettings and leaves the clear view switch as
 * it is, unlike the Cancel listener.
 */
package unnamed;

import android.content.DialogInterface;

import com.welrizo.fragment.UtilitySettingsFragment;

/** OK on the clear view dialog: asks for the write-settings permission. */
public class WriteSettingsOkListener implements DialogInterface.OnClickListener {

    public final UtilitySettingsFragment fragment;

    public WriteSettingsOkListener(UtilitySettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.requestWriteSettings();
    }
}
