/*
 * Contract for a supplier of the domain layer's dependencies: ordering policy, remote data, local
 * sources for forecasts, widgets, settings, JSON and raw Cursor data, location, backup and
 * restore, and the current configuration. The interface fixes only the types; implementations
 * decide whether each call returns a shared instance or a new one.
 */
package com.samsung.android.weather.domain;

import android.database.Cursor;

import com.samsung.android.weather.domain.content.policy.WXOrderSupplier;
import com.samsung.android.weather.domain.content.resource.WXConfiguration;
import com.samsung.android.weather.domain.source.bNr.WXBackupNRestore;
import com.samsung.android.weather.domain.source.local.WXForecastLocalDataSource;
import com.samsung.android.weather.domain.source.local.WXJsonLocalDataSource;
import com.samsung.android.weather.domain.source.local.WXRawLocalDataSource;
import com.samsung.android.weather.domain.source.local.WXSettingLocalDataSource;
import com.samsung.android.weather.domain.source.local.WXWidgetLocalDataSource;
import com.samsung.android.weather.domain.source.location.WXLocationProvider;
import com.samsung.android.weather.domain.source.remote.WXRemoteDataSource;

public interface WXDomainInjection {

    WXOrderSupplier provideOrderSupplier();

    WXRemoteDataSource provideRemoteRepository();

    WXJsonLocalDataSource provideJsonDataSource();

    WXForecastLocalDataSource provideForecastLocalRepository();

    WXWidgetLocalDataSource provideWidgetLocalRepository();

    WXSettingLocalDataSource provideSettingLocalRepository();

    /**
     * The raw local source is typed to Cursor, so reads through it come back as database cursors.
     */
    WXRawLocalDataSource<Cursor> provideRawLocalRepository();

    WXLocationProvider provideLocationProvider();

    WXBackupNRestore provideBackupNRestore();

    WXConfiguration getConfiguration();
}
