package unnamed;

import android.view.Window;

/**
 * Stands in for appcompat's window delegate (not public): the panel menus waiting to be
 * invalidated, as bits 1 << featureId, and the invalidation of one panel menu on its window.
 */
public class WindowDelegate {
    public final Window window;
    public int invalidatePanelMenuFeatures;
    public boolean invalidatePanelMenuPosted;

    public WindowDelegate(Window window) {
        this.window = window;
    }

    public void doInvalidatePanelMenu(int featureId) {
        // Appcompat instead refreshes its own panel state here.
        window.invalidatePanelMenu(featureId);
    }
}
