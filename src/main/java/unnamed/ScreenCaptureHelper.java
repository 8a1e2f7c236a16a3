/*
 * Carries only a context, set at construction and left public for direct reads.
 */
package unnamed;

import android.content.Context;

/** Gives PopupMenuView the context that starts CaptureScreenActivity. */
public class ScreenCaptureHelper {
    public Context context;

    public ScreenCaptureHelper(Context context) {
        this.context = context;
    }
}
