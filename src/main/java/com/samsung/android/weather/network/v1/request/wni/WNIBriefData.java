/*
 * Fetches the world brief data from galaxy.wni.com and converts its region list into BriefInfo
 * entries. getUrl sets only the host, method and JSON format, so the https protocol and port 443
 * come from the base class builder. parseGSon decodes the body, passes gSon.getRegion() to
 * WNIParser.getBriefData, and stores the status code, headers and list.
 */
package com.samsung.android.weather.network.v1.request.wni;

import android.content.Context;

import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.WNIParser;
import com.samsung.android.weather.network.v1.response.gson.wniweather.sub.WNIBriefGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WNIBriefData extends AbsWNIRequestHelper<List<BriefInfo>> {

    public WNIBriefData(Context appContext) {
        super(appContext);
    }

    @Override
    public String getUrl(UrlC.Builder urlBuilder) {
        urlBuilder.setHost(HOST);
        // Resolves to the path "api/world_brief2.cgi".
        urlBuilder.appendMethod(API + METHOD_WORLDBRIEF);
        urlBuilder.appendParam("format", "JSON");
        return urlBuilder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> header, String response) {
        WNIBriefGSon gSon = new JsonParser<WNIBriefGSon>(){}.fromJson(response);
        List<BriefInfo> briefInfos = new ArrayList<>();
        WNIParser.getBriefData(briefInfos, gSon.getRegion());

        setStatusCode(statusCode);
        setHeader(header);
        setResult(briefInfos);
    }

    @Override
    public String getTag() {
        return "MAPINFO";
    }
}
