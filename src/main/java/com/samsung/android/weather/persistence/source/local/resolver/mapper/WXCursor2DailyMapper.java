/*
 * Reads the daily forecast rows stored for one weather key and rebuilds them as WXDailyObservation
 * objects in ascending time order. For each row, helper methods read the cursor: a life index list
 * from the probability column, a WXTime holding only the epoch time, and day and night WXCondition
 * objects. The day condition and time go into a WXObservation whose parameters seed a
 * DailyBuilder, which then adds the night condition. The helpers read only the cursor's current
 * row, so the loop must call them before moveToNext.
 */
package com.samsung.android.weather.persistence.source.local.resolver.mapper;

import static com.samsung.android.weather.persistence.source.local.resolver.mapper.WXCursorUtil.getFloat;
import static com.samsung.android.weather.persistence.source.local.resolver.mapper.WXCursorUtil.getInt;
import static com.samsung.android.weather.persistence.source.local.resolver.mapper.WXCursorUtil.getLong;
import static com.samsung.android.weather.persistence.source.local.resolver.mapper.WXCursorUtil.getString;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.weather.domain.entity.condition.WXCondition;
import com.samsung.android.weather.domain.entity.condition.WXIndex;
import com.samsung.android.weather.domain.entity.location.WXTime;
import com.samsung.android.weather.domain.entity.observation.WXDailyObservation;
import com.samsung.android.weather.domain.entity.observation.WXObservation;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.ui.common.content.uri.WXContentUri;

import java.util.ArrayList;
import java.util.List;

public class WXCursor2DailyMapper {

    public static List<WXDailyObservation> getDailyObservation(final ContentResolver resolver, final String key) {
        String selection = "COL_WEATHER_KEY=?";
        String[] selectionArgs = {String.valueOf(key)};

        List<WXDailyObservation> wxDailyObservationList = new ArrayList<>();
        final Uri uri = WXContentUri.getWeatherDailyInfoUri();

        // A null projection returns all columns, which the helpers read by name; sorting by daily
        // time keeps the list in chronological order.
        try (final Cursor cursor = resolver.query(uri, null, selection, selectionArgs, "COL_DAILY_TIME ASC")) {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        // The one index list built here is passed to both the day and the night
                        // condition.
                        List<WXIndex> wxIndexList = cursorToLifeIndex(cursor);
                        WXTime wxTime = getTime(cursor);
                        WXCondition wxDayCondition = getDayCondition(cursor, wxIndexList);
                        WXCondition wxNightCondition = getNightCondition(cursor, wxIndexList);
                        WXObservation wxObservation = new WXObservation.Builder()
                                .setCondition(wxDayCondition)
                                .setTime(wxTime)
                                .setWebUrl(getString(cursor, "COL_DAILY_URL"))
                                .build();
                        // The day observation is not kept; only its getParam result seeds the
                        // daily builder, to which the night condition is then added.
                        WXDailyObservation wxDailyObservation = new WXDailyObservation.DailyBuilder(wxObservation.getParam())
                                .setNightCondition(wxNightCondition)
                                .build();
                        wxDailyObservationList.add(wxDailyObservation);
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            // A failure midway is logged and ends the loop, and the rows already mapped are still
            // returned; an unknown key or a null cursor gives an empty list, never null.
            SLog.e("", "" + e.getLocalizedMessage());
        }

        return wxDailyObservationList;
    }

    private static WXTime getTime(Cursor cursor) {
        return new WXTime.Builder()
                .setEpochTime(getLong(cursor, "COL_DAILY_TIME"))
                .build();
    }

    /**
     * Day and night conditions share the current, high and low temperature columns and differ only
     * in their icon codes and weather text.
     */
    private static WXCondition getDayCondition(Cursor cursor, List<WXIndex> wxLifeIndexList) {
        return new WXCondition.Builder()
                .setExternalCode(getInt(cursor, "COL_DAILY_ICON_DAY_NUM"))
                .setInternalCode(getInt(cursor, "COL_DAILY_CONVERTED_ICON_DAY_NUM"))
                .setTemp(getFloat(cursor, "COL_DAILY_CURRENT_TEMP"))
                .setMaxTemp(getFloat(cursor, "COL_DAILY_HIGH_TEMP"))
                .setMinTemp(getFloat(cursor, "COL_DAILY_LOW_TEMP"))
                .setWeatherText(getString(cursor, "COL_DAILY_WEATHER_TEXT"))
                .setIndexList(wxLifeIndexList)
                .build();
    }

    private static WXCondition getNightCondition(Cursor cursor, List<WXIndex> wxLifeIndexList) {
        return new WXCondition.Builder()
                .setExternalCode(getInt(cursor, "COL_DAILY_ICON_NIGHT_NUM"))
                .setInternalCode(getInt(cursor, "COL_DAILY_CONVERTED_ICON_NIGHT_NUM"))
                .setTemp(getFloat(cursor, "COL_DAILY_CURRENT_TEMP"))
                .setMaxTemp(getFloat(cursor, "COL_DAILY_HIGH_TEMP"))
                .setMinTemp(getFloat(cursor, "COL_DAILY_LOW_TEMP"))
                .setWeatherText(getString(cursor, "COL_DAILY_WEATHER_TEXT_NIGHT"))
                .setIndexList(wxLifeIndexList)
                .build();
    }

    /**
     * A probability of zero or more becomes a single index of type 0 and category 0; for example,
     * 40 gives one entry with value 40, while -1 leaves the list empty.
     */
    private static List<WXIndex> cursorToLifeIndex(Cursor cursor) {
        List<WXIndex> wxIndexList = new ArrayList<>();
        if (getInt(cursor, "COL_DAILY_PROBABILITY") >= 0) {
            WXIndex wxIndex = new WXIndex.Builder()
                    .setType(0)
                    .setCategory(0)
                    .setValue(getInt(cursor, "COL_DAILY_PROBABILITY"))
                    .build();
            wxIndexList.add(wxIndex);
        }
        return wxIndexList;
    }
}
