/*
 * Maps a ten-day forecast response, made of one headline object and a list of daily forecasts.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.hua;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;
import com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub.HuaDailyForecastGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub.HuaHeadlineGSon;

import java.util.List;

/**
 * Hua10DaysGSon response json spec class
 */
public class Hua10DaysGSon extends GSonBase {
	HuaHeadlineGSon Headline;
	/**
	 * Null rather than empty when the key is absent.
	 */
	List<HuaDailyForecastGSon> DailyForecasts;

	public HuaHeadlineGSon getHeadline() {
		return Headline;
	}

	public void setHeadline(final HuaHeadlineGSon headline) {
		this.Headline = headline;
	}

	public List<HuaDailyForecastGSon> getDailyForecasts() {
		return DailyForecasts;
	}

	public void setDailyForecasts(final List<HuaDailyForecastGSon> dailyForecasts) {
		this.DailyForecasts = dailyForecasts;
	}
}
