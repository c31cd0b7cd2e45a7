/*
 * Per-provider contract turning codes, place names and responses of type T into display text.
 */
package com.samsung.android.weather.persistence.source.remote.resource;

public interface WXNetworkResourceMapper<T> {
    String getWeatherText(int weatherCode, boolean isDay);

    String getDisplayName(String sysName, String buildingName);

    String getNarrative(T son);
}
