/*
 * Handles JSON messages from a connected watch, each keyed by a message id. The handlers update
 * per-device preferences and a system setting, pass results to FmmDataWatcher, and post numbered
 * Messages carrying a Bundle to the HMSetupHandler singleton. initMessageMap registers each
 * handled id to run on the current thread. onDataAvailable checks msgId against the same ids in
 * one if-else chain and calls a single handler. The receiver is a lazily created singleton kept in
 * a static field. The one JSON reply sent back to the watch is the acknowledgement for
 * MGR_LOCATION_SET_REQ, sent through JSONSender after local state has been updated.
 */
package com.samsung.android.hostmanager.jsoncontroller;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.fmm.FmmDataWatcher;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil.HMMessage;
import com.samsung.android.hostmanager.provider.Settings;
import com.samsung.android.hostmanager.service.HMSetupHandler;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.utils.PrefUtils;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class ControlMyDeviceJSONReceiver extends JSONReceiver2 {
    private static final String TAG = ControlMyDeviceJSONReceiver.class.getSimpleName();

    /**
     * Private so that instances come only from getInstance.
     */
    private ControlMyDeviceJSONReceiver() {
    }

    /**
     * Returns the shared receiver and creates it on the first call. The cast holds because this
     * method is the only place that assigns the static field.
     */
    public static ControlMyDeviceJSONReceiver getInstance() {
        if (instance == null) {
            instance = new ControlMyDeviceJSONReceiver();
        }
        return (ControlMyDeviceJSONReceiver) instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public ConcurrentHashMap<String, JSONController.WorkType> initMessageMap() {
        mMessageMap.put(HMMessage.MGR_FIND_MY_WATCH_STOP_ALERT_REQ.getMsgId(),
                JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_FIND_MY_WATCH_STOP_ALERT_RES.getMsgId(),
                JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_FIND_MY_WATCH_ACTIVITY_START_ALERT_RES.getMsgId(),
                JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_FIND_MY_WATCH_START_ALERT_RES.getMsgId(),
                JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_LOCK_DEVICE_RES.getMsgId(),
                JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_SETTING_APPS_ORDER_TYPE_REQ.getMsgId(),
                JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_RESET_DEVICE_RES.getMsgId(),
                JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_WEARABLE_LOCATION_RES.getMsgId(),
                JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_LOCATION_SET_REQ.getMsgId(),
                JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_SCREENLOCK_RSP.getMsgId(),
                JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_LOCK_RANDOM_RES.getMsgId(),
                JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_LOCK_RANDOM_RES.getMsgId(),
                JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_LOCK_DEVICE_RES.getMsgId(),
                JSONController.WorkType.CURRENT_THREAD);
        return mMessageMap;
    }

    /**
     * Volatile, so a receiver assigned on one thread is seen by others.
     */
    private static volatile JSONReceiver2 instance;

    @Override
    public void onDataAvailable(String uid, String msgId, String msgType,
                                JSONObject jsonObj) {
        Log.d(TAG, "onDataAvailable() start ... msgId : " + msgId);
        // Exactly one handler runs per message; an id that matches no branch only produces the
        // start and end log lines.
        if (msgId.equals(HMMessage.MGR_FIND_MY_WATCH_STOP_ALERT_REQ.getMsgId())) {
            HandleStopAlertFindMyWatchFromWatchReq(jsonObj, uid);
            // After the stop request is handled, a STOP action is broadcast so components
            // listening for that action can end their own alert state.
            Intent intent = new Intent();
            intent.setAction("com.samsung.android.app.watchmanager.widget.fromfindmywatchmenu.STOP");
            BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
        } else if (msgId.equals(HMMessage.MGR_FIND_MY_WATCH_STOP_ALERT_RES.getMsgId())) {
            handleStopAlertResponseFromWatch(jsonObj, uid);
        } else if (msgId.equals(HMMessage.MGR_FIND_MY_WATCH_ACTIVITY_START_ALERT_RES.getMsgId())) {
            HandleActivityStartAlertFindMyWatchFromWatchRes(jsonObj, uid);
        } else if (msgId.equals(HMMessage.MGR_FIND_MY_WATCH_START_ALERT_RES.getMsgId())) {
            HandleStartAlertFindMyWatchFromWatchRes(jsonObj);
        } else if (msgId.equals(HMMessage.MGR_LOCK_DEVICE_RES.getMsgId())) {
            handleLockGearRes(jsonObj, uid);
        } else if (msgId.equals(HMMessage.MGR_SETTING_APPS_ORDER_TYPE_REQ.getMsgId())) {
            handleAppsOrderOptionChangeFromGear(jsonObj, uid);
        } else if (msgId.equals(HMMessage.MGR_RESET_DEVICE_RES.getMsgId())) {
            handleResetGearRes(jsonObj, uid);
        } else if (msgId.equals(HMMessage.MGR_WEARABLE_LOCATION_RES.getMsgId())) {
            handleFMGWearableLocationRes(jsonObj, uid);
        } else if (msgId.equals(HMMessage.MGR_LOCATION_SET_REQ.getMsgId())) {
            handleHostLocationReq(jsonObj, uid);
        } else if (msgId.equals(HMMessage.MGR_SCREENLOCK_RSP.getMsgId())) {
            handleScreenLockRes(jsonObj);
        } else if (msgId.equals(HMMessage.MGR_LOCK_RANDOM_RES.getMsgId())) {
            handleLockGearRandomRes(jsonObj, uid);
        } else if (msgId.equals(HMMessage.MGR_LOCK_RANDOM_RES.getMsgId())) {
            Log.d(TAG, "onDataAvailable() MGR_LOCK_RANDOM_RES ");
            handleLockGearRandomRes(jsonObj, uid);
        } else if (msgId.equals(HMMessage.MGR_LOCK_DEVICE_RES.getMsgId())) {
            Log.d(TAG, "onDataAvailable() MGR_LOCK_DEVICE_RES ");
            handleLockGearRes(jsonObj, uid);
        }
        Log.d(TAG, "onDataAvailable() end ... msgId : " + msgId);
    }

    /**
     * A reason of 1 shows a long toast saying the feature is unavailable during a call; a missing
     * reason shows no toast. Handler message 4003 is posted with no data either way, and then the
     * watcher is told which device asked to stop.
     */
    private void HandleStopAlertFindMyWatchFromWatchReq(JSONObject jsonObj, String uid) {
        Integer reason = (Integer) JSONUtil.fromJSON(jsonObj, "reason");
        if ((reason != null) && (reason.intValue() == 1)) {
            Toast.makeText(HMApplication.getAppContext(), R.string.fmg_unavailable_during_call, 1).show();
        }
        Message handlermsg = HMSetupHandler.getInstance().obtainMessage(4003);
        HMSetupHandler.getInstance().sendMessage(handlermsg);
        Log.d(TAG, "handler message = " + handlermsg);
        FmmDataWatcher.getInstance(HMApplication.getAppContext()).onWatchStopAlertRequestFromWatch(uid);
    }

    private void handleStopAlertResponseFromWatch(JSONObject jsonObj, String mUniqueID) {
        // result must be present as a String, because a null here would throw
        // NullPointerException. The comparison ignores case, so "SUCCESS" counts as a positive
        // response.
        String result = (String) JSONUtil.fromJSON(jsonObj, "result");
        boolean isResonsePositive = result.equalsIgnoreCase("success");
        FmmDataWatcher.getInstance(HMApplication.getAppContext()).onWatchStopAlertingResFromWatch(mUniqueID, isResonsePositive);
    }

    /**
     * Passes the raw result string unchanged to both consumers: to handler message 4004 under key
     * RESULT, and to FmmDataWatcher.onWatchAlerting together with the device id.
     */
    private void HandleActivityStartAlertFindMyWatchFromWatchRes(JSONObject jsonObj, String mUniqueID) {
        Log.d(TAG, "HandleActivityStartAlertFindMyWatchFromWatchRes");
        Bundle bundle = new Bundle();

        String result = (String) JSONUtil.fromJSON(jsonObj, "result");
        bundle.putString("RESULT", result);

        Message handlermsg = HMSetupHandler.getInstance().obtainMessage(4004);
        handlermsg.setData(bundle);
        HMSetupHandler.getInstance().sendMessage(handlermsg);
        Log.d(TAG, "handler message = " + handlermsg);
        FmmDataWatcher.getInstance(HMApplication.getAppContext()).onWatchAlerting(mUniqueID, result);
    }

    private void handleScreenLockRes(JSONObject jsonObj) {
        Log.d(TAG, "handleScreenLockRes");
        Bundle bundle = new Bundle();

        String result = (String) JSONUtil.fromJSON(jsonObj, "result");
        // result must be a numeric string: for example "0" becomes 0. Anything else throws
        // NumberFormatException, which this method does not catch.
        bundle.putInt("RESULT", Integer.valueOf(result).intValue());

        Message handlermsg = HMSetupHandler.getInstance().obtainMessage(4044);
        handlermsg.setData(bundle);
        HMSetupHandler.getInstance().sendMessage(handlermsg);
        Log.d(TAG, "handler message = " + handlermsg);
    }


    private void HandleStartAlertFindMyWatchFromWatchRes(JSONObject jsonObj) {
        Log.d(TAG, "HandleStartAlertFindMyWatchFromWatchRes");
        Bundle bundle = new Bundle();
        Object objectState = JSONUtil.fromJSON(jsonObj, "callstate");
        // Defaults to 1 when callstate is absent. The value goes through String first, so both 2
        // and "2" give 2.
        int callstate = 1;
        if (objectState != null) {
            callstate = Integer.valueOf(String.valueOf(objectState)).intValue();
        }
        bundle.putInt("RESULT", callstate);
        Message handlermsg = HMSetupHandler.getInstance().obtainMessage(4016);
        handlermsg.setData(bundle);
        HMSetupHandler.getInstance().sendMessage(handlermsg);
    }

    /**
     * On "success" the stored screenlock_key flips: gearLock becomes noLock, and any other stored
     * value, including none, becomes gearLock. "locked" and "unlocked" set the value directly. Any
     * other result leaves the preference unchanged.
     */
    private void handleLockGearRes(JSONObject jsonObj, final String uid) {
        Log.d(TAG, "handleLockGearRes Response!!");
        String result = (String) JSONUtil.fromJSON(jsonObj, "result");
        String flag_remotelock_string = "";

        if ("success".equalsIgnoreCase(result)) {
            flag_remotelock_string = PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), uid, "screenlock", "screenlock_key");
            Log.d(TAG, "flag_remotelock_string " + flag_remotelock_string);
            if ("gearLock".equals(flag_remotelock_string)) {
                PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), uid, "screenlock", "screenlock_key", "noLock");
            } else {
                PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), uid, "screenlock", "screenlock_key", "gearLock");
            }
        } else if ("locked".equalsIgnoreCase(result)) {
            Log.d(TAG, "locked ");
            PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), uid, "screenlock", "screenlock_key", "gearLock");
        } else if ("unlocked".equalsIgnoreCase(result)) {
            Log.d(TAG, "unlocked ");
            PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), uid, "screenlock", "screenlock_key", "noLock");
        }

        // The watcher and handler message 4034 receive every result, including ones that left the
        // preference unchanged.
        FmmDataWatcher.getInstance(HMApplication.getAppContext()).onLockResponse(uid, result);

        Bundle bundle = new Bundle();
        bundle.putString("RESULT", result);

        Message handlermsg = HMSetupHandler.getInstance().obtainMessage(4034);
        handlermsg.setData(bundle);
        HMSetupHandler.getInstance().sendMessage(handlermsg);
    }

    private void handleLockGearRandomRes(JSONObject jsonObj, final String uid) {
        Log.d(TAG, "handleLockGearRandomRes Response!!");
        String randomKey = (String) JSONUtil.fromJSON(jsonObj, "random");
        // FmmDataWatcher gets the random key first. Handler message 4051 is posted only when the
        // watcher reports that it did not take the key.
        boolean whetherRandomKeyResponseHandledByFmm = FmmDataWatcher.getInstance(HMApplication.getAppContext()).onRandomKeyResponse(uid, randomKey);
        if (whetherRandomKeyResponseHandledByFmm) {
            Log.i(TAG, "handleLockGearRandomRes is handle by Fmm module, it isn't send to HostManagerInterface");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("RANDOM", randomKey);

            Message handlermsg = HMSetupHandler.getInstance().obtainMessage(4051);
            handlermsg.setData(bundle);
            HMSetupHandler.getInstance().sendMessage(handlermsg);
        }
    }

    private void handleAppsOrderOptionChangeFromGear(JSONObject jsonObj, final String uid) {
        Log.d(TAG, "handleAppsOrderOptionChangeFromGear Response!!");
        // Unboxing a missing or non-Boolean value throws here, before anything is stored. The
        // value is saved per device, then posted as handler message 4048.
        boolean result1 = (Boolean) JSONUtil.fromJSON(jsonObj, "isSortByRecentsEnabled");

        PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), uid, "isRecentsOptionSelected", "isRecentsOptionSelected_key", result1);

        Bundle bundle = new Bundle();
        bundle.putBoolean("RESULT", result1);

        Message handlermsg = HMSetupHandler.getInstance().obtainMessage(4048);
        handlermsg.setData(bundle);
        HMSetupHandler.getInstance().sendMessage(handlermsg);
    }

    private void handleResetGearRes(JSONObject jsonObj, String mUniqueID) {
        Log.d(TAG, "handleResetGearRes Response!!");
        String result = (String) JSONUtil.fromJSON(jsonObj, "result");
        Bundle bundle = new Bundle();
        bundle.putString("RESULT", result);

        // Handler message 4035 is posted before FmmDataWatcher.onWipeResponse runs, and both
        // receive the same raw result string.
        Message handlermsg = HMSetupHandler.getInstance().obtainMessage(4035);
        handlermsg.setData(bundle);
        HMSetupHandler.getInstance().sendMessage(handlermsg);

        FmmDataWatcher.getInstance(HMApplication.getAppContext()).onWipeResponse(mUniqueID, result);
    }

    private void handleFMGWearableLocationRes(JSONObject jsonObj, String mUniqueID) {
        Log.d(TAG, "HandleFMGWearableLocation Response!!");
        Bundle bundle = new Bundle();
        String result = (String) JSONUtil.fromJSON(jsonObj, "result");

        // Parsed outside the try block, so a non-numeric result throws from this method and no
        // message is posted.
        bundle.putInt("RESULT", Integer.valueOf(result).intValue());
        double lat = 0.0D;
        double lon = 0.0D;
        try {
            // Latitude and longitude are accepted as a String or a Double. Any other type, such as
            // Integer, leaves the value at 0.0.
            Object latObject = JSONUtil.fromJSON(jsonObj, "latitude");
            if(latObject instanceof String){
                lat = Double.parseDouble((String)latObject);
            } else if(latObject instanceof Double) {
                lat = (Double)latObject;
            }
            Object lonObject = JSONUtil.fromJSON(jsonObj, "longitude");
            if(lonObject instanceof String){
                lon = Double.parseDouble((String)lonObject);
            } else if(lonObject instanceof Double) {
                lon = (Double)lonObject;
            }
            long time = 0;
            Object timeObject = JSONUtil.fromJSON(jsonObj, "time");
            // time is accepted as a String or an Integer, for example "12345" gives 12345L. Any
            // other type leaves it at 0.
            if(timeObject instanceof String){
                time = Long.parseLong((String)timeObject);
            } else if(timeObject instanceof Integer) {
                time = Long.parseLong(String.valueOf(timeObject));
            }
            Log.d(TAG, "latitude lat= " + lat);
            Log.d(TAG, "latitude lon= " + lon);
            Log.d(TAG, "time= " + time);
            bundle.putDouble("LATITUDE", lat);
            bundle.putDouble("LONGITUDE", lon);

            bundle.putLong("TIME", time);

            // Reached only when all three fields parsed. A parse failure above skips this call and
            // the bundle puts that follow the failure.
            FmmDataWatcher.getInstance(HMApplication.getAppNormalContext()).onLocationChange(mUniqueID, lat, lon, 0, 0);

        } catch (Exception e) {
            Log.d(TAG, "Exception caught " + e.toString());
        }
        Message handlermsg = HMSetupHandler.getInstance().obtainMessage(4015);
        handlermsg.setData(bundle);
        HMSetupHandler.getInstance().sendMessage(handlermsg);
    }

    private void handleHostLocationReq(JSONObject jsonObj, String mUniqueID) {
        Log.d(TAG, "handleHostLocation Request!!");

        // state must be present as an Integer, or the unboxing throws.
        int usbHostLocationstate = (Integer) JSONUtil.fromJSON(jsonObj, "state");
        // State 0 writes "false" and 1 writes "true", both to the global cmw_location_share_info
        // setting and to this device's share_location_pref. Other values change neither but are
        // still posted and acknowledged.
        if (usbHostLocationstate == 0) {
            // On API 23 and above, the app's own Settings wrapper is used with a Context. Below
            // that, the platform Settings.System is used through the content resolver.
            if (Build.VERSION.SDK_INT >= 23) {
                Settings.System.putString(HMApplication.getAppContext(), "cmw_location_share_info", "false");
            } else {
                android.provider.Settings.System.putString(HMApplication.getAppContext().getContentResolver(), "cmw_location_share_info", "false");
            }
            PrefUtils.updatePreference(HMApplication.getAppContext(), mUniqueID, "share_location_pref", String.valueOf(false));
        } else if (usbHostLocationstate == 1) {
            if (Build.VERSION.SDK_INT >= 23) {
                Settings.System.putString(HMApplication.getAppContext(), "cmw_location_share_info", "true");
            } else {
                android.provider.Settings.System.putString(HMApplication.getAppContext().getContentResolver(), "cmw_location_share_info", "true");
            }
            PrefUtils.updatePreference(HMApplication.getAppContext(), mUniqueID, "share_location_pref", String.valueOf(true));
        }
        Bundle bundle = new Bundle();
        bundle.putInt("state", usbHostLocationstate);
        bundle.putString("deviceId", mUniqueID);

        Message handlermsg = HMSetupHandler.getInstance().obtainMessage(4026);
        handlermsg.setData(bundle);
        HMSetupHandler.getInstance().sendMessage(handlermsg);

        // Always replies "success", after the settings and the handler message are updated.
        sendJsonResponseLocationChange(mUniqueID, "success");
    }

    private void sendJsonResponseLocationChange(String deviceId, String result) {
        // Builds an MGR_LOCATION_SET_RES message with the device id and result, and sends its JSON
        // text through sendNotSecureMessage.
        JSONObject messageObject = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_LOCATION_SET_RES, deviceId, result);
        JSONSender.getInstance().sendNotSecureMessage(messageObject.toString());
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Needs no connect or disconnect work, because the receiver keeps no per-device fields and
     * each handler takes the device uid from the message itself.
     */
    @Override
    public void onWearableConnected(String key) {
    }

    @Override
    public void onWearableDisconnected(String key, int type) {
    }
}
