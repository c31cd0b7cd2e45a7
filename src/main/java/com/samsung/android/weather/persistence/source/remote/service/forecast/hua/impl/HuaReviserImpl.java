/*
 * Applies WXReviserUtil.reviseYesterday to Weather objects that are already mapped. Both overloads
 * ignore the raw response arguments.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast.hua.impl;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.persistence.source.remote.entities.gson.hua.HuaLocalWeatherGSon;
import com.samsung.android.weather.persistence.source.remote.service.forecast.hua.HuaReviser;
import com.samsung.android.weather.persistence.source.remote.diagmon.WXReviserUtil;

import java.util.ArrayList;
import java.util.List;

public class HuaReviserImpl implements HuaReviser {
    @Override
    public Weather revise(Weather weather, HuaLocalWeatherGSon huaLocalWeatherGSon) {
        return WXReviserUtil.reviseYesterday(weather);
    }

    /**
     * Returns a new list with one revised Weather per input, in input order. The response list is
     * never read, so its length may differ.
     */
    @Override
    public List<Weather> revise(List<Weather> weatherList, List<HuaLocalWeatherGSon> huaLocalWeatherGSons) {
        List<Weather> list = new ArrayList<>();
        for(Weather weather: weatherList){
            list.add(WXReviserUtil.reviseYesterday(weather));
        }
        return list;
    }
}
