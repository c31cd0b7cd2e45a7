/*
 * Lazily creates and caches one UserHandleInterface. It uses the selibrary UserHandle when
 * FeatureUtil.supportSem() is true and the sdllibrary UserHandle otherwise.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.userhandle;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.userhandle.UserHandleInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.userhandle.UserHandle;

public class UserHandleFactory {

    private static UserHandleInterface mInterface;

    public static UserHandleInterface get() {

        if (mInterface != null) {
            return mInterface;
        }

        if (FeatureUtil.supportSem()) {
            mInterface = new UserHandle();
        } else {
            // The qualified name is needed because the simple name UserHandle already points to
            // the selibrary import.
            mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.userhandle.UserHandle();
        }
        return mInterface;
    }
}
