/*
 * Reads and writes single setting values through a ContentResolver by passing the key to static
 * cursor and content-value mappers. One shared instance keeps the resolver from the first
 * getInstance call, and later calls ignore their argument.
 */
package com.samsung.android.weather.persistence.source.local.resolver;

import android.content.ContentResolver;

import com.samsung.android.weather.domain.source.local.WXSettingLocalDataSource;
import com.samsung.android.weather.persistence.source.local.resolver.mapper.WXCursor2SettingMapper;
import com.samsung.android.weather.persistence.source.local.resolver.mapper.WXSettingToCVMapper;

public class WXCRSettingDataSource implements WXSettingLocalDataSource {
    private static volatile WXCRSettingDataSource INSTANCE;

    private ContentResolver cp = null;

    private WXCRSettingDataSource(ContentResolver cp) {
        this.cp = cp;
    }

    public static WXSettingLocalDataSource getInstance(ContentResolver cp) {
        if (INSTANCE == null) {
            INSTANCE = new WXCRSettingDataSource(cp);
        }

        return INSTANCE;
    }

    @Override
    public Object getSettingInfo(String key) {
        return WXCursor2SettingMapper.getValue(cp, key);
    }

    @Override
    public int setSettingInfo(String key, Object value) {
        // The int from the mapper is passed back to the caller unchanged.
        return WXSettingToCVMapper.setValue(cp, key, value);
    }

}
