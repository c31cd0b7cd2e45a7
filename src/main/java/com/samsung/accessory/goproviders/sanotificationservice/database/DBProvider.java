/*
 * Stores the notification service's records: app data, cached images and web previews go to an
 * on-disk SQLite database, while notification records go to a shared in-memory DBMemory store that
 * most notification methods simply delegate to. All on-disk methods first take the single static
 * fair semaphore through getWritableLock or getReadableLock, run one query, and then close the
 * handle and give the permit back in a finally block through releaseLock. Because of that one
 * permit, disk reads and writes from all instances run strictly one at a time. A change of
 * DATABASE_VERSION makes onUpgrade drop all three tables and build them again, so their stored
 * rows are lost.
 */
package com.samsung.accessory.goproviders.sanotificationservice.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.samsung.accessory.goproviders.sanotificationservice.define.constant.Constants;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.AppData;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.NotificationUnit;
import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;
import com.samsung.accessory.goproviders.sanotificationservice.util.ConvertUtil;
import com.samsung.accessory.goproviders.sanotificationservice.webpreview.WebPreviewManager;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Semaphore;

public class DBProvider extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "notificationDbProvider.db";
    /**
     * Passed both to SQLiteOpenHelper and to DBMemory; raising it triggers onUpgrade, which wipes
     * the app data, image cache and web preview tables.
     */
    private static final int DATABASE_VERSION = 200428;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 milliseconds, used by deleteExpiredImage as the maximum age
     * of cached images.
     */
    private static final long EXPIRY_TIME = 24 * 60 * 60 * 1000; //24 Hours
    private static final String TAG = "DBProvider";

    //One semaphore protects all database files
    private static final Semaphore sProviderDbLock = new Semaphore(1, true);
    /**
     * Shared by every DBProvider instance and created by the first constructor call;
     * closeMemoryDbLock sets it back to null, and the next constructor then creates a new one.
     */
    private static DBMemory sDBMemory;
    /**
     * Guards the check-and-create of sDBMemory so that two threads constructing DBProvider at once
     * cannot each build a separate in-memory store.
     */
    private static final Object sLock = new Object();
    private Context mContext;

    /**
     * The file name comes from the DBType argument, not from DATABASE_NAME, so each distinct
     * DBType opens its own file while the semaphore and memory store stay shared.
     */
    public DBProvider(final Context context, final String DBType) {
        super(context, DBType, null, DATABASE_VERSION);
        mContext = context;
        synchronized (sLock) {
            if (sDBMemory == null) {
                sDBMemory = new DBMemory(FileEncryptionUtils.getEncryptionContext(context), DATABASE_VERSION);
            }
        }
        // Disables write-ahead logging.
        setWriteAheadLoggingEnabled(false);
    }

    /**
     * Takes the semaphore before opening the database. On interruption it returns null without
     * holding the permit. If the open fails, it releases the permit itself and returns null. So a
     * non-null result means the caller holds the permit and must pass the handle to releaseLock
     * exactly once.
     */
    private SQLiteDatabase getWritableLock() {
        try {
            sProviderDbLock.acquire();
        } catch (InterruptedException e) {
            NSLog.e(TAG, "getWritableLock",
                    e.getMessage());
            return null;
        }
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
        } catch (Exception ex) {
            NSLog.e(TAG, "getWritableLock",
                    ex.getMessage());
            // Released here because a caller that gets null returns early and never calls
            // releaseLock; without this the single permit would be lost and every later disk call
            // would block.
            sProviderDbLock.release();
        }
        return db;
    }

    /**
     * Same permit rules as getWritableLock, but opens through getReadableDatabase; reads and
     * writes share the one permit, so a read also excludes every other read.
     */
    private SQLiteDatabase getReadableLock() {
        try {
            sProviderDbLock.acquire();
        } catch (InterruptedException e) {
            NSLog.e(TAG, "getReadableLock",
                    e.getMessage());
            return null;
        }
        SQLiteDatabase db = null;
        try {
            db = this.getReadableDatabase();
        } catch (Exception ex) {
            NSLog.e(TAG, "getReadableLock",
                    ex.getMessage());
            sProviderDbLock.release();
        }
        return db;
    }

    /**
     * Expects a handle from one of the lock methods; the database is closed on every call, so each
     * operation reopens it, and the permit is returned only after the close.
     */
    private void releaseLock(final SQLiteDatabase db) {
        db.close();
        sProviderDbLock.release();
    }

    /**
     * Called by SQLiteOpenHelper when the file has no schema yet, and again from onUpgrade after
     * the drops; the table DDL comes from DBTables.
     */
    public void onCreate(SQLiteDatabase db) {
        NSLog.d(TAG, "onCreate");
        db.execSQL(DBTables.TABLE_APPDATA.getCreateString());
        db.execSQL(DBTables.TABLE_IMAGE_CACHE.getCreateString());
        db.execSQL(DBTables.TABLE_WEP_PREVIEW.getCreateString());
    }

    /**
     * Ignores oldVersion and drops all three tables on any upgrade, then recreates them through
     * onCreate; the dropped names are the table names the rest of this class queries.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        NSLog.d(TAG, "onUpgrade " + oldVersion + " -> " + newVersion);
        db.execSQL("DROP TABLE IF EXISTS NotificationAppDataDBProvider");
        db.execSQL("DROP TABLE IF EXISTS NotificationImageCacheDBProvider");
        db.execSQL("DROP TABLE IF EXISTS WebPreviewDataDBProvider");
        onCreate(db);
    }

    public void printRecords(PrintWriter writer) {
        sDBMemory.printRecords(writer);
    }

    /**
     * Releases the in-memory store and clears the shared reference, so every DBProvider instance
     * loses it until a new one is constructed.
     */
    public void closeMemoryDbLock() {
        NSLog.i(TAG, "Close memoryDB writable sLock");
        sDBMemory.releaseDb();
        sDBMemory = null;
    }

    public boolean addWepPreviewData(final String url,
                                     final String title,
                                     final String content,
                                     final String imageUrl) {
        // Logs all four preview fields at warning level on every insert.
        NSLog.w(TAG, "addWepPreviewData",
                url + " | " + title + " | " + content + " | " + imageUrl + " | ");

        SQLiteDatabase db = getWritableLock();
        if (db == null) {
            NSLog.e(TAG, "addWepPreviewData", "Error getting DB");
            return false;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("url", url);
            values.put("title", title);
            values.put("detail", content);
            // The time is stored as a decimal string of epoch milliseconds, unlike the image
            // cache, which stores a long.
            values.put("time", Long.toString(System.currentTimeMillis()));
            values.put("image_url", imageUrl);
            db.insert("WebPreviewDataDBProvider", null, values);
        } catch (Exception e) {
            NSLog.e(TAG, "addWepPreviewData", e.getMessage());
        } finally {
            releaseLock(db);
        }
        // Returns true whenever a database handle was obtained, even if the insert threw or
        // inserted nothing; false only when the lock or open failed.
        return true;
    }

    /**
     * Looks up by exact URL and returns only the first matching row, or null when nothing matches,
     * the database cannot be opened or the query throws.
     */
    public WebPreviewManager.WebPreviewData getWepPreviewData(String urlParam) {
        SQLiteDatabase db = getReadableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in getWepPreviewData");
            return null;
        }
        WebPreviewManager.WebPreviewData dataObj = null;
        Cursor c = null;
        try {
            String selection = "url=?";
            String[] selectionArgs = {urlParam};
            // A null projection returns every column in table order, which createWepPreviewData
            // relies on when it reads by position.
            c = db.query("WebPreviewDataDBProvider", null, selection, selectionArgs,
                    null, null, null, null);
            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    try {
                        dataObj = createWepPreviewData(c);
                    } catch (Exception e) {
                        NSLog.d(TAG, "DB Error");
                    }
                }
            }
        } catch (Exception e) {
            NSLog.d(TAG, "DB error 209" + e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
            releaseLock(db);
        }
        return dataObj;
    }

    /**
     * Reads columns 0 to 3 by position, so it depends on the column order of the web preview table
     * definition. Any exception is swallowed and null is returned, which getWepPreviewData then
     * passes on as "no data".
     */
    private WebPreviewManager.WebPreviewData createWepPreviewData(final Cursor cursor) {
        WebPreviewManager.WebPreviewData dataObject = null;
        try {
            String url = cursor.getString(0);
            String title = cursor.getString(1);
            String detail = cursor.getString(2);
            String img_url = cursor.getString(3);
            dataObject = new WebPreviewManager.WebPreviewData(mContext, url, title, detail, img_url);
        } catch (Exception e) {
            e.toString();
        }
        return dataObject;
    }

    /**
     * This and the following notification methods go straight to the in-memory store; they do not
     * take the disk semaphore.
     */
    public int addNotification(final NotificationUnit notificationUnit) {
        return sDBMemory.addNotification(notificationUnit);

    }

    public void deleteNotificationByAppId(String pkgName, int listenerId) {
        sDBMemory.deleteNotificationByPackageName(pkgName, listenerId);
    }

    public List<NotificationUnit> getNotificationByUserId(int id) {
        return sDBMemory.getNotificationByUserId(id);
    }


    public NotificationUnit getNotificationByDbId(int id) {
        return sDBMemory.getNotificationByDbId(id);
    }

    public List<Integer> getDBIDByNotificationIDAndPackage(final int id, final String appId) {
        return sDBMemory.getDbIdByNotificationIdAndPackageName(id, appId);
    }

    public NotificationUnit getNotificationbyWindowId(final String windowId) {
        return sDBMemory.getNotificationByWindowId(windowId);
    }

    public int getMaxDbIdByPackageName(final String packageName) {
        return sDBMemory.getMaxDbIdByPackageName(packageName);
    }

    public List<NotificationUnit> getNotificationsLargerThan(int listenerId, int dbId) {
        return sDBMemory.getNotificationsLargerThan(dbId);
    }

    public List<NotificationUnit> getNotificationsByStatus(final Constants.NotificationSyncStatus status) {
        return sDBMemory.getNotificationsByStatus(status);
    }

    public List<NotificationUnit> getAllNotifications() {
        // Passes 0 as the lower bound to the same query that getNotificationsLargerThan uses.
        return sDBMemory.getNotificationsLargerThan(0);
    }

    /**
     * Only the sequence number of the given unit is used for the lookup.
     */
    public boolean getSentInfoExists(NotificationUnit noti) {
        return sDBMemory.getSentInfoExists(noti.getSequenceNumber());
    }

    public int updateNotificationStatus(int seqNo, final Constants.NotificationSyncStatus status) {
        return sDBMemory.updateNotificationStatus(seqNo, status);
    }

    public int updateNotificationJsonString(int seqNo, final String notificationData) {
        return sDBMemory.updateNotificationJsonString(seqNo, notificationData);
    }

    public boolean deleteNotificationBySequenceNumber(final int sequenceNumber) {
        return sDBMemory.deleteNotificationBySequenceNumber(sequenceNumber);
    }

    public boolean checkDuplicationNotification(final NotificationUnit noti) {
        return sDBMemory.checkDuplicationNotification(noti);
    }

    /**
     * Clears only the in-memory notification store; the on-disk app data, image and preview tables
     * are left as they are.
     */
    public void clearDataFromLightDB() {
        sDBMemory.clearDataFromDB();
    }

    public List<NotificationUnit> getNotificationsByPackageName(String packageName, int listener) {
        return sDBMemory.getNotificationsByPackageName(packageName, listener);
    }


    public HashMap<Integer, String> getSequencesByStatusForSync(
            final Constants.NotificationSyncStatus status) {
        return sDBMemory.getSequencesByStatusForSync(status);
    }

    /**
     * Stores the numeric form of protoVersion. A plain insert is used, so calling it twice for the
     * same app and device adds a second row, and lookups return whichever row the query yields
     * first.
     */
    public void addAppDataInfo(String appID,
                               String packageName,
                               String thumbnail,
                               Constants.NsProtocolVersions protoVersion,
                               String deviceId) {
        SQLiteDatabase db = getWritableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in addAppDataInfo");
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("app_id", appID);
            values.put("package_name", packageName);
            values.put("thumbnail", thumbnail);
            values.put("proto_version", protoVersion.getVersion());
            values.put("device_id", deviceId);
            NSLog.d(TAG, "Inserting Row in TABLE_NOTIFICATION_APPDATA");

            db.insert("NotificationAppDataDBProvider", null, values);
        } catch (Exception e) {
            e.printStackTrace();
            NSLog.d(TAG, "error : " + e.getMessage());
        } finally {
            releaseLock(db);
        }
    }

    /**
     * Retrieves the {@link AppData} associated with the provided app ID and
     * device ID.
     *
     * @param appID    the app ID
     * @param deviceID the device ID
     * @return the app data
     */

    public AppData getAppDataObjectByAppIDAndDevID(final String appID, final String deviceID) {
        SQLiteDatabase db = getReadableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in getAppDataObjectByAppIDAndDevID");
            return null;
        }
        AppData appDataObject = null;
        Cursor c = null;
        try {
            String selection = "app_id=? AND device_id=?";
            String[] selectionArgs = {appID, deviceID};
            // The explicit projection fixes the column order, so indexes 1, 2, 4 and 5 are app_id,
            // package_name, proto_version and device_id; thumbnail is read but not passed to
            // AppData.
            c = db.query("NotificationAppDataDBProvider",
                    new String[]{"id",
                            "app_id",
                            "package_name",
                            "thumbnail",
                            "proto_version",
                            "device_id"},
                    selection,
                    selectionArgs,
                    null,
                    null,
                    null,
                    null);

            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                // If proto_version is not a valid integer, parseInt throws, the catch logs it, and
                // the method returns null just as if no row matched.
                appDataObject = new AppData(c.getString(1),
                        c.getString(2),
                        Integer.parseInt(c.getString(4)),
                        c.getString(5));
            }
        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
            releaseLock(db);
        }
        return appDataObject;
    }

    /**
     * Appends the SENT_WITH_POPUP records to the list returned for SENT, so plain SENT records
     * come first; this needs the first list to accept addAll.
     */
    public List<NotificationUnit> getSentNotifications() {
        List<NotificationUnit> list =
                getNotificationsByStatus(Constants.NotificationSyncStatus.SENT);
        List<NotificationUnit> popupList =
                getNotificationsByStatus(Constants.NotificationSyncStatus.SENT_WITH_POPUP);
        list.addAll(popupList);
        return list;
    }

    /**
     * Removes every app data row with this package name, across all device IDs.
     */
    public void deleteAppDataByPackageName(String package_name) {
        SQLiteDatabase db = getWritableLock();
        if (db == null) {
            NSLog.e(TAG, "deleteAppDataByPackageName", "Error getting DB");
            return;
        }
        try {
            db.delete("NotificationAppDataDBProvider",
                    "package_name = ?", new String[]{package_name});
        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {
            releaseLock(db);
        }
    }

    /**
     * Removes every app data row registered for this device, whatever the app ID.
     */
    public void deleteAppDataByDeviceId(String deviceID) {
        SQLiteDatabase db = getWritableLock();
        if (db == null) {
            NSLog.e(TAG, "deleteAppDataByDeviceId", "Error getting DB");
            return;
        }
        try {
            db.delete("NotificationAppDataDBProvider",
                    "device_id = ?", new String[]{deviceID});
        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {
            releaseLock(db);
        }
    }

    /**
     * Both device ID and app ID must match for a row to be deleted.
     */
    public void deleteAppDataByDeviceIdAndAppId(String deviceID, String appId) {
        SQLiteDatabase db = getWritableLock();
        if (db == null) {
            NSLog.e(TAG, "deleteAppDataByDeviceIdAndAppId", "Error getting DB");
            return;
        }
        try {
            db.delete("NotificationAppDataDBProvider",
                    "device_id = ? AND app_id=?",
                    new String[]{deviceID, appId});
        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {
            releaseLock(db);
        }
    }

    /**
     * Returns null only when the database cannot be obtained; otherwise it returns a list, which
     * is empty when the table is empty or the query fails.
     */
    public List<AppData> getAllAppData() {
        List<AppData> appDataList = new ArrayList<AppData>();
        String selectQuery = "SELECT  * FROM NotificationAppDataDBProvider";

        SQLiteDatabase db = getReadableLock();
        if (db == null) {
            NSLog.e(TAG, "getAllAppData", "Error getting DB");
            return null;
        }
        Cursor c = null;
        try {
            c = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        // Reads by index from SELECT *, so indexes 1, 2, 4 and 5 assume the
                        // table's own column order matches the explicit projection used in
                        // getAppDataObjectByAppIDAndDevID. A parse failure ends the loop, and the
                        // rows collected so far are returned.
                        AppData appDataObject = new AppData(c.getString(1), c.getString(2),
                                Integer.parseInt(c.getString(4)), c.getString(5));
                        appDataList.add(appDataObject);

                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
            releaseLock(db);
        }
        return appDataList;

    }

    /**
     * The last URI path segment is taken as the uri_id key. A URI with no path segments throws
     * from get(-1) before any lock is taken.
     */
    public byte[] getCachedImageByUri(final Uri uri) {

        List<String> segments = uri.getPathSegments();
        String id = segments.get(segments.size() - 1);
        SQLiteDatabase db = getReadableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in getCachedImageByUri");
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = db.query("NotificationImageCacheDBProvider",
                    new String[]{"image"},
                    "uri_id=?",
                    new String[]{
                            id
                    },
                    null,
                    null,
                    null,
                    null);
            if (cursor != null && cursor.moveToFirst()) {

                int columnIndex = cursor.getColumnIndex("image");
                byte[] content = cursor.getBlob(columnIndex);
                NSLog.v(TAG, "Image URI : " + id + " image size : " + content.length);
                // Builds a framed payload: byte 0 is reserved as zero, bytes 1 to 4 hold the
                // length from ConvertUtil.integerToByte, and the image follows from byte 5. For
                // example, a 300-byte image gives a 305-byte array with the image at offsets 5 to
                // 304.
                byte[] bytes = new byte[content.length + 5];
                bytes[0] = 0; //reserved byte
                byte[] b = ConvertUtil.integerToByte(content.length);
                System.arraycopy(b, 0, bytes, 1, 4);
                System.arraycopy(content, 0, bytes, 5, content.length);
                return bytes;
            }
        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseLock(db);
        }
        // Reached when no row matched or the query threw. The finally block has already closed the
        // cursor and released the permit, so callers get an exception rather than null; null is
        // returned only when the database could not be opened.
        throw new IllegalStateException("No data for id " + id + " in image");
    }

    /**
     * The cutoff is the current time minus EXPIRY_TIME. For example, at 100,000,000 ms it is
     * 13,600,000, so rows with attribute type 6 or 4 stamped earlier than that are deleted, and
     * all other attribute types are kept whatever their age.
     */
    public void deleteExpiredImage() {
        SQLiteDatabase db = getWritableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in deleteExpiredImage");
            return;
        }
        int count = 0;
        try {
            //delete images of attribute types 6 and 4 older than EXPIRY_TIME
            count = db.delete("NotificationImageCacheDBProvider",
                    "(attribute_type=? OR attribute_type=? ) AND time < ?",
                    new String[]{String.valueOf(6),
                            String.valueOf(4),
                            Long.toString(System.currentTimeMillis() - EXPIRY_TIME)});
            NSLog.d(TAG,
                    "Deleted Expired Image, Number = " + count);
        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {
            releaseLock(db);
        }

    }

    /**
     * All five fields must match the same row. It returns that row's uri_id, or -1 when there is
     * no match, the database cannot be opened or the query fails.
     */
    public long isImageCached(String appId, String key, int attrType, String title,
                              int incrementalId) {
        SQLiteDatabase db = getReadableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in isImageCached");
            return -1;
        }
        long id = -1;
        Cursor cursor = null;
        try {
            cursor = db.query("NotificationImageCacheDBProvider",
                    new String[]{"uri_id"},
                    "app_id=? AND hash=? AND title=? AND attribute_type=? AND incremental_id=?",
                    new String[]{
                            appId, key, title, Integer.toString(attrType),
                            Integer.toString(incrementalId)
                    },
                    null,
                    null,
                    null,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                id = cursor.getLong(cursor.getColumnIndex("uri_id"));
            }
        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseLock(db);
        }
        return id;
    }

    public long addImageToCache(int incrementalId,
                                String appId,
                                int attrType,
                                String key,
                                byte[] img,
                                String title) {
        // Null or zero-length images are rejected before the semaphore is taken, so no lock is
        // held for them.
        if (null == img || img.length == 0) {
            NSLog.w(TAG, "addImageToCache image is null or empty.");
            return -1;
        }
        SQLiteDatabase db = getWritableLock();
        if (db == null) {
            NSLog.e(TAG, "Error getting DB in addImageToCache");
            return -1;
        }
        long uriId = -1;
        try {
            ContentValues values = new ContentValues();
            values.put("incremental_id", incrementalId);
            values.put("app_id", appId);
            values.put("attribute_type", attrType);
            values.put("hash", key);
            values.put("title", title);
            values.put("image", img);
            values.put("time", System.currentTimeMillis());
            // insert returns the new row ID, or -1 on failure; an exception also leaves uriId at
            // -1, so callers get -1 for every failure path.
            uriId = db.insert("NotificationImageCacheDBProvider", null, values);
            if (uriId == -1) {
                NSLog.d(TAG, "Failed to cache image");
            }
        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {
            releaseLock(db);
        }
        return uriId;
    }

    /**
     * Returns the constant name; the constructor opens whatever file name the caller passes as
     * DBType.
     */
    public static String getDBName() {
        return DATABASE_NAME;
    }
}
