/*
 * Links for the "CMA" provider key, using all inherited default behaviour.
 */
package com.samsung.android.weather.domain.content.forecastprovider.weblink;

/**
 * CMAWebLink
 */

public class CMAWebLink extends WXDefaultWebLink {
    public CMAWebLink(){
        super("CMA");
    }
}
