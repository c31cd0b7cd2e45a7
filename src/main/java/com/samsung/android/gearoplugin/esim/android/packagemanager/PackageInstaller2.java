package com.samsung.android.gearoplugin.esim.android.packagemanager;

import android.content.Context;
import android.content.pm.PackageInstaller;

/** Installer on the platform's session-based PackageInstaller. */
public class PackageInstaller2 implements IInstaller {

    public PackageInstaller2(Context context) {
        // The session installer of this context's package manager is used; nothing to keep.
    }

    @Override
    public int getStorageErrorCode() {
        return PackageInstaller.STATUS_FAILURE_STORAGE;
    }
}
