/*
 * Builds the air quality request for one area id, parses the JSON array reply and hands it with
 * the held infos to CMAParser.getAQI, then stores those infos as the result. One constructor keeps
 * a single info and the other copies a list; mIsMultiRequest records which, and it decides both
 * the shape of the result and which CMAPastWeather constructor the next step uses. parseGSon has
 * to run before getNextRequest, because the next request is built from getResult().
 */
package com.samsung.android.weather.network.v1.request.cma;

import android.content.Context;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.CMAParser;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.CMACommonLocalGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Air quality step after the hourly forecast; it sets the AQI on the infos handed on and passes
 * them to the past weather step.
 */
public class CMAAQI<T> extends AbsCMARequestHelper<T> {
    /**
     * Filled only by the constructors: the single form always holds exactly one entry, and the
     * list form copies the caller's entries, so later changes to the caller's list do not show
     * here.
     */
    private final List<WeatherInfo> mInfoList = new ArrayList<>();
    private final String mLocation;
    /**
     * When true the result is the whole list; when false it is the first info alone.
     */
    private final boolean mIsMultiRequest;

    public CMAAQI(Context context, WeatherInfo info, String location) {
        super(context);
        this.mInfoList.add(info);
        this.mLocation = location;

        mIsMultiRequest = false;
    }

    public CMAAQI(Context context, List<WeatherInfo> infoList, String location) {
        super(context);
        this.mInfoList.addAll(infoList);
        this.mLocation = location;

        mIsMultiRequest = true;
    }

    /**
     * appendMethod puts a '/' before "data/", so with an area id A the URL ends in
     * "/data/?areaid=A&type=air".
     */
    @Override
    public String getUrl(UrlC.Builder urlBuilder) {
        urlBuilder.setHost(HOST);
        urlBuilder.appendMethod("data/");
        urlBuilder.appendParam("areaid", mLocation);
        urlBuilder.appendParam("type", "air");

        return urlBuilder.build().getUrl();
    }

    /**
     * Any infos the parser did not match are still passed on unchanged.
     */
    @Override
    protected void parseGSon(int statusCode, Map<String, String> header, String response) {
        List<CMACommonLocalGSon> gsonlist = new JsonParser<ArrayList<CMACommonLocalGSon>>() {
        }.fromJson(response);

        CMAParser.getAQI(mInfoList, gsonlist);

        setStatusCode(statusCode);
        setHeader(header);
        // The result's type has to match the cast in getNextRequest: a List in multi mode and a
        // single WeatherInfo otherwise.
        if (mIsMultiRequest) {
            setResult((T) mInfoList);
        } else if (!mInfoList.isEmpty()) {
            setResult((T) mInfoList.get(0));
        }
    }

    @Override
    public String getTag() {
        return "LOCALWEATHER";
    }

    /**
     * The branch mirrors the constructor that was used; if the result shape and mIsMultiRequest
     * disagree, the cast fails at run time.
     */
    @Override
    public IRequestHelper getNextRequest() {
        return mIsMultiRequest ? new CMAPastWeather<>(getAppContext(), (List) getResult(), mLocation) : new CMAPastWeather<>(getAppContext(), (WeatherInfo) getResult(), mLocation);
    }
}
