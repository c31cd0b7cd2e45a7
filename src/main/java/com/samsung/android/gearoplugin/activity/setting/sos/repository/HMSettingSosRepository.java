/*
 * Keeps the phone-side state of the watch's SOS and fall-detection settings and sends changes to
 * the connected device. The constructor reads stored values into LiveData fields and reconciles
 * the emergency-call preference with the current SOS contacts. The request methods refresh one
 * LiveData from the local settings store, and the save methods write to that store and sometimes
 * to the device preference file, without touching the LiveData. The send methods update the store,
 * then pass numbered messages to the device through HostManagerInterface. A Handler records
 * emergency-app details that arrive as message 7051.
 */
package com.samsung.android.gearoplugin.activity.setting.sos.repository;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.cards.home.setting.SettingsCard4;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.SettingsSetup;
import com.samsung.android.hostmanager.utils.SOSUtil;

import java.util.ArrayList;

public class HMSettingSosRepository {

    private final static String TAG = "HMSettingSosRepository";
    /**
     * Application context kept for the Handler and the HFP check, which have no context passed in;
     * it must be set before getGearHFPSupported runs in the constructor.
     */
    private final Context mApplication;
    /**
     * Each LiveData starts at false and reflects the store only after its matching request method
     * has run, and every request method calls setValue, so it must run on the main thread.
     */
    private MutableLiveData<Boolean> mSosStatus;
    private MutableLiveData<Boolean> mFallDetectStatus;
    private MutableLiveData<Boolean> mDelayTimeStatus;
    private MutableLiveData<Boolean> mMakeSosCallStatus;
    private MutableLiveData<Boolean> mMakeFallDetectCallStatus;
    private MutableLiveData<Boolean> mFallDetectSensitivityStatus;
    private HostManagerInterface mHostManagerInterface;
    private String mDeviceId;
    /**
     * Read once in the constructor and not refreshed afterwards.
     */
    private boolean mIsGearHFPSupported;

    /**
     * Overwritten on each getSupportFallDetect call. sendSosStatus reads it to choose the SA log
     * id 3050 or 3003.
     */
    public static boolean isSupportDetectFalls = false;

    private static HMSettingSosRepository repository = null;

    /**
     * Static, so it is shared by all instances. It is set in the constructor and read by both send
     * methods to build the 5010 payload.
     */
    private static Boolean mGetVoiceRecording = false;

    /**
     * Returns true only for the four listed sales codes; a null code gives false because equals is
     * called on the literals.
     */
    public static boolean isJapanRegionGearSVoiceSamsung(String salescode) {
        Log.i(TAG, "Sales code = " + salescode);
        return "XJP".equals(salescode)
                || "DCM".equals(salescode)
                || "KDI".equals(salescode)
                || "SBM".equals(salescode);
    }

    /**
     * Lazily builds one shared instance with the application context. Construction reads the store
     * and sets LiveData values, so the first call must come from the main thread.
     */
    public static HMSettingSosRepository getInstance() {
        if (repository == null) {
            Log.i(TAG, "New Instance HMSettingSosRepository");
            repository = new HMSettingSosRepository(HostManagerApplication.getAppContext());
        }
        return repository;
    }

    /**
     * Field initializers run before this body, so mSafetyHandler and mSettingsSetup exist by the
     * time they are used here. The Handler's no-argument constructor binds to the calling thread's
     * Looper.
     */
    public HMSettingSosRepository(Context context) {
        mSosStatus = new MutableLiveData<>(false);
        mFallDetectStatus = new MutableLiveData<>(false);
        mDelayTimeStatus = new MutableLiveData<>(false);
        mMakeSosCallStatus = new MutableLiveData<>(false);
        mMakeFallDetectCallStatus = new MutableLiveData<>(false);
        mFallDetectSensitivityStatus = new MutableLiveData<>(false);
        mApplication = context;
        Log.i(TAG, "HMSettingSosRepository");
        mHostManagerInterface = HostManagerInterface.getInstance();
        mDeviceId = HostManagerUtils.getCurrentDeviceID(context);
        requestSosStatus(context);
        requestFallDetectStatus(context);
        // Needs mApplication, which was assigned above.
        mIsGearHFPSupported = getGearHFPSupported();
        requestDelayTimeStatus(context);
        requestMakeSosCallStatus(context);
        requestMakeFallDetectCallStatus(context);
        requestFallDetectSensitivityStatus(context);
        // When getSettingsSetup or listener registration throws NullPointerException, the trace is
        // printed, and mSettingsSetup stays null until sendSosStatus turns SOS on and fetches it
        // again.
        if(mHostManagerInterface != null) {
            try {
                mSettingsSetup = mHostManagerInterface.getSettingsSetup(mDeviceId);
                mHostManagerInterface.setADTCheckListenerListener(mSafetyHandler);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }


        // Must run before the send_vocrec read below. For a listed sales code it writes 0 to the
        // store, so the read yields 0 and voice recording is off even if 1 was stored before.
        checkSupportVoiceRecording(context);
        getSupportFallDetect();

        // True only when the stored send_vocrec value is exactly 1; a missing value defaults to 0,
        // which gives false.
        mGetVoiceRecording = 1 == HostManagerUtils.getDBInt(context,
                "send_vocrec", 0);

        // Runs last so that the contact reconciliation sees the store as it stands after
        // construction.
        setStatusMakeSOSCallTo(context);
    }

    /**
     * Turns voice recording off in memory and in the store, so later constructions read it as off
     * as well.
     */
    private void notSupportSendSoundRecording(Context context) {
        mGetVoiceRecording = false;
        HostManagerUtils.putDBInt(context, "send_vocrec", 0);
    }

    /**
     * Reads the sales code from the device's bnr_deviceinfo preference file through a fresh
     * interface instance rather than mHostManagerInterface.
     */
    private void checkSupportVoiceRecording(Context context) {
        HostManagerInterface hostManagerInterface = HostManagerInterface.getInstance();
        String deviceID = HostManagerUtils.getCurrentDeviceID(context);
        String salesCode = hostManagerInterface.getPreferenceWithFilename(deviceID, "bnr_deviceinfo", "SALES_CODE");

        Log.i(TAG, "Sales code = " + salesCode);
        if (isJapanRegionGearSVoiceSamsung(salesCode)) {
            notSupportSendSoundRecording(context);
        }
    }

    /**
     * Caches the result in the static flag as a side effect, so a later call can change what
     * sendSosStatus logs for every instance.
     */
    public boolean getSupportFallDetect() {
        isSupportDetectFalls = SettingsCard4.isSupportFallDetectionFeature(mDeviceId);
        return isSupportDetectFalls;
    }


    /**
     * Only a stored value of exactly 1 counts as on; 0, missing or any other number gives false.
     */
    public void requestDelayTimeStatus(Context context) {
        int flag = HostManagerUtils.getDBInt(context, "send_help_delay_timer_pref", 0);
        boolean isTurnOn = flag == 1;
        mDelayTimeStatus.setValue(isTurnOn);
    }


    public void requestSosStatus(Context context) {
        mSosStatus.setValue(SOSUtil.isSOSTurnOn(context));
    }

    public MutableLiveData<Boolean> getSosStatus() {
        return mSosStatus;
    }


    public void requestFallDetectStatus(Context context) {
        mFallDetectStatus.setValue(SOSUtil.isFallDetectTurnOn(context));
    }

    /**
     * Refreshes both silent-call LiveData values. It then sets pref_make_sos_calls_to to 1 only if
     * at least one flag is silent and the stored name and number match a current SOS contact.
     * Unlike setStatusMakeSOSCallTo, it leaves the silent-call prefs as they are.
     */
    public void requestMakeAllSosCallStatus(Context context) {
        Log.i(TAG, "requestMakeAllSosCallStatus");
        boolean sosFlag = "silent".equalsIgnoreCase(HostManagerUtils.getDBString(
                context, "send_help_silent_call_pref", "none"));
        mMakeSosCallStatus.setValue(sosFlag);
        boolean fallDetectFlag = "silent".equalsIgnoreCase(HostManagerUtils.getDBString(
                context, "pref_fall_detection_silent_call", "none"));
        mMakeFallDetectCallStatus.setValue(fallDetectFlag);
        String call_name = HostManagerUtils.getDBString(context, "send_help_emergency_contact_name_pref", null);
        String call_number = HostManagerUtils.getDBString(context, "send_help_emergency_contact_number_pref", null);
        Log.i(TAG, "call_name:" + call_name + "call_number:" + call_number);
        // Example: SOS silent, fall detection none, contact matches, so the left side is false and
        // the right side is false, and 1 is written. A null name makes checkExistContactName
        // return false, and 0 is written. That check may also remove SOS contacts whose data
        // cannot be refreshed.
        if ((!sosFlag && !fallDetectFlag) || !checkExistContactName(context, call_name, call_number)) {
            HostManagerUtils.putDBInt(context, "pref_make_sos_calls_to", 0);
        } else {
            HostManagerUtils.putDBInt(context, "pref_make_sos_calls_to", 1);
        }
    }

    public MutableLiveData<Boolean> getFallDetectStatus() {
        return mFallDetectStatus;
    }


    public MutableLiveData<Boolean> getDelayTimeStatus() {
        return mDelayTimeStatus;
    }


    /**
     * A missing preference defaults to none and gives false, and the comparison ignores case, so
     * SILENT also counts as on.
     */
    public void requestMakeSosCallStatus(Context context) {
        Boolean flag = "silent".equalsIgnoreCase(HostManagerUtils.getDBString(
                context, "send_help_silent_call_pref", "none"));
        mMakeSosCallStatus.setValue(flag);
    }

    public MutableLiveData<Boolean> getMakeSosCallStatus() {
        return mMakeSosCallStatus;
    }


    /**
     * Same rule as the SOS call flag, but for the fall-detection key.
     */
    public void requestMakeFallDetectCallStatus(Context context) {
        Boolean flag = "silent".equalsIgnoreCase(HostManagerUtils.getDBString(
                context, "pref_fall_detection_silent_call", "none"));
        mMakeFallDetectCallStatus.setValue(flag);
    }

    public MutableLiveData<Boolean> getMakeFallDetectCallStatus() {
        return mMakeFallDetectCallStatus;
    }


    /**
     * Writes the flag twice: as the text 1 or 0 to the device's bnr_hm_shared_preference file, and
     * as an int to the local store. mDelayTimeStatus is not updated, so call
     * requestDelayTimeStatus afterwards to refresh it.
     */
    public void saveDelayTimeStatus(@NonNull Context context, boolean isTurnOn) {
        if (isTurnOn) {
            HostManagerInterface.getInstance().setPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(context), "bnr_hm_shared_preference", "send_help_delay_timer_pref", "1");
            HostManagerUtils.putDBInt(context, "send_help_delay_timer_pref", 1);
        } else {
            HostManagerInterface.getInstance().setPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(context), "bnr_hm_shared_preference", "send_help_delay_timer_pref", "0");
            HostManagerUtils.putDBInt(context, "send_help_delay_timer_pref", 0);
        }
    }

    /**
     * On 7051 it copies the emergency app name, app id and the install and available flags from
     * the message bundle into the store. Missing int fields are stored as 0. Other message types
     * only reach the base handler.
     */
    private final Handler mSafetyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "mSafetyHandler StartHandler");
            switch (msg.what) {
                case 7051: {
                    Bundle bundle = new Bundle();
                    bundle = msg.getData();
                    String SoSApp_name = bundle.getString("Solution_name");
                    String SOSApp_ID = bundle.getString("Solution_app_id");
                    int Solutioninfo_install = bundle.getInt("Solution_info_install",
                            0);
                    int Solutioninfo_available = bundle.getInt(
                            "Solution_info_available", 0);
                    Log.i(TAG, "SOS_Solution :: " + SoSApp_name + " "
                            + "SOS_App_ID :: " + SOSApp_ID + " "
                            + "Solutioninfo_install :: " + Solutioninfo_install + " "
                            + "Solutioninfo_available" + Solutioninfo_available);
                    // Returning here also skips super.handleMessage, and nothing from the message
                    // is stored.
                    if (mApplication == null || mApplication.getContentResolver() == null) return;

                    HostManagerUtils.putDBString(mApplication,
                            "bnr_hm_shared_preference",
                            "pref_emergency_install_app",
                            SoSApp_name);
                    HostManagerUtils.putDBString(mApplication,
                            "bnr_hm_shared_preference",
                            "pref_emergency_app_id",
                            SOSApp_ID);
                    HostManagerUtils.putDBInt(mApplication,
                            "send_help_sos_available_pref",
                            Solutioninfo_available);
                    HostManagerUtils.putDBInt(mApplication,
                            "send_help_sos_install_pref",
                            Solutioninfo_install);
                    break;
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Cached setup object for the current device. It is set in the constructor and fetched again
     * in sendSosStatus only when SOS is turned on while it is null.
     */
    private SettingsSetup mSettingsSetup = null;


    public MutableLiveData<Boolean> getFallDetectSensitivityStatus() {
        return mFallDetectSensitivityStatus;
    }

    /**
     * Only a stored value of 1 means on.
     */
    public void requestFallDetectSensitivityStatus(Context context) {
        boolean isTurnOn = HostManagerUtils.getDBInt(context, "fall_detection_sensitivity", 0) == 1;
        mFallDetectSensitivityStatus.setValue(isTurnOn);
    }

    /**
     * Writes only to the local store; mFallDetectSensitivityStatus keeps its old value until
     * requestFallDetectSensitivityStatus runs.
     */
    public void saveFallDetectSensitivityStatus(@NonNull Context context, boolean isTurnOn) {
        if (isTurnOn) {
            HostManagerUtils.putDBInt(context, "fall_detection_sensitivity", 1);
        } else {
            HostManagerUtils.putDBInt(context, "fall_detection_sensitivity", 0);
        }
    }


    /**
     * Stores silent or none only in the local store, not in the device preference file, and does
     * not update mMakeFallDetectCallStatus.
     */
    public void saveMakeFallDetectCallStatus(@NonNull Context context, boolean isTurnOn) {
        if (isTurnOn) {
            HostManagerUtils.putDBString(context, "bnr_hm_shared_preference", "pref_fall_detection_silent_call", "silent");
        } else {
            HostManagerUtils.putDBString(context, "bnr_hm_shared_preference", "pref_fall_detection_silent_call", "none");
        }
    }


    /**
     * Writes silent or none to the device preference file and to the local store. These are the
     * values requestMakeSosCallStatus compares against.
     */
    public void saveMakeSosCallStatus(@NonNull Context context, boolean isTurnOn) {
        if (isTurnOn) {
            HostManagerInterface.getInstance().setPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(context), "bnr_hm_shared_preference", "send_help_silent_call_pref", "silent");
            HostManagerUtils.putDBString(context, "bnr_hm_shared_preference", "send_help_silent_call_pref", "silent");
        } else {
            HostManagerInterface.getInstance().setPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(context), "bnr_hm_shared_preference", "send_help_silent_call_pref", "none");
            HostManagerUtils.putDBString(context, "bnr_hm_shared_preference", "send_help_silent_call_pref", "none");
        }
    }

    /**
     * The number is written before the name, each first to the device file and then to the local
     * store. setStatusMakeSOSCallTo and checkExistContactName read these two keys back.
     */
    public void saveSosCallContact(@NonNull Context context, @NonNull String call_name, @NonNull String call_number) {
        HostManagerInterface.getInstance().setPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(context), "bnr_hm_shared_preference", "send_help_emergency_contact_number_pref", call_number);
        HostManagerUtils.putDBString(context, "bnr_hm_shared_preference", "send_help_emergency_contact_number_pref", call_number);

        HostManagerInterface.getInstance().setPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(context), "bnr_hm_shared_preference", "send_help_emergency_contact_name_pref", call_name);
        HostManagerUtils.putDBString(context, "bnr_hm_shared_preference", "send_help_emergency_contact_name_pref", call_name);
    }

    /**
     * Returns null when no name has been stored.
     */
    public String getSosCallName(@NonNull Context context) {
        String name = HostManagerUtils.getDBString(context, "send_help_emergency_contact_name_pref", null);
        return name;
    }

    public String getSosCallNumber(@NonNull Context context) {
        String number = HostManagerUtils.getDBString(context, "send_help_emergency_contact_number_pref", null);
        return number;
    }


    /**
     * Parallel lists filled by queryEmergencyContactInfo: one index refers to the same contact in
     * all four lists. Each query clears and refills them.
     */
    public ArrayList<String> sContactName = new ArrayList<String>();
    public ArrayList<String> sContactNumber = new ArrayList<String>();
    public ArrayList<String> sContactId = new ArrayList<String>();
    public ArrayList<String> rawContactId = new ArrayList<String>();

    /**
     * Walks the stored SOS contact ids in order. Each id whose data can be refreshed adds one
     * entry to all four lists, and each that cannot is removed from the SOS contacts. The return
     * value equals the new size of each list, and 0 when no id is valid.
     */
    public int queryEmergencyContactInfo(@NonNull Context context) {
        int cursorSize = 0;
        Log.i(TAG, "queryEmergencyContactInfo()");

        sContactName.clear();
        sContactNumber.clear();
        sContactId.clear();
        rawContactId.clear();

        java.util.List<String> contactIds = SOSUtil.getSOSContact_Ids(context);
        for (int i = 0; i < contactIds.size(); i++) {
            String mContactID = contactIds.get(i);
            SOSUtil.SoSRawContact sosContact = new SOSUtil.SoSRawContact();

            // The refreshed name and number are written into sosContact by this call and read just
            // below.
            if (SOSUtil.getUpdatedDataFromContact(context, mContactID, sosContact)) {
                sContactName.add(sosContact._name);
                sContactNumber.add(sosContact._number);

                sContactId.add(mContactID);
                rawContactId.add(SOSUtil.getRawContactID(context, mContactID));

                cursorSize++;
            } else {
                // Stale ids are dropped here, so a query also changes the stored SOS contact set.
                SOSUtil.removeSOSContact(context, mContactID);
            }
        }

        Log.i(TAG, "queryEmergencyContactInfo() size" + cursorSize);
        return cursorSize;
    }

    /**
     * Asks whether the current device advertises the support.hfp feature.
     */
    public boolean getGearHFPSupported() {
        return Utilities.isSupportFeatureWearable(HostManagerUtils.getCurrentDeviceID(mApplication), "support.hfp");
    }

    /**
     * Sets pref_make_sos_calls_to from the stored contact. It is 1 only when both name and number
     * exist, the SOS contact list is not empty and the pair matches a current SOS contact. Every
     * other case writes 0 and resets both silent-call prefs to none.
     */
    public void setStatusMakeSOSCallTo(Context context) {
        String call_name = HostManagerUtils.getDBString(context, "send_help_emergency_contact_name_pref", null);
        String call_number = HostManagerUtils.getDBString(context, "send_help_emergency_contact_number_pref", null);
        Log.i(TAG, "call_name:" + call_name + "call_number:" + call_number);
        if (call_name != null && call_number != null) {
            // With no SOS contacts left, the stored contact cannot match, so the options are reset
            // without calling checkExistContactName.
            if (SOSUtil.getSOSContactSize(context) == 0) {
                // reset all option
                HostManagerUtils.putDBInt(context, "pref_make_sos_calls_to", 0);
                HostManagerUtils.putDBString(context, "bnr_hm_shared_preference", "send_help_silent_call_pref", "none");
                HostManagerUtils.putDBString(context, "bnr_hm_shared_preference", "pref_fall_detection_silent_call", "none");
            } else {
                // Example: stored name and number match a refreshed SOS contact, so 1 is written
                // and the silent-call prefs stay as they are.
                if (checkExistContactName(context, call_name, call_number)) {
                    HostManagerUtils.putDBInt(context, "pref_make_sos_calls_to", 1);
                } else {
                    HostManagerUtils.putDBInt(context, "pref_make_sos_calls_to", 0);
                    HostManagerUtils.putDBString(context, "bnr_hm_shared_preference", "send_help_silent_call_pref", "none");
                    HostManagerUtils.putDBString(context, "bnr_hm_shared_preference", "pref_fall_detection_silent_call", "none");
                }
            }
        } else {
            HostManagerUtils.putDBInt(context, "pref_make_sos_calls_to", 0);
            HostManagerUtils.putDBString(context, "bnr_hm_shared_preference", "send_help_silent_call_pref", "none");
            HostManagerUtils.putDBString(context, "bnr_hm_shared_preference", "pref_fall_detection_silent_call", "none");
        }
    }


    /**
     * Returns true at the first refreshed SOS contact whose name and number both equal the given
     * ones exactly, with case counted. Contacts that cannot be refreshed are removed along the
     * way, even after a match has been found later in the list.
     */
    private boolean checkExistContactName(@NonNull Context context, @Nullable String call_name, @Nullable String call_number) {
        Log.i(TAG, "checkExistContactName()");
        if (context == null || call_name == null || call_number == null) {
            return false;
        }
        java.util.List<String> contactIds  = SOSUtil.getSOSContact_Ids(context);
        for (int i = 0; i < contactIds.size(); i++) {
            String mContactID = contactIds.get(i);
            SOSUtil.SoSRawContact sosContact = new SOSUtil.SoSRawContact();

            if (SOSUtil.getUpdatedDataFromContact(context, mContactID, sosContact)) {
                if (call_name.equals(sosContact._name) && call_number.equals(sosContact._number)) {
                    Log.i(TAG, "isExistContactName: True");
                    return true;
                }
            } else {
                SOSUtil.removeSOSContact(context, mContactID);
            }
        }
        Log.i(TAG, "isExistContactName: False");
        return false;
    }

    /**
     * Stores 1 when the user agrees and 0 otherwise, then sends message 5079 with payload 0
     * whatever the choice was.
     */
    public void sendSafetyAgreementStatus(@NonNull Context context, boolean isAgree) {
        HostManagerUtils.putDBInt(context, "PrefSafetyAgreementsDoNotAgain",
                isAgree ? 1 : 0);
        HostManagerInterface.getInstance().sendJSONDataFromApp(
                HostManagerUtils.getCurrentDeviceID(context),
                5079, "0");
    }

    /**
     * The stored value is the inverse of isAgree: agreeing stores 0 and declining stores 1.
     * Message 5080 is then sent with payload 0.
     */
    public void sendFallDetectAgreementStatus(@NonNull Context context, boolean isAgree) {
        HostManagerUtils.putDBInt(context, "pref_show_firt_access_fall_detection_dialog_popup",
                !isAgree ? 1 : 0);
        HostManagerInterface.getInstance().sendJSONDataFromApp(
                HostManagerUtils.getCurrentDeviceID(context),
                5080, "0");
    }

    /**
     * Both keys always get the same value, 1 for on and 0 for off.
     */
    public static void saveUserAgreeLocationServiceDataBase(Context context, boolean isTurnOn) {
        if (isTurnOn) {
            HostManagerUtils.putDBInt(context, "user_agree_to_use_location_service", 1);
            HostManagerUtils.putDBInt(context, "send_b_emergency_message", 1);
        } else {
            HostManagerUtils.putDBInt(context, "user_agree_to_use_location_service", 0);
            HostManagerUtils.putDBInt(context, "send_b_emergency_message", 0);
        }
    }

    /**
     * Logs the change, stores the location-agreement prefs and the SOS on/off state, then updates
     * the device. The device steps are setup safety, message 5010 with the recording value, and
     * sync request type 0. A NullPointerException in the try block is printed and skips the
     * remaining device steps, but the store writes made before it stay.
     */
    public void sendSosStatus(@NonNull Context context, boolean isTurnOn, boolean isFromWatch) {
        Log.i(TAG, "sendSafetyOnOff()");

        if (isTurnOn) {
            LoggerUtil.insertLog(context, "G010", null,
                    "1000");
            // The SA id depends on the static flag set by the most recent getSupportFallDetect
            // call.
            if (isSupportDetectFalls) {
                SALogUtil.registerPrefDetailSALog(context, "3050", 1L);
            } else {
                SALogUtil.registerPrefDetailSALog(context, "3003", 1L);
            }

            saveUserAgreeLocationServiceDataBase(context, true);
        } else {
            LoggerUtil.insertLog(context, "G010", null,
                    "0");
            if (isSupportDetectFalls) {
                SALogUtil.registerPrefDetailSALog(context, "3050", 0L);
            } else {
                SALogUtil.registerPrefDetailSALog(context, "3003", 0L);
            }
            saveUserAgreeLocationServiceDataBase(context, false);
        }
        SOSUtil.setSendHelpOnOff(context, isTurnOn);
        SOSUtil.setSOSOnOff(context, isTurnOn);
        Log.i(TAG, "sendSafetyOnOff_Boolean in : " + isTurnOn);
        boolean getVoiceRecording = mGetVoiceRecording;
        try {
            // Payload is 0 when voice recording is on and 1 when it is off. For example, a listed
            // sales code forces the flag to false, so 1 is sent.
            String recordValue = getVoiceRecording ? "0" : "1";
            String deviceId = HostManagerUtils.getCurrentDeviceID(context);
            if (isTurnOn) {
                // Fetches the setup again only when turning on. When turning off, the cached
                // object and the interface from construction are used as they are.
                if (mSettingsSetup == null) {
                    mHostManagerInterface = HostManagerInterface.getInstance();
                    deviceId = HostManagerUtils.getCurrentDeviceID(context);
                    mSettingsSetup = mHostManagerInterface.getSettingsSetup(deviceId);
                }
                if (mSettingsSetup != null) {
                    mSettingsSetup.setSafety(true);
                }
                // Sent even when no setup object could be fetched, so the device still receives
                // the safety value.
                mHostManagerInterface.setSettingsSetup(deviceId, "safety", "true");
            } else {
                if (mSettingsSetup != null) {
                    mSettingsSetup.setSafety(false);
                }
                mHostManagerInterface.setSettingsSetup(deviceId, "safety", "false");
            }
            Log.i(TAG, "sendRecordValue : " + recordValue);
            mHostManagerInterface.sendJSONDataFromApp(deviceId, 5010, recordValue);

            // isAgainQuery is false here, so this sends 5071 with the isFromWatch flag.
            synchronizedSafetyRequest(context, mHostManagerInterface, 0, false, isFromWatch);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the fall-detection state, logs it and sends message 5010 followed by sync request
     * type 1. Any exception, including one from the store write, is printed, and the later steps
     * are skipped.
     */
    public void sendFallDetectStatus(@NonNull Context context, boolean isTurnOn, boolean isFromWatch) {
        Log.i(TAG, "sendFallDetectionOnOff in : " + isTurnOn);

        // Same rule as in sendSosStatus: 0 when voice recording is on, 1 when it is off.
        String recordValue = mGetVoiceRecording ? "0" : "1";
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);

        try {
            SOSUtil.setFallDetectOnOff(context, isTurnOn);
            if (isTurnOn) {
                SALogUtil.registerPrefDetailSALog(context, "3040", 1L);
            } else {
                SALogUtil.registerPrefDetailSALog(context, "3040", 0L);
            }
            mHostManagerInterface.sendJSONDataFromApp(deviceId, 5010, recordValue);

            synchronizedSafetyRequest(context, mHostManagerInterface, 1, false, isFromWatch);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 0 maps to 5071, or to 5074 on a repeat query. Type 1 maps to 5073, or to 5075 on a
     * repeat query. Any other type sends nothing. Example: type 1, not a repeat query, isFromWatch
     * true sends 5073 with payload true.
     */
    public static void synchronizedSafetyRequest(@NonNull Context context, HostManagerInterface hostManager, int type, boolean isAgainQuery, boolean isFromWatch) {
        Log.i(TAG, "synchronizedSafetyRequest :: safetyType: " + type + " - again: " +
                isAgainQuery + " isFromWatch: " + isFromWatch);
        String isFromWearableFlag = isFromWatch ? "true" : "false";
        // A null context or interface ends the call without sending anything.
        if (context == null || hostManager == null) {
            return;
        }

        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        if (type == 0) {
            // A repeat query always sends the payload false and ignores isFromWatch.
            if (isAgainQuery) {
                hostManager.sendJSONDataFromApp(deviceId, 5074, "false");
            } else {
                hostManager.sendJSONDataFromApp(deviceId, 5071, isFromWearableFlag);
            }
        } else if (type == 1) {
            if (isAgainQuery) {
                hostManager.sendJSONDataFromApp(deviceId, 5075, "false");
            } else {
                hostManager.sendJSONDataFromApp(deviceId, 5073, isFromWearableFlag);
            }
        }
    }

    /**
     * Uses the application context, so it can be called without an instance, and sends 5081 with
     * true or false.
     */
    public static void sendRequestLaunchSOSApp(boolean startSosApp) {
        Context context = HostManagerApplication.getAppContext();
        String value = startSosApp? "true" : "false";
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        HostManagerInterface.getInstance().sendJSONDataFromApp(deviceId,5081,value);
    }

    /**
     * Reports success or failure for types 0 to 3 as messages 5070, 5076, 5072 and 5077. Any other
     * type sends nothing. hostManager must be non-null because it is not checked here.
     */
    public static void synchronizedResponsetoWatch(@NonNull Context context,HostManagerInterface hostManager,int type, boolean result) {
        String resultValue = result? "success" : "failure";
        Log.i(TAG, "synchronizedResponsetoWatch :: safetyType: " + type + " - status: " + resultValue);

        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        // Example: type 2 with result false sends 5072 with the payload failure.
        switch (type) {
            case 0:
                hostManager.sendJSONDataFromApp(deviceId,5070,resultValue);
                break;
            case 2:
                hostManager.sendJSONDataFromApp(deviceId,5072,resultValue);
                break;
            case 1:
                hostManager.sendJSONDataFromApp(deviceId,5076,resultValue);
                break;
            case 3:
                hostManager.sendJSONDataFromApp(deviceId,5077,resultValue);
                break;
        }
    }
}
