package com.samsung.android.gearoplugin.activity.notification.util.structure;

import com.samsung.android.gearoplugin.activity.notification.util.contsants.NotificationConstants;

/**
 * A RECENT-category AppData that also keeps when the app last sent a notification (epoch
 * milliseconds).
 */
public class RecentAppData extends AppData {

    private long timeStamp;

    public RecentAppData(long timeStamp) {
        super(NotificationConstants.AppCategory.RECENT);
        this.timeStamp = timeStamp;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
