/*
 * Reactive contract for fetching remote configuration; getConfig takes an int and a version string
 * and emits one WXRemoteConfig or an error.
 */
package com.samsung.android.weather.persistence.source.remote.service.config;

import com.samsung.android.weather.domain.entity.config.WXRemoteConfig;
import com.samsung.android.weather.persistence.source.remote.service.WXRemoteService;

import io.reactivex.Single;

public interface WXRemoteConfigService extends WXRemoteService {
    Single<WXRemoteConfig> getConfig(int cp, String version);
}
