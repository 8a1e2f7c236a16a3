/*
 * Starts the zoom-out animation that the permission view provides for itself. The button passed in
 * is ignored, and the animation always runs on the whole permission view.
 */
package unnamed;

import android.view.View;

/** Previous button of RequestPermissionView: zooms the view out; ZoomOutAnimationListener then brings the grid back. */
public class PreviousButtonClickListener implements View.OnClickListener {
    public final RequestPermissionView view;

    public PreviousButtonClickListener(RequestPermissionView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.startAnimation(RequestPermissionView.getZoomOutAnimation(view));
    }
}
