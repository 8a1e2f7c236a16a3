package unnamed;

import com.welrizo.activity.FloatingViewActivity;
import com.welrizo.customui.ColorSeekBar;

public class FloatingColorListener2 implements ColorSeekBar.OnColorChangeListener {

    public final FloatingViewActivity activity;

    public FloatingColorListener2(FloatingViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorChanged(int position, int alphaPosition, int color) {
        FloatingViewActivity activity = this.activity;
        // Passes the icon's current background so only its colour changes and its shape is kept.
        // The position arguments are ignored.
        activity.setBackgroundColorAndRetainShape(color, FloatingViewActivity.getIconView(activity).getBackground());
    }
}
