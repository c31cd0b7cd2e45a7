/*
 * Requests forecast data for the carried area ids and writes it through CMAParser.getMapForecast
 * into the BriefInfo objects from the observation step. It stores the list in multi mode, or the
 * first item in single mode. It then chains to CMAMapTempInfo with the same objects and ids.
 */
package com.samsung.android.weather.network.v1.request.cma;

import android.content.Context;

import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.CMAParser;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.CMACommonLocalGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CMAMapForecast<T> extends AbsCMARequestHelper<T> {
    private final List<BriefInfo> mInfoList = new ArrayList<>();
    private final String mLocation;
    private final boolean mIsMultiRequest;

    public CMAMapForecast(Context context, BriefInfo info, String location) {
        super(context);
        this.mInfoList.add(info);
        this.mLocation = location;

        mIsMultiRequest = false;
    }

    /**
     * addAll copies the BriefInfo references into this request's own list, so the caller's list
     * can be changed later without effect here.
     */
    public CMAMapForecast(Context context, List<BriefInfo> infoList, String location) {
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

        // The list the parser receives is the list published as the result, so forecast values
        // land on the carried BriefInfo objects.
        CMAParser.getMapForecast(mInfoList, gsonlist);

        setStatusCode(statusCode);
        setHeader(header);
        if (mIsMultiRequest) {
            setResult(mInfoList);
        } else {
            // With an empty list in single mode, no result is stored and getResult returns null.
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
        // The mode picks the CMAMapTempInfo constructor. A null single result passes through the
        // BriefInfo cast unchanged.
        return mIsMultiRequest ? new CMAMapTempInfo<>(getAppContext(), (List) getResult(), mLocation) : new CMAMapTempInfo<>(getAppContext(), (BriefInfo) getResult(), mLocation);
    }
}
