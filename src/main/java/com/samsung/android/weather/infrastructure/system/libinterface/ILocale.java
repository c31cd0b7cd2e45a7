/*
 * Declares locale lookup for a context and a language code derived from it.
 */
package com.samsung.android.weather.infrastructure.system.libinterface;

import android.content.Context;

import com.samsung.android.weather.infrastructure.system.ISystemService;

import java.util.Locale;

public interface ILocale extends ISystemService {

    Locale getLocale(Context context);

    String getLanguage(Context context);
}
