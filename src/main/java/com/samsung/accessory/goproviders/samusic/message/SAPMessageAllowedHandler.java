package com.samsung.accessory.goproviders.samusic.message;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.samsung.accessory.goproviders.samusic.util.SAMusicDeviceHelper;

/**
 * Tracks whether streaming mode is allowed and reverts to local mode after a timeout scaled by the
 * item size of the last streaming request.
 */
public class SAPMessageAllowedHandler extends Handler {
    private static final String TAG = SAPMessageAllowedHandler.class.getSimpleName();
    // wait until process AllowedOnMediaChangedInd message
    private static final int TIME_ADDITIONAL_DELAY = 1000;

    private static final int MESSAGE_ALLOW = 1;

    private Context mContext;
    // streaming mode flag
    private boolean mIsAllowed;
    // callback listener
    private OnAllowedOnMediaChangedIndListener mListener;

    public interface OnAllowedOnMediaChangedIndListener {
        public void onAllowedOnMediaChangedInd();
    }

    public SAPMessageAllowedHandler(Context context, Handler handler,
                                    OnAllowedOnMediaChangedIndListener listener) {
        // Runs on the looper of the given handler, so delayed timeouts and handleMessage share
        // that thread; the handler must not be null.
        super(handler.getLooper());

        mContext = context;
        mIsAllowed = false;
        mListener = listener;

        Log.i(TAG, "SAPMessageAllowedHandler()");
    }

    public void close() {
        // Drops any pending timeout so nothing reverts the flag after the owner has closed.
        removeCallbacksAndMessages(null);

        Log.i(TAG, "close()");
    }

    public boolean isAllowed() {
        return mIsAllowed;
    }

    public void setAllowed(boolean value) {
        Log.i(TAG, "setAllowed(" + value + ")");

        saveAllowedOnMediaChangedInd(false, value);
    }

    /**
     * A positive item size restarts the timeout; zero or negative leaves any pending timeout
     * running. Only a change from local to streaming notifies the listener.
     */
    public void receiveMediaChangedRequestMessage(boolean req, int avrItemSize) {

        boolean saved = mIsAllowed;
        Log.i(TAG, "receiveMediaChangedRequestMessage(): " + "saved[" + saved + "], req[" + req
                + "]");

        if (avrItemSize > 0) {

            // initialize handler and if receiving req, start handler for streaming mode
            removeCallbacksAndMessages(null);

            // Delay in milliseconds, e.g. 500 items gives 500 + 1000 = 1500 ms before reverting to
            // local mode.
            int streamingTime = avrItemSize + TIME_ADDITIONAL_DELAY;
            if (req) { // Request to apply Streaming Mode
                sendMessageDelayed(Message.obtain(SAPMessageAllowedHandler.this, MESSAGE_ALLOW),
                        streamingTime);
            }
        }

        if (!saved) { // We are now LocalMode
            // has already received request value in StreamingTime
            if (req) { // Request to apply Streaming Mode
                // first request to apply streaming mode
                // save request value
                saveAllowedOnMediaChangedInd(false, true);
                // listener use it
                mListener.onAllowedOnMediaChangedInd();
            }
        } else { // We are now StreamingMode

            // has already received request value in StreamingTime
            if (!req) { // Request not to apply Streaming Mode
                // save request value
                saveAllowedOnMediaChangedInd(false, false);
            }
        }
    }

    /**
     * With isStreaming true the flag is written only when it differs; the end state is the same
     * value either way.
     */
    private void saveAllowedOnMediaChangedInd(boolean isStreaming, boolean value) {
        if (isStreaming) { // case 1.Changing mode
            if (value != mIsAllowed) {
                mIsAllowed = value;
            }
        } else { // case 2.Not changing mode

            mIsAllowed = value;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // when time is out, initialize to LocalMode
        if (msg.what == MESSAGE_ALLOW) {

            // A null context still lets the timeout revert to local mode; otherwise the revert
            // happens only while the service is enabled.
            if (mContext == null || SAMusicDeviceHelper.isServiceEnabled(mContext, "handleMessage")) {
                saveAllowedOnMediaChangedInd(true, false);
            }

            return;
        }
    }

}
