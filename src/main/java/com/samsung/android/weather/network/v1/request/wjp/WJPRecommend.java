/*
 * Fetches the recommended-city data from recommand.cgi with no query parameters. The raw body is
 * stored in WeatherCommonPreferences together with the current time. The result is an empty
 * RecommendInfo list, so the data itself is found only in the stored preference.
 */
package com.samsung.android.weather.network.v1.request.wjp;

import android.content.Context;

import com.samsung.android.weather.common.base.info.RecommendInfo;
import com.samsung.android.weather.common.preferences.WeatherCommonPreferences;
import com.samsung.android.weather.network.v1.request.UrlC;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WJPRecommend extends AbsWJPRequestHelper<List<RecommendInfo>> {
    public WJPRecommend(Context appContext) {
        super(appContext);
    }



    @Override
    public String getUrl(UrlC.Builder builder) {
        builder.setHost(HOST);
        builder.appendMethod(METHOD_API + METHOD_RECOMMAND);

        return builder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> header, String responseBody) {
        // The body is stored as received, with no JSON parsing in this class.
        WeatherCommonPreferences.setRecommendCities(getAppContext(), responseBody);
        WeatherCommonPreferences
                .setRecommendUpdateTime(getAppContext(), System.currentTimeMillis());
        // Stays empty; no recommendations are converted into RecommendInfo here.
        List<RecommendInfo> tutorialList = new ArrayList<RecommendInfo>();

        setStatusCode(statusCode);
        setHeader(header);
        setResult(tutorialList);
    }

    @Override
    public String getTag() {
        // No tag is given for this request.
        return null;
    }
}
