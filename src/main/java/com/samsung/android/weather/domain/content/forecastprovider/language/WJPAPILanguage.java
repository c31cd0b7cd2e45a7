/*
 * Returns "JP" only when the language equals "jp", ignoring case. Any other input gives "EN", and
 * the country is never used.
 */
package com.samsung.android.weather.domain.content.forecastprovider.language;

public class WJPAPILanguage extends WXAPILanguage {

    @Override
    public String getLanguage(String language, String country) {

        if ("jp".equalsIgnoreCase(language)) {
            return "JP";
        }

        return "EN";
    }

}
