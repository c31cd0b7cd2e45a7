/*
 * Maps a life content banner response T to result R.
 */
package com.samsung.android.weather.persistence.network.mapper.sub;

public interface LifeContentBannerMapper<T, R> {
    R getLifeContentBanner(T lifeContentBannerGSon);
}
