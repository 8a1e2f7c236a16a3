/*
 * An AppCompatTextView that replaces its typeface with the OpenSansLight asset font in every
 * constructor.
 */
package com.welrizo.customui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import android.support.v7.widget.AppCompatTextView;

public class TextViewCustom extends AppCompatTextView
{


    @SuppressWarnings("unused")
    public TextViewCustom(Context context)
    {
        // Passing textViewStyle as the default style attribute keeps the platform's standard text
        // view styling, as inflation from XML would.
        super(context, null, android.R.attr.textViewStyle);
        initTypeface(context);
    }

    @SuppressWarnings("unused")
    public TextViewCustom(Context context, AttributeSet attrs)
    {
        super(context, attrs, android.R.attr.textViewStyle);
        initTypeface(context);
    }

    @SuppressWarnings("unused")
    public TextViewCustom(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initTypeface(context);
    }

    /**
     * Each call builds a new Typeface from the asset file, so the font is loaded once per view.
     */
    public final void initTypeface(Context context)
    {
        this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/OpenSansLight.ttf"));
    }
}
