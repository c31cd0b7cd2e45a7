/*
 * Hands out a WXVideoService for the three backends that offer one, chosen by overload on the
 * mapper and reviser types. Each method stores the API key in the backend's static provider before
 * building the service. The key is therefore shared process-wide with search services built by
 * WXSearchServiceModule, and whichever module is called last for a backend sets the key that
 * provider holds.
 */
package com.samsung.android.weather.persistence.source.remote.retrofit.forecast;

import com.samsung.android.weather.persistence.source.remote.retrofit.forecast.twc.TwcRetrofitServiceProvider;
import com.samsung.android.weather.persistence.source.remote.retrofit.forecast.twc.impl.TwcRemoteServiceImpl;
import com.samsung.android.weather.persistence.source.remote.retrofit.forecast.wjp.WjpRetrofitServiceProvider;
import com.samsung.android.weather.persistence.source.remote.retrofit.forecast.wjp.impl.WjpRemoteServiceImpl;
import com.samsung.android.weather.persistence.source.remote.retrofit.forecast.wni.WniRetrofitServiceProvider;
import com.samsung.android.weather.persistence.source.remote.retrofit.forecast.wni.impl.WniRemoteServiceImpl;
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXVideoService;
import com.samsung.android.weather.persistence.source.remote.service.forecast.twc.TwcMapper;
import com.samsung.android.weather.persistence.source.remote.service.forecast.twc.TwcReviser;
import com.samsung.android.weather.persistence.source.remote.service.forecast.wjp.WjpMapper;
import com.samsung.android.weather.persistence.source.remote.service.forecast.wjp.WjpReviser;
import com.samsung.android.weather.persistence.source.remote.service.forecast.wni.WniMapper;
import com.samsung.android.weather.persistence.source.remote.service.forecast.wni.WniReviser;

public class WXVideoServiceModule {
    /**
     * TwcRemoteServiceImpl is the same class that WXSearchServiceModule returns as a search
     * service, so one instance type serves both roles.
     */
    public WXVideoService provide(String apikey, TwcMapper mapper, TwcReviser reviser) {
        TwcRetrofitServiceProvider.setApiKey(apikey);
        return new TwcRemoteServiceImpl(mapper, reviser);
    }

    public WXVideoService provide(String apikey, WniMapper mapper, WniReviser reviser) {
        WniRetrofitServiceProvider.setApiKey(apikey);
        return new WniRemoteServiceImpl(mapper, reviser);
    }

    public WXVideoService provide(String apikey, WjpMapper mapper, WjpReviser reviser) {
        WjpRetrofitServiceProvider.setApiKey(apikey);
        return new WjpRemoteServiceImpl(mapper, reviser);
    }
}
