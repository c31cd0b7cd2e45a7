/*
 * Holds one hourly forecast entry of the Hua weather data as plain fields, with a getter and
 * setter for every field and no other logic. Scalar readings are int, long, String or boolean
 * fields, while measured quantities are HuaUnitValueGSon objects, the wind is a HuaWindUnitGSon
 * and the gust is a HuaUnitGSon. Getters return the stored references and setters store what they
 * are given without checks, so a caller that edits a returned object also edits this entry.
 * Entries of this type make up the Hours list of HuaLocalWeatherGSon.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.hua;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;
import com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub.HuaUnitGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub.HuaUnitValueGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub.HuaWindUnitGSon;

/**
 * Hua Hourly Forecast Data
 */
public class HuaHourlyForecastGSon extends GSonBase {

    HuaUnitValueGSon Ceiling;
    /**
     * An int field that was never set reads as 0, so callers cannot tell a missing cloud cover
     * from a real zero.
     */
    int CloudCover;
    /**
     * The DateTime text and the EpochDateTime number are stored separately, and nothing here keeps
     * them in step, so a caller that sets one must set the other itself.
     */
    String DateTime;
    HuaUnitValueGSon DewPoint;
    /**
     * This is a long here, while HuaLifeIndexGSon keeps its EpochDateTime as a String, so
     * comparing the two needs a conversion first.
     */
    long EpochDateTime;

    HuaUnitValueGSon Ice;

    int IceProbability;

    String IconPhrase;


    /**
     * Defaults to false when never set, so an entry with no value reads the same as one explicitly
     * set to false.
     */
    boolean IsDaylight;


    String Link;

    String MobileLink;
    /**
     * The precipitation, rain, snow and ice probabilities are independent ints, and nothing here
     * checks their range or whether they agree with each other.
     */
    int PrecipitationProbability;

    HuaUnitValueGSon Rain;

    int RainProbability;
    HuaUnitValueGSon RealFeelTemperature;
    int RelativeHumidity;

    HuaUnitValueGSon Snow;

    int SnowProbability;


    /**
     * Temperatures here are HuaUnitValueGSon, while HuaDailyForecastGSon holds its temperatures as
     * HuaUnitGSon, so code that reads both must handle the two types separately.
     */
    HuaUnitValueGSon Temperature;


    HuaUnitValueGSon TotalLiquid;

    int UVIndex;
    String UVIndexText;

    HuaUnitValueGSon Visibility;
    int WeatherIcon;
    HuaUnitValueGSon WetBulbTemperature;

    /**
     * Wind uses HuaWindUnitGSon but WindGust uses HuaUnitGSon, so one cannot be assigned to the
     * other.
     */
    HuaWindUnitGSon Wind;

    HuaUnitGSon WindGust;


    /**
     * Returns the stored object itself, not a copy, and returns null when no ceiling was set.
     */
    public HuaUnitValueGSon getCeiling() {
        return Ceiling;
    }

    public void setCeiling(HuaUnitValueGSon ceiling) {
        Ceiling = ceiling;
    }

    public int getCloudCover() {
        return CloudCover;
    }

    public void setCloudCover(int cloudCover) {
        CloudCover = cloudCover;
    }

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }

    public HuaUnitValueGSon getDewPoint() {
        return DewPoint;
    }

    public void setDewPoint(HuaUnitValueGSon dewPoint) {
        DewPoint = dewPoint;
    }

    public long getEpochDateTime() {
        return EpochDateTime;
    }

    public void setEpochDateTime(long epochDateTime) {
        EpochDateTime = epochDateTime;
    }

    public HuaUnitValueGSon getIce() {
        return Ice;
    }

    public void setIce(HuaUnitValueGSon ice) {
        Ice = ice;
    }

    public int getIceProbability() {
        return IceProbability;
    }

    public void setIceProbability(int iceProbability) {
        IceProbability = iceProbability;
    }

    public String getIconPhrase() {
        return IconPhrase;
    }

    public void setIconPhrase(String iconPhrase) {
        IconPhrase = iconPhrase;
    }

    /**
     * The getter is isDaylight and the setter is setIsDaylight, and callers must use these exact
     * names.
     */
    public boolean isDaylight() {
        return IsDaylight;
    }

    public void setIsDaylight(boolean daylight) {
        IsDaylight = daylight;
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

    public int getPrecipitationProbability() {
        return PrecipitationProbability;
    }

    public void setPrecipitationProbability(int precipitationProbability) {
        PrecipitationProbability = precipitationProbability;
    }

    public HuaUnitValueGSon getRain() {
        return Rain;
    }

    public void setRain(HuaUnitValueGSon rain) {
        Rain = rain;
    }

    public int getRainProbability() {
        return RainProbability;
    }

    public void setRainProbability(int rainProbability) {
        RainProbability = rainProbability;
    }

    public HuaUnitValueGSon getRealFeelTemperature() {
        return RealFeelTemperature;
    }

    public void setRealFeelTemperature(HuaUnitValueGSon realFeelTemperature) {
        RealFeelTemperature = realFeelTemperature;
    }

    public int getRelativeHumidity() {
        return RelativeHumidity;
    }

    public void setRelativeHumidity(int relativeHumidity) {
        RelativeHumidity = relativeHumidity;
    }

    public HuaUnitValueGSon getSnow() {
        return Snow;
    }

    public void setSnow(HuaUnitValueGSon snow) {
        Snow = snow;
    }

    public int getSnowProbability() {
        return SnowProbability;
    }

    public void setSnowProbability(int snowProbability) {
        SnowProbability = snowProbability;
    }

    public HuaUnitValueGSon getTemperature() {
        return Temperature;
    }

    public void setTemperature(HuaUnitValueGSon temperature) {
        Temperature = temperature;
    }

    public HuaUnitValueGSon getTotalLiquid() {
        return TotalLiquid;
    }

    public void setTotalLiquid(HuaUnitValueGSon totalLiquid) {
        TotalLiquid = totalLiquid;
    }

    public int getUVIndex() {
        return UVIndex;
    }

    public void setUVIndex(int uvIndex) {
        UVIndex = uvIndex;
    }

    public String getUVIndexText() {
        return UVIndexText;
    }

    public void setUVIndexText(String uvIndexText) {
        UVIndexText = uvIndexText;
    }

    public HuaUnitValueGSon getVisibility() {
        return Visibility;
    }

    public void setVisibility(HuaUnitValueGSon visibility) {
        Visibility = visibility;
    }

    public int getWeatherIcon() {
        return WeatherIcon;
    }

    public void setWeatherIcon(int weatherIcon) {
        WeatherIcon = weatherIcon;
    }

    public HuaUnitValueGSon getWetBulbTemperature() {
        return WetBulbTemperature;
    }

    public void setWetBulbTemperature(HuaUnitValueGSon wetBulbTemperature) {
        WetBulbTemperature = wetBulbTemperature;
    }

    public HuaWindUnitGSon getWind() {
        return Wind;
    }

    public void setWind(HuaWindUnitGSon wind) {
        Wind = wind;
    }

    public HuaUnitGSon getWindGust() {
        return WindGust;
    }

    public void setWindGust(HuaUnitGSon windGust) {
        WindGust = windGust;
    }
}
