/*
 * Requests the recommend endpoint on galaxy.wni.com with no format parameter, and stores the raw
 * response body and the current time in WeatherCommonPreferences. The helper's own result is an
 * empty RecommendInfo list and getTag returns null, so the fetched data is kept only in those
 * preferences.
 */
package com.samsung.android.weather.network.v1.request.wni;

import android.content.Context;

import com.samsung.android.weather.common.base.info.RecommendInfo;
import com.samsung.android.weather.common.preferences.WeatherCommonPreferences;
import com.samsung.android.weather.network.v1.request.UrlC;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WNIRecommend extends AbsWNIRequestHelper<List<RecommendInfo>> {

    public WNIRecommend(Context appContext) {
        super(appContext);
    }

    @Override
    public String getUrl(UrlC.Builder urlBuilder) {
        urlBuilder.setHost(HOST);
        urlBuilder.appendMethod(API + METHOD_RECOMMAND);
        return urlBuilder.build().getUrl();
    }

    @Override
    protected void parseGSon(int statusCode, Map<String, String> header, String response) {
        // The raw body is cached in preferences; the returned list stays empty
        WeatherCommonPreferences.setRecommendCities(getAppContext(), response);
        // The update time is the device clock in milliseconds when the body is parsed, not a time
        // read from the response; it is stored whatever the status code.
        WeatherCommonPreferences.setRecommendUpdateTime(getAppContext(), System.currentTimeMillis());

        List<RecommendInfo> mRecommendInfo = new ArrayList<>();

        setStatusCode(statusCode);
        setHeader(header);
        setResult(mRecommendInfo);
    }

    @Override
    public String getTag() {
        return null;
    }
}
