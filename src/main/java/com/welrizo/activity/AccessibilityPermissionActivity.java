/*
 * Asks the user to turn on the app's accessibility service. On creation it shows a dialog that
 * cannot be cancelled; its OK, Cancel and dismiss actions are handled by separate listener classes
 * that receive this activity. If building or showing the dialog throws, it falls back to a toast
 * and the system accessibility settings screen. On every resume it sends OverlayService a
 * stop-everything request and, while the service check still fails, shows the dialog again.
 */
package com.welrizo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.welrizo.assistivetouch.R;
import com.welrizo.services.OverlayService;

import unnamed.AccessibilityCancelListener;
import unnamed.AccessibilityDialogListener;
import unnamed.AccessibilityOkListener;
import unnamed.AppFeatures;
import unnamed.BaseActivity;

public class AccessibilityPermissionActivity extends BaseActivity {

    public String logTag = "AccessibilityPermission";

    /**
     * Built on the first successful call to showAccessibilityDialog and reused after that; null
     * until then.
     */
    public AlertDialog dialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showAccessibilityDialog();
    }

    /**
     * display the Accessibility permission dialog
     */
    public final void showAccessibilityDialog() {

        try {
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.accessibility_dialog_view, null);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);

            // set title and accessibility_dialog_view.xml to alertdialog builder
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setTitle(R.string.acc_dialog_title);
            alertDialogBuilder.setView(dialogView);

            // set dialog buttons
            alertDialogBuilder.setPositiveButton(android.R.string.ok, new AccessibilityOkListener(this));
            alertDialogBuilder.setNegativeButton(android.R.string.cancel,
                    new AccessibilityCancelListener(this, alertDialogBuilder));

            alertDialogBuilder.setOnDismissListener(new AccessibilityDialogListener(this));

            // The null check means only the first call creates a dialog. Later calls, such as the
            // one from onResume, show that same dialog again, so dialogs never stack and the
            // listeners attached to this newer builder are not used.
            if (this.dialog == null) {
                this.dialog = alertDialogBuilder.create();
            }

            if (this.dialog != null) {
                this.dialog.show();
            }

        } catch (Throwable t) {
            /**
             * if something goes wrong, open it directly
             */
            Toast.makeText(this, R.string.acc_dialog_summary, Toast.LENGTH_LONG).show();
            // If no activity handles the accessibility settings action, startActivityForResult
            // throws and a short "not found" toast replaces it; request code 0 is passed.
            try {
                Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                startActivityForResult(intent, 0);
            } catch (Throwable t2) {
                Toast.makeText(this, R.string.application_not_found, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // stop everything for now
        Intent intent = new Intent(this, OverlayService.class);
        intent.putExtra("extraStopEverything", true);
        // Sent on every resume, before the permission check and whether or not the service is
        // already enabled.
        startService(intent);

        // re-check the Accessibility Permission
        if (!AppFeatures.isAccessibilityServiceEnabled(this)) {
            showAccessibilityDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends OverlayService an intent carrying the destroy-all-overlays flag. Being static and
     * taking the activity, it can be called from any code that holds a reference to one.
     */
    public static void destroyAllOverlays(AccessibilityPermissionActivity activity) {
        Intent intent = new Intent(activity, OverlayService.class);
        intent.putExtra("extraDestroyAllOverlayView", true);
        activity.startService(intent);
    }

    public static AlertDialog setDialog(AccessibilityPermissionActivity activity, AlertDialog dialog) {
        activity.dialog = dialog;
        return dialog;
    }

    public static AlertDialog getDialog(AccessibilityPermissionActivity activity) {
        return activity.dialog;
    }

    public static String getLogTag(AccessibilityPermissionActivity activity) {
        return activity.logTag;
    }
}
