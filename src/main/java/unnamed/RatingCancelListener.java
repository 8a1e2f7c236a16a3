/*
 * Finishes the rating activity as soon as its dialog is cancelled, for example with the back key.
 * The dialog argument is not looked at.
 */
package unnamed;

import android.content.DialogInterface;

import com.welrizo.activity.RatingActivity;

/** Closes the rating screen when its dialog is cancelled. */
public class RatingCancelListener implements DialogInterface.OnCancelListener {

    public final RatingActivity activity;

    public RatingCancelListener(RatingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
