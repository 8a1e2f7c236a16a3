package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * Listens to the fade-out a RelativeLayoutAnim or RecyclerViewAnim starts when it is hidden. The
 * view has already been disabled by setVisibility, so nothing is left to do at any stage.
 */
public class FadeOutListener implements Animation.AnimationListener {
    public final View view;

    public FadeOutListener(View view) {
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
