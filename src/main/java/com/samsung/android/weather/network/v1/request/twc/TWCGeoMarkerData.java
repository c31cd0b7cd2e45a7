/*
 * Fetches marker data for map pins at one or more latitude/longitude pairs and parses it into
 * BriefInfo. The constructor used picks single or list mode. mIsMultiRequest then chooses
 * "geocode" or "geocodes" in getUrl, and a single object or an array in parseGSon. The request
 * asks for observation, daily and links data, without the hourly segment. In list mode the stored
 * result is a List of BriefInfo rather than a single BriefInfo.
 */
package com.samsung.android.weather.network.v1.request.twc;

import android.content.Context;
import android.util.Pair;

import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.TWCParser;
import com.samsung.android.weather.network.v1.response.gson.twc.TWCMarkerDataGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TWCGeoMarkerData extends AbsTWCRequestHelper<BriefInfo> {

    private final String mLocation;
    private final String mLanguage;
    private final boolean mIsMultiRequest;

    public TWCGeoMarkerData(Context context, String lat, String lon, String language) {
        super(context);
        // One pair becomes "lat,lon", for example "52.5,13.4".
        mLocation = lat + "," + lon;
        mLanguage = language;
        mIsMultiRequest = false;
    }
    public TWCGeoMarkerData(Context context, List<Pair<String, String>> locations, String language) {
        super(context);
        // The first pair has no prefix and each later one gets %3B, so three pairs give
        // "a,b%3Bc,d%3Be,f".
        String localeArray = null;
        for(Pair<String, String> location : locations){
            if(localeArray == null){
                localeArray = location.first + "," + location.second;
            }else{
                localeArray += "%3B" + location.first + "," + location.second;
            }
        }
        mLocation = localeArray;
        mLanguage = language;
        mIsMultiRequest = true;
    }

    @Override
    public String getUrl(UrlC.Builder builder) {
        builder.setProtocol("https");
        builder.setHost(HOST);

        builder.appendMethod(API_VERSION)
                .appendMethod("aggcommon");

        builder.appendMethod(PATH_SUB_LOCATION)
                .appendSubMethod(PATH_SUB_OBSERVATION)
                .appendSubMethod(PATH_SUB_DAILY)
                .appendSubMethod(PATH_SUB_LINKS);

        // Must agree with the branch in parseGSon, which expects a JSON array in list mode and a
        // single object otherwise.
        if(mIsMultiRequest) {
            builder.appendParam("geocodes", mLocation);
        } else {
            builder.appendParam("geocode", mLocation);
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
        // Recorded first, so they are available even when the parsed result is null.
        setStatusCode(statusCode);
        setHeader(header);

        if(mIsMultiRequest){
            List<BriefInfo> infos = new ArrayList<>();
            ArrayList<TWCMarkerDataGSon> gsonArray = new JsonParser<ArrayList<TWCMarkerDataGSon>>() {}.fromJson(response);
            // When TWCParser.getMarkerData reports failure, the partial list is dropped and null
            // is stored.
            if(TWCParser.getMarkerData(getAppContext(), infos, gsonArray)) {
                setResult(infos);
            } else {
                setResult(null);
            }
        }else{
            final TWCMarkerDataGSon jsonObject = new JsonParser<TWCMarkerDataGSon>() {}.fromJson(response);
            BriefInfo info = new BriefInfo();
            // In single mode the parser fills this fresh BriefInfo in place, and the boolean it
            // returns decides whether the info or null is stored.
            if(TWCParser.getMarkerData(getAppContext(), info, jsonObject)) {
                setResult(info);
            } else {
                setResult(null);
            }
        }
    }

    @Override
    public String getTag() {
        return "TAG_MARKERINFO";
    }

}
