/*
 * Runs when the uninstall confirmation is accepted: it reads MainActivity's devicePolicyManager
 * and adminComponent, deactivates that admin when needed, then opens the system ACTION_DELETE
 * screen.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.welrizo.assistivetouch.MainActivity;

/** Drops the device admin when it is active, then asks the system to uninstall this package. */
public class UninstallConfirmListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public UninstallConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An active device admin cannot be uninstalled, so it is removed first.
        if (activity.devicePolicyManager != null && activity.devicePolicyManager.isAdminActive(activity.adminComponent)) {
            activity.devicePolicyManager.removeActiveAdmin(activity.adminComponent);
        }
        // The package: URI built from getPackageName points the system screen at this app.
        activity.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + activity.getPackageName())));
    }
}
