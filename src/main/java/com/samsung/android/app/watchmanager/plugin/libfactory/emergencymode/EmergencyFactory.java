/*
 * Lazily creates one EmergencyInterface and caches it in a static field, so every later get() call
 * returns the same object.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.emergencymode;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.emergencymode.EmergencyInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.emergencymode.Emergency;

public class EmergencyFactory {
    private static EmergencyInterface mInterface;

    public static EmergencyInterface get() {
        if (mInterface == null) {
            // The choice is made only on the first call. A later change in supportSem() does not
            // replace the cached implementation.
            if (FeatureUtil.supportSem()) {
                mInterface = new Emergency();
            } else {
                mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.emergencymode.Emergency();
            }
        }
        return mInterface;
    }

}
