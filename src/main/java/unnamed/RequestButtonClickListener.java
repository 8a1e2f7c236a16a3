/*
 * Opens the system screen for one permission, chosen by the permission view's request code. If no
 * app handles that screen, it shows a toast. In either case it then asks the view's press listener
 * to dismiss the menu. Codes other than 1 to 3 fall through to the accessibility settings.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.welrizo.activity.DeviceAdminActivity;
import com.welrizo.assistivetouch.R;

/**
 * Request button of RequestPermissionView: opens the screen that grants what the request code
 * names (0 accessibility, 1 device admin, 2 write settings, 3 Do Not Disturb access), then asks
 * the listener to close the menu.
 */
public class RequestButtonClickListener implements View.OnClickListener {
    public final RequestPermissionView view;

    public RequestButtonClickListener(RequestPermissionView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Context context = RequestPermissionView.getViewContext(view);
        Intent intent;
        // The default branch covers code 0 and every unknown code, so any value opens the
        // accessibility settings.
        switch (RequestPermissionView.getRequestCode(view)) {
            case 1:
                intent = new Intent(context, DeviceAdminActivity.class);
                break;
            case 2:
                // The package URI points the write-settings screen at this app instead of a
                // general list.
                intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName()));
                break;
            case 3:
                intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                break;
            default:
                intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                break;
        }
        try {
            // The context is the view's, which may not be an activity, so starting from it needs a
            // new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable e) {
            Toast.makeText(context, R.string.application_not_found, Toast.LENGTH_SHORT).show();
        }
        // Runs whether or not the screen opened, so the menu closes after a failed start too. The
        // listener is read twice, so it must not be cleared in between.
        if (RequestPermissionView.getPressListener(view) != null) {
            RequestPermissionView.getPressListener(view).onDismissRequested();
        }
    }
}
