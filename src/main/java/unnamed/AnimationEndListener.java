/*
 * Clears a CircleStaticLayout's flinging flag when its snapping animation ends; the other animator
 * callbacks keep the empty bodies of AnimatorListenerAdapter.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.welrizo.customui.circlelayout.CircleStaticLayout;

/**
 * Listens to the animation that turns a CircleStaticLayout to its snapped angle after a fling.
 */
public class AnimationEndListener extends AnimatorListenerAdapter {
    /**
     * The layout whose flag is cleared, fixed at construction.
     */
    public final CircleStaticLayout layout;

    public AnimationEndListener(CircleStaticLayout layout) {
        this.layout = layout;
    }

    /**
     * The fling is over once the menu stands still, so the next touch down reaches the items
     * again instead of being consumed.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        CircleStaticLayout.setFlinging(layout, false);
    }
}
