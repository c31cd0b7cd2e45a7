/*
 * Hosts the main watch-management screen: it works out which paired device to show and builds a
 * collapsing header with the device nickname, battery level and idle watch-face preview. The body
 * is delegated to three area views held in mMainInfoAreaViewList, and the activity forwards every
 * lifecycle, connection and update event to them. Device state reaches the screen through
 * host-manager listeners, ConnectionManager subscriptions, broadcast receivers and two view
 * models. The listeners and receivers are attached in onCreate or onResume and detached in
 * onDestroy. Any work that needs the backend waits until HostManagerInterface reports it
 * available, either at once or through a queued callback. Launch intents are routed by parseIntent
 * to deeper screens, and legal-document versions are compared at startup to decide which agreement
 * dialog to show.
 */
package com.samsung.android.gearoplugin.maininfo;

import android.app.Activity;
import android.app.KeyguardManager;
import android.companion.CompanionDeviceManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.core.widget.TextViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.app.watchmanager.plugin.libfactory.windowmanager.WindowManagerFactory;
import com.samsung.android.gearoplugin.ConnectionManager;
import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.ActivityStackManager;
import com.samsung.android.gearoplugin.activity.ConnectionUtil;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.NotiTickerListener;
import com.samsung.android.gearoplugin.activity.connection.SATokenProcess;
import com.samsung.android.gearoplugin.activity.drawer.MainMenuDrawerView;
import com.samsung.android.gearoplugin.activity.findwearable.HMFindMyWearableActivity;
import com.samsung.android.gearoplugin.activity.inlinecue.setting.InlineCueUtils;
import com.samsung.android.gearoplugin.activity.notification.main.NotificationMainFragment;
import com.samsung.android.gearoplugin.activity.permission.PermissionDialog;
import com.samsung.android.gearoplugin.activity.permission.PermissionUtil;
import com.samsung.android.gearoplugin.activity.setting.ApplicationUpdateSubscriber;
import com.samsung.android.gearoplugin.activity.setting.HMAboutDeviceActivity;
import com.samsung.android.gearoplugin.activity.setting.HMAboutSamsungGear;
import com.samsung.android.gearoplugin.activity.setting.HMAccountAndBackupFragment;
import com.samsung.android.gearoplugin.activity.setting.HMConnectSwitchManager;
import com.samsung.android.gearoplugin.activity.setting.sos.HMSettingFallDetectFragment;
import com.samsung.android.gearoplugin.activity.setting.sos.HMSettingSendSOSesFragment;
import com.samsung.android.gearoplugin.activity.setting.sos.repository.HMSettingSosRepository;
import com.samsung.android.gearoplugin.activity.setting.textinput.SAQuickMessageListActivity;
import com.samsung.android.gearoplugin.activity.setupwizard.util.SetupWizardUtils;
import com.samsung.android.gearoplugin.activity.watchapps.HMManagerAppsFragment;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.activity.widgets.HMWidgetsFragment;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.commonui.CustomDialog;
import com.samsung.android.gearoplugin.commonui.UIUtils;
import com.samsung.android.gearoplugin.constant.GlobalConst;
import com.samsung.android.gearoplugin.esim.android.ActivityLauncher;
import com.samsung.android.gearoplugin.maininfo.customization.CustomizationAreaView;
import com.samsung.android.gearoplugin.maininfo.inlinecue.InlineCueAreaView;
import com.samsung.android.gearoplugin.maininfo.settings.SettingsAreaView;
import com.samsung.android.gearoplugin.searchable.util.SearchUtil;
import com.samsung.android.gearoplugin.service.GearPayPluginService;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.LegalNoticeVersion;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.tUHMUtilities;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.presentation.activity.WatchFaceMainActivity;
import com.samsung.android.gearoplugin.watchface.presentation.viewmodel.IdleWatchFaceViewModel;
import com.samsung.android.gearoplugin.watchstatus.viewmodels.BatteryLevelViewModel;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.sharedlib.notification.NotificationPermissionUtil;
import com.samsung.android.hostmanager.utils.SOSUtil;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainInfoActivity extends MainInfoBaseActivity {
    private static final String TAG = "GearOPlugin::" + MainInfoActivity.class.getSimpleName();

    /**
     * Filled in lazily by refreshPreviewIdleWatchFace from the application context and then reused
     * as the Glide context for every later preview load.
     */
    private Context mContext;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private AppBarLayout mAppBarLayout;
    private DrawerLayout mDrawerLayout;
    private CoordinatorLayout mContent;
    private ImageView mDrawerIcon;
    private TextView mNewBadge;
    private MainMenuDrawerView mMainMenuDrawer;
    /**
     * Kept apart from the area list because UPS mode changes must reach the customization area
     * directly, not through the common area interface.
     */
    private CustomizationAreaView mCustomView;
    private SATokenProcess mTokenProcessor;
    private Handler mHandler = new Handler();
    /**
     * The order of insertion in setupMainInfoArea fixes the order in which every forwarded
     * callback reaches the areas: inline cue, then customization, then settings.
     */
    private List<MainInfoAreaContract.View> mMainInfoAreaViewList = new ArrayList<>();
    private Intent mIntent;
    /**
     * Guards requestGearSettingFullSync so that the full settings sync is sent at most once for
     * each activity instance.
     */
    private boolean isSendMessage = false;
    /**
     * Most recent idle watch face delivered by the view model; it is captured here so the delayed
     * preview refresh draws the face that was current when it was posted.
     */
    private ClocksSetup mIdleWatchface;
    private final Handler handler = new Handler();
    /**
     * Built lazily on a wearable-reset request and reset to null by both of its buttons, so the
     * next request builds a fresh dialog.
     */
    private CommonDialog resetDialog = null;
    /**
     * Created on first need and reused afterwards, so repeated permission checks show or dismiss
     * the same dialog instead of stacking new ones.
     */
    private PermissionDialog mNotiAccessDialog = null;

    private ImageView searchButton;
    private BatteryLevelViewModel batteryViewModel;
    private IdleWatchFaceViewModel idleWatchFaceViewModel;

    private TextView deviceTitle; // Expanded area(nick name)
    private TextView deviceBattery; // Expanded area(battery)
    private TextView toolbarTitle;
    private ImageView mIdleClockImage;

    private boolean firstConnectionPopupLater;
    /**
     * A single instance is registered for every clock-related listener slot in
     * addClockListHandlers, so one reload path serves all of them.
     */
    private final ClockListHandler mClockListHandler = new ClockListHandler();
    /**
     * Posting through this handler, rather than calling directly, makes the first-connection popup
     * run on the main thread after the current connection event has returned.
     */
    private final Handler mPopupHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SHOW_FIRST_CONNECTION_POPUP) {
                Log.i(TAG, "startShowFirstConnectionPopup");
                showFirstConnectionPopup();
            }
        }
    };
    /**
     * SharedPreferences file name under which onCreate records the device currently opened.
     */
    private static String PAIRED_STATE_PREF = "pairedStatePref";
    private static final int MSG_SHOW_FIRST_CONNECTION_POPUP = 0;
    private static final String ACTION_NOTIFY_AUTO_SWITCH = "com.samsung.android.gearoplugin.NOTIFY_AUTO_SWITCH";
    private static final int MSG_SHOW_GEAR_RESET_POPUP = 1;
    /**
     * Starts a fresh instance of this activity for the given device. FLAG_ACTIVITY_NEW_TASK is set
     * because the intent is built from the application context, not an activity context.
     */
    public void restartActivity(String deviceId) {
        Intent intent = new Intent(getApplicationContext(), MainInfoActivity.class);
        intent.putExtra("deviceid", deviceId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Hands the user over to the setup wizard for mDeviceId, resets the host manager's connection
     * type and clears inline-cue flag 3, so the cue tied to that flag is off after the wizard has
     * been launched.
     */
    public void showFirstConnectionPopup() {
        HostManagerInterface.getInstance().HMlogging(TAG, "showFirstConnectionPopup() starts");
        HostManagerUtils.startSetupwizardWithAddress(getApplicationContext(), mDeviceId);
        HostManagerInterface.getInstance().initConnType();
        InlineCueUtils.setFlag(getApplicationContext(), false, 3);
    }

    /**
     * Returns true only when the backend is available and either the host manager reports a first
     * connection or the stored "isSetupWizardComplete" preference is exactly the string "false". A
     * missing (null) preference therefore does not trigger the popup by itself.
     */
    private boolean isNeedToShowFirstConnectionPopUp() {
        if (HostManagerInterface.getInstance().IsAvailable()) {
            String isSetupWizardCompleted = HostManagerInterface.getInstance().
                    getPreference(mDeviceId, "isSetupWizardComplete");
            if (HostManagerInterface.getInstance().getIsfirstConnection() || "false".equals(isSetupWizardCompleted)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Below API 21 only the older isScreenOn call exists; from API 21 isInteractive is used
     * instead.
     */
    public static boolean isScreenOn(PowerManager pm) {
        if(Build.VERSION.SDK_INT < 21)
            return pm.isScreenOn();
        else
            return pm.isInteractive();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate() starts, bundle [" + savedInstanceState + "]");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_info);
        // Kept so that initAfterHostManagerConnected can pass the launch intent to
        // HMConnectSwitchManager later, after the backend has connected.
        mIntent = getIntent();

        // The device id is resolved in a fixed order: the "device_address" extra, then the
        // "deviceid" extra (the one restartActivity sets), then the id stored by the plugin.
        if (mIntent.hasExtra("device_address")) {
            mDeviceId = mIntent.getStringExtra("device_address");
            Log.w(TAG, "setDeviceID from Intent extra 'device_address' : " + mDeviceId);
        } else if (mIntent.hasExtra("deviceid")) {
            mDeviceId = mIntent.getStringExtra("deviceid");
            Log.w(TAG, "setDeviceID from Intent extra 'deviceid' : " + mDeviceId);
        } else {
            mDeviceId = HostManagerUtils.getPluginDeviceId(this);
            Log.w(TAG, "setDeviceID from HostManagerUtils : " + mDeviceId);
            // With no device known there is nothing to show, so the new-device flow is started,
            // every tracked activity is finished and onCreate returns early. Fields set later in
            // this method, such as the view models, receivers and drawer, stay unset on this path.
            if (TextUtils.isEmpty(mDeviceId)) {
                Log.e(TAG, "mDeviceId is null. launch tUHM.");
                tUHMUtilities.startNewDeviceActivity(this, false);
                // The check is always true here, so the slide-in transition is always applied to
                // the new-device screen.
                if (MainInfoActivity.this instanceof Activity) {
                    ((Activity) MainInfoActivity.this).overridePendingTransition(R.anim.activity_right_to_left_in,
                            R.anim.activity_right_to_left_out);
                }
                ActivityStackManager.getInstance().finishAllActivity();
                ActivityStackManager.getInstance().removeTaskHistory(MainInfoActivity.this, getPackageName());
                return;
            }
        }
        // The device id must be stored before anything below reads the current device through
        // HostManagerUtils.
        setDeviceId(mDeviceId);
        registerBroadcastReceivers();
        ApplicationUpdateSubscriber.getInstance().init(this, mIntent);
        // isFirstLaunch is true here and false from onNewIntent; the saved-state bundle is passed
        // only on this path.
        parseIntent(mIntent, savedInstanceState, true);
        // Clearing the file before writing leaves exactly one entry, keyed by the current device
        // id, so only the device opened last is recorded as paired.
        SharedPreferences preference = getSharedPreferences(PAIRED_STATE_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.clear();
        editor.putBoolean(mDeviceId,true);
        editor.apply();

        // Both view models are scoped to this activity, so they survive configuration changes. The
        // battery model is bound to the device id before any observer is attached to it.
        batteryViewModel = new ViewModelProvider(this).get(BatteryLevelViewModel.class);
        batteryViewModel.init(mDeviceId);
        idleWatchFaceViewModel = new ViewModelProvider(this).get(IdleWatchFaceViewModel.class);

        // The customization area is inflated at runtime into its parent instead of being declared
        // inline, so onConfigurationChanged can rebuild it with the same three calls.
        FrameLayout customizationAreaParent = (FrameLayout) findViewById(R.id.customization_area_layout_parent);
        customizationAreaParent.removeAllViews();
        View root = LayoutInflater.from(this).inflate(R.layout.customization_area_layout, customizationAreaParent, false);
        customizationAreaParent.addView(root);

        mCollapsingToolbarLayout = findViewById(R.id.collapsing_app_bar);
        mAppBarLayout = findViewById(R.id.app_bar);
        // The offset listener drives the fading of the expanded header and the collapsed title
        // through calcCollapsedAlpha.
        mAppBarLayout.addOnOffsetChangedListener(mOffsetChangedListener);
        mAppBarLayout.setExpanded(true);
        // Sets the expanded app bar to a custom height proportion of 0.39.
        mAppBarLayout.seslSetCustomHeightProportion(true, 0.39f);
        searchButton = findViewById(R.id.search_button);
        searchButton.setOnClickListener(view -> Navigator.startSearchActivity(MainInfoActivity.this));
        if (SearchUtil.isSearchSupport()) {
            searchButton.setVisibility(View.VISIBLE);
        } else {
            searchButton.setVisibility(View.GONE);
        }

        mIdleClockImage = findViewById(R.id.idleClockImageView);
        deviceTitle = (TextView) findViewById(R.id.main_info_model_name);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(deviceTitle, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        deviceBattery = (TextView) findViewById(R.id.watch_device_battery);
        toolbarTitle = (TextView) findViewById(R.id.watch_device_title);
        // The collapsed title starts invisible; calcCollapsedAlpha raises its alpha as the header
        // scrolls away.
        toolbarTitle.setAlpha(0.0f);
        // In right-to-left layouts the title is aligned to the end so it lines up with the
        // mirrored toolbar.
        if (HostManagerUtils.isRTL(this)) {
            toolbarTitle.setGravity(Gravity.END);
        }
        mContent = (CoordinatorLayout) findViewById(R.id.col);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerIcon = (ImageView) findViewById(R.id.navigation_icon_view);
        mDrawerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDrawerLayout.openDrawer(GravityCompat.START);
            }
        });
        mNewBadge = (TextView) findViewById(R.id.badge_view);
        // The drawer view takes the device id and both the drawer and the content layouts, so it
        // can manage the menu and its content together.
        mMainMenuDrawer = new MainMenuDrawerView(this, mDeviceId, mDrawerLayout, mContent);
        mMainMenuDrawer.updateSaIconImage();

        // The widths are applied here and again in onConfigurationChanged, because the proper
        // width depends on the current screen configuration.
        UIUtils.setProperWidth(this, findViewById(R.id.whole_layout));
        UIUtils.setProperWidth(this, findViewById(R.id.bottom_round_layout));
        UIUtils.setProperWidthForDrawer(this, (LinearLayout)findViewById(R.id.navigation));

        LinearLayout expandedContent = (LinearLayout) findViewById(R.id.main_info_expanded_content_layout);
        // The expanded content is shifted upward by the dimension value, relative to any
        // translation it already has.
        int translationY = getResources().getDimensionPixelOffset(R.dimen.main_info_expanded_content_trans_y);
        expandedContent.setTranslationY(expandedContent.getTranslationY() - translationY);

        setStatusBarColor();
        // The order matters: the area views must exist before connectHostManager runs, because a
        // backend that is already available calls initAfterHostManagerConnected at once, and that
        // method iterates the area list.
        setupMainInfoArea();
        connectHostManager();
        ConnectionManager.getInstance().subscribe(mConnectionManager);
        ConnectionManager.getInstance().subscribeupslistener(mUPSEvents);
        // The notification-access check runs only on the first launch after the app's version code
        // changes, not on every start.
        if (isAppUpdated()) {
            checkNotificationAccessPermission(mDeviceId);
        }
        // The legal-agreement check runs on every creation; checkShowAgreementPopup decides itself
        // whether anything needs to be shown.
        checkShowAgreementPopup();
        Log.i(TAG, "onCreate() ends");
    }

    /**
     * Compares the installed version code with the one stored in the app-update preferences and
     * records the current one whenever they differ. On the very first run the stored value
     * defaults to -1, so the method returns true and saves the real code. If the package lookup
     * fails, the current value stays -1, and then it matches a missing stored value and the method
     * returns false.
     */
    private boolean isAppUpdated() {
        boolean isUpdated = false;
        //Get version
        long currentVersionCode = -1;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            currentVersionCode = pInfo.versionCode;
            // From API 28 the long version code replaces the int value read just above, so the
            // full value is what gets compared.
            if (Build.VERSION.SDK_INT >= 28) {
                currentVersionCode = pInfo.getLongVersionCode();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        SharedPreferences pref = getApplicationContext().getSharedPreferences(GlobalConst.APP_UPDATE_PREF_NAME, Context.MODE_PRIVATE);
        long versionFromPref = pref.getLong(GlobalConst.KEY_APP_VERSION_CODE, -1);
        Log.i(TAG, "versionFromPref : " + versionFromPref + "   Current App Version Name: " + currentVersionCode);

        if (versionFromPref != currentVersionCode) {
            isUpdated = true;
        }
        if (isUpdated) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putLong(GlobalConst.KEY_APP_VERSION_CODE, currentVersionCode);
            editor.apply();
        }
        return isUpdated;
    }

    /**
     * Does nothing unless notifications are enabled in the device's settings. When access is
     * missing, an existing companion-device association lets the system request access directly on
     * API 29 and later; otherwise the app's own permission dialog is shown. When access is
     * present, any permission dialog still open is dismissed.
     */
    private void checkNotificationAccessPermission(String mDeviceId){
        if (HostManagerUtils.getNotificationSettings(mDeviceId).isOn()) {
            Log.i(TAG, "checkNotificationAccessPermission");
            if (!NotificationPermissionUtil.hasNotificationAccessPermission(this)) {
                if (Build.VERSION.SDK_INT >= 29) {
                    CompanionDeviceManager deviceManager = (CompanionDeviceManager) getApplicationContext()
                            .getSystemService(Context.COMPANION_DEVICE_SERVICE);
                    // getAssociations is checked because the direct system request applies only
                    // when this app has at least one companion association; with none, the code
                    // falls through to the dialog.
                    if (deviceManager != null && !deviceManager.getAssociations().isEmpty()) {
                        deviceManager.requestNotificationAccess(
                                NotificationPermissionUtil.getComponentName(getApplicationContext()));
                        Log.i(TAG, "checkNotificationAccessPermission : requested");
                        return;
                    }
                }
                if (mNotiAccessDialog == null) {
                    mNotiAccessDialog = PermissionUtil.getNotificationAccessDialog(this);
                }
                mNotiAccessDialog.show();
            } else {
                if (mNotiAccessDialog != null && mNotiAccessDialog.isShowing()) {
                    mNotiAccessDialog.dismiss();
                }
            }
        }
    }

    /**
     * Returns true when the region or the major part differs between the two legal-notice
     * versions; checkShowAgreementPopup treats that as a change that needs fresh consent.
     */
    private boolean checkVersion(String curVersion, String oldVersion) {
        return LegalNoticeVersion.parse(curVersion).getRegion() !=
                LegalNoticeVersion.parse(oldVersion).getRegion() ||LegalNoticeVersion.parse(curVersion).getMajor() !=
                LegalNoticeVersion.parse(oldVersion).getMajor();
    }

    /**
     * Returns true when only the minor part is compared and it differs; the caller pairs this with
     * checkVersion to spot minor-only changes.
     */
    private boolean checkMinorVersion(String curVersion, String oldVersion) {
        return LegalNoticeVersion.parse(curVersion).getMinor() !=
                LegalNoticeVersion.parse(oldVersion).getMinor();
    }

    /**
     * Chooses an agreement dialog type from the current and saved privacy-notice versions and from
     * the saved EULA version. Type 0 means privacy notice only, type 1 means EULA or terms only,
     * and type 2 means both. Nothing is shown when either privacy-notice version string is empty.
     */
    private void checkShowAgreementPopup() {
        Log.i(TAG, "checkShowAgreementPopup");
        String pnVersion = SetupWizardUtils.INSTANCE.getPrivacyNoticeVersion(this);
        String oldPnVersion = HostManagerUtils.getPrivacyNoticeVersionSaved(this);
        int type = -1;
        if (!TextUtils.isEmpty(pnVersion) && !TextUtils.isEmpty(oldPnVersion)) {
            // A change in the minor version alone is accepted silently: the new version is saved
            // as agreed and the check flag is cleared, without any dialog.
            if(!checkVersion(pnVersion, oldPnVersion) && checkMinorVersion(pnVersion, oldPnVersion)) {
                Log.i(TAG, "checkShowAgreementPopup saveAgreedLegalDocumentVersion");
                HostManagerUtils.saveAgreedLegalDocumentVersion(this, "1.0.0.0", pnVersion);
                HostManagerUtils.setShouldCheckLegalDocumentVersion(this, false);
            }

            if (checkVersion(pnVersion, oldPnVersion)) {
                if(!"1.0.0.0".equals(HostManagerUtils.getEULAVersonSaved(this))){
                    type = 2;
                }else{
                    type = 0;
                }
            } else {
                if(!"1.0.0.0".equals(HostManagerUtils.getEULAVersonSaved(this))){
                    type = 1;
                }
            }

            Log.i(TAG, "checkShowAgreementPopup oldPnVersion:" + oldPnVersion + " - currentPnVersion:" + pnVersion);

            // With type -1 nothing needs fresh consent, so the legal-version check is turned off
            // and the method returns.
            if (type == -1) {
                HostManagerUtils.setShouldCheckLegalDocumentVersion(this, false);
                Log.i(TAG, "checkShowAgreementPopup there are no change version");
                return;
            }

            CustomDialog showDialog = null;
            SpannableStringBuilder ssb = null;
            boolean isSupportGDPR = SetupWizardUtils.INSTANCE.isSupportGDPR(this);
            String modelName = getString(R.string.samsung_gear);
            switch (type) {
                case 0:
                    showDialog = new CustomDialog(this, 33);
                    showDialog.setTitleText(getString(R.string.privacy_notice_agree_title, modelName));
                    int versionSpannableText0 = isSupportGDPR ? R.string.privacy_notice_agree_message
                            : R.string.privacy_notice_agree_message_non_gdpr;
                    // The string resource is formatted with the markers "#1#" and "#2#" around the
                    // link text. The markers are then stripped, and the span indices are adjusted
                    // for the characters that were removed.
                    String showMessage0 = String.format(getString(versionSpannableText0), "#1#", "#2#");
                    int termsIndex0 = showMessage0.indexOf("#1#");
                    // Subtracting 3 accounts for the three-character "#1#" that sits before "#2#"
                    // and is deleted. Example: in "Read #1#Privacy#2# now", "#2#" is at 15, so the
                    // end is 12, and in "Read Privacy now" the range 5 to 12 covers "Privacy".
                    // This relies on the resource placing "#1#" before "#2#".
                    int pnIndex0 = showMessage0.indexOf("#2#") - 3;
                    String showConditionText0 = showMessage0.replace("#1#", "").replace("#2#", "");
                    ssb = new SpannableStringBuilder(showConditionText0);
                    ssb.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            showPrivacyNoticeDetail();
                        }
                    }, termsIndex0, pnIndex0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // With GDPR support the button reads as continue; otherwise it reads as an
                    // explicit agree.
                    showDialog.setOkButtonText(isSupportGDPR ? R.string.common_continue : R.string.privacypolicy_agree);
                    break;
                case 1:
                    showDialog = new CustomDialog(this, 33);
                    // The title and message change in the market that HostManagerUtils.isNAMartket
                    // reports: terms and conditions are shown there, and the EULA is shown
                    // elsewhere.
                    int titleResId = HostManagerUtils.isNAMartket(this)
                            ? R.string.tnc_agree_title : R.string.eula_agree_title;
                    showDialog.setTitleText(getString(titleResId, modelName));
                    String showText1;
                    if (HostManagerUtils.isNAMartket(this)) {
                        showText1 = String.format(getString(R.string.tnc_agree_message), "#1#", "#2#");
                    } else {
                        // Outside that market the markers are wrapped around the EULA title
                        // directly, and the result is inserted into the generic agreement
                        // sentence.
                        String eulaText = "#1#" + getString(R.string.privacypolicy_eula_title) + "#2#";
                        showText1 = String.format(getString(R.string.agree_content_ps), eulaText);
                    }
                    int eulaIndex1 = showText1.indexOf("#1#");
                    // The same offset rule applies as in case 0: the end index loses the three
                    // characters of "#1#", which is removed before it.
                    int eulaEndIndex = showText1.indexOf("#2#") - 3;
                    String showConditionText1 = showText1.replace("#1#", "").replace("#2#", "");
                    ssb = new SpannableStringBuilder(showConditionText1);
                    ssb.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View v) {
                            Navigator.startSecondLvlFragment(MainInfoActivity.this, EulaDetailFragment.class);
                        }
                    }, eulaIndex1, eulaEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    showDialog.setOkButtonText(R.string.privacypolicy_agree);
                    break;
                case 2:
                    showDialog = new CustomDialog(this, 33);
                    showDialog.setTitleText(getString(R.string.policies_title, modelName));
                    String showText2 = "";
                    if (isSupportGDPR) {
                        // Under GDPR the privacy-notice sentence carries markers "#1#" and "#2#",
                        // the EULA tip carries "#3#" and "#4#", and both are combined into one
                        // message.
                        String privacyNotice = String.format(getString(R.string.privacy_notice_agree_message), "#1#", "#2#");
                        String eulaTips = "#3#" + getString(R.string.privacypolicy_eula_title) + "#4#";
                        String tips = String.format(getString(R.string.agree_content_ps), eulaTips);
                        showText2 = String.format(getString(R.string.eula_pn_agree_message), privacyNotice, tips);
                    } else {
                        // Without GDPR the link texts are built inline: the terms or EULA title
                        // between "#1#" and "#2#", and the privacy-notice title between "#3#" and
                        // "#4#".
                        String tnc = HostManagerUtils.isNAMartket(this)
                                ? String.format("%1$s" + getString(R.string.setting_agreement_term_and_conditions) + "%2$s", "#1#", "#2#")
                                : String.format("%1$s" + getString(R.string.privacypolicy_eula_title) + "%2$s", "#1#", "#2#");
                        String privacyNotice = String.format("%1$s" + getString(R.string.fmdfmg_privacy_notice) + "%2$s", "#3#", "#4#");
                        showText2 = String.format(getString(R.string.tnc_pn_agree_message), tnc, privacyNotice);
                    }
                    int termsIndex2 = showText2.indexOf("#1#");
                    int tcIndex = showText2.indexOf("#2#") - 3;
                    // Each marker that comes before the one being looked up is removed, so its
                    // index is shifted back by 3 characters per earlier marker. "#3#" has two
                    // markers before it, which gives minus 6. The line below, "#4#", has three,
                    // which gives minus 9. The message must keep the four markers in the order 1,
                    // 2, 3, 4 for the two spans to land on their link texts.
                    int privacyIndex2 = showText2.indexOf("#3#") - 3 - 3;
                    int pnIndex = showText2.indexOf("#4#") - 3 - 3 - 3;
                    String showConditionText2 = showText2.replace("#1#", "").replace("#2#", "")
                            .replace("#3#", "").replace("#4#", "");
                    ssb = new SpannableStringBuilder(showConditionText2);
                    // The first span opens the EULA detail screen, and the second span opens the
                    // privacy-notice dialog.
                    ssb.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View v) {
                            Navigator.startSecondLvlFragment(MainInfoActivity.this, EulaDetailFragment.class);
                        }
                    }, termsIndex2, tcIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            showPrivacyNoticeDetail();
                        }
                    }, privacyIndex2, pnIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    showDialog.setOkButtonText(R.string.privacypolicy_agree);
                    break;
                default:
                    break;
            }
            if (showDialog != null) {
                Log.i(TAG, "checkShowAgreementPopup showDialog");
                showDialog.setMessageSpannableText(ssb);
                showDialog.setOkHandler(new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        HostManagerUtils.saveAgreedLegalDocumentVersion(MainInfoActivity.this,
                                "1.0.0.0", pnVersion);
                    }
                });
                showDialog.setCancelable(false);
                showDialog.show();
            }
        } else {
            Log.i(TAG, "pnVersion or oldPnVersion isEmpty");
        }
    }

    /**
     * Shows the full privacy-notice text in an alert dialog. When the default locale's language
     * name, read in English, is "Korean", a fixed title string replaces the resource title.
     */
    private void showPrivacyNoticeDetail() {
        String pnTitle = getString(R.string.setupwizard_privacy_notice_detail_title);
        String language =  Locale.getDefault().getDisplayLanguage(Locale.ENGLISH);
        if ("Korean".equals(language)) {
            pnTitle = "\uAC1C\uC778\uC815\uBCF4 \uC218\uC9D1\u2022\uC774\uC6A9 \uB3D9\uC758\uC11C";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.myDialogTheme);
        builder.setTitle(pnTitle);

        String message = SetupWizardUtils.INSTANCE.getPrivacyText(this, false);
        builder.setMessage(message);

        builder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int buttonIndex) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
        // The message view is looked up after show(), once the dialog's content exists. Web URLs
        // in the text are then made tappable through Linkify and LinkMovementMethod.
        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setAutoLinkMask(Linkify.WEB_URLS);
        textView.setClickable(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume()");
        // A device that is no longer bonded cannot be managed, so the new-device flow is started,
        // its registry entry is deleted, all tracked activities are finished and the method
        // returns before any UI refresh.
        if (!ConnectionUtil.isPaired(mDeviceId)) {
            Log.e(TAG, mDeviceId + " is not bonded");
            tUHMUtilities.startNewDeviceActivity(this,ConnectionManager.getInstance().getConnectionStatus());
            ((Activity) MainInfoActivity.this).overridePendingTransition(R.anim.activity_right_to_left_in,
                    R.anim.activity_right_to_left_out);
            RegistryDbManagerWithProvider dbManager = new RegistryDbManagerWithProvider();
            dbManager.deleteDeviceRegistryDataDeviceID(mDeviceId, this);
            ActivityStackManager.getInstance().finishAllActivity();
            ActivityStackManager.getInstance().removeTaskHistory(this, getPackageName());
            return;
        }

        // The nickname is refreshed on every resume because it may have been changed on another
        // screen.
        updateNickNameInformation();
        batteryViewModel.setUPSMode(HostManagerUtils.getUPSMode(this));
        // The watch face is fetched only while connected; when disconnected, the battery text is
        // blanked instead of showing a stale value.
        if (ConnectionManager.getInstance().getConnectionStatus()) {
            idleWatchFaceViewModel.getIdleWatchface();
        } else {
            deviceBattery.setText("");
        }
        // The SOS and fall-detection handlers are re-registered on every resume and are removed
        // only in onDestroy.
        setSafetyUpdateHandler();

        for (MainInfoAreaContract.View view : mMainInfoAreaViewList) {
            view.onResume();
        }

        // The clock listeners are attached here and detached in onDestroy, so they stay set while
        // the activity is paused.
        addClockListHandlers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause()");
        for (MainInfoAreaContract.View view : mMainInfoAreaViewList) {
            view.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy()");
        // Teardown order: host-manager handlers are cleared first, then the ConnectionManager
        // subscriptions are dropped and it is destroyed, and only then is the host manager
        // disconnected, so no callback arrives for an activity that is going away.
        HostManagerInterface.getInstance().setSettingHandler(null);
        removeClockListHandlers();
        removeSafetyUpdateHandler();
        ConnectionManager.getInstance().unsubscribe(mConnectionManager);
        ConnectionManager.getInstance().unsubscribeupslistener(mUPSEvents);
        ConnectionManager.getInstance().destroy();
        HostManagerInterface.getInstance().setNotiTicker(null);
        HostManagerInterface.getInstance().disconnect(HostManagerApplication.getAppContext());
        // This null check, and the catch blocks around the unregister calls below, cover the early
        // return in onCreate, which happens before the drawer is built or the receivers are
        // registered.
        if (mMainMenuDrawer != null) {
            mMainMenuDrawer.release();
        }
        try{
            unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException | NullPointerException e) {
            Log.i(TAG, "catching IllegalArgumentException in " + "onDestroy()");
            e.printStackTrace();
        }
        try{
            unregisterReceiver(mAutoSwitchReceiver);
        } catch (IllegalArgumentException | NullPointerException e) {
            Log.i(TAG, "catching IllegalArgumentException in " + "onDestroy()");
            e.printStackTrace();
        }
        for (MainInfoAreaContract.View view : mMainInfoAreaViewList) {
            view.onDestroy();
        }

        // Paired with the init call in onCreate, so the update subscriber is released together
        // with the activity.
        ApplicationUpdateSubscriber.getInstance().destroy(this);
    }

    /**
     * The activity handles configuration changes itself, so the widths are recomputed here and the
     * customization area is inflated again to pick up resources for the new configuration. The
     * area views are then told, in list order.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i(TAG, "onConfigurationChanged(): orientation = " + newConfig.orientation);
        UIUtils.setProperWidth(this, findViewById(R.id.whole_layout));
        UIUtils.setProperWidth(this, findViewById(R.id.bottom_round_layout));
        UIUtils.setProperWidthForDrawer(this, (LinearLayout)findViewById(R.id.navigation));

        FrameLayout customizationAreaParent = (FrameLayout) findViewById(R.id.customization_area_layout_parent);
        customizationAreaParent.removeAllViews();
        View root = LayoutInflater.from(this).inflate(R.layout.customization_area_layout, customizationAreaParent, false);
        customizationAreaParent.addView(root);

        for (MainInfoAreaContract.View view : mMainInfoAreaViewList) {
            view.onConfigurationChanged();
        }
    }

    /**
     * Registers mClockListHandler for all six clock, date, locale, uninstall and my-apps listener
     * slots. Whatever message any of them posts, only what 1002 triggers a watch-face reload.
     */
    private void addClockListHandlers() {
        WFLog.i(TAG, "addClockListHandlers()");
        if(HostManagerInterface.getInstance() == null) {
            return;
        }

        HostManagerInterface.getInstance().setLocaleChagnedSetupListener(mClockListHandler);
        HostManagerInterface.getInstance().setClockSetupListener(mClockListHandler);
        HostManagerInterface.getInstance().setClockSettingsMainListener(mClockListHandler);
        HostManagerInterface.getInstance().setDateStringListener(mClockListHandler);
        HostManagerInterface.getInstance().setWatchFaceUninstallListener(mClockListHandler);
        HostManagerInterface.getInstance().setMyAppsSetupListener(mClockListHandler);
    }

    /**
     * Clears the six slots set in addClockListHandlers, plus the uninstall-clock and setting
     * handlers; the setting handler was installed by setQuickSettingsHandler.
     */
    private void removeClockListHandlers() {
        WFLog.i(TAG, "removeClockListHandlers()");
        if(HostManagerInterface.getInstance() == null) {
            return;
        }

        HostManagerInterface.getInstance().setLocaleChagnedSetupListener(null);
        HostManagerInterface.getInstance().setClockSetupListener(null);
        HostManagerInterface.getInstance().setClockSettingsMainListener(null);
        HostManagerInterface.getInstance().setDateStringListener(null);
        HostManagerInterface.getInstance().setWatchFaceUninstallListener(null);
        HostManagerInterface.getInstance().setMyAppsSetupListener(null);
        HostManagerInterface.getInstance().setUninstallClockHandler(null);
        HostManagerInterface.getInstance().setSettingHandler(null);
    }

    /**
     * Only below API 23 is the status bar forced to black, after the window is allowed to draw
     * system bar backgrounds.
     */
    private void setStatusBarColor() {
        if (Build.VERSION.SDK_INT < 23) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.BLACK);
        }
    }

    /**
     * NullPointerException is caught because the listener setters run against the host manager and
     * may fail when its backend is not ready.
     */
    private void setSafetyUpdateHandler() {
        if (HostManagerInterface.getInstance() != null) {
            try{
                HostManagerInterface.getInstance().setSOSRquestUpdatedListener(mSOSRequestUpdatedHandler);
                HostManagerInterface.getInstance().setFallDetectionUpdatedListener(mDetectFallUpdatedHandler);
            } catch(NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    private void removeSafetyUpdateHandler() {
        if (HostManagerInterface.getInstance() != null) {
            try{
                HostManagerInterface.getInstance().removeSOSRquestUpdatedListener(mSOSRequestUpdatedHandler);
                HostManagerInterface.getInstance().removeFallDetectionUpdatedListener(mDetectFallUpdatedHandler);
            } catch(NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles SOS events from the watch. For 5070 it sends synchronization response 0 and opens
     * the SOS settings screen flagged as initialized from the watch. For 5071 it sends response 1
     * and then stores the boolean "value" as both the SOS switch and the location-service
     * agreement. A missing "value" reads as false.
     */
    private Handler mSOSRequestUpdatedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "MainInfoActivity mSafetyHandler StartHandler");
            switch (msg.what) {
                case 5070 :
                    Log.i(TAG, "MainInfoActivity mSafetyHandler JSON_MESSAGE_INITIALIZE_SOS_FROM_WATCH_RES");
                    HMSettingSosRepository.synchronizedResponsetoWatch(HostManagerApplication.getAppContext(),
                            HostManagerInterface.getInstance(),0 , true);
                    Navigator.startSecondLvlFragment(MainInfoActivity.this, HMSettingSendSOSesFragment.class,
                            new Navigator.IntentHandler() {
                                @Override
                                public void addDataToIntent(Intent intent) {
                                    intent.putExtra("INITIALIZE_SOS_FROM_WATCH", true);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                }
                            });
                    break;
                case 5071 :
                    Log.i(TAG, "MainInfoActivity mSafetyHandler JSON_MESSAGE_SOS_REQUEST_SYNC_IND");
                    Boolean state = msg.getData().getBoolean("value");
                    HMSettingSosRepository.synchronizedResponsetoWatch(HostManagerApplication.getAppContext(),
                            HostManagerInterface.getInstance(),1 , true);
                    SOSUtil.setSOSOnOff(HostManagerApplication.getAppContext(), state);
                    HMSettingSosRepository.saveUserAgreeLocationServiceDataBase(HostManagerApplication.getAppContext(), state);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The fall-detection counterpart of the SOS handler. For 5072 it sends response 2 and opens
     * the fall-detection screen flagged as initialized from the watch. For 5073 it sends response
     * 3 and stores the boolean "value" as the fall-detection switch.
     */
    private Handler mDetectFallUpdatedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "MainInfoActivity mSafetyHandler StartHandler");
            switch (msg.what) {
                case 5072 :
                    Log.i(TAG, "MainInfoActivity mSafetyHandler JSON_MESSAGE_INITIALIZE_FALL_DETECTION_FROM_WATCH_RES");
                    HMSettingSosRepository.synchronizedResponsetoWatch(HostManagerApplication.getAppContext(),
                            HostManagerInterface.getInstance(),2 , true);
                    Navigator.startSecondLvlFragment(MainInfoActivity.this, HMSettingFallDetectFragment.class,
                            new Navigator.IntentHandler() {
                                @Override
                                public void addDataToIntent(Intent intent) {
                                    intent.putExtra("INITIALIZE_FALL_DETECTION_FROM_WATCH", true);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                }
                            });
                    break;
                case 5073 :
                    Log.i(TAG, "MainInfoActivity mSafetyHandler JSON_MESSAGE_FALL_DETECTION_SYNC_IND");
                    Boolean state = msg.getData().getBoolean("value");
                    HMSettingSosRepository.synchronizedResponsetoWatch(HostManagerApplication.getAppContext(),
                            HostManagerInterface.getInstance(),3 , true);
                    SOSUtil.setFallDetectOnOff(HostManagerApplication.getAppContext(), state);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The screen is woken first, in case a launcher receiver started this activity while the
     * device was locked.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent [" + intent + "]");
        super.onNewIntent(intent);
        unlockScreen();
        // setIntent must come before parseIntent, because parseIntent reads several extras through
        // getIntent() rather than from its parameter.
        setIntent(intent);
        parseIntent(intent, null, false);
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press, so the first back only closes it.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    private void registerBroadcastReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // Screen-off clears the wake flags, and a host-manager disconnect broadcast triggers a
        // reconnect through connectHostManager.
        intentFilter.addAction("com.samsung.android.gearoplugin.ACTION_HOSTMANAGER_SERVICE_DISCONNECTED");
        registerReceiver(mReceiver, intentFilter);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_NOTIFY_AUTO_SWITCH);
        // The auto-switch broadcast is accepted only from senders that hold the host-manager
        // access permission passed here.
        registerReceiver(mAutoSwitchReceiver, filter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
    }

    /**
     * Persists the id in the plugin's common preferences and also sets it as the current device
     * for HostManagerUtils.
     */
    private void setDeviceId(String deviceId) {
        HostManagerUtils.updatePluginCommonPref(this, "device_address", deviceId);
        HostManagerUtils.setCurrentDeviceID(deviceId);
    }

    /**
     * Computes the fades of the expanded header and of the collapsed title from how far the app
     * bar has scrolled, applies both, and returns the title alpha in the range 0 to 1.
     */
    private float calcCollapsedAlpha() {

        Rect displayRect = new Rect();
        mAppBarLayout.getWindowVisibleDisplayFrame(displayRect);
        int verticalOffset = Math.abs(mAppBarLayout.getTop());

        // MainInfoExpandedAreaLayout
        final float HEIGHT_ALPHA_ZERO = mCollapsingToolbarLayout.getHeight() * 0.17999999f;
        final float OUT_OF_ALPHA_ZERO = 255;
        final float ALPHA_OUT_RANGE = 100;
        // Example: a collapsing layout 1000 px high gives a fade distance of 180 px. At a scroll
        // of 90 px the alpha is 255 - 100/180*90 = 205, so the layout alpha is about 0.80. At 0 px
        // it is 255, which is full opacity.
        float layoutTempalpha = OUT_OF_ALPHA_ZERO - ALPHA_OUT_RANGE / HEIGHT_ALPHA_ZERO * (verticalOffset - 0);
        if (layoutTempalpha < 0) {
            layoutTempalpha = 0;
        } else if (layoutTempalpha > 255) {
            layoutTempalpha = 255;
        }
        float calcAppbarDefaultHeight = calcAppbarDefaultHeight();
        // The bar counts as collapsed when its bottom is at or above the default action-bar
        // height, or when the widget itself reports collapsed. In that state the expanded area is
        // hidden and the title is fully opaque.
        boolean mIsAppbarLayoutCollapsedState = (mAppBarLayout.getBottom() <= (int) calcAppbarDefaultHeight || mAppBarLayout.seslIsCollapsed());

        LinearLayout mainInfoExpandedAreaLayout = (LinearLayout) findViewById(R.id.main_info_expanded_area_layout);
        if (mIsAppbarLayoutCollapsedState) {
            mainInfoExpandedAreaLayout.setAlpha(0.0f);
        } else {
            mainInfoExpandedAreaLayout.setAlpha(layoutTempalpha / 255);
        }

        // Collapsed Title
        float toolbarTitleAlpha = 255.0f;
        if (!mIsAppbarLayoutCollapsedState) {
            final float HEIGHT_ALPHA_STEART = mAppBarLayout.getHeight() * 0.35f;
            final float OUT_OF_ALPHA_LEVEL = ALPHA_OUT_RANGE  + 50f;
            // The title begins to appear only after the scroll passes 35% of the app-bar height.
            // Example: with a 1000 px bar and a 180 px fade distance, a scroll of 470 px gives
            // 150/180*120 = 100, which is about 0.39 alpha.
            toolbarTitleAlpha = OUT_OF_ALPHA_LEVEL / HEIGHT_ALPHA_ZERO * ((verticalOffset - HEIGHT_ALPHA_STEART));
            if (toolbarTitleAlpha < 0.00) {
                toolbarTitleAlpha = 0.00f;
            } else if (toolbarTitleAlpha > 255) {
                toolbarTitleAlpha = 255;
            }
        }

        Log.d(TAG, "calcCollapsedAlpha() toolbarTitleAlpha : " + toolbarTitleAlpha
                + " defaultHeight : " + calcAppbarDefaultHeight);

        toolbarTitle.setAlpha(toolbarTitleAlpha / 255);
        return toolbarTitleAlpha / 255;
    }

    /**
     * Returns the default collapsed height in pixels, using the padded variant whenever the app
     * bar has bottom padding.
     */
    private float calcAppbarDefaultHeight() {
        float defaultHeight = 0;
        if (mAppBarLayout.getPaddingBottom() > 0) {
            defaultHeight = getResources().getDimensionPixelSize(R.dimen.sesl_action_bar_height_with_padding);
        } else {
            defaultHeight = getResources().getDimensionPixelSize(R.dimen.sesl_action_bar_default_height);
        }
        return defaultHeight;
    }

    /**
     * calcCollapsedAlpha is called only inside this log string, so building the log message is
     * what applies the header fades; removing or guarding that log call would stop them.
     */
    private AppBarLayout.OnOffsetChangedListener mOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            AppBarLayout.SeslAppbarState appbarState = appBarLayout.seslGetAppBarState();
            Log.d(TAG, "mOffsetChangedListener.OnOffsetChangedListener() appbarState : "
                    + appbarState + " offset : " + verticalOffset + " alpha : " + calcCollapsedAlpha());
            // App-bar states 0 to 3 are accepted without action, and any other state throws
            // IllegalStateException.
            switch (appbarState.getState()) {
                case 0:
                case 1:
                case 2:
                case 3:
                    // no-op
                    break;
                default:
                    throw new IllegalStateException(
                            "Unexpected value: " + appbarState.getState());
            }
        }
    };

    /**
     * Creates the three area views, keeps the customization one in mCustomView, and gives each the
     * activity and the device id in list order.
     */
    private void setupMainInfoArea() {
        mCustomView = new CustomizationAreaView();
        mMainInfoAreaViewList.add(new InlineCueAreaView(mDeviceId));
        mMainInfoAreaViewList.add(mCustomView);
        mMainInfoAreaViewList.add(new SettingsAreaView());

        for (MainInfoAreaContract.View view : mMainInfoAreaViewList) {
            view.onCreate(this, mDeviceId);
        }
    }

    /**
     * Runs the post-connection setup at once when the backend is available. Otherwise it queues
     * that setup as a connect callback and then starts the backend, so the callback is in the
     * queue before initialization can complete. It is also called again when the disconnect
     * broadcast arrives.
     */
    private void connectHostManager() {
        if (HostManagerInterface.getInstance().IsAvailable()) {
            Log.i(TAG, "prepare: backend avail!");
            initAfterHostManagerConnected();
        } else {
            Log.i(TAG, "prepare: backend not avail!");
            HostManagerInterface.getInstance().addConnCallbackToQ(new HostManagerInterface.OnConnectedCb() {
                @Override
                public void onConnected() {
                    Log.i(TAG, "prepare: after backend avail runnable!");
                    initAfterHostManagerConnected();
                }
            }, 0);
            HostManagerInterface.getInstance().init(HostManagerApplication.getAppContext());
            // The ticker listener takes this window, so host-manager tickers can be shown over
            // this screen.
            HostManagerInterface.getInstance().setNotiTicker(new NotiTickerListener(getWindow()));
        }
    }

    /**
     * Runs once the backend is reachable. It registers logging and install events, seeds
     * ConnectionManager with the device's live connection state, loads the header data and
     * notifies the areas, in that order.
     */
    private void initAfterHostManagerConnected() {
        HostManagerInterface.getInstance().registerGearLogs(mDeviceId);
        HostManagerInterface.getInstance().registerITEventForTpkInstallation(mDeviceId);
        ConnectionManager.getInstance().init();
        ConnectionManager.getInstance().setConnectionStatus(HostManagerInterface.getInstance().isConnected(mDeviceId));
        batteryViewModel.setUPSMode(HostManagerUtils.getUPSMode(this));
        Log.i(TAG, "isConnected: " + ConnectionManager.getInstance().getConnectionStatus());

        initWatchInformation();

        for (MainInfoAreaContract.View view : mMainInfoAreaViewList) {
            view.onConnectToCompanionService();
        }
        // When the switch manager handles the launch mode in the intent, drawer item 0 is selected
        // after 500 ms, presumably once the drawer has laid out. The areas are also told of the
        // inline-cue transition.
        if (new HMConnectSwitchManager(this, mDeviceId).handleLaunchMode(mIntent)) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    mMainMenuDrawer.setCurrentItemView(0);
                }
            }, 500);
            for (MainInfoAreaContract.View view : mMainInfoAreaViewList) {
                view.onTransInlineCueCalled();
            }
        }

        /**
         *  add for SA token process
         */
        if (Utilities.isSupportFeatureWearable(mDeviceId, "scs")
                && HostManagerInterface.getInstance().isConnected(mDeviceId)) {
            mTokenProcessor = new SATokenProcess(mDeviceId, this);
            mTokenProcessor.startSATokenProcess(false);
            mTokenProcessor.checkBatteryOptimizingSetting();
        }
        checkSpayEnabler();
    }

    /**
     * The observer is registered before the load request, so the result of this request goes to a
     * live observer.
     */
    private void initWatchInformation() {
        /**
         * Update watch information
         */
        updateWatchInformation();

        /**
         * Register live data for idle watchface
         */
        observeIdleWatchFace();

        /**
         * Load IdleWatchface
         */
        idleWatchFaceViewModel.getIdleWatchface();
    }

    /**
     * Asks the payment plugin service to run its enable check without downloading anything;
     * FLAG_INCLUDE_STOPPED_PACKAGES lets the intent match components in stopped packages.
     */
    private void checkSpayEnabler() {
        Intent intent = new Intent(this, GearPayPluginService.class);
        intent.setAction("ACTION_SAMSUNGPAY_ENABLE_CHECK");
        intent.putExtra("needDownload", false);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        GearPayPluginService.startService(this, intent);
    }

    /**
     * Refreshes the nickname and battery, requests a full settings sync (once per instance) and
     * installs the quick-settings handler.
     */
    private void updateWatchInformation() {
        updateNickNameInformation();
        updateBatteryInformation();
        requestGearSettingFullSync();
        setQuickSettingsHandler();
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(TAG, "onReceive() action : " + action);
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                clearScreen();
            } else if ("com.samsung.android.gearoplugin.ACTION_HOSTMANAGER_SERVICE_DISCONNECTED".equals(action)) {
                connectHostManager();
            }
        }
    };

    /**
     * Removes the flags that unlockScreen adds below API 26, so the activity no longer turns the
     * screen on or shows over the lock screen after the screen goes off.
     */
    private void clearScreen() {
        Log.i(TAG, "clearScreen");
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    /**
     * Below API 26 window flags wake the screen and show the activity over the lock screen. From
     * API 26 the power and keyguard services are used instead.
     */
    private void unlockScreen() {
        Log.i(TAG, "unlockScreen()");
        if(Build.VERSION.SDK_INT < 26){
            Log.i(TAG, "dismissKeyguard under oreo");
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        } else {
            wakeUpScreen(getApplicationContext());
        }
    }

    /**
     * When the screen is already on, the keyguard is dismissed at once. Otherwise a one-shot
     * screen-on receiver is registered first and a wake lock that wakes the device is held for
     * 5000 ms; the receiver dismisses the keyguard once the screen is on.
     */
    private void wakeUpScreen(Context context) {
        Log.i(TAG, "wakeUpScreen!!");
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if( powerManager != null ) {
            if(isScreenOn(powerManager)) {
                dismissKeyguard(context);
            } else {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_SCREEN_ON);
                context.registerReceiver(mScreenOnReceiver, intentFilter);
                PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
                wakeLock.acquire(5000);
                Log.i(TAG, "wakelocked. Now calling dismiss()");
            }
        } else {
            Log.i(TAG, "PowerManager instance is null");
        }
    }

    /**
     * Handles the single screen-on event that wakeUpScreen waits for, then unregisters itself
     * through the context it was given, so later screen-on events are ignored.
     */
    private final BroadcastReceiver mScreenOnReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                dismissKeyguard(context);
                try {
                    context.unregisterReceiver(this);
                    Log.e(TAG, "screenon receiver Unreg");
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }
    };

    /**
     * Delegates the keyguard dismissal to the platform window-manager wrapper, passing the
     * KeyguardManager.
     */
    private void dismissKeyguard(Context context) {
        Log.i(TAG, "dismissKeyguard Called");
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        WindowManagerFactory.get().dismissKeyguard(km);
    }

    /**
     * Routes launch extras to deeper screens. Every check is independent, so one intent carrying
     * several extras opens several screens in turn. The notification, widget and find-my-watch
     * legal checks read getIntent() rather than the parameter, which is why onNewIntent calls
     * setIntent first.
     */
    private void parseIntent(Intent intent, Bundle savedInstanceState, boolean isFirstLaunch) {
        String noti = getIntent().getStringExtra("fromNotificationListLauncherReceiver");
        if (noti != null && !noti.isEmpty()) {
            Log.i(TAG, "onCreate()::No Notification pressed");
            Navigator.startSecondLvlFragment(MainInfoActivity.this, NotificationMainFragment.class, new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    intent.putExtra("android.intent.action.NO_NOTIFIATION", "true");
                }
            });
        }

        String widget = getIntent().getStringExtra("fromWidgetManagerReceiver");
        if (widget != null && !widget.isEmpty()) {
            Log.i(TAG, "onCreate()::No Widget pressed");
            Navigator.startSecondLvlFragment(MainInfoActivity.this, HMWidgetsFragment.class, new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    intent.putExtra("android.intent.action.NO_NOTIFIATION", "true");
                }
            });
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("fromTextTemplateLauncherReceiver"))) {
            Navigator.startSecondLvlFragment(MainInfoActivity.this, SAQuickMessageListActivity.class, new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    intent.putExtra("quickMessageType", "text_template");
                }
            });
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("fromCallrejectionLauncherReceiver"))) {
            Navigator.startSecondLvlFragment(MainInfoActivity.this, SAQuickMessageListActivity.class, new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    intent.putExtra("quickMessageType", "call_reject");
                }
            });
        }

        // The account-and-backup screen always opens for a non-empty value, but the "backup_data"
        // launch flag is added only for "BACKUP_DATA_MENU_PAGE".
        final String forBNRMenu = intent.getStringExtra("launchBNRMenu");
        if (!TextUtils.isEmpty(forBNRMenu)) {
            Navigator.startSecondLvlFragment(MainInfoActivity.this, HMAccountAndBackupFragment.class, new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    switch (forBNRMenu) {
                        case "BACKUP_DATA_MENU_PAGE":
                            intent.putExtra("launch_flag", "backup_data");
                            break;
                    }
                }
            });
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("fromWatchfaceLauncherReceiver"))) {
            Navigator.startSecondLvlActivity(MainInfoActivity.this, WatchFaceMainActivity.class);
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("fromUpdateGMLauncherReceiver"))) {
            Navigator.startSecondLvlFragment(MainInfoActivity.this, HMAboutSamsungGear.class);
        }

        // hasExtra together with a default of false means the device screen opens only for an
        // explicit true.
        if (intent.hasExtra("isFromNotWearing") && intent.getBooleanExtra("isFromNotWearing", false)) {
            Log.i(TAG, "isFromNotWearing is exist as true");
            Navigator.startSecondLvlFragment(MainInfoActivity.this, HMAboutDeviceActivity.class);
        }

        // The extra names a fragment class that is loaded by reflection. An unknown name is caught
        // and logged, and no screen is opened.
        final String fragmentClassName = intent.getStringExtra("showFragmentInSetting");
        if (!TextUtils.isEmpty(fragmentClassName)) {
            try {
                if(intent.getBooleanExtra("isFromExternalApplication",false)) {
                    Navigator.startSecondLvlFragment(MainInfoActivity.this, Class.forName(fragmentClassName), new Navigator.IntentHandler() {
                        @Override
                        public void addDataToIntent(Intent intent) {
                            intent.putExtra("isFromExternalApplication",true);
                        }
                    });
                }else {
                    Navigator.startSecondLvlFragment(MainInfoActivity.this, Class.forName(fragmentClassName));
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                Log.i(TAG, "can't show fragment in Setting");
            }
        }

        // The find-my-watch screen replaces this one: it is started with CLEAR_TOP and this
        // activity finishes. The checks below still run in the same call.
        if (!TextUtils.isEmpty(intent.getStringExtra("fromFindmygearLauncherReceiver"))) {
            Log.i(TAG, "parseIntent() start FindMyWatch screen");
            Navigator.startActivityFromResult(MainInfoActivity.this, HMFindMyWearableActivity.class, new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
            });
            finish();
        }

        if (!TextUtils.isEmpty(getIntent().getStringExtra("fromFindmygearLegalAgree"))) {
            Log.i(TAG, "parseIntent() start legal screen");
            Navigator.startSecondLvlFragment(MainInfoActivity.this, HMFindMyWearableActivity.class, new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    intent.putExtra("launchLegalAgreementSetting", true);
                }
            });
        } else {
            Log.i(TAG, "parseIntent() legal extra is null");
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("fromWeatherProviderLauncherReceiver"))) {
            Log.i(TAG, "parseIntent()  fromWeatherProviderLauncherReceiver ");
            Navigator.startSecondLvlFragment(MainInfoActivity.this, HMManagerAppsFragment.class, new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    intent.putExtra("launchWeatherProviderSetting", true);
                }
            });
        }

        // Launch the mobile network screen when requested by the mobile network receiver
        if (!TextUtils.isEmpty(intent.getStringExtra("fromMobileNetworkReceiver"))) {
            ActivityLauncher.checkLaunchMobileNetworkActivity(MainInfoActivity.this,
                    HostManagerUtils.getCurrentDeviceID(MainInfoActivity.this),
                    intent.getBooleanExtra("insertedSIM", false),
                    intent.getIntExtra("profileCount", 0),
                    true);
        }

        // Written on every parse; an intent without the extra stores true.
        boolean legalagreed = intent.getBooleanExtra("legalagreed", true);
        SharedPreferences legalpref = getApplicationContext().getSharedPreferences("fromwidgetlegalagreed", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = legalpref.edit();
        editor.putBoolean("fromwidgetlegalagreed", legalagreed);
        editor.apply();

        /**
         * Backup and restore
         */
        if (intent.hasExtra("isBackupOrRestore")){
            Log.i(TAG, "init(), extra value: "+ intent.getExtras().getString("isBackupOrRestore"));
            Navigator.startSecondLvlFragment(MainInfoActivity.this, HMAccountAndBackupFragment.class, new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent fragmentIntent) {
                    fragmentIntent.putExtras(intent.getExtras());
                }
            });
        }

        // Value 1 opens SOS setup and value 2 opens fall-detection setup, each after the matching
        // response (0 or 2) is sent to the watch. Any other value, including the default 0, does
        // nothing.
        int showMenuSOSes = intent.getIntExtra("pref_initialize_sos_from_watch", 0);
        if ( showMenuSOSes == 1) {
            Log.i(TAG, "parseIntent()  init SOSes from watch ");
            HMSettingSosRepository.synchronizedResponsetoWatch(this,
                    HostManagerInterface.getInstance(),0 , true);
            Navigator.startSecondLvlFragment(MainInfoActivity.this, HMSettingSendSOSesFragment.class, new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    intent.putExtra("INITIALIZE_SOS_FROM_WATCH", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            });
        } else if ( showMenuSOSes == 2) {
            Log.i(TAG, "parseIntent()  init detect fall from watch ");
            HMSettingSosRepository.synchronizedResponsetoWatch(this,
                    HostManagerInterface.getInstance(),2 , true);
            Navigator.startSecondLvlFragment(MainInfoActivity.this, HMSettingFallDetectFragment.class, new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    intent.putExtra("INITIALIZE_FALL_DETECTION_FROM_WATCH", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            });
        }
    }

    /**
     * Switches the current device only when the broadcast names a device whose first registry row
     * belongs to the fixed plugin package compared below. Otherwise the id is left as it was.
     */
    private final BroadcastReceiver mAutoSwitchReceiver =  new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String receivedAutoSwitchDevice = intent.getStringExtra("device_address");
            Log.i(TAG, "CM::mAutoSwitchReceiver.onReceive() change the deviceId that will be switched  : " + receivedAutoSwitchDevice);
            RegistryDbManagerWithProvider dbManager = new RegistryDbManagerWithProvider();
            ArrayList<DeviceRegistryData> deviceData =  (ArrayList<DeviceRegistryData>) dbManager.queryDevicebyDeviceIdRegistryData(receivedAutoSwitchDevice, context);
            if (!TextUtils.isEmpty(receivedAutoSwitchDevice) && deviceData.size() > 0) {
                if ("com.samsung.android.gearrplugin".equalsIgnoreCase(deviceData.get(0).packagename)) {
                    mDeviceId = receivedAutoSwitchDevice;
                    setDeviceId(mDeviceId);
                }
            }
        }
    };

    /**
     * Routes settings-sync messages from the host manager to mQuickSettingsHandler;
     * removeClockListHandlers and onDestroy clear it again.
     */
    public void setQuickSettingsHandler() {
        HostManagerInterface.getInstance().setSettingHandler(mQuickSettingsHandler);
    }

    /**
     * Bound to the main looper so area updates run on the UI thread. Message 9901 refreshes every
     * area only when its "state" is "quickSetting", and 9909 refreshes every area unconditionally.
     */
    private final Handler mQuickSettingsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "msg : " + msg);
            switch (msg.what) {
                case 9901:
                    String categoty = msg.getData().getString("state");
                    Log.i(TAG, "handleMessage: calling JSON_MESSAGE_SEND_FULLSETTING_UI_UPDATE_REQUEST_FROM_WEARABLE category : " + categoty);
                    if (categoty.equals("quickSetting")) {
                        for (MainInfoAreaContract.View view : mMainInfoAreaViewList) {
                            view.onUpdate();
                        }
                    }
                    break;
                case 9909:
                    Log.i(TAG, "handleMessage: calling JSON_MESSAGE_RESOURCE_FT_COMPLETED");
                    for (MainInfoAreaContract.View view : mMainInfoAreaViewList) {
                        view.onUpdate();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Sends the full settings sync request (type 310, "fullsync") the first time only; later calls
     * just log.
     */
    public void requestGearSettingFullSync() {
        if (!isSendMessage) {
            Log.i(TAG, "requestGearSettingFullSync()");
            HostManagerInterface.getInstance().settingSync(310, null, null, "fullsync");
            isSendMessage = true;
        } else {
            Log.i(TAG, "requestGearSettingFullSync() - already send message " + isSendMessage);
        }
    }

    /**
     * Each call attaches an observer that writes battery text to the header, then asks the view
     * model for a fresh level. It is called on connection and again on each connection event.
     */
    private void updateBatteryInformation() {
        if (batteryViewModel != null) {
            batteryViewModel.getBatteryLevelLiveData().observe(this, new Observer<String>() {
                @Override
                public void onChanged(String newLevel) {
                    deviceBattery.setText(newLevel);
                }
            });
            batteryViewModel.getBatteryLevel();
        }
    }

    /**
     * The same name is shown in the expanded header and in the collapsed toolbar title, so the two
     * stay consistent as the header fades.
     */
    private void updateNickNameInformation() {
        String deviceName = getDeviceNameForActionbarTitle();
        deviceTitle.setText(deviceName);
        toolbarTitle.setText(deviceName);
    }

    private void observeIdleWatchFace() {
        idleWatchFaceViewModel.idleWatchFace.observe(this, data -> {
            switch (data.getStatus()) {
                case RUNNING:
                    WFLog.i(TAG,"Status : Loading");
                    // Status loading;
                    break;
                case SUCCESS:
                    WFLog.i(TAG,"Status : Completed ");
                    mIdleWatchface = data.getData();
                    // The refresh is posted 200 ms later and reads mIdleWatchface at that moment.
                    mHandler.postDelayed(()-> refreshPreviewIdleWatchFace(mIdleWatchface), 200);
                    break;
                case ERROR:
                    WFLog.i(TAG,"Status : Error");
                    break;
                case NONE:
                    WFLog.i(TAG,"Status : Not started");
                    break;
            }
        });

    }

    /**
     * Works out the image for the watch-face preview and loads it as a circle crop. A preloaded
     * my-style face that has not been customized uses the bundled drawable; every other case uses
     * the clock image name inside the device folder. Nothing is drawn when the face is null or no
     * context can be found.
     */
    private void refreshPreviewIdleWatchFace(ClocksSetup watchface) {
        String resourceFullPath = null;
        WFLog.i(TAG, "refreshPreviewIdleWatchFace()");
        if(watchface == null) {
            WFLog.e(TAG, "watchface is null");
            return;
        }

        if (mContext == null) {
            if (HostManagerApplication.getAppContext() != null) {
                mContext = HostManagerApplication.getAppContext();
            } else {
                WFLog.e(TAG, "mContext is null");
                return;
            }
        }

        if(watchface.getPreloadedState()) {
            if (WatchfaceUtils.isMyStyleWatchface(watchface.getPackageName())) {
                boolean isCustomized = WatchfaceUtils.getCustomizedValue(watchface.getPackageName(), this, mDeviceId);
                if(!isCustomized) {
                    Glide.with(mContext).load(R.drawable.my_style).circleCrop().into(mIdleClockImage);
                }
                else {
                    resourceFullPath = WatchfaceUtils.getGMDeviceFolderFullPath(mContext)
                            + watchface.getClockImageName();
                }
            }
            else {
                resourceFullPath = WatchfaceUtils.getGMDeviceFolderFullPath(mContext)
                        + watchface.getClockImageName();
            }
        } else {
            resourceFullPath = WatchfaceUtils.getGMDeviceFolderFullPath(mContext)
                    + watchface.getClockImageName();
        }
        if(resourceFullPath != null) {
            WFLog.i(TAG, "refreshPreviewIdleWatchFace() resourceFullPath : " + resourceFullPath);
            // The Glide cache key includes the signature WatchfaceUtils returns for this path, so
            // a different signature for the same path forces a new load.
            Glide.with(mContext).load(resourceFullPath).signature(WatchfaceUtils.getSignature(resourceFullPath)).circleCrop()
                    .into(mIdleClockImage);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult() requestCode : " + requestCode + " resultCode : " + resultCode);
        // Results are always passed to the token processor first, when one exists. Request 9000
        // returning 220795 then closes this activity.
        if (mTokenProcessor != null) {
            mTokenProcessor.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 9000) {
            if (resultCode == 220795) {
                finish();
            }
        }
    }

    private final ConnectionManager.IEvents mConnectionManager = new ConnectionManager.IEvents() {
        @Override
        public void onReceived(Intent intent) {
            String action = intent.getAction();
            HostManagerInterface.getInstance().HMlogging(TAG, "CM::onReceived()" + "action = " + action);
            // When this activity is on top and the popup is needed, the pending connection is
            // cancelled and the first-connection popup is posted to the main thread. When it is
            // not on top, the activity is restarted for the same device.
            if ("android.intent.watchmanager.action.RESET_GEAR_RECONNECT".equals(action)) {
                if (HostManagerUtils.isTopActivity(getApplicationContext(), MainInfoActivity.class.getName())) {
                    if (isNeedToShowFirstConnectionPopUp()) {
                        Log.i(TAG, "CM::isFirstConnection is true");
                        /**
                         * cancel the pending connection
                         */
                        ConnectionUtil.cancelConnectDevice();

                        Message msg = mPopupHandler.obtainMessage();
                        msg.what = MSG_SHOW_FIRST_CONNECTION_POPUP;
                        mPopupHandler.sendMessage(msg);
                    }
                } else {
                    firstConnectionPopupLater = true;
                    Log.i(TAG, "CM::startActivity HMMainFragmentActivity to show FirstConnectionPopup");
                    restartActivity(mDeviceId);
                }
            } else if ("android.intent.watchmanager.action.WEARABLE_RESET_NEEDED".equals(action)) {
                // The reset popup is built only when this activity is on top; otherwise the
                // request is logged and dropped.
                if (!HostManagerUtils.isTopActivity(MainInfoActivity.this, MainInfoActivity.class.getName())) {
                    HostManagerInterface.getInstance().HMlogging(TAG, "showGearResetPopup() HMRootActivity is not a top, can't show popup");
                    return;
                } else {
                    HostManagerInterface.getInstance().HMlogging(TAG, "showGearResetPopup() starts...");
                    /**
                     * Show reset popup
                     */
                    if (resetDialog == null) {
                        resetDialog = new CommonDialog(MainInfoActivity.this, 1, 0,
                                3);
                        resetDialog.createDialog();
                        resetDialog.setCancelable(false);
                        resetDialog.setTitle(getString(R.string.bnr_reset_initialization));
                        resetDialog.setMessage(getString(R.string.bnr_reset_your_watch));
                        resetDialog.setOkBtnListener(view -> {
                            HostManagerInterface.getInstance().HMlogging(TAG, "CM::start gear reset...");
                            HostManagerInterface.getInstance().sendJSONDataFromUHM(mDeviceId, 5016, "");
                            resetDialog.dismiss();
                            resetDialog = null;
                        });
                        resetDialog.setCancelBtnListener(view -> {
                            HostManagerInterface.getInstance().HMlogging(TAG, "CM::cancel reset, disconnect the device");
                            HostManagerInterface.getInstance().manageConnectionInfo(mDeviceId, 2);
                            resetDialog.cancel();
                            resetDialog = null;
                        });
                    }
                }

            }
        }

        @Override
        public void onConnected() {
            WFLog.i(TAG, "mConnectionManager onConnected");
            // Reconnection re-attaches the battery observer and requests a new level, then tells
            // each area the watch is connected.
            updateBatteryInformation();

            for (MainInfoAreaContract.View view : mMainInfoAreaViewList) {
                view.notifyWatchConnectionStatusChanged(true);
            }
        }

        @Override
        public void onDisconnected() {
            WFLog.i(TAG, "mConnectionManager onDisconnected");
            // The battery text is blanked on disconnect, so no stale level is shown; each area is
            // then told the watch is disconnected.
            deviceBattery.setText("");

            for (MainInfoAreaContract.View view : mMainInfoAreaViewList) {
                view.notifyWatchConnectionStatusChanged(false);
            }
        }
    };

    /**
     * A UPS mode change is applied to the battery view model, which then re-queries the level, and
     * also to the customization area when it exists.
     */
    private final ConnectionManager.IUPSEvents mUPSEvents = new ConnectionManager.IUPSEvents() {
        @Override
        public void onStateCanged(boolean bUPSMode) {
            HostManagerInterface.getInstance().HMlogging(TAG, "onStateCanged");
            Log.i(TAG, "onStateCanged: bUPSMode: " + bUPSMode);
            batteryViewModel.setUPSMode(bUPSMode);
            batteryViewModel.getBatteryLevel();
            if (mCustomView != null) {
                mCustomView.setUPSMode(bUPSMode);
            }
        }
    };

    /**
     * Reloads the idle watch face only for message 1002, which comes through any of the listener
     * slots set in addClockListHandlers; all other messages are only logged.
     */
    private class ClockListHandler extends Handler {
        public ClockListHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            WFLog.i(TAG, "ClockListHandler() - msg.what : " + msg.what);
            if (msg.what == 1002) {
                idleWatchFaceViewModel.getIdleWatchface();
            }
        }
    }
}
