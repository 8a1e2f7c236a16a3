package unnamed;

import android.view.Menu;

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
        Menu menu = actionBar.getMenu();
        menu.clear();
        if (!actionBar.windowCallback.onCreatePanelMenu(0, menu)
                || !actionBar.windowCallback.onPreparePanel(0, null, menu)) {
            menu.clear();
        }
    }
}
