/*
 * Lists the actions the menu can hold, with check boxes ticked from the stored bit mask. Each
 * click flips one bit and saves the mask at once, and MainAppService reads the mask again each
 * time it opens its panel.
 */
package com.tordabex.easytouch2.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tordabex.easytouch2.R;
import com.tordabex.easytouch2.service.MainAppService;
import com.tordabex.easytouch2.utils.MainSettings;

import java.util.Arrays;

/**
 * Chooses the actions that the floating menu shows. Row i is action ACTION_HOME + i.
 */
public class FloatMenuSettingActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    private MainSettings mMainSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMainSettings = MainSettings.getInstance(this);
        String[] names = getResources().getStringArray(R.array.actions);
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Dropping the names before ACTION_HOME removes None and Menu, so the panel can't list
        // itself and row 0 is Home.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice,
                Arrays.copyOfRange(names, MainAppService.ACTION_HOME, names.length)));
        int menuActions = mMainSettings.getMenuActions();
        for (int i = 0; i < list.getCount(); i++) {
            // Addition binds tighter than the shift, so row 1 tests bit 1 << 3, which is 8, the
            // lock action.
            list.setItemChecked(i, (menuActions & 1 << MainAppService.ACTION_HOME + i) != 0);
        }
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int action = 1 << MainAppService.ACTION_HOME + position;
        int actions = mMainSettings.getMenuActions();
        // In multiple-choice mode the list flips the check before it calls this listener, so
        // isItemChecked already holds the new state. For example, unticking row 2 turns the
        // default 60 into 44.
        mMainSettings.setMenuActions(((ListView) parent).isItemChecked(position) ? actions | action : actions & ~action);
    }
}
