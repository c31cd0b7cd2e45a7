/*
 * A setup-wizard step that lists the phone's enabled accessibility options, sends them to the
 * connected wearable and then moves to the next setup screen. onCreateView looks for a per-device
 * accessibility.xml file; if the file is missing it shows a wait dialog and arms a 10-second
 * timeout, otherwise it asks at once for voice assistant info. Replies come back through a
 * main-looper handler registered with HostManagerInterface: message 9900 ends the wait and 9905
 * fills the language and unavailable-app fields that showDialog reads later. The Next button syncs
 * each setting and then either shows the voice assistant dialog or calls setNextActivity, which
 * picks the following fragment or activity. onDestroy unregisters the handler and cancels the
 * pending timeout.
 */
package com.samsung.android.gearoplugin.activity.setupwizard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.samsung.android.app.watchmanager.plugin.libfactory.floatingfeature.FloatingFeatureFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMLaunchActivity;
import com.samsung.android.gearoplugin.activity.setupwizard.util.SetupWizardLaunchUtils;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.esim.android.ActivityLauncher;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class SetupWizardAccessibilityFragment extends Fragment {
    private static final String TAG = SetupWizardAccessibilityFragment.class.getSimpleName();

    /**
     * Passed as the second CommonDialog constructor argument when the voice assistant dialog is
     * built in showDialog.
     */
    private final static int VOICE_ASSISTANT_DIALOG = 0;

    private Activity mContext;
    private TextView mNextButton;
    private TextView mPrevButton;
    private TextView mDescription;

    /**
     * Delay in milliseconds before startTimeoutHandler's runnable fires, here 10 * 1000 = 10000
     * ms.
     */
    private static final int TIMEOUT = 10 * 1000;
    private Handler mSettingHandler = null;
    private Handler mTimeoutHandler = null;
    private Runnable mRunnable = null;
    private String mDeviceId = null;
    private String mDeviceName = null;
    private Intent mLaunchIntent = null;
    private CommonDialog mWaitingProgressDialog = null;
    /**
     * Built once in onCreateView and read again by the setting handler on message 9900, so both
     * check the same file.
     */
    String mAccessibilityFilePath;
    HostManagerInterface mHostManagerInterface;
    protected Activity mActivity;
    boolean mVoiceAssistantRes = false;
    /**
     * Defaults to true, so before a 9905 reply arrives, showDialog uses the same-language branch
     * and lists any unavailable apps.
     */
    boolean mIsSameLanguageWithSystem = true;
    /**
     * Defaults to false; it is only read when mIsSameLanguageWithSystem is false, and it chooses
     * between the install-language message and the locale-settings message.
     */
    boolean mCanDownload = false;
    /**
     * Refilled by voiceAssistantInfoParse on each 9905 reply; clear() runs before addAll(), so
     * entries never pile up across replies.
     */
    private ArrayList<String> mUnAvailableAppList = new ArrayList<String>();
    private CommonDialog mCommonDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared HostManagerInterface is initialised with the application context only when it
        // reports that it is not available, so an existing connection is reused.
        if(true != HostManagerInterface.getInstance().IsAvailable()) {
            HostManagerInterface.getInstance().init(HostManagerApplication.getAppContext());
        }
        mContext = this.getActivity();
        mLaunchIntent = getActivity().getIntent();
        mHostManagerInterface = HostManagerInterface.getInstance();

        // "device_address" takes precedence over "deviceid"; if the intent has neither, mDeviceId
        // stays null, and that null is then used for the name lookup and the file path.
        if (mLaunchIntent != null && mLaunchIntent.hasExtra("device_address")) {
            mDeviceId = mLaunchIntent.getStringExtra("device_address");
        } else if (mLaunchIntent != null && mLaunchIntent.hasExtra("deviceid")) {
            mDeviceId = mLaunchIntent.getStringExtra("deviceid");
        }
        if (mLaunchIntent != null) {
            mDeviceName = mLaunchIntent.getStringExtra("device_name");
        }
        // The name falls back to the Bluetooth name for the device id only when the launch intent
        // gave no "device_name".
        if (mDeviceName == null) {
            mDeviceName = SharedCommonUtils.getBTName(mDeviceId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.activity_setupwizard_accessibility, container, false);
        mPrevButton = view.findViewById(R.id.start_text_button);
        mNextButton = view.findViewById(R.id.end_text_button);
        mDescription = view.findViewById(R.id.description);
        // The file path is files dir / deviceId / model / accessibility.xml, under the encryption
        // context; getDevieType never returns null, so the model segment is the model name or
        // empty.
        mAccessibilityFilePath = FileEncryptionUtils.getEncryptionContext(mContext).getFilesDir().getAbsolutePath()
                + File.separator + mDeviceId + File.separator + getDevieType() + File.separator + "accessibility.xml";
        File file = new File(mAccessibilityFilePath);
        Log.i(TAG, "accessibility file path: " + mAccessibilityFilePath);
        Log.i(TAG, "accessibility file existed: " + file.exists());
        // A missing file means the wearable's data has not arrived yet, so the request is held
        // back; when the file appears, either message 9900 (through closeWaitingProgress) or the
        // timeout sends the same request.
        if(!file.exists()) {
            startWaitingProgress();
            startTimeoutHandler();
        } else {
            Log.i(TAG, "accessibility file existed: " + file.exists());
            // When the file is already present, the voice assistant info request is sent
            // immediately; its 9905 reply updates the fields that showDialog uses.
            HostManagerInterface.getInstance().settingSync(53, null, null, "voice_assistant_info_req");
        }
        setListener();
        addSettingHandler();
        // isInMultiWindowMode exists only from API 24, hence the SDK guard; in multi-window mode
        // the in-layout action bar is shown and the main title is hidden.
        if (Build.VERSION.SDK_INT >= 24) {
            if (getActivity().isInMultiWindowMode()) {
                Log.i(TAG, "MULTI::isInMultiWindowMode() = " + getActivity().isInMultiWindowMode());
                // Clears bit 8192 from the current visibility flags and keeps the others.
                // That bit is View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.
                View decorView = getActivity().getWindow().getDecorView();
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~8192);

                HostManagerUtils.setMultiViewActionbar(getActivity(),
                        (ScrollView) view.findViewById(R.id.content_scrollview));
                ((LinearLayout) view.findViewById(com.samsung.android.gearrplugin.R.id.actionbar_layout))
                        .setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.main_title_view)).setVisibility(View.GONE);
            }
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //Do nothing here
    }

    /**
     * Builds one line per enabled option, joined with "\n", and is called from onResume so the
     * text is rebuilt after the user returns from settings. In LTR each line starts with the
     * marker string, and in RTL it ends with it. Example, LTR with zoom and grayscale on: marker +
     * zoom title, "\n", marker + grayscale title. If nothing is enabled, the text is set to empty.
     */
    private void setDescription() {

        boolean isRTL = HostManagerUtils.isRTL(getActivity());
        // The marker is the dot string padded with spaces; the padding is swapped between RTL and
        // LTR so the wider gap always sits between the dot and the title.
        String mLineFeed = isRTL ? "  " + getString(R.string.number_sync_dot) + " " : " " + getString(R.string.number_sync_dot) + "  ";
        StringBuilder builder = new StringBuilder();
        // The voice assistant, mute-all-sounds and mono audio entries depend on the wearable
        // reporting the "speaker" feature; the other three entries never do.
        boolean isSupportSpeaker = Utilities.isSupportFeatureWearable(mDeviceId,
                "speaker");
        if(isRTL) {
            mDescription.setGravity(Gravity.END);
        }
        if (isSupportSpeaker && HostManagerUtils.isVoiceAssistantOn(getActivity())) {
            if(isRTL) {
                builder.append(getString(R.string.voice_assistant_title)).append(mLineFeed);
            }
            else {
                builder.append(mLineFeed).append(getString(R.string.voice_assistant_title));
            }
        }
        if (HostManagerUtils.isAccessibilityDisplayEnabledOn(getActivity())) {
            // A newline is added only when the builder already holds text, so the first listed
            // option never starts with a blank line; each later block repeats this check.
            if (!TextUtils.isEmpty(builder.toString())) {
                builder.append("\n");
            }
            if(isRTL) {
                builder.append(getString(R.string.zoom_title)).append(mLineFeed);
            }
            else {
                builder.append(mLineFeed).append(getString(R.string.zoom_title));
            }
        }


        if (HostManagerUtils.isHighContrastOn(getActivity())) {
            if (!TextUtils.isEmpty(builder.toString())) {
                builder.append("\n");
            }
            if(isRTL) {
                builder.append(getString(R.string.negative_color_title)).append(mLineFeed);
            }
            else {
                builder.append(mLineFeed).append(getString(R.string.negative_color_title));
            }
        }

        if (HostManagerUtils.isGreyscaleOn(getActivity())) {
            if (!TextUtils.isEmpty(builder.toString())) {
                builder.append("\n");
            }
            if(isRTL) {
                builder.append(getString(R.string.grayscale_title)).append(mLineFeed);
            }
            else {
                builder.append(mLineFeed).append(getString(R.string.grayscale_title));
            }
        }

        if (isSupportSpeaker) {
            if (HostManagerUtils.isMuteAllSoundOn(getActivity())) {
                if (!TextUtils.isEmpty(builder.toString())) {
                    builder.append("\n");
                }
                if(isRTL) {
                    builder.append(getString(R.string.mute_all_sounds_title)).append(mLineFeed);
                }
                else {
                    builder.append(mLineFeed).append(getString(R.string.mute_all_sounds_title));
                }
            }
            if (HostManagerUtils.isMonoAudioOn(getActivity())) {
                if (!TextUtils.isEmpty(builder.toString())) {
                    builder.append("\n");
                }
                if(isRTL) {
                    builder.append(getString(R.string.mono_audio_title)).append(mLineFeed);
                }
                else {
                    builder.append(mLineFeed).append(getString(R.string.mono_audio_title));
                }
            }
        }
        mDescription.setText(builder.toString());
        // The same text that is shown is also logged as the value of the preference detail event.
        SALogUtil.registerPrefDetailSALog(getActivity(), "8569",
                builder.toString());
    }
    /**
     * The dialog is built but not shown here. If mContext is null, only a log line is written,
     * mWaitingProgressDialog stays null and closeWaitingProgress later does nothing.
     */
    public void startWaitingProgress() {
        com.samsung.android.gearoplugin.util.Log.i(TAG, "startWaitingProgress()");
        if (mContext != null) {
            mWaitingProgressDialog = new CommonDialog(mContext,
                    0, 4, 0);
            mWaitingProgressDialog.createDialog();
            mWaitingProgressDialog
                    .setMessage(getString(R.string.progressdialog_please_wait));
            mWaitingProgressDialog.setCanceledOnTouchOutside(false);
            mWaitingProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    Log.i(TAG, "mWaitingProgressDialog onDismissed");
                }
            });
            // Returning true consumes every key, including Back, so the user cannot dismiss the
            // wait dialog; it only closes through message 9900 or the timeout.
            mWaitingProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });
        } else {
            Log.i(TAG, "context is null!!!");
        }
    }
    /**
     * This is the path for when the file arrives in time. It sends the voice assistant info
     * request only when it actually dismisses a dialog that is showing, and it clears the field so
     * the timeout runnable cannot dismiss the dialog again.
     */
    public void closeWaitingProgress() {
        Log.i(TAG, "closeWaitingProgress()");
        if (mWaitingProgressDialog != null) {
            if (mWaitingProgressDialog.isShowing()) {
                mWaitingProgressDialog.dismiss();
                HostManagerInterface.getInstance().settingSync(53, null, null, "voice_assistant_info_req");
                mWaitingProgressDialog = null;
            } else {
                Log.i(TAG, "closeWaitingProgress() - mWaitingProgressDialog is not showing!!!");
            }
        } else {
            Log.i(TAG, "closeWaitingProgress() - mWaitingProgressDialog is null!!!");
        }
    }
    private void setListener() {
        // Next syncs the phone's settings first and then branches: with voice assistant on, the
        // dialog's OK button decides what happens next; otherwise a fullsync is sent and the
        // wizard moves on right away.
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(TAG, "mBottomButtonLayout::NEXT...");
                syncWithPhone();
                if (HostManagerUtils.isVoiceAssistantOn(getActivity())) {
                    showDialog();
                } else {
                    HostManagerInterface.getInstance().settingSync(64, null, null, "fullsync");
                    setNextActivity();
                }
                SALogUtil.insertSALog("861", 8567L,
                        "Next_Key");
            }
        });
        // Prev skips syncWithPhone and the fullsync and goes straight to setNextActivity, the same
        // destination Next reaches when voice assistant is off.
        mPrevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SALogUtil.insertSALog("861", 8568L,
                        "Prev_Key");
                setNextActivity();
            }
        });
    }

    /**
     * Relies on mActivity set in onAttach; the cast requires the host activity to be an
     * HMLaunchActivity, otherwise a ClassCastException is thrown. The checks run in order: any
     * contacts leads to fragment 2005 with the id and count; a mobile plan launch finishes the
     * activity; on API 23 and later, if battery optimisation is not ignored for
     * "com.samsung.accessory", fragment 2007 is shown; otherwise the completion activity starts.
     */
    private void setNextActivity() {
        HMLaunchActivity mActivity = (HMLaunchActivity) this.mActivity;
        Bundle bundle = new Bundle();
        int number_of_contacts = mHostManagerInterface.getNumberOfContacts(mDeviceId);
        mHostManagerInterface.HMlogging(TAG, "setNextActivity()::number_of_contacts = " + number_of_contacts);
        if (number_of_contacts > 0) {
            bundle.putString("deviceId", mDeviceId);
            bundle.putInt("number_of_contacts", number_of_contacts);
            mActivity.updateFragment(2005, bundle);
        } else if (ActivityLauncher.isLaunchMobilePlanInOOBE(mContext, mDeviceId)) {
            getActivity().finish();
        } else {
            // isIgnoringBatteryOptimizations exists only from Android M, so on older releases this
            // check is skipped and the completion activity is launched.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
                if (!pm.isIgnoringBatteryOptimizations("com.samsung.accessory")) {
                    mActivity.updateFragment(2007, null);
                    return;
                }
            }
            com.samsung.android.gearoplugin.util.Log.i(TAG, "launch activity - Gear Manager");
            SetupWizardLaunchUtils.launchCompleteActivity(this.mActivity);
        }
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored for setNextActivity and launchCompleteActivity, which need the host activity
        // itself rather than mContext.
        this.mActivity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        setDescription();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "inside onPause()");
    }

    /**
     * The pending timeout runnable is cancelled and the setting handler is unregistered from
     * HostManagerInterface before the fields are cleared.
     */
    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestory() starts");
        super.onDestroy();
        // Both fields are checked because the timeout is armed only when the accessibility file
        // was missing in onCreateView.
        if ((null != mTimeoutHandler) && (null != mRunnable)) {
            mTimeoutHandler.removeCallbacks(mRunnable);
        }
        if (mSettingHandler != null) {
            HostManagerInterface.getInstance().setSettingHandler(null);
        }
        mTimeoutHandler = null;
        mSettingHandler = null;
    }

    /**
     * Each setting is turned into "true" or "false" once, when the method is called, and stored in
     * final locals. If the connection is not ready, the queued callback therefore sends the values
     * from the moment of the click, not from when the connection comes up.
     */
    private void syncWithPhone() {
        boolean isSupportSpeaker = Utilities.isSupportFeatureWearable(mDeviceId,
                "speaker");
        // This flag is read and logged only; it does not affect which settings are sent.
        boolean isSupportDNEi = FloatingFeatureFactory.get().getBoolean("SEC_FLOATING_FEATURE_LCD_SUPPORT_MDNIE_HW");
        final String highContrast = String.valueOf(HostManagerUtils.isHighContrastOn(getActivity()));
        final String greyscale = String.valueOf(HostManagerUtils.isGreyscaleOn(getActivity()));
        final String accessibilityDisplayEnabled = String.valueOf(HostManagerUtils.isAccessibilityDisplayEnabledOn(getActivity()));
        final String muteAllSounds = String.valueOf(HostManagerUtils.isMuteAllSoundOn(getActivity()));
        final String monoAudio = String.valueOf(HostManagerUtils.isMonoAudioOn(getActivity()));
        final String samsungTalkbackEnabled = String.valueOf(HostManagerUtils.isVoiceAssistantOn(getActivity()));
        Log.i(TAG, "isSupportDNEi :" + isSupportDNEi);
        Log.i(TAG, "highContrast :" + highContrast);
        Log.i(TAG, "greyscale :" + greyscale);
        Log.i(TAG, "accessibilityDisplayEnabled :" + accessibilityDisplayEnabled);
        Log.i(TAG, "muteAllSound :" + muteAllSounds);
        Log.i(TAG, "monoAudio :" + monoAudio);
        Log.i(TAG, "samsungTalkbackEnabled :" + samsungTalkbackEnabled);
        BaseHostManagerInterface hostMgr = BaseHostManagerInterface.getObject();

        // A connected host manager gets the settings right away. Otherwise a callback is queued
        // and init is called, so the same calls run once onConnected fires.
        if(null != hostMgr && false != hostMgr.IsAvailable()) {
            HostManagerInterface.getInstance().settingSync(46, "negativeColors", "accessibilitySetting", highContrast);
            HostManagerInterface.getInstance().settingSync(46, "greyscale", "accessibilitySetting", greyscale);
            HostManagerInterface.getInstance().settingSync(46, "zoom", "accessibilitySetting", accessibilityDisplayEnabled);
            // The three speaker-related settings are sent only when the wearable reports the
            // "speaker" feature, matching what setDescription shows.
            if (isSupportSpeaker) {
                HostManagerInterface.getInstance().settingSync(46, "muteAllSounds", "accessibilitySetting", muteAllSounds);
                HostManagerInterface.getInstance().settingSync(46, "monoAudio", "accessibilitySetting", monoAudio);
                HostManagerInterface.getInstance().settingSync(46, "voiceAssistant", "accessibilitySetting", samsungTalkbackEnabled);
            }
        } else {
            HostManagerInterface.getInstance().addConnCallbackToQ(new BaseHostManagerInterface.OnConnectedCb() {
                @Override
                public void onConnected() {
                    HostManagerInterface.getInstance().settingSync(46, "negativeColors", "accessibilitySetting", highContrast);
                    HostManagerInterface.getInstance().settingSync(46, "greyscale", "accessibilitySetting", greyscale);
                    HostManagerInterface.getInstance().settingSync(46, "zoom", "accessibilitySetting", accessibilityDisplayEnabled);
                    if (isSupportSpeaker) {
                        HostManagerInterface.getInstance().settingSync(46, "muteAllSounds", "accessibilitySetting", muteAllSounds);
                        HostManagerInterface.getInstance().settingSync(46, "monoAudio", "accessibilitySetting", monoAudio);
                        HostManagerInterface.getInstance().settingSync(46, "voiceAssistant", "accessibilitySetting", samsungTalkbackEnabled);
                    }
                }
            }, 0);
            HostManagerInterface.getInstance().init(getActivity());
        }
    }
    /**
     * Tries the gear model name for mDeviceId first, then the "MODEL" value saved in the
     * "bnr_deviceinfo" preferences, and finally "". Returning "" instead of null keeps the literal
     * text "null" out of the concatenated file path.
     */
    public String getDevieType() {
        String deviceType = HostManagerUtils.getGearModelName(mDeviceId);
        Log.i(TAG, "getInstalledAppInfo deviceType" + deviceType);
        if (TextUtils.isEmpty(deviceType)) {
            deviceType = mContext.getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE)
                    .getString("MODEL", null);
            Log.i(TAG, "getInstalledAppInfo deviceType" + deviceType);
        }
        if (deviceType == null)
            deviceType = "";
        return deviceType;
    }
    /**
     * Runs once, 10 s (TIMEOUT) after the wait starts, on the handler's thread. The second request
     * is posted 500 ms after the first without blocking that thread. It closes the progress dialog.
     */
    private void startTimeoutHandler() {
        // new Handler() binds to the looper of the calling thread, which is the one onCreateView
        // runs on, so the runnable and its delayed follow-up run there.
        mTimeoutHandler = new Handler();
        // Request the settings again if the accessibility file has not arrived in time
        mRunnable = new Runnable() {

            @Override
            public void run() {
                // Sends the same info request as the normal path, so a 9905 reply can still update
                // the dialog fields even though the file never arrived.
                HostManagerInterface.getInstance().settingSync(53, null, null, "voice_assistant_info_req");
                mTimeoutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HostManagerInterface.getInstance().settingSync(31, null, null, "fullsync");
                    }
                }, 500);
                if (mWaitingProgressDialog != null) {
                    mWaitingProgressDialog.dismiss();
                    mWaitingProgressDialog = null;
                }
            }
        };
        mTimeoutHandler.postDelayed(mRunnable, TIMEOUT);
    }
    /**
     * Bound to the main looper, so the dialog and field updates in handleMessage run on the UI
     * thread whatever thread posts the message. Registering it replaces the handler in the shared
     * HostManagerInterface, and onDestroy clears it again.
     */
    private void addSettingHandler() {
        mSettingHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 9900: {
                        File file = new File(mAccessibilityFilePath);
                        // Message 9900 may arrive for other data, so the wait ends only once the
                        // accessibility file is really on disk; cancelling the runnable prevents a
                        // second, late info request and fullsync.
                        if (file.exists()) {
                            closeWaitingProgress();
                            if ((null != mTimeoutHandler) && (null != mRunnable)) {
                                mTimeoutHandler.removeCallbacks(mRunnable);
                            }
                        }
                        break;
                    }
                    case 9905: {
                        // This flag is set on every 9905 reply before the payload is parsed.
                        mVoiceAssistantRes = true;
                        Bundle bundle = msg.getData();
                        String result = bundle.getString("result");
                        voiceAssistantInfoParse(result);
                        break;
                    }
                }
            }
        };

        HostManagerInterface.getInstance().setSettingHandler(mSettingHandler);
    }
    /**
     * Reads isSameLanguageWithSystem, canDownload and unavailableAppList in that order. A
     * JSONException stops at the missing key, so fields read before it keep their new values and
     * later ones keep their old values. Example: unavailableAppList "A,B" gives the list [A, B].
     */
    private void voiceAssistantInfoParse(String result) {
        try {
            Log.i(TAG, result);
            JSONObject jsonObject = new JSONObject(result);
            this.mIsSameLanguageWithSystem = jsonObject.getBoolean("isSameLanguageWithSystem");
            Log.i(TAG, "mIsSameLanguageWithSystem : " + mIsSameLanguageWithSystem);
            this.mCanDownload = jsonObject.getBoolean("canDownload");
            Log.i(TAG, "mCanDownload : " + mCanDownload);
            String appList = jsonObject.getString("unavailableAppList");
            Log.i(TAG, "appList : " + appList);
            String[] data = appList.split(",");
            mUnAvailableAppList.clear();
            mUnAvailableAppList.addAll(Arrays.asList(data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * A dialog that is still showing is reused and only its message and listeners are refreshed;
     * otherwise a new one is created. The dismiss listener sets the field back to null, which is
     * why the button handlers check for null.
     */
    private void showDialog() {
        if (mCommonDialog==null || !mCommonDialog.isShowing()) {
            mCommonDialog = new CommonDialog(getActivity(),
                    VOICE_ASSISTANT_DIALOG, 0,
                    3);
            mCommonDialog.createDialog();
        }
        mCommonDialog.setCanceledOnTouchOutside(false);
        if(mIsSameLanguageWithSystem) {
            StringBuilder builder = new StringBuilder();
            builder.append(getActivity().getString(R.string.voice_assistant_cant_be_used_dialog_title)).append("\n");
            // Each app is added as " - name" with a newline between items but none after the last.
            // Example: [A, B] gives the title, "\n - A\n - B".
            if(mUnAvailableAppList != null && mUnAvailableAppList.size() != 0) {
                for (int i = 0 ; i < mUnAvailableAppList.size(); i++) {
                    builder.append(" - ")
                            .append(mUnAvailableAppList.get(i));
                    if (i != mUnAvailableAppList.size() - 1) {
                        builder.append("\n");
                    }
                }
            }
            mCommonDialog.setMessage(builder.toString());
        } else {
            if(mCanDownload) {
                mCommonDialog.setMessage(getActivity().getString(R.string.install_language_for_voice_assistant_text));
                mCommonDialog.setTextToOkBtn(getActivity().getString(R.string.install_language_for_voice_assistant_ok_btn_text));
            } else {
                mCommonDialog.setMessage(getActivity().getString(R.string.isnt_supported_for_your_current_language_text));
                mCommonDialog.setTextToOkBtn(getActivity().getString(R.string.app_name_settings));
            }
        }
        mCommonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back dismisses the dialog; returning false lets the dialog's default key
                // handling still run.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mCommonDialog.dismiss();
                }
                return false;
            }
        });
        mCommonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mCommonDialog = null;
            }
        });
        mCommonDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCommonDialog != null) {
                    mCommonDialog.dismiss();
                }
            }
        });
        mCommonDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The OK button follows the same three-way choice as the message. Same language:
                // log the switch and fullsync, then continue the wizard. Downloadable language:
                // prompt the user to check the wearable and start the download there, which leaves
                // this step open. Otherwise: open the system locale settings. The dialog is
                // dismissed in every case.
                if(mIsSameLanguageWithSystem) {
                    SALogUtil.insertSALog("851", 8505L,
                            "Voice Assistant switch", "Off->On");
                    HostManagerInterface.getInstance().settingSync(64, null, null, "fullsync");
                    setNextActivity();
                } else if(mCanDownload){
                    Toast.makeText(getActivity(), R.string.check_your_gear, Toast.LENGTH_LONG).show();
                    HostManagerInterface.getInstance().settingSync(52, null, null, "language_download_start");
                } else {
                    getActivity().startActivity(new Intent(Settings.ACTION_LOCALE_SETTINGS));
                }
                if(mCommonDialog != null) {
                    mCommonDialog.dismiss();
                }
            }
        });
    }
}
