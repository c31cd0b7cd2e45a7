/*
 * Groups the converters for WCN responses. Local weather maps to R1, search and autocomplete to
 * R2, and recommendations to R3, so an implementation supplies both local and locals, search,
 * autocomplete and recommend.
 */
package com.samsung.android.weather.persistence.network.mapper;

import com.samsung.android.weather.persistence.network.entities.gson.wcn.WCNCommonLocalGSon;
import com.samsung.android.weather.persistence.network.entities.gson.wcn.WCNRecommendGSon;
import com.samsung.android.weather.persistence.network.entities.gson.wcn.WCNSearchGSon;
import com.samsung.android.weather.persistence.network.mapper.sub.LocalMapper;
import com.samsung.android.weather.persistence.network.mapper.sub.RecommendMapper;
import com.samsung.android.weather.persistence.network.mapper.sub.SearchMapper;

public interface WCNMapper<R1, R2, R3> extends LocalMapper<WCNCommonLocalGSon, R1>, SearchMapper<WCNSearchGSon, R2>, RecommendMapper<WCNRecommendGSon, R3> {
}
