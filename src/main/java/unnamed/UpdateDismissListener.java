/*
 * Runs whenever the fragment's update dialog closes, whether by Cancel or by a tap on its view.
 * Unless SettingsFragment.checkControlCenterVersion reports true, each of the three pending
 * gesture values, single tap, double tap and long press, is copied into its ListPreference and
 * cleared, each slot on its own.
 */
package unnamed;

import android.content.DialogInterface;

import com.welrizo.fragment.SettingsFragment;

/** Applies the pending values to their preferences when the dialog is dismissed. */
public class UpdateDismissListener implements DialogInterface.OnDismissListener {

    public final SettingsFragment fragment;

    public UpdateDismissListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Nothing is applied while checkControlCenterVersion returns true.
        if (!SettingsFragment.checkControlCenterVersion(fragment)) {

            // A pending value is applied only when both it and its preference exist. It is then
            // cleared so a later dismiss does not apply it again.
            if (SettingsFragment.getSingleTapValue(fragment) != null && SettingsFragment.getSingleTapPreference(fragment) != null) {
                // ListPreference.setValue stores and shows the value without calling the change
                // listener, so SingleTapChangeListener does not overwrite the slot here.
                SettingsFragment.getSingleTapPreference(fragment).setValue(SettingsFragment.getSingleTapValue(fragment));
                SettingsFragment.setSingleTapValue(fragment, null);
            }
            // Example: single tap pending with its preference present and long press pending with
            // no preference: the single tap value is applied and cleared while long press stays
            // pending.
            if (SettingsFragment.getDoubleTapValue(fragment) != null && SettingsFragment.getDoubleTapPreference(fragment) != null) {
                SettingsFragment.getDoubleTapPreference(fragment).setValue(SettingsFragment.getDoubleTapValue(fragment));
                SettingsFragment.setDoubleTapValue(fragment,null);
            }
            // If the preference is missing, the pending value is kept for the next dismiss.
            if (SettingsFragment.getLongPressValue(fragment) != null && SettingsFragment.getLongPressPreference(fragment) != null) {
                SettingsFragment.getLongPressPreference(fragment).setValue(SettingsFragment.getLongPressValue(fragment));
                SettingsFragment.setLongPressValue(fragment,null);
            }
        }
    }
}
