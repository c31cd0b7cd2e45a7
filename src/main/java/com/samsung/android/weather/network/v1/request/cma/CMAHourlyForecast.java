/*
 * Requests "forecast3h" data for the carried area ids and gives the WeatherInfo objects from the
 * daily step to CMAParser.getHourlyForecast. It stores the list in multi mode, or its first
 * element in single mode. It then chains to CMAAQI with those objects and the same ids.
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

public class CMAHourlyForecast<T> extends AbsCMARequestHelper<T> {
    private final List<WeatherInfo> mInfoList = new ArrayList<>();
    private final String mLocation;
    private final boolean mIsMultiRequest;

    public CMAHourlyForecast(Context context, WeatherInfo info, String location) {
        super(context);
        this.mInfoList.add(info);
        this.mLocation = location;

        mIsMultiRequest = false;
    }

    /**
     * Copies the infos into a private list, so the caller's list can change afterwards without
     * affecting this request.
     */
    public CMAHourlyForecast(Context context, List<WeatherInfo> infoList, String location) {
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
        urlBuilder.appendParam("type", "forecast3h");

        return urlBuilder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> header,
            String response) {
        List<CMACommonLocalGSon> gsonlist = new JsonParser<ArrayList<CMACommonLocalGSon>>() {
        }.fromJson(response);

        // The parser receives the same list that becomes the result, so hourly data joins the
        // objects already filled by earlier steps.
        CMAParser.getHourlyForecast(mInfoList, gsonlist);

        setStatusCode(statusCode);
        setHeader(header);
        if (mIsMultiRequest) {
            setResult(mInfoList);
        } else {
            // If single mode has an empty list, setResult is skipped and the result remains null.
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
        // The mode decides which CMAAQI constructor runs. A null single result is forwarded as a
        // null WeatherInfo.
        return mIsMultiRequest ? new CMAAQI<>(getAppContext(), (List) getResult(), mLocation) : new CMAAQI<>(getAppContext(), (WeatherInfo) getResult(), mLocation);
    }
}
