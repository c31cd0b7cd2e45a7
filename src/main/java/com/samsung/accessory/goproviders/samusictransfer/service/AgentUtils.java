/*
 * Caches a single TransferService agent in a static field. getInstance asks SAAgentV2 for the
 * agent only while that field is null, and returns the cached value at the time of the call, so
 * the result may be null until onAgentAvailable stores it. onDisConnected clears the cache so that
 * the next call asks again.
 */
package com.samsung.accessory.goproviders.samusictransfer.service;

import android.content.Context;
import android.util.Log;

import com.samsung.accessory.goproviders.samusictransfer.basics.debug.LogDumpUtil;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;
import com.samsung.android.sdk.accessory.SAAgentV2;

public final class AgentUtils {
    private static final String TAG = "AgentUtils";

    private static TransferService mTransferService;

    /**
     * The shared callback is the only code that fills mTransferService. Errors are only logged,
     * which leaves the field null.
     */
    private static SAAgentV2.RequestAgentCallback mAgentCallback = new SAAgentV2.RequestAgentCallback() {
        @Override
        public void onAgentAvailable(SAAgentV2 agent) {
            iLog.d(TAG, "SAAgentV2.RequestAgentCallback : onAgentAvailable agent : "
                    + LogDumpUtil.getPeerAgentLog(agent));
            mTransferService = (TransferService) agent;
        }

        @Override
        public void onError(int i, String s) {
            Log.e(TAG, "SAAgentV2.RequestAgentCallback : onError i:" + i + ", s:" + s);
        }
    };

    public static TransferService getInstance(Context context) {
        iLog.d(TAG, "getInstance service : " + mTransferService);
        if (mTransferService == null) {
            SAAgentV2.requestAgent(context, TransferService.class.getName(), mAgentCallback);
        }
        return mTransferService;
    }

    /**
     * Passes the caller's own callback to requestAgent. The static field is not set through this
     * path, so the caller receives the agent in its callback.
     */
    public static TransferService getInstanceCallback(Context context, SAAgentV2.RequestAgentCallback callback) {
        iLog.d(TAG, "getInstanceCallback service : " + mTransferService);
        if (mTransferService == null) {
            SAAgentV2.requestAgent(context, TransferService.class.getName(), callback);
        }
        return mTransferService;
    }

    public static void onDisConnected() {
        mTransferService = null;
    }

}
