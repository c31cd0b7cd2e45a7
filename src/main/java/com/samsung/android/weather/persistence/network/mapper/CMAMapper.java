/*
 * Declares the mapper that turns Cma weather and search responses into the caller's types. Local
 * weather maps to R1 and search results map to R2.
 */
package com.samsung.android.weather.persistence.network.mapper;

import com.samsung.android.weather.persistence.network.entities.gson.cma.CmaLocalWeatherGSon;
import com.samsung.android.weather.persistence.network.entities.gson.cma.CmaSearchGSon;
import com.samsung.android.weather.persistence.network.mapper.sub.LocalMapper;
import com.samsung.android.weather.persistence.network.mapper.sub.SearchMapper;

public interface CMAMapper<R1, R2> extends LocalMapper<CmaLocalWeatherGSon, R1>, SearchMapper<CmaSearchGSon, R2>{
}
