/*
 * Holds one process-wide map from string keys to boolean flags; getQueue creates it on the first
 * call, under the class lock, and returns that same map afterwards.
 */
package com.samsung.android.gearoplugin.watchface.view.category;

import java.util.HashMap;

public class WfCategoryQueue {
    public static HashMap<String, Boolean> mWatchfaceCategoryQueue;

    public static synchronized HashMap<String, Boolean> getQueue() {
        if (mWatchfaceCategoryQueue != null) {
            return mWatchfaceCategoryQueue;
        } else {
            mWatchfaceCategoryQueue = new HashMap<>();
            return mWatchfaceCategoryQueue;
        }
    }
}
