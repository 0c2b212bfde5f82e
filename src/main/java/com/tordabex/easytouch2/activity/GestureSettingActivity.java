/*
 * Two single-choice lists over the full action name list share one click handler, which saves the
 * clicked row at once as the tap or long-press action. MainAppService reads both settings on every
 * gesture, so a change acts on the running icon with no restart.
 */
package com.tordabex.easytouch2.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tordabex.easytouch2.R;
import com.tordabex.easytouch2.utils.MainSettings;

/**
 * Chooses the action of a single tap and of a long press on the floating icon. Row i of each
 * list is MainAppService's action i.
 */
public class GestureSettingActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    private MainSettings mMainSettings;
    private ListView mSingleTap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMainSettings = MainSettings.getInstance(this);
        setContentView(R.layout.activity_gesture_setting);
        mSingleTap = (ListView) findViewById(R.id.list_single_tap);
        ListView longPress = (ListView) findViewById(R.id.list_long_press);
        String[] names = getResources().getStringArray(R.array.actions);
        for (ListView list : new ListView[]{mSingleTap, longPress}) {
            // The full array is used here, unlike on the menu screen, so None and Menu are choices
            // too and each row index equals its action number.
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
            list.setOnItemClickListener(this);
        }
        mSingleTap.setItemChecked(mMainSettings.getSingleTapAction(), true);
        longPress.setItemChecked(mMainSettings.getLongPressAction(), true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists report to this method. Identity against mSingleTap picks the setting, and any
        // other list counts as the long-press one.
        if (parent == mSingleTap) {
            mMainSettings.setSingleTapAction(position);
        } else {
            mMainSettings.setLongPressAction(position);
        }
    }
}
