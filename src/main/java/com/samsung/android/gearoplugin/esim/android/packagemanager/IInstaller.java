package com.samsung.android.gearoplugin.esim.android.packagemanager;

/** An installer of the activation apps. */
public interface IInstaller {
    /** The result code the installer reports when the phone has too little storage. */
    int getStorageErrorCode();
}
