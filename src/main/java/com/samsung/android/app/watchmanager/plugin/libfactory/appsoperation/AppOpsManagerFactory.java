/*
 * Returns a shared AppOpsInterface, instantiating the selibrary AppOpsManager when
 * FeatureUtil.supportSem() holds and the sdllibrary one otherwise.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.appsoperation;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.appsoperation.AppOpsInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.appsoperation.AppOpsManager;

public class AppOpsManagerFactory {
    /**
     * Stays null until the first get call and is not reset in this class, so one implementation
     * serves all callers.
     */
    private static AppOpsInterface mInterface;

    public static AppOpsInterface get() {
        if (mInterface == null) {
            if (FeatureUtil.supportSem()) {
                mInterface = new AppOpsManager();
            } else {
                mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.appsoperation.AppOpsManager();
            }
        }
        return mInterface;
    }
}
