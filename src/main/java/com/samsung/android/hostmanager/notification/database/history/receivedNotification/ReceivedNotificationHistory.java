/*
 * Holds one notification history record: who and which package it concerns, whether it was sent
 * and why, when, and whether and from which watch it came. The DAO in this package writes these
 * records to the NotificationHistory table and rebuilds them from it.
 */
package com.samsung.android.hostmanager.notification.database.history.receivedNotification;

public class ReceivedNotificationHistory {
    private int userId;
    private String packageName;
    private boolean isSend;
    private String reason;
    private long timeStamp;
    private boolean isFromWatch;
    private String watchDeviceId;

    /**
     * Every field is set only here and none has a setter, so a record never changes after
     * construction. Null strings are accepted, and the DAO stores them as SQL NULL.
     */
    public ReceivedNotificationHistory(int userId, String packageName, boolean isSend, String reason, long timeStamp, boolean isFromWatch, String watchDeviceId) {
        this.userId = userId;
        this.packageName = packageName;
        this.isSend = isSend;
        this.reason = reason;
        this.timeStamp = timeStamp;
        this.isFromWatch = isFromWatch;
        this.watchDeviceId = watchDeviceId;
    }

    public int getUserId() {
        return userId;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isSend() {
        return isSend;
    }

    public String getReason() {
        return reason;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public boolean isFromWatch() {
        return isFromWatch;
    }

    public String getWatchDeviceId() {
        return watchDeviceId;
    }

    @Override
    public String toString() {
        // String concatenation prints a null field as the text null, so the result is never null
        // itself.
        return "userId: " + userId +
                ", packageName: " + packageName +
                ", isSend: " + isSend +
                ", reason: " + reason +
                ", timeStamp: " + timeStamp +
                ", isFromWatch: " + isFromWatch +
                ", watchDeviceId: " + watchDeviceId;
    }
}
