/*
 * Exposes methods to JavaScript in a WebView so the web plan-selection page can close the hosting
 * Activity, which the constructor casts and keeps. Both callbacks finish that Activity.
 * dismissFlow sets a cancel result, and plan completion sets one only for webview type 4, with an
 * error_code extra.
 */
package com.samsung.android.gearoplugin.esim.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;

public class AndroidManageSubscriptionCallback {
    private static final String TAG = "AndroidManageSubscriptionCallback";
    private Activity mParent;
    private int mWebviewType;

    public AndroidManageSubscriptionCallback(Context context, int webviewtype) {
        // The cast throws ClassCastException unless the context is an Activity.
        mParent = (Activity) context;
        mWebviewType = webviewtype;
        EsimLog.dw(TAG, "AndroidManageSubscriptionCallback() - mWebviewType : " + mWebviewType);
    }

    /**
     * Page script calls this on a WebView background thread. Only mWebviewType decides the
     * outcome; the other arguments are only logged.
     */
    @JavascriptInterface
    public void onPlanSelectionCompleted(int selection, int serviceResult,
                                         String ProfileIccid,
                                         String ProfileSmdpAddress,
                                         String ProfileActivationCode){
        // the activation code is a credential, so only its presence is logged
        EsimLog.dw(TAG,"AndroidManageSubscriptionCallback() - onPlanSelectionCompleted() - selection : "
                + selection + " / serviceResult : " + serviceResult
                + " / profileIccid : " + ProfileIccid + " / ProfileSmdpAddress : "
                + ProfileSmdpAddress + " / ProfileActivationCode : "
                + (ProfileActivationCode == null ? "null" : "<hidden>"));
        if (mWebviewType == 4) {
            Intent profileIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("error_code", 4013);
            profileIntent.putExtras(bundle);

            // The extras carry error_code 4013 back to the caller alongside RESULT_CANCELED.
            mParent.setResult(mParent.RESULT_CANCELED, profileIntent);
            mParent.finish();
        } else {
            // Other webview types close without setting a result.
            mParent.finish();
        }
    }

    @JavascriptInterface
    public void dismissFlow() {
        EsimLog.dw(TAG, "dismissFlow()");
        Intent profileIntent = new Intent();
        // The caller receives non-null, empty data with RESULT_CANCELED.
        mParent.setResult(mParent.RESULT_CANCELED, profileIntent);
        mParent.finish();
    }
}
