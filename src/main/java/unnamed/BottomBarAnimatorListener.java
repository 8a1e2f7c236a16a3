/*
 * Animator listener bound to one bottom bar and an event code. When the animator starts, it makes
 * the bar animate its content out. When the animator ends, it reports the bar as hidden, passing
 * the stored event. Both steps look up BaseTransientBottomBar members by reflection on every call,
 * and any reflective failure is rethrown as an unchecked exception.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.design.snackbar.ContentViewCallback;
import android.support.design.widget.BaseTransientBottomBar;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BottomBarAnimatorListener extends AnimatorListenerAdapter {
    public final BaseTransientBottomBar bar;
    public final int event;

    public BottomBarAnimatorListener(BaseTransientBottomBar bar, int event) {
        this.bar = bar;
        this.event = event;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // The bar's content callback and onViewHidden are not public: reached by reflection.
        try {
            // The field is read fresh on each start rather than cached. Its value is cast to
            // ContentViewCallback and asked to animate content out with a delay of 0 and a
            // duration of 180 ms.
            Field callback = BaseTransientBottomBar.class.getDeclaredField("contentViewCallback");
            callback.setAccessible(true);
            ((ContentViewCallback) callback.get(this.bar)).animateContentOut(0, 180);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        try {
            // onViewHidden takes one int, so the event given to the constructor is passed through
            // unchanged once the animation ends.
            Method onViewHidden = BaseTransientBottomBar.class.getDeclaredMethod("onViewHidden", int.class);
            onViewHidden.setAccessible(true);
            onViewHidden.invoke(this.bar, this.event);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

}
