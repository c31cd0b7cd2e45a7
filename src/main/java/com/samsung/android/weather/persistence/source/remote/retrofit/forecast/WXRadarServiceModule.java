/*
 * Builds the radar service for three backends, Twc, Wni and Wjp, with the overload chosen by the
 * mapper and reviser types. Each overload sets the backend's API key through the provider's static
 * setApiKey, then returns a new service object typed here as WXRadarService. The same classes are
 * returned as local weather services by the neighbouring module.
 */
package com.samsung.android.weather.persistence.source.remote.retrofit.forecast;

import com.samsung.android.weather.persistence.source.remote.retrofit.forecast.twc.TwcRetrofitServiceProvider;
import com.samsung.android.weather.persistence.source.remote.retrofit.forecast.twc.impl.TwcRemoteServiceImpl;
import com.samsung.android.weather.persistence.source.remote.retrofit.forecast.wjp.WjpRetrofitServiceProvider;
import com.samsung.android.weather.persistence.source.remote.retrofit.forecast.wjp.impl.WjpRemoteServiceImpl;
import com.samsung.android.weather.persistence.source.remote.retrofit.forecast.wni.WniRetrofitServiceProvider;
import com.samsung.android.weather.persistence.source.remote.retrofit.forecast.wni.impl.WniRemoteServiceImpl;
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXRadarService;
import com.samsung.android.weather.persistence.source.remote.service.forecast.twc.TwcMapper;
import com.samsung.android.weather.persistence.source.remote.service.forecast.twc.TwcReviser;
import com.samsung.android.weather.persistence.source.remote.service.forecast.wjp.WjpMapper;
import com.samsung.android.weather.persistence.source.remote.service.forecast.wjp.WjpReviser;
import com.samsung.android.weather.persistence.source.remote.service.forecast.wni.WniMapper;
import com.samsung.android.weather.persistence.source.remote.service.forecast.wni.WniReviser;

public class WXRadarServiceModule {
    /**
     * These are instance methods, so callers need a WXRadarServiceModule object, unlike the static
     * provide methods of the banner and config modules.
     */
    public WXRadarService provide(String key, TwcMapper mapper, TwcReviser reviser) {
        TwcRetrofitServiceProvider.setApiKey(key);
        return new TwcRemoteServiceImpl(mapper, reviser);
    }

    public WXRadarService provide(String key, WniMapper mapper, WniReviser reviser) {
        WniRetrofitServiceProvider.setApiKey(key);
        return new WniRemoteServiceImpl(mapper, reviser);
    }

    public WXRadarService provide(String key, WjpMapper mapper, WjpReviser reviser) {
        WjpRetrofitServiceProvider.setApiKey(key);
        return new WjpRemoteServiceImpl(mapper, reviser);
    }

}
