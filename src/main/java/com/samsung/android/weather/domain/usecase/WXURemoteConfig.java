/*
 * Keeps the remote configuration in the local JSON store under KEY and refreshes it from the
 * remote source once it expires. getConfig reads the stored copy synchronously and returns null
 * when the read fails, or, with ifAvailable, when nothing is stored. refresh serves the stored
 * copy while its expire time is still ahead of the system clock; otherwise it removes the copy,
 * fetches by version and country, and stores each non-null result. getCountry derives that country
 * code from the active forecast provider and vendor.
 */
package com.samsung.android.weather.domain.usecase;

import com.samsung.android.weather.domain.content.forecastprovider.ForecastProviderInfo;
import com.samsung.android.weather.domain.content.forecastprovider.ForecastProviderManager;
import com.samsung.android.weather.domain.content.resource.WXConfiguration;
import com.samsung.android.weather.domain.entity.config.WXRemoteConfig;
import com.samsung.android.weather.domain.source.local.WXJsonLocalDataSource;
import com.samsung.android.weather.domain.source.remote.WXRemoteDataSource;
import com.samsung.android.weather.infrastructure.debug.SLog;

import io.reactivex.Maybe;

public class WXURemoteConfig {
    WXRemoteDataSource mRemoteDataSource;
    WXJsonLocalDataSource mLocalJsonDataSource;
    /**
     * Public and not final; has, getConfig and refresh all read and write under this same key.
     */
    public static String KEY = "remote_config";

    private WXURemoteConfig(WXRemoteDataSource remoteDataSource, WXJsonLocalDataSource localJsonDataSource) {
        mRemoteDataSource = remoteDataSource;
        mLocalJsonDataSource = localJsonDataSource;
    }

    public boolean has() {
        return mLocalJsonDataSource.isExist(KEY);
    }

    public WXRemoteConfig getConfig() {
        return getConfig(false);
    }

    /**
     * Without ifAvailable, a missing entry is read anyway, and any exception is logged and
     * returned as null.
     */
    public WXRemoteConfig getConfig(boolean ifAvailable) {
        WXRemoteConfig config = null;

        if (ifAvailable) {
            if (!has()) {
                return null;
            }
        }

        try {
            config = mLocalJsonDataSource.get(KEY, WXRemoteConfig.class).blockingGet();
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
        return config;
    }

    public Maybe<WXRemoteConfig> refresh(int ver, String country) {
        if (has()) {
            WXRemoteConfig config = getConfig();
            if (config != null) {
                long expiredTime = config.getExpireTime();
                // Strictly later than now: an expire time equal to the current millisecond counts
                // as expired.
                if (expiredTime > System.currentTimeMillis()) {
                    // Returns a fresh read from the store rather than the config already loaded,
                    // so the entry is read twice on this path.
                    return mLocalJsonDataSource.get(KEY, WXRemoteConfig.class);
                }
            }
            // Reached when the stored config is expired or unreadable; after removal, a failed
            // remote call leaves nothing stored.
            mLocalJsonDataSource.remove(KEY);
        }

        return mRemoteDataSource.getRemoteConfig(ver, country)
                .doOnSuccess(config -> {
                    if (config != null) {
                        mLocalJsonDataSource.update(KEY, config);
                    }
                })
                .toMaybe();
    }

    public String getCountry(WXConfiguration configuration) {
        ForecastProviderInfo forecastProviderInfo = ForecastProviderManager.getInfo(configuration.getActiveCp());
        // Provider region is checked first and the US vendor only afterwards; e.g. a Korea
        // provider on a US vendor yields "kr", and anything unmatched yields "ww".
        if (forecastProviderInfo.isKoreaProvider()) {
            return "kr";
        } else if (forecastProviderInfo.isJapanProvider()) {
            return "jp";
        } else if (forecastProviderInfo.isChinaProvider()) {
            return "cn";
        } else if (configuration.isUSVendor()) {
            return "us";
        }
        return "ww";
    }

    //---------------------------------------------------------------------------------------------
    // Singleton
    //---------------------------------------------------------------------------------------------
    private static WXURemoteConfig sInstance;

    /**
     * Lazily pairs the injected remote and JSON sources; clearInstance makes the next call rebuild
     * it.
     */
    public static WXURemoteConfig get() {
        if (sInstance == null) {
            sInstance = new WXURemoteConfig(
                    WXUsecase.getInjection().provideRemoteRepository(),
                    WXUsecase.getInjection().provideJsonDataSource());
        }
        return sInstance;
    }

    public static void clearInstance() {
        sInstance = null;
    }
}
