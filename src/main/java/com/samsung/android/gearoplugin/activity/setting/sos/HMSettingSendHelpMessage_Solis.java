/*
 * Runs a settings screen that switches the SOS feature on and off and chooses how an SOS is
 * delivered, keeping its rows in step with the host database and the connected device. onStart
 * reads launch extras, registers three message handlers, refills the static contact lists and
 * calls initializeView, which wires every row and usually ends in loadSetting. onResume then
 * reconciles the switch with the contacts and stored values. Most row actions store a delivery
 * mode and call setSOSdata, which requires a one-time agreement and a non-empty contact list
 * before sendSafetyOnOff pushes the state out.
 */
package com.samsung.android.gearoplugin.activity.setting.sos;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.samsung.android.gearoplugin.activity.setting.sos.repository.HMSettingSosRepository;
import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.gearoplugin.activity.setting.CallforwardingUtil;
import com.samsung.android.gearoplugin.activity.setting.HMSettingFallDetectionFragment;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextWithRadioItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextWithRadioItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextWithSwitchItem;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.cards.CustomViewPagerSafety;
import com.samsung.android.gearoplugin.cards.home.setting.SettingsCard4;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.commonui.CustomDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.SettingsSetup;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.SOSUtil;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The fragment is its own OnCheckedChangeListener so that `this` can be put back on the main
 * switch after code that changes the switch while the listener is detached. Through
 * onCheckedChanged, every user or programmatic change of the switch reaches setSOSdata.
 */
public class HMSettingSendHelpMessage_Solis extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    private static String TAG = HMSettingSendHelpMessage_Solis.class.getSimpleName();
    /**
     * Preference file name used once, in onStart, when the agreement flag is mirrored into the
     * host preference store.
     */
    private static final String PREF_SETTING = "PrefSettings";

    /**
     * Database key for the one-time agreement. A value of 1 means the user has accepted the terms
     * dialog. It is written by that dialog's OK button and by onStart when send-help is already
     * on. setSOSdata, onClickSendHelp and initializeView read it.
     */
    private static final String PREF_ITEM_SAFETY_AGREEMENT_DIALOG_DO_NOT_AGAIN = "PrefSafetyAgreementsDoNotAgain";
    /**
     * USER_AGREE_TO_USE_LOCATION_SERVICE and SEND_B_EMERGENCY_MESSAGE are always written together,
     * as 1 or 0. They mirror whether the main switch is checked after each setSOSdata or onResume
     * pass.
     */
    private static final String USER_AGREE_TO_USE_LOCATION_SERVICE = "user_agree_to_use_location_service";
    /**
     * Key for the display name of the contact chosen for SOS calls. It is written by the picker
     * dialog and compared against sContactName in onResume to confirm the choice still exists.
     */
    private static final String PREF_EMERGENCY_CALL_NAME = "send_help_emergency_contact_name_pref";
    /**
     * Key for the phone number of the chosen SOS call contact. It is written alongside the name
     * key whenever the picker dialog records a selection.
     */
    private static final String PREF_EMERGENCY_CALL_NUMBER = "send_help_emergency_contact_number_pref";
    private static final String SEND_B_EMERGENCY_MESSAGE = "send_b_emergency_message";
    /**
     * One-shot flag set elsewhere. When initializeView finds it at 1, it shows a toast once and
     * writes 0 back, so the toast does not repeat on the next start.
     */
    private static final String SHOW_POPUP_SOS_WILL_NOT_BE_SENT = "show_popup_sos_will_not_be_sent";
    /**
     * This key is watched by mSafetyStatusObserver. loadSetting also reads it and writes its
     * inverse to safety_cam_disable.
     */
    private static final String SEND_DUAL_CAPTURED_IMAGE = "send_dual_captured_image";
    /**
     * Voice-recording flag. notSupportSendSoundRecording always writes 0 here. Its in-memory copy
     * decides the "0"/"1" value sent with messages 5010 and 5011.
     */
    private static final String SEND_VOCREC = "send_vocrec";
    /**
     * The three carrier codes are compared with the result of getSIMCarrier in isKoreanSim. A host
     * SIM on any one of them passes the carrier check.
     */
    private static final String KT_CARRIER = "KT";
    private static final String LG_CARRIER = "LGT";
    private static final String SK_CARRIER = "SKT";
    /**
     * Name of the host preference file passed to both setPreferenceWithFilename and putDBString,
     * so the same keys are stored in both places.
     */
    private static final String PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE = "bnr_hm_shared_preference";
    /**
     * Key holding the SOS delivery mode. Values written in this class are "none", "silent", "s1",
     * "adt" and "Other app name". A missing or empty value is treated as "none" on every read.
     */
    private static final String PREF_SOS_SILENTCALL = "send_help_silent_call_pref";
    /**
     * Key naming which provider row is selected: "samsung", "adt" or "Other app name". Reads
     * default to "samsung", which is the mode that requires at least one SOS contact before the
     * switch may stay on.
     */
    private static final String PREF_EMERGENCY_USER_SELECT = "pref_emergency_user_select";
    /**
     * Wearable feature key for hands-free calling. Without it the call rows are hidden, the pager
     * drops pages and one page-indicator dot is removed.
     */
    private static final String FEATURE_HFP = "support.hfp";
    /**
     * Request code for the WRITE_CONTACTS permission. showAlertDialog also uses it to pick its
     * message and OK action, and onRequestPermissionsResult uses it to match the result.
     */
    private static final int STATUS_REQUEST_PERMISSION_WRITE_CONTACTS = 127;

    /**
     * sContactName and sContactNumber are parallel lists: index i in both describes the same SOS
     * contact. queryEmergencyContactInfo clears and refills them, and the picker dialog reports
     * the chosen index through msg.what. Being static, they are shared by every instance of this
     * fragment.
     */
    public static ArrayList<String> sContactName = new ArrayList<>();
    public static ArrayList<String> sContactNumber = new ArrayList<>();
    /**
     * Set to true when initializeView finds the call-contact picker still showing.
     * setStatusSOSMenu then keeps the call row checked even though the stored mode is still
     * "none".
     */
    public boolean isPopupDialog = false;

    /**
     * Index of the page-indicator dot last highlighted. It is reset to the first dot
     * (left-to-right) or the last dot (right-to-left) whenever the indicators are rebuilt.
     */
    private int mPrevPosition = 0;
    /**
     * Passed as the preselected index to the picker list. Nothing in this class changes it from 0.
     */
    private int mEmergencyContactDialogListNotSelect = 0;

    /**
     * The hosting activity, captured in onCreateView and cleared in onDestroy. setSOSdata
     * re-fetches it from getActivity() when it is null, because handlers can still call in after
     * destruction.
     */
    private Activity mContext = null;
    /**
     * Starts true but is replaced in onStart by the wearable feature query. It selects between
     * page layouts and page counts in the adapter.
     */
    private boolean mIsGlympseSupported = true;
    /**
     * Set in onStart from FEATURE_HFP. It decides which call rows are shown by the setVisibility
     * helpers and caps the pager at two or three pages when false.
     */
    private boolean mIsGearHFPSupported = false;

    /**
     * Obtained in onStart. It receives the three handlers, settings writes and JSON messages to
     * the device. sendSafetyOnOff fetches it again if its SettingsSetup is missing.
     */
    private HostManagerInterface mHostManagerInterface = null;
    /**
     * Cached settings object for the current device. sendSafetyOnOff flips its safety flag,
     * fetching it first when turning on finds it null.
     */
    private SettingsSetup mSettingsSetup = null;
    private CustomViewPagerSafety mPager = null;
    private PagerAdapter mPagerAdapter = null;
    /**
     * Copy of the "S1status" launch extra, re-read on every onStart. loadSetting branches on
     * "service_start", "install_available" and "service_stop".
     */
    private String mS1status = null;
    /**
     * Copy of the "SafetyAgree" launch extra. While it equals "yes", onResume and loadSetting
     * force the switch on. onClickSendhelpMessageWhenContactEmpty clears it so that it stops
     * forcing the switch.
     */
    private String mSafetyAgree = null;
    private String mDeviceId = null;
    private String mDeviceName = null;

    /**
     * Comma-joined contact names built in onResume and shown as the contact row's subtext. For
     * example, "A" and "B" become "A" + the comma resource + " B".
     */
    private String mSOSNameArray = null;
    /**
     * Static mode and install-app values shared with the pager adapter's getCount. They are
     * refreshed from the database in initializeView; onClickSendHelp, setSOSdata and updatescreen
     * also re-read the mode.
     */
    private static String selected_safety_mode = "";
    private static String safety_install_app = "";
    /**
     * Working copy of the stored delivery mode. Every read path normalizes null to "none" before
     * comparing, so the equalsIgnoreCase calls never see null.
     */
    private String safety_silent_call = null;

    /**
     * Values 0 or 1, copied from the database in initializeView after mSafetyHandler stored them.
     * loadSetting may clear safety_solution_install in memory only. getCount returns a single page
     * when both are 1 outside the "samsung" mode.
     */
    private static int safety_solution_available = 0;
    private static int safety_solution_install = 0;
    /**
     * Last read value of the agreement key; 0 means not yet agreed.
     */
    private int SafetyAgree = 0;

    /**
     * mPageMark holds the page-indicator dots. The rebuild code only touches it when it has at
     * least NUM_PAGES children, and then addresses children 0..count-1.
     */
    private LinearLayout mPageMark;
    private LinearLayout mAdvancedFeature = null;
    private LinearLayout mSOSFeature = null;

    /**
     * Clicks on the switch area go to onClickSendHelp instead of straight to the switch, so the
     * contact and agreement checks run first.
     */
    private FrameLayout mSwitchContainer;
    private SettingSingleTextWithSwitchItem mOnOffBtn = null;
    private SettingDoubleTextItem mSosContact;
    private TextView mFaketext;
    private TextView mFaketext2;
    /**
     * Kept in a field so initializeView, which runs on every onStart, can remove the previous
     * watcher before adding a new one instead of stacking them.
     */
    private TextWatcher mSwitchTextWatcher = null;

    /**
     * Radio rows for the delivery mode. Clicking one unchecks the others in code, because they are
     * separate views rather than a radio group.
     */
    private SettingSingleTextWithRadioItem mSilentCall_None = null;
    private SettingSingleTextWithRadioItem mS1partnerLayout = null;
    private SettingSingleTextWithRadioItem mADT_SOS = null;
    private SettingSingleTextWithRadioItem mSER_SOS = null;
    private SettingSingleTextWithRadioItem mSamsung_SOS = null;

    private SettingDoubleTextWithRadioItem mSilentCall_On = null;
    /**
     * Assigned late in initializeView, after the click lambdas that reference it are created. This
     * works because those lambdas only run on a later click.
     */
    private SettingDoubleTextWithSwitchItem mLocationLayout = null;
    private SettingDoubleTextWithSwitchItem mDelayTimerLayout = null;
    private SettingDoubleTextWithSwitchItem mSilentCallLayout = null;
    private SettingSingleTextWithSwitchItem mMakeSOSCalls;

    /**
     * Dividers that follow the visibility of the rows around them. Each setVisibility helper sets
     * them together with their rows.
     */
    private View mS1SilentCall_Divider = null;
    private View mSilentCallDivider = null;
    private View mLocationDivider = null;
    private View mContactlistDivider = null;
    private View mMakeSOSCallsDivider;

    /**
     * Dialog asking the user to add a recipient. It is non-null only while it exists.
     * initializeView, onResume and loadSetting treat "showing" as a reason to keep the switch on.
     */
    private CommonDialog mContactDialog;
    /**
     * Call-contact picker. It is nulled after a choice or a cancel, and its "showing" state makes
     * several code paths keep the call rows checked.
     */
    private CustomDialog mEmergencyContactDialog = null;
    /**
     * One-time notice about the external SOS service. It is reused only if not showing, so a
     * second notice cannot open on top of the first.
     */
    private CommonDialog mSOS_SOLUTION_Dialog = null;

    /**
     * Created lazily by getValueFromFile and kept in a static field. It supplies MCC/MNC override
     * values in debuggable builds.
     */
    private static CallforwardingUtil.MobileCodeManager mReadValues = null;
    /**
     * Voice-recording choice read in loadSetting. checkSupportVoiceRecording then forces it false,
     * so the "0"/"1" values sent afterwards are "1".
     */
    private static Boolean mGetVoiceRecording = false;
    /**
     * Marks that the next sendSafetyOnOff answers a switch change that came from the device.
     * sendSafetyOnOff passes it to synchronizedSafetyRequest and clears it. setSOSdata also clears
     * it on any path that turns the switch back off.
     */
    private static boolean isSOSRequestFromWatch = false;
    /**
     * Static copy of fall-detection support, set in onCreate. It chooses the screen id "310" or
     * "300" and the matching analytics ids in each logging call.
     */
    private static boolean isSupportDetectFalls = false;

    /**
     * Set when setSOSdata could not turn SOS on, because of no agreement or no contacts. The next
     * loadSetting that finds SOS on with contacts records the app-rating count once and clears it.
     */
    private boolean mSwitchOnFlag = false;
    /**
     * Set when the user accepts the add-recipient dialog and leaves for the contact screen. If
     * contacts exist on the next onResume, it turns the switch on, pushes the state and, with
     * hands-free support, opens the call-contact picker.
     */
    private boolean isSendhelpMessageWhenContactEmpty = false;
    /**
     * Default page count. It doubles as the minimum number of indicator children required before
     * the dot code runs.
     */
    private static final int NUM_PAGES = 4;
    /**
     * Largest measured height of the two hidden sample texts seen so far by updatescreen. It only
     * grows.
     */
    private int pagerMaxHeight = 0;

    /**
     * Pager positions mapped to layouts in instantiateItem: index 0 is always the first page, and
     * the layouts for indices 1 and 2 depend on mIsGlympseSupported.
     */
    private static final int PAGE_INDEX_1 = 0;
    private static final int PAGE_INDEX_2 = 1;
    private static final int PAGE_INDEX_3 = 2;
    private static final int PAGE_INDEX_4 = 3;
    /**
     * Page counts chosen by getCount. ADT_NUM_PAGES is used for a non-"samsung" mode with the
     * solution available and installed, WC1_NUM_PAGES without hands-free but with
     * mIsGlympseSupported, and the two GLYMPSE counts when mIsGlympseSupported is false.
     */
    private static final int ADT_NUM_PAGES = 1;
    private static final int WC1_NUM_PAGES = 3;
    private static final int GLYMPSE_WITHOUT_HFP = 2;
    private static final int GLYMPSE_WITH_HFP = 3;

    /**
     * Stored SOS on/off as read in onResume and loadSetting. initializeView reads the value left
     * from the previous pass, so on the first start it is still false.
     */
    private boolean mSosEnable = false;
    /**
     * Runs on the main thread because the Handler is created during field initialization on it. It
     * only logs the watched value, so changes to SEND_DUAL_CAPTURED_IMAGE affect the screen only
     * on the next loadSetting.
     */
    private final ContentObserver mSafetyStatusObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            int ret = -1;
            try {
                // getDBInt is wrapped so that a failed read still logs -1 instead of breaking the
                // callback.
                ret = HostManagerUtils.getDBInt(mContext, SEND_DUAL_CAPTURED_IMAGE, 0);
                Log.d(TAG, "Observed SafetyDeclared status : " + ret);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d(TAG, "safetyStatusObserver ::  " + ret);
            super.onChange(selfChange);
        }
    };
    /**
     * Value compared case-insensitively with the stored mode and the install app, and passed to
     * getSOSInfo in onStart so that its reply arrives on mSafetyHandler.
     */
    private static final String SOS_ADT = "adt";
    /**
     * Package whose presence checkInstalledPackage tests in loadSetting. The partner row's
     * settings icon and the sign-up dialog launch a fixed activity inside it.
     */
    private static final String PACKAGE_NAME_S1_SOLUTION = "kr.co.s1.safeservice.gearmobile.alarm";
    /**
     * Service state read from "sos_s1_service_available", with null mapped to "0". Only "1" and
     * "3" switch the screen to the partner-service rows.
     */
    private String mS1service = null;

    /**
     * Registered in onStart through setADTCheckListenerListener. Message 7051 carries the solution
     * name, app id and two 0/1 flags, which are only written to the database here. The screen
     * picks them up on the next initializeView.
     */
    private Handler mSafetyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, "mSafetyHandler StartHandler");
            if (msg.what == 7051) {
                Bundle mBundle = new Bundle();
                mBundle = msg.getData();
                String SOS_Solution = mBundle.getString("Solution_name");
                String SOS_App_ID = mBundle.getString("Solution_app_id");
                int Solutioninfo_install = mBundle.getInt("Solution_info_install", 0);
                int Solutioninfo_available = mBundle.getInt("Solution_info_available", 0);
                Log.d(TAG, "SOS_Solution :: " + SOS_Solution
                        + " SOS_App_ID :: " + SOS_App_ID
                        + " Solutioninfo_install :: " + Solutioninfo_install
                        + " Solutioninfo_available" + Solutioninfo_available);
                // Returns without storing when the fragment is detached. The writes themselves go
                // through mContext.
                if (getContext() == null || getContext().getContentResolver() == null) {
                    return;
                }
                HostManagerUtils.putDBString(mContext, PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE,
                        "pref_emergency_install_app", SOS_Solution);
                HostManagerUtils.putDBString(mContext, PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE,
                        "pref_emergency_app_id", SOS_App_ID);
                HostManagerUtils.putDBInt(mContext, "send_help_sos_available_pref", Solutioninfo_available);
                HostManagerUtils.putDBInt(mContext, "send_help_sos_install_pref", Solutioninfo_install);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Registered in onStart and removed in onDestroy. Case 5071 carries the device's on/off value,
     * and case 5070 asks the screen to turn SOS on. Both acknowledge first through
     * synchronizedResponsetoWatch.
     */
    private Handler mSOSRquestUpdatedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, "HMSettingSendHelpMessage_Solis  StartHandler");
            switch (msg.what) {
                case 5071:
                    Log.d(TAG, "HMSettingSendHelpMessage_Solis mSafetyHandler JSON_MESSAGE_SOS_REQUEST_SYNC_IND");
                    // A watch toggle is acknowledged first and flagged when it changes the switch,
                    // so the setSOSdata triggered by setChecked marks its sync as watch-originated.
                    Boolean receivedSOSStatus = msg.getData().getBoolean("value");
                    HMSettingSosRepository.synchronizedResponsetoWatch(HostManagerApplication.getAppContext(), mHostManagerInterface, 1, true);
                    isSOSRequestFromWatch = mOnOffBtn.isChecked() != receivedSOSStatus;
                    mOnOffBtn.setChecked(receivedSOSStatus);
                    break;
                case 5070:
                    Log.d(TAG, " HMSettingSendHelpMessage_Solis mSafetyHandler JSON_MESSAGE_INITIALIZE_SOS_FROM_WATCH_RES");
                    msg.getData();
                    // Forcing the switch on goes through onCheckedChanged and setSOSdata(true), so
                    // the agreement and contact checks still apply to a device-initiated start.
                    HMSettingSosRepository.synchronizedResponsetoWatch(HostManagerApplication.getAppContext(), mHostManagerInterface, 0, true);
                    mOnOffBtn.setChecked(true);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Registered in onStart and removed in onDestroy. Case 5073 stores the device's fall-detection
     * value and sends a sync back. Case 5072 opens the fall-detection screen, or only replies with
     * false when no activity is attached.
     */
    private Handler mFallDetectionUpdatedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, "HMSettingSendHelpMessage_Solis mFallDetectionUpdatedHandler");
            switch (msg.what) {
                case 5073:
                    Log.d(TAG, "HMSettingSendHelpMessage_Solis mSafetyHandler JSON_MESSAGE_FALL_DETECTION_SYNC_IND");
                    Boolean receivedFallDetectionStatus = msg.getData().getBoolean("value");
                    HMSettingSosRepository.synchronizedResponsetoWatch(HostManagerApplication.getAppContext(), mHostManagerInterface, 3, true);
                    // The value is stored before the sync request, so the request reports the
                    // state the device just sent.
                    SOSUtil.setFallDetectOnOff(getActivity(), receivedFallDetectionStatus);
                    HMSettingSosRepository.synchronizedSafetyRequest(HostManagerApplication.getAppContext(), mHostManagerInterface, 1, false, true);

                    break;
                case 5072:
                    Log.d(TAG, "HMSettingSendHelpMessage_Solis mSafetyHandler JSON_MESSAGE_INITIALIZE_FALL_DETECTION_FROM_WATCH_RES");
                    msg.getData();
                    // Without an activity no screen can be opened, so the acknowledgement goes out
                    // with false instead of true.
                    if (getActivity() == null) {
                        Log.d(TAG, "HMSettingSendHelpMessage_Solis mSafetyHandler getActivity() = null");
                        HMSettingSosRepository.synchronizedResponsetoWatch(HostManagerApplication.getAppContext(), mHostManagerInterface, 2, false);
                    } else {
                        HMSettingSosRepository.synchronizedResponsetoWatch(HostManagerApplication.getAppContext(), mHostManagerInterface, 2, true);
                        // The extra lets the fall-detection screen know it was opened because the
                        // device asked for initialization.
                        Navigator.startSecondLvlFragment(getActivity(), HMSettingFallDetectionFragment.class,
                                new Navigator.IntentHandler() {
                                    @Override
                                    public void addDataToIntent(Intent intent) {
                                        intent.putExtra("INITIALIZE_FALL_DETECTION_FROM_WATCH", true);
                                    }
                                });
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Read from the launch extra in onCreate. It is still true while initializeView runs
     * loadSetting, so that pass skips synchronizedSafetyRequest. onStart clears it afterwards and
     * forces the switch on.
     */
    private boolean mIsInitSOSFromWatch = false;

    /**
     * Returns true only for the four listed sales codes. A null code returns false because equals
     * is called on the literals.
     */
    public static boolean isJapanRegionGearSVoiceSamsung(String Salescode) {
        Log.d(TAG, "Sales code = " + Salescode);
        return "XJP".equals(Salescode) || "DCM".equals(Salescode)
                || "KDI".equals(Salescode) || "SBM".equals(Salescode);
    }

    /**
     * Requires the number-sync feature, a host SIM on one of the three carrier codes and a
     * non-null wearable status; any missing piece gives false. The wearable's own carrier is only
     * logged, not compared.
     */
    private static boolean isKoreanSim(String deviceid) {
        if (CallforwardingUtil.hasNumberSyncFeature(deviceid)) {
            String host_MCC = getMCC();
            String host_MNC = getMNC();
            String host_carrier = HostManagerInterface.getInstance().getSIMCarrier(host_MCC, host_MNC);
            Log.d(TAG, "host_MCC : " + host_MCC + ", host_MNC : " + host_MNC + ", host_carrier : " + host_carrier);
            if (SK_CARRIER.equals(host_carrier) || KT_CARRIER.equals(host_carrier) || LG_CARRIER.equals(host_carrier)) {
                Log.d(TAG, "isSupportNumberSync() - host device supports numbersync.");
                DeviceInfo wearableStatus = HostManagerInterface.getInstance().getWearableStatus(deviceid);
                if (wearableStatus != null) {
                    String wearable_MCC = wearableStatus.getMCC();
                    String wearable_MNC = wearableStatus.getMNC();
                    String wearable_carrier = HostManagerInterface.getInstance().getSIMCarrier(wearable_MCC, wearable_MNC);
                    Log.d(TAG, "wearable_MCC : " + wearable_MCC + ", wearable_MNC : " + wearable_MNC + ", wearable_carrier : " + wearable_carrier);
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Takes the MCC from the host status, or null when the status is missing. In debuggable builds
     * a non-null value from the MobileCodeManager replaces it, which lets a test value stand in
     * for the SIM.
     */
    public static String getMCC() {
        Log.d(TAG, "getMCC()");
        DeviceInfo host_status = HostManagerInterface.getInstance().getHostStatus();
        String MCC = null;
        if (host_status != null) {
            MCC = host_status.getMCC();
        }
        if (SharedCommonUtils.DEBUGGABLE()) {
            String testMCC = getValueFromFile(0);
            if (testMCC != null) {
                Log.d(TAG, "testMCC = " + testMCC);
                MCC = testMCC;
            } else {
                Log.d(TAG, "testMCC is null");
            }
        }
        return MCC;
    }

    /**
     * Same pattern as getMCC for the MNC: the host status value, overridden in debuggable builds
     * by a non-null override value.
     */
    public static String getMNC() {
        Log.d(TAG, "getMNC()");
        DeviceInfo host_status = HostManagerInterface.getInstance().getHostStatus();
        String MNC = null;
        if (host_status != null) {
            MNC = host_status.getMNC();
        }
        if (SharedCommonUtils.DEBUGGABLE()) {
            String testMNC = getValueFromFile(1);
            if (testMNC != null) {
                Log.d(TAG, "testMNC = " + testMNC);
                MNC = testMNC;
            } else {
                Log.d(TAG, "testMNC is null");
            }
        }
        return MNC;
    }

    /**
     * Field 0 reads the MCC and field 1 the MNC from the lazily created manager; any other field
     * returns null.
     */
    private static String getValueFromFile(int field) {
        String value = null;
        if (mReadValues == null) {
            mReadValues = new CallforwardingUtil.MobileCodeManager();
        }
        switch (field) {
            case 0:
                value = mReadValues.getMCC();
                break;
            case 1:
                value = mReadValues.getMNC();
                break;
            default:
        }
        return value;
    }

    /**
     * Reads the device-initiated start flag from the launch extras and records fall-detection
     * support once for this creation. With no device id, isSupportDetectFalls keeps its previous
     * static value.
     */
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        mIsInitSOSFromWatch = getActivity().getIntent().getExtras().getBoolean("INITIALIZE_SOS_FROM_WATCH");
        mDeviceId = HostManagerUtils.getCurrentDeviceID(getActivity());
        if (mDeviceId != null) {
            isSupportDetectFalls = SettingsCard4.isSupportFallDetectionFeature(mDeviceId);
        }
    }

    /**
     * Stores the activity as mContext before anything else uses it. It picks the analytics screen
     * id by fall-detection support and inflates the layout without attaching it, leaving
     * attachment to the framework.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        mContext = getActivity();
        initActionBar(getString(R.string.setting_safety_list));
        if (isSupportDetectFalls == true) {
            setUpButtonListener("310");
        } else {
            setUpButtonListener("300");
        }
        View v;
        v = inflater.inflate(R.layout.activity_settings_send_help_message_gears3, container, false);
        return v;
    }

    /**
     * Runs on every onStart. It looks up the rows on the activity, wires their listeners,
     * registers the observer, builds the pager and indicators, sets the switch from the previous
     * state, and then either turns SOS off for an empty "samsung" contact list or calls
     * loadSetting.
     */
    private void initializeView() {
        Log.i(TAG, "initializeView()");
        isPopupDialog = false;
        mOnOffBtn = (SettingSingleTextWithSwitchItem) getActivity().findViewById(R.id.sos_onoff_btn);
        mSwitchContainer = (FrameLayout) mOnOffBtn.findViewById(R.id.switch_container);
        // The click goes to onClickSendHelp instead of toggling the switch directly, so an
        // off-to-on change can be diverted to the add-recipient or agreement dialogs.
        mSwitchContainer.setOnClickListener(view -> onClickSendHelp());
        mAdvancedFeature = (LinearLayout) getActivity().findViewById(R.id.
                Advanced_features);
        mSOSFeature = (LinearLayout) getActivity().findViewById(R.id.
                SOS_Solution_feature);
        mSilentCall_None = (SettingSingleTextWithRadioItem) getActivity().findViewById(R.id.S1Setting_none);
        mADT_SOS = (SettingSingleTextWithRadioItem) getActivity().findViewById(R.id.
                ADTSetting_partner);
        mSER_SOS = (SettingSingleTextWithRadioItem) getActivity().findViewById(R.id.
                RUSSetting_partner);
        mSamsung_SOS = (SettingSingleTextWithRadioItem) getActivity().findViewById(R.id.
                samsung_sos);
        mSilentCall_On = (SettingDoubleTextWithRadioItem) getActivity().findViewById(R.id.S1Setting_silent);
        mS1SilentCall_Divider = getActivity().findViewById(R.id.SettingS1SilentCallDivider);
        mS1partnerLayout = (SettingSingleTextWithRadioItem) getActivity().findViewById(R.id.S1Setting_partner);
        mSilentCallDivider = getActivity().findViewById(R.id.SettingSilentCallDivider);
        mLocationDivider = getActivity().findViewById(R.id.SettingLocationSharingDivider);
        mContactlistDivider = getActivity().findViewById(R.id.sending_people_divider);
        mSilentCallLayout = (SettingDoubleTextWithSwitchItem) getActivity().findViewById(R.id.SettingSilentCall);
        mSosContact = (SettingDoubleTextItem) getActivity().findViewById(R.id.sending_message_to);
        mMakeSOSCalls = (SettingSingleTextWithSwitchItem) getActivity().findViewById(R.id.makeSosCalls);
        mMakeSOSCallsDivider = getActivity().findViewById(R.id.makeSosCallsDivider);
        // The call row is kept enabled but not focusable; focus order is arranged separately by
        // the delayed block in onResume.
        if (mSilentCallLayout != null) {
            mSilentCallLayout.setEnabled(true);
            mSilentCallLayout.setFocusable(false);
        }
        mSosContact.setFocusable(true);
        // Launches a fixed activity of the partner package in a new task. The intent is built the
        // same way as the one in loadSetting's sign-up dialog.
        mS1partnerLayout.findViewById(R.id.application_setting).setOnClickListener(view -> {
            ComponentName mComp = new ComponentName(PACKAGE_NAME_S1_SOLUTION, "kr.co.s1.safeservice.gearmobile.alarm.act.SplashActivity");
            Intent mLaunchIntent = new Intent(Intent.ACTION_MAIN);
            mLaunchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            mLaunchIntent.setComponent(mComp);
            mLaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mLaunchIntent);
        });
        // Opens a web page. Any failure to start the activity, such as no handler for the link, is
        // caught and logged.
        mADT_SOS.findViewById(R.id.application_setting).setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.adtcanopyportal.com"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
            } catch (Exception e) {
                Log.d(TAG, "exception : " + e);
            }
        });

        // Toggles the row itself. Turning off stores "none" at once. Turning on stores "silent"
        // only if a call contact was already chosen (pref_make_sos_calls_to is 1); otherwise it
        // opens the picker, which stores the mode after a choice.
        mMakeSOSCalls.setOnClickListener(view -> {
            if (mMakeSOSCalls.isChecked()) {
                Log.d(TAG, "mMakeSOSCalls Onclick: false");
                mMakeSOSCalls.setChecked(false);
                SALogUtil.insertSALog("310", 3035L, "Make SOS Calls", "On-->Off");
                SALogUtil.registerPrefDetailSALog(mContext, "3036", 0L);
                HostManagerUtils.putDBString(mContext, PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE,
                        PREF_SOS_SILENTCALL, "none"); // "none", "silent"
                setSOSdata(mOnOffBtn.isChecked());
            } else {
                Log.d(TAG, "mMakeSOSCalls Onclick: true");
                mMakeSOSCalls.setChecked(true);
                SALogUtil.insertSALog("310", 3035L, "Make SOS Calls", "Off-->On");

                // The flag is 1 only after the picker dialog has recorded a contact; it defaults
                // to 0.
                boolean hasContactPerson = HostManagerUtils.getDBInt(mContext, "pref_make_sos_calls_to", 0) == 0 ? false : true;
                if (!hasContactPerson) {
                    showMakeSOSCallToDialog();
                } else {
                    HostManagerUtils.putDBString(mContext, PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE,
                            PREF_SOS_SILENTCALL, "silent"); // "none", "silent"
                    setSOSdata(mOnOffBtn.isChecked());
                }
            }
        });

        // Selecting "no call" writes "none" to both the host preference file and the database,
        // clears the call row subtext back to its default, and resends the state.
        mSilentCall_None.setOnClickListener(view -> {
            mSilentCall_None.setChecked(true);
            mSilentCall_On.setChecked(false);
            mS1partnerLayout.setChecked(false);
            HostManagerInterface.getInstance().setPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(mContext),
                    PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE, PREF_SOS_SILENTCALL, "none"); // "none", "silent" , "s1" , "ADT"
            HostManagerUtils.putDBString(mContext, PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE,
                    PREF_SOS_SILENTCALL, "none");
            mSilentCall_On.setSubText(R.string.sos_silent_call_sub);
            setSOSdata(mOnOffBtn.isChecked());
        });

        // Selecting the call option only opens the picker. The stored mode changes when a contact
        // is chosen, or to "none" on cancel.
        mSilentCall_On.setOnClickListener(view -> {
            mSilentCall_None.setChecked(false);
            mSilentCall_On.setChecked(true);
            mS1partnerLayout.setChecked(false);
            showMakeSOSCallToDialog();
        });

        // Shows a notice and immediately selects the partner option. The mode "s1" is stored
        // without waiting for the OK button, which only dismisses the notice.
        mS1partnerLayout.setOnClickListener(view -> {
            CommonDialog dialog = new CommonDialog(mContext, 0, 0, 1);
            dialog.createDialog();
            dialog.setCancelable(false);
            String title = String.format(mContext.getString(R.string.samsung_apps_notice));
            dialog.setTitle(title);
            String message = String.format(mContext.getString(R.string.setting_safety_EULA_27));
            dialog.setMessage(message);
            String btnText = String.format(mContext.getString(R.string.setting_safety_confirm));
            dialog.setTextToOkBtn(btnText);
            dialog.setOnKeyListener((dialog1, KeyCode, event) -> {
                if (KeyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            });
            dialog.setOkBtnListener(view1 -> {
                dialog.dismiss();
            });
            mSilentCall_None.setChecked(false);
            mSilentCall_On.setChecked(false);
            mS1partnerLayout.setChecked(true);
            HostManagerInterface.getInstance().setPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(mContext),
                    PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE, PREF_SOS_SILENTCALL, "s1"); // "none", "silent" , "s1" , "ADT"
            HostManagerUtils.putDBString(mContext, PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE,
                    PREF_SOS_SILENTCALL, "s1");
            mSilentCall_On.setSubText(R.string.sos_silent_call_sub);
            setSOSdata(mOnOffBtn.isChecked());
        });


        // Selects the mADT_SOS provider: it hides the contact, location, call and timer rows and
        // ends with both the mode and the provider choice stored as "adt", then resends the state.
        mADT_SOS.setOnClickListener(view -> {
            CommonDialog dialog = new CommonDialog(mContext, 0, 0, 1);
            dialog.createDialog();
            dialog.setCancelable(false);
            String title = String.format(mContext.getString(R.string.samsung_apps_notice));
            dialog.setTitle(title);
            String message = String.format(mContext.getString(R.string.setting_safety_EULA_26));
            dialog.setMessage(message);
            String btnText = String.format(mContext.getString(R.string.setting_safety_confirm));
            dialog.setTextToOkBtn(btnText);
            dialog.setOnKeyListener((dialog1, KeyCode, event) -> {
                if (KeyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            });
            dialog.setOkBtnListener(view1 -> {
                dialog.dismiss();
            });
            mADT_SOS.setChecked(true);
            mSamsung_SOS.setChecked(false);
            mSilentCallDivider.setVisibility(View.GONE);
            mLocationDivider.setVisibility(View.GONE);
            mLocationLayout.setVisibility(View.GONE);
            mSilentCallLayout.setVisibility(View.GONE);
            HostManagerInterface.getInstance().setPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(mContext),
                    PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE, PREF_SOS_SILENTCALL, "none"); // "none", "silent" , "s1" , "ADT"
            HostManagerUtils.putDBString(mContext, PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE,
                    PREF_SOS_SILENTCALL, "none");
            mSosContact.setVisibility(View.GONE);
            mContactlistDivider.setVisibility(View.GONE);
            mDelayTimerLayout.setVisibility(View.GONE);
            HostManagerInterface.getInstance().setPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(mContext),
                    PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE, PREF_SOS_SILENTCALL, "adt"); // "none", "silent" , "s1" , "ADT"
            HostManagerUtils.putDBString(mContext, PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE,
                    PREF_SOS_SILENTCALL, "adt");
            HostManagerUtils.putDBString(mContext, PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE,
                    PREF_EMERGENCY_USER_SELECT, "adt");
            // The indicator dots are hidden because this mode shows a single page.
            mPageMark.setVisibility(View.GONE);


            // A fresh adapter makes the pager ask for the page count and pages again. Failures are
            // caught so a click cannot crash the screen.
            try {
                mPagerAdapter = new HMSettingSendHelpMessageAdapter(getActivity());
                mPager.setAdapter(mPagerAdapter);
            } catch (Exception e) {
                Log.e(TAG, "Exception e = " + e);
            }
            setSOSdata(mOnOffBtn.isChecked());
        });
        // Same flow as the mADT_SOS row, but stores "Other app name" for both the delivery mode
        // and the provider choice.
        mSER_SOS.setOnClickListener(view -> {
            CommonDialog dialog = new CommonDialog(mContext, 0, 0, 1);
            dialog.createDialog();
            dialog.setCancelable(false);
            String title = String.format(mContext.getString(R.string.samsung_apps_notice));
            dialog.setTitle(title);
            String message = String.format(mContext.getString(R.string.setting_safety_EULA_26));
            dialog.setMessage(message);
            String btnText = String.format(mContext.getString(R.string.setting_safety_confirm));
            dialog.setTextToOkBtn(btnText);
            dialog.setOnKeyListener((dialog1, KeyCode, event) -> {
                if (KeyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            });
            dialog.setOkBtnListener(view1 -> {
                dialog.dismiss();
            });
            mSER_SOS.setChecked(true);
            mSamsung_SOS.setChecked(false);
            mSilentCallDivider.setVisibility(View.GONE);
            mLocationDivider.setVisibility(View.GONE);
            mLocationLayout.setVisibility(View.GONE);
            mSilentCallLayout.setVisibility(View.GONE);
            mSosContact.setVisibility(View.GONE);
            mContactlistDivider.setVisibility(View.GONE);
            mDelayTimerLayout.setVisibility(View.GONE);
            HostManagerInterface.getInstance().setPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(mContext),
                    PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE, PREF_SOS_SILENTCALL, "Other app name"); // "none", "silent" , "s1" , "ADT"
            HostManagerUtils.putDBString(mContext, PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE,
                    PREF_SOS_SILENTCALL, "Other app name");
            HostManagerUtils.putDBString(mContext, PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE,
                    PREF_EMERGENCY_USER_SELECT, "Other app name");
            mPageMark.setVisibility(View.GONE);

            try {
                mPagerAdapter = new HMSettingSendHelpMessageAdapter(getActivity());
                mPager.setAdapter(mPagerAdapter);
            } catch (Exception e) {
                Log.e(TAG, "Exception e = " + e);
            }
            setSOSdata(mOnOffBtn.isChecked());
        });
        // Switches back to the "samsung" provider and restores the contact and timer rows. The
        // mode becomes "silent" or "none" depending on whether the call row was checked, then the
        // indicators and pager are rebuilt.
        mSamsung_SOS.setOnClickListener(view -> {
            mADT_SOS.setChecked(false);
            mSER_SOS.setChecked(false);
            mSamsung_SOS.setChecked(true);
            mSilentCallDivider.setVisibility(View.VISIBLE);
            mLocationDivider.setVisibility(View.GONE);
            mLocationLayout.setVisibility(View.GONE);
            // Without hands-free support both call rows and their dividers are hidden. With it,
            // only the switch-style call row is shown, not the radio form.
            if (Utilities.isSupportFeatureWearable(HostManagerUtils.getCurrentDeviceID(mContext), FEATURE_HFP) == false) {
                mS1SilentCall_Divider.setVisibility(View.GONE);
                mSilentCall_On.setVisibility(View.GONE);
                mSilentCallDivider.setVisibility(View.GONE);
                mSilentCallLayout.setVisibility(View.GONE);
            } else {
                mSilentCall_On.setVisibility(View.GONE);
                mS1SilentCall_Divider.setVisibility(View.GONE);
                mSilentCallDivider.setVisibility(View.VISIBLE);
                mSilentCallLayout.setVisibility(View.VISIBLE);
            }
            mSosContact.setVisibility(View.VISIBLE);
            mContactlistDivider.setVisibility(View.VISIBLE);
            mDelayTimerLayout.setVisibility(View.VISIBLE);
            if (mSilentCallLayout.isChecked()) {
                HostManagerInterface.getInstance().setPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(mContext),
                        PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE, PREF_SOS_SILENTCALL, "silent"); // "none", "silent" , "s1" , "ADT"
                HostManagerUtils.putDBString(mContext, PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE,
                        PREF_SOS_SILENTCALL, "silent");
            } else {
                HostManagerInterface.getInstance().setPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(mContext),
                        PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE, PREF_SOS_SILENTCALL, "none"); // "none", "silent" , "s1" , "ADT"
                HostManagerUtils.putDBString(mContext, PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE,
                        PREF_SOS_SILENTCALL, "none");
            }
            HostManagerUtils.putDBString(mContext, PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE,
                    PREF_EMERGENCY_USER_SELECT, "samsung");
            try {
                // Shows exactly count dots and highlights the first one, or the last one in
                // right-to-left layouts. For example, count 3 with 4 children shows dots 0 to 2
                // and hides dot 3. Highlighting dot 0 (LTR) or dot 2 (RTL) depends on
                // isRightToLeft.
                if (mPageMark.getChildCount() >= NUM_PAGES) {
                    int count = mPagerAdapter.getCount();

                    int childCount2 = mPageMark.getChildCount();
                    for (int i = 0; i < childCount2; i++) {
                        mPageMark.getChildAt(i).setVisibility(View.GONE);
                    }

                    for (int i = 0; i < count; i++) {
                        mPageMark.getChildAt(i).setVisibility(View.VISIBLE);
                    }

                    if (isRightToLeft()) {
                        mPrevPosition = mPageMark.getChildCount() - 1;
                        for (int i = 0; i < count; i++) {
                            if (i == count - 1) {
                                mPageMark.getChildAt(i).setBackgroundResource(R.drawable.gm_page_indicator_on);
                            } else {
                                mPageMark.getChildAt(i).setBackgroundResource(R.drawable.gm_page_indicator_off_2);
                            }
                        }
                    } else {
                        mPrevPosition = 0;
                        for (int i = 0; i < count; i++) {
                            if (i == 0) {
                                mPageMark.getChildAt(i).setBackgroundResource(R.drawable.gm_page_indicator_on);
                            } else {
                                mPageMark.getChildAt(i).setBackgroundResource(R.drawable.gm_page_indicator_off_2);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.d(TAG, "Exception : " + e);
            }
            mPageMark.setVisibility(View.VISIBLE);

            try {
                mPagerAdapter = new HMSettingSendHelpMessageAdapter(getActivity());
                mPager.setAdapter(mPagerAdapter);
            } catch (Exception e) {
                Log.e(TAG, "Exception e = " + e);
            }
            setSOSdata(mOnOffBtn.isChecked());
        });

        // Any exception from the permission check or navigation is logged, so a tap on the contact
        // row cannot crash the screen.
        mSosContact.setOnClickListener(view -> {
            try {
                onClickEmergencyContact(view);
            } catch (Exception e) {
                Log.e(TAG, "Exception e = " + e);
            }
        });

        mLocationLayout = (SettingDoubleTextWithSwitchItem) getActivity().findViewById(R.id.SettingLocationSharing);
        mLocationLayout.setOnClickListener(view -> onClickLocationLayout());

        mDelayTimerLayout = (SettingDoubleTextWithSwitchItem) getActivity().findViewById(R.id.SettingDelayTimer);
        // A stored 1 means the countdown before sending is on; any other value, including the
        // default 0, leaves it off.
        int check_delay_timer = HostManagerUtils.getDBInt(mContext, "send_help_delay_timer_pref", 0);
        Log.d(TAG, "checkDelayTimer :: " + check_delay_timer);
        if (check_delay_timer == 1) {
            mDelayTimerLayout.setChecked(true);
        } else {
            mDelayTimerLayout.setChecked(false);
        }
        mDelayTimerLayout.setOnClickListener(view -> onClickDelayTimerLayout());
        // When the picker is still showing from an earlier pass, the call rows stay checked and
        // isPopupDialog is set, so later refreshes do not uncheck them under the open dialog.
        if (mEmergencyContactDialog != null && mEmergencyContactDialog.isShowing()) {
            Log.d(TAG, "onStart :: mEmergencyContactDialog != null && mEmergencyContactDialog.isShowing()");
            isPopupDialog = true;
            mSilentCallLayout.setChecked(true);
            mSilentCall_On.setChecked(true);
            mSilentCall_None.setChecked(false);

        }
        mSilentCallLayout.setOnClickListener(view -> onClickSilentCallLayout());

        mS1partnerLayout.setVisibleSettingIcon(true);
        mADT_SOS.setVisibleSettingIcon(true);
        mFaketext = (TextView) getActivity().findViewById(R.id.
                fake_sendhelpmessage_desc);
        mFaketext2 = (TextView) getActivity().findViewById(R.id.
                fake_sendhelpmessage_desc2);
        // Removing the old watcher first keeps exactly one watcher on the switch text across
        // repeated onStart calls.
        if (mSwitchTextWatcher != null) {
            mOnOffBtn.getText().removeTextChangedListener(mSwitchTextWatcher);
        }
        mSwitchTextWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d(TAG + "TEST", " mSwitch text value = " + mOnOffBtn.getText().getText().toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        };
        mOnOffBtn.getText().addTextChangedListener(mSwitchTextWatcher);
        // The empty description is set after the watcher, so the switch row is not announced
        // through this attribute.
        mOnOffBtn.setContentDescription("");
        // If the add-recipient dialog survived, the switch is shown on, matching the dialog's
        // premise that the user is turning SOS on.
        if (mContactDialog != null && mContactDialog.isShowing()) {
            Log.d(TAG, "onStart :: ContactDialog != null && mContactDialog.isShowing()");
            mOnOffBtn.setChecked(true);
            mOnOffBtn.setText(R.string.on_text);
        }

        // Both branches of the mSosEnable block below replace this listener with `this` before the
        // method returns.
        mOnOffBtn.getSwitch().setOnCheckedChangeListener((buttonView, isChecked) -> onChangeSendHelpSwitch());

        // Unregistering first keeps a single registration when initializeView runs again on the
        // next onStart.
        getActivity().getContentResolver().unregisterContentObserver(mSafetyStatusObserver);
        getActivity().getContentResolver().registerContentObserver(Settings.
                        System.getUriFor(SEND_DUAL_CAPTURED_IMAGE),
                true, mSafetyStatusObserver);
        mPager = (CustomViewPagerSafety) getActivity().findViewById(R.id.
                pager);
        mPageMark = (LinearLayout) getActivity().findViewById(R.id.
                indicatorlayout);
        // Without hands-free support, one indicator dot is removed: the last in left-to-right
        // layouts, the first in right-to-left, matching the shorter page count from getCount.
        if (Utilities.isSupportFeatureWearable(HostManagerUtils.getCurrentDeviceID(mContext), FEATURE_HFP) != true) {
            if (isRightToLeft()) {
                mPageMark.getChildAt(0).setVisibility(View.GONE);
            } else {
                mPageMark.getChildAt(mPageMark.getChildCount() - 1).setVisibility(View.GONE);
            }
        }
        // These reads pick up what mSafetyHandler stored from the last 7051 message. The
        // install-app default is "samsung" when nothing was stored.
        safety_solution_install = HostManagerUtils.getDBInt(mContext, "send_help_sos_install_pref", 0);
        safety_solution_available = HostManagerUtils.getDBInt(mContext, "send_help_sos_available_pref", 0);
        selected_safety_mode = HostManagerUtils.getDBString(mContext,
                PREF_EMERGENCY_USER_SELECT, "samsung");
        safety_install_app = HostManagerUtils.getDBString(mContext,
                "pref_emergency_install_app", "samsung");
        Log.d(TAG, "selected_safety_mode : " + selected_safety_mode);
        // Outside the "samsung" mode, with the solution both available and installed, getCount
        // returns one page, so the dots are hidden.
        if (selected_safety_mode != null) {
            if (!selected_safety_mode.equalsIgnoreCase("samsung")) {
                if ((safety_solution_available == 1) && (safety_solution_install == 1)) {
                    mPageMark.setVisibility(View.GONE);
                }
            }
        }

        // The adapter is rebuilt here so getCount sees the static values just refreshed.
        try {
            mPagerAdapter = new HMSettingSendHelpMessageAdapter(getActivity());
            mPager.setAdapter(mPagerAdapter);
        } catch (Exception e) {
            Log.e(TAG, "Exception e = " + e);
        }

        // Keeps the highlighted dot in step with the visible page.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                Log.d(TAG, "mPrevPosition : " + mPrevPosition);
                Log.d(TAG, "selected_page : " + position);
                // Right-to-left pagers are numbered from the other end. With 4 pages, position 0
                // maps to dot 3 and position 3 to dot 0.
                if (isRightToLeft()) {
                    position = mPagerAdapter.getCount() - 1 - position;
                }
                int count = mPagerAdapter.getCount();
                try {
                    // Dots are updated only when the indicator has at least NUM_PAGES children;
                    // otherwise the index-based lookups are skipped.
                    if (mPageMark.getChildCount() >= NUM_PAGES) {
                        for (int i = 0; i < count; i++) {
                            if (i == position) {
                                mPageMark.getChildAt(i).setBackgroundResource(R.drawable.gm_page_indicator_on);
                            } else {
                                mPageMark.getChildAt(i).setBackgroundResource(R.drawable.gm_page_indicator_off_2);
                            }
                        }
                        mPrevPosition = position;
                    }
                } catch (Exception e) {
                    Log.d(TAG, "Exception : " + e);
                }
            }
        });
        // The listener is detached while the switch is set from the remembered state, so restoring
        // the view does not resend the state through setSOSdata.
        if (mSosEnable) {
            Log.d(TAG, "mSosEnable is true");
            mOnOffBtn.getSwitch().setOnCheckedChangeListener(null);
            if (SOSUtil.getSOSContactSize(getActivity()) != 0) {
                mOnOffBtn.setChecked(true);
                setVisibilityMenu(true);
                mOnOffBtn.setText(R.string.on_text);
            }
            mOnOffBtn.getSwitch().setOnCheckedChangeListener(this);
        } else {
            Log.d(TAG, "mSosEnable is false");
            // With SOS not remembered as on but the agreement given, the switch is shown off and
            // the rows disabled.
            SafetyAgree = HostManagerUtils.getDBInt(mContext, PREF_ITEM_SAFETY_AGREEMENT_DIALOG_DO_NOT_AGAIN, 0);
            if (SafetyAgree == 1) {
                mOnOffBtn.setChecked(false);
                setVisibilityMenu(false);
            }
            mOnOffBtn.getSwitch().setOnCheckedChangeListener(this);
        }
        // A one-shot flag: shows the "no recipients" toast once and resets the key so the toast
        // does not repeat.
        int mSOSToast = HostManagerUtils.getDBInt(mContext, SHOW_POPUP_SOS_WILL_NOT_BE_SENT, 0);
        Log.d(TAG, "mSOSToast :: " + mSOSToast);
        if (mSOSToast == 1) {
            Toast.makeText(getActivity(), getString(R.string.setting_safety_no_recipients_toast), Toast.LENGTH_LONG).show();
            HostManagerUtils.putDBInt(mContext, SHOW_POPUP_SOS_WILL_NOT_BE_SENT, 0);
        }
        // The "samsung" mode with no contacts cannot stay on. Unchecking the switch here fires
        // onCheckedChanged, since `this` is attached above, so setSOSdata(false) also pushes the
        // off state. loadSetting is skipped on this path.
        if ((selected_safety_mode != null) && (SOSUtil.getSOSContactSize(getActivity()) == 0) && mOnOffBtn.isChecked() && (selected_safety_mode.equalsIgnoreCase("samsung"))) {
            Log.d(TAG, "Primary contact is Empty. move to Primary page");
            mOnOffBtn.setChecked(false);
            SOSUtil.setSOSOnOff(getActivity(), false);
        } else {
            Log.d(TAG, "Primary contact is Exist. move to Sendhelp Page");
            // Otherwise the switch label follows its state before loadSetting reconciles
            // everything with the stored values and the device.
            if (mOnOffBtn.isChecked()) {
                mOnOffBtn.setText(R.string.on_text);
            } else {
                mOnOffBtn.setText(R.string.off_text);
            }
            loadSetting();
        }
    }

    /**
     * Opens the call-contact picker with a single-select list of the current contacts. Choosing a
     * contact stores its number, name and the "silent" mode. Cancelling stores "none" and then
     * shows the confirmation dialog, which can reopen this picker.
     */
    public void showMakeSOSCallToDialog() {
        mEmergencyContactDialog = new CustomDialog(getActivity(), 7);
        mEmergencyContactDialog.setCanceledOnTouchOutside(false);
        mEmergencyContactDialog.setTitleText(R.string.sos_silent_call);
        // Cancel resets every call row to off, records the change for analytics, and stores "none"
        // in both places before showing the confirmation dialog.
        mEmergencyContactDialog.setCancelHandler(new Handler() {
            public void handleMessage(Message msg) {
                // Dismissing is skipped when the dialog is already gone or the activity is
                // finishing.
                if (mEmergencyContactDialog != null && mEmergencyContactDialog.isShowing() && !getActivity().isFinishing()) {
                    mEmergencyContactDialog.dismiss();
                }
                mEmergencyContactDialog = null;
                mSilentCall_None.setChecked(true);
                mSilentCall_On.setChecked(false);
                mS1partnerLayout.setChecked(false);
                mSilentCallLayout.setChecked(false);
                mMakeSOSCalls.setChecked(false);
                if(isSupportDetectFalls == true) {
                    SALogUtil.registerPrefDetailSALog(mContext, "3036", 0L);
                } else {
                    SALogUtil.registerPrefDetailSALog(mContext, "3005", 0L);
                }

                HostManagerInterface.getInstance().setPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(mContext),
                        PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE, PREF_SOS_SILENTCALL, "none"); // "none", "silent" , "s1" , "ADT"
                HostManagerUtils.putDBString(mContext, PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE,
                        PREF_SOS_SILENTCALL, "none");
                showMakeSOSCallToConfirmDialog();   // whatever cancel or not, a reconfirm Dialog must pop up.
            }
        });

        // msg.what is the index of the chosen contact in sContactName and sContactNumber.
        mEmergencyContactDialog.setSingleSelectHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {

                if (mEmergencyContactDialog != null && mEmergencyContactDialog.isShowing() && !getActivity().isFinishing()) {
                    mEmergencyContactDialog.dismiss();
                    mSilentCallLayout.setChecked(true);
                }

                // An index within the contact count stores the choice. An out-of-range index (for
                // example msg.what 2 with two contacts) refreshes the lists and closes the dialog
                // without storing anything.
                if (SOSUtil.getSOSContactSize(getActivity()) > msg.what) {
                    String recipientNumber = sContactNumber.get(msg.what);
                    HostManagerInterface.getInstance().setPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(mContext),
                            PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE, PREF_EMERGENCY_CALL_NUMBER, sContactNumber.get(msg.what));
                    HostManagerUtils.putDBString(mContext, PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE,
                            PREF_EMERGENCY_CALL_NUMBER, sContactNumber.get(msg.what));
                    HostManagerInterface.getInstance().setPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(mContext),
                            PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE, PREF_EMERGENCY_CALL_NAME, sContactName.get(msg.what));
                    HostManagerUtils.putDBString(mContext, PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE,
                            PREF_EMERGENCY_CALL_NAME, sContactName.get(msg.what));
                    HostManagerInterface.getInstance().setPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(mContext),
                            PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE, PREF_SOS_SILENTCALL, "silent"); // "none", "silent" , "s1" , "ADT"
                    HostManagerUtils.putDBString(mContext, PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE,
                            PREF_SOS_SILENTCALL, "silent");
                    // Marks that a call contact is set, so the next "make SOS calls" switch-on
                    // stores "silent" directly instead of opening this picker.
                    HostManagerUtils.putDBInt(mContext, "pref_make_sos_calls_to", 1);
                    mSilentCall_On.setSubText(sContactName.get(msg.what));
                    mSilentCall_None.setChecked(false);
                    mSilentCall_On.setChecked(true);
                    mSilentCallLayout.setSubText(sContactName.get(msg.what));
                    mSilentCallLayout.setChecked(true);
                    mMakeSOSCalls.setChecked(true);
                    // The analytics value differs by fall-detection support: 1 for the "3036" id,
                    // 0 for the "3005" id.
                    if (isSupportDetectFalls == true) {
                        SALogUtil.registerPrefDetailSALog(mContext, "3036", 1L);
                    } else {
                        SALogUtil.registerPrefDetailSALog(mContext, "3005", 0L);
                    }
                    // The field is cleared before setSOSdata, so no code path sees a finished
                    // picker as still open.
                    mEmergencyContactDialog = null;
                    setSOSdata(mOnOffBtn.isChecked());
                } else {
                    // Refreshing the lists handles contacts that changed while the dialog was
                    // open.
                    queryEmergencyContactInfo(mContext);
                    mEmergencyContactDialog.dismiss();
                }
            }
        });
        mEmergencyContactDialog.show();
        // The list is attached after show(), using the same static lists the selection handler
        // indexes into.
        mEmergencyContactDialog.setListAdapter_left(sContactName, sContactNumber, mEmergencyContactDialogListNotSelect);
    }

    /**
     * Shown after the picker is cancelled. OK reopens the picker, and Cancel keeps "none" and
     * resends the state. The two dialogs can therefore alternate until the user picks a contact or
     * declines.
     */
    private void showMakeSOSCallToConfirmDialog() {
        CommonDialog dialog = new CommonDialog(mContext, 1, 0, 5);
        dialog.createDialog();
        dialog.setTitle(getString(R.string.settings_emergency_turn_off_SOS_title_popup));
        dialog.setMessage(getString(R.string.settings_emergency_turn_off_SOS_body_popup));
        dialog.setTextToCancelBtn(getString(R.string.settings_autoupdate_turn_off));
        dialog.setTextToOkBtn(getString(R.string.select_contact));
        // The key listener runs for every key event the dialog receives, not just Back. It resets
        // the call subtext and resends the state, then returns false so normal key handling
        // continues.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                mSilentCallLayout.setSubText(R.string.sos_silent_call_sub);
                setSOSdata(mOnOffBtn.isChecked());
                return false;
            }
        });
        dialog.setFocusToButtons();
        dialog.setCanceledOnTouchOutside(true);
        // The confirmation is dismissed before the picker opens, so only one of the two dialogs is
        // showing.
        dialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                showMakeSOSCallToDialog();
            }
        });
        // Declining stores "none" only in the database, resends the state and cancels the dialog.
        dialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSilentCallLayout.setSubText(R.string.sos_silent_call_sub);
                HostManagerUtils.putDBString(mContext, PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE,
                        PREF_SOS_SILENTCALL, "none"); // "none", "silent"
                setSOSdata(mOnOffBtn.isChecked());
                dialog.cancel();
            }
        });
    }


    /**
     * Reads the launch extras and device features, registers the handlers, refreshes contacts and
     * builds the view. The device-initiated start is applied last, after loadSetting has run
     * without its sync request.
     */
    public void onStart() {
        Log.i(TAG, "onStart()");
        super.onStart();
        Intent intent = getActivity().getIntent();
        Bundle extras = intent.getExtras();
        mS1status = extras.getString("S1status", "");
        mSafetyAgree = extras.getString("SafetyAgree", "");
        Log.d(TAG, "mS1Available " + mS1status);
        Log.d(TAG, "mSafetyAgree " + mSafetyAgree);

        // The device id, name and features are re-read on each start, so a change of connected
        // device is picked up when the screen comes back.
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        mDeviceName = SharedCommonUtils.getBTName(mDeviceId);
        Log.d(TAG, "mDeviceId: " + mDeviceId + ", mDeviceName : " + mDeviceName);
        // Both feature flags feed the pager adapter's page count and layouts and the visibility
        // helpers.
        mIsGlympseSupported = Utilities.isSupportFeatureWearableGlympse(mDeviceId, "support.glympse");
        mIsGearHFPSupported = Utilities.isSupportFeatureWearable(HostManagerUtils.getCurrentDeviceID(mContext), FEATURE_HFP);
        Log.d(TAG, "mIsGlympseSupported " + mIsGlympseSupported + "mIsGearHFPSupported: " + mIsGearHFPSupported);
        mHostManagerInterface = HostManagerInterface.getInstance();
        if (mHostManagerInterface != null) {
            try {
                // getSOSInfo asks for the external solution details; the reply arrives on
                // mSafetyHandler as message 7051.
                mSettingsSetup = mHostManagerInterface.getSettingsSetup(mDeviceId);
                mHostManagerInterface.getSOSInfo(mDeviceId, SOS_ADT);
                mHostManagerInterface.setADTCheckListenerListener(mSafetyHandler);
                mHostManagerInterface.setSOSRquestUpdatedListener(mSOSRquestUpdatedHandler);
                mHostManagerInterface.setFallDetectionUpdatedListener(mFallDetectionUpdatedHandler);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        }
        // If send-help is already on, the agreement is treated as given, in both the host
        // preference file and the database, so setSOSdata will not show the terms dialog.
        if (SOSUtil.isSendHelpTurnOn(getActivity())) {
            mHostManagerInterface.setPreferenceBooleanWithFilename(HostManagerUtils.getCurrentDeviceID(mContext),
                    PREF_SETTING, PREF_ITEM_SAFETY_AGREEMENT_DIALOG_DO_NOT_AGAIN, true);
            HostManagerUtils.putDBInt(mContext, PREF_ITEM_SAFETY_AGREEMENT_DIALOG_DO_NOT_AGAIN, 1);
        }
        // Contacts are loaded before initializeView, because the switch logic there counts them.
        queryEmergencyContactInfo(mContext);
        initializeView();
        // Forcing the switch on here goes through onCheckedChanged and setSOSdata(true), because
        // the listener is attached by now.
        if (mIsInitSOSFromWatch) {
            mIsInitSOSFromWatch = false;
            mOnOffBtn.setChecked(true);
        }
    }

    /**
     * Uses the default locale's layout direction, not the view's, to decide whether pages and dots
     * run right to left.
     */
    private boolean isRightToLeft() {
        boolean rtl = TextUtils.
                getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        Log.d(TAG, "rtl " + rtl);
        return rtl;
    }

    /**
     * Rebuilds the page dots, reconciles the switch with the contact list and the stored SOS
     * state, drops a call contact that no longer exists, mirrors the result into the database, and
     * resends the state. Focus links are set 300 ms later.
     */
    public void onResume() {
        Log.i(TAG, "onResume()");
        super.onResume();
        try {
            // Same dot rebuild as the "samsung" row click: count dots are shown and the first, or
            // in right-to-left layouts the last, is highlighted.
            if (mPageMark.getChildCount() >= NUM_PAGES) {
                int count = mPagerAdapter.getCount();

                int childCount2 = mPageMark.getChildCount();
                for (int i = 0; i < childCount2; i++) {
                    mPageMark.getChildAt(i).setVisibility(View.GONE);
                }

                for (int i = 0; i < count; i++) {
                    mPageMark.getChildAt(i).setVisibility(View.VISIBLE);
                }

                if (isRightToLeft()) {
                    mPrevPosition = mPageMark.getChildCount() - 1;
                    for (int i = 0; i < count; i++) {
                        if (i == count - 1) {
                            mPageMark.getChildAt(i).setBackgroundResource(R.drawable.gm_page_indicator_on);
                        } else {
                            mPageMark.getChildAt(i).setBackgroundResource(R.drawable.gm_page_indicator_off_2);
                        }
                    }
                } else {
                    mPrevPosition = 0;
                    for (int i = 0; i < count; i++) {
                        if (i == 0) {
                            mPageMark.getChildAt(i).setBackgroundResource(R.drawable.gm_page_indicator_on);
                        } else {
                            mPageMark.getChildAt(i).setBackgroundResource(R.drawable.gm_page_indicator_off_2);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "Exception : " + e);
        }

        Log.d(TAG, "SOSname size : " + sContactName.size());
        boolean isAvailableCallNumber = false;
        // Holds the stored call contact name, not a number, and is compared with the names in
        // sContactName.
        String recipientNumber = HostManagerUtils.getDBString(mContext,
                PREF_EMERGENCY_CALL_NAME, null);
        if (sContactName.size() > 0) {
            Log.d(TAG, " sContactName : " + sContactName.size());
            // Returning from the contact screen after accepting the add-recipient dialog: with
            // contacts now present, the switch is turned on, the state pushed, and the picker
            // offered when hands-free calls exist.
            if (isSendhelpMessageWhenContactEmpty == true) {
                mOnOffBtn.setChecked(true);
                setSOSdata(mOnOffBtn.isChecked());
                isSendhelpMessageWhenContactEmpty = false;
                if (mIsGearHFPSupported) {
                    showMakeSOSCallToDialog();
                }
            }
            // A single pass both checks whether the stored call contact still matches a current
            // contact name and builds the joined name list for the subtext.
            for (int i = 0; i < sContactName.size(); i++) {
                if (recipientNumber != null) {
                    if (recipientNumber.equalsIgnoreCase(sContactName.get(i))) {
                        if (mSilentCallLayout.isChecked()) {
                            mSilentCallLayout.setSubText(recipientNumber);
                            isAvailableCallNumber = true;
                        }
                        if (mSilentCall_On.isChecked()) {
                            mSilentCall_On.setSubText(recipientNumber);
                            isAvailableCallNumber = true;
                        }
                    }
                }
                // The first name starts the string and each later name is appended after the comma
                // resource and a space.
                if (i == 0) {
                    mSOSNameArray = sContactName.get(i);
                } else {
                    mSOSNameArray = mSOSNameArray + getResources().getString(R.string.comma) + " " + sContactName.get(i);
                }
            }

            mSosContact.setSubText(mSOSNameArray);
            // The stored state wins. If it is off, a showing add-recipient dialog or the "yes"
            // agreement extra still keeps the switch on; otherwise it is turned off and the rows
            // disabled.
            mSosEnable = SOSUtil.isSOSTurnOn(getActivity());
            Log.d(TAG, "mSosEnable : " + mSosEnable);

            if (mSosEnable) {
                mOnOffBtn.setChecked(true);
                setVisibilityMenu(true);
            } else {
                if (mContactDialog != null && mContactDialog.isShowing()) {
                    mOnOffBtn.setChecked(true);
                } else {
                    if (mSafetyAgree != null && mSafetyAgree.equalsIgnoreCase("yes")) {
                        mOnOffBtn.setChecked(true);
                    } else {
                        mOnOffBtn.setChecked(false);
                        setVisibilityMenu(false);
                    }
                }
            }
        } else {
            // With no contacts the subtext shows the "not added" string, and the switch state is
            // left as is.
            mSosContact.setSubText(getResources().getString(R.string.settings_emergency_contact_not_added));
        }
        // An empty or missing stored mode is treated as "none".
        safety_silent_call = HostManagerUtils.getDBString(mContext,
                PREF_SOS_SILENTCALL, "none");
        if (TextUtils.isEmpty(safety_silent_call)) {
            safety_silent_call = "none";
        }
        // A "silent" mode whose contact did not match any current name with a checked call row is
        // reset to "none" in both stores. The picker being open keeps the call rows checked
        // anyway.
        if (!isAvailableCallNumber && safety_silent_call.equalsIgnoreCase("silent")) {
            Log.d(TAG, "isAvailableCallNumber :: " + isAvailableCallNumber);
            mSilentCallLayout.setChecked(false);
            mSilentCallLayout.setSubText(R.string.sos_silent_call_sub);
            HostManagerInterface.getInstance().setPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(mContext),
                    PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE, PREF_SOS_SILENTCALL, "none"); // "none", "silent" , "s1" , "ADT"
            HostManagerUtils.putDBString(mContext, PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE,
                    PREF_SOS_SILENTCALL, "none");

            if (mEmergencyContactDialog != null && mEmergencyContactDialog.isShowing()) {
                Log.d(TAG, "onStart :: mEmergencyContactDialog != null && mEmergencyContactDialog.isShowing()");
                mSilentCallLayout.setChecked(true);
                mSilentCall_On.setChecked(true);
                mSilentCall_None.setChecked(false);
            } else {
                mSilentCall_On.setChecked(false);
                mSilentCall_None.setChecked(true);
                mSilentCall_On.setSubText(R.string.sos_silent_call_sub);
            }
        }

        // The "make SOS calls" switch reflects only whether the stored mode is "silent".
        if ("silent".equalsIgnoreCase(HostManagerUtils.getDBString(mContext,
                PREF_SOS_SILENTCALL, "none"))) {
            mMakeSOSCalls.setChecked(true);
        } else {
            mMakeSOSCalls.setChecked(false);
        }

        // The two database flags are mirrored from the final switch state.
        if (mOnOffBtn.isChecked()) {
            HostManagerUtils.putDBInt(mContext, USER_AGREE_TO_USE_LOCATION_SERVICE, 1);
            HostManagerUtils.putDBInt(mContext, SEND_B_EMERGENCY_MESSAGE, 1);
        } else {
            HostManagerUtils.putDBInt(mContext, USER_AGREE_TO_USE_LOCATION_SERVICE, 0);
            HostManagerUtils.putDBInt(mContext, SEND_B_EMERGENCY_MESSAGE, 0);
        }
        // The state is resent on every resume, whether or not anything changed.
        setVisibilityMenu(mOnOffBtn.isChecked());
        setSOSdata(mOnOffBtn.isChecked());
        // The 300 ms delay lets the visibility changes above take effect before the vertical focus
        // order is linked. The timer row is linked only when the call row is gone.
        new Handler().postDelayed(() -> {
            mPager.setNextFocusDownId(mSosContact.getId());
            mSosContact.setNextFocusUpId(mPager.getId());
            if (mSilentCallLayout.getVisibility() == View.VISIBLE) {
                mSilentCallLayout.setNextFocusUpId(mSosContact.getId());
            } else if (mSilentCallLayout.getVisibility() == View.GONE) {
                mDelayTimerLayout.setNextFocusUpId(mSosContact.getId());
            }
        }, 300);
        // The recipient count is reported only when fall detection is unsupported.
        if (sContactName != null) {
            if (isSupportDetectFalls != true) {
                Log.d(TAG + "TEST", "  SA_LOG_EVENT_ID_SOS_RECIPIENT_STATUS  ");
                SALogUtil.registerPrefDetailSALog(mContext, "3004", Integer.toString(sContactName.size()));
            }
        }
    }

    public void onPause() {
        Log.i(TAG, "onPause()");
        super.onPause();
        // Detaching the listener means switch changes while paused, including onDestroy's
        // setChecked(false), do not reach setSOSdata or the device.
        mOnOffBtn.getSwitch().setOnCheckedChangeListener(null);
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy()");
        // The observer is unregistered while mContext still refers to the activity; mContext is
        // cleared afterwards.
        if (mContext != null) {
            mContext.getContentResolver().unregisterContentObserver(mSafetyStatusObserver);
        }
        mContext = null;
        // Runs after onPause detached the listener, so unchecking here only changes the view.
        if (mOnOffBtn != null) {
            mOnOffBtn.setChecked(false);
        }
        // Only a showing add-recipient dialog is dismissed here.
        if (mContactDialog != null && mContactDialog.isShowing()) {
            Log.d(TAG, "onDestroy :: ContactDialog != null && mContactDialog.isShowing()");
            mContactDialog.dismiss();
            mContactDialog = null;
        }
        mContext = null;
        // The SOS and fall handlers given to the host manager in onStart are removed there unless
        // another screen has registered its own since; the ADT handler has no remove and is only
        // dropped here.
        if (mHostManagerInterface != null) {
            mHostManagerInterface.removeSOSRquestUpdatedListener(mSOSRquestUpdatedHandler);
            mHostManagerInterface.removeFallDetectionUpdatedListener(mFallDetectionUpdatedHandler);
        }
        // Nulling the handlers after removing two of them from the host manager lets the fragment
        // be collected even if messages are still queued.
        mSafetyHandler = null;
        mSOSRquestUpdatedHandler = null;
        mFallDetectionUpdatedHandler = null;
        super.onDestroy();
    }

    /**
     * Home is only logged; navigation is left to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                Log.d(TAG, "onOptionsItemSelected home");
                break;
            }
            default:
                break;
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Logs the transition with the analytics ids for the screen ("310" with fall detection, "300"
     * without) and passes the new state to setSOSdata.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if(isSupportDetectFalls == true) {
                SALogUtil.insertSALog("310", 3033L, "Send SOSes Switch", "Off-->On");
            } else {
                SALogUtil.insertSALog("300", 3000L, "Send SOSes Switch", "Off-->On");
            }
        } else {
            if(isSupportDetectFalls == true) {
                SALogUtil.insertSALog("310", 3033L, "Send SOSes Switch", "On-->Off");
            } else {
                SALogUtil.insertSALog("300", 3000L, "Send SOSes Switch", "On-->Off");
            }
        }
        setSOSdata(isChecked);
    }

    /**
     * Creates the add-recipient dialog unless one is already showing. mSafetyAgree is cleared so
     * the "yes" extra no longer forces the switch on. OK sets isSendhelpMessageWhenContactEmpty
     * and opens the contact screen; Cancel or Back turn the switch off.
     */
    private void onClickSendhelpMessageWhenContactEmpty() {
        Log.d(TAG, "onClickSendhelpMessageWhenContactEmpty()");
        if (mContactDialog == null || mContactDialog.isShowing() == false) {
            mSafetyAgree = "";
            mContactDialog = new CommonDialog(mContext, 1, 0, 5);
            mContactDialog.createDialog();
            mContactDialog.setFocusToButtons();
            mContactDialog.setCanceledOnTouchOutside(false);
            // Back turns the switch off and disables the rows before cancelling, so leaving the
            // dialog leaves SOS off.
            mContactDialog.setOnKeyListener((dialog, KeyCode, event) -> {
                if (KeyCode == KeyEvent.KEYCODE_BACK) {
                    mOnOffBtn.setChecked(false);
                    setVisibilityMenu(false);
                    mContactDialog.cancel();
                    mContactDialog = null;
                    return true;
                }
                return false;
            });
            mContactDialog.setTitle(getString(R.string.sos_add_a_recipient));
            mContactDialog.setMessage(getResources().getString(R.string.sos_to_use_this_feature_add_atleast));
            // The flag is read by onResume when the user returns from the contact screen.
            mContactDialog.setOkBtnListener(view -> {
                isSendhelpMessageWhenContactEmpty = true;
                mContactDialog.dismiss();
                Navigator.startSecondLvlFragment(mContext, HMSettingSafetyNSContact.class);
                mContactDialog = null;
            });
            mContactDialog.setCancelBtnListener(view -> {
                mOnOffBtn.setChecked(false);
                setVisibilityMenu(false);
                mContactDialog.cancel();
                mContactDialog = null;
            });
        }
    }

    /**
     * Detaches the switch listener and settles the switch from the stored state and dialogs,
     * pushing on or off to the device. It then chooses which provider rows to show from the
     * solution flags and mS1status, and ends with a sync request unless the start came from the
     * device.
     */
    private void loadSetting() {
        Log.i(TAG, "loadSetting()");
        // The listener stays off until the on/off decision below is applied, so setting the switch
        // here does not loop back into setSOSdata.
        mOnOffBtn.getSwitch().setOnCheckedChangeListener(null);
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        mSosEnable = SOSUtil.isSOSTurnOn(getActivity());
        Log.d(TAG, "mSosEnable : " + mSosEnable);
        int voiceRecording = HostManagerUtils.getDBInt(mContext, SEND_VOCREC, 0);
        Log.d(TAG, "loadsetting getVoiceRecording : " + voiceRecording);
        mGetVoiceRecording = voiceRecording == 1 ? true : false;
        // safety_cam_disable is stored as the inverse of SEND_DUAL_CAPTURED_IMAGE: 1 gives 0, and
        // anything else gives 1.
        int sendPicture = HostManagerUtils.getDBInt(mContext, SEND_DUAL_CAPTURED_IMAGE, 0);
        Log.d(TAG, "loadsetting getSendPicture : " + sendPicture);
        if (sendPicture == 1) {
            HostManagerUtils.putDBInt(mContext, "safety_cam_disable", 0);
        } else {
            HostManagerUtils.putDBInt(mContext, "safety_cam_disable", 1);
        }
        int mDisableSafetyCam = HostManagerUtils.getDBInt(mContext, "safety_cam_disable", 1);
        Log.d(TAG, "Safety Disable on/off : " + mDisableSafetyCam);

        // After this call mGetVoiceRecording is false, so every "0"/"1" value sent below is "1".
        checkSupportVoiceRecording();
        // SOS stored on stays on only with at least one contact; with none, both stored flags are
        // cleared and off is pushed.
        if (mSosEnable) {
            if (SOSUtil.getSOSContactSize(getActivity()) != 0) {
                mOnOffBtn.setChecked(true);
                setVisibilityMenu(true);
                mOnOffBtn.setText(R.string.on_text);
                // The app-rating count and log are recorded once per successful switch-on that
                // setSOSdata had blocked earlier.
                if (mSwitchOnFlag) {
                    Log.d(TAG, "AppRatingSettings1");
                    AppRatingSettings.addCount(mContext, 2, true);
                    LoggerUtil.insertLog(mContext, "G010",
                            null, String.valueOf("1000"));
                    mSwitchOnFlag = false;
                }
                sendSafetyOnOff(true, mGetVoiceRecording);
            } else {
                SOSUtil.setSendHelpOnOff(getActivity(), false);
                SOSUtil.setSOSOnOff(getActivity(), false);
                sendSafetyOnOff(false, mGetVoiceRecording);
            }
        } else if (mContactDialog != null && mContactDialog.isShowing()) {
            // A showing add-recipient dialog keeps the switch on, but the stored flags and the
            // device get off until a contact exists.
            mOnOffBtn.setChecked(true);
            mOnOffBtn.setText(R.string.on_text);
            SOSUtil.setSendHelpOnOff(getActivity(), false);
            SOSUtil.setSOSOnOff(getActivity(), false);
            Log.d(TAG, "Call sendSafetyOnOff in loadSetting 2");
            sendSafetyOnOff(false, mGetVoiceRecording);
        } else if (mSafetyAgree != null && mSafetyAgree.equalsIgnoreCase("yes")) {
            // The "yes" extra shows the switch on. With no contacts it opens the add-recipient
            // dialog, and the device still receives off on this pass.
            mOnOffBtn.setChecked(true);
            mOnOffBtn.setText(R.string.on_text);
            if (sContactName.size() > 0) {
                Log.d(TAG, "AppRatingSettings2");
                AppRatingSettings.addCount(mContext, 2, true);
                LoggerUtil.insertLog(mContext, "G010",
                        null, String.valueOf("1000"));
                mSwitchOnFlag = false;
            } else {
                onClickSendhelpMessageWhenContactEmpty();
            }
            SOSUtil.setSendHelpOnOff(getActivity(), false);
            SOSUtil.setSOSOnOff(getActivity(), false);
            Log.d(TAG, "Call sendSafetyOnOff in loadSetting 2");
            sendSafetyOnOff(false, mGetVoiceRecording);
        } else {
            // Default case: everything off, both in the view and in the stored flags.
            mOnOffBtn.setChecked(false);
            setVisibilityMenu(false);
            mOnOffBtn.setText(R.string.off_text);
            SOSUtil.setSendHelpOnOff(getActivity(), false);
            SOSUtil.setSOSOnOff(getActivity(), false);
            Log.d(TAG, "Call sendSafetyOnOff in loadSetting 2");
            sendSafetyOnOff(false, mGetVoiceRecording);
        }

        // Reattached only after all the programmatic switch changes above.
        mOnOffBtn.getSwitch().setOnCheckedChangeListener(this);


        // With the partner package installed and a host SIM that passes isKoreanSim, the install
        // flag is cleared in memory. The partner-service branches below then apply instead of the
        // solution branch.
        if (checkInstalledPackage(PACKAGE_NAME_S1_SOLUTION)) {
            if ((safety_solution_install == 1) && isKoreanSim(HostManagerUtils.getCurrentDeviceID(mContext))) {
                safety_solution_install = 0;
            }
        }
        // A null stored mode is treated as "none".
        safety_silent_call = HostManagerUtils.getDBString(mContext,
                PREF_SOS_SILENTCALL, "none");
        if (safety_silent_call == null) {
            safety_silent_call = "none";
        }
        // For "none", the call row is unchecked unless the picker is still showing. The analytics
        // value records 0.
        if (safety_silent_call.equalsIgnoreCase("none")) {
            SALogUtil.registerPrefDetailSALog(mContext, "3005", 0L);
            if (mEmergencyContactDialog != null && mEmergencyContactDialog.isShowing()) {
                Log.d(TAG, "onStart :: mEmergencyContactDialog != null && mEmergencyContactDialog.isShowing()");
                mSilentCallLayout.setChecked(true);
                mSilentCall_On.setChecked(true);
                mSilentCall_None.setChecked(false);
            } else {
                mSilentCallLayout.setChecked(false);
            }
            mSilentCallLayout.setSubText(R.string.sos_silent_call_sub);
        } else if (safety_silent_call.equalsIgnoreCase("silent")) {
            // For "silent", the call row stays checked only if a contact name is stored; otherwise
            // it is shown off with the default subtext.
            SALogUtil.registerPrefDetailSALog(mContext, "3005", 1L);
            mSilentCallLayout.setChecked(true);
            String recipientNumber = HostManagerUtils.getDBString(mContext,
                    PREF_EMERGENCY_CALL_NAME, null);
            if (recipientNumber == null) {
                mSilentCallLayout.setChecked(false);
                mSilentCallLayout.setSubText(R.string.sos_silent_call_sub);
            } else {
                mSilentCallLayout.setSubText(recipientNumber);
            }
        } else {
            // Any other mode ("s1", "adt", "Other app name") leaves the call row off unless the
            // picker is showing.
            if (mEmergencyContactDialog != null && mEmergencyContactDialog.isShowing()) {
                Log.d(TAG, "onStart :: mEmergencyContactDialog != null && mEmergencyContactDialog.isShowing()");
                mSilentCallLayout.setChecked(true);
                mSilentCall_On.setChecked(true);
                mSilentCall_None.setChecked(false);
            } else {
                mSilentCallLayout.setChecked(false);
                mSilentCallLayout.setSubText(R.string.sos_silent_call_sub);
            }
        }

        // The solution is installed. With availability 0 the standard rows are shown, along with a
        // one-time sign-up notice; with availability 1 the provider choice rows are shown.
        if (safety_solution_install == 1) {
            Log.d(TAG, "safety_solution_install : 1");
            if (safety_solution_available == 0) {
                Log.d(TAG, "safety_solution_available : 0");
                setVisibilitySOSStatus();
                setStatusSOSMenu();
                // The tips value is "show_adt" or "show_ser" by install app, or empty for any
                // other install app.
                String safety_show_sos_solution_tips = "";
                if (SOS_ADT.equalsIgnoreCase(safety_install_app)) {
                    safety_show_sos_solution_tips = "show_adt";
                } else if ("Other app name".equalsIgnoreCase(safety_install_app)) {
                    safety_show_sos_solution_tips = "show_ser";
                }
                HostManagerUtils.putDBString(mContext, PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE,
                        "show_sos_solution_tips_pref", safety_show_sos_solution_tips);
                // The notice is shown once per install: the flag is stored as 1 before the dialog
                // is built.
                int show_sos_popup_sign_up = HostManagerUtils.getDBInt(mContext, "pref_show_sos_popup_sign_up", 0);
                Log.d(TAG, "show_adt_popup_sign_up : " + show_sos_popup_sign_up);
                if (show_sos_popup_sign_up == 0) {
                    HostManagerUtils.putDBInt(mContext, "pref_show_sos_popup_sign_up", 1);
                    // The shared dialog field is reused only when nothing is showing, so two
                    // notices never stack.
                    if (mSOS_SOLUTION_Dialog == null || !mSOS_SOLUTION_Dialog.isShowing()) {
                        mSOS_SOLUTION_Dialog = new CommonDialog(mContext, 0, 0, 3);
                        mSOS_SOLUTION_Dialog.createDialog();
                        mSOS_SOLUTION_Dialog.setCancelable(false);
                        // For an install app other than the two handled, the message stays empty.
                        String message = "";
                        if (SOS_ADT.equalsIgnoreCase(safety_install_app)) {
                            message = String.format(mContext.getString(R.string.setting_safety_solution_signup), mContext.getString(R.string.setting_tt_adt),
                                    mContext.getString(R.string.setting_tt_adt));
                        } else if ("Other app name".equalsIgnoreCase(safety_install_app)) {
                            message = String.format(mContext.getString(R.string.setting_safety_solution_signup), "SER", "SER");
                        }
                        mSOS_SOLUTION_Dialog.setMessage(message);
                        mSOS_SOLUTION_Dialog.setTextToOkBtn(mContext.getString(R.string.tt_sign_up));
                        // Sign-up opens a web page in a new task, and a failure to start it is
                        // only logged.
                        mSOS_SOLUTION_Dialog.setOkBtnListener(view -> {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://watch.adtcanopyportal.com"));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(intent);
                            } catch (Exception e) {
                                Log.d(TAG, "exception : " + e);
                            }
                            mSOS_SOLUTION_Dialog.dismiss();
                        });
                        // The lambda parameter shadows the mContactDialog field and leaves the
                        // field untouched. Back re-reads the stored mode and sets the call row
                        // exactly as the main "none"/"silent"/other branches above do.
                        mSOS_SOLUTION_Dialog.setOnKeyListener((mContactDialog, KeyCode, event) -> {
                            if (KeyCode == KeyEvent.KEYCODE_BACK) {
                                Log.d(TAG, "cancelling dialog");
                                mSOS_SOLUTION_Dialog.dismiss();
                                safety_silent_call = HostManagerUtils.getDBString(mContext,
                                        PREF_SOS_SILENTCALL, "none");
                                setVisibilitySOSStatus();
                                if (safety_silent_call == null) {
                                    safety_silent_call = "none";
                                }
                                if (safety_silent_call.equalsIgnoreCase("none")) {
                                    Log.d(TAG, "mSilentCallLayout.setChecked(false);1111");
                                    mSilentCallLayout.setChecked(false);
                                    mSilentCallLayout.setSubText(R.string.sos_silent_call_sub);
                                } else if (safety_silent_call.equalsIgnoreCase("silent")) {
                                    mSilentCallLayout.setChecked(true);
                                    String recipientNumber = HostManagerUtils.getDBString(mContext,
                                            PREF_EMERGENCY_CALL_NAME, null);
                                    if (recipientNumber == null) {
                                        Log.d(TAG, "mSilentCallLayout.setChecked(false);2222");
                                        mSilentCallLayout.setChecked(false);
                                        mSilentCallLayout.setSubText(R.string.sos_silent_call_sub);
                                    } else {
                                        mSilentCallLayout.setSubText(recipientNumber);
                                    }
                                } else {
                                    Log.d(TAG, "mSilentCallLayout.setChecked(false);3333");
                                    mSilentCallLayout.setChecked(false);
                                    mSilentCallLayout.setSubText(R.string.sos_silent_call_sub);
                                }
                                return true;
                            }
                            return false;
                        });
                        // Cancel repeats the Back handling: restore the standard rows and set the
                        // call row from the stored mode.
                        mSOS_SOLUTION_Dialog.setCancelBtnListener(view -> {
                            mSOS_SOLUTION_Dialog.dismiss();
                            safety_silent_call = HostManagerUtils.getDBString(mContext,
                                    PREF_SOS_SILENTCALL, "none");
                            setVisibilitySOSStatus();
                            if (safety_silent_call == null) {
                                safety_silent_call = "none";
                            }
                            if (safety_silent_call.equalsIgnoreCase("none")) {
                                Log.d(TAG, "mSilentCallLayout.setChecked(false);1111");
                                mSilentCallLayout.setChecked(false);
                                mSilentCallLayout.setSubText(R.string.sos_silent_call_sub);
                            } else if (safety_silent_call.equalsIgnoreCase("silent")) {
                                mSilentCallLayout.setChecked(true);
                                String recipientNumber = HostManagerUtils.getDBString(mContext,
                                        PREF_EMERGENCY_CALL_NAME, null);
                                if (recipientNumber == null) {
                                    Log.d(TAG, "mSilentCallLayout.setChecked(false);2222");
                                    mSilentCallLayout.setChecked(false);
                                    mSilentCallLayout.setSubText(R.string.sos_silent_call_sub);
                                } else {
                                    mSilentCallLayout.setSubText(recipientNumber);
                                }
                            } else {
                                Log.d(TAG, "mSilentCallLayout.setChecked(false);3333");
                                mSilentCallLayout.setChecked(false);
                                mSilentCallLayout.setSubText(R.string.sos_silent_call_sub);
                            }
                        });
                    }
                }
            } else {
                // An available solution switches on the provider choice rows and turns the tips
                // off.
                Log.d(TAG, "safety_solution_available : 1");
                setVisibilityGearSOSStatus();
                HostManagerUtils.putDBString(mContext, PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE,
                        "show_sos_solution_tips_pref", "off");
            }
            // Sent on every branch of this method except the final else, with the inverted voice
            // flag ("1" after checkSupportVoiceRecording).
            mHostManagerInterface.sendJSONDataFromApp(mDeviceId,
                    5011, mGetVoiceRecording ? "0" : "1");
        } else if (!mS1status.equalsIgnoreCase("service_start") && !mS1status.equalsIgnoreCase("install_available")) {
            // This block runs when the solution is not installed and mS1status is neither
            // "service_start" nor "install_available". "service_stop" shows a notice whose OK or
            // Back resets the mode to "none" and the service flag to "0". Clearing mS1status lasts
            // only until onStart re-reads the extra.
            if (mS1status.equalsIgnoreCase("service_stop")) {
                mS1status = "";
                CommonDialog dialog = new CommonDialog(mContext, 1, 0, 1);
                dialog.createDialog();
                dialog.setCancelable(false);
                String title = String.format(mContext.getString(R.string.samsung_apps_notice));
                dialog.setTitle(title);
                String message = String.format(mContext.getString(R.string.setting_safety_s1_expired));
                dialog.setMessage(message);
                dialog.setOnKeyListener((dialog1, KeyCode, event) -> {
                    if (KeyCode == KeyEvent.KEYCODE_BACK) {
                        Log.d(TAG, "cancelling dialog");
                        dialog.dismiss();
                        HostManagerInterface.getInstance().setPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(mContext),
                                PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE, PREF_SOS_SILENTCALL, "none"); // "none", "silent" , "s1" , "ADT"
                        HostManagerUtils.putDBString(mContext, PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE,
                                "sos_s1_service_available", "0");
                        HostManagerUtils.putDBString(mContext, PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE,
                                PREF_SOS_SILENTCALL, "none");
                        safety_silent_call = "none";
                        setVisibilitySOSStatus();
                        mSilentCallLayout.setChecked(false);
                        mSilentCallLayout.setSubText(R.string.sos_silent_call_sub);
                        return true;
                    }
                    return false;
                });
                // OK applies the same reset as Back: the mode becomes "none" in both stores and
                // the service flag "0", and the standard rows are shown with the call row off.
                dialog.setOkBtnListener(view -> {
                    dialog.dismiss();
                    HostManagerInterface.getInstance().setPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(mContext),
                            PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE, PREF_SOS_SILENTCALL, "none"); // "none", "silent" , "s1" , "ADT"
                    HostManagerUtils.putDBString(mContext, PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE,
                            "sos_s1_service_available", "0");
                    HostManagerUtils.putDBString(mContext, PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE,
                            PREF_SOS_SILENTCALL, "none");
                    safety_silent_call = "none";
                    setVisibilitySOSStatus();
                    mSilentCallLayout.setChecked(false);
                    mSilentCallLayout.setSubText(R.string.sos_silent_call_sub);
                });
                mHostManagerInterface.sendJSONDataFromApp(mDeviceId,
                        5011, mGetVoiceRecording ? "0" : "1");
            } else {
                // With the partner package installed, the stored service state decides between the
                // partner rows ("1" or "3") and a one-time sign-up offer.
                if (checkInstalledPackage(PACKAGE_NAME_S1_SOLUTION)) {
                    mS1service = HostManagerUtils.getDBString(mContext, "sos_s1_service_available", "0");
                    if (mS1service == null) {
                        mS1service = "0";
                    }
                    // Service states "1" and "3" show the partner rows. Any other value, including
                    // the default "0", goes to the sign-up offer.
                    if (mS1service.equalsIgnoreCase("1") || mS1service.equalsIgnoreCase("3")) {
                        setVisibilityS1Status();
                        safety_silent_call = HostManagerUtils.getDBString(mContext,
                                PREF_SOS_SILENTCALL, "none");
                        String recipientNumber = HostManagerUtils.getDBString(mContext,
                                PREF_EMERGENCY_CALL_NAME, null);
                        if (safety_silent_call == null) {
                            safety_silent_call = "none";
                        }
                        // Mode "none" keeps "no call" selected unless the picker is open. A
                        // one-time notice can then switch the mode to "s1".
                        if (safety_silent_call.equalsIgnoreCase("none")) {
                            if (mEmergencyContactDialog != null && mEmergencyContactDialog.isShowing()) {
                                Log.d(TAG, "mEmergencyContactDialog != null && mEmergencyContactDialog.isShowing()");
                                mSilentCallLayout.setChecked(true);
                                mSilentCall_On.setChecked(false);
                                mSilentCall_None.setChecked(false);
                            } else {
                                mSilentCall_None.setChecked(true);
                                mSilentCall_On.setChecked(false);
                                mS1partnerLayout.setChecked(false);
                            }
                            // Shown once: the flag is stored as 1 before the dialog exists, so
                            // later passes skip it even if the dialog was dismissed by other
                            // means.
                            if (HostManagerUtils.getDBInt(mContext, "pref_show_s1_popup_select_s1", 0) == 0) {
                                HostManagerUtils.putDBInt(mContext, "pref_show_s1_popup_select_s1", 1);
                                CommonDialog dialog = new CommonDialog(mContext, 1, 0, 1);
                                dialog.createDialog();
                                dialog.setCancelable(false);
                                String title = String.format(mContext.getString(R.string.samsung_apps_notice));
                                dialog.setTitle(title);
                                String message = String.format(mContext.getString(R.string.setting_safety_solution_use_s1));
                                dialog.setMessage(message);
                                // Back behaves like OK: it stores "s1" in both places and shows
                                // the partner rows.
                                dialog.setOnKeyListener((dialog1, KeyCode, event) -> {
                                    if (KeyCode == KeyEvent.KEYCODE_BACK) {
                                        Log.d(TAG, "cancelling dialog");
                                        dialog.dismiss();
                                        HostManagerInterface.getInstance().setPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(mContext),
                                                PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE, PREF_SOS_SILENTCALL, "s1"); // "none", "silent" , "s1" , "ADT"
                                        HostManagerUtils.putDBString(mContext, PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE,
                                                PREF_SOS_SILENTCALL, "s1");
                                        String recipientNumber1 = HostManagerUtils.getDBString(mContext,
                                                PREF_EMERGENCY_CALL_NAME, null);
                                        // safety_silent_call is set to "s1" just before the
                                        // checks, so the final else branch runs and the partner
                                        // row ends up checked.
                                        safety_silent_call = "s1";
                                        setVisibilityS1Status();
                                        if (safety_silent_call.equalsIgnoreCase("none")) {
                                            mSilentCall_None.setChecked(true);
                                            Log.d(TAG, "11111");

                                            mSilentCall_On.setChecked(false);
                                            mS1partnerLayout.setChecked(false);
                                        } else if (safety_silent_call.equalsIgnoreCase("silent")) {
                                            if (recipientNumber1 == null) {
                                                mSilentCall_None.setChecked(true);
                                                Log.d(TAG, "2222");

                                                mSilentCall_On.setChecked(false);
                                                mS1partnerLayout.setChecked(false);
                                            } else {
                                                mSilentCall_None.setChecked(false);
                                                mSilentCall_On.setChecked(true);
                                                mS1partnerLayout.setChecked(false);
                                                mSilentCallLayout.setSubText(recipientNumber1);
                                            }
                                        } else {
                                            mSilentCall_None.setChecked(false);
                                            mSilentCall_On.setChecked(false);
                                            mS1partnerLayout.setChecked(true);
                                        }
                                        return true;
                                    }
                                    return false;
                                });
                                // OK stores "s1", shows the partner rows and, through the same
                                // checks, leaves the partner row selected.
                                dialog.setOkBtnListener(view -> {
                                    dialog.dismiss();
                                    HostManagerInterface.getInstance().setPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(mContext),
                                            PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE, PREF_SOS_SILENTCALL, "s1"); // "none", "silent" , "s1" , "ADT"
                                    HostManagerUtils.putDBString(mContext, PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE,
                                            PREF_SOS_SILENTCALL, "s1");
                                    String recipientNumber1 = HostManagerUtils.getDBString(mContext,
                                            PREF_EMERGENCY_CALL_NAME, null);
                                    safety_silent_call = "s1";
                                    setVisibilityS1Status();
                                    if (safety_silent_call.equalsIgnoreCase("none")) {
                                        mSilentCall_None.setChecked(true);
                                        Log.d(TAG, "11111");

                                        mSilentCall_On.setChecked(false);
                                        mS1partnerLayout.setChecked(false);
                                    } else if (safety_silent_call.equalsIgnoreCase("silent")) {
                                        if (recipientNumber1 == null) {
                                            mSilentCall_None.setChecked(true);
                                            Log.d(TAG, "2222");

                                            mSilentCall_On.setChecked(false);
                                            mS1partnerLayout.setChecked(false);
                                        } else {
                                            mSilentCall_None.setChecked(false);
                                            mSilentCall_On.setChecked(true);
                                            mS1partnerLayout.setChecked(false);
                                            mSilentCallLayout.setSubText(recipientNumber1);
                                        }
                                    } else {
                                        mSilentCall_None.setChecked(false);
                                        mSilentCall_On.setChecked(false);
                                        mS1partnerLayout.setChecked(true);
                                    }
                                });
                            }
                        } else if (safety_silent_call.equalsIgnoreCase("silent")) {
                            // Mode "silent" selects the call radio when a contact name is stored,
                            // or falls back to "no call" when none is. The one-time notice below
                            // can still switch the mode to "s1".
                            if (recipientNumber == null) {
                                mSilentCall_None.setChecked(true);
                                Log.d(TAG, "6666");

                                mSilentCall_On.setChecked(false);
                                mS1partnerLayout.setChecked(false);
                            } else {
                                mSilentCall_None.setChecked(false);
                                mSilentCall_On.setChecked(true);
                                mS1partnerLayout.setChecked(false);
                                mSilentCallLayout.setSubText(recipientNumber);
                            }
                            // Same one-time "s1" notice as in the "none" case, guarded by the same
                            // flag, so it appears at most once across both cases.
                            if (HostManagerUtils.getDBInt(mContext, "pref_show_s1_popup_select_s1", 0) == 0) {
                                HostManagerUtils.putDBInt(mContext, "pref_show_s1_popup_select_s1", 1);
                                CommonDialog dialog = new CommonDialog(mContext, 1, 0, 1);
                                dialog.createDialog();
                                dialog.setCancelable(false);
                                String title = String.format(mContext.getString(R.string.samsung_apps_notice));
                                dialog.setTitle(title);
                                String message = String.format(mContext.getString(R.string.setting_safety_solution_use_s1));
                                dialog.setMessage(message);
                                dialog.setOnKeyListener((dialog1, KeyCode, event) -> {
                                    if (KeyCode == KeyEvent.KEYCODE_BACK) {
                                        Log.d(TAG, "cancelling dialog");
                                        dialog.dismiss();
                                        HostManagerInterface.getInstance().setPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(mContext),
                                                PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE, PREF_SOS_SILENTCALL, "s1"); // "none", "silent" , "s1" , "ADT"
                                        HostManagerUtils.putDBString(mContext, PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE,
                                                PREF_SOS_SILENTCALL, "s1");
                                        String recipientNumber1 = HostManagerUtils.getDBString(mContext,
                                                PREF_EMERGENCY_CALL_NAME, null);
                                        safety_silent_call = "s1";
                                        setVisibilityS1Status();
                                        if (safety_silent_call.equalsIgnoreCase("none")) {
                                            mSilentCall_None.setChecked(true);
                                            Log.d(TAG, "11111");

                                            mSilentCall_On.setChecked(false);
                                            mS1partnerLayout.setChecked(false);
                                        } else if (safety_silent_call.equalsIgnoreCase("silent")) {
                                            if (recipientNumber1 == null) {
                                                mSilentCall_None.setChecked(true);
                                                Log.d(TAG, "2222");

                                                mSilentCall_On.setChecked(false);
                                                mS1partnerLayout.setChecked(false);
                                            } else {
                                                mSilentCall_None.setChecked(false);
                                                mSilentCall_On.setChecked(true);
                                                mS1partnerLayout.setChecked(false);
                                                mSilentCallLayout.setSubText(recipientNumber1);
                                            }
                                        } else {
                                            mSilentCall_None.setChecked(false);
                                            mSilentCall_On.setChecked(false);
                                            mS1partnerLayout.setChecked(true);
                                        }
                                        return true;
                                    }
                                    return false;
                                });
                                dialog.setOkBtnListener(view -> {
                                    dialog.dismiss();
                                    HostManagerInterface.getInstance().setPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(mContext),
                                            PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE, PREF_SOS_SILENTCALL, "s1"); // "none", "silent" , "s1" , "ADT"
                                    HostManagerUtils.putDBString(mContext, PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE,
                                            PREF_SOS_SILENTCALL, "s1");
                                    String recipientNumber1 = HostManagerUtils.getDBString(mContext,
                                            PREF_EMERGENCY_CALL_NAME, null);
                                    safety_silent_call = "s1";
                                    setVisibilityS1Status();
                                    if (safety_silent_call.equalsIgnoreCase("none")) {
                                        mSilentCall_None.setChecked(true);
                                        Log.d(TAG, "11111");

                                        mSilentCall_On.setChecked(false);
                                        mS1partnerLayout.setChecked(false);
                                    } else if (safety_silent_call.equalsIgnoreCase("silent")) {
                                        if (recipientNumber1 == null) {
                                            mSilentCall_None.setChecked(true);
                                            Log.d(TAG, "2222");

                                            mSilentCall_On.setChecked(false);
                                            mS1partnerLayout.setChecked(false);
                                        } else {
                                            mSilentCall_None.setChecked(false);
                                            mSilentCall_On.setChecked(true);
                                            mS1partnerLayout.setChecked(false);
                                            mSilentCallLayout.setSubText(recipientNumber1);
                                        }
                                    } else {
                                        mSilentCall_None.setChecked(false);
                                        mSilentCall_On.setChecked(false);
                                        mS1partnerLayout.setChecked(true);
                                    }
                                });
                            }
                        } else {
                            // Any other stored mode, such as "s1", selects the partner row
                            // directly.
                            mSilentCall_None.setChecked(false);
                            mSilentCall_On.setChecked(false);
                            mS1partnerLayout.setChecked(true);
                        }

                    } else {
                        // S1 app installed but service not subscribed: offer sign-up once
                        if (HostManagerUtils.getDBInt(mContext, "pref_show_s1_popup_sign_up", 0) == 0) {
                            // Stored as 1 before the dialog is built, so the offer appears once.
                            HostManagerUtils.putDBInt(mContext, "pref_show_s1_popup_sign_up", 1);
                            // Sign-up launches the partner package's fixed activity in a new task.
                            // Back or Cancel restore the standard rows from the stored mode.
                            CommonDialog dialog = new CommonDialog(mContext, 0, 0, 3);
                            dialog.createDialog();
                            dialog.setCancelable(false);
                            String message = String.format(mContext.getString(R.string.setting_safety_solution_signup), mContext.getString(R.string.setting_tt_s1),
                                    mContext.getString(R.string.setting_tt_s1));
                            dialog.setMessage(message);
                            dialog.setTextToOkBtn(mContext.getString(R.string.tt_sign_up));
                            // Only dismisses and launches; the stored mode is left for the next
                            // loadSetting to read.
                            dialog.setOkBtnListener(view -> {
                                dialog.dismiss();
                                ComponentName mComp = new ComponentName(PACKAGE_NAME_S1_SOLUTION, "kr.co.s1.safeservice.gearmobile.alarm.act.SplashActivity");
                                Intent mLaunchIntent = new Intent(Intent.ACTION_MAIN);
                                mLaunchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                mLaunchIntent.setComponent(mComp);
                                mLaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(mLaunchIntent);
                            });
                            // Back restores the standard rows and sets the call row from the
                            // stored mode, like the solution notice's Back handler.
                            dialog.setOnKeyListener((dialog1, KeyCode, event) -> {
                                if (KeyCode == KeyEvent.KEYCODE_BACK) {
                                    Log.d(TAG, "cancelling dialog");
                                    dialog.dismiss();
                                    safety_silent_call = HostManagerUtils.getDBString(mContext,
                                            PREF_SOS_SILENTCALL, "none");
                                    setVisibilitySOSStatus();
                                    if (safety_silent_call == null) {
                                        safety_silent_call = "none";
                                    }
                                    if (safety_silent_call.equalsIgnoreCase("none")) {
                                        Log.d(TAG, "mSilentCallLayout.setChecked(false);1111");
                                        mSilentCallLayout.setChecked(false);
                                        mSilentCallLayout.setSubText(R.string.sos_silent_call_sub);
                                    } else if (safety_silent_call.equalsIgnoreCase("silent")) {
                                        mSilentCallLayout.setChecked(true);
                                        String recipientNumber1 = HostManagerUtils.getDBString(mContext,
                                                PREF_EMERGENCY_CALL_NAME, null);
                                        if (recipientNumber1 == null) {
                                            Log.d(TAG, "mSilentCallLayout.setChecked(false);2222");
                                            mSilentCallLayout.setChecked(false);
                                            mSilentCallLayout.setSubText(R.string.sos_silent_call_sub);
                                        } else {
                                            mSilentCallLayout.setSubText(recipientNumber1);
                                        }
                                    } else {
                                        Log.d(TAG, "mSilentCallLayout.setChecked(false);3333");
                                        mSilentCallLayout.setChecked(false);
                                        mSilentCallLayout.setSubText(R.string.sos_silent_call_sub);
                                    }
                                    return true;
                                }
                                return false;
                            });
                            // Cancel applies the same restore as Back.
                            dialog.setCancelBtnListener(view -> {
                                dialog.dismiss();
                                safety_silent_call = HostManagerUtils.getDBString(mContext,
                                        PREF_SOS_SILENTCALL, "none");
                                setVisibilitySOSStatus();
                                if (safety_silent_call == null) {
                                    safety_silent_call = "none";
                                }
                                if (safety_silent_call.equalsIgnoreCase("none")) {
                                    Log.d(TAG, "mSilentCallLayout.setChecked(false);1111");
                                    mSilentCallLayout.setChecked(false);
                                    mSilentCallLayout.setSubText(R.string.sos_silent_call_sub);
                                } else if (safety_silent_call.equalsIgnoreCase("silent")) {
                                    mSilentCallLayout.setChecked(true);
                                    String recipientNumber1 = HostManagerUtils.getDBString(mContext,
                                            PREF_EMERGENCY_CALL_NAME, null);
                                    if (recipientNumber1 == null) {
                                        Log.d(TAG, "mSilentCallLayout.setChecked(false);2222");
                                        mSilentCallLayout.setChecked(false);
                                        mSilentCallLayout.setSubText(R.string.sos_silent_call_sub);
                                    } else {
                                        mSilentCallLayout.setSubText(recipientNumber1);
                                    }
                                } else {
                                    Log.d(TAG, "mSilentCallLayout.setChecked(false);3333");
                                    mSilentCallLayout.setChecked(false);
                                    mSilentCallLayout.setSubText(R.string.sos_silent_call_sub);
                                }
                            });
                        }
                    }
                } else if (safety_solution_available == 0) {
                    // Without the package and without an available solution, the standard rows are
                    // shown with the call row set from the stored mode.
                    setStatusSOSMenu();
                }
                // Sent after either partner-package outcome, with the same inverted voice flag.
                mHostManagerInterface.sendJSONDataFromApp(mDeviceId,
                        5011, mGetVoiceRecording ? "0" : "1");
            }
        } else {
            // mS1status is "service_start" or "install_available": the partner rows are shown
            // without checking the package. Selection follows the stored mode, and the same
            // one-time notice can switch it to "s1".
            setVisibilityS1Status();
            safety_silent_call = HostManagerUtils.getDBString(mContext,
                    PREF_SOS_SILENTCALL, "none");
            String recipientNumber = HostManagerUtils.getDBString(mContext,
                    PREF_EMERGENCY_CALL_NAME, null);
            if (safety_silent_call == null) {
                safety_silent_call = "none";
            }
            // Mode "none" preselects "no call". The notice, if not yet shown, offers to change the
            // mode to "s1".
            if (safety_silent_call.equalsIgnoreCase("none")) {
                mSilentCall_None.setChecked(true);
                Log.d(TAG, "3333");

                mSilentCall_On.setChecked(false);
                mS1partnerLayout.setChecked(false);
                // Same one-time flag as the other branches, so this notice and the one in the
                // package branch share a single showing.
                if (HostManagerUtils.getDBInt(mContext, "pref_show_s1_popup_select_s1", 0) == 0) {
                    HostManagerUtils.putDBInt(mContext, "pref_show_s1_popup_select_s1", 1);
                    CommonDialog dialog = new CommonDialog(mContext, 1, 0, 1);
                    dialog.createDialog();
                    dialog.setCancelable(false);
                    String title = String.format(mContext.getString(R.string.samsung_apps_notice));
                    dialog.setTitle(title);
                    String message = String.format(mContext.getString(R.string.setting_safety_solution_use_s1));
                    dialog.setMessage(message);
                    dialog.setOnKeyListener((dialog1, KeyCode, event) -> {
                        if (KeyCode == KeyEvent.KEYCODE_BACK) {
                            Log.d(TAG, "cancelling dialog");
                            dialog.dismiss();
                            HostManagerInterface.getInstance().setPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(mContext),
                                    PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE, PREF_SOS_SILENTCALL, "s1"); // "none", "silent" , "s1" , "ADT"
                            HostManagerUtils.putDBString(mContext, PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE,
                                    PREF_SOS_SILENTCALL, "s1");
                            String recipientNumber1 = HostManagerUtils.getDBString(mContext,
                                    PREF_EMERGENCY_CALL_NAME, null);
                            // As in the package branch, the value was just set to "s1", so only
                            // the final else applies and the partner row is checked.
                            safety_silent_call = "s1";
                            setVisibilityS1Status();
                            if (safety_silent_call.equalsIgnoreCase("none")) {
                                mSilentCall_None.setChecked(true);
                                Log.d(TAG, "11111");

                                mSilentCall_On.setChecked(false);
                                mS1partnerLayout.setChecked(false);
                            } else if (safety_silent_call.equalsIgnoreCase("silent")) {
                                if (recipientNumber1 == null) {
                                    mSilentCall_None.setChecked(true);
                                    Log.d(TAG, "2222");

                                    mSilentCall_On.setChecked(false);
                                    mS1partnerLayout.setChecked(false);
                                } else {
                                    mSilentCall_None.setChecked(false);
                                    mSilentCall_On.setChecked(true);
                                    mS1partnerLayout.setChecked(false);
                                    mSilentCallLayout.setSubText(recipientNumber1);
                                }
                            } else {
                                mSilentCall_None.setChecked(false);
                                mSilentCall_On.setChecked(false);
                                mS1partnerLayout.setChecked(true);
                            }
                            return true;
                        }
                        return false;
                    });
                    dialog.setOkBtnListener(view -> {
                        dialog.dismiss();
                        HostManagerInterface.getInstance().setPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(mContext),
                                PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE, PREF_SOS_SILENTCALL, "s1"); // "none", "silent" , "s1" , "ADT"
                        HostManagerUtils.putDBString(mContext, PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE,
                                PREF_SOS_SILENTCALL, "s1");
                        String recipientNumber1 = HostManagerUtils.getDBString(mContext,
                                PREF_EMERGENCY_CALL_NAME, null);
                        safety_silent_call = "s1";
                        setVisibilityS1Status();
                        if (safety_silent_call.equalsIgnoreCase("none")) {
                            mSilentCall_None.setChecked(true);
                            Log.d(TAG, "11111");

                            mSilentCall_On.setChecked(false);
                            mS1partnerLayout.setChecked(false);
                        } else if (safety_silent_call.equalsIgnoreCase("silent")) {
                            if (recipientNumber1 == null) {
                                mSilentCall_None.setChecked(true);
                                Log.d(TAG, "2222");

                                mSilentCall_On.setChecked(false);
                                mS1partnerLayout.setChecked(false);
                            } else {
                                mSilentCall_None.setChecked(false);
                                mSilentCall_On.setChecked(true);
                                mS1partnerLayout.setChecked(false);
                                mSilentCallLayout.setSubText(recipientNumber1);
                            }
                        } else {
                            mSilentCall_None.setChecked(false);
                            mSilentCall_On.setChecked(false);
                            mS1partnerLayout.setChecked(true);
                        }
                    });
                }
            } else if (safety_silent_call.equalsIgnoreCase("silent")) {
                // Mode "silent" selects the call radio with the stored name as subtext, or "no
                // call" when no name is stored.
                if (recipientNumber == null) {
                    mSilentCall_None.setChecked(true);
                    Log.d(TAG, "4444");

                    mSilentCall_On.setChecked(false);
                    mS1partnerLayout.setChecked(false);
                } else {
                    mSilentCall_None.setChecked(false);
                    mSilentCall_On.setChecked(true);
                    mS1partnerLayout.setChecked(false);
                    mSilentCallLayout.setSubText(recipientNumber);
                }
                // The one-time "s1" notice again, under the shared flag.
                if (HostManagerUtils.getDBInt(mContext, "pref_show_s1_popup_select_s1", 0) == 0) {
                    HostManagerUtils.putDBInt(mContext, "pref_show_s1_popup_select_s1", 1);
                    CommonDialog dialog = new CommonDialog(mContext, 1, 0, 1);
                    dialog.createDialog();
                    dialog.setCancelable(false);
                    String title = String.format(mContext.getString(R.string.samsung_apps_notice));
                    dialog.setTitle(title);
                    String message = String.format(mContext.getString(R.string.setting_safety_solution_use_s1));
                    dialog.setMessage(message);
                    dialog.setOnKeyListener((dialog1, KeyCode, event) -> {
                        if (KeyCode == KeyEvent.KEYCODE_BACK) {
                            Log.d(TAG, "cancelling dialog");
                            dialog.dismiss();
                            HostManagerInterface.getInstance().setPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(mContext),
                                    PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE, PREF_SOS_SILENTCALL, "s1"); // "none", "silent" , "s1" , "ADT"
                            HostManagerUtils.putDBString(mContext, PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE,
                                    PREF_SOS_SILENTCALL, "s1");
                            String recipientNumber1 = HostManagerUtils.getDBString(mContext,
                                    PREF_EMERGENCY_CALL_NAME, null);
                            safety_silent_call = "s1";
                            setVisibilityS1Status();
                            if (safety_silent_call.equalsIgnoreCase("none")) {
                                mSilentCall_None.setChecked(true);
                                Log.d(TAG, "11111");

                                mSilentCall_On.setChecked(false);
                                mS1partnerLayout.setChecked(false);
                            } else if (safety_silent_call.equalsIgnoreCase("silent")) {
                                if (recipientNumber1 == null) {
                                    mSilentCall_None.setChecked(true);
                                    Log.d(TAG, "2222");

                                    mSilentCall_On.setChecked(false);
                                    mS1partnerLayout.setChecked(false);
                                } else {
                                    mSilentCall_None.setChecked(false);
                                    mSilentCall_On.setChecked(true);
                                    mS1partnerLayout.setChecked(false);
                                    mSilentCallLayout.setSubText(recipientNumber1);
                                }
                            } else {
                                mSilentCall_None.setChecked(false);
                                mSilentCall_On.setChecked(false);
                                mS1partnerLayout.setChecked(true);
                            }
                            return true;
                        }
                        return false;
                    });
                    dialog.setOkBtnListener(view -> {
                        dialog.dismiss();
                        HostManagerInterface.getInstance().setPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(mContext),
                                PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE, PREF_SOS_SILENTCALL, "s1"); // "none", "silent" , "s1" , "ADT"
                        HostManagerUtils.putDBString(mContext, PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE,
                                PREF_SOS_SILENTCALL, "s1");
                        String recipientNumber1 = HostManagerUtils.getDBString(mContext,
                                PREF_EMERGENCY_CALL_NAME, null);
                        safety_silent_call = "s1";
                        setVisibilityS1Status();
                        if (safety_silent_call.equalsIgnoreCase("none")) {
                            mSilentCall_None.setChecked(true);
                            Log.d(TAG, "11111");

                            mSilentCall_On.setChecked(false);
                            mS1partnerLayout.setChecked(false);
                        } else if (safety_silent_call.equalsIgnoreCase("silent")) {
                            if (recipientNumber1 == null) {
                                mSilentCall_None.setChecked(true);
                                Log.d(TAG, "2222");

                                mSilentCall_On.setChecked(false);
                                mS1partnerLayout.setChecked(false);
                            } else {
                                mSilentCall_None.setChecked(false);
                                mSilentCall_On.setChecked(true);
                                mS1partnerLayout.setChecked(false);
                                mSilentCallLayout.setSubText(recipientNumber1);
                            }
                        } else {
                            mSilentCall_None.setChecked(false);
                            mSilentCall_On.setChecked(false);
                            mS1partnerLayout.setChecked(true);
                        }
                    });
                }
            } else {
                // Any other mode, such as "s1", checks the partner row.
                mSilentCall_None.setChecked(false);
                mSilentCall_On.setChecked(false);
                mS1partnerLayout.setChecked(true);
            }
            // Pushed at the end of this branch with the inverted voice flag.
            mHostManagerInterface.sendJSONDataFromApp(mDeviceId,
                    5011, mGetVoiceRecording ? "0" : "1");
        }
        // While the start came from the device, the sync request is left to the handshake in
        // onStart; otherwise the current state is synced now.
        if (!mIsInitSOSFromWatch) {
            HMSettingSosRepository.synchronizedSafetyRequest(mContext, mHostManagerInterface, 0, false, false);
        }
    }

    /**
     * Logs the state and sends it to the device. The voice flag is inverted for the message (true
     * sends "0", false sends "1"). The SettingsSetup flag, the "safety" setting and message 5010
     * are updated, followed by a sync request tagged with isSOSRequestFromWatch.
     */
    private void sendSafetyOnOff(Boolean on, Boolean getVoiceRecording) {
        Log.i(TAG, "sendSafetyOnOff()");
        // The default "0" is always replaced below by the inverted voice flag.
        String sendRecordValue = "0";
        if (on == true) {
            LoggerUtil.insertLog(mContext, "G010",
                    null, String.valueOf("1000"));
            if (isSupportDetectFalls == true) {
                SALogUtil.registerPrefDetailSALog(mContext, "3034", 1L);
            } else {
                SALogUtil.registerPrefDetailSALog(mContext, "3003", 1L);
            }
        } else {
            LoggerUtil.insertLog(mContext, "G010",
                    null, String.valueOf("0"));
            if (isSupportDetectFalls == true) {
                SALogUtil.registerPrefDetailSALog(mContext, "3034", 0L);
            } else {
                SALogUtil.registerPrefDetailSALog(mContext, "3003", 0L);
            }
        }
        Log.d(TAG, "sendSafetyOnOff_Boolean in : " + on);
        try {
            if (getVoiceRecording == true) {
                sendRecordValue = "0";
            } else {
                sendRecordValue = "1";
            }
            String deviceId = HostManagerUtils.getCurrentDeviceID(mContext);

            // Only the switch-on path fetches a missing SettingsSetup before updating it; the off
            // path updates it only if it is already cached.
            if (on) { // need to send message to Gear.
                if (mSettingsSetup == null) {
                    mHostManagerInterface = HostManagerInterface.getInstance();
                    deviceId = HostManagerUtils.getCurrentDeviceID(mContext);
                    mSettingsSetup = mHostManagerInterface.getSettingsSetup(deviceId);
                }
                if (mSettingsSetup != null) {
                    mSettingsSetup.setSafety(true);
                }
                // The "safety" setting is written as the strings "true" or "false", not as
                // booleans.
                mHostManagerInterface.setSettingsSetup(deviceId, "safety", "true");
                Log.d(TAG, "sendRecordValue : " + sendRecordValue);
                mHostManagerInterface.sendJSONDataFromApp(deviceId,
                        5010, sendRecordValue);
            } else {
                if (mSettingsSetup != null) {
                    mSettingsSetup.setSafety(false);
                }
                mHostManagerInterface.setSettingsSetup(deviceId, "safety", "false");
                Log.d(TAG, "sendRecordValue : " + sendRecordValue);
                mHostManagerInterface.sendJSONDataFromApp(deviceId,
                        5010, sendRecordValue);

            }
            // The device-origin flag is cleared right after use, so only the first sync after a
            // device toggle is tagged.
            HMSettingSosRepository.synchronizedSafetyRequest(mContext, mHostManagerInterface, 0, false, isSOSRequestFromWatch);
            isSOSRequestFromWatch = false;
        } catch (NullPointerException e) {
            // A NullPointerException anywhere in the block skips the remaining sends and leaves
            // isSOSRequestFromWatch as it was.
            e.printStackTrace();
        }
    }

    /**
     * Resets the voice flag both in memory and in the database.
     */
    private void notSupportSendSoundRecording() {
        mGetVoiceRecording = false;
        HostManagerUtils.putDBInt(mContext, SEND_VOCREC, 0);
    }

    /**
     * Every path leaves mGetVoiceRecording false and SEND_VOCREC at 0; the sales code lookup adds
     * only a log line.
     */
    private void checkSupportVoiceRecording() {
        notSupportSendSoundRecording();
        String saleCode = HostManagerInterface.getInstance().getPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(mContext), "bnr_deviceinfo", "SALES_CODE");
        Log.d(TAG, "Sales code = " + saleCode);
        boolean isJapanGear = isJapanRegionGearSVoiceSamsung(saleCode);
        if (isJapanGear == true) {
            notSupportSendSoundRecording();
        }
    }

    /**
     * Updates the on/off label and the row enabled state only; it does not store or send anything.
     */
    private void onChangeSendHelpSwitch() {
        Log.d(TAG, "onChangeSendHelpSwitch:isChecked=" + mOnOffBtn.isChecked());
        if (mOnOffBtn.isChecked()) {
            Log.d(TAG, "senhelpmessage switch off -> on");
            mOnOffBtn.setText(R.string.on_text);
        } else {
            Log.d(TAG, "senhelpmessage switch on -> off");
            mOnOffBtn.setText(R.string.off_text);
        }
        setVisibilityMenu(mOnOffBtn.isChecked());
    }

    /**
     * Entry point for taps on the switch area. Turning off unchecks the switch, which reaches
     * setSOSdata(false). Turning on with no contacts checks the switch, which reaches
     * setSOSdata(true), then disables the rows and, once the agreement is given, offers to add a
     * recipient.
     */
    private void onClickSendHelp() {
        Log.d(TAG, "onClickSendHelp:isChecked=" + mOnOffBtn.isChecked());
        // Unchecking fires onCheckedChanged, so SOS is stored and sent as off before the rows are
        // disabled.
        if (mOnOffBtn.isChecked()) {
            mOnOffBtn.setChecked(false);
            setVisibilityMenu(false);
            Log.d(TAG, " onClickSendHelp setVisibilityMenu(false) ");
        } else {
            Log.d(TAG, " onClickSendHelp ELSE-part ");
            // The mode is re-read because another screen may have changed it.
            selected_safety_mode = HostManagerUtils.getDBString(mContext,
                    PREF_EMERGENCY_USER_SELECT, "samsung");
            // This branch needs the switch to be checked, inside the path taken only when it is
            // unchecked.
            if ((selected_safety_mode != null) && SOSUtil.getSOSContactSize(getActivity()) == 0 && mOnOffBtn.isChecked() && (selected_safety_mode.equalsIgnoreCase("samsung"))) {
                mOnOffBtn.setChecked(true);
                onClickSendhelpMessageWhenContactEmpty();
                setVisibilityMenu(false);
                Log.d(TAG, "  onClickSendHelp selected_safety_mode = " + selected_safety_mode);
            } else if (SOSUtil.getSOSContactSize(getActivity()) == 0) {
                // No contacts: the switch is set on, which runs setSOSdata(true) and its agreement
                // and contact checks. The rows are disabled afterwards, overriding the enabled
                // state that setSOSdata set from the switch.
                Log.d(TAG, " onClickSendHelp getSOSContactSize == 0 ");
                SafetyAgree = HostManagerUtils.getDBInt(mContext, PREF_ITEM_SAFETY_AGREEMENT_DIALOG_DO_NOT_AGAIN, 0);
                mOnOffBtn.setChecked(true);
                setVisibilityMenu(false);
                // The add-recipient dialog is offered only after the agreement; otherwise
                // setSOSdata has already opened the terms dialog.
                if (SafetyAgree != 0) {
                    onClickSendhelpMessageWhenContactEmpty();
                }
            } else {
                // With contacts, the rating count and rows are updated first when the agreement
                // exists, then the switch is checked, which runs setSOSdata(true).
                SafetyAgree = HostManagerUtils.getDBInt(mContext, PREF_ITEM_SAFETY_AGREEMENT_DIALOG_DO_NOT_AGAIN, 0);
                Log.d(TAG, "  onClickSendHelp SafetyAgree = " + SafetyAgree);
                if ((SafetyAgree == 1) && sContactName.size() > 0) {
                    AppRatingSettings.addCount(mContext, 2, true);
                    LoggerUtil.insertLog(mContext, "G010",
                            null, String.valueOf("1000"));
                    setVisibilityMenu(true);
                }
                mOnOffBtn.setChecked(true);
            }
        }
    }

    /**
     * Flips the location row and stores "1" or "0" only in the host preference file, then resends
     * the state.
     */
    private void onClickLocationLayout() {
        Log.d(TAG, "onClickLocationLayout:isChecked=" + mLocationLayout.isChecked());
        if (mLocationLayout.isChecked()) {
            mLocationLayout.setChecked(false);
        } else {
            mLocationLayout.setChecked(true);
        }
        if (mLocationLayout.isChecked()) {
            HostManagerInterface.getInstance().setPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(mContext),
                    PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE, "send_help_location_pref", "1");
        } else {
            HostManagerInterface.getInstance().setPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(mContext),
                    PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE, "send_help_location_pref", "0");
        }
        setSOSdata(mOnOffBtn.isChecked());
    }

    /**
     * Flips the countdown row. It stores "1" or "0" in the host preference file and 1 or 0 in the
     * database, logs with the fall-detection-specific ids, and resends the state.
     */
    private void onClickDelayTimerLayout() {
        Log.d(TAG, "onClickLocationLayout:isChecked=" + mDelayTimerLayout.isChecked());
        if (mDelayTimerLayout.isChecked()) {
            mDelayTimerLayout.setChecked(false);
            HostManagerInterface.getInstance().setPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(mContext),
                    PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE, "send_help_delay_timer_pref", "0");
            if (isSupportDetectFalls == true) {
                SALogUtil.insertSALog("310", 3037L, "Count down before sending", "On-->Off");
                SALogUtil.registerPrefDetailSALog(mContext, "3038", 0L);
            } else {
                SALogUtil.insertSALog("300", 3002L, "Count down before sending", "On-->Off");
                SALogUtil.registerPrefDetailSALog(mContext, "3006", 0L);
            }
        } else {
            mDelayTimerLayout.setChecked(true);
            HostManagerInterface.getInstance().setPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(mContext),
                    PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE, "send_help_delay_timer_pref", "1");
            if (isSupportDetectFalls == true) {
                SALogUtil.insertSALog("310", 3037L, "Count down before sending", "Off-->On");
                SALogUtil.registerPrefDetailSALog(mContext, "3038", 1L);
            } else {
                SALogUtil.insertSALog("300", 3002L, "Count down before sending", "Off-->On");
                SALogUtil.registerPrefDetailSALog(mContext, "3006", 1L);
            }
        }
        // The database value is written from the final row state, after the toggle above.
        if (mDelayTimerLayout.isChecked()) {
            HostManagerUtils.putDBInt(mContext, "send_help_delay_timer_pref", 1);
        } else {
            HostManagerUtils.putDBInt(mContext, "send_help_delay_timer_pref", 0);
        }
        setSOSdata(mOnOffBtn.isChecked());
    }

    /**
     * Turning the call row off stores "none" in both places and resends the state. Turning it on
     * only opens the picker, which stores the mode once a contact is chosen or cancelled.
     */
    private void onClickSilentCallLayout() {
        Log.d(TAG, "onClickSilentCallLayout:isChecked=" + mSilentCallLayout.isChecked());
        if (mSilentCallLayout.isChecked()) {
            SALogUtil.insertSALog("300", 3001L, "Make SOS calls", "On-->Off");
            SALogUtil.registerPrefDetailSALog(mContext, "3005", 0L);
            mSilentCallLayout.setChecked(false);
            mSilentCallLayout.setSubText(R.string.sos_silent_call_sub);
            HostManagerInterface.getInstance().setPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(mContext),
                    PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE, PREF_SOS_SILENTCALL, "none"); // "none", "silent"
            HostManagerUtils.putDBString(mContext, PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE,
                    PREF_SOS_SILENTCALL, "none");

            setSOSdata(mOnOffBtn.isChecked());
        } else {
            SALogUtil.insertSALog("300", 3001L, "Make SOS calls", "Off-->On");
            showMakeSOSCallToDialog();
        }

    }

    /**
     * Shows alert dialog which is depending on status
     *
     */
    private void showAlertDialog(final int status) {
        // Explains why the contacts permission is needed. OK requests it again with the same
        // request code; Cancel only dismisses. For any other status the message stays null and OK
        // has no listener.
        Log.d(TAG, "showAlertDialog() status:" + status);
        CommonDialog dialog = new CommonDialog(mContext, 1, 0, 3);
        dialog.createDialog();
        dialog.setTitle("Permission");
        dialog.setCancelable(false);
        String message = null;
        if (status == STATUS_REQUEST_PERMISSION_WRITE_CONTACTS) {
            message = "Need external storage permission for fake_server functionality";
        }
        dialog.setMessage(message);
        if (status == STATUS_REQUEST_PERMISSION_WRITE_CONTACTS) {
            dialog.setOkBtnListener(v -> {
                dialog.dismiss();
                requestPermissions(new String[]{android.Manifest.permission.WRITE_CONTACTS},
                        STATUS_REQUEST_PERMISSION_WRITE_CONTACTS);
            });
        }

        dialog.setCancelBtnListener(v -> {
            dialog.dismiss();
            if (mContext != null) {
                Log.d(TAG, "Clicked cancel on exception dialog");
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case STATUS_REQUEST_PERMISSION_WRITE_CONTACTS:
                // A grant opens the contact screen at once. A denial, including an empty result
                // array, shows a toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "onRequestPermissionsResult() STATUS_REQUEST_PERMISSION_WRITE_CONTACTS: granded");
                    Navigator.startSecondLvlFragment(mContext, HMSettingSafetyNSContact.class);
                } else {
                    Toast.makeText(mContext, "Permission denied", Toast.LENGTH_LONG).show();
                    Log.d(TAG, "onRequestPermissionsResult() STATUS_REQUEST_PERMISSION_WRITE_CONTACTS: denied");
                }
                break;
        }
    }

    /**
     * With WRITE_CONTACTS already granted it opens the contact screen. Otherwise it shows the
     * rationale dialog when the framework advises it, or requests the permission directly.
     */
    private void onClickEmergencyContact(View view) {
        Log.d(TAG, "onClickEmergencyContact");
        if (mContext.checkCallingOrSelfPermission(android.Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            Navigator.startSecondLvlFragment(mContext, HMSettingSafetyNSContact.class);
        } else {
            Log.d(TAG, "android.Manifest.permission.WRITE_CONTACTS not granted.Lets request");
            if (shouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_CONTACTS)) {
                // Explain why the permission is needed before asking again
                showAlertDialog(STATUS_REQUEST_PERMISSION_WRITE_CONTACTS);
            } else {
                requestPermissions(new String[]{android.Manifest.permission.WRITE_CONTACTS},
                        STATUS_REQUEST_PERMISSION_WRITE_CONTACTS);
            }
        }
    }

    /**
     * Central state push. Turning on requires the agreement and, in the "samsung" mode, at least
     * one contact; a failed check opens the matching dialog and sends nothing, or sends off when
     * the switch is reset. Turning off always stores and sends off. The rows' enabled state
     * finally follows the switch.
     */
    private void setSOSdata(boolean sosEnable) {
        // Handlers can call in after onDestroy cleared mContext, so it is re-fetched from the
        // fragment.
        if (mContext == null) {
            Log.d(TAG, "mContext == null");
            mContext = getActivity();
        }
        if (sosEnable) {
            LoggerUtil.insertLog(mContext, "G010",
                    null, String.valueOf("1000"));
        } else {
            LoggerUtil.insertLog(mContext, "G010",
                    null, String.valueOf("0"));
        }
        if (sosEnable) {
            // Without the agreement, unchecking the switch fires onCheckedChanged and
            // setSOSdata(false), which stores and sends off before the terms dialog opens. The
            // terms OK button later checks the switch again.
            SafetyAgree = HostManagerUtils.getDBInt(mContext, PREF_ITEM_SAFETY_AGREEMENT_DIALOG_DO_NOT_AGAIN, 0);
            if (SafetyAgree == 0) {
                mSwitchOnFlag = true;
                Log.d(TAG, "User not agreed yet. Agreement Disclaimer Dialog is will show");
                mOnOffBtn.setChecked(false);
                isSOSRequestFromWatch = false;
                showAgreementTermAndConditionSendSOSDialog();
            } else {
                Log.d(TAG, "User already agreed lasttime. So agreement Dialog is will be not shown");
                selected_safety_mode = HostManagerUtils.getDBString(mContext,
                        PREF_EMERGENCY_USER_SELECT, "samsung");
                // The "samsung" mode with an empty list and a checked switch opens the
                // add-recipient dialog without storing or sending anything.
                if ((selected_safety_mode != null) && (SOSUtil.getSOSContactSize(getActivity()) == 0) && mOnOffBtn.isChecked() && (selected_safety_mode.equalsIgnoreCase("samsung"))) {
                    mSwitchOnFlag = true;
                    Log.d(TAG, "User already agreed lasttime. but Primary contact is empty");
                    isSOSRequestFromWatch = false;
                    onClickSendhelpMessageWhenContactEmpty();
                } else {
                    // Outside that case, the on state is stored and sent only when contacts exist.
                    // A non-"samsung" mode with no contacts leaves the stored state unchanged.
                    if (SOSUtil.getSOSContactSize(getActivity()) != 0) {
                        Log.d(TAG, "User already agreed lasttime. Primary contact is exist. send to current Safety value to Gear");
                        SOSUtil.setSendHelpOnOff(getActivity(), true);
                        SOSUtil.setSOSOnOff(getActivity(), true);
                        HostManagerUtils.putDBInt(mContext, USER_AGREE_TO_USE_LOCATION_SERVICE, 1);
                        HostManagerUtils.putDBInt(mContext, SEND_B_EMERGENCY_MESSAGE, 1);
                        Log.d(TAG, "Call sendSafetyOnOff in setSOSdata 1");
                        sendSafetyOnOff(true, mGetVoiceRecording);
                    }
                }
            }
            // The label and the two mirror flags follow the switch after any reset above, not the
            // requested state.
            if (mOnOffBtn.isChecked()) {
                mOnOffBtn.setText(R.string.on_text);
            } else {
                mOnOffBtn.setText(R.string.off_text);
            }
            if (mOnOffBtn.isChecked()) {
                HostManagerUtils.putDBInt(mContext, USER_AGREE_TO_USE_LOCATION_SERVICE, 1);
                HostManagerUtils.putDBInt(mContext, SEND_B_EMERGENCY_MESSAGE, 1);
            } else {
                HostManagerUtils.putDBInt(mContext, USER_AGREE_TO_USE_LOCATION_SERVICE, 0);
                HostManagerUtils.putDBInt(mContext, SEND_B_EMERGENCY_MESSAGE, 0);
            }
        } else {
            // The off path needs no checks: both stored flags are cleared and off is sent.
            SOSUtil.setSendHelpOnOff(getActivity(), false);
            SOSUtil.setSOSOnOff(getActivity(), false);
            if (mOnOffBtn.isChecked()) {
                mOnOffBtn.setText(R.string.on_text);
            } else {
                mOnOffBtn.setText(R.string.off_text);
            }
            HostManagerUtils.putDBInt(mContext, USER_AGREE_TO_USE_LOCATION_SERVICE, 0);
            HostManagerUtils.putDBInt(mContext, SEND_B_EMERGENCY_MESSAGE, 0);
            Log.d(TAG, "Call sendSafetyOnOff in setSOSdata 2");
            sendSafetyOnOff(false, mGetVoiceRecording);
        }
        setVisibilityMenu(mOnOffBtn.isChecked());
    }

    /**
     * Builds the terms dialog with a clickable link over the terms text. OK stores the agreement,
     * sends message 5079 and checks the switch, which re-runs setSOSdata(true) now past the
     * agreement check. Cancel leaves the switch off.
     */
    private void showAgreementTermAndConditionSendSOSDialog() {
        CommonDialog dialog = new CommonDialog(mContext, 1,
                0, 8);
        dialog.createDialog();
        dialog.setTitle(getString(R.string.setting_agreement_send_SOS_title));
        String link_str = getString(R.string.setting_agreement_term_and_conditions);
        // The terms text is inserted into the body format string, and its position in the result
        // locates the link span.
        final String agreement_message = String.format(getResources().getString(R.string.setting_agreement_body_dialog), link_str);
        // Tapping the link opens the full terms screen without closing this dialog.
        ClickableSpan link = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Log.d(TAG, "move to HMSettingSafetyTermsAndConditions ");
                Navigator.startSecondLvlFragment(mContext, HMSettingSafetyTermsAndConditions.class);
            }

            // Colours, underlines and bolds the link text.
            public void updateDrawState(TextPaint draw) {
                draw.setColor(HostManagerApplication.getAppContext().getResources().getColor(
                        R.color.eula_link_color));
                draw.setUnderlineText(true);
                draw.setTypeface(Typeface.create("sec-roboto-medium", Typeface.BOLD));
            }
        };

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(agreement_message);
        spannableStringBuilder.setSpan(link, agreement_message.indexOf(link_str),
                agreement_message.indexOf(link_str) + link_str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        dialog.setMessage(spannableStringBuilder);
        // Only logs key events and returns false, so Back and other keys keep their default dialog
        // handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                Log.d(TAG, "showAgreementTermAndConditionSendSOSDialog onKey");
                return false;
            }
        });
        dialog.setFocusToButtons();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setTextToOkBtn(getString(R.string.privacypolicy_agree));
        // The agreement is stored before the switch is checked, so the setSOSdata run that follows
        // skips this dialog.
        dialog.setOkBtnListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.d(TAG, "showAgreementTermAndConditionSendSOSDialog onClick OkBtn");
                HostManagerUtils.putDBInt(mContext, PREF_ITEM_SAFETY_AGREEMENT_DIALOG_DO_NOT_AGAIN, 1);
                (HostManagerInterface.getInstance()).sendJSONDataFromApp(HostManagerUtils.getCurrentDeviceID(mContext), 5079, "0");

                dialog.dismiss();
                mOnOffBtn.setChecked(true);
            }
        });
        // Cancelling unchecks the switch.
        dialog.setCancelBtnListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.d(TAG, "showAgreementTermAndConditionSendSOSDialog onClick CancelBtn");
                mOnOffBtn.setChecked(false);
                dialog.cancel();
            }
        });
    }

    /**
     * Rebuilds the parallel name and number lists from the stored SOS contact ids. An id whose
     * contact can no longer be read is removed from the SOS list, so both lists stay aligned and
     * contain only readable contacts.
     */
    private void queryEmergencyContactInfo(Context context) {
        Log.i(TAG, "queryEmergencyContactInfo()");
        int i = 0;
        // Clearing first keeps repeated calls from appending duplicates.
        sContactName.clear();
        sContactNumber.clear();

        for (String contactId : SOSUtil.getSOSContact_Ids(getActivity())) {
            SOSUtil.SoSRawContact soSRawContact = new SOSUtil.SoSRawContact();
            if (SOSUtil.getUpdatedDataFromContact(getActivity(), contactId, soSRawContact)) {
                sContactName.add(soSRawContact._name);
                sContactNumber.add(soSRawContact._number);
                i++;
            } else {
                // Unreadable contacts are removed from storage here, so later getSOSContactSize
                // counts drop too.
                SOSUtil.removeSOSContact(getActivity(), contactId);
            }
        }
        Log.i(TAG, "queryEmergencyContactInfo() size" + i);
    }

    /**
     * Returns true when the package manager knows the package, and false on NameNotFoundException.
     * Other exceptions propagate.
     */
    private boolean checkInstalledPackage(String packagename) {
        try {
            mContext.getPackageManager().getApplicationInfo(packagename, PackageManager.GET_META_DATA);
            return true;

        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "Cannot find a package name " + packagename);
            return false;
        }
    }

    /**
     * Changes only the enabled state of the option rows, not their visibility, so disabled rows
     * stay on screen.
     */
    private void setVisibilityMenu(boolean isOnOffSwitchEnabled) {
        mADT_SOS.setEnabled(isOnOffSwitchEnabled);
        mSER_SOS.setEnabled(isOnOffSwitchEnabled);
        mSamsung_SOS.setEnabled(isOnOffSwitchEnabled);
        mS1partnerLayout.setEnabled(isOnOffSwitchEnabled);
        mSilentCall_None.setEnabled(isOnOffSwitchEnabled);
        mSilentCall_On.setEnabled(isOnOffSwitchEnabled);
        mSilentCallLayout.setEnabled(isOnOffSwitchEnabled);
        mDelayTimerLayout.setEnabled(isOnOffSwitchEnabled);
        mMakeSOSCalls.setEnabled(isOnOffSwitchEnabled);
    }

    /**
     * Shows the partner-service rows: the advanced block is visible and the provider block hidden.
     * With hands-free support the call radio replaces the switch-style call row. The
     * fall-detection helper runs last and may override contact and call rows.
     */
    private void setVisibilityS1Status() {
        Log.d(TAG, "setVisibilityS1Status");
        mSOSFeature.setVisibility(View.GONE);
        mAdvancedFeature.setVisibility(View.VISIBLE);
        mDelayTimerLayout.setBackgroundWithRoundedCorner(0);
        if (mIsGearHFPSupported == false) {
            mS1SilentCall_Divider.setVisibility(View.GONE);
            mSilentCall_On.setVisibility(View.GONE);
            mSilentCallDivider.setVisibility(View.GONE);
            mSilentCallLayout.setVisibility(View.GONE);
        } else {
            mSilentCall_On.setVisibility(View.VISIBLE);
            mS1SilentCall_Divider.setVisibility(View.VISIBLE);
            mSilentCallDivider.setVisibility(View.GONE);
            mSilentCallLayout.setVisibility(View.GONE);
        }
        mDelayTimerLayout.setVisibility(View.VISIBLE);
        setVisibilityWithSuportFallDetection();
    }

    /**
     * Standard layout without the provider or advanced blocks. The call row appears only with
     * hands-free support, and the fall-detection helper applies last.
     */
    private void setVisibilitySOSStatus() {
        Log.d(TAG, "setVisibilitySOSStatus");
        mSOSFeature.setVisibility(View.GONE);
        mAdvancedFeature.setVisibility(View.GONE);
        if (mIsGearHFPSupported == false) {
            mSilentCallLayout.setVisibility(View.GONE);
            mSilentCallDivider.setVisibility(View.GONE);
        } else {
            mSilentCallLayout.setVisibility(View.VISIBLE);
            mSilentCallDivider.setVisibility(View.VISIBLE);
        }
        mSosContact.setVisibility(View.VISIBLE);
        mContactlistDivider.setVisibility(View.VISIBLE);
        mDelayTimerLayout.setVisibility(View.VISIBLE);
        setVisibilityWithSuportFallDetection();
    }

    /**
     * Fall-detection support replaces the call row and the contact row with the single "make SOS
     * calls" switch. Without it the contact row is shown and that switch hidden. The call row is
     * left to the caller in that case.
     */
    private void setVisibilityWithSuportFallDetection() {
        if (SettingsCard4.isSupportFallDetectionFeature(mDeviceId)) {
            mSilentCallLayout.setVisibility(View.GONE);
            mSilentCallDivider.setVisibility(View.GONE);
            mSosContact.setVisibility(View.GONE);
            mContactlistDivider.setVisibility(View.GONE);
            mMakeSOSCalls.setVisibility(View.VISIBLE);
            mMakeSOSCallsDivider.setVisibility(View.VISIBLE);
        } else {
            mSosContact.setVisibility(View.VISIBLE);
            mContactlistDivider.setVisibility(View.VISIBLE);
            mMakeSOSCalls.setVisibility(View.GONE);
            mMakeSOSCallsDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Like setVisibilitySOSStatus but leaves the provider block untouched, so it can run while
     * provider choices are visible.
     */
    private void setVisibilityDefaultStatus() {
        Log.d(TAG, "setVisibilityDefaultStatus");
        mAdvancedFeature.setVisibility(View.GONE);
        if (mIsGearHFPSupported == false) {
            mSilentCallLayout.setVisibility(View.GONE);
            mSilentCallDivider.setVisibility(View.GONE);
        } else {
            mSilentCallLayout.setVisibility(View.VISIBLE);
            mSilentCallDivider.setVisibility(View.VISIBLE);
        }
        mSosContact.setVisibility(View.VISIBLE);
        mContactlistDivider.setVisibility(View.VISIBLE);
        mDelayTimerLayout.setVisibility(View.VISIBLE);
        setVisibilityWithSuportFallDetection();
    }

    /**
     * Shows the provider choice rows. It picks which external row is visible from the install app,
     * checks the radio matching the selected mode and stores the matching delivery mode. For the
     * "samsung" mode it may show a one-time notice whose buttons store the other provider and call
     * this method again.
     */
    private void setVisibilityGearSOSStatus() {
        Log.d(TAG, "setVisibilityGearSOSStatus");
        mSOSFeature.setVisibility(View.VISIBLE);
        mAdvancedFeature.setVisibility(View.GONE);

        mSilentCallDivider.setVisibility(View.GONE);
        mSilentCallLayout.setVisibility(View.GONE);
        Log.d(TAG, "safety_install_app" + safety_install_app);
        // Only the two known install apps change the external row visibility; any other value
        // leaves both rows as they were.
        if (safety_install_app.equalsIgnoreCase(SOS_ADT)) {
            mADT_SOS.setVisibility(View.VISIBLE);
            mSER_SOS.setVisibility(View.GONE);
        } else if (safety_install_app.equalsIgnoreCase("Other app name")) {
            mADT_SOS.setVisibility(View.GONE);
            mSER_SOS.setVisibility(View.VISIBLE);
        }
        // A mode outside the three known values leaves all three radios unchanged.
        if ((selected_safety_mode != null) && selected_safety_mode.equalsIgnoreCase("samsung")) {
            mADT_SOS.setChecked(false);
            mSER_SOS.setChecked(false);
            mSamsung_SOS.setChecked(true);
        } else if ((selected_safety_mode != null) && selected_safety_mode.equalsIgnoreCase(SOS_ADT)) {
            mADT_SOS.setChecked(true);
            mSER_SOS.setChecked(false);
            mSamsung_SOS.setChecked(false);
        } else if ((selected_safety_mode != null) && selected_safety_mode.equalsIgnoreCase("Other app name")) {
            mADT_SOS.setChecked(false);
            mSER_SOS.setChecked(true);
            mSamsung_SOS.setChecked(false);
        }
        // The delivery mode is stored to match the provider: "adt" or "Other app name" directly,
        // while "samsung" depends on the call row.
        if ((selected_safety_mode != null) && selected_safety_mode.equalsIgnoreCase(SOS_ADT)) {
            HostManagerInterface.getInstance().setPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(mContext),
                    PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE, PREF_SOS_SILENTCALL, "adt"); // "none", "silent" , "s1" , "ADT"
            HostManagerUtils.putDBString(mContext, PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE,
                    PREF_SOS_SILENTCALL, "adt");
            HostManagerUtils.putDBString(mContext, PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE,
                    PREF_EMERGENCY_USER_SELECT, "adt");
        } else if ((selected_safety_mode != null) && selected_safety_mode.equalsIgnoreCase("Other app name")) {
            HostManagerInterface.getInstance().setPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(mContext),
                    PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE, PREF_SOS_SILENTCALL, "Other app name"); // "none", "silent" , "s1" , "ADT"
            HostManagerUtils.putDBString(mContext, PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE,
                    PREF_SOS_SILENTCALL, "Other app name");
            HostManagerUtils.putDBString(mContext, PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE,
                    PREF_EMERGENCY_USER_SELECT, "Other app name");
        } else if ((selected_safety_mode != null) && selected_safety_mode.equalsIgnoreCase("samsung")) {
            // In the "samsung" mode only the switch-style call row can appear, and only with
            // hands-free support.
            if (mIsGearHFPSupported == false) {
                mS1SilentCall_Divider.setVisibility(View.GONE);
                mSilentCall_On.setVisibility(View.GONE);
                mSilentCallDivider.setVisibility(View.GONE);
                mSilentCallLayout.setVisibility(View.GONE);
            } else {
                mSilentCall_On.setVisibility(View.GONE);
                mS1SilentCall_Divider.setVisibility(View.GONE);
                mSilentCallDivider.setVisibility(View.VISIBLE);
                mSilentCallLayout.setVisibility(View.VISIBLE);
            }
            if (mSilentCallLayout.isChecked()) {
                HostManagerInterface.getInstance().setPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(mContext),
                        PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE, PREF_SOS_SILENTCALL, "silent"); // "none", "silent" , "s1" , "ADT"
                HostManagerUtils.putDBString(mContext, PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE,
                        PREF_SOS_SILENTCALL, "silent");
            } else {
                HostManagerInterface.getInstance().setPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(mContext),
                        PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE, PREF_SOS_SILENTCALL, "none"); // "none", "silent" , "s1" , "ADT"
                HostManagerUtils.putDBString(mContext, PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE,
                        PREF_SOS_SILENTCALL, "none");
            }
            HostManagerUtils.putDBString(mContext, PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE,
                    PREF_EMERGENCY_USER_SELECT, "samsung");
            // Restores the standard rows beneath the provider block.
            setVisibilityDefaultStatus();
            if (safety_install_app.equalsIgnoreCase(SOS_ADT)) {
                // The one-time flag is stored before the dialog is built, so re-entering this
                // method from the dialog cannot open the notice again.
                if (HostManagerUtils.getDBInt(mContext, "pref_show_adt_popup_select_adt", 0) == 0) {
                    HostManagerUtils.putDBInt(mContext, "pref_show_adt_popup_select_adt", 1);
                    if (mSOS_SOLUTION_Dialog == null || !mSOS_SOLUTION_Dialog.isShowing()) {
                        mSOS_SOLUTION_Dialog = new
                                CommonDialog(mContext, 1, 0, 1);
                        mSOS_SOLUTION_Dialog.createDialog();
                        mSOS_SOLUTION_Dialog.setCancelable(false);
                        String title = String.format(mContext.getString(R.string.samsung_apps_notice));
                        mSOS_SOLUTION_Dialog.setTitle(title);
                        String message = String.format(mContext.getString(R.string.setting_safety_solution_use_adt));
                        mSOS_SOLUTION_Dialog.setMessage(message);
                        mSOS_SOLUTION_Dialog.setOnKeyListener((mContactDialog, KeyCode, event) -> {
                            if (KeyCode == KeyEvent.KEYCODE_BACK) {
                                Log.d(TAG, "cancelling dialog");
                                mSOS_SOLUTION_Dialog.dismiss();
                                HostManagerInterface.getInstance().setPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(mContext),
                                        PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE, PREF_SOS_SILENTCALL, "adt"); // "none", "silent" , "s1" , "ADT"
                                HostManagerUtils.putDBString(mContext, PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE,
                                        PREF_SOS_SILENTCALL, "adt");
                                HostManagerUtils.putDBString(mContext, PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE,
                                        PREF_EMERGENCY_USER_SELECT, "adt");
                                // Back has the same effect as OK: the other provider is stored and
                                // the rows refreshed.
                                setVisibilityGearSOSStatus();
                                return true;
                            }
                            return false;
                        });
                        mSOS_SOLUTION_Dialog.setOkBtnListener(view -> {
                            mSOS_SOLUTION_Dialog.dismiss();
                            HostManagerInterface.getInstance().setPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(mContext),
                                    PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE, PREF_SOS_SILENTCALL, "adt"); // "none", "silent" , "s1" , "ADT"
                            HostManagerUtils.putDBString(mContext, PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE,
                                    PREF_SOS_SILENTCALL, "adt");
                            HostManagerUtils.putDBString(mContext, PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE,
                                    PREF_EMERGENCY_USER_SELECT, "adt");
                            setVisibilityGearSOSStatus();
                        });
                    }
                }
            } else if (safety_install_app.equalsIgnoreCase("Other app name")) {
                // Same one-time notice for the other install app, using its own flag, with a fixed
                // message text.
                if (HostManagerUtils.getDBInt(mContext, "pref_show_adt_popup_select_ser", 0) == 0) {
                    HostManagerUtils.putDBInt(mContext, "pref_show_adt_popup_select_ser", 1);
                    if (mSOS_SOLUTION_Dialog == null || !mSOS_SOLUTION_Dialog.isShowing()) {
                        mSOS_SOLUTION_Dialog = new
                                CommonDialog(mContext, 1, 0, 1);
                        mSOS_SOLUTION_Dialog.createDialog();
                        mSOS_SOLUTION_Dialog.setCancelable(false);
                        String title = String.format(mContext.getString(R.string.samsung_apps_notice));
                        mSOS_SOLUTION_Dialog.setTitle(title);
                        String message = String.format("SOS requests will be sent via SER by default. "
                                + "Press the Home key quickly 3 times to send an SOS request.");

                        mSOS_SOLUTION_Dialog.setMessage(message);
                        mSOS_SOLUTION_Dialog.setOnKeyListener((mContactDialog, KeyCode, event) -> {
                            if (KeyCode == KeyEvent.KEYCODE_BACK) {
                                Log.d(TAG, "cancelling dialog");
                                mSOS_SOLUTION_Dialog.dismiss();
                                HostManagerInterface.getInstance().setPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(mContext),
                                        PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE, PREF_SOS_SILENTCALL, "Other app name"); // "none", "silent" , "s1" , "ADT"
                                HostManagerUtils.putDBString(mContext, PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE,
                                        PREF_SOS_SILENTCALL, "Other app name");
                                HostManagerUtils.putDBString(mContext, PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE,
                                        PREF_EMERGENCY_USER_SELECT, "Other app name");
                                setVisibilityGearSOSStatus();
                                return true;
                            }
                            return false;
                        });
                        mSOS_SOLUTION_Dialog.setOkBtnListener(view -> {
                            mSOS_SOLUTION_Dialog.dismiss();
                            HostManagerInterface.getInstance().setPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(mContext),
                                    PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE, PREF_SOS_SILENTCALL, "Other app name"); // "none", "silent" , "s1" , "ADT"
                            HostManagerUtils.putDBString(mContext, PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE,
                                    PREF_SOS_SILENTCALL, "Other app name");
                            HostManagerUtils.putDBString(mContext, PREF_PACKAGE_BNR_HM_SHAREDPREFERENCE,
                                    PREF_EMERGENCY_USER_SELECT, "Other app name");
                            setVisibilityGearSOSStatus();

                        });
                    }
                }
            }
        }
        // Any non-"samsung" mode hides the contact and countdown rows.
        if ((selected_safety_mode != null) && !selected_safety_mode.equalsIgnoreCase("samsung")) {
            mSosContact.setVisibility(View.GONE);
            mDelayTimerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the standard rows and sets the call row from the stored mode. A null mode checks the
     * call radio before being treated as "none".
     */
    private void setStatusSOSMenu() {
        Log.d(TAG, "setStatusSOSMenu");
        safety_silent_call = HostManagerUtils.getDBString(mContext,
                PREF_SOS_SILENTCALL, "none");
        setVisibilitySOSStatus();
        if (safety_silent_call == null) {
            mSilentCall_On.setChecked(true);
            safety_silent_call = "none";
        }
        if (safety_silent_call.equalsIgnoreCase("none")) {
            // isPopupDialog keeps the call row checked while the picker that initializeView found
            // open is still showing.
            if (isPopupDialog == true) {
                mSilentCallLayout.setChecked(true);
                mSilentCall_None.setChecked(false);
            } else {
                Log.d(TAG, "mSilentCallLayout.setChecked(false);4444");
                mSilentCallLayout.setChecked(false);
                mSilentCallLayout.setSubText(R.string.sos_silent_call_sub);
            }
        } else if (safety_silent_call.equalsIgnoreCase("silent")) {
            // For "silent", the row stays checked only when a contact name is stored.
            mSilentCallLayout.setChecked(true);
            String recipientNumber = HostManagerUtils.getDBString(mContext,
                    PREF_EMERGENCY_CALL_NAME, null);
            if (recipientNumber == null) {
                Log.d(TAG, "mSilentCallLayout.setChecked(false);555");
                mSilentCallLayout.setChecked(false);
                mSilentCallLayout.setSubText(R.string.sos_silent_call_sub);
            } else {
                mSilentCallLayout.setSubText(recipientNumber);
            }
        } else {
            Log.d(TAG, "mSilentCallLayout.setChecked(false);666");
            mSilentCallLayout.setChecked(false);
            mSilentCallLayout.setSubText(R.string.sos_silent_call_sub);
        }
    }

    /**
     * Called on every pager update pass. It swaps the second page for a manual section outside the
     * "samsung" mode and tracks the tallest sample text height. Failures, such as views missing
     * from the current pages, are only printed.
     */
    private void updatescreen() {
        try {
            Log.i(TAG, "updatescreen()");
            ImageView imageview = (ImageView) getActivity().findViewById(R.id.
                    safety_image);
            ViewGroup.LayoutParams layoutParams = imageview.getLayoutParams();
            selected_safety_mode = HostManagerUtils.getDBString(mContext,
                    PREF_EMERGENCY_USER_SELECT, "samsung");
            LinearLayout page2 = (LinearLayout) getActivity().findViewById(R.id.pager2);
            LinearLayout ns_sos_munual = (LinearLayout) getActivity().findViewById(R.id.ns_sos_munual);
            // Non-"samsung" modes show the manual section instead of the second page.
            if ((selected_safety_mode != null) && !selected_safety_mode.equalsIgnoreCase("samsung")) {
                page2.setVisibility(View.GONE);
                ns_sos_munual.setVisibility(View.VISIBLE);
            } else {
                page2.setVisibility(View.VISIBLE);
                ns_sos_munual.setVisibility(View.GONE);
            }
            // Keeps the maximum measured height seen; it never shrinks.
            if (pagerMaxHeight < mFaketext.getMeasuredHeight()) {
                pagerMaxHeight = mFaketext.getMeasuredHeight();
            }
            if (pagerMaxHeight < mFaketext2.getMeasuredHeight()) {
                pagerMaxHeight = mFaketext2.getMeasuredHeight();
            }

            Log.d(TAG, "image height : " + layoutParams.height);
            Log.d(TAG, "text height : " + mFaketext.getMeasuredHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Supplies the SOS intro pages. The page count depends on hands-free support,
     * mIsGlympseSupported and the selected mode, and each position maps to a fixed layout.
     */
    private class HMSettingSendHelpMessageAdapter extends PagerAdapter {
        /**
         * Created from the activity passed in, and used for every page inflation.
         */
        private final LayoutInflater mInflater;

        public HMSettingSendHelpMessageAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        /**
         * Without hands-free support: 2 pages when mIsGlympseSupported is false, else 3. With it:
         * 1 page for a non-"samsung" mode with both solution flags at 1, otherwise 3 or 4 by
         * mIsGlympseSupported. For example, hands-free plus mIsGlympseSupported in "samsung" mode
         * gives 4.
         */
        public int getCount() {
            int numPages = NUM_PAGES;
            if (!mIsGearHFPSupported) {
                if (!mIsGlympseSupported) {
                    Log.i(TAG, " GLYMPSE_WITHOUT_HFP = 2 ");
                    numPages = GLYMPSE_WITHOUT_HFP;
                } else {
                    Log.i(TAG, " WC1_NUM_PAGES = 3 ");
                    numPages = WC1_NUM_PAGES;
                }
            } else if (selected_safety_mode != null && !selected_safety_mode.equalsIgnoreCase("samsung") && safety_solution_available == 1 && safety_solution_install == 1) {
                Log.i(TAG, " ADT_NUM_PAGES = 1 ");
                numPages = ADT_NUM_PAGES;
            } else {
                Log.i(TAG, " NUM_PAGES = 4 ");
                if (!mIsGlympseSupported) {
                    Log.i(TAG, " GLYMPSE_WITH_HFP = 3 ");
                    numPages = GLYMPSE_WITH_HFP;
                } else {
                    Log.i(TAG, " NUM_PAGES = 4 ");
                    numPages = NUM_PAGES;
                }
            }
            return numPages;
        }

        public Object instantiateItem(View view, int position) {
            Log.i(TAG, "instantiateItem()");

            Log.d(TAG, "position : " + position);

            // The generic page inflated here is replaced for positions 0 to 3 and kept only for
            // other positions.
            View v = mInflater.inflate(R.layout.activity_settings_send_help_message_viewpager_gear3, null);

            // With mIsGlympseSupported false, positions 1 and 2 use the alternate second page and
            // the fourth-page layout. With hands-free and 3 pages, the pages are first, alternate
            // second and fourth. Without hands-free and 2 pages, only the first two are used.
            switch (position) {
                case PAGE_INDEX_1:
                    v = mInflater.inflate(R.layout.setting_sos_gearo_page1_solis, null);
                    break;
                case PAGE_INDEX_2:
                    if (!mIsGlympseSupported) {
                        Log.i(TAG, " 2nd position mIsGlympseSupported = TRUE ");
                        v = mInflater.inflate(R.layout.setting_sos_gearo_page2_no_glympse, null);
                    } else {
                        v = mInflater.inflate(R.layout.setting_sos_gearo_page2_solis, null);
                        Log.i(TAG, " 2nd position mIsGlympseSupported = FALSE ");
                    }
                    break;
                case PAGE_INDEX_3:
                    if (!mIsGlympseSupported) {
                        Log.i(TAG, " 3rd position mIsGlympseSupported = TRUE ");
                        v = mInflater.inflate(R.layout.setting_sos_gearo_page4_solis, null);
                    } else {
                        Log.i(TAG, " 3rd position mIsGlympseSupported = FALSE ");
                        v = mInflater.inflate(R.layout.setting_sos_gearo_page3_solis, null);
                    }
                    break;
                case PAGE_INDEX_4:
                    v = mInflater.inflate(R.layout.setting_sos_gearo_page4_solis, null);
                    break;
                default:
                    break;
            }
            ((ViewPager) view).addView(v, 0);
            return v;
        }

        /**
         * Pages are their own keys, so a view matches only the object instantiateItem returned for
         * it.
         */
        public boolean isViewFromObject(View view, Object object) {
            Log.i(TAG, "isViewFromObject()");
            return view == object;
        }

        /**
         * No pager state is saved or restored, so pages are recreated from scratch.
         */
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        public Parcelable saveState() {
            return null;
        }

        public void startUpdate(View container) {
            Log.i(TAG, "startUpdate()");
        }

        /**
         * Each finished update pass refreshes the dynamic parts of the pages through updatescreen.
         */
        public void finishUpdate(View container) {
            Log.i(TAG, "finishUpdate()");
            updatescreen();
        }

        /**
         * Uses the default answer, so existing pages are kept in place when notifyDataSetChanged
         * is called.
         */
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        /**
         * Removes the page view that instantiateItem added for this position.
         */
        public void destroyItem(View view, int position, Object object) {
            ((ViewPager) view).removeView((View) object);
        }
    }
}
