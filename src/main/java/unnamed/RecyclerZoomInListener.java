package unnamed;

import android.view.animation.Animation;

import com.welrizo.customui.RecyclerViewAnim;

/**
 * Listens to the zoom-in a RecyclerViewAnim starts when it is visible. The layout has
 * already been enabled by setVisibility, so nothing is left to do at any stage.
 */
public class RecyclerZoomInListener implements Animation.AnimationListener {
    public final RecyclerViewAnim layout;

    public RecyclerZoomInListener(RecyclerViewAnim layout) {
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
