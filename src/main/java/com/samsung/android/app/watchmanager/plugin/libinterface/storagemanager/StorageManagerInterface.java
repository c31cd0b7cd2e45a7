/*
 * Declares one method that resolves an SD card path string from a Context.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.storagemanager;

import android.content.Context;

public interface StorageManagerInterface {
    public String getSdCardPath(Context context);
}
