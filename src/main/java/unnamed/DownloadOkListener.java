/*
 * Handles the download dialog's positive button by asking the fragment to open the control
 * center's store page. The button index is not looked at.
 */
package unnamed;

import android.content.DialogInterface;

import com.welrizo.fragment.SettingsFragment;

/** OK on the control center download dialog: opens its store page. */
public class DownloadOkListener implements DialogInterface.OnClickListener {

    public final SettingsFragment fragment;

    public DownloadOkListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.openControlCenterStore();
    }
}
