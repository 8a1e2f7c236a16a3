/*
 * Makes the enable switch do two things: it stores the switch state under "switchEnable", then
 * shows the floating button or stops the overlay service to match.
 */
package unnamed;

import android.widget.CompoundButton;

import com.welrizo.assistivetouch.MainActivity;

/** Stores the enable switch and tells the overlay service to show or remove the floating button. */
public class EnableSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final MainActivity activity;

    public EnableSwitchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The state is written on every checked change, including setChecked calls from code,
        // because the listener does not check who flipped the switch.
        activity.savePreference("switchEnable", isChecked);
        // showFloatingButton sends extraStopEverything = true, which shows the button;
        // stopOverlayService sends false, which removes it and stops the service.
        if (isChecked) {
            activity.showFloatingButton();
        } else {
            activity.stopOverlayService();
        }
    }
}
