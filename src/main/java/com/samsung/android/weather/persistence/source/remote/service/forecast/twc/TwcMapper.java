/*
 * Bundles the local-weather, search, playlist, radar and insight mapping contracts into one type.
 * Each contract is bound to its own parsed response class, so a single implementation handles all
 * of these conversions.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast.twc;

import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.TWCCommonLocalGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.TWCInsightContentGson;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.TWCLocationPointForMapURLGson;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.TWCSearchGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.cmsNAlertSub.TwcV3CmsPartnerPlaylist;
import com.samsung.android.weather.persistence.source.remote.service.forecast.mapper.CmsPlaylistMapper;
import com.samsung.android.weather.persistence.source.remote.service.forecast.mapper.InsightMapper;
import com.samsung.android.weather.persistence.source.remote.service.forecast.mapper.LocalMapper;
import com.samsung.android.weather.persistence.source.remote.service.forecast.mapper.MapUrlMapper;
import com.samsung.android.weather.persistence.source.remote.service.forecast.mapper.SearchMapper;

/**
 * Declares no members of its own; every method comes from the five extended interfaces, with T
 * fixed for each one.
 */
public interface TwcMapper
        extends LocalMapper<TWCCommonLocalGSon>,
        SearchMapper<TWCSearchGSon>,
        CmsPlaylistMapper<TwcV3CmsPartnerPlaylist>,
        MapUrlMapper<TWCLocationPointForMapURLGson>,
        InsightMapper<TWCInsightContentGson> {

}
