/*
 * Finds the mount path of a removable SD card by asking the system StorageManager for its volume
 * list and scanning it in order. The first volume that reports subsystem "sd" and is removable
 * wins. When no volume matches, the NO_SDCARD marker path is returned instead.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.storagemanager;

import android.content.Context;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import com.samsung.android.app.watchmanager.plugin.libinterface.storagemanager.StorageManagerInterface;

public class SdlStorageManager implements StorageManagerInterface {
    /**
     * Returned as a sentinel path instead of null, so callers compare against it to detect that no
     * card is present.
     */
    public static final String NO_SDCARD = "/NoSdCard/";

    @Override
    public String getSdCardPath(final Context context) {
        String mExternalSDPath = NO_SDCARD;

        final StorageManager mStorageManager = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);

        StorageVolume[] mVolumes = null;
        mVolumes = mStorageManager.getVolumeList();
        for(int i = 0; i < mVolumes.length; i++) {
            final StorageVolume volume = mVolumes[i];

            final String mStorageSubsystem = volume.getSubSystem();
            if("sd".equals(mStorageSubsystem)) {
                boolean mStorageIsRemovable = volume.isRemovable();
                if(mStorageIsRemovable) {
                    mExternalSDPath = volume.getPath();
                    break;
                }
            }
        }
        return mExternalSDPath;
    }
}
