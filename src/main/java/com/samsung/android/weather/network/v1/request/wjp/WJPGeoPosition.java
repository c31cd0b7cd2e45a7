/*
 * Resolves a latitude and longitude to a location through the same search method, then chains a
 * local-weather forecast request for it. parseGSon records the status and headers before anything
 * else. It fills a WeatherInfo from the search hit, and overwrites that object's coordinates with
 * the requested ones when both are non-empty. getNextRequest hands the stored result to
 * WJPLocalWeather, which fetches the forecast in the same language and can keep those coordinates.
 */
package com.samsung.android.weather.network.v1.request.wjp;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.WJPParser;
import com.samsung.android.weather.network.v1.response.gson.wjpweather.WJPCommonLocalGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WJPGeoPosition extends AbsWJPRequestHelper<WeatherInfo> {
    private final String mLat;
    private final String mLon;
    private final String mLanguage;



    public WJPGeoPosition(Context appContext, String lat, String lon, String language) {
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
        // A null mLanguage would fail here; the value is sent upper-cased, so "ja" becomes "JA".
        builder.appendParam("lang", mLanguage.toUpperCase());
        builder.appendParam("ver", "2");

        return builder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> header, String responseBody) {
        List<WJPCommonLocalGSon> searchResult =
                new JsonParser<ArrayList<WJPCommonLocalGSon>>() {
        }.fromJson(responseBody);

        // These are set before the empty check, so callers see the status and headers even when no
        // result follows.
        setStatusCode(statusCode);
        setHeader(header);
        if (searchResult == null || searchResult.isEmpty()) {
            return;
        }

        WeatherInfo detailInfo = new WeatherInfo();
        // Only the first search hit is used. An empty response leaves the result unset.
        WJPParser.getGeoPosition(detailInfo, searchResult.get(0));

        // Both strings must be non-empty. If either is empty, the coordinates stay as
        // WJPParser.getGeoPosition took them from the hit. Otherwise the stored result carries
        // exactly the position that was queried.
        if (!TextUtils.isEmpty(mLat) && !TextUtils.isEmpty(mLon)) {
            detailInfo.setLatitude(mLat);
            detailInfo.setLongitude(mLon);
        }
        setResult(detailInfo);
    }

    @Override
    public IRequestHelper getNextRequest() {
        // This uses the result set in parseGSon. If parsing gave no result, there is no next
        // request.
        if (getResult() == null) {
            return null;
        }
        // Passing the WeatherInfo rather than a bare location lets WJPLocalWeather reuse its
        // coordinates when merging the forecast.
        return new WJPLocalWeather<WeatherInfo>(getAppContext(), getResult(), mLanguage);
    }

    @Override
    public String getTag() {
        return "GEOPOSITION";
    }
}
