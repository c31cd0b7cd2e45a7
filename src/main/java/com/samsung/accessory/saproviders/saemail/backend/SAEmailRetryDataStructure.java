/*
 * Holds one pending transfer: its JSON payload, sequence id, retry time and remaining retry count.
 * startAlarmService schedules a one-shot alarm that broadcasts RETRY_ALGORITHM_ACTION with the
 * sequence id at the retry time, and cancelAlarm removes it. Call setTimerToRetryAt before
 * startAlarmService; otherwise the construction time, already past, is used and the alarm fires at
 * once.
 */
package com.samsung.accessory.saproviders.saemail.backend;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class SAEmailRetryDataStructure {
    private static final String TAG = "SAEmailRetryDataStructure";

    public static final String RETRY_ALGORITHM_ACTION = "RETRY_ALGORITHM_PHONE_TO_GEAR";
    private static final String RETRY_ITEM_SEQ_ID = "seqId";

    private static final int RETRY_SENDING_CHANCES = 3;

    Context context;
    String mJsonString;
    long mSeqId;
    long mRetryAt = System.currentTimeMillis();
    /**
     * Starts at 3 unless the four-argument constructor supplies another count.
     */
    int mRetryCount = RETRY_SENDING_CHANCES;

    public SAEmailRetryDataStructure(Context context, String jsonString, long seqID) {
        this.context = context;
        mJsonString = jsonString;
        mSeqId = seqID;
    }

    public SAEmailRetryDataStructure(Context context, String jsonString, long seqID, int retryCounter) {
        this(context, jsonString, seqID);
        mRetryCount = retryCounter;
    }

    public void startAlarmService() {
        SAEmailNotiLogs.LogI(TAG, "startAlarmService");
        Intent intent = new Intent(RETRY_ALGORITHM_ACTION);
        intent.putExtra(RETRY_ITEM_SEQ_ID, mSeqId);
        // The request code is the sequence id cast to int, keeping only its low 32 bits;
        // cancelAlarm must rebuild the same action and request code to match this PendingIntent.
        PendingIntent sender = PendingIntent.getBroadcast(context, (int) mSeqId, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager amgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time and does not wake a sleeping device.
        amgr.set(AlarmManager.RTC, mRetryAt, sender);
    }

    public void cancelAlarm() {
        SAEmailNotiLogs.LogI(TAG, "clear alarm for " + mSeqId);
        // PendingIntent matching ignores extras, so only the action and the (int) mSeqId request
        // code pick the alarm. Call this before setSeqId changes the id, or a different request
        // code is built and the scheduled alarm stays.
        Intent intent = new Intent(RETRY_ALGORITHM_ACTION);
        intent.putExtra(RETRY_ITEM_SEQ_ID, mSeqId);
        PendingIntent sender = PendingIntent.getBroadcast(context, (int) mSeqId, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager manger = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manger.cancel(sender);
    }

    public String getJsonString() {
        return mJsonString;
    }

    public void setJsonString(String jsonString) {
        mJsonString = jsonString;
    }

    public long getTimerToRetryAt() {
        return mRetryAt;
    }

    public int getRetryCount() {
        return mRetryCount;

    }

    public void setTimerToRetryAt(long timer) {
        mRetryAt = timer;
    }

    public void setRetryCount(int retryCount) {
        mRetryCount = retryCount;
    }

    public long getSeqId() {
        return mSeqId;
    }

    public void setSeqId(long seq_id) {
        mSeqId = seq_id;
    }

}
