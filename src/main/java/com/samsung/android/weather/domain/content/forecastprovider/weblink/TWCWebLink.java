/*
 * Builds "TWC" provider links by rewriting the given URL's query so that it always carries a
 * "temp" unit and a "par" partner value. Home and category links both arrive here through the
 * inherited getHomeUri and getCategoryUri, which call the three-argument getUri. The two-argument
 * form forwards with a null detailUrl. The report link formats the provider's report template with
 * the city id only.
 */
package com.samsung.android.weather.domain.content.forecastprovider.weblink;

import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.weather.domain.content.forecastprovider.ForecastProviderManager;

import java.util.Iterator;
import java.util.Set;

/**
 * TWCWebLink
 */

public class TWCWebLink extends WXDefaultWebLink {

    public TWCWebLink(){
        super("TWC");
    }

    @Override
    protected Uri getUri(String cityId, int tempUnit) {
        return getUri(cityId, tempUnit, null);
    }

    @Override
    protected Uri getUri(String cityId, int tempUnit, String detailUrl) {
        if(TextUtils.isEmpty(cityId)){
            return null;
        }

        Uri uri = Uri.parse(cityId);

        Set<String> keys = uri.getQueryParameterNames();
        // The parameter names are read before clearQuery() so each one can be re-added, with the
        // temp and par values replaced.
        Uri.Builder builder = uri.buildUpon().clearQuery();

        boolean tempUnitExists = false;
        boolean parExists = false;
        String unit = tempUnit == 1 ? "c" : "f";
        String partnerCode = ForecastProviderManager.getInfo("TWC").getPartnerCode();
        // The detail suffix is joined only when both parts are non-empty, so partner "abc" with
        // detailUrl "radar" gives "abc_radar". Otherwise the plain partner code is used.
        if(!TextUtils.isEmpty(partnerCode) && !TextUtils.isEmpty(detailUrl)){
            partnerCode = partnerCode + "_" + detailUrl;
        }

        Iterator<String> iterator = keys.iterator();
        while(iterator.hasNext()){
            String key = iterator.next();
            if(KEY_TEMP.equals(key)){
                tempUnitExists = true;
                builder.appendQueryParameter(key, unit);
            }else if(KEY_PAR.equals(key)){
                parExists = true;
                builder.appendQueryParameter(key, partnerCode);
            }else{
                // A key repeated in the query collapses to one entry, keeping only the first value
                // that getQueryParameter returns.
                builder.appendQueryParameter(key, uri.getQueryParameter(key));
            }
        }

        // Missing parameters are appended after the copied ones, par before temp; for example
        // "x?a=1" with tempUnit 1 becomes "x?a=1&par=<code>&temp=c".
        if(!parExists){
            builder.appendQueryParameter(KEY_PAR, partnerCode);
        }
        if(!tempUnitExists){
            builder.appendQueryParameter(KEY_TEMP, unit);
        }
        return builder.build();
    }

    @Override
    public Uri getReportUri(String defaultEmail, String device, String radiusOrNull, String cityId, String key) {
        return Uri.parse(String.format(ForecastProviderManager.getInfo("TWC").getReportUrl(), cityId));
    }
}
