/*
 * Exactly one of the two fields is set, by the constructor used, and that field chooses both the
 * overlay removal call and which component starts the settings screen. The same choice picks the
 * context of the error toast. Request code 0 sends the return to that component's
 * onActivityResult.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

import com.welrizo.activity.AccessibilityPermissionActivity;
import com.welrizo.assistivetouch.R;
import com.welrizo.fragment.SettingsFragment;

/**
 * OK on the accessibility dialog of SettingsFragment or AccessibilityPermissionActivity: removes
 * the overlays and opens the system accessibility settings.
 */
public class AccessibilityOkListener implements DialogInterface.OnClickListener {

    public SettingsFragment fragment;
    public AccessibilityPermissionActivity activity;

    public AccessibilityOkListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public AccessibilityOkListener(AccessibilityPermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        try {
            if (fragment != null) {
                fragment.destroyAllOverlays();
                // Started through the fragment, so the result comes back to the fragment's own
                // onActivityResult.
                fragment.startActivityForResult(intent, 0);
            } else {
                // The activity branch removes the overlays through a static helper rather than an
                // instance call.
                AccessibilityPermissionActivity.destroyAllOverlays(activity);
                activity.startActivityForResult(intent, 0);
            }
        } catch (Throwable throwable) {
            // Catches any failure to start the settings screen, such as a device without one; the
            // toast uses the fragment's context field or the activity, whichever is set.
            Toast.makeText(fragment != null ? fragment.context : activity, R.string.application_not_found, Toast.LENGTH_SHORT).show();
        }
    }
}
