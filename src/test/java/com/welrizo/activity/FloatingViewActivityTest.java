/*
 * Follows a size and colour choice from the editor's controls to the running service: the preview
 * changes at once, Save writes both to default preferences and sends an intent carrying
 * extraChangeFloatingSizeColor, and an OverlayService started with that intent resizes and
 * recolours its button.
 */
package com.welrizo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.preference.PreferenceManager;

import com.welrizo.assistivetouch.R;
import com.welrizo.services.OverlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class FloatingViewActivityTest {

    @Test
    public void chosenSizeAndColourAreSavedAndResizeTheService() {
        FloatingViewActivity activity =
                Robolectric.buildActivity(FloatingViewActivity.class).setup().get();
        activity.viewSize.setProgress(80);
        // Progress reaches the preview only after the activity's toPixels conversion.
        assertEquals(activity.toPixels(80), activity.viewIcon.getLayoutParams().width);
        // what a touch on the colour bar does
        activity.viewColor.setColorBarPosition(60);
        activity.viewColor.setAlphaBarPosition(0);
        int color = activity.viewColor.getColor();
        // The change listener is called directly with the position, alpha and colour a real touch
        // would deliver.
        activity.viewColor.onColorChangeListener.onColorChanged(60, 0, color);
        // The preview's fill is the background_color layer of its LayerDrawable background.
        GradientDrawable layer = (GradientDrawable) ((LayerDrawable) activity.viewIcon.getBackground())
                .findDrawableByLayerId(R.id.background_color);
        assertEquals(color, layer.getColor().getDefaultColor());

        activity.viewSave.performClick();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals(80, prefs.getInt("floating_size_choice", 0));
        assertEquals(color, prefs.getInt("floating_color_choice", 0));
        assertEquals(60, prefs.getInt("floating_color_position", -1));
        Intent sent = shadowOf(activity).getNextStartedService();
        assertTrue(sent.hasExtra("extraChangeFloatingSizeColor"));

        // the running service resizes and recolours its button from what was stored
        ServiceController<OverlayService> service =
                Robolectric.buildService(OverlayService.class, sent).create();
        // The button is shown before the command so there is a floatingButton to resize.
        service.get().showFloatingButton();
        service.startCommand(0, 1);
        // The service converts the stored 80 with its own dpToPx, so the two conversions must
        // agree.
        assertEquals(service.get().dpToPx(80), service.get().floatingButton.layoutParams.width);
        assertEquals(color, service.get().floatingButton.paint.getColor());
    }
}
