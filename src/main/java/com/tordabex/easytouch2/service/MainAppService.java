/*
 * Holds up to two overlay views in the window manager: the icon, kept while the service runs, and
 * a menu panel added on demand. mIcon and mPanel hold their views while attached and are set to
 * null when they are removed. Gestures on the icon map to action numbers through MainSettings,
 * which is read again on each gesture. runAction then turns a number into the panel, a device lock
 * or an activity start.
 */
package com.tordabex.easytouch2.service;

import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordabex.easytouch2.R;
import com.tordabex.easytouch2.activity.MainActivity;
import com.tordabex.easytouch2.receiver.MyDeviceAdminReceiver;
import com.tordabex.easytouch2.utils.MainSettings;

/**
 * Keeps the floating assistive-touch icon over other apps. The start action shows it, or applies
 * the stored icon and size again when it is up; the stop action removes it and stops the service.
 * A tap and a long press run the actions chosen on GestureSettingActivity.
 */
public class MainAppService extends Service {
    /**
     * Sent by the icon and icon-size screens. The same action both shows the icon the first time
     * and applies changed settings later.
     */
    public static final String ACTION_START = "com.tordabex.easytouch2.assistive_start_action";
    public static final String ACTION_STOP = "com.tordabex.easytouch2.assistive_stop_action";

    // Gesture and menu actions, named by the string-array "actions" in this order.
    public static final int ACTION_NONE = 0;
    /**
     * Each number is an index into the string-array. For Home through App it is also a bit
     * position in the menu mask, so MENU_ACTIONS works out to 4 + 8 + 16 + 32 = 60.
     */
    public static final int ACTION_MENU = 1;
    public static final int ACTION_HOME = 2;
    public static final int ACTION_LOCK = 3;
    public static final int ACTION_SETTINGS = 4;
    /**
     * showPanel loops from ACTION_HOME up to this value, so an action added after it has to move
     * that bound as well.
     */
    public static final int ACTION_APP = 5;
    /** The actions the menu can show, as MainSettings.getMenuActions keeps them. */
    public static final int MENU_ACTIONS = 1 << ACTION_HOME | 1 << ACTION_LOCK | 1 << ACTION_SETTINGS | 1 << ACTION_APP;

    private WindowManager mWindowManager;
    private MainSettings mMainSettings;
    private ImageView mIcon;
    private LinearLayout mPanel;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        mMainSettings = MainSettings.getInstance(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After a sticky restart the system hands in a null intent, which falls through to
        // showIcon and puts the icon back.
        if (intent != null && ACTION_STOP.equals(intent.getAction())) {
            // The panel is removed first so that no overlay is left behind when the service stops.
            closePanel();
            if (mIcon != null) {
                mWindowManager.removeView(mIcon);
                mIcon = null;
            }
            stopSelf();
            // Not sticky, so the system does not recreate a service that was asked to stop.
            return START_NOT_STICKY;
        }
        showIcon();
        return START_STICKY;
    }

    private void showIcon() {
        // Converts dp to pixels with truncation: 56 dp at density 2.0 gives 112 px, and 72 dp at
        // 1.5 gives 108 px.
        int size = (int) (mMainSettings.getIconSize() * getResources().getDisplayMetrics().density);
        WindowManager.LayoutParams params = overlayParams(size, Gravity.START | Gravity.CENTER_VERTICAL);
        if (mIcon == null) {
            mIcon = new ImageView(this);
            mIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap while the panel is open only closes it. With the menu set on tap, two
                    // taps therefore open and then close the panel.
                    if (mPanel != null) {
                        closePanel();
                    } else {
                        runAction(mMainSettings.getSingleTapAction());
                    }
                }
            });
            mIcon.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    runAction(mMainSettings.getLongPressAction());
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
            mWindowManager.addView(mIcon, params);
        } else {
            // When the icon is already up, its params are replaced instead of a second view being
            // added; this is how a new size shows without a restart.
            mWindowManager.updateViewLayout(mIcon, params);
        }
        // The image is set on every start command, so a drawable chosen on MoreIconActivity shows
        // on the running icon.
        mIcon.setImageResource(mMainSettings.getIcon());
    }

    /** The menu panel: one entry per action chosen on FloatMenuSettingActivity. */
    private void showPanel() {
        mPanel = new LinearLayout(this);
        mPanel.setOrientation(LinearLayout.VERTICAL);
        mPanel.setBackgroundColor(mMainSettings.getColorPanel());
        String[] names = getResources().getStringArray(R.array.actions);
        int menuActions = mMainSettings.getMenuActions();
        // Walks the actions in ascending order, so entries appear as Home, Lock, Settings, App
        // whatever order they were ticked in. The bits for None and Menu are never read.
        for (int action = ACTION_HOME; action <= ACTION_APP; action++) {
            if ((menuActions & 1 << action) == 0) {
                continue;
            }
            // Copies the loop counter into a final local so that each entry's listener keeps its
            // own action.
            final int entryAction = action;
            TextView entry = new TextView(this);
            entry.setText(names[action]);
            entry.setTextColor(Color.WHITE);
            entry.setPadding(48, 32, 48, 32);
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The panel is removed before the action runs, so it does not stay over the
                    // home screen or an opened activity.
                    closePanel();
                    runAction(entryAction);
                }
            });
            mPanel.addView(entry);
        }
        // overlayParams applies the size to both sides, so WRAP_CONTENT makes the panel fit its
        // entries in both directions.
        mWindowManager.addView(mPanel, overlayParams(WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private void closePanel() {
        // The null check turns a repeat call, or a call with no panel open, into a no-op.
        if (mPanel != null) {
            mWindowManager.removeView(mPanel);
            mPanel = null;
        }
    }

    private WindowManager.LayoutParams overlayParams(int size, int gravity) {
        // TYPE_SYSTEM_ALERT draws above other apps and needs the overlay permission.
        // FLAG_NOT_FOCUSABLE leaves key input with the app underneath. The size is used for width
        // and height alike.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = gravity;
        return params;
    }

    private void runAction(int action) {
        Intent intent;
        // ACTION_NONE and any unknown number reach the default case and do nothing.
        switch (action) {
            case ACTION_MENU:
                showPanel();
                return;
            case ACTION_HOME:
                intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
                break;
            case ACTION_LOCK:
                ComponentName admin = new ComponentName(this, MyDeviceAdminReceiver.class);
                DevicePolicyManager dpm = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
                // lockNow throws a SecurityException unless this admin is active, which is why the
                // check comes first.
                if (dpm.isAdminActive(admin)) {
                    dpm.lockNow();
                    return;
                }
                // Locking needs the app to be an active device admin: the system asks the user.
                intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
                        .putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, admin);
                break;
            case ACTION_SETTINGS:
                intent = new Intent(Settings.ACTION_SETTINGS);
                break;
            case ACTION_APP:
                intent = new Intent(this, MainActivity.class);
                break;
            default:
                return;
        }
        // A service has no task of its own, so starting an activity from it requires
        // FLAG_ACTIVITY_NEW_TASK.
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
