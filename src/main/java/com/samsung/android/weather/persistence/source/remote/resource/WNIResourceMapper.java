/*
 * Turns WNI codes and names into display strings, preferring local text when the device language
 * is Korean ("ko"). Weather text is read from a string resource named after the code. The
 * narrative is the response's short comment, returned only for Korean.
 */
package com.samsung.android.weather.persistence.source.remote.resource;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.lib.WXLocaleInterface;
import com.samsung.android.weather.persistence.network.entities.gson.wni.WNICommonLocalGSon;

public class WNIResourceMapper implements WXNetworkResourceMapper<WNICommonLocalGSon> {
    Context context;

    public WNIResourceMapper(Context context) {
        this.context = context;
    }

    @Override
    public String getDisplayName(String defaultName, String localName) {
        // "NA" in either name is treated as absent and returned as an empty string.
        if("ko".equals(WXLocaleInterface.get().getLocale(context).getLanguage().toLowerCase())){
            return "NA".equals(localName) ? "" : localName;
        }
        return "NA".equals(defaultName) ? "" : defaultName;
    }

    @Override
    public String getWeatherText(int weatherCode, boolean isDay) {
        try {
            String key = "";

            // Only codes 1 to 40 map to text; 0, negative codes and codes of 41 or above return an
            // empty string.
            if (weatherCode > 0 && weatherCode < 41) {
                if (weatherCode < 10) {
                    key = "weather_text_0" + weatherCode;

                    // Codes 1 and 6 have a separate night string: code 6 at night uses
                    // weather_text_06_night, while code 12 uses weather_text_12 day or night.
                    if ((weatherCode == 1 || weatherCode == 6) && !isDay) {
                        key += "_night";
                    }

                } else {
                    key = "weather_text_" + weatherCode;
                }
            }

            if (!TextUtils.isEmpty(key)) {
                int resId = context.getResources().getIdentifier(key, "string", context.getPackageName());
                return context.getString(resId);
            } else {
                return "";
            }
        }catch(NullPointerException e){
            SLog.e("", ""+e.getLocalizedMessage());
        }
        return "";
    }

    @Override
    public String getNarrative(WNICommonLocalGSon son) {
        if("ko".equals(WXLocaleInterface.get().getLocale(context).getLanguage().toLowerCase())){
            return son.getShort_comment();
        }
        return "";
    }
}
