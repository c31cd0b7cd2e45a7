/*
 * Mutable holder for one hourly forecast record, where each field has a plain getter and setter
 * that read or replace it directly, with no checks and no initializers. Nested values are kept by
 * reference in AccuUnitValueGSon and AccuUnitGSon objects, so a getter hands back the very
 * instance that was set, and changes made through it show up here. Unset fields keep Java
 * defaults: 0 for numbers, false for IsDaylight and null for strings and nested objects, so
 * callers must null-check before reading into a nested value.
 */
package com.samsung.android.weather.persistence.network.entities.gson.accu;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;
import com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuUnitGSon;
import com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuUnitValueGSon;

public class AccuHourlyForecastGSon extends GSonBase {

    /**
     * Held as a long apart from the DateTime string; no setter updates one when the other changes,
     * so both must be set to keep them in agreement.
     */
    long EpochDateTime;
    int WeatherIcon;
    String IconPhrase;
    boolean IsDaylight;
    /**
     * These four share the AccuUnitValueGSon type, and each stays null until its setter is called.
     */
    AccuUnitValueGSon Temperature, RealFeelTemperature,
            WetBulbTemperature, DewPoint;
    /**
     * Wind and WindGust are typed AccuUnitGSon, unlike the AccuUnitValueGSon fields around them,
     * so the two kinds aren't interchangeable where they are read.
     */
    AccuUnitGSon Wind, WindGust;
    int RelativeHumidity;
    AccuUnitValueGSon Visibility, Ceiling;
    int UVIndex;
    String UVIndexText;
    /**
     * Probabilities are plain ints with no range check: a setter takes any int, negative or above
     * 100 included, and an unset one reads 0.
     */
    int PrecipitationProbability, RainProbability, SnowProbability;
    AccuUnitValueGSon Rain, Snow, Ice;
    int IceProbability;
    AccuUnitValueGSon TotalLiquid;
    int CloudCover;
    String Link, MobileLink,
            DateTime;

    /**
     * Returns the stored instance itself, or null if setCeiling was never called.
     */
    public AccuUnitValueGSon getCeiling() {
        return Ceiling;
    }

    public void setCeiling(AccuUnitValueGSon ceiling) {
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

    /**
     * Replaces only the string; EpochDateTime keeps whatever it held before.
     */
    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }

    public AccuUnitValueGSon getDewPoint() {
        return DewPoint;
    }

    public void setDewPoint(AccuUnitValueGSon dewPoint) {
        DewPoint = dewPoint;
    }

    /**
     * Returns 0 until set, since a long field defaults to zero.
     */
    public long getEpochDateTime() {
        return EpochDateTime;
    }

    public void setEpochDateTime(long epochDateTime) {
        EpochDateTime = epochDateTime;
    }

    public AccuUnitValueGSon getIce() {
        return Ice;
    }

    public void setIce(AccuUnitValueGSon ice) {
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
     * Uses the boolean is-prefix form and returns false until setIsDaylight is called.
     */
    public boolean isDaylight() {
        return IsDaylight;
    }

    public void setIsDaylight(boolean isDaylight) {
        IsDaylight = isDaylight;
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

    /**
     * Reads 0 when never set, which a caller can't tell apart from a real zero percent.
     */
    public int getPrecipitationProbability() {
        return PrecipitationProbability;
    }

    public void setPrecipitationProbability(int precipitationProbability) {
        PrecipitationProbability = precipitationProbability;
    }

    public AccuUnitValueGSon getRain() {
        return Rain;
    }

    public void setRain(AccuUnitValueGSon rain) {
        Rain = rain;
    }

    public int getRainProbability() {
        return RainProbability;
    }

    public void setRainProbability(int rainProbability) {
        RainProbability = rainProbability;
    }

    public AccuUnitValueGSon getRealFeelTemperature() {
        return RealFeelTemperature;
    }

    public void setRealFeelTemperature(AccuUnitValueGSon realFeelTemperature) {
        RealFeelTemperature = realFeelTemperature;
    }

    public int getRelativeHumidity() {
        return RelativeHumidity;
    }

    public void setRelativeHumidity(int relativeHumidity) {
        RelativeHumidity = relativeHumidity;
    }

    public AccuUnitValueGSon getSnow() {
        return Snow;
    }

    public void setSnow(AccuUnitValueGSon snow) {
        Snow = snow;
    }

    public int getSnowProbability() {
        return SnowProbability;
    }

    public void setSnowProbability(int snowProbability) {
        SnowProbability = snowProbability;
    }

    public AccuUnitValueGSon getTemperature() {
        return Temperature;
    }

    public void setTemperature(AccuUnitValueGSon temperature) {
        Temperature = temperature;
    }

    public AccuUnitValueGSon getTotalLiquid() {
        return TotalLiquid;
    }

    public void setTotalLiquid(AccuUnitValueGSon totalLiquid) {
        TotalLiquid = totalLiquid;
    }

    public int getUVIndex() {
        return UVIndex;
    }

    /**
     * The parameter has the field's own name, so this is needed; without it the assignment would
     * only rewrite the parameter and leave the field at 0.
     */
    public void setUVIndex(int UVIndex) {
        this.UVIndex = UVIndex;
    }

    public String getUVIndexText() {
        return UVIndexText;
    }

    /**
     * Same shadowing as in setUVIndex, so this again selects the field over the parameter.
     */
    public void setUVIndexText(String UVIndexText) {
        this.UVIndexText = UVIndexText;
    }

    public AccuUnitValueGSon getVisibility() {
        return Visibility;
    }

    public void setVisibility(AccuUnitValueGSon visibility) {
        Visibility = visibility;
    }

    public int getWeatherIcon() {
        return WeatherIcon;
    }

    public void setWeatherIcon(int weatherIcon) {
        WeatherIcon = weatherIcon;
    }

    public AccuUnitValueGSon getWetBulbTemperature() {
        return WetBulbTemperature;
    }

    public void setWetBulbTemperature(AccuUnitValueGSon wetBulbTemperature) {
        WetBulbTemperature = wetBulbTemperature;
    }

    /**
     * Returns the stored AccuUnitGSon as it is, or null when unset.
     */
    public AccuUnitGSon getWind() {
        return Wind;
    }

    public void setWind(AccuUnitGSon wind) {
        Wind = wind;
    }

    public AccuUnitGSon getWindGust() {
        return WindGust;
    }

    /**
     * Accepts null, which clears any gust value set before.
     */
    public void setWindGust(AccuUnitGSon windGust) {
        WindGust = windGust;
    }
}
