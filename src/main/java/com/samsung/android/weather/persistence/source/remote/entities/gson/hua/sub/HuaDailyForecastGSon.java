/*
 * Holds one day of the daily forecast: the date as text and as an epoch number, separate day and
 * night blocks, sun and moon blocks, temperatures, hours of sun, links and a list of air and
 * pollen categories. Each field has a plain getter and setter, and references are stored and
 * returned as they are. Day and Night share the HuaDaynNightGSon type and Sun and Moon share
 * HuaSunnMoonGSon, so code written to read one half also works for the other.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub;

import java.util.List;

/**
 * Daily Forecast Details
 */
public class HuaDailyForecastGSon {
    List<HuaCategoryGSon> AirAndPollen;
    /**
     * The Date text and the EpochDate number are set separately, and nothing here keeps them
     * consistent.
     */
    String Date;

    HuaDaynNightGSon Day;

    HuaUnitGSon DegreeDaySummary;
    long EpochDate;

    /**
     * A double, so fractional hours are kept, and it reads as 0.0 when never set.
     */
    double HoursOfSun;

    String Link;
    String MobileLink;

    HuaSunnMoonGSon Moon;

    HuaDaynNightGSon Night;

    /**
     * The temperatures here are HuaUnitGSon, not the HuaUnitValueGSon used in the hourly entries.
     */
    HuaUnitGSon RealFeelTemperature;

    HuaUnitGSon RealFeelTemperatureShade;

    HuaSunnMoonGSon Sun;

    HuaUnitGSon Temperature;

    /**
     * Returns the stored list itself, or null when it was never set.
     */
    public List<HuaCategoryGSon> getAirAndPollen() {
        return AirAndPollen;
    }

    public void setAirAndPollen(List<HuaCategoryGSon> airAndPollen) {
        AirAndPollen = airAndPollen;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public HuaDaynNightGSon getDay() {
        return Day;
    }

    public void setDay(HuaDaynNightGSon day) {
        Day = day;
    }

    public HuaUnitGSon getDegreeDaySummary() {
        return DegreeDaySummary;
    }

    public void setDegreeDaySummary(HuaUnitGSon degreeDaySummary) {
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

    public HuaSunnMoonGSon getMoon() {
        return Moon;
    }

    public void setMoon(HuaSunnMoonGSon moon) {
        Moon = moon;
    }

    public HuaDaynNightGSon getNight() {
        return Night;
    }

    public void setNight(HuaDaynNightGSon night) {
        Night = night;
    }

    public HuaUnitGSon getRealFeelTemperature() {
        return RealFeelTemperature;
    }

    public void setRealFeelTemperature(HuaUnitGSon realFeelTemperature) {
        RealFeelTemperature = realFeelTemperature;
    }

    public HuaUnitGSon getRealFeelTemperatureShade() {
        return RealFeelTemperatureShade;
    }

    public void setRealFeelTemperatureShade(HuaUnitGSon realFeelTemperatureShade) {
        RealFeelTemperatureShade = realFeelTemperatureShade;
    }

    public HuaSunnMoonGSon getSun() {
        return Sun;
    }

    public void setSun(HuaSunnMoonGSon sun) {
        Sun = sun;
    }

    public HuaUnitGSon getTemperature() {
        return Temperature;
    }

    public void setTemperature(HuaUnitGSon temperature) {
        Temperature = temperature;
    }
}
