/*
 * Lazily creates one window-manager implementation and caches it in a static field, choosing the
 * selibrary class when FeatureUtil.supportSem() is true and the sdllibrary class otherwise.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.windowmanager;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.windowmanager.IWindowManagerInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.windowmanager.WindowManager;

public class WindowManagerFactory {

    private static IWindowManagerInterface mInterface;

    public static IWindowManagerInterface get() {
        if(mInterface == null) {
            // The feature check runs only while the cache is empty, so every later call reuses the
            // first choice.
            if(FeatureUtil.supportSem()) {
                mInterface = new WindowManager();
            } else {
                mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.windowmanager.WindowManager();
            }
        }
        return mInterface;
    }
}
