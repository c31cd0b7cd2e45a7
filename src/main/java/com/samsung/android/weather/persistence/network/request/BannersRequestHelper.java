/*
 * Fetches banner provisioning data and banner ads through the banners Retrofit service and
 * converts each response with one BannerMapper. The helper is a process-wide singleton: the first
 * getInstance call fixes the mapper, and later calls return that instance and ignore their
 * argument until destroyInstance clears it. Neither method maps anything until its Single emits.
 */
package com.samsung.android.weather.persistence.network.request;

import com.samsung.android.weather.persistence.network.WXBannersRequestHelper;
import com.samsung.android.weather.persistence.network.mapper.BannerMapper;
import com.samsung.android.weather.persistence.network.request.banner.retrofit.BannersRetrofitServiceFactory;

import io.reactivex.Single;

public final class BannersRequestHelper<T1, T2> implements WXBannersRequestHelper<T1, T2> {
    private final BannerMapper<T1, T2> mapper;
    private static volatile BannersRequestHelper INSTANCE;

    private BannersRequestHelper(BannerMapper<T1, T2> mapper) {
        this.mapper = mapper;
    }

    /**
     * Holds the class lock for the null check and the creation, so concurrent first callers share
     * one helper and only the first caller's mapper is kept.
     */
    public static synchronized <T1, T2> BannersRequestHelper getInstance(
            BannerMapper<T1, T2> mapper) {
        synchronized (BannersRequestHelper.class) {
            if (INSTANCE == null) INSTANCE = new BannersRequestHelper<T1, T2>(mapper);

            return INSTANCE;
        }
    }

    public void destroyInstance() {
        // Clears only the shared reference; any helper already obtained keeps its mapper.
        INSTANCE = null;
    }

    @Override
    public Single<T1> provisioning() {
        // The mapper runs only when the service Single emits, and an exception thrown by the
        // mapper becomes this Single's error.
        return BannersRetrofitServiceFactory.getBannersRetrofitService().provisioningRx()
                .map(mapper::provisioning);
    }

    @Override
    public Single<T2> getBanners(String locale, String imageResolution) {
        return BannersRetrofitServiceFactory.getBannersRetrofitService().getBannersRx(locale)
                .map(mapper::ads);
    }
}
