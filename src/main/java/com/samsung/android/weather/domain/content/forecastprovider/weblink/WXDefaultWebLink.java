/*
 * Base link that resolves every URL through ForecastProviderManager.getInfo, using the provider
 * key given at construction. Home and category links both go through the three-argument getUri, so
 * subclasses change how links are built by overriding getUri. Privacy, terms and report links come
 * straight from the provider info's URL strings.
 */
package com.samsung.android.weather.domain.content.forecastprovider.weblink;

import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.weather.domain.content.forecastprovider.ForecastProviderManager;

/**
 * WXDefaultWebLink
 */

public class WXDefaultWebLink implements WXWebLink {
    /**
     * Provider key passed to getInfo on every lookup; it is package-private, so WeatherNewsWebLink
     * reads it directly.
     */
    String activeProvider;

    /**
     * Returns null for a null or empty cityId. Otherwise it appends "partner" when the code is
     * non-empty and ignores tempUnit. getPartnerCode() must be non-null.
     */
    protected Uri getUri(String cityId, int tempUnit){
        if(!TextUtils.isEmpty(cityId)) {
            Uri.Builder builder = Uri.parse(cityId).buildUpon();
            String partner = ForecastProviderManager.getInfo(activeProvider).getPartnerCode();
            if(!partner.isEmpty()){
                builder.appendQueryParameter(KEY_PARTNER, partner);
            }
            return builder.build();
        }else{
            return null;
        }
    }

    /**
     * Hook used by getHomeUri and getCategoryUri; this default drops detailUrl, and TWCWebLink
     * overrides it to use it.
     */
    protected Uri getUri(String cityId, int tempUnit, String detailUrl){
        return getUri(cityId, tempUnit);
    }

    public WXDefaultWebLink(String providerKey){
        activeProvider = providerKey;
    }

    @Override
    public Uri getHomeUri(String cityId, int tempUnit, String detailUrl) {
        return getUri(cityId, tempUnit, detailUrl);
    }

    @Override
    public Uri getCategoryUri(String categoryUrl, int tempUnit, String detailUrl) {
        return getUri(categoryUrl, tempUnit, detailUrl);
    }

    @Override
    public Uri getPrivacyUri(String locale, String providerName) {
        // The privacy template receives locale and then providerName as its format arguments.
        return Uri.parse(String.format(ForecastProviderManager.getInfo(activeProvider).getPrivacyUrl(), locale, providerName));
    }

    @Override
    public Uri getTnCUri() {
        return Uri.parse(ForecastProviderManager.getInfo(activeProvider).getTnCUrl());
    }


    @Override
    public Uri getReportUri(String defaultEmail, String device, String radiusOrNull, String cityId, String key) {
        // Ignores every argument and parses the stored report URL as it is; subclasses that need
        // values in it override this method.
        return Uri.parse(ForecastProviderManager.getInfo(activeProvider).getReportUrl());
    }
}
