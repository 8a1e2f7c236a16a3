/*
 * Before a gesture list preference takes its new value, records the value it still holds in the
 * fragment so it can be restored later. The change itself is always accepted.
 */
package unnamed;

import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;

import com.welrizo.fragment.SettingsFragment;

/** Keeps the earlier value of the gesture's preference before a new one is stored. */
public class LongPressChangeListener implements Preference.OnPreferenceChangeListener {

    public final SettingsFragment fragment;

    public LongPressChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // A dialog left without the access the new value needs puts this value back.
        SettingsFragment.setLongPressValue(fragment, ((ListPreference) preference).getValue());
        // Returning true lets the new value be stored. The value recorded above is the old one,
        // because the change is not applied yet.
        return true;
    }
}
