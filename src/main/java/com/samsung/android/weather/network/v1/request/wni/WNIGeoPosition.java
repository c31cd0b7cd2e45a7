/*
 * Resolves a latitude/longitude pair to a location through the forecast endpoint and then chains a
 * WNILocalWeather request for that location. parseGSon reads the first array entry into a
 * WeatherInfo through WNIParser.getGeoPosition and then overwrites its coordinates with the
 * requested ones. getNextRequest passes that WeatherInfo on, so the later weather result can keep
 * those coordinates.
 */
package com.samsung.android.weather.network.v1.request.wni;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.WNIParser;
import com.samsung.android.weather.network.v1.response.gson.wniweather.WNICommonLocalGSon;

import java.util.List;
import java.util.Map;

public class WNIGeoPosition extends AbsWNIRequestHelper<WeatherInfo> {

    private final String mLat;
    private final String mLon;

    public WNIGeoPosition(Context appContext, String lat, String lon) {
        super(appContext);

        mLat = lat;
        mLon = lon;
    }

    @Override
    public String getUrl(UrlC.Builder urlBuilder) {
        urlBuilder.setHost(HOST);
        urlBuilder.appendMethod(API + METHOD_FORECAST);
        urlBuilder.appendParam("lon", mLon);
        urlBuilder.appendParam("lat", mLat);
        urlBuilder.appendParam("format", "JSON");

        return urlBuilder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> header, String response) {
        List<WNICommonLocalGSon> gSon = new JsonParser<List<WNICommonLocalGSon>>(){}.fromJson(response);
        WeatherInfo baseInfo = new WeatherInfo();

        // Only the first element is read; an empty array makes get(0) throw
        // IndexOutOfBoundsException.
        WNIParser.getGeoPosition(baseInfo, gSon.get(0));

        setStatusCode(statusCode);
        setHeader(header);

        // TextUtils.isEmpty treats null and "" alike, so both coordinates must be present; for lat
        // "37.5" and lon "127.0", the result carries exactly those strings whatever the server
        // returned.
        if (!TextUtils.isEmpty(mLat) && !TextUtils.isEmpty(mLon)) {
            baseInfo.setLatitude(mLat);
            baseInfo.setLongitude(mLon);
        }
        setResult(baseInfo);
    }

    /**
     * Hands over the whole WeatherInfo rather than just its location, so WNILocalWeather can copy
     * its coordinates onto the weather result; call it only after parseResponse, or the
     * constructor gets a null WeatherInfo.
     */
    @Override
    public IRequestHelper getNextRequest() {
        return new WNILocalWeather<WeatherInfo>(getAppContext(), getResult());
    }

    @Override
    public String getTag() {
        return "GEOPOSITION";
    }
}
