package com.samsung.android.weather.domain.content.forecastprovider.language;

public class WJPAPILanguage extends WXAPILanguage {

    @Override
    public String getLanguage(String language, String country) {

        // Only "ja", in any case, gives "JP"; every other input gives "EN".
        if ("ja".equalsIgnoreCase(language)) {
            return "JP";
        }

        return "EN";
    }

}
