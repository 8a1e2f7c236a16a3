/*
 * Dismisses the dialog whose button was pressed, for any button index, and leaves the activity
 * untouched.
 */
package unnamed;

import android.content.DialogInterface;

import com.welrizo.assistivetouch.MainActivity;

/** Closes the new feature suggestion. */
public class NewFeatureCancelListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public NewFeatureCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
