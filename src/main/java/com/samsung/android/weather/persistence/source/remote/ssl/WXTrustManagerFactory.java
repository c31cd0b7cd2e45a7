/*
 * Chooses a trust manager for the active forecast provider by resolving the configuration's active
 * provider id to its name. The name "CMA" gives the shared CMATrustManager; any other name, or a
 * null context or configuration, gives null.
 */
package com.samsung.android.weather.persistence.source.remote.ssl;

import android.content.Context;

import com.samsung.android.weather.domain.content.forecastprovider.ForecastProviderManager;
import com.samsung.android.weather.domain.content.resource.WXConfiguration;
import com.samsung.android.weather.persistence.network.ssl.WXTrustManager;

public class WXTrustManagerFactory {
    public static WXTrustManager getTrustManager(Context context, WXConfiguration config) {
        WXTrustManager trustManager = null;
        if (context != null && config != null) {
            String providerName = ForecastProviderManager.getInfo(config.getActiveCp()).getName();
            switch (providerName) {
                case "CMA":
                    trustManager = CMATrustManager.getInstance(context);
                    break;
            }
        }
        return trustManager;
    }
}
