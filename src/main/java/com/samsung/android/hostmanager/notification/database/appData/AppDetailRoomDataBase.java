/*
 * Keeps one connected device's per-app notification details and per-app alert settings in a Room
 * database. It is opened through a lazily built, process-wide singleton whose file name comes from
 * the device id. Write methods post their DAO call to AsyncTask.execute and return before it runs,
 * while getAppListByType and getAllAlertDetail query on the caller's thread. When the file is
 * first created with a non-empty device type, a static XmlToDbMigrator is kept so that
 * migrateXmlToDb, migrateNotificationSettings and isNeedMigration can act later; otherwise those
 * calls do nothing or return false.
 */
package com.samsung.android.hostmanager.notification.database.appData;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.hostmanager.aidl.AlertSettings;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.notification.database.XmlToDbMigrator;
import com.samsung.android.hostmanager.notification.database.util.NotificationDbUtil;
import com.samsung.android.hostmanager.notification.define.NSConstants;
import com.samsung.android.hostmanager.notification.define.NotificationDbConstants.NotificationAppData;
import com.samsung.android.hostmanager.notification.util.NSLog;
import com.samsung.android.hostmanager.notification.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Version 3 is the end of the registered migration chain 1→2→3. Raising it needs another Migration
 * added in getDatabase, because Room throws on upgrade when no path exists and no destructive
 * fallback is set.
 */
@Database(entities = {NotificationAppDetail.class, NotificationAlertDetail.class}, version = 3, exportSchema = false)
public abstract class AppDetailRoomDataBase extends RoomDatabase {

    private static final String TAG = "AppDetailRoomDataBase";

    // Volatile so the double-checked locking in getDatabase never hands out a partly built
    // instance to another thread.
    private static volatile AppDetailRoomDataBase instance;

    // Static and set only from the onCreate callback; destroy does not reset it, so it outlives a
    // close and reopen.
    private static XmlToDbMigrator xmlMigrator;

    // Only the first call's devId and devType take effect until destroy. For example,
    // getDatabase(ctx, "A", t) followed by getDatabase(ctx, "B", t) returns the database in
    // "A_notiAppData.db" both times.
    public static AppDetailRoomDataBase getDatabase(final Context context, final String devId, final String devType) {
        if (instance == null) {
            synchronized (AppDetailRoomDataBase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(Utils.getEncryptionContext(context),
                            AppDetailRoomDataBase.class, devId + "_notiAppData.db")
                            .setJournalMode(JournalMode.TRUNCATE)
                            .addMigrations(MIGRATION_1_2)
                            .addMigrations(MIGRATION_2_3)
                            .addCallback(new Callback() {
                                @Override
                                public void onCreate(@NonNull final SupportSQLiteDatabase db) {
                                    super.onCreate(db);
                                    NSLog.d(TAG, "getDatabase", "onCreate");
                                    // Room calls onCreate only when the file is newly created, not
                                    // on a plain open or an upgrade, so an existing database never
                                    // gets a migrator.
                                    if (!TextUtils.isEmpty(devType)) {
                                        xmlMigrator = new XmlToDbMigrator(context, devId, devType);
                                    }
                                }
                            })
                            .build();
                }
            }
        }
        return instance;
    }

    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            NSLog.i(TAG, "MIGRATION_1_2", ">>> Start migration <<<");
            // The app table is rebuilt first, then the alert table is created, giving a version-2
            // database both tables.
            migrationRoomDataBaseForNotificationDetail(database);
            // create NotificationAlertDetail table
            database.execSQL(NotificationAppData.NotificationAppAlertData.getCreateString());
            NSLog.i(TAG, "MIGRATION_1_2", ">>> End migration <<<");
        }
    };

    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            NSLog.i(TAG, "MIGRATION_2_3", ">>> Start migration <<<");
            // add appIsOnOff column into NotificationAlertDetail table
            database.execSQL(NotificationAppData.NotificationAppAlertData.getAddAppIsOnOffColumnQuery());
            NSLog.i(TAG, "MIGRATION_2_3", ">>> End migration <<<");
        }
    };

    // Renames the old table, creates the new one, copies the rows and drops the old one, in that
    // order. The rename must come first so the new table can take the original name. "SELECT
    // DISTINCT *" copies columns by position, so the new create string must keep the old column
    // count and order. Rows that are exact duplicates collapse into one; for example, three
    // identical rows become one.
    private static void migrationRoomDataBaseForNotificationDetail(SupportSQLiteDatabase database) {
        // keep the old table aside
        database.execSQL("ALTER TABLE NotificationAppEntry RENAME TO oldNotificationAppEntry");

        // create the new NotificationAppEntry table
        database.execSQL(NotificationAppData.NotificationAppDetailData.getCreateString());

        // copy the distinct rows from the old table
        database.execSQL("INSERT INTO NotificationAppEntry SELECT DISTINCT * FROM oldNotificationAppEntry");

        database.execSQL("DROP TABLE oldNotificationAppEntry");
    }

    public abstract NotificationAppDetailDao appDetailDao();
    public abstract NotificationAlertDetailDao alertDetailDao();
    public void checkPoint() {
        NSLog.d(TAG,"checkPoint", ">>> Hit <<<");
        AsyncTask.execute(() -> {
            try {
                appDetailDao().rawQuery(new SimpleSQLiteQuery("pragma wal_checkpoint(full)"));
            } catch (Exception | Error e) {
                NSLog.e(TAG, "checkPoint", e.getMessage());
                e.printStackTrace();
            }
        });
    }

    // Each app is inserted through a separate DAO call in iteration order, and all of them run
    // inside one background task.
    public void insertAppList(HashMap<NotificationApp.Key, NotificationApp> appMap) {
        NSLog.d(TAG, "insertAppList", "size: " + appMap.size());
        AsyncTask.execute(() -> {
            for (NotificationApp app : appMap.values()) {
                appDetailDao().insert(NotificationDbUtil.getContentValuesForInsertApp(app));
            }
        });
    }

    public void replaceApp(NotificationApp app) {
        NSLog.d(TAG, "replaceApp", app.toPrivacyString());
        AsyncTask.execute(() -> {
            appDetailDao().insert(NotificationDbUtil.getContentValuesForInsertApp(app));
        });
    }

    // Has the same body as insertAppList. Rows whose apps are absent from appMap are not removed
    // here.
    public void replaceAllAppList(HashMap<NotificationApp.Key, NotificationApp> appMap) {
        NSLog.d(TAG, "replaceAllAppList", "size: " + appMap.size());
        AsyncTask.execute(() -> {
            for (NotificationApp app : appMap.values()) {
                appDetailDao().insert(NotificationDbUtil.getContentValuesForInsertApp(app));
            }
        });
    }

    public void updateAppMark(NotificationApp app) {
        if (app != null) {
            NSLog.d(TAG, "updateAppMark", app.toPrivacyString());
            // The DAO takes string arguments, so the boolean is mapped to "1" or "0" before the
            // background task captures it.
            String mark = (app.getMark()) ? "1" : "0";
            AsyncTask.execute(() -> {
                appDetailDao().update(mark, app.getLastUpdateTime(), app.getPackageName(), String.valueOf(app.getUserId()));
            });
        }
    }

    public void updateMarkForAll(int isMark, String lastUpdatedTime) {
        NSLog.d(TAG, "updateMarkForAll", "mark: " + isMark + ", lastUpdatedTime: " + lastUpdatedTime);
        AsyncTask.execute(() -> {
            // The third argument is the opposite of the mark. isMark 1 passes "1" and "0"; any
            // other value, such as 0, passes it and "1".
            appDetailDao().updateMarkForAll(String.valueOf(isMark), lastUpdatedTime, String.valueOf(isMark == 1 ? 0 : 1));
        });
    }

    // Runs synchronously on the caller's thread. The builder does not allow main-thread queries,
    // so Room throws if this is called from the main thread.
    public ArrayList<NotificationApp> getAppListByType(int type) {
        NSLog.i(TAG, "getAppListByType","called for type: " + type);
        ArrayList<NotificationApp> appList = new ArrayList<>();
        for (NotificationAppDetail appDetail : appDetailDao().getAppListByType(String.valueOf(type))) {
            // The max byte value is narrowed with an int cast, and marked is true only when the
            // stored value equals 1.
            appList.add(new NotificationApp(appDetail.getUserId(), appDetail.getPackageName(), appDetail.getEntryName(),
                    appDetail.getAppId(), appDetail.getType(), (int) appDetail.getMaxByte(), appDetail.getMarked() == 1, appDetail.getLastUpdateTime(), appDetail.getGearIconFileName()));
        }
        return appList;
    }
    
    // Rows are matched by package name and user id; appId appears only in the log.
    public void deleteApp(NotificationApp app) {
        if (app != null) {
            NSLog.d(TAG, "deleteApp", "appId: " + app.getAppId() + ", userId: " + app.getUserId() + ", packageName: " + app.getPackageName());
            AsyncTask.execute(() -> {
                appDetailDao().delete(app.getPackageName(), String.valueOf(app.getUserId()));
            });
        } else {
            NSLog.e(TAG, "deleteApp", "app is null");
        }
    }

    public void deleteAppListByType(int type) {
        NSLog.d(TAG, "deleteAppListByType", "type: " + NSConstants.getTypeString(type));
        AsyncTask.execute(() -> {
            appDetailDao().deleteByType(String.valueOf(type));
        });
    }

    // Closes the database and clears the static reference, and a fresh getDatabase call
    // builds a new instance.
    public static void destroy() {		
        synchronized (AppDetailRoomDataBase.class) {
            if (instance != null && instance.isOpen()) {
                instance.close();
            }
            instance = null;
        }
    }

    // Runs on the caller's thread and passes this instance to the migrator to write into.
    public void migrateXmlToDb() {
        NSLog.i(TAG, "migrateXmlToDb", ">>> Enter <<<");
        if (xmlMigrator != null) {
            xmlMigrator.migrateXmlToDB(this);
        }
    }

    public void migrateNotificationSettings() {
        NSLog.i(TAG, "migrateNotificationSettings", ">>> Enter <<<");
        if (xmlMigrator != null) {
            xmlMigrator.migrateNotificationSettings();
        }
    }

    public void insertAlertSetting(AlertSettings alertSettings) {
        AsyncTask.execute(() -> {
            NotificationAlertDetail detail = new NotificationAlertDetail(alertSettings);
            NSLog.d(TAG, "insertAlertSetting", detail.toString());
            alertDetailDao().insert(detail);
        });
    }

    public void deleteAlertSetting(String packageName) {
        AsyncTask.execute(() -> {
            NSLog.d(TAG, "deleteAlertSetting", "packageName: " + packageName);
            alertDetailDao().delete(packageName);
        });
    }

    // Runs synchronously on the caller's thread. It returns an empty list, never null, when the
    // DAO yields null or no rows.
    public ArrayList<AlertSettings> getAllAlertDetail() {
        ArrayList<AlertSettings> settingList = new ArrayList<>();
        NotificationAlertDetail[] detailList = alertDetailDao().getAllDetailInformation();

        if (detailList != null && detailList.length > 0) {
            for (NotificationAlertDetail detail : detailList) {
                settingList.add(convertAlertSettings(detail));
            }
        } else {
            NSLog.e(TAG, "getAllAlertDetail", "detailList is null");
        }

        return settingList;
    }

    private AlertSettings convertAlertSettings(NotificationAlertDetail detail) {
        AlertSettings settings;
        // appIsOnOff and sameAsPhoneAlert count as true only when they equal 1. The last
        // constructor argument is always true, whatever the row holds.
        settings = new AlertSettings(detail.getPackageName(), detail.getAppIsOnOff() == 1,
                detail.getSameAsPhoneAlert() == 1, detail.getAlertStyle(), detail.getSound(),
                detail.getVibration(), true);

        return settings;
    }

    public boolean isNeedMigration() {
        // Returns false whenever onCreate never built a migrator, including after a plain open of
        // an existing file.
        return xmlMigrator != null ? xmlMigrator.isNeededMigration() : false;
    }
}
