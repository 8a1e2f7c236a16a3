package com.welrizo.receiver;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device admin component the app asks the user to enable; its policies
 * (res/xml/device_admin.xml) let the screen be turned off through DevicePolicyManager.lockNow().
 */
public class TurnOffReceiver extends DeviceAdminReceiver {
}
