/*
 * Starts the fade-out animation taken from DevicesMenuView's static accessor; nothing else happens
 * until the animation ends.
 */
package unnamed;

import android.view.View;

/** Previous button of DevicesMenuView: fades the view out; DevicesFadeOutListener then brings the grid back. */
public class DevicesPreviousClickListener implements View.OnClickListener {
    public final DevicesMenuView view;

    public DevicesPreviousClickListener(DevicesMenuView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.startAnimation(DevicesMenuView.getFadeOutAnimation(view));
    }
}
