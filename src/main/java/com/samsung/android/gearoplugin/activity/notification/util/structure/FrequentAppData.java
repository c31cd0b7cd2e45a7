/*
 * Adds a running received count to an app group in the FREQUENT category; the constructor seeds
 * the count and addReceiveCount adds any int to it.
 */
package com.samsung.android.gearoplugin.activity.notification.util.structure;

import com.samsung.android.gearoplugin.activity.notification.util.contsants.NotificationConstants;

public class FrequentAppData extends AppData {

    private int receivedCount;
    public FrequentAppData(int countFrequent) {
        super(NotificationConstants.AppCategory.FREQUENT);
        receivedCount = countFrequent;
    }

    public int getReceivedCount() {
        return receivedCount;
    }

    public void addReceiveCount(int count) {
        receivedCount += count;
    }
}
