/*
 * Builds the local weather service for one of seven backends, chosen at compile time by the mapper
 * and reviser types passed to provide. Every overload takes the same two steps: the API key goes
 * to that backend's provider class through its static setApiKey, then a new service object is
 * built from the mapper and reviser. Only the Cma overload also takes a WXTrustManager. The Twc,
 * Wni and Wjp classes are also returned by the radar module, and Wni and Wjp by the life-content
 * module, so these implement more than one service interface.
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
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXLocalWeatherService;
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

public class WXLocalWeatherServiceModule {
    /**
     * The key goes to the provider class rather than to the service, so it is set at class level
     * before TwcRemoteServiceImpl is constructed; the same class is also handed out as a
     * WXRadarService.
     */
    public WXLocalWeatherService provide(String key, TwcMapper mapper, TwcReviser reviser) {
        TwcRetrofitServiceProvider.setApiKey(key);
        return new TwcRemoteServiceImpl(mapper, reviser);
    }

    /**
     * Accu follows the same order: set the key first, then build the service from the mapper and
     * reviser.
     */
    public WXLocalWeatherService provide(String key, AccuMapper mapper, AccuReviser reviser) {
        AccuRetrofitServiceProvider.setApiKey(key);
        return new AccuRemoteServiceImpl(mapper, reviser);
    }

    /**
     * WniRemoteServiceImpl is returned from this module, the life-content module and the radar
     * module, so one class answers local weather, life content and radar requests.
     */
    public WXLocalWeatherService provide(String key, WniMapper mapper, WniReviser reviser) {
        WniRetrofitServiceProvider.setApiKey(key);
        return new WniRemoteServiceImpl(mapper, reviser);
    }

    public WXLocalWeatherService provide(String key, WjpMapper mapper, WjpReviser reviser) {
        WjpRetrofitServiceProvider.setApiKey(key);
        return new WjpRemoteServiceImpl(mapper, reviser);
    }

    /**
     * Wcn and Hua follow the same key-then-construct order as the overloads above.
     */
    public WXLocalWeatherService provide(String key, WcnMapper mapper, WcnReviser reviser) {
        WcnRetrofitServiceProvider.setApiKey(key);
        return new WcnRemoteServiceImpl(mapper, reviser);
    }

    public WXLocalWeatherService provide(String key, HuaMapper mapper, HuaReviser reviser) {
        HuaRetrofitServiceProvider.setApiKey(key);
        return new HuaRemoteServiceImpl(mapper, reviser);
    }

    /**
     * Cma is the only backend here whose service also takes a WXTrustManager; the manager goes
     * straight to CmaRemoteServiceImpl, while the key still goes to CmaRetrofitServiceProvider.
     */
    public WXLocalWeatherService provide(String key, CmaMapper mapper, CmaReviser reviser, WXTrustManager manager) {
        CmaRetrofitServiceProvider.setApiKey(key);
        return new CmaRemoteServiceImpl(mapper, reviser, manager);
    }
}
