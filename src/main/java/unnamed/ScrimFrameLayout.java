/*
 * Frame layout that paints a drawable over the window-inset strips along its edges. The
 * constructor reads that drawable from styled attributes and registers a ScrimListener for window
 * insets. The draw method then fills top, bottom, left and right strips sized by the insets field,
 * but only when both insets and the drawable are set. Attaching and detaching bind and unbind the
 * drawable's callback to this view.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.design.R;
import android.support.design.internal.ThemeEnforcement;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ScrimFrameLayout extends FrameLayout {
    public Drawable insetForeground;
    public Rect insets;
    public Rect tempBounds;

    public ScrimFrameLayout(Context context) {
        this(context, null, 0);
    }

    public ScrimFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrimFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reused by every draw pass, so painting the four strips allocates no Rect.
        tempBounds = new Rect();

        TypedArray a = ThemeEnforcement.obtainStyledAttributes(context,
                attrs,
                R.styleable.ScrimInsetsFrameLayout,
                defStyleAttr,
                R.style.Widget_Design_ScrimInsetsFrameLayout);

        this.insetForeground = a.getDrawable(R.styleable.ScrimInsetsFrameLayout_insetForeground);
        // The TypedArray must be recycled once the drawable has been read.
        a.recycle();
        setWillNotDraw(true);

        ViewCompat.setOnApplyWindowInsetsListener(this, new ScrimListener(this));
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (this.insets != null && this.insetForeground != null) {
            int saveCount = canvas.save();
            // Shifting by the scroll offset keeps the strips pinned to the visible area instead of
            // moving with scrolled content.
            canvas.translate(getScrollX(), getScrollY());
            // With a 1080x1920 view and insets top 63, bottom 126, left and right 0, the strips
            // are (0,0,1080,63) and (0,1794,1080,1920), then side strips spanning 63 to 1794 that
            // are zero wide.
            this.tempBounds.set(0, 0, width, this.insets.top);
            this.insetForeground.setBounds(this.tempBounds);
            this.insetForeground.draw(canvas);
            this.tempBounds.set(0, height - this.insets.bottom, width, height);
            this.insetForeground.setBounds(this.tempBounds);
            this.insetForeground.draw(canvas);
            this.tempBounds.set(0, this.insets.top, this.insets.left, height - this.insets.bottom);
            this.insetForeground.setBounds(this.tempBounds);
            this.insetForeground.draw(canvas);
            this.tempBounds.set(width - this.insets.right, this.insets.top, width, height - this.insets.bottom);
            this.insetForeground.setBounds(this.tempBounds);
            this.insetForeground.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    public void onInsetsChanged(WindowInsetsCompat insets) {
        throw new NullPointerException();
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.insetForeground != null) {
            // With the callback set, the drawable can ask this view to redraw or schedule its
            // animation frames.
            this.insetForeground.setCallback(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.insetForeground != null) {
            this.insetForeground.setCallback(null);
        }
    }

}
