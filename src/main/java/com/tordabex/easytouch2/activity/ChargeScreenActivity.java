/*
 * Reads the battery state once, when the screen is created, and shows it as a percentage and as
 * charging or not, with a button that only finishes the screen. Nothing updates the text while the
 * screen stays open.
 */
package com.tordabex.easytouch2.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.tordabex.easytouch2.R;

/**
 * Opened by BatteryReceiver when power is connected: the battery level and whether it charges,
 * read from the sticky battery broadcast.
 */
public class ChargeScreenActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_screen);
        // Passing a null receiver registers nothing and returns the last sticky battery broadcast.
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Multiplying before dividing keeps integer division from dropping to zero: level 37 of
        // scale 100 gives 37, and level 150 of scale 200 gives 75.
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Only the charging status counts, so full, discharging or a missing extra all show as not
        // charging.
        boolean charging = battery.getIntExtra(BatteryManager.EXTRA_STATUS, 0) == BatteryManager.BATTERY_STATUS_CHARGING;
        ((TextView) findViewById(R.id.tv_battery_level)).setText(getString(R.string.battery_level, level));
        ((TextView) findViewById(R.id.tv_charge_state)).setText(charging ? R.string.charging : R.string.not_charging);
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
