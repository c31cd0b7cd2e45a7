/*
 * Stores a weather location's daily forecasts in the daily-info content provider. getContentValues
 * turns one daily observation into a row: a fixed set of columns first, then optional columns
 * added only when a query of the daily-info URI shows the provider has them. setDaily builds one
 * such row per observation, all under the location's key, and submits them together as a single
 * batch of inserts.
 */
package com.samsung.android.weather.persistence.source.local.resolver.mapper;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.entity.condition.WXIndex;
import com.samsung.android.weather.domain.entity.observation.WXDailyObservation;
import com.samsung.android.weather.ui.common.content.uri.WXContentUri;

import java.util.ArrayList;
import java.util.List;

public class WXDailyToCVMapper {

    /**
     * Day values come from getCondition(true) and night values from getCondition(false). If the
     * column query returns null, the row holds only the columns written above.
     */
    public static ContentValues getContentValues(ContentResolver cr, WXDailyObservation daily, String key) {
        ContentValues cv = new ContentValues();
        cv.put("COL_WEATHER_KEY", key);
        cv.put("COL_DAILY_TIME", daily.getTime().getEpochTime());
        cv.put("COL_DAILY_HIGH_TEMP", daily.getCondition(true).getMaxTemp());
        cv.put("COL_DAILY_LOW_TEMP", daily.getCondition(true).getMinTemp());
        cv.put("COL_DAILY_CURRENT_TEMP", daily.getCondition(true).getTemp());
        cv.put("COL_DAILY_ICON_NUM", daily.getCondition(true).getExternalCode());
        cv.put("COL_DAILY_CONVERTED_ICON_NUM", daily.getCondition(true).getInternalCode());
        cv.put("COL_DAILY_WEATHER_TEXT", daily.getCondition(true).getWeatherText());
        cv.put("COL_DAILY_URL", daily.getWebUrl());

        // Optional columns are only written when the provider's schema has them
        Cursor cursor = cr.query(WXContentUri.getWeatherDailyInfoUri(), null, null, null, null);
        if (cursor != null) {
            if (cursor.getColumnIndex("COL_DAILY_ICON_DAY_NUM") != -1)
                cv.put("COL_DAILY_ICON_DAY_NUM", daily.getCondition(true).getExternalCode());
            if (cursor.getColumnIndex("COL_DAILY_CONVERTED_ICON_DAY_NUM") != -1)
                cv.put("COL_DAILY_CONVERTED_ICON_DAY_NUM", daily.getCondition(true).getInternalCode());
            if (cursor.getColumnIndex("COL_DAILY_ICON_NIGHT_NUM") != -1)
                cv.put("COL_DAILY_ICON_NIGHT_NUM", daily.getCondition(false).getExternalCode());
            if (cursor.getColumnIndex("COL_DAILY_CONVERTED_ICON_NIGHT_NUM") != -1)
                cv.put("COL_DAILY_CONVERTED_ICON_NIGHT_NUM", daily.getCondition(false).getInternalCode());
            // The probability index is read from getCondition() rather than the day condition. The
            // cast truncates it, so 40.7 becomes 40, and a missing index becomes -1.
            if (cursor.getColumnIndex("COL_DAILY_PROBABILITY") != -1) {
                WXIndex i = daily.getCondition().getIndex(0);
                cv.put("COL_DAILY_PROBABILITY", (int) (i == null ? -1.0F : i.getValue()));
            }
            // Both PM10 columns must exist, so the value and its level are always written as a
            // pair. A missing index writes -1 to both.
            if (cursor.getColumnIndex("COL_DAILY_PM10") != -1 &&
                    cursor.getColumnIndex("COL_DAILY_PM10LEVEL") != -1) {
                WXIndex i = daily.getCondition(true).getIndex(0, 16);
                cv.put("COL_DAILY_PM10", i != null ? (int) i.getValue() : -1);
                cv.put("COL_DAILY_PM10LEVEL", i != null ? i.getLevel() : -1);
            }
            // This matches the PM10 block but reads from getCondition(), and both columns get -1
            // when the index is absent.
            if (cursor.getColumnIndex("COL_DAILY_PM25") != -1 &&
                    cursor.getColumnIndex("COL_DAILY_PM25LEVEL") != -1) {
                WXIndex i = daily.getCondition().getIndex(0, 17);
                cv.put("COL_DAILY_PM25", i != null ? (int) i.getValue() : -1);
                cv.put("COL_DAILY_PM25LEVEL", i != null ? i.getLevel() : -1);
            }
            if (cursor.getColumnIndex("COL_DAILY_WEATHER_TEXT_NIGHT") != -1)
                cv.put("COL_DAILY_WEATHER_TEXT_NIGHT", daily.getCondition(false).getWeatherText());

            // The cursor is read only for its column names and is closed once all the optional
            // columns are decided.
            cursor.close();
        }

        return cv;
    }

    /**
     * Every row carries the location key as COL_WEATHER_KEY. Each observation triggers its own
     * column query inside getContentValues.
     */
    public static void setDaily(ContentResolver cr, Weather weather) {
        List<WXDailyObservation> daily = weather.getDailyObservations();
        ArrayList<ContentProviderOperation> batch = new ArrayList<>();

        String key = weather.getLocation().getKey();

        final Uri uri = WXContentUri.getWeatherDailyInfoUri();
        // An empty observation list still applies an empty batch.
        for (WXDailyObservation d : daily) {
            ContentValues values = getContentValues(cr, d, key);
            ContentProviderOperation operation = ContentProviderOperation.newInsert(uri)
                    .withValues(values)
                    .build();
            batch.add(operation);
        }

        try {
            // The authority is taken from the insert URI, so the batch goes to the same provider
            // that each operation targets.
            cr.applyBatch(uri.getAuthority(), batch);
        } catch (Exception e) {
        }
    }
}
