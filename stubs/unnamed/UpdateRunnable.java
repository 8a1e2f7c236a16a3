package unnamed;

import android.view.Menu;
import android.view.Window;

/**
 * Stands in for appcompat's menu invalidator of ToolbarActionBar (not public): rebuilds the
 * toolbar menu through the window callback, leaving it empty when the callback declines.
 */
public class UpdateRunnable implements Runnable {
    public final ToolbarActionBar actionBar;

    public UpdateRunnable(ToolbarActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void run() {
        // Unlike appcompat, item-change dispatch is not paused around this rebuild.
        Menu menu = actionBar.getMenu();
        menu.clear();
        if (!actionBar.windowCallback.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu)
                || !actionBar.windowCallback.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) {
            menu.clear();
        }
    }
}
