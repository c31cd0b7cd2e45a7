/*
 * Keeps notification records in an SQLite table held only in memory, because the helper is given a
 * null database name, and offers insert, lookup, status-update and delete operations over it. The
 * data methods take the single permit of a class-wide fair semaphore through getWritableLock or
 * getReadableLock, work on the one shared connection, and hand the permit back with releaseLock in
 * a finally block. The permit is not reentrant, so methods that reuse other public methods call
 * them while holding no permit, or release their own permit first. Row keys come from a static
 * counter that wraps within a fixed range. Deleting rows also clears cached images through the
 * NotificationData provider, keyed by the same row id.
 */
package com.samsung.accessory.goproviders.sanotificationservice.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.accessory.goproviders.sanotificationservice.define.Constants;
import com.samsung.accessory.goproviders.sanotificationservice.others.NotificationUnit;
import com.samsung.accessory.goproviders.sanotificationservice.util.CommonUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.log.NSLog;

import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Semaphore;

public class DBMemory extends SQLiteOpenHelper {

    private static final String TAG = "DBMemory";
    /**
     * Only one schema version exists; onUpgrade drops the table and rebuilds it through onCreate,
     * losing every row.
     */
    private static final int DATABASE_VERSION = 1;


    /**
     * The single connection opened by the constructor and returned by both lock getters. It stays
     * null if opening failed, and then every data method returns its fallback value.
     */
    private SQLiteDatabase mDb = null;

    /**
     * Last key handed out by addNotification. It is static, so all instances share one sequence,
     * and the first add yields 229378. It is changed only while the semaphore permit is held.
     */
    private static int mKeyId = 229377;

    /**
     * One permit with FIFO fairness. It is static, so it serialises access to mDb and mKeyId
     * across every instance, whichever lock getter is used.
     */
    private static Semaphore providerDbLock = new Semaphore(1, true);

    public DBMemory(Context context) {
        // A null name gives an in-memory database that starts empty, so onCreate runs when the
        // constructor opens it below.
        super(context, null, null, DATABASE_VERSION);
        try {
            // The connection is opened eagerly here, and the lock getters only ever return this
            // field.
            mDb = getWritableDatabase();
        } catch (Exception e) {
            NSLog.e(TAG, "Error in opening db in getWritableLock");
        }
    }

    /**
     * Closes the connection opened by the constructor; for an in-memory database this also
     * discards the table and its rows.
     */
    public void releaseDb() {
        if (null != mDb) {
            mDb.close();
        }
    }

    /**
     * Blocks until the permit is free. Returns null when interrupted while waiting or when the
     * database is not open, and in that case no permit is held.
     */
    public SQLiteDatabase getWritableLock() {
        try {
            providerDbLock.acquire();
        } catch (InterruptedException e1) {
            NSLog.e(TAG, "Error in locking in getWritableLock : " + e1.getMessage());
            return null;
        }
        // Handing the permit back here means a null return never leaves a permit held, so callers
        // must not call releaseLock after a null. A non-null result must be paired with exactly
        // one releaseLock, because Semaphore.release adds a permit even when none is held and a
        // second permit would let two callers in at once.
        if (mDb == null) {
            releaseLock();
        }

        return mDb;
    }

    /**
     * Behaves exactly like getWritableLock, using the same semaphore and the same connection, so
     * readers and writers also exclude each other.
     */
    public SQLiteDatabase getReadableLock() {
        try {
            providerDbLock.acquire();
        } catch (InterruptedException e1) {
            NSLog.e(TAG, "Error in locking in getReadableLock : " + e1.getMessage());
            return null;
        }
        if (mDb == null) {
            releaseLock();
        }

        return mDb;
    }

    /**
     * Returns the single permit; call it once for each non-null result of a lock getter.
     */
    public void releaseLock() {
        providerDbLock.release();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        NSLog.FUNC_START(TAG, "onCreate");

        // The table definition comes from DBTables, and createNotificationUnit depends on that
        // definition's column order.
        db.execSQL(DBTables.TABLE_LIGHTNOTIFICATION.getCreateString());
        // Records when the table was created in shared CommonUtil state, so each newly opened
        // DBMemory overwrites the value.
        CommonUtil.NSCreateTime = System.currentTimeMillis();

        NSLog.FUNC_END(TAG, "onCreate");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        NSLog.FUNC_START(TAG, "onUpgrade");

        // Drops the table by the same name every query uses, then recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS SANotificationLightDBProvider");
        onCreate(db);
    }

    /**
     * @param notificationUnit
     * @return the 'id' column key given to the new row, or -1 if the database is unavailable
     */
    public int addNotification(NotificationUnit notificationUnit) {
        int sentToGear = 0;
        int keyId = -1;
        // Runs before the permit is taken, because the delete acquires and releases the permit
        // itself. Its return value is the old row's sent_to_gear flag, so a notification that
        // replaces one with the same window id keeps the old sent state. For a null or empty
        // window id nothing is deleted and the flag is 0.
        sentToGear = deleteNotificationByWindowId(notificationUnit.getWindowID());


        SQLiteDatabase db = getWritableLock();
        if (null == db) {
            NSLog.e(TAG, "Error getting DB in addNotification");
            return -1;
        }
        try {

            // Example of the wrap: keys run 229378, 229379 … 262145, and the next increment gives
            // 262146 > 262145, so the key becomes 229378 + (262146 % 262145) = 229378 + 1 =
            // 229379.
            mKeyId++;
            if (mKeyId > 262145)
                mKeyId = 229378 + (mKeyId % 262145);
            keyId = mKeyId;

            ContentValues values = new ContentValues();
            values.put("id", mKeyId);
            values.put("window_id", notificationUnit.getWindowID());
            values.put("applicationPackage", notificationUnit.getPackage());
            values.put("applicationUserId", notificationUnit.getNotificationUserId());
            values.put("line1", notificationUnit.getLine1());
            values.put("line2", notificationUnit.getLine2());
            values.put("noti_id", notificationUnit.getNotificationID());
            values.put("noti_tag", notificationUnit.getTag());
            values.put("bundleBlob", notificationUnit.getJsonString());
            // New rows start at status 0; updateNotificationStatus turns a later 0 → 1 change into
            // 5.
            values.put("status", 0);
            // Time is stored as decimal text. createNotificationUnit parses it back with
            // Long.parseLong, and checkDuplicationNotification compares against the same text
            // form.
            values.put("time", Long.toString(notificationUnit.getTime()));
            values.put("color", notificationUnit.getColor());
            values.put("sent_to_gear", sentToGear);
            // Stored as 0 or 1. Only checkDuplicationNotification queries this column;
            // createNotificationUnit does not read it back.
            values.put("has_big_picture", notificationUnit.hasBigPicture() ? 1 : 0);

            db.insert("SANotificationLightDBProvider", null, values);

        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {
            releaseLock();
        }

        NSLog.d(TAG, "addNotification() incremental ID:" + keyId);
        NSLog.d(TAG, "addNotification() color:" + Integer.toHexString(notificationUnit.getColor()));

        // The returned key is -1 only when no database was available.
        return keyId;
    }

    /**
     * A notification counts as duplicate when a row matches window id, package, both text lines,
     * time and big-picture flag, and a lookup by window id then still returns a unit. The method
     * returns false when the database is unavailable or any step throws.
     */
    Boolean checkDuplicationNotification(NotificationUnit notificationItem) {
        Cursor cursor = null;
        boolean isExistAlready = false;

        SQLiteDatabase db = getReadableLock();
        if (null == db) {
            NSLog.e(TAG, "Error getting DB in checkDuplicationNotification");
            return false;
        }
        boolean lockHeld = true;
        NSLog.d(TAG, "checkDuplicationNotification(" + notificationItem.getNotificationID()
                + ", " + notificationItem.getPackage()
                + ", " + notificationItem.getTime() + ")");
        try {
            cursor = db.query("SANotificationLightDBProvider", new String[]{
                            "id",
                            "applicationPackage",
                            "time",
                            "has_big_picture",
                    },
                    "window_id=? AND " +
                            "applicationPackage=? AND " +
                            "line1=? AND " +
                            "line2=? AND " +
                            "time=? AND " +
                            "has_big_picture=?",
                    new String[]{
                            notificationItem.getWindowID(),
                            notificationItem.getPackage(),
                            notificationItem.getLine1(),
                            notificationItem.getLine2(),
                            Long.toString(notificationItem.getTime()),
                            String.valueOf(notificationItem.hasBigPicture() ? 1 : 0)
                    },
                    null, null, null, null);
            // The permit is released as soon as the query returns, because
            // getNotificationByWindowId below must acquire the same single permit; keeping it
            // would block this thread forever. lockHeld stops the finally block from releasing a
            // second time, which would create an extra permit.
            releaseLock();
            lockHeld = false;

            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    if (cursor.getCount() > 0) {
                        NSLog.d(TAG, "duplicated KEY_ID : " + cursor.getInt(0));
                        NSLog.d(TAG, "duplicated KEY_APP_PACKAGE : " + cursor.getInt(1));
                        NSLog.d(TAG, "duplicated KEY_TIME : " + cursor.getInt(2));
                        NSLog.d(TAG, "duplicated KEY_HAS_BIG_PICTURE : " + cursor.getInt(cursor.getColumnIndex("has_big_picture")));
                        // Only a readable unit for this window id confirms the duplicate, so a
                        // matching row that createNotificationUnit cannot convert does not count.
                        NotificationUnit existNoti = getNotificationByWindowId(notificationItem.getWindowID());
                        if (null != existNoti) {
                            isExistAlready = true;
                        }
                    }
                }
            }

        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (lockHeld) {
                releaseLock();
            }
        }
        return isExistAlready;
    }

    @Nullable
    public NotificationUnit getNotificationByDBID(int seqNumber) {
        NotificationUnit rUnit = null;

        SQLiteDatabase db = getReadableLock();
        if (null == db) {
            NSLog.e(TAG, "Error getting DB in getNotificationByDBID");
            return rUnit;
        }

        Cursor cursor = null;
        try {
            // A null projection selects every column in table order, which is the positional
            // layout createNotificationUnit reads.
            cursor = db.query("SANotificationLightDBProvider", null,
                    "id=?",
                    new String[]{String.valueOf(seqNumber)},
                    null, null, null, null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {

                    if (cursor.moveToFirst()) {

                        try {
                            rUnit = createNotificationUnit(cursor);
                        } catch (Exception e) {
                            NSLog.d(TAG, "DB Error");
                        }

                    }
                }
            }

        } catch (Exception e) {
            NSLog.d(TAG, "DB error 209" + e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();

            releaseLock();
        }

        return rUnit;
    }

    /**
     * Returns all rows for one user id, or an empty list when the database is unavailable. An
     * entry is null when createNotificationUnit could not convert its row.
     */
    public List<NotificationUnit> getNotificationByUserId(int userId) {
        List<NotificationUnit> rNotificationList = new ArrayList<>();
        SQLiteDatabase db = getReadableLock();
        if (null == db) {
            NSLog.e(TAG, "Error getting DB in getNotificationByUserId");
            return rNotificationList;
        }

        Cursor cursor = null;
        try {
            cursor = db.query("SANotificationLightDBProvider", null,
                    "applicationUserId=?",
                    new String[]{String.valueOf(userId)},
                    null, null, null, null);
            if (null != cursor) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            rNotificationList.add(createNotificationUnit(cursor));
                        } while (cursor.moveToNext());
                    }
                }
            }

        } catch (Exception e) {
            NSLog.d(TAG, "DB error 209" + e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();

            releaseLock();
        }
        return rNotificationList;
    }

    /**
     * When several rows share the window id, only the first row the cursor returns is converted.
     */
    public NotificationUnit getNotificationByWindowId(String windowId) {
        NotificationUnit rUnit = null;

        SQLiteDatabase db = getReadableLock();
        if (null == db) {
            NSLog.e(TAG, "Error getting DB in getNotificationByDBID");
            return rUnit;
        }


        Cursor cursor = null;
        try {
            cursor = db.query("SANotificationLightDBProvider", null,
                    "window_id=?",
                    new String[]{String.valueOf(windowId)},
                    null, null, null, null);

            if (cursor != null) {

                if (cursor.getCount() > 0) {

                    if (cursor.moveToFirst()) {
                        rUnit = createNotificationUnit(cursor);
                    }
                }
            }

        } catch (Exception e) {
            NSLog.d(TAG, "DB error 209" + e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();

            releaseLock();
        }

        return rUnit;
    }

    /**
     * Function to get DB ID from Notification ID
     *
     * @param notiID:   Notification ID
     * @param packName: Application package name
     * @return : List of Sequence Number from DB
     */
    public List<Integer> getDBIDByNotificationIDAndPackage(int notiID, String packName) {
        List<Integer> rList = new ArrayList<>();

        SQLiteDatabase db = getReadableLock();
        if (null == db) {
            NSLog.e(TAG, "Error getting DB in getDBIDByNotificationIDAndPackage");
            return rList;
        }

        Cursor cursor = null;

        try {
            // Only rows whose user id is 0 are searched, whatever the caller's user. The result is
            // every matching key, and it is empty when there is none or on failure.
            cursor = db.query("SANotificationLightDBProvider", new String[]{"id"},
                    "applicationPackage=? AND " +
                            "noti_id=? AND " +
                            "applicationUserId=?",
                    new String[]{packName, String.valueOf(notiID), String.valueOf(0)},
                    null, null, null, null);

            if (null != cursor) {

                if (cursor.getCount() > 0) {

                    if (cursor.moveToFirst()) {
                        do {
                            rList.add(cursor.getInt(0));
                        } while (cursor.moveToNext());
                    }
                }
            }

        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();

            releaseLock();
        }
        return rList;
    }

    public HashMap<Integer, String> getSequencesByStatusForSync(int nStatus) {

        // Rows with this status and sent_to_gear 0 are deleted first, under their own permit. The
        // query below therefore returns only rows with this status that were not removed, that is,
        // rows already flagged as sent. Another caller can run between the two steps.
        deleteSyncNotificationByStatus(nStatus);
        HashMap<Integer, String> rList = new HashMap<>();

        SQLiteDatabase db = getReadableLock();
        if (null == db) {
            NSLog.e(TAG, "Error getting DB in getSequencesByStatusForSync");
            // Unlike the other list methods, this returns null rather than an empty map when the
            // database is unavailable.
            return null;
        }

        Cursor cursor = null;

        try {
            cursor = db.query("SANotificationLightDBProvider", new String[]{"id", "window_id"},
                    "status=?",
                    new String[]{String.valueOf(nStatus)},
                    null, null, null, null);

            if (null != cursor) {

                if (cursor.getCount() > 0) {

                    if (cursor.moveToFirst()) {
                        do {
                            // The map goes from row key to window id.
                            rList.put(cursor.getInt(0), cursor.getString(1));
                        } while (cursor.moveToNext());
                    }
                }
            }

        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();

            releaseLock();
        }

        return rList;
    }

    /**
     * Returns every row for a package and user, or an empty list when the database is unavailable.
     * createNotificationUnit catches its own errors and returns null, so a bad row adds a null
     * entry instead of reaching the inner catch.
     */
    @NonNull
    public List<NotificationUnit> getNotificationsByPackageName(String pkgName, int applicationUserId) {
        List<NotificationUnit> notificationList = new ArrayList<>();

        SQLiteDatabase db = getReadableLock();
        if (null == db) {
            NSLog.e(TAG, "Error getting DB in getNotificationsByPackageName");
            return notificationList;
        }


        Cursor cursor = null;

        try {
            cursor = db.query("SANotificationLightDBProvider", null,
                    "applicationPackage=? AND " +
                            "applicationUserId=?",
                    new String[]{pkgName, String.valueOf(applicationUserId)},
                    null, null, null, null);

            if (null != cursor) {

                if (cursor.getCount() > 0) {

                    if (cursor.moveToFirst()) {
                        do {
                            try {
                                notificationList.add(createNotificationUnit(cursor));
                            } catch (Exception e) {
                                NSLog.d(TAG, "DB Error");
                            }
                        } while (cursor.moveToNext());
                    }
                }
            }

        } catch (Exception e) {
            NSLog.d(TAG, "DB error 209" + e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();

            releaseLock();
        }

        return notificationList;
    }


    public int getMaxDbIdByPackageName(String pkgName) {
        int retVal = -1;

        SQLiteDatabase db = getReadableLock();
        if (null == db) {
            NSLog.e(TAG, "Error getting DB in getMaxDbIdByPackageName");
            return retVal;
        }

        Cursor cursor = null;

        try {
            // An aggregate without GROUP BY always yields one row, so when no row has this package
            // the value comes from reading a NULL. The default of -1 remains only when the
            // database is unavailable or the query throws.
            String selectQuery = "SELECT  max(id) FROM SANotificationLightDBProvider WHERE applicationPackage=?";
            cursor = db.rawQuery(selectQuery, new String[]{pkgName});

            if (null != cursor) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        retVal = cursor.getInt(0);
                    }
                }
            }

        } catch (Exception e) {
            NSLog.d(TAG, "error getMaxDbIdByPackageName: " + e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
            releaseLock();

        }

        return retVal;
    }

    /**
     * Function to get DB ID from Notification ID
     *
     * @param notiID:   Notification ID
     * @param packName: Application package name
     * @return : List of Sequence Number from DB
     */
    @NonNull
    public List<Integer> getDBIDByNotificationIDTagAndPackage(int notiID, String notiTag, String packName) {
        List<Integer> rList = new ArrayList<>();

        SQLiteDatabase db = getReadableLock();
        if (null == db) {
            NSLog.e(TAG, "Error getting DB in getDBIDByNotificationIDTagAndPackage");
            return rList;
        }
        Cursor cursor = null;

        try {
            cursor = db.query("SANotificationLightDBProvider", new String[]{"id"},
                    "applicationPackage=? AND " +
                            "noti_id=? AND " +
                            "noti_tag=? AND " +
                            "applicationUserId=?",
                    new String[]{packName, String.valueOf(notiID), notiTag, String.valueOf(0)},
                    null, null, null, null);

            if (null != cursor) {

                if (cursor.getCount() > 0) {

                    if (cursor.moveToFirst()) {

                        do {
                            rList.add(cursor.getInt(0));
                        } while (cursor.moveToNext());
                    }
                }
            }

        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();

            releaseLock();
        }

        return rList;
    }


    @Nullable
    private NotificationUnit createNotificationUnit(Cursor cursor) {
        NotificationUnit rUnit;

        try {

            rUnit = new NotificationUnit();
            rUnit.setSequenceNumber(cursor.getInt(0));
            rUnit.setWindowID(cursor.getString(1));
            rUnit.setPackageName(cursor.getString(2));
            rUnit.setNotificationID(cursor.getInt(3));
            rUnit.setTag(cursor.getString(4));
            rUnit.setNotificationUserId(cursor.getInt(5));
            rUnit.setLine1(cursor.getString(6));

            rUnit.setLine2(cursor.getString(7));
            // Fields not kept in the table are set to fixed values: no pending intent and source
            // 5.
            rUnit.setPendingIntent(null);

            int nSyncStatus = cursor.getInt(8);
            rUnit.setStatus(nSyncStatus);
            rUnit.setSource(5);
            String customString = cursor.getString(9);

            rUnit.setJsonString(customString);
            // The time text is parsed back to a long; a non-numeric value throws, and the catch
            // below turns the whole row into null.
            rUnit.setTime(Long.parseLong(cursor.getString(10)));
            int color = cursor.getInt(11);
            rUnit.setColor(color);
            rUnit.setIsSentToGear(cursor.getInt(12));

        } catch (Exception e) {
            NSLog.d(TAG, "DB Error");
            rUnit = null;
        }
        return rUnit;
    }

    /**
     * Returns true only when a row with this key exists and its status is at least 3. It returns
     * false when the row is missing, its status is lower, or the database is unavailable or the
     * query fails.
     */
    public boolean getSentInfoExists(int seq) {
        Cursor cursor = null;
        boolean returnValue = false;

        SQLiteDatabase db = getReadableLock();
        if (null == db) {
            NSLog.e(TAG, "Error getting DB in getSentInfoExists");
            return false;
        }
        try {
            // status 3 or higher means the entry has already been sent
            cursor = db.query("SANotificationLightDBProvider", new String[]{"id"},
                    "id=? AND "
                            + "status>=?",
                    new String[]{String.valueOf(seq), String.valueOf(3)},
                    null, null, null, null);

            if (null != cursor) {
                if (cursor.getCount() > 0) {
                    returnValue = true;
                }
            }

        } catch (Exception e) {
            NSLog.d(TAG, "error : " + e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();

            releaseLock();
        }

        NSLog.d(TAG, " Notification table getSentInfoExists(" + seq + ", " + returnValue + ")");
        return returnValue;
    }

    @NonNull
    public List<NotificationUnit> getNotificationsLargerThan(int seqNumber) {
        List<NotificationUnit> notificationList = new ArrayList<>();

        SQLiteDatabase db = getReadableLock();
        if (null == db) {
            NSLog.e(TAG, "Error getting DB in getNotificationsLargerThan");
            return notificationList;
        }
        Cursor cursor = null;

        try {
            // Selects rows whose key is strictly greater than seqNumber. No ORDER BY is given, so
            // the list order is whatever SQLite returns, and entries may be null for rows that
            // fail conversion.
            cursor = db.query("SANotificationLightDBProvider", null,
                    "id>?",
                    new String[]{String.valueOf(seqNumber)},
                    null, null, null, null);


            if (null != cursor) {

                NSLog.d(TAG, "getNotificationsLargerThan() cursor count :  " + cursor.getCount());
                if (cursor.getCount() > 0) {

                    if (cursor.moveToFirst()) {
                        do {
                            notificationList.add(createNotificationUnit(cursor));
                        } while (cursor.moveToNext());
                    }
                }
            }

        } catch (Exception e) {
            NSLog.d(TAG, "error : " + e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();

            releaseLock();
        }

        NSLog.d(TAG, "getNotificationsLargerThan with seqNumber " + seqNumber + " memory table notificationList : size = " + notificationList.size());

        return notificationList;
    }

    @NonNull
    public List<NotificationUnit> getNotificationsByStatus(int statusValue) {
        List<NotificationUnit> notificationList = new ArrayList<>();

        SQLiteDatabase db = getReadableLock();
        if (null == db) {
            NSLog.e(TAG, "Error getting DB in getNotificationsLargerThan");
            return notificationList;
        }
        Cursor cursor = null;

        try {
            // Exact status match, returning every column; an unconvertible row adds a null entry,
            // as in the other list methods.
            cursor = db.query("SANotificationLightDBProvider", null,
                    "status=?",
                    new String[]{String.valueOf(statusValue)},
                    null, null, null, null);


            if (null != cursor) {

                if (cursor.getCount() > 0) {

                    if (cursor.moveToFirst()) {
                        do {
                            notificationList.add(createNotificationUnit(cursor));
                        } while (cursor.moveToNext());
                    }
                }
            }

        } catch (Exception e) {
            NSLog.d(TAG, "error : " + e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();

            releaseLock();
        }

        NSLog.d(TAG, "getNotificationsByStatus() : status = "+Constants.NotificationSyncStatus.toString(statusValue)+" size = " + notificationList.size());
        return notificationList;
    }

    public int updateNotificationStatus(int seq_id, int new_status) {
        int updateCount = 0;
        Cursor cursor = null;

        SQLiteDatabase db = getWritableLock();
        if (null == db) {
            NSLog.e(TAG, "Error getting DB in updateNotificationStatus");
            return 0;
        }
        // The current status is read and the new one written under one permit, so no other method
        // of this class can change the row in between.
        try {

            // Stays 0 when no row has this key, so a missing row combined with new_status 1 is
            // rewritten to 5 and the update then affects 0 rows.
            int oldStatus = 0;
            cursor = db.query("SANotificationLightDBProvider", new String[]{"status"},
                    "id=?",
                    new String[]{String.valueOf(seq_id)},
                    null, null, null, null);
            if (null != cursor) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        oldStatus = cursor.getInt(0);
                    }
                }
            }

            // Example: a row still at its initial status 0 updated with 1 is stored as 5, and the
            // log line below shows 5.
            if ((oldStatus == 0) && (new_status == 1)) {
                new_status = 5;
            }

            ContentValues values = new ContentValues();
            values.put("status", new_status);

            // Statuses 3 and 4 also set sent_to_gear to 1, which keeps the row out of
            // deleteSyncNotificationByStatus. This method never sets the flag back to 0.
            if (new_status == 3 ||
                    new_status == 4) {
                values.put("sent_to_gear", 1);
            }
            updateCount = db.update("SANotificationLightDBProvider",
                    values,
                    "id = ?",
                    new String[]{String.valueOf(seq_id)});

        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {

            if (null != cursor) {
                cursor.close();
            }
            releaseLock();
        }

        NSLog.d(TAG, "[DB_Update] " + seq_id + " : " + Constants.NotificationSyncStatus.toString(new_status) + " : " + updateCount);
        // Returns the number of rows updated: 0 when the key is unknown, the database is
        // unavailable or the update throws.
        return updateCount;
    }

    public boolean deleteNotificationbySequenceNumber(int incrementalID) {
        boolean returnValue = false;
        int deleteCount = 0;

        // The cached image is removed before the permit is taken, so it is cleared even when the
        // database is unavailable or no row has this key.
        NotificationData.getInstance().getDBProvider().deleteCachedImageByIncrementalID(incrementalID);

        SQLiteDatabase db = getWritableLock();

        if (null == db) {
            NSLog.e(TAG, "Error getting DB in deleteNotificationbySequenceNumber");
            return false;
        }
        try {

            deleteCount = db.delete(
                    "SANotificationLightDBProvider",
                    "id = ?",
                    new String[]{String.valueOf(incrementalID)});

        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {
            releaseLock();
        }

        NSLog.i(TAG, "deleteNotificationbySequenceNumber sequenceNumber =" + incrementalID + "  =deleteCount" + deleteCount);

        // Returns true only when at least one row was actually deleted.
        if (deleteCount > 0)
            returnValue = true;

        return returnValue;
    }

    public int deleteNotificationByPackageName(String pkgName, int applicationUserId) {
        int deleteCount = 0;

        // Rows are read first, under their own permit, to learn the keys whose cached images must
        // be removed. The row delete then takes the permit again, so a row inserted in between is
        // deleted without its image being cleared here.
        List<NotificationUnit> iconnotificationList = getNotificationsByPackageName(pkgName, applicationUserId);
        for (NotificationUnit lNoti : iconnotificationList) {
            NotificationData.getInstance().getDBProvider().deleteCachedImageByIncrementalID(lNoti.getSequenceNumber());
        }


        SQLiteDatabase db = getWritableLock();

        if (null == db) {
            NSLog.e(TAG, "Error getting DB in deleteNotificationByPackageName");
            return 0;
        }
        try {

            deleteCount = db.delete("SANotificationLightDBProvider",
                    "applicationPackage=? AND " +
                            "applicationUserId=?",
                    new String[]{pkgName, String.valueOf(applicationUserId)});

        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {
            releaseLock();
        }

        NSLog.i(TAG, "deleteNotificationByPackageName pacakgeName =" + pkgName + " userId : " + applicationUserId + "  =deleteCount" + deleteCount);
        return deleteCount;
    }

    /**
     * The return value is the sent_to_gear flag of the row found, not the delete count. It is 0
     * for a null or empty window id, when no row exists, or when the database is unavailable, even
     * if a row was found earlier.
     */
    public int deleteNotificationByWindowId(String windowId) {
        int deleteCount = 0;
        int sentToGear = 0;

        if (null == windowId || windowId.isEmpty()) {
            NSLog.e(TAG, "deleteNotificationByWindowId() windowId is empty");
            return sentToGear;
        }

        // The lookup runs before the permit is taken because it acquires the permit itself.
        NotificationUnit notiTemp = getNotificationByWindowId(windowId);
        if (null != notiTemp) {
            sentToGear = notiTemp.getIsSentToGear();
            NotificationData.getInstance().getDBProvider().deleteCachedImageByIncrementalID(notiTemp.getSequenceNumber());
        }


        SQLiteDatabase db = getWritableLock();
        if (null == db) {
            NSLog.e(TAG, "Error getting DB in deleteNotificationByWindowId");
            return 0;
        }

        try {
            deleteCount = db.delete(
                    "SANotificationLightDBProvider",
                    "window_id=?",
                    new String[]{windowId});

        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {
            releaseLock();
        }

        NSLog.i(TAG, "deleteNotificationByWindowId windowId =" + windowId + "  =deleteCount " + deleteCount);
        return sentToGear;
    }


    public int getNotificationsCount() {
        // All records count
        int rCount = 0;
        Cursor cursor = null;

        SQLiteDatabase db = getReadableLock();
        if (null == db) {
            NSLog.e(TAG, "Error getting DB in getNotificationsCount");
            return -1;
        }
        try {
            // Counts rows by opening a cursor over the whole table. The result is -1 when the
            // database is unavailable and 0 when the query throws.
            String countQuery = "SELECT  * FROM SANotificationLightDBProvider";
            cursor = db.rawQuery(countQuery, null);
            if (cursor != null)
                rCount = cursor.getCount();
        } catch (Exception e) {
            NSLog.d(TAG, "getCount exception" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            releaseLock();
        }
        return rCount;
    }

    public int updateNotificationJsonString(int seq_id, String jsonString) {
        int updateCount = 0;

        NSLog.FUNC_START(TAG, "updateNotificationJsonString");

        SQLiteDatabase db = getWritableLock();
        if (null == db) {
            NSLog.e(TAG, "Error getting DB in updateNotificationStatus");
            return 0;
        }
        try {
            ContentValues values = new ContentValues();
            // With a null string, values stays empty; SQLiteDatabase.update rejects empty
            // ContentValues with an IllegalArgumentException, which is caught below, so the method
            // returns 0.
            if (null != jsonString)
                values.put("bundleBlob", jsonString);
            else {
                NSLog.d(TAG, "Can't add extra bundles");
            }

            // Returns the number of rows changed, 0 when the key is unknown.
            updateCount = db.update("SANotificationLightDBProvider",
                    values,
                    "id = ?",
                    new String[]{String.valueOf(seq_id)});

        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {
            releaseLock();
        }
        NSLog.v(TAG, "updateNotificationBundle : " + seq_id + " updateCount :" + updateCount);
        return updateCount;
    }

    public void printRecords(PrintWriter writer) {
        Cursor cursor = null;
        SQLiteDatabase db = null;

        try {
            // A null result here makes db.query throw a NullPointerException, which the catch
            // below logs. The finally block releases only when db is non-null, since a null result
            // holds no permit.
            db = getReadableLock();
            cursor = db.query("SANotificationLightDBProvider",
                    new String[]{"id",
                            "window_id",
                            "applicationUserId",
                            "applicationPackage",
                            "line1",
                            "time",
                            "status",
                            "sent_to_gear",
                    }, null, null,
                    null, null, null, null);


            if (null == cursor) {
                // Returning inside the try still runs the finally block, so the cursor check and
                // the permit release still happen.
                return;
            }

            if (null != writer) {
                writer.println("\n[printRecords] Records cnt : " + cursor.getCount());
            } else {
                NSLog.w(TAG, "[printRecords] Records cnt = " + cursor.getCount());
            }

            if (cursor.getCount() > 0) {

                cursor.moveToFirst();

                do {
                    // Column 5 is the time text, read back as a long and printed both formatted
                    // and raw.
                    long l = cursor.getLong(5);
                    Date d = new Date(l);
                    SimpleDateFormat dayTime = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
                    dayTime.format(d);
                    String strLine = "USR";
                    // The notification text is printed only on eng builds; other builds print the
                    // placeholder "USR".
                    if (Build.TYPE.equalsIgnoreCase("eng"))
                        strLine = cursor.getString(4);

                    String strLog = cursor.getInt(0) + " / " + cursor.getString(1) +
                            " / " + cursor.getInt(2) + " / " + cursor.getString(3) + " / " +
                            strLine + " / " + dayTime.format(d) + " = " + cursor.getLong(5) +
                            " / " + Constants.NotificationSyncStatus.toString(cursor.getInt(6)) +
                            " / " + "sent_to_gear: " + cursor.getInt(7);

                    // Lines go to the writer when one is given, otherwise to the warning log.
                    if (null != writer) {
                        writer.println("\n" + strLog);
                    } else {
                        NSLog.w(TAG, strLog);
                    }

                } while (cursor.moveToNext());
            }

        } catch (NullPointerException e) {
            NSLog.d(TAG, e.getMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            if (db != null) {
                releaseLock();
            }
        }

    }

    /**
     * Empties the table but keeps its definition. It uses the read getter, which takes the same
     * permit as the write getter.
     */
    void clearDataFromDB() {
        SQLiteDatabase db = getReadableLock();
        if (null == db) {
            NSLog.e(TAG, "Error getting DB in db Clear");
            return;
        }
        try {
            db.execSQL("delete from SANotificationLightDBProvider");
        } catch (SQLException e) {
            NSLog.d(TAG, "error : " + e.getMessage());
        } finally {
            releaseLock();
        }

    }

    public int deleteSyncNotificationByStatus(int status) {
        int deleteCount = 0;

        SQLiteDatabase db = getWritableLock();

        if (null == db) {
            NSLog.e(TAG, "Error getting DB in deleteSyncNotificationByStatus");
            return 0;
        }
        try {

            // Deletes only rows that have this status and were never flagged as sent;
            // updateNotificationStatus sets that flag for statuses 3 and 4.
            deleteCount = db.delete("SANotificationLightDBProvider",
                    "status =? AND " +
                            "sent_to_gear =?",
                    new String[]{String.valueOf(status), "0"});

        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage());
        } finally {
            releaseLock();
        }

        NSLog.i(TAG, "deleteSyncNotificationByStatus status = " + status + ", deleteCount = " + deleteCount);
        return deleteCount;
    }
}
