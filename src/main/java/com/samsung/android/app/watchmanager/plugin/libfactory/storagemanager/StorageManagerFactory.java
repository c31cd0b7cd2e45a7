/*
 * Returns one StorageManagerInterface shared by all callers, built on the first get() call. It is
 * SeStorageManager when FeatureUtil.supportSem() is true and SdlStorageManager otherwise.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.storagemanager;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.storagemanager.StorageManagerInterface;
import com.samsung.android.app.watchmanager.plugin.sdllibrary.storagemanager.SdlStorageManager;
import com.samsung.android.app.watchmanager.plugin.selibrary.storagemanager.SeStorageManager;

public class StorageManagerFactory {

    private static StorageManagerInterface mInterface;

    public static StorageManagerInterface get() {

        // The cached instance skips the feature check, so the choice made on the first call holds
        // for the life of the process.
        if (mInterface != null) {
            return mInterface;
        }

        if (FeatureUtil.supportSem()) {
            mInterface = new SeStorageManager();
        } else {
            mInterface = new SdlStorageManager();
        }
        return mInterface;
    }
}
