/*
 * Maps each known host package to a log tag and a plugin-settings content URI, and keeps one
 * process-wide selection. initializePluginPackageInfo picks the entry whose package name equals
 * the running context's package. get() returns that entry, and it returns FOTAPROVIDER before
 * initialization or when no entry matches.
 */
package com.samsung.android.fotaprovider.definition;

import android.content.Context;
import android.net.Uri;

/**
 * Plugin Package Information
 * <p>
 * Samsung Gear2
 * Samsung GearO
 * Samsung GearG
 * Samsung GearP
 * Samsung GearR
 * Samsung GearFit2
 */

public enum PluginPackageInfo {
    /**
     * Shares the log tag and settings URI of GEAR2PLUGIN; only the package name differs.
     */
    FOTAPROVIDER("com.sec.android.fotaprovider", "FOTA_PROVIDER", Uri.parse("content://com.samsung.android.gear2plugin/settings")),
    GEAR2PLUGIN("com.samsung.android.gear2plugin", "FOTA_PROVIDER", Uri.parse("content://com.samsung.android.gear2plugin/settings")),
    GEAROPLUGIN("com.samsung.android.gearoplugin", "FOTA_PROVIDER_GEARO", Uri.parse("content://com.samsung.android.gearoplugin/settings")),
    GEARGPLUGIN("com.samsung.android.geargplugin", "FOTA_PROVIDER_GEARG", Uri.parse("content://com.samsung.android.geargplugin/settings")),
    GEARPPLUGIN("com.samsung.android.gearpplugin", "FOTA_PROVIDER_GEARP", Uri.parse("content://com.samsung.android.gearpplugin/settings")),
    GEARRPLUGIN("com.samsung.android.gearrplugin", "FOTA_PROVIDER_GEARR", Uri.parse("content://com.samsung.android.gearrplugin/settings")),
    /**
     * This URI authority adds a suffix to the package name, so it cannot be built from
     * getPackageName() alone.
     */
    GEARFIT2PLUGIN("com.samsung.android.gearfit2plugin", "FOTA_PROVIDER_GEARFIT2", Uri.parse("content://com.samsung.android.gearfit2plugin.gearfit2FT/settings"));

    /**
     * Mutable static shared by every caller with no synchronization; its default keeps get()
     * non-null before initialization.
     */
    private static PluginPackageInfo pluginPackageInfo = PluginPackageInfo.FOTAPROVIDER;

    private final String packageName;
    private final String logTag;
    private final Uri contentUriForPluginSettings;

    private PluginPackageInfo(String packageName, String logTag, Uri contentUriForPluginSettings) {
        this.packageName = packageName;
        this.logTag = logTag;
        this.contentUriForPluginSettings = contentUriForPluginSettings;
    }

    public static void initializePluginPackageInfo(Context context) {
        // The loop has no break, so a later match would win, but the package names listed are
        // distinct and at most one matches; a null context throws NullPointerException.
        for (PluginPackageInfo foundPluginPackageInfo : PluginPackageInfo.values()) {
            if (context.getPackageName().equals(foundPluginPackageInfo.getPackageName())) {
                pluginPackageInfo = foundPluginPackageInfo;
            }
        }
    }

    public static PluginPackageInfo get() {
        return pluginPackageInfo;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLogTag() {
        return logTag;
    }

    public Uri getContentUriForPluginSettings() {
        return contentUriForPluginSettings;
    }
}
