/*
 * Joins the local, search and recommend mappers into one type, so a single WCN mapper object
 * converts all three kinds of response.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast.wcn;

import com.samsung.android.weather.persistence.source.remote.entities.gson.wcn.WCNCommonLocalGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wcn.WCNRecommendGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wcn.WCNSearchGSon;
import com.samsung.android.weather.persistence.source.remote.service.forecast.mapper.LocalMapper;
import com.samsung.android.weather.persistence.source.remote.service.forecast.mapper.RecommendMapper;
import com.samsung.android.weather.persistence.source.remote.service.forecast.mapper.SearchMapper;

/**
 * The type arguments fix the input of each mapper: WCNCommonLocalGSon, WCNSearchGSon and
 * WCNRecommendGSon.
 */
public interface WcnMapper extends LocalMapper<WCNCommonLocalGSon>, SearchMapper<WCNSearchGSon>, RecommendMapper<WCNRecommendGSon> {

}
