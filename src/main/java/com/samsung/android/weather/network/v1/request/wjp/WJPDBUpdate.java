/*
 * Requests city database updates from UpdateDB.cgi for a given version and returns them as a list
 * of CityDBInfoJP. The version goes out as the "ver" parameter. The JSON reply is parsed into a
 * WJPDBUpdateGSon, which WJPParser converts into a list that becomes the result.
 */
package com.samsung.android.weather.network.v1.request.wjp;

import android.content.Context;

import com.samsung.android.weather.common.base.info.CityDBInfoJP;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.WJPParser;
import com.samsung.android.weather.network.v1.response.gson.wjpweather.WJPDBUpdateGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WJPDBUpdate extends AbsWJPRequestHelper<List<CityDBInfoJP>> {
    /**
     * Sent unchanged as the "ver" query value; no encoding is applied in this class.
     */
    private final String mVersion;



    public WJPDBUpdate(Context appContext, String version) {
        super(appContext);
        this.mVersion = version;
    }



    @Override
    public String getUrl(UrlC.Builder builder) {
        builder.setHost(HOST);
        builder.appendMethod(METHOD_API + METHOD_UPDATEDB);
        // The version parameter comes before the format, so "ver" precedes "format" in the URL,
        // unless the builder reorders parameters.
        builder.appendParam("ver", mVersion);
        builder.appendParam("format", "JSON");

        return builder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> header, String responseBody) {
        WJPDBUpdateGSon updateResult = new JsonParser<WJPDBUpdateGSon>() {
        }.fromJson(responseBody);

        List<CityDBInfoJP> cityDBInfoJPList = new ArrayList<CityDBInfoJP>();
        // The list starts empty and is handed to WJPParser with the parsed reply. The same list
        // object is then stored as the result.
        WJPParser.getDBUpdate(cityDBInfoJPList, updateResult);

        setStatusCode(statusCode);
        setHeader(header);
        setResult(cityDBInfoJPList);
    }

    @Override
    public String getTag() {
        // No tag is given for this request.
        return null;
    }
}
