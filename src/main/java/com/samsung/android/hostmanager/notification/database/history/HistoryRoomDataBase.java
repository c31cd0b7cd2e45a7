/*
 * Keeps notification and recently-installed-app history in one Room database, opened once per
 * process through getDatabase and then shared by every caller. The three migrations take an older
 * file up to version 4, rebuilding both tables and, for version 1, moving installed-app entries
 * out of a preference XML file. Write and delete methods do their work off the caller's thread,
 * and most of them broadcast a history change afterwards. Read methods query at once and convert
 * the DAO results into the parcelable history types.
 */
package com.samsung.android.hostmanager.notification.database.history;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.MostFrequentApp;
import com.samsung.android.hostmanager.aidl.NotificationHistory;
import com.samsung.android.hostmanager.notification.database.history.receivedNotification.ReceivedNotificationHistory;
import com.samsung.android.hostmanager.notification.database.history.receivedNotification.ReceivedNotificationHistoryDao;
import com.samsung.android.hostmanager.notification.database.history.recentlyInstalled.RecentlyInstalledHistory;
import com.samsung.android.hostmanager.notification.database.history.recentlyInstalled.RecentlyInstalledHistoryDao;
import com.samsung.android.hostmanager.notification.database.util.NotificationDbUtil;
import com.samsung.android.hostmanager.notification.define.NotificationDbConstants;
import com.samsung.android.hostmanager.notification.util.BroadcastUtil;
import com.samsung.android.hostmanager.notification.util.NSLog;
import com.samsung.android.hostmanager.notification.util.PathUtil;
import com.samsung.android.hostmanager.notification.util.Utils;

import java.io.File;
import java.util.ArrayList;

public abstract class HistoryRoomDataBase extends RoomDatabase {
    private static final String TAG = "HistoryRoomDataBase";
    /**
     * Holds the one shared database. It is volatile so the double-checked lock in getDatabase
     * never hands another thread a partly built instance.
     */
    private static volatile HistoryRoomDataBase instance = null;
    public abstract ReceivedNotificationHistoryDao receivedNotificationHistoryDao();
    public abstract RecentlyInstalledHistoryDao recentlyInstalledHistoryDao();

    public static HistoryRoomDataBase getDatabase(Context context) {
        if (instance == null) {
            synchronized (HistoryRoomDataBase.class) {
                if (instance == null) {
                    Context encryptionContext = Utils.getEncryptionContext(Utils.getEncryptionContext(context));
                    // The builder lists every migration step. Room applies them in a chain, so a
                    // version-1 file runs 1→2, then 2→3, then 3→4.
                    instance = Room.databaseBuilder(encryptionContext, HistoryRoomDataBase.class, "NotificationHistory.db")
                            .setJournalMode(JournalMode.TRUNCATE)
                            .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4)
                            .build();
                }
            }
        }
        return instance;
    }

    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull final SupportSQLiteDatabase database) {
            NSLog.i(TAG, "MIGRATION_1_2", ">>> Start migration <<<");
            // Each step is wrapped in a transaction. The step's changes are committed only if
            // setTransactionSuccessful is reached before endTransaction.
            database.beginTransaction();

            // Create data table of recently installed app histories
            database.execSQL(NotificationDbConstants.History.InstalledApp.getCreateQuery(2));

            // Move recently installed app histories from preference to the database
            migrationInstalledAppsPreferenceToDb(database);

            // This must come before endTransaction. Without it, endTransaction rolls back the new
            // table and the copied preference rows.
            database.setTransactionSuccessful();
            database.endTransaction();
            NSLog.i(TAG, "MIGRATION_1_2", ">>> End migration <<<");
        }
    };

    /**
     * Adds no columns. It only rebuilds both tables from the version-3 create queries, so that
     * their column attributes match what Room expects for version 3.
     */
    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull final SupportSQLiteDatabase database) {
            NSLog.i(TAG, "MIGRATION_2_3", ">>> Start migration <<<");
            database.beginTransaction();

            // Update table attributes - NotificationHistory
            updateTableAttributeForNotificationHistory(database, 3);

            // Update table attributes - InstalledAppHistory
            updateTableAttributeForInstalledAppHistory(database, 3);

            database.setTransactionSuccessful();
            database.endTransaction();
            NSLog.i(TAG, "MIGRATION_2_3", ">>> End migration <<<");
        }
    };

    /**
     * New columns are added first, with DEFAULT values so existing rows get 0 and ''. The tables
     * are then rebuilt with the version-4 create queries.
     */
    private static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull final SupportSQLiteDatabase database) {
            NSLog.i(TAG, "MIGRATION_3_4", ">>> Start migration <<<");
            database.beginTransaction();

            database.execSQL("ALTER TABLE NotificationHistory ADD COLUMN isFromWatch INTEGER DEFAULT 0");
            database.execSQL("ALTER TABLE NotificationHistory ADD COLUMN watchDeviceId TEXT DEFAULT ''");
            // The rebuild copies with SELECT *. It therefore depends on the two ALTERs above
            // appending isFromWatch and watchDeviceId in the same order the version-4 create query
            // declares them.
            updateTableAttributeForNotificationHistory(database, 4);

            database.execSQL("ALTER TABLE InstalledAppHistory ADD COLUMN isFromWatch INTEGER DEFAULT 0");
            database.execSQL("ALTER TABLE InstalledAppHistory ADD COLUMN watchDeviceId TEXT DEFAULT ''");
            updateTableAttributeForInstalledAppHistory(database, 4);

            database.setTransactionSuccessful();
            database.endTransaction();
            NSLog.i(TAG, "MIGRATION_3_4", ">>> End migration <<<");
        }
    };

    /**
     * The migrate callback receives no Context, so the application context is fetched statically
     * here.
     */
    private static void migrationInstalledAppsPreferenceToDb(SupportSQLiteDatabase database) {
        Context context = Utils.getEncryptionContext(HMApplication.getAppContext());
        ArrayList<NotificationHistory> list = NotificationDbUtil.getInstalledAppsOnPreference(context);
        if (!list.isEmpty()) {
            for (NotificationHistory installedApp : list) {
                NSLog.v(TAG, "migrationInstalledAppsPreferenceToDb", installedApp.toString());
                // The positional insert assumes the version-2 table has exactly three columns, in
                // the order userId, packageName, timestamp.
                database.execSQL("INSERT INTO InstalledAppHistory VALUES (?, ?, ?)",
                        new Object[]{installedApp.getUserId(), installedApp.getPackageName(), installedApp.getTimestamp()});
            }

            // The preference file is deleted only when it held at least one entry. An empty list
            // leaves the file where it is.
            String filePath = PathUtil.getPreferenceFolderPath(context) + File.separator + "recent_installed_app.xml";
            File file = new File(filePath);
            if (file.exists()) {
                boolean result = file.delete();
                NSLog.d(TAG, "migrationInstalledAppsPreferenceToDb", "Preference file remove " + (result ? "success" : "fail"));
            }
        }
    }

    /**
     * SQLite's ALTER TABLE cannot change column attributes, so the table is renamed, recreated,
     * refilled and dropped. SELECT * maps columns by position, not by name. DISTINCT drops fully
     * identical rows, and OR IGNORE skips any row that breaks a constraint of the new table.
     */
    private static void updateTableAttributeForNotificationHistory(SupportSQLiteDatabase database, int version) {
        //rename old table
        database.execSQL("ALTER TABLE NotificationHistory RENAME TO oldNotificationHistory");

        //create new table
        database.execSQL(NotificationDbConstants.History.Notification.getCreateQuery(version));

        //insert to new table from old table, skipping duplicate rows
        database.execSQL("INSERT OR IGNORE INTO NotificationHistory SELECT DISTINCT * FROM oldNotificationHistory");

        //drop old table
        database.execSQL("DROP TABLE oldNotificationHistory");
    }

    /**
     * Uses the same rebuild pattern as the notification table, but without DISTINCT. Exact
     * duplicates are dropped only if the new table's constraints reject them.
     */
    private static void updateTableAttributeForInstalledAppHistory(SupportSQLiteDatabase database, int version) {
        //rename old table
        database.execSQL("ALTER TABLE InstalledAppHistory RENAME TO oldNInstalledAppHistory");

        //create new table
        database.execSQL(NotificationDbConstants.History.InstalledApp.getCreateQuery(version));

        //insert to new table from old table, ignoring rows that conflict
        database.execSQL("INSERT OR IGNORE INTO InstalledAppHistory SELECT * FROM oldNInstalledAppHistory");

        //drop old table
        database.execSQL("DROP TABLE oldNInstalledAppHistory");
    }

    /**
     * Both guards run on the caller's thread, so rejected entries never schedule background work.
     * A package matched by checkIgnoreCase returns before the timestamp is checked.
     */
    public void insertReceivedNotificationHistory(Context context, ReceivedNotificationHistory history) {
        if (NotificationDbUtil.checkIgnoreCase(history.getPackageName())) {
            NSLog.v(TAG, "insertReceivedNotificationHistory", history.getPackageName() + " is ignore package.");
            return;
        }
        // A timestamp of 0 is treated as "no received time", and the entry is dropped.
        if (history.getTimeStamp() == 0) {
            NSLog.e(TAG, "insertReceivedNotificationHistory", history.getPackageName() + ", Received time is null.");
            return;
        }

        // AsyncTask.execute(Runnable) uses the shared serial executor. Inserts and removals posted
        // from this class therefore run one at a time, in the order they were submitted.
        AsyncTask.execute(() -> {
            try {
                // One "now" value is used for both prunes, so both tables are cut against the same
                // cutoff. The installed-app table is pruned here as well, not only in
                // insertRecentlyInstalledHistory.
                long now = System.currentTimeMillis();
                // Remove old history from installedApp db
                recentlyInstalledHistoryDao().deleteOldHistories(now, 604800000L);

                ReceivedNotificationHistoryDao dao = receivedNotificationHistoryDao();

                // Remove old history from notification db
                dao.deleteOldHistories(now, 604800000L);

                // Check notification time interval.
                ReceivedNotificationHistory lastNotification = dao.getLastNotification(history.getUserId(), history.getPackageName());
                // The new entry is compared with the latest stored one for the same user and
                // package. When checkInTimeNotification returns true, the insert is skipped.
                if (!NotificationDbUtil.checkInTimeNotification(history.getTimeStamp(), lastNotification)) {
                    NSLog.v(TAG, "insertReceivedNotificationHistory", history.toString());
                    dao.insert(history);
                }
                // The broadcast goes out even when the insert was skipped.
                BroadcastUtil.notifyHistoryChanged(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Deletes by watch device, user and package together, then broadcasts the change.
     */
    public void removeReceivedNotificationHistory(Context context, String watchDeviceId, int userId, String packageName) {
        AsyncTask.execute(() -> {
            NSLog.v(TAG, "removeReceivedNotificationHistory","watchDeviceId: " + watchDeviceId + ", userId: " + userId + ", packageName: " + packageName);
            receivedNotificationHistoryDao().delete(watchDeviceId, userId, packageName);
            BroadcastUtil.notifyHistoryChanged(context);
        });
    }

    /**
     * Runs synchronously on the calling thread. The builder never allows main-thread queries, so
     * Room throws if this is called on the main thread. The same applies to the other getters.
     */
    public ArrayList<NotificationHistory> getAllHistories(String deviceId) {
        return NotificationDbUtil.convertNotificationHistoryArrayList(deviceId, receivedNotificationHistoryDao().getAllHistories());
    }

    public ArrayList<NotificationHistory> getAllHistoriesByPackage(String deviceId, int userId, String packageName) {
        return NotificationDbUtil.convertNotificationHistoryArrayList(deviceId,
                receivedNotificationHistoryDao().getAllHistoriesByPackage(userId, packageName));
    }

    /**
     * Returns the DAO's most-frequent-app result converted to MostFrequentApp. Ordering and limits
     * come from the DAO query.
     */
    public ArrayList<MostFrequentApp> getFrequentNotificationApps() {
        return NotificationDbUtil.convertMostFrequentAppArrayList(receivedNotificationHistoryDao().getMostFrequentApps());
    }

    /**
     * The table is pruned before the insert, so the new row is never removed by this call's own
     * cleanup. This task has no try/catch, unlike insertReceivedNotificationHistory.
     */
    public void insertRecentlyInstalledHistory(Context context, RecentlyInstalledHistory history) {
        AsyncTask.execute(() -> {
            NSLog.v(TAG, "insertRecentlyInstalledHistory", history.toString());
            long now = System.currentTimeMillis();
            recentlyInstalledHistoryDao().deleteOldHistories(now, 604800000L);
            recentlyInstalledHistoryDao().insert(history);
            BroadcastUtil.notifyHistoryChanged(context);
        });
    }

    public void removeRecentlyInstalledHistory(Context context, String watchDeviceId, int userId, String packageName) {
        AsyncTask.execute(() -> {
            NSLog.v(TAG, "removeRecentlyInstalledHistory", "watchDeviceId: " + watchDeviceId + ", userId: " + userId + ", packageName: " + packageName);
            recentlyInstalledHistoryDao().delete(watchDeviceId, userId, packageName);
            BroadcastUtil.notifyHistoryChanged(context);
        });
    }

    public ArrayList<NotificationHistory> getRecentlyInstalledHistories(String deviceId) {
        return NotificationDbUtil.convertNotificationHistoryArrayList(deviceId, recentlyInstalledHistoryDao().getAll());
    }

    /**
     * Clears one watch's rows from both tables in a single queued task. No change broadcast is
     * sent.
     */
    public void removeWatchHistory(String watchDeviceId) {
        AsyncTask.execute(() -> {
            receivedNotificationHistoryDao().deleteWatchHistory(watchDeviceId);
            recentlyInstalledHistoryDao().deleteWatchHistory(watchDeviceId);
        });
    }

    /**
     * Only clears the cached reference. The next getDatabase call builds a new instance.
     */
    public static void destroy() {
        instance = null;
    }
}
