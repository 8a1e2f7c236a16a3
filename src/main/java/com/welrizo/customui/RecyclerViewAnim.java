/*
 * A RecyclerView that animates its own show and hide: becoming visible plays a zoom-in and enables
 * the view, while becoming invisible or gone plays a fade-out and disables it. Each of the three
 * constructors loads both animations through initAnimations and attaches a
 * VisibilityAnimationListener bound to this view to each. setVisibility starts an animation only
 * when the requested value differs from the current one.
 */
package com.welrizo.customui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.welrizo.assistivetouch.R;

import unnamed.VisibilityAnimationListener;

public class RecyclerViewAnim extends RecyclerView
{
	public Animation zoomInAnimation;
    public Animation fadeOutAnimation;
    public String tag = RecyclerViewAnim.class.getSimpleName();

    @SuppressWarnings("unused")
    public RecyclerViewAnim(Context context)
    {
        super(context, null, 0);
	    initAnimations(context);
    }

    @SuppressWarnings("unused")
    public RecyclerViewAnim(Context context, AttributeSet attrs)
    {
        super(context, attrs, 0);
	    initAnimations(context);
    }

    @SuppressWarnings("unused")
    public RecyclerViewAnim(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
	    initAnimations(context);
    }

    /**
     * Until this runs, both animation fields are null, so any setVisibility call before then skips
     * the animation but still changes visibility.
     */
    public final void initAnimations(Context context) {
        zoomInAnimation = AnimationUtils.loadAnimation(context, R.anim.zoom_in_fast);
        fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out_fast);

        zoomInAnimation.setAnimationListener(new VisibilityAnimationListener(this));
        fadeOutAnimation.setAnimationListener(new VisibilityAnimationListener(this));
    }

    @Override
    public void setVisibility(int visibility)
    {
        // Repeating the current visibility, such as VISIBLE twice, starts no animation and leaves
        // the enabled state alone.
        if (getVisibility() != visibility)
        {
            if (visibility == View.VISIBLE)
            {
                setEnabled(true);
                if (zoomInAnimation!=null)
                {
                    startAnimation(zoomInAnimation);
                }
            }
            else if (visibility == View.INVISIBLE || visibility == View.GONE)
            {
                setEnabled(false);
                if (fadeOutAnimation != null)
                {
                    startAnimation(fadeOutAnimation);
                }
            }
        }
        // Runs in every case, after any animation has started, so a GONE request first begins the
        // fade-out and then hides the view.
        super.setVisibility(visibility);
    }
}
