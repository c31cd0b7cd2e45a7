package com.samsung.android.weather.sdk.libinterface;

/**
 * Looks up named feature values as a string, or as an int or boolean with caller defaults.
 */
public interface ICscFeature {
    public String getString(String name);
    public int getInt(String name, int defaultValue);
    public boolean getBoolean(String name, boolean defaultValue);
}
