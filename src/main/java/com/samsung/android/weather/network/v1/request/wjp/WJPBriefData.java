/*
 * Fetches the world brief list in JSON from weathernews.jp and stores it as a list of BriefInfo.
 * The body is parsed into a WJPBriefGSon, its region data is passed to WJPParser together with an
 * empty list, and that list becomes the result.
 */
package com.samsung.android.weather.network.v1.request.wjp;

import android.content.Context;

import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.WJPParser;
import com.samsung.android.weather.network.v1.response.gson.wjpweather.sub.WJPBriefGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WJPBriefData extends AbsWJPRequestHelper<List<BriefInfo>> {

    public WJPBriefData(Context appContext) {
        super(appContext);
    }



    @Override
    public String getUrl(UrlC.Builder builder) {
        builder.setHost(HOST);
        // Resolves to the path "api/world_brief.cgi".
        builder.appendMethod(METHOD_API + METHOD_WORLDBRIEF);
        builder.appendParam("format", "JSON");
        return builder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> header, String responseBody) {
        WJPBriefGSon briefList = new JsonParser<WJPBriefGSon>() {
        }.fromJson(responseBody);

        List<BriefInfo> briefInfoList = new ArrayList<BriefInfo>();
        // The list starts empty and is handed to WJPParser with the region data. The same list
        // object is stored as the result.
        WJPParser.getBriefData(briefInfoList, briefList.getRegion());

        setStatusCode(statusCode);
        setHeader(header);
        setResult(briefInfoList);
    }

    @Override
    public String getTag() {
        // The same tag is used by callers to tell this response apart from others.
        return "MAPINFO";
    }
}
