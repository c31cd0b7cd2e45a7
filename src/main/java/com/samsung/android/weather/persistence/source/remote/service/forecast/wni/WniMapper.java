/*
 * Gathers several generic mapper contracts into one interface for the WNI forecast source, fixing
 * each one's type parameter to a WNI Gson entity: local weather, search, theme, recommend, content
 * playlist, radar map URL, life content, life content banners and insight. It declares no methods
 * of its own, so an implementation must provide every method that the nine parent interfaces
 * require for those types.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast.wni;

import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.WNICommonLocalGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.WNIInsightContentGson;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.WNILifeContentBannerGson;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.WNILifeContentGson;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.WNIRecommendGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.WNISearchGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.sub.WNIContentGson;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.sub.WNIRadarGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.sub.WNIThemeGSon;
import com.samsung.android.weather.persistence.source.remote.service.forecast.mapper.CmsPlaylistMapper;
import com.samsung.android.weather.persistence.source.remote.service.forecast.mapper.InsightMapper;
import com.samsung.android.weather.persistence.source.remote.service.forecast.mapper.LifeContentBannerMapper;
import com.samsung.android.weather.persistence.source.remote.service.forecast.mapper.LifeContentMapper;
import com.samsung.android.weather.persistence.source.remote.service.forecast.mapper.LocalMapper;
import com.samsung.android.weather.persistence.source.remote.service.forecast.mapper.MapUrlMapper;
import com.samsung.android.weather.persistence.source.remote.service.forecast.mapper.RecommendMapper;
import com.samsung.android.weather.persistence.source.remote.service.forecast.mapper.SearchMapper;
import com.samsung.android.weather.persistence.source.remote.service.forecast.mapper.ThemeMapper;

import java.util.List;

/**
 * The banner mapper is the only one bound to a List, so it receives the whole list of banner
 * entities at once rather than one entity at a time.
 */
public interface WniMapper extends LocalMapper<WNICommonLocalGSon>, SearchMapper<WNISearchGSon>,
        ThemeMapper<WNIThemeGSon>, RecommendMapper<WNIRecommendGSon>,
        CmsPlaylistMapper<WNIContentGson>, MapUrlMapper<WNIRadarGSon>,
        LifeContentMapper<WNILifeContentGson>, LifeContentBannerMapper<List<WNILifeContentBannerGson>>,
        InsightMapper<WNIInsightContentGson> {

}
