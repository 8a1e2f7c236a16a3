package unnamed;

import android.view.animation.Animation;

import com.welrizo.customui.RelativeLayoutAnim;

/**
 * Listens to the fade-out a RelativeLayoutAnim starts when it is hidden. The layout has
 * already been disabled by setVisibility, so nothing is left to do at any stage.
 */
public class FadeOutListener implements Animation.AnimationListener {
    public final RelativeLayoutAnim layout;

    public FadeOutListener(RelativeLayoutAnim layout) {
        this.layout = layout;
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
