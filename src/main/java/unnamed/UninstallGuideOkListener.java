/*
 * OK on the uninstall guide dismisses the dialog that delivered the click; no other step follows.
 */
package unnamed;

import android.content.DialogInterface;

import com.welrizo.assistivetouch.MainActivity;

/** Closes the uninstall guide. */
public class UninstallGuideOkListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public UninstallGuideOkListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
