/*
 * Carries a multi-day forecast response as plain state: one headline object and a list of daily
 * forecast objects, each read and replaced through a getter and setter pair with no checks or
 * copying.
 */
package com.samsung.android.weather.network.v2.response.gson.hua;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;
import com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaDailyForecastGSon;
import com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaHeadlineGSon;

import java.util.List;

public class Hua10DaysGSon extends GSonBase {

    HuaHeadlineGSon Headline;
    /**
     * Null until set; the getter returns this same list reference, so a caller that changes the
     * list changes this object too.
     */
    List<HuaDailyForecastGSon> DailyForecasts;

    public HuaHeadlineGSon getHeadline() {
        return Headline;
    }

    public void setHeadline(HuaHeadlineGSon headline) {
        Headline = headline;
    }

    public List<HuaDailyForecastGSon> getDailyForecasts() {
        return DailyForecasts;
    }

    public void setDailyForecasts(List<HuaDailyForecastGSon> dailyForecasts) {
        DailyForecasts = dailyForecasts;
    }
}
