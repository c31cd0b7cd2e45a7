/*
 * Caches one CommonUtilInterface, created on the first get() call from either the selibrary or the
 * sdllibrary CommonUtil, depending on FeatureUtil.supportSem().
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.util;

import com.samsung.android.app.watchmanager.plugin.libinterface.util.CommonUtilInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.util.CommonUtil;

public class CommonUtilFactory {

    /**
     * Stays null until get() first runs; that first result is kept for every later call.
     */
    private static CommonUtilInterface mInterface;

    public static CommonUtilInterface get() {

        if (mInterface != null) {
            return mInterface;
        }

        if (FeatureUtil.supportSem()) {
            mInterface = new CommonUtil();
        } else {
            mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.util.CommonUtil();
        }
        return mInterface;
    }
}
