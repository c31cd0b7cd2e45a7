/*
 * Builds a digital clock face preview and fills it with a fixed sample time rather than the real
 * time: 10:10 when ClockUtils.isWC1 holds, otherwise 10:08, shown in 12- or 24-hour form with a
 * language-dependent AM/PM label. The constructor inflates the layout, finds its views, sets their
 * fonts and renders once through onTimeChanged, which resumeView runs again. pauseView and
 * resumeView stop and start the animated background image. Each render also calls
 * reqNextDayDateString, which, only at 23:59 real time, schedules a one-shot request to the host
 * manager for the device's date string; destroy cancels it.
 */
package com.samsung.android.gearoplugin.activity.clocks;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.DigitalDateStrPreference;
import com.samsung.android.gearoplugin.util.HostManagerUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class SmallDigitalClock {
    private static String TAG = "SmallDigitalClock";
    private Context mContext;
    private View digitalInflateView;

    private DynamicSecImage mIV = null;
    private String mDeviceId = null;
    private TextView largeHour = null;
    private TextView largeMin = null;
    private TextView largeampm_kor = null;
    private TextView largeampm_eng = null;

    private ImageView digitalclock_bg_rotation;

    private ImageView largeColonImage;

    private volatile Calendar dt = null;

    /**
     * Null until reqNextDayDateString schedules at 23:59; destroy cancels it and sets it back to
     * null.
     */
    private Timer mTimer;
    private TimerTask mTask;
    private Calendar mCalendar;
    private FrameLayout mFrameLayoutAMPM = null;
    private Time mTime;
    private Object mLock = new Object();

    private boolean mIsRegisteredListener = false;

    private HostManagerInterface mHostManagerInterface = null;

    public SmallDigitalClock(Context context) {
        WFLog.i(TAG, "SmallDigitalClock constructor starts");
        mContext = context;

        mHostManagerInterface = HostManagerInterface.getInstance();

        if (mDeviceId == null) {
            mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);

        }

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated without a parent, so the caller must attach the view returned by getView.
        digitalInflateView = inflater.inflate(R.layout.activity_small_digital_clock, null, false);

        digitalclock_bg_rotation = (ImageView) digitalInflateView
                .findViewById(R.id.digital_imageview_bg_rotation);

        mIV = (DynamicSecImage) digitalInflateView.findViewById(R.id.dynamic_sec_bg);
        mFrameLayoutAMPM = (FrameLayout) digitalInflateView.findViewById(R.id.frame_am_pm);
        largeampm_kor = (TextView) digitalInflateView.findViewById(R.id.large_korampm);
        largeHour = (TextView) digitalInflateView.findViewById(R.id.largeHour);
        largeColonImage = (ImageView) digitalInflateView.findViewById(R.id.large_dt_time_colon);
        largeMin = (TextView) digitalInflateView.findViewById(R.id.largeMin);
        largeampm_eng = (TextView) digitalInflateView.findViewById(R.id.large_engampm);

        largeHour.setTypeface(Typeface.createFromAsset(mContext.getAssets(),
                "fonts/SamsungOneNum-R_20150313.ttf"));
        largeMin.setTypeface(Typeface.createFromAsset(mContext.getAssets(),
                "fonts/SamsungOneNum-R_20150313.ttf"));
        largeampm_kor.setTypeface(Typeface.createFromAsset(mContext.getAssets(),
                "fonts/SAMSUNGCONDENSED_LT_0.TTF"));
        largeampm_eng.setTypeface(Typeface.createFromAsset(mContext.getAssets(),
                "fonts/SAMSUNGCONDENSED_LT_0.TTF"));

        mTime = new Time();
        // Renders the sample time at once, so the view is filled before resumeView is first
        // called.
        onTimeChanged();
        WFLog.i(TAG, "SmallDigitalClock constructor ends");
    }

    /**
     * Cancels any pending date-string request; the background animation is stopped separately by
     * pauseView.
     */
    public void destroy() {
        WFLog.d(TAG, "destroy starts");
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        WFLog.d(TAG, "destroy ends");
    }

    public View getView() {
        return digitalInflateView;
    }

    public void pauseView() {
        WFLog.d(TAG, "pauseView");
        if (mIV != null) {
            mIV.stop();
        }
    }

    /**
     * Restarts the background animation for the given activity, then redraws, which also checks
     * again whether a midnight date request is due.
     */
    public void resumeView(Activity activity) {
        WFLog.d(TAG, "resumeView, activity [" + activity + "]");
        if (mIV != null) {
            mIV.start(activity);
        }
        onTimeChanged();
    }

    private void onTimeChanged() {
        WFLog.d(TAG, "onTimeChanged starts");
        // setToNow fills every field from the real clock; only hour and minute are then replaced
        // by the sample time.
        mTime.setToNow();
        if (ClockUtils.isWC1(mContext)) {
            mTime.hour = 10;
            mTime.minute = 10;
        } else {
            mTime.hour = 10;
            mTime.minute = 8;
        }
        // Holds the real current time; only the Arabic branch below reads it.
        mCalendar = Calendar.getInstance();
        mCalendar.get(Calendar.AM_PM);
        Resources res = mContext.getResources();
        Locale l = res.getConfiguration().locale;
        WFLog.d(TAG, "Language : " + l.getLanguage());

        // In 12-hour mode the label is always the AM string, which matches both sample hours.
        // Korean has its own label view and the other view is hidden.
        if (!DateFormat.is24HourFormat(mContext)) {

            if (l.getLanguage().equals("ko")) {
                largeampm_kor.setVisibility(View.VISIBLE);
                largeampm_eng.setVisibility(View.GONE);

                largeampm_kor.setText(R.string.am_kor);

            } else {
                largeampm_kor.setVisibility(View.GONE);
                largeampm_eng.setVisibility(View.VISIBLE);
                largeampm_eng.setText(R.string.am);
            }
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) mFrameLayoutAMPM
                    .getLayoutParams();
            // Moves the AM/PM frame 25 dp down, converted to pixels for the screen density.
            marginParams.topMargin = dpToPixel(25);
            mFrameLayoutAMPM.setLayoutParams(marginParams);

        } else {
            largeampm_kor.setVisibility(View.GONE);
            largeampm_eng.setVisibility(View.GONE);
        }

        if (DateFormat.is24HourFormat(mContext)) {
            largeHour.setText(pad(mTime.hour));
        } else {
            // Example: sample hour 10 gives 10 % 12 = 10, shown as "10" without padding. An hour
            // of 0 or 12 would give 0, which is shown as 12.
            int hour = mTime.hour % 12;
            if (hour == 0) {
                largeHour.setText(String.valueOf(12));
            } else {
                largeHour.setText(String.valueOf(hour));
            }
        }

        largeMin.setText(pad(mTime.minute));

        // Arabic replaces the sample text with the locale's formatted real time. For a formatted
        // string of length n, the first n-1 characters go to the hour view and the last character
        // to the English AM/PM view. Minutes and colon are hidden.
        if (l.getLanguage().equals("ar")) {
            java.text.DateFormat dateFormat = DateFormat.getTimeFormat(mContext);
            final String timeString = dateFormat.format(mCalendar.getTime());
            String hour = timeString.substring(0, timeString.length() - 1);
            String temp = timeString.substring(timeString.length() - 1);
            
            largeHour.setText(hour);
            largeMin.setVisibility(View.GONE);
            largeColonImage.setVisibility(View.GONE);
            largeampm_kor.setVisibility(View.GONE);
            largeampm_eng.setText(temp);
            largeampm_eng.setVisibility(View.VISIBLE);
            
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) mFrameLayoutAMPM
                    .getLayoutParams();
            marginParams.topMargin = dpToPixel(25);
            mFrameLayoutAMPM.setLayoutParams(marginParams);
        }

        // Hebrew swaps the two fields: sample 10:08 shows "08" in the hour view and "10" in the
        // minute view, always zero-padded, even in 12-hour mode.
        if (l.getLanguage().equals("iw")) {

            largeHour.setText(pad(mTime.minute));

            largeMin.setText(pad(mTime.hour));
        }

        // Formatted for the default locale and only written to the log.
        String digital_date_str = new SimpleDateFormat(DateFormat.getBestDateTimePattern(
                Locale.getDefault(), "EEE, MMMM d")).format(new Date(System.currentTimeMillis()));
        WFLog.w(TAG, "digital_date_str " + digital_date_str);

        new DigitalDateStrPreference(mContext);
        reqNextDayDateString();
        WFLog.w(TAG, "inDaylightTime " + TimeZone.getDefault().inDaylightTime(new Date()));
        WFLog.d(TAG, "onTimeChanged ends");

        doRotate();

    }

    /**
     * Builds a fresh task on each call, but schedules it only when the real clock reads 23:59. The
     * 55-second delay moves the request near or just past midnight, e.g. a call at 23:59:30 sends
     * it at 00:00:25.
     */
    public void reqNextDayDateString() {

        mTask = new TimerTask() {

            @Override
            public void run() {
                WFLog.w(TAG, "actually request date string");

                if (mHostManagerInterface != null) {
                    mHostManagerInterface.getClockDateString(mDeviceId);
                } else {
                    WFLog.e(TAG, "mHostManagerInterface is null!");
                }

            }
        };

        mTime.setToNow();
        WFLog.w(TAG, "mTime. " + mTime.hour + ":" + mTime.minute);

        if (mTime.hour == 23 && mTime.minute == 59) {

            // Cancels the earlier timer so at most one request is pending; a cancelled Timer
            // cannot take new tasks, so a new one is created.
            if (mTimer != null) {
                mTimer.cancel();
            }
            mTimer = new Timer("T:SmallDigitalClock");
            mTimer.schedule(mTask, 55000);
            WFLog.w(TAG, "reqNextDayDateString::");
        }

    }

    /**
     * Example: at a density of 2.0, 25 dp becomes 50 px; the cast truncates any fraction.
     */
    private int dpToPixel(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext
                .getResources().getDisplayMetrics());
    }

    /**
     * Adds a leading zero below 10: 8 gives "08", while 10 and above are returned unchanged.
     */
    private String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    /**
     * The background is rotated to a fixed 192 degrees on every render, whatever the time shown.
     */
    private void doRotate() {
        float degree = 192;

        WFLog.d(TAG, "second degree in doRotate: " + degree);
        digitalclock_bg_rotation.setRotation(degree);
    }
}
