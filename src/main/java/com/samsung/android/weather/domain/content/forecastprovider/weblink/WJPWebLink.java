/*
 * Weather-news links for the "JPN_V4" provider key.
 */
package com.samsung.android.weather.domain.content.forecastprovider.weblink;

/**
 * WJPWebLink
 */

public class WJPWebLink extends WeatherNewsWebLink {

    public WJPWebLink(){
        super("JPN_V4");
    }
}
