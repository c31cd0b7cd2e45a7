/*
 * Returns the fixed provider key "KOR" as the active provider and ignores the configuration passed
 * in.
 */
package com.samsung.android.weather.domain.content.forecastprovider.rectifier;

import com.samsung.android.weather.domain.content.resource.WXConfiguration;

/**
 * KoreaRectifier
 */

public class KoreaRectifier implements WXRectifier {
    @Override
    public String getActive(WXConfiguration configuration) {
        return "KOR";
    }
}
