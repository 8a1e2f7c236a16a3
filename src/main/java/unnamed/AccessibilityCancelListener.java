/*
 * Handles the cancel button of an accessibility dialog built either by SettingsFragment or by
 * AccessibilityPermissionActivity. The constructor used decides which of the two fields is set,
 * and so which branch onClick takes.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.app.AlertDialog;

import com.welrizo.activity.AccessibilityPermissionActivity;
import com.welrizo.fragment.SettingsFragment;

/**
 * Cancel on the accessibility dialog: closes the dialog of SettingsFragment and puts the earlier
 * values back into the gestures that need the service, or closes AccessibilityPermissionActivity.
 */
public class AccessibilityCancelListener implements DialogInterface.OnClickListener {

    /**
     * Set only by the first constructor; null when the dialog belongs to the activity.
     */
    public SettingsFragment fragment;
    /**
     * Set only by the second constructor; when it is non-null, onClick finishes the activity
     * instead of restoring values.
     */
    public AccessibilityPermissionActivity activity;
    public final AlertDialog.Builder builder;

    public AccessibilityCancelListener(SettingsFragment fragment, AlertDialog.Builder builder) {
        this.fragment = fragment;
        this.builder = builder;
    }

    public AccessibilityCancelListener(AccessibilityPermissionActivity activity, AlertDialog.Builder builder) {
        this.activity = activity;
        this.builder = builder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed in both branches, before either closing the activity or
        // restoring values.
        dialog.dismiss();
        if (activity != null) {
            activity.finish();
        } else {
            // The values SettingsFragment checks: 1 and 5, 9 below Android N, and 7 when the
            // screen turns off through the service.
            SettingsFragment.restoreValues(fragment, "1", "5",
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? "9" : null,
                    AppFeatures.screenOffViaAccessibility ? "7" : null);
        }
    }
}
