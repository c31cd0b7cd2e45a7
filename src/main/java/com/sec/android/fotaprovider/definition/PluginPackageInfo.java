/*
 * Maps each known host package to a log tag and a settings content URI, and keeps one process-wide
 * choice of which entry applies. initializePluginPackageInfo picks the entry whose package name
 * equals the running package, and get() returns that choice afterwards. Until initialization runs,
 * or when no entry matches, get() returns FOTAPROVIDER.
 */
package com.sec.android.fotaprovider.definition;

import android.content.Context;
import android.net.Uri;

public enum PluginPackageInfo {
    FOTAPROVIDER("com.sec.android.fotaprovider",
            "FOTA_PROVIDER",
            Uri.parse("content://com.samsung.android.gear2plugin/settings")),
    GEAR2PLUGIN("com.samsung.android.gear2plugin",
            "FOTA_PROVIDER",
            Uri.parse("content://com.samsung.android.gear2plugin/settings")),
    GEAROPLUGIN("com.samsung.android.gearoplugin",
            "FOTA_PROVIDER_GEARO",
            Uri.parse("content://com.samsung.android.gearoplugin/settings")),
    GEARGPLUGIN("com.samsung.android.geargplugin",
            "FOTA_PROVIDER_GEARG",
            Uri.parse("content://com.samsung.android.geargplugin/settings")),
    GEARPPLUGIN("com.samsung.android.gearpplugin",
            "FOTA_PROVIDER_GEARP",
            Uri.parse("content://com.samsung.android.gearpplugin/settings")),
    GEARRPLUGIN("com.samsung.android.gearrplugin",
            "FOTA_PROVIDER_GEARR",
            Uri.parse("content://com.samsung.android.gearrplugin/settings")),
    // Gear Fit2
    GEARFIT2PLUGIN("com.samsung.android.gearfit2plugin",
            "FOTA_PROVIDER_GEARFIT2",
            Uri.parse("content://com.samsung.android.gearfit2plugin.gearfit2FT/settings"));

    /**
     * Static and mutable, so every caller in the process shares this choice. A later
     * initializePluginPackageInfo call with a different context replaces it.
     */
    private static PluginPackageInfo pluginPackageInfo = FOTAPROVIDER;
    private final String packageName;
    private final String logTag;
    private final Uri contentUriForPluginSettings;

    PluginPackageInfo(String packageName, String logTag, Uri contentUriForPluginSettings) {
        this.packageName = packageName;
        this.logTag = logTag;
        this.contentUriForPluginSettings = contentUriForPluginSettings;
    }

    /**
     * The context must be non-null, since its package name is read on each pass.
     */
    public static void initializePluginPackageInfo(Context context) {
        // Checks every entry without breaking early; package names are distinct, so at most one
        // matches. For example, a context whose package equals GEAROPLUGIN's name selects
        // GEAROPLUGIN, giving log tag FOTA_PROVIDER_GEARO. An unknown package leaves the current
        // selection unchanged.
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
