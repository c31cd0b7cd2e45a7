/*
 * Declares the mapper that turns Hua weather and search responses into the caller's types. Local
 * weather maps to R1 and search results map to R2.
 */
package com.samsung.android.weather.persistence.network.mapper;

import com.samsung.android.weather.persistence.network.entities.gson.hua.HuaLocalWeatherGSon;
import com.samsung.android.weather.persistence.network.entities.gson.hua.HuaSearchGSon;
import com.samsung.android.weather.persistence.network.mapper.sub.LocalMapper;
import com.samsung.android.weather.persistence.network.mapper.sub.SearchMapper;

public interface HUAMapper<R1, R2> extends LocalMapper<HuaLocalWeatherGSon, R1>, SearchMapper<HuaSearchGSon, R2>{
}
