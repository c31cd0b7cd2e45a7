/*
 * First step of a two-request chain: it queries the forecast endpoint by latitude and longitude
 * and reads the first entry of the JSON array into a WeatherInfo through WNIParser.getGeoPosition.
 * getNextRequest then builds a single-mode WNIMarkerData request for the location that lookup
 * returned. It shares the TAG_MARKERINFO tag with WNIMarkerData.
 */
package com.samsung.android.weather.network.v1.request.wni;

import android.content.Context;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.WNIParser;
import com.samsung.android.weather.network.v1.response.gson.wniweather.WNICommonLocalGSon;

import java.util.List;
import java.util.Map;

public class WNIGeoMarkerData extends AbsWNIRequestHelper<WeatherInfo> {
    private final String mLat;
    private final String mLon;

    public WNIGeoMarkerData(Context appContext, String lat, String lon) {
        super(appContext);

        this.mLat = lat;
        this.mLon = lon;
    }

    @Override
    public String getUrl(UrlC.Builder urlBuilder) {
        urlBuilder.setHost(HOST);
        urlBuilder.appendMethod(API + METHOD_FORECAST);
        // The coordinates are appended as given, without encoding, with lon placed before lat.
        urlBuilder.appendParam("lon", mLon);
        urlBuilder.appendParam("lat", mLat);
        urlBuilder.appendParam("format", "JSON");
        return urlBuilder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> header, String response) {
        List<WNICommonLocalGSon> gSon = new JsonParser<List<WNICommonLocalGSon>>(){}.fromJson(response);
        WeatherInfo baseInfo = new WeatherInfo();

        // Only the first array element is used; an empty array makes get(0) throw
        // IndexOutOfBoundsException.
        WNIParser.getGeoPosition(baseInfo, gSon.get(0));

        setStatusCode(statusCode);
        setHeader(header);
        setResult(baseInfo);
    }

    /**
     * Reads getResult, so it must come after parseResponse; before that the result is null and
     * getLocation throws NullPointerException.
     */
    @Override
    public IRequestHelper getNextRequest() {
        return new WNIMarkerData<>(getAppContext(), getResult().getLocation());
    }

    @Override
    public String getTag() {
        return "TAG_MARKERINFO";
    }
}
