/*
 * Stores notifications, per-app data and cached images in a SQLite database with three tables, and
 * pairs it with a process-wide in-memory store (DBMemory) that holds notifications whose source is
 * 5. Many notification lookups, updates and deletes try the memory store first and then the disk
 * table. They either merge both results or stop once the memory store reports success. Every disk
 * access goes through getWritableLock or getReadableLock, which take the single permit of a shared
 * fair semaphore before opening the database, and must end in releaseLock, which closes the
 * database and returns the permit. Because that permit is not reentrant, a method holding it must
 * not call another locking method of this class. Notifications are addressed for the peer by
 * ns_id, a sequence number derived from the insert row id.
 */
package com.samsung.accessory.goproviders.sanotificationservice.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.accessory.goproviders.sanotificationservice.HMinterface;
import com.samsung.accessory.goproviders.sanotificationservice.define.Constants;
import com.samsung.accessory.goproviders.sanotificationservice.others.AppData;
import com.samsung.accessory.goproviders.sanotificationservice.others.NotificationUnit;
import com.samsung.accessory.goproviders.sanotificationservice.util.ConvertUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.log.NSLog;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.aidl.NotificationApp;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Semaphore;

import org.json.JSONException;
import org.json.JSONObject;

public class DBProvider extends SQLiteOpenHelper {

    private static final String TAG = "DBProvider";
    private static final String DATABASE_NAME_LEGACY = "notificationManager";
    private static final String DATABASE_NAME = "notificationManager.db";
    /**
     * Raising this makes SQLiteOpenHelper run onUpgrade on existing databases, which drops and
     * recreates all three tables.
     */
    private static final int DATABASE_VERSION = 8;
    private static final String TABLE_NOTIFICATION = "SANotificationServiceNotificationStatusDBProvider";
    private static final String TABLE_NOTIFICATION_APPDATA = "NotificationAppDataDBProvider";
    private static final String TABLE_IMAGE_CACHE = "NotificationImageCacheDBProvider";
    /**
     * One permit with fair ordering, static so it is shared by every instance: all disk
     * operations, readers included, run one at a time in arrival order. A thread that already
     * holds the permit and asks again blocks forever.
     */
    private final static Semaphore providerDbLock = new Semaphore(1, true);
    /**
     * Shared by all instances; created by the first constructor call and set back to null by
     * closeMemoryDbLock. Only printRecords checks it for null; the other methods that use it
     * dereference it directly.
     */
    private static DBMemory mDBMemory = null;
    /**
     * Guards only the lazy creation of mDBMemory in the constructor; it is not held around calls
     * into the memory store.
     */
    private static final Object lock = new Object();
    /**
     * Seven days in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000, used as the age limit in
     * deleteExpiredImage.
     */
    private final static long EXPIRY_TIME = 7 * 24 * 60 * 60 * 1000L;
    /**
     * Not written by addNotification, which keeps each call's sequence number in a local
     * variable of the same name.
     */
    private int incrementalId = 0;
    /**
     * 256 × 1024 = 262,144. Row ids above this are wrapped by remainder in addNotification, so a
     * stored ns_id is at most 262,144.
     */
    private static final int B3_SEQUENCE_NUMBER_RANGE = 256 * 1024;

    /**
     * deviceType is fixed to GearR, so neither comparison matches and the name with the .db suffix
     * is returned; the legacy name without a suffix would be chosen only for GearO or GearFit2.
     */
    public static String getDBName()
    {
        String deviceType = "GearR";
        NSLog.e(TAG,"getDBName - "+deviceType);
        if ("GearO".equals(deviceType) || "GearFit2".equals(deviceType)) {
            NSLog.e(TAG,"getDBName - "+DATABASE_NAME_LEGACY);
            return DATABASE_NAME_LEGACY;
        } else {
            return DATABASE_NAME;
        }
    }

    /**
     * path becomes the SQLiteOpenHelper database name; the file is opened only later, when a lock
     * helper asks for it. The memory store is built only when the static field is null, either
     * because no instance built one yet or because closeMemoryDbLock cleared it, and the check
     * runs under lock so two threads constructing at once still create a single store.
     */
    public DBProvider(Context context, String path) {
        super(context, path, null, DATABASE_VERSION);
        synchronized (lock) {
            if (mDBMemory == null) {
                mDBMemory = new DBMemory(FileEncryptionUtils.getEncryptionContext(context));
            }
        }
    }

    /**
     * Returns an open database with the permit held, or null with no permit held: an interrupted
     * wait returns before taking the permit, and a failure while opening gives it back. Callers
     * must check for null and, on success, call releaseLock exactly once, which every caller here
     * does in a finally block.
     */
    SQLiteDatabase getWritableLock()
    {
        SQLiteDatabase db=null;
        try {
            providerDbLock.acquire();
        } catch (InterruptedException e1) {
            NSLog.e(TAG,"Error in locking in getWritableLock : "+e1.getMessage());
            return null;
        }
        try {
            db = getWritableDatabase();
        } catch (Exception e) {
            NSLog.e(TAG, "Error in opening db in getWritableLock : "+e.getMessage());
            providerDbLock.release();
        }
        return db;
    }
    /**
     * Same contract as getWritableLock but opens through getReadableDatabase. Both share the
     * single permit, so a reader waits for a writer and for other readers too.
     */
    SQLiteDatabase getReadableLock()
    {
        SQLiteDatabase db=null;
        try {
            providerDbLock.acquire();
        } catch (InterruptedException e1) {
            NSLog.e(TAG,"Error in locking in getReadableLock"+e1.getMessage());
            return null;
        }
        try {
            db = getReadableDatabase();
        } catch (Exception e) {
            NSLog.e(TAG, "Error in opening db in getReadableLock"+e.getMessage());
            providerDbLock.release();
        }
        return db;
    }

    /**
     * Dumps only the memory store; disk rows are not printed, and nothing happens once
     * closeMemoryDbLock has cleared the store.
     */
    public void printRecords(final PrintWriter writer){
        if (mDBMemory != null) {
            NSLog.e(TAG, "printRecords");
            mDBMemory.printRecords(writer);
        }
    }

    /**
     * Closes the database before returning the permit, so the next holder reopens it through
     * SQLiteOpenHelper. It must not receive null: callers return early when a lock helper yields
     * null, because no permit is held then.
     */
    void releaseLock(SQLiteDatabase db)
    {
        db.close();
        providerDbLock.release();
    }

    /**
     * Releases the memory store shared by all instances and clears the static field; a later
     * DBProvider constructor builds a fresh one. Expects a store to exist, since the field is used
     * without a null check.
     */
    public void closeMemoryDbLock(){
        NSLog.i(TAG,"Close memoryDB writable lock");
        mDBMemory.releaseDb();
        mDBMemory = null;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        NSLog.FUNC_START(TAG,"onCreate");
        // Table definitions come from DBTables, while the cursor readers in this class use fixed
        // column positions, so those positions must follow the order of the created columns.
        db.execSQL(DBTables.TABLE_NOTIFICATION.getCreateString());
        db.execSQL(DBTables.TABLE_APPDATA.getCreateString());
        db.execSQL(DBTables.TABLE_IMAGE_CACHE.getCreateString());
        NSLog.FUNC_END(TAG,"onCreate");
    }


    /**
     * Any version increase discards every stored notification, app data row and cached image and
     * rebuilds empty tables; no rows are carried over.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        NSLog.FUNC_START(TAG,"onUpgrade "+oldVersion+" -> "+newVersion);
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + "SANotificationServiceNotificationStatusDBProvider");
        db.execSQL("DROP TABLE IF EXISTS " + "NotificationAppDataDBProvider");
        db.execSQL("DROP TABLE IF EXISTS " + "NotificationImageCacheDBProvider");
        // Create tables again
        onCreate(db);
    }

    /**
     * Returns the sequence number the peer uses, not the row id. Source 5 goes only to memory. Any
     * other source replaces the row with the same window id, inserts the new row, then writes the
     * derived ns_id back onto it. Returns -1 if the db cannot be opened or the add fails.
     */
    public int addNotification(NotificationUnit mNotification) {
        int incrementalId = -1;
        // source 5 notifications are kept in the memory DB
        if (mNotification.getSource() == 5) {
            incrementalId = mDBMemory.addNotification(mNotification);
        }
        else {
            // Runs before getWritableLock because deleteNotificationByWindowId takes the same
            // non-reentrant permit itself; calling it while holding the permit would block
            // forever. A null or empty window id skips the delete.
            deleteNotificationByWindowId(mNotification.getWindowID());//Avoid duplication , delete old one having same wid.
            SQLiteDatabase db = getWritableLock();
            if (db == null) {
                NSLog.e(TAG, "Error getting DB in addNotification");
                return -1;
            }
            try {
                JSONObject jsonObj;
                ContentValues values = new ContentValues();
                values.put("notification_id", mNotification.getNotificationID());
                values.put("applicationPackage", mNotification.getPackage());
                // time is stored as decimal text, and the readers parse it back with
                // Long.parseLong.
                values.put("time", Long.toString(mNotification.getTime()));
                values.put("line1", mNotification.getLine1());
                values.put("line2", mNotification.getLine2());
                values.put("thumbnailUrl", "");
                values.put("tag", mNotification.getTag());
                values.put("urgentFlag", mNotification.getUrgentStatus());
                values.put("source", mNotification.getSource());
                // Written as 0 first because ns_id depends on the row id, which exists only after
                // the insert; the update below writes the real value.
                values.put("ns_id", 0);
                values.put("window_id", mNotification.getWindowID());
                values.put("color", mNotification.getColor());

                String tempJsonStr = mNotification.getJsonString();

                // A null or empty JSON string leaves bundleBlob and rich_uuid unset. A string that
                // does not parse as a JSON object throws here, before the insert, so nothing is
                // stored and -1 is returned, while the older row with this window id has already
                // been deleted.
                if (tempJsonStr == null || tempJsonStr.isEmpty())
                    NSLog.d(TAG, "Can't add extra bundles");
                else {
                    jsonObj = new JSONObject(tempJsonStr);
                    values.put("bundleBlob",tempJsonStr);
                    // rich_uuid copies the bundle's uuid field so that getDBIDByUUIDAndPackage can
                    // find the row later.
                    if (jsonObj.has("uuid"))
                        values.put("rich_uuid",jsonObj.getString("uuid"));
                }

                values.put("status", 0);
                // insert returns -1 when it fails; the wrap below then keeps -1, and the update
                // that follows matches no row.
                long id = db.insert(TABLE_NOTIFICATION, null, values);
            // Example: row id 300,000 exceeds 262,144, so ns_id = 300,000 % 262,144 = 37,856; row
            // id 262,144 is not greater and is kept as is. After wrapping, two rows with different
            // row ids can carry the same ns_id.
            if (id > B3_SEQUENCE_NUMBER_RANGE) //b3 range condition
                    incrementalId = (int) (id % B3_SEQUENCE_NUMBER_RANGE);
            else
                incrementalId = (int) id;
                ContentValues updateValues = new ContentValues();
                updateValues.put("ns_id", incrementalId);
                // The update is keyed on the row id rather than ns_id, so it touches only the row
                // just inserted.
                db.update(TABLE_NOTIFICATION, updateValues, "id" + " = ?",
                        new String[]{String.valueOf(id)});
            } catch (Exception e) {
                e.printStackTrace();
                NSLog.e(TAG, "error : " + e.getMessage());
            } finally {
                releaseLock(db);
            }
        }
        NSLog.d(TAG, "incremental ID:" + incrementalId);
        return incrementalId;
    }


    /**
     * Works on the disk table only; memory entries with this window id stay. Returns the number of
     * rows deleted, or 0 for a null or empty id, a lock failure or a failed delete.
     */
    public int deleteNotificationByWindowId(String windowId) {
        int deleteCount=0;
        if (windowId == null || windowId.isEmpty()) {
            NSLog.e(TAG, "deleteNotificationByWindowId() windowId is empty");
            return 0;
        }
        SQLiteDatabase db = getWritableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in deleteNotificationByWindowId");
            return 0;
        }
        try {
            deleteCount = db.delete("SANotificationServiceNotificationStatusDBProvider",
                    "window_id" + "=?",
                    new String[]{windowId});
        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {
            releaseLock(db);
        }
        NSLog.i(TAG,"deleteNotificationByWindowId windowId ="+windowId+"  - deleteCount : "+deleteCount);
        return deleteCount;
    }


    /**
     * Resolves the app id to a package and user through HMinterface; an unknown id does nothing.
     * Memory entries are purged for that package and user, while disk rows, which are matched by
     * package name alone, are deleted only for user ids of 0 or below.
     */
    public void deleteNotificationbyAppId(int mAppId) {
        String packageName;

        NotificationApp notificationApp =
                HMinterface.getInstance().getNotificationAppByAppId(mAppId);
        if (notificationApp != null) {
            mDBMemory.deleteNotificationByPackageName(notificationApp.getPackageName(),
                    notificationApp.getUserId());
            if (notificationApp.getUserId() > 0)
                return;

             packageName = notificationApp.getPackageName();
            SQLiteDatabase db = getWritableLock();
            if (db == null) {
                NSLog.e(TAG, "Error getting DB in deleteNotificationbyAppId");
                return;
            }
            try {
                db.delete(TABLE_NOTIFICATION,
                        "applicationPackage" + "=?",
                        new String[]{packageName});

            } catch (Exception e) {
                NSLog.e(TAG, e.getMessage());
            } finally {
                releaseLock(db);
            }
        }
    }



    /**
     * A plain insert with no lookup for an existing row, so repeated calls for the same app and
     * device can add further rows unless the table definition forbids it;
     * getAppDataObjectByAppIDAndDevID reads only the first match.
     */
    public void addAppDataInfo(String appID, String packageName, String thumbnailurl, int protov,
                               String deviceID) {

        SQLiteDatabase db = getWritableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in addAppDataInfo");
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("app_id", appID);
            values.put("package_name", packageName);
            values.put("thumbnail", thumbnailurl);
            values.put("proto_version", protov);
            values.put("device_id", deviceID);
            NSLog.d(TAG,"Inserting Row in TABLE_NOTIFICATION_APPDATA");
            db.insert(TABLE_NOTIFICATION_APPDATA, null, values);
        } catch (Exception e) {
            e.printStackTrace();
            NSLog.d(TAG, "error : " + e.getMessage());
        } finally {
            releaseLock(db);
        }
    }

    /**
     * Column indices follow the projection: 1 app_id, 2 package_name, 4 proto_version parsed from
     * text with Integer.parseInt, 5 device_id; the thumbnail at index 3 is not passed to AppData.
     * Only the first matching row is used, and no match, a lock failure or a parse error returns
     * null.
     */
    public AppData getAppDataObjectByAppIDAndDevID(String appId, String deviceId) {
        AppData appD = null;
        SQLiteDatabase db = getReadableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in getAppDataObjectByAppIDAndDevID");
            return appD;
        }
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_NOTIFICATION_APPDATA,
                    new String[]{"id", "app_id", "package_name",
                            "thumbnail", "proto_version", "device_id"},
                    "app_id" + "=? AND " + "device_id" + "=?",
                    new String[]{appId, deviceId}, null, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                appD = new AppData(cursor.getString(1), cursor.getString(2), Integer.parseInt(
                        cursor.getString(4)), cursor.getString(5));
            }
        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
            releaseLock(db);
        }
        return appD;
    }

    /**
     * Answers from the memory store alone; the disk table is not queried.
     */
    public List<NotificationUnit> getNotificationByUserId(int id) {
        List<NotificationUnit> dbNotiList = mDBMemory.getNotificationByUserId(id);
        return dbNotiList;
    }

    @Nullable
    public NotificationUnit getNotificationByDBID(int id) {
        NotificationUnit mNotification;
        mNotification = mDBMemory.getNotificationByDBID(id);
        if(mNotification != null){
            mNotification.setSource(5);
            return mNotification;
        }
        SQLiteDatabase db = getReadableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in getNotificationByDBID");
            return null;
        }

        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_NOTIFICATION, null,
                    "ns_id" + "=?",
                    new String[]{String.valueOf(id)}, null, null, null,
                    null);

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst())
                    try {
                        mNotification = createNotificationUnit(cursor);

                    } catch (Exception e) {
                        NSLog.d(TAG, "DB Error");
                    }
            }

        } catch (Exception e) {
            NSLog.d(TAG, "DB error 209" + e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
            releaseLock(db);
        }

        return mNotification;
    }

    /**
     * Reads the integer versionCode field from the bundle JSON of the first disk row with this
     * ns_id; memory entries are not searched. No row, a missing field or unparsable JSON all leave
     * the result at 0. It takes the write lock although it only reads, which makes no difference
     * since both helpers share one permit.
     */
    public int getVersionCode(int sequenceNumber) {
        String[] columns = null;
        int versionCode = 0;
        SQLiteDatabase db = getWritableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in deleteNotificationbySequenceNumber");
            return versionCode;
        }
        Cursor cursor = null;
        try {
            NotificationUnit mNotification;
            cursor = db.query(TABLE_NOTIFICATION,
                    columns,
                    "ns_id" + "=?",
                    new String[]{String.valueOf(sequenceNumber)},
                    null,
                    null,
                    null,
                    null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    mNotification = createNotificationUnit(cursor);
                            String jsonStr1 = mNotification.getJsonString();
                            NSLog.d(TAG, "jsonStr1:---" + jsonStr1);
                            JSONObject jsonObj = new JSONObject(jsonStr1);
                            versionCode = jsonObj.getInt("versionCode");
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
            releaseLock(db);
        }
        NSLog.i(TAG, "version-- "+versionCode);
        return versionCode;
    }

    /**
     * Memory ids come first, then every disk ns_id with this notification id and package is
     * appended to the same list. On lock failure it returns null rather than the memory ids, so
     * callers must handle null.
     */
    public List<Integer> getDBIDByNotificationIDAndPackage(int notificationID, String packagename) {

        List<Integer> dbIDList = mDBMemory.getDBIDByNotificationIDAndPackage(notificationID, packagename);
        String[] columns = new String[]{"ns_id"};
        SQLiteDatabase db = getReadableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in getDBIDByNotificationIDAndPackage");
            return null;
        }

        Cursor c = null;
        try {
            c = db.query(TABLE_NOTIFICATION,
                    columns,
                    "notification_id" + "=? AND " + "applicationPackage" + "=?",
                    new String[]{String.valueOf(notificationID), packagename},
                    null,
                    null,
                    null,
                    null);
            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        dbIDList.add(c.getInt(0));
                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {
            if (c != null)
                c.close();
            releaseLock(db);
        }
        return dbIDList;
    }

    /**
     * Memory store first, returned without changing its source; otherwise the first disk row with
     * this window id, or null when there is none or the lock fails.
     */
    public NotificationUnit getNotificationbyWindowId(String windowID) {
        NotificationUnit mNotification;
        mNotification = mDBMemory.getNotificationByWindowId(windowID);
        if(mNotification != null)
            return mNotification;
        SQLiteDatabase db = getReadableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in getDBIDByNotificationIDAndPackage");
            return null;
        }

        Cursor c = null;
        try {

            c = db.query(TABLE_NOTIFICATION,
                    null,
                    "window_id" + "=?",
                    new String[]{windowID},
                    null,
                    null,
                    null,
                    null);

            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    mNotification = createNotificationUnit(c);
                }
            }
        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {
            if (c != null)
                c.close();
            releaseLock(db);
        }
        return mNotification;
    }

    /**
     * Disk only, matching the rich_uuid copied from the bundle's uuid at insert. Returns an empty
     * list when nothing matches and null when the lock cannot be taken.
     */
    public List<Integer> getDBIDByUUIDAndPackage(String uuID, String packagename) {

        List<Integer> dbIDList = new ArrayList<Integer>();
        String[] columns = new String[]{"ns_id"};
        SQLiteDatabase db = getReadableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in getDBIDByUUIDAndPackage");
            return null;
        }
        Cursor c = null;
        try {
            c = db.query(TABLE_NOTIFICATION,
                    columns,
                    "rich_uuid" + "=? AND " + "applicationPackage" + "=?",
                    new String[]{uuID, packagename},
                    null,
                    null,
                    null,
                    null);
            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        dbIDList.add(c.getInt(0));
                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {
            if (c != null)
                c.close();
            releaseLock(db);
        }
        return dbIDList;
    }


    /**
     * Starts with the memory entries for this package and user; for a user id above 0 those are
     * returned alone. Otherwise the disk rows for the package are appended, and on lock failure
     * the memory entries are returned unchanged. A disk row that fails to convert is skipped
     * without ending the loop, and window id and color are not read here, unlike in
     * createNotificationUnit.
     */
    @NonNull
    public List<NotificationUnit> getNotificationsByPackageName(String mPackage, int userId) {

        List<NotificationUnit> notification = mDBMemory.getNotificationsByPackageName(mPackage, userId);
        if (userId > 0)
            return notification;
        SQLiteDatabase db = getReadableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in getNotificationByDBID");
            return notification;
        }
        Cursor cursor = null;
        try {

            cursor = db.query(TABLE_NOTIFICATION,
                    new String[]{"id", "notification_id",
                            "applicationPackage", "time", "line1",
                            "line2", "thumbnailUrl", "tag",
                            "urgentFlag", "status", "source","bundleBlob",
                            "ns_id"},
                    "applicationPackage" + "=?",
                    new String[]{mPackage}, null,
                    null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst())
                    do {
                        try {

                            // Arguments come from the projection above: 12 ns_id as the sequence
                            // number, 1 notification id, 2 package, 3 time parsed from text, 4 and
                            // 5 the two lines, 7 tag, 8 urgent flag, 10 source, 11 bundle JSON;
                            // the status at 9 is set afterwards.
                            NotificationUnit mNotify =
                                    new NotificationUnit(cursor.getInt(12), cursor.getInt(1),
                                            cursor.getString(2), Long.parseLong(cursor.getString(3)),
                                            cursor.getString(4), cursor.getString(5),
                                            cursor.getString(7), cursor.getInt(8),
                                            cursor.getInt(10),cursor.getString(11));
                            mNotify.setStatus(cursor.getInt(9));
                            notification.add(mNotify);

                        } catch (Exception e) {
                            NSLog.d(TAG, "DB Error");
                        }
                    } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            NSLog.d(TAG, "DB error 209" + e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
            releaseLock(db);
        }
        return notification;
    }

    /**
     * Answers from the memory store alone.
     */
    public int getMaxDbIdByPackageName(String packageName){
        return mDBMemory.getMaxDbIdByPackageName(packageName);
    }

    /**
     * Same merge as getDBIDByNotificationIDAndPackage with the tag added to the match: memory ids
     * first, then disk ns_ids, or null when the lock fails.
     */
    public List<Integer> getDBIDByNotificationIDTagAndPackage(int notificationID, String tag, String packagename) {
        List<Integer> dbIDList = mDBMemory.getDBIDByNotificationIDTagAndPackage(notificationID,tag,packagename);
        String[] columns = new String[]{"ns_id"};
        SQLiteDatabase db = getReadableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in getDBIDByNotificationIDTagAndPackage");
            return null;
        }
        Cursor c = null;
        try {
            c = db.query(TABLE_NOTIFICATION,
                    columns,
                    "notification_id" + "=? AND " + "tag" + "=? AND "+"applicationPackage" + "=?",
                    new String[]{String.valueOf(notificationID),tag, packagename},
                    null,
                    null,
                    null,
                    null);
            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        dbIDList.add(c.getInt(0));
                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {
            if (c != null)
                c.close();
            releaseLock(db);
        }
        return dbIDList;
    }

    /**
     * Source 5 selects the memory store alone; any other source selects only disk rows whose ns_id
     * is greater than id, so the two stores are never merged here. On disk, a row that fails to
     * convert ends the loop, and the rows read before it are kept.
     */
    @NonNull
    public List<NotificationUnit> getNotificationsLargerThan(int currentSource, int id) {

        List<NotificationUnit> notificationList = new ArrayList<NotificationUnit>();
        if(currentSource == 5) {
            notificationList = mDBMemory.getNotificationsLargerThan(id);
        }
        else {
            NotificationUnit mNotification;
            SQLiteDatabase db = getReadableLock();
            if (db == null) {
                NSLog.e(TAG, "Error getting DB in getNotificationsLargerThan");
                return notificationList;
            }
            Cursor cursor = null;
            try {
                cursor = db.query(TABLE_NOTIFICATION, null,
                        "ns_id" + ">?",
                        new String[]{String.valueOf(id)}, null,
                        null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            mNotification = createNotificationUnit(cursor);
                            notificationList.add(mNotification);
                        } while (cursor.moveToNext());
                    }
                }
            } catch (Exception e) {
                NSLog.d(TAG, "error : " + e.getMessage());
            } finally {
                if (cursor != null)
                    cursor.close();
                releaseLock(db);
            }
            NSLog.d(TAG, "getNotificationsLargerThan" + " with seqNumber " + id + "memory table notificationList : size = " + notificationList.size());
        }
        return notificationList;
    }


    /**
     * Goes through the provider held by NotificationData rather than this instance. Each call
     * merges memory and disk for its status, so the result lists the status 3 entries followed by
     * the status 4 entries.
     */
    @NonNull
    public List<NotificationUnit> getSentNotifications() {
        DBProvider mDbProvider = NotificationData.getInstance().getDBProvider();

        // statuses 3 and 4 both count as sent
        List<NotificationUnit> notificationList =
                mDbProvider.getNotificationsByStatus(3);
        notificationList.addAll(mDbProvider
                .getNotificationsByStatus(4));

        return notificationList;
    }

    /**
     * Memory entries come first and the disk rows with this status are appended; on lock failure
     * only the memory entries are returned.
     */
    @NonNull
    public List<NotificationUnit> getNotificationsByStatus(int status) {
        List<NotificationUnit> notificationList = mDBMemory.getNotificationsByStatus(status);
        NotificationUnit mNotification;
        SQLiteDatabase db = getReadableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in getNotificationsLargerThan");
            return notificationList;
        }
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_NOTIFICATION,
                    null,
                    "status" + "=?",
                    new String[]{String.valueOf(status)}
                    , null,
                    null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        mNotification = createNotificationUnit(cursor);
                        notificationList.add(mNotification);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            NSLog.d(TAG, "error : " + e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
            releaseLock(db);
        }
        NSLog.d(TAG, "getNotificationsByStatus() : status = " + Constants.NotificationSyncStatus.toString(status) + " size = " + notificationList.size());
        return notificationList;
    }
    /**
     * Getting All rows
     */
    public List<NotificationUnit> getAllNotifications() {

        // Disk rows are read first, and the memory entries from getNotificationsLargerThan(0) are
        // appended after them, each tagged with source 5. A lock failure returns null, and the
        // memory entries are then not included.
        List<NotificationUnit> notificationList = new ArrayList<NotificationUnit>();
        NotificationUnit mNotification;
        SQLiteDatabase db = getReadableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in getAllNotifications");
            return null;
        }
        Cursor cursor = null;
        try {
            // Select All Query
            String selectQuery = "SELECT  * FROM " + TABLE_NOTIFICATION;
             cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        mNotification = createNotificationUnit(cursor);
                        notificationList.add(mNotification);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            NSLog.d(TAG, "error : " + e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
            releaseLock(db);
        }
        List<NotificationUnit> dbNotificationList = mDBMemory.getNotificationsLargerThan(0);
        for (NotificationUnit notificationUnit : dbNotificationList) {
            notificationUnit.setSource(5);
            notificationList.add(notificationUnit);
        }
        return notificationList;
    }

    /**
     * Reads by fixed position, so the cursor must cover every column in table order, as the null
     * projections and SELECT * queries here do. Index 12 is the sequence number, the slot ns_id
     * takes in getNotificationsByPackageName's projection; positions 0, 6 and 13 are not read, and
     * the pending intent is always null. A non-numeric time makes Long.parseLong throw to the
     * caller.
     */
    private NotificationUnit createNotificationUnit(Cursor cursor) {

        NotificationUnit mNotification = new NotificationUnit();
        mNotification.setSequenceNumber(cursor.getInt(12));
        mNotification.setNotificationID(cursor.getInt(1));
        mNotification.setPackageName(cursor.getString(2));
        mNotification.setTime(Long.parseLong(cursor.getString(3)));
        mNotification.setLine1(cursor.getString(4));
        mNotification.setLine2(cursor.getString(5));
        mNotification.setPendingIntent(null);
        mNotification.setTag(cursor.getString(7));
        mNotification.setUrgentStatus(cursor.getInt(8));
        mNotification.setStatus(cursor.getInt(9));
        mNotification.setSource(cursor.getInt(10));
        mNotification.setJsonString(cursor.getString(11));
        mNotification.setWindowID(cursor.getString(14));
        mNotification.setColor(cursor.getInt(15));

        return mNotification;
    }

    /**
     * Source 5 asks the memory store by sequence number. For disk rows the answer is true when a
     * row with this ns_id has status 3 or higher, matching getSentNotifications' view of 3 and 4
     * as sent; a lock failure or query error gives false.
     */
    public boolean getSentInfoExists(NotificationUnit mNotification) {
        boolean returnValue = false;
        if (mNotification.getSource() == 5) {
            return mDBMemory.getSentInfoExists(mNotification.getSequenceNumber());
        }
        int sId = mNotification.getSequenceNumber();
        SQLiteDatabase db = getReadableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in getSyncInfoExists");
            return returnValue;
        }
        Cursor cursor = null;
        NSLog.d(TAG, "getSentInfoExists(" + sId + ")");
        try {
            cursor = db.query(TABLE_NOTIFICATION,
                    new String[]{"id"},
                    "ns_id" + "=? AND " + "status" + ">=?",
                    new String[]{String.valueOf(sId), String.valueOf(3)},
                    null,
                    null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                returnValue = true;
            }
        } catch (Exception e) {
            NSLog.d(TAG, "error : " + e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
            releaseLock(db);
        }
        return returnValue;
    }

    /**
     * Tries the memory store first and stops if it changed any entry; only otherwise is the disk
     * row with this ns_id updated, so an ns_id present in both stores changes only in memory. A
     * successCount of -1 in the log means the disk update threw.
     */
    public void updateNotificationStatus(int sId, int newStatus) {
        int successCount = mDBMemory.updateNotificationStatus(sId,newStatus);
        if (successCount > 0) {
            return;
        }
        SQLiteDatabase db = getWritableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in updateNotificationStatus");
            return;
        }
        successCount = -1;
        try {
            ContentValues values = new ContentValues();
            values.put("status", newStatus);
            successCount = db.update(TABLE_NOTIFICATION, values, "ns_id" + " = ?",
                    new String[]{String.valueOf(sId)});
        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {
            releaseLock(db);
        }
        NSLog.d(TAG, "UpdateNotificationStatus [seq_id] : " + sId + " [status] : " + Constants.NotificationSyncStatus.toString(newStatus) + " [success count] : " + successCount);
    }

    /**
     * Same memory-first rule as updateNotificationStatus. A null jsonString leaves values empty,
     * so no column is changed on disk, while an empty string is written as is.
     */
    public void updateNotificationJsonString(int sId, String jsonString) {
        int successCount = mDBMemory.updateNotificationJsonString(sId,jsonString);
        if (successCount > 0) {
            return;
        }
        SQLiteDatabase db = getWritableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in updateNotificationStatus");
            return;
        }
        NSLog.e(TAG, "updateNotificationBundle : " + sId);
        try {
            ContentValues values = new ContentValues();
            if (jsonString == null)
                NSLog.d(TAG, "Can't add extra bundles");
            else {
                values.put("bundleBlob", jsonString);
            }
            successCount = db.update(TABLE_NOTIFICATION, values, "ns_id" + " = ?",
                    new String[]{String.valueOf(sId)});
        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {
            releaseLock(db);
        }
    }
//Sending notifications from dual db
    public HashMap<Integer, String> getSequencesByStatusForSync(int status) {
        // Maps sequence number to window id for every entry with this status. Memory entries go in
        // first and disk entries are put afterwards, replacing any memory entry with the same
        // number. Returns null on lock failure, dropping the memory entries.
        HashMap<Integer, String> seqIDList = new HashMap<Integer, String>();
        seqIDList.putAll(mDBMemory.getSequencesByStatusForSync(status));
        String[] columns = new String[]{"ns_id", "window_id"};
        SQLiteDatabase db = getReadableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in getSequencesByStatusForSync");
            return null;
        }
        Cursor c = null;
        try {
            c = db.query(TABLE_NOTIFICATION,
                    columns,
                    "status" + "=?",
                    new String[]{String.valueOf(status)},
                    null,
                    null,
                    null,
                    null);
            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        seqIDList.put(c.getInt(0), c.getString(1));
                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {
            if (c != null)
                c.close();
            releaseLock(db);
        }
        return seqIDList;
    }

    /**
     * Memory store first; if it reports a removal the disk table is not touched, so a disk row
     * with the same sequence number would remain.
     */
    public void deleteNotificationbySequenceNumber(int mSequencenumber) {
        int deleteCount=0;
        if(mDBMemory.deleteNotificationbySequenceNumber(mSequencenumber))
            return;

        SQLiteDatabase db = getWritableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in deleteNotificationbySequenceNumber");
            return;
        }
        try {
            deleteCount = db.delete(TABLE_NOTIFICATION,
                    "ns_id" + " = ?",
                    new String[]{String.valueOf(mSequencenumber)});
        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {
            releaseLock(db);
        }
        NSLog.i(TAG,"deleteNotificationbySequenceNumber sequenceNumber ="+mSequencenumber+"  =deleteCount"+deleteCount);
    }

    /**
     * Removes every app data row for this package, whatever its device.
     */
    public void deleteAppDatabyPackageName(String packageName) {

        SQLiteDatabase db =  getWritableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in deleteAppDatabyPackageName");
            return;
        }
        try {
            db.delete(TABLE_NOTIFICATION_APPDATA, "package_name" + " = ?",
                    new String[]{packageName});
        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {
            releaseLock(db);
        }
    }
    /**
     * Removes every app data row recorded for this device, whatever its app.
     */
    public void deleteAppDatabyDeviceID(String deviceID) {

        SQLiteDatabase db =  getWritableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in deleteAppDatabyDeviceID");
            return;
        }
        try {
            db.delete(TABLE_NOTIFICATION_APPDATA,
                    "device_id" + " = ?", new String[]{deviceID});
        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {
            releaseLock(db);
        }
    }

    /**
     * Removes only the rows where both the device id and the app id match.
     */
    public void deleteAppDatabyDeviceIDAndAppID(String dID, String appID) {
        SQLiteDatabase db = getWritableLock();
        if (db == null) {
          NSLog.e(TAG, "Error getting DB in deleteAppDatabyDeviceIDAndAppID");
          return;
        }
        try {
            db.delete(TABLE_NOTIFICATION_APPDATA, "device_id" + " = ? AND " + "app_id" + "=?",
                    new String[]{dID, appID});
        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {
            releaseLock(db);
        }
    }
    /**
     * Getting All rows
     */
    public List<AppData> getAllAppData() {

        // Uses SELECT * with fixed positions 1, 2, 4 and 5, the same order as the projection in
        // getAppDataObjectByAppIDAndDevID. A proto_version that fails Integer.parseInt ends the
        // loop and returns the rows read so far; a lock failure returns null.
        List<AppData> appDataList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_NOTIFICATION_APPDATA;
        Cursor cursor = null;
        SQLiteDatabase db = getReadableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in getAllAppData");
            return null;
        }
        try {

            cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {

                        AppData appData = new AppData(cursor.getString(1), cursor.getString(2),
                                Integer.parseInt(cursor.getString(4)), cursor.getString(5));

                        appDataList.add(appData);
                    } while (cursor.moveToNext());
                }


            }
        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
            releaseLock(db);
        }
        return appDataList;
    }

    /*
     * Getting notification Count
     */
    public int getNotificationsCount() {
        // Counts disk rows by fetching them all and reading the cursor size, then adds the memory
        // count. Returns -1 only when the lock cannot be taken; a failed query counts as 0 disk
        // rows.
        int returnCount = 0;
        Cursor cursor = null;
        // Select All Query
        String countQuery = "SELECT  * FROM " + TABLE_NOTIFICATION;
        SQLiteDatabase db = getReadableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in getNotificationsCount");
            return -1;
        }
        try {

            cursor = db.rawQuery(countQuery, null);
            if (cursor != null)
                returnCount = (cursor.getCount());
        } catch (Exception e) {
            NSLog.d(TAG, "getCount exception" + e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
            releaseLock(db);
        }
        returnCount += mDBMemory.getNotificationsCount();
        return returnCount;
    }

    /**
     * The last path segment of the uri is used as the uri_id key, and a uri with no path segments
     * throws before locking. When no row matches or the lookup fails, the finally block releases
     * the lock and the method then throws IllegalStateException; null is returned only when the
     * lock cannot be taken.
     */
    public byte[] getCachedImageByUri(Uri uri) {
        List<String> paths = uri.getPathSegments();
        String uri_id = paths.get(paths.size() - 1);
        Cursor cursor = null;
        SQLiteDatabase db = getReadableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in getCachedImageByUri");
            return null;
        }
        try {

            cursor = db.query(TABLE_IMAGE_CACHE,
                    new String[]{"image"},
                    "uri_id" + "=?",
                    new String[]{uri_id}
                    , null, null, null,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                byte[] retArr = cursor.getBlob(cursor.getColumnIndex("image"));
                NSLog.v(TAG, "Image URI : " + uri_id + " image size : " + retArr.length);
                // Example: a 1,000-byte image gives a 1,005-byte array, with byte 0 set to 0,
                // bytes 1 to 4 holding the four bytes ConvertUtil.integerToByte(1000) returns, and
                // the image starting at byte 5.
                byte[] result = new byte[retArr.length + 5];
                result[0] = 0;
                System.arraycopy(ConvertUtil.integerToByte(retArr.length), 0, result, 1, 4);
                System.arraycopy(retArr, 0, result, 5, retArr.length);
                // Returning here still runs the finally block, so the cursor is closed and the
                // permit released.
                return result;
            }
        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseLock(db);
        }

        throw new IllegalStateException("No data for id " + uri_id + " in image");
    }

    /**
     * Removes cached images whose stored insert time is older than seven days. Example: at a
     * current time of 1,000,000,000,000 ms the cutoff is 999,395,200,000, and every row with a
     * smaller time is deleted.
     */
    public void deleteExpiredImage() {
        SQLiteDatabase db = getWritableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in deleteExpiredImage");
            return;
        }
        try {

            int cacheRemoved = db.delete(TABLE_IMAGE_CACHE, "time" + " < ?",
                    new String[]{Long.toString(System.currentTimeMillis() - EXPIRY_TIME)});
            NSLog.d(TAG, "Deleted Expired Image, Number = " + cacheRemoved);
        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {
            releaseLock(db);
        }
    }

    /**
     * Returns the uri_id of a cached image matching all five keys, the same column
     * getCachedImageByUri matches against a uri's last path segment, or -1 when none matches or
     * the lock fails.
     */
    public long isImageCached(String app_id, String hash, int type, String title, int incremental_id) {
        long retVal = -1;
        Cursor cursor = null;
        SQLiteDatabase db = getReadableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in isImageCached");
            return retVal;
        }
        try {
            cursor = db.query(TABLE_IMAGE_CACHE,
                    new String[]{"uri_id"},
                    "app_id" + "=? AND " + "hash" + "=? AND " + "title" + "=? AND " + "attribute_type" + "=? AND " + "incremental_id" + "=?",
                    new String[]{app_id, hash, title, Integer.toString(type), Integer.toString(incremental_id)}
                    , null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                retVal = cursor.getLong(cursor.getColumnIndex("uri_id"));
            }
        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
            releaseLock(db);
        }
        return retVal;
    }

    /**
     * A null or empty image returns -1 before the lock is taken. time records the insert moment,
     * which deleteExpiredImage later compares against. Returns the new row id, or -1 when the
     * insert fails.
     */
    public long addImageToCache(int incrementalID, String app_id, int type, @NonNull String hash, @NonNull byte[] image, String title) {
        long rowid = -1;

        if (image == null || image.length == 0) {
            NSLog.e(TAG, "addImageToCache image is null or empty.");
            return rowid;
        }
        SQLiteDatabase db = getWritableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in addImageToCache");
            return rowid;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("incremental_id", incrementalID);
            values.put("app_id", app_id);
            values.put("attribute_type", type);
            values.put("hash", hash);
            values.put("title", title);
            values.put("image", image);
            values.put("time", System.currentTimeMillis());
            rowid = db.insert(TABLE_IMAGE_CACHE, null, values);
            if (rowid == -1) NSLog.d(TAG, "Failed to cache image");

        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {
            releaseLock(db);
        }
        return rowid;
    }

    /**
     * The int app_id is matched as text, and rows are removed for every hash, title and type of
     * that app.
     */
    public void deleteCachedImageByAppID(int app_id) {
        SQLiteDatabase db = getWritableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in deleteCachedImageByAppID");
            return;
        }
        int delete = 0;
        try {
            delete = db.delete(TABLE_IMAGE_CACHE, "app_id" + " =?", new String[]{Integer.toString(app_id)});
        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {
            releaseLock(db);
        }
        NSLog.i(TAG, "deleteCachedImageByAppID : "+delete);
    }

    /**
     * Removes every cached image whose incremental_id equals this value, whatever its app or type.
     */
    public void deleteCachedImageByIncrementalID(int incremental_id) {
        SQLiteDatabase db = getWritableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in deleteCachedImageByAppID");
            return;
        }
        int delete = 0;
        try {
            delete = db.delete(TABLE_IMAGE_CACHE, "incremental_id" + " =?", new String[]{Integer.toString(incremental_id)});
        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {
            releaseLock(db);
        }
        NSLog.i(TAG, "deleteCachedImageByIncrementalID: " + incremental_id + " deleteCount : " + delete);
    }

    /**
     * Answers from the memory store alone.
     */
    public Boolean checkDuplicationNotification(NotificationUnit item) {
        return mDBMemory.checkDuplicationNotification(item);
    }

    /**
     * Clears the memory store only; the disk tables are untouched.
     */
    public void clearDataFromLightDB() {
        mDBMemory.clearDataFromDB();
    }
}
