/*
 * Declares reading and writing single settings by name as untyped values.
 */
package com.samsung.android.weather.domain.source.local;

public interface WXSettingLocalDataSource {

    Object getSettingInfo(String key);
    int setSettingInfo(String key, Object value);
}
