/*
 * Drives the swipe-to-close clock of ClearViewActivity, keeping the touch start, the current
 * offset and the handler in the activity through static accessors. Down records the raw touch
 * point, move shifts the clock by the horizontal distance, and up or cancel either closes the
 * screen or animates the clock back.
 */
package unnamed;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.welrizo.activity.ClearViewActivity;

/**
 * The clock follows a horizontal drag. Released more than half way from the screen centre to its
 * edge, the clock zooms out and the clear view closes; otherwise it springs back.
 */
public class ClockTouchListener implements View.OnTouchListener {

    public final ClearViewActivity activity;

    public ClockTouchListener(ClearViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ClearViewActivity.setTouchX(activity, event.getRawX());
                ClearViewActivity.setTouchY(activity, event.getRawY());
                return true;
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates are screen based, so moving the clock under the finger does not
                // change the measured distance.
                view.setTranslationX(ClearViewActivity.setClockOffset(activity,
                        (int) (event.getRawX() - ClearViewActivity.getTouchX(activity))));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With centerX at 540 the limit is 270: a 300 pixel drag in either direction
                // closes the screen, while 200 springs back.
                if (Math.abs(ClearViewActivity.getClockOffset(activity)) > ClearViewActivity.getCenterX(activity) / 2) {
                    ClearViewActivity.zoomOutClock(activity);
                    Handler handler = ClearViewActivity.getHandler(activity);
                    if (handler != null) {
                        // Stops the timeout loop before finishing, so no message 2 reaches a
                        // closed activity.
                        handler.removeMessages(2);
                        ClearViewActivity.setHandler(activity, null);
                    }
                    // onPause puts the saved screen settings back.
                    activity.finish();
                } else {
                    view.animate().translationX(0).setDuration(250).start();
                    ClearViewActivity.zoomInClock(activity);
                }
                // Reset so the next drag starts from zero.
                ClearViewActivity.setClockOffset(activity, 0);
                return true;
            default:
                return false;
        }
    }
}
