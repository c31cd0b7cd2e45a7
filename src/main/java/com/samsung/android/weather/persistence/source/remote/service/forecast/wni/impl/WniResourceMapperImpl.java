/*
 * Turns WNI forecast values into display text using the current device locale and the app's string
 * resources. getDisplayName and getNarrative read the language from WXLocaleInterface on each call
 * and treat Korean specially, while getWeatherText builds a resource name from a weather code and
 * looks it up through the stored Context.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast.wni.impl;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.lib.WXLocaleInterface;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.WNICommonLocalGSon;
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXForecastResourceMapper;

public class WniResourceMapperImpl implements WXForecastResourceMapper<WNICommonLocalGSon> {
    Context context;
    public WniResourceMapperImpl(Context context) {
        this.context = context;
    }

    @Override
    public String getDisplayName(String defaultLocal, String localKo) {
        String localLanguage = WXLocaleInterface.get().getLocale(context).getLanguage().toLowerCase();

        if("ko".equals(localLanguage)) {
            // The literal "NA" marks an absent name and becomes an empty string; Korean uses
            // localKo, and every other language uses defaultLocal.
            return "NA".equals(localKo)? "" : localKo;
        } else {
            return "NA".equals(defaultLocal)? "" : defaultLocal;
        }
    }

    @Override
    public String getWeatherText(int weatherCode, boolean isDay) {
        try {
            String wn = "";

            // Only codes 1 to 40 produce a name: for example, 3 gives "weather_text_03" and 15
            // gives "weather_text_15", while 0 or 41 leave wn empty, so the method returns an
            // empty string.
            if (weatherCode > 0 && weatherCode < 41) {
                if (weatherCode < 10) {
                    wn = "weather_text_0" + weatherCode;
                    // Codes 1 and 6 have separate night strings, so code 1 with isDay false
                    // becomes "weather_text_01_night".
                    if ((weatherCode == 1 || weatherCode == 6) && isDay == false) {
                        wn += "_night";
                    }
                } else {
                    wn = "weather_text_" + weatherCode;
                }
            }
            if (TextUtils.isEmpty(wn) == false) {
                int resId = context.getResources().getIdentifier(wn, "string", context.getPackageName());
                return context.getString(resId);
            } else {
                return "";
            }
        } catch (NullPointerException e) {
            SLog.e("", "" + e.getLocalizedMessage());
            return "";
        }
    }

    @Override
    public String getNarrative(WNICommonLocalGSon gson) {
        String localLanguage = WXLocaleInterface.get().getLocale(context).getLanguage().toLowerCase();
        // The short comment is shown only for Korean; every other language gets an empty
        // narrative.
        if("ko".equals(localLanguage)) {
            return gson.getShort_comment();
        } else {
            return "";
        }
    }
}
