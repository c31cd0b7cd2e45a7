/*
 * Reads and writes rows of the auto_switch table through AutoSwitchDbHelper, opening the database
 * under the context returned by FileEncryptionUtils. open must succeed before any other call,
 * because it sets the database handle. insert and update stamp each row with
 * SharedCommonUtils.getCurrentTime(), and close closes the helper.
 */
package com.samsung.android.hostmanager.sharedlib.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

public class AutoSwitchDbManager {

    private SQLiteDatabase mDatabase;
    private AutoSwitchDbHelper mDbHelper;
    private Context mContext = null;

    public AutoSwitchDbManager(Context context) {
        mContext = FileEncryptionUtils.getEncryptionContext(context);
    }

    /**
     * Returns null instead of throwing when the helper or the database cannot be created, so check
     * the result before chaining calls.
     */
    public AutoSwitchDbManager open() {
        try {
            mDbHelper = new AutoSwitchDbHelper(mContext);
            mDatabase = mDbHelper.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return this;
    }

    public void close() {
        mDbHelper.close();
    }

    public long insert(String id, String owner, String from) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(AutoSwitchDbHelper.COLUMN_ID, id);
        contentValues.put(AutoSwitchDbHelper.COLUMN_NAME_OWNER, owner);
        contentValues.put(AutoSwitchDbHelper.COLUMN_NAME_FROM, from);
        contentValues.put(AutoSwitchDbHelper.COLUMN_NAME_TIME, SharedCommonUtils.getCurrentTime());

        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, for example
        // on a repeated id.
        return mDatabase.insert(AutoSwitchDbHelper.TABLE_NAME, null, contentValues);
    }

    public Cursor fetch() {
        String[] columns = new String[] { AutoSwitchDbHelper.COLUMN_ID, AutoSwitchDbHelper.COLUMN_NAME_OWNER,
                AutoSwitchDbHelper.COLUMN_NAME_FROM, AutoSwitchDbHelper.COLUMN_NAME_TIME};
        Cursor cursor = null;
        try {
            cursor = mDatabase.query(AutoSwitchDbHelper.TABLE_NAME, columns,
                    null, null, null, null, null);
            if (cursor != null) {
                // The cursor comes back on its first row, or with no row selected when the table
                // is empty. It is null if the query threw, and the caller closes it.
                cursor.moveToFirst();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cursor;
    }

    public int update(long id, String owner, String from) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(AutoSwitchDbHelper.COLUMN_NAME_OWNER, owner);
        contentValues.put(AutoSwitchDbHelper.COLUMN_NAME_FROM, from);
        contentValues.put(AutoSwitchDbHelper.COLUMN_NAME_TIME, SharedCommonUtils.getCurrentTime());

        // The id is written into the where clause as a number and compared with the TEXT id
        // column; the result is the count of rows changed.
        return mDatabase.update(AutoSwitchDbHelper.TABLE_NAME, contentValues,
                AutoSwitchDbHelper.COLUMN_ID + " = " + id, null);
    }

    public void delete(long id) {
        mDatabase.delete(AutoSwitchDbHelper.TABLE_NAME, AutoSwitchDbHelper.COLUMN_ID + "=" + id, null);
    }

}
