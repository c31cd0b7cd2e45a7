/*
 * Contract for converting the parsed remote configuration response into the domain WXRemoteConfig.
 */
package com.samsung.android.weather.persistence.source.remote.service.config;

import com.samsung.android.weather.domain.entity.config.WXRemoteConfig;
import com.samsung.android.weather.persistence.source.remote.entities.gson.config.RemoteConfigGSon;

public interface WXRemoteConfigMapper {
    WXRemoteConfig map(RemoteConfigGSon config);
}
