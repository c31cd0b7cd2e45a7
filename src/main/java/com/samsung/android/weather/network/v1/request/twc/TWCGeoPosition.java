/*
 * Resolves one latitude/longitude pair to location details through the v3 location point path and
 * stores them as a WeatherInfo. parseGSon deserializes the reply into TWCGeoSearchGSon and lets
 * TWCParser fill a fresh WeatherInfo. It stores that WeatherInfo only when the parser reports
 * success, and null otherwise. The status and headers are recorded in either case.
 */
package com.samsung.android.weather.network.v1.request.twc;

import android.content.Context;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.TWCParser;
import com.samsung.android.weather.network.v1.response.gson.twc.TWCGeoSearchGSon;

import java.util.Map;

public class TWCGeoPosition extends AbsTWCRequestHelper<WeatherInfo> {

    private final String mLat;
    private final String mLon;
    private final String mLanguage;

    public TWCGeoPosition(Context appContext, String lat, String lon, String language) {
        super(appContext);
        mLat = lat;
        mLon = lon;
        mLanguage = language;
    }

    @Override
    public String getUrl(UrlC.Builder builder) {
        builder.setHost(HOST);
        builder.setProtocol("https");

        builder.appendMethod(API_EXT_VERSION)
                .appendMethod("location")
                .appendMethod("point");
        // The pair is joined as "lat,lon", for example "40.7,-74.0", without percent-encoding.
        builder.appendParam("geocode", mLat + "," + mLon);
        builder.appendParam("language", mLanguage);
        builder.appendParam("format", API_FORMAT);
        builder.appendParam("apiKey", API_KEY);

        return builder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> header, String response) {
        final TWCGeoSearchGSon jsonObject = new JsonParser<TWCGeoSearchGSon>() {}.fromJson(response);
        WeatherInfo detailInfo = new WeatherInfo();
        // The parser fills detailInfo in place and returns whether it succeeded.
        if (TWCParser.getGeoPosition(detailInfo, jsonObject)) {
            setResult(detailInfo);
        } else {
            setResult(null);
        }
        setStatusCode(statusCode);
        setHeader(header);
    }

    @Override
    public String getTag() {
        return "GEOPOSITION";
    }
}
