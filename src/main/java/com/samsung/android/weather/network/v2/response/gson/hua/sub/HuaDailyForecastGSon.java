/*
 * Holds one day of forecast data as a mutable bean: each value sits in a package-private field
 * with a plain getter and setter, and none of the accessors checks, converts or copies anything.
 * The day and night halves share HuaDaynNightGSon, sun and moon share HuaSunnMoonGSon, and the
 * temperature and degree-day values share HuaUnitGSon, so changing one of those nested types
 * changes every field that uses it. Under Gson's default reflective mapping the capitalized field
 * names themselves are the keys matched, so renaming a field changes what is read.
 */
package com.samsung.android.weather.network.v2.response.gson.hua.sub;

import java.util.List;

public class HuaDailyForecastGSon {
    List<HuaCategoryGSon> AirAndPollen;
    String Date;
    HuaDaynNightGSon Day;
    HuaUnitGSon DegreeDaySummary;
    /**
     * A primitive long, so an absent value reads as 0 rather than null, and callers cannot tell a
     * missing epoch from a real zero.
     */
    long EpochDate;
    /**
     * The same zero default as EpochDate applies here, with fractional values allowed.
     */
    double HoursOfSun;
    String Link;
    String MobileLink;
    HuaSunnMoonGSon Moon;
    HuaDaynNightGSon Night;
    HuaUnitGSon RealFeelTemperature;
    HuaUnitGSon RealFeelTemperatureShade;
    HuaSunnMoonGSon Sun;
    HuaUnitGSon Temperature;

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by every other
     * holder of this object; it is null when nothing was set.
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
