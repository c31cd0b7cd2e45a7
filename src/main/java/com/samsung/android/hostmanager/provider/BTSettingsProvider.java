/*
 * Reads every row of the bond device table from the Bluetooth settings content provider at
 * TABLE_URI into a list of ContentValues, one per row holding the eleven listed columns, and can
 * log such a list. The query passes no projection, selection or sort order, so the provider
 * returns all rows and columns in its default order.
 */
package com.samsung.android.hostmanager.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

public class BTSettingsProvider {
    private static final String TAG = "BTSettingsProvider";

    public static final String AUTHORITY = "com.samsung.bt.btservice.btsettingsprovider";
    public static final Uri CONTENT_URI =
            Uri.parse("content://" + AUTHORITY);
    public static final String TABLE_NAME = "bonddevice";
    public static final Uri TABLE_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
    public static final String COL_TIMESTAMP = "timestamp";
    public static final String COL_NAME = "name";
    public static final String COL_ADDRESS = "address";
    public static final String COL_COD = "cod";
    public static final String COL_APPEARANCE = "appearance";
    public static final String COL_MANUFCTURERDATA = "manufacturerdata";
    public static final String COL_BOND_STATE = "bond_state";
    public static final String COL_DATE = "date";
    public static final String COL_UUIDS = "uuids";
    public static final String COL_LINKTYPE = "linktype";
    public static final String COL_FLAG = "flag";


    /**
     * Returns an empty list when the query gives a null cursor or no rows; each column is read
     * with getString, so every stored value ends up as a string, and the cursor is closed after
     * the loop.
     */
    public static ArrayList<ContentValues> queryAllData(Context context) {
        ArrayList<ContentValues> resultList = new ArrayList<>();
        Log.d(TAG, "queryAllData() packageName: ");

        String[] selectArg = null;
        String selection = null;
        Cursor cursor =  context.getContentResolver().query(TABLE_URI, null, selection, selectArg, null);
        // moveToFirst returns false on an empty table, skipping the do-while so it never reads a
        // missing row.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                ContentValues values = new ContentValues();
                values.put(COL_TIMESTAMP, cursor.getString(cursor.getColumnIndex(COL_TIMESTAMP)));
                values.put(COL_ADDRESS, cursor.getString(cursor.getColumnIndex(COL_ADDRESS)));
                values.put(COL_NAME, cursor.getString(cursor.getColumnIndex(COL_NAME)));
                values.put(COL_COD, cursor.getString(cursor.getColumnIndex(COL_COD)));
                values.put(COL_APPEARANCE, cursor.getString(cursor.getColumnIndex(COL_APPEARANCE)));
                values.put(COL_MANUFCTURERDATA, cursor.getString(cursor.getColumnIndex(COL_MANUFCTURERDATA)));
                values.put(COL_BOND_STATE, cursor.getString(cursor.getColumnIndex(COL_BOND_STATE)));
                values.put(COL_DATE, cursor.getString(cursor.getColumnIndex(COL_DATE)));
                values.put(COL_LINKTYPE, cursor.getString(cursor.getColumnIndex(COL_LINKTYPE)));
                values.put(COL_FLAG, cursor.getString(cursor.getColumnIndex(COL_FLAG)));
                values.put(COL_UUIDS, cursor.getString(cursor.getColumnIndex(COL_UUIDS)));
                resultList.add(values);
            }while(cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }
        Log.d(TAG, "queryAllData, size = "+ resultList.size());
        return resultList;
    }

    /**
     * Logs each row's key/value pairs; the text keeps growing across rows, so each log call
     * repeats every earlier row plus the new one. Example: rows A and B log A, then A and B
     * together. A null list logs nothing.
     */
    public static void printQueryData(ArrayList<ContentValues> contentValuesArrayList) {
        if(contentValuesArrayList != null) {

            Log.d(TAG, "==================");
            String list = "";
            for(ContentValues values : contentValuesArrayList){
                for (String key : values.keySet()) {
                    list+="key : " + key + " value : " + values.get(key) +"\n";
                }
                list+="==================";
                Log.d(TAG, list);
            }
        }
    }
}
