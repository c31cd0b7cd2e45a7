/*
 * Builds a lowercase language-country code, then applies the unsupported and Russian remappings.
 * The result is not checked against the shared table.
 */
package com.samsung.android.weather.domain.content.forecastprovider.language;

public class TWCAPILanguage extends WXAPILanguage {

    @Override
    public String getLanguage(String language, String country) {

        language = language.toLowerCase();

        language = (String) getOrDefault(CONVERT_MAP, language, language);

        language = getLangNCountry(language, country.toLowerCase());

        // unsupported lang
        language = (String) getOrDefault(UNSUPPORTED_MAP, language.toLowerCase(), language);

        // Russian lang
        if (language.startsWith("ru")) {
            // Example: "ru" with "BY" gives "ru-by", which is kept. "uz" with "UZ" becomes
            // "ru-uz", which is not listed, so it turns into "ru-ru".
            language = (String) getOrDefault(RUSSIAN_MAP, language.toLowerCase(), "ru-ru");
        }

        return language;
    }
}
