package com.samsung.android.gearoplugin.activity;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a second click that comes within 600 ms of the one before it, so
 * a double tap opens a screen once.
 */
public abstract class OnSingleClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL = 600;
    private long mLastClickTime;

    public abstract void onSingleClick(View v);

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - mLastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        mLastClickTime = now;
        onSingleClick(v);
    }
}
