/*
 * Locates the removable SD card through the system storage service and returns its path. When no
 * volume qualifies, or the platform is below API 24, it returns the NO_SDCARD marker instead, so
 * callers compare the result against that constant.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.storagemanager;

import android.content.Context;
import android.os.Build;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import com.samsung.android.app.watchmanager.plugin.libinterface.storagemanager.StorageManagerInterface;

import java.util.List;

public class SeStorageManager implements StorageManagerInterface {

    /**
     * Sentinel returned by getSdCardPath when no volume qualifies.
     */
    public static final String NO_SDCARD = "/NoSdCard/";

    public SeStorageManager() {
    }

    public String getSdCardPath(Context context) {
        StorageManager storageManager= (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        // getStorageVolumes exists only from API 24, so older releases go straight to the
        // sentinel.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            List<StorageVolume> storageVolumes = storageManager.getStorageVolumes();
            for (int i=0; i<storageVolumes.size(); i++) {
                StorageVolume storageVolume = storageVolumes.get(i);
                // A volume must both report the "sd" subsystem and be removable, and the first
                // match in list order wins.
                if ("sd".equals(storageVolume.semGetSubSystem()) && storageVolume.isRemovable()) {
                    return storageVolume.semGetPath();
                }
            }
        }
        return NO_SDCARD;
    }
}
