/*
 * Opens the system screen that asks the user to grant device-administrator rights to
 * TurnOffReceiver, with an explanation text. The activity then finishes at once, whether or not
 * the request could be started.
 */
package com.welrizo.activity;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.welrizo.assistivetouch.R;
import com.welrizo.receiver.TurnOffReceiver;

import unnamed.BaseActivity;

public class DeviceAdminActivity extends BaseActivity {

    public String logTag = "DeviceAdminActivity";

    public ComponentName adminComponent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adminComponent = new ComponentName(DeviceAdminActivity.this, TurnOffReceiver.class);

        try {
            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            // NEW_TASK starts the system screen in its own task, since this activity finishes
            // right after launching it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                    getResources().getString(R.string.device_management_explanation));
            startActivity(intent);
        }
        catch (Throwable t) {
            // Shown when no activity handles the add-device-admin action.
            Toast.makeText(this, R.string.application_not_found, Toast.LENGTH_SHORT).show();
        }

        this.finish();
    }
}
