package com.samsung.android.weather.ui.common.util;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.weather.infrastructure.system.lib.WXLocaleInterface;
import com.samsung.android.weather.ui.common.content.WeatherContext;

import java.util.Locale;

/**
 * Uris of the active forecast provider's web pages, in the device's language and region.
 */
public class WXUriUtil {

    public static Uri getPrivacyPolicyUri(Context context) {
        Locale locale = WXLocaleInterface.get().getLocale(context);
        return WeatherContext.getActiveProvider().getPrivacyUri(locale.getLanguage(), locale.getCountry());
    }
}
