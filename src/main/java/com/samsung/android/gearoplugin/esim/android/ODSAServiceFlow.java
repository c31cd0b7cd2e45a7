/*
 * Acts as a JavaScript bridge for a web view that runs a profile download flow, with each
 * @JavascriptInterface method called from the page. The two profileReady methods send download
 * data to the device through eSIMUtil.sendProfileDownload and set mIsDownloadInfo. finishFlow
 * reads that flag to build the result that closes the hosting activity, so a ready callback must
 * come before finishFlow for the success path. dismissFlow cancels the activity, and deleteToken
 * only sends a message to the device.
 */
package com.samsung.android.gearoplugin.esim.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;
import com.samsung.android.gearoplugin.esim.android.model.UIStep;

public class ODSAServiceFlow {
    private static final String TAG = ODSAServiceFlow.class.getSimpleName();
    private Activity mParent;
    private String mDeviceId;
    private boolean mIsDownloadInfo;
    private int mWebviewType;
    private boolean mProfileBackgroundDownload;

    public ODSAServiceFlow(Context context, String deviceId, int webviewType,
            boolean backgroundDownload) {
        EsimLog.dw(TAG, "ODSAServiceFlow() - webviewType : " + webviewType
                + ", profileBackgroundDownload : " + backgroundDownload);
        // The context must be an Activity, or this cast throws ClassCastException; finishFlow and
        // dismissFlow use it to set the result and close the screen.
        mParent = (Activity)context;
        mDeviceId = deviceId;
        mIsDownloadInfo = false;
        mWebviewType = webviewType;
        mProfileBackgroundDownload = backgroundDownload;
    }

    @JavascriptInterface
    public void profileReadyWithActivationCode(String activationCode) {
        EsimLog.dw(TAG, "profileReadyWithActivationCode() - activationCode : " + activationCode);
        // Set before sending so that a later finishFlow takes the success branch, even if the send
        // does not succeed.
        mIsDownloadInfo = true;
        eSIMUtil.sendProfileDownload(mDeviceId, "activation_code", activationCode);
    }

    @JavascriptInterface
    public void profileReadyWithDefaultSmdp(String defaultSmdpAddress, String iccid) {
        EsimLog.dw(TAG, "profileReadyWithDefaultSmdp() - defaultSmdpAddress : "
                + defaultSmdpAddress + ", iccid : " + eSIMUtil.convertLog(iccid));
        mIsDownloadInfo = true;
        // Only the address is forwarded, under the key "smdp_address"; the iccid appears only in
        // the log.
        eSIMUtil.sendProfileDownload(mDeviceId, "smdp_address",
                defaultSmdpAddress);
    }

    @JavascriptInterface
    public void finishFlow() {
        EsimLog.dw(TAG, "finishFlow() - mIsDownloadInfo : " + mIsDownloadInfo);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // webview type 1 is the profile download flow
        if (mWebviewType == 1) {
            // No ready callback came before the page finished, so the device is sent message 7804
            // with an empty payload and the caller gets error_code 4012.
            if (!mIsDownloadInfo) {
                HostManagerInterface.getInstance().sendJSONDataFromApp(mDeviceId,
                        7804, "");
                bundle.putInt("error_code", 4012);
            } else {
                // The background flag picks the next screen: UI_DOWNLOAD_PROFILE when true,
                // UI_PREPARE_DOWNLOAD_PROFILE when false.
                if (mProfileBackgroundDownload) {
                    bundle.putSerializable("next_UI_step", UIStep.UI_DOWNLOAD_PROFILE);
                } else {
                    bundle.putSerializable("next_UI_step",
                            UIStep.UI_PREPARE_DOWNLOAD_PROFILE);
                }
            }
        }
        // For any web view type other than 1 the bundle stays empty, but the result is still
        // RESULT_OK.
        intent.putExtras(bundle);
        mParent.setResult(Activity.RESULT_OK, intent);
        mParent.finish();
    }

    @JavascriptInterface
    public void dismissFlow() {
        EsimLog.dw(TAG, "dismissFlow()");
        Intent intent = new Intent();
        mParent.setResult(Activity.RESULT_CANCELED, intent);
        mParent.finish();
    }

    @JavascriptInterface
    public void deleteToken() {
        EsimLog.dw(TAG, "deleteToken()");
        // Sends message 7803 with an empty payload and leaves the activity open.
        HostManagerInterface.getInstance().sendJSONDataFromApp(mDeviceId,
                7803, "");
    }
}
