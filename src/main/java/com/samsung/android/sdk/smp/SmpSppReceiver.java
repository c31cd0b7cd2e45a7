/*
 * Base receiver for SPP push broadcasts, which apps subclass. A registration-change broadcast is
 * checked against the app's stored SPP ID and turned into a registration success or failure. Any
 * other intent goes to PushMsgHandler with a callback object that forwards to the subclass hooks:
 * isMarketingDisplayEnabled and marketingMessageReceived, which by default allow display and do
 * nothing, and the abstract messageReceived. All of this work uses the application context.
 */
package com.samsung.android.sdk.smp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.sdk.smp.common.GlobalData;
import com.samsung.android.sdk.smp.common.SmpLog;
import com.samsung.android.sdk.smp.push.PushHelper;
import com.samsung.android.sdk.smp.push.PushMsgHandler;

public abstract class SmpSppReceiver extends BroadcastReceiver {
    private final static String TAG = SmpSppReceiver.class.getSimpleName();

    public SmpSppReceiver() {}

    public void onReceive(Context context, Intent intent) {
        if(context == null) {
            SmpLog.e(TAG, "context is null");
            return;
        }

        if(intent == null) {
            SmpLog.e(TAG, "intent is null");
            return;
        }

        Context appContext = context.getApplicationContext();

        if("com.sec.spp.RegistrationChangedAction".equals(intent.getAction())) {
            this.onPushRegResult(appContext, intent);
        } else {
            SmpLog.h(TAG, "message received");
            (new PushMsgHandler()).handleSPPMessage(appContext, intent.getExtras(), new PushMsgHandler.ISmpPushInterface() {
                public boolean isMarketingDisplayEnabledImpl(String mid) {
                    return SmpSppReceiver.this.isMarketingDisplayEnabled(mid);
                }

                public void marketingMessageReceivedImpl(String mid, String payload) {
                    SmpSppReceiver.this.marketingMessageReceived(mid, payload);
                }

                public void generalMessageReceivedImpl() {
                    // Passes the application context and the original intent, not the context
                    // given to onReceive.
                    SmpSppReceiver.this.messageReceived(appContext, intent);
                }
            });
        }

    }

    private void onPushRegResult(Context context, Intent intent) {
        String sppAppId = GlobalData.getInstance().getSppAppId(context);
        String appId = intent.getStringExtra("appId");
        // Results for another app ID, or when no SPP app ID is stored, are ignored.
        if(sppAppId != null && sppAppId.equals(appId)) {
            // A missing status defaults to 1, so it counts as a failure; statuses other than 0 and
            // 1 are ignored.
            int status = intent.getIntExtra("com.sec.spp.Status", 1);
            if(status == 0) {
                PushHelper.handlePushRegistrationSuccess(context, "spp", intent.getStringExtra("RegistrationID"));
            } else if(status == 1) {
                // The error code defaults to 1000 when absent and is passed as a string, so 1000
                // becomes "1000".
                String errorReason = intent.getIntExtra("Error", 1000) + "";
                PushHelper.handlePushRegistrationFail(context, "spp", errorReason, "");
            }
        }

    }

    /**
     * Reached through generalMessageReceivedImpl of the callback given to PushMsgHandler.
     */
    public abstract void messageReceived(Context context, Intent intent);

    protected boolean isMarketingDisplayEnabled(String mid) {
        return true;
    }

    protected void marketingMessageReceived(String mid, String payload) {
    }
}
