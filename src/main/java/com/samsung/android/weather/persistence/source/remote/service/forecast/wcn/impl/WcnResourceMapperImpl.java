/*
 * Turns raw forecast fields into display text that depends on the device language. Names pick the
 * "zh" or English variant. Weather codes become string resources looked up by a name built at
 * runtime. The narrative is the forecast's short comment, used only under "zh". Each call reads
 * the locale again through WXLocaleInterface from the Context given at construction, so a language
 * change applies on the next call.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast.wcn.impl;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.lib.WXLocaleInterface;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wcn.WCNCommonLocalGSon;
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXForecastResourceMapper;
import com.samsung.android.weather.ui.common.R;

public class WcnResourceMapperImpl implements WXForecastResourceMapper<WCNCommonLocalGSon> {

    Context context;

    public WcnResourceMapperImpl(Context context) {
        this.context = context;
    }

    @Override
    public String getDisplayName(String en, String zh) {
        String lan = WXLocaleInterface.get().getLocale(context).getLanguage().toLowerCase();
        // The placeholder "NA" becomes an empty string. Every language other than "zh" falls back
        // to the English value, so "ja" with en "Rain" gives "Rain".
        if ("zh".equals(lan)) return "NA".equals(zh) ? "" : zh;
        else return "NA".equals(en) ? "" : en;
    }

    @Override
    public String getWeatherText(int weatherCode, boolean isDayTime) {
        try {
            int id = R.string.weather_state_99;
            String idName = "";
            // Accepted codes are 0–33, 49, 53–58, 99, 301 and 302. Any other code leaves idName
            // empty, and the method returns "".
            if (weatherCode >= 0 && weatherCode <= 33
                    || weatherCode >= 53 && weatherCode <= 58
                    || weatherCode == 49 || weatherCode == 99
                    || weatherCode == 301 || weatherCode == 302) {
                idName = "weather_state_";
                // Single digits are zero-padded: code 5 gives "weather_state_05", while 12 gives
                // "weather_state_12" and 301 gives "weather_state_301".
                if (weatherCode < 10) idName += "0" + weatherCode;
                else idName += weatherCode;
                // Only code 0 has a night variant, "weather_state_00_night". Other codes ignore
                // isDayTime.
                if (weatherCode == 0 && !isDayTime) idName += "_night";
            }
            if (!TextUtils.isEmpty(idName)) {
                // The id is resolved by name in this app's package, so a string resource must
                // exist under exactly the built name.
                id = context.getResources().getIdentifier(idName, "string", context.getPackageName());
                return context.getString(id);
            }
            return "";
        } catch (NullPointerException e) {
            // A null-pointer failure anywhere above is logged and turned into an empty string.
            SLog.e("", e.getLocalizedMessage() + "");
            return "";
        }
    }

    @Override
    public String getNarrative(WCNCommonLocalGSon forecast) {
        String lan = WXLocaleInterface.get().getLocale(context).getLanguage().toLowerCase();
        // The short comment is returned as stored, and only for a "zh" locale.
        if ("zh".equals(lan)) return forecast.getShort_comment();
        else return "";
    }

}
