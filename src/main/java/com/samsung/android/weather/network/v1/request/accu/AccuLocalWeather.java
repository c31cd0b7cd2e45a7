/*
 * Requests detailed local weather, with photos and metric units, for one location and parses it
 * into a new WeatherInfo through AccuParser.getLocalWeather. It can start from a bare location
 * string or from a WeatherInfo produced by AccuGeoPosition; in the second case, that info's
 * coordinates may be copied onto the new result. getNextRequest() hands the result and the
 * location to AccuHourlyForecast, which adds hourly data to that same object.
 */
package com.samsung.android.weather.network.v1.request.accu;

import android.content.Context;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.AccuParser;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.ParserUtil;
import com.samsung.android.weather.network.v1.response.gson.accuweather.AccuLocalWeatherGSon;

import java.util.Map;

public class AccuLocalWeather extends AbsAccuRequestHelper<WeatherInfo> {
    private final String mLocation;
    private final String mLanguage;
    /**
     * Null when built from a location string; otherwise it holds the info whose coordinates may be
     * copied over.
     */
    private final WeatherInfo mBaseInfo;

    public AccuLocalWeather(Context context, String location, String language) {
        super(context);
        mLocation = location;
        mLanguage = language;
        mBaseInfo = null;
    }

    public AccuLocalWeather(Context context, WeatherInfo info, String language) {
        super(context);
        // info must be non-null, because its location is read here.
        mLocation = info.getLocation();
        mLanguage = language;
        mBaseInfo = info;
    }

    @Override
    public String getUrl(UrlC.Builder builder) {
        builder.setHost(HOST);
        builder.appendMethod("localweather")
                .appendMethod(API_VERSION).appendMethod(mLocation);
        builder.appendParam("apikey", API_KEY);
        builder.appendParam("language", mLanguage);
        builder.appendParam("details", "true");
        builder.appendParam("getPhotos", "true");
        builder.appendParam("metric", "true");
        return builder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> headers, String response) {
        // The status and headers are stored before parsing, so they are kept even if parsing
        // throws.
        setStatusCode(statusCode);
        setHeader(headers);

        // Data parse from GSon
        WeatherInfo detailInfo = new WeatherInfo();
        JsonParser<AccuLocalWeatherGSon> parser = new JsonParser<AccuLocalWeatherGSon>(){};
        AccuLocalWeatherGSon responseGSon =  parser.fromJson(response);

        AccuParser.getLocalWeather(getAppContext(), detailInfo, responseGSon);

        // Coordinates are copied only when ParserUtil.hasGeoPosition accepts mBaseInfo.
        if(ParserUtil.hasGeoPosition(mBaseInfo)) {
            detailInfo.setLatitude(mBaseInfo.getLatitude());
            detailInfo.setLongitude(mBaseInfo.getLongitude());
        }
        setResult(detailInfo);
    }

    @Override
    public IRequestHelper getNextRequest() {
        return new AccuHourlyForecast(getAppContext(), getResult(), mLocation, mLanguage);
    }

    @Override
    public String getTag() {
        return "LOCALWEATHER";
    }
}
