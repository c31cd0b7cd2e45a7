/*
 * Handles later clients requests. These need both a stored app id and a stored server id. Config
 * from each response is saved, and each failure is counted and may schedule a retry alarm.
 */
package com.samsung.android.sdk.smp.data;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.SmpLog;
import com.samsung.android.sdk.smp.common.TimeUtil;
import com.samsung.android.sdk.smp.feedback.FeedbackManager;
import com.samsung.android.sdk.smp.storage.PrefManager;

class ClientsNormalHandler extends ClientsRequestHandler {
    ClientsNormalHandler(Context context) {
        super(context);
    }

    @Override
    boolean beforeRequest() {
        if (TextUtils.isEmpty(getAppId())) {
            SmpLog.e(TAG, "request fail. appid null");
            return false;
        }

        if (TextUtils.isEmpty(getPrefManager().getSmpID())) {
            SmpLog.e(TAG, "request fail. smpid null");
            return false;
        }
        return true;
    }

    @Override
    boolean afterResponse(String msg) {
        saveConfigData(msg);
        return true;
    }

    @Override
    void afterError(int responseCode, String responseMsg) {
        super.afterError(responseCode, responseMsg);

        PrefManager pref = getPrefManager();
        // The count grows on every failure and is not reset here.
        int failCount = pref.getUploadFailCount() + 1;
        pref.setUploadFailCount(failCount);

        SmpLog.w(TAG, "response code : " + responseCode + ", msg : " + responseMsg);
        // Responses from 400 to 499 are counted but never rescheduled.
        if (responseCode >= 400 && responseCode < 500) {
            return;
        }

        if (FeedbackManager.hasFeedbacksToSend(getContext())) {
            // retry after 1 to 7 hours, growing with the fail count
            long retryAfter = ((--failCount) % 7 + 1);
            // The delay cycles with the count: failure 1 gives 1 h, failure 7 gives 7 h, and
            // failure 8 wraps back to 1 h.
            retryAfter *= TimeUtil.HOURMILLIS;
            long nextTime = System.currentTimeMillis() + retryAfter;
            DataManager.setUploadClientsAlarm(getContext(), nextTime);
        } else if (failCount <= 3) {
            long nextTime = System.currentTimeMillis() + TimeUtil.MINMILLIS * 3;
            DataManager.setUploadClientsAlarm(getContext(), nextTime);
        }
    }
}
