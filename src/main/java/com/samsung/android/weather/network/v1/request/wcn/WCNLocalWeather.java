/*
 * Requests the forecast for one location id or for several at once, as the constructor selects,
 * and chains a yesterday-weather request. Several ids are joined into one loc parameter. The reply
 * is parsed into a list of WeatherInfo, which is stored whole in multi mode or reduced to its
 * first entry in single mode. getNextRequest passes that result, cast to the form the mode
 * implies, together with the joined id string, so it depends on parseGSon having run.
 */
package com.samsung.android.weather.network.v1.request.wcn;

import android.content.Context;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.WCNParser;
import com.samsung.android.weather.network.v1.response.gson.wcn.WCNCommonLocalGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WCNLocalWeather<T> extends AbsWCNRequestHelper<T> {
    private String mLocation;
    private final boolean mIsMultiRequest;

    public WCNLocalWeather(Context context, String loc) {
        super(context);
        mLocation = loc;
        mIsMultiRequest =false;
    }
    public WCNLocalWeather(Context context, List<String> locs) {
        super(context);
        // The ids are joined with "%2C", a comma that is already encoded, so ["101","102"] gives
        // "101%2C102". An empty list leaves mLocation null.
        for (String loc : locs) {
            if (mLocation==null) {
                mLocation = loc;
                continue;
            }
            mLocation += "%2C"+loc;
        }
        mIsMultiRequest=true;
    }

    @Override
    public String getUrl(UrlC.Builder out) {
        out.setHost(HOST);
        out.appendMethod(METHOD_API + METHOD_FORECAST);
        out.appendParam("loc", mLocation);
        out.appendParam("format", "JSON");
        return out.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> headers, String response) {
        List<WeatherInfo> weatherInfos = new ArrayList<>();
        List<WCNCommonLocalGSon> gSons = new ArrayList<>();
        if(response.startsWith("[")){
            List<WCNCommonLocalGSon> gSonList= new JsonParser<ArrayList<WCNCommonLocalGSon>>() {}.fromJson(response);
            gSons.addAll(gSonList);
        }else {
            WCNCommonLocalGSon gSon = new JsonParser<WCNCommonLocalGSon>(){}.fromJson(response);
            gSons.add(gSon);
        }
        WCNParser.getLocalWeather(weatherInfos, gSons);
        setStatusCode(statusCode);
        setHeader(headers);
        if (mIsMultiRequest) {
            setResult(weatherInfos);
        } else {
            // In single mode, a parse that yields no entries leaves no result set.
            if(!weatherInfos.isEmpty()){
                WeatherInfo w = weatherInfos.get(0);
                setResult(w);
            }
        }
    }

    @Override
    public IRequestHelper getNextRequest() {
        // The cast must match the mode: a list in multi mode and one WeatherInfo otherwise, as
        // parseGSon stored them.
        return mIsMultiRequest ? new WCNYesterdayWeather<>(getAppContext(), (List<WeatherInfo>)getResult(), mLocation) : new WCNYesterdayWeather<>(getAppContext(), (WeatherInfo)getResult(), mLocation);
    }

    @Override
    public String getTag() {
        return "LOCALWEATHER";
    }
}
