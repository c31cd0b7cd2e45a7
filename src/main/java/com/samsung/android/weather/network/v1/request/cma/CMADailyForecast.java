/*
 * Requests forecast data for the carried area ids and hands the WeatherInfo objects from the
 * previous step to CMAParser.getDailyForecast. It publishes the whole list in multi mode, or its
 * first item in single mode. It then chains to CMAHourlyForecast with those objects and the same
 * ids.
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

public class CMADailyForecast<T> extends AbsCMARequestHelper<T> {
    private final List<WeatherInfo> mInfoList = new ArrayList<>();
    private final String mLocation;
    private final boolean mIsMultiRequest;

    public CMADailyForecast(Context context, WeatherInfo info, String location) {
        super(context);
        this.mInfoList.add(info);
        this.mLocation = location;

        mIsMultiRequest = false;
    }

    /**
     * addAll copies the elements into this request's own list. Later adds or removes on the
     * caller's list do not change it.
     */
    public CMADailyForecast(Context context, List<WeatherInfo> infoList, String location) {
        super(context);
        this.mInfoList.addAll(infoList);
        this.mLocation = location;

        mIsMultiRequest = true;
    }

    @Override
    public String getUrl(UrlC.Builder urlBuilder) {
        urlBuilder.setHost(HOST);
        urlBuilder.appendMethod("data/");
        urlBuilder.appendParam("areaid", mLocation);
        urlBuilder.appendParam("type", "forecast");

        return urlBuilder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> header,
            String response) {

        List<CMACommonLocalGSon> gsonlist = new JsonParser<ArrayList<CMACommonLocalGSon>>() {
        }.fromJson(response);

        // The list given to the parser is the one published below, so the parser's work lands in
        // the objects carried from the previous request.
        CMAParser.getDailyForecast(mInfoList, gsonlist);

        setStatusCode(statusCode);
        setHeader(header);
        if (mIsMultiRequest) {
            setResult(mInfoList);
        } else {
            // When single mode has nothing in the list, no result is set and getResult stays null.
            if (!mInfoList.isEmpty()) {
                setResult(mInfoList.get(0));
            }
        }
    }

    @Override
    public String getTag() {
        return "LOCALWEATHER";
    }

    @Override
    public IRequestHelper getNextRequest() {
        // In single mode getResult may be null here. The cast still succeeds and the null info is
        // passed on.
        return mIsMultiRequest ? new CMAHourlyForecast<>(getAppContext(), (List) getResult(), mLocation) : new CMAHourlyForecast<>(getAppContext(), (WeatherInfo) getResult(), mLocation);
    }
}
