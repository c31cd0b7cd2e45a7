/*
 * Contract for revising weather entries using local forecast data, either one entry or a whole
 * list paired with local entries.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast.wjp;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.WJPCommonLocalGSon;

import java.util.List;

public interface WjpReviser {
    Weather revise(Weather weather, WJPCommonLocalGSon wjpLocal);
    List<Weather> revise(List<Weather> weather, List<WJPCommonLocalGSon> wjpLocalList);
}
