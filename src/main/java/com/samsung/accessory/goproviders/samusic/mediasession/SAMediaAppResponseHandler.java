/*
 * Tracks whether a media app responds after a request, using delayed messages on the given Looper
 * as a timer. requestWaitingResponse arms a wait for a package by posting a message that re-posts
 * itself each second until a five-step countdown runs out. At that point the listener gets
 * onNoResponseFromMediaApp and the wait resets. verifyToStopWaitingResponse receives
 * playback-state updates and may end the wait early. resetWaitResponse clears pending messages
 * together with all wait state.
 */
package com.samsung.accessory.goproviders.samusic.mediasession;

import android.media.session.PlaybackState;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

public class SAMediaAppResponseHandler extends Handler {

    private static final String TAG = SAMediaAppResponseHandler.class.getSimpleName();

    /**
     * What identifies the timer message, so hasMessages can tell whether a wait is already
     * pending.
     */
    private static final int MESSAGE_START_WAIT_RESPONSE = 1;
    private static final long RESPONSE_TIME_OUT = 1000;
    /**
     * With a 1000 ms delay, the first message fires at 1 s and is re-posted five times, so the
     * no-response callback comes at about 6 s.
     */
    private static final int MAX_RETRY_COUNT = 5;

    private SAMediaAppResponseListener mSAMediaAppResponseListener;
    /**
     * Package whose response is awaited; it is empty after a stop.
     */
    private String mAppOnWaitingResponse;
    private boolean mStarted;
    private int mRetryCount;

    public SAMediaAppResponseHandler(Looper looper, SAMediaAppResponseListener listener) {
        super(looper);
        mSAMediaAppResponseListener = listener;
        // This leaves mStarted true with an empty package and no timer posted, so handleMessage
        // never runs until requestWaitingResponse is called.
        resetWaitResponse(true, "");
    }

    public void requestWaitingResponse(String packageName) {
        boolean hasMessge = hasMessages(MESSAGE_START_WAIT_RESPONSE);
        boolean isSamePackage = (!TextUtils.isEmpty(mAppOnWaitingResponse) && TextUtils.equals(mAppOnWaitingResponse, packageName));
        // A repeat request for the same package keeps the running countdown; a different package,
        // or no pending message, restarts it from the full count.
        boolean needRestart = !isSamePackage || !hasMessge;

        if (needRestart) {
            resetWaitResponse(true, packageName);
            // The package travels in msg.obj so the timeout reports the package that was
            // requested.
            sendMessageDelayed(Message.obtain(this, MESSAGE_START_WAIT_RESPONSE, packageName), RESPONSE_TIME_OUT);
            Log.i(TAG, "requestWaitingResponse(" + packageName +"): Waiting response to '" +
                    mAppOnWaitingResponse + "' have been reset.");
        } else {
            Log.i(TAG, "requestWaitingResponse(" + packageName +"): Response is being waited ...");
        }
    }

    public void verifyToStopWaitingResponse(String packageName, int playbackState) {
        boolean goodPackageName = (!TextUtils.isEmpty(mAppOnWaitingResponse) && TextUtils.equals(mAppOnWaitingResponse, packageName));
        boolean needStop = true;

        if (mStarted) {
            if (goodPackageName) {
                // A matching app in the error state is reported as not responding; any other state
                // from it ends the wait without a callback.
                if (playbackState == PlaybackState.STATE_ERROR) {
                    if (mSAMediaAppResponseListener != null) {
                        mSAMediaAppResponseListener.onNoResponseFromMediaApp(packageName);
                        Log.i(TAG, "verifyToStopWaitingResponse(" + packageName + ", " + playbackState + "): waiting app(" +
                                mAppOnWaitingResponse + "): playback state is on error.");
                    }
                }
            } else {
                // An update from a different app with STATE_NONE is ignored and the wait goes on.
                if (playbackState != PlaybackState.STATE_NONE) {
                    if (mSAMediaAppResponseListener != null) {
                        mSAMediaAppResponseListener.onMediaAppChangedOnWaitingResponse(packageName);
                        Log.i(TAG, "verifyToStopWaitingResponse(" + packageName + ", " + playbackState + "): waiting app(" +
                                mAppOnWaitingResponse + ") is changed and playback state is not none.");
                    }
                } else {
                    needStop = false;
                }
            }
        } else {
            needStop = false;
        }

        Log.i(TAG, "verifyToStopWaitingResponse(" + packageName + ", " + playbackState + "): '" +
                mAppOnWaitingResponse + "' ---> " + needStop);

        if (needStop) {
            resetWaitResponse(false, "");
        }
    }

    private void resetWaitResponse(boolean start, String packageName) {
        // Dropping every pending message and callback keeps a stale timer from firing after a
        // reset or a restart.
        removeCallbacksAndMessages(null);
        mAppOnWaitingResponse = packageName;
        mStarted = start;
        // A started wait gets the full countdown; a stopped one gets zero.
        mRetryCount = mStarted ? MAX_RETRY_COUNT : 0;
        Log.i(TAG, "resetWaitResponse(" + mStarted + ", " + mAppOnWaitingResponse + ")");
    }

    @Override
    public void handleMessage(Message msg) {
        // Guards against a timer message that arrives after the wait has ended.
        if (!mStarted) {
            Log.i(TAG, "Waiting response to '" + mAppOnWaitingResponse + "' was already stopped.");
            return;
        }

        if (mRetryCount > 0) {
            mRetryCount--;
            // A copy is posted because the Looper recycles the original message once handleMessage
            // returns.
            sendMessageDelayed(Message.obtain(msg), RESPONSE_TIME_OUT);
            Log.i(TAG, "Waiting response to '" + mAppOnWaitingResponse + "' is being run. retry count: " + mRetryCount);
        } else {
            if (mSAMediaAppResponseListener != null) {
                mSAMediaAppResponseListener.onNoResponseFromMediaApp((String)(msg.obj));
            }
            Log.i(TAG, "Waiting response to '" + mAppOnWaitingResponse + "' is stopped.");
            resetWaitResponse(false, "");
        }
    }
}
