/*
 * Fragment behind the safety settings screen, with a switch for sending SOS messages, a switch for
 * fall detection and a row for emergency contacts. onCreate records the device id, onCreateView
 * reads the SafetyAgree intent extra, and onStart binds the host manager and registers
 * mSafetyHandler to receive solution info. onStart then builds the rows and may switch fall
 * detection on from a birth date that is either cached or fetched by RequestBirthDateTask.
 * onResume restores both switches from stored DB values and attaches the change listeners, which
 * route through setSOSdata and setFallDetectionData. Those persist flags and push state to the
 * device via sendSafetyOnOff and sendFallDetectionOnOff. The birth-date fetch runs getBirthDate,
 * SARequestTask and parseBirthDateFromXML in turn, then checkAgeAndUpdate on the UI thread.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.setting.sos.HMSettingSendSOSesFragment;
import com.samsung.android.gearoplugin.activity.setting.sos.HMSettingSendHelpMessage_Solis;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.gearoplugin.cards.home.setting.SettingsCard4;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.hostmanager.aidl.SettingsSetup;
import com.samsung.android.hostmanager.provider.Settings;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SARequestAppInfo;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountData;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountUtils;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.Map;
import java.util.Scanner;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Acts as its own click listener for the three rows, and each row opens its own second-level
 * screen.
 */
public class HMSettingSendSosMessage extends BaseFragment implements View.OnClickListener {
    /**
     * Settings.System key read in setSOSdata, where 0 means the user has not yet accepted the
     * safety agreement.
     */
    private static final String PREF_ITEM_SAFETY_AGREEMENT_DIALOG_DO_NOT_AGAIN = "PrefSafetyAgreementsDoNotAgain";
    private static final String SEND_B_EMERGENCY_MESSAGE = "send_b_emergency_message";
    /**
     * DB key holding 1 or 0. loadSetting turns it into mGetVoiceRecording, and
     * checkSupportVoiceRecording writes it back as 0.
     */
    private static final String SEND_VOCREC = "send_vocrec";
    private static final String TAG = HMSettingSendSosMessage.class.getSimpleName();
    private static final String USER_AGREE_TO_USE_LOCATION_SERVICE = "user_agree_to_use_location_service";
    /**
     * Static, so the mode read from pref_emergency_user_select is shared by every instance.
     * setSOSdata redirects to the contact screen only for the default mode value.
     */
    private static String selected_safety_mode = "";
    private Activity mContext;
    private String mDeviceId;
    private SettingDoubleTextItem mEmergencyContact;
    private SettingDoubleTextWithSwitchItem mFallDetection;
    /**
     * 1 means the first-access fall detection dialog is still due. The DB read defaults to 1, so
     * the dialog shows until its OK button or checkAgeAndUpdate stores 0.
     */
    private int mFirstAccessFallDetection;
    private SettingDoubleTextWithSwitchItem mSendSOS;
    private SettingsSetup mSettingsSetup = null;
    private HostManagerInterface mHostManagerInterface = null;
    /**
     * Static voice-recording flag passed to both send methods. After loadSetting it is false, so
     * those methods send "1".
     */
    private static Boolean mGetVoiceRecording = false;

    /**
     * Set in onStart and used by sendFallDetectionOnOff and getBirthDate. mDeviceId is set in
     * onCreate and is only used for feature lookups.
     */
    private String deviceId = null;
    /**
     * Name of the first account found in onStart, used as the DB key of the cached birth date. It
     * stays empty until that account lookup succeeds.
     */
    private String emailAccount = "";

    /**
     * Value of the SafetyAgree extra, or "" when it is absent. onResume turns SOS on only for
     * "yes" (any case), and only when safety_enable is not 1.
     */
    private String mSafetyAgree = null;
    private int SafetyAgree = 0;
    /**
     * Set when setSOSdata sends the user to add a contact. On return, onResume switches SOS on
     * once a contact exists and then clears this flag.
     */
    private boolean isSendSOSMessageWhenContactEmpty = false;
    /**
     * While true, switching fall detection off counts as a user action and sets
     * "pref_fall_detection_interacted". onResume clears it only around its own restore, and the
     * dialog's cancel button clears it, so turning the switch off from code is not recorded as the
     * user's choice.
     */
    private boolean isUserDiableFallDetection = true;
    /**
     * Receives the reply to the getSOSInfo request that onStart sends, through the listener
     * registered there. Message 7051 carries the solution name, app id and install/available
     * flags. These are stored in the DB, then the rows are rebuilt so they reflect the new values.
     */
    private Handler mSafetyHandler = new Handler() {

        public void handleMessage(Message msg) {
            Log.d(HMSettingSendSosMessage.TAG, "mSafetyHandler StartHandler");
            // Only message 7051 is acted on; any other message goes straight to the superclass.
            if (msg.what == 7051) {
                new Bundle();
                Bundle bundle = msg.getData();
                String SOS_Solution = bundle.getString("Solution_name");
                String SOS_App_ID = bundle.getString("Solution_app_id");
                int Solutioninfo_install = bundle.getInt("Solution_info_install", 0);
                int Solutioninfo_available = bundle.getInt("Solution_info_available", 0);

                Log.d(HMSettingSendSosMessage.TAG, "SOS_Solution :: " + SOS_Solution + " SOS_App_ID :: " + SOS_App_ID + " Solutioninfo_install :: " + Solutioninfo_install + " Solutioninfo_available" + Solutioninfo_available);

                // After the fragment detaches, getContext is null. Returning here skips both the
                // DB writes and initializeView, which needs getActivity().
                if (HMSettingSendSosMessage.this.getContext() == null || HMSettingSendSosMessage.this.getContext().getContentResolver() == null) {
                    return;
                }
                HostManagerUtils.putDBString(HMSettingSendSosMessage.this.mContext, "bnr_hm_shared_preference", "pref_emergency_install_app", SOS_Solution);
                HostManagerUtils.putDBString(HMSettingSendSosMessage.this.mContext, "bnr_hm_shared_preference", "pref_emergency_app_id", SOS_App_ID);
                HostManagerUtils.putDBInt(HMSettingSendSosMessage.this.mContext, "send_help_sos_available_pref", Solutioninfo_available);
                HostManagerUtils.putDBInt(HMSettingSendSosMessage.this.mContext, "send_help_sos_install_pref", Solutioninfo_install);

                HMSettingSendSosMessage.this.initializeView();
            }
            super.handleMessage(msg);
        }
    };

    private final int GET_REQ_MODE = 0;

    private final int POST_REQ_MODE = 1;

    /**
     * The view is inflated here, but its rows are looked up later, from the activity, in
     * initializeView.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.mContext = getActivity();

        View v = inflater.inflate(R.layout.activity_setting_send_sos_messages, container, false);

        Intent getintent = this.mContext.getIntent();
        Bundle b = getintent.getExtras();

        Log.d(TAG, "getActivity().getIntent() : " + getintent);

        // getString returns "" when the extra is missing, which onResume treats the same as a
        // refusal.
        mSafetyAgree = b.getString("SafetyAgree", "");
        Log.d(TAG, "mSafetyAgree " + mSafetyAgree);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        this.mHostManagerInterface = HostManagerInterface.getInstance();
        deviceId = HostManagerUtils.getCurrentDeviceID(this.mContext);

        // Both the SettingsSetup fetch and the listener registration depend on the host manager
        // instance. A NullPointerException from them is only logged, and the rows are still built.
        if (this.mHostManagerInterface != null) {
            try {
                this.mSettingsSetup = this.mHostManagerInterface.getSettingsSetup(deviceId);
                this.mHostManagerInterface.getSOSInfo(deviceId, "adt");
                this.mHostManagerInterface.setADTCheckListenerListener(this.mSafetyHandler);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        // The rows must exist before the birth-date check, because checkAgeAndUpdate toggles
        // mFallDetection.
        initializeView();

        final int fallDetectionEnabled = HostManagerUtils.getDBInt(mContext, "pref_fall_detection_enable", 0);
        final int userInteracted = HostManagerUtils.getDBInt(mContext, "pref_fall_detection_interacted", 0);

        Log.d(TAG, "onCreateView is interact with fall detection before: " + userInteracted + ", fallDetectionEnabled: " + fallDetectionEnabled);
        // Auto-enabling is tried only while fall detection is off and the user has never touched
        // it. A cached birth date is evaluated directly without being saved again (needUpdate
        // false). Otherwise it is fetched in the background, and that path saves it.
        if (fallDetectionEnabled == 0 && userInteracted == 0) {
            // Only the first account of this type is used, and nothing happens when there is none.
            Account[] accounts = SamsungAccountUtils.getAccountArray(mContext, "com.osp.app.signin");
            if (accounts != null && accounts.length > 0) {
                emailAccount = accounts[0].name;
                Log.d(TAG, "onCreate check birth date for samsung account: " + emailAccount);
                String birthDate = HostManagerUtils.getDBString(mContext, emailAccount, "");

                if (!birthDate.isEmpty()) {
                    Log.d(TAG, "onCreate birth date value is existed");
                    //check age and enable fall detection
                    checkAgeAndUpdate(birthDate, false);
                } else {
                    Log.d(TAG, "onCreate birth date value is not exist, request to server");
                    //request birth date from the account server
                    new RequestBirthDateTask().execute();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.mContext = getActivity();
        // Runs before super.onCreate so that mDeviceId is ready for the feature check in
        // initializeView.
        initConnectedDeviceInfo();
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        // Both fields are cleared here. setSOSdata and setFallDetectionData fetch getActivity()
        // again if they find mContext null.
        this.mContext = null;
        this.mSafetyHandler = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");

        // Without any emergency contact, SOS is shown as off.
        if (queryEmergencyContactSize(this.mContext) == 0) {
            Log.d(TAG, "onResume - queryEmergencyContactSize == 0");
            this.mSendSOS.setChecked(false);
        } else {
            //switch on SOS slider when user added a contact and came back
            if (isSendSOSMessageWhenContactEmpty) {
                this.mSendSOS.setChecked(true);
                this.isSendSOSMessageWhenContactEmpty = false;
            }
        }

        //auto enable FD for users aged 65 or over who haven't touched the setting yet
        final int fallDetectionEnabled = HostManagerUtils.getDBInt(mContext, "pref_fall_detection_enable", 0);
        final int userInteracted = HostManagerUtils.getDBInt(mContext, "pref_fall_detection_interacted", 0);
        String birthDate = HostManagerUtils.getDBString(mContext, emailAccount, "");
        if (!birthDate.isEmpty()) {
            // The year is the first four characters of the birth date. For example, if the current
            // year minus that year is 65, the user counts as over age and the switch is turned on;
            // at 64 nothing changes.
            String yearOfBirth = birthDate.substring(0, 4);
            boolean overAge = Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(yearOfBirth) >= 65;
            if (overAge && fallDetectionEnabled == 0 && userInteracted == 0) {
                mFallDetection.setChecked(true);
                Log.d(TAG, "onResume - enable fall detection when add emergency contact ");
            }
        }

        // The listeners are attached only when the host manager is already available. After
        // connectHostManager, this pass restores the switches without them.
        BaseHostManagerInterface baseHostManagerInterface = BaseHostManagerInterface.getObject();
        if (baseHostManagerInterface == null || !baseHostManagerInterface.IsAvailable()) {
            Log.d(TAG, "Hostmanager is null");
            connectHostManager();
        } else {
            updateSettingValue();
        }

        // Precedence for SOS is a stored safety_enable of 1, then a "yes" SafetyAgree extra, and
        // otherwise off. Listeners attached just above may send these restores through setSOSdata.
        int isSafetyDataExist = HostManagerUtils.getDBInt(this.mContext, "safety_enable", 0);
        if (isSafetyDataExist == 1) {
            this.mSendSOS.setChecked(true);
        } else if (mSafetyAgree == null || !mSafetyAgree.equalsIgnoreCase("yes")) {
            this.mSendSOS.setChecked(false);
        } else {
            this.mSendSOS.setChecked(true);
        }

        mFirstAccessFallDetection = 1;
        //Check fall detection dialog popup when app goes foreground
        this.mFirstAccessFallDetection = HostManagerUtils.getDBInt(this.mContext, "pref_show_firt_access_fall_detection_dialog_popup", 1);

        // The fall detection switch follows pref_fall_detection_enable. The off branch lowers
        // isUserDiableFallDetection around setChecked so the restore is not recorded as a user
        // action.
        int mCheckFallDetection = HostManagerUtils.getDBInt(this.mContext, "pref_fall_detection_enable", 0);
        if (mCheckFallDetection == 1) {
            mFallDetection.setChecked(true);
        } else {
            isUserDiableFallDetection = false;
            mFallDetection.setChecked(false);
            isUserDiableFallDetection = true;
        }

        // Building the contact list also drops stored ids whose contacts no longer exist; see
        // queryEmergencyContactName.
        this.mEmergencyContact.setSubText(queryEmergencyContactName(this.mContext));
    }

    /**
     * Looks the rows up in the activity view, so it only works once the fragment's view is
     * attached. It is called from onStart and again whenever mSafetyHandler receives solution
     * info. It rereads the safety mode and, when the device lacks fall detection, hides that row
     * and its divider and reshapes the SOS row. It then loads the voice-recording setting.
     */
    private void initializeView() {
        this.mSendSOS = (SettingDoubleTextWithSwitchItem) getActivity().findViewById(R.id.SendSOS);
        this.mSendSOS.setOnClickListener(this);
        this.mSendSOS.setSwitchClickable(true);
        this.mSendSOS.setDividerVisibility(0);

        this.mFallDetection = (SettingDoubleTextWithSwitchItem) getActivity().findViewById(R.id.FallDetection);
        this.mFallDetection.setOnClickListener(this);
        this.mFallDetection.setSwitchClickable(true);
        this.mFallDetection.setDividerVisibility(0);

        this.mEmergencyContact = (SettingDoubleTextItem) getActivity().findViewById(R.id.EmergencyContact);
        this.mEmergencyContact.setOnClickListener(this);

        selected_safety_mode = HostManagerUtils.getDBString(this.mContext, "pref_emergency_user_select", "samsung");

        initActionBar(getString(R.string.setting_safety_list));

        boolean isSupportFallDetection = SettingsCard4.isSupportFallDetectionFeature(mDeviceId);
        Log.d(TAG, "initializeView() isSupportFallDetection :" + isSupportFallDetection);

        if (!isSupportFallDetection) {
            mFallDetection.setVisibility(View.GONE);
            mSendSOS.setBackgroundWithRoundedCorner(3);

            View divider = getActivity().findViewById(R.id.sendSOSDivider);
            divider.setVisibility(View.GONE);
        }

        loadSetting();
    }

    /**
     * Reads SEND_VOCREC into mGetVoiceRecording, then lets checkSupportVoiceRecording override it.
     */
    private void loadSetting() {
        int getVoiceRecording = HostManagerUtils.getDBInt(mContext, SEND_VOCREC, 0);
        Log.d(TAG, "loadsetting getVoiceRecording : " + getVoiceRecording);

        mGetVoiceRecording = (getVoiceRecording == 1);

        checkSupportVoiceRecording();
    }

    private void initConnectedDeviceInfo() {
        mDeviceId = HostManagerUtils.getCurrentDeviceID(this.mContext);
        Log.d(TAG, "device_id : " + this.mDeviceId);
    }

    /**
     * Each row opens a second-level screen. The SOS row also logs an event and picks its screen
     * from the device's release.version feature.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.EmergencyContact) {
            Navigator.startSecondLvlFragment(getContext(), HMSettingSafetyNSContact.class);
        } else if (v.getId() == R.id.SendSOS) {
            LoggerUtil.insertLog(getContext(), "G029", "Send SOS messages");
            String strReleaseCountry = HostManagerUtils.getSupportFeatureWearable(this.mDeviceId, "release.version");

            // A release.version of "solis" (any case) opens the Solis variant of the SOS screen,
            // and any other value opens the standard one.
            if (strReleaseCountry.equalsIgnoreCase("solis")) {
                Navigator.startSecondLvlFragment(getContext(), HMSettingSendHelpMessage_Solis.class);
            } else {
                Navigator.startSecondLvlFragment(getContext(), HMSettingSendSOSesFragment.class);
            }
        } else if (v.getId() == R.id.FallDetection) {
            Navigator.startSecondLvlFragment(getContext(), HMSettingFallDetectionFragment.class);
        }
    }

    protected void updateSettingValue() {
        setSwitchOnClick();
    }

    /**
     * Each switch's change is forwarded to its setter, which both persists the value and pushes it
     * to the device.
     */
    private void setSwitchOnClick() {
        this.mSendSOS.setSwitchCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
                HMSettingSendSosMessage.this.setSOSdata(isCheck);
            }
        });

        this.mFallDetection.setSwitchCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                HMSettingSendSosMessage.this.setFallDetectionData(isChecked);
                Log.d(TAG, "onCheckedChanged: " + isChecked);
            }
        });
    }

    /**
     * Turning on while the first-access flag is 1 puts the switch back off and shows the
     * confirmation dialog instead. With the flag at 0, it pushes on and stores
     * pref_fall_detection_enable 1. Turning off records a user interaction when
     * isUserDiableFallDetection allows it, then pushes off and stores 0.
     */
    public void setFallDetectionData(boolean isChecked) {
        Log.d(TAG, "setFallDetectionData isChecked: " + isChecked);
        // mContext is null after onDestroy, so the activity is fetched again if it is still
        // attached.
        if (mContext == null) {
            Log.d(TAG, "mContext == null");
            mContext = getActivity();
        }

        if (isChecked) {
            mFirstAccessFallDetection = HostManagerUtils.getDBInt(mContext, "pref_show_firt_access_fall_detection_dialog_popup", 1);

            if (mFirstAccessFallDetection == 1) {
                // The switch stays off until the dialog's OK button turns it on.
                mFallDetection.setChecked(false);
                Log.d(TAG, "Show Fall Detection Dialog in first time");
                showUnknownSourceDialog();
            } else {
                mFallDetection.setChecked(isChecked);
                sendFallDetectionOnOff(true, mGetVoiceRecording);

                HostManagerUtils.putDBInt(mContext, "pref_fall_detection_enable", 1);
            }
        } else {
            if (isUserDiableFallDetection) {
                Log.d(TAG, "setFallDetectionData user interact disable FD");
                HostManagerUtils.putDBInt(mContext, "pref_fall_detection_interacted", 1);
            }
            mFallDetection.setChecked(isChecked);
            sendFallDetectionOnOff(false, mGetVoiceRecording);

            HostManagerUtils.putDBInt(mContext, "pref_fall_detection_enable", 0);
        }
    }

    /**
     * Turning on first requires the agreement flag, and opens the agreement screen if it is 0. In
     * the default mode with no contacts, it instead opens the contact screen and returns early,
     * without persisting anything. With contacts, it pushes send_help_pref 1, stores the safety
     * flags and tells the device. Turning off pushes send_help_pref 0 and clears the flags.
     */
    public void setSOSdata(boolean isChecked) {
        if (this.mContext == null) {
            Log.d(TAG, "setSOSdata mContext == null");
            this.mContext = getActivity();
        }
        // The log value is "1000" for on and "0" for off, the same pair that sendSafetyOnOff logs.
        if (isChecked) {
            LoggerUtil.insertLog(this.mContext, "G010", null, "1000");
        } else {
            LoggerUtil.insertLog(this.mContext, "G010", null, "0");
        }
        if (isChecked) {
            SafetyAgree = Settings.System.getInt(this.mContext, PREF_ITEM_SAFETY_AGREEMENT_DIALOG_DO_NOT_AGAIN, 0);
            if (this.SafetyAgree == 0) {
                Log.d(TAG, "User not agreed yet. Agreement Disclaimer Dialog is will show");
                // The switch is reset before leaving, so the flags written below at the end of
                // this branch become 0.
                this.mSendSOS.setChecked(false);

                Navigator.startSecondLvlFragment(this.mContext, HMSettingSafetyArgeement.class, new Navigator.IntentHandler() {
                    public void addDataToIntent(Intent intent) {
                        intent.setFlags(67108864);
                    }
                });
            } else {
                Log.d(TAG, "User already agreed lasttime. So agreement Dialog is will be not shown");
                selected_safety_mode = HostManagerUtils.getDBString(this.mContext, "pref_emergency_user_select", "samsung");
                // The mSendSOS.isChecked() test holds when the call came from the switch turning
                // on, since nothing in this branch has reset it yet.
                if (selected_safety_mode != null && queryEmergencyContactSize(this.mContext) == 0 && this.mSendSOS.isChecked() && selected_safety_mode.equalsIgnoreCase("samsung")) {
                    Log.d(TAG, "User already agreed lasttime. but Primary contact is empty");

                    this.mSendSOS.setChecked(false);

                    Navigator.startSecondLvlFragment(getContext(), HMSettingSafetyNSContact.class);
                    // Setting this after navigation is fine, because it is only read in onResume,
                    // when the user comes back.
                    isSendSOSMessageWhenContactEmpty = true;
                    return;
                } else if (queryEmergencyContactSize(this.mContext) != 0) {
                    Log.d(TAG, "User already agreed lasttime. Primary contact is exist. send to current Safety value to Gear");
                    HostManagerInterface.getInstance().updatePreference(HostManagerUtils.getCurrentDeviceID(this.mContext), "send_help_pref", String.valueOf(1));
                    HostManagerUtils.putDBInt(this.mContext, "safety_enable", 1);
                    HostManagerUtils.putDBInt(this.mContext, USER_AGREE_TO_USE_LOCATION_SERVICE, 1);
                    HostManagerUtils.putDBInt(this.mContext, SEND_B_EMERGENCY_MESSAGE, 1);
                    Log.d(TAG, "Call sendSafetyOnOff in setSOSdata 1");
                    sendSafetyOnOff(true, mGetVoiceRecording);
                }
            }
            // The location-service and emergency-message flags follow the switch's final state.
            // They are 1 only if no redirect above turned it off.
            if (this.mSendSOS.isChecked()) {
                HostManagerUtils.putDBInt(this.mContext, USER_AGREE_TO_USE_LOCATION_SERVICE, 1);
                HostManagerUtils.putDBInt(this.mContext, SEND_B_EMERGENCY_MESSAGE, 1);
            } else {
                HostManagerUtils.putDBInt(this.mContext, USER_AGREE_TO_USE_LOCATION_SERVICE, 0);
                HostManagerUtils.putDBInt(this.mContext, SEND_B_EMERGENCY_MESSAGE, 0);
            }
        } else {
            // Turning off pushes send_help_pref 0 and clears safety_enable. By the end, both flags
            // are 0 whatever the switch shows, and the device is then told safety is off.
            HostManagerInterface.getInstance().updatePreference(HostManagerUtils.getCurrentDeviceID(this.mContext), "send_help_pref", String.valueOf(0));
            HostManagerUtils.putDBInt(this.mContext, "safety_enable", 0);
            if (this.mSendSOS.isChecked()) {
                HostManagerUtils.putDBInt(this.mContext, USER_AGREE_TO_USE_LOCATION_SERVICE, 1);
                HostManagerUtils.putDBInt(this.mContext, SEND_B_EMERGENCY_MESSAGE, 1);
            } else {
                HostManagerUtils.putDBInt(this.mContext, USER_AGREE_TO_USE_LOCATION_SERVICE, 0);
                HostManagerUtils.putDBInt(this.mContext, SEND_B_EMERGENCY_MESSAGE, 0);
            }
            HostManagerUtils.putDBInt(this.mContext, USER_AGREE_TO_USE_LOCATION_SERVICE, 0);
            HostManagerUtils.putDBInt(this.mContext, SEND_B_EMERGENCY_MESSAGE, 0);
            Log.d(TAG, "Call sendSafetyOnOff in setSOSdata 2");
            sendSafetyOnOff(false, mGetVoiceRecording);
        }
    }

    private void notSupportSendSoundRecording() {
        mGetVoiceRecording = false;
        HostManagerUtils.putDBInt(mContext, SEND_VOCREC, 0);
    }

    /**
     * Voice recording is cleared before the sales-code check and again when the region check
     * matches. Either way, mGetVoiceRecording ends false and SEND_VOCREC ends 0.
     */
    private void checkSupportVoiceRecording() {
        notSupportSendSoundRecording();

        String salesCode = HostManagerInterface.getInstance().getPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(mContext), "bnr_deviceinfo", "SALES_CODE");
        Log.d(TAG, "Sales code = " + salesCode);
        if (HMSettingSendHelpMessage_Solis.isJapanRegionGearSVoiceSamsung(salesCode)) {
            //No support for voice recording
            notSupportSendSoundRecording();
        }
    }

    /**
     * The record value is inverted, "0" when voiceRecording is true and "1" when false. The on
     * path sets the local SettingsSetup safety flag to true, pushes "safety"="true" and sends JSON
     * 5010 with the record value; the off path does the same with false. A NullPointerException,
     * for example from a missing host manager, is logged and the call does nothing more.
     */
    public void sendSafetyOnOff(Boolean onOff, Boolean voiceRecording) {
        Log.i(TAG, "sendSafetyOnOff()");
        if (onOff) {
            LoggerUtil.insertLog(this.mContext, "G010", null, "1000");
        } else {
            LoggerUtil.insertLog(this.mContext, "G010", null, "0");
        }
        Log.d(TAG, "sendSafetyOnOff_Boolean in : " + onOff);
        String sendRecordValue = "1";
        if (voiceRecording.booleanValue()) {
            sendRecordValue = "0";
        }

        try {
            String deviceId = HostManagerUtils.getCurrentDeviceID(this.mContext);
            if (onOff.booleanValue()) {
                // The SettingsSetup is fetched lazily only when turning on. When turning off with
                // none cached, only the remote setting is updated.
                if (this.mSettingsSetup == null) {
                    this.mHostManagerInterface = HostManagerInterface.getInstance();
                    deviceId = HostManagerUtils.getCurrentDeviceID(this.mContext);
                    this.mSettingsSetup = this.mHostManagerInterface.getSettingsSetup(deviceId);
                }
                if (this.mSettingsSetup != null) {
                    this.mSettingsSetup.setSafety(true);
                }
                this.mHostManagerInterface.setSettingsSetup(deviceId, "safety", String.valueOf("true"));

                Log.d(TAG, "sendRecordValue : " + sendRecordValue);
                this.mHostManagerInterface.sendJSONDataFromApp(deviceId, 5010, sendRecordValue);
                return;
            }
            if (this.mSettingsSetup != null) {
                this.mSettingsSetup.setSafety(false);
            }
            this.mHostManagerInterface.setSettingsSetup(deviceId, "safety", String.valueOf("false"));

            Log.d(TAG, "sendRecordValue : " + sendRecordValue);
            this.mHostManagerInterface.sendJSONDataFromApp(deviceId, 5010, sendRecordValue);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes "true" or "false" under fall_detection in system settings, through the provider
     * Settings class on M and later and the platform class before that. It then sends JSON 5010
     * carrying only the inverted record value, not the on/off status. The target is the deviceId
     * field, which is null until onStart runs. Any exception is logged and swallowed.
     */
    public void sendFallDetectionOnOff(Boolean onOff, Boolean voiceRecording) {
        Log.d(TAG, "sendFallDetectionOnOff in : " + onOff);
        String sendRecordValue = "1";
        boolean booleanValue = voiceRecording;

        try {
            if (booleanValue) {
                sendRecordValue = "0";
            }

            String status;
            if (onOff) {
                status = "true";
            } else {
                status = "false";
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Settings.System.putString(mContext, "fall_detection", status);
            } else {
                android.provider.Settings.System.putString(mContext.getContentResolver(), "fall_detection", status);
            }

            mHostManagerInterface.sendJSONDataFromApp(deviceId, 5010, sendRecordValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First-access confirmation for fall detection. OK stores the first-access flag as 0 before
     * pushing on and checking the switch, so a switch listener that fires again takes the
     * non-dialog branch. The key listener returns false, leaving keys to the dialog's default
     * handling.
     */
    private void showUnknownSourceDialog() {
        final CommonDialog commonDialog = new CommonDialog(mContext, 0, 0, 8);
        commonDialog.createDialog();
        commonDialog.setMessage(getString(R.string.setting_fall_detection_confirm_first_access_notice));
        commonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });
        commonDialog.setFocusToButtons();
        commonDialog.setCanceledOnTouchOutside(true);

        commonDialog.setOkBtnListener(new View.OnClickListener() {

            public void onClick(View v) {
                //Update fall detection key to 0 -> not first access anymore

                HostManagerUtils.putDBInt(HMSettingSendSosMessage.this.mContext, "pref_show_firt_access_fall_detection_dialog_popup", 0);
                commonDialog.dismiss();
                HMSettingSendSosMessage.this.sendFallDetectionOnOff(true, HMSettingSendSosMessage.mGetVoiceRecording);
                HMSettingSendSosMessage.this.mFallDetection.setChecked(true);

            }
        });
        commonDialog.setCancelBtnListener(new View.OnClickListener() {

            public void onClick(View v) {
                //keep fall detection off and dismiss
                HMSettingSendSosMessage.this.isUserDiableFallDetection = false;
                HMSettingSendSosMessage.this.mFallDetection.setChecked(false);
                commonDialog.cancel();
            }
        });
    }

    /**
     * Each entry in the encrypted bnr_EMERGENCY_CONTACT_ID preferences is one contact. The count
     * is that file's entry count, or 0 when a NullPointerException occurs.
     */
    public int queryEmergencyContactSize(Context ctx) {
        Log.i(TAG, "queryEmergencyContactSize()");
        int nSize = 0;
        try {
            SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(ctx).getSharedPreferences("bnr_EMERGENCY_CONTACT_ID", 0);
            nSize = pref.getAll().size();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "queryEmergencyContactSize() size : " + nSize);
        return nSize;
    }

    /**
     * Keys are contact ids. SOSUtil fills item for each, and the name is appended when the contact
     * still exists. Otherwise the id is removed from the preferences, asynchronously through
     * apply. A separator (the comma resource plus a space) follows each entry except the last:
     * three live contacts A, B and C give "A, B, C". getResources needs the fragment to be
     * attached.
     */
    public String queryEmergencyContactName(Context ctx) {
        Log.i(TAG, "queryEmergencyContactInfo()");
        int size = 0;
        String listName = "";
        int count = 0;
        SOSUtil.SoSRawContact item;
        SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(ctx).getSharedPreferences("bnr_EMERGENCY_CONTACT_ID", 0);
        Map<String, ?> keys = pref.getAll();
        int sizeContact = pref.getAll().size();
        if (keys != null) {
            for (Map.Entry<String, ?> entry : keys.entrySet()) {
                Log.d(TAG, "_id : " + entry.getKey() + " contactID: " + entry.getValue().toString());
                String _id = entry.getKey();
                item = new SOSUtil.SoSRawContact();
                count++;
                boolean isContactExist = SOSUtil.getUpdatedDataFromContact(_id, ctx, item);
                if (isContactExist) {
                    listName = listName.concat(item._name);
                    size++;
                } else {
                    pref.edit().remove(entry.getKey()).apply();
                }
                // count is raised for every entry, removed ones included, and compared with the
                // size read before the loop.
                if (count < sizeContact) {
                    String temp = getResources().getString(R.string.comma) + " ";
                    listName = listName.concat(temp);
                }
            }
        }
        Log.i(TAG, "queryEmergencyContactInfo() size" + size + " listName " + listName);
        return listName;
    }

    /**
     * The queued callback only logs. Because updateSettingValue is not called on this path, the
     * switch listeners stay unattached until a later onResume finds the host manager available.
     */
    protected void connectHostManager() {
        Log.d(TAG, "gearoplugin connectHostManager");
        HostManagerInterface.getInstance().addConnCallbackToQ(new BaseHostManagerInterface.OnConnectedCb() {

            @Override
            public void onConnected() {
                Log.d(HMSettingSendSosMessage.TAG, "gearoplugin onConnected!");
            }
        }, 0);
        HostManagerInterface.getInstance().init(getActivity());
    }

    /**
     * The network call runs off the UI thread. A null or empty result is ignored. Any other result
     * goes to checkAgeAndUpdate with needUpdate true, so the birth date is cached for later
     * visits.
     */
    class RequestBirthDateTask extends AsyncTask<Void, Void, String> {
        RequestBirthDateTask() {
        }

        @Override
        protected String doInBackground(Void... arg0) {
            return HMSettingSendSosMessage.this.getBirthDate();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                if (!result.isEmpty()) {
                    checkAgeAndUpdate(result, true);
                    Log.d(HMSettingSendSosMessage.TAG, " RequestBirthDateTask done: " + result);
                }
            }
        }
    }

    /**
     * Runs on the task's background thread. The access token and user id come from the host
     * manager's scs_pref_HM preferences, and the API server comes from the encrypted account
     * preferences, with a built-in default. The user id forms the profile path, and the client id,
     * bearer token and user id are sent as headers. The result is "" when an exception is caught,
     * or null when the reply has no birthDate element.
     */
    public String getBirthDate() {
        Context context = getContext();

        //get access token
        SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(SARequestAppInfo.SERVICE_ID.HM.getPrefName(), Context.MODE_PRIVATE);
        String accessToken = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId, "scs_pref_HM", "access_token");
        Log.d(TAG, "getBirthDate accessToken: " + (TextUtils.isEmpty(accessToken) ? "empty" : "present"));

        //get samsung account api server url
        String apiServerUrl = pref.getString(SamsungAccountData.PrefKeyList.API_SERVER_URL.toString(), "api.samsungosp.com");
        Log.d(TAG, "getBirthDate apiServerUrl: " + apiServerUrl);
        //get samsung account uid
        String userId = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId, "scs_pref_HM", "user_id");
        Log.d(TAG, "getBirthDate userId2: " + userId);

        String sa_api_url = "/v2/profile/user/user/" + userId;
        String bd = "";

        try {
            String clientId = SARequestAppInfo.SERVICE_ID.HM.getClientId();

            //send request
            Bundle params = new Bundle();
            params.putString("x-osp-appId", clientId);
            params.putString("Authorization", "Bearer " + accessToken);
            params.putString("x-osp-userId", userId);

            //send request
            String xmlResult = SARequestTask(GET_REQ_MODE, apiServerUrl, sa_api_url, accessToken, params);
            // Get the content from xml file
            bd = parseBirthDateFromXML(xmlResult);
        } catch (FileNotFoundException e) {
            // HttpURLConnection throws FileNotFoundException from getInputStream on some HTTP
            // error statuses. It is only logged here, so the method returns "".
            Log.e(TAG, "getBirthDate() FileNotFoundException, it occurs when server doesn't have token, check it later when the token is valid");
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bd;
    }

    /**
     * A token with an empty server name lets the server be derived from the token. GET sets a
     * 10-second connect timeout and sends params as request headers. POST form-encodes params into
     * a UTF-8 body. A failure while opening or setting up is kept and rethrown only after the
     * connection is disconnected and the streams are closed. A failure while reading replaces it.
     */
    private String SARequestTask(int mode, String server_api_url, String sa_api_url, String token, Bundle params) throws Exception {
        if (!TextUtils.isEmpty(token) && TextUtils.isEmpty(server_api_url)) {
            server_api_url = SamsungAccountUtils.getServerUrlFromToken(0, token);
        }

        HttpURLConnection huc = null;
        OutputStream os = null;
        String result = null;
        InputStream inputStream = null;

        Exception throwException = null;
        boolean openConnectionSuccess = false;
        try {
            String getURL = "https://" + server_api_url + sa_api_url;

            URL url = new URL(getURL);

            huc = (HttpURLConnection) url.openConnection();
            if (huc != null) {
                switch (mode) {
                    case GET_REQ_MODE:
                        huc.setConnectTimeout(10000);
                        huc.setRequestMethod("GET");
                        for (String key : params.keySet()) {
                            huc.setRequestProperty(key, params.getString(key));
                        }
                        break;
                    case POST_REQ_MODE:

                        huc.setRequestMethod("POST");
                        huc.setDoOutput(true);
                        Uri.Builder builder = new Uri.Builder();
                        for (String key : params.keySet()) {
                            builder.appendQueryParameter(key, params.getString(key));
                        }
                        String query = builder.build().getEncodedQuery();

                        os = huc.getOutputStream();
                        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                        writer.write(query);
                        writer.flush();
                        writer.close();
                        break;
                }
            }
            openConnectionSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            throwException = e;
        }
        if (openConnectionSuccess && huc != null) {
            try {
                inputStream = huc.getInputStream();

                // The \A delimiter matches only at the start of input, so next() returns the whole
                // body as one token; an empty body gives "".
                Scanner s = new Scanner(inputStream, "UTF-8").useDelimiter("\\A");

                if (s.hasNext()) {
                    result = s.next();
                } else {
                    result = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                throwException = e;
            }
        }
        if (huc != null) {
            huc.disconnect();
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (os != null) {
            try {
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (throwException != null) {
            throw throwException;
        }
        return result;
    }

    /**
     * Returns the text of the birthDate element, or null when it is absent. checkAgeAndUpdate
     * reads its first four characters as the year.
     */
    private String parseBirthDateFromXML(String content) throws Exception {
        Log.d(TAG, "parseBirthDateFromXML() content = " + content);

        Bundle result = parseSAResult(content, "birthDate");
        String bd = null;
        if (!result.isEmpty()) {
            Log.d(TAG, "parseBirthDateFromXML() result not empty ");
            bd = result.getString("birthDate");
        }
        return bd;
    }

    /**
     * Walks the pull events. For every start tag whose local name matches a key, nextText is
     * stored under that key, so a later element with the same name overwrites an earlier one.
     * Parse errors propagate to the caller after the reader is closed.
     */
    private Bundle parseSAResult(String content, String... keys) throws Exception {
        Log.d(TAG, "parseSAResult() content = " + content);
        StringReader stringReader = null;
        Bundle result = new Bundle();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();

            stringReader = new StringReader(content);
            parser.setInput(stringReader);

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        for (String key : keys) {
                            if (TextUtils.equals(name, key)) {
                                String value = parser.nextText();
                                result.putString(key, value);
                            }
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } finally {
            if (stringReader != null) {
                stringReader.close();
            }
        }

        return result;
    }

    /**
     * The user is over age when the current year minus the first four characters is at least 65.
     * For example, a difference of 65 stores first-access 0 before turning the switch on, so the
     * listener path skips the dialog, and then pushes on. A difference of 64 pushes off and leaves
     * the switch alone. With needUpdate, the date is saved with the account name as its key.
     */
    private void checkAgeAndUpdate(String birthDate, boolean needUpdate) {
        String yearOfBirth = birthDate.substring(0, 4);
        boolean overAge = Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(yearOfBirth) >= 65;
        Log.d(TAG, "checkAgeAndUpdate yearOfBirth :" + yearOfBirth);

        if(overAge) {
            HostManagerUtils.putDBInt(mContext, "pref_show_firt_access_fall_detection_dialog_popup", 0);
            mFallDetection.setChecked(true);

            Log.d(TAG, "checkAgeAndUpdate Ager is over 65");
            sendFallDetectionOnOff(true, mGetVoiceRecording);
        } else {
            Log.d(TAG, "checkAgeAndUpdate Ager is under 65 ");
            sendFallDetectionOnOff(false, mGetVoiceRecording);
        }

        //save the birth date to local
        if(needUpdate) {
            Log.d(TAG, "checkAgeAndUpdate update birth date to local");
            HostManagerUtils.putDBString(mContext, "bnr_hm_shared_preference", emailAccount, birthDate);
        }
    }
}
