/*
 * Turns weather data changes into gear sync requests. One shared ContentObserver, bound to the
 * main looper so its callbacks run on the main thread, watches ten weather content URIs, and any
 * change makes the action manager subscribe the gear sync request action. Register and unregister
 * should use contexts that reach the same content resolver. Because every registration uses the
 * same observer, one unregister call removes them all.
 */
package com.samsung.android.weather.gear.provider.app;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.weather.ui.common.content.WeatherContext;
import com.samsung.android.weather.ui.common.content.uri.WXContentUri;

public class WXGContentObserver {

    /**
     * Static, so a single instance serves every caller and is not tied to any one context.
     */
    private static final ContentObserver contentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            // The changed URI is not inspected, so every notification from any watched URI
            // triggers the same sync request.
            WeatherContext.getActionManager().subscribe("gear_provider_weather_request_data_sync_with_gear");
        }
    };

    private WXGContentObserver() {}

    public static void registerContentObserver(Context context) {
        // A null context is ignored silently, and nothing is registered.
        if (context == null) {
            return;
        }
        context.getContentResolver().registerContentObserver(WXContentUri.getWeatherInfoAddedUri(), true, contentObserver);
        context.getContentResolver().registerContentObserver(WXContentUri.getTempScaleUri(), true, contentObserver);
        context.getContentResolver().registerContentObserver(WXContentUri.getAutoRefreshPeriodUri(), true, contentObserver);
        context.getContentResolver().registerContentObserver(WXContentUri.getLastSelectLocationUri(), true, contentObserver);
        context.getContentResolver().registerContentObserver(WXContentUri.getPrivacyPolicyAgreementUri(), true, contentObserver);
        context.getContentResolver().registerContentObserver(WXContentUri.getWidgetInfoUpdatedUri(), true, contentObserver);
        context.getContentResolver().registerContentObserver(WXContentUri.getWeatherInfoDeletedUri(), true, contentObserver);
        context.getContentResolver().registerContentObserver(WXContentUri.getWeatherInfoUpdatedUri(), true, contentObserver);
        context.getContentResolver().registerContentObserver(WXContentUri.getWeatherInfoChangeOrderUri(), true, contentObserver);
        // Only this URI is registered with notifyForDescendants false, so changes to paths below
        // it are not reported.
        context.getContentResolver().registerContentObserver(WXContentUri.getLocationServiceUri(), false, contentObserver);

    }

    public static void unregisterContentObserver(Context context) {
        if (context == null) {
            return;
        }
        context.getContentResolver().unregisterContentObserver(contentObserver);
    }
}
