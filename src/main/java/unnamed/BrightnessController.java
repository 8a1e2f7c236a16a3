/*
 * Builds the brightness submenu. The constructor reads the current system brightness, puts it on
 * the seek bar and on the percentage label, then attaches BrightnessSeekListener, which reaches
 * the helper and the label through the static getHelper and setLevel. The previous button reports
 * this layout's id to the registered listener so the owner can go back.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welrizo.assistivetouch.R;

/** Brightness submenu of PopupMenuView: a seek bar over the system brightness (0 to 255). */
public class BrightnessController extends RelativeLayout implements View.OnClickListener {
    public BrightnessHelper helper;
    public int level;
    public TextView levelView;
    public BrightnessPreviousPressListener previousPressListener;

    public BrightnessController(Context context) {
        super(context);
        helper = new BrightnessHelper(context);
        LayoutInflater.from(context).inflate(R.layout.brightness_layout, this, true);
        findViewById(R.id.brightness_previous).setOnClickListener(this);
        levelView = (TextView) findViewById(R.id.brightness_level);

        SeekBar seekBar = (SeekBar) findViewById(R.id.brightness_seek_bar);
        // Falls back to 0 when the setting cannot be read.
        int brightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
        // The progress takes the raw system value and only the label shows the percentage; for
        // example, 128 shows 50%.
        seekBar.setProgress(brightness);
        setLevel(this, helper.convert(brightness));
        // Attached last, so the initial setProgress does not reach the seek listener.
        seekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
    }

    public static BrightnessHelper getHelper(BrightnessController controller) {
        return controller.helper;
    }

    /** Stores the level (a percentage) and shows it. */
    public static void setLevel(BrightnessController controller, int level) {
        controller.level = level;
        controller.levelView.setText(level + "%");
    }

    @Override
    public void onClick(View v) {
        if (previousPressListener != null) {
            previousPressListener.onPreviousPress(R.id.brightness_layout);
        }
    }

    public void setOnPreviousPressListener(BrightnessPreviousPressListener listener) {
        previousPressListener = listener;
    }

    /** Receives the id of this submenu's layout when its previous button is pressed. */
    public interface BrightnessPreviousPressListener {
        void onPreviousPress(int id);
    }
}
