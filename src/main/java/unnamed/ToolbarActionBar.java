/*
 * Implements an action bar on top of a Toolbar. A ToolbarWidgetWrapper holds the toolbar, title
 * and display options, and nearly every call casts wrapper to that type and forwards to the
 * toolbar. Window callbacks are wrapped so that menu preparation and the options panel view pass
 * through this class. Menu callbacks are installed lazily on the first menu fetch, and menu
 * rebuilds are posted to the next animation frame.
 */
package unnamed;

import static android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP;
import static android.support.v7.app.ActionBar.DISPLAY_SHOW_TITLE;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar.OnMenuVisibilityListener;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.view.WindowCallbackWrapper;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPresenter;
import android.support.v7.widget.Toolbar;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;

public class ToolbarActionBar extends ActionBar
{

	/**
	 * Set once onPreparePanel first succeeds, after which the wrapper's menuPrepared is no longer
	 * touched.
	 */
	public boolean menuCreated;
	/**
	 * Guards getMenu so the menu callbacks are installed on the toolbar only once.
	 */
	public boolean menuInflated;
	/**
	 * Holds the last visibility sent to listeners and is used to drop repeated reports.
	 */
	public boolean menuVisible;
	public ArrayList<OnMenuVisibilityListener> menuVisibilityListeners = new ArrayList<>();
	public final Runnable updateMenuRunnable = new UpdateRunnable(this);
	public final Toolbar.OnMenuItemClickListener menuItemClickListener = new ToolbarMenuItemListener(this);

	public Window.Callback windowCallback;
	public ActionBarWrapper wrapper;

	public ToolbarActionBar(Toolbar toolbar, CharSequence title, Window.Callback callback)
	{
		// The wrapper is built first because the wrapped callback is stored into it right after.
		wrapper = new ToolbarWidgetWrapper(toolbar, false);
		// Wraps the caller's callback so that onPreparePanel and onCreatePanelView pass through
		// this class first.
		windowCallback = new ToolbarCallbackWrapper(callback);
		((ToolbarWidgetWrapper) wrapper).windowCallback = windowCallback;
		toolbar.setOnMenuItemClickListener(menuItemClickListener);
		ToolbarWidgetWrapper toolbarWrapper = (ToolbarWidgetWrapper) wrapper;
		// A title already set on the wrapper wins. The constructor's title is stored only when
		// none was set, and shown only if DISPLAY_SHOW_TITLE is on.
		if (!toolbarWrapper.titleSet)
		{
			toolbarWrapper.title = title;
			if ((toolbarWrapper.displayOptions & DISPLAY_SHOW_TITLE) != 0)
			{
				toolbarWrapper.toolbar.setTitle(title);
			}
		}
	}

	@Override
	public boolean openOptionsMenu()
	{
		return ((ToolbarWidgetWrapper) wrapper).toolbar.showOverflowMenu();
	}

	@Override
	public boolean collapseActionView()
	{
		if (((ToolbarWidgetWrapper) wrapper).toolbar.hasExpandedActionView())
		{
			((ToolbarWidgetWrapper) wrapper).toolbar.collapseActionView();
			return true;
		}
		return false;
	}
	
	@Override
	public void setDefaultDisplayHomeAsUpEnabled(boolean enabled) {}

	@Override
	public int getDisplayOptions()
	{
		return ((ToolbarWidgetWrapper) wrapper).displayOptions;
	}

	@Override
	public Context getThemedContext()
	{
		return ((ToolbarWidgetWrapper) wrapper).getContext();
	}
	
	@Override
	public boolean invalidateOptionsMenu()
	{
		((ToolbarWidgetWrapper) wrapper).toolbar.removeCallbacks(updateMenuRunnable);
		// Any pending run was removed just above, so several invalidations before the next frame
		// lead to a single menu rebuild.
		ViewCompat.postOnAnimation(((ToolbarWidgetWrapper) wrapper).toolbar, updateMenuRunnable);
		return true;
	}

	@Override
	public void onDestroy()
	{
		((ToolbarWidgetWrapper) wrapper).toolbar.removeCallbacks(updateMenuRunnable);
	}

	@Override
	public boolean closeOptionsMenu()
	{
		return ((ToolbarWidgetWrapper) wrapper).toolbar.hideOverflowMenu();
	}

	public final Menu getMenu()
	{
		if (!menuInflated)
		{
			ToolbarActionBar.MenuCallback menuCallback = new MenuCallback();
			ToolbarActionBar.MenuModeCallback modeCallback = new MenuModeCallback();
			((ToolbarWidgetWrapper) wrapper).toolbar.setMenuCallbacks(menuCallback, modeCallback);
			menuInflated = true;
		}
		return ((ToolbarWidgetWrapper) wrapper).toolbar.getMenu();
	}

	@Override
	public boolean onKeyShortcut(int keyCode, KeyEvent event)
	{
		Menu menu = getMenu();
		if (menu != null)
		{
			// Without an event, the virtual keyboard's layout decides the shortcut mode.
			int deviceId;
			if (event != null)
			{
				deviceId = event.getDeviceId();
			}
			else
			{
				deviceId = KeyCharacterMap.VIRTUAL_KEYBOARD;
			}
			// A numeric keypad keeps numeric shortcuts, and any other keyboard type, for example
			// ALPHA, turns on QWERTY mode.
			menu.setQwertyMode(KeyCharacterMap.load(deviceId).getKeyboardType() != KeyCharacterMap.NUMERIC);
			return menu.performShortcut(keyCode, event, 0);
		}
		return false;
	}

	@Override
	public boolean onMenuKeyEvent(KeyEvent event)
	{
		// Only key-up opens the overflow, yet every menu key event, down or up, is reported as
		// consumed.
		if (event.getAction() == KeyEvent.ACTION_UP)
		{
			((ToolbarWidgetWrapper) wrapper).showOverflowMenu();
		}
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {}

	@Override
	public void setWindowTitle(CharSequence title)
	{
		ToolbarWidgetWrapper toolbarWrapper = (ToolbarWidgetWrapper) wrapper;
		// A title set explicitly on the wrapper is never replaced by the window title.
		if (!toolbarWrapper.titleSet)
		{
			toolbarWrapper.setTitleInternal(title);
		}
	}

	@Override
	public void dispatchMenuVisibilityChanged(boolean menuVisible)
	{
		if (menuVisible == this.menuVisible)
		{
			return;
		}
		this.menuVisible = menuVisible;
		int size = menuVisibilityListeners.size();
		for (int i = 0; i < size; i++)
		{
			menuVisibilityListeners.get(i).onMenuVisibilityChanged(menuVisible);
		}
	}

	@Override
	public void setDisplayHomeAsUpEnabled(boolean homeAsUp)
	{
		int bits;
		if (homeAsUp)
		{
			bits = DISPLAY_HOME_AS_UP;
		}
		else
		{
			bits = 0;
		}
		ToolbarWidgetWrapper toolbarWrapper = (ToolbarWidgetWrapper) wrapper;
		// Replaces only the home-as-up bit. For true, bits is DISPLAY_HOME_AS_UP, and the other
		// options are kept by masking with its complement. For false, the bit is cleared and the
		// rest are kept.
		toolbarWrapper.setDisplayOptions(bits & DISPLAY_HOME_AS_UP | ~DISPLAY_HOME_AS_UP & toolbarWrapper.displayOptions);
	}

	@Override
	public void setShowHideAnimationEnabled(boolean enabled) {}

	/**
	 * Reports menu mode changes from the toolbar menu to the window callback, and never handles
	 * item selection here.
	 */
	private final class MenuModeCallback implements MenuBuilder.Callback
	{

		@Override
		public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item)
		{
			return false;
		}

		@Override
		public void onMenuModeChange(MenuBuilder menu)
		{
			ToolbarActionBar outer = ToolbarActionBar.this;
			if (outer.windowCallback != null)
			{
				// If the overflow menu is showing, the panel is reported closed. Otherwise it is reported
				// opened only when onPreparePanel returns true.
				if (((ToolbarWidgetWrapper) outer.wrapper).toolbar.isOverflowMenuShowing())
				{
					ToolbarActionBar.this.windowCallback.onPanelClosed(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, menu);
				}
				else if (ToolbarActionBar.this.windowCallback.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu))
				{
					ToolbarActionBar.this.windowCallback.onMenuOpened(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, menu);
				}
			}
		}
	}

	private final class MenuCallback implements MenuPresenter.Callback
	{
		/**
		 * Set while onCloseMenu runs, so a call that arrives during it returns at once and
		 * onPanelClosed is sent once per close.
		 */
		public boolean closingMenu;

		@Override
		public boolean onOpenSubMenu(MenuBuilder menu)
		{
			// Opening a submenu is reported to the window callback, and false tells the caller
			// that nothing handled it.
			Window.Callback callback = ToolbarActionBar.this.windowCallback;
			if (callback != null)
			{
				callback.onMenuOpened(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, menu);
				return true;
			}
			return false;
		}


		@Override
		public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing)
		{
			if (closingMenu)
			{
				return;
			}
			closingMenu = true;
			((ToolbarWidgetWrapper) ToolbarActionBar.this.wrapper).toolbar.dismissPopupMenus();
			Window.Callback callback = ToolbarActionBar.this.windowCallback;
			if (callback != null)
			{
				callback.onPanelClosed(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, menu);
			}
			closingMenu = false;
		}
	}

	/**
	 * The window callback seen by the toolbar wrapper. It records the first successful menu
	 * preparation and supplies a placeholder options panel view.
	 */
	private class ToolbarCallbackWrapper extends WindowCallbackWrapper
	{

		public ToolbarCallbackWrapper(Window.Callback callback)
		{
			super(callback);
		}

		@Override
		public boolean onPreparePanel(int featureId, View view, Menu menu)
		{
			boolean result = super.onPreparePanel(featureId, view, menu);
			if (result)
			{
				ToolbarActionBar outer = ToolbarActionBar.this;
				if (!outer.menuCreated)
				{
					((ToolbarWidgetWrapper) outer.wrapper).menuPrepared = true;
					outer.menuCreated = true;
				}
			}
			return result;
		}

		@Override
		public View onCreatePanelView(int featureId)
		{
			// For the options panel, an empty View is returned instead of asking the wrapped
			// callback, and other features go to the wrapped callback.
			if (featureId == Window.FEATURE_OPTIONS_PANEL)
			{
				return new View(((ToolbarWidgetWrapper) ToolbarActionBar.this.wrapper).getContext());
			}
			return super.onCreatePanelView(featureId);
		}
	}
}
