/*
 * Resolves a latitude and longitude to a WeatherInfo through the geo host. It reports an empty
 * lookup as status 204 and keeps the caller's coordinates on the result. It then starts the
 * weather chain by passing that WeatherInfo to CMALocalWeather.
 */
package com.samsung.android.weather.network.v1.request.cma;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.CMAParser;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.CMAGeoPositionGSon;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

public class CMAGeoPosition extends AbsCMARequestHelper<WeatherInfo> {
    private final String mLat;
    private final String mLon;

    public CMAGeoPosition(Context context, String lat, String lon) {
        super(context);
        mLat = lat;
        mLon = lon;
    }

    @Override
    public String getUrl(UrlC.Builder urlBuilder) {
        urlBuilder.setHost(HOST_FOR_GEO);
        urlBuilder.setProtocol("http");
        urlBuilder.appendMethod("ag9/");
        // The rounding is the same as in the marker lookup: five decimals with HALF_DOWN, then
        // float. A tie such as "116.397475" rounds down to 116.39747.
        BigDecimal decimalLat = new BigDecimal(mLat)
                .setScale(5, RoundingMode.HALF_DOWN);
        urlBuilder.appendParam("lon", String.valueOf(new BigDecimal(mLon)
                .setScale(5, RoundingMode.HALF_DOWN).floatValue()));
        urlBuilder.appendParam("lat", String.valueOf(decimalLat.floatValue()));

        return urlBuilder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> header,
            String response) {
        CMAGeoPositionGSon infoSet = new JsonParser<CMAGeoPositionGSon>() {
        }.fromJson(response);

        WeatherInfo resultSet = new WeatherInfo();
        CMAParser.getGeoPosition(resultSet, infoSet);

        // A missing or empty area id is reported as 204 (No Content) whatever status the server
        // sent. This lets callers tell that the lookup found no area.
        if (resultSet.getLocation() != null && !resultSet.getLocation().isEmpty()) {
            setStatusCode(statusCode);
        } else {
            setStatusCode(204);
        }

        setHeader(header);
        // The request coordinates replace any the parser set, but only when both are non-empty. If
        // one is empty, the parsed values stay.
        if (!TextUtils.isEmpty(mLat) && !TextUtils.isEmpty(mLon)) {
            resultSet.setLatitude(mLat);
            resultSet.setLongitude(mLon);
        }
        setResult(resultSet);
    }

    @Override
    public String getTag() {
        return "GEOPOSITION";
    }

    @Override
    public IRequestHelper getNextRequest() {
        // Passing the WeatherInfo itself lets CMALocalWeather take its area id and later copy
        // these coordinates onto its own result.
        return new CMALocalWeather<>(getAppContext(), getResult());
    }
}
