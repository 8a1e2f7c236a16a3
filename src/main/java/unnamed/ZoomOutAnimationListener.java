/*
 * Waits for the zoom-out to finish, then reports onPreviousPress through RequestPermissionView's
 * static getPressListener.
 */
package unnamed;

import android.view.animation.Animation;

import com.welrizo.assistivetouch.R;

/** At the end of the zoom-out of RequestPermissionView, tells its listener to show the grid again. */
public class ZoomOutAnimationListener implements Animation.AnimationListener {
    public final RequestPermissionView view;

    public ZoomOutAnimationListener(RequestPermissionView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // With no press listener set, the animation ends without any callback.
        if (RequestPermissionView.getPressListener(view) != null) {
            // The layout id tells the receiver which submenu to leave, as TimeOutView does with
            // its own.
            RequestPermissionView.getPressListener(view).onPreviousPress(R.id.request_permission_layout);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
