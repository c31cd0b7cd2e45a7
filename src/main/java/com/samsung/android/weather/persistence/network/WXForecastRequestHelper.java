package com.samsung.android.weather.persistence.network;

import com.samsung.android.weather.persistence.network.common.WXConsumer;

import java.util.List;

/**
 * A forecast provider's requests, each answered through a WXConsumer: R1 local weather, R2 search
 * results, R3 theme list, R4 recommended cities, R5 video and life content.
 */
public interface WXForecastRequestHelper<R1, R2, R3, R4, R5> {
    void getLocalWeather(String lat, String lon, String lang, WXConsumer<R1> callback);

    void getLocalWeather(String id, String lang, WXConsumer<R1> callback);

    void getLocalWeather(List<String> ids, String lang, WXConsumer<List<R1>> callback);

    void getSearch(String keyword, String lang, WXConsumer<R2> callback);

    void getAutoComplete(String prefix, String lang, WXConsumer<R2> callback);

    void getThemeList(String first, String second, String third, WXConsumer<R3> callback);

    void getRecommendedCities(WXConsumer<R4> callback);

    void getMapURL(String first, String second, WXConsumer<String[]> callback);

    void getVideoList(String id, WXConsumer<R5> callback);

    void getLifeContent(String id, WXConsumer<R5> callback);

    void getLifeContentBanner(WXConsumer<R5> callback);
}
