/*
 * Groups a forecast response into a headline, a list of daily entries of type HuaDailyForecastGSon
 * and a list of hourly entries. The hourly list reuses AccuHourlyForecastGSon from the accu
 * package, so that type's shape governs the hourly data here. The class extends GSonBase and
 * inherits its shared members.
 */
package com.samsung.android.weather.network.v2.response.gson.hua.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;
import com.samsung.android.weather.network.v2.response.gson.accu.AccuHourlyForecastGSon;

import java.util.List;

public class HuaForecastSummaryGSon extends GSonBase {

    List<HuaDailyForecastGSon> DailyForecasts;
    HuaHeadlineGSon Headline;
    List<AccuHourlyForecastGSon> HourlyForecasts;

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

    public List<AccuHourlyForecastGSon> getHourlyForecasts() {
        return HourlyForecasts;
    }

    public void setHourlyForecasts(List<AccuHourlyForecastGSon> hourlyForecasts) {
        HourlyForecasts = hourlyForecasts;
    }
}
