/*
 * Stores the notification app list for each connected device in its own SQLite database, keeping
 * one helper per device id in a static map that getInstance fills on first use. Each data method
 * opens the database, runs one insert, replace, update, delete or query on the
 * NotificationAppEntry table, and closes it in a finally block. Errors are logged and swallowed
 * rather than passed to the caller. NotificationApp objects are turned into rows and back, and the
 * caller's type value goes into notiType, which also filters reads and bulk deletes. Moving
 * settings out of older XML storage is handed to an XmlToDbMigrator built for the same device.
 */
package com.samsung.android.hostmanager.notification.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.notification.define.NSConstants;
import com.samsung.android.hostmanager.notification.define.NotificationDbConstants;
import com.samsung.android.hostmanager.notification.util.NSLog;
import com.samsung.android.hostmanager.notification.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class NotificationDbManager extends SQLiteOpenHelper {
    private static final String TAG = "NotificationDbManager";
    /**
     * Equal to Integer.MAX_VALUE; the gear icon file name is written only when an app's maxByte
     * matches this exact value.
     */
    private static final int MAX_BYTE = 2147483647;
    private Context mContext;
    /**
     * Keyed by device id alone, so a later call with the same id but a different deviceType or
     * context gets the instance built by the first call.
     */
    private static HashMap<String, NotificationDbManager> mInstanceTable = new HashMap<String, NotificationDbManager>();
    private XmlToDbMigrator mXmlMigrator;

    private NotificationDbManager(Context context, String deviceId, String deviceType) {
        // The file name comes from the device id, so device "A" uses "A_notiAppData.db"; the
        // schema version is fixed at 1.
        super(context, deviceId + "_notiAppData.db", null, 1);
        mContext = context;
        mXmlMigrator = new XmlToDbMigrator(mContext, deviceId, deviceType);
    }

    /**
     * Double-checked creation: a first lookup runs without the lock, then the map is checked again
     * under the class lock so that two racing first calls for one id build only one helper.
     */
    public static NotificationDbManager getInstance(Context context, String deviceId, String deviceType) {
        NotificationDbManager dbInstance = mInstanceTable.get(deviceId);
        if (dbInstance == null) {
            synchronized (NotificationDbManager.class) {
                dbInstance = mInstanceTable.get(deviceId);
                if (dbInstance == null) {
                    // The helper is built with the context that FileEncryptionUtils returns, not
                    // the caller's, and that context is also what the migrator receives.
                    context = FileEncryptionUtils.getEncryptionContext(context);
                    dbInstance = new NotificationDbManager(context, deviceId, deviceType);
                    mInstanceTable.put(deviceId, dbInstance);
                }
            }
        }
        return dbInstance;
    }

    /**
     * SQLiteOpenHelper calls this when the database file is first opened and has no schema yet;
     * default rows are seeded only when Utils.isSamsungDevice() returns true.
     */
    public void onCreate(SQLiteDatabase db) {
        NSLog.i(TAG, "onCreate", "version: " + 1);
        NSLog.v(TAG, "onCreate", "query: " + NotificationDbConstants.NotificationAppData.getCreateString());
        db.execSQL(NotificationDbConstants.NotificationAppData.getCreateString());
        if (Utils.isSamsungDevice()) {
            insertDefaultApps(db);
        }
    }

    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int curVersion, int newVersion) {
    }

    /**
     * Every data method calls this from its finally block, so each call opens the database and
     * closes it again; null is allowed because getWritableDatabase may throw before db is set.
     */
    private void releaseLock(SQLiteDatabase db) {
        if (db != null)
            db.close();
    }

    private void insertDefaultApps(SQLiteDatabase db) {
        // A failure while seeding defaults is logged and swallowed, so onCreate still finishes
        // with the table already created.
        try {
            NSLog.d(TAG, "default insert:: " + NotificationDbConstants.NotificationAppData.getDefaultInsertForSamsungDevice(mContext));
            db.execSQL(NotificationDbConstants.NotificationAppData.getDefaultInsertForSamsungDevice(mContext));
        } catch (Exception e) {
            NSLog.e(TAG, "insertDefaultApps", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Copies one app into a row of the given type; a failing row is logged and skipped, so the
     * loop in insertAppList goes on to the next app. SQLiteDatabase.insert reports a conflict by
     * returning -1, and that result is not checked.
     */
    private void insertAppUtil(int type, final NotificationApp app, SQLiteDatabase db) {
        if (db != null) {
            try {
                ContentValues values = new ContentValues();
                values.put("notiType", type);
                values.put("package", app.getPackageName());
                values.put("userId", app.getUserId());
                values.put("entryName", app.getLabel());
                values.put("appId", app.getAppId());
                int maxByte = app.getMaxByte();
                values.put("marked", app.getMarkDB());
                values.put("maxByte", maxByte);
                // For example, maxByte 2147483647 stores the icon file name, while maxByte 1024
                // leaves that column out of the row.
                if (maxByte == MAX_BYTE) {
                    values.put("gearIconFileName", app.getGearIconImageFileName());
                }
                String lastUpdatedTime = app.getLastUpdateTime();
                // When the app has no time, the column is left out of the row and keeps the
                // table's default.
                if (lastUpdatedTime != null) {
                    values.put("lastUpdateTime", app.getLastUpdateTime());
                }
                db.insert("NotificationAppEntry", null, values);
            } catch (Exception e) {
                NSLog.e(TAG, "insertAppUtil", "error: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * The map must not be null, because its size is logged before the try block; every app is
     * written through one open database, with no surrounding transaction.
     */
    void insertAppList(int type, HashMap<NotificationApp.Key, NotificationApp> map) {
        NSLog.d(TAG, "InsertAppList", "called for type: " + type + ", map size: " + map.size());
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            if (db != null) {
                for (NotificationApp app : map.values()) {
                    insertAppUtil(type, app, db);
                }
            }
        } catch (Exception e) {
            NSLog.e(TAG, "insertAppList", "error: " + e.getMessage());
            e.printStackTrace();
        } finally {
            releaseLock(db);
        }
    }

    /**
     * Builds the same row as insertAppUtil but uses db.replace, so a row that clashes with a
     * uniqueness constraint of the table is removed and the new one is inserted in its place.
     */
    private void replaceAppUtil(int type, NotificationApp app, SQLiteDatabase db) {
        if (db != null) {
            try {
                ContentValues values = new ContentValues();
                values.put("notiType", type);
                values.put("package", app.getPackageName());
                values.put("userId", app.getUserId());
                values.put("entryName", app.getLabel());
                values.put("appId", app.getAppId());
                int maxByte = app.getMaxByte();
                values.put("marked", app.getMarkDB());
                values.put("maxByte", maxByte);
                if (maxByte == MAX_BYTE) {
                    values.put("gearIconFileName", app.getGearIconImageFileName());
                }
                String lastUpdatedTime = app.getLastUpdateTime();
                if (lastUpdatedTime != null) {
                    values.put("lastUpdateTime", app.getLastUpdateTime());
                }
                db.replace("NotificationAppEntry", null, values);
            } catch (Exception e) {
                NSLog.e(TAG, "replaceAppUtil", "error : " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * app must not be null, because toString is called before the try block.
     */
    public void replaceApp(int type, NotificationApp app) {
        NSLog.d(TAG, "replaceApp", "type: " + type + ", " + app.toString());
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            if (db != null) {
                replaceAppUtil(type, app, db);
            }
        } catch (Exception e) {
            NSLog.e(TAG, "replaceApp", "error : " + e.getMessage());
            e.printStackTrace();
        } finally {
            releaseLock(db);
        }
    }

    /**
     * Unlike replaceApp, this opens the database once for the whole map; each replace commits on
     * its own, so a failing row does not undo the rows written before it.
     */
    public void replaceAllAppList(int type, HashMap<NotificationApp.Key, NotificationApp> appMap) {
        NSLog.d(TAG, "replaceAllAppList", "type: " + type + ", size: " + appMap.size());
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            if (db != null) {
                for (NotificationApp app : appMap.values()) {
                    NSLog.i(TAG, "replaceAllAppList", app.toString());
                    replaceAppUtil(type, app, db);
                }
            }
        } catch (Exception e) {
            NSLog.e(TAG, "replaceAllAppList", "error : " + e.getMessage());
            e.printStackTrace();
        } finally {
            releaseLock(db);
        }
    }

    /**
     * Matches on package and userId only, so every row of that app is updated whatever its
     * notiType; lastUpdateTime is written even when null. A null app is ignored without logging.
     */
    public void updateAppMark(NotificationApp app) {
        if (app != null) {
            NSLog.d(TAG, "updateAppMark", app.toString());
            SQLiteDatabase db = null;
            try {
                db = getWritableDatabase();
                if (db != null) {
                    ContentValues cv = new ContentValues();
                    cv.put("marked", app.getMarkDB());
                    cv.put("lastUpdateTime", app.getLastUpdateTime());
                    int count = db.update("NotificationAppEntry", cv,
                            "package=? AND userId=?",
                            new String[] { app.getPackageName(), String.valueOf(app.getUserId())});
                    NSLog.d(TAG, "updateAppMark", "update lows: " + count);
                }
            } catch (Exception e) {
                NSLog.e(TAG, "updateAppMark", "error: " + e.getMessage());
                e.printStackTrace();
            } finally {
                releaseLock(db);
            }
        }
    }

    /**
     * Flips only rows that hold the opposite mark and stamps them with lastUpdateTime.
     */
    public void updateMarkForAll(int mark, String lastUpdateTime) {
        NSLog.d(TAG, "updateMarkForAll", "mark: " + mark + ", lastUpdatedTime: " + lastUpdateTime);
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            if (db != null) {
                ContentValues cv = new ContentValues();
                cv.put("marked", mark);
                cv.put("lastUpdateTime", lastUpdateTime);
                // For mark 1 this selects rows with marked=0; for any other mark, such as 0 or 2,
                // it selects rows with marked=1, so rows holding other values are never touched.
                int count = db.update("NotificationAppEntry", cv,
                        "marked=?", new String[] { String.valueOf((mark==1)?0:1)});
                NSLog.d(TAG, "updateMarkForAll", "update count: " + count);
            }
        } catch (Exception e) {
            // Unlike the other methods, this handler logs only the message and does not print the
            // stack trace.
            NSLog.e(TAG, "updateMarkForAll", "error : " + e.getMessage());
        } finally {
            releaseLock(db);
        }
    }

    /**
     * Reads the cursor's current row; the type is taken from the argument, not from the notiType
     * column. If a column is missing, getColumnIndex gives -1 and the get call throws; the partly
     * filled object is still returned, because it was created before the failure.
     */
    private NotificationApp createNotificationApp(Cursor cursor, int appType) {
        NotificationApp app = null;
        try {
            app = new NotificationApp();
            app.setPackageName(cursor.getString(cursor.getColumnIndex("package")));
            app.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
            app.setLabel(cursor.getString(cursor.getColumnIndex("entryName")));
            app.setAppId(cursor.getInt(cursor.getColumnIndex("appId")));
            app.setAppType(appType);
            app.setMaxByte(cursor.getInt(cursor.getColumnIndex("maxByte")));
            app.setMarkDB(cursor.getInt(cursor.getColumnIndex("marked")));
            app.setGearIconImageFileName(cursor.getString(cursor.getColumnIndex("gearIconFileName")));
            app.setLastUpdateTimeDb(cursor.getString(cursor.getColumnIndex("lastUpdateTime")));
        } catch (Exception e) {
            NSLog.e(TAG, "error : " + e.getMessage());
            e.printStackTrace();
        }
        return app;
    }

    /**
     * Returns rows whose notiType equals type; the list is empty, never null, when nothing matches
     * or the query fails.
     */
    public ArrayList<NotificationApp> getAppListByType(int type) {
        NSLog.i(TAG, "getAppListByType", "called for type: " + type);
        SQLiteDatabase db = null;
        ArrayList<NotificationApp> appList = new ArrayList<>();
        try {
            db = getReadableDatabase();
            if (db != null) {
                NotificationApp app;
                Cursor cursor = null;
                try {
                    cursor = db.query("NotificationAppEntry", null,
                            "notiType=?",
                            new String[] { String.valueOf(type) }, null, null, null, null);
                    // Rows are read only when the cursor holds at least one of them; the do-while
                    // then visits each row once.
                    if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                        do {
                            app = createNotificationApp(cursor, type);
                            if (app != null) {
                                appList.add(app);
                            }
                        } while (cursor.moveToNext());
                    }
                    NSLog.i(TAG, "getAppListByType", "returning list of size: " + appList.size());
                } finally {
                    // The cursor is closed in this inner finally, before the outer finally closes
                    // the database.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        } catch (Exception e) {
            NSLog.e(TAG, "getAppListByType", e.getMessage());
            e.printStackTrace();
        } finally {
            releaseLock(db);
        }
        return appList;
    }

    /**
     * Deletes every row with this package and userId, across all types; a null app is only logged.
     */
    public void deleteApp(NotificationApp app) {
        if (app != null) {
            NSLog.d(TAG, "deleteApp", app.toString());
            SQLiteDatabase db = null;
            try {
                db = getWritableDatabase();
                if (db != null) {
                    int count = db.delete("NotificationAppEntry",
                            "package=? AND userId=?",
                            new String[] { app.getPackageName(), String.valueOf(app.getUserId()) });
                    NSLog.d(TAG, "deleteApp", "delete count: " + count);
                }
            } catch (Exception e) {
                NSLog.e(TAG, "deleteApp", "error : " + e.getMessage());
                e.printStackTrace();
            } finally {
                releaseLock(db);
            }
        } else {
            NSLog.e(TAG, "deleteApp", "app is null");
        }
    }

    /**
     * Removes all rows of one type; the logged count is 0 when none exist.
     */
    public void deleteAppListByType(int type) {
        NSLog.d(TAG, "deleteAppListByType", "type: " + NSConstants.getTypeString(type));
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            if (db != null) {
                int count = db.delete("NotificationAppEntry",
                        "notiType=?",
                        new String[] { String.valueOf(type) });
                NSLog.d(TAG, "deleteAppListByType", "delete count: " + count);
            }
        } catch (Exception e) {
            NSLog.e(TAG, "deleteAppListByType", "error : " + e.getMessage());
            e.printStackTrace();
        } finally {
            releaseLock(db);
        }
    }

    public void migrateXmlToDb() {
        NSLog.i(TAG, "migrateXmlToDb", ">>> Enter <<<");
        // Hands this helper to the migrator, so migration works against the same per-device
        // database.
        mXmlMigrator.migrateXmlToDB(this);
    }

    public void migrateNotificationSettings() {
        NSLog.i(TAG, "migrateNotificationSettings", ">>> Enter <<<");
        mXmlMigrator.migrateNotificationSettings();
    }

    public boolean isNeedMigration() {
        // Gives false when there is no migrator; otherwise the migrator decides.
        return (mXmlMigrator != null) && mXmlMigrator.isNeededMigration();
    }
}
