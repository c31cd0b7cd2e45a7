/*
 * Contract for adjusting parsed Weather results using the matching WNI local entity, either for
 * one item or for a whole list paired with its entities.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast.wni;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.WNICommonLocalGSon;

import java.util.List;

public interface WniReviser {
    Weather revise(Weather data, WNICommonLocalGSon gson);

    List<Weather> revise(List<Weather> data, List<WNICommonLocalGSon> gson);
}
