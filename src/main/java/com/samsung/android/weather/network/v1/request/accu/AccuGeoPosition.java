/*
 * Looks up the city at a latitude/longitude pair, parses the location object into a WeatherInfo
 * and pins the requested coordinates onto it. getNextRequest() passes that WeatherInfo to
 * AccuLocalWeather, whose result in turn leads to AccuHourlyForecast. The three requests form one
 * chain from coordinates to local weather with hourly data.
 */
package com.samsung.android.weather.network.v1.request.accu;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.AccuParser;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.gson.accuweather.sub.AccuLocationGSon;

import java.util.Map;

public class AccuGeoPosition extends AbsAccuRequestHelper<WeatherInfo> {
    private final String mLat;
    private final String mLon;
    private final String mLanguage;

    public AccuGeoPosition(Context context, String lat, String lon, String language) {
        super(context);
        mLat = lat;
        mLon = lon;
        mLanguage = language;
    }

    @Override
    public String getUrl(UrlC.Builder builder) {
        builder.setHost(HOST);
        builder.appendMethod("locations")
                .appendMethod(API_VERSION).appendMethod("cities/geoposition/search.json");
        builder.appendParam("q", mLat +","+mLon);
        builder.appendParam("apikey", API_KEY);
        builder.appendParam("language", mLanguage);
        return builder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> headers, String response) {
        JsonParser<AccuLocationGSon> parser = new JsonParser<AccuLocationGSon>(){};
        AccuLocationGSon responseGSon =  parser.fromJson(response);

        WeatherInfo detailInfo = new WeatherInfo();
        AccuParser.getGeoPosition(detailInfo, responseGSon);

        setStatusCode(statusCode);
        setHeader(headers);

        // TextUtils.isEmpty is true for both null and "". The request's coordinates replace any
        // that getGeoPosition set only when both are present; otherwise the parsed values stay.
        if(!TextUtils.isEmpty(mLat) && !TextUtils.isEmpty(mLon)) {
            detailInfo.setLatitude(mLat);
            detailInfo.setLongitude(mLon);
        }
        setResult(detailInfo);
    }

    @Override
    public IRequestHelper getNextRequest() {
        return new AccuLocalWeather(getAppContext(), getResult(), mLanguage);
    }

    @Override
    public String getTag() {
        return "GEOPOSITION";
    }
}
