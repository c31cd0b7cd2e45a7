/*
 * Turns a numeric weather code into display text by building a string resource name from the code
 * and resolving it at run time through the Context. Display names pass through unchanged, and
 * narratives are always empty.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast.cma.impl;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.weather.persistence.R;
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXForecastResourceMapper;

public class CmaResourceMapperImpl implements WXForecastResourceMapper {
    Context context;

    public CmaResourceMapperImpl(Context context){
        this.context = context;
    }
    @Override
    public String getWeatherText(int weatherCode, boolean isDay) {
        String text="";
        String identifierName= "";
        // Codes without a dedicated string fall back to weather_state_99
        int identifier = R.string.weather_state_99;
        // Only codes 0 to 33, 49, 53 to 58 and 99 get a resource name built for them.
        if (weatherCode>=0 && weatherCode<=33 || weatherCode>=53 &&
                weatherCode<=58 || weatherCode==49 || weatherCode==99) {
            // Single digits are zero-padded, so code 7 gives weather_state_07 and code 33 gives
            // weather_state_33.
            identifierName = "weather_state_" + (weatherCode < 10 ? "0" : "") + weatherCode;
        }

        if(!TextUtils.isEmpty(identifierName)) {
            identifier=context.getResources().getIdentifier(
                    identifierName, "string", context.getPackageName());
        }
        // getIdentifier returns 0 when no string resource has that name, so the method then
        // returns an empty string instead of throwing.
        if( identifier>0 ) {
            text=context.getString(identifier);
        }
        return text;
    }
    @Override
    public String getDisplayName(String langKey, String targetValue) {
        return targetValue;
    }

    @Override
    public String getNarrative(Object resource) {
        return "";
    }
}
