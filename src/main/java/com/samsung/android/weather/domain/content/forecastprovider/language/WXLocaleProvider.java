/*
 * Contract for turning a device language and country into a provider API code.
 */
package com.samsung.android.weather.domain.content.forecastprovider.language;

public interface WXLocaleProvider {
    String DEFAULT_LANGUAGE_CODE = "en-us";

    String getLanguage(String language, String country);
}
