/*
 * Holds the last playback-state request from a peer (active flag, watch mode, timeout) and decides
 * whether a response may be sent. When a new request allows it, the listener is told at once. A
 * "remote" request allows one response, then is reset; a "local" request keeps allowing responses
 * while active.
 */
package com.samsung.accessory.goproviders.samusic.message;

import android.util.Log;

public class SAPMessagePlaybackState {

    private static final String TAG = SAPMessagePlaybackState.class.getSimpleName();

    private static final String WATCH_MODE_REMOTE = "remote";
    private static final String WATCH_MODE_LOCAL = "local";

    private boolean mActive = false;
    private String mWatchMode = "";
    private int mTimeOut = 0;

    private OnPlaybackStateRequestedListener mListener;

    public interface OnPlaybackStateRequestedListener {
        public void onPlaybackStateRequested();
    }

    public SAPMessagePlaybackState(OnPlaybackStateRequestedListener listener) {

        Log.i(TAG, "SAPMessagePlaybackState()");

        mListener = listener;
    }

    public void resetValues() {

        mActive = false;
        mWatchMode = WATCH_MODE_REMOTE;
        mTimeOut = 0;

        Log.i(TAG, "resetValues()");
    }

    public void setPlaybackStateRequest(boolean active, String watchMode, int timeout) {
        mActive = active;
        mWatchMode = watchMode;
        mTimeOut = timeout;

        if (canSendPlaybackStateResponse()) {
            mListener.onPlaybackStateRequested();
        }
    }

    /**
     * Mode match ignores case. Active "remote" returns true once, then resetValues clears mActive
     * so later calls return false until a new request arrives. Active "local" returns true on
     * every call.
     */
    public boolean canSendPlaybackStateResponse() {

        boolean can = false;
        if (mWatchMode.compareToIgnoreCase(WATCH_MODE_REMOTE) == 0 && mActive == true) {
            resetValues();// once per one request
            can = true;
        } else if (mWatchMode.compareToIgnoreCase(WATCH_MODE_LOCAL) == 0 && mActive == true) {
            can = true;
        }

        return can;
    }

}
