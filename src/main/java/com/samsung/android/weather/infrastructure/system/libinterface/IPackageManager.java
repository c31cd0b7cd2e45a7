/*
 * Declares package queries keyed by package name or component, covering version name and code,
 * component enabled state, feature level, and availability checks for several apps.
 */
package com.samsung.android.weather.infrastructure.system.libinterface;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.samsung.android.weather.infrastructure.system.ISystemService;

public interface IPackageManager extends ISystemService {

    String getVersionName(Context context, String packageName);
    int getVersionCode(Context context, String packageName);
    int getComponentEnabled(Context context, ComponentName cn);
    void setComponentEnable(Context context, ComponentName cn, boolean bEnable, int flags);
    /**
     * Decides from an int setting value alone, without a context.
     */
    boolean isSecureFolderEnabled(int settingValue);

    /**
     * Takes a PackageManager directly instead of a Context.
     */
    int getSystemFeatureLevel(PackageManager packageManager, String packageName);

    boolean isBixbyRotationVersion(Context context, final String packageName);

    public boolean isContactUsAvailable(Context context, final String packageName);

    public boolean isGalaxyStoreAvailable(Context context);
}
