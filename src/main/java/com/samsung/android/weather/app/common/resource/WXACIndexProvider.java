/*
 * Declares the text, icon and colour lookups for life indexes, alerts, wind and fine dust. Index
 * methods take a Context and a WXIndex and return titles, level text or value text. Fine-dust
 * methods map an AQI reading to a colour, size or index number, some per language or pollutant.
 */
package com.samsung.android.weather.app.common.resource;

import android.content.Context;

import com.samsung.android.weather.domain.entity.condition.WXIndex;

public interface WXACIndexProvider {
    int getIndexIcon(Context context, WXIndex index);
    String getIndexTitleResourceName(Context context, WXIndex index);
    int getIndexTitle(Context context, WXIndex index);
    String getIndexText(Context context, WXIndex index, int langType, boolean isSimple);
    String getIndexLevelText(Context context, int level);
    String getLifeIndexValueText(Context context, WXIndex index, int langType, boolean isSimple);

    int getAlertIcon(int widgetLayout);
    int getWindIcon(String windDescription);

    int getFineDustColorSize(int aqi);
    int getFineDustTextColor(Context context, int aqi, int language);
    int getFineDustIndexNum(int aqi, int language);
    int getFineDustBarColor(Context context, int aqi, int pollutant);
}
