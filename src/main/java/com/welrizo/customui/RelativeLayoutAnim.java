/*
 * A RelativeLayout with the same zoom-in and fade-out behaviour on show and hide, but only when an
 * animation flag is on. The flag is read from the enableAnimation attribute of the LayoutView
 * styleable when the layout comes from XML, and it can later be changed through
 * setEnableAnimation. With the flag off, setVisibility only delegates to the superclass and never
 * touches the enabled state.
 */
package com.welrizo.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.welrizo.assistivetouch.R;

import unnamed.VisibilityAnimationListener;

public class RelativeLayoutAnim extends RelativeLayout
{
	public Animation zoomInAnimation;
    public Animation fadeOutAnimation;
    public String tag = RelativeLayoutAnim.class.getSimpleName();
    /**
     * Stays false for code-built layouts and for XML that omits the attribute.
     */
    public boolean animationEnabled = false;


    @SuppressWarnings("unused")
    public RelativeLayoutAnim(Context context)
    {
        super(context);
        initFromAttributes(context, null);
	    
    }

    @SuppressWarnings("unused")
    public RelativeLayoutAnim(Context context, AttributeSet attrs)
    {
        super(context,attrs);
        initFromAttributes(context, attrs);
    }

    @SuppressWarnings("unused")
    public RelativeLayoutAnim(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initFromAttributes(context, attrs);
    }

    public final void initFromAttributes(Context context, AttributeSet attrs) {
        // The one-argument constructor passes null, so only layouts inflated with attributes can
        // turn animation on here.
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LayoutView);
            animationEnabled = array.getBoolean(R.styleable.LayoutView_enableAnimation, false);
            // The TypedArray is released once its single value is read.
            array.recycle();
        }

        zoomInAnimation = AnimationUtils.loadAnimation(context, R.anim.zoom_in_fast);
        fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out_fast);

        zoomInAnimation.setAnimationListener(new VisibilityAnimationListener(this));
        fadeOutAnimation.setAnimationListener(new VisibilityAnimationListener(this));
    }

    /**
     * Affects only later setVisibility calls; an animation already running is left as it is.
     */
    public void setEnableAnimation(boolean animation) {
        this.animationEnabled = animation;
    }

    @Override
    public void setVisibility(int visibility)
    {
        // Both the flag and a real change of visibility are needed; for example, with the flag
        // false, hiding a visible layout neither fades it out nor disables it.
        if (animationEnabled && getVisibility() != visibility)
        {
            if (visibility == View.VISIBLE)
            {
                this.setEnabled(true);
                if (zoomInAnimation!=null)
                {
                    startAnimation(zoomInAnimation);
                }
            }
            else if (visibility == View.INVISIBLE || visibility == View.GONE)
            {
                this.setEnabled(false);
                if (fadeOutAnimation != null)
                {
                    startAnimation(fadeOutAnimation);
                }
            }
        }
        super.setVisibility(visibility);
    }
}
