/*
 * Builds and drives a floating quick menu. It inflates one of nine grid layouts chosen by the
 * stored layout_type, maps each cell's numeric tag to an action id held in actionIds, and sends
 * taps and long presses through handleAction and handleLongClickAction. Most actions either run
 * once and then call backKeyListener, or toggle a device setting and redraw that cell's icon. The
 * rest hide the inflated grid at child 0 and add a submenu or the permission view on top, which
 * onPreviousPress and onDetachedFromWindow undo. Setting changes arrive through onSettingChanged
 * and suppressBackKey links global actions to dispatchKeyEvent.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.graphics.ColorUtils;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrizo.activity.CaptureScreenActivity;
import com.welrizo.assistivetouch.R;
import com.welrizo.customui.ImageViewState;
import com.welrizo.customui.RelativeLayoutAnim;
import com.welrizo.services.OverlayService;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Quick menu
 */
public class PopupMenuView extends RelativeLayout implements View.OnClickListener, AppShortcutsView.AppShortcutsPreviousPressListener,
        BrightnessController.BrightnessPreviousPressListener, RequestPermissionView.OnRequestPermissionPressListener,
        View.OnLongClickListener, AppShortcutsView.OnApplicationStartedListener, TimeOutView.TimeOutPreviousPressListener,
        SettingsStore.OnSettingChangedListener, DevicesMenuView.ActionListener, DevicesMenuView.PreviousPressListener {
    /**
     * Fallback layout number; inflateLayout switches to it after reading prefs whenever the stored
     * layout_type is 0 or absent.
     */
    public static int defaultLayoutType = 6;
    /**
     * Chooses which popup_menu_N layout inflateLayout inflates; a value outside 1..9 matches no
     * case, so the view is left empty after removeAllViews.
     */
    public int layoutType;
    /**
     * Mirrors the "feedback" boolean preference; vibrateOnTouch returns at once while it is false.
     */
    public boolean feedbackEnabled = false;
    public Vibrator vibrator;
    public GlobalActionListener globalActionListener;
    public OutsideTouchListener outsideTouchListener;
    public Context context;
    public SystemToggles systemToggles;
    public RequestPermissionView requestPermissionView;
    public PackageManager packageManager;
    public SettingsStore settingsStore;
    /**
     * Maps a cell position, parsed from the cell's tag, to an action id, where 0 marks an empty
     * cell. It always holds 9 slots because only set() and get() are used on it, and set() never
     * grows a list.
     */
    public ArrayList<Integer> actionIds;
    public LayoutInflater layoutInflater;
    /**
     * Notified whenever the menu asks to be dismissed: after one-shot actions, on the back key,
     * after a time-out choice and on a devices-menu dismiss.
     */
    public BackKeyListener backKeyListener;
    /**
     * Raised just before a global action so that the next key event reaching dispatchKeyEvent is
     * passed on instead of being handled as back; that event clears it again.
     */
    public boolean suppressBackKey;
    public Handler handler;
    /**
     * Posted with a delay by scheduleRefresh; the same instance is needed so removeCallbacks can
     * cancel a pending post.
     */
    public Runnable refreshRunnable;
    /**
     * ARGB color painted onto the background drawable by applyColorToBackground.
     */
    public int popupColor;
    /**
     * Each submenu field is only assigned by setupMenuItems when its action id appears in
     * actionIds, so it stays null for a layout that lacks that action.
     */
    public AppShortcutsView appShortcutsView;
    public BrightnessController brightnessController;
    public TimeOutView timeOutView;
    public DevicesMenuView devicesMenuView;
    public WindowManager windowManager;

    public PopupMenuView(Context context) {
        super(context);
        layoutType = defaultLayoutType;
        // Default table of nine positions; the first six are shown and the trailing zeros hide
        // their cells until prefs overwrite them.
        actionIds = new ArrayList<>(Arrays.asList(8, 2, 17, 19, 7, 1, 0, 0, 0));
        suppressBackKey = false;
        handler = new Handler();
        refreshRunnable = new RefreshRunnable(this);

        this.context = context;
        packageManager = context.getPackageManager();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // settingsStore has to exist before getColorOfPopup and inflateLayout run, because both
        // read it.
        settingsStore = SettingsStoreProvider.getSettings(context);
        // Registering here means later edits to layout_type, popup_color, feedback,
        // blur_screen_behind or action_choose come back through onSettingChanged.
        settingsStore.addOnSettingChangedListener(this);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        requestPermissionView = new RequestPermissionView(this.context);
        requestPermissionView.setOnRequestPermissionPressListener(this);

        systemToggles = new SystemToggles(context);
        popupColor = getColorOfPopup();
        applyBackground();
        // Inflation runs last because setupMenuItems reads actionIds, systemToggles and the
        // listeners set up above.
        inflateLayout();
    }

    /**
     * view is the tapped cell, whose child 0 is expected to be the ImageViewState icon that the
     * toggle cases redraw. isClicked is true for taps on the main grid and false when
     * DevicesMenuView forwards a tap, which changes how cases 11 and 20 sync the devices submenu.
     * Ids with no case fall to default and do nothing.
     */
    public final void handleAction(View view, int actionId, boolean isClicked) {
        // Captured before any change; submenu cases hide this grid and stack their own view above
        // it rather than replacing it.
        View rootView = getChildAt(0);
        SystemToggles systemToggles;
        View foundView;
        switch (actionId) {
            case 1:
                // Without a global listener the menu is only dismissed and no recents action runs.
                if (this.globalActionListener != null) {
                    this.globalActionListener.onRecentsAction();
                } else if (backKeyListener != null) {
                    backKeyListener.onBackKey();
                }
                break;
            case 2:
                if (this.globalActionListener != null) {
                    this.globalActionListener.onNotificationsAction();
                } else if (backKeyListener != null) {
                    backKeyListener.onBackKey();
                }
                break;
            case 3:
                // Both an enabled accessibility service and a listener are needed; otherwise the
                // permission view, with request code 0, replaces the grid.
                if (AppFeatures.isAccessibilityServiceEnabled(context) && globalActionListener != null) {
                    suppressBackKey = true;
                    globalActionListener.onBackPressed();
                } else {
                    showPermissionRequest();
                }
                break;
            case 4:
                systemToggles = this.systemToggles;
                if (systemToggles != null) {
                    // The menu is dismissed only when systemToggles exists; with it null nothing
                    // happens.
                    systemToggles.location.toggle();
                    if (backKeyListener != null) {
                        backKeyListener.onBackKey();
                    }
                }
                break;
            case 5:
                systemToggles = this.systemToggles;
                if (systemToggles != null) {
                    // Read before toggling so the icon can show the inverse without another query:
                    // wasOn false gives setImageViewState(true).
                    boolean wasOn = systemToggles.isFlashlightOn();
                    this.systemToggles.toggleFlashlight();

                    // The cast assumes every cell is a LinearLayout, as setupMenuItems only wires
                    // LinearLayout cells to this listener.
                    foundView = ((LinearLayout) view).getChildAt(0);
                    if (foundView instanceof ImageViewState) {
                        ((ImageViewState) foundView).setImageViewState(!wasOn);
                    }
                }
                break;
            case 6:
                systemToggles = this.systemToggles;
                if (systemToggles != null) {
                    // Brightness changes need write-settings access, so without it the access
                    // request with code 2 is shown instead of the slider.
                    if (!systemToggles.canWriteSystemSettings()) {
                        showAccessRequest();
                    } else if (rootView instanceof RelativeLayoutAnim) {
                        rootView.setVisibility(View.GONE);
                        try {
                            // brightnessController is null unless action 6 was present at setup;
                            // any failure from addView is swallowed and the grid stays hidden.
                            addView(brightnessController);
                        } catch (Throwable ignored) {
                        }
                    }
                }
                break;
            case 7:
                String packageName = context.getPackageName();

                try {
                    // getLaunchIntentForPackage returns null when the package has no launcher
                    // activity, so setFlags then throws and the toast is shown;
                    // FLAG_ACTIVITY_NEW_TASK is required because the context need not be an
                    // Activity.
                    Intent intent = packageManager.getLaunchIntentForPackage(packageName);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Throwable e) {
                    Toast.makeText(context, R.string.application_not_found, Toast.LENGTH_SHORT).show();
                }

                // Dismisses the menu whether or not the launch succeeded.
                if (backKeyListener != null) {
                    backKeyListener.onBackKey();
                }
                break;
            case 8:
                // With accessibility, the home global action runs; without it the code tries to
                // expand the notification panel.
                if (AppFeatures.isAccessibilityServiceEnabled(context) && globalActionListener != null) {
                    suppressBackKey = true;
                    globalActionListener.onHomeAction();
                    if (backKeyListener != null) {
                        backKeyListener.onBackKey();
                    }
                } else {
                    systemToggles = this.systemToggles;
                    // A false return from expandNotificationPanel shows the permission view; a
                    // null systemToggles makes the test false, so that path only dismisses the
                    // menu.
                    if (systemToggles != null && !systemToggles.expandNotificationPanel()) {
                        showPermissionRequest();
                    } else if (backKeyListener != null) {
                        backKeyListener.onBackKey();
                    }
                }
                break;
            case 9:
                systemToggles = this.systemToggles;
                if (systemToggles != null) {
                    // Unlike flashlight and Wi-Fi, the icon state is re-queried after the toggle
                    // rather than inverted from the prior value.
                    systemToggles.toggleMobileData();

                    foundView = ((LinearLayout) view).getChildAt(0);
                    if (foundView instanceof ImageViewState) {
                        ((ImageViewState) foundView).setImageViewState(this.systemToggles.isMobileDataEnabled());
                    }
                }
                break;
            case 10:
                // This flag picks between the accessibility lock action and turning the screen off
                // through systemToggles.
                if (AppFeatures.useGlobalActions) {
                    if (AppFeatures.isAccessibilityServiceEnabled(context)) {
                        if (globalActionListener != null) {
                            suppressBackKey = true;
                            globalActionListener.onLockAction();
                            if (backKeyListener != null) {
                                backKeyListener.onBackKey();
                            }
                        }
                    } else {
                        showPermissionRequest();
                    }
                } else {
                    systemToggles = this.systemToggles;
                    if (systemToggles != null) {
                        // The screen is turned off only once the clear view is enabled. Otherwise
                        // permission is asked for instead.
                        if (systemToggles.isClearViewEnabled()) {
                            systemToggles.turnScreenOff();
                            if (backKeyListener != null) {
                                backKeyListener.onBackKey();
                            }
                        } else {
                            // When the tap came from inside the devices submenu, that submenu is
                            // detached first so the permission view is not stacked over it.
                            removeDevicesMenuIfAttached(view);
                            View currentRoot = getChildAt(0);
                            if (currentRoot instanceof RelativeLayoutAnim) {
                                currentRoot.setVisibility(View.GONE);
                                try {
                                    // Request code 1 is used only by this path.
                                    requestPermissionView.setRequestCode(1);
                                    addView(requestPermissionView);
                                } catch (Throwable ignored) {
                                }
                            }
                        }
                    }
                }
                break;
            case 11:
                systemToggles = this.systemToggles;
                if (systemToggles != null) {
                    if (systemToggles.canWriteSystemSettings()) {
                        RotationHelper rotation = this.systemToggles.rotation;
                        // Flips the stored flag: getAutoRotation() returning 1 writes 0, and any
                        // other value writes 1.
                        int newRotation = rotation.getAutoRotation() == 1 ? 0 : 1;
                        // Written straight through the rotation helper's context; this only runs
                        // after canWriteSystemSettings passed above.
                        Settings.System.putInt(rotation.context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, newRotation);

                        foundView = ((LinearLayout) view).getChildAt(0);
                        // Read back after the write so the icon and the devices submenu show the
                        // value actually stored.
                        boolean enabled = this.systemToggles.isAutoRotateEnabled();

                        if (foundView instanceof ImageViewState) {
                            ImageViewState imageView = (ImageViewState) foundView;
                            imageView.setImageViewState(enabled);
                        }

                        // From the main grid the devices submenu is synced only when action 21 is
                        // in the layout; a tap forwarded from the submenu always syncs it.
                        if (isClicked) {
                            // keep the devices submenu in sync when it is part of the menu
                            if (this.devicesMenuView != null && actionIds.indexOf(21) >= 0) {
                                this.devicesMenuView.setRotateValue(this.systemToggles.isAutoRotateEnabled());
                            }
                        } else {
                            if (this.devicesMenuView != null) {
                                this.devicesMenuView.setRotateValue(enabled);
                            }
                        }
                    } else {
                        removeDevicesMenuIfAttached(view);
                        showAccessRequest();
                    }
                }
                break;
            case 12:
                systemToggles = this.systemToggles;
                if (systemToggles != null) {
                    // Cycles silent to vibrate, vibrate to normal, normal to silent; both steps
                    // that leave or enter silent need Do Not Disturb access, otherwise code 3 is
                    // shown and the mode is unchanged.
                    int state = systemToggles.getRingerMode();

                    foundView = ((LinearLayout) view).getChildAt(0);
                    if (foundView instanceof ImageViewState) {
                        ImageViewState imageView = (ImageViewState) foundView;
                        switch (state) {
                            // Any other ringer value matches no case and leaves both the mode and
                            // the icon untouched.
                            case AudioManager.RINGER_MODE_SILENT:
                                if (this.systemToggles.isDoNotDisturbAccessGranted()) {
                                    this.systemToggles.audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                                    imageView.setImageResource(R.drawable.ic_vibration);
                                } else {
                                    showSettingsRequest();
                                }
                                break;
                            case AudioManager.RINGER_MODE_VIBRATE:
                                this.systemToggles.audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                                imageView.setImageResource(R.drawable.ic_sound_mode);
                                break;
                            case AudioManager.RINGER_MODE_NORMAL:
                                if (this.systemToggles.isDoNotDisturbAccessGranted()) {
                                    this.systemToggles.audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                                    imageView.setImageResource(R.drawable.ic_do_not_disturb);
                                } else {
                                    showSettingsRequest();
                                }
                                break;
                        }
                    }
                }
                break;
            case 13:
                systemToggles = this.systemToggles;
                // A false return from the volume step shows the settings request; the devices
                // submenu is removed first in case the tap came from it.
                if (systemToggles != null && !systemToggles.audio.increaseVolume()) {
                    removeDevicesMenuIfAttached(view);
                    showSettingsRequest();
                }
                break;
            case 14:
                systemToggles = this.systemToggles;
                if (systemToggles != null && !systemToggles.audio.decreaseVolume()) {
                    removeDevicesMenuIfAttached(view);
                    showSettingsRequest();
                }
                break;
            case 15:
                systemToggles = this.systemToggles;
                if (systemToggles != null) {
                    // Read before toggling so the icon shows the inverse, e.g. enabled true leads
                    // to setImageViewState(false).
                    boolean wasEnabled = systemToggles.isWifiEnabled();
                    WifiHelper wifi = this.systemToggles.wifi;
                    if (wifi.wifiManager.isWifiEnabled()) {
                        wifi.wifiManager.setWifiEnabled(false);
                    } else {
                        wifi.wifiManager.setWifiEnabled(true);
                    }

                    foundView = ((LinearLayout) view).getChildAt(0);
                    if (foundView instanceof ImageViewState) {
                        ((ImageViewState) foundView).setImageViewState(!wasEnabled);
                    }
                }
                break;
            case 16:
                systemToggles = this.systemToggles;
                if (systemToggles != null) {
                    // The menu is dismissed even when systemToggles is null and no settings screen
                    // opened.
                    systemToggles.openDataUsageSettings();
                }
                if (backKeyListener != null) {
                    backKeyListener.onBackKey();
                }
                break;
            case 17:
                // appShortcutsView is only non-null when action 17 was present at setup.
                if (rootView instanceof RelativeLayoutAnim) {
                    rootView.setVisibility(View.GONE);
                    try {
                        addView(appShortcutsView);
                    } catch (Throwable ignored) {
                    }
                }
                break;
            case 18:
                systemToggles = this.systemToggles;
                if (systemToggles != null) {
                    if (!systemToggles.canWriteSystemSettings()) {
                        showAccessRequest();
                    } else if (rootView instanceof RelativeLayoutAnim) {
                        rootView.setVisibility(View.GONE);
                        try {
                            addView(timeOutView);
                        } catch (Throwable ignored) {
                        }
                    }
                }
                break;
            case 19:
                boolean hasControlCenter = false;
                try {
                    // getPackageInfo throws when the package is absent; the catch leaves
                    // hasControlCenter false.
                    hasControlCenter = packageManager.getPackageInfo("com.welrizo.controlcenter", 0).packageName.equals("com.welrizo.controlcenter");
                } catch (Throwable ignored) {
                }

                try {
                    if (hasControlCenter) {
                        boolean canForce;
                        try {
                            // Installed versions below 23 get an update prompt; a failed version
                            // lookup is treated as new enough.
                            int controlVersionCode = packageManager.getPackageInfo("com.welrizo.controlcenter", 0).versionCode;
                            canForce = controlVersionCode >= 23;
                        } catch (Throwable ignored) {
                            canForce = true;
                        }

                        if (!canForce) {
                            Toast.makeText(context, R.string.update_control_center, Toast.LENGTH_LONG).show();
                            openControlCenterStore();
                        } else {
                            // Explicit component plus a custom action string, sent as a service
                            // start to the companion package.
                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName("com.welrizo.controlcenter", "com.welrizo.service.ControlCenterService"));
                            intent.setAction("ACTION_FORCE_SHOW_CONTROL");
                            context.startService(intent);
                        }
                    } else {
                        Toast.makeText(context, R.string.download_control_center, Toast.LENGTH_LONG).show();
                        openControlCenterStore();
                    }
                } catch (Throwable e) {
                    try {
                        Toast.makeText(context, R.string.update_control_center, Toast.LENGTH_LONG).show();
                        openControlCenterStore();
                    } catch (Throwable ignored) {
                    }
                }

                // Runs after every branch, so the menu is always dismissed for this action.
                if (backKeyListener != null) {
                    backKeyListener.onBackKey();
                }
                break;
            case 20:
                systemToggles = this.systemToggles;
                if (systemToggles != null) {
                    // Cycles silent to normal, vibrate to silent, normal to silent; the icon is on
                    // whenever the resulting mode is not normal, and Do Not Disturb access is
                    // needed to leave or enter silent.
                    int state = systemToggles.getRingerMode();

                    foundView = ((LinearLayout) view).getChildAt(0);
                    if (foundView instanceof ImageViewState) {
                        ImageViewState imageView = (ImageViewState) foundView;
                        switch (state) {
                            case AudioManager.RINGER_MODE_SILENT:
                                if (this.systemToggles.isDoNotDisturbAccessGranted()) {
                                    this.systemToggles.audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                                    imageView.setImageViewState(false);
                                } else {
                                    removeDevicesMenuIfAttached(view);
                                    showSettingsRequest();
                                }
                                break;
                            case AudioManager.RINGER_MODE_VIBRATE:
                                this.systemToggles.audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                                imageView.setImageViewState(true);
                                break;
                            case AudioManager.RINGER_MODE_NORMAL:
                                if (!this.systemToggles.isDoNotDisturbAccessGranted()) {
                                    removeDevicesMenuIfAttached(view);
                                    showSettingsRequest();
                                } else {
                                    this.systemToggles.audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                                    imageView.setImageViewState(true);
                                }
                                break;
                        }

                        // The submenu receives the ringer mode read back afterwards, so a denied
                        // change still shows the real mode.
                        if (isClicked) {
                            if (this.devicesMenuView != null && actionIds.indexOf(21) >= 0) {
                                this.devicesMenuView.setSoundModeValue(this.systemToggles.getRingerMode());
                            }
                        } else {
                            if (this.devicesMenuView != null) {
                                this.devicesMenuView.setSoundModeValue(this.systemToggles.getRingerMode());
                            }
                        }
                    }
                }
                break;
            case 21:
                if (rootView instanceof RelativeLayoutAnim) {
                    rootView.setVisibility(View.GONE);
                    try {
                        // devicesMenuView is only built at setup when action 21 is present and
                        // systemToggles was non-null.
                        addView(devicesMenuView);
                    } catch (Throwable ignored) {
                    }
                }
                break;
            case 22:
                if (AppFeatures.useGlobalActions) {
                    if (AppFeatures.isAccessibilityServiceEnabled(context)) {
                        if (globalActionListener != null) {
                            // The menu is dismissed before the screenshot request, which passes
                            // true so the capture is delayed.
                            suppressBackKey = true;
                            if (backKeyListener != null) {
                                backKeyListener.onBackKey();
                            }
                            globalActionListener.onScreenshotAction(true);
                        }
                    } else {
                        showPermissionRequest();
                    }
                } else {
                    systemToggles = this.systemToggles;
                    if (systemToggles != null) {
                        ScreenCaptureHelper screenCapture = systemToggles.screenCapture;
                        // The capture activity is only started on Lollipop and later; on older
                        // releases nothing is captured, yet the menu still closes and the overlay
                        // service is still started.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            try {
                                Intent intent = new Intent(screenCapture.context, CaptureScreenActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                screenCapture.context.startActivity(intent);
                            } catch (Throwable e) {
                                Toast.makeText(screenCapture.context, R.string.application_not_found, Toast.LENGTH_SHORT).show();
                            }
                        }

                        if (backKeyListener != null) {
                            backKeyListener.onBackKey();
                        }

                        Intent intent = new Intent(context, OverlayService.class);
                        // Asks OverlayService, through this extra, to destroy all of its overlay
                        // views.
                        intent.putExtra("extraDestroyAllOverlayView", true);
                        context.startService(intent);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Long press only acts on ids 13 and 14, jumping music and ring volume to their maximum or to
     * 0. Any exception from the audio calls is swallowed, so a refused change has no visible
     * effect.
     */
    public final void handleLongClickAction(View view, int actionId) {
        try {
            switch (actionId) {
                case 13:
                    if (this.systemToggles != null) {
                        AudioHelper audio = this.systemToggles.audio;
                        // Music is changed with flags 0, so only the ring change below shows the
                        // system volume panel.
                        audio.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audio.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
                        audio.audioManager.setStreamVolume(AudioManager.STREAM_RING, audio.audioManager.getStreamMaxVolume(AudioManager.STREAM_RING), AudioManager.FLAG_SHOW_UI);
                    }
                    break;
                case 14:
                    if (this.systemToggles != null) {
                        AudioHelper audio = this.systemToggles.audio;
                        audio.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                        // Lowering ring to 0 adds FLAG_VIBRATE, which the system may use to switch
                        // to vibrate instead of silent.
                        audio.audioManager.setStreamVolume(AudioManager.STREAM_RING, 0, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_VIBRATE);
                    }
                    break;
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Tries the reflective haptic call first and uses VibrateRunnable on a new thread only if that
     * did not run. Every failure is swallowed, so touch handling never stops because of feedback.
     */
    public final void vibrateOnTouch() {
        try {
            if (!feedbackEnabled) {
                return;
            }

            // Samsung haptic API first, plain vibration as fallback
            boolean hapticSuccess = false;
            try {
                // Reflection lets this compile against the stock SDK; where these methods are
                // absent getMethod throws, the catch runs and hapticSuccess stays false.
                if ((Boolean) Vibrator.class.getMethod("semIsHapticSupported").invoke(vibrator)) {
                    Class<?> magnitudeTypes = Class.forName("android.os.Vibrator$SemMagnitudeTypes");
                    Vibrator.class.getMethod("semVibrate", int.class, int.class, android.media.AudioAttributes.class, magnitudeTypes)
                            .invoke(vibrator, 50025, -1, null, Enum.valueOf((Class) magnitudeTypes, "TYPE_TOUCH"));
                    hapticSuccess = true;
                }
            } catch (Throwable ignored) {
            }

            try {
                if (!hapticSuccess) {
                    if (feedbackEnabled) {
                        // Plain vibration is started on a separate thread instead of running in
                        // this call.
                        new Thread(new VibrateRunnable(this)).start();
                    }
                }
            } catch (Throwable ignored) {
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * An ACTION_OUTSIDE event is forwarded to outsideTouchListener; every event still reaches the
     * superclass.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_OUTSIDE:
                    if (this.outsideTouchListener != null) {
                        this.outsideTouchListener.onOutsideTouch();
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Each branch rereads its value from settingsStore through the helpers below instead of
     * parsing the string argument.
     */
    @Override
    public void onSettingChanged(String key, String value) {
        if (key != null) {
            switch (key) {
                case "blur_screen_behind":
                    // Turning blur on stores alpha 123 under popup_alpha_position and sets the
                    // same alpha on popupColor; the background drawable takes it on the next
                    // applyBackground, which onAttachedToWindow calls.
                    if (getBooleanPref(key)) {
                        int finalAlpha = 123;
                        try {
                            SharedPreferences.Editor editor = settingsStore.edit();
                            editor.putInt("popup_alpha_position", finalAlpha);
                            editor.apply();
                        } catch (Throwable ignored) {
                        }
                        // setAlphaComponent replaces only the top byte, so 123 becomes alpha 0x7B
                        // and the RGB part stays.
                        popupColor = ColorUtils.setAlphaComponent(popupColor, finalAlpha);
                    }
                    break;
                case "feedback":
                    this.feedbackEnabled = getBooleanPref("feedback");
                    break;
                case "popup_color":
                    // Recolors immediately by painting the existing background drawable.
                    popupColor = getColorOfPopup();
                    applyColorToBackground(popupColor, getBackground());
                    break;
                case "layout_type":
                case "action_choose":
                    // Both keys change which cells or actions exist, so the grid is rebuilt
                    // through the one-second debounce.
                    scheduleRefresh();
                    break;
            }
        }
    }

    /**
     * Static accessor that returns the vibrator held by the given view.
     */
    public static Vibrator getVibrator(PopupMenuView popupMenuView) {
        return popupMenuView.vibrator;
    }

    /**
     * Returns the stored popup_color, or the same fallback constant when the store is null or the
     * read throws.
     */
    private int getColorOfPopup() {
        try {
            if (settingsStore != null) {
                return settingsStore.getInt("popup_color", 0xE6020100);
            }
        } catch (Throwable ignored) {
        }

        return 0xE6020100;
    }

    @Override
    public void onApplicationStarted() {
    }

    /**
     * id is the layout id of the submenu that asked to go back. The grid is made visible again
     * first; if child 0 is not the grid, nothing is removed.
     */
    @Override
    public void onPreviousPress(int id) {
        View view = this.getChildAt(0);
        if (view instanceof RelativeLayoutAnim) {
            view.setVisibility(View.VISIBLE);
        } else {
            return;
        }

        RelativeLayout layout;
        try {
            switch (id) {
                case R.id.favorite_layout:
                    layout = appShortcutsView;
                    removeView(layout);
                    break;
                case R.id.brightness_layout:
                    layout = brightnessController;
                    removeView(layout);
                    break;
                case R.id.request_permission_layout:
                    layout = requestPermissionView;
                    removeView(layout);
                    break;
                case R.id.time_out_layout:
                    layout = timeOutView;
                    removeView(layout);
                    break;
                case R.id.devices_layout:
                    layout = devicesMenuView;
                    removeView(layout);
                    // The devices submenu can change ringer mode and rotation, so the matching
                    // grid icons are refreshed as it closes.
                    updateSoundModeIcon();
                    updateRotationIcon();
                    break;
                default:
                    break;
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * mutate() gives this view its own drawable state, so painting does not alter other users of
     * the same resource. Any other drawable type is left unchanged.
     */
    public final void applyColorToBackground(int color, Drawable background) {
        if (background instanceof ShapeDrawable) {
            ((ShapeDrawable) background.mutate()).getPaint().setColor(color);
        } else if (background instanceof GradientDrawable) {
            ((GradientDrawable) background.mutate()).setColor(color);
        } else if (background instanceof ColorDrawable) {
            ((ColorDrawable) background.mutate()).setColor(color);
        }
    }

    /**
     * Detaches devicesMenuView only when the given view's parent is the devices layout, meaning
     * the action was triggered from inside that submenu.
     */
    public final void removeDevicesMenuIfAttached(View view) {
        if (view != null) {
            ViewParent viewParent = view.getParent();
            if (viewParent != null && viewParent instanceof RelativeLayout) {
                RelativeLayout layout = (RelativeLayout) viewParent;
                if (layout.getId() == R.id.devices_layout) {
                    removeView(devicesMenuView);
                }
            }
        }
    }

    /**
     * Long presses forwarded from the devices submenu run the same handler as long presses on grid
     * cells.
     */
    @Override
    public void onActionLongClick(View view, int actionId) {
        handleLongClickAction(view, actionId);
    }

    /**
     * Sets a cell's icon to match the current system state. Ids 5, 9, 11, 15 and 20 use the on/off
     * state; id 12 swaps the drawable for each ringer mode; other ids leave the icon untouched.
     */
    public final void updateToggleIcon(ImageViewState imageView, int actionId) {
        boolean enabled;
        switch (actionId) {
            case 5:
                enabled = this.systemToggles.isFlashlightOn();
                imageView.setImageViewState(enabled);
                break;
            case 9:
                enabled = this.systemToggles.isMobileDataEnabled();
                imageView.setImageViewState(enabled);
                break;
            case 11:
                enabled = this.systemToggles.isAutoRotateEnabled();
                imageView.setImageViewState(enabled);
                break;
            case 12:
                if (systemToggles != null) {
                    int state = systemToggles.getRingerMode();
                    switch (state) {
                        case AudioManager.RINGER_MODE_NORMAL:
                            imageView.setImageResource(R.drawable.ic_sound_mode);
                            break;
                        case AudioManager.RINGER_MODE_SILENT:
                            imageView.setImageResource(R.drawable.ic_do_not_disturb);
                            break;
                        case AudioManager.RINGER_MODE_VIBRATE:
                            imageView.setImageResource(R.drawable.ic_vibration);
                            break;
                    }
                }
                break;
            case 15:
                enabled = this.systemToggles.isWifiEnabled();
                imageView.setImageViewState(enabled);
                break;
            case 20:
                if (systemToggles != null) {
                    imageView.setImageViewState(systemToggles.getRingerMode() != AudioManager.RINGER_MODE_NORMAL);
                }
                break;
        }
    }

    /**
     * For each LinearLayout cell it hooks both click listeners, resolves the action id from the
     * tag, builds any submenu that action needs, then fills icon and label. Example: tag "2" with
     * the default table gives id 17, so AppShortcutsView is created and cell 2 gets its icon and
     * name.
     */
    public final void setupMenuItems(RelativeLayoutAnim menu) {
        if (menu != null) {
            try {
                menu.setEnableAnimation(true);
                int childCount = menu.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View menuItem = menu.getChildAt(i);
                    if (menuItem instanceof LinearLayout) {
                        menuItem.setOnClickListener(this);
                        menuItem.setOnLongClickListener(this);
                        int menuItemChildCount = ((LinearLayout) menuItem).getChildCount();
                        int pos = 0;
                        // A missing tag means position 0; a tag that is not a number throws, and
                        // the outer catch abandons all remaining cells.
                        if (menuItem.getTag() != null) {
                            String value = menuItem.getTag().toString();
                            pos = Integer.parseInt(value);
                        }
                        int actionId = 0;
                        if (actionIds != null) {
                            actionId = actionIds.get(pos);
                        }
                        // Submenus are created anew on each inflate, replacing any instance from
                        // an earlier layout.
                        if (actionId == 17) {
                            appShortcutsView = new AppShortcutsView(context);
                            appShortcutsView.setOnPreviousPressListener(this);
                            appShortcutsView.setApplicationStartedListener(this);
                        }

                        if (actionId == 18) {
                            timeOutView = new TimeOutView(context);
                            timeOutView.setOnPreviousPressListener(this);
                        }

                        if (actionId == 6) {
                            brightnessController = new BrightnessController(context);
                            brightnessController.setOnPreviousPressListener(this);
                        }

                        // The devices submenu is seeded with the current ringer mode and rotation
                        // so its controls start out correct.
                        if (actionId == 21 && systemToggles != null) {
                            devicesMenuView = new DevicesMenuView(context);
                            devicesMenuView.setSoundModeValue(systemToggles.getRingerMode());
                            devicesMenuView.setRotateValue(systemToggles.isAutoRotateEnabled());
                            devicesMenuView.setOnActionClickListener(this);
                            devicesMenuView.setOnPreviousPressListener(this);
                        }

                        for (int j = 0; j < menuItemChildCount; j++) {
                            View menuItemChild = ((LinearLayout) menuItem).getChildAt(j);
                            if (menuItemChild instanceof ImageViewState) {
                                // Id 0 hides the icon; its label is not touched here and keeps the
                                // visibility set by the layout.
                                if (actionId != 0) {
                                    ((ImageViewState) menuItemChild).setImageResource(AppFeatures.actionIcons.get(actionId));
                                    updateToggleIcon((ImageViewState) menuItemChild, actionId);
                                } else {
                                    menuItemChild.setVisibility(View.GONE);
                                }
                            }

                            menuItemChild = ((LinearLayout) menuItem).getChildAt(j);
                            if (menuItemChild instanceof TextView) {
                                if (actionId != 0) {
                                    ((TextView) menuItemChild).setText(AppFeatures.actionNames.get(actionId));
                                    menuItemChild.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Returns false when the store is null, the key is missing or the read throws.
     */
    public final boolean getBooleanPref(String key) {
        try {
            if (settingsStore != null) {
                return settingsStore.getBoolean(key, false);
            }
        } catch (Throwable ignored) {
        }

        return false;
    }

    @Override
    public void onTimeOutChosen() {
        if (backKeyListener != null) {
            backKeyListener.onBackKey();
        }
    }

    /**
     * Reads action_choose as one string split on a fixed separator and parses the first layoutId
     * pieces into slots 0..layoutId-1. An empty or missing value, too few pieces or a piece that
     * is not a number all end in loadActionPrefs, which then overwrites those slots from per-slot
     * keys. Example: layoutId 3 with pieces 8, 2 and 17 sets slots 0, 1 and 2.
     */
    public final void loadActionChoices(int layoutId) {
        try {
            String actionChoosePref = settingsStore.getString("action_choose", null);
            String[] choices = TextUtils.split(actionChoosePref, "\u201a\u2017\u201a");
            if (choices == null || choices.length == 0) {
                loadActionPrefs(layoutId);
            } else {
                for (int i = 0; i < layoutId; i++) {
                    actionIds.set(i, Integer.parseInt(choices[i]));
                }
            }
        } catch (Throwable e) {
            loadActionPrefs(layoutId);
        }
    }

    /**
     * Taps forwarded from the devices submenu pass isClicked false, so that submenu is always
     * synced for ids 11 and 20.
     */
    @Override
    public void onActionClick(View view, int actionId) {
        handleAction(view, actionId, false);
    }

    @Override
    public void onDismissRequested() {
        if (backKeyListener != null) {
            backKeyListener.onBackKey();
        }
    }

    /**
     * Loads action_0 up to action_(layoutId-1); a missing key gives 0, an empty cell. The first
     * exception, such as a value stored with another type or an index past slot 8, stops the loop
     * and leaves later slots as they were.
     */
    public final void loadActionPrefs(int layoutId) {
        for (int i = 0; i < layoutId; i++) {
            try {
                int actionId = settingsStore.getInt("action_" + i, 0);
                actionIds.set(i, actionId);
            } catch (Throwable e) {
                break;
            }
        }
    }

    /**
     * While suppressBackKey is raised, the next key event of any code only clears the flag and
     * goes to the superclass; otherwise back dismisses the menu and is consumed.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (suppressBackKey) {
            suppressBackKey = false;
        } else {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    if (this.backKeyListener != null) {
                        this.backKeyListener.onBackKey();
                    }
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Tries the store app scheme first; if no activity handles it, opens the web page; if that
     * fails too, a toast is shown.
     */
    public final void openControlCenterStore() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.welrizo.controlcenter"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.welrizo.controlcenter"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Throwable e) {
                Toast.makeText(context, R.string.application_not_found, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Like showSettingsRequest and showAccessRequest, this shows the permission view over the
     * hidden grid and differs only in request code (0 here); nothing happens when child 0 is not
     * the grid.
     */
    public final void showPermissionRequest() {
        View view = this.getChildAt(0);
        if (view instanceof RelativeLayoutAnim) {
            view.setVisibility(View.GONE);
        } else {
            return;
        }

        try {
            requestPermissionView.setRequestCode(0);
            addView(requestPermissionView);
        } catch (Throwable ignored) {
        }
    }

    public final void showSettingsRequest() {
        View view = this.getChildAt(0);
        if (view instanceof RelativeLayoutAnim) {
            view.setVisibility(View.GONE);
        } else {
            return;
        }

        try {
            requestPermissionView.setRequestCode(3);
            addView(requestPermissionView);
        } catch (Throwable ignored) {
        }
    }

    public SystemToggles getController() {
        return systemToggles;
    }

    /**
     * Request code 2 is used by the paths that need write-settings access: brightness, screen
     * time-out and rotation.
     */
    public final void showAccessRequest() {
        View view = this.getChildAt(0);
        if (view instanceof RelativeLayoutAnim) {
            view.setVisibility(View.GONE);
        } else {
            return;
        }

        try {
            requestPermissionView.setRequestCode(2);
            addView(requestPermissionView);
        } catch (Throwable ignored) {
        }
    }

    /**
     * The layout number doubles as the cell count, so layout_type 6 loads actions for slots 0..5
     * and slots 6..8 keep their prior values. A stored 0 loads nothing and then falls back to
     * defaultLayoutType. removeAllViews also drops any submenu on top. Any exception leaves the
     * view as far as it was built.
     */
    public void inflateLayout() {
        try {
            if (settingsStore != null) {
                layoutType = settingsStore.getInt("layout_type", 0);
                loadActionChoices(layoutType);
            }

            if (layoutType == 0) {
                layoutType = defaultLayoutType;
            }

            this.removeAllViews();
            RelativeLayoutAnim root;
            switch (layoutType) {
                case 1:
                    this.layoutInflater.inflate(R.layout.popup_menu_1, this);
                    root = (RelativeLayoutAnim) findViewById(R.id.menu1);
                    setupMenuItems(root);
                    break;
                case 2:
                    this.layoutInflater.inflate(R.layout.popup_menu_2, this);
                    root = (RelativeLayoutAnim) findViewById(R.id.menu2);
                    setupMenuItems(root);
                    break;
                case 3:
                    this.layoutInflater.inflate(R.layout.popup_menu_3, this);
                    root = (RelativeLayoutAnim) findViewById(R.id.menu3);
                    setupMenuItems(root);
                    break;
                case 4:
                    this.layoutInflater.inflate(R.layout.popup_menu_4, this);
                    root = (RelativeLayoutAnim) findViewById(R.id.menu4);
                    setupMenuItems(root);
                    break;
                case 5:
                    this.layoutInflater.inflate(R.layout.popup_menu_5, this);
                    root = (RelativeLayoutAnim) findViewById(R.id.menu5);
                    setupMenuItems(root);
                    break;
                case 6:
                    this.layoutInflater.inflate(R.layout.popup_menu_6, this);
                    root = (RelativeLayoutAnim) findViewById(R.id.menu6);
                    setupMenuItems(root);
                    break;
                case 7:
                    this.layoutInflater.inflate(R.layout.popup_menu_7, this);
                    root = (RelativeLayoutAnim) findViewById(R.id.menu7);
                    setupMenuItems(root);
                    break;
                case 8:
                    this.layoutInflater.inflate(R.layout.popup_menu_8, this);
                    root = (RelativeLayoutAnim) findViewById(R.id.menu8);
                    setupMenuItems(root);
                    break;
                case 9:
                    this.layoutInflater.inflate(R.layout.popup_menu_9, this);
                    root = (RelativeLayoutAnim) findViewById(R.id.menu9);
                    setupMenuItems(root);
                    break;
            }

            // Re-read here because each inflate may follow a change the feedback branch did not
            // see.
            feedbackEnabled = getBooleanPref("feedback");

        } catch (Throwable ignored) {
        }
    }

    /**
     * Cancels any pending refresh before posting, so bursts collapse: changes 300 ms apart cause a
     * single run 1000 ms after the last one. Without a handler, or on failure, it rebuilds at
     * once.
     */
    public final void scheduleRefresh() {
        try {
            if (handler != null && refreshRunnable != null) {
                handler.removeCallbacks(refreshRunnable);
                handler.postDelayed(refreshRunnable, 1000L);
            } else {
                inflateLayout();
            }
        } catch (Throwable e) {
            inflateLayout();
        }
    }

    /**
     * Resets to the base resource before tinting, since onDetachedFromWindow clears the background
     * to null.
     */
    public void applyBackground() {
        setBackgroundResource(R.drawable.popup_view_background);
        applyColorToBackground(popupColor, getBackground());
    }

    /**
     * Finds the cell by a tag equal to its position; indexOf gives only the first cell with id 20.
     * With the default table no cell has 20, so nothing changes.
     */
    public final void updateSoundModeIcon() {
        if (systemToggles != null) {
            if (actionIds != null) {
                int pos = actionIds.indexOf(20);
                if (pos >= 0) {
                    View menuItem = findViewWithTag("" + pos);
                    if (menuItem instanceof LinearLayout) {
                        View menuItemChild = ((LinearLayout) menuItem).getChildAt(0);
                        if (menuItemChild instanceof ImageViewState) {
                            ((ImageViewState) menuItemChild).setImageViewState(systemToggles.getRingerMode() != AudioManager.RINGER_MODE_NORMAL);
                        }
                    }
                }
            }
        }
    }

    public final void updateRotationIcon() {
        if (systemToggles != null) {
            if (actionIds != null) {
                int pos = actionIds.indexOf(11);
                if (pos >= 0) {
                    View menuItem = findViewWithTag("" + pos);
                    if (menuItem instanceof LinearLayout) {
                        View menuItemChild = ((LinearLayout) menuItem).getChildAt(0);
                        if (menuItemChild instanceof ImageViewState) {
                            ((ImageViewState) menuItemChild).setImageViewState(systemToggles.isAutoRotateEnabled());
                        }
                    }
                }
            }
        }
    }

    /**
     * Restores the background removed at detach and resyncs ringer and rotation icons, which may
     * have changed while the menu was hidden.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyBackground();
        updateSoundModeIcon();
        updateRotationIcon();
    }

    /**
     * Resolves the tapped cell's action just as setupMenuItems does; feedback vibration runs for
     * every click, including views that are not cells.
     */
    @Override
    public void onClick(View view) {
        if (view instanceof LinearLayout) {
            int pos = 0;
            if (view.getTag() != null) {
                String value = view.getTag().toString();
                pos = Integer.parseInt(value);
            }
            int actionId = 0;
            if (actionIds != null) {
                actionId = actionIds.get(pos);
            }

            handleAction(view, actionId, true);
        }
        vibrateOnTouch();
    }

    /**
     * Clears the background, shows the grid again and removes every submenu so the next attach
     * starts from the plain grid. Each removal has its own try so one failure cannot skip the
     * rest; if child 0 is not the grid it returns before removing any.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            setBackground(null);

            View rootView = getChildAt(0);
            if (rootView instanceof RelativeLayoutAnim) {
                rootView.setVisibility(View.VISIBLE);
            } else {
                return;
            }

            try {
                removeView(devicesMenuView);
            } catch (Throwable ignored) {
            }

            try {
                removeView(brightnessController);
            } catch (Throwable ignored) {
            }

            try {
                removeView(appShortcutsView);
            } catch (Throwable ignored) {
            }

            try {
                removeView(timeOutView);
            } catch (Throwable ignored) {
            }

            try {
                removeView(requestPermissionView);
            } catch (Throwable ignored) {
            }
        } catch (Throwable ignored) {
        }
    }

    public interface BackKeyListener {
        /**
         * Only one listener is held; setOnBackKeyPressListener replaces it.
         */
        void onBackKey();
    }

    /**
     * Returning false leaves the long press unconsumed, so the framework may still deliver a click
     * when the finger lifts.
     */
    @Override
    public boolean onLongClick(View view) {
        try {
            if (view instanceof LinearLayout) {
                int pos = 0;
                if (view.getTag() != null) {
                    String value = view.getTag().toString();
                    pos = Integer.parseInt(value);
                }
                int actionId = 0;
                if (actionIds != null) {
                    actionId = actionIds.get(pos);
                }

                handleLongClickAction(view, actionId);
            }
            vibrateOnTouch();
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Replaces any earlier listener; null turns back handling into a no-op.
     */
    public void setOnBackKeyPressListener(BackKeyListener listener) {
        backKeyListener = listener;
    }

    /**
     * With no listener, actions that need it fall back to other paths or the permission view.
     */
    public void setOnGlobalActionPressListener(GlobalActionListener listener) {
        globalActionListener = listener;
    }

    /**
     * Only one outside-touch listener is held; a later call replaces it.
     */
    public void setOnOutSideTouchListener(OutsideTouchListener listener) {
        outsideTouchListener = listener;
    }

    /**
     * Case 22 passes true to onScreenshotAction, so the screenshot waits for the menu to close.
     */
    public interface GlobalActionListener {
        /**
         * delayed is true from case 22, which dismisses the menu first.
         */
        void onScreenshotAction(boolean delayed);

        /**
         * Called only when the accessibility service is enabled; dispatchKeyEvent then ignores the
         * following key event.
         */
        void onHomeAction();

        /**
         * Used only when AppFeatures.useGlobalActions is set and the accessibility service is
         * enabled.
         */
        void onLockAction();

        /**
         * Called without any accessibility check, unlike home, back, lock and screenshot.
         */
        void onRecentsAction();

        void onNotificationsAction();

        /**
         * Called for action 3 after suppressBackKey is raised, so the resulting key event is not
         * treated as a dismiss.
         */
        void onBackPressed();
    }

    public interface OutsideTouchListener {
        /**
         * Called from onTouchEvent for ACTION_OUTSIDE events.
         */
        void onOutsideTouch();
    }

}
