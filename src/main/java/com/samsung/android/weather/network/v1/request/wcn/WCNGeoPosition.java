/*
 * Uses the same forecast URL as the marker request, but parses full local weather into a
 * WeatherInfo. The result is stored only when ParserUtil.isAvailable accepts it. getNextRequest
 * then chains a WCNYesterdayWeather request built from that result and its location, so it depends
 * on parseGSon having stored a result first.
 */
package com.samsung.android.weather.network.v1.request.wcn;

import android.content.Context;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.ParserUtil;
import com.samsung.android.weather.network.v1.response.WCNParser;
import com.samsung.android.weather.network.v1.response.gson.wcn.WCNCommonLocalGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WCNGeoPosition extends AbsWCNRequestHelper<WeatherInfo> {
    private final String mLon;
    private final String mLat;

    public WCNGeoPosition(Context context, String latitude, String longitude) {
        super(context);
        mLat = latitude;
        mLon = longitude;
    }

    @Override
    public String getUrl(UrlC.Builder out) {
        out.setHost(HOST);
        out.appendMethod(METHOD_API + METHOD_FORECAST);
        out.appendParam("lon", mLon);
        out.appendParam("lat", mLat);
        out.appendParam("format", "JSON");
        return out.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> headers, String response) {
        List<WCNCommonLocalGSon> localGSons = new ArrayList<>();
        // The response may be an array or a single object. Only the first element is parsed below,
        // and an empty array leaves the result unset.
        if (response.startsWith("[")) {
            List<WCNCommonLocalGSon> tempGsons = new JsonParser<ArrayList<WCNCommonLocalGSon>>() {
            }.fromJson(response);
            localGSons.addAll(tempGsons);
        } else {
            WCNCommonLocalGSon tempGson = new JsonParser<WCNCommonLocalGSon>() {
            }.fromJson(response);
            localGSons.add(tempGson);
        }
        // The WeatherInfo is created even when the list is empty, so isAvailable then judges an
        // unfilled object.
        WeatherInfo weatherInfo = new WeatherInfo();
        if (!localGSons.isEmpty()) {
            WCNParser.getLocalWeather(weatherInfo, localGSons.get(0));
        }
        setStatusCode(statusCode);
        setHeader(headers);
        // Status and headers are recorded either way. When the data is not available, setResult is
        // skipped and the earlier result stays.
        if (ParserUtil.isAvailable(weatherInfo)) {
            weatherInfo.setLatitude(mLat);
            weatherInfo.setLongitude(mLon);
            setResult(weatherInfo);
        }
    }

    @Override
    public IRequestHelper getNextRequest() {
        // Passes both the parsed WeatherInfo and its location to the yesterday-weather request.
        return new WCNYesterdayWeather<>(getAppContext(), getResult(), getResult().getLocation());
    }

    @Override
    public String getTag() {
        return "GEOPOSITION";
    }
}
