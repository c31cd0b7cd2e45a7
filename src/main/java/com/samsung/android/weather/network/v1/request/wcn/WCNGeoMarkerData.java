/*
 * Requests forecast data for a latitude and longitude from the WCN host and reduces the reply to a
 * BriefInfo for a map marker. The reply may be a JSON array or a single object, told apart by a
 * leading '['. The requested coordinates are stamped on the result after parsing.
 */
package com.samsung.android.weather.network.v1.request.wcn;

import android.content.Context;

import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.WCNParser;
import com.samsung.android.weather.network.v1.response.gson.wcn.WCNCommonLocalGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WCNGeoMarkerData extends AbsWCNRequestHelper<WeatherInfo> {
    private final String mLon;
    private final String mLat;

    /**
     * The constructor takes latitude first, but the URL appends lon before lat.
     */
    public WCNGeoMarkerData(Context context, String lat, String lon) {
        super(context);
        mLat = lat;
        mLon = lon;
    }

    @Override
    public String getUrl(UrlC.Builder out) {
        // Gives a path of api/weather.cgi with lon, lat and format=JSON as query parameters.
        out.setHost(HOST);
        out.appendMethod(METHOD_API + METHOD_FORECAST);
        out.appendParam("lon", mLon);
        out.appendParam("lat", mLat);
        out.appendParam("format", "JSON");
        return out.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> headers, String response) {
        BriefInfo briefInfo = new BriefInfo();
        List<WCNCommonLocalGSon> localGSons = new ArrayList<>();
        // Only the first character is checked, so a reply that starts with whitespace is parsed as
        // a single object.
        if (response.startsWith("[")) {
            List<WCNCommonLocalGSon> tempGsons = new JsonParser<ArrayList<WCNCommonLocalGSon>>() {
            }.fromJson(response);
            localGSons.addAll(tempGsons);
        } else {
            WCNCommonLocalGSon tempGson = new JsonParser<WCNCommonLocalGSon>() {
            }.fromJson(response);
            localGSons.add(tempGson);
        }
        // Only the first entry is used. An empty array leaves the result unset.
        if (localGSons.isEmpty()) {
            setStatusCode(statusCode);
            setHeader(headers);
            return;
        }
        WCNParser.getMarkerData(briefInfo, localGSons.get(0));
        setStatusCode(statusCode);
        setHeader(headers);
        // Coordinates are written after WCNParser runs, so the result always carries the requested
        // lat/lon.
        briefInfo.setLatitude(mLat);
        briefInfo.setLongitude(mLon);
        setResult(briefInfo);
    }

    @Override
    public String getTag() {
        return "TAG_MARKERINFO";
    }
}
