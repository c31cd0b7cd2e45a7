// Stand-in for the vendor DM (FOTA) engine's accessory notification manager: keeps whether the
// accessory syncs notifications.
package com.welveza.ui.notification;

public class XUIAccessoryNotificationManager {
    private static XUIAccessoryNotificationManager sInstance;

    private int mSupportNotificationSync = 0;

    public static synchronized XUIAccessoryNotificationManager getInstance() {
        if (sInstance == null) {
            sInstance = new XUIAccessoryNotificationManager();
        }
        return sInstance;
    }

    public synchronized void setSupportNotificationSync(int supportNotificationSync) {
        mSupportNotificationSync = supportNotificationSync;
    }
}
