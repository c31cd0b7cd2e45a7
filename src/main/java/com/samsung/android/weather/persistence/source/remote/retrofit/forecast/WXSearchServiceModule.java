/*
 * Hands out a WXSearchService for one of seven forecast backends, with the backend picked at
 * compile time by the mapper and reviser types the caller passes, since every method is an
 * overload of provide. Each method first writes the API key into the backend's static retrofit
 * provider and then builds that backend's remote service from the mapper and reviser. The key
 * therefore lives in static state shared by every service later built from the same provider, and
 * a later provide call for the same backend, here or in WXVideoServiceModule, replaces it. In the
 * Accu provider, an empty or null key is ignored, and the key is read only when its shared HTTP
 * client is first built, so it must be set before the first Accu request.
 */
package com.samsung.android.weather.persistence.source.remote.retrofit.forecast;

import com.samsung.android.weather.persistence.source.remote.retrofit.forecast.accu.AccuRetrofitServiceProvider;
import com.samsung.android.weather.persistence.source.remote.retrofit.forecast.accu.impl.AccuRemoteServiceImpl;
import com.samsung.android.weather.persistence.source.remote.retrofit.forecast.cma.CmaRetrofitServiceProvider;
import com.samsung.android.weather.persistence.source.remote.retrofit.forecast.cma.impl.CmaRemoteServiceImpl;
import com.samsung.android.weather.persistence.source.remote.retrofit.forecast.hua.HuaRetrofitServiceProvider;
import com.samsung.android.weather.persistence.source.remote.retrofit.forecast.hua.impl.HuaRemoteServiceImpl;
import com.samsung.android.weather.persistence.source.remote.retrofit.forecast.twc.TwcRetrofitServiceProvider;
import com.samsung.android.weather.persistence.source.remote.retrofit.forecast.twc.impl.TwcRemoteServiceImpl;
import com.samsung.android.weather.persistence.source.remote.retrofit.forecast.wcn.WcnRetrofitServiceProvider;
import com.samsung.android.weather.persistence.source.remote.retrofit.forecast.wcn.impl.WcnRemoteServiceImpl;
import com.samsung.android.weather.persistence.source.remote.retrofit.forecast.wjp.WjpRetrofitServiceProvider;
import com.samsung.android.weather.persistence.source.remote.retrofit.forecast.wjp.impl.WjpRemoteServiceImpl;
import com.samsung.android.weather.persistence.source.remote.retrofit.forecast.wni.WniRetrofitServiceProvider;
import com.samsung.android.weather.persistence.source.remote.retrofit.forecast.wni.impl.WniRemoteServiceImpl;
import com.samsung.android.weather.persistence.source.remote.service.WXTrustManager;
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXSearchService;
import com.samsung.android.weather.persistence.source.remote.service.forecast.accu.AccuMapper;
import com.samsung.android.weather.persistence.source.remote.service.forecast.accu.AccuReviser;
import com.samsung.android.weather.persistence.source.remote.service.forecast.cma.CmaMapper;
import com.samsung.android.weather.persistence.source.remote.service.forecast.cma.CmaReviser;
import com.samsung.android.weather.persistence.source.remote.service.forecast.hua.HuaMapper;
import com.samsung.android.weather.persistence.source.remote.service.forecast.hua.HuaReviser;
import com.samsung.android.weather.persistence.source.remote.service.forecast.twc.TwcMapper;
import com.samsung.android.weather.persistence.source.remote.service.forecast.twc.TwcReviser;
import com.samsung.android.weather.persistence.source.remote.service.forecast.wcn.WcnMapper;
import com.samsung.android.weather.persistence.source.remote.service.forecast.wcn.WcnReviser;
import com.samsung.android.weather.persistence.source.remote.service.forecast.wjp.WjpMapper;
import com.samsung.android.weather.persistence.source.remote.service.forecast.wjp.WjpReviser;
import com.samsung.android.weather.persistence.source.remote.service.forecast.wni.WniMapper;
import com.samsung.android.weather.persistence.source.remote.service.forecast.wni.WniReviser;

public class WXSearchServiceModule {
    /**
     * The key is set before the service is constructed so that the first request can see it. The
     * returned object can also be used where a WXVideoService is expected, because
     * WXVideoServiceModule returns the same class.
     */
    public WXSearchService provide(String apikey, TwcMapper mapper, TwcReviser reviser) {
        TwcRetrofitServiceProvider.setApiKey(apikey);
        return new TwcRemoteServiceImpl(mapper, reviser);
    }

    /**
     * Yields the Accu service, whose search and autocomplete go through the Accu location
     * endpoints; geoposition rounding and hourly merging happen inside AccuRemoteServiceImpl.
     */
    public WXSearchService provide(String apikey, AccuMapper mapper, AccuReviser reviser) {
        AccuRetrofitServiceProvider.setApiKey(apikey);
        return new AccuRemoteServiceImpl(mapper, reviser);
    }

    public WXSearchService provide(String apikey, WniMapper mapper, WniReviser reviser) {
        WniRetrofitServiceProvider.setApiKey(apikey);
        return new WniRemoteServiceImpl(mapper, reviser);
    }

    public WXSearchService provide(String apikey, WjpMapper mapper, WjpReviser reviser) {
        WjpRetrofitServiceProvider.setApiKey(apikey);
        return new WjpRemoteServiceImpl(mapper, reviser);
    }

    public WXSearchService provide(String apikey, WcnMapper mapper, WcnReviser reviser) {
        WcnRetrofitServiceProvider.setApiKey(apikey);
        return new WcnRemoteServiceImpl(mapper, reviser);
    }

    public WXSearchService provide(String apikey, HuaMapper mapper, HuaReviser reviser) {
        HuaRetrofitServiceProvider.setApiKey(apikey);
        return new HuaRemoteServiceImpl(mapper, reviser);
    }

    /**
     * Only the Cma overload takes a trust manager, which it hands to the service constructor along
     * with the mapper and reviser; the key still goes into the static provider first.
     */
    public WXSearchService provide(String apikey, CmaMapper mapper, CmaReviser reviser, WXTrustManager trustManager) {
        CmaRetrofitServiceProvider.setApiKey(apikey);
        return new CmaRemoteServiceImpl(mapper, reviser, trustManager);
    }
}
