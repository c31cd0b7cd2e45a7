/*
 * Runs delayed retries for the calendar provider on a Handler queue. Each Message.what code, taken
 * from SACalendarConstants.RetryType, maps to a provider call: re-requesting the service, finding
 * peers again, clearing the skip-response flag, or resending a stored message. A resend carries
 * its text in obj and its attempt count in arg1, and stops after MAX_RETRY_COUNT attempts.
 */
package com.samsung.accessory.saproviders.sacalendar;

import android.os.Handler;
import android.os.Message;

import com.samsung.accessory.saproviders.sacalendar.SACalendarConstants.RetryType;
import com.samsung.accessory.saproviders.sacalendar.utils.Log;

import java.lang.ref.WeakReference;

public class SACalendarRetryHandler extends Handler {

    public static final int MAX_RETRY_COUNT = 3;
    private static final String TAG = "SACalendarRetryHandler";
    /**
     * A weak reference lets the provider be garbage-collected while messages are still queued.
     * Once it is gone, handleMessage drops every message.
     */
    private final WeakReference<SACalendarProviderImpl> mSACalendarProvider;

    public SACalendarRetryHandler(SACalendarProviderImpl provider) {
        mSACalendarProvider = new WeakReference<>(provider);
    }

    @Override
    public void handleMessage(Message msg) {
        final SACalendarProviderImpl provider = mSACalendarProvider.get();
        if (provider == null) {
            Log.i(TAG, "Provider is null.");
            return;
        }
        Log.i(TAG, "msg : " + msg.what);
        switch (msg.what) {
            case RetryType.MSG_REQUEST_SERVICE:
                provider.retryRequestService();
                break;
            case RetryType.MSG_FIND_PEER:
                provider.callFindPeerAgents();
                break;
            case RetryType.MSG_ACTION_UPDATE_SET:
                provider.setSkipResponse(false);
                break;
            case RetryType.MSG_ACTION:
            case RetryType.MSG_NOTIFICATION:
            case RetryType.MSG_UPDATE:
            case RetryType.MSG_FIRST_DAY_OF_WEEK:
            case RetryType.MSG_TIMEZONE:
                Log.i(TAG, "Retry count : " + msg.arg1 + ", Message : " + msg.obj);
                // The post-increment compares the old count and then passes the new one. Counts 0,
                // 1 and 2 resend with 1, 2 and 3, and a count of 3 stops.
                if (msg.arg1++ < MAX_RETRY_COUNT) {
                    provider.send((String) msg.obj, msg.what, msg.arg1);
                } else {
                    Log.i(TAG, "Failed to send msg, already try " + MAX_RETRY_COUNT + " times.");
                }
                break;
            default:
                break;
        }
    }
}
