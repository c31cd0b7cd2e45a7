package com.samsung.android.weather.common.base.utils;

import com.samsung.android.weather.domain.content.forecastprovider.ForecastProviderManager;

/**
 * Converts a provider's icon number into the app's icon code, by the icon table of the current
 * provider (DeviceUtil.getCPType()).
 */
public class IconNumConverter {

    /**
     * -1 when the table has no entry for iconNum.
     */
    public static int getConvertedIconNum(final int iconNum) {
        Object code = ForecastProviderManager.getInfo(DeviceUtil.getCPType()).getIconTable().get(iconNum);
        return code instanceof Integer ? (Integer) code : -1;
    }
}
