/*
 * Tracks, per device, which clock package names are in a "new" list, stored in the
 * "preference_category" shared preferences as a JSON array string. addNewClock and removeNewClock
 * each read the current list with getNewClockList, change it, and write it back whole through
 * setNewClockList. Reads use the given context, while writes use the context from
 * FileEncryptionUtils.getEncryptionContext. A single shared instance comes from getInstance.
 */
package com.samsung.android.hostmanager.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class CategoryNewClockAdapter {
    public final static String TAG = CategoryNewClockAdapter.class.getSimpleName();
    public final static String PREFERENCE_CATEGOTY = "preference_category";
    /**
     * The stored key is this prefix plus the device id, so each device keeps a separate list, e.g.
     * "preference_category.new_clock_list" + "X".
     */
    public final static String NEW_CLOCK_LIST = PREFERENCE_CATEGOTY + ".new_clock_list";

    public static CategoryNewClockAdapter mCategoryNewBadgeAdapter = null;

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized CategoryNewClockAdapter getInstance() {
        if (mCategoryNewBadgeAdapter == null) {
            mCategoryNewBadgeAdapter = new CategoryNewClockAdapter();
        }
        return mCategoryNewBadgeAdapter;
    }

    public void addNewClock(Context context, String packageName, String deviceId) {
        Log.d(TAG, "addNewClock() packageName:: " + packageName + " deviceId::" + deviceId);
        ArrayList<String> newClockList = getNewClockList(context, deviceId);
        if (newClockList == null) {
            Log.e(TAG, "Fail to addNewClock:: getNewClockList is null");
            return;
        }
        // The contains check keeps entries unique, so adding the same package twice leaves one
        // copy.
        if (!newClockList.contains(packageName)) {
            newClockList.add(packageName);
        }
        Log.d(TAG, "addNewClock() result:: " + newClockList.toString());
        setNewClockList(context, newClockList, deviceId);
    }

    /**
     * Returns true only if the package was present. The list is written back even when nothing was
     * removed, and removing the last entry clears the stored key.
     */
    public boolean removeNewClock(Context context, String packageName, String deviceId) {
        Log.d(TAG, "removeNewClock() packageName:: " + packageName + " deviceId::" + deviceId);
        ArrayList<String> newClockList = getNewClockList(context, deviceId);
        if (newClockList == null) {
            Log.e(TAG, "Fail to removeNewClock:: getNewClockList is null");
            return false;
        }
        boolean resultRemove = newClockList.remove(packageName);
        Log.d(TAG, "removeNewClock() result:: " + newClockList.toString());

        setNewClockList(context, newClockList, deviceId);
        return resultRemove;
    }

    public ArrayList<String> getNewClockList(Context context, String deviceId) {
        String json = null;
        // A missing key gives null, which yields an empty list rather than null.
        json = context.getSharedPreferences(PREFERENCE_CATEGOTY, Context.MODE_PRIVATE).getString(NEW_CLOCK_LIST + deviceId, null);
        ArrayList<String> newClockList = new ArrayList<String>();
        if (json != null) {
            try {
                JSONArray jArray = new JSONArray(json);
                for (int i = 0; i < jArray.length(); i++) {
                    String packageName = jArray.optString(i);
                    // optString turns a JSON null element into the text "null", so such elements
                    // are dropped. A stored string that is literally "null" is dropped too.
                    if (!packageName.equals("null")) {
                        newClockList.add(packageName);
                    }
                }
            } catch(JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "getNewClockList json is null");
        }
        return newClockList;
    }

    public void setNewClockList(Context context, ArrayList<String> newClockList, String deviceId) {
        Log.d(TAG, "setNewClockList() newClockList : " + newClockList + " deviceId : " + deviceId);
        SharedPreferences.Editor prefsEditor = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(PREFERENCE_CATEGOTY, Context.MODE_PRIVATE).edit();
        JSONArray array = new JSONArray();
        for (int i = 0; i < newClockList.size(); i++){
            array.put(newClockList.get(i));
        }
        if (newClockList.isEmpty()) {
            // Putting null for a SharedPreferences string removes the key, so the next read
            // reports an empty list.
            prefsEditor.putString(NEW_CLOCK_LIST + deviceId, null);
        } else {
            prefsEditor.putString(NEW_CLOCK_LIST + deviceId, array.toString());
        }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        prefsEditor.apply();
    }
}
