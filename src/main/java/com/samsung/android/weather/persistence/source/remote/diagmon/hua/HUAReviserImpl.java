/*
 * Applies only the shared yesterday check and ignores the remote data. The list overload handles
 * every weather item in input order without pairing, so no entries are dropped and remoteList is
 * never read.
 */
package com.samsung.android.weather.persistence.source.remote.diagmon.hua;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.persistence.network.diagmon.hua.HUAReviser;
import com.samsung.android.weather.persistence.network.entities.gson.hua.HuaLocalWeatherGSon;
import com.samsung.android.weather.persistence.source.remote.diagmon.WXReviserUtil;

import java.util.ArrayList;
import java.util.List;

public class HUAReviserImpl implements HUAReviser<Weather> {

    @Override
    public Weather revise(Weather weather, HuaLocalWeatherGSon remote) {
        return WXReviserUtil.reviseYesterday(weather);
    }

    @Override
    public List<Weather> revise(List<Weather> weatherList, List<HuaLocalWeatherGSon> remoteList) {
        List<Weather> revisedWeatherList = new ArrayList<>();
        for (Weather weather : weatherList) {
            revisedWeatherList.add(WXReviserUtil.reviseYesterday(weather));
        }

        return revisedWeatherList;
    }
}
