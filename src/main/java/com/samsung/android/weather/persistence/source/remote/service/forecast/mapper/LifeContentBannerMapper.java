/*
 * Contract that maps one datum of type T into a single web content entity.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast.mapper;

import com.samsung.android.weather.domain.entity.web.WXWebContent;

public interface LifeContentBannerMapper<T> {

    WXWebContent getLifeContentBanner(T datum);
}
