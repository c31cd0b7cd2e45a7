// Stand-in for the vendor cover SDK's ScoverManager: listeners register; this phone has no cover attached, so the state stays open with no cover type.
package com.samsung.android.sdk.cover;

import android.content.Context;
import android.view.Window;

import com.samsung.android.sdk.SsdkUnsupportedException;

import java.util.ArrayList;
import java.util.List;

public class ScoverManager {
    public interface ScoverStateListener {
        void onCoverStateChanged(ScoverState state);
    }

    public abstract static class StateListener {
        public abstract void onCoverStateChanged(ScoverState state);
    }

    public abstract static class NfcLedCoverTouchListener {
        public abstract void onCoverTouchAccept();

        public abstract void onCoverTouchReject();
    }

    private final Context mContext;
    private final List<Object> mListeners = new ArrayList<Object>();
    private final List<NfcLedCoverTouchListener> mNfcListeners = new ArrayList<NfcLedCoverTouchListener>();

    public ScoverManager(Context context) {
        mContext = context;
    }

    public ScoverState getCoverState() {
        return new ScoverState(ScoverState.SWITCH_STATE_COVER_OPEN, ScoverState.TYPE_NONE, 0, 0);
    }

    /**
     * Listeners of both kinds are only stored and never called here, unlike the SDK, which calls
     * them when the cover is opened or closed.
     */
    public synchronized void registerListener(ScoverStateListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void registerListener(StateListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void unregisterListener(ScoverStateListener listener) {
        mListeners.remove(listener);
    }

    public synchronized void unregisterListener(StateListener listener) {
        mListeners.remove(listener);
    }

    /** Touches on an LED cover; only a phone with the cover feature can have one. */
    public synchronized void registerNfcTouchListener(int type, NfcLedCoverTouchListener listener)
            throws SsdkUnsupportedException {
        if (!mContext.getPackageManager().hasSystemFeature(Scover.COVER_FEATURE)) {
            throw new SsdkUnsupportedException("This device does not support the cover",
                    SsdkUnsupportedException.DEVICE_NOT_SUPPORTED);
        }
        if (listener != null && !mNfcListeners.contains(listener)) {
            mNfcListeners.add(listener);
        }
    }

    public synchronized void unregisterNfcTouchListener(NfcLedCoverTouchListener listener)
            throws SsdkUnsupportedException {
        mNfcListeners.remove(listener);
    }

    /** With no cover attached the window keeps its normal mode. */
    public void setCoverModeToWindow(Window window, int coverMode) {
    }
}
