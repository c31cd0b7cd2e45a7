/*
 * Base for links whose report URL is a template filled with defaultEmail, device and radiusOrNull,
 * in that order, while cityId and key are unused. All other links come from WXDefaultWebLink using
 * the subclass's provider key.
 */
package com.samsung.android.weather.domain.content.forecastprovider.weblink;

import android.net.Uri;

import com.samsung.android.weather.domain.content.forecastprovider.ForecastProviderManager;

/**
 * WeatherNewsWebLink
 */

public class WeatherNewsWebLink extends WXDefaultWebLink {

    public WeatherNewsWebLink(String providerKey){
        super(providerKey);
    }


    @Override
    public Uri getReportUri(String defaultEmail, String device, String radiusOrNull, String cityId, String key) {
        return Uri.parse(String.format(ForecastProviderManager.getInfo(activeProvider).getReportUrl(), defaultEmail, device, radiusOrNull));
    }
}
