package unnamed;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.welrizo.activity.AccessibilityPermissionActivity;
import com.welrizo.fragment.SettingsFragment;

/**
 * Cancel on the accessibility dialog: closes the dialog of SettingsFragment (its dismiss listener
 * puts the earlier values back), or closes AccessibilityPermissionActivity.
 */
public class AccessibilityCancelListener implements DialogInterface.OnClickListener {

    public SettingsFragment fragment;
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
        dialog.dismiss();
        if (activity != null) {
            activity.finish();
        }
    }
}
