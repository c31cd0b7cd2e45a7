/*
 * Keeps a local SQLite store in smp.db with six tables: marketing rows (one per mid) with state
 * and timestamps, a per-mid feedback log, pending acks, key/value app filters, queued app-start
 * JSON and session batches. Callers get the one shared handler from open and release it with
 * close, and a reference count under DB_LOCK decides when the database is really closed. Data
 * methods run on the single SQLiteDatabase opened by DBHelper, catch their own exceptions, log
 * them and return a fallback such as false, -1, null or an empty collection. Feedback depends on
 * marketing rows: addFeedbackData needs an existing mid, and a trigger deletes feedback when its
 * marketing row is deleted. migratePpmtData copies settings from the separate ppmt.db into the app
 * filter table and preferences, then deletes that file.
 */
package com.samsung.android.sdk.smp.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.SecurityUtil;
import com.samsung.android.sdk.smp.common.SmpLog;
import com.samsung.android.sdk.smp.feedback.FeedbackEvent;
import com.samsung.android.sdk.smp.marketing.MarketingState;
import com.samsung.android.sdk.smp.push.ack.AckData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Only the private constructor creates instances, and open hands the same one to every caller
 * until the last close, so the synchronized instance methods all lock one shared object and run
 * one at a time across callers.
 */
public class DBHandler {
    private static final String TAG = DBHandler.class.getSimpleName();
    /**
     * File name passed to SQLiteOpenHelper, which keeps it in the app's databases directory, apart
     * from the ppmt.db file read during migration.
     */
    private static final String DATABASE_NAME = "smp.db";
    /**
     * Raising this number makes SQLiteOpenHelper call DBHelper.onUpgrade, which is empty, so
     * existing tables would stay as they are unless upgrade steps are added there.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Static lock for mHandler and mReferCount in open and close, distinct from the instance
     * monitor used by the synchronized data methods.
     */
    private static final Object DB_LOCK = new Object();

    /**
     * The one shared handler; null before the first successful open and after the last close.
     */
    private static DBHandler mHandler = null;
    /**
     * Number of open calls not yet matched by close; the database is closed when it drops to zero
     * or below.
     */
    private static int mReferCount = 0;

    /**
     * Writable database obtained once in the constructor and used by the data methods until the
     * final close sets it to null.
     */
    private SQLiteDatabase mDb;
    /**
     * Helper owning the smp.db connection that creates the tables on first open; it is closed
     * together with mDb.
     */
    private DBHelper mDbHelper;

    /**
     * getWritableDatabase opens or creates smp.db and runs DBHelper.onCreate on a new file; an
     * exception here propagates to open, which undoes its count increment.
     */
    private DBHandler(Context c) throws SQLException {
        mDbHelper = new DBHelper(c);
        mDb = mDbHelper.getWritableDatabase();
    }

    /**
     * Returns null for a null context or when the database can't be opened; otherwise returns the
     * shared handler and creates it on the first call. Each successful call must be paired with
     * exactly one close.
     */
    public static DBHandler open(Context c) {
        if (c == null) {
            return null;
        }

        synchronized (DB_LOCK) {
            // The count is raised before construction, so a failing constructor has to decrement
            // it again, as the catch below does.
            mReferCount++;
            SmpLog.v(TAG, "db open : " + mReferCount);

            // Later calls reuse the existing handler and ignore the context they pass.
            if (mHandler == null) {
                try {
                    mHandler = new DBHandler(c);
                } catch (Exception e) {
                    mReferCount--;
                    SmpLog.e(TAG, "db open fail : " + e.toString());
                    return null;
                }
            }

            return mHandler;
        }
    }

    /**
     * Decrements the shared count and closes only when no opener is left: after open, open, close
     * the database stays open with count 1, and the next close shuts it.
     */
    public void close() {
        synchronized (DB_LOCK) {
            mReferCount--;
            // Using <= 0 also covers a close without a matching open, and mReferCount is forced
            // back to 0 below so the counter does not stay negative.
            if (mReferCount <= 0) {
                try {
                    if (mDb != null) {
                        mDb.close();
                    }
                    if (mDbHelper != null) {
                        mDbHelper.close();
                    }
                } catch (Exception e) {
                    SmpLog.e(TAG, "close fail. " + e.toString());
                }
                // The fields are cleared even if closing threw, so the next open builds a new
                // handler and helper instead of reusing a closed database.
                mDb = null;
                mDbHelper = null;
                mHandler = null;
                mReferCount = 0;
            }
            SmpLog.v(TAG, "db close : " + mReferCount);
        }
    }

    /******************************************************
     *
     *                  marketing
     *
     ******************************************************/

    private static final String CREATE_TABLE_MARKETING =
            "CREATE TABLE IF NOT EXISTS " + Tables.MARKETING + " ("
                    + MarketingColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + MarketingColumns.MID + " TEXT NOT NULL UNIQUE,"
                    + MarketingColumns.MSG_TYPE + " TEXT,"
                    + MarketingColumns.USER_DATA + " TEXT,"
                    + MarketingColumns.STATE + " TEXT NOT NULL,"
                    + MarketingColumns.EXTRA_DATA + " TEXT,"
                    + MarketingColumns.RECEIVED_TIME + " INTEGER NOT NULL,"
                    + MarketingColumns.DISPLAYED_TIME + " INTEGER,"
                    + MarketingColumns.CLICKED_TIME + " INTEGER,"
                    + MarketingColumns.EXPECTED_DISPLAY_TIME + " INTEGER,"
                    + MarketingColumns.FAIL_COUNT + " INTEGER NOT NULL"
                    + " );";

    /**
     * Constants in an interface are implicitly public static final, so callers can use
     * MarketingExtraValues.API_URL directly as a key.
     */
    public interface MarketingExtraValues {
        String API_URL = "url";
    }

    /**
     * Selects only _id for the mid. Because mid is UNIQUE, at most one row matches, and
     * moveToFirst tells whether it exists. A null or empty mid and a query error both answer
     * false.
     */
    public synchronized boolean isMarketingExist(String mid) {
        if (TextUtils.isEmpty(mid)) {
            return false;
        }

        Cursor cursor = null;
        try {
            cursor = mDb.query(Tables.MARKETING, new String[]{MarketingColumns._ID},
                    MarketingColumns.MID + "=?",
                    new String[]{mid}, null, null, null, null);

            return cursor.moveToFirst();
        } catch (Exception e) {
            SmpLog.e(TAG, mid, "db error. " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return false;
    }

    /**
     * Inserts a new marketing row in state INCOMP_RESOURCE with fail count 0 and the current time
     * as received time, then returns its display id. Returns -1 for a null or empty mid, a failed
     * insert or an exception.
     */
    public synchronized int insertMarketingData(String mid,
                                                String userData, String msgType) {
        if (TextUtils.isEmpty(mid)) {
            return -1;
        }

        ContentValues values = new ContentValues();
        values.put(MarketingColumns.MID, mid);
        values.put(MarketingColumns.MSG_TYPE, msgType);
        values.put(MarketingColumns.USER_DATA, userData);
        values.put(MarketingColumns.STATE, MarketingState.INCOMP_RESOURCE.name());
        values.put(MarketingColumns.FAIL_COUNT, 0);
        values.put(MarketingColumns.RECEIVED_TIME, System.currentTimeMillis());

        try {
            // SQLiteDatabase.insert reports failure, including a UNIQUE clash when the mid already
            // exists, by returning -1 rather than throwing.
            if (mDb.insert(Tables.MARKETING, null, values) == -1) {
                SmpLog.e(TAG, mid, "db error. fail to insert marketing");
                return -1;
            }
            // A second lookup by mid turns the new row's autoincrement _id into the display id;
            // _id 1000 gives 1000 % 999 + 9000000 = 9000001.
            return getMarketingDisplayId(mid);
        } catch (Exception e) {
            SmpLog.e(TAG, mid, "db error. " + e.toString());
            return -1;
        }
    }

    /**
     * Writes state.name() into the row for mid. Returns false for a null or empty mid, a null
     * state, no matching row or a database error; getMarketingState turns the name back through
     * MarketingState.fromString.
     */
    public synchronized boolean updateMarketingState(String mid, MarketingState state) {
        // Logged before the argument check, so calls with null inputs also appear in the log.
        SmpLog.d(TAG, mid, "state - " + state);

        if (TextUtils.isEmpty(mid) || state == null) {
            return false;
        }

        try {
            ContentValues values = new ContentValues();
            values.put(MarketingColumns.STATE, state.name());

            if (mDb.update(Tables.MARKETING, values, MarketingColumns.MID + " = ?",
                    new String[]{String.valueOf(mid)}) == 0) {
                return false;
            }
        } catch (Exception e) {
            SmpLog.e(TAG, mid, "db error. " + e.toString());
            return false;
        }

        return true;
    }

    /**
     * Overwrites the stored fail count with the given value and does not increment it; returns
     * false when mid is null or empty, no row matches or the update throws.
     */
    public synchronized boolean updateMarketingFailCount(String mid, int failCount) {
        if (TextUtils.isEmpty(mid)) {
            return false;
        }

        try {
            ContentValues values = new ContentValues();
            values.put(MarketingColumns.FAIL_COUNT, failCount);

            if (mDb.update(Tables.MARKETING, values, MarketingColumns.MID + " = ?",
                    new String[]{String.valueOf(mid)}) == 0) {
                return false;
            }
        } catch (Exception e) {
            SmpLog.e(TAG, mid, "db error. " + e.toString());
            return false;
        }

        return true;
    }

    /**
     * Replaces the received time that insertMarketingData stamped with System.currentTimeMillis();
     * returns false when mid is null or empty, no row matches or the update throws.
     */
    public synchronized boolean updateMarketingReceivedTime(String mid, long time) {
        if (TextUtils.isEmpty(mid)) {
            return false;
        }

        try {
            ContentValues values = new ContentValues();
            values.put(MarketingColumns.RECEIVED_TIME, time);

            if (mDb.update(Tables.MARKETING, values, MarketingColumns.MID + " = ?",
                    new String[]{String.valueOf(mid)}) == 0) {
                return false;
            }
        } catch (Exception e) {
            SmpLog.e(TAG, mid, "db error. " + e.toString());
            return false;
        }

        return true;
    }

    /**
     * Sets the displayed time that countMarketingsDisplayedIn and getIndirectMids compare against
     * time windows; rows never given a value keep NULL and fall outside those windows.
     */
    public synchronized boolean updateMarketingDisplayedTime(String mid, long time) {
        if (TextUtils.isEmpty(mid)) {
            return false;
        }

        try {
            ContentValues values = new ContentValues();
            values.put(MarketingColumns.DISPLAYED_TIME, time);

            if (mDb.update(Tables.MARKETING, values, MarketingColumns.MID + " = ?",
                    new String[]{String.valueOf(mid)}) == 0) {
                return false;
            }
        } catch (Exception e) {
            SmpLog.e(TAG, mid, "db error. " + e.toString());
            return false;
        }

        return true;
    }

    /**
     * Sets the expected display time read back by getExpectedDisplayTime; insertMarketingData
     * leaves this nullable column unset.
     */
    public synchronized boolean updateMarketingExpectedDisplayTime(String mid, long time) {
        if (TextUtils.isEmpty(mid)) {
            return false;
        }

        try {
            ContentValues values = new ContentValues();
            values.put(MarketingColumns.EXPECTED_DISPLAY_TIME, time);

            if (mDb.update(Tables.MARKETING, values, MarketingColumns.MID + " = ?",
                    new String[]{String.valueOf(mid)}) == 0) {
                return false;
            }
        } catch (Exception e) {
            SmpLog.e(TAG, mid, "db error. " + e.toString());
            return false;
        }

        return true;
    }

    /**
     * Sets the clicked time, which getDirectMids and getIndirectMids use to split mids into a
     * direct set and an indirect set.
     */
    public synchronized boolean updateMarketingClickedTime(String mid, long time) {
        if (TextUtils.isEmpty(mid)) {
            return false;
        }

        try {
            ContentValues values = new ContentValues();
            values.put(MarketingColumns.CLICKED_TIME, time);

            if (mDb.update(Tables.MARKETING, values, MarketingColumns.MID + " = ?",
                    new String[]{String.valueOf(mid)}) == 0) {
                return false;
            }
        } catch (Exception e) {
            SmpLog.e(TAG, mid, "db error. " + e.toString());
            return false;
        }

        return true;
    }

    /**
     * Read-modify-write of the JSON object in the extra column: it loads the object with
     * getMarketingExtra, sets key to value and writes the whole object back. Only null is rejected
     * here, so an empty mid reaches the query and matches no row.
     */
    public synchronized boolean updateMarketingExtraData(String mid, String key, String value) {
        if (mid == null || key == null) {
            SmpLog.e(TAG, mid, "fail to update marketing extra. invalid params");
            return false;
        }

        JSONObject jsonExtra = getMarketingExtra(mid);
        // Null means no row, no extra yet, or stored text that is not valid JSON. In each case a
        // fresh object is used, so a write replaces unparsable extra text with this key alone.
        if (jsonExtra == null) {
            jsonExtra = new JSONObject();
        }

        try {
            // In org.json a null value removes the key instead of storing it, so passing a null
            // value deletes that entry.
            jsonExtra.put(key, value);

            ContentValues values = new ContentValues();
            values.put(MarketingColumns.EXTRA_DATA, jsonExtra.toString());

            // Zero changed rows means the mid has no marketing row; an extra is never stored
            // without one.
            if (mDb.update(Tables.MARKETING, values,
                    MarketingColumns.MID + " = ?", new String[]{String.valueOf(mid)}) == 0) {
                return false;
            }
        } catch (Exception e) {
            SmpLog.e(TAG, mid, "fail to update marketing extra. " + e.toString());
            return false;
        }

        return true;
    }

    /**
     * Returns the state for mid as converted by MarketingState.fromString, or null when mid is
     * null or empty, no row exists or the query fails.
     */
    public synchronized MarketingState getMarketingState(String mid) {
        if (TextUtils.isEmpty(mid)) {
            return null;
        }

        Cursor cursor = null;
        try {
            cursor = mDb.query(Tables.MARKETING, new String[]{MarketingColumns.STATE},
                    MarketingColumns.MID + "=?",
                    new String[]{mid}, null, null, null, null);

            if (cursor.moveToFirst()) {
                return MarketingState.fromString(cursor.getString(0));
            }
        } catch (Exception e) {
            SmpLog.e(TAG, mid, "db error. " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Builds a map from each mid to its state in one query. On a database error it returns the
     * entries read so far, possibly an empty map, and never null.
     */
    public synchronized Map<String, MarketingState> getAllMarketingStates() {
        Map<String, MarketingState> states = new HashMap<>();

        Cursor cursor = null;
        try {
            cursor = mDb.query(Tables.MARKETING, new String[]{MarketingColumns.MID, MarketingColumns.STATE},
                    null, null, null, null, null);

            while (cursor.moveToNext()) {
                String mid = cursor.getString(0);
                String state = cursor.getString(1);
                // Rows lacking either value are skipped instead of being mapped to null.
                if (mid != null && state != null) {
                    states.put(mid, MarketingState.fromString(state));
                }
            }
        } catch (Exception e) {
            SmpLog.e(TAG, e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return states;
    }

    /**
     * Returns the msgType given at insert, or null for a missing row, an error or a row stored
     * with a null msgType.
     */
    public synchronized String getMarketingMsgType(String mid) {
        if (TextUtils.isEmpty(mid)) {
            return null;
        }

        Cursor cursor = null;
        try {
            cursor = mDb.query(Tables.MARKETING,
                    new String[]{MarketingColumns.MSG_TYPE}, MarketingColumns.MID + "=?",
                    new String[]{mid}, null, null, null, null);

            if (cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            SmpLog.e(TAG, mid, "db error. " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Returns the stored fail count, or -1 for a null or empty mid, a missing row or an error,
     * which a caller can tell apart from a real count of 0.
     */
    public synchronized int getMarketingFailCount(String mid) {
        if (TextUtils.isEmpty(mid)) {
            return -1;
        }

        Cursor cursor = null;
        try {
            cursor = mDb.query(Tables.MARKETING, new String[]{MarketingColumns.FAIL_COUNT},
                    MarketingColumns.MID + "=?",
                    new String[]{mid}, null, null, null, null);

            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            SmpLog.e(TAG, mid, "db error. " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return -1;
    }

    /**
     * Returns the user data text stored at insert; a missing row, an error and a null stored value
     * all give null.
     */
    public synchronized String getMarketingUserdata(String mid) {
        if (TextUtils.isEmpty(mid)) {
            return null;
        }

        Cursor cursor = null;
        try {
            cursor = mDb.query(Tables.MARKETING,
                    new String[]{MarketingColumns.USER_DATA}, MarketingColumns.MID + "=?",
                    new String[]{mid}, null, null, null, null);

            if (cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            SmpLog.e(TAG, mid, "db error. " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Maps a row _id to a display id as the remainder by 999 plus 9000000. For positive ids the
     * result runs from 9000000 to 9000998 and repeats every 999 ids, so _id 1 and _id 1000 both
     * give 9000001.
     */
    private synchronized int modDisplayId(int displayId) {
        return displayId % 999 + 9000000;
    }

    /**
     * Reads the row's _id and passes it through modDisplayId, so it returns the value
     * insertMarketingData returned for that mid; -1 when the mid is null, empty or missing, or
     * when the query fails.
     */
    public synchronized int getMarketingDisplayId(String mid) {
        if (TextUtils.isEmpty(mid)) {
            return -1;
        }

        Cursor cursor = null;
        try {
            cursor = mDb.query(Tables.MARKETING, new String[]{MarketingColumns._ID},
                    MarketingColumns.MID + "=?",
                    new String[]{mid}, null, null, null, null);

            if (cursor.moveToFirst()) {
                return modDisplayId(cursor.getInt(0));
            }
        } catch (Exception e) {
            SmpLog.e(TAG, mid, "db error. " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return -1;
    }

    /**
     * Returns the received time in milliseconds as stored, or -1 when mid is null or empty,
     * absent, or the query fails.
     */
    public synchronized long getMarketingReceivedTime(String mid) {
        if (TextUtils.isEmpty(mid)) {
            return -1;
        }

        Cursor cursor = null;
        try {
            cursor = mDb.query(Tables.MARKETING, new String[]{MarketingColumns.RECEIVED_TIME},
                    MarketingColumns.MID + "=?",
                    new String[]{mid}, null, null, null, null);

            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            SmpLog.e(TAG, mid, "db error. " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return -1;
    }

    /**
     * The expected display time column is nullable; for a row where it was never set, the result
     * is whatever Cursor.getLong gives for NULL, not the -1 used for a missing row.
     */
    public synchronized long getExpectedDisplayTime(String mid) {
        if (TextUtils.isEmpty(mid)) {
            return -1;
        }

        Cursor cursor = null;
        try {
            cursor = mDb.query(Tables.MARKETING,
                    new String[]{MarketingColumns.EXPECTED_DISPLAY_TIME},
                    MarketingColumns.MID + "=?",
                    new String[]{mid}, null, null, null, null);

            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            SmpLog.e(TAG, mid, "db error. " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return -1;
    }

    /**
     * Parses the extra column into a new JSONObject on each call, so changes to the returned
     * object are kept only if written back with an update. Returns null for a null mid, a missing
     * row, a NULL column or text that fails to parse.
     */
    public synchronized JSONObject getMarketingExtra(String mid) {
        if (mid == null) {
            return null;
        }

        Cursor cursor = null;
        try {
            cursor = mDb.query(Tables.MARKETING,
                    new String[]{MarketingColumns.EXTRA_DATA}, MarketingColumns.MID + "=?",
                    new String[]{mid}, null, null, null, null);

            if (cursor.moveToFirst()) {
                String extra = cursor.getString(0);
                if (extra != null) {
                    return new JSONObject(extra);
                }
            }
        } catch (Exception e) {
            SmpLog.e(TAG, mid, "fail to get marketing extra. " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Counts marketing rows displayed within the last timeInMillis milliseconds, leaving out test
     * messages, and returns -1 if the query fails. With timeInMillis 86400000 and the current time
     * T, rows displayed after T - 86400000 are counted and the log says 24 hours.
     */
    public synchronized int countMarketingsDisplayedIn(long timeInMillis) {
        Cursor cursor = null;

        try {
            // In SQL a comparison with NULL is not true, so rows never displayed and rows with a
            // NULL msgtype are not counted. In LIKE, '_' matches any single character, so the last
            // condition drops every mid that ends in test with at least one character before it.
            String sql = "SELECT COUNT (*) FROM " + Tables.MARKETING + " WHERE "
                    + MarketingColumns.DISPLAYED_TIME + ">" + (System.currentTimeMillis() - timeInMillis)
                    + " AND " + MarketingColumns.MSG_TYPE + "!='test' AND "
                    + MarketingColumns.MID + " NOT LIKE '%_test'";
            cursor = mDb.rawQuery(sql, null);

            if (cursor.moveToFirst()) {
                // The hours in the log come from integer division, so a 90-minute window shows as
                // 1 hour.
                SmpLog.d(TAG, cursor.getInt(0) + " marketings displayed in "
                        + (timeInMillis / 3600000) + " hours");
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            SmpLog.w(TAG, "fail to count marketings displayed in "
                    + (timeInMillis / 3600000) + " hours:" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return -1;
    }

    /**
     * Lists each stored mid in query order; an error returns the mids read so far, not null.
     */
    public synchronized ArrayList<String> getAllMarketingList() {
        ArrayList<String> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = mDb.query(Tables.MARKETING, new String[]{MarketingColumns.MID},
                    null, null, null, null, null);

            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } catch (Exception e) {
            SmpLog.e(TAG, "db error. " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * Counts rows in any of the four INCOMP states by selecting their mids and reading the
     * cursor's row count. A query error is swallowed and gives 0, the same answer as having none.
     */
    public synchronized long countIncompletedMarketings() {
        Cursor cursor = null;
        try {
            cursor = mDb.query(Tables.MARKETING, new String[]{MarketingColumns.MID},
                    MarketingColumns.STATE + "=? OR "
                            + MarketingColumns.STATE + "=? OR "
                            + MarketingColumns.STATE + "=? OR "
                            + MarketingColumns.STATE + "=?",
                    new String[]{MarketingState.INCOMP_DISPLAY.name(),
                            MarketingState.INCOMP_RESOURCE.name(),
                            MarketingState.INCOMP_GET_STATUS_API.name(),
                            MarketingState.INCOMP_API.name()},
                    null, null, null, null);

            return cursor.getCount();
        } catch (Exception e) {
            // do nothing
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return 0;
    }

    /**
     * Returns the mids in the given state: null for a null state or a failed query, an empty list
     * when no row matches.
     */
    public synchronized ArrayList<String> getMarketingList(MarketingState state) {
        if (state == null) {
            SmpLog.e(TAG, "fail to get marketing list. state null");
            return null;
        }

        ArrayList<String> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = mDb.query(Tables.MARKETING, new String[]{MarketingColumns.MID},
                    MarketingColumns.STATE + "=?", new String[]{state.name()}, null, null, null, null);
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } catch (Exception e) {
            SmpLog.e(TAG, "fail to get marketing list. " + e.toString());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * Deletes the row for mid; the BEFORE DELETE trigger created in DBHelper.onCreate removes its
     * feedback row first. Returns false when mid is null or empty, nothing was deleted or the
     * delete threw.
     */
    public synchronized boolean deleteMarketingData(String mid) {
        if (TextUtils.isEmpty(mid)) {
            return false;
        }

        try {
            if (mDb.delete(Tables.MARKETING, MarketingColumns.MID + "=?",
                    new String[]{String.valueOf(mid)}) == 0) {
                return false;
            }
        } catch (Exception e) {
            SmpLog.e(TAG, mid, "db error. " + e.toString());
            return false;
        }

        return true;
    }

    /**
     * Removes one key from the extra JSON. Returns true without writing when there is no extra or
     * the key is absent, even when the mid has no row. Returns false only for null arguments, a
     * zero-row update or an error.
     */
    public synchronized boolean deleteMarketingExtra(String mid, String key) {
        if (mid == null || key == null) {
            SmpLog.e(TAG, mid, "fail to delete marketing extra. invalid params");
            return false;
        }

        JSONObject jsonExtra = getMarketingExtra(mid);
        if (jsonExtra == null || !jsonExtra.has(key)) {
            return true;
        }

        try {
            jsonExtra.remove(key);

            ContentValues values = new ContentValues();
            values.put(MarketingColumns.EXTRA_DATA, jsonExtra.toString());

            if (mDb.update(Tables.MARKETING, values,
                    MarketingColumns.MID + " = ?", new String[]{String.valueOf(mid)}) == 0) {
                return false;
            }
        } catch (Exception e) {
            SmpLog.e(TAG, mid, "fail to delete marketing extra. " + e.toString());
            return false;
        }

        return true;
    }

    /**
     * Collects mids whose clicked time lies strictly between one hour (3,600,000 ms) before
     * lastCheckTime and lastCheckTime. With lastCheckTime 10,000,000 that means a clicked time
     * above 6,400,000 and below 10,000,000; NULL clicked times never match.
     */
    public synchronized JSONArray getDirectMids(long lastCheckTime) {
        JSONArray array = new JSONArray();

        Cursor cursor = null;
        try {
            String sql = "SELECT " + MarketingColumns.MID + " FROM " + Tables.MARKETING
                    + " WHERE " + MarketingColumns.CLICKED_TIME + "<" + lastCheckTime
                    + " AND " + MarketingColumns.CLICKED_TIME + ">" + (lastCheckTime - 3600000);
            cursor = mDb.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                String mid = cursor.getString(0);
                if (!TextUtils.isEmpty(mid)) {
                    array.put(mid);
                }
            }
        } catch (Exception e) {
            SmpLog.e(TAG, "fail to get direct mids. " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return array;
    }

    /**
     * Collects mids displayed within the 86,400,000 ms before lastCheckTime that are not in
     * getDirectMids' set for the same lastCheckTime. With lastCheckTime 100,000,000, a row
     * displayed at 90,000,000 is included unless it was clicked between 96,400,000 and
     * 100,000,000.
     */
    public synchronized JSONArray getIndirectMids(long lastCheckTime) {
        JSONArray array = new JSONArray();

        Cursor cursor = null;
        try {
            // The NOT NULL test keeps never-clicked rows. With the test, the group is false for a
            // NULL clicked time and NOT makes it true. Without it, the comparisons give NULL, NOT
            // of NULL stays NULL, and those rows would be dropped.
            String directSql = "(" + MarketingColumns.CLICKED_TIME + " NOT NULL "
                    + " AND " + MarketingColumns.CLICKED_TIME + "<" + lastCheckTime
                    + " AND " + MarketingColumns.CLICKED_TIME + ">" + (lastCheckTime - 3600000) + ")";

            String sql = "SELECT " + MarketingColumns.MID + " FROM " + Tables.MARKETING
                    + " WHERE NOT " + directSql
                    + " AND " + MarketingColumns.DISPLAYED_TIME + "<" + lastCheckTime
                    + " AND " + MarketingColumns.DISPLAYED_TIME + ">" + (lastCheckTime - 86400000);
            cursor = mDb.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                String mid = cursor.getString(0);
                if (!TextUtils.isEmpty(mid)) {
                    array.put(mid);
                }
            }
        } catch (Exception e) {
            SmpLog.e(TAG, "fail to get indirect mids. " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return array;
    }

    /******************************************************
     *
     *                  Feedback
     *
     ******************************************************/
    private static final String CREATE_TABLE_FEEDBACK =
            "CREATE TABLE IF NOT EXISTS " + Tables.FEEDBACK + " ("
                    + FeedbackColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + FeedbackColumns.MID + " TEXT NOT NULL UNIQUE"
                    + " CONSTRAINT fk_cardtable_mid REFERENCES " + Tables.MARKETING + "("
                    + MarketingColumns.MID + ") " + "ON DELETE CASCADE,"
                    + FeedbackColumns.LAST_FBID + " INTEGER NOT NULL,"
                    + FeedbackColumns.LAST_TIMESTAMP + " INTEGER NOT NULL,"
                    + FeedbackColumns.FEEDBACKS + " TEXT NOT NULL,"
                    + FeedbackColumns.STATE + " TEXT NOT NULL"
                    + " );";

    /**
     * Returns the last non-custom feedback event recorded for mid through FeedbackEvent.fromInt,
     * or null when there is no feedback row or the query fails.
     */
    public synchronized FeedbackEvent getLastFbid(String mid) {
        if (TextUtils.isEmpty(mid)) {
            return null;
        }

        Cursor cursor = null;
        try {
            cursor = mDb.query(Tables.FEEDBACK, new String[]{FeedbackColumns.LAST_FBID},
                    FeedbackColumns.MID + "=?",
                    new String[]{mid}, null, null, null, null);

            if (cursor.moveToFirst()) {
                return FeedbackEvent.fromInt(cursor.getInt(0));
            }
        } catch (Exception e) {
            SmpLog.e(TAG, mid, "error while handling feedback. " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Returns the time addFeedbackData last wrote for mid, the same value getAllFeedbacksToSend
     * compares with its five-day cutoff; -1 when absent.
     */
    public synchronized long getLastFeedbackTime(String mid) {
        if (TextUtils.isEmpty(mid)) {
            return -1;
        }

        Cursor cursor = null;
        try {
            cursor = mDb.query(Tables.FEEDBACK, new String[]{FeedbackColumns.LAST_TIMESTAMP},
                    FeedbackColumns.MID + "=?",
                    new String[]{mid}, null, null, null, null);

            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            SmpLog.e(TAG, mid, "error while handling feedback. " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return -1;
    }

    /**
     * Appends one event to the feedback log for mid and marks the row for sending. The marketing
     * row must exist. A feedback row is inserted the first time and updated after that, and its
     * JSON array grows by one entry holding fbid, dts and, when given, detail.
     */
    public synchronized boolean addFeedbackData(String mid, FeedbackEvent fbid,
                                                String detail) {
        if (mid == null || fbid == null) {
            SmpLog.e(TAG, mid, "error while handling feedback. invalid params");
            return false;
        }

        if (!isMarketingExist(mid)) {
            SmpLog.w(TAG, mid, "error while handling feedback. " + mid + " not exists.");
            return false;
        }

        try {
            // A non-null state serves as the test for an existing feedback row, which decides
            // between insert and update below.
            boolean isUpdate = (getFeedbackState(mid) != null);

            long currentTime = System.currentTimeMillis();

            JSONObject newFeedback = new JSONObject();
            newFeedback.put("fbid", fbid.value());
            newFeedback.put("dts", currentTime);
            if (detail != null) {
                newFeedback.put("detail", detail);
            }

            // The whole stored array is read and rewritten, so the column holds every entry not
            // yet removed by deleteFeedbacks: a stored [A] plus a new B becomes [A,B].
            JSONArray feedbacks = isUpdate ? getFeedbackData(mid) : new JSONArray();
            feedbacks.put(newFeedback);

            ContentValues values = new ContentValues();
            values.put(FeedbackColumns.MID, mid);
            // Custom feedback is appended to the log but leaves LAST_FBID as it was, so
            // getLastFbid reports the latest non-custom event.
            if (!FeedbackEvent.CUSTOM_FEEDBACK.equals(fbid)) {
                values.put(FeedbackColumns.LAST_FBID, fbid.value());
            }
            values.put(FeedbackColumns.LAST_TIMESTAMP, currentTime);
            values.put(FeedbackColumns.FEEDBACKS, feedbacks.toString());
            // Each new event sets the row back to wait, even after deleteFeedbacks marked it done,
            // so getAllFeedbacksToSend picks it up again.
            values.put(FeedbackColumns.STATE, "wait");

            if (!isUpdate) {
                if (mDb.insert(Tables.FEEDBACK, null, values) == -1) {
                    SmpLog.e(TAG, mid, "error while handling feedback. insert fail");
                    return false;
                }
            } else {
                if (mDb.update(Tables.FEEDBACK, values, FeedbackColumns.MID + " = ?",
                        new String[]{String.valueOf(mid)}) == 0) {
                    return false;
                }
            }
        } catch (Exception e) {
            SmpLog.e(TAG, mid, "error while handling feedback. " + e.toString());
            return false;
        }

        return true;
    }

    /**
     * Never returns null: a null mid, no row, a query error or unparsable text all yield an empty
     * array, which addFeedbackData can append to and deleteFeedbacks can test by length.
     */
    public synchronized JSONArray getFeedbackData(String mid) {
        if (mid == null) {
            return new JSONArray();
        }

        Cursor cursor = null;
        try {
            cursor = mDb.query(Tables.FEEDBACK, new String[]{FeedbackColumns.FEEDBACKS},
                    FeedbackColumns.MID + "=?",
                    new String[]{mid}, null, null, null, null);

            if (cursor.moveToFirst()) {
                return new JSONArray(cursor.getString(0));
            }
        } catch (Exception e) {
            SmpLog.e(TAG, mid, "error while handling feedback. " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return new JSONArray();
    }

    /**
     * Returns the state text that addFeedbackData and deleteFeedbacks write, wait or done; null
     * means no feedback row, and addFeedbackData uses that to choose insert.
     */
    public synchronized String getFeedbackState(String mid) {
        if (mid == null) {
            return null;
        }

        Cursor cursor = null;
        try {
            cursor = mDb.query(Tables.FEEDBACK, new String[]{FeedbackColumns.STATE},
                    FeedbackColumns.MID + "=?",
                    new String[]{mid}, null, null, null, null);

            if (cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            SmpLog.e(TAG, mid, "error while handling feedback. " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Gathers, per mid, the feedback arrays still to send: state wait, last written within the
     * past five days, and text other than the empty array. A row whose text fails to parse ends
     * the scan, and the map keeps what was read before it.
     */
    public synchronized Map<String, JSONArray> getAllFeedbacksToSend() {
        Map<String, JSONArray> feedbackMap = new HashMap<>();

        Cursor cursor = null;
        try {
            // Rows older than this cutoff stay in the table but are no longer offered for sending.
            long oldTimeToExclude = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(5);
            String sql = "SELECT " + FeedbackColumns.MID + "," + FeedbackColumns.FEEDBACKS
                    + " FROM " + Tables.FEEDBACK
                    + " WHERE " + FeedbackColumns.STATE + "='wait'"
                    + " AND " + FeedbackColumns.LAST_TIMESTAMP + ">" + oldTimeToExclude
                    + " AND " + FeedbackColumns.FEEDBACKS + "!='[]'";

            cursor = mDb.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                String mid = cursor.getString(0);
                String feedbacks = cursor.getString(1);
                if (!TextUtils.isEmpty(mid) && !TextUtils.isEmpty(feedbacks)) {
                    feedbackMap.put(mid, new JSONArray(feedbacks));
                }
            }
        } catch (Exception e) {
            SmpLog.e(TAG, "error while handling feedback. " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return feedbackMap;
    }

    /**
     * Removes the entries given in feedbacks, the JSON array text that was sent, from the stored
     * log, then sets the state to done when nothing is left and to wait otherwise. Entries are cut
     * only where the sent text appears verbatim in the stored array's toString output.
     */
    public synchronized void deleteFeedbacks(String mid, String feedbacks) {
        if (TextUtils.isEmpty(mid) || TextUtils.isEmpty(feedbacks)) {
            return;
        }

        JSONArray feedbackArray = getFeedbackData(mid);
        if (feedbackArray.length() == 0) {
            return;
        }

        // The outer brackets are stripped from both texts, so the sent entries can be cut out of
        // the stored entries and the remainder is wrapped in brackets only once.
        feedbacks = feedbacks.replaceAll("^\\[|\\]$", "");
        // Example: stored [{"fbid":1},{"fbid":2}] and sent [{"fbid":1}] give the inner text
        // {"fbid":1},{"fbid":2}, which after the cut is ,{"fbid":2}; the edge comma is trimmed and
        // the result is [{"fbid":2}].
        String newFeedbacks = "[" + feedbackArray.toString().replaceAll("^\\[|\\]$", "")
                .replace(feedbacks, "").replaceAll("^,|,$", "") + "]";

        ContentValues values = new ContentValues();
        values.put(FeedbackColumns.FEEDBACKS, newFeedbacks);

        // Only the empty array text [] has length 2, so any remaining entry keeps the row in wait.
        if (newFeedbacks.length() > 2) {
            values.put(FeedbackColumns.STATE, "wait");
        } else {
            values.put(FeedbackColumns.STATE, "done");
        }

        try {
            // The count of updated rows is ignored, and failures are only logged.
            mDb.update(Tables.FEEDBACK, values, FeedbackColumns.MID + " = ?",
                    new String[]{String.valueOf(mid)});
        } catch (Exception e) {
            SmpLog.e(TAG, "error while handling feedback. " + e.toString());
        }
    }

    /******************************************************
     *
     *                  Ack
     *
     ******************************************************/
    private static final String CREATE_TABLE_ACK =
            "CREATE TABLE IF NOT EXISTS " + Tables.ACK + " ("
                    + AckColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + AckColumns.RID + " TEXT NOT NULL UNIQUE,"
                    + AckColumns.TIMESTAMP + " INTEGER NOT NULL,"
                    + AckColumns.PUSH_TYPE + " TEXT NOT NULL,"
                    + AckColumns.FAIL_COUNT + " INTEGER NOT NULL"
                    + " );";

    /**
     * Reads each ack row with all columns into AckData objects in query order; an error returns
     * the rows read before it. incrementAckFailCount uses this list to learn each row's current
     * count.
     */
    public ArrayList<AckData> getAckList() {
        ArrayList<AckData> list = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = mDb.query(Tables.ACK, null, null, null, null, null, null);

            // Column indexes are looked up by name once, since the query selects all columns
            // without a fixed order in the code.
            int id_index = cursor.getColumnIndex(AckColumns._ID);
            int rid_index = cursor.getColumnIndex(AckColumns.RID);
            int timestamp_index = cursor.getColumnIndex(AckColumns.TIMESTAMP);
            int fail_index = cursor.getColumnIndex(AckColumns.FAIL_COUNT);
            int type_index = cursor.getColumnIndex(AckColumns.PUSH_TYPE);

            while (cursor.moveToNext()) {
                long id = cursor.getLong(id_index);
                String rid = cursor.getString(rid_index);
                long timestamp = cursor.getLong(timestamp_index);
                long fail = cursor.getLong(fail_index);
                String pushType = cursor.getString(type_index);

                list.add(new AckData(id, rid, timestamp, fail, pushType));
            }
        } catch (Exception e) {
            SmpLog.e(TAG, "get ack error. " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * Queues an ack keyed by rid with fail count 0. rid is UNIQUE and CONFLICT_IGNORE leaves an
     * existing row unchanged, in which case insertWithOnConflict returns -1, as this method also
     * does on an exception; otherwise the new row id is returned.
     */
    public synchronized long addAckData(String rid, long timestamp, String pushType) {
        ContentValues values = new ContentValues();
        values.put(AckColumns.RID, rid);
        values.put(AckColumns.TIMESTAMP, timestamp);
        values.put(AckColumns.FAIL_COUNT, 0);
        // A null pushType is stored as an empty string because the type column is NOT NULL.
        values.put(AckColumns.PUSH_TYPE, pushType == null ? "" : pushType);

        try {
            return mDb.insertWithOnConflict(Tables.ACK, null, values,
                    SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            SmpLog.e(TAG, "fail to add ack. database insert exception." + e.toString());
        }

        return -1;
    }

    /**
     * Deletes acks whose fail count is strictly above maxRetryCount: with 3, a row at 3 stays and
     * one at 4 goes. The app-start and session versions use >=, so their rows at 3 are deleted.
     */
    public synchronized void deleteOverRetryAck(int maxRetryCount) {
        try {
            mDb.delete(Tables.ACK, AckColumns.FAIL_COUNT + ">?",
                    new String[]{String.valueOf(maxRetryCount)});
        } catch (Exception e) {
            SmpLog.e(TAG, "delete max ack retry. database delete exception. " + e.toString());
        }
    }

    /**
     * Deletes the listed acks one id at a time; a failure on one row is logged by deleteAckData
     * and the rest continue.
     */
    public synchronized void deleteAckList(ArrayList<AckData> list) {
        for (AckData ackData : list) {
            deleteAckData(ackData.id);
        }
    }

    /**
     * Raises each ack's fail count by one from the value read through getAckList, writing row by
     * row without a transaction, so an exception stops the loop and leaves earlier rows already
     * incremented.
     */
    public synchronized void incrementAckFailCount() {
        ArrayList<AckData> list = getAckList();

        try {
            for (AckData ackData : list) {
                ContentValues values = new ContentValues();
                values.put(AckColumns.FAIL_COUNT, ackData.failCount + 1);
                mDb.update(Tables.ACK, values, AckColumns._ID + "=?",
                        new String[]{String.valueOf(ackData.id)});
            }
        } catch (Exception e) {
            SmpLog.e(TAG, "fail to update ack retry count. "
                    + "database update exception. " + e.toString());
        }
    }

    private synchronized void deleteAckData(long id) {
        try {
            mDb.delete(Tables.ACK, AckColumns._ID + "=?",
                    new String[]{String.valueOf(id)});
        } catch (Exception e) {
            SmpLog.e(TAG, "[" + id + "] fail to delete ack data."
                    + " database delete exception. " + e.toString());
        }
    }

    /**
     * Empties the ack table; with AUTOINCREMENT, SQLite keeps the highest _id used, so later ids
     * keep growing from it.
     */
    public synchronized void deleteAllAckData() {
        try {
            mDb.delete(Tables.ACK, null, null);
        } catch (Exception e) {
            SmpLog.e(TAG, "error while handling ack data. " + e.toString());
        }
    }

    /******************************************************
     *
     *                  App Filter
     *
     ******************************************************/
    private static final String CREATE_TABLE_APPFILTER =
            "CREATE TABLE IF NOT EXISTS " + Tables.APPFILTER + " ("
                    + AppFilterColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + AppFilterColumns.KEY + " TEXT NOT NULL UNIQUE,"
                    + AppFilterColumns.VALUE + " TEXT"
                    + " );";

    /**
     * Stores value under key. Because key is UNIQUE, CONFLICT_REPLACE deletes an existing row for
     * that key and inserts a new one. The insert result is not checked, so false comes only from
     * an exception.
     */
    public synchronized boolean setAppFilter(String key, String value) {
        try {
            ContentValues values = new ContentValues();
            values.put(AppFilterColumns.KEY, key);
            values.put(AppFilterColumns.VALUE, value);

            mDb.insertWithOnConflict(Tables.APPFILTER, null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            SmpLog.e(TAG, "set app filter error. " + e.toString());
            return false;
        }

        return true;
    }

    /**
     * Returns the value for key, or null when the key is absent, its value is NULL or the query
     * fails; after clearAllAppFilter a present key returns an empty string.
     */
    public synchronized String getAppFilter(String key) {
        Cursor cursor = null;
        try {
            cursor = mDb.query(Tables.APPFILTER, new String[]{AppFilterColumns.VALUE},
                    AppFilterColumns.KEY + "=?",
                    new String[]{key}, null, null, null);

            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex(AppFilterColumns.VALUE));
            }
        } catch (Exception e) {
            SmpLog.e(TAG, "get app filter error. " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Loads every key/value pair into a map; on an error the pairs read so far are returned.
     */
    public synchronized Map<String, String> getAppFilter() {
        Map<String, String> map = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = mDb.query(Tables.APPFILTER,
                    new String[]{AppFilterColumns.KEY, AppFilterColumns.VALUE},
                    null, null, null, null, null);

            while (cursor.moveToNext()) {
                map.put(cursor.getString(cursor.getColumnIndex(AppFilterColumns.KEY)),
                        cursor.getString(cursor.getColumnIndex(AppFilterColumns.VALUE)));
            }
        } catch (Exception e) {
            SmpLog.e(TAG, "get app filter error. " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return map;
    }

    /**
     * Returns only the keys, which survive clearAllAppFilter because that method blanks values
     * without deleting rows.
     */
    public synchronized Set<String> getAppFilterKeySet() {
        Set<String> set = new HashSet<>();
        Cursor cursor = null;
        try {
            cursor = mDb.query(Tables.APPFILTER, new String[]{AppFilterColumns.KEY},
                    null, null, null, null, null);

            while (cursor.moveToNext()) {
                set.add(cursor.getString(cursor.getColumnIndex(AppFilterColumns.KEY)));
            }
        } catch (Exception e) {
            SmpLog.e(TAG, "get app filter keySet error. " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return set;
    }

    /**
     * Sets every value to an empty string while leaving each key row in place.
     */
    public synchronized void clearAllAppFilter() {
        try {
            ContentValues values = new ContentValues();
            values.put(AppFilterColumns.VALUE, "");

            mDb.update(Tables.APPFILTER, values, null, null);
        } catch (Exception e) {
            SmpLog.e(TAG, "clear all app filter error. " + e.toString());
        }
    }

    /******************************************************
     *
     *                  App Start
     *
     ******************************************************/
    private static final String CREATE_TABLE_APPSTART =
            "CREATE TABLE IF NOT EXISTS " + Tables.APPSTART + " ("
                    + AppStartColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + AppStartColumns.APPSTART + " TEXT NOT NULL,"
                    + AppStartColumns.FAIL_COUNT + " INTEGER NOT NULL"
                    + " );";

    /**
     * Queues one app-start JSON object as text with fail count 0; a null startJson throws inside
     * the try and is only logged.
     */
    public synchronized void addAppStartData(JSONObject startJson) {
        try {
            ContentValues values = new ContentValues();
            values.put(AppStartColumns.APPSTART, startJson.toString());
            values.put(AppStartColumns.FAIL_COUNT, 0);
            mDb.insert(Tables.APPSTART, null, values);
        } catch (Exception e) {
            SmpLog.e(TAG, "error while handling app start. " + e.toString());
        }
    }

    /**
     * Parses each stored row back into a JSONObject in query order; a row that fails to parse ends
     * the loop, and the objects read before it are returned.
     */
    public synchronized JSONArray getAppStartData() {
        JSONArray appStartArray = new JSONArray();

        Cursor cursor = null;
        try {
            cursor = mDb.query(Tables.APPSTART, new String[]{AppStartColumns.APPSTART},
                    null, null, null, null, null);

            while (cursor.moveToNext()) {
                appStartArray.put(new JSONObject(cursor.getString(0)));
            }
        } catch (Exception e) {
            SmpLog.e(TAG, "error while handling app start. " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return appStartArray;
    }

    /**
     * Row count used by deleteOldestAppStartData; a query error reads as 0, which skips trimming.
     */
    private synchronized int countAppStartData() {
        Cursor cursor = null;
        try {
            String sql = "SELECT COUNT (*) FROM " + Tables.APPSTART;
            cursor = mDb.rawQuery(sql, null);

            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            SmpLog.e(TAG, "error while handling app start. " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return 0;
    }

    /**
     * Adds one to the fail count of every queued app-start row in a single UPDATE statement.
     */
    public synchronized void incrementAppStartFailCount() {
        try {
            String sql = "UPDATE " + Tables.APPSTART + " SET "
                    + AppStartColumns.FAIL_COUNT + "="
                    + AppStartColumns.FAIL_COUNT + "+1";
            mDb.execSQL(sql);
        } catch (Exception e) {
            SmpLog.e(TAG, "error while handling app start. " + e.toString());
        }
    }

    /**
     * Removes app-start rows whose fail count has reached maxRetryCount (>=).
     */
    public synchronized void deleteOverRetryAppStart(int maxRetryCount) {
        try {
            mDb.delete(Tables.APPSTART, AppStartColumns.FAIL_COUNT + ">=?",
                    new String[]{String.valueOf(maxRetryCount)});
        } catch (Exception e) {
            SmpLog.e(TAG, "delete max ack retry. database delete exception. " + e.toString());
        }
    }

    /**
     * Keeps only the 100 newest rows by _id. The subquery sorts ids in descending order, skips the
     * first 100 and, with LIMIT -1 meaning no limit, returns the rest; with ids 1 to 105 it
     * deletes ids 1 to 5.
     */
    public synchronized void deleteOldestAppStartData() {
        try {
            // Counted first so the delete runs only when there are more than 100 rows.
            if (countAppStartData() > 100) {
                String sql = "DELETE FROM " + Tables.APPSTART + " WHERE " + AppStartColumns._ID
                        + " IN (SELECT " + AppStartColumns._ID + " FROM " + Tables.APPSTART
                        + " ORDER BY " + AppStartColumns._ID + " DESC LIMIT -1 OFFSET 100" + ")";
                mDb.execSQL(sql);
            }
        } catch (Exception e) {
            SmpLog.e(TAG, "error while handling app start. " + e.toString());
        }
    }

    public synchronized void deleteAllAppStartData() {
        try {
            mDb.delete(Tables.APPSTART, null, null);
        } catch (Exception e) {
            SmpLog.e(TAG, "error while handling app start. " + e.toString());
        }
    }

    /******************************************************
     *
     *                  Session
     *
     ******************************************************/
    private static final String CREATE_TABLE_SESSION =
            "CREATE TABLE IF NOT EXISTS " + Tables.SESSION + " ("
                    + SessionColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + SessionColumns.SESSION + " TEXT NOT NULL,"
                    + SessionColumns.SESSION_COUNT + " INTEGER NOT NULL,"
                    + SessionColumns.FAIL_COUNT + " INTEGER NOT NULL"
                    + " );";

    /**
     * Stores one session batch: the timestamp argument is text that getSessionData later parses as
     * a JSON array, and count is the figure countSessionData sums to bound the table.
     */
    public synchronized void addSessionData(String timestamp, int count) {
        try {
            ContentValues values = new ContentValues();
            values.put(SessionColumns.SESSION, timestamp);
            values.put(SessionColumns.SESSION_COUNT, count);
            values.put(SessionColumns.FAIL_COUNT, 0);
            mDb.insert(Tables.SESSION, null, values);
        } catch (Exception e) {
            SmpLog.e(TAG, "error while handling session. " + e.toString());
        }
    }

    /**
     * Merges the arrays of all rows into one array in query order. A row whose text is not a JSON
     * array is skipped by the inner catch, while an outer failure returns what was merged so far.
     */
    public synchronized JSONArray getSessionData() {
        JSONArray sessionArray = new JSONArray();
        Cursor cursor = null;
        try {
            cursor = mDb.query(Tables.SESSION, new String[]{SessionColumns.SESSION},
                    null, null, null, null, null);

            while (cursor.moveToNext()) {
                try {
                    sessionArray = combineJSONArrays(sessionArray, new JSONArray(cursor.getString(0)));
                } catch (Exception e) {
                    // do nothing
                }
            }
        } catch (Exception e) {
            SmpLog.e(TAG, "error while handling session. " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return sessionArray;
    }

    /**
     * Joins two arrays by cutting the brackets off each text form and wrapping both bodies in one
     * pair: [1,2] and [3] give 1,2 and 3, then [1,2,3]. An empty or null side returns the other
     * array unchanged, which avoids a stray comma from an empty body; null comes only from a parse
     * error.
     */
    private synchronized JSONArray combineJSONArrays(JSONArray array1, JSONArray array2) {
        if (array1 == null || array1.length() == 0) {
            return array2;
        }

        if (array2 == null || array2.length() == 0) {
            return array1;
        }

        try {
            String str1 = array1.toString();
            String str2 = array2.toString();
            str1 = str1.substring(str1.indexOf("[") + 1, str1.lastIndexOf("]"));
            str2 = str2.substring(str2.indexOf("[") + 1, str2.lastIndexOf("]"));
            return new JSONArray("[" + str1 + "," + str2 + "]");
        } catch (Exception e) {
            SmpLog.e(TAG, e.toString());
        }

        return null;
    }

    /**
     * Sums the count column over all rows rather than counting rows; deleteOldestSessionData
     * compares this total with 500.
     */
    private synchronized int countSessionData() {
        Cursor cursor = null;
        int totalCount = 0;
        try {
            cursor = mDb.query(Tables.SESSION,
                    new String[]{SessionColumns.SESSION_COUNT}, null, null, null, null, null);

            while (cursor.moveToNext()) {
                totalCount += cursor.getInt(0);
            }
        } catch (Exception e) {
            SmpLog.e(TAG, "error while handling session. " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return totalCount;
    }

    /**
     * Adds one to the fail count of every session row in one UPDATE statement.
     */
    public synchronized void incrementSessionFailCount() {
        try {
            String sql = "UPDATE " + Tables.SESSION + " SET "
                    + SessionColumns.FAIL_COUNT + "="
                    + SessionColumns.FAIL_COUNT + "+1";
            mDb.execSQL(sql);
        } catch (Exception e) {
            SmpLog.e(TAG, "error while handling session. " + e.toString());
        }
    }

    /**
     * Removes session rows whose fail count has reached maxRetryCount (>=).
     */
    public synchronized void deleteOverRetrySession(int maxRetryCount) {
        try {
            mDb.delete(Tables.SESSION, SessionColumns.FAIL_COUNT + ">=?",
                    new String[]{String.valueOf(maxRetryCount)});
        } catch (Exception e) {
            SmpLog.e(TAG, "delete max ack retry. database delete exception. " + e.toString());
        }
    }

    /**
     * Trims the oldest session rows, by ascending _id, until the summed count is at most 500;
     * whole rows are deleted even if that drops the total well below 500.
     */
    public synchronized void deleteOldestSessionData() {
        Cursor cursor = null;
        try {
            int totalCount = countSessionData();
            cursor = mDb.query(Tables.SESSION,
                    new String[]{SessionColumns.SESSION_COUNT},
                    null, null, null, null, "_id asc");

            int rowNumber = 0;
            // Example: a total of 520 with oldest rows counting 15 and 10. After one row the total
            // is 505, still over; after two it is 495, so rowNumber is 2 and the two oldest rows
            // are deleted. The walk also stops if the rows run out.
            while (totalCount > 500 && cursor.moveToNext()) {
                rowNumber++;
                totalCount -= cursor.getInt(0);
            }

            if (rowNumber > 0) {
                SmpLog.d(TAG, "over max count of sessions. "
                        + rowNumber + " row(s) will be deleted");

                String sql = "DELETE FROM " + Tables.SESSION
                        + " WHERE " + SessionColumns._ID
                        + " IN (SELECT " + SessionColumns._ID + " FROM " + Tables.SESSION
                        + " ORDER BY " + SessionColumns._ID + " ASC LIMIT " + rowNumber + ")";
                mDb.execSQL(sql);
            }
        } catch (Exception e) {
            SmpLog.e(TAG, "error while handling session. " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public synchronized void deleteAllSessionData() {
        try {
            mDb.delete(Tables.SESSION, null, null);
        } catch (Exception e) {
            SmpLog.e(TAG, "error while handling session. " + e.toString());
        }
    }

    /******************************************************
     *
     *                  ppmt storage
     *
     ******************************************************/
    private class PpmtDBHelper extends SQLiteOpenHelper {
        /**
         * Context kept for SecurityUtil.decode and PrefManager during onUpgrade.
         */
        private Context context;

        /**
         * Opens ppmt.db at version 3. SQLiteOpenHelper calls onUpgrade only when an existing file
         * has a lower nonzero version, and that is when migration happens.
         */
        PpmtDBHelper(Context context) {
            super(context, "ppmt.db", null, 3);
            this.context = context;
        }

        /**
         * A missing or version-0 file is handed here instead, and no data is copied.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // do nothing
        }

        /**
         * Copies update_data rows of type cs: each key and value goes through SecurityUtil.decode,
         * and empty results are skipped. The bAgreement key sets opt-in through PrefManager, and
         * each other pair goes to setAppFilter, which belongs to the enclosing handler and writes
         * into smp.db through mDb, not into this database.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            SmpLog.d(TAG, "migrate ppmt data");

            Cursor cursor = null;
            try {
                if (context != null) {
                    cursor = db.query("update_data", new String[]{"key", "value"}, "type=?",
                            new String[]{"cs"}, null, null, null);

                    while (cursor.moveToNext()) {
                        String key = SecurityUtil.decode(context, cursor.getString(0));
                        String value = SecurityUtil.decode(context, cursor.getString(1));

                        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                            continue;
                        }

                        // Opt-in becomes true only for the exact text true; any other non-empty
                        // text sets it to false.
                        if ("bAgreement".equals(key)) {
                            new PrefManager(context).setOptIn("true".equals(value));
                        } else {
                            setAppFilter(key, value);
                        }
                    }
                }
            } catch (SQLException e) {
                SmpLog.e(TAG, e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Opening ppmt.db readable runs PpmtDBHelper.onUpgrade when needed; then the file is deleted
     * and the handle closed, so a later call finds no file and copies nothing. The handler must be
     * open, since migrated app filters are written through mDb. Only SQLException is caught, here
     * and in onUpgrade.
     */
    public synchronized void migratePpmtData(Context context) {
        try {
            PpmtDBHelper helper = new PpmtDBHelper(context);
            SQLiteDatabase db = helper.getReadableDatabase();
            context.deleteDatabase("ppmt.db");
            db.close();
        } catch (SQLException e) {
            SmpLog.e(TAG, "error while migrating ppmt data." + e.toString());
        }
    }

    /******************************************************
     *
     *                  inner class
     *
     ******************************************************/
    private interface Tables {
        /**
         * SQL uses these string values, so the marketing table is named card and the app-start
         * table start; changing a value would point the code at a table that existing files don't
         * hold.
         */
        String MARKETING = "card";
        String FEEDBACK = "feedback";
        String ACK = "ack";
        String APPFILTER = "appfilter";
        String APPSTART = "start";
        String SESSION = "session";
    }

    /**
     * Column names of the marketing table; mid is UNIQUE, so each lookup or update by mid touches
     * at most one row.
     */
    private interface MarketingColumns {
        String _ID = "_id";
        String MID = "mid";
        String MSG_TYPE = "msgtype";
        String USER_DATA = "data";
        String STATE = "state";
        String EXTRA_DATA = "extra";
        String RECEIVED_TIME = "mrt";
        String DISPLAYED_TIME = "mdt";
        String CLICKED_TIME = "mct";
        String EXPECTED_DISPLAY_TIME = "expdt";
        String FAIL_COUNT = "fail";
    }

    /**
     * Feedback columns; FEEDBACKS holds the JSON array text built by addFeedbackData, and STATE
     * holds wait or done.
     */
    private interface FeedbackColumns {
        String _ID = "_id";
        String MID = "mid";
        String LAST_FBID = "lfbid";
        String LAST_TIMESTAMP = "lts";
        String FEEDBACKS = "feedbacks";
        String STATE = "state";
    }

    /**
     * Ack columns; RID is UNIQUE, which addAckData relies on to ignore duplicates.
     */
    private interface AckColumns {
        String _ID = "_id";
        String RID = "rid";
        String TIMESTAMP = "ts";
        String FAIL_COUNT = "fail";
        String PUSH_TYPE = "type";
    }

    /**
     * KEY is UNIQUE, which lets setAppFilter replace a value by key.
     */
    private interface AppFilterColumns {
        String _ID = "_id";
        String KEY = "key";
        String VALUE = "value";
    }

    private interface AppStartColumns {
        String _ID = "_id";
        String APPSTART = "start";
        String FAIL_COUNT = "fail";
    }

    /**
     * COUNT holds a per-row session count that countSessionData sums, separate from the number of
     * rows.
     */
    private interface SessionColumns {
        String _ID = "_id";
        String SESSION = "session";
        String SESSION_COUNT = "count";
        String FAIL_COUNT = "fail";
    }

    /**
     * Creates the smp.db schema on first open; with the version fixed at 1, onUpgrade has nothing
     * to run.
     */
    private class DBHelper extends SQLiteOpenHelper {
        private DBHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            SmpLog.d(TAG, "create tables");
            try {
                // The marketing and feedback tables are created before the trigger below, which is
                // defined on both. All statements share one try, so a failure stops the remaining
                // ones and is only logged.
                db.execSQL(CREATE_TABLE_MARKETING);
                db.execSQL(CREATE_TABLE_FEEDBACK);

                // Deletes a mid's feedback row before its marketing row is deleted, alongside the
                // REFERENCES clause in the feedback table, so deleteMarketingData also clears that
                // mid's feedback.
                final String CREATE_TRIGGER_DELETE_FEEDBACK =
                        "CREATE TRIGGER IF NOT EXISTS trigger_delete_fb"
                                + " BEFORE DELETE ON " + Tables.MARKETING
                                + " FOR EACH ROW"
                                + " BEGIN "
                                + " DELETE FROM " + Tables.FEEDBACK
                                + " WHERE " + Tables.FEEDBACK + "." + FeedbackColumns.MID
                                + "= OLD." + MarketingColumns.MID
                                + ";"
                                + " END";

                db.execSQL(CREATE_TRIGGER_DELETE_FEEDBACK);

                db.execSQL(CREATE_TABLE_ACK);
                db.execSQL(CREATE_TABLE_APPFILTER);
                db.execSQL(CREATE_TABLE_APPSTART);
                db.execSQL(CREATE_TABLE_SESSION);
            } catch (Exception e) {
                SmpLog.e(TAG, "create db fail. " + e.toString());
            }
        }

        /**
         * Empty because DATABASE_VERSION is still 1, so there is no older schema to move from.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }
}
