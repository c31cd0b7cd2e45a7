/*
 * Handles two watch replies about FMM configuration. A config info reply has its JsonData string
 * passed to FmmConfigHelper. A set-config reply is reduced to a success flag. A new
 * FmmConfigHelper bound to the sending device's uid is built for each incoming message. The
 * receiver is a lazily created singleton registered for both ids on the current thread.
 */
package com.samsung.android.hostmanager.jsoncontroller;

import android.text.TextUtils;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.fmm.FmmConfigHelper;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil.HMMessage;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class FMMJSONReceiver extends JSONReceiver2 {
    private static final String TAG = FMMJSONReceiver.class.getSimpleName();

    private FMMJSONReceiver() {
    }

    /**
     * Creates the receiver on the first call and returns the same one afterwards.
     */
    public static FMMJSONReceiver getInstance() {
        if (instance == null) {
            instance = new FMMJSONReceiver();
        }
        return (FMMJSONReceiver) instance;
    }


    @Override
    public ConcurrentHashMap<String, JSONController.WorkType> initMessageMap() {
        mMessageMap.put(HMMessage.MGR_FMM_CONFIG_INFO_RES.getMsgId(),
                JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(HMMessage.MGR_FMM_SET_CONFIG_RES.getMsgId(),
                JSONController.WorkType.CURRENT_THREAD);
        return mMessageMap;
    }

    private static JSONReceiver2 instance;
    @Override
    public void onDataAvailable(String uid, String msgId, String msgType,
                                JSONObject JsonObj) {

        HMLog.d(TAG, "onDataAvailable() msgId : " + msgId + " starts.." );
        // Built before the id check, so it is created even for an id that matches neither branch.
        FmmConfigHelper fmmConfig = new FmmConfigHelper(HMApplication.getAppContext(), uid);
        if (msgId.equals(HMMessage.MGR_FMM_CONFIG_INFO_RES.getMsgId())) {
            String configData = (String)JSONUtil.fromJSON(JsonObj, "JsonData");
            // The full config text is logged only in debuggable builds; other builds log just
            // whether it is empty.
            if (SharedCommonUtils.DEBUGGABLE()) {
                HMLog.d(TAG, "onDataAvailable() configData " + configData);
            } else {
                HMLog.d(TAG, "onDataAvailable() configData is empty ? " + TextUtils.isEmpty(configData));
            }
            fmmConfig.onWatchFmmInfoResponseFromGear(configData);
        } else if (msgId.equals(HMMessage.MGR_FMM_SET_CONFIG_RES.getMsgId())) {
            String result = (String)JSONUtil.fromJSON(JsonObj, "result");
            HMLog.d(TAG, "onDataAvailable() " + msgId + " result : " + result);
            // The comparison ignores case, and a null result gives false instead of throwing.
            fmmConfig.onResponseSetFmmConfig( "success".equalsIgnoreCase(result));
        }
    }

    @Override
    public void onWearableConnected(String key) {
    }

    @Override
    public void onWearableDisconnected(String key, int type) {
    }
}
