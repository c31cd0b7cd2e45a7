/*
 * Declares a system-service contract for device and carrier facts: operator restriction checks,
 * tablet and Wi-Fi-only form factor, sales code, MCC and MNC, One UI version, first API level, log
 * level and ISO country.
 */
package com.samsung.android.weather.infrastructure.system.libinterface;

import android.content.Context;

import com.samsung.android.weather.infrastructure.system.ISystemService;

public interface ISystemProperties extends ISystemService {
    boolean isRestrictedOperator(Context context, String operator);

    boolean isTablet();

    boolean isWifiOnly();

    String getSalesCode();

    String getMcc();

    String getMnc();

    int getOneUiVersion();

    int getFirstAPILevel();

    String getSecLogLevel();

    boolean isForcedRestrictedOperator(Context context, String operator);

    String getISOCountry();
}
