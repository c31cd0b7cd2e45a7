/*
 * Fetches a 24-hour hourly forecast for a location and merges it into a WeatherInfo supplied by
 * the caller; in the chain, that is the result of AccuLocalWeather. The caller's object is changed
 * in place and becomes this helper's result, so the earlier request's data and the hourly list end
 * up in one object.
 */
package com.samsung.android.weather.network.v1.request.accu;

import android.content.Context;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.AccuParser;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.gson.accuweather.AccuHourlyForecastGSon;

import java.util.ArrayList;
import java.util.Map;

public class AccuHourlyForecast extends AbsAccuRequestHelper<WeatherInfo> {
    private final String mLocation;
    private final String mLanguage;
    /**
     * Shared with the creator: parseGSon mutates this object rather than a copy.
     */
    private final WeatherInfo mInfo;

    public AccuHourlyForecast(Context context, WeatherInfo info, String location, String language) {
        super(context);
        mInfo = info;
        mLocation = location;
        mLanguage = language;
    }

    @Override
    public String getUrl(UrlC.Builder builder) {
        builder.setHost(HOST);
        // The segments are forecasts, v1, hourly/24hour and the location, and details and metric
        // are both "true".
        builder.appendMethod("forecasts")
                .appendMethod(API_VERSION).appendMethod("hourly/24hour").appendMethod(mLocation);
        builder.appendParam("apikey", API_KEY);
        builder.appendParam("language", mLanguage);
        builder.appendParam("details", "true");
        builder.appendParam("metric", "true");

        return builder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> headers, String response) {
        // Response parser(GSon)
        JsonParser<ArrayList<AccuHourlyForecastGSon>> parser = new JsonParser<ArrayList<AccuHourlyForecastGSon>>(){};
        ArrayList<AccuHourlyForecastGSon> gsonlist = parser.fromJson(response);

        // getHourlyForecast writes the hourly entries into mInfo, and the log line then reads the
        // resulting list size.
        AccuParser.getHourlyForecast(mInfo, gsonlist);
        SLog.d("", "parser hourly list size :"+mInfo.getHourlyInfoList().size());

        setStatusCode(statusCode);
        setHeader(headers);
        setResult(mInfo);
    }

    @Override
    public String getTag() {
        return "LOCALWEATHER";
    }
}
