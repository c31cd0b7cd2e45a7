/*
 * Contract for receivers that are registered per user and later unregistered.
 */
package com.samsung.android.hostmanager.notification.apps.receiver;

import android.os.UserHandle;

public interface NotificationReceiver {

    void registerReceiver(UserHandle user, int userId);

    void unregisterReceiver();
}
