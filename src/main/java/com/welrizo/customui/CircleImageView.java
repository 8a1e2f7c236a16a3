/*
 * Clips an ImageView's drawing to a circle: onSizeChanged rebuilds a circular path whenever the
 * size changes, and onDraw clips the canvas to that path before the normal image drawing.
 */
package com.welrizo.customui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that shows its image cut to the largest circle that fits the view.
 */
public class CircleImageView extends ImageView
{
    /**
     * Empty until the first size change, so nothing is drawn before layout.
     */
    public final Path circle = new Path();

    @SuppressWarnings("unused")
    public CircleImageView(Context context)
    {
        super(context);
    }

    @SuppressWarnings("unused")
    public CircleImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    public CircleImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        circle.reset();
        // Example: a 200 by 120 view gets a circle of radius 60 centred at (100, 60).
        circle.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // save and restore keep the clip from reaching anything drawn after this view's image.
        canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restore();
    }
}
