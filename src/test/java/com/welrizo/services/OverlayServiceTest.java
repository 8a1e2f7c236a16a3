/*
 * Robolectric tests of OverlayService running as an accessibility service: its floating button
 * window, gestures mapped to global actions, the popup menu, the foreground notification's stop
 * action and clean-up on destroy. setUp clears a process-wide settings store, lists the service as
 * enabled in the secure accessibility setting, and seeds the button's position, size and colour.
 * start() then creates, binds and connects the service, in that order. Windows are read from the
 * shadow window manager and global actions from the service's shadow. Time only moves when idle()
 * advances the main looper, so gesture timeouts are crossed by explicit idles.
 */
package com.welrizo.services;

import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_BACK;
import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_HOME;
import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN;
import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS;
import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_RECENTS;
import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_TAKE_SCREENSHOT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.welrizo.activity.AccessibilityPermissionActivity;
import com.welrizo.activity.RatingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import unnamed.FloatingButton;
import unnamed.SettingsStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class OverlayServiceTest {
    private Application app;
    private SharedPreferences prefs;
    private ServiceController<OverlayService> controller;
    private OverlayService service;

    @Before
    public void setUp() throws Exception {
        // The store is process-wide: drop the one bound to an earlier test's application.
        Field instance = SettingsStoreProvider.class.getDeclaredField("instance");
        // Setting the static field to null makes the next use build a store bound to this test's
        // application.
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        setAccessibility(true);
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // apply() is enough because the service reads the same in-memory preferences.
        prefs.edit().putInt("xFloatingPos", 40).putInt("yFloatingPos", 120).putInt("floating_size_choice", 50)
                .putInt("floating_color_choice", 0xFF00FF00).apply();
    }

    private void setAccessibility(boolean on) {
        // Enabling writes this service's flattened component name as the only enabled service, and
        // disabling writes an empty list.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                on ? new ComponentName(app, OverlayService.class).flattenToString() : "");
    }

    /** Created and bound as the system binds an accessibility service, then connected. */
    private void start() {
        // onServiceConnected is called by hand after bind, in the order the system uses for an
        // accessibility service.
        controller = Robolectric.buildService(OverlayService.class).create().bind();
        service = controller.get();
        service.onServiceConnected();
    }

    private List<View> windows() {
        // The shadow of the service's own window manager lists every view currently added, so
        // contains() tells whether a window is showing.
        return ((ShadowWindowManagerImpl) Shadow.extract(service.windowManager)).getViews();
    }

    private List<Integer> globalActions() {
        return shadowOf(service).getGlobalActionsPerformed();
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Events go straight to the button view. (60, 140) is the seeded window position (40, 120)
        // plus 20 on each axis.
        service.floatingButton.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private void tap() {
        touch(MotionEvent.ACTION_DOWN, 60, 140);
        touch(MotionEvent.ACTION_UP, 60, 140);
        // 100 ms runs the tap's posted work but stays inside the double-tap timeout, so two tap()
        // calls in a row make a double tap.
        idle(100);
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void buttonShowsAtItsSavedPlaceMovesByDragAndResizes() {
        start();
        FloatingButton button = service.floatingButton;
        assertTrue(windows().contains(button));
        assertEquals(40, button.layoutParams.x);
        assertEquals(120, button.layoutParams.y);
        // The size preference is in dp and is converted with the service's own dpToPx.
        assertEquals(service.dpToPx(50), button.layoutParams.width);
        assertEquals(0xFF00FF00, button.paint.getColor());

        touch(MotionEvent.ACTION_DOWN, 60, 140);
        // The move is (30, 50) from the down, so the window and the saved position become (70,
        // 170) after the up.
        touch(MotionEvent.ACTION_MOVE, 90, 190);
        touch(MotionEvent.ACTION_UP, 90, 190);
        // One second passes any tap timeout, so a drag wrongly taken as a tap would show up as a
        // global action.
        idle(1000);
        assertEquals(70, prefs.getInt("xFloatingPos", 0));
        assertEquals(170, prefs.getInt("yFloatingPos", 0));
        assertTrue("a drag is no tap", globalActions().isEmpty());

        prefs.edit().putInt("floating_size_choice", 80).putInt("floating_color_choice", 0xFFFF0000).apply();
        // The change-size-colour extra makes the service reread size and colour into the same
        // button object.
        controller.withIntent(new Intent(app, OverlayService.class).putExtra("extraChangeFloatingSizeColor", true)).startCommand(0, 2);
        assertEquals(service.dpToPx(80), button.layoutParams.width);
        assertEquals(0xFFFF0000, button.paint.getColor());

        // Settings apply live.
        prefs.edit().putBoolean("popup_fixed_position", true).apply();
        // The service listens for preference changes and updates its fields live, without a start
        // command.
        assertTrue(service.popupFixedPosition);
        // From API 26 both windows keep the application overlay type either way.
        prefs.edit().putBoolean("show_on_everything", true).apply();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, service.floatingLayoutParams.type);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, service.menuLayoutParams.type);
    }

    @Test
    public void gesturesRunTheirChosenActionsAndExitsBringTheRatingScreen() {
        // The gesture codes are single tap 1, double tap 3 and long press 2. They are expected to
        // give BACK, RECENTS and HOME, in that order.
        prefs.edit().putString("single_tap", "1").putString("double_tap", "3").putString("long_press", "2").apply();
        start();
        tap();
        // Waiting past the double-tap timeout lets the first tap fire on its own. The next two
        // taps, 100 ms apart, then form a double tap.
        idle(ViewConfiguration.getDoubleTapTimeout() + 100);
        tap();
        tap();
        idle(500);
        touch(MotionEvent.ACTION_DOWN, 60, 140);
        // Holding for twice the long-press timeout triggers the long press, and the later up adds
        // no tap.
        idle(ViewConfiguration.getLongPressTimeout() * 2L);
        touch(MotionEvent.ACTION_UP, 60, 140);
        idle(500);
        assertEquals(Arrays.asList(GLOBAL_ACTION_BACK, GLOBAL_ACTION_RECENTS, GLOBAL_ACTION_HOME), globalActions());
        // While the service is enabled, no gesture starts an activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Without the accessibility permission the back action opens the permission screen.
        setAccessibility(false);
        // With the service gone from the setting, the single tap starts the permission activity
        // from the application context instead of running a global action.
        tap();
        idle(500);
        assertEquals(AccessibilityPermissionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The fourth exit opens the rating screen.
        service.handleExit();
        assertEquals(RatingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void popupOpensAroundTheButtonAndClosesOnBackAndAfterItsActions() {
        // Code "4" on single tap opens the popup. show_popup_menu_immediately skips the wait for a
        // possible second tap.
        prefs.edit().putString("single_tap", "4").putBoolean("show_popup_menu_immediately", true).apply();
        start();
        tap();
        assertTrue("opens without waiting for a second tap", windows().contains(service.popupMenuView));
        // The button's window is removed while the menu is up.
        assertFalse(windows().contains(service.floatingButton));
        // The menu is centred vertically on the button: y = 120 - menuSize / 2 + floatingSize / 2.
        assertEquals(120 - service.menuSize / 2 + service.floatingSize / 2, service.menuLayoutParams.y);

        // The back key is dispatched to the menu view, which closes the menu and brings the button
        // back.
        service.popupMenuView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(windows().contains(service.popupMenuView));
        assertTrue(windows().contains(service.floatingButton));

        // Each pair is a popup action id and the global action it must perform. These codes differ
        // from the gesture codes tested above.
        int[][] actions = {{1, GLOBAL_ACTION_RECENTS}, {3, GLOBAL_ACTION_BACK}, {8, GLOBAL_ACTION_HOME},
                {10, GLOBAL_ACTION_LOCK_SCREEN}, {2, GLOBAL_ACTION_NOTIFICATIONS}};
        for (int[] action : actions) {
            tap();
            // handleAction is called directly with a null view, after tap() has opened the menu
            // again.
            service.popupMenuView.handleAction(null, action[0], true);
            List<Integer> performed = globalActions();
            assertEquals(action[1], (int) performed.get(performed.size() - 1));
            // Every action except 2 closes the menu.
            assertEquals(action[0] != 2, !windows().contains(service.popupMenuView));
        }
        // The notifications action leaves the menu open; the screen going off closes it.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The broadcast reaches the service's receiver once the looper runs.
        idle(100);
        assertFalse(windows().contains(service.popupMenuView));

        // The screenshot waits until the menu has gone.
        tap();
        // Action 22 closes the menu and shows the button at once but posts the screenshot for
        // later.
        service.popupMenuView.handleAction(null, 22, true);
        assertTrue(windows().contains(service.floatingButton));
        assertFalse(globalActions().contains(GLOBAL_ACTION_TAKE_SCREENSHOT));
        // After 400 ms the posted screenshot has run.
        idle(400);
        assertTrue(globalActions().contains(GLOBAL_ACTION_TAKE_SCREENSHOT));
    }

    @Test
    public void notificationStopActionClearsTheSwitchAndStopsTheService() {
        prefs.edit().putBoolean("switchEnable", true).apply();
        start();
        // The first action of the last foreground notification holds a pending intent. Its saved
        // intent is delivered back as a start command.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        Intent stop = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        controller.withIntent(stop).startCommand(0, 2);
        // The stop clears switchEnable and stops the service, and destroy then removes every
        // window.
        assertFalse(prefs.getBoolean("switchEnable", true));
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();
        assertTrue(windows().isEmpty());
    }

    @Test
    public void destroyedWhileSwitchedOnReleasesItsWindowsAndReceiversAndRestarts() {
        prefs.edit().putBoolean("switchEnable", true).apply();
        // The receiver count before start is the baseline, so destroy must unregister everything
        // the service registered.
        int receivers = shadowOf(app).getRegisteredReceivers().size();
        start();
        controller.destroy();
        assertTrue(windows().isEmpty());
        assertEquals(receivers, shadowOf(app).getRegisteredReceivers().size());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Destroying while switched on leaves an alarm scheduled, the restart named in the test.
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }
}
