/*
 * Bundles an index type with a title resource id, the same title as a resource name string, and an
 * icon id. For two index types the title getters ignore the stored title and pick one based on the
 * current provider. The icon id is always returned as stored.
 */
package com.samsung.android.weather.ui.common.content.resource.index;

import android.content.Context;

import com.samsung.android.weather.ui.common.R;
import com.samsung.android.weather.ui.common.content.WeatherContext;

public class WXIndexResourceItem {
    int type;
    int titleResId;
    String titleResIdStr;
    int iconResId;

    public WXIndexResourceItem(int type, int titleResId, String titleResIdStr, int iconResId) {
        this.type = type;
        this.titleResId = titleResId;
        this.titleResIdStr = titleResIdStr;
        this.iconResId = iconResId;
    }

    public int getTitleResId(Context context) {
        // Types 17 and 26 choose between two string resources on every call, so the result follows
        // whether the Korea provider is active at that moment rather than the constructor
        // argument. Every other type falls through to titleResId.
        switch (type) {
            case 17:
                return WeatherContext.isKoreaProvider() ?
                        R.string.life_index_ultra_fine_dust : R.string.life_index_pm2_5;
            case 26:
                return WeatherContext.isKoreaProvider() ?
                        R.string.life_index_cai : R.string.life_index_aqi;
            default:
                break;
        }
        return titleResId;
    }

    public String getTitleResIdStr(Context context) {
        // Mirrors getTitleResId but returns resource names instead of ids. Both switches must stay
        // in step so that the id and the name for one type always point to the same string.
        switch (type) {
            case 17:
                return WeatherContext.isKoreaProvider() ?
                        "life_index_ultra_fine_dust" : "life_index_pm2_5";
            case 26:
                return WeatherContext.isKoreaProvider() ?
                        "life_index_cai" : "life_index_aqi";
            default:
                break;
        }
        return titleResIdStr;
    }

    public int getIconResId(Context context) {
        return iconResId;
    }
}
