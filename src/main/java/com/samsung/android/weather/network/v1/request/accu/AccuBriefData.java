/*
 * Requests current conditions for the top cities at a map zoom level and converts the JSON array
 * in the reply into a list of BriefInfo through AccuParser.getBriefData. It inherits the https
 * base URL and keeps the null next request, so no follow-up runs.
 */
package com.samsung.android.weather.network.v1.request.accu;

import android.content.Context;

import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.AccuParser;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.gson.accuweather.AccuCommonLocalGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AccuBriefData extends AbsAccuRequestHelper<List<BriefInfo>>{

    private final String mLanguage;
    private int mZoomLevel;

    public AccuBriefData(Context context, String language, int zoomLevel) {
        super(context);
        mLanguage = language;
        mZoomLevel = zoomLevel;
    }

    @Override
    public String getUrl(UrlC.Builder builder) {
        builder.setHost(HOST);
        // The zoom level becomes the last path segment as its decimal string, so zoomLevel 5 gives
        // the segments currentconditions, v1, topcities, 5.
        builder.appendMethod("currentconditions")
            .appendMethod(API_VERSION).appendMethod("topcities").appendMethod(mZoomLevel +"");
        builder.appendParam("apikey", API_KEY);
        builder.appendParam("language", mLanguage);

        return builder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> headers, String response) {
        // Response parser(GSon)
        JsonParser<ArrayList<AccuCommonLocalGSon>> parser = new JsonParser<ArrayList<AccuCommonLocalGSon>>(){};
        ArrayList<AccuCommonLocalGSon> responseList =  parser.fromJson(response);
        // Make return type data
        List<BriefInfo> infoList = new ArrayList<BriefInfo>();
        // getBriefData appends to infoList in place, so the result is this new list rather than a
        // value returned by the parser.
        AccuParser.getBriefData(infoList, responseList);
        setStatusCode(statusCode);
        setHeader(headers);
        setResult(infoList);
    }

    @Override
    public String getTag() {
        return "MAPINFO";
    }
}
