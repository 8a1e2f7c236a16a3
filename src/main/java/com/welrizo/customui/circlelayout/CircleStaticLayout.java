package com.welrizo.customui.circlelayout;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.welrizo.assistivetouch.R;
import com.welrizo.customui.CircleImageView;

import java.util.ArrayList;

import unnamed.ActionItem;
import unnamed.AnimationEndListener;
import unnamed.CircleLayoutClickListener;

/**
 * A ViewGroup that lays out its children on a circle and rotates them with touch gestures.
 */
public class CircleStaticLayout extends ViewGroup {

    public interface OnMenuClickListener {
    }

    /**
     * Enum that defines the possible directions (cardinal points).
     */
    public enum Direction {
        /**
         * Degrees run clockwise from north, as onLayout counts the angle. snapAngle starts its
         * slot search from the chosen value, e.g. 180 for the default SOUTH.
         */
        EAST(90), SOUTH(180), WEST(270), NORTH(0);

        public int degrees;

        Direction(int degrees) {
            this.degrees = degrees;
        }
    }

    public GestureDetector gestureDetector;
    public Context context;
    //the default flinging speed
    public int speedFactor = 25;
    // cardinal direction of the menus
    public Direction direction = Direction.SOUTH;
    /**
     * flinging is set by onFling and recomputed on ACTION_UP. The next ACTION_DOWN that finds it
     * true is consumed. flags always holds five entries, and onFling reads index 3.
     */
    public boolean flinging = false,
            flags[];

    /**
     * current rotation angle of the menu.
     */
    public float angle;

    /**
     * Angle in degrees subtended by an item of the menu.
     */
    public float angleStep;

    /**
     * Radius (in pixels) of the menu circumference.
     */
    public float radius;

    /**
     * Centre coordinate of the menu.
     */
    public float center;

    public int width, height;

    public ArrayList<ActionItem> menuItems;

    /**
     * init runs once for every constructor in the chain, up to three times here. Each run replaces
     * the detector and flags, so it must stay repeatable.
     */
    public CircleStaticLayout(Context context) {

        this(context, null);

        init(context);
    }

    public CircleStaticLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context);
    }

    public CircleStaticLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Returns the quadrant (1-4) of the point (dx, dy).
     */
    public static int quadrant(double dx, double dy) {
        // Takes y growing upward. A point on an axis counts as the positive side, so (0, 0) is
        // quadrant 1.
        if (dx >= 0) {
            return dy >= 0 ? 1 : 4;
        } else {
            return dy >= 0 ? 2 : 3;
        }
    }

    /**
     * Calculates the angle of the point (x, y)
     */
    public final float angleOf(float x, float y) {
        // Uses center for both axes, which holds because onMeasure always makes the view square.
        float x0, y0;
        x0 = x - center;
        y0 = y - center;
        // asin gives -90..90, so left and right halves mirror. (center+10, center+10) and
        // (center-10, center+10) both give 45. A point exactly at the centre has no angle and
        // gives 0, as 0 / 0 would be NaN and stay in angle.
        if (x0 == 0 && y0 == 0) {
            return 0;
        }
        return (float) (Math.asin(y0 / (float) Math.sqrt(x0 * x0 + y0 * y0)) * 180 / Math.PI);
    }

    public void init(Context context) {
        this.context = context;
        // initialize gestures
        gestureDetector = new GestureDetector(this.context, new CircleStaticLayout.FlingListener());
        flags = new boolean[]{false, false, false, false, false};
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (isEnabled()) {
            float x, y;
            // Every event reaches the detector before the switch, so onFling sees the full
            // gesture.
            gestureDetector.onTouchEvent(event);

            x = event.getX();
            y = event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    float lastAngle, touchAngle;

                    lastAngle = angleOf(lastX, lastY);
                    touchAngle = angleOf(x, y);

                    // quadrant of the touch point relative to the centre
                    switch (x - center > 0 ? (y - center > 0 ? 4 : 1) : (y - center > 0 ? 3 : 2)) {
                        case 1:
                        case 4:
                            angle += touchAngle - lastAngle;
                            swipeDistance += touchAngle - lastAngle;
                            break;
                        case 2:
                        case 3:
                            angle += lastAngle - touchAngle;
                            swipeDistance += lastAngle - touchAngle;
                            break;
                    }

                    lastX = x;
                    lastY = y;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    upTime = System.currentTimeMillis();
                    // Degrees per second, e.g. 60 degrees in 100 ms gives 600, above 400. Only
                    // positive swipes can pass. Up and down in the same millisecond divide by zero
                    // in float, giving Infinity or NaN rather than throwing.
                    float angularSpeed = swipeDistance * 1000 / (upTime - downTime);
                    if (angularSpeed > 400) {
                        flinging = true;
                    } else {
                        flinging = false;
                    }

                    break;
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    downTime = System.currentTimeMillis();
                    swipeDistance = 0;
                    // Returns before super, so children never see this down; only the flag is
                    // cleared.
                    if (flinging) {
                        flinging = false;
                        return true;
                    }
                    break;
            }


            // Every handled event triggers a layout so children follow the updated angle.
            requestLayout();
            return super.dispatchTouchEvent(event);
        }
        // When disabled, nothing reaches the children.
        return false;
    }

    /**
     * Snaps the menu to the nearest item and animates it after a fling.
     */
    private class FlingListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * slotStep is the angle between items, as in onLayout: 7 children give 51.43. With 4
         * children and SOUTH the slots are 180, 270, 0, 90. offset is the signed distance from
         * normalized to a slot, taken the short way round; for normalized = 100, offset = 10 and
         * target becomes target - 10. The nearest slot wins, and whole turns in target are kept.
         */
        public final float snapAngle(float target) {

            if (getChildCount() == 0) {
                return target;
            }

            float slotStep = 360f / getChildCount();

            float normalized = target % 360;

            if (normalized < 0)
                normalized += 360;

            {
                for (float slot = getDirection(CircleStaticLayout.this).degrees;
                        slot < getDirection(CircleStaticLayout.this).degrees + 360; slot += slotStep) {
                    float offset = (normalized - slot % 360 + 540) % 360 - 180;
                    if (Math.abs(offset) <= slotStep / 2) {
                        target -= offset;
                        break;
                    }
                }
            }
            return target;
        }

        /**
         * on fling detected
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // tells that we are flinging, so the next touch down is consumed
            flinging = true;

            /** calculate the quadrant*/
            int quadrant1 = quadrant(e1.getX() - getLayoutWidth(CircleStaticLayout.this) / 2,
                    getLayoutHeight(CircleStaticLayout.this) - e1.getY() - getLayoutHeight(CircleStaticLayout.this) / 2);
            // Both points are offset from the centre with y flipped, matching quadrant().
            int quadrant2 = quadrant(e2.getX() - getLayoutWidth(CircleStaticLayout.this) / 2,
                    getLayoutHeight(CircleStaticLayout.this) - e2.getY() - getLayoutHeight(CircleStaticLayout.this) / 2);

            // The offset is (vx + vy) / 25 degrees, e.g. 2500 px/s gives 100. These quadrant pairs
            // turn against the velocity sum, and the 2-4 crossings only do so when flags[3] is
            // set. The duration is 25000 / speedFactor, 1000 ms at the default 25.
            if (quadrant1 == 2 && quadrant2 == 2 && Math.abs(velocityX) < Math.abs(velocityY)
                    || quadrant1 == 3 && quadrant2 == 3
                    || quadrant1 == 1 && quadrant2 == 3
                    || quadrant1 == 4 && quadrant2 == 4 && Math.abs(velocityX) > Math.abs(velocityY)
                    || quadrant1 == 2 && quadrant2 == 3
                    || quadrant1 == 3 && quadrant2 == 2
                    || quadrant1 == 3 && quadrant2 == 4
                    || quadrant1 == 4 && quadrant2 == 3
                    || quadrant1 == 2 && quadrant2 == 4 && getFlags(CircleStaticLayout.this)[3]
                    || quadrant1 == 4 && quadrant2 == 2 && getFlags(CircleStaticLayout.this)[3]) {
                // the inversion of the fling, depending on the position
                animateAngle(CircleStaticLayout.this,
                        snapAngle(getAngle(CircleStaticLayout.this) - (velocityX + velocityY) / 25f),
                        25000L / speedFactor);
            } else {
                animateAngle(CircleStaticLayout.this,
                        snapAngle((velocityX + velocityY) / 25f + getAngle(CircleStaticLayout.this)),
                        25000L / speedFactor);
            }

            // Reporting the fling as handled.
            return true;
        }

    }

    public float lastX, lastY;
    public long downTime, upTime;
    public float swipeDistance;

    public ObjectAnimator animator;

    /*
        Animates the menu to the target angle over the given duration, using deceleration
     */
    public static void animateAngle(final CircleStaticLayout menu, float targetAngle, long duration) {
        // A new target is ignored while an animation runs, or when it is within 1 degree. The
        // duration is in milliseconds. "angle" reaches setAngle by
        // reflection, which is why setAngle is kept.
        if (menu.animator != null && menu.animator.isRunning())
            return;
        if (Math.abs(getAngle(menu) - targetAngle) < 1)
            return;

        menu.animator = ObjectAnimator.ofFloat(menu, "angle", getAngle(menu), targetAngle);
        menu.animator.setDuration(duration);
        menu.animator.setInterpolator(new DecelerateInterpolator());

        menu.animator.addListener(new AnimationEndListener(menu));

        menu.animator.start();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        int count = getChildCount();
        height = getHeight();
        width = getWidth();

        // The loop below leaves angle one full turn plus the start, since n steps of 360/n add
        // 360. Reducing mod 360 here restores the start.
        angle = angle % 360;
        for (int i = 0; i < count; i++) {

            final View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth(),
                    childHeight = child.getMeasuredHeight();
            // Angle 0 puts a child straight above the centre, and angles increase clockwise. With
            // center 150, radius 100 and angle 90, the child is centred at (250, 150).
            int x = (int) (center + radius * Math.sin(Math.PI * angle / 180) - childWidth / 2);
            int y = (int) (center - radius * Math.cos(Math.PI * angle / 180) - childHeight / 2);

            child.layout(x, y, x + childWidth, y + childHeight);

            // angleStep stays 0 until setMenuResource runs, and then every child lands on the same
            // point.
            angle += angleStep;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Unless EXACTLY, the given size is dropped for the suggested minimum, or the shorter
        // screen side when that is 0. Height falls back the same way.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        {
            int mode = MeasureSpec.getMode(widthMeasureSpec);
            if (mode != MeasureSpec.EXACTLY) {
                int minimumSize = getSuggestedMinimumWidth();
                if (minimumSize == 0)
                    minimumSize = getShorterScreenSide();

                widthSize = minimumSize;
            }
        }

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        {
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            if (mode != MeasureSpec.EXACTLY) {
                int minimumSize = getSuggestedMinimumHeight();
                if (minimumSize == 0)
                    minimumSize = getShorterScreenSide();

                heightSize = minimumSize;
            }
        }

        // Square of the smaller side. w = 900 gives center 450 and radius 300, leaving 150 for
        // half of each child.
        int w = Math.min(widthSize, heightSize);

        center = w / 2f;
        radius = w / 3f;

        setMeasuredDimension(w, w);

        final int count = getChildCount();

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);

            // Children get the parent's original specs, not the resolved square.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

        }
    }

    public void setOnMenuClickListener(final OnMenuClickListener listener) {
    }

    private int getShorterScreenSide() {

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    @Keep
    public void setAngle(float angle) {
        // Kept in -360..360 by %, so the sign of the angle survives.
        this.angle = angle % 360;
        requestLayout();
    }

    public static float getAngle(CircleStaticLayout layout) {
        return layout.angle;
    }

    public void setMenuResource(ArrayList<ActionItem> menu) {
        if (menu == null)
            return;

        this.menuItems = menu;
        // An empty list gives 360f / 0 = Infinity and adds no views. New views are appended to any
        // existing children.
        angleStep = 360f / this.menuItems.size();
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());

        for (int i = 0, size = this.menuItems.size(); i < size; i++) {
            View layout = layoutInflater.inflate(R.layout.layout_popup_item, this, false);
            // layout_popup_item must contain both ids. When title is null, the text keeps its
            // inflated visibility.
            CircleImageView circleImageView = layout.findViewById(R.id.image_view_menu);
            TextView textViewMenuTitle = layout.findViewById(R.id.text_view_menu);
            circleImageView.setImageResource(menuItems.get(i).icon);
            if (menuItems.get(i).title != null) {
                textViewMenuTitle.setText(menuItems.get(i).title);
                textViewMenuTitle.setVisibility(VISIBLE);
            }
            // The index ties each click to its ActionItem position.
            layout.setOnClickListener(new CircleLayoutClickListener(this, i));
            addView(layout);
        }
    }

    public static int getLayoutWidth(CircleStaticLayout layout) {
        return layout.width;
    }

    public static int getLayoutHeight(CircleStaticLayout layout) {
        return layout.height;
    }

    public static Direction getDirection(CircleStaticLayout layout) {
        return layout.direction;
    }


    /**
     * Returns the value it was given, not the previous one.
     */
    public static boolean setFlinging(CircleStaticLayout layout, boolean flinging) {
        layout.flinging = flinging;
        return flinging;
    }

    public static boolean[] getFlags(CircleStaticLayout layout) {
        return layout.flags;
    }

    public static int getSpeedFactor(CircleStaticLayout layout) {
        return layout.speedFactor;
    }

}
