package com.samsung.android.gearoplugin.util;

/** Result of a runtime permission request made through PermissionHelper. */
public interface PermissionInterface {
    void permissionGranted();

    void permissionDenied();
}
