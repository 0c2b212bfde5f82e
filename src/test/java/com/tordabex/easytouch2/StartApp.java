/*
 * Runs the app's launch as a test and prints what the user would see. The launcher activity is
 * taken from the package manager's launch intent and built by class name. Its title and the text
 * of its view tree are printed. The first service the activity started is then run through create
 * and one start command. Finally the windows added to the window manager are scanned, and any
 * ImageView among them reports the floating icon as up.
 */
package com.tordabex.easytouch2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The app's start in Robolectric, its host here (README): launches the launcher activity as
 * Android would, starts the service it asks for, and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity main = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        System.out.println("== " + main.getTitle());
        print(main.findViewById(android.R.id.content));
        Intent started = shadowOf(app).getNextStartedService();
        // Runs the service with flags 0 and start id 1, as one delivery of the captured intent.
        Robolectric.buildService(Class.forName(started.getComponent().getClassName()).asSubclass(Service.class), started)
                .create().startCommand(0, 1);
        String icon = "no floating icon";
        // Each view here is a root added through WindowManager; an ImageView root is taken as the
        // floating icon.
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Application.WINDOW_SERVICE))).getViews()) {
            if (window instanceof ImageView) {
                icon = "floating icon up";
            }
        }
        System.out.println(started.getComponent().getShortClassName() + " running: " + icon);
    }

    /**
     * CompoundButton is tested first because it extends TextView, so switches print their state
     * rather than their label. Only TextViews that are shown print, and ViewGroups recurse over
     * their children.
     */
    private static void print(View view) {
        if (view instanceof CompoundButton) {
            System.out.println("   [switch " + (((CompoundButton) view).isChecked() ? "on]" : "off]"));
        } else if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
