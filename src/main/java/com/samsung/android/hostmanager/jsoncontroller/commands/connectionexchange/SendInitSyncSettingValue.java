/*
 * Gathers the phone's time, date format, clock style, locale, safety/SOS, call-forwarding,
 * notification and smart-reply settings for one wearable and turns them into a single init-sync
 * JSON message. execute() reads each value from system settings, from the host provider's Settings
 * on API 23 and above, from encrypted shared preferences and from status and manager helpers,
 * replacing missing or unexpected values with defaults. Along the way it writes some values back:
 * it resets safety preferences for an initialised gear, copies send-help values into
 * Settings.System and caches SIM numbers. The message is held in a volatile field, and a
 * main-thread runnable sends it 300 ms later and then sets the field to null.
 */
package com.samsung.android.hostmanager.jsoncontroller.commands.connectionexchange;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.CallForwardSetup;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.callforward.CallForwardParser;
import com.samsung.android.hostmanager.callforward.CallforwardingUtil;
import com.samsung.android.hostmanager.callforward.MultiSimCallForwardManager;
import com.samsung.android.hostmanager.jsoncontroller.CFJSONReceiver;
import com.samsung.android.hostmanager.jsoncontroller.commands.JSONCommand;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.service.ICHostManager;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.hostmanager.utils.SOSUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Each instance is bound to one device id, and execute() can be called on any thread because the
 * actual send is posted to the main looper.
 */
public class SendInitSyncSettingValue extends JSONCommand {
    private static final String TAG = SendInitSyncSettingValue.class.getSimpleName();
    /**
     * Device id that keys every wearable and host feature lookup, the per-device preferences and
     * the outgoing message.
     */
    private final String mDeviceId;
    /**
     * Passed unchanged into the JSON message; nothing else in this class reads it.
     */
    private final boolean mFrom;
    /**
     * Volatile because execute() writes it on the caller's thread while the delayed runnable reads
     * it and sets it to null on the main thread.
     */
    private volatile JSONObject initSyncJson = null;
    private static final String PACKAGE_NAME_SAFETY_ASSURANCE = "com.sec.android.app.safetyassurance";
    private static final String SEND_VOCREC = "send_vocrec";

    public SendInitSyncSettingValue(String deviceId, boolean from) {
        this.mDeviceId = deviceId;
        this.mFrom = from;
    }

    /**
     * Send initial time & time zone and locale setting to GM.
     * Send Initial Sync Settings from HM Manager to GM App.
     */
    @Override
    public boolean execute() {
        // TimeZone
        TimeZone tz = TimeZone.getDefault();
        // Zone id such as "Europe/London", taken from the JVM default zone rather than from a
        // settings key.
        String mTimezone = tz.getID();

        // DATE FORMAT (DDMMYY, MMDDYY, YYMMDD)
        String DATEFORMAT = CommonUtils.getCurrentDATEFORMAT(HMApplication.getAppContext());
        String mDateFormat = DATEFORMAT;
        // Only three formats are forwarded: a null value or any other pattern, such as
        // "yyyy/MM/dd", is replaced with "dd-MM-yyyy" so the wearable always gets one it
        // recognises.
        if (mDateFormat == null) {
            Log.d(TAG, "Settings.System.DATE_FORMAT is null.");
            mDateFormat = "dd-MM-yyyy";
        } else if (mDateFormat.equals("MM-dd-yyyy") == false && mDateFormat.equals("dd-MM-yyyy") == false && mDateFormat.equals("yyyy-MM-dd") == false) {
            Log.e(TAG, "jsonSendInitSyncSettingValue()   strange mDateFormat!!! " + mDateFormat);
            mDateFormat = "dd-MM-yyyy";
        }

        String mDate1224 = "";
        // Turned into the string "24" or "12" below, not a boolean, for the message.
        boolean mDate24 = DateFormat.is24HourFormat(HMApplication.getAppContext().getApplicationContext());
        if (mDate24 == true) {
            mDate1224 = "24";
        } else {
            mDate1224 = "12";
        }

        // Date & Time
        String mDateTime;

        Calendar c;
        c = Calendar.getInstance();

        // The pattern uses the default locale and 24-hour fields, so 14:07:09 appears as "14 07
        // 09" after a four-digit year and two-digit month and day, all separated by spaces.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy MM dd HH mm ss");
        mDateTime = sdf.format(c.getTime());
        // Taken from the same Calendar instance as the formatted string, so both values describe
        // the same instant.
        String mDateTimeEpoch = Long.toString(c.getTimeInMillis());
        // Automatic Date & time
        int autodateTime = Settings.System.getInt(HMApplication.getAppContext().getApplicationContext().getContentResolver(), Settings.System.AUTO_TIME, 0);

        // The configured locale first goes through handleUnsupportableLocaleUpdate, and its
        // toString() form (for example "en_US") is what is sent.
        Locale loc = SharedCommonUtils.handleUnsupportableLocaleUpdate(HMApplication.getAppContext().getResources().getConfiguration().locale);
        String mLocale = loc.toString();
        HMLog.d(TAG, "gw:: InitSyncSettingValue() Finally!  mTimezone = " + mTimezone + " DateFormat = " + mDateFormat + " mDate1224 = " + mDate1224 + " mDateTime = " + mDateTime +
                " autodateTime = " + autodateTime + " mLocale = " + mLocale + " mDateTimeEpoch = " + mDateTimeEpoch);
        Boolean wearableCamera = true;
        // SafetySettingValue
        Boolean cameraFeature = StatusUtils.isSupportFeatureWearable(mDeviceId, "camera");
        String safety_str;
        String safety_cam_str;
        String safety_voice_str;
        int nSafety_voice = 0;
        String safety_declared_str;
        String incomingcall_value = "false";
        // For a gear that is already initialised, send-help, incoming-call, unknown-sources and
        // share-location preferences are reset to off with an asynchronous apply(), and incoming
        // call is sent as "false". Otherwise the stored incoming-call value is read, defaulting to
        // "false".
        if (ICHostManager.getInstance().isGearInitialed(mDeviceId)) {
            Log.d(TAG, "sendHelpMessage initialed gear initial value  sendhelp_value : false");
            Context encryptionContext = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
            SharedPreferences mPrefs = encryptionContext.getSharedPreferences("bnr_hm_shared_preference", Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = mPrefs.edit();
            ed.putString("send_help_pref", "0");
            Log.d(TAG, "initialed gear initial value  unknownsource, incoming call value to false");
            incomingcall_value = "false";
            ed.putString("INCOMING_CALL_PREF", incomingcall_value);
            ed.putString("unknown_sources", "false");
            ed.putString("share_location_pref", "false");
            ed.apply();
            safety_str = "false";
        } else {
            Context encryptionContext = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
            SharedPreferences mPrefs = encryptionContext.getSharedPreferences("bnr_hm_shared_preference", Context.MODE_PRIVATE);
            if (SOSUtil.isSOSTurnOn(HMApplication.getAppNormalContext()))
                safety_str = "true";
            else
                safety_str = "false";
            Log.d(TAG, "sendHelpMessage initial shrpref_onoff - safety_str : " + safety_str);
            incomingcall_value = mPrefs.getString("INCOMING_CALL_PREF", "false");
            Log.d(TAG, "incomingCall initial shrpref - incomingcall_value : " + incomingcall_value);
        }
        Log.d(TAG, "sendHelpMessage initial onoff - safety_str : " + safety_str);
        Log.d(TAG, "incomingCall Send initial - incomingcall_value : " + incomingcall_value);

        // Whichever branch ran above, the safety value that is sent is the SOS state read here.
        if (SOSUtil.isSOSTurnOn(HMApplication.getAppNormalContext()))
            safety_str = "true";
        else
            safety_str = "false";

        // Starts at 1 and stays 1 when the wearable lacks the camera feature. With the feature,
        // the stored "safety_cam_disable" value is used, defaulting to 0, from the host provider
        // on API 23 and above or from Settings.System below that.
        int isCameraDisableCheck = 1;
        if (wearableCamera && cameraFeature) {
            if (Build.VERSION.SDK_INT >= 23) {
                isCameraDisableCheck = com.samsung.android.hostmanager.provider.Settings.System.getInt(HMApplication.getAppContext(), "safety_cam_disable", 0);
            } else {
                isCameraDisableCheck = Settings.System.getInt(HMApplication.getAppContext().getContentResolver(), "safety_cam_disable", 0);
            }
        }
        safety_cam_str = Integer.toString(isCameraDisableCheck);

        Log.d(TAG, "sendHelpMessage initial getDB - safety_cam_str : " + safety_cam_str);

        // Set Default value of voice.(voice off).
        int getDBvalue = 0;

        // Same API 23 split as the camera flag: the voice-recording flag comes from the host
        // provider on newer platforms and from Settings.System on older ones.
        if (Build.VERSION.SDK_INT >= 23) {
            getDBvalue = com.samsung.android.hostmanager.provider.Settings.System.getInt(HMApplication.getAppContext().getApplicationContext(), SEND_VOCREC, 0);
        } else {
            getDBvalue = Settings.System.getInt(HMApplication.getAppContext().getApplicationContext().getContentResolver(), SEND_VOCREC, 0);
        }
        Boolean isSupportVoiceRecorder = StatusUtils.isSupportAppPackageWearable(mDeviceId, "com.samsung.voicememo-c1");
        Log.d(TAG, "sendHelpMessage initial getDB - nSafety_voice : " + getDBvalue);
        Log.d(TAG, "isSupportVoiceRecorder : " + isSupportVoiceRecorder);

        // The sent voice flag is inverted: a stored 1 with the voice memo package present gives
        // "0". A stored 0, or a stored 1 when the wearable lacks that package, gives "1".
        if (getDBvalue == 1 && isSupportVoiceRecorder) {
            nSafety_voice = 0;
        } else {
            nSafety_voice = 1;
        }
        safety_voice_str = Integer.toString(nSafety_voice);
        Log.d(TAG, "sendHelpMessage initial onoff - safety_voice_str : " + safety_voice_str);

        // Block emergency messages
        int safetyDeclared = Settings.System.getInt(HMApplication.getAppContext().getApplicationContext().getContentResolver(),
                "block_emergency_message", 0);
        // "block_emergency_message" defaults to 0 when absent and is sent as its string form.
        safety_declared_str = Integer.toString(safetyDeclared);
        Log.d(TAG, "sendHelpMessage initial onoff - nSafetyDeclared : " + safetyDeclared);


        // "SS" is sent unless the wearable supports voice calls and a SIM1 call-forward setup
        // exists, in which case that setup's type is used.
        String cfSetupName = "SS";
        // Comes back as 0 when the safety assurance package cannot be found.
        int safetyAssuranceVersion = getSafetyAssurancehVersionCode();

        if (StatusUtils.isSupportFeatureWearable(mDeviceId, "voicecall")) {
            CallForwardSetup callForwardSetup = CallForwardParser.getInstance()
                    .getCallForwardSetupSim1();
            if(callForwardSetup != null) {
                cfSetupName = callForwardSetup.getCfType();
            } else {
                Log.d(TAG, "callForwardSetup is null. default set");
            }
        } else {
            Log.d(TAG, "cfWearableFeature is false");
        }

        // Raw UTC offset in milliseconds, without daylight saving; a zone at UTC+9 gives
        // "32400000".
        String sGearInitTime = Long.toString(tz.getRawOffset());
        boolean bMultiSim = false;
        String SIM1phoneType = null;
        String SIM2phoneType = null;
        String SIM1No = null;
        String SIM2No = null;
        String supportAutoCallforward = "false";
        String checkedAutoCallForward = "false";
        String onChanged1Sim = null;
        String onChanged2Sim = null;

        // Without host call-forward support, the SIM fields stay null, both auto-forward flags
        // stay "false" and multi-SIM stays false in the message.
        if (StatusUtils.isSupportFeatureHost(mDeviceId, "support.callforward")) {
            bMultiSim = MultiSimCallForwardManager.isDualModel();
            SIM1phoneType = MultiSimCallForwardManager.getPhoneTypeSim1();
            SIM2phoneType = MultiSimCallForwardManager.getPhoneTypeSim2();
            SIM1No = MultiSimCallForwardManager.getPhoneNumberSim1();
            SIM2No = MultiSimCallForwardManager.getPhoneNumberSim2();
            supportAutoCallforward = StatusUtils.getSupportAutoCallforward(HMApplication
                    .getAppContext());
            checkedAutoCallForward = CallforwardingUtil.getCheckedAutoCallForward(HMApplication.getAppContext(), mDeviceId);
            onChanged1Sim = StatusUtils.getPhoneNumberSim1Pref(mDeviceId);
            onChanged2Sim = StatusUtils.getPhoneNumberSim2Pref(mDeviceId);
            // When no number is cached for this device yet, the current SIM number is used and
            // stored so later calls read the cached value instead.
            if (onChanged1Sim == null) {
                onChanged1Sim = MultiSimCallForwardManager.getPhoneNumberSim1();
                StatusUtils.updatePhoneNumberSim1Pref(mDeviceId, onChanged1Sim);
            }
            if (onChanged2Sim == null) {
                onChanged2Sim = MultiSimCallForwardManager.getPhoneNumberSim2();
                StatusUtils.updatePhoneNumberSim2Pref(mDeviceId, onChanged2Sim);
            }
        }

        boolean PhoneRoamingState = CFJSONReceiver.getInstance().getPhoneRoamingState(HMApplication.getAppContext(),
                mDeviceId);
        // These defaults (screen off, no details, only while wearing) are sent when the
        // notification settings are null or fetching them throws.
        int iTurnOnScreen = 0;
        int iShowDetails = 0;
        boolean bShowOnlyWhileWearing = true;
        try {
            NotificationSettings noti = ManagerUtils.getNotificationManager(mDeviceId).getSettingsValue();

            if (noti != null) {
                iTurnOnScreen = (noti.getTurnOnScreen() == true) ? 1 : 0;
                iShowDetails = (noti.getShowWithDetails() == true) ? 1 : 0;
                bShowOnlyWhileWearing = noti.getShowOnlyWhileWearing();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String smart_reply_pref = PrefUtils.getPreference(HMApplication.getAppContext(), mDeviceId, "setting_smart_reply_pref");
        // A null or empty stored preference means smart reply is treated as enabled.
        if (TextUtils.isEmpty(smart_reply_pref)) {
            smart_reply_pref = "true";
        }

        Context encryptionContext = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
        SharedPreferences mPrefs_for_send_help = encryptionContext.getSharedPreferences("bnr_hm_shared_preference", Context.MODE_PRIVATE);
        String sendHelpMessageDelayTimerPrefs = mPrefs_for_send_help.getString("send_help_delay_timer_pref", "0");
        String sendHelpSilentCallPref = "";
        String contactName = "";
        String contactNumber = "";
        int delayTimerOnOff = 0;
        // Only a stored "1" enables the delay timer. In that case it is mirrored into
        // Settings.System as 1 and sent as 1; any other value leaves Settings untouched and sends
        // 0.
        if (sendHelpMessageDelayTimerPrefs.equals("1")) {
            Log.d(TAG, "SafetyDelayOnOff" + sendHelpMessageDelayTimerPrefs);

            if (Build.VERSION.SDK_INT >= 23) {
                com.samsung.android.hostmanager.provider.Settings.System.putInt(HMApplication.getAppContext(), "send_help_delay_timer_pref", 1);
            } else {
                Settings.System.putInt(HMApplication.getAppContext().getContentResolver(), "send_help_delay_timer_pref", 1);
            }

            delayTimerOnOff = 1;
        }

        // The silent-call preference, defaulting to "0", is copied into Settings.System every
        // time, unlike the delay timer and contacts.
        sendHelpSilentCallPref = mPrefs_for_send_help.getString("send_help_silent_call_pref", "0");
        Log.d(TAG, "SafetySilentOnOff" + sendHelpMessageDelayTimerPrefs);

        if (Build.VERSION.SDK_INT >= 23) {
            com.samsung.android.hostmanager.provider.Settings.System.putString(HMApplication.getAppContext(), "send_help_silent_call_pref", sendHelpSilentCallPref);
        } else {
            Settings.System.putString(HMApplication.getAppContext().getContentResolver(), "send_help_silent_call_pref", sendHelpSilentCallPref);
        }

        // Both contact values default to the string "0" when unset and are sent whether or not
        // they are mirrored below.
        contactName = mPrefs_for_send_help.getString("send_help_emergency_contact_name_pref", "0");
        contactNumber = mPrefs_for_send_help.getString("send_help_emergency_contact_number_pref", "0");


        // The contact name and number are written to Settings.System only when the silent-call
        // value equals "silent", ignoring case.
        if (sendHelpSilentCallPref.equalsIgnoreCase("silent")) {
            if (Build.VERSION.SDK_INT >= 23) {
                com.samsung.android.hostmanager.provider.Settings.System.putString(HMApplication.getAppContext(), "send_help_emergency_contact_name_pref", contactName);
            } else {
                Settings.System.putString(HMApplication.getAppContext().getContentResolver(), "send_help_emergency_contact_name_pref", contactName);
            }

            if (Build.VERSION.SDK_INT >= 23) {
                com.samsung.android.hostmanager.provider.Settings.System.putString(HMApplication.getAppContext(), "send_help_emergency_contact_number_pref", contactNumber);
            } else {
                Settings.System.putString(HMApplication.getAppContext().getContentResolver(), "send_help_emergency_contact_number_pref", contactNumber);
            }

        }
        // Stays empty on non-Samsung devices. On Samsung devices, Settings.System.getString
        // returns null when "homecity_timezone" is not set, so null can be sent.
        String mHomeCity = "";


        if (SharedCommonUtils.isSamsungDevice()) {
            mHomeCity = android.provider.Settings.System.getString(HMApplication.getAppContext()
                    .getContentResolver(), "homecity_timezone");
        }

        //create json data
        initSyncJson = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_SYNC_INIT_SETTING_REQ, mDeviceId, mTimezone,
                mDateFormat, mDate1224, mDateTime, autodateTime, mFrom, mLocale, "true",
                mDateTimeEpoch, safety_str, safety_cam_str, safety_voice_str,
                safety_declared_str, incomingcall_value, "false", safetyAssuranceVersion,
                bMultiSim, SIM1phoneType, SIM2phoneType, SIM1No, SIM2No, -1, -1, cfSetupName, supportAutoCallforward,
                checkedAutoCallForward, false, sGearInitTime, onChanged1Sim, onChanged2Sim,
                iTurnOnScreen, iShowDetails, smart_reply_pref, PhoneRoamingState, bShowOnlyWhileWearing, delayTimerOnOff, sendHelpSilentCallPref, contactName, contactNumber, mHomeCity);

        // send on the main thread after a 300ms delay
        Runnable sendInitSyncRunnable = new Runnable() {
            @Override
            public void run() {
                // The null check plus the reset after sending means the message held in the field
                // is sent only once.
                if (initSyncJson != null) {
                    Log.d(TAG, "CM::jsonSendInitSyncSettingValue()::send after 300ms...");
                    JSONSender.getInstance().sendSecureMessage(initSyncJson.toString());
                    initSyncJson = null;
                }
            }
        };
        // Binding the Handler to the main looper makes the send run on the main thread whatever
        // thread called execute(), after a 300 ms delay.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(sendInitSyncRunnable, 300);


        // Returns true as soon as the send is scheduled, before the message has actually gone out.
        return true;
    }

    /**
     * Looks up the safety assurance package with no extra flags and returns its versionCode. Both
     * NameNotFoundException and NullPointerException are caught and logged, leaving the result at
     * 0.
     */
    private int getSafetyAssurancehVersionCode() {
        int version_code = 0;
        PackageManager pm = HMApplication.getAppContext().getPackageManager();

        try {
            PackageInfo p_info = pm.getPackageInfo(PACKAGE_NAME_SAFETY_ASSURANCE, 0);
            version_code = p_info.versionCode;
            Log.i(TAG, "SafetyAssurance application versionCode : " + String.valueOf(version_code) + " versionName : " + p_info.versionName);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return version_code;
    }
}
