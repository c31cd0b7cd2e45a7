/*
 * Callbacks a client implements to learn of subscriptions, schedule completion changes and data
 * resets; every callback but onDataReset also receives the program id.
 */
package com.samsung.android.sdk.shealth.program;

import android.content.Context;

public interface ProgramEventListener {
    void onSubscribed(Context who, String programId);

    void onScheduleCompletionChanged(Context who, String programId, String scheduleId, boolean isComplete);

    void onUnsubscribed(Context who, String programId);

    void onDataReset(Context who);
}
