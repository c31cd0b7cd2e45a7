/*
 * Holds one day of a daily forecast as read from JSON: timing and link fields, temperature groups
 * with units, separate day and night halves, sun and moon objects and a list of air and pollen
 * categories. The accessors only read and store references, with no checks or copying.
 */
package com.samsung.android.weather.network.v1.response.gson.accuweather.sub;

import java.util.List;

public class AccuDailyForecastGSon {
	/**
	 * Primitive fields keep 0 when their key is missing from the JSON, so a zero here cannot be
	 * told apart from an absent value.
	 */
	double HoursOfSun;
	long EpochDate;
	/**
	 * Date is kept as raw text next to EpochDate; nothing here parses it or checks that the two
	 * agree.
	 */
	String Date;
	String MobileLink;
	String Link;
	
	AccuUnitGSon DegreeDaySummary;
	AccuUnitGSon Temperature;
	AccuUnitGSon RealFeelTemperature;
	AccuUnitGSon RealFeelTemperatureShade;
	
	/**
	 * Day and Night share one type, so the same fields describe both halves of the day; either is
	 * null if the response omits it.
	 */
	AccuDaynNightGSon Day;
	AccuDaynNightGSon Night;
	
	AccuSunnMoonGSon Sun;
	AccuSunnMoonGSon Moon;
	
	/**
	 * The list is null, not empty, when the key is absent, so callers that iterate it need a null
	 * check.
	 */
	List<AccuCategoryGSon> AirAndPollen;
	
	
	public List<AccuCategoryGSon> getAirAndPollen() {
		return AirAndPollen;
	}

	public void setAirAndPollen(List<AccuCategoryGSon> airAndPollen) {
		AirAndPollen = airAndPollen;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}

	public AccuDaynNightGSon getDay() {
		return Day;
	}

	public void setDay(AccuDaynNightGSon day) {
		Day = day;
	}

	public AccuUnitGSon getDegreeDaySummary() {
		return DegreeDaySummary;
	}

	public void setDegreeDaySummary(AccuUnitGSon degreeDaySummary) {
		DegreeDaySummary = degreeDaySummary;
	}

	public long getEpochDate() {
		return EpochDate;
	}

	public void setEpochDate(long epochDate) {
		EpochDate = epochDate;
	}

	public double getHoursOfSun() {
		return HoursOfSun;
	}

	public void setHoursOfSun(double hoursOfSun) {
		HoursOfSun = hoursOfSun;
	}

	public String getLink() {
		return Link;
	}

	public void setLink(String link) {
		Link = link;
	}

	public String getMobileLink() {
		return MobileLink;
	}

	public void setMobileLink(String mobileLink) {
		MobileLink = mobileLink;
	}

	public AccuSunnMoonGSon getMoon() {
		return Moon;
	}

	public void setMoon(AccuSunnMoonGSon moon) {
		Moon = moon;
	}

	public AccuDaynNightGSon getNight() {
		return Night;
	}

	public void setNight(AccuDaynNightGSon night) {
		Night = night;
	}

	public AccuUnitGSon getRealFeelTemperature() {
		return RealFeelTemperature;
	}

	public void setRealFeelTemperature(AccuUnitGSon realFeelTemperature) {
		RealFeelTemperature = realFeelTemperature;
	}

	public AccuUnitGSon getRealFeelTemperatureShade() {
		return RealFeelTemperatureShade;
	}

	public void setRealFeelTemperatureShade(AccuUnitGSon realFeelTemperatureShade) {
		RealFeelTemperatureShade = realFeelTemperatureShade;
	}

	public AccuSunnMoonGSon getSun() {
		return Sun;
	}

	public void setSun(AccuSunnMoonGSon sun) {
		Sun = sun;
	}

	public AccuUnitGSon getTemperature() {
		return Temperature;
	}

	public void setTemperature(AccuUnitGSon temperature) {
		Temperature = temperature;
	}


}
