package com.samsung.android.weather.network.v1.response.gson.cmaweather.sub;

import java.util.List;
import com.samsung.android.weather.network.v1.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class CMADailyForecastGSon extends GSonBase {
    String f0;

    List<CMADailyForecastDataGSon> f1;


    public List<CMADailyForecastDataGSon> getF1() {
        return f1;
    }

    public String getF0() {
        return f0;
    }
}
