/*
 * Weather-news links for the "KOR" provider key.
 */
package com.samsung.android.weather.domain.content.forecastprovider.weblink;

/**
 * WNIWebLink
 */

public class WNIWebLink extends WeatherNewsWebLink {

    public WNIWebLink(){
        super("KOR");
    }
}
