/*
 * Builds a weather.com v3 flat location search URL from a query and a language, and turns the JSON
 * reply into a list of SearchInfo. Both inputs are URI-encoded once in the constructor, so getUrl
 * passes them on as stored and must not encode them again.
 */
package com.samsung.android.weather.network.v1.request.twc;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.TWCParser;
import com.samsung.android.weather.network.v1.response.gson.twc.TWCSearchGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TWCSearch extends AbsTWCRequestHelper<List<SearchInfo>> {
    private final String mKey;
    private final String mLanguage;

    public TWCSearch(Context context, String key, String lang) {
        super(context);
        // Uri.encode escapes reserved characters and spaces, so "New York" is stored as
        // "New%20York".
        mKey = Uri.encode(key);
        mLanguage = Uri.encode(lang);
    }

    @Override
    public String getUrl(UrlC.Builder out) {
        out.setProtocol("https");
        out.setHost("api.weather.com");
        out.appendMethod("v3").appendMethod("location")
                .appendMethod("searchflat");

        out.appendParam("query", mKey);
        out.appendParam("locationType", "locale");
        out.appendParam("language", mLanguage);
        out.appendParam("format", "json");
        out.appendParam("apiKey", "YOUR_TWC_API_KEY");

        return out.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> headers, String response) {

        // A null parsed gson leaves the list empty, because getTWCLocationGSon is only called on it
        // after a check.
        TWCSearchGSon gson = new JsonParser<TWCSearchGSon>() {
        }.fromJson(response);
        List<SearchInfo> infoList = new ArrayList<>();
        if (gson != null) {
            TWCParser.getSearch(getAppContext(), infoList, gson.getTWCLocationGSon());
        }
        setStatusCode(statusCode);
        setHeader(headers);
        // A list is stored on every path, never null, so callers can iterate the result without a
        // null check.
        setResult(infoList);
    }

    @Override
    public String getTag() {
        return "SEARCH";
    }
}
