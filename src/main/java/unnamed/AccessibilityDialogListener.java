/*
 * Any dismissal of the dialog, whether by OK, Cancel or back, finishes
 * AccessibilityPermissionActivity through this listener.
 */
package unnamed;

import android.content.DialogInterface;

import com.welrizo.activity.AccessibilityPermissionActivity;

/** Closes the permission screen together with its dialog. */
public class AccessibilityDialogListener implements DialogInterface.OnDismissListener {

    public final AccessibilityPermissionActivity activity;

    public AccessibilityDialogListener(AccessibilityPermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
