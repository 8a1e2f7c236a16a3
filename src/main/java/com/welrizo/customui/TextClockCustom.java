/*
 * A TextClock that draws its time in the OpenSansLight font from the app's assets and records the
 * clockStyle attribute from XML. All three constructors call initFromAttributes after the
 * superclass is built.
 */
package com.welrizo.customui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextClock;

import com.welrizo.assistivetouch.R;

/**
 * TextClock needs API level 17, which this annotation declares for lint.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class TextClockCustom extends TextClock
{
    /**
     * Taken from the clockStyle attribute, with 0 when absent. The typeface
     * below ignores it.
     */
    public int mStyle = 0;

    public TextClockCustom(Context context)
    {
        super(context);
        initFromAttributes(context, null);
    }

    public TextClockCustom(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    /**
     * The font is loaded through getContext() rather than the context parameter, and each new
     * instance loads the font file again.
     */
    public final void initFromAttributes(Context context, AttributeSet attrs) {
        // The one-argument constructor passes null attributes, so mStyle keeps its default there.
        if(context!=null && attrs!=null)
        {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TextClockCustom);
            mStyle = array.getInt(R.styleable.TextClockCustom_clockStyle, 0);
            array.recycle();
        }

        // Every style uses the same light font
        this.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSansLight.ttf"));
    }

    public TextClockCustom(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initFromAttributes(context, attrs);
    }
}
