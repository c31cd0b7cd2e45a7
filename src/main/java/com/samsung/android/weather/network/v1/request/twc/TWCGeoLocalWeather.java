/*
 * Requests combined observation, daily, hourly and links data for one or more latitude/longitude
 * pairs and parses it into WeatherInfo. One constructor takes a single pair and sends it as
 * "geocode"; the other joins a list of pairs and sends it as "geocodes". mIsMultiRequest tells
 * getUrl and parseGSon which form was used. In list mode the stored result is a List of
 * WeatherInfo despite the WeatherInfo type argument. TWCLocalWeather creates this class as its
 * follow-up request.
 */
package com.samsung.android.weather.network.v1.request.twc;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.TWCParser;
import com.samsung.android.weather.network.v1.response.gson.twc.TWCCommonLocalGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TWCGeoLocalWeather extends AbsTWCRequestHelper<WeatherInfo> {

    private final String mLocation;
    private final String mLat;
    private final String mLon;
    private final String mLanguage;
    /**
     * Set once by each constructor and read by both getUrl and parseGSon, so the query parameter
     * and the expected reply shape agree.
     */
    private final boolean mIsMultiRequest;

    public TWCGeoLocalWeather(Context context, String lat, String lon, String language) {
        super(context);
        mLat = lat;
        mLon = lon;
        // For lat "37.5" and lon "127.0" the geocode is "37.5,127.0".
        mLocation = lat + "," + lon;
        mLanguage = language;
        mIsMultiRequest = false;
    }
    public TWCGeoLocalWeather(Context context, List<Pair<String, String>> locations, String language) {
        super(context);
        // A null accumulator marks the first pair, which is written without a separator.
        String localeArray = null;
        for (Pair<String, String> location : locations) {
            if (localeArray == null) {
                localeArray = location.first + "," + location.second;
            } else {
                // Later pairs are prefixed with %3B, the percent-encoded semicolon. Two pairs give
                // "37.5,127.0%3B35.1,129.0".
                localeArray += "%3B" + location.first + "," + location.second;
            }
        }
        // List mode keeps no single coordinate pair; only the single-location branch of parseGSon
        // reads these fields.
        mLat = null;
        mLon = null;
        mLocation = localeArray;
        mLanguage = language;
        mIsMultiRequest = true;
    }

    @Override
    public String getUrl(UrlC.Builder builder) {
        builder.setProtocol("https");
        builder.setHost(HOST);

        builder.appendMethod(API_VERSION)
                .appendMethod("aggcommon");

        // Unlike TWCGeoMarkerData, this request includes the hourly segment.
        builder.appendMethod(PATH_SUB_LOCATION)
                .appendSubMethod(PATH_SUB_OBSERVATION)
                .appendSubMethod(PATH_SUB_DAILY)
                .appendSubMethod(PATH_SUB_HOURLY)
                .appendSubMethod(PATH_SUB_LINKS);

        if(mIsMultiRequest){
            builder.appendParam("geocodes", mLocation);
        }else{
            builder.appendParam("geocode", mLocation);
        }
        builder.appendParam("units", API_UNITS);
        builder.appendParam("language", mLanguage);
        builder.appendParam("format", API_FORMAT);
        builder.appendParam("par", API_PARTNER);
        builder.appendParam("apiKey", API_KEY);

        return builder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> header, String response) {
        // Status and headers are stored before parsing, so they are kept even when the result ends
        // up null.
        setStatusCode(statusCode);
        setHeader(header);

        if(mIsMultiRequest){
            List<WeatherInfo> infos = new ArrayList<>();
            ArrayList<TWCCommonLocalGSon> gsonArray = new JsonParser<ArrayList<TWCCommonLocalGSon>>() {}.fromJson(response);
            // When TWCParser reports failure, the partly filled list is dropped and null is
            // stored.
            if(TWCParser.getLocalWeather(getAppContext(), infos, gsonArray)){
                setResult(infos);
            }else{
                setResult(null);
            }
        }else {
            WeatherInfo detailInfo = new WeatherInfo();
            final TWCCommonLocalGSon jsonObject = new JsonParser<TWCCommonLocalGSon>() {}.fromJson(response);
            if(TWCParser.getLocalWeather(getAppContext(), detailInfo, jsonObject)) {
                // The requested coordinate strings are written onto the parsed result, so it
                // carries exactly the values the caller passed in.
                if(!TextUtils.isEmpty(mLat) && !TextUtils.isEmpty(mLon)){
                    detailInfo.setLatitude(mLat);
                    detailInfo.setLongitude(mLon);
                }
                setResult(detailInfo);
            }else{
                setResult(null);
            }
        }
    }

    @Override
    public String getTag() {
        return "LOCALWEATHER";
    }
}
