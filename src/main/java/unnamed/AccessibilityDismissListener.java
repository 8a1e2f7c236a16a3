/*
 * An OnDismissListener with an empty body that holds the fragment it was made for.
 */
package unnamed;

import android.content.DialogInterface;

import com.welrizo.fragment.SettingsFragment;

/**
 * Closing of the accessibility dialog. Nothing is put back here: after OK the user is in the
 * system settings, and SettingsFragment.onResume puts the earlier values back only if the service
 * is still off on return; Cancel puts them back itself.
 */
public class AccessibilityDismissListener implements DialogInterface.OnDismissListener {

    public final SettingsFragment fragment;

    public AccessibilityDismissListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Left empty because a restore here would also run after OK, before the user has had a chance
     * to turn the service on.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
