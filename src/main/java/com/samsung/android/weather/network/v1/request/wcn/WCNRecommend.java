/*
 * Requests the list of recommended cities and saves the raw response text and the current time in
 * shared preferences instead of parsing the reply. The stored result is always an empty
 * RecommendInfo list, so callers read the cities from the preferences.
 */
package com.samsung.android.weather.network.v1.request.wcn;

import android.content.Context;

import com.samsung.android.weather.common.base.info.RecommendInfo;
import com.samsung.android.weather.common.preferences.WeatherCommonPreferences;
import com.samsung.android.weather.network.v1.request.UrlC;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WCNRecommend extends AbsWCNRequestHelper<List<RecommendInfo>> {

    public WCNRecommend(Context context) {
        super(context);
    }

    @Override
    public String getUrl(UrlC.Builder out) {
        out.setHost(HOST);
        out.appendMethod(METHOD_API + METHOD_RECOMMAND);
        return out.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> headers, String response) {
        // The raw body is kept as it is, whatever the status code, and stamped with
        // System.currentTimeMillis().
        WeatherCommonPreferences.setRecommendCities(getAppContext(), response);
        WeatherCommonPreferences.setRecommendUpdateTime(getAppContext(), System.currentTimeMillis());
        List<RecommendInfo> infoList = new ArrayList<>();
        setStatusCode(statusCode);
        setHeader(headers);
        setResult(infoList);
    }

    @Override
    public String getTag() {
        return null;
    }
}
