/*
 * Sends each colour the bar reports straight to the editor's preview, so the icon recolours while
 * the bar moves. Nothing is stored here; the save button's listener does the storing.
 */
package unnamed;

import com.welrizo.activity.FloatingViewActivity;
import com.welrizo.customui.ColorSeekBar;

/** FloatingViewActivity's colour bar listener: puts the chosen colour on the preview icon. */
public class FloatingIconColorListener implements ColorSeekBar.OnColorChangeListener {

    public final FloatingViewActivity activity;

    public FloatingIconColorListener(FloatingViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorChanged(int position, int alphaPosition, int color) {
        // Passes the icon's current background so only its colour changes and its shape is kept.
        // The position arguments are ignored.
        activity.setBackgroundColorAndRetainShape(color, FloatingViewActivity.getIconView(activity).getBackground());
    }
}
