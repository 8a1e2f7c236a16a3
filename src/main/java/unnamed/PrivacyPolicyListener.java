/*
 * Sends a click on the privacy policy preference to the fragment's static URL opener with the
 * fixed policy address, and reports the click as handled.
 */
package unnamed;

import android.support.v7.preference.Preference;

import com.welrizo.fragment.PolicyFragment;

/** The "privacy_policy" preference's click listener: opens the privacy policy page. */
public class PrivacyPolicyListener implements Preference.OnPreferenceClickListener {

    public final PolicyFragment fragment;

    public PrivacyPolicyListener(PolicyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The same page as the drawer's policy item in MainActivity.
        PolicyFragment.openUrlFor(fragment, "https://blog.example/2016/06/assistive-touch-policy.html");
        // Returning true tells the preference framework the click is handled.
        return true;
    }
}
