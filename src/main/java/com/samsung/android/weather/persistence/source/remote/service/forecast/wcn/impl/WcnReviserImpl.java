/*
 * Applies the shared yesterday revision in WXReviserUtil to weather entries. The list form keeps
 * only entries whose location key matches a code in the paired local list. The single form ignores
 * its local argument.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast.wcn.impl;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wcn.WCNCommonLocalGSon;
import com.samsung.android.weather.persistence.source.remote.diagmon.WXReviserUtil;
import com.samsung.android.weather.persistence.source.remote.service.forecast.wcn.WcnReviser;

import java.util.ArrayList;
import java.util.List;

public class WcnReviserImpl implements WcnReviser {
    @Override
    public Weather revise(Weather weather, WCNCommonLocalGSon wcnLocal) {
        return WXReviserUtil.reviseYesterday(weather);
    }

    @Override
    public List<Weather> revise(List<Weather> weathers, List<WCNCommonLocalGSon> wcnLocalList) {
        List<Weather> revisedWeatherList = new ArrayList<>();
        // Output follows the order of weathers, not of the local list. Keys A, B, C with codes C,
        // A give [A, C]; B has no match and is dropped. Because of the break, a duplicate code
        // revises a weather only once.
        for (Weather weather : weathers) {
            for (WCNCommonLocalGSon wcnLocal : wcnLocalList) {
                // Each weather must have a non-null location key, since equals is called on it.
                if (weather.getLocation().getKey().equals(wcnLocal.getCode())) {
                    revisedWeatherList.add(revise(weather, wcnLocal));
                    break;
                }
            }
        }
        return revisedWeatherList;
    }
}
