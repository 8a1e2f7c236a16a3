/*
 * Draws a filled circle in a system overlay window, drags it with the finger and reports taps,
 * double taps and long presses to optional listeners. The window's LayoutParams arrive in
 * showView. moveTo keeps them inside the screen size last read, so resize, getAndSetScreenSize and
 * dragging all go through it. A single GestureDetector gets every touch in screen coordinates,
 * while onTouchEvent runs the drag. A drag's final position is stored when the finger lifts.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

/**
 * The round button OverlayService shows over every screen, drawn in "floating_color_choice". It
 * is dragged with the finger and keeps its place in "xFloatingPos"/"yFloatingPos"; taps, double
 * taps and long presses reach their listeners. With "show_popup_menu_immediately" on, a single tap
 * does not wait for a second one.
 */
public class FloatingButton extends View {
    public final WindowManager windowManager;
    public final SettingsStore preferences;
    /**
     * Fed by onTouchEvent. Its TapListener callbacks read the listener fields below when they
     * fire, so setters work at any time.
     */
    public final GestureDetector gestureDetector;
    /**
     * Anti-aliased so the circle's edge is smooth; its colour changes only in the constructor and
     * in resize.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The distance in pixels the finger must move from the down point before a touch counts as a
     * drag.
     */
    public final int touchSlop;
    /**
     * Null until showView, which is why moveTo callers and onTouchEvent check it.
     */
    public WindowManager.LayoutParams layoutParams;
    public boolean attached, dragging;
    /**
     * startX/startY hold the window position at ACTION_DOWN. Each move adds the total finger
     * offset to these, rather than a step from the last move.
     */
    public int screenWidth, screenHeight, startX, startY;
    public float touchX, touchY;
    public OnFloatingSingleClickListener singleClickListener;
    public OnFloatingDoubleClickListener doubleClickListener;
    public OnFloatingLongPressListener longPressListener;

    public FloatingButton(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        preferences = SettingsStoreProvider.getSettings(context);
        // The stored colour, or the fallback int when none is stored yet.
        paint.setColor(preferences.getInt("floating_color_choice", 0xE6020100));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new TapListener());
        // At this point layoutParams is still null, so only the screen size is read and nothing
        // moves.
        getAndSetScreenSize();
    }

    public boolean isAttached() {
        return attached;
    }

    public void showView(WindowManager.LayoutParams params) {
        // The params are kept by reference, so later moveTo and resize calls change this same
        // object before updateViewLayout.
        layoutParams = params;
        windowManager.addView(this, params);
        attached = true;
    }

    /**
     * removeView and destroy both do nothing once detached, so either may be called more than
     * once.
     */
    public void removeView() {
        if (attached) {
            windowManager.removeView(this);
            attached = false;
        }
    }

    public void destroy() {
        if (attached) {
            // Uses the immediate variant, so the view is gone from the window manager before the
            // method returns.
            windowManager.removeViewImmediate(this);
            attached = false;
        }
    }

    /**
     * The colour always changes. The size changes only after showView has supplied params, and
     * moveTo then re-clamps the position to the new size, e.g. with size 150 on a 1080 wide
     * screen, x 1000 becomes 930.
     */
    public void resize(int size, int color) {
        paint.setColor(color);
        if (layoutParams != null) {
            layoutParams.width = size;
            layoutParams.height = size;
            moveTo(layoutParams.x, layoutParams.y);
        }
        // Redraws so the new colour appears even when the size is unchanged.
        invalidate();
    }

    /**
     * Re-reads the screen size and keeps the button inside it.
     */
    public void getAndSetScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        if (layoutParams != null) {
            moveTo(layoutParams.x, layoutParams.y);
        }
    }

    public void moveTo(int x, int y) {
        // Clamps to [0, screen - size]. For example, with width 1080 and size 120, x 1000 becomes
        // 960 and x -40 becomes 0. If the button is wider than the screen, the upper bound is
        // negative and the max makes it 0.
        layoutParams.x = Math.max(0, Math.min(x, screenWidth - layoutParams.width));
        layoutParams.y = Math.max(0, Math.min(y, screenHeight - layoutParams.height));
        // Before attach the params are only updated, to take effect when the view is added.
        if (attached) {
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side, so a non-square window still gets a centred circle.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The view moves with the finger, so gestures are detected in screen coordinates.
        MotionEvent screenEvent = MotionEvent.obtain(event);
        // Every event is copied and moved to raw coordinates, so taps are judged in screen space
        // while the window moves. The copy is recycled right after use.
        screenEvent.setLocation(event.getRawX(), event.getRawY());
        gestureDetector.onTouchEvent(screenEvent);
        screenEvent.recycle();
        // Gesture detection runs first, so taps still work before showView. Dragging needs params,
        // so it is skipped until then.
        if (layoutParams == null) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reset on each press, so one drag does not turn the next tap into a drag.
                dragging = false;
                startX = layoutParams.x;
                startY = layoutParams.y;
                touchX = event.getRawX();
                touchY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - touchX, dy = event.getRawY() - touchY;
                // The slop is a gate only until the drag starts. After that, every move follows
                // the finger. For example, with slop 24, dx 10 does nothing and dx 30 moves the
                // window to startX + 30.
                if (dragging || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    dragging = true;
                    moveTo(startX + Math.round(dx), startY + Math.round(dy));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Only a real drag is stored, and it stores the clamped position, so a tap
                    // never rewrites the saved place.
                    preferences.edit().putInt("xFloatingPos", layoutParams.x).putInt("yFloatingPos", layoutParams.y).apply();
                }
                break;
        }
        // Always consumes the event, so this view keeps getting the rest of the gesture.
        return true;
    }

    public final boolean isImmediate() {
        // Read on every tap, so a changed setting takes effect without rebuilding the button.
        return preferences.getBoolean("show_popup_menu_immediately", false);
    }

    public class TapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // onSingleTapUp fires at once, but onSingleTapConfirmed waits until no second tap can
            // follow. The setting chooses which one calls the listener, so exactly one of the two
            // fires it.
            if (isImmediate() && singleClickListener != null) {
                singleClickListener.onSingleClick();
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (!isImmediate() && singleClickListener != null) {
                singleClickListener.onSingleClick();
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // With the popup shown at once, a second tap is one more single tap.
            if (isImmediate()) {
                // Because immediate mode is on, the call here reaches the single-click listener.
                onSingleTapUp(e);
            } else if (doubleClickListener != null) {
                doubleClickListener.onDoubleClick();
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (longPressListener != null) {
                longPressListener.onLongPress();
            }
        }
    }

    /**
     * Passing null clears a listener, and the matching gesture is then ignored.
     */
    public void setOnFloatingSingleClickListener(OnFloatingSingleClickListener listener) {
        singleClickListener = listener;
    }

    public void setOnFloatingDoubleClickListener(OnFloatingDoubleClickListener listener) {
        doubleClickListener = listener;
    }

    public void setOnFloatingLongPressListener(OnFloatingLongPressListener listener) {
        longPressListener = listener;
    }

    public interface OnFloatingSingleClickListener {
        void onSingleClick();
    }

    public interface OnFloatingDoubleClickListener {
        void onDoubleClick();
    }

    public interface OnFloatingLongPressListener {
        void onLongPress();
    }
}
