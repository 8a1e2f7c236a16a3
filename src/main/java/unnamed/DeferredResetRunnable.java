/*
 * Runnable that flushes a WindowDelegate's queued panel-menu invalidations. Each feature is one
 * bit in invalidatePanelMenuFeatures, and each flagged panel is invalidated.
 */
package unnamed;

import android.support.v7.app.AppCompatDelegate;
import android.view.Window;

public class DeferredResetRunnable implements Runnable {
    public final WindowDelegate target;

    public DeferredResetRunnable(WindowDelegate delegate) {
        this.target = delegate;
    }

    @Override
    public void run() {
        if ((this.target.invalidatePanelMenuFeatures & 1 << Window.FEATURE_OPTIONS_PANEL) != 0) {
            this.target.doInvalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL);
        }

        if ((this.target.invalidatePanelMenuFeatures & 1 << AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR) != 0) {
            this.target.doInvalidatePanelMenu(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR);
        }

        // The flag and mask are cleared only after both features are handled. This leaves the
        // delegate ready to record and post a new batch.
        this.target.invalidatePanelMenuPosted = false;
        this.target.invalidatePanelMenuFeatures = 0;
    }

}
