/*
 * Strategy that chooses the active provider key string from a WXConfiguration.
 */
package com.samsung.android.weather.domain.content.forecastprovider.rectifier;

import com.samsung.android.weather.domain.content.resource.WXConfiguration;

/**
 * WXRectifier
 */

public interface WXRectifier {
    String getActive(WXConfiguration configuration);
}
