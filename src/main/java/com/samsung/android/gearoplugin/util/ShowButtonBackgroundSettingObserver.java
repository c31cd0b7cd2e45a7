package com.samsung.android.gearoplugin.util;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

/**
 * Watches the "show button shapes" accessibility setting (Settings.System show_button_background)
 * and tells the listener its new value. It observes only while a listener is set.
 */
public class ShowButtonBackgroundSettingObserver extends ContentObserver {
    private static final String SHOW_BUTTON_BACKGROUND = "show_button_background";
    private final ContentResolver mContentResolver;
    private OnSettingValueChangeListener mListener;

    public interface OnSettingValueChangeListener {
        void onChange(boolean showButtonShape);
    }

    public ShowButtonBackgroundSettingObserver(ContentResolver contentResolver) {
        super(new Handler(Looper.getMainLooper()));
        mContentResolver = contentResolver;
    }

    /** A listener starts the observation; null stops it. */
    public void setOnContentChangeListener(OnSettingValueChangeListener listener) {
        if (mListener == null && listener != null) {
            Uri uri = Settings.System.getUriFor(SHOW_BUTTON_BACKGROUND);
            mContentResolver.registerContentObserver(uri, false, this);
        } else if (mListener != null && listener == null) {
            mContentResolver.unregisterContentObserver(this);
        }
        mListener = listener;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (mListener != null) {
            mListener.onChange(Settings.System.getInt(mContentResolver, SHOW_BUTTON_BACKGROUND, 0) == 1);
        }
    }
}
