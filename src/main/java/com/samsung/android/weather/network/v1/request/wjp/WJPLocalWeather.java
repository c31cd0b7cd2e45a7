/*
 * Fetches forecast weather over HTTPS for one location or for several at once, and returns either
 * a single WeatherInfo or a list. The constructor used picks the mode: a plain location string, a
 * WeatherInfo whose location is reused and later merged with the forecast, or a list of locations
 * joined into one comma-separated parameter. parseGSon turns the JSON array into WeatherInfo
 * objects through WJPParser.getLocalWeather. In multi mode the whole list becomes the result;
 * otherwise only the first entry does.
 */
package com.samsung.android.weather.network.v1.request.wjp;

import android.content.Context;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.ParserUtil;
import com.samsung.android.weather.network.v1.response.WJPParser;
import com.samsung.android.weather.network.v1.response.gson.wjpweather.WJPCommonLocalGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WJPLocalWeather<T> extends AbsWJPRequestHelper<T> {
    /**
     * Not final because the list constructor builds it up by appending.
     */
    private String mLocation;
    private final String mLanguage;
    private final boolean mIsMultiRequest;

    private final WeatherInfo mBaseInfo;

    @SuppressWarnings("unchecked")
    public WJPLocalWeather(Context appContext, String location, String language) {
        super(appContext);
        this.mLocation = location;
        this.mLanguage = language;
        mIsMultiRequest = false;
        mBaseInfo = null;
    }



    @SuppressWarnings("unchecked")
    public WJPLocalWeather(Context appContext, WeatherInfo mOrigin, String language) {
        super(appContext);
        this.mLocation = mOrigin.getLocation();
        this.mLanguage = language;
        mIsMultiRequest = false;
        this.mBaseInfo = mOrigin;
    }



    @SuppressWarnings("unchecked")
    public WJPLocalWeather(Context appContext, List<String> locations, String language) {
        super(appContext);
        this.mBaseInfo = null;
        // Joins the locations in order, so ["a","b","c"] gives "a,b,c". An empty list leaves
        // mLocation null.
        for (String loc : locations) {
            if (mLocation == null) {
                mLocation = loc;
            } else {
                mLocation += "," + loc;
            }
        }
        this.mLanguage = language;
        mIsMultiRequest = true;
    }



    @Override
    public String getUrl(UrlC.Builder builder) {
        // Unlike the search requests in WJPGeoPosition and WJPGeoMarkerData, this one sets the
        // https protocol and the SSL port explicitly.
        builder.setProtocol("https");
        builder.setHost(HOST);
        builder.setPort(SSL_PORT);

        builder.appendMethod(METHOD_API + METHOD_FORECAST);
        builder.appendParam("loc", mLocation);
        builder.appendParam("format", "JSON");
        builder.appendParam("lang", mLanguage.toUpperCase());
        builder.appendParam("ver", "2");

        return builder.build().getUrl();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void parseGSon(int statusCode, Map<String, String> header, String responseBody) {
        List<WJPCommonLocalGSon> localList =
                new JsonParser<ArrayList<WJPCommonLocalGSon>>() {
        }.fromJson(responseBody);

        List<WeatherInfo> forecastInfoList = new ArrayList<WeatherInfo>();
        // The list is filled in place from the parsed entries.
        WJPParser.getLocalWeather(forecastInfoList, localList);



        setStatusCode(statusCode);
        setHeader(header);

        // In multi mode the list is stored even when it is empty. In single mode an empty list
        // leaves the result unset.
        if (mIsMultiRequest == true) {
            setResult(forecastInfoList);
        } else {
            if (!forecastInfoList.isEmpty()) {
                WeatherInfo data = forecastInfoList.get(0);
                if (mBaseInfo != null) {
                    // ParserUtil.hasGeoPosition decides whether the base coordinates replace those
                    // parsed from the response. LAT and LON are read either way, but used only
                    // when the check passes.
                    boolean hasLocation = ParserUtil
                            .hasGeoPosition(mBaseInfo);
                    String LAT = mBaseInfo.getLatitude();
                    String LON = mBaseInfo.getLongitude();
                    if (hasLocation) {
                        // keep the base info's coordinates
                        data.setLatitude(LAT);
                        data.setLongitude(LON);
                    }

                    // Runs whether or not the coordinates were replaced. The parsed entry, not
                    // mBaseInfo, is what gets stored as the result.
                    ParserUtil.replaceWeatherInfo(mBaseInfo, data);
                }
                setResult(data);
            }
        }
    }

    @Override
    public String getTag() {
        return "LOCALWEATHER";
    }
}
