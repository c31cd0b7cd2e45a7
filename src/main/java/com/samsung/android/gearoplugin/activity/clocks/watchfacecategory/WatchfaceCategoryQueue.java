/*
 * Lazily creates one shared FIFO string queue; getQueue is synchronized, so concurrent first calls
 * receive the same instance.
 */
package com.samsung.android.gearoplugin.activity.clocks.watchfacecategory;

import java.util.LinkedList;
import java.util.Queue;

public class WatchfaceCategoryQueue {

    public static Queue<String> mWatchfaceCategoryQueue;

    public static synchronized Queue<String> getQueue() {
        if (mWatchfaceCategoryQueue == null) {
            mWatchfaceCategoryQueue = new LinkedList<>();
        }
        return mWatchfaceCategoryQueue;
    }
}
