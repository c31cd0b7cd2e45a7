package com.samsung.android.weather.network.v2.annotation;

/**
 * Provider identifiers for network requests; ALL stands for every provider rather than a single
 * source.
 */
public enum ContentProviderType {
    ALL,        // 모든 ContentProvider
    ACCU,       // AccuWeather
    CMA,        // China Meterologic Agency
    WNI,        // Weather News Inc
    WJP,        // Weather News Japan
    TWC,        // The Weather Channel
    SAMSUNG,    // Samsung
}
