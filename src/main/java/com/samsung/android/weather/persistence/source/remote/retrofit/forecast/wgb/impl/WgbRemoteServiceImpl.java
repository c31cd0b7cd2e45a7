/*
 * Fetches life-content banners for the device locale and maps them to web content through
 * WgbMapper. The per-location life content call is not supported and throws.
 */
package com.samsung.android.weather.persistence.source.remote.retrofit.forecast.wgb.impl;

import android.content.Context;

import com.samsung.android.weather.domain.entity.web.WXWebContent;
import com.samsung.android.weather.infrastructure.system.lib.WXLocaleInterface;
import com.samsung.android.weather.persistence.source.remote.retrofit.forecast.wgb.WgbRetrofitServiceProvider;
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXLifeContentService;
import com.samsung.android.weather.persistence.source.remote.service.forecast.wgb.WgbMapper;

import io.reactivex.Single;

import java.util.Locale;

public final class WgbRemoteServiceImpl implements WXLifeContentService {
    private final WgbMapper mapper;
    /**
     * Used only to resolve the current locale for each banner request.
     */
    private Context context;

    public WgbRemoteServiceImpl(Context context, WgbMapper mapper) {
        this.mapper = mapper;
        this.context = context;
    }

    @Override
    public Single<WXWebContent> getLifeContent(String accuId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Single<WXWebContent> getLifeContentBanner() {
        Locale locale = WXLocaleInterface.get().getLocale(context);
        // Builds a lowercase language_country tag, e.g. Locale("en", "US") gives "en_us". A locale
        // with no country yields a trailing underscore, as in "en_".
        String localeStr = locale.getLanguage().toLowerCase() + "_" + locale.getCountry().toLowerCase();
        return WgbRetrofitServiceProvider.getService()
                .getLifeContentBanner(localeStr)
                .map(mapper::getLifeContentBanner);
    }
}
