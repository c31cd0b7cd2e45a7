/*
 * Declares how WCN weather is revised against its provider response, for a single Weather or a
 * list paired with a list of responses.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast.wcn;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wcn.WCNCommonLocalGSon;

import java.util.List;

public interface WcnReviser {
    Weather revise(Weather weather, WCNCommonLocalGSon wcnLocal);
    List<Weather> revise(List<Weather> weathers, List<WCNCommonLocalGSon> wcnLocalList);
}
