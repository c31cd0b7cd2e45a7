/*
 * Builds links for the "ACC" provider and overrides the default home, category and report links.
 * Home and category links carry a temperature unit and, when it is non-empty, the provider's
 * partner code. The report link fills the provider's report URL template. A null or empty input
 * URL gives null rather than a Uri.
 */
package com.samsung.android.weather.domain.content.forecastprovider.weblink;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.samsung.android.weather.domain.content.forecastprovider.ForecastProviderManager;

/**
 * ACCWebLink
 */

public class ACCWebLink extends WXDefaultWebLink {

    public ACCWebLink(){
        super("ACC");
    }

    @Override
    public Uri getHomeUri(String cityId, int tempUnit, String detailUrl) {
        if(!TextUtils.isEmpty(cityId)) {
            Uri.Builder builder = Uri.parse(cityId).buildUpon();
            // Any tempUnit other than 1, including 0, selects "f".
            String unit = tempUnit == 1 ? "c" : "f";
            builder.appendQueryParameter(KEY_UNIT, unit);

            // getPartnerCode() must be non-null because isEmpty() is called on it directly; an
            // empty code just omits the partner parameter.
            String partner = ForecastProviderManager.getInfo("ACC").getPartnerCode();
            if(!partner.isEmpty()){
                builder.appendQueryParameter(KEY_PARTNER, partner);
            }
            return builder.build();
        }else{
            return null;
        }
    }

    @Override
    public Uri getCategoryUri(String categoryUrl, int tempUnit, String detailUrl) {
        if(!TextUtils.isEmpty(categoryUrl)){
            String unit = tempUnit == 1 ? "c" : "f";
            // Rewrites an existing unit value instead of appending a new one. The regex matches
            // "unit", one or more "=", then one lowercase letter, so "a?unit=f&x=1" with tempUnit
            // 1 becomes "a?unit=c&x=1". If no unit parameter is present, none is added.
            categoryUrl = categoryUrl.replaceAll("unit=+[a-z]", "unit=" + unit);

            Uri.Builder builder = Uri.parse(categoryUrl).buildUpon();

            String partner = ForecastProviderManager.getInfo("ACC").getPartnerCode();
            if(!partner.isEmpty()){
                builder.appendQueryParameter(WXWebLink.KEY_PARTNER, partner);
            }
            return builder.build();
        }else{
            return null;
        }
    }

    @Override
    public Uri getReportUri(String defaultEmail, String device, String radiusOrNull, String cityId, String key) {
        // Upper-cases the model and removes "SAMSUNG-", so a model "samsung-x1" becomes "X1".
        String model = Build.MODEL.toUpperCase().replace("SAMSUNG-", "");
        // The report template's placeholders are filled in order with cityId, model and key;
        // defaultEmail, device and radiusOrNull are unused.
        return Uri.parse(String.format(ForecastProviderManager.getInfo("ACC").getReportUrl(), cityId, model, key));
    }

}
