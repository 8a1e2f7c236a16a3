/*
 * Writes a seek bar's position into the system screen-brightness setting while it moves, then
 * hands the controller a level converted from that position. The controller's helper supplies both
 * the context for writing and the conversion.
 */
package unnamed;

import android.provider.Settings;
import android.widget.SeekBar;

public class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final BrightnessController controller;

    public BrightnessSeekListener(BrightnessController brightnessController) {
        this.controller = brightnessController;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // With no helper there is neither context nor conversion, so the change is dropped.
        if (BrightnessController.getHelper(this.controller) != null) {
            Settings.System.putInt(BrightnessController.getHelper(this.controller).context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress);
            BrightnessController.setLevel(this.controller, BrightnessController.getHelper(this.controller).convert(progress));
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
}
