/*
 * Pairs an app record with its index in a sub-list and that sub-list's size; Frequent and Recent
 * extend it with one extra value each.
 */
package com.samsung.android.gearoplugin.activity.notification.util.structure;

import com.samsung.android.hostmanager.aidl.NotificationApp;

public class Normal {
    private NotificationApp appData;
    private int indexInSubList;
    private int subListSize;

    public Normal(NotificationApp appData, int indexInSubList, int subListSize) {
        this.appData = appData;
        this.indexInSubList = indexInSubList;
        this.subListSize = subListSize;
    }

    public NotificationApp getAppData() {
        return appData;
    }

    public int getIndexInSubList() {
        return indexInSubList;
    }

    public int getSubListSize() {
        return subListSize;
    }

    /**
     * Sets index and size together so the pair stays consistent when the entry moves to another
     * sub-list or the list changes length.
     */
    public void setIndex(int index, int subListSize) {
        this.indexInSubList = index;
        this.subListSize = subListSize;
    }
}
