/*
 * Builds an HTTPS URL for a city-only location search from a query string and language, then turns
 * the JSON reply into a list of SearchInfo entries. The constructor encodes both inputs once,
 * getUrl appends them after a fixed path and the format and key constants, and parseGSon parses
 * the body, fills the list through TWCParser and stores status code, headers and list together.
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

public class TWCAutoComplete extends AbsTWCRequestHelper<List<SearchInfo>> {

    private final String mKey;
    private final String mLanguage;

    public TWCAutoComplete(Context appContext, String key, String language) {
        super(appContext);

        // Encoding here lets getUrl append the values as they are; a space in the query, for
        // example, becomes %20.
        mKey = Uri.encode(key);
        mLanguage = Uri.encode(language);
    }

    @Override
    public String getUrl(UrlC.Builder builder) {
        builder.setProtocol("https");
        builder.setHost(HOST);

        // Segments are appended in call order, giving the version segment, then location, then
        // searchflat.
        builder.appendMethod(API_EXT_VERSION)
                .appendMethod("location")
                .appendMethod("searchflat");
        builder.appendParam("query", mKey);
        builder.appendParam("locationType", API_LOCATION_TYPE_CITY);
        builder.appendParam("language", mLanguage);
        builder.appendParam("format", API_FORMAT);
        builder.appendParam("apiKey", API_KEY);

        return builder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> header, String response) {
        // A null or empty response makes the parser yield null, and then the list stays empty,
        // because getTWCLocationGSon is only called after a check.
        TWCSearchGSon searchGSon = new JsonParser<TWCSearchGSon>() {}.fromJson(response);
        // The list is built before the null check, so the stored result is a list in every case
        // and never null.
        List<SearchInfo> searchInfos = new ArrayList<>();
        if (searchGSon != null) {
            TWCParser.getAutoComplete(getAppContext(), searchInfos, searchGSon.getTWCLocationGSon());
        }
        // Status code and headers are stored even when nothing could be parsed.
        setStatusCode(statusCode);
        setHeader(header);
        setResult(searchInfos);
    }

    @Override
    public String getTag() {
        return "AUTOCOMPLETE";
    }

}
