/*
 * Sends a combined city-and-theme search to the WNI searchcityntheme endpoint and converts the
 * JSON reply into SearchInfo entries. The constructor URI-encodes the query once, and getUrl adds
 * it with a fixed JSON format parameter over https. parseGSon deserializes the body into a
 * WNISearchGSon, has WNIParser fill a new list from it, then stores status, headers and that list
 * on the base helper.
 */
package com.samsung.android.weather.network.v1.request.wni;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.WNIParser;
import com.samsung.android.weather.network.v1.response.gson.wniweather.WNISearchGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WNISearch extends AbsWNIRequestHelper<List<SearchInfo>> {

    private final String mKey;

    public WNISearch(Context context, String key) {
        super(context);

        // The query is escaped once here; getUrl hands the escaped text to the builder as is.
        mKey = Uri.encode(key);
    }

    @Override
    public String getUrl(UrlC.Builder urlBuilder) {
        urlBuilder.setProtocol("https");
        urlBuilder.setHost("galaxy.wni.com");
        urlBuilder.appendMethod("api/searchcityntheme.cgi");
        // Key
        urlBuilder.appendParam("query", mKey);
        // format
        urlBuilder.appendParam("format", "JSON");
        return urlBuilder.build().getUrl();
    }

    @Override
    protected void parseGSon(int status, Map<String, String> headers, String responseData) {
        JsonParser<WNISearchGSon> searchParser = new JsonParser<WNISearchGSon>() {
        };
        WNISearchGSon search = searchParser.fromJson(responseData);
        List<SearchInfo> searchInfoList = new ArrayList<SearchInfo>();
        WNIParser.getSearch(searchInfoList, search);

        setStatusCode(status);
        setHeader(headers);
        setResult(searchInfoList);
    }

    @Override
    public String getTag() {
        return "SEARCH";
    }
}
