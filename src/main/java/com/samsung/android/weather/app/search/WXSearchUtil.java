/*
 * Builds the recommended search locations from per-provider resource arrays, and tests whether an
 * activity was opened to select a widget location. getRecommendBaseInfo picks one typed array by
 * provider. It reads each nested string array as a key plus localized names and wraps each entry
 * in a WXLocation. isWidgetSelectMode looks only at the delegation's origin codes.
 */
package com.samsung.android.weather.app.search;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.samsung.android.weather.app.common.R;
import com.samsung.android.weather.domain.content.forecastprovider.ForecastProviderInfo;
import com.samsung.android.weather.domain.entity.location.WXLocation;
import com.samsung.android.weather.ui.common.app.WXActivityDelegation;

import java.util.ArrayList;
import java.util.List;

public class WXSearchUtil {

    public static List<WXLocation> getRecommendBaseInfo(ForecastProviderInfo providerInfo, String lang, Context context) {
        List<WXLocation> list = new ArrayList<>();
        Resources res = context.getResources();

        TypedArray recommendArray = null;

        // Only these three providers have an array; for any other provider recommendArray stays
        // null and an empty list is returned.
        if (providerInfo.isWeatherNewsChina()) {
            recommendArray = res.obtainTypedArray(R.array.wcn_recommend);
        } else if (providerInfo.isWeatherNewsKorea()) {
            recommendArray = res.obtainTypedArray(R.array.wni_recommend);
        } else if (providerInfo.isWeatherNewsJapan()) {
            recommendArray = res.obtainTypedArray(R.array.wjp_recommend);
        }

        if (recommendArray != null) {
            int len = recommendArray.length();
            for (int i = 0; i < len; i++) {
                String cityName = res.getStringArray(recommendArray.getResourceId(i, 0))[0];

                // Index 0 of each nested string array is the location key.
                String key = res.getStringArray(recommendArray.getResourceId(i, 0))[0];

                if (providerInfo.isWeatherNewsKorea()) {
                    // Index 2 holds the name used when lang matches the provider's language, and
                    // index 1 is used otherwise; for example, lang "ko" with the Korea provider
                    // takes element 2, so each nested array needs at least three elements.
                    if ("ko".equals(lang)) {
                        cityName = res.getStringArray(recommendArray.getResourceId(i, 0))[2];
                    } else {
                        cityName = res.getStringArray(recommendArray.getResourceId(i, 0))[1];
                    }
                } else if (providerInfo.isWeatherNewsChina()) {
                    if ("zh".equals(lang)) {
                        cityName = res.getStringArray(recommendArray.getResourceId(i, 0))[2];
                    } else {
                        cityName = res.getStringArray(recommendArray.getResourceId(i, 0))[1];
                    }
                } else if (providerInfo.isWeatherNewsJapan()) {
                    if ("ja".equals(lang)) {
                        cityName = res.getStringArray(recommendArray.getResourceId(i, 0))[2];
                    } else {
                        cityName = res.getStringArray(recommendArray.getResourceId(i, 0))[1];
                    }
                } else {
                    cityName = "";
                }
                // Every recommended entry gets priority 0.
                list.add(new WXLocation.Builder().setPriority(0).setKey(key).setCityName(cityName).build());
            }
            // Releases the TypedArray after all ids are read; it must not be used afterward.
            recommendArray.recycle();
        }
        return list;
    }

    public static boolean isWidgetSelectMode(WXActivityDelegation delegation) {
        // True only when the external origin equals 269 and the internal origin is neither 145 nor
        // 275.
        return (delegation.getExternalFrom() == 269)
                && (delegation.getInternalFrom() != 145)
                && (delegation.getInternalFrom() != 275);
    }
}
