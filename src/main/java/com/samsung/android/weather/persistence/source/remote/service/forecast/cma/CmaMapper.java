/*
 * Joins LocalMapper over CmaLocalWeatherGSon and SearchMapper over CmaSearchGSon into one type, so
 * a single implementation handles both the local-weather payload and the search payload.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast.cma;

import com.samsung.android.weather.persistence.source.remote.entities.gson.cma.CmaLocalWeatherGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.cma.CmaSearchGSon;
import com.samsung.android.weather.persistence.source.remote.service.forecast.mapper.LocalMapper;
import com.samsung.android.weather.persistence.source.remote.service.forecast.mapper.SearchMapper;

public interface CmaMapper extends LocalMapper<CmaLocalWeatherGSon>,SearchMapper<CmaSearchGSon> {
}
