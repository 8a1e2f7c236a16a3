/*
 * Robolectric tests drive the popup-menu editor only through its views and read back what it
 * stores. open() builds a fully started activity. choose() taps a slot and then a row of the
 * action dialog's list, and slotTitle() reads the label a slot shows. The tests check that a
 * chosen action fills the slot and survives a save and a fresh activity, and that the add and
 * minus buttons clamp the layout size. They also check that an action needing accessibility brings
 * up a dialog that leads to the system settings instead. Every activity in one test reads the same
 * default shared preferences, so a later open() sees what an earlier one saved.
 */
package com.welrizo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrizo.assistivetouch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppFeatures;

@RunWith(RobolectricTestRunner.class)
public class PopupMenuActivityTest {

    private static PopupMenuActivity open() {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views exist and their click listeners are set before any click.
        return Robolectric.buildActivity(PopupMenuActivity.class).setup().get();
    }

    /** Taps a slot, then the row of the given action in the list that opens. */
    private static void choose(PopupMenuActivity activity, int slotId, int actionId) {
        activity.findViewById(slotId).performClick();
        // Idling the main looper runs the work the click posted, so the dialog is already showing
        // when it is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.actionDialog.isShowing());
        RecyclerView list = activity.actionDialog.findViewById(R.id.list_action);
        // The list is measured and laid out by hand at 480 by 20000 px so that every row gets a
        // view holder. Without a layout, findViewHolderForAdapterPosition would find no holders at
        // all. The action id doubles as the adapter position.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        // Clicking the row's item view is what the user's tap does. The idle after it lets the
        // dialog close and the slot update before the caller asserts.
        list.findViewHolderForAdapterPosition(actionId).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the text of the first TextView child, or null when the slot has none.
     */
    private static CharSequence slotTitle(PopupMenuActivity activity, int slotId) {
        LinearLayout slot = activity.findViewById(slotId);
        for (int i = 0; i < slot.getChildCount(); i++) {
            if (slot.getChildAt(i) instanceof TextView) {
                return ((TextView) slot.getChildAt(i)).getText();
            }
        }
        return null;
    }

    @Test
    public void chosenActionFillsSlotIsSavedAndRestored() {
        PopupMenuActivity activity = open();
        // The expected title comes from the same name table at index 5, the action picked below.
        String title = activity.getString(AppFeatures.actionNames.get(5));
        choose(activity, R.id.menu6_icon2, 5);
        assertFalse(activity.actionDialog.isShowing());
        assertEquals(title, slotTitle(activity, R.id.menu6_icon2).toString());

        activity.findViewById(R.id.popup_save_button).performClick();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // layout_type 6 is saved because the chosen slot belongs to menuLayout6, the layout
        // showing at start.
        assertEquals(6, prefs.getInt("layout_type", 0));
        // action_choose holds the slots' action ids joined by a fixed separator. Index 1 is the
        // second slot, which is menu6_icon2.
        String[] stored = TextUtils.split(prefs.getString("action_choose", ""), "\u201a\u2017\u201a");
        assertEquals("5", stored[1]);
        // The save also stores the colour bar's current colour.
        assertEquals(activity.colorSeekBar.getColor(), prefs.getInt("popup_color", 0));

        PopupMenuActivity reopened = open();
        assertEquals(View.VISIBLE, reopened.menuLayout6.getVisibility());
        assertEquals(title, slotTitle(reopened, R.id.menu6_icon2).toString());

        // A slot hidden by a smaller layout keeps its action across a restart and a save.
        for (int i = 0; i < 3; i++) {
            // Three adds take the layout from 6 to 9, so the ninth layout's eighth slot becomes
            // visible and can be clicked.
            reopened.findViewById(R.id.add_button).performClick();
        }
        choose(reopened, R.id.menu9_icon8, 5);
        // Six minus clicks drop the layout to 3, which hides menu9_icon8 before the save.
        for (int i = 0; i < 6; i++) {
            reopened.findViewById(R.id.minus_button).performClick();
        }
        reopened.findViewById(R.id.popup_save_button).performClick();
        PopupMenuActivity restarted = open();
        // Saving again from the fresh activity must not wipe the hidden slot's action. Six adds
        // then bring layout 9, and the slot, back into view.
        restarted.findViewById(R.id.popup_save_button).performClick();
        for (int i = 0; i < 6; i++) {
            restarted.findViewById(R.id.add_button).performClick();
        }
        assertEquals(title, slotTitle(restarted, R.id.menu9_icon8).toString());
    }

    @Test
    public void addAndMinusStopAtNineAndOne() {
        ActivityController<PopupMenuActivity> controller =
                Robolectric.buildActivity(PopupMenuActivity.class).setup();
        PopupMenuActivity activity = controller.get();
        // Five adds would pass 9 from the starting layout, so reaching exactly 9 shows the upper
        // clamp. Ten minus clicks likewise show the lower clamp at 1.
        for (int i = 0; i < 5; i++) {
            activity.findViewById(R.id.add_button).performClick();
        }
        assertEquals(9, activity.layoutType);
        assertEquals(View.VISIBLE, activity.menuLayout9.getVisibility());
        for (int i = 0; i < 10; i++) {
            activity.findViewById(R.id.minus_button).performClick();
        }
        assertEquals(1, activity.layoutType);
        assertEquals(View.VISIBLE, activity.menuLayout1.getVisibility());
        assertEquals(View.GONE, activity.menuLayout2.getVisibility());
        // Pausing alone writes layout_type, without the save button being pressed.
        controller.pause();
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity)
                .getInt("layout_type", 0));
    }

    @Test
    public void actionNeedingAccessibilityShowsItsDialogInstead() {
        PopupMenuActivity activity = open();
        // Action 3 needs the accessibility service, so the dialog appears instead of the slot
        // being filled.
        choose(activity, R.id.menu6_icon1, 3);
        assertSame(activity.accessibilityDialog, ShadowDialog.getLatestDialog());
        assertTrue(activity.accessibilityDialog.isShowing());
        // The first entry of listActionIds remains 8, not the chosen 3, while the dialog is up.
        assertEquals(8, (int) activity.listActionIds.get(0));

        // The positive button starts the system accessibility settings screen. The intent is read
        // from the activity's queue of started activities.
        activity.accessibilityDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
    }
}
