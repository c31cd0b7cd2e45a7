/*
 * Forwards the samusictransfer_FINISHED broadcast to one registered listener and ignores every
 * other action. setOnFinishedListener must be called before a matching broadcast arrives, because
 * onReceive invokes the listener directly.
 */
package com.samsung.accessory.goproviders.samusictransfer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FinishedReceiver extends BroadcastReceiver {
    public static final String ACTION_FINISH = "samusictransfer_FINISHED";
    /**
     * Holds a single listener; a later call to setOnFinishedListener replaces the earlier one.
     */
    private OnFinishedListener mOnFinishedListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_FINISH.equals(intent.getAction())) {
            mOnFinishedListener.onFinished();
        }
    }

    public void setOnFinishedListener(OnFinishedListener onFinishedListener) {
        mOnFinishedListener = onFinishedListener;
    }

    public interface OnFinishedListener {
        void onFinished();
    }
}
