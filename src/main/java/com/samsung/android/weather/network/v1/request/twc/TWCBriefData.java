/*
 * Fetches the top-cities list for a map zoom level and turns it into BriefInfo entries. The zoom
 * level picks one of three path segments in getUrl, and parseGSon reads the matching part of
 * TWCTopCitiesGSon, so both methods branch on the same values. The status, the headers and the
 * filled list are stored as the result.
 */
package com.samsung.android.weather.network.v1.request.twc;

import android.content.Context;

import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.TWCParser;
import com.samsung.android.weather.network.v1.response.gson.twc.TWCTopCitiesGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TWCBriefData extends AbsTWCRequestHelper<List<BriefInfo>> {
    private int mZoomLevel;
    private final String mLanguage;

    public TWCBriefData(Context appContext, String language, int zoomLevel) {
        super(appContext);

        // The language goes into the query as given, without the percent-encoding that
        // TWCAutoComplete applies.
        mLanguage = language;
        mZoomLevel = zoomLevel;
    }

    @Override
    public String getUrl(UrlC.Builder builder) {
        builder.setProtocol("https");
        builder.setHost(HOST);

        builder.appendMethod(API_VERSION)
                .appendMethod("aggcommon");
        // Only 50 and 100 are matched exactly; every other value, such as 75, 0 or 150, selects
        // the 150 path.
        if (mZoomLevel == 50) {
            builder.appendMethod("v2-topcities-50");
        } else if (mZoomLevel == 100) {
            builder.appendMethod("v2-topcities-100");
        } else {
            builder.appendMethod("v2-topcities-150");
        }

        builder.appendParam("units", API_UNITS);
        builder.appendParam("language", mLanguage);
        builder.appendParam("format", API_FORMAT);
        builder.appendParam("par", API_PARTNER);
        builder.appendParam("apiKey", API_KEY);

        return builder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> header, String response) {
        TWCTopCitiesGSon topCitiesGSon = new JsonParser<TWCTopCitiesGSon>() {}.fromJson(response);
        List<BriefInfo> mapInfos = new ArrayList<>();
        // Mirrors the branch in getUrl. For example, a zoom level of 75 requested the 150 path, so
        // the reply is read through getTWCTopCities150GSon.
        if (mZoomLevel == 50) {
            TWCParser.getBriefData(mapInfos, topCitiesGSon.getTWCTopCities50GSon().getTWCTopCitiesResponseGSon());
        } else if (mZoomLevel == 100) {
            TWCParser.getBriefData(mapInfos, topCitiesGSon.getTWCTopCities100GSon().getTWCTopCitiesResponseGSon());
        } else {
            TWCParser.getBriefData(mapInfos, topCitiesGSon.getTWCTopCities150GSon().getTWCTopCitiesResponseGSon());
        }
        setStatusCode(statusCode);
        setHeader(header);
        setResult(mapInfos);
    }

    @Override
    public String getTag() {
        return "MAPINFO";
    }

}
