/*
 * Implements the domain layer's injection interface by forwarding every request to
 * WeatherContext's static getters. Those getters in turn ask the WXInjection that was passed to
 * WeatherContext.create. WeatherContext.create hands a new instance of this class to
 * WXUsecase.initialize, which gives domain code its route to the app's data sources, location
 * provider, backup and restore, order supplier and configuration. Nothing is cached, so each call
 * follows the current WeatherContext. Before create or after clearInstance, every method here
 * returns null.
 */
package com.samsung.android.weather.ui.common.content;

import android.database.Cursor;

import com.samsung.android.weather.domain.WXDomainInjection;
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

public class WXDomainInjectionImpl implements WXDomainInjection {

    @Override
    public WXForecastLocalDataSource provideForecastLocalRepository() {
        // When no context or injection exists, WeatherContext logs an error and this returns null.
        return WeatherContext.getWeatherDataSource();
    }

    @Override
    public WXRawLocalDataSource<Cursor> provideRawLocalRepository() {
        // WeatherContext.getRawDataSource returns the raw type, so the Cursor type argument here
        // is unchecked.
        return WeatherContext.getRawDataSource();
    }

    @Override
    public WXSettingLocalDataSource provideSettingLocalRepository() {
        return WeatherContext.getSettingDataSource();
    }

    @Override
    public WXWidgetLocalDataSource provideWidgetLocalRepository() {
        return WeatherContext.getWidgetDataSource();
    }

    @Override
    public WXRemoteDataSource provideRemoteRepository() {
        return WeatherContext.getRemoteDataSource();
    }

    @Override
    public WXLocationProvider provideLocationProvider() {
        return WeatherContext.getLocationProvider();
    }

    @Override
    public WXBackupNRestore provideBackupNRestore() {
        return WeatherContext.getBackupNRestore();
    }

    @Override
    public WXJsonLocalDataSource provideJsonDataSource() {
        return WeatherContext.getJsonDataSource();
    }

    @Override
    public WXOrderSupplier provideOrderSupplier() {
        return WeatherContext.getOrderSupplier();
    }

    @Override
    public WXConfiguration getConfiguration() {
        return WeatherContext.getConfiguration();
    }
}
