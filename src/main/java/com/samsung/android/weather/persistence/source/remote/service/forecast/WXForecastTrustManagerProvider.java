/*
 * Picks a WXTrustManager for the active forecast provider: the provider's name from
 * ForecastProviderManager selects a shared instance, and any other provider or a null argument
 * gives null.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast;

import android.content.Context;

import com.samsung.android.weather.domain.content.forecastprovider.ForecastProviderManager;
import com.samsung.android.weather.domain.content.resource.WXConfiguration;
import com.samsung.android.weather.persistence.source.remote.service.WXTrustManager;
import com.samsung.android.weather.persistence.source.remote.service.forecast.cma.impl.CmaTrustManagerImpl;

public class WXForecastTrustManagerProvider {
    public static WXTrustManager provide(Context context, WXConfiguration configuration) {
        if (context == null || configuration == null) {
            return null;
        }

        String id = ForecastProviderManager.getInfo(configuration.getActiveCp()).getName();
        // Matching is on the exact name string; only "CMA" has a trust manager, obtained through
        // getInstance rather than created per call.
        switch (id) {
            case "CMA":
                return CmaTrustManagerImpl.getInstance(context);
            default:
                return null;
        }
    }
}
