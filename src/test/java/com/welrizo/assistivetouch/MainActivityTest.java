/*
 * Robolectric tests of the app's entry screens. The splash hands off to MainActivity after a
 * delay, and the main screen applies the saved language and turns OverlayService on and off
 * through its switch. It also asks for overlay permission, hosts six preference lists, opens
 * drawer links and starts an uninstall. Intents the activities start are captured rather than run.
 * Each test checks the captured intent and, where needed, feeds it on by hand: the switch test
 * starts OverlayService itself with the intent it caught.
 */
package com.welrizo.assistivetouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.SwitchCompat;

import com.welrizo.intro.SplashActivity;
import com.welrizo.services.OverlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchOpensMainActivityAfterTheWaitAndAppliesTheLanguage() {
        // commit() writes at once, so the language is in place before the splash is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("changeLanguage", "fr").commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing is started before the splash's delay has passed.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        // Advancing the main looper by 3700 ms runs the splash's delayed hand-off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3700));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The splash records that the first run is over as it hands off.
        assertTrue(splash.prefs.getBoolean("notFirstRunning", false));
        // Building MainActivity from the captured intent follows the real launch path, so the
        // locale it shows comes from the saved preference.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("fr", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void switchOnShowsTheButtonAndOffStopsTheService() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Start-up may itself start services. Clearing them leaves only what the switch sends for
        // the checks below.
        shadowOf(main).clearStartedServices();
        SwitchCompat enable = main.findViewById(R.id.switchEnable);
        enable.setChecked(false);
        Intent off = shadowOf(main).getNextStartedService();
        // Turning the switch off sends a start intent whose stop-everything extra is false. The
        // getter's default of true makes a missing extra fail the check.
        assertFalse(off.getBooleanExtra("extraStopEverything", true));
        assertFalse(main.preferences.getBoolean("switchEnable", true));
        shadowOf(main).clearStartedServices();

        enable.setChecked(true);
        Intent on = shadowOf(main).getNextStartedService();
        assertEquals(OverlayService.class.getName(), on.getComponent().getClassName());
        assertTrue(main.preferences.getBoolean("switchEnable", false));
        // The service is created with the captured on-intent as start id 1, which attaches the
        // floating button.
        ServiceController<OverlayService> controller = Robolectric.buildService(OverlayService.class, on).create().startCommand(0, 1);
        assertTrue(controller.get().floatingButton.isAttached());
        // The off intent, delivered as start id 2, makes the service stop itself.
        controller.withIntent(off).startCommand(0, 2);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    @Test
    public void overlayPermissionGrantedInSettingsTurnsTheSwitchOn() {
        // With the overlay permission missing, start-up asks for it through
        // startActivityForResult.
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.getAction());
        // Only the NEW_TASK bit is masked, so other flags on the request are allowed.
        assertEquals("a new task would cancel the result at once", 0, request.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(main).clearStartedServices();
        // The result code is RESULT_CANCELED, yet the switch turns on: the activity rechecks the
        // permission itself rather than trusting the code. It then starts the service with
        // extraStopEverything true.
        shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertTrue(((SwitchCompat) main.findViewById(R.id.switchEnable)).isChecked());
        assertTrue(shadowOf(main).getNextStartedService().getBooleanExtra("extraStopEverything", false));
    }

    @Test
    public void settingsListsShowTheirRowsWithNestedScrollingOff() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each id names a preference fragment in MainActivity's layout. Every list must have
        // nested scrolling off and at least one row.
        int[] ids = {R.id.settings_fragment, R.id.floating_view_fragment, R.id.popup_menu_fragment,
                R.id.utility_settings_fragment, R.id.control_center_fragment, R.id.policy_fragment};
        for (int id : ids) {
            PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) main.getSupportFragmentManager().findFragmentById(id);
            assertFalse(fragment.getListView().isNestedScrollingEnabled());
            assertTrue(fragment.getListView().getAdapter().getItemCount() > 0);
        }
    }

    @Test
    public void drawerItemOpensItsLink() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // onNavigationItemSelected is called directly with the drawer's own menu item and must
        // report the item handled.
        assertTrue(main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_menu_policy)));
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().contains("policy"));
    }

    @Test
    public void uninstallConfirmationRequestsTheUninstall() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.floatingUninstallAction).performClick();
        // The latest dialog is the uninstall confirmation that the click opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent delete = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        // The delete intent names the app's own package in package: form.
        assertEquals("package:com.welrizo.assistivetouch", delete.getDataString());
    }
}
