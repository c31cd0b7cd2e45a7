/*
 * Requests "index" data for the carried area ids and hands the WeatherInfo objects to
 * CMAParser.getLifeIndex. It publishes the list in multi mode, or its first element in single
 * mode. It then chains to CMAUVIndex with the same objects and id string.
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

public class CMALifeIndex<T> extends AbsCMARequestHelper<T> {
    private final List<WeatherInfo> mInfoList = new ArrayList<>();
    private final String mLocation;
    private final boolean mIsMultiRequest;

    public CMALifeIndex(Context context, WeatherInfo info, String location) {
        super(context);
        this.mInfoList.add(info);
        this.mLocation = location;

        mIsMultiRequest = false;
    }

    /**
     * The given infos are copied into this request's own list. The caller's list can be changed
     * later without altering what is parsed into.
     */
    public CMALifeIndex(Context context, List<WeatherInfo> infoList, String location) {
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
        urlBuilder.appendParam("type", "index");

        return urlBuilder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> header,
            String response) {

        List<CMACommonLocalGSon> gsonlist = new JsonParser<ArrayList<CMACommonLocalGSon>>() {
        }.fromJson(response);

        // The list handed to the parser is the list published as the result, so parsed index data
        // stays on the carried objects.
        CMAParser.getLifeIndex(mInfoList, gsonlist);

        setStatusCode(statusCode);
        setHeader(header);
        if (mIsMultiRequest) {
            setResult(mInfoList);
        } else {
            // In single mode an empty list leaves the result unset, so getResult returns null.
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
        // Multi mode forwards the list and single mode forwards one WeatherInfo, which may be
        // null. Both forward the same id string.
        return mIsMultiRequest ? new CMAUVIndex<>(getAppContext(), (List) getResult(), mLocation) : new CMAUVIndex<>(getAppContext(), (WeatherInfo) getResult(), mLocation);
    }
}
