/*
 * Relays FMM config traffic between the phone and the one watch whose Bluetooth address is given
 * at construction. Outgoing requests go out as secure JSON messages, and only when that watch
 * reports the offline-finding feature. Replies from the watch are handed to FmmDataWatcher
 * together with the same address.
 */
package com.samsung.android.hostmanager.fmm;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;

import org.json.JSONObject;

public class FmmConfigHelper {

    private static final String TAG = "FmmConfigHelper";
    /**
     * Public and mutable; each method reads both fields at call time, so a change here redirects
     * later requests and replies.
     */
    public String mBtAddress;
    public Context mContext;


    public FmmConfigHelper(Context context, String btAddress){
        mContext = context;
        mBtAddress = btAddress;
    }

    /**
     * When the feature check fails, nothing is sent and the caller gets no sign of it.
     */
    public void onRequestToWatchRequestFmmConfigInfo() {
        boolean supportFeature = StatusUtils.isSupportFeatureWearable(mBtAddress,
                FmmConstants.Key.SUPPORT_FEATURE_FMM_CONFIG);
        HMLog.d(TAG, "onRequestToWatchRequestFmmConfigInfo() starts ..." +
                "mBtAddress : " + mBtAddress + " supportFeature : " + supportFeature);

        /**
         * send FMM_CONFIG_INFO_REQ message to gear if the watch supports FMM Offline Finding.
         */
        if(supportFeature) {
            JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_FMM_CONFIG_INFO_REQ, mBtAddress);
            JSONSender.getInstance().sendSecureMessage(json.toString());
        }
    }

    public void onRequestToWatchSetFmmConfigData(String data) {
        boolean supportFeature = StatusUtils.isSupportFeatureWearable(mBtAddress,
                FmmConstants.Key.SUPPORT_FEATURE_FMM_CONFIG);
        // The config payload is logged in full only in debuggable builds; other builds log only
        // whether it is empty.
        if (SharedCommonUtils.DEBUGGABLE()) {
            HMLog.d(TAG, "onRequestToWatchSetFmmConfigData() starts ... data : " +
                    data + " supportFeature : " + supportFeature);
        } else {
            HMLog.d(TAG, "onRequestToWatchSetFmmConfigData() starts data is empty? : " +
                    TextUtils.isEmpty(data) + " supportFeature : " + supportFeature);
        }

        /**
         * send FMM_SET_CONFIG_REQ message to gear if the watch supports FMM Offline Finding.
         */
        if(supportFeature) {
            // The data string is passed through unchanged and is not checked here.
            JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_FMM_SET_CONFIG_REQ, mBtAddress, data);
            JSONSender.getInstance().sendSecureMessage(json.toString());
        }
    }

    /**
     * Forwards the gear's answer to a set-config request.
     */
    public final void onResponseSetFmmConfig(boolean result) {

        // FmmDataWatcher.getInstance builds a new watcher on each call, so nothing carries over
        // between replies.
        FmmDataWatcher.getInstance(mContext).onResponseSetFmmConfig(mBtAddress, result);
    }

    /**
     * Forwards the FMM info sent by the gear.
     */
    public final void onWatchFmmInfoResponseFromGear(String data) {

        // The watcher wraps the data in braces if needed before broadcasting it.
        FmmDataWatcher.getInstance(mContext).onWatchFmmInfoResponseFromGear(mBtAddress, data);
    }
}
