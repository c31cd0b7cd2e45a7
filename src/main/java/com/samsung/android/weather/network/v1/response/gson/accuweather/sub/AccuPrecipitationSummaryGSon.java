/*
 * Holds precipitation totals read from JSON, one nested amount object for each look-back window
 * from the past hour to the past 24 hours, plus one Precipitation amount. The accessors only get
 * and set.
 */
package com.samsung.android.weather.network.v1.response.gson.accuweather.sub;

public class AccuPrecipitationSummaryGSon {

	/**
	 * The fields are not in numeric order, and their order has no effect on mapping, so new
	 * windows can be added anywhere. Any window missing from the response stays null.
	 */
	AccuUnitValueGSon Past12Hours;
	AccuUnitValueGSon Past18Hours;
	AccuUnitValueGSon Past24Hours;
	AccuUnitValueGSon Past3Hours;
	AccuUnitValueGSon Past6Hours;
	AccuUnitValueGSon Past9Hours;
	AccuUnitValueGSon PastHour;
	/**
	 * Precipitation names no window; it is a separate amount held alongside the past-hours ones.
	 */
	AccuUnitValueGSon Precipitation;
	
	public AccuUnitValueGSon getPast12Hours() {
		return Past12Hours;
	}
	public void setPast12Hours(AccuUnitValueGSon past12Hours) {
		Past12Hours = past12Hours;
	}
	public AccuUnitValueGSon getPast18Hours() {
		return Past18Hours;
	}
	public void setPast18Hours(AccuUnitValueGSon past18Hours) {
		Past18Hours = past18Hours;
	}
	public AccuUnitValueGSon getPast24Hours() {
		return Past24Hours;
	}
	public void setPast24Hours(AccuUnitValueGSon past24Hours) {
		Past24Hours = past24Hours;
	}
	public AccuUnitValueGSon getPast3Hours() {
		return Past3Hours;
	}
	public void setPast3Hours(AccuUnitValueGSon past3Hours) {
		Past3Hours = past3Hours;
	}
	public AccuUnitValueGSon getPast6Hours() {
		return Past6Hours;
	}
	public void setPast6Hours(AccuUnitValueGSon past6Hours) {
		Past6Hours = past6Hours;
	}
	public AccuUnitValueGSon getPast9Hours() {
		return Past9Hours;
	}
	public void setPast9Hours(AccuUnitValueGSon past9Hours) {
		Past9Hours = past9Hours;
	}
	public AccuUnitValueGSon getPastHour() {
		return PastHour;
	}
	public void setPastHour(AccuUnitValueGSon pastHour) {
		PastHour = pastHour;
	}
	public AccuUnitValueGSon getPrecipitation() {
		return Precipitation;
	}
	public void setPrecipitation(AccuUnitValueGSon precipitation) {
		Precipitation = precipitation;
	}
}
