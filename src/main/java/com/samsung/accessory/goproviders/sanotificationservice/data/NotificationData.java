/*
 * Keeps two process-wide counters in a lazily created singleton: a total mute count and a count of
 * received additional-info messages. This code only increments and reads them and never resets
 * them.
 */
package com.samsung.accessory.goproviders.sanotificationservice.data;

import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;

public class NotificationData {
    private static final String TAG = "NotificationData";
    private static NotificationData sNotiData = null;
    /**
     * Starts at zero when the singleton is created and is reported by getTotalCount.
     */
    private int mTotalMuteCount = 0;
    private int mReceiveAdditionalInfoCount = 0;

    synchronized public static NotificationData getInstance() {
        if (sNotiData == null) {
            NSLog.i(TAG, "getInstance", ">>> Create <<<");
            sNotiData = new NotificationData();
        }
        return sNotiData;
    }

    public int getTotalCount() {
        return mTotalMuteCount;
    }

    public int getReceiveAdditionalInfoCount() {
        return this.mReceiveAdditionalInfoCount;
    }

    public void increaseTotalCount() {
        mTotalMuteCount++;
    }

    public void increaseReceiveAdditionalInfoCount() {
        mReceiveAdditionalInfoCount++;
    }
}
