/*
 * Builds a yesterday-weather request for the CN weather host and turns the reply into filled-in
 * WeatherInfo results. The constructor fixes the request mode: one WeatherInfo gives single mode,
 * a list gives multi mode. getUrl puts the location key in the "loc" query parameter. parseGSon
 * reads the body as a JSON array or as a single object and passes the records, with the stored
 * WeatherInfo list, to WCNParser. It then records the status and header, and sets the result to
 * either the whole list or its first element.
 */
package com.samsung.android.weather.network.v1.request.wcn;

import android.content.Context;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.WCNParser;
import com.samsung.android.weather.network.v1.response.gson.wcn.WCNCommonLocalGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WCNYesterdayWeather<T> extends AbsWCNRequestHelper<T> {

    /**
     * Holds the caller's WeatherInfo objects. The same list goes to WCNParser with the parsed
     * records and is later returned as the result, or its first element is.
     */
    private final List<WeatherInfo> mInfoList = new ArrayList<WeatherInfo>();
    private final String mLocation;
    /**
     * True only when built from a list. It decides whether the result is the List itself or a
     * single WeatherInfo.
     */
    private final boolean mIsMultiRequest;


    public WCNYesterdayWeather(Context appContext, WeatherInfo mOrigin, String location) {
        super(appContext);
        this.mInfoList.add(mOrigin);
        mLocation = location;
        mIsMultiRequest = false;
    }



    public WCNYesterdayWeather(Context appContext, List<WeatherInfo> mInfoList, String location) {
        super(appContext);
        this.mInfoList.addAll(mInfoList);
        mLocation = location;
        mIsMultiRequest = true;
    }



    @Override
    public String getUrl(UrlC.Builder builder) {
        builder.setHost("api.cn-weathernews.cn");
        builder.appendMethod("api/yesterday.cgi");
        builder.appendParam("loc", mLocation);
        return builder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> header, String responseBody) {
        List<WCNCommonLocalGSon> result = new ArrayList<WCNCommonLocalGSon>();
        // The server may reply with an array or with a bare object, so the first character picks
        // the parse type. A body starting with whitespace before "[" takes the object branch.
        if (responseBody.startsWith("[")) {
            result.addAll(new JsonParser<ArrayList<WCNCommonLocalGSon>>() {}.fromJson(responseBody));
        } else {
            result.add(new JsonParser<WCNCommonLocalGSon>() {}.fromJson(responseBody));
        }

        setStatusCode(statusCode);
        setHeader(header);

        if (mIsMultiRequest == true) {
            WCNParser.getYesterdayWeather(mInfoList, result);

            setResult(mInfoList);
        } else {
            // If the list is empty, no result is set and getResult keeps returning null.
            if (!mInfoList.isEmpty()) {
                WCNParser.getYesterdayWeather(mInfoList, result);

                // Single mode exposes only the first stored WeatherInfo, which is the object
                // passed to the single-item constructor.
                setResult(mInfoList.get(0));
            }
        }
    }

    @Override
    public String getTag() {
        return "YESTERDAYWEATHER";
    }



}
