/*
 * Searches cities by a query string and returns the matches as a list of SearchInfo. The
 * constructor URL-encodes the query once, and getUrl adds it along with format=JSON. parseGSon
 * lets WCNParser fill a fresh list, which becomes the result along with the status and headers.
 */
package com.samsung.android.weather.network.v1.request.wcn;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.WCNParser;
import com.samsung.android.weather.network.v1.response.gson.wcn.WCNSearchGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WCNSearch extends AbsWCNRequestHelper<List<SearchInfo>> {
    private final String mKey;

    public WCNSearch(Context context, String key) {
        super(context);
        // The key is encoded here, so callers pass plain text; a space, for example, becomes %20
        // in the query parameter.
        mKey = Uri.encode(key);
    }

    @Override
    public String getUrl(UrlC.Builder out) {
        out.setProtocol("https");
        out.setHost(HOST);
        out.appendMethod(METHOD_API + METHOD_SEARCHCITY);
        out.appendParam("query", mKey);
        out.appendParam("format", "JSON");
        return out.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> headers, String response) {

        WCNSearchGSon gson = new JsonParser<WCNSearchGSon>() {}.fromJson(response);
        List<SearchInfo> infoList = new ArrayList<>();
        WCNParser.getSearch(infoList, gson);
        setStatusCode(statusCode);
        setHeader(headers);
        setResult(infoList);
    }

    @Override
    public String getTag() {
        return "SEARCH";
    }
}
