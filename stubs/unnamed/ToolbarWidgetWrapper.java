package unnamed;

import static android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP;
import static android.support.v7.app.ActionBar.DISPLAY_SHOW_TITLE;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.Window;

/**
 * Stands in for appcompat's ToolbarWidgetWrapper, whose state is not public: the toolbar, its
 * title and display options (home as up, show title) and the window callback.
 */
public class ToolbarWidgetWrapper implements ActionBarWrapper {
    public final Toolbar toolbar;
    public final Drawable navigationIcon;
    public Window.Callback windowCallback;
    public CharSequence title;
    public boolean titleSet;
    public int displayOptions;
    public boolean menuPrepared;

    /**
     * The style flag is ignored here, whereas appcompat's wrapper, when it is true, reads the
     * title, icons and display options from the action bar style attributes.
     */
    public ToolbarWidgetWrapper(Toolbar toolbar, boolean style) {
        this.toolbar = toolbar;
        this.title = toolbar.getTitle();
        this.titleSet = this.title != null;
        this.navigationIcon = toolbar.getNavigationIcon();
        this.displayOptions = DISPLAY_SHOW_TITLE | (this.navigationIcon != null ? DISPLAY_HOME_AS_UP : 0);
    }

    public Context getContext() {
        return toolbar.getContext();
    }

    public boolean showOverflowMenu() {
        return toolbar.showOverflowMenu();
    }

    public void setTitleInternal(CharSequence title) {
        this.title = title;
        if ((displayOptions & DISPLAY_SHOW_TITLE) != 0) {
            toolbar.setTitle(title);
        }
    }

    public void setDisplayOptions(int options) {
        int changed = displayOptions ^ options;
        displayOptions = options;
        if ((changed & DISPLAY_HOME_AS_UP) != 0) {
            toolbar.setNavigationIcon((options & DISPLAY_HOME_AS_UP) != 0 ? navigationIcon : null);
        }
        if ((changed & DISPLAY_SHOW_TITLE) != 0) {
            toolbar.setTitle((options & DISPLAY_SHOW_TITLE) != 0 ? title : null);
        }
    }
}
