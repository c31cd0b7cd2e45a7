/*
 * Turns WCN codes and names into display strings, choosing local or default text by whether the
 * device language is Chinese ("zh"). Weather text comes from a string resource whose name is built
 * from the code. The narrative is the response's short comment, returned only for Chinese.
 */
package com.samsung.android.weather.persistence.source.remote.resource;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.lib.WXLocaleInterface;
import com.samsung.android.weather.persistence.network.entities.gson.wcn.WCNCommonLocalGSon;
import com.samsung.android.weather.ui.common.R;

public class WCNResourceMapper implements WXNetworkResourceMapper<WCNCommonLocalGSon> {
    Context context;

    public WCNResourceMapper(Context context) {
        this.context = context;
    }

    @Override
    public String getDisplayName(String defaultName, String localName) {
        // A value of "NA" counts as absent and becomes an empty string, not shown text.
        if("zh".equals(WXLocaleInterface.get().getLocale(context).getLanguage().toLowerCase())){
            return "NA".equals(localName) ? "" : localName;
        }
        return "NA".equals(defaultName) ? "" : defaultName;
    }

    @Override
    public String getWeatherText(int weatherCode, boolean isDay) {
        try {
            int resId = R.string.weather_state_99;

            String key = "";

            // Same code set as the CMA mapper plus 301 and 302. Any other code leaves the key
            // empty and returns "", so code 40 gives "" here.
            if ((weatherCode >= 0 && weatherCode <= 33)
                    || (weatherCode >= 53 && weatherCode <= 58)
                    || weatherCode == 49
                    || weatherCode == 99
                    || weatherCode == 301 || weatherCode == 302) {
                key = "weather_state_" + (weatherCode < 10 ? "0" + weatherCode : weatherCode);

                // Only code 0 has a night form: code 0 at night looks up weather_state_00_night.
                if (weatherCode == 0 && !isDay) {
                    key += "_night";
                }
            }

            if (!TextUtils.isEmpty(key)) {
                resId = context.getResources().getIdentifier(key, "string", context.getPackageName());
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
    public String getNarrative(WCNCommonLocalGSon son) {
        if("zh".equals(WXLocaleInterface.get().getLocale(context).getLanguage().toLowerCase())){
            return son.getShort_comment();
        }
        return "";
    }
}
