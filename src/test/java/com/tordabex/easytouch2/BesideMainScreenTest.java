/*
 * Drives the power-connected receiver and both push services in Robolectric and follows the
 * activities they start. Each helper sends its event and then takes the next started activity from
 * the shadow application. That call returns null when nothing was started and removes whatever it
 * returns.
 */
package com.tordabex.easytouch2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

import com.tordabex.easytouch2.activity.ChargeScreenActivity;
import com.tordabex.easytouch2.activity.MainActivity;
import com.tordabex.easytouch2.activity.SplashActivity;
import com.tordabex.easytouch2.remote.MyFirebaseInstanceIDService;
import com.tordabex.easytouch2.remote.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The battery receiver and the push services. */
@RunWith(RobolectricTestRunner.class)
public class BesideMainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent powerConnected() {
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        // The broadcast is only queued; idling the main looper runs the receiver before the check.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void powerConnectedOpensTheChargeScreenWhileItsSettingIsOn() {
        // Sticky, so ChargeScreenActivity's registerReceiver(null, ...) finds it, and level 37 of
        // scale 100 shows as 37%.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 37)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        Intent charge = powerConnected();
        assertEquals(ChargeScreenActivity.class.getName(), charge.getComponent().getClassName());
        // The receiver is expected to keep the charge screen out of the recents list.
        assertTrue((charge.getFlags() & Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS) != 0);
        ChargeScreenActivity screen = Robolectric.buildActivity(ChargeScreenActivity.class, charge).setup().get();
        assertEquals("37%", ((TextView) screen.findViewById(R.id.tv_battery_level)).getText().toString());
        assertEquals("Charging", ((TextView) screen.findViewById(R.id.tv_charge_state)).getText().toString());

        // commit writes synchronously. This key is the one isChargeScreenEnabled reads, and no
        // screen sets it.
        app.getSharedPreferences("main_settings", 0).edit().putBoolean("charge_screen", false).commit();
        // With the setting off the receiver starts nothing, so the next started activity is null.
        assertNull(powerConnected());
    }

    private Intent push(Intent message) {
        // The MESSAGING_EVENT action hands the extras to the messaging service as a push message.
        Robolectric.buildService(MyFirebaseMessagingService.class, message.setAction("com.google.firebase.MESSAGING_EVENT"))
                .create().startCommand(0, 1);
        Intent splash = shadowOf(app).getNextStartedActivity();
        // Every push opens SplashActivity first; building it then runs its forwarding onCreate.
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pushOpensTheStorePageOfItsPackageOrTheMainScreen() {
        Intent store = push(new Intent().putExtra("from", "sender").putExtra("packageApp", "org.example.app"));
        assertEquals("https://play.google.com/store/apps/details?id=org.example.app", store.getDataString());
        // A message without packageApp, here one with only a notification body, falls back to the
        // main screen.
        Intent main = push(new Intent().putExtra("from", "sender").putExtra("gcm.notification.body", "Hello"));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void tokenRefreshIsLogged() {
        Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);
        // The first line logged under the service's tag is the refresh message.
        assertEquals("Refreshed token received", ShadowLog.getLogsForTag("InstanceIDService").get(0).msg);
    }
}
