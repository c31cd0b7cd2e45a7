/*
 * Handles the MGR_GENERAL_MESSAGE_GEAR_AS_THING_REQ and _RES messages from a wearable. Each one
 * becomes a broadcast with a fixed action, and the device's setting flag is then rewritten in a
 * per-device preference file. initMessageMap registers both ids to run on the calling thread.
 * onDataAvailable reads the payload, works out the new flag, broadcasts, and then stores the flag.
 * The flag is read and written under a key built from the device id, so a later result message
 * flips or keeps what an earlier one saved.
 */
package com.samsung.android.hostmanager.jsoncontroller;

import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.utils.PrefUtils;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class GearSTPluginJSONReceiver extends JSONReceiver2 {
    private static final String TAG = GearSTPluginJSONReceiver.class.getSimpleName();
    private static volatile JSONReceiver2 instance = null;

    private GearSTPluginJSONReceiver() {

    }

    /**
     * Creates the instance on the first call. The field is typed as JSONReceiver2, so the result
     * is cast back on return.
     */
    public static GearSTPluginJSONReceiver getInstance() {
        if (instance == null) {
            instance = new GearSTPluginJSONReceiver();
        }
        return (GearSTPluginJSONReceiver) instance;
    }

    @Override
    public void onWearableConnected(String deviceID) {

    }

    @Override
    public void onWearableDisconnected(String deviceID, int cause) {

    }

    @Override
    public ConcurrentHashMap<String, JSONController.WorkType> initMessageMap() {
        mMessageMap.put(JSONUtil.HMMessage.MGR_GENERAL_MESSAGE_GEAR_AS_THING_REQ.getMsgId(),
                JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(JSONUtil.HMMessage.MGR_GENERAL_MESSAGE_GEAR_AS_THING_RES.getMsgId(),
                JSONController.WorkType.CURRENT_THREAD);
        return mMessageMap;
    }

    @Override
    public void onDataAvailable(String deviceID, String msgId, String msgFrom, JSONObject data) {

        HMLog.i(TAG, "SCS::RL::onDataAvailable() starts " + msgId);

        // Only the request branch changes this, so any other message id stores false.
        boolean toValue = false;
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.hostmanager.action.ACTION_GEAR_AS_THING_SETTING_RES");
        if (JSONUtil.HMMessage.MGR_GENERAL_MESSAGE_GEAR_AS_THING_REQ.getMsgId().equalsIgnoreCase(msgId)) {
            String settingValue = null;
            String result = null;
            int errorCode = -1;
            boolean isEnabled = false;
            if (data.has("value")) {
                settingValue = (String) JSONUtil.fromJSON(data, "value");
                intent.putExtra("value", settingValue);

                if (TextUtils.equals(settingValue, "enable")) {
                    isEnabled = true;
                }
            }

            if (data.has("result")) {
                result = (String) JSONUtil.fromJSON(data, "result");
                // When a result is present, the payload value no longer decides the outcome. The
                // previous flag comes from preferences, read here before this method overwrites it
                // at the end.
                isEnabled = PrefUtils.getPreBooleanWithFilename(HMApplication.getAppContext(), deviceID, "gear_as_thing_pref", deviceID + "_gear_as_thing_setting");
                intent.putExtra("result", result);

                // Success flips the stored flag and anything else keeps it: stored true with
                // result "success" gives false, and with result "fail" it stays true. Without a
                // result, toValue is true only when value was "enable".
                if( TextUtils.equals(result, "success") ){
                    toValue = !isEnabled;
                } else {
                    toValue = isEnabled;
                }
            } else {
                toValue = isEnabled;
            }

            if( data.has("errorcode") ){
                errorCode = (int) JSONUtil.fromJSON(data, "errorcode");
                intent.putExtra("errorcode", errorCode);
            }
            HMLog.d(TAG, "handleGeneralMessageRequest() request from GM, settingValue : " + settingValue + "result : " + result + " errorCode : " + errorCode + " toValue : " +toValue );
        }

        // The broadcast is sent for every message id, even when no extras were added, and the flag
        // is written after it.
        BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
        PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), deviceID, "gear_as_thing_pref", deviceID + "_gear_as_thing_setting", toValue);

        HMLog.i(TAG, "SCS::RL::onDataAvailable() ends " + msgId);
    }

}
