/*
 * Dispatches queued retry messages back to SAReminderProviderImpl. It holds the provider only
 * through a WeakReference, so messages that arrive after the provider has been collected do
 * nothing. Message.what selects the action, using the RetryType codes. For resendable types, arg1
 * carries the attempt count and obj the JSON payload passed back to send.
 */
package com.samsung.accessory.saproviders.sareminder;

import android.os.Handler;
import android.os.Message;

import com.samsung.accessory.saproviders.sareminder.utils.SALog;

import java.lang.ref.WeakReference;

import org.json.JSONException;

public class SAReminderHandler extends Handler {
    private static final String TAG = "SAReminderHandler";
    private final WeakReference<SAReminderProviderImpl> mSAReminderProvider;

    public SAReminderHandler(SAReminderProviderImpl sAReminderProviderImpl) {
        this.mSAReminderProvider = new WeakReference<>(sAReminderProviderImpl);
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        SAReminderProviderImpl sAReminderProviderImpl = this.mSAReminderProvider.get();
        if (sAReminderProviderImpl == null) {
            return;
        }
        SALog.i(TAG, "msg : " + message.what);
        int what = message.what;
        if (what == 1) {
            sAReminderProviderImpl.retryRequestService();
        } else if (what != 2) {
            switch (what) {
                case 3:
                case 4:
                case 5:
                case 6:
                case 8:
                    SALog.i(TAG, "retry count : " + message.arg1);
                    // arg1 is raised before the check, so send receives the new count. An arg1 of
                    // 0, 1 or 2 leads to a resend passed 1, 2 or 3, while an arg1 of 3 or more
                    // only logs the failure.
                    int retryCount = message.arg1;
                    message.arg1 = retryCount + 1;
                    if (retryCount < 3) {
                        try {
                            sAReminderProviderImpl.send((String) message.obj, message.what, message.arg1);
                            return;
                        } catch (JSONException e) {
                            SALog.e(TAG, "handleMessage - JSon parsing fail : " + e.toString());
                            return;
                        }
                    }
                    SALog.w(TAG, "Fail to send msg, already tried 3 times.");
                    return;
                // Type 7 and any unknown code end here and are dropped.
                default:
                    return;
            }
        } else {
            sAReminderProviderImpl.retryFindPeerAgents();
        }
    }
}
