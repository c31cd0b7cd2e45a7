/*
 * Applies the shared yesterday revision in WXReviserUtil to each weather entry. Neither form reads
 * its local argument, so no entries are matched or dropped. The list form returns a new list of
 * the same size and order as its input.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast.wjp.impl;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.WJPCommonLocalGSon;
import com.samsung.android.weather.persistence.source.remote.diagmon.WXReviserUtil;
import com.samsung.android.weather.persistence.source.remote.service.forecast.wjp.WjpReviser;

import java.util.ArrayList;
import java.util.List;

public class WjpReviserImpl implements WjpReviser {

    @Override
    public Weather revise(Weather weather, WJPCommonLocalGSon wjpLocal) {
        return WXReviserUtil.reviseYesterday(weather);
    }

    @Override
    public List<Weather> revise(List<Weather> weathers, List<WJPCommonLocalGSon> wjpLocalList) {
        List<Weather> revisedWeatherList = new ArrayList<>();
        // Every input entry is revised, whatever the local list holds. An empty input gives an
        // empty list.
        for (Weather weather : weathers) {
            revisedWeatherList.add(WXReviserUtil.reviseYesterday(weather));
        }

        return revisedWeatherList;
    }
}
