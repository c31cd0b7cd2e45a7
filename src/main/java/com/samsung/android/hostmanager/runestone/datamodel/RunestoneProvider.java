/*
 * Reads and writes runestone_data rows through the shared RunestoneDBHelper, keeping one writable
 * database per instance for all of its calls. Each row is a package with a label, a type
 * (SUPPORTED_APP 1 or DATA_MANAGEMENT 2) and a marked flag. Write methods build ContentValues and
 * catch every exception, logging it, so callers never see a failure. Readers fall back to 0, an
 * empty string or an empty list when nothing matches or a query throws. The data management
 * methods select rows by type 2, passed as the string "2".
 */
package com.samsung.android.hostmanager.runestone.datamodel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.SupportedApp;

import java.util.ArrayList;

public class RunestoneProvider {
    private static final String TAG = "RunestoneProvider";
    /**
     * These column names repeat the ones in RunestoneDBHelper's create statement; queries here
     * find columns only while both sets match.
     */
    private static final String KEY_ID = "_id";
    private static final String KEY_PACKAGE_ID = "packageid";
    private static final String KEY_LABEL = "label";
    private static final String KEY_TYPE = "type";
    private static final String KEY_MARKED = "marked";

    private static final String RUNESTONE_TABLE = "runestone_data";
    public static final String[] PROJECTION = {KEY_ID, KEY_PACKAGE_ID, KEY_LABEL, KEY_TYPE, KEY_MARKED};

    private final Context mDBContext;
    private RunestoneDBHelper mRunestoneDBHelper;
    private SQLiteDatabase db;

    public static final int SUPPORTED_APP = 1;
    public static final int DATA_MANAGEMENT = 2;

    /**
     * getInstance may open and close the database while probing for the table, then
     * getWritableDatabase opens it again; the handle stays in db for every later call on this
     * object.
     */
    public RunestoneProvider() {
        mDBContext = HMApplication.getAppContext();
        mRunestoneDBHelper = RunestoneDBHelper.getInstance(mDBContext);
        db = mRunestoneDBHelper.getWritableDatabase();
    }

    /**
     * isMarked is stored unchanged, but queryAllSupportedApps reads only 1 as marked, so a stored
     * 2 comes back as false.
     */
    public void createRow(String packageId, String label, int type, int isMarked) {
        Log.d(TAG, "createRow: ");
        ContentValues entry = new ContentValues();
        entry.put(KEY_PACKAGE_ID, packageId);
        entry.put(KEY_LABEL, label);
        entry.put(KEY_TYPE, type);
        entry.put(KEY_MARKED, isMarked);
        insert(entry);
    }

    /**
     * SQLiteDatabase.insert returns -1 instead of throwing when a row breaks a constraint, such as
     * a null packageId or label on the NOT NULL columns; that result is ignored here. packageid
     * has no unique constraint, so repeated inserts for one package create duplicate rows.
     */
    public void insert(ContentValues entry) {

        try {
            db.insert(RUNESTONE_TABLE, null, entry);
        } catch (Exception e) {
            Log.e(TAG, "insert: Error " + e.getMessage());
        }
    }

    /**
     * Sets marked on every row with that packageId, duplicates included; when no row matches, the
     * update touches 0 rows and nothing else happens.
     */
    public void updateMark(String packageId, int isMarked) {
        Log.d(TAG, "updateMark: packageid "+packageId +" mark "+isMarked);
        int rows = 0;
        ContentValues values = new ContentValues();
        values.put(KEY_MARKED, isMarked);
        String where = KEY_PACKAGE_ID + " = ?";
        String[] whereArgs = {packageId};
        try {
            rows = db.update(RUNESTONE_TABLE, values, where, whereArgs);
            Log.d(TAG, "updateMark: rows " + rows);
        } catch (Exception e) {
            Log.e(TAG, "updateMark: Error " + e.getMessage());
        }
    }

    /**
     * A null label breaks the NOT NULL rule; the exception is caught and logged and the row keeps
     * its old label.
     */
    public void updateLabel(String packageId, String label) {
        int rows = 0;
        ContentValues values = new ContentValues();
        values.put(KEY_LABEL, label);
        String where = KEY_PACKAGE_ID + " = ?";
        String[] whereArgs = {packageId};
        try {
            rows = db.update(RUNESTONE_TABLE, values, where, whereArgs);
            Log.d(TAG, "updateLabel: rows " + rows);
        } catch (Exception e) {
            Log.e(TAG, "updateLabel: Error " + e.getMessage());
        }
    }

    /**
     * Walks every type 2 row and keeps the last value read, so rows marked 0 then 1 give 1; with
     * no such row the result stays 0.
     */
    public int getDataManagementValue() {
        Cursor cursor = null;
        int value = 0;
        try {
            String where = KEY_TYPE+" = ?";
            String[] whereArgs = {Integer.toString(DATA_MANAGEMENT)};
            cursor = db.query(RUNESTONE_TABLE, new String[]{KEY_MARKED}, where, whereArgs, null, null, null, null);
            if(cursor != null && cursor.moveToFirst()) {
                do {
                    value = cursor.getInt(cursor.getColumnIndex(KEY_MARKED));
                } while(cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e(TAG, "getDataManagementValue: Error " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        Log.d(TAG, "getDataManagementValue: value " + value);
        return value;
    }

    /**
     * Only updates existing type 2 rows; when none exists nothing is written, because this method
     * never inserts.
     */
    public void setDataManagementValue(int value) {
        Log.d(TAG, "setDataManagementValue: mark " + value);
        int rows = 0;
        ContentValues values = new ContentValues();
        values.put(KEY_MARKED, value);
        String where = KEY_TYPE + " = ?";
        String[] whereArgs = {Integer.toString(DATA_MANAGEMENT)};
        try {
            rows = db.update(RUNESTONE_TABLE, values, where, whereArgs);
            Log.d(TAG, "setDataManagementValue: rows " + rows);
        } catch (Exception e) {
            Log.e(TAG, "setDataManagementValue: Error " + e.getMessage());
        }
    }

    /**
     * Uses the same last-row rule as getDataManagementValue and returns "" when no type 2 row
     * exists.
     */
    public String getDataManagementLabel() {
        Cursor cursor = null;
        String value = "";
        try {
            String where = KEY_TYPE + " = ?";
            String[] whereArgs = {Integer.toString(DATA_MANAGEMENT)};
            cursor = db.query(RUNESTONE_TABLE, new String[]{KEY_LABEL}, where, whereArgs, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    value = cursor.getString(cursor.getColumnIndex(KEY_LABEL));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e(TAG, "getDataManagementLabel: Error " + e.getMessage());
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        Log.d(TAG, "getDataManagementLabel: value " + value);
        return value;
    }

    /**
     * Reads every row whatever its type, so a type 2 row also appears in the list, carrying its
     * type for callers to tell apart; marked becomes true only when the stored value is exactly 1.
     */
    public ArrayList<SupportedApp> queryAllSupportedApps() {
        ArrayList<SupportedApp> appsList = new ArrayList<>();
        Cursor cursor= null;
        try {
            cursor = db.query(RUNESTONE_TABLE, null, null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Log.d(TAG, "queryAllSupportedApps: ");
                    String packageId = cursor.getString(cursor.getColumnIndex(KEY_PACKAGE_ID));
                    String label = cursor.getString(cursor.getColumnIndex(KEY_LABEL));
                    int marked = cursor.getInt(cursor.getColumnIndex(KEY_MARKED));
                    int type = cursor.getInt(cursor.getColumnIndex(KEY_TYPE));
                    appsList.add(new SupportedApp(packageId, label, (marked == 1), type));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e(TAG, "querySupportedApps: Error " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return appsList;
    }

    /**
     * Removes rows but keeps the table, so RunestoneDBHelper's table probe still succeeds
     * afterwards.
     */
    public void deleteAll() {
        try {
            db.delete(RUNESTONE_TABLE, null, null);
        } catch (Exception e) {
            Log.e(TAG, "deleteAll: Error " + e.getMessage());
        }
    }

}
