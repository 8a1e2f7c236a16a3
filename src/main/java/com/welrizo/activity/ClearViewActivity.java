/*
 * Shows a full-screen, dimmed clock that can appear over the lock screen, and lowers the system
 * brightness and screen-off timeout while it is in the foreground. onCreate hides the system bars,
 * sets the window's dim and brightness, attaches a touch listener to the clock view and queues
 * message 2 on a handler after screenTimeoutMs. onResume saves the current brightness mode,
 * brightness and timeout into fields and writes dim values; onPause and onLowMemory write the
 * saved values back. When paused with the keyguard unlocked, the pending message is dropped, the
 * handler is cleared and the activity finishes.
 */
package com.welrizo.activity;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.welrizo.assistivetouch.R;

import unnamed.BaseActivity;
import unnamed.ClearViewHandlerCallback;
import unnamed.ClockTouchListener;

public class ClearViewActivity extends BaseActivity {

    public static String logTag = "ClearViewActivity";

    // Settings
    public int screenTimeoutMs = 3000;

    // Data members: saved screen settings
    public int savedScreenTimeout = 30 * 1000;
    /**
     * Fallbacks kept when a Settings read throws. restoreScreenSettings then writes these
     * defaults, for example a 30000 ms timeout and brightness 68 in manual mode.
     */
    public int savedBrightnessMode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
    public int savedBrightness = 68;

    // Runtime data members
    public Handler handler = new Handler(new ClearViewHandlerCallback(this));
    public RelativeLayout clockView;

    public float touchX;
    public float touchY;
    /**
     * Half the screen width, set in onCreate; a display 1080 px wide gives 540.
     */
    public int centerX = 0;
    public int clockOffset = 0;
    public int screenWidth;

    public PowerManager powerManager;
    public KeyguardManager keyguardManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set the activity's transition animation
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

        // hide all systemUI elements
        int uiOptions;
        // IMMERSIVE_STICKY exists only from API 19, so older releases get the same flags without
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        } else {
            uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

        getWindow().getDecorView().setSystemUiVisibility(uiOptions);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 1.0f; // Dim level. 0.0 - no dim, 1.0 - completely opaque
        // Overrides brightness for this window only, at 10% of full.
        lp.screenBrightness = 0.1f;
        // The assignment replaces the window's existing flags rather than adding to them.
        // TURN_SCREEN_ON and SHOW_WHEN_LOCKED let the clock appear over a locked keyguard.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        getWindow().setAttributes(lp);

        // Pick the layout by SDK level
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            this.setContentView(R.layout.clear_view);
        } else {
            this.setContentView(R.layout.clear_view_v14);
        }

        // Get services
        this.powerManager = (PowerManager)this.getSystemService(Context.POWER_SERVICE);
        this.keyguardManager = (KeyguardManager)this.getSystemService(Context.KEYGUARD_SERVICE);

        // Get the screen width
        Point size = new Point();
        this.getWindowManager().getDefaultDisplay().getSize(size);
        this.screenWidth = size.x;

        // get the clock view
        this.clockView = (RelativeLayout) this.findViewById(R.id.clockView);

        // get the centerX position.
        this.centerX = screenWidth / 2;
        this.clockView.setOnTouchListener(new ClockTouchListener(this));

        // schedule message 2 once the screen timeout runs out
        Handler handler = this.handler;
        if (handler != null) {
            // Queues a single message 2, 3000 ms after creation; onPause removes it if it has not
            // yet been delivered.
            handler.sendEmptyMessageDelayed(2, this.screenTimeoutMs);
        }
    }

    /**
     * Saves the screen settings and sets the
     * new screen settings for the clock view
     */
    public final void saveAndDimScreen() {
        // set brightness to its dim state
        try {
            // The brightness mode is read first, so if that read throws, the brightness is neither
            // saved nor set to 10 and the defaults remain. The mode is only saved here, never
            // changed.
            this.savedBrightnessMode = Settings.System.getInt(this.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
            this.savedBrightness = Settings.System.getInt(this.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
            Settings.System.putInt(this.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, 10);
        } catch (Throwable t) {
        }

        try {
            // The timeout sits in its own try, so a brightness failure does not stop it. For
            // example, a system timeout of 60000 ms is saved and replaced by 3000.
            this.savedScreenTimeout = Settings.System.getInt(this.getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT);
            Settings.System.putInt(this.getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT, this.screenTimeoutMs);
        } catch (Throwable t) {
        }
    }

    /**
     * Reset the settings to previous state
     */
    public final void restoreScreenSettings() {

        try {
            // set brightness back to previously saved settings
            Settings.System.putInt(
                    this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, this.savedBrightnessMode);
            Settings.System.putInt(
                    getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, this.savedBrightness);
        } catch (Throwable t) {
        }

        try {
            // set timeout back to previous value
            Settings.System.putInt(this.getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT, this.savedScreenTimeout);
        } catch (Throwable t) {
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        // dim the screen
        try {
            // Runs on every resume, after onPause has written the earlier values back, so the
            // saved fields hold the user's own settings rather than the dimmed ones.
            this.saveAndDimScreen();
        } catch (Throwable t) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // set back the previously saved screen settings
        this.restoreScreenSettings();

        // close the activity once the keyguard is no longer locked
        if (!this.keyguardManager.isKeyguardLocked()) {

            //finish the clock
            Handler handler = this.handler;
            // An unlocked keyguard ends the clock. The queued message 2 is removed and the field
            // is nulled, so callers of getHandler can get null and must check for it. While the
            // keyguard stays locked, the activity remains with the user's settings restored until
            // the next resume dims again.
            if (handler != null) {
                handler.removeMessages(2);
                this.handler = null;
            }
            this.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Writes the saved values back under memory pressure without finishing; the dim values
        // return only when onResume runs again.
        this.restoreScreenSettings();
    }

    /**
     * Returns true if the screen is on
     */
    public final boolean isScreenOn() {
        // isInteractive exists only from API 20, so API 19 and older use isScreenOn.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            return this.powerManager.isScreenOn();
        } else {
            return this.powerManager.isInteractive();
        }
    }

    /**
     * Doubles the clock's scale over 500 ms and fades it to transparent in 300 ms, so it vanishes
     * before it finishes growing.
     */
    public static void zoomOutClock(ClearViewActivity clearViewActivity) {
        clearViewActivity.clockView.animate().scaleX(2).setDuration(500).start();
        clearViewActivity.clockView.animate().scaleY(2).setDuration(500).start();
        clearViewActivity.clockView.animate().alpha(0.0f).setDuration(300).start();
    }

    /**
     * Reverses zoomOutClock: scale returns to 1 over 500 ms and opacity to full in 250 ms.
     */
    public static void zoomInClock(ClearViewActivity clearViewActivity) {
        clearViewActivity.clockView.animate().scaleX(1).setDuration(500).start();
        clearViewActivity.clockView.animate().scaleY(1).setDuration(500).start();
        clearViewActivity.clockView.animate().alpha(1.0f).setDuration(250).start();
    }

    /**
     * The setters return the value they store, so a caller can assign and use it in one
     * expression.
     */
    public static float setTouchX(ClearViewActivity activity, float x) {
        activity.touchX = x;
        return x;
    }

    public static int setClockOffset(ClearViewActivity activity, int offset) {
        activity.clockOffset = offset;
        return offset;
    }

    public static Handler setHandler(ClearViewActivity activity, Handler handler) {
        activity.handler = handler;
        return handler;
    }

    public static boolean checkScreenOn(ClearViewActivity activity) {
        return activity.isScreenOn();
    }

    public static float setTouchY(ClearViewActivity activity, float y) {
        activity.touchY = y;
        return y;
    }

    public static Handler getHandler(ClearViewActivity activity) {
        return activity.handler;
    }

    public static float getTouchX(ClearViewActivity activity) {
        return activity.touchX;
    }

    public static float getTouchY(ClearViewActivity activity) {
        return activity.touchY;
    }

    public static int getScreenTimeoutMs(ClearViewActivity activity) {
        return activity.screenTimeoutMs;
    }

    public static int getClockOffset(ClearViewActivity activity) {
        return activity.clockOffset;
    }

    public static int getCenterX(ClearViewActivity activity) {
        return activity.centerX;
    }
}
