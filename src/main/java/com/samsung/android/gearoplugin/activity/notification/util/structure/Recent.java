/*
 * Adds a time stamp to Normal's app entry and its sub-list position; the value is set once in the
 * constructor and only read afterwards.
 */
package com.samsung.android.gearoplugin.activity.notification.util.structure;

import com.samsung.android.hostmanager.aidl.NotificationApp;

public class Recent extends Normal {

    private long timeStamp;

    public Recent(NotificationApp appData, long timeStamp, int indexInSubList, int subListSize) {
        super(appData, indexInSubList, subListSize);
        this.timeStamp = timeStamp;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
