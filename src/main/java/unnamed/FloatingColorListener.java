/*
 * Sends a click on the colour preference to the same editor-opening routine the size preference
 * uses, so both open one editor with one transition. It reports the click as handled.
 */
package unnamed;

import android.support.v7.preference.Preference;

import com.welrizo.fragment.FloatingViewFragment;

/** The "floating_color" preference's click listener: opens FloatingViewActivity. */
public class FloatingColorListener implements Preference.OnPreferenceClickListener {

    public final FloatingViewFragment fragment;

    public FloatingColorListener(FloatingViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        FloatingSizeListener.openEditor(fragment);
        return true;
    }
}
