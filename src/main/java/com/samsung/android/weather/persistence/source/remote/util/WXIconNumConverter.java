/*
 * Looks up a provider's icon number in that provider's icon table and returns the mapped code, or
 * -1 when the table has no entry for it.
 */
package com.samsung.android.weather.persistence.source.remote.util;

import com.samsung.android.weather.domain.content.forecastprovider.ForecastProviderManager;

public class WXIconNumConverter {

    public static int getCode(final String cpId, final int iconNum) {
        int iconCode = -1;

        new ForecastProviderManager();
        Object codeObj = ForecastProviderManager.getInfo(cpId).getIconTable().get(iconNum);
        if (codeObj != null) {
            iconCode = (Integer) codeObj;
        }

        return iconCode;
    }
}
