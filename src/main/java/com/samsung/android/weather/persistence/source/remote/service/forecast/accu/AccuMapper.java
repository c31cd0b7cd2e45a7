/*
 * Combines the local-weather mapping for AccuLocalWeatherGSon and the search mapping for
 * AccuSearchGSon in one type, so a single implementation converts both kinds of Accu response into
 * domain entities.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast.accu;

import com.samsung.android.weather.persistence.source.remote.entities.gson.accu.AccuLocalWeatherGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.accu.AccuSearchGSon;
import com.samsung.android.weather.persistence.source.remote.service.forecast.mapper.LocalMapper;
import com.samsung.android.weather.persistence.source.remote.service.forecast.mapper.SearchMapper;

public interface AccuMapper extends LocalMapper<AccuLocalWeatherGSon>, SearchMapper<AccuSearchGSon>{

}
