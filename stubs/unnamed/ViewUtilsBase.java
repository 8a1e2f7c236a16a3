package unnamed;

import android.view.View;

/**
 * Stands in for the transition library's ViewUtilsBase (not public): places a view at the given
 * bounds through the public setters.
 */
public class ViewUtilsBase {
    public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        // The library instead calls View's hidden setFrame.
        view.setLeft(left);
        view.setTop(top);
        view.setRight(right);
        view.setBottom(bottom);
    }
}
