/*
 * Toggles an ImageView between two looks by setting a desaturating colour filter and an image
 * alpha on the view.
 */
package com.welrizo.customui;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An icon with an on and an off look, so that a toggle's state can be told apart: on shows the
 * icon in its own colours, off shows it grey and dimmed. A new icon keeps the current look.
 */
public class ImageViewState extends ImageView
{
    /**
     * Image alpha of the off look on the 0 to 255 scale, about 39 percent opacity.
     */
    public static final int OFF_ALPHA = 100;

    @SuppressWarnings("unused")
    public ImageViewState(Context context)
    {
        super(context);
    }

    @SuppressWarnings("unused")
    public ImageViewState(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    public ImageViewState(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void setImageViewState(boolean on)
    {
        if (on)
        {
            // Removes the filter and restores full alpha, which undoes the off branch completely.
            clearColorFilter();
            setImageAlpha(255);
        }
        else
        {
            ColorMatrix grey = new ColorMatrix();
            // Saturation 0 maps every colour to a grey of its luminance.
            grey.setSaturation(0);
            setColorFilter(new ColorMatrixColorFilter(grey));
            setImageAlpha(OFF_ALPHA);
        }
    }
}
