/*
 * Answers whether notifications are enabled for a package and user by asking the platform
 * NotificationManager's sem-prefixed query. The answer defaults to true whenever the query is not
 * made or fails.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.notificationmanager;

import android.content.Context;
import android.os.Build;

import com.samsung.android.app.watchmanager.plugin.libinterface.notificationmanager.NotificationManagerInterface;

public class NotificationManager implements NotificationManagerInterface {

    @Override
    public boolean semAreNotificationsEnabledForPackage(Context context, int userId, String pkg) {
        boolean isEnabled = true; //Treated as enabled unless the query says otherwise

        try {
            // The query runs only above API level 28; on level 28 or lower, the result stays true.
            if (Build.VERSION.SDK_INT > 28) {
                android.app.NotificationManager notificationManager =
                        (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    isEnabled = notificationManager.semAreNotificationsEnabledForPackage(pkg, userId);
                }
            }
        } catch(Exception | Error e){
            // Catching Error as well as Exception means any failure of the platform call,
            // including a linkage error, leaves the result true.
            e.printStackTrace();
        }

        return isEnabled;
    }
}
