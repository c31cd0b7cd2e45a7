/*
 * Returns a copy of a NotificationApp made by its own clone method; if cloning is refused, it logs
 * the error and returns the argument itself.
 */
package com.samsung.android.hostmanager.notification.apps.util;

import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.notification.util.NSLog;

public class CloneUtil
{
    private static final String TAG = "CloneUtil";

    public static NotificationApp clone(NotificationApp notificationApp)
    {
        try
        {
            return (NotificationApp) notificationApp.clone();
        }
        catch (CloneNotSupportedException exception)
        {
            NSLog.e(TAG, "NotificationApp::clone", "fail: " + exception.getMessage());
            // In this fallback the caller gets the same instance it passed in, so any change made
            // to the "copy" also changes the original.
            return notificationApp;
        }
    }

}
