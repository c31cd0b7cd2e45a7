/*
 * Applies only the shared yesterday check to weather results, and never reads the remote response.
 * The list overload revises every item in order, so unlike the revisers that match locations it
 * never drops entries. It also ignores remoteList entirely.
 */
package com.samsung.android.weather.persistence.source.remote.diagmon.cma;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.persistence.network.diagmon.cma.CMAReviser;
import com.samsung.android.weather.persistence.network.entities.gson.cma.CmaLocalWeatherGSon;
import com.samsung.android.weather.persistence.source.remote.diagmon.WXReviserUtil;

import java.util.ArrayList;
import java.util.List;

public class CMAReviserImpl implements CMAReviser<Weather> {

    @Override
    public Weather revise(Weather weather, CmaLocalWeatherGSon remote) {
        return WXReviserUtil.reviseYesterday(weather);
    }

    @Override
    public List<Weather> revise(List<Weather> weatherList, List<CmaLocalWeatherGSon> remoteList) {
        List<Weather> revisedWeatherList = new ArrayList<>();
        for (Weather weather : weatherList) {
            revisedWeatherList.add(WXReviserUtil.reviseYesterday(weather));
        }
        return revisedWeatherList;
    }
}
