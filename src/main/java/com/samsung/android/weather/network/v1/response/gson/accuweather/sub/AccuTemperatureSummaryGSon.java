/*
 * Holds temperature ranges over the past 6, 12 and 24 hours, each as a nested unit object read
 * from JSON, with plain accessors.
 */
package com.samsung.android.weather.network.v1.response.gson.accuweather.sub;

public class AccuTemperatureSummaryGSon {

	/**
	 * Each range is null when its key is absent from the response.
	 */
	AccuUnitGSon Past12HourRange;
	AccuUnitGSon Past24HourRange;
	AccuUnitGSon Past6HourRange;
	public AccuUnitGSon getPast12HourRange() {
		return Past12HourRange;
	}
	public void setPast12HourRange(AccuUnitGSon past12HourRange) {
		Past12HourRange = past12HourRange;
	}
	public AccuUnitGSon getPast24HourRange() {
		return Past24HourRange;
	}
	public void setPast24HourRange(AccuUnitGSon past24HourRange) {
		Past24HourRange = past24HourRange;
	}
	public AccuUnitGSon getPast6HourRange() {
		return Past6HourRange;
	}
	public void setPast6HourRange(AccuUnitGSon past6HourRange) {
		Past6HourRange = past6HourRange;
	}
}
