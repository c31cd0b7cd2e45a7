/*
 * Reads a system property value as a string by its key.
 */
package com.samsung.android.weather.sdk.libinterface;

public interface ISystemProperties {
    public String get(String key);
}
