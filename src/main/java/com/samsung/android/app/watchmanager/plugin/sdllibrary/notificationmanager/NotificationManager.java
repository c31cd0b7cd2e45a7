/*
 * Answers the per-package notification query with true for every context, user and package,
 * without consulting any system service.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.notificationmanager;

import android.content.Context;

import com.samsung.android.app.watchmanager.plugin.libinterface.notificationmanager.NotificationManagerInterface;

public class NotificationManager implements NotificationManagerInterface {

    public NotificationManager() {
    }

    @Override
    public boolean semAreNotificationsEnabledForPackage(Context context, int userId, String packageName) {
        return true;
    }
}
