/*
 * Maps CMA weather codes to localized text by building a string resource name from the code and
 * resolving it at runtime. The display name is always the local name, and the narrative is always
 * empty.
 */
package com.samsung.android.weather.persistence.source.remote.resource;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.weather.persistence.R;

public class CMAResourceMapper implements WXNetworkResourceMapper {

    Context context;

    public CMAResourceMapper(Context context) {
        this.context = context;
    }

    @Override
    public String getWeatherText(int weatherCode, boolean isDay) {
        // Codes outside the accepted set keep this default, so code 40, for example, yields the
        // weather_state_99 text.
        int resId = R.string.weather_state_99;

        String key = "";
        if ((weatherCode >= 0 && weatherCode <= 33)
                || (weatherCode >= 53 && weatherCode <= 58)
                || weatherCode == 49
                || weatherCode == 99) {
            key = "weather_state_" + (weatherCode < 10 ? "0" + weatherCode : weatherCode);
        }

        if(!TextUtils.isEmpty(key)){
            // Single digits are zero-padded, so 7 looks up weather_state_07. getIdentifier returns
            // 0 for an unknown name, which the check below turns into an empty string.
            resId = context.getResources().getIdentifier(key, "string", context.getPackageName());
        }

        return resId > 0 ? context.getString(resId) : "";
    }

    @Override
    public String getDisplayName(String defaultName, String localName) {
        return localName;
    }

    @Override
    public String getNarrative(Object son) {
        return "";
    }
}
