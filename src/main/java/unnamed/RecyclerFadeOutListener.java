package unnamed;

import android.view.animation.Animation;

import com.welrizo.customui.RecyclerViewAnim;

/**
 * Listens to the fade-out a RecyclerViewAnim starts when it is hidden. The layout has
 * already been disabled by setVisibility, so nothing is left to do at any stage.
 */
public class RecyclerFadeOutListener implements Animation.AnimationListener {
    public final RecyclerViewAnim layout;

    public RecyclerFadeOutListener(RecyclerViewAnim layout) {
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
