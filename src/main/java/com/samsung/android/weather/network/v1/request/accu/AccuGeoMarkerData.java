/*
 * First step of a two-request chain for a map marker. It looks up the city at a latitude/longitude
 * pair and parses the single location object into a WeatherInfo. getNextRequest() then builds an
 * AccuMarkerData from that result's location, using the same language. The URL matches
 * AccuGeoPosition's; the two differ only in the follow-up request and the tag.
 */
package com.samsung.android.weather.network.v1.request.accu;

import android.content.Context;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.AccuParser;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.gson.accuweather.sub.AccuLocationGSon;

import java.util.Map;

public class AccuGeoMarkerData extends AbsAccuRequestHelper<WeatherInfo> {

    private final String mLat;
    private final String mLon;
    private final String mLanguage;

    public AccuGeoMarkerData(Context context, String lat, String lon, String language) {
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
        // The coordinates are joined as "lat,lon", so "37.5" and "127.0" give q=37.5,127.0.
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
        // detailInfo is filled in place, and getNextRequest() later reads its location.
        AccuParser.getGeoPosition(detailInfo, responseGSon);

        setStatusCode(statusCode);
        setHeader(headers);
        setResult(detailInfo);
    }

    @Override
    public IRequestHelper getNextRequest() {
        return new AccuMarkerData(getAppContext(),
                getResult().getLocation(), mLanguage);
    }
    @Override
    public String getTag() {
        return "TAG_MARKERINFO";
    }
}
