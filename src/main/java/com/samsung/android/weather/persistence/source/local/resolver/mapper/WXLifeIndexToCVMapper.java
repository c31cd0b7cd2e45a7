/*
 * Stores the index list of the current observation as rows of the life info provider.
 * getContentValues copies one index's type, text, value, priority and level together with the
 * weather key. It adds category and URL only when a query on the life info URI returns cursor
 * columns with those names. setLifeIndex builds one insert per index and applies them in a single
 * batch under the URI's authority.
 */
package com.samsung.android.weather.persistence.source.local.resolver.mapper;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.entity.condition.WXIndex;
import com.samsung.android.weather.ui.common.content.uri.WXContentUri;

import java.util.ArrayList;
import java.util.List;

public class WXLifeIndexToCVMapper {

    public static ContentValues getContentValues(ContentResolver cr, WXIndex wxIndex, String weatherKey) {
        ContentValues cv = new ContentValues();
        cv.put("COL_WEATHER_KEY", weatherKey);
        cv.put("COL_LIFE_INDEX_TYPE", wxIndex.getType());
        cv.put("COL_LIFE_INDEX_TEXT", wxIndex.getText());
        // The value is stored as returned, without the int cast the hourly mapper applies.
        cv.put("COL_LIFE_INDEX_VALUE", wxIndex.getValue());
        cv.put("COL_LIFE_INDEX_PRIORITY", wxIndex.getPriority());
        cv.put("COL_LIFE_INDEX_LEVEL", wxIndex.getLevel());

        // Category and URL columns are probed on the life index table and put only if present
        // there.
        Cursor cursor = cr.query(WXContentUri.getWeatherLifeInfoUri(), null, null, null, null);
        // A null cursor means neither optional column is added, so the row holds only the six
        // columns above.
        if (cursor != null) {
            if (cursor.getColumnIndex("COL_LIFE_INDEX_CATEGORY") != -1) {
                cv.put("COL_LIFE_INDEX_CATEGORY", wxIndex.getCategory());
            }

            if (cursor.getColumnIndex("COL_LIFE_INDEX_URL") != -1) {
                cv.put("COL_LIFE_INDEX_URL", wxIndex.getWebUrl());
            }

            cursor.close();
        }
        return cv;
    }

    /**
     * Only the current observation's indexes are stored; an empty list gives an empty batch, and
     * no existing rows are removed here.
     */
    public static void setLifeIndex(ContentResolver cr, Weather weather) {
        List<WXIndex> lifeIndexList = weather.getCurrentObservation().getCondition().getIndexList();
        ArrayList<ContentProviderOperation> opList = new ArrayList<>();
        String weatherKey = weather.getLocation().getKey();
        Uri uri = WXContentUri.getWeatherLifeInfoUri();
        ContentValues cv = null;

        for (WXIndex lifeIndex : lifeIndexList) {
            cv = getContentValues(cr, lifeIndex, weatherKey);
            opList.add(ContentProviderOperation
                    .newInsert(uri)
                    .withValues(cv)
                    .build());
        }

        try {
            // All inserts target the life info URI, so its authority selects the provider that
            // receives the batch.
            cr.applyBatch(uri.getAuthority(), opList);
        } catch (Exception e) {
            // batch failures are ignored
        }
    }
}
