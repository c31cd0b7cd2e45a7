/*
 * Top-level object that the local weather response is parsed into: two coordinate strings plus one
 * list per section. Most sections are lists of the shared CmaCommonLocalGSon, while PastWeather
 * and Temp use their own element types. Any section missing from the JSON stays null, not empty.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.cma;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

import java.util.List;

public class CmaLocalWeatherGSon extends GSonBase {

    /**
     * Coordinates stay as strings, and any numeric conversion is left to the code that reads them.
     */
    String baseLatitude;
    String baseLongitude;

    /**
     * Gson matches these capitalized fields against the keys by field name, so renaming one
     * changes which key it reads even though the getters keep the same names.
     */
    List<CmaCommonLocalGSon> Location;
    List<CmaCommonLocalGSon> Days;
    List<CmaCommonLocalGSon> Hours;
    List<CmaCommonLocalGSon> AirQuality;
    List<CmaPastWeatherGSon> PastWeather;
    List<CmaTempInfoGSon> Temp;
    List<CmaCommonLocalGSon> LifeIndex;
    List<CmaCommonLocalGSon> UVIndex;

    public String getBaseLatitude() { return baseLatitude; }

    public void setBaseLatitude(String baseLatitude) { this.baseLatitude = baseLatitude; }

    public String getBaseLongitude() { return baseLongitude; }

    public void setBaseLongitude(String baseLongitude) { this.baseLongitude = baseLongitude; }


    public List<CmaCommonLocalGSon> getLocation() { return Location; }

    public void setLocation(List<CmaCommonLocalGSon> location) { this.Location = location; }

    public List<CmaCommonLocalGSon> getDays() {
        return Days;
    }

    public void setDays(List<CmaCommonLocalGSon> days) {
        this.Days = days;
    }

    public List<CmaCommonLocalGSon> getHours() { return Hours; }

    public void setHours(List<CmaCommonLocalGSon> hours) { this.Hours = hours; }

    public List<CmaCommonLocalGSon> getAirQuality() { return AirQuality; }

    public void setAirQuality(List<CmaCommonLocalGSon> airQuality) { this.AirQuality = airQuality; }

    public List<CmaPastWeatherGSon> getPastWeather() { return PastWeather; }

    public void setPastWeather(List<CmaPastWeatherGSon> pastWeather) { this.PastWeather = pastWeather; }

    public List<CmaTempInfoGSon> getTemp() { return Temp; }

    public void setTemp(List<CmaTempInfoGSon> temp) { this.Temp = temp; }

    public List<CmaCommonLocalGSon> getLifeIndex() { return LifeIndex; }

    public void setLifeIndex(List<CmaCommonLocalGSon> lifeIndex) { this.LifeIndex = lifeIndex; }

    public List<CmaCommonLocalGSon> getUVIndex() { return UVIndex; }

    public void setUVIndex(List<CmaCommonLocalGSon> UVIndex) { this.UVIndex = UVIndex; }

}
