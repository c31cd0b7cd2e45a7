package com.samsung.android.weather.network.v2.response.gson.wni;

import com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIRecommendCityGSon;
import java.util.List;
import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WNIRecommendGSon extends GSonBase {
    List<com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIRecommendCityGSon> cities;


    public List<com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIRecommendCityGSon> getCities() {
        return cities;
    }
}
