/*
 * Contract for revising mapped Weather objects, one at a time or as a list, against parsed local
 * responses, and for revising location lists against a parsed search response.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast.twc;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.entity.location.WXLocation;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.TWCCommonLocalGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.TWCSearchGSon;

import java.util.List;

public interface TwcReviser {
    Weather revise(Weather weather, TWCCommonLocalGSon gson);

    List<Weather> revise(List<Weather> weathers, List<TWCCommonLocalGSon> gson);

    List<WXLocation> reviseSearch(List<WXLocation> list, TWCSearchGSon gson);
}
