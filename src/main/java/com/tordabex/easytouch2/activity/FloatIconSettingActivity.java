/*
 * A slider built in code, with no layout file, maps its progress onto an icon size in dp. Moving
 * it writes the size and asks the service to apply it at once, so the running icon follows the
 * thumb.
 */
package com.tordabex.easytouch2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.SeekBar;

import com.tordabex.easytouch2.service.MainAppService;
import com.tordabex.easytouch2.utils.MainSettings;

/**
 * Sets the size of the floating icon with a slider. Each change is saved and sent to
 * MainAppService, which resizes the icon that is up.
 */
public class FloatIconSettingActivity extends AppCompatActivity {
    private static final int MIN_ICON_SIZE = 32;
    private static final int MAX_ICON_SIZE = 96;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final MainSettings mainSettings = MainSettings.getInstance(this);
        SeekBar seekBar = new SeekBar(this);
        // The slider runs from 0 to 64 and is offset by the minimum, so progress 40 means 72 dp.
        seekBar.setMax(MAX_ICON_SIZE - MIN_ICON_SIZE);
        // The stored default of 56 dp opens at progress 24. The listener is attached after this
        // call, so opening the screen writes nothing.
        seekBar.setProgress(mainSettings.getIconSize() - MIN_ICON_SIZE);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mainSettings.setIconSize(MIN_ICON_SIZE + progress);
                // The start action makes MainAppService read the size and icon again; if no icon
                // is up yet, this adds one.
                startService(new Intent(FloatIconSettingActivity.this, MainAppService.class).setAction(MainAppService.ACTION_START));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        seekBar.setPadding(48, 48, 48, 48);
        setContentView(seekBar);
    }
}
