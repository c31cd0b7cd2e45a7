/*
 * Maps notification history and per-package count records to and from database rows: ContentValues
 * for writing, and the current row of a Cursor for reading. Columns are looked up by name on each
 * call, so a query must select every column read, including the aggregate columns named
 * "MAX(timestamp)" and "COUNT(*)".
 */
package com.samsung.android.hostmanager.notification.util;

import android.content.ContentValues;
import android.database.Cursor;

import com.samsung.android.hostmanager.aidl.NotificationHistory;
import com.samsung.android.hostmanager.aidl.ReceivedNotificationCountByPackage;

public class NotificationDbUtil {
    /**
     * Case-insensitive match on the two system package names. pkgName must not be null.
     */
    public static boolean checkIgnoreCase(String pkgName) {
        return pkgName.equalsIgnoreCase("com.android.systemui") || pkgName.equalsIgnoreCase("android");
    }

    /**
     * Writes all five columns. isSend is stored as a Boolean and read back below as an int, where
     * any value above zero means sent.
     */
    public static ContentValues convertNotificationHistoryToContentValues(NotificationHistory history) {
        ContentValues cv = new ContentValues();
        cv.put("userId", history.getUserId());
        cv.put("packageName", history.getPackageName());
        cv.put("isSend", history.getIsSend());
        cv.put("reason", history.getReason());
        cv.put("timestamp", history.getTimestamp());

        return cv;
    }

    /**
     * Installed-app rows have no isSend or reason column.
     */
    public static ContentValues convertInstalledAppToContentValues(NotificationHistory installedApp) {
        ContentValues cv = new ContentValues();
        cv.put("userId", installedApp.getUserId());
        cv.put("packageName", installedApp.getPackageName());
        cv.put("timestamp", installedApp.getTimestamp());

        return cv;
    }

    /**
     * Reads the cursor's current row, so the caller must move the cursor to a row first. A column
     * missing from the query gives index -1.
     */
    public static NotificationHistory convertNotificationHistory(Cursor cursor) {
        NotificationHistory notificationHistory= new NotificationHistory(cursor.getInt(cursor.getColumnIndex("userId")),
                cursor.getString(cursor.getColumnIndex("packageName")),
                cursor.getInt(cursor.getColumnIndex("isSend")) > 0,
                cursor.getString(cursor.getColumnIndex("reason")),
                cursor.getLong(cursor.getColumnIndex("timestamp")));

        return notificationHistory;
    }

    public static NotificationHistory convertInstalledApp(Cursor cursor) {
        NotificationHistory installedApp= new NotificationHistory(cursor.getInt(cursor.getColumnIndex("userId")),
                cursor.getString(cursor.getColumnIndex("packageName")),
                cursor.getLong(cursor.getColumnIndex("timestamp")));

        return installedApp;
    }

    /**
     * Same as convertNotificationHistory, except that the timestamp comes from the column named
     * "MAX(timestamp)", so a grouped query must select exactly that expression.
     */
    public static NotificationHistory convertNotificationHistoryMaxTimestamp(Cursor cursor) {
        NotificationHistory notificationHistory= new NotificationHistory(cursor.getInt(cursor.getColumnIndex("userId")),
                cursor.getString(cursor.getColumnIndex("packageName")),
                cursor.getInt(cursor.getColumnIndex("isSend")) > 0,
                cursor.getString(cursor.getColumnIndex("reason")),
                cursor.getLong(cursor.getColumnIndex("MAX(timestamp)")));

        return notificationHistory;
    }

    /**
     * The count is read from the column named "COUNT(*)", so a grouped query must select exactly
     * that expression.
     */
    public static ReceivedNotificationCountByPackage convertReceivedNotificationCountByPackage(Cursor cursor) {
        ReceivedNotificationCountByPackage notifications = new ReceivedNotificationCountByPackage
            (cursor.getInt(cursor.getColumnIndex("userId")),
                cursor.getString(cursor.getColumnIndex("packageName")),
                cursor.getInt(cursor.getColumnIndex("COUNT(*)")));

        return notifications;
    }
}
