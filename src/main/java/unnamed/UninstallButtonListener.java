/*
 * Forwards a click on the floating uninstall button to MainActivity.showUninstallDialog and does
 * nothing else.
 */
package unnamed;

import android.view.View;

import com.welrizo.assistivetouch.MainActivity;

/** Shows the uninstall confirmation when the floating uninstall button is clicked. */
public class UninstallButtonListener implements View.OnClickListener {

    public final MainActivity activity;

    public UninstallButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showUninstallDialog();
    }
}
