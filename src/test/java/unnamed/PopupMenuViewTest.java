/*
 * Exercises PopupMenuView as OverlayService builds it, reading its layout type and slot actions
 * from the default SharedPreferences. Each test writes those values through menu(), builds a fresh
 * view, then clicks slots and checks system settings, slot icons and which child the menu shows.
 * Child 0 is always the slot grid; submenus and permission requests are added as child 1 while the
 * grid is hidden, and closing them removes that child and shows the grid again. Back-key requests
 * from the menu are counted in backKeys so a test can see when the menu asks to close.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.welrizo.assistivetouch.R;
import com.welrizo.customui.ImageViewState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/** The popup menu as OverlayService builds it: stored layout and actions, toggles, submenus. */
@RunWith(RobolectricTestRunner.class)
public class PopupMenuViewTest {
    private Application context;
    private SharedPreferences prefs;
    /**
     * Incremented by the menu's back-key listener; the request-permission button and a timeout
     * choice each fire it once.
     */
    private int backKeys;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The store is one per process: drop the one built on an earlier test's application.
        Field store = SettingsStoreProvider.class.getDeclaredField("instance");
        // Setting the static field to null lets the next lookup build a fresh store bound to this
        // test's application and preferences.
        store.setAccessible(true);
        store.set(null, null);
    }

    /** Stores the layout and the slot actions the way PopupMenuActivity saves them, then builds the menu. */
    private PopupMenuView menu(int layoutType, Integer... actions) {
        // Actions are stored as one string joined with the separator the editor uses; commit
        // writes synchronously so the constructor below reads the new values.
        prefs.edit().putInt("layout_type", layoutType)
                .putString("action_choose", TextUtils.join("\u201a\u2017\u201a", actions)).commit();
        PopupMenuView menu = new PopupMenuView(context);
        // Counts every back-key request the menu makes.
        menu.setOnBackKeyPressListener(() -> backKeys++);
        return menu;
    }

    private static LinearLayout slot(PopupMenuView menu, int index) {
        // Slots inside the grid carry their index as a string tag.
        return (LinearLayout) menu.getChildAt(0).findViewWithTag(String.valueOf(index));
    }

    private static ImageViewState icon(PopupMenuView menu, int index) {
        // A slot's first child is its icon; the label test reads its second child as the text.
        return (ImageViewState) slot(menu, index).getChildAt(0);
    }

    private static int iconRes(PopupMenuView menu, int index) {
        // Robolectric records which resource id a drawable was created from, so icons are compared
        // by id.
        return shadowOf(icon(menu, index).getDrawable()).getCreatedFromResId();
    }

    private void setWriteSettings(boolean allowed) {
        // Grants or denies the WRITE_SETTINGS app-op for this uid and package; the rotation tests
        // show the menu refusing to change rotation when it is denied.
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OP_WRITE_SETTINGS,
                Process.myUid(), context.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    @Test
    public void storedLayoutActionsAndColourAreShownAndFollowTheEditor() {
        // Layout 4 with four slots; action 0 in slot 2 marks an empty slot.
        PopupMenuView menu = menu(4, 15, 11, 0, 17);
        assertEquals(R.id.menu4, menu.getChildAt(0).getId());
        assertEquals((int) AppFeatures.actionIcons.get(15), iconRes(menu, 0));
        assertEquals(context.getText(AppFeatures.actionNames.get(17)).toString(), ((TextView) slot(menu, 3).getChildAt(1)).getText().toString());
        // An empty slot hides its icon.
        assertEquals(View.GONE, icon(menu, 2).getVisibility());

        // The editor saves a new layout, actions and colour: the menu follows after its debounce.
        prefs.edit().putInt("layout_type", 2).putString("action_choose", "18\u201a\u2017\u201a15").putInt("popup_color", 0xFF00FF00).commit();
        // Advances the main looper past the menu's debounce so it rebuilds from the new values.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(R.id.menu2, menu.getChildAt(0).getId());
        assertEquals((int) AppFeatures.actionIcons.get(18), iconRes(menu, 0));
        // The menu background is a GradientDrawable whose colour follows popup_color.
        assertEquals(0xFF00FF00, ((GradientDrawable) menu.getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void wifiAndRotationToggleTheSystemAndTheirIcons() {
        setWriteSettings(true);
        // Action 15 toggles Wi-Fi and action 11 toggles auto-rotation.
        PopupMenuView menu = menu(2, 15, 11);
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        boolean wifiWas = wifi.isWifiEnabled();
        slot(menu, 0).performClick();
        assertEquals(!wifiWas, wifi.isWifiEnabled());
        // An icon is drawn at alpha 255 when its feature is on and at OFF_ALPHA when off, so Wi-Fi
        // that was on now shows OFF_ALPHA.
        assertEquals(wifiWas ? ImageViewState.OFF_ALPHA : 255, icon(menu, 0).getImageAlpha());

        // Starts with rotation off so two clicks turn it on and then off.
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        slot(menu, 1).performClick();
        assertEquals(1, Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));
        assertEquals(255, icon(menu, 1).getImageAlpha());
        slot(menu, 1).performClick();
        assertEquals(0, Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));
        assertEquals(ImageViewState.OFF_ALPHA, icon(menu, 1).getImageAlpha());
    }

    @Test
    public void rotationWithoutWriteAccessAsksForItAndTheRequestButtonOpensItsScreen() {
        setWriteSettings(false);
        PopupMenuView menu = menu(1, 11);
        slot(menu, 0).performClick();
        // Without write access the setting is left unchanged and a RequestPermissionView replaces
        // the hidden grid.
        assertEquals(0, Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));
        assertEquals(View.GONE, menu.getChildAt(0).getVisibility());
        assertTrue(menu.getChildAt(1) instanceof RequestPermissionView);

        menu.findViewById(R.id.button_request_permission).performClick();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(context).getNextStartedActivity().getAction());
        // Opening the settings screen also asks the menu to close, once.
        assertEquals(1, backKeys);
    }

    @Test
    public void ringerCyclesNormalSilentVibrateAndAsksForDoNotDisturbAccess() {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        PopupMenuView menu = menu(1, 12);
        // In normal ringer mode action 12 shows the sound icon.
        assertEquals(R.drawable.ic_sound_mode, iconRes(menu, 0));

        // Without Do Not Disturb access the mode stays and the request view replaces the grid.
        shadowOf(notifications).setNotificationPolicyAccessGranted(false);
        slot(menu, 0).performClick();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertTrue(menu.getChildAt(1) instanceof RequestPermissionView);
        // Its previous button zooms it out (animations run once the menu is in a window) and
        // brings the grid back.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(menu);
        menu.findViewById(R.id.previous_accessibility).performClick();
        // Lets the zoom-out animation finish; only then is the request view removed.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, menu.getChildCount());
        assertEquals(View.VISIBLE, menu.getChildAt(0).getVisibility());

        shadowOf(notifications).setNotificationPolicyAccessGranted(true);
        // Each click advances normal to silent to vibrate and back to normal, swapping the icon to
        // match.
        int[] modes = {AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_NORMAL};
        int[] icons = {R.drawable.ic_do_not_disturb, R.drawable.ic_vibration, R.drawable.ic_sound_mode};
        for (int i = 0; i < modes.length; i++) {
            slot(menu, 0).performClick();
            assertEquals(modes[i], audio.getRingerMode());
            assertEquals(icons[i], iconRes(menu, 0));
        }
    }

    @Test
    public void submenusOpenWorkAndGoBack() {
        setWriteSettings(true);
        // Action 17 opens the app shortcuts submenu and action 18 the screen timeout chooser.
        PopupMenuView menu = menu(2, 17, 18);
        View grid = menu.getChildAt(0);

        slot(menu, 0).performClick();
        assertEquals(View.GONE, grid.getVisibility());
        assertTrue(menu.getChildAt(1) instanceof AppShortcutsView);
        // Its previous button removes the submenu and shows the grid again.
        menu.findViewById(R.id.favorite_previous).performClick();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(1, menu.getChildCount());

        // A screen timeout choice sets the system value and closes the menu.
        slot(menu, 1).performClick();
        assertTrue(menu.getChildAt(1) instanceof TimeOutView);
        RadioGroup choices = menu.findViewById(R.id.time_out_group);
        // Each radio button's tag is a timeout in milliseconds; 120000 ms is two minutes.
        choices.findViewWithTag("120000").performClick();
        assertEquals(120000, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
        assertEquals(1, backKeys);
    }
}
