/*
 * Covers four small screens: the rating dialog's two outcomes by star count, its Later button, the
 * accessibility permission dialog and the device admin request. Each activity is built fresh with
 * setup and judged by the intents and preferences it leaves behind.
 */
package com.welrizo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.welrizo.assistivetouch.R;
import com.welrizo.receiver.TurnOffReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionRatingScreensTest {

    /**
     * The dialog must already be showing after setup; stars are set before any button is pressed.
     */
    private RatingActivity rating(float stars) {
        RatingActivity activity = Robolectric.buildActivity(RatingActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        activity.ratingBar.setRating(stars);
        return activity;
    }

    @Test
    public void fourStarsOpenTheStoreAndFewerShowTheFeedbackForm() {
        // Four stars go to the store page; three show the feedback form instead.
        RatingActivity good = rating(4);
        good.dialogView.findViewById(R.id.dialog_rating_button_positive).performClick();
        Intent store = shadowOf(good).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.welrizo.assistivetouch", store.getDataString());
        // After a store visit not_show_exit_dialog is saved as true.
        assertTrue(good.preferences.getBoolean("not_show_exit_dialog", false));

        RatingActivity low = rating(3);
        low.dialogView.findViewById(R.id.dialog_rating_button_positive).performClick();
        // Three stars start no activity; the dialog switches in place to the feedback views and
        // hides its buttons and stars.
        assertNull(shadowOf(low).getNextStartedActivity());
        assertEquals(View.VISIBLE, low.feedback.getVisibility());
        assertEquals(View.VISIBLE, low.feedbackButtons.getVisibility());
        assertEquals(View.GONE, low.buttonsLayout.getVisibility());
        assertEquals(View.GONE, low.ratingBar.getVisibility());
    }

    @Test
    public void laterRaisesTheCounterByThreeAndClosesTheScreen() {
        // commit writes at once, so the activity built next reads the counter 5.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("number_show_rate_dialog", 5).commit();
        RatingActivity activity = rating(0);
        activity.dialogView.findViewById(R.id.dialog_rating_button_negative).performClick();
        // Later adds 3 to the counter: 5 becomes 8.
        assertEquals(8, activity.preferences.getInt("number_show_rate_dialog", 0));
        // Idling runs anything the click posted before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void okOnTheAccessibilityDialogOpensTheAccessibilitySettings() {
        AccessibilityPermissionActivity activity =
                Robolectric.buildActivity(AccessibilityPermissionActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the positive button posted before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void deviceAdminScreenAsksForTheTurnOffReceiverWithItsExplanation() {
        DeviceAdminActivity activity = Robolectric.buildActivity(DeviceAdminActivity.class).setup().get();
        // The admin request is started during setup, and the activity finishes at once, leaving
        // the system screen to ask.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        // The request must name TurnOffReceiver as the admin and carry the
        // device_management_explanation string.
        assertEquals(new ComponentName(activity, TurnOffReceiver.class),
                request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        assertEquals(activity.getString(R.string.device_management_explanation),
                request.getStringExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION));
        assertTrue(activity.isFinishing());
    }
}
