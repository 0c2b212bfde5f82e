/*
 * Wraps one private SharedPreferences file with typed getters and setters, each getter supplying
 * its default when the key is absent. A single cached instance, bound to the application context,
 * is shared by the screens and the service, so a value written by one is read on the next call in
 * the other. A recursive helper that enables or disables a whole view tree also lives here.
 */
package com.tordabex.easytouch2.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import com.tordabex.easytouch2.activity.MoreIconActivity;
import com.tordabex.easytouch2.service.MainAppService;

/**
 * The app's settings, kept in SharedPreferences.
 */
public class MainSettings {
    private static MainSettings sInstance;
    /**
     * Holds the application context, never an activity, so the cached instance does not keep a
     * closed screen alive.
     */
    private final Context mContext;
    private final SharedPreferences mPrefs;

    private MainSettings(Context context) {
        mContext = context;
        // The tests also write to the "main_settings" file directly.
        mPrefs = context.getSharedPreferences("main_settings", Context.MODE_PRIVATE);
    }

    public static MainSettings getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A new instance is built when the application context changes, as happens when a fresh
        // Application is created, for example between test runs.
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new MainSettings(app);
        }
        return sInstance;
    }

    /** The instance that getInstance(Context) made last. */
    public static MainSettings getInstance() {
        // Returns null until getInstance(Context) has run once in this process.
        return sInstance;
    }

    public boolean isEnableAssistiveTouch() {
        return mPrefs.getBoolean("enable_assistive_touch", false);
    }

    public void setEnableAssistiveTouch(boolean enable) {
        // apply updates memory at once and writes the file in the background, so a get right after
        // it sees the new value.
        mPrefs.edit().putBoolean("enable_assistive_touch", enable).apply();
    }

    public boolean isDontShowAgainChecked() {
        return mPrefs.getBoolean("dont_show_again", false);
    }

    public void setDontShowAgain(boolean dontShowAgain) {
        mPrefs.edit().putBoolean("dont_show_again", dontShowAgain).apply();
    }

    public int getColorPanel() {
        // Opaque dark gray in ARGB, where the 0xFF top byte is full alpha.
        return mPrefs.getInt("color_panel", 0xFF424242);
    }

    public void setColorPanel(int color) {
        mPrefs.edit().putInt("color_panel", color).apply();
    }

    public boolean isVip() {
        return mPrefs.getBoolean("vip", false);
    }

    public void setVip(boolean vip) {
        mPrefs.edit().putBoolean("vip", vip).apply();
    }

    public void setRate(boolean rate) {
        mPrefs.edit().putBoolean("rate", rate).apply();
    }

    /** No screen sets it: the charge screen opens unless the preference is turned off. */
    public boolean isChargeScreenEnabled() {
        return mPrefs.getBoolean("charge_screen", true);
    }

    /** A drawable of MoreIconActivity.ICONS. */
    public int getIcon() {
        return mPrefs.getInt("icon", MoreIconActivity.ICONS[0]);
    }

    public void setIcon(int icon) {
        mPrefs.edit().putInt("icon", icon).apply();
    }

    /** In dp. */
    public int getIconSize() {
        // The default of 56 sits inside the 32 to 96 range that the size slider offers.
        return mPrefs.getInt("icon_size", 56);
    }

    public void setIconSize(int size) {
        mPrefs.edit().putInt("icon_size", size).apply();
    }

    /** A MainAppService action. */
    public int getSingleTapAction() {
        return mPrefs.getInt("single_tap", MainAppService.ACTION_MENU);
    }

    public void setSingleTapAction(int action) {
        mPrefs.edit().putInt("single_tap", action).apply();
    }

    public int getLongPressAction() {
        // By default a long press does nothing and a tap opens the menu.
        return mPrefs.getInt("long_press", MainAppService.ACTION_NONE);
    }

    public void setLongPressAction(int action) {
        mPrefs.edit().putInt("long_press", action).apply();
    }

    /** The actions the menu shows: bit 1 << action for each. By default all of them. */
    public int getMenuActions() {
        // The default is 60, bits 2 to 5, so every menu action is on until the user unticks one.
        return mPrefs.getInt("menu_actions", MainAppService.MENU_ACTIONS);
    }

    public void setMenuActions(int actions) {
        mPrefs.edit().putInt("menu_actions", actions).apply();
    }

    /** Enables or disables the view and everything inside it. */
    public void setViewAndChildrenEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        // Recurses depth-first, so nested groups are switched too, not only the direct children.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setViewAndChildrenEnabled(group.getChildAt(i), enabled);
            }
        }
    }
}
