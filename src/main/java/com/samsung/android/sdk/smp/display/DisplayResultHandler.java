/*
 * Applies the outcome of showing one marketing message, identified by its mid. onSuccess marks it
 * displayed, records feedback and the display time, and schedules a dismissal at its expiry.
 * onFail marks it failed, and onFailButRetry counts failures and reschedules display 30 minutes
 * later until a limit is reached. Success and plain failure change stored state only for a first
 * display. handlePopupDisplayResult maps a result bundle from the popup onto one of these paths.
 */
package com.samsung.android.sdk.smp.display;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.BroadcastUtil;
import com.samsung.android.sdk.smp.common.SmpLog;
import com.samsung.android.sdk.smp.feedback.FeedbackEvent;
import com.samsung.android.sdk.smp.feedback.FeedbackManager;
import com.samsung.android.sdk.smp.marketing.Marketing;
import com.samsung.android.sdk.smp.marketing.MarketingState;
import com.samsung.android.sdk.smp.storage.DBHandler;
import com.samsung.android.sdk.smp.task.SMarketingTask;
import com.samsung.android.sdk.smp.task.STask;
import com.samsung.android.sdk.smp.task.STaskDispatcher;

import java.util.TimeZone;

public class DisplayResultHandler {
    private static final String TAG = DisplayResultHandler.class.getSimpleName();

    private String mMid;
    /**
     * Expiry time; zero or less means no dismissal alarm is set.
     */
    private long mTtlTo;
    private boolean mIsFirstDisplay;

    /**
     * Used for the failure paths, which need no expiry.
     */
    private DisplayResultHandler(String mid, boolean isFirstDisplay) {
        mMid = mid;
        mTtlTo = 0;
        mIsFirstDisplay = isFirstDisplay;
    }

    public DisplayResultHandler(String mid, long ttlTo, boolean isFirstDisplay) {
        mMid = mid;
        mTtlTo = ttlTo;
        mIsFirstDisplay = isFirstDisplay;
    }

    String getMid() {
        return mMid;
    }

    long getTtlTo() {
        return mTtlTo;
    }

    boolean isFirstDisplay() {
        return mIsFirstDisplay;
    }

    void onSuccess(Context context) {
        if (mIsFirstDisplay) {
            DBHandler dbHandler = DBHandler.open(context);
            // Nothing is recorded when the database cannot be opened; the dismissal alarm is set
            // after the database is closed.
            if (dbHandler != null) {
                dbHandler.updateMarketingState(mMid, MarketingState.DISPLAYED);

                FeedbackManager
                        .addFeedback(context, mMid, FeedbackEvent.CONSUMED, null);

                long displayedTime = System.currentTimeMillis();
                dbHandler.updateMarketingDisplayedTime(mMid, displayedTime);

                dbHandler.close();

                if(mTtlTo > 0) {
                    setAlarmForDismissMarketing(context, mTtlTo, mMid);
                }
            }
        }
    }

    void onFail(Context context, FeedbackEvent feedbackEvent, String subCode) {
        if (mIsFirstDisplay) {
            Marketing.setToFail(context, mMid, feedbackEvent, subCode);
        }
    }

    private void onFailButRetry(Context context) {
        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            SmpLog.e(TAG, mMid, "fail to retry display. db open fail");
            return;
        }

        boolean retry;
        try {
            int displayFailCount = dbHandler.getMarketingFailCount(mMid);

            dbHandler.updateMarketingFailCount(mMid, displayFailCount + 1);

            // The check uses the count read before the increment: stored counts 0 to 4 retry,
            // giving five retries. A read of 5 gives up and, for a first display, fails with code
            // C1009.
            retry = displayFailCount < 5;
            if (!retry) {
                SmpLog.w(TAG, mMid, "fail to retry display. over retry count");
                if (mIsFirstDisplay) {
                    Marketing.setToFail(context, mMid, FeedbackEvent.CONSUME_FAIL, "C1009");
                }
            }
        } finally {
            dbHandler.close();
        }

        // Scheduling happens after the finally block has closed the database.
        if (retry) {
            setAlarmForRetryDisplay(context);
        }
    }

    void setAlarmForRetryDisplay(Context context) {
        Bundle data = new Bundle();
        data.putString("basic_action", "display");
        data.putBoolean("is_first_display", mIsFirstDisplay);

        // retry after 30 minutes
        long retryTime = System.currentTimeMillis() + 1800000L;
        STask task = new SMarketingTask(STask.MarketingAction.BASIC, data, mMid);

        STaskDispatcher.setDispatchAlarm(context, task, retryTime);
    }

    private void setAlarmForDismissMarketing(Context context, long ttlTo, String mid) {
        if(ttlTo > 0) {
            // Need to subtract timezoneOffset from ttlTo
            TimeZone tz = TimeZone.getDefault();
            long timezoneOffset = tz.getOffset(System.currentTimeMillis());
            // ttlTo is read as local time in milliseconds, and the current offset converts it to
            // epoch time. With an offset of +32,400,000 ms the alarm fires that much earlier.
            ttlTo = ttlTo - timezoneOffset;

            STask task = new SMarketingTask(STask.MarketingAction.DISMISS, null, mid);
            STaskDispatcher.setDispatchAlarm(context, task, ttlTo);
        }
    }

    public static void handlePopupDisplayResult(Context context, Bundle data) {
        if (data != null) {
            // A missing result defaults to "", which falls to -1, and nothing is done.
            String displayResult = data.getString("display_result", "");
            boolean isFirstDisplay = data.getBoolean("is_first_display");

            String mid = data.getString(DisplayMeta.MID);
            if (TextUtils.isEmpty(mid)) {
                SmpLog.e(TAG, "fail to handle display result. mid null");
                return;
            }

            int resultId;
            switch (displayResult) {
                case "success":
                    resultId = 0;
                    break;

                case "fail":
                    resultId = 1;
                    break;

                case "fail_but_retry":
                    resultId = 2;
                    break;

                case "no_action":
                    resultId = 3;
                    break;

                default:
                    resultId = -1;
                    break;
            }

            switch (resultId) {
                case 0: {
                    // A missing ttlto defaults to -1, so no dismissal alarm is set.
                    long ttlTo = data.getLong("ttlto", -1);
                    new DisplayResultHandler(mid, ttlTo, isFirstDisplay).onSuccess(context);
                    break;
                }
                case 1: {
                    int feedbackEventId = data.getInt("feedback_event", -1);
                    FeedbackEvent feedbackEvent = FeedbackEvent.fromInt(feedbackEventId);
                    // An event id that fromInt does not map leaves the failure unrecorded.
                    if (feedbackEvent != null) {
                        String subCode = data.getString("feedback_detail");
                        new DisplayResultHandler(mid, isFirstDisplay).onFail(context, feedbackEvent, subCode);
                    }
                    break;
                }
                case 2:
                    new DisplayResultHandler(mid, isFirstDisplay).onFailButRetry(context);
                    break;

                case 3:
                    // No reaction: the message is marked gone, feedback is recorded and a popup
                    // clear is broadcast, whatever the first-display flag.
                    Marketing.setToGone(context, mid, false);
                    FeedbackManager.addFeedback(context, mid, FeedbackEvent.NONE_REACTION, null);
                    BroadcastUtil.broadcastMarketingClear(context,
                            "clear", "popup", mid);
                    break;
            }

        }
    }
}
