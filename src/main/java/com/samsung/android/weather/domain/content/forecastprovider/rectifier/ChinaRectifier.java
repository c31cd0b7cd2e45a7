/*
 * Returns the fixed provider key "HUA" as the active provider and ignores the configuration passed
 * in.
 */
package com.samsung.android.weather.domain.content.forecastprovider.rectifier;

import com.samsung.android.weather.domain.content.resource.WXConfiguration;

/**
 * ChinaRectifier
 */

public class ChinaRectifier implements WXRectifier {
    @Override
    public String getActive(WXConfiguration configuration) {
        return "HUA";
    }
}
