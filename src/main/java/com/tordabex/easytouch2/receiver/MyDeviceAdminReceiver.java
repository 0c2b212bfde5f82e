package com.tordabex.easytouch2.receiver;

import android.app.admin.DeviceAdminReceiver;

/**
 * Device admin that lets MainAppService lock the screen (res/xml/device_admin: force-lock only).
 */
public class MyDeviceAdminReceiver extends DeviceAdminReceiver {
}
