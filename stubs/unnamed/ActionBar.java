package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.view.KeyEvent;

/**
 * Stands in for the support library's ActionBar base class: only the members ToolbarActionBar
 * implements (the real class also demands the tab, navigation and custom-view API).
 */
public abstract class ActionBar {

    public abstract boolean openOptionsMenu();

    public abstract boolean closeOptionsMenu();

    public abstract boolean invalidateOptionsMenu();

    public abstract boolean collapseActionView();

    public abstract void setDefaultDisplayHomeAsUpEnabled(boolean enabled);

    public abstract void setDisplayHomeAsUpEnabled(boolean homeAsUp);

    public abstract int getDisplayOptions();

    public abstract Context getThemedContext();

    public abstract void onDestroy();

    public abstract boolean onKeyShortcut(int keyCode, KeyEvent event);

    public abstract boolean onMenuKeyEvent(KeyEvent event);

    public abstract void onConfigurationChanged(Configuration configuration);

    public abstract void setWindowTitle(CharSequence title);

    public abstract void dispatchMenuVisibilityChanged(boolean visible);

    public abstract void setShowHideAnimationEnabled(boolean enabled);
}
