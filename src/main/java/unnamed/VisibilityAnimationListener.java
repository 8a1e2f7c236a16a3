/*
 * Implements all three AnimationListener callbacks as empty bodies and keeps the animated view as
 * a field.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * Listens to the zoom-in and the fade-out a RelativeLayoutAnim or RecyclerViewAnim starts when it
 * is shown or hidden. The view has already been enabled or disabled by setVisibility, so nothing
 * is left to do at any stage.
 */
public class VisibilityAnimationListener implements Animation.AnimationListener {
    public final View view;

    public VisibilityAnimationListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
