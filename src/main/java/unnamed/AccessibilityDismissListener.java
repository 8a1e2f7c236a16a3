package unnamed;

import android.content.DialogInterface;
import android.os.Build;

import com.welrizo.fragment.SettingsFragment;

/**
 * Puts the earlier values back into the gestures that need the accessibility service when its
 * dialog closes with the service still off.
 */
public class AccessibilityDismissListener implements DialogInterface.OnDismissListener {

    public final SettingsFragment fragment;

    public AccessibilityDismissListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!AppFeatures.isAccessibilityServiceEnabled(fragment.context)) {
            // The values SettingsFragment checks: 1 and 5, 9 below Android N, and 7 when the
            // screen turns off through the service.
            SettingsFragment.restoreValues(fragment, "1", "5",
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? "9" : null,
                    AppFeatures.screenOffViaAccessibility ? "7" : null);
        }
    }
}
