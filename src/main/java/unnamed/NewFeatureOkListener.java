/*
 * Sends the positive button of the new feature dialog to the activity, which opens the
 * accessibility permission screen. The button index is not checked.
 */
package unnamed;

import android.content.DialogInterface;

import com.welrizo.assistivetouch.MainActivity;

/** Opens the accessibility permission screen for the new turn-off method. */
public class NewFeatureOkListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public NewFeatureOkListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.openAccessibilityPermissionScreen();
    }
}
