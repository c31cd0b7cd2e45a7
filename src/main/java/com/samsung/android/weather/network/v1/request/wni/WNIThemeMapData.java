/*
 * Fetches brief weather for the theme map from the WNI theme_brief endpoint and turns it into
 * BriefInfo entries. getUrl sends only the path, with no query parameters, and leaves the protocol
 * as the builder already has it. parseGSon deserializes a WNIBriefGSon and passes only its theme
 * part to WNIParser to fill a new list. It then stores that list with the status and headers.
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

public class WNIThemeMapData extends AbsWNIRequestHelper<List<BriefInfo>> {

    public WNIThemeMapData(Context context) {
        super(context);
    }

    @Override
    public String getUrl(UrlC.Builder urlBuilder) {
        urlBuilder.setHost("galaxy.wni.com");
        urlBuilder.appendMethod("api/theme_brief.cgi");
        return urlBuilder.build().getUrl();
    }

    @Override
    protected void parseGSon(int status, Map<String, String> headers, String responseData) {

        JsonParser<WNIBriefGSon> brifeParser = new JsonParser<WNIBriefGSon>() {
        };
        WNIBriefGSon brief = brifeParser.fromJson(responseData);
        List<BriefInfo> briefInfoList = new ArrayList<BriefInfo>();
        WNIParser.getThemeMapData(briefInfoList, brief.getTheme());

        setStatusCode(status);
        setHeader(headers);
        setResult(briefInfoList);
    }

    @Override
    public String getTag() {
        return "THEMEMAPINFO";
    }

}
