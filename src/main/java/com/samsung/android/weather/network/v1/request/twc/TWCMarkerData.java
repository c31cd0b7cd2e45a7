/*
 * Builds one request to the aggregate weather.com endpoint for marker data about one place id or
 * several, parses the JSON reply into a BriefInfo or a list of them, and decides whether a
 * coordinate-based follow-up request is needed. The constructor that was used sets
 * mIsMultiRequest. That flag then picks the URL parameter name, the JSON shape expected by
 * parseGSon and the branch taken in getNextRequest. getNextRequest reads the result stored by
 * parseGSon, so it must run after parsing.
 */
package com.samsung.android.weather.network.v1.request.twc;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.TWCParser;
import com.samsung.android.weather.network.v1.response.gson.twc.TWCMarkerDataGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TWCMarkerData extends AbsTWCRequestHelper<BriefInfo> {
    private final String mLocation;
    private final String mLanguage;
    private final boolean mIsMultiRequest;

    public TWCMarkerData(Context context, String loc, String lang) {
        super(context);
        mLocation = loc;
        mLanguage = lang;
        mIsMultiRequest = false;
    }

    /**
     * Joins the ids with semicolons, so ["a","b","c"] gives "a;b;c". An empty list leaves
     * mLocation null.
     */
    public TWCMarkerData(Context context, List<String> locations, String lang) {
        super(context);
        String locs = null;
        for (String loc : locations) {
            if(locs == null) {
                locs = loc;
                continue;
            }
            locs += ";"+loc;
        }
        mLocation = locs;
        mLanguage = lang;
        mIsMultiRequest = true;
    }

    @Override
    public String getUrl(UrlC.Builder out) {
        out.setProtocol("https");
        out.setHost("api.weather.com");
        out.appendMethod("v2")
                .appendMethod("aggcommon");

        out.appendMethod("v3-location-point").appendSubMethod("v3-wx-observations-current")
                .appendSubMethod("v2fcstdaily7s").appendSubMethod("v3-links");
        // Several ids go in the plural "placeids" parameter as the joined string, and a single id
        // goes in "placeid".
        if(mIsMultiRequest){
            out.appendParam("placeids", mLocation);
        }else {
            out.appendParam("placeid", mLocation);
        }
        out.appendParam("units", "m");
        out.appendParam("language", mLanguage);
        out.appendParam("format", "json");
        out.appendParam("par", "samsung_widget");
        out.appendParam("apiKey", "YOUR_TWC_API_KEY");

        return out.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> headers, String response) {
        setStatusCode(statusCode);
        setHeader(headers);
        // In multi mode the reply is read as a JSON array with one element per place. TWCParser
        // fills infoList, and its boolean return decides whether the list or null is stored.
        if (mIsMultiRequest) {
            List<BriefInfo> infoList = new ArrayList<>();
            ArrayList<TWCMarkerDataGSon> gSonList = new JsonParser<ArrayList<TWCMarkerDataGSon>>() {
            }.fromJson(response);
            if (TWCParser.getMarkerData(getAppContext(), infoList, gSonList)) {
                setResult(infoList);
            } else {
                setResult(null);
            }
        } else {
            // In single mode the reply is read as one object and parsed into a fresh BriefInfo. A
            // false return from getMarkerData stores null.
            TWCMarkerDataGSon gson = new JsonParser<TWCMarkerDataGSon>() {
            }.fromJson(response);
            BriefInfo mapInfo = new BriefInfo();
            if (TWCParser.getMarkerData(getAppContext(), mapInfo, gson)) {
                setResult(mapInfo);
            } else {
                setResult(null);
            }
        }
    }

    @Override
    public IRequestHelper getNextRequest() {
        // A geo follow-up is made only when every returned name is non-empty and all digits. The
        // first name that fails this test drops the whole batch, and null is returned. For
        // example, names "12345" and "67890" give a TWCGeoMarkerData with two lat/lon pairs, while
        // "12345" and "Paris" give null.
        if (mIsMultiRequest){
            boolean digitName=true;
            List<Pair<String, String>> locations = new ArrayList<>();
            List<BriefInfo> infoList = (List<BriefInfo>) getResult();
            for (BriefInfo info:infoList){
                if (TextUtils.isEmpty(info.getName())){
                    digitName = false;
                    break;
                }
                if (!TextUtils.isDigitsOnly(info.getName())){
                    digitName = false;
                    break;
                }
                locations.add(new Pair<>(info.getLatitude(), info.getLongitude()));
            }
            if(digitName)    return new TWCGeoMarkerData(getAppContext(), locations, mLanguage);
        }else {

            // The single result gets the same test: a non-empty, all-digit name leads to a geo
            // request for its coordinates.
            BriefInfo info = getResult();
            if(!TextUtils.isEmpty(info.getName())){
                if(TextUtils.isDigitsOnly(info.getName())){
                    return new TWCGeoMarkerData(getAppContext(), info.getLatitude(), info.getLongitude(), mLanguage);
                }
            }
        }

        return null;
    }

    @Override
    public String getTag() {
        return "TAG_MARKERINFO";
    }
}
