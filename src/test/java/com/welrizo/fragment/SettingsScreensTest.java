/*
 * Robolectric tests of the preference fragments. host() shows each fragment alone in a plain
 * AppCompatActivity and records the controller and activity the helpers use. next() reads that
 * activity's next started intent, and press() clicks a button of the latest dialog and runs the
 * main looper. The tests cover a gesture choice that needs accessibility, entries that open the
 * popup editor, dropping the device admin, and the policy link. They also cover the control center
 * entry by install state and version, and a language change that restarts through the splash. A
 * second host() call replaces the controller and activity, so next() then reads the newer
 * activity's intents.
 */
package com.welrizo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.PreferenceDialogFragmentCompat;
import android.support.v7.preference.PreferenceManager;
import android.widget.ListView;

import com.welrizo.activity.PopupMenuActivity;
import com.welrizo.intro.SplashActivity;
import com.welrizo.receiver.TurnOffReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The default preferences the fragments write through, read back to check what they stored.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private ActivityController<AppCompatActivity> controller;
    private AppCompatActivity activity;

    /** Shows the fragment in a plain activity, as MainActivity's layout does. */
    private <T extends Fragment> T host(T fragment) {
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        activity = controller.get();
        // commitNow adds the fragment at once, so findPreference works on return. The idle then
        // runs whatever the fragment posted.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return fragment;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Clicks a button of the most recent dialog by its DialogInterface constant, then idles so the
     * listener's effects are visible.
     */
    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void gestureNeedingAccessibilityShowsItsDialogAndCancelPutsTheEarlierValueBack() {
        SettingsFragment fragment = host(new SettingsFragment());
        ListPreference singleTap = (ListPreference) fragment.findPreference("single_tap");
        // The gesture's default value is "4".
        assertEquals("4", singleTap.getValue());

        // The user opens the list and picks "Back", which needs the accessibility service.
        chooseBack(singleTap);
        // The picked value "1" is stored before the accessibility dialog asks anything, and stays
        // stored until the dialog is answered.
        assertEquals("1", prefs.getString("single_tap", null));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertSame(fragment.accessibilityDialog, dialog);
        assertTrue(dialog.isShowing());

        // Cancel puts "4" back both in the preference and in storage.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertEquals("4", singleTap.getValue());
        assertEquals("4", prefs.getString("single_tap", null));

        // OK keeps the choice while the user is in the system settings; back without the service,
        // the earlier value returns.
        chooseBack(singleTap);
        // OK keeps "1" and starts the accessibility settings screen.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("1", singleTap.getValue());
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, next().getAction());
        // Pause and resume stand for leaving to the system settings and coming back. With the
        // service still off, resume restores "4".
        controller.pause().resume();
        assertEquals("4", singleTap.getValue());
    }

    private void chooseBack(ListPreference preference) {
        preference.performClick();
        idle();
        // The list dialog is found by the preference library's dialog fragment tag.
        PreferenceDialogFragmentCompat list = (PreferenceDialogFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentByTag("android.support.v14.preference.PreferenceFragment.DIALOG");
        ListView items = ((AlertDialog) list.getDialog()).getListView();
        // The row view is built straight from the adapter because the list is never laid out.
        // Clicking row 1 stores "1", as the checks after it show.
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        idle();
    }

    @Test
    public void popupMenuEntriesOpenTheEditor() {
        PopupMenuFragment fragment = host(new PopupMenuFragment());
        for (String key : new String[] {"popup_menu_layout", "popup_menu_color"}) {
            // Each entry starts PopupMenuActivity. next() takes one intent per pass through the
            // loop.
            fragment.findPreference(key).performClick();
            assertEquals(PopupMenuActivity.class.getName(), next().getComponent().getClassName());
        }
    }

    @Test
    public void deviceAdminEntryDropsTheAdminAndStaysAway() {
        ComponentName admin = new ComponentName(app, TurnOffReceiver.class);
        DevicePolicyManager manager = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // The receiver is made an active admin first, so the entry has an admin to drop.
        shadowOf(manager).setActiveAdmin(admin);
        PolicyFragment fragment = host(new PolicyFragment());

        fragment.findPreference("device_admin").performClick();
        assertFalse(manager.isAdminActive(admin));
        // The entry removes itself once the admin is dropped. The check after resume shows it is
        // not added back while the admin stays inactive.
        assertNull(fragment.findPreference("device_admin"));
        controller.pause().resume();
        assertNull(fragment.findPreference("device_admin"));
        assertNotNull(fragment.findPreference("privacy_policy"));
    }

    @Test
    public void policyLinkAndControlCenterEntryOpenWhatTheySay() {
        host(new PolicyFragment()).findPreference("privacy_policy").performClick();
        // The policy entry opens a view intent on a fixed page address.
        assertEquals("https://blog.example/2016/06/assistive-touch-policy.html", next().getDataString());

        // Not installed: the download dialog, whose OK opens the store page.
        ControlCenterFragment fragment = host(new ControlCenterFragment());
        // With no package of that name installed, the click shows the download dialog.
        fragment.findPreference("control_center_settings").performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        press(DialogInterface.BUTTON_POSITIVE);
        // OK on the download dialog opens the store page for the control center package.
        assertEquals("market://details?id=com.welrizo.controlcenter", next().getDataString());

        // Installed and recent enough: the entry opens the app itself.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.welrizo.controlcenter";
        // Version code 23 counts as recent enough, so the same click now launches the installed
        // app's main activity directly.
        info.versionCode = 23;
        shadowOf(app.getPackageManager()).installPackage(info);
        fragment.findPreference("control_center_settings").performClick();
        assertEquals("com.welrizo.controlcenter.MainActivity", next().getComponent().getClassName());
    }

    @Test
    public void languageChangeRestartsThroughTheSplash() {
        UtilitySettingsFragment fragment = host(new UtilitySettingsFragment());
        ((ListPreference) fragment.findPreference("changeLanguage")).setValue("en");
        // setValue fires the change listener, which finishes the host activity and starts the
        // splash, so the app comes back up with the new language.
        assertTrue(activity.isFinishing());
        assertEquals(SplashActivity.class.getName(), next().getComponent().getClassName());
    }
}
