/*
 * Runs a city-only search against the WNI searchcity endpoint and converts the reply into
 * SearchInfo entries. The URL has the same shape as the combined search, with the query
 * URI-encoded in the constructor and the format fixed to JSON. The body, however, is read as a
 * top-level JSON array of city objects, an ArrayList of WNICityGSon, before WNIParser fills a new
 * SearchInfo list that is stored with the status and headers.
 */
package com.samsung.android.weather.network.v1.request.wni;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.WNIParser;
import com.samsung.android.weather.network.v1.response.gson.wniweather.sub.WNICityGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WNISearchCity extends AbsWNIRequestHelper<List<SearchInfo>> {

    private final String mKey;

    public WNISearchCity(Context context, String key) {
        super(context);

        mKey = Uri.encode(key);
    }

    @Override
    public String getUrl(UrlC.Builder urlBuilder) {
        urlBuilder.setProtocol("https");
        urlBuilder.setHost("galaxy.wni.com");
        urlBuilder.appendMethod("api/searchcity.cgi");
        // Key
        urlBuilder.appendParam("query", mKey);
        // format
        urlBuilder.appendParam("format", "JSON");
        return urlBuilder.build().getUrl();
    }

    @Override
    protected void parseGSon(int status, Map<String, String> headers, String responseData) {
        JsonParser<ArrayList<WNICityGSon>> searchParser = new JsonParser<ArrayList<WNICityGSon>>() {
        };

        List<WNICityGSon> search = searchParser.fromJson(responseData);
        List<SearchInfo> searchInfoList = new ArrayList<SearchInfo>();
        WNIParser.getSearchCity(searchInfoList, search);

        setStatusCode(status);
        setHeader(headers);
        setResult(searchInfoList);
    }

    @Override
    public String getTag() {
        // Shares the SEARCH tag with WNISearch, so the tag alone does not tell the two search
        // requests apart.
        return "SEARCH";
    }
}
