/*
 * Forwards the system's close-system-dialogs broadcast to a two-method listener, choosing the
 * method by the broadcast's reason extra. The receiver is registered only when the listener goes
 * from null to set and unregistered only when it goes back to null, so replacing one listener with
 * another just swaps the reference. onReceive reads the current listener each time.
 */
package com.samsung.android.gearoplugin.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells a listener when the Home key is pressed (or long pressed), from the system's
 * close-system-dialogs broadcast and its reason. Setting a listener starts listening; null stops.
 */
public class HomeKeyListen {
    private static final String TAG = "HomeKeyListen";
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_LONG_PRESS = "recentapps";
    private final Context mContext;
    private OnHomeBtnPressLitener mListener;

    public interface OnHomeBtnPressLitener {
        void onHomeBtnPress();

        void onHomeBtnLongPress();
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores other actions and broadcasts that arrive after the listener was cleared.
            if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction()) || mListener == null) {
                return;
            }
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            // A reason other than these two values, or none, triggers neither callback.
            if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                mListener.onHomeBtnPress();
            } else if (SYSTEM_DIALOG_REASON_LONG_PRESS.equals(reason)) {
                mListener.onHomeBtnLongPress();
            }
        }
    };

    public HomeKeyListen(Context context) {
        mContext = context;
    }

    public void setOnHomeBtnPressListener(OnHomeBtnPressLitener listener) {
        // Registering only on the null-to-set change keeps the same receiver from being registered
        // twice.
        if (mListener == null && listener != null) {
            mContext.registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        } else if (mListener != null && listener == null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; that case is logged instead of crashing.
            try {
                mContext.unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "receiver was not registered");
            }
        }
        mListener = listener;
    }
}
