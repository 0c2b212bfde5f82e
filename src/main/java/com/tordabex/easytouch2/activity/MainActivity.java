/*
 * The main settings screen for a floating assistive-touch feature. On creation it starts the
 * background service with the start action, marks the feature enabled in MainSettings, binds every
 * row of the layout to onClick, and runs a manufacturer-specific autostart setup until the user
 * opts out. Most rows call the inherited interstitial-ad helper first and open their target screen
 * or dialog only in its onAdClosed callback. Within this class, the enable switch is what starts
 * or stops the service after launch, and it also enables or greys out the two setting cards.
 * MainSettings is the shared state: it holds the enabled flag, panel colour, VIP flag, rated flag
 * and don't-show-again choice, and the VIP flag decides which uninstall dialog appears.
 */
package com.tordabex.easytouch2.activity;

import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordabex.easytouch2.R;
import com.tordabex.easytouch2.activity.advertise.FbAds;
import com.tordabex.easytouch2.activity.advertise.IAdListener;
import com.tordabex.easytouch2.activity.colorpicker.ColorPickerDialog;
import com.tordabex.easytouch2.receiver.MyDeviceAdminReceiver;
import com.tordabex.easytouch2.service.MainAppService;
import com.tordabex.easytouch2.utils.MainSettings;
import com.dev.flashnotification.purchase.Purchase;
import com.dev.flashnotification.purchase.SkuDetails;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.splash.SplashConfig;

/**
 * Serves as the single click listener for all twelve rows bound in initUI, dispatching on view id.
 * It also overrides the ad-visibility and billing callbacks declared by its base class.
 */
public class MainActivity extends ActivityBase implements View.OnClickListener {
    private static final String TAG = MainActivity.class.getSimpleName();

    private RelativeLayout mFloatingMenuLayout;
    private RelativeLayout mFloatingMenuColor;
    /**
     * Holds the row with id rl_floating_icon_size, whose click opens FloatIconSettingActivity.
     */
    private RelativeLayout mFloatingIconDisplay;
    /**
     * Holds the row with id rl_floating_more_icon, whose click opens MoreIconActivity.
     */
    private RelativeLayout mFloatingIconReplace;
    private RelativeLayout mUninstall;
    private RelativeLayout mShare;
    private RelativeLayout mRate;
    /**
     * The upgrade row; onShowAds shows it and onHideAds hides it, each together with the
     * divider_vip view.
     */
    private RelativeLayout mVipUpgrade;
    private RelativeLayout mGesture;
    private RelativeLayout mEnable;
    /**
     * The setup row; it is hidden, with its divider, on any manufacturer that initialSetup does
     * not handle.
     */
    private RelativeLayout mInitialSetup;
    private RelativeLayout mPrivacyPolicy;
    private SwitchCompat mSwEnable;
    /**
     * A colour swatch that shows the stored panel colour and is repainted whenever the colour
     * picker reports a choice.
     */
    private ImageView mCurrentColor;
    /**
     * The package name, appended to the store link used by the rate and share rows and the rate
     * dialog.
     */
    private String mAppPackageName;
    private Context mContext;
    private RelativeLayout mMainView;
    /**
     * Kept as a field so showInitialDialog can tell whether a setup dialog is already on screen
     * and avoid stacking a second one.
     */
    private Dialog initialSetupDialog;
    private FbAds mFbAds;
    /**
     * The settings object shared by every method here; it is fetched once, before any other method
     * reads or writes it.
     */
    private MainSettings mMainSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = MainActivity.this;
        mMainSettings = MainSettings.getInstance(mContext);
        mFbAds = new FbAds(this);
        setContentView(R.layout.activity_main);

        startService(new Intent(this, MainAppService.class).setAction("com.tordabex.easytouch2.assistive_start_action"));
        mMainSettings.setEnableAssistiveTouch(true);
        mAppPackageName = getPackageName();

        initUI();

        // The setup runs automatically only while the user has not opted out. Passing true makes
        // the dialog show the don't-show-again checkbox.
        if (!mMainSettings.isDontShowAgainChecked()) {
            initialSetup(true);
        }
        // The comparison ignores case, so any capitalisation of the two handled manufacturer names
        // keeps the setup row. Every other device hides the row and its divider.
        if (!Build.MANUFACTURER.equalsIgnoreCase("xiaomi") && !Build.MANUFACTURER.equalsIgnoreCase("oppo")) {
            findViewById(R.id.divider_initial).setVisibility(View.GONE);
            mInitialSetup.setVisibility(View.GONE);
        }

    }

    /**
     * Requires setContentView to have run first, because every lookup here searches the
     * activity_main layout. It tints the icons, caches the rows, attaches listeners, syncs the
     * switch, and then fills the two ad containers.
     */
    private void initUI() {
        ((ImageView) findViewById(R.id.img_floating_menu_layout)).getBackground().setColorFilter(getResources().getColor(R.color.colorPrimary),
                PorterDuff.Mode.SRC_ATOP);
        ((ImageView) findViewById(R.id.img_floating_menu_color)).getBackground().setColorFilter(getResources().getColor(R.color.colorPrimary),
                PorterDuff.Mode.SRC_ATOP);
        ((ImageView) findViewById(R.id.img_floating_more_icon)).getBackground().setColorFilter(getResources().getColor(R.color.colorPrimary),
                PorterDuff.Mode.SRC_ATOP);
        ((ImageView) findViewById(R.id.img_floating_icon_size)).getBackground().setColorFilter(getResources().getColor(R.color.colorPrimary),
                PorterDuff.Mode.SRC_ATOP);
        ((ImageView) findViewById(R.id.img_uninstall)).getBackground().setColorFilter(getResources().getColor(R.color.colorPrimary),
                PorterDuff.Mode.SRC_ATOP);
        ((ImageView) findViewById(R.id.icon_rate)).getBackground().setColorFilter(getResources().getColor(R.color.colorPrimary),
                PorterDuff.Mode.SRC_ATOP);
        ((ImageView) findViewById(R.id.icon_share)).getBackground().setColorFilter(getResources().getColor(R.color.colorPrimary),
                PorterDuff.Mode.SRC_ATOP);
        ((ImageView) findViewById(R.id.icon_remove_ads)).getBackground().setColorFilter(getResources().getColor(R.color.colorPrimary),
                PorterDuff.Mode.SRC_ATOP);
        ((ImageView) findViewById(R.id.img_floating_icon_gesture)).getBackground().setColorFilter(getResources().getColor(R.color.colorPrimary),
                PorterDuff.Mode.SRC_ATOP);
        ((ImageView) findViewById(R.id.img_enable)).getBackground().setColorFilter(getResources().getColor(R.color.colorPrimary),
                PorterDuff.Mode.SRC_ATOP);
        ((ImageView) findViewById(R.id.img_initial_setup)).getBackground().setColorFilter(getResources().getColor(R.color.colorPrimary),
                PorterDuff.Mode.SRC_ATOP);
        ((ImageView) findViewById(R.id.img_priacy_policy)).getBackground().setColorFilter(getResources().getColor(R.color.colorPrimary),
                PorterDuff.Mode.SRC_ATOP);

        mMainView = (RelativeLayout) findViewById(R.id.main_activity_layout);
        mFloatingMenuLayout = (RelativeLayout) findViewById(R.id.rl_floating_menu_layout);
        mFloatingMenuColor = (RelativeLayout) findViewById(R.id.rl_floating_menu_color);
        mFloatingIconDisplay = (RelativeLayout) findViewById(R.id.rl_floating_icon_size);
        mFloatingIconReplace = (RelativeLayout) findViewById(R.id.rl_floating_more_icon);
        mUninstall = (RelativeLayout) findViewById(R.id.rl_uninstall);
        mShare = (RelativeLayout) findViewById(R.id.rl_share);
        mRate = (RelativeLayout) findViewById(R.id.rl_rate);
        mVipUpgrade = (RelativeLayout) findViewById(R.id.rl_remove_ads);
        mGesture = (RelativeLayout) findViewById(R.id.rl_floating_icon_gesture);
        mEnable = (RelativeLayout) findViewById(R.id.rl_enable);
        mInitialSetup = (RelativeLayout) findViewById(R.id.rl_initial_setup);
        mPrivacyPolicy = (RelativeLayout) findViewById(R.id.rl_priacy_policy);

        mSwEnable = (SwitchCompat) findViewById(R.id.sw_enable);

        // Starts the blink animation defined in resources on the remove-ads icon only.
        Animation scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.blink);
        ImageView imgRemoveAds = (ImageView) findViewById(R.id.icon_remove_ads);
        imgRemoveAds.startAnimation(scaleAnimation);
        mCurrentColor = (ImageView) findViewById(R.id.img_current_color);
        // The swatch starts from the stored panel colour so it matches what showDialogBackground
        // later edits.
        mCurrentColor.setBackgroundColor(MainSettings.getInstance(mContext).getColorPanel());

        //ghep su kien click
        mFloatingMenuLayout.setOnClickListener(this);
        mFloatingMenuColor.setOnClickListener(this);
        mFloatingIconDisplay.setOnClickListener(this);
        mFloatingIconReplace.setOnClickListener(this);
        mUninstall.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mRate.setOnClickListener(this);
        mVipUpgrade.setOnClickListener(this);
        mGesture.setOnClickListener(this);
        mEnable.setOnClickListener(this);
        mInitialSetup.setOnClickListener(this);
        mPrivacyPolicy.setOnClickListener(this);

        // The checked state is set before the listener is attached, so initialising the switch
        // fires no listener. That means no toast, no extra service intent and no interstitial at
        // launch.
        mSwEnable.setChecked(mMainSettings.isEnableAssistiveTouch());
        mSwEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checking sends the start action to the service. Unchecking sends the stop action
                // and then shows an interstitial whose close callback does nothing.
                if (isChecked) {
                    startService(new Intent(mContext, MainAppService.class).setAction("com.tordabex.easytouch2.assistive_start_action"));
                    Toast.makeText(MainActivity.this, getResources().getString(R.string.str_enabled), Toast.LENGTH_SHORT).show();
                } else {
                    startService(new Intent(mContext, MainAppService.class).setAction("com.tordabex.easytouch2.assistive_stop_action"));
                    Toast.makeText(MainActivity.this, getResources().getString(R.string.str_disabled), Toast.LENGTH_SHORT).show();
                    mAdmob.showInterstitialAd(new IAdListener() {
                        @Override
                        public void onAdClosed() {

                        }
                    });
                }
                // Both cards follow the switch, so menu and icon settings cannot be changed while
                // the feature is off. The flag is persisted after the UI changes.
                mMainSettings.setViewAndChildrenEnabled((CardView) findViewById(R.id.card_menu), isChecked);
                mMainSettings.setViewAndChildrenEnabled((CardView) findViewById(R.id.card_icon), isChecked);
                mMainSettings.setEnableAssistiveTouch(isChecked);
            }
        });

        // Banner and native ads go into their layout containers through the inherited mAdmob
        // helper.
        mAdmob.adBanner((LinearLayout) findViewById(R.id.linear_ad_view_fragment_setting));
        mAdmob.showNativeAd((LinearLayout) findViewById(R.id.native_ad_container));
    }

    /**
     * Shows a splash ad only when the stored VIP flag is false. The SDK is initialised before
     * showSplash is called, using a custom splash layout locked to portrait.
     */
    private void showSplashAds(Bundle savedInstanceState) {
        if (!mMainSettings.isVip()) {
            StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
            StartAppAd.showSplash(this, savedInstanceState, new SplashConfig()
                    .setTheme(SplashConfig.Theme.USER_DEFINED)
                    .setCustomScreen(R.layout.splash_layout)
                    .setOrientation(SplashConfig.Orientation.PORTRAIT));
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_enable:
                // Toggles through the switch rather than the settings object, so the switch
                // listener does the service call, toast and card changes. For example, a checked
                // switch becomes unchecked and the listener sends the stop action.
                mSwEnable.setChecked(mSwEnable.isChecked() ? false : true);
                break;
            case R.id.rl_initial_setup:
                // Passing false hides the don't-show-again checkbox, because the user opened the
                // setup by hand.
                initialSetup(false);
                break;
            case R.id.rl_floating_menu_layout:
                mAdmob.showInterstitialAd(new IAdListener() {
                    @Override
                    public void onAdClosed() {
                        Intent iSettingLayout = new Intent(mContext, FloatMenuSettingActivity.class);
                        startActivity(iSettingLayout);
                    }
                });
                break;
            case R.id.rl_floating_menu_color:
                mAdmob.showInterstitialAd(new IAdListener() {
                    @Override
                    public void onAdClosed() {
                        showDialogBackground();
                    }
                });
                break;
            case R.id.rl_floating_more_icon:
                mAdmob.showInterstitialAd(new IAdListener() {
                    @Override
                    public void onAdClosed() {
                        Intent intentMoreIcons = new Intent(mContext, MoreIconActivity.class);
                        startActivity(intentMoreIcons);
                    }
                });
                break;
            case R.id.rl_floating_icon_size:
                mAdmob.showInterstitialAd(new IAdListener() {
                    @Override
                    public void onAdClosed() {
                        Intent intentSettingIcon = new Intent(mContext, FloatIconSettingActivity.class);
                        startActivity(intentSettingIcon);
                    }
                });
                break;
            case R.id.rl_floating_icon_gesture:
                mAdmob.showInterstitialAd(new IAdListener() {
                    @Override
                    public void onAdClosed() {
                        Intent iGesture = new Intent(mContext, GestureSettingActivity.class);
                        startActivity(iGesture);
                    }
                });
                break;
            case R.id.rl_remove_ads:
                showDialogUpgrade();
                break;
            case R.id.rl_rate:
                // Opens the app's store page. NEW_TASK lets the viewer start in its own task.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + mAppPackageName));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.rl_share:
                // Shares the store link as plain text with a fixed subject. createChooser makes
                // the system show the app picker every time instead of using a default target.
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Intent.EXTRA_SUBJECT, "Share Assistive Touch");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + mAppPackageName);
                startActivity(Intent.createChooser(intent, "Share Assistive Touch"));
                break;
            case R.id.rl_uninstall:
                // The dialog is chosen after the ad closes, from the current VIP flag. VIP users
                // get the dialog that requires a typed confirmation word, and everyone else gets
                // the simple confirmation.
                mAdmob.showInterstitialAd(new IAdListener() {
                    @Override
                    public void onAdClosed() {
                        if (mMainSettings.isVip()) {
                            showDialogConfirmUninstall();
                        } else {
                            showDialogUninstall();
                        }
                    }
                });
                break;
            case R.id.rl_priacy_policy:
                // Opens the privacy policy page in an external viewer.
                Intent intentPrivacy = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy/"));
                intentPrivacy.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentPrivacy);
                break;
            default:
                break;
        }
    }

    /**
     * On each of the two handled manufacturers, this opens that vendor's security app by its
     * launch intent and then overlays the matching three tips. If that app is absent, the launch
     * intent is null and neither the app nor the dialog appears. Other manufacturers get the same
     * row hiding that onCreate performs.
     */
    private void initialSetup(boolean openOnCreate) {
        if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.miui.securitycenter");
            if (launchIntent != null) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(launchIntent);
                // The tips are shown right after the launch, so the dialog accompanies the screen
                // just opened.
                showInitialDialog(mContext, openOnCreate,
                        mContext.getResources().getString(R.string.str_tip_autostart_1_xiaomi),
                        mContext.getResources().getString(R.string.str_tip_autostart_2_xiaomi),
                        mContext.getResources().getString(R.string.str_tip_autostart_3_xiaomi));
            }
        } else if (Build.MANUFACTURER.equalsIgnoreCase("oppo")) {
            // Same flow as the branch above, with the other vendor's security package and its own
            // tip strings.
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.oppo.safe");
            if (launchIntent != null) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(launchIntent);
                showInitialDialog(mContext, openOnCreate,
                        mContext.getResources().getString(R.string.str_tip_autostart_1_oppo),
                        mContext.getResources().getString(R.string.str_tip_autostart_2_oppo),
                        mContext.getResources().getString(R.string.str_tip_autostart_3_oppo));
            }
        } else {
            findViewById(R.id.divider_initial).setVisibility(View.GONE);
            mInitialSetup.setVisibility(View.GONE);
        }
    }


    /**
     * Builds a full-screen dialog with a transparent background that shows three tips. If a
     * previous setup dialog is still showing, the call does nothing. Otherwise a fresh dialog
     * replaces the field, so each dismissed dialog is rebuilt from scratch on the next call.
     */
    public void showInitialDialog(Context context, final boolean showOnCreate, String tip1, String tip2, String tip3) {
        if (initialSetupDialog == null || !initialSetupDialog.isShowing()) {
            initialSetupDialog = new Dialog(context.getApplicationContext(), android.R.style.Theme_Material_NoActionBar_Fullscreen);
            initialSetupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            initialSetupDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            initialSetupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Touching outside does nothing; only the two buttons close this dialog.
            initialSetupDialog.setCanceledOnTouchOutside(false);
            initialSetupDialog.setContentView(R.layout.dialog_initial_setup);
            initialSetupDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            TextView btnCancel = (TextView) initialSetupDialog.findViewById(R.id.btn_cancel);
            TextView btnKnow = (TextView) initialSetupDialog.findViewById(R.id.btn_know);
            TextView autoTip1 = (TextView) initialSetupDialog.findViewById(R.id.auto_tip_1);
            TextView autoTip2 = (TextView) initialSetupDialog.findViewById(R.id.auto_tip_2);
            TextView autoTip3 = (TextView) initialSetupDialog.findViewById(R.id.auto_tip_3);
            // On API 24 and above, fromHtml is called with the legacy mode flag; older releases
            // use the one-argument form. Either way, markup in the tip strings is rendered as
            // formatting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                autoTip1.setText(Html.fromHtml(tip1, Html.FROM_HTML_MODE_LEGACY));
                autoTip2.setText(Html.fromHtml(tip2, Html.FROM_HTML_MODE_LEGACY));
                autoTip3.setText(Html.fromHtml(tip3, Html.FROM_HTML_MODE_LEGACY));
            } else {
                autoTip1.setText(Html.fromHtml(tip1));
                autoTip2.setText(Html.fromHtml(tip2));
                autoTip3.setText(Html.fromHtml(tip3));
            }

            final CheckBox dontShowAgain = (CheckBox) initialSetupDialog.findViewById(R.id.dont_show_again);

            // The checkbox appears only when the dialog was opened automatically from onCreate.
            if (showOnCreate) {
                dontShowAgain.setVisibility(View.VISIBLE);
            } else {
                dontShowAgain.setVisibility(View.GONE);
            }

            // Cancel dismisses without saving anything, so the automatic setup appears again on
            // the next launch.
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initialSetupDialog.dismiss();
                }
            });
            btnKnow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The checkbox state is stored only on the automatic path. On the manual path
                    // the box is hidden and its state is ignored.
                    if (showOnCreate) {
                        mMainSettings.setDontShowAgain(dontShowAgain.isChecked());
                    }
                    initialSetupDialog.dismiss();
                }
            });

            initialSetupDialog.show();
        }
    }


    /**
     * Shows the upgrade dialog. The upgrade button first dismisses it and then calls the inherited
     * mPremiumer.purchase. When that returns false, meaning no request was enqueued, a thank-you
     * toast is shown instead.
     */
    private void showDialogUpgrade() {
        // Each call builds a new dialog tied to this activity; touching outside cancels it.
        final Dialog mUpgradeDialog = new Dialog(this);
        mUpgradeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mUpgradeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mUpgradeDialog.setCanceledOnTouchOutside(true);
        mUpgradeDialog.setContentView(R.layout.dialog_vip);

        TextView btQuit = (TextView) mUpgradeDialog.findViewById(R.id.btn_quit);
        TextView btUpgrade = (TextView) mUpgradeDialog.findViewById(R.id.btn_rate);

        btQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUpgradeDialog.dismiss();
            }
        });
        btUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUpgradeDialog.dismiss();
                boolean enqueued = mPremiumer.purchase(MainActivity.this);
                if (!enqueued) {
                    Toast.makeText(MainActivity.this.getApplicationContext(), MainActivity.this.getResources().getString(R.string.str_thank_you), Toast.LENGTH_SHORT).show();
                }
            }
        });
        mUpgradeDialog.show();
    }

    /**
     * The VIP uninstall path. The OK button stays unusable until the confirmation word is typed,
     * then it removes device-admin rights and opens the system uninstall prompt.
     */
    public void showDialogConfirmUninstall() {
        final Dialog mConfirmUninstallDialog = new Dialog(this);
        mConfirmUninstallDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mConfirmUninstallDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mConfirmUninstallDialog.setCanceledOnTouchOutside(true);
        mConfirmUninstallDialog.setContentView(R.layout.dialog_confirm_uninstall);

        TextView btCancel = (TextView) mConfirmUninstallDialog.findViewById(R.id.btn_uninstall_cancel);
        final TextView btOK = (TextView) mConfirmUninstallDialog.findViewById(R.id.btn_uninstall_ok);

        EditText edtConfirm = (EditText) mConfirmUninstallDialog.findViewById(R.id.edt_uninstall);
        // OK starts disabled and drawn at 30% opacity, marking it as unavailable until the text
        // matches.
        btOK.setEnabled(false);
        btOK.setAlpha(0.3f);
        edtConfirm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // When the field gains focus, the dialog window asks to keep the soft keyboard
                    // visible.
                    mConfirmUninstallDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        edtConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            // Runs after every edit and compares the whole text exactly and case-sensitively.
            // "touch" enables OK, while "Touch" or "touch " leaves it disabled, and deleting a
            // character from a match disables it again.
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // the uninstall button stays disabled until the confirmation word is typed
                if (charSequence.toString().equals("touch")) {
                    btOK.setEnabled(true);
                    btOK.setAlpha(1f);
                } else {
                    btOK.setEnabled(false);
                    btOK.setAlpha(0.3f);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mConfirmUninstallDialog.dismiss();
            }
        });
        btOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The app's device-admin component is deactivated before the uninstall is
                // launched, because Android will not uninstall a package that is an active device
                // administrator. The ACTION_DELETE intent with a package URI then opens the system
                // uninstall prompt for this app.
                ComponentName devAdminReceiver = new ComponentName(getApplicationContext(), MyDeviceAdminReceiver.class);
                DevicePolicyManager dpm = (DevicePolicyManager) getApplicationContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
                dpm.removeActiveAdmin(devAdminReceiver);
                Intent intent = new Intent(Intent.ACTION_DELETE);
                intent.setData(Uri.parse("package:" + getApplicationContext().getPackageName()));
                startActivity(intent);
                mConfirmUninstallDialog.dismiss();
            }
        });
        mConfirmUninstallDialog.show();
    }

    /**
     * The non-VIP uninstall path. It performs the same admin removal and uninstall prompt as the
     * VIP dialog, but with no typed confirmation.
     */
    public void showDialogUninstall() {
        final Dialog mUninstallDialog = new Dialog(this);
        mUninstallDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mUninstallDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mUninstallDialog.setCanceledOnTouchOutside(true);
        mUninstallDialog.setContentView(R.layout.dialog_uninstall);

        TextView btCancel = (TextView) mUninstallDialog.findViewById(R.id.btn_uninstall_cancel);
        TextView btOK = (TextView) mUninstallDialog.findViewById(R.id.btn_uninstall_ok);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUninstallDialog.dismiss();
            }
        });
        btOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the VIP dialog: deactivate the admin component first, then request
                // the uninstall, then dismiss.
                ComponentName devAdminReceiver = new ComponentName(getApplicationContext(), MyDeviceAdminReceiver.class);
                DevicePolicyManager dpm = (DevicePolicyManager) getApplicationContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
                dpm.removeActiveAdmin(devAdminReceiver);
                Intent intent = new Intent(Intent.ACTION_DELETE);
                intent.setData(Uri.parse("package:" + getApplicationContext().getPackageName()));
                startActivity(intent);
                mUninstallDialog.dismiss();
            }
        });
        mUninstallDialog.show();
    }

    /**
     * Shown on back press. Both buttons finish the activity, while touching outside only cancels
     * the dialog and leaves the user on this screen.
     */
    public void showDialogRate() {
        final Dialog mRateDialog = new Dialog(this);
        mRateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mRateDialog.setCanceledOnTouchOutside(true);
        mRateDialog.setContentView(R.layout.dialog_rate);

        TextView btQuit = (TextView) mRateDialog.findViewById(R.id.btn_quit);
        TextView btRate = (TextView) mRateDialog.findViewById(R.id.btn_rate);

        btQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quitting closes the dialog and then finishes the activity, which ends the
                // back-press path.
                mRateDialog.dismiss();
                finish();
            }
        });
        btRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store page from the application context, which is why NEW_TASK is set.
                // The rated flag is stored before the activity finishes.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + mAppPackageName));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
                mMainSettings.setRate(true);
                mRateDialog.dismiss();
                finish();
            }
        });
        mRateDialog.show();
    }

    /**
     * The picker starts at the stored panel colour. Each reported selection is saved and then
     * painted onto the swatch, so the two stay equal.
     */
    public void showDialogBackground() {
        int initialColor = MainSettings.getInstance().getColorPanel();
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this, initialColor, new ColorPickerDialog.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                MainSettings.getInstance(mContext).setColorPanel(color);
                mCurrentColor.setBackgroundColor(color);
            }
        });
        colorPickerDialog.show();
    }

    /**
     * Forwards the resume event to the ad helper, skipping the call when the inherited helper is
     * null.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mAdmob != null) {
            mAdmob.resume();
        }
    }

    /**
     * Pauses the ad helper before the superclass pause runs.
     */
    @Override
    protected void onPause() {
        if (mAdmob != null) {
            mAdmob.pause();
        }
        super.onPause();
    }

    /**
     * Destroys both ad helpers before the superclass teardown. mFbAds needs no null check because
     * onCreate always assigns it.
     */
    @Override
    protected void onDestroy() {
        if (mAdmob != null) {
            mAdmob.destroy();
        }
        mFbAds.destroy();
        super.onDestroy();
    }

    /**
     * Replaces the default back behaviour: the activity closes only through the rate dialog's
     * buttons.
     */
    @Override
    public void onBackPressed() {
        showDialogRate();
    }

    /**
     * Switches to the ad-supported state. It clears the VIP flag and shows the upgrade row and its
     * divider, which in turn changes which uninstall dialog appears.
     */
    @Override
    public void onShowAds() {
        mMainSettings.setVip(false);
        mVipUpgrade.setVisibility(View.VISIBLE);
        findViewById(R.id.divider_vip).setVisibility(View.VISIBLE);
    }

    /**
     * The reverse of onShowAds. It sets the VIP flag and hides the upgrade row and its divider.
     */
    @Override
    public void onHideAds() {
        mMainSettings.setVip(true);
        mVipUpgrade.setVisibility(View.GONE);
        findViewById(R.id.divider_vip).setVisibility(View.GONE);
    }

    /**
     * This and the following billing callbacks have empty bodies. Within this class, the VIP state
     * changes only through onShowAds and onHideAds.
     */
    @Override
    public void onBillingUnavailable() {
    }

    @Override
    public void onSkuDetails(SkuDetails details) {
    }

    @Override
    public void onSkuConsumed() {
    }

    @Override
    public void onFailedToConsumeSku() {
    }

    @Override
    public void onPurchaseSuccessful(Purchase purchase) {
    }

    @Override
    public void onPurchaseBadResult(int result, Intent data) {
    }

    @Override
    public void onPurchaseBadResponse(Intent data) {
    }

    @Override
    public void onPurchaseInvalidPayload(Purchase purchase, String expected, String actual) {
    }
}
