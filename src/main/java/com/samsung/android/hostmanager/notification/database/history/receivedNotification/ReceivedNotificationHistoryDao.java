/*
 * Declares the insert, delete and query operations for notification history records. Most queries
 * return mapped records; the per-app frequency query returns a raw Cursor.
 */
package com.samsung.android.hostmanager.notification.database.history.receivedNotification;

import android.database.Cursor;

public interface ReceivedNotificationHistoryDao {
    void insert(ReceivedNotificationHistory data);

    void delete(String watchDeviceId, int userId, String packageName);

    void deleteOldHistories(long currentTimeStamp, long millsForDays);

    void deleteWatchHistory(String watchDeviceId);

    ReceivedNotificationHistory getLastNotification(int userId, String packageName);

    ReceivedNotificationHistory[] getAllHistories();

    ReceivedNotificationHistory[] getAllHistoriesByPackage(int userId, String packageName);

    Cursor getMostFrequentApps();
}
