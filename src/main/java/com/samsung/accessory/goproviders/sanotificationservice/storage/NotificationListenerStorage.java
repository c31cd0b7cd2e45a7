/*
 * Lazily created singleton that holds the current NotificationListener so other components can
 * reach it. The reference is null until setNotificationListener is called, and passing null clears
 * it again. getInstance is synchronized on the class and the accessors on the one instance, so
 * creation happens once and every read sees the most recent set.
 */
package com.samsung.accessory.goproviders.sanotificationservice.storage;

import com.samsung.accessory.goproviders.sanotificationservice.NotificationListener;
import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;

public class NotificationListenerStorage {
    private static final String TAG = "NotificationListenerStorage";

    private static NotificationListenerStorage sInstance = null;
    private NotificationListener mNotificationListener = null;

    public static synchronized NotificationListenerStorage getInstance() {
        if (sInstance == null) {
            NSLog.i(TAG, "getInstance", ">>> Create <<<");
            sInstance = new NotificationListenerStorage();
        }

        return sInstance;
    }

    public synchronized NotificationListener getNotificationListener() {
        return mNotificationListener;
    }

    public synchronized void setNotificationListener(NotificationListener notificationListener) {
        mNotificationListener = notificationListener;
    }
}
