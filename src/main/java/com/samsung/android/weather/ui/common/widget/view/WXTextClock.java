/*
 * Shows the current date and time as capped-size text and keeps it current while attached. On
 * attach it registers a broadcast receiver for minute ticks, time changes and time zone changes,
 * plus an observer on system settings. Each event reaches onTimeChanged on the main thread, which
 * reformats the shared Calendar and notifies an optional listener. Detaching unregisters both. A
 * time zone set through setTimeZone overrides the device zone, and a null zone follows the device
 * default.
 */
package com.samsung.android.weather.ui.common.widget.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.ui.common.widget.text.WXDateFormat;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class WXTextClock extends WXSizeLimitedTextView {
    private OnTimeChangedListener mTimeChangedListener;
    private boolean mIsEdgePanel;
    private boolean mAttached;
    /**
     * A null value means the device's default time zone is used.
     */
    private String mTimeZone;
    /**
     * This calendar is reused for each refresh and rebuilt whenever the chosen zone may have
     * changed.
     */
    private Calendar mTime;

    public interface OnTimeChangedListener {
        void onTimeChanged();
    }

    /**
     * The text is refreshed at once, even when the view is not attached and no events are
     * arriving.
     */
    public void setTimeZone(String timezoneId) {
        mTimeZone = timezoneId;
        createTime(mTimeZone);
        onTimeChanged();
    }

    /**
     * Takes effect on the next refresh, and does not re-render on its own.
     */
    public void setIsEdgePanel(boolean mIsEdgePanel) {
        this.mIsEdgePanel = mIsEdgePanel;
    }

    private void init() {
        mIsEdgePanel = false;
        createTime(mTimeZone);
        mTime.getTimeZone();
    }

    private void createTime(String timezoneId) {
        if (timezoneId != null)
            mTime = Calendar.getInstance(TimeZone.getTimeZone(timezoneId));
        else
            mTime = Calendar.getInstance();
    }

    public WXTextClock(Context context) {
        super(context);
        init();
    }

    public WXTextClock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WXTextClock(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public WXTextClock(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The flag keeps the receiver and observer from being registered twice, and from being
        // unregistered when they were never registered.
        if(!mAttached) {
            mAttached = true;
            registerReceiver();
            registerObserver();
            // The calendar is rebuilt so a device zone change that happened while detached is
            // picked up.
            createTime(mTimeZone);
            onTimeChanged();
        }
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(mAttached) {
            unregisterReceiver();
            unregisterObserver();
            mAttached = false;
        }
    }

    private void registerReceiver() {
        final IntentFilter filter = new IntentFilter();

        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);

        getContext().registerReceiver(mIntentReceiver, filter, null, getHandler());
    }

    private void registerObserver() {
        // Passing true watches every system settings entry below the root URI, so a change such as
        // the 12/24-hour preference triggers a refresh.
        getContext().getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI, true, mFormatChangeObserver);
    }

    private void unregisterReceiver() {
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. Here that is logged rather than allowed to propagate.
        try {
            getContext().unregisterReceiver(mIntentReceiver);
        } catch (Exception e) {
            SLog.d("", "" + e.toString());
        }
    }

    private void unregisterObserver() {
        getContext().getContentResolver().unregisterContentObserver(mFormatChangeObserver);
    }

    /**
     * The handler is bound to the main looper, so onTimeChanged runs on the UI thread.
     */
    private final ContentObserver mFormatChangeObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override public void onChange(boolean selfChange) {
            onTimeChanged();
        }

        @Override public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            onTimeChanged();
        }
    };

    private final BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {

            // Posting to the main looper keeps the calendar and text updates on the UI thread,
            // whichever thread delivered the broadcast.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(() -> {
                // The calendar is only recreated for the device zone when no explicit zone was
                // set, so a zone chosen through setTimeZone stays in place.
                if (mTimeZone == null && Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
                    createTime(null);
                }
                onTimeChanged();
            });
        }
    };

    private void onTimeChanged() {
        mTime.setTimeInMillis(System.currentTimeMillis());

        String description;
        // The default path uses the app's shared date-time formatting. The edge-panel path builds
        // a locale-ordered month-and-day date followed by the user's time format.
        if (!mIsEdgePanel) {
            description = WXDateFormat.getDateTimeString(getContext(), mTime);
        } else {
            java.text.DateFormat timeFormat = DateFormat.getTimeFormat(getContext());
            // DateFormat.getTimeFormat returns a formatter in the default zone, so it is pointed
            // at the calendar's zone to match an explicit setTimeZone choice.
            timeFormat.setTimeZone(mTime.getTimeZone());

            String date = String.valueOf(DateFormat.format(DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMM d"), mTime));
            String time = timeFormat.format(mTime.getTimeInMillis());
            description = date + " " + time;
        }

        setText(description);
        setContentDescription("");

        if (mTimeChangedListener != null) {
            mTimeChangedListener.onTimeChanged();
        }
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        mTimeChangedListener = listener;
    }

    public Calendar getTime() {
        // A clone is returned so callers cannot change the calendar that later refreshes reuse.
        return (Calendar)mTime.clone();
    }
}
