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
        activity.savePreference("switchEnable", isChecked);
        // stopOverlayServiceNow sends extraStopEverything = true, which shows the button;
        // startOverlayServiceNow sends false, which removes it and stops the service.
        if (isChecked) {
            activity.stopOverlayServiceNow();
        } else {
            activity.startOverlayServiceNow();
        }
    }
}
