/*
 * Lets the user revoke the app's device admin from the policy screen. A press on the preference
 * removes the admin component, takes the preference off the screen and confirms with a snackbar.
 */
package unnamed;

import android.support.v7.preference.Preference;

import com.welrizo.assistivetouch.R;
import com.welrizo.fragment.PolicyFragment;

/** The "device_admin" preference's click listener: drops the device admin and says so. */
public class DeviceAdminListener implements Preference.OnPreferenceClickListener {

    public final PolicyFragment fragment;

    public DeviceAdminListener(PolicyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        PolicyFragment.getDevicePolicyManager(fragment).removeActiveAdmin(PolicyFragment.getAdminComponent(fragment));
        // Removed from its category, so a second press cannot repeat the removal.
        fragment.policyCategory.removePreference(preference);
        PolicyFragment.showSnackbarFor(fragment, fragment.getActivity(), R.string.device_admin_removed);
        return true;
    }
}
