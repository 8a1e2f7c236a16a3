/*
 * Second half of the devices submenu's back action: DevicesPreviousClickListener starts the
 * fade-out, and this listener reports the devices layout id once the fade-out ends.
 */
package unnamed;

import android.view.animation.Animation;

import com.welrizo.assistivetouch.R;

/** At the end of the fade-out of DevicesMenuView, tells its listener to show the grid again. */
public class DevicesFadeOutListener implements Animation.AnimationListener {
    public final DevicesMenuView view;

    public DevicesFadeOutListener(DevicesMenuView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Read when the animation ends, so a listener set or cleared during the fade takes effect;
        // when it is null, nobody is told.
        if (DevicesMenuView.getPreviousPressListener(view) != null) {
            DevicesMenuView.getPreviousPressListener(view).onPreviousPress(R.id.devices_layout);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
