/*
 * Registers five incoming watch message ids, and onDataAvailable stores what each one carries in
 * the push service preferences. As push service callback, it stores the phone's registration id
 * and, once setDeviceIdToPushCallback has named a watch, sends that id to the watch. The watch's
 * reply then records whether the id got through. sendPushAppsDisabledRequestJSON is the one
 * outgoing request that callers start. The instance is a lazily created singleton, so the device
 * id set last applies to all later registrations.
 */
package com.samsung.android.hostmanager.jsoncontroller;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.jsoncontroller.JSONController.WorkType;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil.HMMessage;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.pushService.PushService;
import com.samsung.android.hostmanager.pushService.PushServiceCallbacks;
import com.samsung.android.hostmanager.pushService.PushServiceInterface;
import com.samsung.android.hostmanager.pushService.PushServicePrefUtil;
import com.samsung.android.hostmanager.service.JSONSender;

import org.json.JSONObject;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Push messages between the phone and the watch: hands the phone's push registration id to the
 * watch, keeps what the watch reports about its own push service, and sends the watch the push
 * apps the user disabled.
 */
public class PushJSONReceiver extends JSONReceiver2 implements PushServiceCallbacks {
    public static final String TAG = "[PUSH]PushJSONReceiver";
    private static final String PREF_PUSH_APPS_LIST = "push_apps_list";
    private static final String PREF_PUSH_TIMESTAMP = "push_timestamp";
    private static PushJSONReceiver instance = null;

    /** The watch the push registration is for. */
    private String mDeviceId;

    public static synchronized PushJSONReceiver getInstance() {
        if (instance == null) {
            instance = new PushJSONReceiver();
        }
        return instance;
    }

    @Override
    public ConcurrentHashMap<String, WorkType> initMessageMap() {
        // All five ids get the same work type, and each handler below is only a preference write.
        WorkType workType = WorkType.CURRENT_THREAD;
        mMessageMap.put(HMMessage.MGR_PUSH_GM_REG_ID_RES.getMsgId(), workType);
        mMessageMap.put(HMMessage.MGR_PUSH_GEAR_SPPC_TOKEN_REQ.getMsgId(), workType);
        mMessageMap.put(HMMessage.MGR_PUSH_SPP_GPG_SERVER_REQ.getMsgId(), workType);
        mMessageMap.put(HMMessage.MGR_PUSH_MESSAGE_TIMESTAMP_REQ.getMsgId(), workType);
        mMessageMap.put(HMMessage.MGR_PUSH_APPS_LIST_RES.getMsgId(), workType);
        return mMessageMap;
    }

    @Override
    public void onDataAvailable(String deviceId, String msgId, String msgFrom, JSONObject obj) {
        Log.d(TAG, "onDataAvailable() msgId = " + msgId);
        if (HMMessage.MGR_PUSH_GM_REG_ID_RES.getMsgId().equals(msgId)) {
            // Only a "success" result, in any letter case, marks the id as sent. A missing result
            // gives optString's empty string and records false.
            boolean sent = "success".equalsIgnoreCase(obj.optString("result"));
            PushServicePrefUtil.setPrefGenericValue(HMApplication.getAppContext(), PushServicePrefUtil.KEY_IS_SEND_REG_ID, sent);
        } else if (HMMessage.MGR_PUSH_GEAR_SPPC_TOKEN_REQ.getMsgId().equals(msgId)) {
            // When the field is absent, optString gives an empty string, and that empty string
            // replaces the stored value.
            PushServicePrefUtil.setPrefGenericValue(HMApplication.getAppContext(), PushServicePrefUtil.KEY_SPPC_TOKEN,
                    obj.optString("gearSPPCDeviceToken"));
        } else if (HMMessage.MGR_PUSH_SPP_GPG_SERVER_REQ.getMsgId().equals(msgId)) {
            PushServicePrefUtil.setPrefGenericValue(HMApplication.getAppContext(), PushServicePrefUtil.KEY_SPPGPG_URL,
                    obj.optString("spp_gpg_server"));
        } else if (HMMessage.MGR_PUSH_MESSAGE_TIMESTAMP_REQ.getMsgId().equals(msgId)) {
            // The timestamp and the app list are kept as strings under this class's own keys in
            // the push service preferences.
            PushServicePrefUtil.setPrefGenericValue(HMApplication.getAppContext(), PREF_PUSH_TIMESTAMP,
                    obj.optString("pushTimestamp"));
        } else if (HMMessage.MGR_PUSH_APPS_LIST_RES.getMsgId().equals(msgId)) {
            PushServicePrefUtil.setPrefGenericValue(HMApplication.getAppContext(), PREF_PUSH_APPS_LIST,
                    obj.optString("pushAppsList"));
        }
    }

    @Override
    public void onWearableConnected(String deviceId) {
    }

    @Override
    public void onWearableDisconnected(String deviceId, int connectType) {
    }

    /** Takes the watch as the one push registrations are for, and listens to the push service. */
    public void setDeviceIdToPushCallback(String deviceId) {
        // Set before the callbacks are registered, so a registration that completes right after
        // already knows the watch.
        mDeviceId = deviceId;
        PushServiceInterface service = PushService.getServiceObject();
        // Without a push service object nothing is registered, but the device id is still kept.
        if (service != null) {
            service.registerCallbacks(HMApplication.getAppContext(), this);
        }
    }

    /** Sends the watch the push apps the user disabled (data: their list as the app gave it). */
    public void sendPushAppsDisabledRequestJSON(String deviceId, String data) {
        JSONObject json = JSONUtil.toJSON(HMMessage.MGR_PUSH_APPS_LIST_DISABLED_REQ, deviceId, data);
        // Sent over the non-secure channel, whereas onRegisterationComplete sends the registration
        // id over the secure one.
        JSONSender.getInstance().sendNotSecureMessage(json.toString());
    }

    @Override
    public void onRegisterationComplete(String regId) {
        Log.d(TAG, "onRegisterationComplete()");
        // A null or empty id is ignored, so the stored id and the watch keep the previous one.
        if (regId == null || regId.isEmpty()) {
            return;
        }
        PushServicePrefUtil.setPrefGenericValue(HMApplication.getAppContext(), PushServicePrefUtil.KEY_REG_ID, regId);
        // Without a watch set, the id is only stored; setDeviceIdToPushCallback does not resend
        // it.
        if (mDeviceId != null) {
            JSONObject json = JSONUtil.toJSON(HMMessage.MGR_PUSH_GM_REG_ID_REQ, mDeviceId, regId);
            JSONSender.getInstance().sendSecureMessage(json.toString());
        }
    }

    @Override
    public void onUnregisterationComplete(boolean result) {
        Log.d(TAG, "onUnregisterationComplete() " + result);
        if (result) {
            // A successful unregistration clears the stored id to an empty string; a failed one
            // leaves it in place.
            PushServicePrefUtil.setPrefGenericValue(HMApplication.getAppContext(), PushServicePrefUtil.KEY_REG_ID, "");
        }
    }

    @Override
    public void onTokenChanged(String token) {
        // A new token is handled like a fresh registration: it is stored and sent to the watch.
        onRegisterationComplete(token);
    }

    @Override
    public void onMessage(String message) {
        Log.d(TAG, "onMessage()");
    }
}
