/*
 * Wraps one table of an external content provider that records, per Bluetooth ID, a device's name,
 * activation, Wi-Fi MAC, enable flag, service type and eSIM flags, and exposes static insert,
 * query, update and delete helpers on the nested Gears class. Every helper goes through the
 * context's content resolver against TABLE_URI. insert depends on queryAllData and delete, so that
 * rows for a different device are wiped before the new device's values are written.
 * updateESIMStatus also calls queryAllData first and gives up when the table is empty. Log output
 * goes through the package's own Log class, which masks the first four colon- or dash-separated
 * hex pairs of address-like text.
 */
package com.samsung.android.uhm.framework.appregistry;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class GmContentProviderContract {
    public static final String AUTHORITY = "com.samsung.android.mdecservice.entitlement.gmcontentprovider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    public static class Gears {
        public static final String TAG = GmContentProviderContract.class.getSimpleName()
                + "." + Gears.class.getSimpleName();
        public static final String TABLE_NAME = "gears";
        public static final Uri TABLE_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

        public static final String COL_DEVICE_NAME = "DEVICE_NAME";
        public static final String COL_ACTIVATE = "ACTIVATE";
        public static final String COL_BT_ID = "BT_ID";
        public static final String COL_WIFI_MAC = "WIFI_MAC";
        public static final String COL_ENABLE = "ENABLE";
        public static final String COL_SERVICE_TYPE = "SERVICE_TYPE";
        public static final String COL_ID = "_ID";
        public static final String COL_ONE_NUMBER = "ONE_NUMBER";
        public static final String COL_HAS_ES = "HAS_ES";

        /**
         * Upserts the row for deviceUniqueId: it first clears rows belonging to another device,
         * then tries an update keyed on BT_ID and falls back to an insert when nothing was
         * updated.
         */
        public static void insert(Context context, String deviceUniqueId, ContentValues value) {
            Log.i(TAG, "values : " + value.toString());
            if (context != null) {
                List<ContentValues> data = queryAllData(context);
                Log.i(TAG, "data : " + data.toString());
                // Only the first returned row's BT_ID is checked, so a table holding one device's
                // rows is detected. For example, with stored "A" and new id "a" nothing is
                // deleted, because the comparison ignores case; with stored "A" and new id "B" the
                // whole table is cleared.
                if (!data.isEmpty() && data.size() > 0) {
                    String deviceIdInDB = data.get(0).getAsString(Gears.COL_BT_ID);
                    Log.i(TAG, "deviceIdInDB : " + deviceIdInDB + ", btId : "
                            + deviceUniqueId);
                    // if stored id is not the device id, remove it from DB
                    if (deviceIdInDB != null
                            && !deviceIdInDB.equalsIgnoreCase(deviceUniqueId)) {
                        // delete has no selection, so this removes every row, not only those for
                        // the old id.
                        delete(context);
                    }
                }
                // Stays 0 if the update throws IllegalArgumentException, which sends control into
                // the insert branch below.
                int updateRows = 0;
                try {
                    updateRows = context.getContentResolver().update(TABLE_URI, value,
                            COL_BT_ID + " = ?", new String[] {deviceUniqueId});
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                // no existing row was updated, so insert a new one
                if (updateRows == 0) {
                    Uri uri = null;
                    try {
                        // uri stays null when the insert throws, and that null is what gets
                        // logged.
                        uri = context.getContentResolver().insert(TABLE_URI, value);
                    } catch (IllegalArgumentException expn) {
                        expn.printStackTrace();
                    }
                    Log.i(TAG, "[MDC]insert(), the result of insert = " + uri);
                } else {
                    Log.i(TAG, "[MDC]insert(), updateRows : " + updateRows
                            + ", DB already exists no need to insert");
                }
            } else {
                Log.i(TAG, "[MDC]insert() context is null");
            }
        }

        /**
         * Reads every row and copies eight named columns into a fresh ContentValues each, all read
         * as strings; _ID is not copied. When the query returns null or no rows, the result is an
         * empty list.
         */
        public static List<ContentValues> queryAllData(Context context) {
            List<ContentValues> allValues = new ArrayList<ContentValues>();

            Cursor cursor = context.getContentResolver().query(TABLE_URI, null, null, null, null);
            // moveToFirst is false on an empty cursor, so the do/while body never runs on a
            // missing first row.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ContentValues contentValue = new ContentValues();

                    contentValue.put(Gears.COL_DEVICE_NAME, cursor.getString(cursor
                            .getColumnIndex(Gears.COL_DEVICE_NAME)));
                    contentValue.put(Gears.COL_ACTIVATE, cursor.getString(cursor
                            .getColumnIndex(Gears.COL_ACTIVATE)));
                    contentValue.put(Gears.COL_BT_ID, cursor.getString(cursor
                            .getColumnIndex(Gears.COL_BT_ID)));
                    contentValue.put(Gears.COL_WIFI_MAC, cursor.getString(cursor
                            .getColumnIndex(Gears.COL_WIFI_MAC)));
                    contentValue.put(Gears.COL_ENABLE, cursor.getString(cursor
                            .getColumnIndex(Gears.COL_ENABLE)));
                    contentValue.put(Gears.COL_SERVICE_TYPE, cursor.getString(cursor
                            .getColumnIndex(Gears.COL_SERVICE_TYPE)));
                    contentValue.put(Gears.COL_ONE_NUMBER, cursor.getString(cursor
                            .getColumnIndex(Gears.COL_ONE_NUMBER)));
                    contentValue.put(Gears.COL_HAS_ES, cursor.getString(cursor
                            .getColumnIndex(Gears.COL_HAS_ES)));
                    allValues.add(contentValue);
                } while (cursor.moveToNext());
            }

            // The cursor is closed here, after the loop, and also when it was non-null but empty.
            if (cursor != null) {
                cursor.close();
            }
            Log.i(TAG, "queryAllData, size = " + allValues.size());
            return allValues;
        }

        /**
         * Passes a null selection, which clears the whole gears table; a provider
         * IllegalArgumentException is printed and result stays 0.
         */
        public static void delete(Context context) {
            Log.i(TAG, "[MDC]delete(), starts...");
            if (context != null) {
                int result = 0;
                try {
                    result = context.getContentResolver().delete(TABLE_URI, null, null);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                Log.i(TAG, "[MDC]delete(), result = " + result);
            } else {
                Log.i(TAG, "[MDC]delete(), context is null");
            }
        }

        /**
         * Updates only rows whose BT_ID matches deviceId and never inserts; with no match the
         * logged result is 0.
         */
        public static void update(Context context, String deviceId, ContentValues value) {
            Log.i(TAG, "[MDC]update(), starts... btId : " + deviceId
                    + " value : " + value.toString());
            if (context != null) {
                int result = 0;
                try {
                    result = context.getContentResolver().update(TABLE_URI, value,
                            COL_BT_ID + " = ?", new String[] {deviceId});
                } catch (IllegalArgumentException expn) {
                    expn.printStackTrace();
                }
                Log.i(TAG, "[MDC]update(), result = " + result);
            } else {
                Log.i(TAG, "[MDC]update(), context is null");
            }
        }

        /**
         * Returns -1 when the context is null, the table is empty, or the update throws; otherwise
         * it returns the number of rows whose BT_ID matched, which may be 0.
         */
        public static int updateESIMStatus(Context context, String deviceId, int oneNumber, int hasEs) {

            Log.i(TAG, "[MDC]updateESIMStatus(), starts... btId : " + deviceId
                    + " oneNumber : " + oneNumber + " hasET : " + hasEs);
            int result = -1;

            if (context != null) {
                // The whole table is read only to check that it holds at least one row; its
                // contents are not used.
                List<ContentValues> list = Gears.queryAllData(context);
                int numDevices = list.size();
                if (numDevices == 0) {
                    Log.e(TAG, "updateESIMStatus() : deviceList has 0 value");
                    return -1;
                }

                ContentValues value = new ContentValues();
                // Both flags are stored as integers, while queryAllData later reads them back as
                // strings.
                value.put(COL_ONE_NUMBER, oneNumber);
                value.put(COL_HAS_ES, hasEs);

                try {
                    result = context.getContentResolver().update(TABLE_URI, value,
                            COL_BT_ID + " = ?", new String[] {deviceId});
                } catch (IllegalArgumentException expn) {
                    expn.printStackTrace();
                }

                Log.i(TAG, "[MDC]updateESIMStatus(), result = " + result);
            } else {
                Log.i(TAG, "[MDC]updateESIMStatus(), context is null");
            }


            return result;
        }
    }
}
