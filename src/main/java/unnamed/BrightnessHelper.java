/*
 * Holds the context and converts a raw brightness into the percentage that is shown.
 */
package unnamed;

import android.content.Context;

/** Screen brightness helper: the system value runs 0 to 255, the level shown runs 0 to 100. */
public class BrightnessHelper {
    public Context context;

    public BrightnessHelper(Context context) {
        this.context = context;
    }

    /** Converts a system brightness (0 to 255) to a percentage. */
    public int convert(int brightness) {
        // Integer math truncates: 255 gives 100, 128 gives 50 and 0 gives 0.
        return brightness * 100 / 255;
    }
}
