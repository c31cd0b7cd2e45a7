/*
 * Holds one process-wide, lazily created list of pending data strings. Entries can be dropped by
 * prefix, or the whole list discarded with tearDown.
 */
package com.samsung.accessory.goproviders.sacallhandler.model;

import android.text.TextUtils;

import com.samsung.accessory.goproviders.sacallhandler.utils.CSLog;

import java.util.ArrayList;

public class SACallPendingDataRepository {
    private static final String TAG = "SACallPendingDataRepository";
    private static ArrayList<String> sPendingArrayList;

    /**
     * Creates the list on first use; after tearDown, the next call builds a new empty one.
     */
    public static ArrayList<String> getInstance() {
        if (sPendingArrayList == null) {
            sPendingArrayList = new ArrayList<>();
        }
        return sPendingArrayList;
    }

    public static void removePendingData(String pendingDataIdentifier) {
        // Does nothing while the list is absent or empty, so removal never creates the list.
        if (!(sPendingArrayList == null || sPendingArrayList.isEmpty())) {
            StringBuilder indexOfPendingData = new StringBuilder();
            // Walking from the end keeps the indexes of unvisited entries stable as items are
            // removed, and null entries are skipped. For [a1, b, a2] with prefix "a", index 2 and
            // then index 0 are removed and logged as "2 0 ".
            for (int idx = sPendingArrayList.size() - 1; idx > -1; idx--) {
                if (sPendingArrayList.get(idx) != null && sPendingArrayList.get(idx).startsWith(pendingDataIdentifier)) {
                    indexOfPendingData.append(idx);
                    indexOfPendingData.append(" ");
                    sPendingArrayList.remove(idx);
                }
            }
            if (!TextUtils.isEmpty(indexOfPendingData.toString())) {
                CSLog.i(TAG, "removePendingData, removed pending data index " + indexOfPendingData + "starts with (" + pendingDataIdentifier + ")");
            }
        }
    }

    /**
     * Clearing before dropping the reference also empties the list for any caller still holding it
     * from getInstance.
     */
    public static void tearDown() {
        if (sPendingArrayList != null) {
            sPendingArrayList.clear();
        }
        sPendingArrayList = null;
    }
}
