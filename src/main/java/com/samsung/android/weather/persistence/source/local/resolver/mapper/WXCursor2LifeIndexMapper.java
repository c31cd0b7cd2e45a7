/*
 * Loads every life index row stored for one weather key and maps each row, column by column, to a
 * WXIndex, returning them in the provider's order because no sort is given.
 */
package com.samsung.android.weather.persistence.source.local.resolver.mapper;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.weather.domain.entity.condition.WXIndex;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.ui.common.content.uri.WXContentUri;

import java.util.ArrayList;
import java.util.List;

public class WXCursor2LifeIndexMapper {

    public static List<WXIndex> getLifeIndices(ContentResolver cr, String key) {
        String selection = "COL_WEATHER_KEY=?";
        String[] selectionArgs = new String[]{String.valueOf(key)};
        final Uri uri = WXContentUri.getWeatherLifeInfoUri();
        List<WXIndex> list = new ArrayList<>();

        // A null cursor or no rows gives an empty list, and try-with-resources closes the cursor
        // however the block ends.
        try (Cursor c = cr.query(uri, null, selection, selectionArgs, null)) {
            if (c != null && c.moveToFirst()) {
                do {
                    // Missing columns fall back to WXCursorUtil's defaults, 0 for numbers and an
                    // empty string for text, instead of throwing.
                    WXIndex lifeIndex = new WXIndex.Builder()
                            .setType(WXCursorUtil.getInt(c, "COL_LIFE_INDEX_TYPE"))
                            .setCategory(WXCursorUtil.getInt(c, "COL_LIFE_INDEX_CATEGORY"))
                            .setLevel(WXCursorUtil.getInt(c, "COL_LIFE_INDEX_LEVEL"))
                            .setLevelText(WXCursorUtil.getString(c, "COL_LIFE_INDEX_TEXT"))
                            .setValue(WXCursorUtil.getFloat(c, "COL_LIFE_INDEX_VALUE"))
                            .setPriority(WXCursorUtil.getInt(c, "COL_LIFE_INDEX_PRIORITY"))
                            .setWebUrl(WXCursorUtil.getString(c, "COL_LIFE_INDEX_URL"))
                            .build();
                    list.add(lifeIndex);

                } while (c.moveToNext());
            }
        } catch (Exception e) {
            // Errors are only logged, and indices read before the error are still returned.
            SLog.e("", "" + e.getLocalizedMessage());
        }

        return list;
    }
}
