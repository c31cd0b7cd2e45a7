/*
 * Reads and writes connection-history rows in the basic_connection table, opening the database
 * through the context returned by FileEncryptionUtils. An atomic counter lets only one open be
 * active at a time. open must return non-null before insert, fetch, update or delete are used, and
 * the helper is closed only after close has been called as often as open. fetch returns either
 * every row or only the rows matching a device address and, optionally, a state.
 */
package com.samsung.android.hostmanager.sharedlib.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class BasicConnectionDbManager {
    public static String TAG = "BasicConnectionDbManager";
    private SQLiteDatabase mDatabase;
    private BasicConnectionDbHelper mDbHelper;
    private Context mContext = null;
    /**
     * Counts open calls minus close calls, including opens that returned null.
     */
    private AtomicInteger mDbOpenCounter = new AtomicInteger();

    public BasicConnectionDbManager(Context context) {
        mContext = FileEncryptionUtils.getEncryptionContext(context);
    }

    public BasicConnectionDbManager open() {
        try {
            // A new helper replaces the stored one on every call, even a call that then returns
            // null, and close acts on whichever helper was stored last.
            mDbHelper = new BasicConnectionDbHelper(mContext);
            // The counter rises before the database is opened, so failed opens are counted too.
            // Trace: open gives 1 and opens the database; a second open gives 2 and returns null;
            // close gives 1 and keeps the database open; a further close gives 0 and closes the
            // helper.
            if (mDbOpenCounter.incrementAndGet() == 1) {
                mDatabase = mDbHelper.getWritableDatabase();
            } else {
                Log.i(TAG, "Can not open database. So, return null.");
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return this;
    }

    public void close() {
        if (mDbOpenCounter.decrementAndGet() == 0) {
            mDbHelper.close();
        }
    }

    public long insert(String addressHashCode, String deviceAddress, String state, String reason, double longitude, double latitude) {
        // The time is stored as the string from SharedCommonUtils.getCurrentTime(), in a column
        // declared LONG.
        final String currentTime = SharedCommonUtils.getCurrentTime();
        ContentValues contentValues = new ContentValues();
        contentValues.put(BasicConnectionDbHelper.COLUMN_ID, addressHashCode);
        contentValues.put(BasicConnectionDbHelper.COLUMN_NAME_ADDRESS, deviceAddress);
        contentValues.put(BasicConnectionDbHelper.COLUMN_NAME_STATE, state);
        contentValues.put(BasicConnectionDbHelper.COLUMN_NAME_REASON, reason);
        contentValues.put(BasicConnectionDbHelper.COLUMN_NAME_TIME, currentTime);
        contentValues.put(BasicConnectionDbHelper.COLUMN_NAME_LOCATION_LONGITUDE, longitude);
        contentValues.put(BasicConnectionDbHelper.COLUMN_NAME_LOCATION_LATITUDE, latitude);

        // Returns the new row id, or -1 if the insert fails, for example when addressHashCode is
        // already a key.
        return mDatabase.insert(BasicConnectionDbHelper.TABLE_NAME, null, contentValues);
    }

    public Cursor fetch() {
        String[] columns = new String[] { BasicConnectionDbHelper.COLUMN_ID, BasicConnectionDbHelper.COLUMN_NAME_ADDRESS,
                BasicConnectionDbHelper.COLUMN_NAME_STATE, BasicConnectionDbHelper.COLUMN_NAME_REASON,
                BasicConnectionDbHelper.COLUMN_NAME_TIME, BasicConnectionDbHelper.COLUMN_NAME_LOCATION_LONGITUDE,
                BasicConnectionDbHelper.COLUMN_NAME_LOCATION_LATITUDE};
        Cursor cursor = mDatabase.query(BasicConnectionDbHelper.TABLE_NAME, columns,
                null, null, null, null, null);
        if (cursor != null) {
            // The cursor comes back on the first row, or with no row selected when nothing
            // matches; the caller closes it.
            cursor.moveToFirst();
        }

        return cursor;
    }

    public Cursor fetch(String deviceAddress, String state) {
        String[] columns = new String[] { BasicConnectionDbHelper.COLUMN_ID, BasicConnectionDbHelper.COLUMN_NAME_ADDRESS,
                BasicConnectionDbHelper.COLUMN_NAME_STATE, BasicConnectionDbHelper.COLUMN_NAME_REASON,
                BasicConnectionDbHelper.COLUMN_NAME_TIME, BasicConnectionDbHelper.COLUMN_NAME_LOCATION_LONGITUDE,
                BasicConnectionDbHelper.COLUMN_NAME_LOCATION_LATITUDE};
        String where = BasicConnectionDbHelper.COLUMN_NAME_ADDRESS + "=?";
        String [] values = {deviceAddress};
        // An empty or null state filters by address only. For example, ("A", "") queries
        // device_address=? with ["A"], while ("A", "on") adds AND state=? with ["A", "on"].
        if (!TextUtils.isEmpty(state)) {
            where += "  AND "
                    + BasicConnectionDbHelper.COLUMN_NAME_STATE + "=? ";
            String[] onScreenValues = {deviceAddress, state};
            values = onScreenValues;
        }
        Cursor cursor = mDatabase.query(BasicConnectionDbHelper.TABLE_NAME, columns, where, values, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }

        return cursor;
    }

    public int update(long id, String deviceAddress, String state, String reason, double longitude, double latitude) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(BasicConnectionDbHelper.COLUMN_NAME_ADDRESS, deviceAddress);
        contentValues.put(BasicConnectionDbHelper.COLUMN_NAME_STATE, state);
        contentValues.put(BasicConnectionDbHelper.COLUMN_NAME_REASON, reason);
        contentValues.put(BasicConnectionDbHelper.COLUMN_NAME_TIME, SharedCommonUtils.getCurrentTime());
        contentValues.put(BasicConnectionDbHelper.COLUMN_NAME_LOCATION_LONGITUDE, longitude);
        contentValues.put(BasicConnectionDbHelper.COLUMN_NAME_LOCATION_LATITUDE, latitude);

        // Matches rows by writing id into the where clause as a number against the TEXT _id
        // column, and returns the number of rows changed.
        return mDatabase.update(BasicConnectionDbHelper.TABLE_NAME, contentValues,
                BasicConnectionDbHelper.COLUMN_ID + " = " + id, null);
    }

    public void delete(long id) {
        // Uses the same numeric id match as update; the count of deleted rows is not returned.
        mDatabase.delete(BasicConnectionDbHelper.TABLE_NAME, BasicConnectionDbHelper.COLUMN_ID + "=" + id, null);
    }
}
