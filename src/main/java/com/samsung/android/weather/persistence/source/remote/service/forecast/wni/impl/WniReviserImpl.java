/*
 * Applies the yesterday revision from WXReviserUtil to a single Weather, or to each Weather in a
 * list, and ignores the WNI entities passed alongside.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast.wni.impl;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.WNICommonLocalGSon;
import com.samsung.android.weather.persistence.source.remote.diagmon.WXReviserUtil;
import com.samsung.android.weather.persistence.source.remote.service.forecast.wni.WniReviser;

import java.util.ArrayList;
import java.util.List;

public class WniReviserImpl implements WniReviser {
    @Override
    public Weather revise(Weather weather, WNICommonLocalGSon wniCommonLocalGSon) {
        return WXReviserUtil.reviseYesterday(weather);
    }

    @Override
    public List<Weather> revise(List<Weather> weathers, List<WNICommonLocalGSon> wniCommonLocalGSons) {
        // Results go into a new list in input order, so the input list itself is not added to, and
        // the output size always equals the input size.
        List<Weather> revisedWeathers = new ArrayList<>();
        for (Weather weather : weathers) {
            Weather afterWeather = WXReviserUtil.reviseYesterday(weather);
            revisedWeathers.add(afterWeather);
        }
        return revisedWeathers;
    }
}
