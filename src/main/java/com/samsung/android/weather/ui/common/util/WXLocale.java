package com.samsung.android.weather.ui.common.util;

import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;

import java.util.Arrays;
import java.util.Locale;

/**
 * Language checks of the weather screens, on a Locale (null gives false).
 */
public class WXLocale {

    /**
     * True when the locale's language is one of the given ISO codes.
     */
    public static boolean compareLanguage(Locale locale, String... languages) {
        return locale != null && Arrays.asList(languages).contains(locale.getLanguage());
    }

    public static boolean isChinese(Locale locale) {
        return compareLanguage(locale, "zh");
    }

    public static boolean isKorean(Locale locale) {
        return compareLanguage(locale, "ko");
    }

    public static boolean isJapanese(Locale locale) {
        return compareLanguage(locale, "ja");
    }

    public static boolean isRTL(Locale locale) {
        return locale != null && TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Scripts whose letters join, where a highlighted part of a word would break the shaping.
     */
    public static boolean nonHighlightLanguage(Locale locale) {
        return compareLanguage(locale, "ar", "fa", "ur", "iw");
    }

    /**
     * Scripts that write vowel signs after their consonant, so a match must be widened over them.
     */
    public static boolean isCountDependentChar(Locale locale) {
        return compareLanguage(locale, "hi", "bn", "mr", "ne", "gu", "pa", "ta", "te", "kn", "ml", "or", "si", "as", "th", "my", "km", "lo");
    }

    /**
     * True when the locale writes the day before the month.
     */
    public static boolean isDateFormatDMPattern(Locale locale) {
        if (locale == null) {
            return false;
        }
        String pattern = DateFormat.getBestDateTimePattern(locale, "MMdd");
        int d = pattern.indexOf('d');
        int m = pattern.indexOf('M');
        return d >= 0 && m >= 0 && d < m;
    }

    /**
     * Languages whose short weekday name is not read out well, so the full one is spoken.
     */
    public static boolean isDateFormatEEEEPattern(Locale locale) {
        return compareLanguage(locale, "ko", "ja", "zh");
    }
}
