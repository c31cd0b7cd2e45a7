/*
 * Resolves the current locale from a context's resource configuration, using the single-locale
 * field before SDK 24 or the first entry of the locale list on newer SDKs, and derives a lowercase
 * language code from it.
 */
package com.samsung.android.weather.infrastructure.system.lib.impl;

import android.content.Context;
import android.os.Build;

import com.samsung.android.weather.infrastructure.system.libinterface.ILocale;

import java.util.Locale;

public class LocaleImpl implements ILocale {

    @Override
    public Locale getLocale(Context context) {
        Locale currentLocale;

        // A null context falls back to the JVM default locale instead of failing.
        if (context == null) {
            return Locale.getDefault();
        }
        if (Build.VERSION.SDK_INT < 24) {
            currentLocale = context.getResources().getConfiguration().locale;
            if (currentLocale == null) {
                currentLocale = Locale.getDefault();
            }
        } else {
            currentLocale = context.getResources().getConfiguration().getLocales().get(0);
        }

        return currentLocale;
    }

    @Override
    public String getLanguage(Context context) {
        Locale locale = getLocale(context);
        return locale.getLanguage().toLowerCase();
    }

    @Override
    public String getServiceName() {
        return "locale";
    }
}
