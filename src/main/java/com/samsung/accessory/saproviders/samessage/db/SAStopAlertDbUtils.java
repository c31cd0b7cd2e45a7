/*
 * Stores, lists and removes rows in the stop-alert content provider, each row written here
 * carrying type 3 and a message id. insertStopCmasAlert adds one row, getStopCmasAlert reads back
 * the msg_id of every type 3 row, and deleteStopCmasAlert removes type 3 rows whose ids are in a
 * given list. deleteAllStopAlert clears the whole table. The provider's table is the only state
 * these static methods share.
 */
package com.samsung.accessory.saproviders.samessage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.accessory.saproviders.samessage.providers.SAStopAlertProvider;

import java.util.ArrayList;

public class SAStopAlertDbUtils {
    static String TAG = "GM/SAStopAlert";

    public static void insertStopCmasAlert(Context context, int msgId) {
        Log.v(TAG, "insertStopCmasAlert()");
        ContentValues values = new ContentValues();
        values.put("type", 3);
        values.put("msg_id", msgId);
        context.getContentResolver().insert(SAStopAlertProvider.CONTENT_URI, values);
    }

    public static void deleteStopCmasAlert(Context context, ArrayList<Integer> msgId) {
        String selection = null;
        Log.d(TAG, "deleteStopCmasAlert msgId : " + msgId);
        // The Integer list is joined with commas into an IN clause, so a list of 5 and 9 gives
        // "type=3 AND msg_id IN (5,9)".
        selection = "type=3 AND msg_id IN (" + TextUtils.join(",", msgId) + ")";

        int affectCount = context.getContentResolver().delete(SAStopAlertProvider.CONTENT_URI, selection, null);
        Log.d(TAG, "deleteStopCmasAlert affectCount : " + affectCount);
    }

    public static ArrayList<Integer> getStopCmasAlert(Context context) {
        Cursor cursor = null;
        ArrayList<Integer> msgIdList = new ArrayList<Integer>();
        String[] projection = new String[] {
                                    "msg_id"
                              };
        try {
            cursor = context.getContentResolver().query(
                                SAStopAlertProvider.CONTENT_URI,
                                projection,
                                "type=3",
                                null,
                                null);

            // A null cursor from the resolver skips the loop and leaves the list empty.
            while (cursor != null && cursor.moveToNext()) {
                msgIdList.add(cursor.getInt(0));
            }
        } catch (Exception e) {
            Log.d(TAG, "fail to qeury stopCmasAlert e : " + e.getMessage());
        } finally {
            // Closing in finally releases the cursor on both the normal and the exception path.
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        if (msgIdList != null && msgIdList.size() > 0) {
            Log.d(TAG, "getStopCmasAlert size : " + msgIdList.size());
        }
        return msgIdList;
    }

    public static void deleteAllStopAlert(Context context) {
        // A null selection deletes every row at the URI, not only type 3 rows.
        int affectCount = context.getContentResolver().delete(SAStopAlertProvider.CONTENT_URI, null, null);
        Log.d(TAG, "deleteAllStopAlert affectCount : " + affectCount);
    }
}
