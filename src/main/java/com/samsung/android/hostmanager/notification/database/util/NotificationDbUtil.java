/*
 * Static helpers that turn notification-database inputs into the AIDL objects handed to callers.
 * App records become NotificationAppDetail rows, and stored history arrays become
 * NotificationHistory lists filtered by age and watch device. Grouped cursor rows become
 * MostFrequentApp entries, and a JSON queue in shared preferences becomes installed-app history.
 * No state is shared between methods; each reads only its arguments, the clock, or the named
 * preference or database file. A one-second duplicate check and a read-only probe of a database
 * file's schema version round out the helpers.
 */
package com.samsung.android.hostmanager.notification.database.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.samsung.android.hostmanager.aidl.MostFrequentApp;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.aidl.NotificationHistory;
import com.samsung.android.hostmanager.aidl.NotificationSentOrBlockData;
import com.samsung.android.hostmanager.notification.database.appData.NotificationAppDetail;
import com.samsung.android.hostmanager.notification.database.history.receivedNotification.ReceivedNotificationHistory;
import com.samsung.android.hostmanager.notification.database.history.recentlyInstalled.RecentlyInstalledHistory;
import com.samsung.android.hostmanager.notification.util.NSLog;
import com.samsung.android.hostmanager.notification.util.Utils;

import java.util.ArrayList;

public class NotificationDbUtil {
    private final static String TAG = "NotificationDbUtil";

    public static boolean checkIgnoreCase(String packageName) {
        // Matches exactly two package names, ignoring case; packageName must be non-null, since
        // calling equalsIgnoreCase on null throws NullPointerException.
        return packageName.equalsIgnoreCase("com.android.systemui") || packageName.equalsIgnoreCase("android");
    }

    public static NotificationAppDetail getContentValuesForInsertApp(NotificationApp newApp ) {
        // Mark is stored as 1 or 0, the icon file name is kept only for watch apps and is null
        // otherwise, and the last argument is always 0.
        NotificationAppDetail appDetail = new NotificationAppDetail(
                newApp.getAppType(),
                newApp.getPackageName(),
                newApp.getUserId(),
                newApp.getLabel(),
                newApp.getAppId(),
                newApp.getMaxByte(),
                newApp.getMark()?1:0,
                newApp.isWatchApp()?newApp.getWatchAppIconFileName():null,
                newApp.getLastUpdateTime(),
                newApp.getGreyOut(),
                0);
        return appDetail;
    }

    public static ArrayList<NotificationHistory> getInstalledAppsOnPreference(Context context) {
        ArrayList<NotificationHistory> installedApp = new ArrayList<>();
        SharedPreferences pref = Utils.getEncryptionContext(context)
                .getSharedPreferences("recent_installed_app", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        // A missing key gives null, and Gson returns null for null input, so the check below turns
        // both an absent and an empty queue into an empty list.
        String myListJson = pref.getString("listQueue", null);
        NotificationSentOrBlockData[] list = new Gson().fromJson(myListJson, NotificationSentOrBlockData[].class);
        if(list != null && list.length > 0) {
            for (NotificationSentOrBlockData data : list) {
                installedApp.add(new NotificationHistory(data.getUserId(), data.getPackageName(), data.getTimeStamp()));
            }
        }
        return installedApp;
    }

    public static boolean checkInTimeNotification(long eventTime, ReceivedNotificationHistory lastNotification) {
        if(lastNotification == null) {
            return false;
        }
        // The absolute difference makes call order irrelevant: an event at 5000 against a last
        // timestamp of 5800 gives 800, under 1000, so it counts as a duplicate, while a gap of
        // exactly 1000 does not.
        long postTimeDiff = Math.abs(eventTime - lastNotification.getTimeStamp());
        NSLog.v(TAG, "checkInTimeNotification", "diffTime from previous message: " + postTimeDiff);
        // if duplicated postTime
        if (postTimeDiff < 1000) {
            return true;
        }
        return false;
    }

    public static ArrayList<NotificationHistory> convertNotificationHistoryArrayList(String watchDeviceId, ReceivedNotificationHistory[] result) {
        ArrayList<NotificationHistory> notificationHistoryArrayList = new ArrayList<>();
        long currentTime = System.currentTimeMillis();
        NotificationHistory notificationHistory = null;
        if (result != null && result.length > 0) {
            for (ReceivedNotificationHistory item : result) {
                // An item is kept only if it is under seven days old and either did not come from
                // a watch or came from the given watch; watchDeviceId must be non-null whenever an
                // item is from a watch.
                if(checkValidHistory(currentTime, item.getTimeStamp()) && (!item.isFromWatch() || watchDeviceId.equalsIgnoreCase(item.getWatchDeviceId()))) {
                    notificationHistory = new NotificationHistory(item.getUserId(), item.getPackageName(),
                            item.isSend(), item.getReason(), item.getTimeStamp());
                    notificationHistoryArrayList.add(notificationHistory);
                }
            }
        }
        return notificationHistoryArrayList;
    }

    public static ArrayList<NotificationHistory> convertNotificationHistoryArrayList(String watchDeviceId, RecentlyInstalledHistory[] result) {
        ArrayList<NotificationHistory> notificationHistoryArrayList = new ArrayList<>();
        long currentTime = System.currentTimeMillis();
        NotificationHistory notificationHistory = null;
        if (result != null && result.length > 0) {
            for (RecentlyInstalledHistory item : result) {
                // Same filter as the received-history overload, but the record built carries no
                // send flag or reason.
                if(checkValidHistory(currentTime, item.getTimeStamp()) && (!item.isFromWatch() || watchDeviceId.equalsIgnoreCase(item.getWatchDeviceId()))) {
                    notificationHistory = new NotificationHistory(item.getUserId(), item.getPackageName(), item.getTimeStamp());
                    notificationHistoryArrayList.add(notificationHistory);
                }
            }
        }
        return notificationHistoryArrayList;
    }

    // valid when younger than 7 days (in milliseconds)
    private static boolean checkValidHistory(long currentTime, long timeStamp) {
        // 604800000 is 7 × 24 × 60 × 60 × 1000; a record exactly seven days old is rejected, and a
        // future timestamp gives a negative difference and is kept.
        return 604800000L > currentTime - timeStamp;
    }

    public static ArrayList<MostFrequentApp> convertMostFrequentAppArrayList(Cursor cursor) {
        ArrayList<MostFrequentApp> mostFrequentApps = new ArrayList<>();

        if(cursor != null && cursor.getCount() > 0) {
            // moveToFirst is needed before the do-while so the first row is converted; the loop
            // ends when moveToNext returns false, and the cursor is left open for the caller.
            if (cursor.moveToFirst()) {
                do {
                    mostFrequentApps.add(convertReceivedNotificationCountByPackage(cursor));
                } while (cursor.moveToNext());
            }
        }
        return mostFrequentApps;
    }

    private static MostFrequentApp convertReceivedNotificationCountByPackage(Cursor cursor) {
        // Expects columns named userId, packageName and COUNT(*), the last being the default name
        // of an ungrouped-alias count in a grouped query.
        return new MostFrequentApp(
                cursor.getInt(cursor.getColumnIndex("userId")),
                cursor.getString(cursor.getColumnIndex("packageName")),
                cursor.getInt(cursor.getColumnIndex("COUNT(*)"))
        );
    }

    public static boolean checkInvalidDatabaseVersion(String databasePath){
        int version = getDataBaseVersion(databasePath);
        // Only versions above 3 are reported invalid; 0 to 3 and the -1 returned on a failed open
        // all pass.
        if(version > 3) {
            NSLog.d(TAG, "checkInvalidDatabaseVersion", "Database manager version is lower");
            return true;
        }
        return false;

    }

    private static int getDataBaseVersion(String databasePath) {
        SQLiteDatabase db = null;
        int version = -1;
        try {
            // Opened read-only so the probe cannot write or upgrade the file; any failure leaves
            // version at -1, and finally closes the handle only if it was opened.
            db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READONLY);
            version = db.getVersion();
        }
        catch(Exception e) {
            NSLog.d(TAG, "getDataBaseVersion", e.getMessage());
            e.printStackTrace();
        }
        finally {
            if (db != null) {
                db.close();
            }
        }
        NSLog.v(TAG, "getDataBaseVersion", "version: "+version);
        return version;
    }

}
