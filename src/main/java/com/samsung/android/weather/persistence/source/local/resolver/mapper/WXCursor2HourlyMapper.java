/*
 * Reads the hourly forecast rows stored for one weather key and turns each row into a
 * WXHourlyObservation. For every row, getHourlyObservation first builds the index list. It then
 * builds a WXTime from the row's epoch time and day/night flag plus the caller's sunrise and
 * sunset, and a WXCondition that holds the index list, and wraps them together with the row's web
 * URL. Rows arrive sorted by COL_HOURLY_TIME, so the list is in time order.
 */
package com.samsung.android.weather.persistence.source.local.resolver.mapper;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.weather.domain.entity.condition.WXCondition;
import com.samsung.android.weather.domain.entity.condition.WXIndex;
import com.samsung.android.weather.domain.entity.location.WXTime;
import com.samsung.android.weather.domain.entity.observation.WXHourlyObservation;
import com.samsung.android.weather.domain.entity.observation.WXObservation;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.ui.common.content.uri.WXContentUri;

import java.util.ArrayList;
import java.util.List;

public class WXCursor2HourlyMapper {

    public static List<WXHourlyObservation> getHourlyObservation(ContentResolver cr, String key, WXTime time) {
        String selection = "COL_WEATHER_KEY=?";
        // String.valueOf sends a null key as the text "null" instead of failing here.
        String[] selectionArgs = new String[]{String.valueOf(key)};
        final Uri uri = WXContentUri.getWeatherHourlyInfoUri();
        List<WXHourlyObservation> hourlyList = new ArrayList<>();

        // Naming only the column sorts ascending, so rows with epoch times 7200 and 3600 come back
        // as 3600, then 7200.
        try (Cursor c = cr.query(uri, null, selection, selectionArgs, "COL_HOURLY_TIME")) {
            // A null cursor or an empty result skips the loop and returns the empty list.
            if (c != null && c.moveToFirst()) {
                do {
                    List<WXIndex> indexList = cursorToLifeIndex(c);
                    WXTime wxTime = getTime(c, time);
                    WXCondition condition = getCondition(c, indexList);

                    WXHourlyObservation hourly = new WXHourlyObservation.Builder(
                            new WXObservation.Builder()
                                    .setCondition(condition)
                                    .setTime(wxTime)
                                    .setWebUrl(WXCursorUtil.getString(c, "COL_HOURLY_URL"))
                                    .build().getParam()
                    ).build();

                    hourlyList.add(hourly);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            // Failures are only logged, and rows added before the failure stay in the returned
            // list.
            SLog.e("", "" + e.getLocalizedMessage());
        }
        return hourlyList;
    }

    private static WXCondition getCondition(Cursor c, List<WXIndex> indexList) {
        return new WXCondition.Builder()
                .setExternalCode(WXCursorUtil.getInt(c, "COL_HOURLY_ICON_NUM"))
                .setInternalCode(WXCursorUtil.getInt(c, "COL_HOURLY_CONVERTED_ICON_NUM"))
                .setTemp(WXCursorUtil.getFloat(c, "COL_HOURLY_CURRENT_TEMP"))
                .setMaxTemp(WXCursorUtil.getFloat(c, "COL_HOURLY_HIGH_TEMP"))
                .setMinTemp(WXCursorUtil.getFloat(c, "COL_HOURLY_LOW_TEMP"))
                .setWeatherText(WXCursorUtil.getString(c, "COL_HOURLY_WEATHER_TEXT"))
                .setIndexList(indexList)
                .build();
    }

    /**
     * Sunrise and sunset are copied from the caller's time, so every hourly entry shares one pair;
     * a null time throws here and ends the whole read.
     */
    private static WXTime getTime(Cursor c, WXTime time){
        return new WXTime.Builder()
                .setEpochTime(WXCursorUtil.getLong(c, "COL_HOURLY_TIME"))
                .setSunRiseTime(time.getSunRiseTime())
                .setSunSetTime(time.getSunSetTime())
                .setDayOrNight(WXCursorUtil.getInt(c, "COL_HOURLY_IS_DAY_OR_NIGHT"))
                .build();
    }

    // Builds the hourly indices: 17 = PM2.5, 18 = wind, 0 = rain probability
    private static List<WXIndex> cursorToLifeIndex(Cursor cursor) {
        List<WXIndex> lifeIndexList = new ArrayList<>();

        // WXCursorUtil returns 0 for a missing column, so a missing or zero PM2.5 value adds no
        // index.
        if(WXCursorUtil.getInt(cursor, "COL_HOURLY_PM25F") > 0) {
            lifeIndexList.add(
                    new WXIndex.Builder()
                            .setType(17)
                            .setCategory(0)
                            .setLevel(WXCursorUtil.getInt(cursor, "COL_HOURLY_PM25FLEVEL"))
                            .setValue(WXCursorUtil.getInt(cursor, "COL_HOURLY_PM25F"))
                            .build()
            );
        }

        if(WXCursorUtil.getInt(cursor, "COL_HOURLY_WIND_SPEED") > 0) {
            lifeIndexList.add(
                    new WXIndex.Builder()
                            .setType(18)
                            .setCategory(0)
                            .setLevelText(WXCursorUtil.getString(cursor, "COL_HOURLY_WIND_DIRECTION"))
                            .setValue(WXCursorUtil.getInt(cursor, "COL_HOURLY_WIND_SPEED"))
                            .build()
            );
        }

        // Unlike the two checks above, this one uses >= 0, so a probability of 0 is kept while -1
        // is dropped; a missing column also reads as 0 and adds an index with value 0.
        if(WXCursorUtil.getInt(cursor, "COL_HOURLY_RAIN_PROBABILITY") >= 0) {
            lifeIndexList.add(
                    new WXIndex.Builder()
                            .setType(0)
                            .setCategory(0)
                            .setValue(WXCursorUtil.getInt(cursor, "COL_HOURLY_RAIN_PROBABILITY"))
                            .build()
            );
        }

        return lifeIndexList;
    }
}
