/*
 * Carries out eSIM work for a paired wearable. It builds profile download, agree and modify
 * requests and hands them to ESimJSONSender. It turns the wearable's results back into
 * ProfileManager updates and flattened string messages for the app, and relays operator-info,
 * subscription, eligibility, polling, download-info and token requests to every listener in a
 * caller-supplied map. Operator responses pass through manual-test overrides and operator-specific
 * rewrites before being saved to esim_operator_info, and getSupportedGear grades the watch
 * software version against version lists in the gm feature JSON. Shared state lives mostly in
 * eSIMManagerInfo, ProfileManager and preferences; the alarm receiver field re-arms a 24-hour
 * alarm until a setup-network notification can be shown.
 */
package com.samsung.android.hostmanager.eSimManager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.CheckDownloadInfoRequest;
import com.samsung.android.hostmanager.aidl.CheckEligibleOnlyRequest;
import com.samsung.android.hostmanager.aidl.CheckEligibleOnlyResponse;
import com.samsung.android.hostmanager.aidl.CheckServiceStatusRequest;
import com.samsung.android.hostmanager.aidl.CheckServiceStatusResponse;
import com.samsung.android.hostmanager.aidl.ICHostManagerListener;
import com.samsung.android.hostmanager.aidl.SetOperatorInfoRequest;
import com.samsung.android.hostmanager.aidl.SetOperatorInfoResponse;
import com.samsung.android.hostmanager.aidl.StartSubscriptionRequest;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.callforward.CallforwardingUtil;
import com.samsung.android.hostmanager.callforward.MultiSimCallForwardManager;
import com.samsung.android.hostmanager.eSimManager.log.EsimLog;
import com.samsung.android.hostmanager.eSimManager.notification.EsimNotification;
import com.samsung.android.hostmanager.eSimManager.notification.EsimNotificationManager;
import com.samsung.android.hostmanager.eSimManager.profile.ProfileInfo;
import com.samsung.android.hostmanager.eSimManager.profile.ProfileManager;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.manager.IStatusManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.notification.apps.util.MccConstants;
import com.samsung.android.hostmanager.service.HMeSIMHandler;
import com.samsung.android.hostmanager.service.ICHostManager;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.uhm.framework.appregistry.GmContentProviderContract;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers obtain the object through getInstance, which returns the one instance held by
 * InstanceHolder. Apart from the alarm action and receiver, methods read and write state kept in
 * eSIMManagerInfo, ProfileManager and shared preferences rather than in fields here.
 */
class HMeSIMManagerInternal {
    private static final String TAG = "HMeSIMManagerInternal";

    /**
     * Action string shared by the alarm's broadcast intent and the receiver's filter, so
     * scheduling, delivery and cancellation all match on it; cancelNotificationAlarmService
     * rebuilds an intent with this action to find the pending alarm.
     */
    private final String NOTIFICATION_ALARM = "NotificationAlarmService";

    /**
     * Runs when the alarm fires. If the wearable named in the deviceId extra is connected over
     * Bluetooth and the phone has a SIM, it shows the setup-network notification and tears the
     * alarm down; otherwise it schedules another alarm 24 hours out, so the check repeats once a
     * day until both conditions hold.
     */
    private BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra comes from registerNotificationAlarmService; because that uses
            // FLAG_UPDATE_CURRENT, the deviceId of the most recent registration is the one
            // delivered.
            String deviceId = intent.getStringExtra("deviceId");
            EsimLog.d(TAG, "NotificationAlarmReceiver > " + deviceId);

            if (ICHostManager.getInstance().isBTConnection(deviceId) && (CallforwardingUtil.hasPhoneSIM(context, deviceId))) {
                EsimNotification.getInstance(EsimNotification.Type.SETUP_NETWORK).create(deviceId).show();
                // Cancelling also unregisters this receiver, so no further daily checks run until
                // registerNotificationAlarmService is called again.
                cancelNotificationAlarmService(context);
            } else {
                registerNotificationAlarmService(context, deviceId);
            }
        }
    };

    /**
     * Clears, through PrefUtils, the eSIM state kept under seven preference names: SIM change,
     * one-number, subscription, activation, operator info, provisioning and primary-device IMSI.
     * It then clears the stored eSIM notifications for the device, so both the saved state and the
     * visible notices are reset together.
     */
    void clearNotificationInfo(Context context, String deviceId) {
        PrefUtils.clearPreferenceFromCe(context, "esim_simchange");
        PrefUtils.clearPreferenceFromCe(context, "esim_onenumber_status");
        PrefUtils.clearPreferenceFromCe(context, "esim_subscription_status");
        PrefUtils.clearPreferenceFromCe(context, "esim_activated_status");
        PrefUtils.clearPreferenceFromCe(context, "esim_operator_info");
        PrefUtils.clearPreferenceFromCe(context, "esim_provisioning_status");
        PrefUtils.clearPreferenceFromCe(context, "esim_primary_device_IMSI");

        EsimNotificationManager.clear(context, deviceId);
    }

    /**
     * Returns true when CallforwardingUtil finds no SIM on the phone for this device, and false
     * otherwise. Before checking, it resets MultiSimCallForwardManager and writes its SIM1 and
     * SIM2 phone types into the device status preferences. Callers therefore get that reset
     * whether or not a SIM is present.
     */
    boolean checkSimEmpty(Context context, String deviceId) {
        //clear previous multisim data
        MultiSimCallForwardManager.clear();
        // The types are read straight after clear(), so the stored values are whatever
        // MultiSimCallForwardManager reports in its cleared state.
        StatusUtils.updatePhoneTypeSim1Pref(deviceId, MultiSimCallForwardManager.getPhoneTypeSim1());
        StatusUtils.updatePhoneTypeSim2Pref(deviceId, MultiSimCallForwardManager.getPhoneTypeSim2());

        if (!CallforwardingUtil.hasPhoneSIM(context, deviceId)) {
            EsimLog.d(TAG, "initSetOperatorInfo() - no sim on phone");
            return true;
        }
        return false;
    }

    /**
     * Parses requestData as a JSON object and returns the string under the key dataType; for
     * example {"smdp_address":"x"} with dataType smdp_address yields "x". Invalid JSON or a
     * missing key makes JSONObject throw. The exception is only printed and null is returned,
     * which requestDownloadProfileInternal's smdp_address branch treats as "use the cached SMDP
     * list".
     */
    String getJsonData(String requestData, String dataType) {
        String data = null;
        try {
            JSONObject jsonObject = new JSONObject(requestData);
            data = jsonObject.getString(dataType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EsimLog.d(TAG, "requestDownloadProfile() - " + dataType + " : " + data);
        return data;
    }

    /**
     * Builds the ordered address array for a profile download, records the final type and data in
     * the device's esim_activation preferences, and sends the request to the wearable. dataType
     * picks the source: data_from_ES uses values cached in eSIMManagerInfo, smdp_address merges
     * SMDS and SMDP lists, and activation_code passes data through. Any other type is logged and
     * dropped before anything is saved or sent.
     */
    void requestDownloadProfileInternal(Context context, String deviceId, String requestData, String data, String dataType) {
        String[] address;
        switch (dataType) {
            // Prefers the cached SMDP address, passed through EsimUtil.removeHttpPrefix, and falls
            // back to the cached activation code. dataType is rewritten to match, so the saved
            // type and the sent type agree. If both cached values are empty, the array holds one
            // null entry and dataType stays data_from_ES.
            case "data_from_ES":
                address = new String[1];
                if (!TextUtils.isEmpty(eSIMManagerInfo.getInstance().getProfileSmdpAddress())) {
                    address[0] = EsimUtil.removeHttpPrefix(eSIMManagerInfo.getInstance().getProfileSmdpAddress());
                    dataType = "smdp_address";
                } else if (!TextUtils.isEmpty(eSIMManagerInfo.getInstance().getActivationCode())) {
                    address[0] = eSIMManagerInfo.getInstance().getActivationCode();
                    dataType = "activation_code";
                }
                break;
            case "smdp_address":
                // SMDS addresses are included only when the wearable reports
                // support.esim2.exist.smds.server and the cached list is non-empty. Otherwise the
                // count is forced to 0 below, so the copy loops run zero times and sortedAddress,
                // still null, is never read.
                boolean isSMDSServerSupported = StatusUtils.isSupportFeatureWearable(deviceId, "support.esim2.exist.smds.server");
                ArrayList<String> SMDSAdrList = eSIMManagerInfo.getInstance().getSMDSAdr();
                int SMDSAdrListSize = SMDSAdrList.size();
                EsimLog.d(TAG, "isSMDSServerSupported : " + isSMDSServerSupported + ", SMDSAdrListSize : " + SMDSAdrListSize);
                String[] sortedAddress = null;

                if (isSMDSServerSupported && SMDSAdrListSize > 0) {
                    sortedAddress = new String[SMDSAdrListSize];
                    for (int i = 0; i < SMDSAdrListSize; i++) {
                        sortedAddress[i] = EsimUtil.removeHttpPrefix(SMDSAdrList.get(i));
                        EsimLog.d(TAG, "SMDSAdr : " + sortedAddress[i]);
                    }
                } else {
                    SMDSAdrListSize = 0;
                }

                if (data != null) {
                    address = new String[SMDSAdrListSize + 1];
                    // smds
                    for (int i = 0; i < SMDSAdrListSize; i++) {
                        address[i] = sortedAddress[i];
                    }
                    // smdp
                    address[SMDSAdrListSize] = EsimUtil.removeHttpPrefix(data);
                } else {
                    // Without data, every cached SMDP address follows the SMDS entries. For
                    // example, 1 SMDS and 2 SMDP addresses fill indexes 0, 1 and 2, with SMDP
                    // entry j at index 1 + j. If both lists are empty, the array has length 0 and
                    // is still sent.
                    ArrayList<String> SMDPAdrList = eSIMManagerInfo.getInstance().getSMDPAdr();
                    int SMDPAdrListSize = SMDPAdrList.size();
                    EsimLog.d(TAG, "SMDPAdrListSize : " + SMDPAdrListSize);

                    address = new String[SMDSAdrListSize + SMDPAdrListSize];
                    for (int i = 0; i < SMDSAdrListSize; i++) {
                        address[i] = sortedAddress[i];
                    }
                    for (int i = SMDSAdrListSize; i < (SMDSAdrListSize + SMDPAdrListSize); i++) {
                        address[i] = EsimUtil.removeHttpPrefix(SMDPAdrList.get(i - SMDSAdrListSize));
                        EsimLog.d(TAG, "SMDPAdr : " + address[i]);
                    }
                }
                break;
            case "activation_code":
                // The activation code is sent as a single entry exactly as given, with no prefix
                // stripping, and may be null if getJsonData failed.
                address = new String[1];
                address[0] = data;
                break;
            default:
                EsimLog.e(TAG, "requestDownloadProfile() - wrong requestData : " + requestData);
                return;
        }

        // Saves the resolved type, after any data_from_ES rewrite, together with the raw data
        // argument rather than the address array. For data_from_ES, the saved data is whatever the
        // caller passed in, not the cached address that was actually sent.
        String sharedPrefFileName = EsimUtil.getSharedPreferenceFileName(deviceId, "esim_activation");
        PrefUtils.setPreferenceToCe(context, sharedPrefFileName, "profile_download_type", dataType);
        PrefUtils.setPreferenceToCe(context, sharedPrefFileName, "profile_download_data", data);

        ESimJSONSender.getInstance().sendJsonProfileDownloadReqMessage(deviceId, dataType, address);
    }

    /**
     * Forwards the user's answer on a pending download to the wearable. The result key is read
     * first. OOBE and confirmationCode are optional and stay false and null when absent. If
     * parsing fails part way, the values read before the failure are still sent, so an unparsable
     * payload produces a message with result null.
     */
    void agreeDownloadProfileInternal(String deviceId, String data) {
        String result = null;
        String confirmationCode = null;
        boolean OOBE = false;

        try {
            JSONObject jsonObject = new JSONObject(data);
            result = jsonObject.getString("result");
            if (jsonObject.has("OOBE")) {
                OOBE = jsonObject.getBoolean("OOBE");
            }
            if (jsonObject.has("confirmationCode")) {
                confirmationCode = jsonObject.getString("confirmationCode");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ESimJSONSender.getInstance().sendJsonProfileAgreeDownloadReqMessage(deviceId, result, confirmationCode, OOBE);
    }

    /**
     * Schedules a one-shot wakeup alarm 24 hours of elapsed realtime from now; for example, a
     * clock reading of 1,000 ms gives a trigger time of 86,401,000 ms. Elapsed realtime keeps
     * counting through sleep and ignores wall-clock changes. Request code 0 with the fixed action
     * means each call replaces the previous pending alarm rather than adding another one.
     */
    void registerNotificationAlarmService(Context context, String deviceId) {
        EsimLog.d(TAG, "startAlarmService");
        Intent intent = new Intent(NOTIFICATION_ALARM);
        intent.putExtra("deviceId", deviceId);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        long alertTime = TimeUnit.HOURS.toMillis(24);
        long alarmTime = SystemClock.elapsedRealtime() + alertTime;
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // setExactAndAllowWhileIdle lets the alarm fire while the device is idle in Doze, within
        // the platform's rate limits for such alarms.
        am.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarmTime, pendingIntent);
        // The receiver is registered at runtime on this context, so it only hears the alarm while
        // this process and context are alive.
        context.registerReceiver(alarmReceiver, new IntentFilter(NOTIFICATION_ALARM));
    }

    /**
     * Cancels the pending alarm by rebuilding an equal PendingIntent. Extras are not part of
     * PendingIntent matching, so no deviceId is needed to find it. The receiver is then
     * unregistered, and Android throws IllegalArgumentException for a receiver that is not
     * registered, so this must follow a registration on the same context.
     */
    private void cancelNotificationAlarmService(Context context) {
        EsimLog.d(TAG, "cancelNotificationAlarmService ends");
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(PendingIntent.getBroadcast(context, 0, new Intent(NOTIFICATION_ALARM), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        context.unregisterReceiver(alarmReceiver);
    }

    /**
     * Only the setup_network type is handled; any other notiType does nothing. When the selected
     * SIM's MCC equals the KOREA_SOUTH code and the operator supports neither ES nor online
     * activation, the notification is deferred to the daily alarm. In every other case it is shown
     * at once.
     */
    void showNotificationInternal(Context context, String deviceId, String notiType) {
        switch (notiType) {
            case "setup_network":
                String selectedMcc = EsimUtil.getSelectedMcc(EsimUtil.getSelectedSimSlot(null));
                if (MccConstants.MCC.KOREA_SOUTH.getCode().equals(selectedMcc) &&
                        !eSIMManagerInfo.getInstance().getESSupport() && !eSIMManagerInfo.getInstance().getOnlineSupport()) {
                    registerNotificationAlarmService(context, deviceId);
                } else {
                    EsimNotification.getInstance(EsimNotification.Type.SETUP_NETWORK).create(deviceId).show();
                }
                break;
        }
    }

    /**
     * Parses profileId, type and OOBE from requestData and asks the wearable to apply the change.
     * A missing or JSON-null profileId becomes the literal string "null", so the message always
     * carries a value. Unlike agreeDownloadProfileInternal, OOBE is required here: a missing type
     * or OOBE, or bad JSON, logs and returns without sending anything.
     */
    void requestModifyProfileInternal(String deviceId, String requestData) {
        String profileId = null;
        String type = null;
        boolean OOBE = false;
        try {
            JSONObject jsonObject = new JSONObject(requestData);
            if (jsonObject.has("profileId") && !jsonObject.isNull("profileId")) {
                profileId = jsonObject.getString("profileId");
            } else {
                profileId = "null";
            }
            type = jsonObject.getString("type");
            OOBE = jsonObject.getBoolean("OOBE");
        } catch (JSONException e) {
            EsimLog.e(TAG, "requestModifyProfile() - data : " + requestData);
            e.printStackTrace();
            return;
        }

        EsimLog.d(TAG, "requestModifyProfile() - type : " + type);
        ESimJSONSender.getInstance().sendModifyProfileReqMessage(deviceId, profileId, type, OOBE);

        // Enable and delete requests also hide that profile's notification as soon as the request
        // has been passed to ESimJSONSender, without waiting for the result that
        // handleModifyProfileInternal later processes.
        if ("enable".equalsIgnoreCase(type) || "delete".equalsIgnoreCase(type)) {
            EsimNotificationManager.hideProfile(profileId);
        }
    }

    /**
     * Handles the wearable's download result. On success it caches the new profile id in
     * eSIMManagerInfo. The gm feature cases background download, no-enable and one-number-only are
     * tried in that order, and only the first match applies. Each records the profile in
     * ProfileManager as "disabled" with ppr 0, using the id as both id and name and the cached
     * carrier name as provider. The bundle is forwarded to the app as event 6111 whatever the
     * result.
     */
    void handleDownloadProfileInternal(Context context, String deviceId, Bundle bundle) {
        String result = bundle.getString("result");
        if ("success".equalsIgnoreCase(result)) {
            String profileId = bundle.getString("profileId");
            eSIMManagerInfo.getInstance().setDownloadedProfileId(profileId);
            if (EsimUtil.isOperatorForProfileBackgroundDownload(eSIMManagerInfo.getInstance().getGmFeature())) {
                // needNotification is false, so updateProvisioningFailed only writes the profile's
                // provisioning state, primary-device value and type (SERVICE_CONFIG here,
                // SERVICE_CONFIG_OFFLINE in the next branch), and the null status response is
                // never read.
                updateProvisioningFailed(context, deviceId, eSIMManagerInfo.getInstance().getDownloadedProfileId(), eSIMManagerInfo.getInstance().getOperatorName(), false,
                        "SERVICE_CONFIG", null);
                ProfileManager.getInstance().enableProfile(deviceId, profileId, profileId, "",
                        eSIMManagerInfo.getInstance().getCarrierName(), "", "disabled", 0);
            } else if (EsimUtil.getOperatorNoEnabled(eSIMManagerInfo.getInstance().getGmFeature())) {
                updateProvisioningFailed(context, deviceId, eSIMManagerInfo.getInstance().getDownloadedProfileId(), eSIMManagerInfo.getInstance().getOperatorName(), false,
                        "SERVICE_CONFIG_OFFLINE", null);
                ProfileManager.getInstance().enableProfile(deviceId, profileId, profileId, "",
                        eSIMManagerInfo.getInstance().getCarrierName(), "", "disabled", 0);
            } else if (EsimUtil.getOperatorOneNumberOnly(eSIMManagerInfo.getInstance().getGmFeature())) {
                ProfileManager.getInstance().enableProfile(deviceId, profileId, profileId, "",
                        eSIMManagerInfo.getInstance().getCarrierName(), "", "disabled", 0);
            }
        }

        sendMessageToApp(deviceId, 6111, bundle);
    }

    /**
     * On success it stores the profile details and broadcasts PROFILE_ENABLED within this package,
     * whatever the scenario. Event 6106 then goes to the app in every case except
     * phoneScenarioType 1. In that case it is sent only if the wearable supports split profile
     * download and the bundle's enabled value is "enabled" in any case. Failures are still
     * reported for every other scenario.
     */
    void handleEnableProfile(String deviceId, Bundle bundle, boolean success, int phoneScenarioType) {
        EsimLog.d(TAG, "handleEnableProfile() - mPhoneScenarioType : " + phoneScenarioType + " success : " + success);
        if (success) {
            handleEnableProfileSucccess(deviceId, bundle);
            sendBroadcastToMessageApp(HMApplication.getAppContext());
        }

        if (phoneScenarioType != 1) {
            sendMessageToApp(deviceId, 6106, bundle);
        } else {
            if (!StatusUtils.isSupportFeatureWearable(deviceId, "support.esim2.split.download.profile")) {
                return;
            }

            String enabled = bundle.getString("enabled");
            if ("enabled".equalsIgnoreCase(enabled)) {
                sendMessageToApp(deviceId, 6106, bundle);
            }
        }
    }

    /**
     * On success, removes the profile from ProfileManager before telling the app with event 6108.
     * A successful result without a profileId returns early, so no event is sent in that case. A
     * failed result is always forwarded unchanged.
     */
    void handleDeleteProfile(String deviceId, Bundle bundle, boolean success) {
        if (success) {
            String profileId = bundle.getString("profileId");
            if (profileId == null) {
                EsimLog.d(TAG, "handleDeleteProfile() - wrong profile Id " + deviceId);
                return;
            }
            ProfileManager.getInstance().removeProfile(deviceId, profileId);
        }
        sendMessageToApp(deviceId, 6108, bundle);
    }

    /**
     * On success, marks the profile disabled in ProfileManager, then sends event 6107. As with
     * delete, a successful result missing profileId returns before the app is told, while a failed
     * result is always forwarded.
     */
    void handleDisableProfile(String deviceId, Bundle bundle, boolean success) {
        if (success) {
            String profileId = bundle.getString("profileId");
            if (profileId == null) {
                EsimLog.d(TAG, "handleDisableProfile() - profileId is null");
                return;
            }
            ProfileManager.getInstance().disableProfile(deviceId, profileId);
        }
        sendMessageToApp(deviceId, 6107, bundle);
    }

    /**
     * Needs no profile id: a successful result calls ProfileManager.resetProfile for the device.
     * Event 6109 is sent to the app either way.
     */
    void handleResetProfile(String deviceId, Bundle bundle, boolean success) {
        if (success) {
            ProfileManager.getInstance().resetProfile(deviceId);
        }
        sendMessageToApp(deviceId, 6109, bundle);
    }

    /**
     * Routes a modify result to one of the four handlers by its type, compared case-insensitively.
     * success requires result to be exactly "success", case-sensitive, unlike the download
     * handler's equalsIgnoreCase. An unknown or missing type matches no branch, so nothing is
     * updated and the app gets no event.
     */
    void handleModifyProfileInternal(String deviceId, Bundle bundle, int phoneScenarioType) {
        String type = bundle.getString("type");
        String result = bundle.getString("result");
        boolean success = ("success".equals(result));
        EsimLog.d(TAG, "handleModifyProfile() - type : " + type + " / success : " + success);

        if ("delete".equalsIgnoreCase(type)) {
            handleDeleteProfile(deviceId, bundle, success);
        } else if ("disable".equalsIgnoreCase(type)) {
            handleDisableProfile(deviceId, bundle, success);
        } else if ("enable".equalsIgnoreCase(type)) {
            handleEnableProfile(deviceId, bundle, success, phoneScenarioType);
        } else if ("reset".equalsIgnoreCase(type)) {
            handleResetProfile(deviceId, bundle, success);
        }
    }

    /**
     * Re-sends the enabled profile's one-number state to the wearable and to the status store
     * through sendOneNumberStatus. A null or UNKNOWN stored state is replaced by a fresh result
     * from updateUnKnownCallforking. That value is only sent and is not written back to
     * ProfileManager. With no enabled profile, nothing happens.
     */
    void checkUpdateOnenumberValue(Context context, String deviceId) {
        EsimLog.d(TAG, "checkUpdateOnenumberValue()");
        ProfileInfo profileInfo = ProfileManager.getInstance().getEnabledProfile();
        if (profileInfo != null) {
            String state = profileInfo.getOneNumberState();

            if (profileInfo.getOneNumberState() == null ||
                    "UNKNOWN".equalsIgnoreCase(profileInfo.getOneNumberState())) {
                state = updateUnKnownCallforking(context, profileInfo);
            }

            sendOneNumberStatus(deviceId, profileInfo.getProfileId(), state);
        }
    }

    /**
     * Restores the stored eSIM notifications first. Then, only when exactly one profile exists, it
     * shows an activation-failed notification carrying that profile's carrier name if EsimUtil
     * says the profile still needs provisioning. With zero or several profiles, only the stored
     * notifications are shown, and the loop below runs at most once.
     */
    void updateNotificationStatus(Context context, String deviceId) {
        EsimLog.d(TAG, "updateNotificationStatus()");
        EsimNotificationManager.show(context, deviceId);

        ArrayList<ProfileInfo> profileList = ProfileManager.getInstance().getList();
        if (profileList.size() != 1) {
            return;
        }

        EsimLog.d(TAG, "updateNotificationStatus() - there is one profile.");
        for (ProfileInfo profileInfo : profileList) {
            if (EsimUtil.isProvisioningNeededProfile(context, profileInfo)) {
                EsimLog.d(TAG, "updateNotificationStatus() - found activation failed notification");
                EsimNotification.getInstance(EsimNotification.Type.ACTIVATION_FAILED).create(deviceId)
                        .setCarrier(profileInfo.getCarrierName()).show();
                break;
            }
        }
    }

    /**
     * Derives a one-number state when none is stored. If the phone does not support ES,
     * useSGCCallforking decides directly. If it does, the profile's network state must be exactly
     * ACTIVATED. Then either the device check in SharedCommonUtils or the operator's extended-auth
     * support must pass before useSGCCallforking is consulted. Every other path yields UNKNOWN.
     */
    private String updateUnKnownCallforking(Context context, ProfileInfo profileInfo) {
        EsimLog.d(TAG, "updateUnKnownCallforking()");
        String result;
        if (EsimUtil.isSupportedES(context)) {
            if ("ACTIVATED".equals(profileInfo.getNetworkActivated())) {
                // non-Samsung devices need extended auth support
                if (SharedCommonUtils.isSamsungDevice()) {
                    result = useSGCCallforking(context, profileInfo);
                } else if (eSIMManagerInfo.getInstance().getExtendedAuthSupport()) {
                    result = useSGCCallforking(context, profileInfo);
                } else {
                    result = "UNKNOWN";
                }
            } else {
                result = "UNKNOWN";
            }
        } else {
            result = useSGCCallforking(context, profileInfo);
        }

        EsimLog.d(TAG, "updateUnKnownCallforking() - oneNumberState : " + result);
        return result;
    }


    /**
     * Builds the initial configuration JSON string for the eSIM manager app from data stored for
     * the connected Gear-type device. It gathers the profile list, count, EID and IMEI from that
     * device's esim_activation preferences; model, model name, serial and full software version
     * from its device-info preferences; and the ESIM2 and split-download flags. Any exception
     * along the way is logged, and null is returned.
     */
    String getInitialConfigurationForeSimManagerAppInternal(Context context) {
        try {
            String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");

            // get data from esim_activation preference
            boolean ESIM2_supported = EsimUtil.isSupportESIM2Activation(deviceId);
            SharedPreferences sharedPreference = context.getSharedPreferences(
                    EsimUtil.getSharedPreferenceFileName(deviceId, "esim_activation"), Context.MODE_PRIVATE);
            String profile_list = sharedPreference.getString("esim_profile_list", "");
            String profile_count = sharedPreference.getString("profile_count", "");
            String eid = sharedPreference.getString("esim_eid", "");
            String imei = sharedPreference.getString("esim_imei", "");

            // These device-info reads go through PrefUtils with the application context, while the
            // eSIM values above come from the context passed in.
            String modelName = PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), deviceId, "bnr_deviceinfo", "MODEL_NAME");
            String model = PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), deviceId, "bnr_deviceinfo", "MODEL");
            String fullSwVersion = PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), deviceId, "bnr_deviceinfo", "SOFTWARE_VERSION");
            String serialNum = PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), deviceId, "bnr_wearableinfoforsamsungapps", "SERIAL");
            boolean splitDownloadProfileSupported = StatusUtils.isSupportFeatureWearable(deviceId, "support.esim2.split.download.profile");

            JSONArray jsonArray;
            // A stored profile list that is missing defaults to text that is not a JSON array, and
            // JSONArray rejects it. In that case, as with any malformed list, the method returns
            // null rather than a configuration without profiles.
            try {
                jsonArray = new JSONArray(profile_list);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

            return JSONUtil.toJSON(JSONUtil.HMMessage.MGR_INITIAL_CONFIG_JSON_RES, deviceId,
                    model, modelName, serialNum, ESIM2_supported, profile_count,
                    eid, jsonArray, imei, splitDownloadProfileSupported, fullSwVersion).toString();

        } catch (Exception e) {
            EsimLog.d(TAG, "getInitialConfigurationForeSIMManagerApp() - cannot be processed: " + e.getMessage());
        }

        return null;
    }

    /**
     * Lazy holder idiom: the JVM initialises InstanceHolder, and so creates the single instance,
     * on the first call. Class initialisation is thread-safe without explicit locking.
     */
    public static HMeSIMManagerInternal getInstance() {
        return HMeSIMManagerInternal.InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final HMeSIMManagerInternal INSTANCE = new HMeSIMManagerInternal();
    }

    /**
     * Adds the listener under listenerName in the caller's map and returns true; a null name or
     * null map returns false with no change. A second registration under the same name replaces
     * the first, because put overwrites. The listener must not be null, since ConcurrentHashMap
     * rejects null values with NullPointerException. The map's current entries are logged before
     * insertion.
     */
    boolean registerListenerEsimInternal(ConcurrentHashMap<String, ICHostManagerListener> listenerHashMap, String listenerName,
                                         ICHostManagerListener listener) {
        if (listenerName == null)
            return false;

        if (listenerHashMap == null)
            return false;

        EsimLog.d(TAG, "Listener::IC:: ======================= registerListener =====================");
        for (Map.Entry<String, ICHostManagerListener> pair : listenerHashMap.entrySet()) {
            EsimLog.d(TAG, "Listener::IC:: HostManager listener.getKey() = " + pair.getKey());
            EsimLog.d(TAG, "Listener::IC:: HostManager listener.getValue() = " + pair.getValue());
        }
        EsimLog.d(TAG, "Listener::IC:: ==============================================================");

        listenerHashMap.put(listenerName, listener);

        EsimLog.d(TAG, "Listener::IC:: Size of ArrayList: " + listenerHashMap.size());
        return true;
    }

    /**
     * Removes the listener stored under listenerName and returns true only if one was there. A
     * null or empty map returns false before anything is logged or removed.
     */
    boolean unRegisterListenerEsimInternal(ConcurrentHashMap<String, ICHostManagerListener> listenerHashMap, String listenerName) {
        if ((listenerHashMap == null) || (listenerHashMap.size() == 0))
            return false;

        EsimLog.d(TAG, "Listener::IC:: ======================= unRegisterListener =====================");
        for (Map.Entry<String, ICHostManagerListener> pair : listenerHashMap.entrySet()) {
            EsimLog.d(TAG, "Listener::IC:: HostManager listener.getKey() = " + pair.getKey());
            EsimLog.d(TAG, "Listener::IC:: HostManager listener.getValue() = " + pair.getValue());
        }
        EsimLog.d(TAG, "Listener::IC:: ==============================================================");

        ICHostManagerListener listener = listenerHashMap.remove(listenerName);
        EsimLog.d(TAG, "IC:: Size of ArrayList: " + listenerHashMap.size());

        return (listener != null);
    }

    /**
     * Asks the listeners whether the eSIM manager is connected. The first listener whose call
     * succeeds decides the result, because the loop returns on it; only a RemoteException moves on
     * to the next. Iteration order of a ConcurrentHashMap is unspecified, so which listener
     * answers is not fixed. Returns false if the map is null or empty, or if every call fails.
     */
    boolean getEsimMangerConnectedInternal(ConcurrentHashMap<String, ICHostManagerListener> listenerHashMap) {
        if ((listenerHashMap == null) || (listenerHashMap.size() == 0)) {
            return false;
        }

        for (Map.Entry<String, ICHostManagerListener> entry : listenerHashMap.entrySet()) {
            try {
                return entry.getValue().getEsimManagerConnected();
            } catch (RemoteException e) {
                EsimLog.e(TAG, "Remote Exception at getEsimManagerConnected()");
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Returns true when the ICCID is null or empty, and otherwise the negation of
     * pollingCheckState. So false comes back only for a non-empty ICCID with pollingCheckState
     * true.
     */
    boolean checkPushStateConditionInvalid(String iccid, boolean pollingCheckState) {
        if (TextUtils.isEmpty(iccid)) {
            EsimLog.d(TAG, "runPushNotification() - profileID is null.");
            return true;
        } else {
            EsimLog.d(TAG, "runPushNotification() - pollingState : " + pollingCheckState);
            return !pollingCheckState;
        }
    }

    /**
     * Falls back to the connected Gear-type device when deviceId is null. With a
     * Bluetooth-connected device, it sends the selected SIM slot with that slot's MCC and MNC via
     * sendJsonSGCServerReqMessage. If the eSIM manager side is not registered yet, it also
     * broadcasts the START intent. Otherwise the app is sent request 7798 with the deviceId, which
     * may still be null.
     */
    void requestOperatorInternal(String deviceId, Context context, boolean isESimManagerSpRegistered) {
        if (deviceId == null) {
            deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        }
        if (deviceId != null && ICHostManager.getInstance().isBTConnection(deviceId)) {
            EsimLog.d(TAG, "requestOperatorToGear()");
            int slot = EsimUtil.getSelectedSimSlot(context);
            String mcc = EsimUtil.getSelectedMcc(slot);
            String mnc = EsimUtil.getSelectedMnc(slot);
            ESimJSONSender.getInstance().sendJsonSGCServerReqMessage(deviceId, slot, mcc, mnc);

            if (!isESimManagerSpRegistered) {
                EsimLog.d(TAG, "requestOperatorInfo() - send broadcast to connect esimmanager");
                Intent sap = new Intent("com.samsung.android.gearoplugin.esim.START");
                sap.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BroadcastHelper.sendBroadcast(context, sap);
            }
        } else {
            EsimLog.d(TAG, "requestOperatorInfo() - BT connection not available");
            IUHostManager.getInstance().sendWearableRequestToApp(deviceId, 7798);
        }
    }

    /**
     * Sends the same START broadcast as requestOperatorInternal, unconditionally and without
     * checking the connection.
     */
    void setOperatorInfoBroadcast(Context context) {
        EsimLog.d(TAG, "setOperatorInfo() - send broadcast to connect esimmanager");
        Intent sap = new Intent("com.samsung.android.gearoplugin.esim.START");
        sap.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BroadcastHelper.sendBroadcast(context, sap);
    }

    /**
     * Builds the operator-info request from the selected SIM slot's MCC and MNC, the caller's
     * data, this app's name and version, and the watch's nickname and device type. Returns null
     * when either code is empty or when EsimUtil throws NullPointerException while reading them,
     * so callers must handle null. With a null deviceId, the nickname and device type fields are
     * left null.
     */
    SetOperatorInfoRequest requestOperatorInfoPrepare(Context context, String deviceId, String data) {
        int slot = EsimUtil.getSelectedSimSlot(context);
        String mcc;
        String mnc;
        try {
            mcc = EsimUtil.getSelectedMcc(slot);
            mnc = EsimUtil.getSelectedMnc(slot);
        } catch (NullPointerException e) {
            EsimLog.e(TAG, "cannot get mcc, mnc");
            return null;
        }

        if (TextUtils.isEmpty(mcc) || TextUtils.isEmpty(mnc)) {
            EsimLog.e(TAG, "setOperatorInfo() - mcc/mnc is empty : " + mcc + "/" + mnc);
            return null;
        }

        String secondaryDeviceNickName = null;
        String secondaryDeviceHostManagerId = null;

        if (deviceId != null) {
            secondaryDeviceNickName = SharedCommonUtils.getAliasName(deviceId);
            if (TextUtils.isEmpty(secondaryDeviceNickName)) {
                //when having no nickname for watch
                //we will use watch model name here instead of secondary device nickname
                EsimLog.e(TAG, "requestOperatorInfoPrepare() - secondaryDeviceNickName is null.");
                // The fallback name from the status manager may itself be null, in which case the
                // request carries a null nickname.
                secondaryDeviceNickName = getWatchModelName(deviceId);
            }
            secondaryDeviceHostManagerId = StatusUtils.getDeviceType(deviceId);
        }

        return new SetOperatorInfoRequest(slot, mcc, mnc, data, getAppName(context), getPackageVersionName(context, context.getPackageName()), secondaryDeviceNickName, secondaryDeviceHostManagerId);
    }

    /**
     * Returns the device name from the wearable status. It returns null when ManagerUtils throws
     * DeviceNotSupportedException for the device, or when no status manager is returned.
     */
    private String getWatchModelName(String deviceId) {
        IStatusManager statusMgr = null;
        String deviceName = null;
        try {
            statusMgr = ManagerUtils.getStatusManager(deviceId);
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }
        if (statusMgr != null) {
            deviceName = statusMgr.getWearableStatus().getDeviceName();
        }
        EsimLog.d(TAG, "getWatchModelName() - deviceName : " + deviceName);
        return deviceName;
    }

    /**
     * Returns the installed versionName of packageName, or "" when the package is not found.
     * PackageInfo.versionName is null when the package declares none, and that null is returned as
     * is.
     */
    private String getPackageVersionName(Context context, String packageName) {
        String versionName = "";
        PackageManager pkgManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pkgManager.getPackageInfo(packageName, 0);
            EsimLog.i(TAG, "getpackageVersionCode versionname : " + packageInfo.versionName + " packageName : " + packageName);
            versionName = packageInfo.versionName;
        } catch (NullPointerException e) {
            EsimLog.e(TAG, "Exception: " + e.getMessage());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Uses the localized label resource when the manifest declares one, meaning labelRes is
     * non-zero. Otherwise it uses the literal nonLocalizedLabel.
     */
    private String getAppName(Context context) {
        String name = null;
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        if (stringId == 0) {
            name = applicationInfo.nonLocalizedLabel.toString();
        } else {
            name = context.getString(stringId);
        }
        return name;
    }

    /**
     * Sends the same request object to every registered listener. A RemoteException from one is
     * logged and the loop continues with the rest. A null map does nothing.
     */
    void setOperatorInfoInternal(SetOperatorInfoRequest request,
                                 ConcurrentHashMap<String, ICHostManagerListener> listenerHashMap) {
        if (listenerHashMap != null) {
            for (Map.Entry<String, ICHostManagerListener> entry : listenerHashMap.entrySet()) {
                try {
                    entry.getValue().setOperatorInfo(request);
                } catch (RemoteException e) {
                    EsimLog.e(TAG, "Remote Exception at getOperatorInfo()");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns data unchanged unless the esim_activation test_mode preference is exactly "on" and a
     * test ES address is stored. In that case it edits the raw text rather than parsed JSON.
     */
    String overrideESAddressForManualTesting(Context context, String data) {
        String mode = PrefUtils.getPreferenceStringFromCe(context, EsimUtil.getSharedPreferenceFileName("esim_activation"),
                "test_mode");

        EsimLog.d(TAG, "overrideESAddressForManualTesting - Test mode. " + mode);
        // In test mode, replace the entitlement url with the test ES address
        if ("on".equals(mode)) {
            EsimLog.d(TAG, "overriding ES address");

            String testEsAddress = PrefUtils.getPreferenceStringFromCe(context, "esim_test_manual_lookup_setting", "test_es_addresses");
            if (testEsAddress != null) {
                // The key must sit after index 0. The span replaced starts just after the last
                // comma before the key and ends at the next comma, or at the next closing brace
                // when the field is the last one. For example, in
                // {"a":1,"entitlementUrl":["x"],"b":2} it is "entitlementUrl":["x"], which becomes
                // a one-element list of the test address. The span covers the whole field only
                // when the value has no comma of its own.
                int entitlemetUrlIndex = data.indexOf("entitlementUrl");
                if (entitlemetUrlIndex > 0) {
                    String prevStr = data.substring(0, entitlemetUrlIndex);
                    int commaIndex = prevStr.lastIndexOf(",");
                    String searchStr = data.substring(commaIndex + 1);
                    commaIndex = searchStr.indexOf(",");
                    if (commaIndex < 0) {
                        commaIndex = searchStr.indexOf("}");
                    }
                    String strToReplace = searchStr.substring(0, commaIndex);
                    EsimLog.d(TAG, "strToReplace: " + strToReplace);

                    String strNew;
                    // The span's first character decides the quoting. A leading backslash means
                    // the field sits inside escaped JSON, so the replacement uses \" quotes; for
                    // example, test address t becomes \"entitlementUrl\":[\"t\"] instead of
                    // "entitlementUrl":["t"].
                    if (strToReplace.charAt(0) == '\\')
                        strNew = "\\" + "\"" + "entitlementUrl" + "\\\":" + "[\\\"" + testEsAddress + "\\\"]";
                    else
                        strNew = "\"" + "entitlementUrl" + "\":" + "[\"" + testEsAddress + "\"]";
                    EsimLog.d(TAG, "strNew: " + strNew);

                    // String.replace swaps every occurrence of the span in data, not only the one
                    // found at the key's position.
                    data = data.replace(strToReplace, strNew);

                    // clear the lab url list
                    int labIndex = data.indexOf("entitlementLabUrl");
                    // The lab list is located with the same comma-or-brace search and replaced by
                    // an empty list, so the test address becomes the only entitlement URL in the
                    // data. This step runs only when entitlementUrl was found.
                    if (labIndex > 0) {
                        prevStr = data.substring(0, labIndex);
                        commaIndex = prevStr.lastIndexOf(",");
                        searchStr = data.substring(commaIndex + 1);
                        commaIndex = searchStr.indexOf(",");
                        if (commaIndex < 0) {
                            commaIndex = searchStr.indexOf("}");
                        }
                        strToReplace = searchStr.substring(0, commaIndex);
                        EsimLog.d(TAG, "strToReplace: " + strToReplace);

                        if (strToReplace.charAt(0) == '\\')
                            strNew = "\\" + "\"" + "entitlementLabUrl" + "\\\":" + "[]";
                        else
                            strNew = "\"" + "entitlementLabUrl" + "\":" + "[]";
                        EsimLog.d(TAG, "strNew: " + strNew);

                        data = data.replace(strToReplace, strNew);
                    }

                    EsimLog.d(TAG, "data: " + data);
                }
            }
        }

        return data;
    }

    /**
     * Writes false for every support flag and an empty raw-data string into esim_operator_info.
     * operator_name and gm_feature keep whatever was stored before. apply() updates the in-memory
     * preferences at once and writes to disk in the background. The response's operator name is
     * then replaced by the SIM operator name only when that is non-empty.
     */
    void updateNoRecordInfo(Context context, SetOperatorInfoResponse response) {
        SharedPreferences.Editor sharedPref = context.getSharedPreferences("esim_operator_info", 0).edit();        //write values to  shared Preference file.
        sharedPref.putString("es_support", "false");
        sharedPref.putString("online_support", "false");
        sharedPref.putString("offline_support", "false");
        sharedPref.putString("qr_support", "false");
        sharedPref.putString("manage_subscription", "false");
        sharedPref.putString("unsubscription_support", "false");
        sharedPref.putString("callforking_support", "false");
        sharedPref.putString("extendedAuth_support", "false");
        sharedPref.putString("operator_info_raw_data", "");
        sharedPref.apply();

        //use the SIM operator name if available.
        String operatorName = EsimUtil.getSIMOperatorName(context);
        EsimLog.d(TAG, "updateNoRecordInfo() - operatorName : " + operatorName);
        if (!TextUtils.isEmpty(operatorName)) {
            response.setOperatorName(operatorName);
        }
    }

    /**
     * Persists each support flag as "true" or "false" via Boolean.toString, plus operator name, gm
     * feature and the raw response text, under the same keys that updateNoRecordInfo resets.
     * Readers such as updateMDEC, which reads es_support and callforking_support, therefore see
     * the values of whichever of the two methods ran last.
     */
    void updateOperatorInfo(Context context, SetOperatorInfoResponse response, String newResponseResult) {
        EsimLog.d(TAG, "updateOperatorInfo()");
        SharedPreferences.Editor sharedPref = context.getSharedPreferences("esim_operator_info", 0).edit();        //write values to  shared Preference file.
        sharedPref.putString("es_support", response.getEsSupport().toString());
        sharedPref.putString("online_support", response.getOnlineSupport().toString());
        sharedPref.putString("offline_support", response.getOfflineSupport().toString());
        sharedPref.putString("qr_support", response.getQrSupport().toString());
        sharedPref.putString("manage_subscription", response.getManageSubscriptionSupport().toString());
        sharedPref.putString("unsubscription_support", response.getUnSubscribeSupport().toString());
        sharedPref.putString("callforking_support", response.getCallforking().toString());
        sharedPref.putString("extendedAuth_support", response.getExtendedAuthSupport().toString());
        sharedPref.putString("operator_name", response.getOperatorName());
        sharedPref.putString("gm_feature", response.getGmFeature());
        sharedPref.putString("operator_info_raw_data", newResponseResult);
        sharedPref.apply();
    }

    /**
     * Applies operator-specific rewrites in a fixed order, and later steps can undo earlier ones.
     * Offline support is turned off when EsimUtil matches the operator name and SharedCommonUtils'
     * device check passes. activationMethodOverride follows. ES is turned off by EsimUtil's
     * no-self-payment rule, then online and ES are forced on by isSelfPaymentODA. If both of the
     * last two match, ES ends up true. The operator name is finally replaced by the SIM's when the
     * gm feature asks for it.
     */
    void overrideOperatorCustom(Context context, SetOperatorInfoResponse response, String deviceId) {
        // OPERATOR_CUSTOM
        if (EsimUtil.isPhoneOperatorKT(response.getOperatorName()) && SharedCommonUtils.isSamsungDevice()) {
            EsimLog.d(TAG, "overrideOperatorCustom() - KT + Samsung device use Partial ODA case");
            response.setOfflineSupport(false);
        }
        activationMethodOverride(response);
        if (EsimUtil.noSelfPayment_SKT(deviceId, response.getGmFeature(), response.getOperatorName())) {
            EsimLog.d(TAG, "change es support value to not support for SKT");
            response.setEsSupport(false);
        }
        if (EsimUtil.isSelfPaymentODA(deviceId, response.getGmFeature())) {
            EsimLog.d(TAG, "isSelfPaymentODA() : found, ODA wil be overide to Value = " + true);
            response.setOnlineSupport(true);
            response.setEsSupport(true);
        }
        if (EsimUtil.getReplaceOperatorName(response.getGmFeature())) {
            String operatorName = EsimUtil.getSIMOperatorName(context);
            EsimLog.d(TAG, "overrideOperatorCustom() - operatorName : " + operatorName);
            if (!TextUtils.isEmpty(operatorName)) {
                response.setOperatorName(operatorName);
            }
        }
    }

    /**
     * Reads esim_method_override from the gm feature JSON. All four keys method, source,
     * source_value and overide_value must be present, and only method "oda" with source
     * "salescode" is acted on. An empty gm feature, bad JSON, missing keys or a missing watch
     * sales code leave the response unchanged.
     */
    private void activationMethodOverride(SetOperatorInfoResponse response) {
        // esim_method_override
        JSONObject overrideList;
        String gmData = response.getGmFeature();
        if (TextUtils.isEmpty(gmData)) {
            return;
        }
        try {
            JSONObject gmDataObj = new JSONObject(gmData);
            overrideList = gmDataObj.getJSONObject("esim_method_override");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        if (TextUtils.isEmpty(overrideList.toString())) {
            EsimLog.d(TAG, "activationMethodOverride() - overrideList is empty.");
            return;
        }

        EsimLog.d(TAG, "activationMethodOverride() - eSim activation method override case");
        String method;
        String source;
        String sourceValue;
        Boolean overideValue;
        try {
            if (!overrideList.has("method") || !overrideList.has("source") || !overrideList.has("source_value") || !overrideList.has("overide_value")) {
                EsimLog.d(TAG, "activationMethodOverride() - esim_method_override data insufficient : " + overrideList.toString());
                return;
            }
            method = overrideList.get("method").toString();
            source = overrideList.get("source").toString();
            sourceValue = overrideList.get("source_value").toString();
            // Boolean.valueOf yields true only for the text "true" in any case, so any other
            // override value sets both flags to false.
            overideValue = Boolean.valueOf(overrideList.get("overide_value").toString());
            EsimLog.d(TAG, "activationMethodOverride() - Method : " + method + " source : " + source + " source_value : " + sourceValue + " overideValue : " + overideValue);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        if (!"oda".equals(method) || !"salescode".equals(source)) {
            EsimLog.d(TAG, "activationMethodOverride method : " + method + "or source : " + source + " is not supported now");
            return;
        }

        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        String salescode = PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), deviceId, "bnr_deviceinfo", "SALES_CODE");
        if (TextUtils.isEmpty(salescode)) {
            EsimLog.d(TAG, "activationMethodOverride : watch salescode is null");
            return;
        }

        // Matching is a case-insensitive substring test of the watch's sales code within
        // source_value. For example, source_value "ABC,XYZ" and sales code "xyz" match, and online
        // and ES support are then both set to the override value.
        String deviceSalesCode = salescode.toLowerCase();
        sourceValue = sourceValue.toLowerCase();
        if (sourceValue.contains(deviceSalesCode)) {
            EsimLog.d(TAG, "activationMethodOverride : Watch salescode : " + salescode + " found, ODA wil be overide to " + overideValue.toString());
            response.setOnlineSupport(overideValue);
            response.setEsSupport(overideValue);
        } else {
            EsimLog.d(TAG, "activationMethodOverride : Watch salescode : " + salescode + " not found");
        }
    }

    /**
     * With test_mode "on", each stored test value from esim_test_manual_lookup_setting overrides
     * the matching response field, and absent ones leave the server value. Flag strings go through
     * Boolean.valueOf, so only "true" in any case gives true. The two address lists are skipped
     * only when null, so an empty stored string replaces them with an empty list.
     */
    void overrideOperatorInfoForManualTesting(Context context, SetOperatorInfoResponse response) {
        String mode = PrefUtils.getPreferenceStringFromCe(context, EsimUtil.getSharedPreferenceFileName("esim_activation"),
                "test_mode");

        EsimLog.d(TAG, "overrideOperatorInfoForManualTesting - Test mode. " + mode);
        // In test mode, override the operator response with the test values
        if ("on".equals(mode)) {
            EsimLog.d(TAG, "overriding operator response");

            SharedPreferences sharedPref = context.getSharedPreferences("esim_test_manual_lookup_setting", 0);

            // Test values
            String testSmdpAddress = sharedPref.getString("test_smdp_addresses", null);
            if (testSmdpAddress != null) {
                ArrayList<String> list = convertToStringArrayList(testSmdpAddress);
                EsimLog.d(TAG, "overriding smdpAddress real value :" + response.getSmdpAddress() + " new value :" + list);
                response.setSmdpAddress(list);
            }

            String testEsAddress = sharedPref.getString("test_es_addresses", null);
            if (testEsAddress != null) {
                ArrayList<String> list = convertToStringArrayList(testEsAddress);
                EsimLog.d(TAG, "overriding esAddress real value :" + response.getESAddress() + " new value :" + list);
                response.setESAddress(list);
            }

            String testEsSupport = sharedPref.getString("test_es_support", null);
            if ((testEsSupport != null) && (!testEsSupport.isEmpty())) {
                EsimLog.d(TAG, "overriding esSupport real value :" + response.getEsSupport() + " new value :" + testEsSupport);
                response.setEsSupport(Boolean.valueOf(testEsSupport));
            }

            String testCallForkingSupport = sharedPref.getString("test_callforking_support", null);
            if ((testCallForkingSupport != null) && (!testCallForkingSupport.isEmpty())) {
                EsimLog.d(TAG, "overriding callForkingSupport real value :" + response.getCallforking() + " new value :" + testCallForkingSupport);
                response.setCallforking(Boolean.valueOf(testCallForkingSupport));
            }

            String testOnlineSupport = sharedPref.getString("test_online_support", null);
            if ((testOnlineSupport != null) && (!testOnlineSupport.isEmpty())) {
                EsimLog.d(TAG, "overriding onlineSupport real value :" + response.getOnlineSupport() + " new value :" + testOnlineSupport);
                response.setOnlineSupport(Boolean.valueOf(testOnlineSupport));
            }

            String testOfflineSupport = sharedPref.getString("test_offline_support", null);
            if ((testOfflineSupport != null) && (!testOfflineSupport.isEmpty())) {
                EsimLog.d(TAG, "overriding offlineSupport real value :" + response.getOfflineSupport() + " new value :" + testOfflineSupport);
                response.setOfflineSupport(Boolean.valueOf(testOfflineSupport));
            }

            String testQRSupport = sharedPref.getString("test_qr_support", null);
            if ((testQRSupport != null) && (!testQRSupport.isEmpty())) {
                EsimLog.d(TAG, "overriding qrSupport real value :" + response.getQrSupport() + " new value :" + testQRSupport);
                response.setQrSupport(Boolean.valueOf(testQRSupport));
            }

            String testExtendedAuthSupport = sharedPref.getString("test_extended_auth_support", null);
            if ((testExtendedAuthSupport != null) && (!testExtendedAuthSupport.isEmpty())) {
                EsimLog.d(TAG, "overriding extendedAuthSupport real value :" + response.getExtendedAuthSupport() + " new value :" + testExtendedAuthSupport);
                response.setExtendedAuthSupport(Boolean.valueOf(testExtendedAuthSupport));
            }

            String testOneNumberQueryAllowed = sharedPref.getString("test_one_number_query_allowed", null);
            if ((testOneNumberQueryAllowed != null) && (!testOneNumberQueryAllowed.isEmpty())) {
                EsimLog.d(TAG, "overriding oneNumberQueryAllowed real value :" + response.getOneNumberQueryAllowed() + " new value :" + testOneNumberQueryAllowed);
                response.setOneNumberQueryAllowed(Boolean.valueOf(testOneNumberQueryAllowed));
            }

            String testManageSubscriptionSupport = sharedPref.getString("test_manage_subscription_support", null);
            if ((testManageSubscriptionSupport != null) && (!testManageSubscriptionSupport.isEmpty())) {
                EsimLog.d(TAG, "overriding managerSubscriptionSupport real value :" + response.getManageSubscriptionSupport() + " new value :" + testManageSubscriptionSupport);
                response.setManageSubscriptionSupport(Boolean.valueOf(testManageSubscriptionSupport));
            }

            String testUnSubscribeSupport = sharedPref.getString("test_unsubscribe_support", null);
            if ((testUnSubscribeSupport != null) && (!testUnSubscribeSupport.isEmpty())) {
                EsimLog.d(TAG, "overriding unSunscribeSupport real value :" + response.getUnSubscribeSupport() + " new value :" + testUnSubscribeSupport);
                response.setUnSubscribeSupport(Boolean.valueOf(testUnSubscribeSupport));
            }

            String testOperatorName = sharedPref.getString("test_operator_name", null);
            if ((testOperatorName != null) && (!testOperatorName.isEmpty())) {
                EsimLog.d(TAG, "overriding operatorName real value :" + response.getOperatorName() + " new value :" + testOperatorName);
                response.setOperatorName(testOperatorName);
            }

            String testGmFeature = sharedPref.getString("test_gm_feature", null);
            if ((testGmFeature != null) && (!testGmFeature.isEmpty())) {
                EsimLog.d(TAG, "overriding gmFeature real value :" + response.getGmFeature() + " new value :" + testGmFeature);
                response.setGmFeature(testGmFeature);
            }

            // This runs last, so when test_disable_version_control is true it clears the gm
            // feature even if test_gm_feature has just set one. An empty gm feature makes
            // isSupportedGear return 0 and isGearFotaNeeded return false.
            String testVersionControlDisabled = sharedPref.getString("test_disable_version_control", null);
            if ((testVersionControlDisabled != null) && (!testVersionControlDisabled.isEmpty())) {
                Boolean isVersionControlDisabled = Boolean.valueOf(testVersionControlDisabled);
                EsimLog.d(TAG, "isVersionControlDisabled value :" + testVersionControlDisabled);
                if (isVersionControlDisabled) {
                    EsimLog.d(TAG, "deleting gmFeature value to support gear in versionControl check");
                    response.setGmFeature("");
                }
            }
        }
    }

    /**
     * Splits on spaces, commas and line breaks (LF or CRLF) and drops the empty pieces that
     * adjacent separators leave. For example, "a, b\r\nc" gives [a, b, c]. Null or empty input
     * gives an empty list.
     */
    private ArrayList<String> convertToStringArrayList(String listText) {
        ArrayList<String> list = new ArrayList<String>();

        if ((listText == null) || (listText.isEmpty())) {
            return list;
        }

        String[] splits = listText.split(" |\\,|\\r?\\n");
        for (String string : splits) {
            if (string.isEmpty() == false) {
                list.add(string);
            }
        }

        return list;
    }

    /**
     * Clears the saved selected_es_address only when the ES list has exactly one entry. With
     * several entries, or a null list, the earlier choice is kept. The app then receives request
     * 7797 twice, first without data and then with the response's result string.
     */
    void sendOperatorinfoToAppInternal(Context context, SetOperatorInfoResponse response, String deviceId, ArrayList<String> ESAddressList) {
        // if only one es address, clear previously selected es address
        if ((ESAddressList != null) && (ESAddressList.size() == 1)) {
            PrefUtils.setPreferenceToCe(context, EsimUtil.getSharedPreferenceFileName(deviceId, "esim_activation"), "selected_es_address", null);
        }

        // send response to app
        IUHostManager.getInstance().sendWearableRequestToApp(deviceId, 7797);
        IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId, 7797, response.getResult());
    }

    /**
     * Returns -3 when the operator lookup did not succeed. Otherwise it returns isSupportedGear's
     * code, except that a 0 becomes -2 when isGearFotaNeeded finds the watch version below the
     * listed check version. For example, a watch that passes approved_versions but sorts before
     * its fota_check_versions entry yields -2.
     */
    int getSupportedGear(String deviceId, boolean isResultSuccess, String gmFeature, String operatorName) {
        int supportedGear = -3;
        if (isResultSuccess) {
            supportedGear = isSupportedGear(deviceId, gmFeature, operatorName);
            // checking gear fota
            if (supportedGear == 0 &&
                    isGearFotaNeeded(deviceId, gmFeature)) {
                supportedGear = -2;
            }
        }
        EsimLog.d(TAG, "supportedGear : " + supportedGear);
        return supportedGear;
    }

    /**
     * Returns true only when the current network operator code is non-empty, its first three
     * characters equal "460" per CallforwardingUtil.compareValue, and EsimUtil.isChinaOperator is
     * false for the device. A missing TelephonyManager or an empty code gives false.
     */
    private boolean isNonChinaOperatorsInChinaCase(String deviceId) {
        TelephonyManager telephonyManager = (TelephonyManager) HMApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        String plmnValue;
        boolean isInChina;

        if (telephonyManager != null) {
            plmnValue = telephonyManager.getNetworkOperator();
            EsimLog.d(TAG, "plmnValue : " + plmnValue);
            if (!TextUtils.isEmpty(plmnValue)) {
                String mcc = plmnValue.substring(0, 3);
                isInChina = CallforwardingUtil.compareValue(mcc, "460");
                if (isInChina && !EsimUtil.isChinaOperator(deviceId)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Grades the watch's software version against approved_versions in the gm feature. It returns
     * 0 when there is nothing to check (empty feature, bad JSON, no approved_versions) or when the
     * version is new enough. -5 means the model is absent, isNonChinaOperatorsInChinaCase holds,
     * or EsimUtil's operator-name rule matches with no entry. -4 means older than approved, and -1
     * covers an unusable version or no entry for the sales code.
     */
    private int isSupportedGear(String deviceId, String gmFeature, String operatorName) {
        EsimLog.d(TAG, "isSupportedGear() - gmFeature : " + gmFeature);
        if (TextUtils.isEmpty(gmFeature)) {
            return 0;
        }
        JSONObject approvedVersionList;
        try {
            JSONObject gmDataObj = new JSONObject(gmFeature);
            approvedVersionList = gmDataObj.getJSONObject("approved_versions");
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
        if (TextUtils.isEmpty(approvedVersionList.toString())) {
            EsimLog.d(TAG, "isSupportedGear() - approvedVersionList is empty.");
            return 0;
        }

        String model = PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), deviceId, "bnr_deviceinfo", "MODEL");
        String salesCode = PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), deviceId, "bnr_deviceinfo", "SALES_CODE");
        // get version
        String version = PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), deviceId, "bnr_deviceinfo", "SOFTWARE_VERSION");
        EsimLog.d(TAG, "isSupportedGear() - Gear Model : " + model + " / salesCode : " + salesCode + " / version : " + version);

        // keep only the part before '_' for checking the version
        if (version.contains("_")) {
            String[] tokens = version.split("_");
            version = tokens[0];
        }

        // The version must be longer than four characters because only its last four are compared
        // below. This check runs after the cut at '_', so "ABCD1234_X" is tested as "ABCD1234".
        if (TextUtils.isEmpty(version) || version.length() <= 4) {
            return -1;
        }

        JSONObject approvedVersionObject;
        try {
            // The model lookup happens before the network check, so a model missing from the list
            // returns -5 even when the device is outside the network condition.
            approvedVersionObject = approvedVersionList.getJSONObject(model);
            EsimLog.d(TAG, "isSupportedGear() - approvedVersionObject : " + approvedVersionObject);
        } catch (JSONException e) {
            e.printStackTrace();
            return -5;
        }

        // Non-China operators are not supported in China.
        if (isNonChinaOperatorsInChinaCase(deviceId)) {
            EsimLog.d(TAG, "isNonChinaOperatorsInChinaCase() - Only China operators supported in china !!");
            return -5;
        }

        // check support version information
        String approvedVersion;
        try {
            // A sales-code-specific entry wins over ALL_SALES.
            if (approvedVersionObject.has(salesCode)) {
                approvedVersion = approvedVersionObject.getString(salesCode);
            } else if (approvedVersionObject.has("ALL_SALES")) {
                approvedVersion = approvedVersionObject.getString("ALL_SALES");
            } else {
                // vivo case
                if (EsimUtil.isPhoneOperatorVivo(operatorName)) {
                    EsimLog.d(TAG, "isSupportedGear() - vivo's requirement");
                    return -5;
                }

                EsimLog.d(TAG, "isSupportedGear() - cannot get versionInfo from salescode : " + salesCode);
                return -1;
            }
            EsimLog.d(TAG, "isSupportedGear() - approvedVersion : " + approvedVersion);
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }

        // return value setting
        if (TextUtils.isEmpty(approvedVersion) || approvedVersion.length() <= 4 || version.length() != approvedVersion.length()) {
            return -1;
        }

        // return value setting
        String localCompareVersion = version.substring(version.length() - 4);
        String approvedCompareVersion = approvedVersion.substring(approvedVersion.length() - 4);
        for (int i = 0; i < 4; i++) {
            if (localCompareVersion.charAt(i) < approvedCompareVersion.charAt(i)) {
                return -4;
            } else if (localCompareVersion.charAt(i) > approvedCompareVersion.charAt(i)) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Uses the same model and sales-code lookup and four-character comparison as isSupportedGear,
     * but against fota_check_versions, and every failure path returns false. It returns true only
     * when the watch's tail sorts strictly before the listed one.
     */
    private boolean isGearFotaNeeded(String deviceId, String gmFeature) {
        EsimLog.d(TAG, "isGearFotaNeeded() checking");
        if (TextUtils.isEmpty(gmFeature)) {
            return false;
        }
        JSONObject fotaNeededVersionList;
        try {
            JSONObject gmDataObj = new JSONObject(gmFeature);
            fotaNeededVersionList = gmDataObj.getJSONObject("fota_check_versions");
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        if (TextUtils.isEmpty(fotaNeededVersionList.toString())) {
            EsimLog.d(TAG, "isGearFotaNeeded() - fotaNeededVersionList is empty.");
            return false;
        }

        String model = PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), deviceId, "bnr_deviceinfo", "MODEL");
        String salesCode = PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), deviceId, "bnr_deviceinfo", "SALES_CODE");
        // get version
        String version = PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), deviceId, "bnr_deviceinfo", "SOFTWARE_VERSION");
        // Unlike isSupportedGear, the version is not cut at '_' here, so the full stored string
        // must match the listed version's length.
        if (TextUtils.isEmpty(version) || version.length() <= 4) {
            EsimLog.d(TAG, "isGearFotaNeeded() - Local gear version missing.");
            return false;
        }

        JSONObject fotaNeededVersionObject;
        try {
            fotaNeededVersionObject = fotaNeededVersionList.getJSONObject(model);
            EsimLog.d(TAG, "isGearFotaNeeded() - fotaNeededVersionObject : " + fotaNeededVersionObject);
        } catch (JSONException e) {
            e.printStackTrace();
            EsimLog.d(TAG, "isGearFotaNeeded() - No matched model info.");
            return false;
        }

        // check support version information
        String fotaNeededVersion;
        try {
            if (fotaNeededVersionObject.has(salesCode)) {
                fotaNeededVersion = fotaNeededVersionObject.getString(salesCode);
            } else if (fotaNeededVersionObject.has("ALL_SALES")) {
                fotaNeededVersion = fotaNeededVersionObject.getString("ALL_SALES");
            } else {
                EsimLog.d(TAG, "isGearFotaNeeded() - cannot get versionInfo from salescode : " + salesCode);
                return false;
            }
            EsimLog.d(TAG, "isGearFotaNeeded() - fotaNeededVersion : " + fotaNeededVersion);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        // return value setting
        if (TextUtils.isEmpty(fotaNeededVersion) || fotaNeededVersion.length() <= 4 || version.length() != fotaNeededVersion.length()) {
            EsimLog.d(TAG, "isGearFotaNeeded() - fotaNeededVersion : missing");
            return false;
        }

        // return value setting
        String localCompareVersion = version.substring(version.length() - 4);
        String approvedCompareVersion = fotaNeededVersion.substring(fotaNeededVersion.length() - 4);
        for (int i = 0; i < 4; i++) {
            if (localCompareVersion.charAt(i) < approvedCompareVersion.charAt(i)) {
                return true;
            } else if (localCompareVersion.charAt(i) > approvedCompareVersion.charAt(i)) {
                return false;
            }
        }

        return false;
    }

    /**
     * Ignores any deviceId the caller has and always reads SOFTWARE_VERSION for whichever
     * Gear-type device is connected now; the request builders below use it this way.
     */
    String getSecondaryDeviceSwVersion() {
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        return PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), deviceId, "bnr_deviceinfo", "SOFTWARE_VERSION");
    }

    /**
     * Shows the SIM-change notification and sets the SIM-change tip flag to true for the device.
     * sendOperatorInfoToAppSimChanged calls this first.
     */
    void showProfileManualSelection(Context context, String deviceId) {
        EsimLog.d(TAG, "showProfileManualSelection()");
        EsimNotification.getInstance(EsimNotification.Type.SIM_CHANGE).create(deviceId).show();
        EsimUtil.setSimChangeDetectedTips(context, deviceId, true);
    }

    /**
     * Maps the stored es_support flag and the one-number flag onto status values for
     * GmContentProviderContract, 2 when true and 1 when false. For example, es_support "true" with
     * callforking false writes one-number 1 and eSIM 2. A missing es_support reads as false
     * through Boolean.valueOf(null) and gives 1.
     */
    void updateMDEC(String deviceId, boolean callforking) {
        String esSupport = PrefUtils.getPreferenceStringFromCe(HMApplication.getAppContext(), "esim_operator_info", "es_support");
        EsimLog.d(TAG, "updateMDEC() - es : " + esSupport + " / onenumber : " + callforking);
        int eSIM_STATUS = (Boolean.valueOf(esSupport) ? 2 : 1);
        int ONE_NUM_STATUS = (!callforking ? 1 : 2);

        GmContentProviderContract.Gears.updateESIMStatus(HMApplication.getAppContext(), deviceId, ONE_NUM_STATUS, eSIM_STATUS);
    }

    /**
     * Reports the stored callforking_support only when EsimUtil finds that the enabled profile's
     * carrier matches the cached operator name. Otherwise one-number is reported as off.
     */
    void updateMDEC(Context context, String deviceId) {
        String callforkingSupport = PrefUtils.getPreferenceStringFromCe(HMApplication.getAppContext(), "esim_operator_info", "callforking_support");
        EsimLog.d(TAG, "updateMDEC() - callfork : " + callforkingSupport);

        ProfileInfo profile = ProfileManager.getInstance().getEnabledProfile();
        if (EsimUtil.isProfileSameCarrierWithPhone(context, eSIMManagerInfo.getInstance().getOperatorName(), profile)) {
            updateMDEC(deviceId, Boolean.valueOf(callforkingSupport));
        } else {
            updateMDEC(deviceId, false);
        }
    }

    /**
     * Only "SUPPORT", in any case, counts as on; NOT_SUPPORT, UNKNOWN and null all send false. The
     * status store is updated through updateMDEC first, and then the flag is sent to the wearable
     * with the ICCID.
     */
    void sendOneNumberStatus(String deviceId, String iccid, String callforkingState) {
        EsimLog.d(TAG, "sendOneNumberStatus() - profileId : " + EsimUtil.convertLog(iccid) + " / callforkStatus : " + callforkingState);
        boolean onenumber = ("SUPPORT".equalsIgnoreCase(callforkingState));
        updateMDEC(deviceId, onenumber);
        ESimJSONSender.getInstance().sendOneNumberStatusReqMessage(deviceId, onenumber, iccid);
    }

    /**
     * Stores SUPPORT or NOT_SUPPORT for the profile in ProfileManager before sending, so the local
     * state and what the wearable is told agree.
     */
    void updateAndShareOneNumberStatus(String deviceId, String iccid, boolean onenumber) {
        EsimLog.d(TAG, "updateAndShareOneNumberStatus() - profileId : " + iccid + " / state : " + onenumber);
        String callforking = onenumber ? "SUPPORT" : "NOT_SUPPORT";
        ProfileManager.getInstance().updateOneNumberState(iccid, callforking);
        sendOneNumberStatus(deviceId, iccid, callforking);
    }

    /**
     * After a SIM change, shows the manual-selection notification, then recomputes one-number for
     * the enabled profile. It is true only if the profile's carrier matches the cached operator
     * name and the operator supports call forking. Without an enabled profile, only the
     * notification is shown.
     */
    void sendOperatorInfoToAppSimChanged(Context context, String deviceId) {
        showProfileManualSelection(context, deviceId);

        ProfileInfo enabledProfile = ProfileManager.getInstance().getEnabledProfile();
        if (enabledProfile == null) {
            EsimLog.d(TAG, "sendOperatorInfoToApp() - PHONE_SCENARIO_SIM_CHANGED - no enabled profile");
            return;
        }

        boolean callforking = false;
        boolean sameCarrier = EsimUtil.isProfileSameCarrierWithPhone(context, eSIMManagerInfo.getInstance().getOperatorName(), enabledProfile);
        if (sameCarrier) {
            callforking = eSIMManagerInfo.getInstance().getCallforkingSupport();
        }

        updateAndShareOneNumberStatus(deviceId, enabledProfile.getProfileId(), callforking);
    }

    /**
     * Builds a subscription request from the secondary device's ICCIDs, IMEI, EID, device type and
     * software version, the auth values passed in, and the saved selected ES address. The same
     * request is sent to every listener, and a RemoteException from one is logged while the rest
     * still receive it.
     */
    void requestSubscription(Context context, ConcurrentHashMap<String, ICHostManagerListener> listenerHashMap,
                             String deviceId, String authCode, String acToken, String openIDState, String redirectURL, String msisdn, String optCode) {
        EsimLog.d(TAG, "requestSubscription()");
        StartSubscriptionRequest request = new StartSubscriptionRequest(EsimUtil.getSecondaryICCID(),
                null, EsimUtil.getSecondaryDeviceIMEI(context), EsimUtil.getSecondaryDeviceEID(context),
                StatusUtils.getDeviceType(deviceId), getSecondaryDeviceSwVersion(),
                authCode, acToken, openIDState, getSelectedESAddress(context, deviceId),
                redirectURL, msisdn, optCode);

        if (listenerHashMap != null) {
            for (Map.Entry<String, ICHostManagerListener> entry : listenerHashMap.entrySet()) {
                try {
                    entry.getValue().startSubscription(request);
                } catch (RemoteException e) {
                    EsimLog.e(TAG, "Remote Exception at startSubscription()");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the address last chosen for this device. sendOperatorinfoToAppInternal writes null to
     * it when only one ES address exists.
     */
    String getSelectedESAddress(Context context, String deviceId) {
        return PrefUtils.getPreferenceStringFromCe(context, EsimUtil.getSharedPreferenceFileName(deviceId, "esim_activation"), "selected_es_address");
    }

    /**
     * Polls service status for the one given subscription when subscriptionId is set, or for all
     * secondary ICCIDs when it is null. The ES address comes from webSheetAddress rather than the
     * saved selection, and several request fields are passed as null. The request goes to every
     * listener.
     */
    void requestCheckServiceStatusForPolling(Context context, ConcurrentHashMap<String, ICHostManagerListener> listenerHashMap,
                                             String deviceId, String subscriptionType, String webSheetAddress,
                                             String subscriptionId, String lastPolling) {
        EsimLog.d(TAG, "requestCheckServiceStatusForPolling()");

        ArrayList<String> iccidList;
        String secondaryDeviceIMEI = EsimUtil.getSecondaryDeviceIMEI(context);
        if (subscriptionId == null) {
            iccidList = EsimUtil.getSecondaryICCID();
        } else {
            iccidList = new ArrayList<String>();
            iccidList.add(subscriptionId);
        }
        String secondaryDeviceType = StatusUtils.getDeviceType(deviceId);
        String secondaryDeviceEID = EsimUtil.getSecondaryDeviceEID(context);
        String secondaryDeviceSwVersion = getSecondaryDeviceSwVersion();

        String esAddress = webSheetAddress;
        CheckServiceStatusRequest request = new CheckServiceStatusRequest(secondaryDeviceIMEI,
                iccidList, secondaryDeviceEID, secondaryDeviceType,
                secondaryDeviceSwVersion, subscriptionType, null, null,
                null, esAddress, null, lastPolling);

        if (listenerHashMap != null) {
            for (Map.Entry<String, ICHostManagerListener> entry : listenerHashMap.entrySet()) {
                try {
                    entry.getValue().checkServiceStatusForPolling(request);
                } catch (RemoteException e) {
                    EsimLog.e(TAG, "Remote Exception at requestCheckServiceStatusForPolling()");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends an eligibility request with the IMEI, device type, software version, the given auth
     * values and the saved ES address to every listener. Unlike requestSubscription, it carries no
     * ICCID or EID.
     */
    void requestCheckEligibleOnly(Context context, ConcurrentHashMap<String, ICHostManagerListener> listenerHashMap,
                                  String deviceId, String authCode, String acToken, String openIDState, String redirectURL) {
        EsimLog.d(TAG, "requestCheckEligibleOnly()");
        CheckEligibleOnlyRequest request = new CheckEligibleOnlyRequest(EsimUtil.getSecondaryDeviceIMEI(context),
                StatusUtils.getDeviceType(deviceId), getSecondaryDeviceSwVersion(), authCode, acToken, openIDState,
                getSelectedESAddress(context, deviceId), redirectURL);

        if (listenerHashMap != null) {
            for (Map.Entry<String, ICHostManagerListener> entry : listenerHashMap.entrySet()) {
                try {
                    entry.getValue().checkEligibleOnly(request);
                } catch (RemoteException e) {
                    EsimLog.e(TAG, "Remote Exception at checkEligibleOnly()");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Calls deleteToken on every listener, continuing past any RemoteException. A null map does
     * nothing.
     */
    public void requestDeleteToken(ConcurrentHashMap<String, ICHostManagerListener> listenerHashMap) {
        if (listenerHashMap != null) {
            for (Map.Entry<String, ICHostManagerListener> entry : listenerHashMap.entrySet()) {
                try {
                    entry.getValue().deleteToken();
                } catch (RemoteException e) {
                    EsimLog.e(TAG, "Remote Exception at requestCheckServiceStatus()");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Unlike the other request builders, this takes the auth code, token, OpenID state, ES address
     * and redirect URL from the values cached in eSIMManagerInfo, so they must be stored there
     * before this is called. lastPolling is passed through unchanged.
     */
    public void requestDownloadInfo(Context context, ConcurrentHashMap<String, ICHostManagerListener> listenerHashMap,
                                    String deviceId, boolean lastPolling) {
        EsimLog.d(TAG, "requestDownloadInfo()");
        CheckDownloadInfoRequest request = new CheckDownloadInfoRequest(EsimUtil.getSecondaryDeviceIMEI(context),
                EsimUtil.getSecondaryICCID(), EsimUtil.getSecondaryDeviceEID(context), StatusUtils.getDeviceType(deviceId),
                getSecondaryDeviceSwVersion(), eSIMManagerInfo.getInstance().getAuthCode(), eSIMManagerInfo.getInstance().getAcToken(),
                eSIMManagerInfo.getInstance().getOpenIDState(), eSIMManagerInfo.getInstance().getEsAddress(),
                eSIMManagerInfo.getInstance().getRedirectURL(), null, null, lastPolling);

        if (listenerHashMap != null) {
            for (Map.Entry<String, ICHostManagerListener> entry : listenerHashMap.entrySet()) {
                try {
                    entry.getValue().checkDownloadInfo(request);
                } catch (RemoteException e) {
                    EsimLog.e(TAG, "Remote Exception at requestDownloadInfo()");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Marks a profile as not provisioned by recording provisioning state "false", the selected
     * slot's primary ICCID as its primary-device IMSI value, and the provisioning type. An empty
     * ICCID returns before any change. With needNotification, an activation-failed notification is
     * shown. When the status response has a URL, the notification also carries its method type,
     * URL, headers, body and cookies.
     */
    void updateProvisioningFailed(Context context, String deviceId, String iccid, String carrierName, boolean needNotification, String
            provisioningType, CheckServiceStatusResponse checkServiceStatusResponse) {
        EsimLog.d(TAG, "updateProvisioningFailed() - showNoti : " + needNotification);
        if (TextUtils.isEmpty(iccid)) {
            EsimLog.e(TAG, "updateProvisioningFailed() - profileID is empty.");
            return;
        }

        ProfileManager.getInstance().updateProvisioningState(iccid, "false");
        ProfileManager.getInstance().updatePrimaryDeviceIMSI(iccid, EsimUtil.getSelectedPrimaryICCID(context, EsimUtil.getSelectedSimSlot(context)));
        ProfileManager.getInstance().updateProvisioningType(iccid, provisioningType);

        if (needNotification) {
            // show notification
            if (checkServiceStatusResponse != null && (!TextUtils.isEmpty(checkServiceStatusResponse.getURL()))) {
                EsimLog.e(TAG, "updateProvisioningFailed() - URL is existed.");
                EsimNotification.getInstance(EsimNotification.Type.ACTIVATION_FAILED).create(deviceId)
                        .setCarrier(carrierName)
                        .putExtra("methodType", checkServiceStatusResponse.getMethodtype())
                        .putExtra("url", checkServiceStatusResponse.getURL())
                        .putParcelableArrayList("headers", checkServiceStatusResponse.getHeaders())
                        .putExtra("body", checkServiceStatusResponse.getBody())
                        .putParcelableCookieArrayList("cookies", checkServiceStatusResponse.getCookies())
                        .show();
            } else {
                EsimNotification.getInstance(EsimNotification.Type.ACTIVATION_FAILED).create(deviceId)
                        .setCarrier(carrierName)
                        .show();
            }
        }
    }

    /**
     * Returns SUPPORT only when the profile's carrier matches the phone operator name and the
     * cached operator info supports call forking. Otherwise it returns NOT_SUPPORT and never
     * UNKNOWN.
     */
    String useSGCCallforking(Context context, ProfileInfo profileInfo) {
        boolean sameCarrier = EsimUtil.isProfileSameCarrierWithPhone(context, EsimUtil.getPhoneOperatorName(context), profileInfo);
        String state = "NOT_SUPPORT";
        if (sameCarrier && eSIMManagerInfo.getInstance().getCallforkingSupport()) {
            state = "SUPPORT";
        }
        EsimLog.d(TAG, "useSGCCallforking() - oneNumberState : " + state);
        return state;
    }

    /**
     * Posts a message of msgType to HMeSIMHandler with result_code, es_err_code and hidden_retry.
     * The number and boolean are converted with String.valueOf, so receivers must parse them back
     * from text.
     */
    void sendEsimDataToApp(int msgType, int result_code, String errCode, boolean isSilentLoginAvailable) {
        EsimLog.d(TAG, "sendEsimDataToApp() - messageID : " + msgType + ", resultCode : " + result_code
                + ", errCode : " + errCode + ", hiddenRetry : " + isSilentLoginAvailable);
        Message msg = HMeSIMHandler.getInstance().obtainMessage(msgType);
        Bundle bundle = new Bundle();
        bundle.putString("result_code", String.valueOf(result_code));
        bundle.putString("es_err_code", errCode);
        bundle.putString("hidden_retry", String.valueOf(isSilentLoginAvailable));
        msg.setData(bundle);
        HMeSIMHandler.getInstance().sendMessage(msg);
    }

    /**
     * Same posting path, carrying result, result_code and subscriptionType, with result_code
     * converted to text.
     */
    void sendEsimDataToApp(int msgType, String result, int result_code, String type) {
        EsimLog.d(TAG, "sendEsimDataToApp() - messageID : " + msgType + ", result : " + result + ", resultCode : " + result_code + ", subscribeType : " + type);
        Message msg = HMeSIMHandler.getInstance().obtainMessage(msgType);
        Bundle bundle = new Bundle();
        bundle.putString("result", result);
        bundle.putString("result_code", String.valueOf(result_code));
        bundle.putString("subscriptionType", type);
        msg.setData(bundle);
        HMeSIMHandler.getInstance().sendMessage(msg);
    }

    /**
     * Same posting path, carrying only result and result_code.
     */
    void sendEsimDataToApp(int msgType, String result, int result_code) {
        EsimLog.d(TAG, "sendEsimDataToApp() - messageID : " + msgType + ", result : " + result + ", resultCode : " + result_code);
        Message msg = HMeSIMHandler.getInstance().obtainMessage(msgType);
        Bundle bundle = new Bundle();
        bundle.putString("result", result);
        bundle.putString("result_code", String.valueOf(result_code));
        msg.setData(bundle);
        HMeSIMHandler.getInstance().sendMessage(msg);
    }

    /**
     * The UNKNOWN-to-ACTIVATED update happens before the Bluetooth check, so local state changes
     * even when nothing can be sent. The activate message goes out only for a known, enabled
     * profile on a connected device.
     */
    void requestProfileActivateToGear(String deviceId, String profileId) {
        EsimLog.d(TAG, "requestProfileActivateToGear() - profileID : " + EsimUtil.convertLog(profileId));
        ProfileInfo profile = ProfileManager.getInstance().getProfile(profileId);

        // mark a profile with unknown network state as activated
        if ((profile != null) && ("UNKNOWN".equalsIgnoreCase(profile.getNetworkActivated()))) {
            ProfileManager.getInstance().updateActivatedState(profileId, "ACTIVATED");
        }

        if (!ICHostManager.getInstance().isBTConnection(deviceId)) {
            EsimLog.d(TAG, "requestProfileActivateToGear() - BT is not connected");
            return;
        }

        if ((profile != null) && (profile.isEnabled())) {
            ESimJSONSender.getInstance().sendProfileActivateReqMessage(deviceId, profileId, "activated");
        } else {
            EsimLog.d(TAG, "requestProfileActivateToGear() - profile is not enabled");
        }
    }

    /**
     * Stores the given call-forking state only when the network status is exactly ACTIVATED,
     * case-sensitive. Any other status, including null, stores NOT_SUPPORT.
     */
    void updateOneNumberState(String iccid, String networkStatus, String callforkingState) {
        if ("ACTIVATED".equals(networkStatus)) {
            ProfileManager.getInstance().updateOneNumberState(iccid, callforkingState);
        } else {
            ProfileManager.getInstance().updateOneNumberState(iccid, "NOT_SUPPORT");
        }
    }

    /**
     * Flattens the bundle into "key:value/" pairs in keySet order. For example, result=success and
     * type=enable can give "result:success/type:enable/". Bundle.getString returns the default ""
     * for missing keys and for non-String values, so an int entry such as ppr appears with an
     * empty value.
     */
    void sendMessageToApp(String deviceId, int event, Bundle bundle) {
        String data = "";
        for (String key : bundle.keySet()) {
            data += key + ":" + bundle.getString(key, "") + "/";
        }
        IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId, event, data);
    }

    /**
     * Packs the status response's result code, method type, URL, headers, body and cookies with
     * request_api CHECK_SERVICE_STATUS into a SHOW_REQUEST_OPENID_POPUP broadcast. The overload
     * below sends the same keys and action with CHECK_ELIGIBLE_ONLY, so receivers tell the two
     * apart only by request_api.
     */
    void requestOpenIDAuthenticationToApp(String deviceId, CheckServiceStatusResponse response) {
        EsimLog.d(TAG, "requestOpenIDAuthenticationToApp()");
        Bundle bundle = new Bundle();
        bundle.putString("deviceid", deviceId);
        bundle.putString("request_api", "CHECK_SERVICE_STATUS");
        bundle.putInt("result_code", response.getResultCode());
        bundle.putString("methodType", response.getMethodtype());
        bundle.putString("url", response.getURL());
        bundle.putParcelableArrayList("headers", response.getHeaders());
        bundle.putString("body", response.getBody());
        bundle.putParcelableArrayList("cookies", response.getCookies());

        Intent sendIntent = new Intent("com.samsung.android.hostmanager.eSimManager.SHOW_REQUEST_OPENID_POPUP");
        sendIntent.putExtras(bundle);
        BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), sendIntent);
    }

    /**
     * Eligibility counterpart of the method above; the keys and the action are identical.
     */
    void requestOpenIDAuthenticationToApp(String deviceId, CheckEligibleOnlyResponse response) {
        EsimLog.d(TAG, "requestOpenIDAuthenticationToApp()");
        Bundle bundle = new Bundle();
        bundle.putString("deviceid", deviceId);
        bundle.putString("request_api", "CHECK_ELIGIBLE_ONLY");
        bundle.putInt("result_code", response.getResultCode());
        bundle.putString("methodType", response.getMethodtype());
        bundle.putString("url", response.getURL());
        bundle.putParcelableArrayList("headers", response.getHeaders());
        bundle.putString("body", response.getBody());
        bundle.putParcelableArrayList("cookies", response.getCookies());

        Intent sendIntent = new Intent("com.samsung.android.hostmanager.eSimManager.SHOW_REQUEST_OPENID_POPUP");
        sendIntent.putExtras(bundle);
        BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), sendIntent);
    }

    /**
     * Broadcasts SHOW_REQUEST_IP_AUTH_POPUP carrying only the device id and the caller-supplied
     * API name.
     */
    void requestIPAuthenticationToApp(String deviceId, String requestApi) {
        EsimLog.d(TAG, "requestIPAuthenticationToApp()");
        Bundle bundle = new Bundle();
        bundle.putString("deviceid", deviceId);
        bundle.putString("request_api", requestApi);

        Intent sendIntent = new Intent("com.samsung.android.hostmanager.eSimManager.SHOW_REQUEST_IP_AUTH_POPUP");
        sendIntent.putExtras(bundle);
        BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), sendIntent);
    }


    /**
     * Broadcasts PROFILE_ENABLED with setPackage set to this app's own package, so only receivers
     * in this package can get it.
     */
    void sendBroadcastToMessageApp(Context context) {
        EsimLog.d(TAG, "sendBroadcastToMessageApp()");
        Intent sap = new Intent("com.samsung.android.hostmanager.eSimManager.PROFILE_ENABLED");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT) {
            sap.setPackage(context.getPackageName());
        }

        BroadcastHelper.sendBroadcast(context, sap);
    }

    /**
     * Copies the enabled profile's fields from the bundle into ProfileManager. ppr is -1 when the
     * bundle lacks it, whereas handleDownloadProfileInternal passes 0.
     */
    void handleEnableProfileSucccess(String deviceId, Bundle bundle) {
        String profileId = bundle.getString("profileId");
        String profileName = bundle.getString("profileName");
        String profileNickname = bundle.getString("nickName");
        String plmn = bundle.getString("plmn");
        String provider = bundle.getString("providerName");
        String enabled = bundle.getString("enabled");
        int ppr = bundle.getInt("ppr", -1);
        EsimLog.d(TAG, "handleEnableProfile() - enabled : " + enabled);

        ProfileManager.getInstance().enableProfile(deviceId, profileId, profileName, profileNickname, provider, plmn, enabled, ppr);
    }
}
