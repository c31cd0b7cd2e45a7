/*
 * Declares the mapper that turns Accu weather and search responses into the caller's types. Local
 * weather maps to R1 and search results map to R2.
 */
package com.samsung.android.weather.persistence.network.mapper;

import com.samsung.android.weather.persistence.network.entities.gson.accu.AccuLocalWeatherGSon;
import com.samsung.android.weather.persistence.network.entities.gson.accu.AccuSearchGSon;
import com.samsung.android.weather.persistence.network.mapper.sub.LocalMapper;
import com.samsung.android.weather.persistence.network.mapper.sub.SearchMapper;

public interface ACCMapper<R1, R2> extends LocalMapper<AccuLocalWeatherGSon, R1>, SearchMapper<AccuSearchGSon, R2> {
}
