package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * Listens to the zoom-in a RelativeLayoutAnim or RecyclerViewAnim starts when it becomes visible.
 * The view has already been enabled by setVisibility, so nothing is left to do at any stage.
 */
public class ZoomInListener implements Animation.AnimationListener {
    public final View view;

    public ZoomInListener(View view) {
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
