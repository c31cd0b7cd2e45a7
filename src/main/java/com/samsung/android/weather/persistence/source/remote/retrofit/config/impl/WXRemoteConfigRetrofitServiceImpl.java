/*
 * Fetches the remote configuration for a country and converts it with the injected mapper into a
 * WXRemoteConfig.
 */
package com.samsung.android.weather.persistence.source.remote.retrofit.config.impl;

import com.samsung.android.weather.domain.entity.config.WXRemoteConfig;
import com.samsung.android.weather.persistence.source.remote.retrofit.config.WXRemoteConfigRetrofitServiceProvider;
import com.samsung.android.weather.persistence.source.remote.service.config.WXRemoteConfigMapper;
import com.samsung.android.weather.persistence.source.remote.service.config.WXRemoteConfigService;

import io.reactivex.Single;

public final class WXRemoteConfigRetrofitServiceImpl implements WXRemoteConfigService {
    private final WXRemoteConfigMapper mapper;

    public WXRemoteConfigRetrofitServiceImpl(WXRemoteConfigMapper mapper) {
        this.mapper = mapper;
    }

    @Override
    public Single<WXRemoteConfig> getConfig(int server, String country) {
        String url;
        // The server flag picks the path segment: 2 gives "prd", 1 gives "dev", and any other
        // value, such as 0, gives "none". The country is lower-cased, so "US" requests
        // .../us/remote_configuration.json.
        if (2 == server) {
            url = "prd";
        } else if (1 == server) {
            url = "dev";
        } else {
            url = "none";
        }
        return WXRemoteConfigRetrofitServiceProvider.getRemoteConfigFactory(server).getConfig(url, country.toLowerCase()).map(mapper::map);
    }
}
