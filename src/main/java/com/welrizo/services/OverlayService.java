/*
 * Runs an accessibility service that keeps a floating button and a popup menu as overlay windows,
 * and maps taps, double taps and long presses on the button to system actions such as back, home,
 * recents, notifications, screen off or switching to the previous app. onCreate reads settings,
 * builds layout params for both windows, creates the button and menu, registers screen-state
 * receivers and can put the service in the foreground. Button gestures go through requestAction,
 * whose case number comes from a string preference. Most actions end in handleExit, which closes
 * the menu, shows the button again and counts exits toward opening the rating screen.
 * onStartCommand handles extras and the stop action, and several lifecycle callbacks arm a
 * one-second alarm that starts the service again.
 */
package com.welrizo.services;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Toast;

import com.welrizo.activity.AccessibilityPermissionActivity;
import com.welrizo.activity.RatingActivity;
import com.welrizo.assistivetouch.R;
import com.welrizo.intro.SplashActivity;

import java.lang.reflect.Field;

import unnamed.FloatingButton;
import unnamed.HandlerCallback;
import unnamed.AppFeatures;
import unnamed.PopupController;
import unnamed.PopupMenuView;
import unnamed.ScreenStateCallback;
import unnamed.ScreenStateMonitor;
import unnamed.SettingsStore;
import unnamed.SettingsStoreProvider;

public class OverlayService extends AccessibilityService
		implements PopupMenuView.OutsideTouchListener, PopupMenuView.BackKeyListener, FloatingButton.OnFloatingDoubleClickListener,
		FloatingButton.OnFloatingLongPressListener, PopupMenuView.GlobalActionListener, FloatingButton.OnFloatingSingleClickListener,
		SettingsStore.OnSettingChangedListener {
	
	/**
	 * The same id is used by startForeground, by cancel and as the request code of the stop
	 * PendingIntent, so the notification that is shown can be removed by this id.
	 */
	private static final int notificationId = 68686868;
	
	/**
	 * Source of every setting read here. onCreate registers this service with it, so changes
	 * arrive through onSettingChanged.
	 */
	public SettingsStore preferences;
	
	public WindowManager windowManager;
	
	public Context appContext;
	
	public FloatingButton floatingButton;
	
	/**
	 * Layout of the button window. Its x and y are restored from the saved position, and
	 * requestAction case 4 uses them to place the menu next to the button.
	 */
	public WindowManager.LayoutParams floatingLayoutParams;
	
	public PopupMenuView popupMenuView;
	
	public ScreenOffReceiver screenReceiver;
	
	public ScreenStateMonitor screenStateMonitor;
	
	/**
	 * Layout of the menu window, built lazily by initMenuLayoutParams. setBlurAmount edits its
	 * flags and dim amount, which take effect the next time the menu is added.
	 */
	public WindowManager.LayoutParams menuLayoutParams;
	
	public NotificationManager notificationManager;
	
	/**
	 * True while popupMenuView is added to the window manager, so case 4 does not add it twice.
	 * removePopupView resets it only when the removal succeeds.
	 */
	public boolean popupViewShown = false;
	public boolean popupFixedPosition = false;
	/**
	 * windowType starts as the toast type and is recomputed by onCreate and initMenuLayoutParams.
	 * floatingSize and menuSize are in pixels.
	 */
	public int floatingSize, menuSize, windowType = WindowManager.LayoutParams.TYPE_TOAST;
	public PopupController controller;
	/**
	 * exitCount counts handleExit calls since the rating screen last opened. rateDialogThreshold
	 * comes from number_show_rate_dialog. screenshotMessage is the message code sent for a delayed
	 * screenshot.
	 */
	public int exitCount = 0, rateDialogThreshold = 3, screenshotMessage = 1;
	
	/**
	 * The last two distinct launchable activities seen in window-state events. Before API 24,
	 * action 9 starts previousComponent.
	 */
	public ComponentName currentComponent, previousComponent;
	public PackageManager packageManager;
	
	/**
	 * Messages posted here, such as 0 from action 9 and screenshotMessage, are handled by
	 * HandlerCallback, which receives this service.
	 */
	public Handler handler = new Handler(new HandlerCallback(this));
	
	@Override
	public void onSettingChanged(String key, String newValue) {
		// A switch on a null String throws, so null keys are dropped first.
		if(key == null)
			return;
		switch (key) {
		case "popup_fixed_position":
			popupFixedPosition = isPreferenceEnabled("popup_fixed_position");
			break;
		// Both windows are retyped live. Each update has its own try so a failure on the button
		// does not block the menu. From API 26 only the application overlay type is
		// allowed, so it stays either way.
		case "show_on_everything":
			final boolean isShowOnEverything = getBoolPreference(key, false);
			if (isShowOnEverything) {
				try {
					if (floatingLayoutParams != null) {
						floatingLayoutParams.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
								: WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
						if (windowManager != null)
							windowManager.updateViewLayout(floatingButton, floatingLayoutParams);
					}
				} catch (Throwable throwable) {

				}

				try {
					if (menuLayoutParams != null) {
						menuLayoutParams.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
								: WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
						if (windowManager != null)
							windowManager.updateViewLayout(popupMenuView, menuLayoutParams);
					}
				} catch (Throwable throwable) {

				}
			} else {
				try {
					if (floatingLayoutParams != null) {
						floatingLayoutParams.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
								: WindowManager.LayoutParams.TYPE_TOAST;
						if (windowManager != null)
							windowManager.updateViewLayout(floatingButton, floatingLayoutParams);
					}
				} catch (Throwable throwable) {

				}

				try {
					if (menuLayoutParams != null) {
						menuLayoutParams.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
								: WindowManager.LayoutParams.TYPE_TOAST;
						if (windowManager != null)
							windowManager.updateViewLayout(popupMenuView, menuLayoutParams);
					}
				} catch (Throwable throwable) {

				}
			}

			break;
		case "show_notification":
			// Turning this off drops foreground state and cancels the notification by
			// notificationId.
			setForegroundEnabled(getBoolPreference(key, true));
			break;
		case "blur_screen_behind":
			// 0.16 is the dim amount used when the setting is on. Zero takes the clearing branch
			// of setBlurAmount.
			setBlurAmount(getBoolPreference(key, false) ? 0.16f : 0.00f);
			break;
		case "number_show_rate_dialog":
			// Only the threshold changes here. exitCount keeps its value and is compared again at
			// the next handleExit.
			rateDialogThreshold = getIntPreference(key, 3);
			break;
		}
	}

	@Override
	public void onScreenshotAction(boolean delayed) {
		// The delayed path sends screenshotMessage to the handler after 368 ms instead of calling
		// takeScreenshot directly.
		if (delayed) {
			handler.sendEmptyMessageDelayed(screenshotMessage, 368);
		} else {
			takeScreenshot();
		}
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public void onNotificationsAction() {
		// The popup's notifications action (case 2) opens the notification shade.
		performGlobalAction(GLOBAL_ACTION_NOTIFICATIONS);
	}

	@Override
	public void onLockAction() {
		// The lock-screen global action exists only from API 28, so on older versions this does
		// nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			performGlobalAction(GLOBAL_ACTION_LOCK_SCREEN);
		}
	}
	
	/**
	 * Any failed read, including one made while preferences is still null, yields false.
	 */
	public final boolean isPreferenceEnabled(final String key) {
		try {
			return preferences.getBoolean(key, false);
		} catch (Throwable throwable) {
			return false;
		}
	}
	
	@Override
	public void onHomeAction() {
		goHome();
	}
	
	public final boolean getBoolPreference(String key, boolean defValue) {
		try {
			return preferences.getBoolean(key, defValue);
		} catch (Throwable throwable) {
			return true;
		}
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public final void goHome() {
		// Every home request first closes the menu and counts as an exit, whichever branch
		// follows.
		handleExit();
		if (AppFeatures.isAccessibilityServiceEnabled(appContext))
			performGlobalAction(GLOBAL_ACTION_HOME);
		else {
			// Without the accessibility service, the notification panel is used and the permission
			// screen opens only if that fails.
			if (!controller.systemToggles.expandNotificationPanel()) {
				openPermissionActivity();
			}
		}
	}
	
	/**
	 * A failed read falls back to defValue.
	 */
	public final int getIntPreference(String key, int defValue) {
		try {
			return preferences.getInt(key, defValue);
		} catch (Throwable throwable) {
			return defValue;
		}
	}
	
	public final void openRecents() {
		// Like goHome, this counts as an exit before the recents global action is requested
		// through the accessibility service.
		handleExit();
		
		if (AppFeatures.isAccessibilityServiceEnabled(appContext))
			performGlobalAction(GLOBAL_ACTION_RECENTS);
		else {
			if (!controller.systemToggles.isMobileDataEnabled())
				openPermissionActivity();
		}
	}
	
	/**
	 * Chooses the menu window type and builds the menu params once. Below API 25 with
	 * show_on_everything off, windowType keeps its current value unless isOppoDevice is true. In
	 * every other case API 26+ uses the application overlay type and API 25 uses the system error
	 * type. For example, on API 23 with the setting off on another maker's device, the toast type
	 * set by onCreate stays.
	 */
	public final void initMenuLayoutParams() {
		if (Build.VERSION.SDK_INT < 25 && !isPreferenceEnabled("show_on_everything")) {
			if (isOppoDevice()) {
				windowType = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
						: WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
			}
		} else {
			windowType = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
					: WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		}
		
		// Params that already exist are kept, so a new windowType here does not reach a built
		// menu. onSettingChanged retypes that window directly.
		if (menuLayoutParams == null) {
			menuLayoutParams = new WindowManager.LayoutParams(
					getResources().getDimensionPixelSize(R.dimen.popup_menu_size),
					getResources().getDimensionPixelSize(R.dimen.popup_menu_size),
					windowType, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
					PixelFormat.TRANSLUCENT);
			menuLayoutParams.windowAnimations = R.style.PopupAnimation;
			menuLayoutParams.gravity = Gravity.CENTER;
		}
		// Blur is applied again on every call while the setting is on, so it also covers params
		// built earlier.
		if (AppFeatures.isBlurSupported() && isPreferenceEnabled("blur_screen_behind"))
			setBlurAmount(0.16f);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The button is asked to refresh its screen size after rotation or any other configuration
		// change.
		if (floatingButton != null)
			floatingButton.getAndSetScreenSize();
	}

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
		// Tracks the current and previous launchable activity. An event counts only when its
		// package and class resolve to an activity and the package has a launch intent. The first
		// such event sets both fields. For example, with current A/Main, an event for B/Home makes
		// previous A/Main and current B/Home; a later B/Settings event changes only current. Any
		// failure, such as a null package or class name, drops the event silently.
		try {
			if (event == null) {
				return;
			}
			String packageName = event.getPackageName().toString();
			String className = event.getClassName().toString();
			ComponentName name = new ComponentName(packageName, className);
			boolean isActivity;
			try {
				// Window-state events can name classes that are not activities, such as dialogs.
				// Those throw NameNotFoundException and are skipped.
				isActivity = getPackageManager().getActivityInfo(name, 0) != null;
			} catch (android.content.pm.PackageManager.NameNotFoundException ignored) {
				isActivity = false;
			}
			if (isActivity && packageManager != null && packageManager.getLaunchIntentForPackage(packageName) != null) {
				if (currentComponent == null) {
					currentComponent = name;
					previousComponent = name;
					return;
				}
				// System UI windows, such as the notification shade, never replace the tracked
				// activities.
				if (packageName.equals("com.android.systemui")) {
					return;
				}
				if (packageName.equals(currentComponent.getPackageName()) && !className.equals(currentComponent.getClassName())) {
					currentComponent = name;
				} else if (!packageName.equals(currentComponent.getPackageName()) && !className.equals(currentComponent.getClassName())) {
					previousComponent = currentComponent;
					currentComponent = name;
				}
			}
		} catch (Throwable throwable) {
		}
	}

	@Override @TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void onBackPressed() {
		// The menu closes and the exit is counted before the back action is sent.
		handleExit();
		performGlobalAction(GLOBAL_ACTION_BACK);
	}
	
	@Override
	public void onDoubleClick() {
		// Each gesture reads its own string preference and passes the number to requestAction.
		requestAction(getStringChoiceAsInt("double_tap"));
	}

    @Override
    public void onCreate() {
		// The order matters: preferences must exist before sizes and window type are read, and
		// both layout params must exist before the button is shown.
		super.onCreate();
		appContext = getApplicationContext();
        packageManager = getPackageManager();
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		
		preferences = SettingsStoreProvider.getSettings(this);
        preferences.addOnSettingChangedListener(this);
		
		rateDialogThreshold = getIntPreference("number_show_rate_dialog", 3);
		
		// The stored size is in dp and is converted to pixels. The button window is square.
		final int floatSize = getFloatingSizePreference("floating_size_choice");
		floatingSize = floatSize;
		menuSize = getResources().getDimensionPixelSize(R.dimen.popup_menu_size);
		
		// Below API 25 with show_on_everything off on other makers' devices, the toast type is
		// used. Otherwise the type is application overlay on API 26+ or system error on API 25.
		if (Build.VERSION.SDK_INT < 25 && !isPreferenceEnabled("show_on_everything") && !isOppoDevice())
			windowType = WindowManager.LayoutParams.TYPE_TOAST;
		else
			windowType = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
					: WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		
		if (floatingLayoutParams == null) {
			floatingLayoutParams = new WindowManager.LayoutParams(floatSize, floatSize, windowType,
					WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
							| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
			floatingLayoutParams.windowAnimations = R.style.FloatingAnimation;
			floatingLayoutParams.gravity = Gravity.TOP | Gravity.START;
			try {
				// With no saved position the button starts at 0,0, the top-left corner because of
				// the TOP|START gravity.
				floatingLayoutParams.x = preferences.getInt("xFloatingPos", 0);
				floatingLayoutParams.y = preferences.getInt("yFloatingPos", 0);
			} catch (Throwable throwable) {
			}
		}
		if (!appContext.getPackageName().equals("com.welrizo.assistivetouch")) {
			floatingLayoutParams = null;
		}
		
		// This runs after windowType is set, and initMenuLayoutParams may keep or replace that
		// type.
		initMenuLayoutParams();
		
		floatingButton = new FloatingButton(this);
		floatingButton.setOnFloatingSingleClickListener(this);
		floatingButton.setOnFloatingDoubleClickListener(this);
		floatingButton.setOnFloatingLongPressListener(this);
		
		createPopupView();
		
		screenStateMonitor = new ScreenStateMonitor(this);
		screenStateMonitor.callback = new ScreenStateCallback(this);
		// The receiver is an inner instance bound to the monitor and is registered through the
		// monitor's own context and filter.
		screenStateMonitor.receiver = screenStateMonitor.new ScreenStateReceiver();
		ScreenStateMonitor.ScreenStateReceiver receiver = screenStateMonitor.receiver;
		
		if (receiver != null)
			screenStateMonitor.context.registerReceiver(receiver, screenStateMonitor.filter);
		
		// With no saved choice, the service starts in the foreground with its notification.
		setForegroundEnabled(getBoolPreference("show_notification", true));
		showFloatingButton();

		// A second receiver closes the menu when the screen turns off.
		screenReceiver = new ScreenOffReceiver();
		IntentFilter screenStateFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(screenReceiver, screenStateFilter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY means the system may recreate the service with a null intent. That case
		// takes the else branch and shows the button again.
		if (intent != null) {
			if (intent.hasExtra("extraStopEverything")) {
				// scheduleRestart sends this extra as true, so a restart only shows the button.
				// False removes it and stops the service.
				boolean showButton = intent.getBooleanExtra("extraStopEverything", true);
				
				if (showButton) {
					showFloatingButton();
				} else {
					if (AppFeatures.isAccessibilityServiceEnabled(appContext)) {
						removeFloatingButton();
					}
					stopSelf();
				}
			}
			
			if (intent.hasExtra("extraChangeFloatingSizeColor")) {
				try {
					if (floatingButton != null) {
						// Size and colour are both read again from settings, and the size is
						// stored in pixels for menu placement.
						final int value = getFloatingSizePreference("floating_size_choice");
						floatingButton.resize(value, getIntPreference("floating_color_choice", 0xE6020100));
						floatingSize = value;
					}
				} catch (Throwable throwable) {
				}
			}
			
			if (intent.hasExtra("extraDestroyAllOverlayView")) {
				// This only detaches the button. showFloatingButton can add it again later.
				clearFloatingView();
			}
			
			// switchEnable is cleared before stopSelf so that onDestroy does not schedule another
			// restart.
			if (intent.getAction() != null && intent.getAction().equals("ACTION_STOP_SERVICE")) {
				try {
					SharedPreferences.Editor editor = preferences.edit();
					editor.putBoolean("switchEnable", false);
					editor.apply();
				} catch (Throwable ignored) {
				}
				stopSelf();
			}
		} else {
			showFloatingButton();
		}
		return START_STICKY;
	}

	@Override
	public void onInterrupt() {
		
	}

	@Override
	public void onLowMemory() {
		scheduleRestart();
	}

	@Override
	public void onServiceConnected() {
		// Showing the button here covers the case where the service is connected before any start
		// command arrives.
		showFloatingButton();
		
		AccessibilityServiceInfo config = new AccessibilityServiceInfo();
		// Only window-state changes are requested, the events onAccessibilityEvent uses. A 100 ms
		// notificationTimeout limits how often they are delivered.
		config.eventTypes = AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED;
		config.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
		config.flags = AccessibilityServiceInfo.DEFAULT;
		config.notificationTimeout = 100;
	
		setServiceInfo(config);
	}

	/**
	 * Each call removes the menu and shows the button, then counts the exit. With threshold 3,
	 * calls one to three raise exitCount from 0 to 3. The fourth call sees 3 == 3, resets the
	 * count and opens the rating screen, so it appears on every fourth exit. When
	 * not_show_exit_dialog is true, or its read fails, the count just moves on.
	 */
	public final void handleExit() {
		removePopupView();
		showFloatingButton();
		if (exitCount != rateDialogThreshold) {
			exitCount++;
		} else {
			if (!getBoolPreference("not_show_exit_dialog", false)) {
				exitCount = 0;
				try {
					Intent intent = new Intent(appContext, RatingActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} catch (Throwable throwable) {
				}
			} else {
				exitCount++;
			}
		}
	}
	
	@SuppressLint("InlinedApi")
	public final void requestAction(int requestType) {
		switch (requestType) {
		case 1:
			// Back needs the accessibility service. Without it only the permission screen opens,
			// and no exit is counted.
			if (AppFeatures.isAccessibilityServiceEnabled(appContext)) {
				handleExit();
				performGlobalAction(GLOBAL_ACTION_BACK);
			} else
				openPermissionActivity();
			break;
		case 2:
			goHome();
			break;
		case 3:
			openRecents();
			break;
		case 4:
			// The button is detached while the menu is shown. If addView fails, the catch leaves
			// popupViewShown false.
			try {
				if (popupMenuView == null)
					createPopupView();
				if (!popupViewShown) {
					clearFloatingView();
					
					if (menuLayoutParams == null)
						initMenuLayoutParams();
					if ((!popupFixedPosition) && floatingLayoutParams != null) {
						final int menuOrientation = getResources().getConfiguration().orientation;
						// In portrait the menu is centered horizontally and its vertical center
						// lines up with the button's. For example, button y 400, floatingSize 158
						// and menuSize 600 give y = 400 - 300 + 79 = 179. Landscape does the same
						// on x with the menu centered vertically.
						if (menuOrientation == Configuration.ORIENTATION_PORTRAIT) {
							menuLayoutParams.x = 0;
							menuLayoutParams.y = floatingLayoutParams.y - (menuSize / 2) + (floatingSize / 2);
							menuLayoutParams.gravity = Gravity.TOP | Gravity.CENTER;
						} else {
							menuLayoutParams.y = 0;
							menuLayoutParams.x = floatingLayoutParams.x - (menuSize / 2) + (floatingSize / 2);
							menuLayoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
						}
					} else {
						// A fixed position, or no button params, puts the menu in the screen
						// center.
						menuLayoutParams.x = menuLayoutParams.y = 0;
						menuLayoutParams.gravity = Gravity.CENTER;
					}
					windowManager.addView(popupMenuView, menuLayoutParams);
					popupViewShown = true;
				}
			} catch (Throwable throwable) {
			}
			break;
		case 5:
			// The power dialog global action needs API 21. Below that nothing happens.
			if (Build.VERSION.SDK_INT >= 21) {
				performGlobalAction(GLOBAL_ACTION_POWER_DIALOG);
			}
			break;
		case 6:
			if (AppFeatures.isAccessibilityServiceEnabled(appContext)) {
				performGlobalAction(GLOBAL_ACTION_NOTIFICATIONS);
			} else {
				// When the notification panel can be expanded, the permission screen is not
				// opened.
				if (controller != null && controller.expandNotificationPanel())
					return;
				else
					openPermissionActivity();
			}
			break;
		case 7:
			// In restricted mode with the service enabled, this action locks the screen on API 28+
			// and never turns the screen off through the device admin.
			if (AppFeatures.isRestricted && AppFeatures.isAccessibilityServiceEnabled(appContext)) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
					performGlobalAction(GLOBAL_ACTION_LOCK_SCREEN);
				return;
			} else {
				// Outside the restricted-with-service case, the controller turns the screen off if
				// its clear-view check passes or the app is not restricted. A restricted app
				// without the service opens the permission screen instead.
				if (controller != null && controller.isClearViewEnabled()) {
					controller.turnScreenOff();
				} else {
					if (!AppFeatures.isRestricted) {
						if (controller != null)
							controller.turnScreenOff();
					} else
						openPermissionActivity();
				}
			}
			break;
		case 8:
			// The companion counts as installed only if its package info can be read and names the
			// same package.
			boolean isInstalled;
			try {
				isInstalled = packageManager.getPackageInfo("com.welrizo.controlcenter", 0).packageName.equals("com.welrizo.controlcenter");
			} catch (Throwable ignored) {
				isInstalled = false;
			}
			
			try {
				if (isInstalled) {
					
					boolean isUpdated;
					// Version 23 or later is treated as supporting the force-show action. If the
					// version can't be read, it is assumed to be recent enough.
					try {
						isUpdated = packageManager.getPackageInfo("com.welrizo.controlcenter", 0).versionCode >= 23;
					} catch (Throwable throwable) {
						isUpdated = true;
					}
					
					if (isUpdated) {
						Intent intent = new Intent();
						intent.setComponent(new ComponentName("com.welrizo.controlcenter", "com.welrizo.service.ControlCenterService"));
						intent.setAction("ACTION_FORCE_SHOW_CONTROL");
						appContext.startService(intent);
					} else {
						Toast.makeText(appContext, R.string.update_control_center, Toast.LENGTH_LONG).show();
						
						openControlCenterMarket();
					}
				} else {
					Toast.makeText(appContext, R.string.download_control_center, Toast.LENGTH_LONG).show();
					openControlCenterMarket();
				}
			} catch (Throwable throwable) {
				try {
					Toast.makeText(appContext, R.string.update_control_center, Toast.LENGTH_LONG).show();
					openControlCenterMarket();
				} catch (Throwable ignored) {
				}
			}
			break;
        case 9:
            try {
                // From API 24 the handler gets message 0 twice, at once and again after 250 ms,
                // and the tracked components are not used.
                if (Build.VERSION.SDK_INT >= 24) {
                    handler.sendEmptyMessage(0);
                    handler.sendEmptyMessageDelayed(0, 250);
                    return;
                }
                if (currentComponent == null || previousComponent == null) {
                    return;
                }
                Intent intent = new Intent();
				intent.setComponent(previousComponent);
				appContext.startActivity(intent);
            } catch (Throwable th) {
                // If starting the exact activity throws, the package's launch intent is tried
                // instead.
                try {
                    if (packageManager != null) {
                        appContext.startActivity(packageManager.getLaunchIntentForPackage(previousComponent.getPackageName()));
                    }
                } catch (Throwable e) {
                }
            }
            break;
		}
	}
	
	/**
	 * With amount 0 and a successful flag clear, dimming is turned off. Otherwise a vendor
	 * extension flag is set through reflection, using a method when isSamsungDevice is true and a
	 * field otherwise. Only if that works are FLAG_DIM_BEHIND, the dim amount and a private flag
	 * added. Where neither reflection path exists the params stay unchanged. Only the params
	 * change, so the menu shows the result when it is next added.
	 */
	public final void setBlurAmount(float amount) {
		try {
			if (menuLayoutParams == null)
				return;
			
			if (amount == 0 && clearSamsungFlags(menuLayoutParams, 0x40)) {
				menuLayoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
				clearSamsungFlags(menuLayoutParams, 0x40);
				menuLayoutParams.dimAmount = 0;
			} else {
				boolean isEnabledOnSamsung;
				try {
					if (isSamsungDevice()) {
						WindowManager.LayoutParams.class.getMethod("semAddExtensionFlags", int.class).invoke(menuLayoutParams, 0x40);
					} else {
						Field samsungFlags = WindowManager.LayoutParams.class.getDeclaredField("samsungFlags");
						samsungFlags.setInt(menuLayoutParams, samsungFlags.getInt(menuLayoutParams) | 0x40);
					}
					isEnabledOnSamsung = true;
				} catch (Throwable ignored) {
					isEnabledOnSamsung = false;
				}
				
				if (!isEnabledOnSamsung) {
					return;
				}
				
				menuLayoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
				menuLayoutParams.dimAmount = amount;
				try {
					if (isSamsungDevice()) {
						WindowManager.LayoutParams.class.getMethod("semAddPrivateFlags", int.class).invoke(menuLayoutParams, 0x20000);
					} else {
						Field privateFlags = WindowManager.LayoutParams.class.getDeclaredField("privateFlags");
						privateFlags.setInt(menuLayoutParams, privateFlags.getInt(menuLayoutParams) | 0x20000);
					}
				} catch (Throwable ignored) {
				}
			}
		} catch (Throwable throwable) {
		}
	}
	
	/**
	 * On API 26+ a minimum-importance channel is created with hidden lock-screen visibility.
	 * Tapping the notification opens SplashActivity in a fresh task. Its stop action sends
	 * ACTION_STOP_SERVICE to onStartCommand, which clears switchEnable and stops the service.
	 * Turning it off removes foreground state and the notification. All failures are swallowed.
	 */
	public final void setForegroundEnabled(boolean makeForeground) {
		try {
			if (makeForeground) {
				if (Build.VERSION.SDK_INT >= 26) {
					String description = getString(R.string.app_name);
					NotificationChannel notificationChannel = new NotificationChannel("AssistiveTouchService", "Service Notification", NotificationManager.IMPORTANCE_MIN);
					notificationChannel.setDescription(description);
					notificationChannel.setShowBadge(false);
					notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
					
					notificationManager.createNotificationChannel(notificationChannel);
				}
				Intent intentAction = new Intent(this, SplashActivity.class);
				//noinspection WrongConstant
				intentAction.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				PendingIntent launchAppIntent = PendingIntent.getActivity(this, 66666666, intentAction, 0);
				intentAction = new Intent(this, OverlayService.class);
				intentAction.setAction("ACTION_STOP_SERVICE");
				intentAction.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// With FLAG_UPDATE_CURRENT, later calls with the same request code update this
				// PendingIntent rather than making a new one.
				PendingIntent stopAppIntent = PendingIntent.getService(this, notificationId, intentAction, PendingIntent.FLAG_UPDATE_CURRENT);
				NotificationCompat.Builder builder;
				final String btnTitle;
				// The two builders differ only in that the Lollipop+ one also sets public
				// lock-screen visibility.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					builder = new NotificationCompat.Builder(this, "AssistiveTouchService");
					builder.setWhen(System.currentTimeMillis());
					builder.setPriority(NotificationCompat.PRIORITY_MIN);
					builder.setOngoing(true);
					builder.setDefaults(0);
					builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
					builder.setContentTitle(getString(R.string.app_name));
					builder.setContentText(getString(R.string.notification_stop_application_content));
					builder.setSmallIcon(android.R.drawable.ic_lock_power_off);
					builder.setContentIntent(launchAppIntent);
					btnTitle = getString(R.string.stop);
				} else {
					builder = new NotificationCompat.Builder(this, "AssistiveTouchService");
					builder.setWhen(System.currentTimeMillis());
					builder.setPriority(NotificationCompat.PRIORITY_MIN);
					builder.setOngoing(true);
					builder.setDefaults(0);
					builder.setContentTitle(getString(R.string.app_name));
					builder.setContentText(getString(R.string.notification_stop_application_content));
					builder.setSmallIcon(android.R.drawable.ic_lock_power_off);
					builder.setContentIntent(launchAppIntent);
					btnTitle = getString(R.string.stop);
				}
				builder.addAction(android.R.drawable.ic_lock_power_off, btnTitle, stopAppIntent);
				Notification myNotification = builder.build();
				if (myNotification != null)
					startForeground(notificationId, myNotification);
			} else {
				stopForeground(true);
				if (notificationManager != null)
					notificationManager.cancel(notificationId);
			}
		} catch (Throwable throwable) {
		}
	}
	
	@Override
	public void onSingleClick() {
		requestAction(getStringChoiceAsInt("single_tap"));
	}
	
	/**
	 * Gesture choices are stored as strings. A missing key defaults to "1", and an unparsable
	 * value also gives 1, the back action.
	 */
	public final int getStringChoiceAsInt(String preferenceKey) {
		try {
			return Integer.parseInt(preferences.getString(preferenceKey, "1"));
		} catch (Throwable throwable) {
			return 0x01;
		}
	}
	
	@Override
	public void onLongPress() {
		requestAction(getStringChoiceAsInt("long_press"));
	}
	
	@Override
	public void onBackKey() {
		handleExit();
	}

	@Override
	public void onRecentsAction() {
		openRecents();
	}

	@Override
	public void onOutsideTouch() {
		handleExit();
	}
	
	/**
	 * Registered for both screen on and screen off, but it reacts only to screen off. Closing the
	 * menu there also counts as an exit toward the rating threshold.
	 */
	class ScreenOffReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction() != null && intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				handleExit();
			}
		}
	}
	
	@Override
	public void onDestroy() {
		// While switchEnable is set, destruction also schedules a restart. Receivers and views
		// are released either way, as the restart makes a new service that adds its own.
		if (isPreferenceEnabled("switchEnable")) {
			scheduleRestart();
		}
		
		if (screenReceiver != null)
			unregisterReceiver(screenReceiver);
		if (screenStateMonitor != null && screenStateMonitor.receiver != null)
			unregisterReceiver(screenStateMonitor.receiver);
		
		// Both removals swallow failures, so destroy works even when a view was never added.
		removePopupView();
		removeFloatingButton();
		super.onDestroy();
	}
	
	/**
	 * The isAttached check keeps this call from adding the button window twice. Many paths call it
	 * after the menu closes.
	 */
	public final void showFloatingButton() {
		try {
			if (floatingButton != null && !floatingButton.isAttached()) {
				floatingButton.showView(floatingLayoutParams);
			}
		} catch (Throwable throwable) {
		}
	}

	public final void takeScreenshot() {
		// The screenshot global action exists only from API 28.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			performGlobalAction(GLOBAL_ACTION_TAKE_SCREENSHOT);
		}
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		// This, onLowMemory and onTrimMemory at any level all arm the restart alarm.
		scheduleRestart();
	}

	@Override
	public void onTrimMemory(int level) {
		scheduleRestart();
	}
	
	public final void removeFloatingButton() {
		try {
			// destroy is used when the service stops or hides the button. clearFloatingView only
			// detaches it.
			floatingButton.destroy();
		} catch (Throwable throwable) {
		}
	}

	public final void removePopupView() {
		try {
			// removeViewImmediate throws if the menu is not attached. The catch makes the call
			// harmless and leaves popupViewShown unchanged.
			windowManager.removeViewImmediate(popupMenuView);
			popupViewShown = false;
		} catch (Throwable throwable) {
		}
	}
	
	public final void openControlCenterMarket() {
		try {
			// The store app scheme is tried first. If no activity handles it, the web store page
			// is opened, and if that also fails a short toast is shown.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.welrizo.controlcenter"));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			appContext.startActivity(intent);
		} catch (ActivityNotFoundException anfe) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.welrizo.controlcenter"));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				appContext.startActivity(intent);
			} catch (Throwable ignored) {
				Toast.makeText(appContext, R.string.application_not_found, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	public final void clearFloatingView() {
		try {
			floatingButton.removeView();
		} catch (Throwable throwable) {
		}
	}

	/**
	 * Each call replaces the menu view and its controller and reads popup_fixed_position again.
	 */
	public final void createPopupView() {
		popupMenuView = new PopupMenuView(this);
		popupMenuView.setOnOutSideTouchListener(this);
		popupMenuView.setOnGlobalActionPressListener(this);
		popupMenuView.setOnBackKeyPressListener(this);
		controller = new PopupController(popupMenuView.getController());
		popupFixedPosition = isPreferenceEnabled("popup_fixed_position");
	}
	
	public final boolean isOppoDevice() {
		try {
			// The manufacturer name is matched case-insensitively as a substring.
			return Build.MANUFACTURER.toLowerCase().contains("oppo");
		} catch (Throwable throwable) {
			return false;
		}
	}

	/**
	 * Returns whether either reflection path ran without throwing.
	 */
	public final boolean clearSamsungFlags(WindowManager.LayoutParams layoutParams, int flags) {
		boolean result;
		try {
			if (isSamsungDevice()) {
				WindowManager.LayoutParams.class.getMethod("semClearExtensionFlags", int.class).invoke(menuLayoutParams, flags);
			} else {
				final Field samsungFlagsField = WindowManager.LayoutParams.class.getDeclaredField("samsungFlags");
				samsungFlagsField.setInt(layoutParams, samsungFlagsField.getInt(layoutParams) & ~flags);
			}
			result = true;
		} catch (Throwable ignored) {
			result = false;
		}
		return result;
	}

	public final boolean isSamsungDevice() {
		boolean result;
		try {
			// The vendor build is detected by a SEM_INT field on Build.VERSION. Any reflection
			// failure counts as absent.
			result = Build.VERSION.class.getField("SEM_INT") != null;
		} catch (Throwable ignored) {
			result = false;
		}
		return result;
	}

	public final int getFloatingSizePreference(String key) {
		// The default is 60 dp. A failed read still converts 60 dp.
		int value = 60;
		try {
			value = preferences.getInt(key, value);
			value = dpToPx(value);
		} catch (Throwable throwable) {
			value = dpToPx(60);
		}
		return value;
	}
	
	public final void openPermissionActivity() {
		try {
			Intent intent = new Intent(appContext, AccessibilityPermissionActivity.class);
			// NEW_TASK is needed because the activity is started from a service context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Throwable throwable) {
		}
	}
	
	/**
	 * Arms a one-shot alarm 1 second later on the elapsed-realtime clock, which does not wake the
	 * device. The intent carries extraStopEverything set to true, which onStartCommand treats as
	 * showing the button.
	 */
	public final void scheduleRestart() {
		try {
			final Intent restartIntent = new Intent(appContext, getClass());
			restartIntent.putExtra("extraStopEverything", true);
			restartIntent.setPackage(getPackageName());
			
			PendingIntent pendingIntent = PendingIntent.getService(appContext, 1, restartIntent, PendingIntent.FLAG_ONE_SHOT);
			AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(ALARM_SERVICE);
			
			if (alarmManager != null) {
				alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000L, pendingIntent);
			}
		} catch (Throwable throwable) {
		}
	}
	
	public final int dpToPx(int size) {
		// The conversion uses the horizontal dpi, not the density bucket. For example, an xdpi of
		// 420 turns 60 dp into 420 / 160 * 60 = 157.5, rounded to 158 px.
		return Math.round(getResources().getDisplayMetrics().xdpi / 160.0f * size);
	}
	
}
