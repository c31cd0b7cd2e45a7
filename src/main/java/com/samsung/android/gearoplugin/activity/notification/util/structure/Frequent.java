/*
 * Adds a received count to Normal's app entry and its sub-list position; the count is set once in
 * the constructor and only read afterwards.
 */
package com.samsung.android.gearoplugin.activity.notification.util.structure;

import com.samsung.android.hostmanager.aidl.NotificationApp;

public class Frequent extends Normal {

    private int receivedCount;

    public Frequent(NotificationApp appData, int receivedCount, int indexInSubList, int subListSize) {
        super(appData, indexInSubList, subListSize);
        this.receivedCount = receivedCount;
    }

    public int getReceivedCount() {
        return receivedCount;
    }
}
