/*
 * Requests combined weather data for one or more place ids and parses it into WeatherInfo, in
 * single or list mode fixed at construction. mIsMultiRequest chooses between the "placeid" and
 * "placeids" parameters in getUrl, and between a single object and a JSON array in parseGSon. In
 * list mode the stored result is a List despite the WeatherInfo type argument. getNextRequest
 * reads the stored result and may return a TWCGeoLocalWeather that fetches the same places by
 * coordinates, so it must run only after parseGSon.
 */
package com.samsung.android.weather.network.v1.request.twc;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.TWCParser;
import com.samsung.android.weather.network.v1.response.gson.twc.TWCCommonLocalGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TWCLocalWeather extends AbsTWCRequestHelper<WeatherInfo> {

    private final String mLocation;
    private final String mLanguage;
    private final boolean mIsMultiRequest;

    public TWCLocalWeather(Context context, String location, String language) {
        super(context);
        mLocation = location;
        mLanguage = language;
        mIsMultiRequest = false;
    }
    /**
     * Joins the ids with a plain ";" rather than the %3B used by the geocode helpers, so the ids
     * "a" and "b" give "a;b".
     */
    public TWCLocalWeather(Context context, List<String> localeIds, String language) {
        super(context);
        String localeArray = null;
        for(String localeIdSting : localeIds){
            // A null accumulator marks the first id, which is written without a separator.
            if(localeArray == null){
                localeArray = localeIdSting;
            }else{
                localeArray += ";" + localeIdSting;
            }
        }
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

        // Requests the same segments as TWCGeoLocalWeather, so the follow-up by coordinates asks
        // for the same kinds of data.
        builder.appendMethod(PATH_SUB_LOCATION)
                .appendSubMethod(PATH_SUB_OBSERVATION)
                .appendSubMethod(PATH_SUB_DAILY)
                .appendSubMethod(PATH_SUB_HOURLY)
                .appendSubMethod(PATH_SUB_LINKS);
        if(mIsMultiRequest) {
            builder.appendParam("placeids", mLocation);
        } else {
            builder.appendParam("placeid", mLocation);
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
        // Stored before parsing, so they survive a null result.
        setStatusCode(statusCode);
        setHeader(header);

        if(mIsMultiRequest){
            List<WeatherInfo> infos = new ArrayList<>();
            ArrayList<TWCCommonLocalGSon> gsonArray = new JsonParser<ArrayList<TWCCommonLocalGSon>>() {}.fromJson(response);
            if(TWCParser.getLocalWeather(getAppContext(), infos, gsonArray)) {
                setResult(infos);
            } else {
                setResult(null);
            }
        }else {
            WeatherInfo detailInfo = new WeatherInfo();
            final TWCCommonLocalGSon jsonObject = new JsonParser<TWCCommonLocalGSon>() {}.fromJson(response);
            if(TWCParser.getLocalWeather(getAppContext(), detailInfo, jsonObject)) {
                setResult(detailInfo);
            } else {
                setResult(null);
            }
        }
    }

    @Override
    public IRequestHelper getNextRequest() {

        // A follow-up is built only when every entry's name is non-empty and consists of digits
        // only. The first entry that fails either check stops the loop, and no follow-up is
        // returned.
        if(mIsMultiRequest){
            boolean canGetLocationByGeo = true;
            // in multi request mode the stored result is a list
            List<WeatherInfo> infos = (List) getResult();
            List<Pair<String, String>> positions = new ArrayList<>();
            for(WeatherInfo info : infos){
                if(TextUtils.isEmpty(info.getName())){
                    canGetLocationByGeo = false;
                    break;
                }
                // For example, the name "10001" passes, while "Paris" or "10001a" clears the flag.
                if (!TextUtils.isDigitsOnly(info.getName())) {
                    canGetLocationByGeo = false;
                    break;
                }
                // Coordinates are collected in result order, so the follow-up lists the places in
                // the same order.
                positions.add(new Pair<>(info.getLatitude(), info.getLongitude()));
            }
            if(canGetLocationByGeo){
                // The follow-up reuses this request's language.
                TWCGeoLocalWeather geo = new TWCGeoLocalWeather(getAppContext(), positions, mLanguage);
                return geo;
            }
        }else{
            WeatherInfo info = getResult();
            // In single mode, a digits-only name such as "10001" yields a TWCGeoLocalWeather for
            // this result's coordinates. An empty or non-numeric name falls through to null.
            if(!TextUtils.isEmpty(info.getName())){
                if (TextUtils.isDigitsOnly(info.getName())) {
                    TWCGeoLocalWeather geo = new TWCGeoLocalWeather(getAppContext(), info.getLatitude(), info.getLongitude(), mLanguage);
                    return geo;
                }
            }
        }
        // Reached when no follow-up qualifies, for example in list mode when at least one name is
        // non-numeric.
        return null;
    }
    @Override
    public String getTag() {
        return "LOCALWEATHER";
    }
}
