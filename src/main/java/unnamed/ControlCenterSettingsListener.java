/*
 * Opens the control center app through the fragment's static helper when its preference is
 * pressed.
 */
package unnamed;

import android.support.v7.preference.Preference;

import com.welrizo.fragment.ControlCenterFragment;

/** The "control_center_settings" preference's click listener: opens the control center app. */
public class ControlCenterSettingsListener implements Preference.OnPreferenceClickListener {

    public final ControlCenterFragment fragment;

    public ControlCenterSettingsListener(ControlCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        ControlCenterFragment.openControlCenterAppFor(fragment);
        // True marks the click as handled, so the preference does no further default handling.
        return true;
    }
}
