package unnamed;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;

/**
 * Stands in for appcompat's toolbar item listener of ToolbarActionBar (not public): hands a
 * clicked item to the window callback as a panel item selection.
 */
public class ToolbarMenuItemListener implements Toolbar.OnMenuItemClickListener {
    public final ToolbarActionBar actionBar;

    public ToolbarMenuItemListener(ToolbarActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return actionBar.windowCallback.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
    }
}
