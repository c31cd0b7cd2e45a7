/*
 * Handler that reacts to notification ticker start and end messages for a window. The window is
 * held through a weak reference, so a pending message does not keep it alive.
 */
package com.samsung.android.gearoplugin.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.util.Log;

import java.lang.ref.WeakReference;

public class NotiTickerListener extends Handler {
    private static final String TAG = NotiTickerListener.class.getSimpleName();
    private final WeakReference<Window> mWindow;


    public NotiTickerListener(Window window) {
        mWindow = new WeakReference<>(window);
    }

    @Override
    public void handleMessage(Message msg) {
        Log.i(TAG, "handleMessage() ");
        Bundle data = msg.getData();
        // A missing bundle, or a missing or false "data" key, counts as the ticker ending. Both
        // branches only log, and the same status-bar call follows in either case.
        if (data != null && data.getBoolean("data")) {
            Log.i(TAG, "start show notification ticker - disable full screen");
        } else {
            Log.i(TAG, "end show notification ticker - enable full screen");
        }
        // If the window has already been garbage-collected, nothing more is done.
        Window window = mWindow.get();
        if (window != null) {
            Utilities.enableStatusBarOpenByNotification(window);
        }
    }
}
