/*
 * Sends a click on the popup colour preference to the layout listener's static opener, so both
 * preferences open the one editor with the same slide-in. It returns true.
 */
package unnamed;

import android.support.v7.preference.Preference;

import com.welrizo.fragment.PopupMenuFragment;

/** The "popup_menu_color" preference's click listener: opens PopupMenuActivity. */
public class PopupColorClickListener implements Preference.OnPreferenceClickListener {

    public final PopupMenuFragment fragment;

    public PopupColorClickListener(PopupMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        PopupLayoutClickListener.openEditor(fragment);
        return true;
    }
}
