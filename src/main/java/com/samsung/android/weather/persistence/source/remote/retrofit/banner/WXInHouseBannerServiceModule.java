/*
 * Supplies the banner service by wrapping the given context and mapper in a new
 * MembersRetrofitServiceImpl on each call, so no instance is shared between callers.
 */
package com.samsung.android.weather.persistence.source.remote.retrofit.banner;

import android.content.Context;

import com.samsung.android.weather.persistence.source.remote.retrofit.banner.impl.MembersRetrofitServiceImpl;
import com.samsung.android.weather.persistence.source.remote.service.banner.WXInHouseBannerMapper;
import com.samsung.android.weather.persistence.source.remote.service.banner.WXInHouseBannerService;

public class WXInHouseBannerServiceModule {
    public static WXInHouseBannerService provide(Context context, WXInHouseBannerMapper mapper) {
        return new MembersRetrofitServiceImpl(context, mapper);
    }
}
