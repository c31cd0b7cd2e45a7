/*
 * Settings screen that turns fall detection on the connected watch on and off, and chooses whether
 * SOS calls go to a selected emergency contact. onCreateView builds the tutorial pager and the
 * SOS-calls row. onStart registers the watch listeners, reloads the emergency contacts and calls
 * initializeView, which wires the main switch and runs loadSetting to push the stored state to the
 * watch. A user change to the main switch goes through onCheckedChanged into setFallDetectionData,
 * which may first require the agreement dialog or a contact before sendFallDetectionOnOff stores
 * and sends the state. The message handlers apply changes made on the watch back onto the switch,
 * and several static fields (safety-solution values, contact lists, the watch-origin flag) are
 * shared by every instance.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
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
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextWithSwitchItem;
import com.samsung.android.gearoplugin.activity.setting.sos.HMSettingSafetyNSContact;
import com.samsung.android.gearoplugin.activity.setting.sos.HMSettingSafetyTermsAndConditions;
import com.samsung.android.gearoplugin.activity.setting.sos.HMSettingSendHelpMessage_Solis;
import com.samsung.android.gearoplugin.activity.setting.sos.repository.HMSettingSosRepository;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.cards.CustomViewPagerSafety;
import com.samsung.android.gearoplugin.cards.home.setting.SettingsCard4;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.commonui.CustomDialog;
import com.samsung.android.gearoplugin.commonui.MutedVideoView;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.SOSUtil;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;

import javax.annotation.Nullable;

public class HMSettingFallDetectionFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    private static String TAG = HMSettingFallDetectionFragment.class.getSimpleName();

    /**
     * Preference key for a one-time notice flag; initializeView resets a stored 1 back to 0
     * whenever fall detection is found off.
     */
    private static final String SHOW_POPUP_SOS_WILL_NOT_BE_SENT = "show_popup_sos_will_not_be_sent";
    private static final String PREF_SETTING = "PrefSettings";
    private static final String SEND_DUAL_CAPTURED_IMAGE = "send_dual_captured_image";

    /**
     * Preference key holding 1 when voice recording is requested; loadSetting reads it, but
     * checkSupportVoiceRecording then rewrites it to 0 before it is used.
     */
    private static final String SEND_VOCREC = "send_vocrec";

    //Check for korean carriers SKT/KT/LGT.
    private static final String SK_CARRIER = "SKT";
    /**
     * Compared with the carrier name that getSIMCarrier returns in isKoreanSim; a match on any of
     * the three enables the carrier-specific result.
     */
    private static final String KT_CARRIER = "KT";
    private static final String LG_CARRIER = "LGT";

    /**
     * Keys under which the contact chooser stores the chosen contact's number and name, both on
     * the current device through setPreferenceWithFilename and in the local database.
     */
    private static final String PREF_EMERGENCY_CALL_NUMBER = "send_help_emergency_contact_number_pref";
    private static final String PREF_EMERGENCY_CALL_NAME = "send_help_emergency_contact_name_pref";

    /**
     * Adapter positions for the tutorial pages; only 0 and 1 are reached, because getCount returns
     * NUM_PAGES.
     */
    private static final int PAGE_INDEX_1 = 0;
    private static final int PAGE_INDEX_2 = 1;
    private static final int PAGE_INDEX_3 = 2;

    /**
     * Package looked up through checkInstalledPackage. Whether it is installed changes the
     * safety-solution branches in loadSetting, and it is the launch target of one sign-up dialog
     * there.
     */
    private static final String PACKAGE_NAME_S1_SOLUTION = "kr.co.s1.safeservice.gearmobile.alarm";

    public boolean isPopupDialog = false;

    /**
     * Page count reported by the adapter, and also the number of indicator dots that onResume
     * shows.
     */
    private static final int NUM_PAGES = 2;
    private LinearLayout mPageMark;
    /**
     * Index of the last highlighted indicator dot, counted in mirrored order for right-to-left
     * languages.
     */
    private int mPrevPosition = 0;

    /**
     * Placeholder image shown in place of the video until the first frame renders.
     */
    private ImageView mFakeImage;
    private Activity mContext = null;
    private HostManagerInterface mHostManagerInterface = null;
    private CustomViewPagerSafety mPager = null;
    private PagerAdapter mPagerAdapter = null;
    private SettingSingleTextWithSwitchItem mOnOffBtn = null;
    /**
     * Static safety-solution values loaded from the database in initTutorialView and read later by
     * loadSetting and setVisibilityGearSOSStatus. Because they are static they outlive this
     * instance, and loadSetting may set safety_solution_install to 0 for every later use.
     */
    private static String selected_safety_mode = "";
    private static int safety_solution_available = 0;
    private static int safety_solution_install = 0;
    /**
     * Status string from the launching intent. loadSetting compares it with service_start,
     * install_available and service_stop, and empties it after showing the stop notice.
     */
    private String mS1status = null;
    private String mS1service = null;
    /**
     * True between startVideo and stopViedoPlay; onPrepared checks it to start a clip that was
     * requested before preparation finished.
     */
    private boolean mIsStarted = false;

    /**
     * 1 when SOSUtil reports fall detection on, else 0; loadSetting derives both the switch state
     * and the message sent to the watch from it.
     */
    private int mFallDetectionEnable;
    private SettingSingleTextWithSwitchItem mMakeSOSCalls;

    private MutedVideoView mVideoView;
    /**
     * Created on first use by getValueFromFile and kept for the whole process, since the field is
     * static.
     */
    private static CallforwardingUtil.MobileCodeManager mReadValues = null;
    private String deviceId = null;

    private static String safety_install_app = "";
    private CommonDialog mSOS_SOLUTION_Dialog = null;
    private CustomDialog mEmergencyContactDialog = null;

    private boolean mSwitchOnFlag = false;

    private CommonDialog mContactDialog;
    /**
     * Set when the user leaves for the contact screen from the empty-contact dialog; onResume
     * consumes it to turn fall detection on once a contact exists.
     */
    private boolean isSendFallDetectionMessageWhenContactEmpty = false;
    /**
     * Stays 1 until the user accepts the agreement dialog; while it is 1, turning the switch on
     * opens that dialog instead of enabling the feature.
     */
    private int mFirstAccessFallDetection;

    /**
     * Parallel lists rebuilt by queryEmergencyContactInfo: the same index gives one contact's name
     * and number, which the contact chooser relies on when it reports a selection by index. Being
     * static, every instance shares them.
     */
    public static ArrayList<String> sContactName = new ArrayList<>();
    public static ArrayList<String> sContactNumber = new ArrayList<>();

    /**
     * Voice-recording choice; checkSupportVoiceRecording forces it to false before loadSetting
     * uses it, so the watch is always told recording is off from that path.
     */
    private static Boolean mGetVoiceRecording = false;

    private View mView;
    private FrameLayout mSendFallDetectSwitchLayout;

    /**
     * Static flag raised only while the 5073 handler moves the switch, so that
     * sendFallDetectionOnOff passes true to synchronizedSafetyRequest for a change that came from
     * the watch. It is cleared right after each use.
     */
    private static boolean isFallDetectionFromWatch = false;

    /**
     * Copied from the launching intent in onCreate. While true, loadSetting skips its sync
     * request; onResume then clears it and turns the switch on after a delay.
     */
    private boolean mIsInitFallFromWatch = false;

    /**
     * Returns true only for the four sales codes listed; a null code gives false, because each
     * literal is the receiver of equals.
     */
    public static boolean isJapanRegionGearSVoiceSamsung(String salesCode) {
        Log.i(TAG, "Sales code = " + salesCode);
        return ("XJP".equals(salesCode)
                || "DCM".equals(salesCode)
                || "KDI".equals(salesCode)
                || "SBM".equals(salesCode));
    }

    /**
     * Returns true when the device supports number sync, the host SIM carrier equals one of the
     * three carrier constants, and the watch status can be read. The watch's own MCC, MNC and
     * carrier are looked up only for the log and do not change the result. With no number sync,
     * any other carrier or a null watch status, the result is false.
     */
    public static boolean isKoreanSim(String btMacAddr) {
        if (CallforwardingUtil.hasNumberSyncFeature(btMacAddr)) {
            String host_MCC = getMCC();
            String host_MNC = getMNC();
            String host_carrier = HostManagerInterface.getInstance().getSIMCarrier(host_MCC, host_MNC);
            Log.i(TAG, "host_MCC : " + host_MCC + ", host_MNC : " + host_MNC + ", host_carrier : " + host_carrier);
            if (SK_CARRIER.equals(host_carrier)) {
                Log.i(TAG, "isSupportNumberSync() - host device supports numbersync.");
                DeviceInfo item = HostManagerInterface.getInstance().getWearableStatus(btMacAddr);
                if (item != null) {
                    String wearable_MCC = item.getMCC();
                    String wearable_MNC = item.getMNC();
                    String wearable_carrier = HostManagerInterface.getInstance().getSIMCarrier(wearable_MCC, wearable_MNC);
                    Log.i(TAG, "wearable_MCC : " + wearable_MCC + ", wearable_MNC : " + wearable_MNC + ", wearable_carrier : " + wearable_carrier);
                    return true;
                }
            }
            if (KT_CARRIER.equals(host_carrier)) {
                Log.i(TAG, "isSupportNumberSync() - host device supports numbersync.");
                DeviceInfo item = HostManagerInterface.getInstance().getWearableStatus(btMacAddr);
                if (item != null) {
                    String wearable_MCC = item.getMCC();
                    String wearable_MNC = item.getMNC();
                    String wearable_carrier = HostManagerInterface.getInstance().getSIMCarrier(wearable_MCC, wearable_MNC);
                    Log.i(TAG, "wearable_MCC : " + wearable_MCC + ", wearable_MNC : " + wearable_MNC + ", wearable_carrier : " + wearable_carrier);
                    return true;
                }
            }
            if (LG_CARRIER.equals(host_carrier)) {
                Log.i(TAG, "isSupportNumberSync() - host device supports numbersync.");
                DeviceInfo item = HostManagerInterface.getInstance().getWearableStatus(btMacAddr);
                if (item != null) {
                    String wearable_MCC = item.getMCC();
                    String wearable_MNC = item.getMNC();
                    String wearable_carrier = HostManagerInterface.getInstance().getSIMCarrier(wearable_MCC, wearable_MNC);
                    Log.i(TAG, "wearable_MCC : " + wearable_MCC + ", wearable_MNC : " + wearable_MNC + ", wearable_carrier : " + wearable_carrier);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads the host MCC from the host status, or null when there is none. On a debuggable build a
     * non-null value from MobileCodeManager overrides it, so the carrier checks can be driven
     * without changing the SIM.
     */
    public static String getMCC() {
        Log.i(TAG, "getMCC()");
        String MCC = null;
        HostManagerInterface Hmi = HostManagerInterface.getInstance();
        DeviceInfo item = Hmi.getHostStatus();
        if (item != null) {
            MCC = item.getMCC();
        }
        if (SharedCommonUtils.DEBUGGABLE()) {
            String testMCC = getValueFromFile(0);
            if (testMCC != null) {
                Log.i(TAG, "testMCC = " + testMCC);
                MCC = testMCC;
            } else {
                Log.i(TAG, "testMCC is null");
            }
        }

        return MCC;
    }

    /**
     * Same steps as getMCC for the MNC, passing selector 1 to getValueFromFile.
     */
    public static String getMNC() {
        Log.i(TAG, "getMNC()");
        String MNC = null;
        HostManagerInterface Hmi = HostManagerInterface.getInstance();
        DeviceInfo item = Hmi.getHostStatus();
        if (item != null) {
            MNC = item.getMNC();
        }
        if (SharedCommonUtils.DEBUGGABLE()) {
            String testMNC = getValueFromFile(1);
            if (testMNC != null) {
                Log.i(TAG, "testMNC = " + testMNC);
                MNC = testMNC;
            } else {
                Log.i(TAG, "testMNC is null");
            }
        }
        return MNC;
    }

    /**
     * Selector 0 returns the manager's MCC, 1 its MNC, and any other value null; the shared
     * manager is created on the first call.
     */
    private static String getValueFromFile(int value) {
        if (mReadValues == null) {
            mReadValues = new CallforwardingUtil.MobileCodeManager();
        }

        switch (value) {
            case 0:
                return mReadValues.getMCC();
            case 1:
                return mReadValues.getMNC();
            default:
                return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        // Read here so the flag is set before onStart runs loadSetting. The hosting activity's
        // intent must carry an extras bundle; a missing key reads as false.
        mIsInitFallFromWatch = getActivity().getIntent().getExtras().getBoolean("INITIALIZE_FALL_DETECTION_FROM_WATCH");
    }

    private String mBTAddress;
    private String mDeviceName;

    /**
     * Builds the action bar, the SOS-calls row and the tutorial pager. The main switch is wired
     * later in initializeView, because it is looked up through the activity and so needs this view
     * attached first.
     */
    @Override
    public View onCreateView(LayoutInflater adaptedInflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        mContext = getActivity();
        initActionBar(getString(R.string.setting_fall_detection));
        setUpButtonListener("300");
        mBTAddress = HostManagerUtils.getCurrentDeviceID(mContext);
        mDeviceName = SharedCommonUtils.getBTName(mBTAddress);
        Log.i(TAG, "mDeviceName : " + mDeviceName);
        View viewBase = adaptedInflater.inflate(R.layout.activity_setting_fall_detection_message_gear, container, false);
        Intent intent = mContext.getIntent();
        intent.getExtras();
        Log.i(TAG, "getActivity().getIntent() : " + intent);
        Log.i(TAG, "switchOnFlag : " + mSwitchOnFlag);

        mMakeSOSCalls = (SettingSingleTextWithSwitchItem) viewBase.findViewById(R.id.makeSosCalls);
        // Toggles the SOS-calls row by hand. Turning it off stores none. Turning it on stores
        // silent directly when a call contact was chosen before (pref_make_sos_calls_to is 1);
        // otherwise it opens the chooser, which stores the contact and silent itself. Either way
        // the current main switch state is then sent again through setFallDetectionData.
        mMakeSOSCalls.setOnClickListener(v -> {
            if (mMakeSOSCalls.isChecked()) {
                mMakeSOSCalls.setChecked(false);
                SALogUtil.insertSALog("311", 3035L, "Make SOS Calls", "On-->Off");
                SALogUtil.registerPrefDetailSALog(mContext, "3042", 0L);
                HostManagerUtils.putDBString(mContext, "bnr_hm_shared_preference", "pref_fall_detection_silent_call", "none");
                setFallDetectionData(mOnOffBtn.isChecked());
            } else {
                mMakeSOSCalls.setChecked(true);
                SALogUtil.insertSALog("311", 3035L, "Make SOS Calls", "Off-->On");
                if (HostManagerUtils.getDBInt(mContext, "pref_make_sos_calls_to", 0) == 0) {
                    showMakeSOSCallToDialog();
                } else {
                    HostManagerUtils.putDBString(mContext, "bnr_hm_shared_preference", "pref_fall_detection_silent_call", "silent");
                    setFallDetectionData(mOnOffBtn.isChecked());
                }
            }
        });

        deviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        // Devices below the newer safety-assistance API do not show the SOS-calls row at all.
        if (!SettingsCard4.isSupportNewApiSafetyAssistanceVersion(deviceId)) {
            mMakeSOSCalls.setVisibility(View.GONE);
        }

        initTutorialView(viewBase);
        return viewBase;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i(TAG, "onViewCreated() starts");
        // Kept for setVideoView, which onResume calls with this view each time the screen returns.
        this.mView = view;
        mFakeImage = (ImageView) view.findViewById(R.id.fake_fall_detection_img);
    }

    /**
     * Wires the main switch and restores its state. It is called from onStart after the contacts
     * are loaded, and ends in loadSetting, which pushes the state to the watch.
     */
    private void initializeView() {
        Log.i(TAG, "initializeView()");
        isPopupDialog = false;
        mHostManagerInterface = HostManagerInterface.getInstance();
        deviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        mOnOffBtn = getActivity().findViewById(R.id.fall_detection_onoff_btn);

        mSendFallDetectSwitchLayout = (FrameLayout) mOnOffBtn.findViewById(R.id.switch_container);
        // Taps on the switch container are routed to onClickSendHelp, which flips the switch and
        // updates its label and the SOS-calls row.
        mSendFallDetectSwitchLayout.setOnClickListener(v -> onClickSendHelp());

        mOnOffBtn.getText().addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i(TAG + "TEST", " mSwitch text value = " + mOnOffBtn.getText().toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mOnOffBtn.setContentDescription("");
        mOnOffBtn.setText(R.string.on_text);

        // Both branches below replace this listener, since a CompoundButton keeps only one, so
        // switch changes end up in onCheckedChanged; the label is set explicitly a few lines
        // further down.
        mOnOffBtn.getSwitch().setOnCheckedChangeListener((buttonView, isChecked) -> onChangeSendHelpSwitch());

        mFirstAccessFallDetection = HostManagerUtils.getDBInt(mContext, "pref_show_firt_access_fall_detection_dialog_popup", 1);
        mFallDetectionEnable = (SOSUtil.isFallDetectTurnOn(getActivity())) ? 1 : 0;
        boolean isSupportedSendHelpMessage = (mFallDetectionEnable == 1) ? true : false;
        Log.i(TAG, "isSupportedSendHelpMessage : " + isSupportedSendHelpMessage);
        // With fall detection on, the listener is attached without touching the switch. With it
        // off, the switch is forced off only while the agreement has not yet been given.
        if (isSupportedSendHelpMessage) {
            mOnOffBtn.getSwitch().setOnCheckedChangeListener(null);
            mOnOffBtn.getSwitch().setOnCheckedChangeListener(this);
        } else {
            if (mFirstAccessFallDetection == 1) {
                mOnOffBtn.setChecked(false);
            }
            mOnOffBtn.getSwitch().setOnCheckedChangeListener(this);
            int sos_toast = HostManagerUtils.getDBInt(mContext, SHOW_POPUP_SOS_WILL_NOT_BE_SENT, 0);
            Log.i(TAG, "mSOSToast :: " + sos_toast);
            if (sos_toast == 1) {
                HostManagerUtils.putDBInt(mContext, SHOW_POPUP_SOS_WILL_NOT_BE_SENT, 0);
            }
        }
        Log.i(TAG, "Primary contact is Exist. move to Send Fall Detection Page");
        // Brings the label in line with whatever state the switch ended up in after the branches
        // above.
        if (mOnOffBtn.isChecked()) {
            mOnOffBtn.setText(R.string.on_text);
        } else {
            mOnOffBtn.setText(R.string.off_text);
        }
        loadSetting();
    }

    public void startVideo() {
        // Starts playing the video
        Log.i(TAG, "startVideo()");
        mIsStarted = true;
        // If the clip is still preparing, nothing starts here; onPrepared starts it later because
        // mIsStarted is now true.
        if (mVideoView != null) {
            mVideoView.start();
        }
    }

    public void stopViedoPlay() {
        Log.i(TAG, "stopViedoPlay()");
        // Clearing the flag before pausing means a later onPrepared will not start the clip again.
        mIsStarted = false;
        if (mVideoView != null) {
            mVideoView.pause();
            mVideoView.seekTo(0);
        }
    }

    /**
     * Loads the tutorial clip from the app's raw resources into the muted video view and makes it
     * visible. A null view leaves mVideoView as it was.
     */
    private void setVideoView(View view) {
        if (view != null) {
            mVideoView = (MutedVideoView) view.findViewById(R.id.video_view);
            Uri usri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.setting_sos);

            mVideoView.setVideoURI(usri);
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Log.i(TAG, "onPrepared()");
                    if (mIsStarted) {
                        startVideo();
                    }
                    // The info listener is set on the prepared player so that the first rendered
                    // frame can trigger hiding the placeholder.
                    mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer player, int what, int extra) {
                            Log.i(TAG, "onInfo()");
                            switch (what) {
                                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                                    // As soon as the video starts, hide the fake image view
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            // Hiding the fake images after the video starts playing
                                            mFakeImage.setVisibility(View.GONE);
                                        }
                                    }, 30);
                                    return true;
                            }
                            return false;
                        }
                    });
                }
            });
            // Loops the clip: on completion stopViedoPlay rewinds it to the start and startVideo
            // plays it again.
            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopViedoPlay();
                    startVideo();
                }
            });

            mVideoView.setVisibility(View.VISIBLE);
            mVideoView.requestLayout();
        }
    }

    /**
     * Sets up the tutorial pager and its page indicator, and loads the static safety-solution
     * values that loadSetting reads later. It runs from onCreateView, so before onStart.
     */
    private void initTutorialView(View view) {
        Log.i(TAG, "initTutorialView : ");
        mPager = (CustomViewPagerSafety) view.findViewById(R.id.pager);
        mPageMark = (LinearLayout) view.findViewById(R.id.indicatorlayout);
        String lang = mContext.getResources().getConfiguration().locale.getLanguage();
        if (!Utilities.isSupportFeatureWearable(
                HostManagerUtils.getCurrentDeviceID(mContext), "support.hfp")) {
            // Without HFP support, hide the indicator of the last page (the first one in RTL languages).
            if (lang.equalsIgnoreCase("iw") || lang.equalsIgnoreCase("ar") ||
                    lang.equalsIgnoreCase("ur")) {
                mPageMark.getChildAt(0).setVisibility(View.GONE);
            } else {
                mPageMark.getChildAt(mPageMark.getChildCount() - 1).setVisibility(View.GONE);
            }
        }

        // The given defaults apply when nothing has been stored; the 7051 handler writes these
        // same keys when the watch reports its solution.
        safety_solution_install = HostManagerUtils.getDBInt(mContext, "send_help_sos_install_pref", 0);
        safety_solution_available = HostManagerUtils.getDBInt(mContext, "send_help_sos_available_pref", 0);
        selected_safety_mode = HostManagerUtils.getDBString(mContext, "pref_emergency_user_select", "samsung");
        safety_install_app = HostManagerUtils.getDBString(mContext, "pref_emergency_install_app", "samsung");
        Log.i(TAG, "selected_safety_mode : " + selected_safety_mode);
        // The whole indicator row is hidden when a non-default safety mode is selected and the
        // solution is both available and installed.
        if (selected_safety_mode != null && !selected_safety_mode.equalsIgnoreCase("samsung")
                && safety_solution_available == 1 && safety_solution_install == 1) {
            mPageMark.setVisibility(View.GONE);
        }

        // A failure while building the adapter is only logged and leaves the pager without an
        // adapter.
        try {
            mPagerAdapter = new HMSettingFallDetectionMessageAdapter(getActivity());
            mPager.setAdapter(mPagerAdapter);
        } catch (Exception e) {
            Log.e(TAG, "Exception e = " + e);
        }

        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int selected_page) {
                Log.i(TAG, "mPrevPosition : " + mPrevPosition);
                Log.i(TAG, "selected_page : " + selected_page);
                String language = mContext.getResources().getConfiguration().locale.getLanguage();

                // Right-to-left languages count the dots from the other end: index = childCount −
                // 1 − page, so with two indicator children page 0 lights dot 1.
                if (language.equalsIgnoreCase("iw") || language.equalsIgnoreCase("ar") ||
                        language.equalsIgnoreCase("ur")) {
                    selected_page = mPageMark.getChildCount() - 1 - selected_page;
                }

                int pageCount = mPagerAdapter.getCount();
                try {
                    // Only the first pageCount dots are updated; with fewer than two children the
                    // indicator is left unchanged.
                    if (mPageMark.getChildCount() >= 2) {
                        for (int i = 0; i < pageCount; i++) {
                            if (i == selected_page) {
                                mPageMark.getChildAt(i).setBackgroundResource(R.drawable.gm_page_indicator_on);
                            } else {
                                mPageMark.getChildAt(i).setBackgroundResource(R.drawable.gm_page_indicator_off);
                            }
                        }
                        mPrevPosition = selected_page;
                    }
                } catch (Exception e) {
                    Log.i(TAG, "Exception : " + e);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    @Override
    public void onStart() {
        // Runs on every start, so the database and contacts are read fresh each time the screen
        // comes back; it ends in initializeView.
        Log.i(TAG, "onStart()");
        super.onStart();

        Intent intent = getActivity().getIntent();
        Bundle bundle = intent.getExtras();
        Log.i(TAG, "getActivity().getIntent() : " + intent);
        Log.i(TAG, "switchOnFlag : " + mSwitchOnFlag);
        // A missing status reads as an empty string, which takes the last branch of the status
        // checks in loadSetting.
        mS1status = bundle.getString("S1status", "");
        Log.i(TAG, "mS1Available " + mS1status);
        mHostManagerInterface = HostManagerInterface.getInstance();
        deviceId = HostManagerUtils.getCurrentDeviceID(mContext);

        if (mHostManagerInterface != null) {
            try {
                // The listeners are registered on every start. onDestroy removes the two update
                // handlers while they are still this fragment's; the 7051 handler stays, as it
                // drops results once detached. The results of 7051, 5070 to 5073 therefore come
                // back to this fragment's handlers.
                mHostManagerInterface.getSOSInfo(deviceId, "adt");
                mHostManagerInterface.setADTCheckListenerListener(mSafetyHandler);
                mHostManagerInterface.setFallDetectionUpdatedListener(mFallDetectionUpdatedHandler);
                mHostManagerInterface.setSOSRquestUpdatedListener(mSOSRequestUpdatedHandler);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        // Both values are read again inside initializeView, which runs right after these calls.
        mFirstAccessFallDetection = HostManagerUtils.getDBInt(mContext, "pref_show_firt_access_fall_detection_dialog_popup", 1);
        mFallDetectionEnable = SOSUtil.isFallDetectTurnOn(getActivity()) ? 1 : 0;

        // Contacts are loaded before the switch is wired, so the chooser and the contact-count
        // checks see current data; ids whose contact can no longer be read are dropped.
        queryEmergencyContactInfo(mContext);

        initializeView();
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume()");
        super.onResume();
        // Reattaches the listener removed in onPause, so switch changes from here on reach
        // onCheckedChanged again.
        mOnOffBtn.getSwitch().setOnCheckedChangeListener(this);

        setVideoView(mView);

        //Update page indicator.
        try {
            // All dots are hidden and then the first pageCount shown, so extra children in the
            // layout stay hidden; the highlight starts on the first page, which is the last shown
            // dot in right-to-left languages.
            if (mPageMark.getChildCount() >= 2) {
                String language = mContext.getResources().getConfiguration().locale.getLanguage();
                int pageCount = mPagerAdapter.getCount();
                int pageMarkCount = mPageMark.getChildCount();
                for (int index = 0; index < pageMarkCount; index++) {
                    mPageMark.getChildAt(index).setVisibility(View.GONE);
                }
                for (int index = 0; index < pageCount; index++) {
                    mPageMark.getChildAt(index).setVisibility(View.VISIBLE);
                }

                if (language.equalsIgnoreCase("iw") || language.equalsIgnoreCase("ar") ||
                        language.equalsIgnoreCase("ur")) {
                    mPrevPosition = mPageMark.getChildCount() - 1;
                    for (int index = 0; index < pageCount; index++) {
                        if (index == pageCount - 1) {
                            mPageMark.getChildAt(index).setBackgroundResource(R.drawable.gm_page_indicator_on);
                        } else {
                            mPageMark.getChildAt(index).setBackgroundResource(R.drawable.gm_page_indicator_off);
                        }
                    }
                } else {
                    mPrevPosition = 0;
                    for (int index = 0; index < pageCount; index++) {
                        if (index == 0) {
                            mPageMark.getChildAt(index).setBackgroundResource(R.drawable.gm_page_indicator_on);
                        } else {
                            mPageMark.getChildAt(index).setBackgroundResource(R.drawable.gm_page_indicator_off);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "Exception : " + e);
        }

        //Without SOS contacts, fall detection and SOS calls are turned off.
        if (SOSUtil.getSOSContactSize(getActivity()) == 0) {
            mOnOffBtn.setChecked(false);
            mMakeSOSCalls.setEnabled(false);
        } else {
            if (isSendFallDetectionMessageWhenContactEmpty) {
                // Returning after the user chose to add a contact from the contact dialog:
                // turn fall detection on now that a contact exists.
                mMakeSOSCalls.setEnabled(true);
                mOnOffBtn.setChecked(true);
                isSendFallDetectionMessageWhenContactEmpty = false;
                // The call-contact chooser is offered only on devices that support the newer
                // safety-assistance API.
                if (SettingsCard4.isSupportNewApiSafetyAssistanceVersion(deviceId)) {
                    showMakeSOSCallToDialog();
                }
            }
        }

        // The SOS-calls row follows the stored silent-call value, not its state before the pause.
        if ("silent".equalsIgnoreCase(HostManagerUtils.getDBString(mContext, "pref_fall_detection_silent_call", "none"))) {
            mMakeSOSCalls.setChecked(true);
        } else {
            mMakeSOSCalls.setChecked(false);
        }

        // The SOS-calls row can only be used while fall detection is on.
        if (mOnOffBtn.isChecked()) {
            mMakeSOSCalls.setEnabled(true);
        } else {
            mMakeSOSCalls.setEnabled(false);
        }
        // Stores the final switch state, so the saved value matches what the screen shows after
        // the adjustments above.
        SOSUtil.setFallDetectOnOff(getActivity(), mOnOffBtn.isChecked());
        startVideo();

        // For a screen opened from the watch, the switch is turned on 800 ms later with the
        // listener attached, so the change goes through onCheckedChanged; the flag is cleared
        // first so this happens only once.
        if (mIsInitFallFromWatch) {
            mIsInitFallFromWatch = false;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Log.i(TAG, "onResume() mIsInitFallFromWatch");
                    mOnOffBtn.setChecked(true);
                }
            }, 800);
        }
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause()");
        stopViedoPlay();
        super.onPause();
        // The listener is removed so that state changes made while paused, for example by the
        // watch handlers, do not send updates. onResume reattaches it.
        mOnOffBtn.getSwitch().setOnCheckedChangeListener(null);
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy()");
        // Once mContext is null the 5070 handler answers the watch with false instead of opening a
        // screen, and setFallDetectionData restores a context from the activity.
        mContext = null;
        stopViedoPlay();
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        mVideoView = null;
        mPager = null;
        mPagerAdapter = null;
        mContext = null;
        if (mHostManagerInterface != null) {
            mHostManagerInterface.removeFallDetectionUpdatedListener(mFallDetectionUpdatedHandler);
            mHostManagerInterface.removeSOSRquestUpdatedListener(mSOSRequestUpdatedHandler);
        }
        mSafetyHandler = null;
        mFallDetectionUpdatedHandler = null;
        mSOSRequestUpdatedHandler = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is only logged; navigation is left to the base class.
        if (item.getItemId() == android.R.id.home) {
            Log.i(TAG, "onOptionsItemSelected home");
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Single entry for switch changes, from the user or from code while the listener is attached:
     * it logs the transition and hands the new value to setFallDetectionData.
     */
    @Override
    public void onCheckedChanged(CompoundButton _compoundButton, boolean _isChecked) {
        if (_isChecked) {
            SALogUtil.insertSALog("311", 3039L, "Detect Falls Switch", "Off-->On");
        } else {
            SALogUtil.insertSALog("311", 3039L, "Detect Falls Switch", "On-->Off");
        }
        setFallDetectionData(_isChecked);
    }

    /**
     * Only the label changes here, set from the switch's current state.
     */
    public void onChangeSendHelpSwitch() {
        Log.i(TAG, "onChangeSendHelpSwitch:isChecked=" + mOnOffBtn.isChecked());
        if (mOnOffBtn.isChecked()) {
            Log.i(TAG, "senhelpmessage switch off -> on");
            mOnOffBtn.setText(R.string.on_text);
        } else {
            Log.i(TAG, "senhelpmessage switch on -> off");
            mOnOffBtn.setText(R.string.off_text);
        }
    }

    /**
     * Pushes the stored fall-detection state to the watch and handles the safety-solution notices.
     * The listener is detached while the switch is set here, so these programmatic changes do not
     * re-enter setFallDetectionData and its dialogs; it is attached again below.
     */
    private void loadSetting() {
        Log.i(TAG, "loadSetting()");
        mOnOffBtn.getSwitch().setOnCheckedChangeListener(null);
        deviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        Log.i(TAG, "SendFallDetectionActivity_message sharedprefer on/off : " + mFallDetectionEnable);
        int voiceRecording = HostManagerUtils.getDBInt(mContext, SEND_VOCREC, 0);
        Log.i(TAG, "loadsetting getVoiceRecording : " + voiceRecording);
        // Whatever was stored, checkSupportVoiceRecording sets mGetVoiceRecording to false, so the
        // 5010 value sent below is 1 and every 5011 value in this method is 1 as well.
        mGetVoiceRecording = voiceRecording == 1;
        checkSupportVoiceRecording();

        // Enabled but with no contacts, the watch is told off while the switch is left as it was.
        if (mFallDetectionEnable == 1) {
            if (SOSUtil.getSOSContactSize(getActivity()) != 0) {
                mOnOffBtn.setChecked(true);
                mOnOffBtn.setText(R.string.on_text);
                sendFallDetectionOnOff(true, mGetVoiceRecording);
            } else {
                sendFallDetectionOnOff(false, mGetVoiceRecording);
            }
        } else {
            mOnOffBtn.setChecked(false);
            mOnOffBtn.setText(R.string.off_text);
            sendFallDetectionOnOff(false, mGetVoiceRecording);
        }
        mOnOffBtn.getSwitch().setOnCheckedChangeListener(this);

        String mSafety_mode_available = "";

        // With the external package installed and a match from isKoreanSim, the installed flag is
        // cleared, so the solution branch below is skipped now and on later calls, because the
        // field is static.
        if (checkInstalledPackage(PACKAGE_NAME_S1_SOLUTION)) {
            if (safety_solution_install == 1 && isKoreanSim(HostManagerUtils.getCurrentDeviceID(mContext))) {
                safety_solution_install = 0;
            }
        }
        // Exactly one of these four branches runs, and each sends message 5011 to the watch once.
        if (safety_solution_install == 1) {
            Log.i(TAG, "safety_solution_install : 1");
            String show_sos_solution_tips_pref = "";
            // Solution installed but not available: stores a tip key chosen from the installed app
            // value, empty when neither value matches, and shows the sign-up dialog only the first
            // time, tracked by pref_show_sos_popup_sign_up.
            if (safety_solution_available == 0) {
                Log.i(TAG, "safety_solution_available : 0");
                if ("adt".equalsIgnoreCase(safety_install_app)) {
                    show_sos_solution_tips_pref = "show_adt";
                } else if ("Other app name".equalsIgnoreCase(safety_install_app)) {
                    show_sos_solution_tips_pref = "show_ser";
                }
                HostManagerUtils.putDBString(mContext, "bnr_hm_shared_preference", "show_sos_solution_tips_pref", show_sos_solution_tips_pref);
                int show_adt_signup_popup = HostManagerUtils.getDBInt(mContext, "pref_show_sos_popup_sign_up", 0);
                Log.i(TAG, "show_adt_popup_sign_up : " + show_adt_signup_popup);
                if (show_adt_signup_popup == 0) {
                    HostManagerUtils.putDBInt(mContext, "pref_show_sos_popup_sign_up", 1);
                    // A dialog that is already showing is not replaced by a new one.
                    if (mSOS_SOLUTION_Dialog == null || !mSOS_SOLUTION_Dialog.isShowing()) {
                        mSOS_SOLUTION_Dialog = new CommonDialog(mContext, 0, 0, 3);
                        mSOS_SOLUTION_Dialog.createDialog();
                        mSOS_SOLUTION_Dialog.setCancelable(false);

                        mSafety_mode_available = "";
                        if ("adt".equalsIgnoreCase(safety_install_app)) {
                            mSafety_mode_available = String.format(
                                    mContext.getString(R.string.setting_safety_solution_signup),
                                    mContext.getString(R.string.setting_tt_adt), mContext.getString(R.string.setting_tt_adt));
                        } else if ("Other app name".equalsIgnoreCase(safety_install_app)) {
                            mSafety_mode_available = String.format(
                                    mContext.getString(R.string.setting_safety_solution_signup),
                                    "SER", "SER");
                        }
                        mSOS_SOLUTION_Dialog.setMessage(mSafety_mode_available);
                        mSOS_SOLUTION_Dialog.setTextToOkBtn(mContext.getString(R.string.tt_sign_up));
                        mSOS_SOLUTION_Dialog.setOkBtnListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent mySignupIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://watch.adtcanopyportal.com"));
                                mySignupIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Starting the browser can fail, for example when no activity
                                // handles the link; the error is logged and the dialog still
                                // closes.
                                try {
                                    HMSettingFallDetectionFragment.this.startActivity(mySignupIntent);
                                } catch (Exception e) {
                                    Log.i(TAG, "exception : " + e);
                                }
                                mSOS_SOLUTION_Dialog.dismiss();
                            }
                        });
                    }
                }
            } else {
                // Solution installed and available: applies the selected mode and turns the tip
                // off.
                Log.i(TAG, "safety_solution_available : 1");
                setVisibilityGearSOSStatus();
                HostManagerUtils.putDBString(mContext, "bnr_hm_shared_preference", "show_sos_solution_tips_pref", "off");
            }

            mHostManagerInterface.sendJSONDataFromApp(deviceId, 5011, (!mGetVoiceRecording) == true ? "1" : "0");
        } else if (mS1status.equalsIgnoreCase("service_start") || mS1status.equalsIgnoreCase("install_available")) {
            mHostManagerInterface.sendJSONDataFromApp(deviceId, 5011, (!mGetVoiceRecording) == true ? "1" : "0");
        } else if (mS1status.equalsIgnoreCase("service_stop")) {
            // The status is emptied so the expired notice is not shown again by a later
            // loadSetting in this instance. The back key resets the silent-call value to none on
            // the device and locally and marks the service unavailable.
            mS1status = "";
            final CommonDialog cd = new CommonDialog(mContext, 1, 0, 1);
            cd.createDialog();
            cd.setCancelable(false);
            mSafety_mode_available = "";
            mSafety_mode_available = String.format(mContext.getString(R.string.samsung_apps_notice));
            cd.setTitle(mSafety_mode_available);
            mSafety_mode_available = String.format(mContext.getString(R.string.setting_safety_s1_expired));
            cd.setMessage(mSafety_mode_available);
            cd.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        Log.i(TAG, "cancelling dialog");
                        cd.dismiss();
                        HostManagerInterface.getInstance().setPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(mContext), "bnr_hm_shared_preference", "send_help_silent_call_pref", "none");
                        HostManagerUtils.putDBString(mContext, "bnr_hm_shared_preference", "sos_s1_service_available", "0");
                        HostManagerUtils.putDBString(mContext, "bnr_hm_shared_preference", "send_help_silent_call_pref", "none");
                        return true;
                    }
                    return false;
                }
            });
            mHostManagerInterface.sendJSONDataFromApp(deviceId, 5011, (!mGetVoiceRecording) == true ? "1" : "0");
        } else {
            // Otherwise, when the external package is installed and its service flag is neither 1
            // nor 3, a sign-up dialog is shown once, tracked by its own one-time preference; its
            // OK button opens the package's splash activity in a new task.
            if (checkInstalledPackage(PACKAGE_NAME_S1_SOLUTION)) {
                mS1service = HostManagerUtils.getDBString(mContext, "sos_s1_service_available", "0");
                // A stored null is treated the same as 0.
                if (mS1service == null) {
                    mS1service = "0";
                }
                if (!mS1service.equalsIgnoreCase("1") && !mS1service.equalsIgnoreCase("3")) {
                    int show_s1_popup_signup = HostManagerUtils.getDBInt(mContext, "pref_show_s1_popup_sign_up", 0);
                    if (show_s1_popup_signup == 0) {
                        HostManagerUtils.putDBInt(mContext, "pref_show_s1_popup_sign_up", 1);
                        final CommonDialog commondialog_sos = new CommonDialog(mContext, 0, 0, 3);
                        commondialog_sos.createDialog();
                        commondialog_sos.setCancelable(false);
                        String mBadge_message = String.format(mContext.getString(R.string.setting_safety_solution_signup), mContext.getString(R.string.setting_tt_s1), mContext.getString(R.string.setting_tt_s1));
                        commondialog_sos.setMessage(mBadge_message);
                        commondialog_sos.setTextToOkBtn(mContext.getString(R.string.tt_sign_up));
                        commondialog_sos.setOkBtnListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                commondialog_sos.dismiss();
                                ComponentName cn = new ComponentName(PACKAGE_NAME_S1_SOLUTION,
                                        PACKAGE_NAME_S1_SOLUTION.concat(".act.SplashActivity"));
                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                intent.setComponent(cn);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        });
                        commondialog_sos.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    Log.i(TAG, "cancelling dialog");
                                    commondialog_sos.dismiss();
                                    return true;
                                }
                                return false;
                            }
                        });

                        commondialog_sos.setCancelBtnListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                commondialog_sos.dismiss();
                            }
                        });
                    }
                }
            }
            mHostManagerInterface.sendJSONDataFromApp(deviceId, 5011, (!mGetVoiceRecording) == true ? "1" : "0");
        }

        // A screen opened from the watch skips this request; the delayed switch-on in onResume
        // leads to its own sync through sendFallDetectionOnOff.
        if (!mIsInitFallFromWatch) {
            HMSettingSosRepository.synchronizedSafetyRequest(mContext, mHostManagerInterface, 1, false, false);
        }
    }

    // The below function is for Fall detection on/off.
    public void sendFallDetectionOnOff(Boolean switchOnOffValue, Boolean switchOnOffVoiceRecording) {
        // Stores the switch value through SOSUtil, records it for analytics, sends the
        // voice-recording value as message 5010 and asks the repository to sync. The watch-origin
        // flag is passed on and then cleared, so only the sync right after a watch change is
        // marked as coming from the watch.
        Log.i(TAG, "sendFallDetectionOnOff in : " + switchOnOffValue);
        //"0" : voicerecording on, "1" : voicerecording off
        String reqValue = (switchOnOffVoiceRecording) == true ? "0" : "1";
        try {
            SOSUtil.setFallDetectOnOff(getActivity(), switchOnOffValue);
            if (switchOnOffValue) {
                SALogUtil.registerPrefDetailSALog(mContext, "3040", 1L);
            } else {
                SALogUtil.registerPrefDetailSALog(mContext, "3040", 0L);
            }
            mHostManagerInterface.sendJSONDataFromApp(deviceId, 5010, reqValue);
            HMSettingSosRepository.synchronizedSafetyRequest(
                    mContext, mHostManagerInterface, 1, false,
                    isFallDetectionFromWatch);
            isFallDetectionFromWatch = false;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notSupportSendSoundRecording() {
        // Turns voice recording off both in memory and in the database.
        mGetVoiceRecording = false;
        HostManagerUtils.putDBInt(mContext, SEND_VOCREC, 0);
    }

    private void checkSupportVoiceRecording() {
        // Sound recording is always disabled.
        notSupportSendSoundRecording();
        // The sales code comes from the device-info preferences of the current device, read
        // through HostManagerInterface.
        String salesCode = HostManagerInterface.getInstance().getPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(mContext), "bnr_deviceinfo", "SALES_CODE");
        Log.i(TAG, "Sales code = " + salesCode);

        // Disable sound recording for Japanese sales codes.
        // XJP, DCM, KDI, SBM
        if (isJapanRegionGearSVoiceSamsung(salesCode)) {
            notSupportSendSoundRecording();
        }
    }

    /**
     * Flips the main switch on a tap of its container. Turning on sets the label before
     * setChecked, and the change then reaches setFallDetectionData through the listener, which can
     * still revert it for the agreement or a missing contact.
     */
    public void onClickSendHelp() {
        Log.i(TAG, "onClickSendHelp:isChecked=" + mOnOffBtn.isChecked());
        if (mOnOffBtn.isChecked()) {
            mOnOffBtn.setChecked(false);
            mOnOffBtn.setText(R.string.off_text);
            mMakeSOSCalls.setEnabled(false);
            Log.i(TAG, " onClickSendHelp setVisibilityMenu(false) ");
        } else {
            Log.i(TAG, " onClickSendHelp ELSE-part ");
            mMakeSOSCalls.setEnabled(true);
            mOnOffBtn.setText(R.string.on_text);
            mOnOffBtn.setChecked(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 127) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "onRequestPermissionsResult() STATUS_REQUEST_PERMISSION_WRITE_CONTACTS: granded");
                Navigator.startSecondLvlFragment(mContext, HMSettingSafetyNSContact.class);
            } else {
                Toast.makeText(mContext, "Permission denied", Toast.LENGTH_LONG).show();
                Log.i(TAG, "onRequestPermissionsResult() STATUS_REQUEST_PERMISSION_WRITE_CONTACTS: denied");
            }
        }
    }

    /**
     * On: before the agreement is accepted the switch reverts and the agreement dialog opens; with
     * no contacts it reverts and the add-contact dialog opens; otherwise the SOS-calls row is
     * enabled and the on state is sent. Off: records that the user interacted and sends off.
     * Example: on first use, agreeing with one contact stored sets the switch on, which comes back
     * here with the first-access value 0 and takes the send path.
     */
    public void setFallDetectionData(boolean switchOnOffValue) {
        Log.i(TAG, "setFallDetectionData :" + switchOnOffValue);
        // onDestroy nulls mContext while handlers and dialogs can still call in, so it is restored
        // from the activity.
        if (mContext == null) {
            Log.i(TAG, "mContext == null");
            mContext = getActivity();
        }
        if (switchOnOffValue) {
            mFirstAccessFallDetection = HostManagerUtils.getDBInt(mContext, "pref_show_firt_access_fall_detection_dialog_popup", 1);
            if (mFirstAccessFallDetection == 1) {
                mOnOffBtn.setChecked(false);
                // A reverted change is never marked as coming from the watch.
                isFallDetectionFromWatch = false;
                mOnOffBtn.setText(R.string.off_text);
                mMakeSOSCalls.setEnabled(false);
                Log.i(TAG, "Show Fall Detection Dialog in first time");
                showAgreementTermAndConditionDetectFallsDialog();
            } else if (SOSUtil.getSOSContactSize(getActivity()) == 0) {
                mOnOffBtn.setChecked(false);
                isFallDetectionFromWatch = false;
                mOnOffBtn.setText(R.string.off_text);
                mMakeSOSCalls.setEnabled(false);
                onClickSendhelpMessageWhenContactEmpty();
            } else {
                // Immediately send 'Fall detection on' message
                mOnOffBtn.setText(R.string.on_text);
                mMakeSOSCalls.setEnabled(true);
                sendFallDetectionOnOff(switchOnOffValue, mGetVoiceRecording);
            }
        } else {
            Log.i(TAG, "setFallDetectionData user interact disable FD");
            HostManagerUtils.putDBInt(mContext, "pref_fall_detection_interacted", 1);
            mOnOffBtn.setText(R.string.off_text);
            mMakeSOSCalls.setEnabled(false);
            sendFallDetectionOnOff(switchOnOffValue, mGetVoiceRecording);
        }
    }

    /**
     * Shows at most one add-contact dialog at a time. OK sets the return flag that onResume checks
     * and opens the contact screen; back or cancel keeps the switch off. The field is cleared on
     * each exit so the next call builds a new dialog.
     */
    private void onClickSendhelpMessageWhenContactEmpty() {
        Log.i(TAG, "onClickSendhelpMessageWhenContactEmpty()");
        if (mContactDialog == null || !mContactDialog.isShowing()) {
            mContactDialog = new CommonDialog(mContext, 1, 0, 5);
            mContactDialog.createDialog();
            mContactDialog.setFocusToButtons();
            mContactDialog.setCanceledOnTouchOutside(false);
            mContactDialog.setOnKeyListener((dialog, keyCode, event) -> {
                boolean ret = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mOnOffBtn.setChecked(false);
                    mContactDialog.cancel();
                    mContactDialog = null;
                    ret = true;
                }
                return ret;
            });
            mContactDialog.setTitle(getString(R.string.sos_add_a_recipient));
            mContactDialog.setMessage(getResources().getString(R.string.sos_to_use_this_feature_add_atleast));
            mContactDialog.setOkBtnListener(v -> {
                isSendFallDetectionMessageWhenContactEmpty = true;
                mContactDialog.dismiss();
                Navigator.startSecondLvlFragment(getContext(), HMSettingSafetyNSContact.class);
                mContactDialog = null;
            });
            mContactDialog.setCancelBtnListener(v -> {
                mOnOffBtn.setChecked(false);
                mContactDialog.cancel();
                mContactDialog = null;
            });
        }
    }

    /**
     * Lets the user choose the contact for SOS calls from the static contact lists filled by
     * queryEmergencyContactInfo; the list is handed to the dialog after show().
     */
    public void showMakeSOSCallToDialog() {
        mEmergencyContactDialog = new CustomDialog(getActivity(), 7);
        mEmergencyContactDialog.setCanceledOnTouchOutside(false);
        mEmergencyContactDialog.setTitleText(R.string.sos_silent_call);
        // Cancelling clears the choice (row off, silent call none) and then asks whether to pick a
        // contact again or turn SOS calls off.
        mEmergencyContactDialog.setCancelHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Dismisses only a dialog still showing on an activity that is not finishing; the
                // field is cleared either way.
                if (mEmergencyContactDialog != null && mEmergencyContactDialog.isShowing() && !getActivity().isFinishing()) {
                    mEmergencyContactDialog.dismiss();
                }
                mEmergencyContactDialog = null;
                mMakeSOSCalls.setChecked(false);
                SALogUtil.registerPrefDetailSALog(mContext, "3042", 0L);
                HostManagerUtils.putDBString(mContext, "bnr_hm_shared_preference", "pref_fall_detection_silent_call", "none");
                showMakeSOSCallToConfirmDialog();
            }
        });
        // msg.what is the chosen index into both lists. The number and name are written to the
        // current device and to the local database, and pref_make_sos_calls_to becomes 1 so later
        // toggles of the row skip this chooser. The main switch state is then sent again.
        mEmergencyContactDialog.setSingleSelectHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (mEmergencyContactDialog != null && mEmergencyContactDialog.isShowing() && !getActivity().isFinishing()) {
                    mEmergencyContactDialog.dismiss();
                }
                sContactNumber.get(msg.what);
                mMakeSOSCalls.setChecked(true);
                SALogUtil.registerPrefDetailSALog(mContext, "3042", 1L);
                HostManagerInterface.getInstance().setPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(mContext),
                        "bnr_hm_shared_preference", PREF_EMERGENCY_CALL_NUMBER, sContactNumber.get(msg.what));
                HostManagerUtils.putDBString(mContext, "bnr_hm_shared_preference", PREF_EMERGENCY_CALL_NUMBER,
                        sContactNumber.get(msg.what));
                HostManagerInterface.getInstance().setPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(mContext),
                        "bnr_hm_shared_preference", PREF_EMERGENCY_CALL_NAME, sContactName.get(msg.what));
                HostManagerUtils.putDBString(mContext, "bnr_hm_shared_preference", PREF_EMERGENCY_CALL_NAME,
                        sContactName.get(msg.what));
                HostManagerUtils.putDBString(mContext, "bnr_hm_shared_preference", "pref_fall_detection_silent_call", "silent");
                HostManagerUtils.putDBInt(mContext, "pref_make_sos_calls_to", 1);
                setFallDetectionData(mOnOffBtn.isChecked());
            }
        });
        mEmergencyContactDialog.show();

        mEmergencyContactDialog.setListAdapter_left(sContactName, sContactNumber, 0);

    }

    /**
     * Shows the fall-detection agreement with a link to the terms screen. Agreeing stores
     * first-access 0 locally, sends 5080 with 0 to the watch, and sets the switch on when a
     * contact exists or opens the add-contact dialog otherwise; cancel keeps the switch off.
     */
    private void showAgreementTermAndConditionDetectFallsDialog() {
        CommonDialog commondialog_privacy = new CommonDialog(mContext, 1, 0, 8);
        commondialog_privacy.createDialog();
        commondialog_privacy.setTitle(getString(R.string.setting_agreement_fall_detection_title));
        String termAndCondition = getString(R.string.setting_agreement_term_and_conditions);
        String dialogText = String.format(getResources().getString(R.string.setting_agreement_body_dialog), termAndCondition);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(dialogText);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Log.i(TAG, "move to HMSettingSafetyTermsAndConditions ");
                Navigator.startSecondLvlFragment(mContext, HMSettingSafetyTermsAndConditions.class);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(HostManagerApplication.getAppContext().getResources().getColor(R.color.eula_link_color));
                ds.setUnderlineText(true);
                ds.setTypeface(Typeface.create("sec-roboto-medium", Typeface.BOLD));
            }
        };

        // The link covers the first occurrence of the terms text in the formatted body: for body
        // "Read %s now" and terms "Terms" the text is "Read Terms now" and the span runs from 5 to
        // 10. The body must contain the terms text for these bounds to be valid.
        stringBuilder.setSpan(clickableSpan, dialogText.indexOf(termAndCondition), dialogText.indexOf(termAndCondition) + termAndCondition.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        commondialog_privacy.setMessage(stringBuilder);
        // Returning false leaves key handling, including back, to the dialog's default behaviour.
        commondialog_privacy.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                Log.i(TAG, "showAgreementTermAndConditionDetectFallsDialog onKey");
                return false;
            }
        });

        commondialog_privacy.setFocusToButtons();
        commondialog_privacy.setCanceledOnTouchOutside(true);
        commondialog_privacy.setTextToOkBtn(getString(R.string.privacypolicy_agree));
        commondialog_privacy.setOkBtnListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.i(TAG, "showAgreementTermAndConditionDetectFallsDialog onClick OkBtn");
                HostManagerUtils.putDBInt(mContext, "pref_show_firt_access_fall_detection_dialog_popup", 0);
                // send message to watch to update the flag.
                HostManagerInterface.getInstance().sendJSONDataFromApp(deviceId, 5080, "0");
                commondialog_privacy.dismiss();
                if (SOSUtil.getSOSContactSize(getActivity()) == 0) {
                    mOnOffBtn.setChecked(false);
                    mOnOffBtn.setText(R.string.off_text);
                    onClickSendhelpMessageWhenContactEmpty();
                } else {
                    mOnOffBtn.setChecked(true);
                    mOnOffBtn.setText(R.string.on_text);
                }
            }
        });

        commondialog_privacy.setCancelBtnListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.i(TAG, "showAgreementTermAndConditionDetectFallsDialog onClick CancelBtn");
                mOnOffBtn.setText(R.string.off_text);
                mOnOffBtn.setChecked(false);
                commondialog_privacy.cancel();
            }
        });
    }

    /**
     * Asks whether to pick a contact again or turn SOS calls off. OK reopens the chooser; cancel
     * stores none and resends the main switch state. Any key event also resends the state and
     * returns false, so default key handling still runs.
     */
    private void showMakeSOSCallToConfirmDialog() {
        CommonDialog commonDialog = new CommonDialog(mContext, 1, 0, 5);
        commonDialog.createDialog();
        commonDialog.setTitle(getString(R.string.settings_emergency_turn_off_SOS_title_popup));
        commonDialog.setMessage(getString(R.string.settings_emergency_turn_off_SOS_body_popup));
        commonDialog.setTextToCancelBtn(getString(R.string.settings_autoupdate_turn_off));
        commonDialog.setTextToOkBtn(getString(R.string.select_contact));
        commonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                setFallDetectionData(mOnOffBtn.isChecked());
                return false;
            }
        });

        commonDialog.setFocusToButtons();
        commonDialog.setCanceledOnTouchOutside(true);

        commonDialog.setOkBtnListener(new View.OnClickListener() {
            public void onClick(View v) {
                commonDialog.dismiss();
                showMakeSOSCallToDialog();
            }
        });
        commonDialog.setCancelBtnListener(new View.OnClickListener() {
            public void onClick(View v) {
                HostManagerUtils.putDBString(mContext, "bnr_hm_shared_preference", "pref_fall_detection_silent_call", "none");
                setFallDetectionData(mOnOffBtn.isChecked());
                commonDialog.cancel();
            }
        });
    }

    /**
     * Rebuilds the two static lists from the stored SOS contact ids. An id whose contact data can
     * no longer be read is removed from the SOS contacts and skipped, so the lists stay
     * index-aligned.
     */
    public void queryEmergencyContactInfo(Context context) {
        sContactName.clear();
        sContactNumber.clear();

        int emergencyContactCount = 0;
        for (String contact_id : SOSUtil.getSOSContact_Ids(getActivity())) {
            SOSUtil.SoSRawContact contact = new SOSUtil.SoSRawContact();
            if (SOSUtil.getUpdatedDataFromContact(getActivity(), contact_id, contact)) {
                sContactName.add(contact._name);
                sContactNumber.add(contact._number);
                emergencyContactCount++;
            } else {
                SOSUtil.removeSOSContact(getActivity(), contact_id);
                continue;
            }
        }

        Log.i(TAG, "queryEmergencyContactInfo " + emergencyContactCount);
    }

    /**
     * getApplicationInfo throws NameNotFoundException when the package is absent; that is the only
     * case mapped to false.
     */
    private boolean checkInstalledPackage(String PackageName) {
        boolean installed;
        try {
            mContext.getPackageManager().getApplicationInfo(PackageName, PackageManager.GET_META_DATA);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
            Log.i(TAG, "Cannot find a package name " + PackageName);
        }
        return installed;
    }

    /**
     * Applies the selected safety mode. For either of the two solution values it writes that value
     * as the silent-call value to the device and locally, and stores it as the user choice. For
     * the default mode with a solution installed, a one-time notice is shown whose OK or back
     * stores that solution and calls this method again; selected_safety_mode is not reassigned and
     * the one-time flag is already 1, so that second call shows nothing and returns.
     */
    private void setVisibilityGearSOSStatus() {
        Log.i(TAG, "setVisibilityGearSOSStatus");
        if (selected_safety_mode != null && selected_safety_mode.equalsIgnoreCase("adt")) {
            HostManagerInterface.getInstance().setPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(mContext), "bnr_hm_shared_preference", "send_help_silent_call_pref", "adt");
            HostManagerUtils.putDBString(mContext, "bnr_hm_shared_preference", "send_help_silent_call_pref", "adt");
            HostManagerUtils.putDBString(mContext, "bnr_hm_shared_preference", "pref_emergency_user_select", "adt");
        } else if (selected_safety_mode != null && selected_safety_mode.equalsIgnoreCase("Other app name")) {
            HostManagerInterface.getInstance().setPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(mContext),
                    "bnr_hm_shared_preference", "send_help_silent_call_pref", "Other app name");
            HostManagerUtils.putDBString(mContext, "bnr_hm_shared_preference", "send_help_silent_call_pref",
                    "Other app name");
            HostManagerUtils.putDBString(mContext, "bnr_hm_shared_preference", "pref_emergency_user_select",
                    "Other app name");
        } else if (selected_safety_mode != null && selected_safety_mode.equalsIgnoreCase("samsung")) {
            Utilities.isSupportFeatureWearable(HostManagerUtils.getCurrentDeviceID(mContext), "support.hfp");
            if (safety_install_app.equalsIgnoreCase("adt")) {
                int show_pop_up_select_adt = HostManagerUtils.getDBInt(mContext, "pref_show_adt_popup_select_adt", 0);
                if (show_pop_up_select_adt == 0) {
                    HostManagerUtils.putDBInt(mContext, "pref_show_adt_popup_select_adt", 1);
                    if (mSOS_SOLUTION_Dialog == null || !mSOS_SOLUTION_Dialog.isShowing()) {
                        mSOS_SOLUTION_Dialog = new CommonDialog(mContext, 1, 0, 1);
                        mSOS_SOLUTION_Dialog.createDialog();
                        mSOS_SOLUTION_Dialog.setCancelable(false);
                        String notice = String.format(mContext.getString(R.string.samsung_apps_notice));
                        mSOS_SOLUTION_Dialog.setTitle(notice);
                        String mBadge_message = "";
                        mBadge_message = String.format(mContext.getString(R.string.setting_safety_solution_use_adt));

                        mSOS_SOLUTION_Dialog.setMessage(mBadge_message);
                        mSOS_SOLUTION_Dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    Log.i(TAG, "cancelling dialog");
                                    mSOS_SOLUTION_Dialog.dismiss();
                                    HostManagerInterface.getInstance().setPreferenceWithFilename(
                                            HostManagerUtils.getCurrentDeviceID(mContext), "bnr_hm_shared_preference",
                                            "send_help_silent_call_pref", "adt");
                                    HostManagerUtils.putDBString(mContext, "bnr_hm_shared_preference", "send_help_silent_call_pref", "adt");
                                    HostManagerUtils.putDBString(mContext, "bnr_hm_shared_preference", "pref_emergency_user_select", "adt");
                                    setVisibilityGearSOSStatus();
                                    return true;
                                }
                                return false;
                            }
                        });
                        mSOS_SOLUTION_Dialog.setOkBtnListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                mSOS_SOLUTION_Dialog.dismiss();
                                HostManagerInterface.getInstance().setPreferenceWithFilename(
                                        HostManagerUtils.getCurrentDeviceID(mContext), "bnr_hm_shared_preference",
                                        "send_help_silent_call_pref", "adt");
                                HostManagerUtils.putDBString(mContext, "bnr_hm_shared_preference", "send_help_silent_call_pref", "adt");
                                HostManagerUtils.putDBString(mContext, "bnr_hm_shared_preference", "pref_emergency_user_select", "adt");
                                setVisibilityGearSOSStatus();
                            }
                        });
                    }
                }
            } else if (safety_install_app.equalsIgnoreCase("Other app name")) {
                int show_pop_up_select_ser = HostManagerUtils.getDBInt(mContext, "pref_show_adt_popup_select_ser", 0);
                if (show_pop_up_select_ser == 0) {
                    HostManagerUtils.putDBInt(mContext, "pref_show_adt_popup_select_ser", 1);
                    if (mSOS_SOLUTION_Dialog == null || !mSOS_SOLUTION_Dialog.isShowing()) {
                        mSOS_SOLUTION_Dialog = new CommonDialog(mContext, 1, 0, 1);
                        mSOS_SOLUTION_Dialog.createDialog();
                        mSOS_SOLUTION_Dialog.setCancelable(false);
                        String notice = String.format(mContext.getString(R.string.samsung_apps_notice));
                        mSOS_SOLUTION_Dialog.setTitle(notice);
                        String mBadge_message = "";
                        mBadge_message = String.format("SOS requests will be sent via SER by default. Press the Home key quickly 3 times to send an SOS request.");

                        mSOS_SOLUTION_Dialog.setMessage(mBadge_message);
                        mSOS_SOLUTION_Dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    Log.i(TAG, "cancelling dialog");
                                    mSOS_SOLUTION_Dialog.dismiss();
                                    HostManagerInterface.getInstance().setPreferenceWithFilename(
                                            HostManagerUtils.getCurrentDeviceID(mContext), "bnr_hm_shared_preference",
                                            "send_help_silent_call_pref", "Other app name");
                                    HostManagerUtils.putDBString(mContext, "bnr_hm_shared_preference",
                                            "send_help_silent_call_pref",
                                            "Other app name");
                                    HostManagerUtils.putDBString(mContext, "bnr_hm_shared_preference", "pref_emergency_user_select", "Other app name");
                                    setVisibilityGearSOSStatus();
                                    return true;
                                }
                                return false;
                            }
                        });
                        mSOS_SOLUTION_Dialog.setOkBtnListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                mSOS_SOLUTION_Dialog.dismiss();
                                HostManagerInterface.getInstance().setPreferenceWithFilename(
                                        HostManagerUtils.getCurrentDeviceID(mContext), "bnr_hm_shared_preference",
                                        "send_help_silent_call_pref",
                                        "Other app name");
                                HostManagerUtils.putDBString(mContext, "bnr_hm_shared_preference",
                                        "send_help_silent_call_pref",
                                        "Other app name");
                                HostManagerUtils.putDBString(mContext, "bnr_hm_shared_preference", "pref_emergency_user_select", "Other app name");
                                setVisibilityGearSOSStatus();
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Handles message 7051, the watch's reply to getSOSInfo: stores the solution name, app id and
     * the available and installed flags that initTutorialView reads next time. Once detached, with
     * no context, the reply is dropped; other messages pass straight to the base class.
     */
    private Handler mSafetyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "mSafetyHandler StartHandler");
            if (msg.what == 7051) {
                Bundle bundle = new Bundle();
                bundle = msg.getData();

                final String SOS_Solution = bundle.getString("Solution_name");
                final String SOS_App_ID = bundle.getString("Solution_app_id");
                int solutionInstall = bundle.getInt("Solution_info_install", 0);
                int solutionAvailable = bundle.getInt("Solution_info_available", 0);

                Log.i(TAG, "SOS_Solution :: " + SOS_Solution + " SOS_App_ID :: " + SOS_App_ID + " Solutioninfo_install :: " + solutionInstall + " Solutioninfo_available" + solutionAvailable);
                if(getContext() == null) return;
                ContentResolver resolver = getContext().getContentResolver();
                if (resolver == null) return;
                HostManagerUtils.putDBString(mContext, "bnr_hm_shared_preference", "pref_emergency_install_app", SOS_Solution);
                HostManagerUtils.putDBString(mContext, "bnr_hm_shared_preference", "pref_emergency_app_id", SOS_App_ID);
                HostManagerUtils.putDBInt(mContext, "send_help_sos_available_pref", solutionAvailable);
                HostManagerUtils.putDBInt(mContext, "send_help_sos_install_pref", solutionInstall);

            }
            super.handleMessage(msg);
        }
    };

    /**
     * Applies fall-detection changes made on the watch. 5073 acknowledges with argument 3 and
     * moves the switch to the sent value with the watch-origin flag raised. 5072 acknowledges with
     * argument 2 and turns the switch on.
     */
    private Handler mFallDetectionUpdatedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "HMSettingFallDetectionFragment StartHandler");
            switch(msg.what) {
                case 5073: {
                    Log.i(TAG, "HMSettingFallDetectionFragment mSafetyHandler JSON_MESSAGE_FALL_DETECTION_SYNC_IND");
                    Bundle bundle = msg.getData();
                    Boolean settingValue = bundle.getBoolean("value");
                    HMSettingSosRepository.synchronizedResponsetoWatch(
                            HostManagerApplication.getAppContext(), mHostManagerInterface,
                            3, true);
                    // Raised and cleared around setChecked: the flag only matters while the
                    // listener runs synchronously inside that call, and with the listener removed
                    // in onPause nothing is sent.
                    isFallDetectionFromWatch = true;
                    mOnOffBtn.setChecked(settingValue);
                    isFallDetectionFromWatch = false;
                }
                    break;
                case 5072: {
                    Log.i(TAG, "HMSettingFallDetectionFragment mSafetyHandler JSON_MESSAGE_INITIALIZE_FALL_DETECTION_FROM_WATCH_RES");
                    msg.getData();
                    HMSettingSosRepository.synchronizedResponsetoWatch(
                            HostManagerApplication.getAppContext(), mHostManagerInterface,
                            2, true);
                    mOnOffBtn.setChecked(true);
                }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 5071 acknowledges, stores the SOS on/off value from the watch, mirrors it into the two
     * stored flags as 1 or 0, then sends a sync request with the watch-origin argument true. 5070
     * opens the send-help screen marked as started from the watch or, once onDestroy has cleared
     * mContext, only answers with false.
     */
    private Handler mSOSRequestUpdatedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "HMSettingFallDetectionFragment mSafetyHandler StartHandler");
            switch(msg.what) {
                case 5071: {
                    Log.i(TAG, "HMSettingFallDetectionFragment mSafetyHandler JSON_MESSAGE_SOS_REQUEST_SYNC_IND");
                    Bundle bundle = msg.getData();
                    Boolean settingValue = bundle.getBoolean("value");
                    HMSettingSosRepository.synchronizedResponsetoWatch(
                            HostManagerApplication.getAppContext(), HostManagerInterface.getInstance(),
                            1, true);
                    SOSUtil.setSOSOnOff(getActivity(),settingValue);
                    if (settingValue) {
                        HostManagerUtils.putDBInt(HostManagerApplication.getAppContext(),
                                "user_agree_to_use_location_service", 1);
                        HostManagerUtils.putDBInt(HostManagerApplication.getAppContext(),
                                "send_b_emergency_message", 1);
                    } else {
                        HostManagerUtils.putDBInt(HostManagerApplication.getAppContext(),
                                "user_agree_to_use_location_service", 0);
                        HostManagerUtils.putDBInt(HostManagerApplication.getAppContext(),
                                "send_b_emergency_message", 0);
                    }
                    HMSettingSosRepository.synchronizedSafetyRequest(HostManagerApplication.getAppContext(), HostManagerInterface.getInstance(),
                            0, false, true);
                }
                    break;
                case 5070: {
                    Log.i(TAG, "HMSettingFallDetectionFragment mSafetyHandler JSON_MESSAGE_INITIALIZE_SOS_FROM_WATCH_RES");
                    msg.getData();
                    if(mContext == null) {
                        Log.i(TAG, "HMSettingFallDetectionFragment mSafetyHandler mContext = null");
                        HMSettingSosRepository.synchronizedResponsetoWatch(
                                HostManagerApplication.getAppContext(), HostManagerInterface.getInstance(),
                                0, false);
                    } else {
                        HMSettingSosRepository.synchronizedResponsetoWatch(
                                HostManagerApplication.getAppContext(), HostManagerInterface.getInstance(),
                                0, true);
                        Navigator.startSecondLvlFragment(mContext, HMSettingSendHelpMessage_Solis.class,
                                new Navigator.IntentHandler() {
                                    @Override
                                    public void addDataToIntent(Intent intent) {
                                        intent.putExtra("INITIALIZE_SOS_FROM_WATCH", true);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                });
                    }

                }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };



    /**
     * Two-page tutorial adapter. Each page is inflated fresh when instantiated, added at index 0
     * of the pager and removed on destroy; the page view itself serves as the key object.
     */
    private class HMSettingFallDetectionMessageAdapter extends PagerAdapter {

        private final LayoutInflater mInflater;

        public HMSettingFallDetectionMessageAdapter(Context mContext) {
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            Log.i(TAG, "instantiateItem()");
            Log.i(TAG, "position : " + position);
            View mView;
            switch (position) {
                case PAGE_INDEX_1:
                    mView = mInflater.inflate(R.layout.setting_fall_detection_page1, null);
                    break;

                case PAGE_INDEX_2:
                    mView = mInflater.inflate(R.layout.setting_fall_detection_page2, null);
                    break;

                // Position 2 and any other value reuse the first page's layout.
                case PAGE_INDEX_3:
                default:
                    mView = mInflater.inflate(R.layout.setting_fall_detection_page1, null);
                    break;
            }
            ((ViewPager) container).addView(mView, 0);
            return mView;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            Log.i(TAG, "isViewFromObject()");
            return view == object;
        }

        @Override
        public void startUpdate(View container) {
            Log.i(TAG, "startUpdate()");
        }

        @Override
        public void finishUpdate(View container) {
            Log.i(TAG, "finishUpdate()");
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the pager keeps no adapter state across recreation.
            return null;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
    }
}
