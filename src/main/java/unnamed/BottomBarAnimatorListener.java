package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.design.widget.BaseTransientBottomBar;

/**
 * Listens to the bar's animation. The stored event is handed to the bar only when the animation
 * ends.
 */
public class BottomBarAnimatorListener extends AnimatorListenerAdapter {
    public final BaseTransientBottomBar bar;
    public final int event;

    public BottomBarAnimatorListener(BaseTransientBottomBar bar, int event) {
        this.bar = bar;
        this.event = event;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        BaseTransientBottomBar.a(this.bar).b(0, 180);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Reports the event after the animation ends, not when it starts.
        this.bar.b(this.event);
    }

}
