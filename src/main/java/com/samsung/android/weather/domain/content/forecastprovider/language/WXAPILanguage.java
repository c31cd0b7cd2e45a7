/*
 * Provides shared pieces for provider language codes: static remapping tables, a table of accepted
 * codes, and helpers that join language and country, read a map with a fallback, and validate a
 * code against the table. The public getLanguage here returns the language unchanged. Subclasses
 * override it and combine the helpers in their own order.
 */
package com.samsung.android.weather.domain.content.forecastprovider.language;

import android.text.TextUtils;

import java.util.HashMap;

public class WXAPILanguage implements WXLocaleProvider {
    /**
     * Rewrites a bare language code before the country is added, for example "iw" to "he" or "uz"
     * to "ru".
     */
    protected static HashMap<String, String> CONVERT_MAP;
    /**
     * Keyed by a full lowercase language-country code; "ur-in" collapses to "ur".
     */
    protected static HashMap<String, String> UNSUPPORTED_MAP;
    /**
     * Lists the language-country pairs that are kept as they are; TWCAPILanguage sends any other
     * "ru" code to "ru-ru".
     */
    protected static HashMap<String, String> RUSSIAN_MAP;


    static {
        CONVERT_MAP = new HashMap<>();

        CONVERT_MAP.put("in", "id");
        CONVERT_MAP.put("iw", "he");
        CONVERT_MAP.put("tl", "ph");
        CONVERT_MAP.put("uz", "ru");
        CONVERT_MAP.put("ky", "ru");
        CONVERT_MAP.put("tg", "ru");
        CONVERT_MAP.put("tk", "ru");
        CONVERT_MAP.put("az", "ru");
        CONVERT_MAP.put("hy", "ru");
    }

    static {
        UNSUPPORTED_MAP = new HashMap<>();

        UNSUPPORTED_MAP.put("ur-in", "ur");
    }

    static {
        RUSSIAN_MAP = new HashMap<>();

        RUSSIAN_MAP.put("ru-ru", "ru-ru");
        RUSSIAN_MAP.put("ru-by", "ru-by");
        RUSSIAN_MAP.put("ru-ee", "ru-ee");
        RUSSIAN_MAP.put("ru-kg", "ru-kg");
    }

    /**
     * Holds the codes accepted by the table lookup. A match on the leading empty entry returns
     * "en" rather than the entry itself.
     */
    protected String[] mLanguageTbl = {
            "",
            "ar", "ar-dz", "ar-bh", "ar-eg", "ar-iq",
            "ar-jo", "ar-kw", "ar-lb", "ar-ly", "ar-ma",
            "ar-om", "ar-qa", "ar-sa", "ar-sy", "ar-tn",
            "ar-ae", "ar-ye", "bn", "bs", "bg",
            "ca", "hr", "cs", "zh", "zh-hk",
            "zh-cn", "zh-sg", "zh-tw", "da", "nl",
            "nl-be", "en", "en-au", "en-bz", "en-ca",
            "en-ie", "en-nz", "en-za", "en-tt", "en-gb",
            "en-us", "et", "fa", "ph", "fi",
            "fr", "fr-be", "fr-ca", "fr-lu", "fr-ch",
            "de", "de-at", "de-li", "de-lu", "de-ch",
            "el", "he", "hi", "hu", "is",
            "id", "it", "it-ch", "ja", "kk",
            "ko", "lv", "lt", "mk", "ms",
            "sr-me", "no", "pl", "pt", "pt-br",
            "ro", "ro-mo", "ru", "ru-mo", "sr",
            "sk", "sl", "es", "es-ar", "es-bo",
            "es-cl", "es-co", "es-cr", "es-do", "es-ec",
            "es-sv", "es-gt", "es-hn", "es-mx", "es-ni",
            "es-pa", "es-py", "es-pr", "es-uy", "es-ve",
            "sw", "sv", "sv-fi", "th", "tr",
            "uk", "ur", "vi",
            "ta", "kn", "te", "gu", "mr",
            "pa"
    };

    protected String getLanguage(String apiLang) {
        // Scans the table in order with the input trimmed. An exact, case-sensitive match returns
        // the table entry, and no match returns "en".
        for (int i = 0, size = mLanguageTbl.length; i < size; i++) {
            if (mLanguageTbl[i].equals(apiLang.trim()))
                return TextUtils.isEmpty(mLanguageTbl[i]) ? "en" : mLanguageTbl[i];
        }

        return "en";
    }

    protected Object getOrDefault(HashMap hashMap, Object key, Object defaultObj) {
        // Both an absent key and a key mapped to null give the default.
        Object item = hashMap.get(key);
        return item != null ? item : defaultObj;
    }

    protected String getLangNCountry(String lang, String country) {
        // The country is lowercased but the language is not, and an empty country adds no hyphen:
        // ("fr","CA") gives "fr-ca".
        return lang + (TextUtils.isEmpty(country) ? "" : "-" + country.toLowerCase());
    }

    @Override
    public String getLanguage(String lang, String country) {
        return lang;
    }
}
