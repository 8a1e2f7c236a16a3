/*
 * Robolectric tests of two custom views built on a themed context. ColorSeekBar maps colour and
 * alpha bar positions to an ARGB colour and back. CircleStaticLayout places its items on a circle,
 * turns them with a drag and snaps them after a fling. touch() sends one motion event at view
 * coordinates, and layout() measures and lays out a view as a square; touches only mean something
 * once the view is laid out. Child centres are compared to within one pixel.
 */
package com.welrizo.customui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;

import com.welrizo.assistivetouch.R;
import com.welrizo.customui.circlelayout.CircleStaticLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActionItem;

@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {

    /**
     * The views take their styling from the app theme, so they are built on a context wrapped in
     * AppTheme.
     */
    private final Context context =
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same and the meta state is 0. The event comes from a
        // pool, so it is recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void layout(View view, int size) {
        // EXACTLY specs force the view to size by size, whatever it would ask for.
        view.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    @Test
    public void colorSeekBarPositionsGiveTheColourAndComeBack() {
        ColorSeekBar bar = new ColorSeekBar(context, Robolectric.buildAttributeSet().build());
        // Position 0 on both bars gives opaque white.
        bar.setColorBarPosition(0);
        bar.setAlphaBarPosition(0);
        assertEquals(0xFFFFFFFF, bar.getColor());
        // halfway from white to red, half transparent
        bar.setColorBarPosition(16);
        bar.setAlphaBarPosition(128);
        assertEquals(0x7FFF7F7F, bar.getColor());
        // the screens' default positions give their default, nearly black colour at alpha 0xE6
        bar.setColorBarPosition(230);
        bar.setAlphaBarPosition(25);
        // Alpha 255 - 25 = 230 = 0xE6, and colour position 230 lies where the colour bar has
        // reached black.
        assertEquals(0xE6000000, bar.getColor());
        // Positions read back unchanged after the colour has been derived from them.
        assertEquals(230, bar.getColorBarPosition());
        assertEquals(25, bar.getAlphaBarPosition());
    }

    @Test
    public void colorSeekBarTouchMovesTheTouchedBarAndReportsIt() {
        ColorSeekBar bar = new ColorSeekBar(context, Robolectric.buildAttributeSet().build());
        layout(bar, 1000);
        final List<int[]> reports = new ArrayList<>();
        bar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChanged(int colorBarPosition, int alphaBarPosition, int color) {
                reports.add(new int[]{colorBarPosition, alphaBarPosition, color});
            }
        });
        // barLeft, barWidth and rowCenter expose the bar geometry, so the touches land at exact
        // positions.
        float left = bar.barLeft(), width = bar.barWidth();
        // colour bar: down at the start, moved to the far end (black)
        touch(bar, MotionEvent.ACTION_DOWN, left, bar.rowCenter(false));
        touch(bar, MotionEvent.ACTION_MOVE, left + width, bar.rowCenter(true));
        touch(bar, MotionEvent.ACTION_UP, left + width, bar.rowCenter(true));
        // alpha bar: down in the middle only moves the alpha thumb
        touch(bar, MotionEvent.ACTION_DOWN, left + width / 2, bar.rowCenter(true));
        // There are three reports: one each for the two downs and one for the move, and the up
        // sends none.
        assertEquals(3, reports.size());
        assertEquals(0, reports.get(0)[0]);
        assertEquals(0xFFFFFFFF, reports.get(0)[2]);
        // Moving to the far end clamps the colour position at 255, which is black, while alpha
        // stays at 0 and so opaque.
        assertEquals(255, reports.get(1)[0]);
        assertEquals(0, reports.get(1)[1]);
        assertEquals(0xFF000000, reports.get(1)[2]);
        assertEquals(255, reports.get(2)[0]);
        // Half the bar width gives alpha position 128, so alpha is 0x7F on the black chosen
        // before.
        assertEquals(128, reports.get(2)[1]);
        assertEquals(0x7F000000, reports.get(2)[2]);
        assertEquals(0x7F000000, bar.getColor());
    }

    private static void assertCentre(View child, double x, double y) {
        // The centre of each child is taken from its laid-out bounds.
        assertEquals(x, (child.getLeft() + child.getRight()) / 2.0, 1);
        assertEquals(y, (child.getTop() + child.getBottom()) / 2.0, 1);
    }

    /** A circle of the given number of items, laid out at 900 px: centre 450, radius 300. */
    private CircleStaticLayout circle(int count) {
        CircleStaticLayout circle = new CircleStaticLayout(context);
        ArrayList<ActionItem> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            items.add(new ActionItem(i, "item " + i, R.drawable.ic_menu));
        }
        // setMenuResource adds one child view per item, in list order.
        circle.setMenuResource(items);
        layout(circle, 900);
        return circle;
    }

    @Test
    public void circleLayoutPlacesFourItemsOnTheCircleAndTurnsWithADrag() {
        CircleStaticLayout circle = circle(4);
        // centre 450, radius 300; angle 0 is straight up, then clockwise every 90 degrees
        assertEquals(4, circle.getChildCount());
        // For four items, angle 0 is straight up at (450, 450 - 300). The others follow clockwise
        // at 90 degree steps: east, south, west.
        assertCentre(circle.getChildAt(0), 450, 150);
        assertCentre(circle.getChildAt(1), 750, 450);
        assertCentre(circle.getChildAt(2), 450, 750);
        assertCentre(circle.getChildAt(3), 150, 450);

        // a drag from east to south-east turns the items 45 degrees clockwise
        double d = 300 * Math.sqrt(0.5);
        // The down on the east item and the move to south-east change the touch angle by 45
        // degrees clockwise.
        touch(circle, MotionEvent.ACTION_DOWN, 750, 450);
        touch(circle, MotionEvent.ACTION_MOVE, (float) (450 + d), (float) (450 + d));
        // The rotation only reaches the child positions once the layout runs again.
        layout(circle, 900);
        // Item 0 moves from north to north-east, to about (662, 238).
        assertCentre(circle.getChildAt(0), 450 + d, 450 - d);
        assertCentre(circle.getChildAt(1), 450 + d, 450 + d);
        assertCentre(circle.getChildAt(2), 450 - d, 450 + d);
        assertCentre(circle.getChildAt(3), 450 - d, 450 - d);

        // a touch on the centre point leaves the items where they are
        touch(circle, MotionEvent.ACTION_DOWN, 450, 450);
        touch(circle, MotionEvent.ACTION_MOVE, 750, 450);
        layout(circle, 900);
        assertCentre(circle.getChildAt(0), 450 + d, 450 - d);
    }

    @Test
    public void circleLayoutFlingSnapsTheFirstItemToTheSouth() {
        CircleStaticLayout circle = circle(3);
        // outward along one ray, so the drag itself turns nothing; the fling adds about 160
        // degrees, and the nearest slot for the first item is south at 180
        long down = SystemClock.uptimeMillis();
        // Ten events 10 ms apart run from (460, 449) to (860, 409). Both points lie on the same
        // ray from the centre (450, 450), since the offset (410, -41) is 41 times (10, -1). The
        // angle never changes, but the touch is fast.
        for (int t = 0; t <= 90; t += 10) {
            int action = t == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            circle.dispatchTouchEvent(MotionEvent.obtain(down, down + t, action, 460 + 400 * t / 90f, 449 - 40 * t / 90f, 0));
        }
        // The up at the last move's place and time leaves the tracked velocity to start the fling.
        circle.dispatchTouchEvent(MotionEvent.obtain(down, down + 90, MotionEvent.ACTION_UP, 860, 409, 0));
        // 1100 ms of looper time lets the fling and the snap that follows it finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        layout(circle, 900);
        // The three items sit 120 degrees apart. After about 160 degrees of turn, the first item's
        // nearest slot is 180 degrees, south at (450, 750).
        assertCentre(circle.getChildAt(0), 450, 750);
    }
}
