/*
 * Top-level shape of the local weather response: a base latitude and longitude as strings, plus
 * eight named sections, each a list. Six sections share CmaCommonLocalGSon as their element type,
 * while PastWeather and Temp use their own narrower wrappers. Every field is filled only from
 * data, and any absent section stays null rather than empty.
 */
package com.samsung.android.weather.persistence.network.entities.gson.cma;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

import java.util.List;

public class CmaLocalWeatherGSon extends GSonBase{
    /**
     * Coordinates are kept as strings, so any arithmetic on them needs parsing first.
     */
    String baseLatitude;
    String baseLongitude;

    /**
     * The capitalized names are deliberate, because Gson by default matches field names exactly;
     * renaming these fields to lower case would stop them from reading their sections. Entries
     * across these lists share one type, so only the list an entry sits in tells them apart.
     */
    List<CmaCommonLocalGSon> Location;
    List<CmaCommonLocalGSon> Days;
    List<CmaCommonLocalGSon> Hours;
    List<CmaCommonLocalGSon> AirQuality;
    /**
     * PastWeather holds CmaPastWeatherGSon entries, each of which carries its own nested list of
     * past temperatures.
     */
    List<CmaPastWeatherGSon> PastWeather;
    List<CmaTempInfoGSon> Temp;
    List<CmaCommonLocalGSon> LifeIndex;
    List<CmaCommonLocalGSon> UVIndex;

    public String getBaseLatitude() {
        return baseLatitude;
    }

    public void setBaseLatitude(String baseLatitude) {
        this.baseLatitude = baseLatitude;
    }

    public String getBaseLongitude() {
        return baseLongitude;
    }

    public void setBaseLongitude(String baseLongitude) {
        this.baseLongitude = baseLongitude;
    }

    public List<CmaCommonLocalGSon> getLocation() {
        return Location;
    }

    public void setLocation(List<CmaCommonLocalGSon> location) {
        Location = location;
    }

    public List<CmaCommonLocalGSon> getDays() {
        return Days;
    }

    public void setDays(List<CmaCommonLocalGSon> days) {
        Days = days;
    }

    public List<CmaCommonLocalGSon> getHours() {
        return Hours;
    }

    public void setHours(List<CmaCommonLocalGSon> hours) {
        Hours = hours;
    }

    public List<CmaCommonLocalGSon> getAirQuality() {
        return AirQuality;
    }

    public void setAirQuality(List<CmaCommonLocalGSon> airQuality) {
        AirQuality = airQuality;
    }

    public List<CmaPastWeatherGSon> getPastWeather() {
        return PastWeather;
    }

    public void setPastWeather(List<CmaPastWeatherGSon> pastWeather) {
        PastWeather = pastWeather;
    }

    public List<CmaTempInfoGSon> getTemp() {
        return Temp;
    }

    public void setTemp(List<CmaTempInfoGSon> temp) {
        Temp = temp;
    }

    public List<CmaCommonLocalGSon> getLifeIndex() {
        return LifeIndex;
    }

    public void setLifeIndex(List<CmaCommonLocalGSon> lifeIndex) {
        LifeIndex = lifeIndex;
    }

    public List<CmaCommonLocalGSon> getUVIndex() {
        return UVIndex;
    }

    /**
     * The parameter has the same name as the field, so this. is needed here; without it the line
     * would assign the parameter to itself and the field would never change.
     */
    public void setUVIndex(List<CmaCommonLocalGSon> UVIndex) {
        this.UVIndex = UVIndex;
    }
}
