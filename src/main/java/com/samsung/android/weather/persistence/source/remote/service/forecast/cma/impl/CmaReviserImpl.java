/*
 * Revises today's weather by passing each today Weather to WXReviserUtil.reviseYesterday. Each
 * result comes from that single call on the today value; the yesterday payloads are not read.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast.cma.impl;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.persistence.source.remote.entities.gson.cma.CmaLocalWeatherGSon;
import com.samsung.android.weather.persistence.source.remote.service.forecast.cma.CmaReviser;
import com.samsung.android.weather.persistence.source.remote.diagmon.WXReviserUtil;

import java.util.ArrayList;
import java.util.List;

public class CmaReviserImpl implements CmaReviser {

    @Override
    public Weather revise(Weather todayWeather, CmaLocalWeatherGSon yesterdayWeather) {
        return WXReviserUtil.reviseYesterday(todayWeather);
    }

    @Override
    public List<Weather> revise(List<Weather> todayWeatherList, List<CmaLocalWeatherGSon> yesterdayWeatherList) {
        // The new list keeps input order and has one revised entry per input, so an empty input
        // yields an empty list.
        List<Weather> revised = new ArrayList<>();
        for (Weather weather : todayWeatherList) {
            revised.add(WXReviserUtil.reviseYesterday(weather));
        }
        return revised;
    }
}
