/*
 * Matches WJP refresh results to registered cities by location string. Each matched result takes
 * the city's key and is recorded through updateMap. Cities flagged as current location are
 * excluded from matching. On combine, any non-current-location pair is also passed to
 * ParserUtil.replaceWeatherInfo after the order copy.
 */
package com.samsung.android.weather.service.provider.refresh;

import android.content.Context;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.network.v1.response.ParserUtil;

import java.util.ArrayList;
import java.util.List;

class WJPRefreshAdapter extends BaseRefreshAdapter {

    /**
     * Enabled, non-current-location cities that refresh results are matched against.
     */
    protected List<WeatherInfo> mLocationMap = new ArrayList<>();

    public WJPRefreshAdapter(Context context, List<WeatherInfo> baseList) {
        super(context, baseList);

        if (baseList == null || baseList.size() == 0) return;
        for (WeatherInfo info : baseList) {
            /** current location is excluded from the location check. */
            if (isEnabled(info)) {
                if (!info.isCurrentLocation()) {
                    mLocationMap.add(info);
                }
            }
        }
    }

    @Override
    public void updateForecast(List<WeatherInfo> itemList) {
        // Matching runs on a shallow copy, so each registered city is claimed at most once per
        // call while mLocationMap stays whole for later calls. For example, with two results
        // sharing one location, the first takes the key and the second finds no match and is
        // dropped.
        List<WeatherInfo> locationMap = (List<WeatherInfo>) ((ArrayList) mLocationMap).clone();

        for (WeatherInfo info : itemList) {

            for (WeatherInfo locationInfo : locationMap) {
                if (locationInfo.getLocation().equals(info.getLocation()) == true) {
                    // A result matching no location never reaches updateMap, so it cannot mark any
                    // city refreshed.
                    info.setKey(locationInfo.getKey());
                    updateMap(info);
                    locationMap.remove(locationInfo);
                    break;
                }
            }
        }
    }

    protected void combine(Context context, WeatherInfo baseInfo, WeatherInfo refreshInfo) {
        if (baseInfo == null || refreshInfo == null) {
            SLog.e("", "WJP combine :: info is empty");
            return;
        }

        super.combine(context, baseInfo, refreshInfo);

        // The current-location entry gets only the order copy from the base class.
        if (!"cityId:current".equals(baseInfo.getKey())) {
            ParserUtil.replaceWeatherInfo(baseInfo, refreshInfo);
        }
    }

    @Override
    public void clear() {
        // Releases the location list after the base maps.
        super.clear();
        if (mLocationMap != null) {
            mLocationMap.clear();
            mLocationMap = null;
        }
    }
}
