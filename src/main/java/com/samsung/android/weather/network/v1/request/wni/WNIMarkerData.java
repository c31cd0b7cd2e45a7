/*
 * Fetches forecast data by location code and reduces it to BriefInfo marker entries, for one
 * location or for several joined into one request. The constructor picks the mode: a single string
 * makes the result one BriefInfo, and a list makes it the whole List<BriefInfo>, so T must match
 * the mode. WNIGeoMarkerData creates the single-mode form as its follow-up request.
 */
package com.samsung.android.weather.network.v1.request.wni;

import android.content.Context;

import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.WNIParser;
import com.samsung.android.weather.network.v1.response.gson.wniweather.WNICommonLocalGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WNIMarkerData<T> extends AbsWNIRequestHelper<T> {
    private final boolean mIsMultiRequest;
    private String mLocation = null;

    public WNIMarkerData(Context appContext, String location) {
        super(appContext);

        mLocation = location;
        mIsMultiRequest = false;
    }

    public WNIMarkerData(Context appContext, List<String> locations) {
        super(appContext);

        for (String location : locations) {
            if (mLocation == null) {
                mLocation = location;
            } else {
                // Joined with the encoded comma "%2C", so ["A", "B"] becomes "A%2CB"; an empty
                // list leaves mLocation null.
                mLocation += "%2C" + location;
            }
        }
        mIsMultiRequest = true;
    }

    @Override
    public String getUrl(UrlC.Builder urlBuilder) {
        urlBuilder.setHost(HOST);
        urlBuilder.appendMethod(API + METHOD_FORECAST);
        urlBuilder.appendParam("loc", mLocation);
        urlBuilder.appendParam("format", "JSON");
        return urlBuilder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> header, String response) {
        List<WNICommonLocalGSon> gSon = new JsonParser<List<WNICommonLocalGSon>>(){}.fromJson(response);
        List<BriefInfo> infos = new ArrayList<>();

        WNIParser.getMarkerData(infos, gSon);

        setStatusCode(statusCode);
        setHeader(header);
        if (mIsMultiRequest) {
            setResult(infos);
        } else if (!infos.isEmpty()){
            BriefInfo info = infos.get(0);
            setResult(info);
        }
    }

    @Override
    public String getTag() {
        return "TAG_MARKERINFO";
    }
}
