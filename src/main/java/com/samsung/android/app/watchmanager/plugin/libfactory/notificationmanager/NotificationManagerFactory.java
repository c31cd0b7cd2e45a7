/*
 * Hands every caller the same NotificationManagerInterface, built once as either the selibrary or
 * sdllibrary NotificationManager depending on FeatureUtil.supportSem().
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.notificationmanager;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.notificationmanager.NotificationManagerInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.notificationmanager.NotificationManager;

public class NotificationManagerFactory {

    /**
     * Set on the first get() and never reset here, so the implementation chosen then is kept for
     * all later calls.
     */
    private static NotificationManagerInterface mInterface;
    public static NotificationManagerInterface get()
    {
        if(mInterface == null)
        {
            // True yields the selibrary class, false the sdllibrary class with the same simple
            // name.
            if(FeatureUtil.supportSem()){
                mInterface = new NotificationManager();
            }else{
                mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.notificationmanager.NotificationManager();
            }
        }
        return mInterface;
    }
}
