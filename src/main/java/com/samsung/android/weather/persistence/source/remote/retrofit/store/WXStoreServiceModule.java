/*
 * Supplies the store service as a Retrofit-backed implementation wrapped around the given mapper,
 * so callers depend only on the WXStoreService interface.
 */
package com.samsung.android.weather.persistence.source.remote.retrofit.store;

import com.samsung.android.weather.persistence.source.remote.retrofit.store.impl.WXStoreRetrofitServiceImpl;
import com.samsung.android.weather.persistence.source.remote.service.store.WXStoreMapper;
import com.samsung.android.weather.persistence.source.remote.service.store.WXStoreService;

public class WXStoreServiceModule {

    /**
     * Returns a new instance on each call; nothing is cached here.
     */
    public static WXStoreService provide(WXStoreMapper mapper) {
        return new WXStoreRetrofitServiceImpl(mapper);
    }

}
