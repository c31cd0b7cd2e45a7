/*
 * Builds a request for observed weather for one or several area ids, parses the JSON array reply
 * into brief weather entries, and chains on to a map forecast request. The mIsMultiRequest flag is
 * fixed by the constructor. It decides whether parseGSon stores the whole parsed list or only its
 * first entry. getNextRequest reads that stored result back and casts it to the same shape.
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

public class CMABriefData extends AbsCMARequestHelper<List<BriefInfo>> {
    /**
     * Holds the areaid parameter value, either a single id or several ids joined by an encoded
     * separator.
     */
    private String mLocation;
    private final boolean mIsMultiRequest;

    public CMABriefData(Context context, String location) {
        super(context);
        this.mLocation = location;

        mIsMultiRequest = false;
    }

    public CMABriefData(Context context, List<String> locations) {
        super(context);

        // The first id is taken as is and each later one is appended, so ["a","b","c"] becomes
        // "a%7Cb%7Cc"; an empty list leaves mLocation null.
        for (String location : locations) {
            if (mLocation == null) {
                mLocation = location;
            } else {
                // URL-encoded '|'
                mLocation += "%7C" + location;
            }
        }

        mIsMultiRequest = true;
    }

    @Override
    public String getUrl(UrlC.Builder urlBuilder) {
        urlBuilder.setHost(HOST);
        urlBuilder.appendMethod("data/");
        urlBuilder.appendParam("areaid", mLocation);
        urlBuilder.appendParam("type", "observe");

        return urlBuilder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> header,
            String response) {
        List<CMACommonLocalGSon> dataSet = new JsonParser<ArrayList<CMACommonLocalGSon>>() {
        }.fromJson(response);
        List<BriefInfo> resultSet = new ArrayList<>();
        // CMAParser fills resultSet from the parsed entries, so resultSet starts empty and is
        // passed in.
        CMAParser.getBriefData(resultSet, dataSet);

        setStatusCode(statusCode);
        setHeader(header);
        if (mIsMultiRequest) {
            setResult(resultSet);
        } else {
            // A single request forwards the first parsed entry; an empty list yields null.
            setResult(resultSet.isEmpty() ? null : resultSet.get(0));
        }
    }

    @Override
    public String getTag() {
        return "MAPINFO";
    }

    @Override
    public IRequestHelper getNextRequest() {
        // The list cast matches what parseGSon stores in multi mode, and the cast through Object
        // matches the single BriefInfo it stores otherwise; mLocation is passed on unchanged.
        return mIsMultiRequest ?
                new CMAMapForecast<>(getAppContext(), (List) getResult(), mLocation) :
                new CMAMapForecast<>(getAppContext(), (BriefInfo) (Object) getResult(), mLocation);
    }
}
