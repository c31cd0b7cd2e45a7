/*
 * Joins LocalMapper over HuaLocalWeatherGSon and SearchMapper over HuaSearchGSon into one type, so
 * a single implementation handles both the local-weather payload and the search payload.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast.hua;

import com.samsung.android.weather.persistence.source.remote.entities.gson.hua.HuaLocalWeatherGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.hua.HuaSearchGSon;
import com.samsung.android.weather.persistence.source.remote.service.forecast.mapper.LocalMapper;
import com.samsung.android.weather.persistence.source.remote.service.forecast.mapper.SearchMapper;

public interface HuaMapper extends LocalMapper<HuaLocalWeatherGSon>,SearchMapper<HuaSearchGSon> {
}
