package com.samsung.android.esimmanager.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A Handler that remembers the last event it handled as its state; subclasses call
 * super.handleMessage first and read the state with getState.
 */
public class StatefulHandler extends Handler {

    private int mState = -1;

    public StatefulHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        mState = msg.what;
    }

    public int getState() {
        return mState;
    }
}
