/*
 * Binds the life-content banner mapping contract to a list of WgbLifeContentBannerGson items as
 * its source.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast.wgb;

import com.samsung.android.weather.persistence.source.remote.entities.gson.wgb.WgbLifeContentBannerGson;
import com.samsung.android.weather.persistence.source.remote.service.forecast.mapper.LifeContentBannerMapper;

import java.util.List;

public interface WgbMapper extends LifeContentBannerMapper<List<WgbLifeContentBannerGson>> {
}
