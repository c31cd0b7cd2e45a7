/*
 * Fetches forecast data from galaxy.wni.com for one location or several at once, and returns
 * either a single WeatherInfo or a list. The constructor fixes the mode: a location string or a
 * base WeatherInfo gives single mode, and a list of locations gives multi mode. T must match the
 * mode, because parseGSon stores a List<WeatherInfo> in multi mode and one WeatherInfo otherwise.
 * In single mode built from a WeatherInfo, that object's coordinates can be copied onto the parsed
 * result.
 */
package com.samsung.android.weather.network.v1.request.wni;

import android.content.Context;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.ParserUtil;
import com.samsung.android.weather.network.v1.response.WNIParser;
import com.samsung.android.weather.network.v1.response.gson.wniweather.WNICommonLocalGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WNILocalWeather<T> extends AbsWNIRequestHelper<T> {
    private final boolean mIsMultiRequest;
    private final WeatherInfo mBaseInfo;
    /**
     * Not final because the list constructor builds it entry by entry; it stays null for an empty
     * list.
     */
    private String mLocation = null;

    public WNILocalWeather(Context appContext, String location) {
        super(appContext);

        mBaseInfo = null;
        mLocation = location;
        mIsMultiRequest = false;
    }

    public WNILocalWeather(Context appContext, WeatherInfo baseInfo) {
        super(appContext);

        mBaseInfo = baseInfo;
        mLocation = baseInfo.getLocation();
        mIsMultiRequest = false;
    }

    public WNILocalWeather(Context appContext, List<String> locations) {
        super(appContext);

        mBaseInfo = null;

        // Locations are joined with an encoded comma
        for (String location : locations) {
            // Locations A, B and C give "A%2CB%2CC".
            if (mLocation == null) {
                mLocation = location;
            } else {
                mLocation += "%2C" + location;
            }
        }

        mIsMultiRequest = true;
    }

    @Override
    public String getUrl(UrlC.Builder urlBuilder) {
        urlBuilder.setHost(HOST);
        urlBuilder.appendMethod(API + METHOD_FORECAST);
        urlBuilder.appendParam("loc", mLocation);
        urlBuilder.appendParam("format", "JSON");
        return urlBuilder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> header, String response) {
        List<WNICommonLocalGSon> gSon = new JsonParser<ArrayList<WNICommonLocalGSon>>(){}.fromJson(response);
        List<WeatherInfo> weatherInfos = new ArrayList<>();

        WNIParser.getLocalWeather(weatherInfos, gSon);

        setStatusCode(statusCode);
        setHeader(header);
        if (mIsMultiRequest) {
            setResult(weatherInfos);
        } else if (!weatherInfos.isEmpty()) {
            WeatherInfo weatherInfo = weatherInfos.get(0);
            // mBaseInfo is null when the location-string constructor was used; coordinates are
            // copied only when ParserUtil.hasGeoPosition accepts the base info.
            if (ParserUtil.hasGeoPosition(mBaseInfo)) {
                weatherInfo.setLatitude(mBaseInfo.getLatitude());
                weatherInfo.setLongitude(mBaseInfo.getLongitude());
            }

            setResult(weatherInfo);
        }
    }

    @Override
    public String getTag() {
        return "LOCALWEATHER";
    }
}
