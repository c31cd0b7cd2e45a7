/*
 * Returns the fixed provider key "JPN_V4" as the active provider and ignores the configuration
 * passed in.
 */
package com.samsung.android.weather.domain.content.forecastprovider.rectifier;

import com.samsung.android.weather.domain.content.resource.WXConfiguration;

/**
 * JapanRectifier
 */

public class JapanRectifier implements WXRectifier {
    @Override
    public String getActive(WXConfiguration configuration) {
        return "JPN_V4";
    }
}
