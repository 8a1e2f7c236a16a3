package unnamed;

import android.view.animation.Animation;

import com.welrizo.customui.RelativeLayoutAnim;

/**
 * Listens to the zoom-in a RelativeLayoutAnim starts when it becomes visible. The layout has
 * already been enabled by setVisibility, so nothing is left to do at any stage.
 */
public class ZoomInListener implements Animation.AnimationListener {
    public final RelativeLayoutAnim layout;

    public ZoomInListener(RelativeLayoutAnim layout) {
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
