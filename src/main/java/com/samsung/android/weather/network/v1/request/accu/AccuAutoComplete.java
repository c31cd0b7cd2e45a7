/*
 * Builds the city autocomplete query for a typed keyword and turns the JSON array of locations in
 * the reply into a list of SearchInfo through AccuParser.getAutoComplete. The keyword and language
 * are URL-encoded once in the constructor and reused by getUrl().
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

public class AccuAutoComplete extends AbsAccuRequestHelper<List<SearchInfo>> {

    private final String mKey;
    private final String mLanguage;

    public AccuAutoComplete(Context context, String keyword, String language) {
        super(context);

        // Uri.encode percent-encodes reserved characters, so "New York" becomes "New%20York"
        // before it goes into the q parameter.
        mKey = Uri.encode(keyword);
        mLanguage = Uri.encode(language);
    }

    @Override
    public String getUrl(UrlC.Builder builder) {
        // The path segments are locations, API_VERSION, then cities/autocomplete.json, and the
        // query carries q, apikey and language.
        builder.setHost(HOST);
        builder.setProtocol("https");
        builder.setPort(SSL_PORT);
        builder.appendMethod("locations")
            .appendMethod(API_VERSION).appendMethod("cities/autocomplete.json");
        builder.appendParam("q", mKey);
        builder.appendParam("apikey", API_KEY);
        builder.appendParam("language", mLanguage);
        return builder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> headers, String response) {
        JsonParser<ArrayList<AccuLocationGSon>> parser = new JsonParser<ArrayList<AccuLocationGSon>>(){};
        ArrayList<AccuLocationGSon> responseList = parser.fromJson(response);
        // AccuParser fills this new list in place from the parsed array, and the list is stored as
        // the result whether or not entries were added.
        List<SearchInfo> infoList = new ArrayList<SearchInfo>();
        AccuParser.getAutoComplete(getAppContext(), infoList, responseList);
        setStatusCode(statusCode);
        setHeader(headers);
        setResult(infoList);
    }

    @Override
    public String getTag() {
        return "AUTOCOMPLETE";
    }
}
