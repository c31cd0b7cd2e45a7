/*
 * Weather-news links for the "WCN" provider key.
 */
package com.samsung.android.weather.domain.content.forecastprovider.weblink;

/**
 * WCNWebLink
 */

public class WCNWebLink extends WeatherNewsWebLink {

    public WCNWebLink(){
        super("WCN");
    }
}
