/*
 * Forwards each colour from the ColorSeekBar to PopupMenuActivity.applyBackgroundColor, together
 * with the corner layout's current background.
 */
package unnamed;

import com.welrizo.activity.PopupMenuActivity;
import com.welrizo.customui.ColorSeekBar;

/** Puts the colour chosen on the colour bar on the background of the popup menu editor's menu. */
public class ColorChangeListener implements ColorSeekBar.OnColorChangeListener {

    public final PopupMenuActivity activity;

    public ColorChangeListener(PopupMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorChanged(int position, int alphaPosition, int color) {
        // Only the final colour is used; the bar and alpha positions are ignored.
        activity.applyBackgroundColor(color,
                PopupMenuActivity.getCornerLayout(activity).getBackground());
    }
}
