/*
 * Looks up a place for a latitude and longitude through the service's search method, turns the
 * first hit into a WeatherInfo and chains a marker-data request for it. getUrl builds the query
 * from the three fields. parseGSon always records the status and headers, but stores a result only
 * when the search returns at least one hit. getNextRequest reads that stored result, so it can
 * only follow a successful parse.
 */
package com.samsung.android.weather.network.v1.request.wjp;

import android.content.Context;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.WJPParser;
import com.samsung.android.weather.network.v1.response.gson.wjpweather.WJPCommonLocalGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WJPGeoMarkerData extends AbsWJPRequestHelper<WeatherInfo> {
    private final String mLat;
    private final String mLon;
    private final String mLanguage;



    public WJPGeoMarkerData(Context appContext, String lat, String lon, String language) {
        super(appContext);
        this.mLat = lat;
        this.mLon = lon;
        this.mLanguage = language;
    }



    @Override
    public String getUrl(UrlC.Builder builder) {
        builder.setHost(HOST);
        builder.appendMethod(METHOD_API + METHOD_SEARCH);
        builder.appendParam("lon", mLon);
        builder.appendParam("lat", mLat);
        builder.appendParam("format", "JSON");
        // mLanguage must not be null, since it is upper-cased for the lang parameter; "en" is sent
        // as "EN".
        builder.appendParam("lang", mLanguage.toUpperCase());
        builder.appendParam("ver", "2");

        return builder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> header, String responseBody) {
        List<WJPCommonLocalGSon> searchResult =
                new JsonParser<ArrayList<WJPCommonLocalGSon>>() {
        }.fromJson(responseBody);

        // Status and headers are still recorded on a null or empty parse, but no result is set, so
        // getNextRequest returns null.
        if (searchResult == null || searchResult.isEmpty()) {
            setStatusCode(statusCode);
            setHeader(header);
            return;
        }

        WeatherInfo detailInfo = new WeatherInfo();
        // Only the first search hit is used.
        WJPParser.getGeoPosition(detailInfo, searchResult.get(0));

        setStatusCode(statusCode);
        setHeader(header);
        setResult(detailInfo);
    }

    @Override
    public IRequestHelper getNextRequest() {
        if (getResult() == null) {
            return null;
        }
        // The follow-up request takes the parsed WeatherInfo as its input and keeps the same
        // language.
        return new WJPMarkerData<WeatherInfo>(getAppContext(), getResult(), mLanguage);
    }

    @Override
    public String getTag() {
        return "TAG_MARKERINFO";
    }
}
