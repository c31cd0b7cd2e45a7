/*
 * Supplies a lazily created, cached AndroidSystemInterface. It is the selibrary
 * AndroidSystemProperties when FeatureUtil.supportSem() is true and the sdllibrary class of the
 * same name otherwise.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.systemproperty.AndroidSystemInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.systemproperty.AndroidSystemProperties;

public class SystemPropertyFactory {
    private static AndroidSystemInterface mInterface;
    public static AndroidSystemInterface getAndroidSystemProperty() {

        if (mInterface != null) {
            return mInterface;
        }

        if (FeatureUtil.supportSem()) {
            mInterface = new AndroidSystemProperties();
        } else {
            // The name is fully qualified because AndroidSystemProperties already refers to the
            // selibrary import.
            mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.systemproperty.AndroidSystemProperties();
        }
        return mInterface;
    }
}
