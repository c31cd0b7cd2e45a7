/*
 * Searches cities by a key typed by the user and turns the CMA reply into a list of SearchInfo,
 * built through CMAParser.getSearch with the app context. The key is encoded once in the
 * constructor and reused by every getUrl call.
 */
package com.samsung.android.weather.network.v1.request.cma;

import android.content.Context;

import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.CMAParser;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.CMACommonLocalGSon;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CMASearch extends AbsCMARequestHelper<List<SearchInfo>>{

    /**
     * Encoded key for the city parameter. It stays null if encoding throws, and the error is only
     * logged.
     */
    private String mKey;

    public CMASearch(Context context, String key) {
        super(context);
        // Spaces become "%20" before URLEncoder runs over the whole key.
        key = key.replaceAll(" ", "%20");
        try {
            mKey = URLEncoder.encode(key, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
    }

    @Override
    public String getUrl(UrlC.Builder builder) {
        builder.setHost("webapi.weather.com.cn");
        builder.appendMethod("data/search/");
        builder.appendParam("city", mKey);
        
        return  builder.build().getUrl();
    }

    @Override
    public String getUrl() {
        UrlC.Builder builder = new UrlC.Builder("http");
        return getUrl(builder);
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> header, String response) {
        // The reply is parsed directly as a JSON array, with no rewriting of the text.
        JsonParser<ArrayList<CMACommonLocalGSon>> json = new JsonParser<ArrayList<CMACommonLocalGSon>>(){};
        ArrayList<CMACommonLocalGSon> list = json.fromJson(response);
        
        // A new list is created for each parse, so results from an earlier response never carry
        // over.
        List<SearchInfo> infoList = new ArrayList<>();
        CMAParser.getSearch(getAppContext(), infoList, list);
        setStatusCode(statusCode);
        setHeader(header);
        setResult(infoList);
    }

    @Override
    public String getTag() {
        return "SEARCH";
    }
}
