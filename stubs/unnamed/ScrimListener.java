package unnamed;

import android.graphics.Rect;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.view.View;

/**
 * Stands in for the design library's insets listener of ScrimInsetsFrameLayout (not public): keeps
 * the system window insets it is given on the layout, lets it draw and redraws it.
 */
public class ScrimListener implements OnApplyWindowInsetsListener {
    public final ScrimFrameLayout layout;

    public ScrimListener(ScrimFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        layout.insets = new Rect(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        layout.setWillNotDraw(!insets.hasSystemWindowInsets() || layout.insetForeground == null);
        ViewCompat.postInvalidateOnAnimation(layout);
        return insets.consumeSystemWindowInsets();
    }
}
