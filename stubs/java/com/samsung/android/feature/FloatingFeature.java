// Stand-in for the older vendor framework's FloatingFeature (the device's feature table): this phone declares no vendor features.
package com.samsung.android.feature;

public class FloatingFeature {
    private static FloatingFeature sInstance;

    private FloatingFeature() {
    }

    public static synchronized FloatingFeature getInstance() {
        if (sInstance == null) {
            sInstance = new FloatingFeature();
        }
        return sInstance;
    }

    public boolean getEnableStatus(String tag) {
        // Each getter forwards to SemFloatingFeature, whose table is empty here, so it returns the
        // default, not a device-declared value.
        return SemFloatingFeature.getInstance().getBoolean(tag);
    }

    public boolean getEnableStatus(String tag, boolean defaultValue) {
        return SemFloatingFeature.getInstance().getBoolean(tag, defaultValue);
    }

    public String getString(String tag) {
        return SemFloatingFeature.getInstance().getString(tag);
    }

    public String getString(String tag, String defaultValue) {
        return SemFloatingFeature.getInstance().getString(tag, defaultValue);
    }

    public int getInteger(String tag) {
        return SemFloatingFeature.getInstance().getInt(tag);
    }

    public int getInteger(String tag, int defaultValue) {
        return SemFloatingFeature.getInstance().getInt(tag, defaultValue);
    }
}
