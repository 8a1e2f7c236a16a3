/*
 * Checks three features the app's screens share: the process-wide settings store that forwards
 * preference changes to OverlayService and PopupMenuView, the accessibility check that reads the
 * system's enabled-services list, and BitmapBlurHelper's downscale and blur. Each test works
 * against Robolectric's application and touches only that feature's entry points.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.Settings;
import android.support.v7.preference.PreferenceManager;

import com.welrizo.services.OverlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** The settings store, the accessibility check and the wallpaper blur that the screens share. */
@RunWith(RobolectricTestRunner.class)
public class SharedFeaturesTest {
    private final Application context = RuntimeEnvironment.getApplication();

    /** A change written by a settings screen reaches the service and the popup menu with its value. */
    @Test
    public void settingChangeReachesServiceAndPopupMenu() {
        // Both consumers are built before any write so their listeners are registered when the
        // changes land.
        OverlayService service = Robolectric.buildService(OverlayService.class).create().get();
        PopupMenuView menu = new PopupMenuView(context);
        List<String> heard = new ArrayList<>();
        // A listener on the shared store hears each key with its new value.
        SettingsStoreProvider.getSettings(context)
                .addOnSettingChangedListener((key, value) -> heard.add(key + "=" + value));

        // The support PreferenceManager returns the same default preferences file that the store
        // and its consumers read.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putBoolean("popup_fixed_position", true).apply();
        prefs.edit().putBoolean("feedback", true).apply();
        prefs.edit().putInt("layout_type", 4).apply();

        assertTrue(service.popupFixedPosition);
        assertTrue(menu.feedbackEnabled);
        // Three writes give three notifications, in the order they were applied.
        assertEquals("[popup_fixed_position=true, feedback=true, layout_type=4]", heard.toString());
        assertEquals(4, service.preferences.getInt("layout_type", 0));
        assertEquals(4, menu.settingsStore.getInt("layout_type", 0));
    }

    /** Only an enabled-services list naming OverlayService counts, in short or full form. */
    @Test
    public void accessibilityCheckNeedsOverlayServiceListed() {
        String key = Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES;
        // With the setting unset the check is false.
        assertFalse(AppFeatures.isAccessibilityServiceEnabled(context));
        Settings.Secure.putString(context.getContentResolver(), key, "com.other/com.other.Service");
        assertFalse(AppFeatures.isAccessibilityServiceEnabled(context));
        // Entries are colon-separated component names; the second one names OverlayService in this
        // package.
        Settings.Secure.putString(context.getContentResolver(), key,
                "com.other/com.other.Service:com.welrizo.assistivetouch/com.welrizo.services.OverlayService");
        assertTrue(AppFeatures.isAccessibilityServiceEnabled(context));
    }

    /** The blur scales the wallpaper down and spreads its colours; a radius below 1 gives nothing. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void blurScalesDownAndSpreadsColours() {
        // Left half black, right half white, giving the blur one sharp vertical edge to soften.
        Bitmap source = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLACK);
        for (int x = 100; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                source.setPixel(x, y, Color.WHITE);
            }
        }
        // Scale 0.1 shrinks 200 by 100 to 20 by 10 before blurring with radius 2.
        Bitmap blurred = BitmapBlurHelper.blur(source, 0.1f, 2);
        assertEquals(20, blurred.getWidth());
        assertEquals(10, blurred.getHeight());
        // Source columns 100 to 199 scale to 10 to 19, so column 10 is the first white one; after
        // the blur its red channel must fall strictly between the pure values.
        int edge = Color.red(blurred.getPixel(10, 5));
        assertTrue("edge " + edge, edge > 30 && edge < 225);
        // Columns 0 and 19 lie more than the radius from the edge, so they stay pure black and
        // pure white.
        assertEquals(0, Color.red(blurred.getPixel(0, 5)));
        assertEquals(255, Color.red(blurred.getPixel(19, 5)));
        // The same source and scale with radius 0 yields null.
        assertNull(BitmapBlurHelper.blur(source, 0.1f, 0));
    }
}
