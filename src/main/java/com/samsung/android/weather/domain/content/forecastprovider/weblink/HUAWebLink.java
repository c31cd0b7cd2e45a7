/*
 * Links for the "HUA" provider key, using all inherited default behaviour.
 */
package com.samsung.android.weather.domain.content.forecastprovider.weblink;

/**
 * HUAWebLink
 */

public class HUAWebLink extends WXDefaultWebLink {
    public HUAWebLink(){
        super("HUA");
    }
}
