// Stand-in for the vendor framework's SemFloatingFeature (the device's feature table): this phone declares no vendor features.
package com.samsung.android.feature;

import java.util.HashMap;
import java.util.Map;

public class SemFloatingFeature {
    private static SemFloatingFeature sInstance;

    /** Feature name to value; a phone without the vendor feature file has none. */
    private final Map<String, String> mFeatures = new HashMap<String, String>();

    private SemFloatingFeature() {
    }

    public static synchronized SemFloatingFeature getInstance() {
        if (sInstance == null) {
            sInstance = new SemFloatingFeature();
        }
        return sInstance;
    }

    public boolean getBoolean(String tag) {
        return getBoolean(tag, false);
    }

    public boolean getBoolean(String tag, boolean defaultValue) {
        // mFeatures is never filled, so every lookup returns the default: getBoolean(tag) gives
        // false and getInt(tag) gives -1. The framework class returns the values the device
        // declares.
        String value = mFeatures.get(tag);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public String getString(String tag) {
        return getString(tag, "");
    }

    public String getString(String tag, String defaultValue) {
        String value = mFeatures.get(tag);
        return value == null ? defaultValue : value;
    }

    public int getInt(String tag) {
        return getInt(tag, -1);
    }

    public int getInt(String tag, int defaultValue) {
        String value = mFeatures.get(tag);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
