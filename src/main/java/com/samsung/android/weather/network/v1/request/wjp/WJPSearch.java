/*
 * Builds a weathernews.jp partial-search request for a query string and turns the JSON reply into
 * a list of SearchInfo entries. The constructor percent-encodes the key and language once, and
 * getUrl places them in the query. parseGSon decodes the array, has WJPParser.getSearch fill a new
 * list, then stores the status code, headers and that list as the result.
 */
package com.samsung.android.weather.network.v1.request.wjp;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.WJPParser;
import com.samsung.android.weather.network.v1.response.gson.wjpweather.WJPSearchGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WJPSearch extends AbsWJPRequestHelper<List<SearchInfo>> {
    private final String mKey;
    private final String mLanguage;

    public WJPSearch(Context appContext, String key, String language) {
        super(appContext);

        // Encoded once here so getUrl can append the values as they are; a query of "a b" is
        // stored as "a%20b".
        mKey = Uri.encode(key);
        mLanguage = Uri.encode(language);
    }

    @Override
    public String getUrl(UrlC.Builder urlBuilder) {
        urlBuilder.setProtocol("https");
        urlBuilder.setHost("weathernews.jp");
        urlBuilder.appendMethod("api/partialSearch.fcgi");

        urlBuilder.appendParam("q", mKey);
        urlBuilder.appendParam("format", "JSON");
        // Lowercased after encoding, so a language of "JA" is sent as "ja".
        urlBuilder.appendParam("language", mLanguage.toLowerCase());
        urlBuilder.appendParam("ver", "2");

        return urlBuilder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> header, String response) {
        List<WJPSearchGSon> gSon = new JsonParser<ArrayList<WJPSearchGSon>>(){}.fromJson(response);
        List<SearchInfo> searchLits = new ArrayList<>();

        WJPParser.getSearch(searchLits, gSon);

        setStatusCode(statusCode);
        setHeader(header);
        setResult(searchLits);
    }

    @Override
    public String getTag() {
        return "SEARCH";
    }
}
