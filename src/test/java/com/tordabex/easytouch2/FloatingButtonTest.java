/*
 * Starts MainAppService the way the app does, by setting up MainActivity and replaying the service
 * intent it recorded. It then drives the overlay views the service adds to the shadow window
 * manager. Settings are changed through the real setting screens, whose clicks write MainSettings.
 * The same service controller is reused, so the icon and panel survive across commands.
 */
package com.tordabex.easytouch2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tordabex.easytouch2.activity.FloatIconSettingActivity;
import com.tordabex.easytouch2.activity.FloatMenuSettingActivity;
import com.tordabex.easytouch2.activity.GestureSettingActivity;
import com.tordabex.easytouch2.activity.MainActivity;
import com.tordabex.easytouch2.activity.MoreIconActivity;
import com.tordabex.easytouch2.receiver.MyDeviceAdminReceiver;
import com.tordabex.easytouch2.service.MainAppService;
import com.tordabex.easytouch2.utils.MainSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** MainAppService started as MainActivity starts it, set up on its screens. */
@RunWith(RobolectricTestRunner.class)
public class FloatingButtonTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept across calls so that later commands reach the same service object and its mIcon.
     */
    private ServiceController<MainAppService> service;

    private ImageView startIcon() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Robolectric records started services without running them, so the service is built from
        // the intent MainActivity sent.
        service = Robolectric.buildService(MainAppService.class, shadowOf(app).getNextStartedService()).create();
        return sendToService();
    }

    /** Hands the service the action the app sent last, as Android would; returns the icon. */
    private ImageView sendToService() {
        // Takes the next recorded service intent, which is the start action a settings screen has
        // just sent.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        return (ImageView) window(ImageView.class);
    }

    private View window(Class<?> type) {
        // Lists the views added through addView and not yet removed, and returns the first of the
        // wanted type, or null.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (type.isInstance(view)) {
                return view;
            }
        }
        return null;
    }

    private static View content(Class<? extends Activity> screen) {
        // Child 0 of the content frame is the view given to setContentView, such as the ListView
        // or SeekBar built in code.
        return ((ViewGroup) Robolectric.buildActivity(screen).setup().get().findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void tapOpensTheChosenMenuEntriesInThePanelColorAndLongPressRunsItsAction() {
        MainSettings.getInstance(app).setColorPanel(Color.RED);
        ((ListView) content(FloatMenuSettingActivity.class)).performItemClick(null, 2, 0);
        ((ListView) content(GestureSettingActivity.class).findViewById(R.id.list_long_press))
                .performItemClick(null, MainAppService.ACTION_SETTINGS, 0);
        ImageView icon = startIcon();

        // The default tap action is the menu, so this tap opens the panel in the red set above.
        icon.performClick();
        LinearLayout panel = (LinearLayout) window(LinearLayout.class);
        assertEquals(Color.RED, ((ColorDrawable) panel.getBackground()).getColor());
        assertEquals(3, panel.getChildCount());
        // Entries follow action order, and the App entry uses the app's name.
        assertEquals("Lock screen", ((TextView) panel.getChildAt(1)).getText());
        assertEquals("Assistive Touch", ((TextView) panel.getChildAt(2)).getText());
        panel.getChildAt(0).performClick();
        // Clicking Home both closes the panel and starts the home intent.
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertNull(window(LinearLayout.class));

        // The first tap opens the panel again, and the second closes it instead of opening
        // another.
        icon.performClick();
        icon.performClick();
        assertNull(window(LinearLayout.class));
        icon.performLongClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void lockScreenLocksOnlyAsAnActiveAdminAndAppOpensTheMainScreen() {
        MainSettings.getInstance(app).setSingleTapAction(MainAppService.ACTION_LOCK);
        MainSettings.getInstance(app).setLongPressAction(MainAppService.ACTION_APP);
        ImageView icon = startIcon();
        ComponentName admin = new ComponentName(app, MyDeviceAdminReceiver.class);

        // With no active admin, the tap asks the system to add one, naming MyDeviceAdminReceiver.
        icon.performClick();
        Intent addAdmin = shadowOf(app).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, addAdmin.getAction());
        assertEquals(admin, addAdmin.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));

        shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(admin);
        icon.performClick();
        // Once the admin is active, the same tap locks the device, which shows in the keyguard
        // state.
        assertTrue(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());

        icon.performLongClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void iconSizeAndIconChangesShowWithoutARestartAndStopRemovesTheIcon() {
        startIcon();
        ((SeekBar) content(FloatIconSettingActivity.class)).setProgress(40);
        ImageView icon = sendToService();
        // The same truncated dp-to-pixel product that the service computes.
        assertEquals((int) (72 * app.getResources().getDisplayMetrics().density), icon.getLayoutParams().width);

        ((ViewGroup) content(MoreIconActivity.class)).getChildAt(1).performClick();
        assertEquals(android.R.drawable.star_big_on, shadowOf(sendToService().getDrawable()).getCreatedFromResId());

        // The stop action removes the icon view from the window manager and stops the service.
        service.withIntent(new Intent(MainAppService.ACTION_STOP)).startCommand(0, 2);
        assertNull(window(ImageView.class));
    }
}
