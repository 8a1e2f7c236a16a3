/*
 * Draws two horizontal sliders, a colour gradient and an alpha gradient, and turns touches into
 * positions from 0 to MAX_POSITION. The setters clamp and redraw. onTouchEvent maps the finger's x
 * to a position on the bar where the touch began and reports the combined colour from getColor to
 * the listener. onMeasure, barLeft, barWidth and rowCenter all work from thumbRadius, so drawing
 * and touch handling agree on where each bar lies.
 */
package com.welrizo.customui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour bar above an alpha bar, each with a thumb that a touch moves. Both bars run from
 * position 0 to MAX_POSITION. The colour bar passes evenly through COLORS; the alpha bar goes
 * from opaque (0) to transparent (MAX_POSITION), the alpha being MAX_POSITION minus its position.
 */
public class ColorSeekBar extends View
{
    public interface OnColorChangeListener
    {
        void onColorChanged(int colorBarPosition, int alphaBarPosition, int color);
    }

    /**
     * Both bar positions and the alpha of getColor share this range, so the alpha is MAX_POSITION
     * minus the alpha bar's position.
     */
    public static final int MAX_POSITION = 255;
    /**
     * The last stretch of the bar is black, where the screens' default positions (226, 230) lie.
     */
    public static final int[] COLORS = {Color.WHITE, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.BLACK, Color.BLACK};

    /**
     * Kept within 0 to MAX_POSITION by its setter, which touches also go through.
     */
    public int colorBarPosition = 0;
    public int alphaBarPosition = 0;
    /**
     * May be null; touches then only move the thumb.
     */
    public OnColorChangeListener onColorChangeListener;
    /** Which bar the current touch moves, chosen by where it went down. */
    public boolean movingAlphaBar;
    /**
     * Fixes the layout as well: the bars start one radius in from the left, and the rows are
     * centred one and four radii from the top.
     */
    public final float thumbRadius;
    public final float barHeight;
    public final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @SuppressWarnings("unused")
    public ColorSeekBar(Context context)
    {
        this(context, null);
    }

    @SuppressWarnings("unused")
    public ColorSeekBar(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    @SuppressWarnings("unused")
    public ColorSeekBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // Sizes are in dp, so with density 2 the thumb radius is 24 px and the bar is 12 px tall.
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 12 * density;
        barHeight = 6 * density;
        thumbPaint.setStrokeWidth(2 * density);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener)
    {
        onColorChangeListener = listener;
    }

    public int getColorBarPosition()
    {
        return colorBarPosition;
    }

    public void setColorBarPosition(int position)
    {
        // Example: -5 becomes 0 and 300 becomes 255.
        colorBarPosition = Math.max(0, Math.min(MAX_POSITION, position));
        invalidate();
    }

    public int getAlphaBarPosition()
    {
        return alphaBarPosition;
    }

    public void setAlphaBarPosition(int position)
    {
        alphaBarPosition = Math.max(0, Math.min(MAX_POSITION, position));
        invalidate();
    }

    /**
     * The colour at the colour bar's position, with the alpha of the alpha bar.
     */
    public int getColor()
    {
        // Maps the position onto the segments between neighbouring COLORS; nine colours make eight
        // segments, so position 255 gives at = 8.0.
        float at = colorBarPosition * (COLORS.length - 1) / (float) MAX_POSITION;
        // Caps the segment index at the last segment, so position 255 blends fully into the last
        // colour instead of reading past the array.
        int i = Math.min((int) at, COLORS.length - 2);
        // Example: position 128 gives at = 1024 / 255 = 4.0157, which is segment 4 (cyan to blue)
        // with f about 0.016.
        float f = at - i;
        int from = COLORS[i], to = COLORS[i + 1];
        // Each channel is interpolated linearly within the segment; alpha position 0 gives alpha
        // 255, which is opaque.
        return Color.argb(MAX_POSITION - alphaBarPosition,
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * f),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * f),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Two rows of a thumb's height with half a thumb between them.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (thumbRadius * 5), heightMeasureSpec));
    }

    public final float barLeft()
    {
        return thumbRadius;
    }

    public final float barWidth()
    {
        // At least 1, so the division in onTouchEvent never divides by zero or flips sign when the
        // view is narrower than two radii.
        return Math.max(1, getWidth() - 2 * thumbRadius);
    }

    public final float rowCenter(boolean alphaBar)
    {
        // With radius 24 px the rows are centred at 24 and 96, so the two thumbs span 0 to 48 and
        // 72 to 120, within the five radii of height.
        return alphaBar ? thumbRadius * 4 : thumbRadius;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // The thumbs and the alpha gradient use the current colour at full opacity, so the alpha
        // bar shows that colour fading out.
        int opaque = getColor() | 0xFF000000;
        float left = barLeft(), right = left + barWidth();
        // Null positions spread COLORS evenly along the bar, which matches the segment arithmetic
        // of getColor.
        barPaint.setShader(new LinearGradient(left, 0, right, 0, COLORS, null, Shader.TileMode.CLAMP));
        float y = rowCenter(false);
        canvas.drawRect(left, y - barHeight / 2, right, y + barHeight / 2, barPaint);
        // Example: position 255 puts the thumb centre at left plus barWidth, the right end of the
        // bar.
        drawThumb(canvas, left + colorBarPosition * barWidth() / MAX_POSITION, y, opaque);

        // Runs from the opaque colour on the left to the same colour with zero alpha on the right,
        // which matches alpha = MAX_POSITION minus position.
        barPaint.setShader(new LinearGradient(left, 0, right, 0, opaque, opaque & 0x00FFFFFF,
                Shader.TileMode.CLAMP));
        y = rowCenter(true);
        canvas.drawRect(left, y - barHeight / 2, right, y + barHeight / 2, barPaint);
        // The alpha thumb is filled with the translucent colour, so it shows the chosen alpha.
        drawThumb(canvas, left + alphaBarPosition * barWidth() / MAX_POSITION, y, getColor());
    }

    public final void drawThumb(Canvas canvas, float x, float y, int color)
    {
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(color);
        // Both circles are inset by the stroke width, so the grey ring stays inside thumbRadius.
        canvas.drawCircle(x, y, thumbRadius - thumbPaint.getStrokeWidth(), thumbPaint);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setColor(Color.GRAY);
        canvas.drawCircle(x, y, thumbRadius - thumbPaint.getStrokeWidth(), thumbPaint);
    }

    /**
     * A touch below the middle between the two rows moves the alpha bar, else the colour bar; the
     * thumb follows the finger until it is lifted, and each move is reported to the listener.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                // The dividing line is halfway between the row centres, at 2.5 radii, which is
                // also the middle of the measured height.
                movingAlphaBar = event.getY() > (rowCenter(false) + rowCenter(true)) / 2;
                // fall through: the thumb jumps to where the touch went down
            case MotionEvent.ACTION_MOVE:
                // Reverses the thumb placement of onDraw; a finger beyond either end gives a value
                // the setters clamp. Example: with left 24 and width 432, x = 240 gives 216 * 255
                // / 432 = 127.5, rounded to 128.
                int position = Math.round((event.getX() - barLeft()) * MAX_POSITION / barWidth());
                if (movingAlphaBar)
                {
                    setAlphaBarPosition(position);
                }
                else
                {
                    setColorBarPosition(position);
                }
                // Reported on every down and move, including moves that leave the position
                // unchanged.
                if (onColorChangeListener != null)
                {
                    onColorChangeListener.onColorChanged(colorBarPosition, alphaBarPosition, getColor());
                }
                // Consuming the down is what makes the view receive the moves that follow.
                return true;
        }
        // Up and cancel go to the base view; the chosen bar stays until the next down.
        return super.onTouchEvent(event);
    }
}
