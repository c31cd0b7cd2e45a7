/*
 * Supplies the API language, preferring the developer-options override: when no options entity
 * exists or its language is empty, it defers to the active provider's getLanguage with the same
 * language and country.
 */
package com.samsung.android.weather.ui.common.app.devopts;

import android.text.TextUtils;

import com.samsung.android.weather.domain.content.forecastprovider.language.WXLocaleProvider;
import com.samsung.android.weather.infrastructure.debug.WXDevOpts;
import com.samsung.android.weather.ui.common.content.WeatherContext;

public class WXAPIDebugLanguage implements WXLocaleProvider {

    @Override
    public String getLanguage(String language, String country) {

        String lang = null;

        if (null != WXDevOpts.getEntity()) {
            lang = WXDevOpts.getEntity().getApiLanguage();
        }

        return TextUtils.isEmpty(lang) ? WeatherContext.getActiveProvider().getLanguage(language, country) : lang;
    }
}
