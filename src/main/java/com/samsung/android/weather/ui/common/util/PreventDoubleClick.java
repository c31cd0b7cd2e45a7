/*
 * Suppresses repeated clicks: the first isDoubleClicked call sets a flag and posts a delayed
 * reset, and any call made before the reset runs reports a double click.
 */
package com.samsung.android.weather.ui.common.util;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.samsung.android.weather.infrastructure.debug.SLog;

public class PreventDoubleClick {

    public static final int DELAY_TIME = 500;

    private boolean mIsClicked = false;
    private String  mName;
    private int     mDuration;

    public PreventDoubleClick(@NonNull String name, int duration) {
        mName = name;
        // Zero or negative durations fall back to DELAY_TIME, so a duration of -1 gives 500 ms.
        mDuration = duration <= 0 ? DELAY_TIME : duration;
    }

    public PreventDoubleClick(@NonNull String name) {
        this(name, 0);
    }

    public boolean isDoubleClicked() {
        if (mIsClicked) {
            SLog.d("", "[" + mName + "] is clicked double!");
            return true;
        } else {
            mIsClicked = true;
            // new Handler() binds to the calling thread's Looper, so this must be called on a
            // thread that has one, such as the main thread.
            new Handler().postDelayed(() -> mIsClicked = false, mDuration);
            return false;
        }
    }
}
