/*
 * Reads the system auto-rotate flag through the context given at construction.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;

/** Reads the auto-rotate setting; PopupMenuView writes it through this helper's context. */
public class RotationHelper {
    public Context context;

    public RotationHelper(Context context) {
        this.context = context;
    }

    /** 1 when auto-rotate is on, 0 when it is off or absent. */
    public int getAutoRotation() {
        // The key is looked up with a default of 0, so a device without it reports 0.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
    }
}
