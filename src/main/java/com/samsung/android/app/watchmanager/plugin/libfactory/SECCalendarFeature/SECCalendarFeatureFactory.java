/*
 * Lazily builds and caches one SECCalendarFeatureInterface, picking the selibrary class when
 * FeatureUtil.supportSem() is true and the sdllibrary class otherwise; later calls return the
 * cached instance.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.SECCalendarFeature;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.SECCalendarFeature.SECCalendarFeatureInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.SECCalendarFeature.SECCalendarFeature;

public class SECCalendarFeatureFactory {
    private static SECCalendarFeatureInterface mInterface;

    /**
     * The throws clause names the linkage errors the JVM raises if the selected class or its
     * methods are absent at run time.
     */
    public static SECCalendarFeatureInterface get() throws NoClassDefFoundError, NoSuchMethodError {
        if (mInterface == null) {
            if (FeatureUtil.supportSem()) {
                mInterface = new SECCalendarFeature();
            } else {
                mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.SECCalendarFeature.SECCalendarFeature();
            }
        }
        return mInterface;
    }
}
