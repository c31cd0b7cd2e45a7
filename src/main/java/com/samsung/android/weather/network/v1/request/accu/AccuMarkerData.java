/*
 * Second step of the map marker chain. It asks the local weather endpoint for one location with
 * details and photos turned off, and reduces the reply to a BriefInfo through
 * AccuParser.getMarkerData. It keeps the base class's null next request, so the chain ends here.
 */
package com.samsung.android.weather.network.v1.request.accu;

import android.content.Context;

import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.AccuParser;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.gson.accuweather.AccuLocalWeatherGSon;

import java.util.Map;

public class AccuMarkerData extends AbsAccuRequestHelper<BriefInfo> {
    private final String mLocation;
    private final String mLanguage;

    public AccuMarkerData(Context context, String location, String language) {
        super(context);
        mLocation = location;
        mLanguage = language;
    }

    @Override
    public String getUrl(UrlC.Builder builder) {

        builder.setHost(HOST);
        // Same path as AccuLocalWeather; only details and getPhotos differ, both set to "false".
        builder.appendMethod("localweather")
                .appendMethod(API_VERSION).appendMethod(mLocation);
        builder.appendParam("apikey", API_KEY);
        builder.appendParam("language", mLanguage);
        builder.appendParam("details", "false");
        builder.appendParam("getPhotos", "false");
        builder.appendParam("metric", "true");
        return builder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> headers, String response) {
        // The status and headers are stored before parsing, so they are kept even if parsing
        // throws.
        setStatusCode(statusCode);
        setHeader(headers);

        BriefInfo mapInfo = new BriefInfo();
        // Data parse from GSon
        JsonParser<AccuLocalWeatherGSon> parser = new JsonParser<AccuLocalWeatherGSon>(){};
        AccuLocalWeatherGSon responseGSon =  parser.fromJson(response);

        // mapInfo is filled in place and becomes the result.
        AccuParser.getMarkerData(getAppContext(), mapInfo, responseGSon);

        setResult(mapInfo);
    }

    @Override
    public String getTag() {
        return "TAG_MARKERINFO";
    }
}
