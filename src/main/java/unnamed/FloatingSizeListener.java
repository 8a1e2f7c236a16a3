/*
 * One class with two roles, chosen by the constructor. Built with the editor activity, it resizes
 * the preview icon to match the size bar. Built with the settings fragment, it opens that editor
 * when the size preference is tapped. openEditor is static, so the colour preference's listener
 * opens the editor through the same code.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.preference.Preference;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.welrizo.activity.FloatingViewActivity;
import com.welrizo.assistivetouch.R;
import com.welrizo.fragment.FloatingViewFragment;

/**
 * In FloatingViewActivity, the size bar's listener: the preview icon takes the bar's size. In
 * FloatingViewFragment, the "floating_size" preference's click listener: opens
 * FloatingViewActivity.
 */
public class FloatingSizeListener implements SeekBar.OnSeekBarChangeListener,
        Preference.OnPreferenceClickListener {

    /**
     * Each constructor fills one of these and leaves the other null, so an instance serves only
     * the role its constructor chose.
     */
    public FloatingViewActivity activity;
    public FloatingViewFragment fragment;

    public FloatingSizeListener(FloatingViewActivity activity) {
        this.activity = activity;
    }

    public FloatingSizeListener(FloatingViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The bar counts in the same units as OverlayService's floating_size_choice.
        ImageView icon = FloatingViewActivity.getIconView(activity);
        // Runs for every progress change, whether from the user's drag or from setProgress in
        // code.
        int size = activity.toPixels(progress);
        ViewGroup.LayoutParams params = icon.getLayoutParams();
        // Width and height both take the one value, so the preview stays square as the circle's
        // bounding box.
        params.width = size;
        params.height = size;
        // Assigning the params again makes the view lay itself out; changing the width and height
        // fields alone would not.
        icon.setLayoutParams(params);
    }

    /**
     * The bar's start and stop events need no action, because each progress change is applied
     * right away.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        openEditor(fragment);
        // Returning true marks the click handled.
        return true;
    }

    /** Opens FloatingViewActivity from the fragment, with the slide-in of the other editors. */
    public static void openEditor(FloatingViewFragment fragment) {
        // The intent is built from the fragment's stored context, which is read through a static
        // accessor.
        fragment.startActivity(new Intent(FloatingViewFragment.getFragmentContext(fragment),
                FloatingViewActivity.class));
        // The fragment's activity is only known once onActivityCreated has run.
        Activity activity = FloatingViewFragment.getFragmentActivity(fragment);
        if (activity != null) {
            // Must run right after startActivity for the slide-in to replace the default
            // transition.
            activity.overridePendingTransition(R.anim.right_to_left, R.anim.empty_anim);
        }
    }
}
