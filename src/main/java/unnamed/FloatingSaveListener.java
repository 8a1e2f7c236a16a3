/*
 * Forwards the editor's save button to the activity's static save routine. The clicked view is
 * ignored, so any view given this listener saves the same activity.
 */
package unnamed;

import android.view.View;

import com.welrizo.activity.FloatingViewActivity;

/** The save button of FloatingViewActivity: stores the choices and tells the service. */
public class FloatingSaveListener implements View.OnClickListener {

    public final FloatingViewActivity activity;

    public FloatingSaveListener(FloatingViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        FloatingViewActivity.saveSettings(activity);
    }
}
