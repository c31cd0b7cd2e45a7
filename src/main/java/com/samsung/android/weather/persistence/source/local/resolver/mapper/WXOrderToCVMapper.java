/*
 * Rewrites only the COL_WEATHER_ORDER column of the main weather row whose key matches the
 * location, using the location's priority. Other columns are left untouched, and the count of
 * updated rows is discarded.
 */
package com.samsung.android.weather.persistence.source.local.resolver.mapper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.ui.common.content.uri.WXContentUri;

public class WXOrderToCVMapper {

    public static void updateOrder(ContentResolver cr, Weather weather) {
        Uri uri = WXContentUri.getWeatherInfoUri();
        ContentValues values = new ContentValues();

        values.put("COL_WEATHER_ORDER", weather.getLocation().getPriority());
        cr.update(uri, values, "COL_WEATHER_KEY=?", new String[]{String.valueOf(weather.getLocation().getKey())});
    }
}
