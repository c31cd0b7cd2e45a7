/*
 * Runs a free-text location search and turns the JSON array of matches into a list of SearchInfo
 * through AccuParser.getSearch. It mirrors AccuAutoComplete except for the path, which ends in
 * search instead of cities/autocomplete.json, the parser method and the tag.
 */
package com.samsung.android.weather.network.v1.request.accu;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.AccuParser;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.gson.accuweather.sub.AccuLocationGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AccuSearch extends AbsAccuRequestHelper<List<SearchInfo>> {
    private final String mKey;
    private final String mLanguage;

    public AccuSearch(Context context, String keyword, String language) {
        super(context);

        // Encoded once here; Uri.encode uses UTF-8 percent-encoding, so "São Paulo" becomes
        // "S%C3%A3o%20Paulo".
        mKey = Uri.encode(keyword);
        mLanguage = Uri.encode(language);
    }

    @Override
    public String getUrl(UrlC.Builder builder) {
        builder.setHost(HOST);
        builder.setProtocol("https");
        builder.setPort(SSL_PORT);
        builder.appendMethod("locations")
                .appendMethod(API_VERSION).appendMethod("search");
        builder.appendParam("q", mKey);
        builder.appendParam("apikey", API_KEY);
        builder.appendParam("language", mLanguage);
        return builder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> headers, String response) {
        // Data parse from GSon
        JsonParser<ArrayList<AccuLocationGSon>> parser = new JsonParser<ArrayList<AccuLocationGSon>>(){};
        ArrayList<AccuLocationGSon> responseGSon =  parser.fromJson(response);

        List<SearchInfo> infoList = new ArrayList<SearchInfo>();
        // getSearch appends to infoList in place, and the list is stored as the result whether or
        // not entries were added.
        AccuParser.getSearch(getAppContext(), infoList, responseGSon);

        setStatusCode(statusCode);
        setHeader(headers);
        setResult(infoList);
    }

    @Override
    public String getTag() {
        return "SEARCH";
    }
}
