/*
 * Requests current observations (type "observe") for one area id, a WeatherInfo's area id, or
 * several joined ids, and parses them into new WeatherInfo objects. In single mode it keeps the
 * first object and may copy coordinates from a base info onto it. It then starts the forecast
 * steps by chaining to CMADailyForecast with its result and the same ids.
 */
package com.samsung.android.weather.network.v1.request.cma;

import android.content.Context;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.CMAParser;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.ParserUtil;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.CMACommonLocalGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CMALocalWeather<T> extends AbsCMARequestHelper<T> {
    private final boolean mIsMultiRequest;
    private String mLocation;
    /**
     * Only the WeatherInfo constructor sets this; the other constructors leave it null. It
     * supplies coordinates to copy onto the single parsed result.
     */
    private final WeatherInfo mBaseInfo;

    public CMALocalWeather(Context context, String location) {
        super(context);
        this.mLocation = location;

        mIsMultiRequest = false;
        mBaseInfo = null;
    }

    public CMALocalWeather(Context context, WeatherInfo info) {
        super(context);
        this.mLocation = info.getLocation();

        mIsMultiRequest = false;
        mBaseInfo = info;
    }

    /**
     * Ids are joined with an encoded '|', so ["a", "b"] gives "a%7Cb". An empty list leaves
     * mLocation null.
     */
    public CMALocalWeather(Context context, List<String> locations) {
        super(context);

        for (String location : locations) {
            if (mLocation == null) {
                mLocation = location;
            } else {
                // URL-encoded '|'
                mLocation += "%7C" + location;
            }
        }

        mIsMultiRequest = true;
        mBaseInfo = null;
    }

    @Override
    public String getUrl(UrlC.Builder urlBuilder) {
        urlBuilder.setHost(HOST);
        urlBuilder.appendMethod("data/");
        urlBuilder.appendParam("areaid", mLocation);
        urlBuilder.appendParam("type", "observe");

        return urlBuilder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> header,
            String response) {
        List<CMACommonLocalGSon> gsonlist = new JsonParser<ArrayList<CMACommonLocalGSon>>() {
        }.fromJson(response);
        // Unlike the forecast steps, this starts from an empty list, so each result is a new
        // WeatherInfo rather than one carried from a previous request.
        List<WeatherInfo> resultSet = new ArrayList<>();
        CMAParser.getLocalWeather(resultSet, gsonlist);

        setStatusCode(statusCode);
        setHeader(header);
        if (mIsMultiRequest) {
            setResult(resultSet);
        } else {
            // Only the first parsed entry is kept. If ParserUtil.hasGeoPosition accepts the base
            // info, its latitude and longitude replace the parsed ones. With no entries, the
            // result stays null.
            if (!resultSet.isEmpty()) {
                WeatherInfo weatherInfo = resultSet.get(0);
                if (ParserUtil.hasGeoPosition(mBaseInfo)) {
                    weatherInfo.setLatitude(mBaseInfo.getLatitude());
                    weatherInfo.setLongitude(mBaseInfo.getLongitude());
                }
                setResult(weatherInfo);
            }
        }
    }

    @Override
    public String getTag() {
        return "LOCALWEATHER";
    }

    @Override
    public IRequestHelper getNextRequest() {
        // The WeatherInfo objects built here become the objects that the daily, hourly and later
        // steps fill in.
        return mIsMultiRequest ? new CMADailyForecast<>(getAppContext(), (List) getResult(), mLocation) : new CMADailyForecast<>(getAppContext(), (WeatherInfo) getResult(), mLocation);
    }
}
