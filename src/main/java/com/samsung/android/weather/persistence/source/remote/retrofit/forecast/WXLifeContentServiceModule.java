/*
 * Builds life-content services, with the overload chosen at compile time by the mapper type passed
 * in. The Wni and Wjp overloads hand the API key to their provider class through a static setter
 * before they construct the service, so the service objects never take the key themselves. The Wgb
 * overload takes a Context instead of a key. The Wni and Wjp classes returned here are also
 * returned by the local weather and radar modules, so each serves several service interfaces.
 */
package com.samsung.android.weather.persistence.source.remote.retrofit.forecast;

import android.content.Context;

import com.samsung.android.weather.persistence.source.remote.retrofit.forecast.wgb.impl.WgbRemoteServiceImpl;
import com.samsung.android.weather.persistence.source.remote.retrofit.forecast.wjp.WjpRetrofitServiceProvider;
import com.samsung.android.weather.persistence.source.remote.retrofit.forecast.wjp.impl.WjpRemoteServiceImpl;
import com.samsung.android.weather.persistence.source.remote.retrofit.forecast.wni.WniRetrofitServiceProvider;
import com.samsung.android.weather.persistence.source.remote.retrofit.forecast.wni.impl.WniRemoteServiceImpl;
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXLifeContentService;
import com.samsung.android.weather.persistence.source.remote.service.forecast.wgb.WgbMapper;
import com.samsung.android.weather.persistence.source.remote.service.forecast.wjp.WjpMapper;
import com.samsung.android.weather.persistence.source.remote.service.forecast.wjp.WjpReviser;
import com.samsung.android.weather.persistence.source.remote.service.forecast.wni.WniMapper;
import com.samsung.android.weather.persistence.source.remote.service.forecast.wni.WniReviser;

public class WXLifeContentServiceModule {
    public WXLifeContentService provide(String key, WniMapper mapper, WniReviser reviser) {
        WniRetrofitServiceProvider.setApiKey(key);
        return new WniRemoteServiceImpl(mapper, reviser);
    }

    public WXLifeContentService provide(String key, WjpMapper mapper, WjpReviser reviser) {
        WjpRetrofitServiceProvider.setApiKey(key);
        return new WjpRemoteServiceImpl(mapper, reviser);
    }

    /**
     * No key is set on this path; the Wgb service gets only the context and the mapper.
     */
    public WXLifeContentService provide(Context context, WgbMapper mapper) {
        return new WgbRemoteServiceImpl(context, mapper);
    }
}
