/*
 * Builds a configuration from a context, a country code and an initial-setup flag, and picks the
 * active provider from a configuration.
 */
package com.samsung.android.weather.domain.configuration;

import android.content.Context;

import com.samsung.android.weather.domain.content.resource.WXConfiguration;

public interface WXConfigurator {
    WXConfiguration getConfiguration(Context context, String countryCode, boolean isInitial);

    String getActiveProvider(WXConfiguration config);
}
