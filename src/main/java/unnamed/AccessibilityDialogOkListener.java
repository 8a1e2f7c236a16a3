/*
 * Opens the system accessibility settings from PopupMenuActivity so that the user can turn the
 * service on; when no screen handles that action, a short toast appears instead.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

import com.welrizo.activity.PopupMenuActivity;
import com.welrizo.assistivetouch.R;

/** OK of the popup menu editor's accessibility dialog: opens the accessibility settings. */
public class AccessibilityDialogOkListener implements DialogInterface.OnClickListener {

    public final PopupMenuActivity activity;

    public AccessibilityDialogOkListener(PopupMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // Request code 0 returns the result to PopupMenuActivity's onActivityResult.
            activity.startActivityForResult(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), 0);
        } catch (Throwable e) {
            // Reached when starting the settings fails, for example when no activity handles the
            // accessibility settings action.
            Toast.makeText(activity, R.string.application_not_found, Toast.LENGTH_SHORT).show();
        }
    }
}
