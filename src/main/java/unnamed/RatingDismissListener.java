/*
 * Finishes the rating activity whenever its dialog is dismissed, by a button or a cancel. The
 * dialog argument is not looked at.
 */
package unnamed;

import android.content.DialogInterface;

import com.welrizo.activity.RatingActivity;

/** Closes the rating screen when its dialog is dismissed. */
public class RatingDismissListener implements DialogInterface.OnDismissListener {

    public final RatingActivity activity;

    public RatingDismissListener(RatingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
