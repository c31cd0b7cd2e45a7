/*
 * Uses the same wxfcst.fcgi forecast request as WJPLocalWeather but turns the reply into BriefInfo
 * markers through WJPParser.getMarkerData. The constructor sets the mode: a city key or a
 * WeatherInfo origin selects single mode, and a list of keys joined with commas selects multi
 * mode. When an origin is present in single mode, the first marker is passed with it to
 * ParserUtil.replaceWeatherInfo before the result is set. The result is the marker list in multi
 * mode, or its first marker otherwise.
 */
package com.samsung.android.weather.network.v1.request.wjp;

import android.content.Context;

import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.ParserUtil;
import com.samsung.android.weather.network.v1.response.WJPParser;
import com.samsung.android.weather.network.v1.response.gson.wjpweather.WJPCommonLocalGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WJPMarkerData<T> extends AbsWJPRequestHelper<T> {
    /**
     * Not final because the list constructor builds it incrementally; it holds one key or keys
     * joined by commas.
     */
    private String mLocation;
    private final String mLanguage;
    private final boolean mIsMultiRequest;
    /**
     * Set only by the WeatherInfo constructor; the list constructor leaves it at its default of
     * null.
     */
    private WeatherInfo mOrgin;



    public WJPMarkerData(Context appContext, String mCity, String mLanguage) {
        super(appContext);

        this.mLocation = mCity;
        this.mLanguage = mLanguage;
        this.mIsMultiRequest = false;
        this.mOrgin = null;
    }



    @SuppressWarnings("unchecked")
    public WJPMarkerData(Context appContext, WeatherInfo mOrigin, String language) {
        super(appContext);
        // The origin must be non-null, since its location key is read here.
        this.mLocation = mOrigin.getLocation();
        this.mLanguage = language;
        mIsMultiRequest = false;
        this.mOrgin = mOrigin;
    }



    @SuppressWarnings("unchecked")
    public WJPMarkerData(Context appContext, List<String> locations, String language) {
        super(appContext);

        // Joins the keys with commas; for example ["A","B"] gives "A,B". An empty list leaves
        // mLocation null.
        for (String loc : locations) {
            if (mLocation == null) {
                mLocation = loc;
            } else {
                mLocation += "," + loc;
            }
        }
        this.mLanguage = language;
        mIsMultiRequest = true;
    }



    @Override
    public String getUrl(UrlC.Builder builder) {
        builder.setProtocol("https");
        builder.setHost(HOST);
        builder.setPort(SSL_PORT);

        builder.appendMethod(METHOD_API + METHOD_FORECAST);
        builder.appendParam("loc", mLocation);
        builder.appendParam("format", "JSON");
        builder.appendParam("lang", mLanguage.toUpperCase());
        builder.appendParam("ver", "2");

        return builder.build().getUrl();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void parseGSon(int statusCode, Map<String, String> header, String responseBody) {
        List<WJPCommonLocalGSon> localList =
                new JsonParser<ArrayList<WJPCommonLocalGSon>>() {
        }.fromJson(responseBody);

        // Starts empty and receives the markers from WJPParser; in multi mode this same list
        // becomes the result.
        List<BriefInfo> markerList = new ArrayList<BriefInfo>();
        WJPParser.getMarkerData(markerList, localList);


        // The merge runs only with an origin, in single mode, and when at least one marker was
        // parsed; otherwise the markers are left as parsed.
        if (mOrgin != null && mIsMultiRequest == false && !markerList.isEmpty()) {
            BriefInfo from = markerList.get(0);
            ParserUtil.replaceWeatherInfo(mOrgin, from);
        }

        setStatusCode(statusCode);
        setHeader(header);

        // Multi mode returns the possibly empty marker list. Single mode returns the first marker,
        // or sets nothing when the list is empty.
        if (mIsMultiRequest == true) {
            setResult(markerList);
        } else {
            if (!markerList.isEmpty()) {
                setResult(markerList.get(0));
            }
        }
    }

    @Override
    public String getTag() {
        // The same tag as WJPGeoMarkerData, which chains into this request.
        return "TAG_MARKERINFO";
    }
}
