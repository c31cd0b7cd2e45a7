/*
 * Maps a device language and country to a code from the shared table, appending the country only
 * when the language is "zh".
 */
package com.samsung.android.weather.domain.content.forecastprovider.language;

import android.text.TextUtils;

public class ACCAPILanguage extends WXAPILanguage {

    @Override
    protected String getLangNCountry(String lang, String country) {
        if (lang.equals("zh")) {
            lang += TextUtils.isEmpty(country) ? "" : "-" + country.toLowerCase();
        }

        return lang;
    }

    @Override
    public String getLanguage(String language, String country) {

        language = language.toLowerCase();

        language = (String) getOrDefault(CONVERT_MAP, language, language);

        // Example: ("ZH","TW") becomes "zh-tw" and is found in the table, while ("EN","US") stays
        // "en". Any code not in the table yields "en".
        language = getLangNCountry(language, country).trim();

        return getLanguage(language);
    }
}
