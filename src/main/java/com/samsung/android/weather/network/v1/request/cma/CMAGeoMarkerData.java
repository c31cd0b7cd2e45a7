/*
 * Looks up a latitude and longitude on the geo host and parses the reply into a fresh WeatherInfo
 * with CMAParser.getGeoPosition. It then chains to CMABriefData for the area id that the lookup
 * produced.
 */
package com.samsung.android.weather.network.v1.request.cma;

import android.content.Context;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.CMAParser;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.CMAGeoPositionGSon;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

public class CMAGeoMarkerData extends AbsCMARequestHelper<WeatherInfo> {
    private final String mLat;
    private final String mLon;

    public CMAGeoMarkerData(Context context, String lat, String lon) {
        super(context);
        mLat = lat;
        mLon = lon;
    }

    @Override
    public String getUrl(UrlC.Builder urlBuilder) {
        urlBuilder.setHost(HOST_FOR_GEO);
        urlBuilder.setProtocol("http");
        urlBuilder.appendMethod("ag9/");
        // Both coordinates are rounded to five decimals with HALF_DOWN, then converted to float
        // before becoming text. For example, "31.234565" gives 31.23456 and "31.2345678" gives
        // 31.23457. A non-numeric string throws NumberFormatException. lon is appended before lat.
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

        setStatusCode(statusCode);
        setHeader(header);
        setResult(resultSet);

    }

    @Override
    public String getTag() {
        return "TAG_MARKERINFO";
    }

    @Override
    public IRequestHelper getNextRequest() {
        // Once parseGSon has run, getResult is a WeatherInfo. Its location is whatever the parser
        // set, and may be empty.
        return new CMABriefData(getAppContext(), getResult().getLocation());
    }
}
