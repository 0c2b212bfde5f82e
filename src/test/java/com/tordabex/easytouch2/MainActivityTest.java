/*
 * Drives MainActivity through Robolectric by clicking its real rows, switches and dialog buttons.
 * Each test then checks the services and activities started, toasts, view states and values saved
 * in MainSettings. Each test builds a fresh activity with start(), and dialogs are fetched with
 * ShadowDialog.getLatestDialog right after the click that opens them. Started intents are taken in
 * order from the application's shadow queues, so each read consumes one. Premiumer keeps its paid
 * flag in a static field, so it is shared across tests and reset after each one.
 */
package com.tordabex.easytouch2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.dev.flashnotification.purchase.Premiumer;
import com.tordabex.easytouch2.activity.FloatIconSettingActivity;
import com.tordabex.easytouch2.activity.FloatMenuSettingActivity;
import com.tordabex.easytouch2.activity.GestureSettingActivity;
import com.tordabex.easytouch2.activity.MainActivity;
import com.tordabex.easytouch2.activity.MoreIconActivity;
import com.tordabex.easytouch2.receiver.MyDeviceAdminReceiver;
import com.tordabex.easytouch2.utils.MainSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen as the app builds it, worked through its real views. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Every rate path (the rate row, share text and the back-press dialog) is expected to carry
     * this store link, whose id equals the app's package.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.tordabex.easytouch2";
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    /**
     * Premiumer's paid flag is static, so without this reset a test that sets it paid would make
     * later tests in the same run see a paid user.
     */
    @After
    public void unpay() {
        Premiumer.setPaidForTest(false);
    }

    /**
     * setup() runs create, start, resume and makes the activity visible; the field is kept so
     * tests that chain start().findViewById can still reach the activity afterwards, and a second
     * start() repoints it.
     */
    private MainActivity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity;
    }

    /**
     * Pops the next queued activity intent, so calling it twice reads two different launches.
     */
    private Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    @Test
    public void startSendsStartActionAndSwitchIsOn() {
        start();
        // The activity starts the service during setup, and this test reads that first intent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("com.tordabex.easytouch2.service.MainAppService", started.getComponent().getClassName());
        assertEquals("com.tordabex.easytouch2.assistive_start_action", started.getAction());
        assertTrue(((SwitchCompat) activity.findViewById(R.id.sw_enable)).isChecked());
    }

    @Test
    public void enableRowStopsAndStartsTheServiceAndTheCardsFollow() {
        start().findViewById(R.id.rl_enable).performClick();
        // Discards the start intent queued during setup, so the next read is the stop intent
        // caused by the click.
        shadowOf(app).getNextStartedService();
        assertEquals("com.tordabex.easytouch2.assistive_stop_action", shadowOf(app).getNextStartedService().getAction());
        assertEquals(app.getString(R.string.str_disabled), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.findViewById(R.id.rl_floating_menu_color).isEnabled());
        assertFalse(activity.findViewById(R.id.rl_floating_icon_size).isEnabled());
        assertFalse(MainSettings.getInstance(app).isEnableAssistiveTouch());

        // Clicking the switch itself toggles back to on and restarts the service.
        activity.findViewById(R.id.sw_enable).performClick();
        assertEquals("com.tordabex.easytouch2.assistive_start_action", shadowOf(app).getNextStartedService().getAction());
        assertEquals(app.getString(R.string.str_enabled), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.rl_floating_menu_color).isEnabled());
        assertTrue(MainSettings.getInstance(app).isEnableAssistiveTouch());
    }

    @Test
    public void settingsRowsOpenTheirScreensOnceTheAdCloses() {
        start();
        // rows and screens are parallel arrays: rows[i] must open screens[i]. The Admob class used
        // here reports the interstitial closed at once, so each screen opens within the same
        // click.
        int[] rows = {R.id.rl_floating_menu_layout, R.id.rl_floating_more_icon, R.id.rl_floating_icon_size, R.id.rl_floating_icon_gesture};
        Class<?>[] screens = {FloatMenuSettingActivity.class, MoreIconActivity.class, FloatIconSettingActivity.class, GestureSettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), nextActivity().getComponent().getClassName());
        }
    }

    @Test
    public void colorRowPicksFromTheStoredColorAndSavesThePick() {
        // Saved before start so the picker opens from it: rgb(10, 20, 30) puts the green bar at
        // 20.
        MainSettings.getInstance(app).setColorPanel(Color.rgb(10, 20, 30));
        start().findViewById(R.id.rl_floating_menu_color).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals(20, ((SeekBar) picker.findViewById(R.id.seek_green)).getProgress());
        ((SeekBar) picker.findViewById(R.id.seek_red)).setProgress(200);
        ((AlertDialog) picker).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Runs work posted to the main looper after the positive button, before the saved colour
        // and swatch are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Only red moved to 200, so green 20 and blue 30 are kept: rgb(200, 20, 30).
        assertEquals(Color.rgb(200, 20, 30), MainSettings.getInstance(app).getColorPanel());
        ColorDrawable swatch = (ColorDrawable) activity.findViewById(R.id.img_current_color).getBackground();
        assertEquals(Color.rgb(200, 20, 30), swatch.getColor());
    }

    @Test
    public void removeAdsAsksTheBillingStandInWhichAnswersUnpaid() {
        // Premiumer is unpaid here, so the upgrade row and its dialog stay available.
        start().findViewById(R.id.rl_remove_ads).performClick();
        Dialog upgrade = ShadowDialog.getLatestDialog();
        // Quit only dismisses the dialog.
        click(upgrade, R.id.btn_quit);
        assertFalse(upgrade.isShowing());
        activity.findViewById(R.id.rl_remove_ads).performClick();
        // The row is opened again for a new dialog, whose rate button must leave the row visible,
        // VIP unset and no toast shown.
        click(ShadowDialog.getLatestDialog(), R.id.btn_rate);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_remove_ads).getVisibility());
        assertFalse(MainSettings.getInstance(app).isVip());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidHidesTheUpgradeRowAndSavesVip() {
        // Set before start so the ads check during setup reports onHideAds.
        Premiumer.setPaidForTest(true);
        start();
        assertEquals(View.GONE, activity.findViewById(R.id.rl_remove_ads).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.divider_vip).getVisibility());
        assertTrue(MainSettings.getInstance(app).isVip());
    }

    @Test
    public void rateShareAndPrivacyRowsOpenTheirLinks() {
        start().findViewById(R.id.rl_rate).performClick();
        assertEquals(STORE, nextActivity().getDataString());
        activity.findViewById(R.id.rl_share).performClick();
        Intent chooser = nextActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(STORE, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        activity.findViewById(R.id.rl_priacy_policy).performClick();
        assertEquals("https://policy.example/privacy/", nextActivity().getDataString());
    }

    @Test
    public void uninstallRemovesTheAdminAndOpensTheSystemUninstall() {
        // The app's device admin is made active through the DevicePolicyManager shadow before the
        // activity starts.
        ComponentName admin = new ComponentName(app, MyDeviceAdminReceiver.class);
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(dpm).setActiveAdmin(admin);
        start().findViewById(R.id.rl_uninstall).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.btn_uninstall_ok);
        // Confirming must first remove the admin and then launch the system uninstall for this
        // package.
        assertFalse(dpm.isAdminActive(admin));
        Intent uninstall = nextActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.tordabex.easytouch2", uninstall.getDataString());
    }

    @Test
    public void vipUninstallEnablesOkOnlyForTheTypedWord() {
        // For a paid user the uninstall dialog adds a text field that gates the OK button.
        Premiumer.setPaidForTest(true);
        start().findViewById(R.id.rl_uninstall).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        View ok = confirm.findViewById(R.id.btn_uninstall_ok);
        EditText word = (EditText) confirm.findViewById(R.id.edt_uninstall);
        // One letter short of "touch", so OK must stay disabled.
        word.setText("tuch");
        assertFalse(ok.isEnabled());
        word.setText("touch");
        ok.performClick();
        assertEquals(Intent.ACTION_DELETE, nextActivity().getAction());
    }

    @Test
    public void initialSetupOpensTheVendorAppWithTipsOnXiaomi() {
        // Only with this manufacturer does setup look for the vendor app. Registering its activity
        // with a MAIN/LAUNCHER filter lets the package manager resolve its launch intent.
        ShadowBuild.setManufacturer("Xiaomi");
        ComponentName vendor = new ComponentName("com.miui.securitycenter", "com.miui.securitycenter.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(vendor);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(vendor, launcher);

        // On this maker, start opens the vendor app and the tips dialog at once.
        start();
        assertEquals("com.miui.securitycenter", nextActivity().getComponent().getPackageName());
        Dialog tips = ShadowDialog.getLatestDialog();
        // Checking "don't show again" before acknowledging must save the flag.
        tips.findViewById(R.id.dont_show_again).performClick();
        click(tips, R.id.btn_know);
        assertTrue(MainSettings.getInstance(app).isDontShowAgainChecked());

        // The flag is cleared and the row opened by hand. On this path the checkbox is hidden, so
        // acknowledging leaves the flag false.
        MainSettings.getInstance(app).setDontShowAgain(false);
        activity.findViewById(R.id.rl_initial_setup).performClick();
        tips = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, tips.findViewById(R.id.dont_show_again).getVisibility());
        click(tips, R.id.btn_know);
        assertFalse(MainSettings.getInstance(app).isDontShowAgainChecked());
    }

    @Test
    public void initialSetupRowIsHiddenOnOtherMakers() {
        // Robolectric's default manufacturer is not Xiaomi, so the setup row and its divider are
        // hidden.
        start();
        assertEquals(View.GONE, activity.findViewById(R.id.rl_initial_setup).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.divider_initial).getVisibility());
    }

    @Test
    public void backShowsTheRateDialog() {
        // Quit on the back-press dialog finishes the activity.
        start().onBackPressed();
        click(ShadowDialog.getLatestDialog(), R.id.btn_quit);
        assertTrue(activity.isFinishing());

        // A second activity is built because the first is already finishing. Rate opens the store
        // and stores "rate" as true in main_settings.
        start().onBackPressed();
        click(ShadowDialog.getLatestDialog(), R.id.btn_rate);
        assertEquals(STORE, nextActivity().getDataString());
        assertTrue(app.getSharedPreferences("main_settings", Context.MODE_PRIVATE).getBoolean("rate", false));
        assertTrue(activity.isFinishing());
    }
}
