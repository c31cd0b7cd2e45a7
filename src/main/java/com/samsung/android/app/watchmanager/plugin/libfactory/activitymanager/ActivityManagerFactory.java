/*
 * Supplies a single ActivityManagerInterface, created on first use from the selibrary or the
 * sdllibrary ActivityManager depending on FeatureUtil.supportSem().
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.activitymanager;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.activitymanager.ActivityManagerInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.activitymanager.ActivityManager;

public class ActivityManagerFactory {
    private static ActivityManagerInterface mInterface;

    public static ActivityManagerInterface get() {
        // Only the first call consults supportSem; afterwards the cached instance is returned even
        // if that answer would change.
        if (mInterface == null) {
            if (FeatureUtil.supportSem()) {
                mInterface = new ActivityManager();
            } else {
                mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.activitymanager.ActivityManager();
            }
        }
        return mInterface;
    }
}
