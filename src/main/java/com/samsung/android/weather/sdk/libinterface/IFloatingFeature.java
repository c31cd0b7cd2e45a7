/*
 * Looks up named feature values as a boolean or a string, each with a caller-supplied default.
 */
package com.samsung.android.weather.sdk.libinterface;

public interface IFloatingFeature {
    public boolean getBoolean(String name, boolean defaultValue);
    public String getString(String name, String defaultValue);
}
