/*
 * Opens ChargeScreenActivity when a charger is connected, but only while the charge-screen setting
 * in MainSettings is on. The setting is checked before the broadcast action, so nothing happens
 * while it is off.
 */
package com.tordabex.easytouch2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tordabex.easytouch2.activity.ChargeScreenActivity;
import com.tordabex.easytouch2.utils.MainSettings;

public class BatteryReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (MainSettings.getInstance(context.getApplicationContext()).isChargeScreenEnabled()) {
            // Only the power-connected action opens the screen; the disconnected branch is empty.
            if (intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)) {
                Intent chargeScreen = new Intent(context.getApplicationContext(), ChargeScreenActivity.class);
                // A receiver's context is not an activity, so NEW_TASK is needed to start one from
                // here. CLEAR_TOP closes activities above an existing ChargeScreenActivity in its
                // task, and EXCLUDE_FROM_RECENTS keeps the screen out of the recents list.
                chargeScreen.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                        | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(chargeScreen);
            } else if (intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)) {
            }
        }
    }
}
