/*
 * Lays the candidate drawables out in one row. A tap stores that drawable's resource id, starts
 * MainAppService so the running icon redraws, and closes the screen.
 */
package com.tordabex.easytouch2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tordabex.easytouch2.service.MainAppService;
import com.tordabex.easytouch2.utils.MainSettings;

/**
 * Chooses the floating icon among a few of the platform's drawables. The choice is saved and
 * sent to MainAppService, which shows it on the icon that is up.
 */
public class MoreIconActivity extends AppCompatActivity {
    /**
     * MainSettings.getIcon falls back to the first entry. The stored value is the resource id
     * itself rather than an index, so reordering this array does not change a saved choice.
     */
    public static final int[] ICONS = {android.R.drawable.ic_menu_compass, android.R.drawable.star_big_on,
            android.R.drawable.ic_menu_myplaces, android.R.drawable.ic_dialog_info};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        // The loop variable is final so that each click listener keeps its own drawable.
        for (final int icon : ICONS) {
            ImageView image = new ImageView(this);
            image.setImageResource(icon);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainSettings.getInstance(MoreIconActivity.this).setIcon(icon);
                    startService(new Intent(MoreIconActivity.this, MainAppService.class).setAction(MainAppService.ACTION_START));
                    finish();
                }
            });
            // Zero width with weight 1 splits the row into equal parts, one per icon.
            layout.addView(image, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        setContentView(layout);
    }
}
