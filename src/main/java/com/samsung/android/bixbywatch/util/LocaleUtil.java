/*
 * Reads region and language codes and can override a context's locale. getCountryIsoCode tries the
 * platform property API, falls back to a system property read through SimpleUtil when that class
 * is missing, then to the default locale's country. The two language getters use different locale
 * sources and separators.
 */
package com.samsung.android.bixbywatch.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.SemSystemProperties;
import android.text.TextUtils;

import androidx.core.os.ConfigurationCompat;

import java.util.Locale;

public class LocaleUtil {
    private static final String TAG = "LocaleUtil";

    public static String getCountryIsoCode() {
        String countryIsoCode;

        try {
            countryIsoCode = SemSystemProperties.getCountryIso();
        } catch (NoClassDefFoundError error) {
            PLog.e(TAG, "getCountryIsoCode", "Failed to get country iso, " + error.getMessage());
            countryIsoCode = SimpleUtil.getSystemProperties("ro.csc.countryiso_code");
        }

        // Covers both an empty property and a failed read before the default locale is consulted.
        if (TextUtils.isEmpty(countryIsoCode)) {
            countryIsoCode = Locale.getDefault().getCountry();
        }

        PLog.d(TAG, "getCountryIsoCode", "countryIsoCode: " + countryIsoCode);
        return SimpleUtil.emptyIfNull(countryIsoCode);
    }

    /**
     * Uses the first locale from the system resources and a hyphen, for example "en-US"; an empty
     * country yields "en-".
     */
    public static String getFormatedLanguageCode() {
        return SimpleUtil.emptyIfNull(getFormatedDeviceLanguageCodeIncludeCountry());
    }

    private static String getFormatedDeviceLanguageCodeIncludeCountry() {
        Configuration config = Resources.getSystem().getConfiguration();
        Locale loc = ConfigurationCompat.getLocales(config).get(0);
        return SimpleUtil.emptyIfNull(String.format("%s-%s", loc.getLanguage(), loc.getCountry()));
    }

    /**
     * Uses the process default Locale and an underscore, for example "en_US", so it can differ
     * from getFormatedLanguageCode.
     */
    public static String getLanguageCode() {
        return SimpleUtil.emptyIfNull(getDeviceLanguageCodeIncludeCountry());
    }

    private static String getDeviceLanguageCodeIncludeCountry() {
        Locale loc = Locale.getDefault();
        return SimpleUtil.emptyIfNull(String.format("%s_%s", loc.getLanguage(), loc.getCountry()));
    }

    public static boolean isLocaleUs() {
        // Exact uppercase match, so a lowercase "us" from a property would not count.
        return "US".equals(getCountryIsoCode());
    }

    public static boolean isLocaleKr() {
        return "KR".equals(getCountryIsoCode());
    }

    public static void setContextLocale(Context context, String localeString) {
        PLog.d(TAG, "setContextLocale", "Given local:" + localeString);
        // forLanguageTag expects a hyphenated tag such as the one from getFormatedLanguageCode.
        Locale locale = Locale.forLanguageTag(localeString);
        android.content.res.Configuration config = context.getResources().getConfiguration();
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
        // Mutates the context's Resources configuration in place, so later resource lookups
        // through that context use the new locale.
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }
}
