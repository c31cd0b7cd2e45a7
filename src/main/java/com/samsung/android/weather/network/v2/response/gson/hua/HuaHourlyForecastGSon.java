/*
 * Describes one hourly forecast entry as flat fields. It holds the time in text and epoch form, an
 * icon code and phrase, several quantities wrapped in unit-value objects, wind data,
 * probabilities, UV data, cloud cover and two link strings. Each field has a getter and setter
 * that only assign or return it. The object holds no logic of its own, and its values are neither
 * checked nor derived from each other.
 */
package com.samsung.android.weather.network.v2.response.gson.hua;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;
import com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaUnitGSon;
import com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaUnitValueGSon;
import com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaWindUnitGSon;

public class HuaHourlyForecastGSon extends GSonBase {
    /**
     * The text and epoch forms of the same moment are set independently; nothing here keeps them
     * in agreement.
     */
    String DateTime;
    long EpochDateTime;
    int WeatherIcon;
    String IconPhrase;
    /**
     * A boolean here, whereas HuaCommonLocalGSon keeps its IsDayTime flag as a String, so code
     * comparing the two must convert one side.
     */
    boolean IsDaylight;
    /**
     * Temperature, RealFeelTemperature, WetBulbTemperature and DewPoint all use the same
     * unit-value type, so they can be read the same way; each is null when not set.
     */
    HuaUnitValueGSon Temperature;
    HuaUnitValueGSon RealFeelTemperature;
    HuaUnitValueGSon WetBulbTemperature;
    HuaUnitValueGSon DewPoint;
    /**
     * Wind and WindGust use different types, HuaWindUnitGSon and HuaUnitGSon, so a gust value
     * cannot be passed where a wind object is expected without conversion.
     */
    HuaWindUnitGSon Wind;
    HuaUnitGSon WindGust;
    /**
     * Primitive ints such as this one read back as 0 when never set, which looks the same as a
     * real zero.
     */
    int RelativeHumidity;
    HuaUnitValueGSon Visibility;
    HuaUnitValueGSon Ceiling;
    /**
     * The numeric index and its text label are separate fields; setting one does not update the
     * other.
     */
    int UVIndex;
    String UVIndexText;
    /**
     * The overall and per-type probabilities are stored independently; nothing checks that they
     * agree with each other or fall within any range.
     */
    int PrecipitationProbability;
    int RainProbability;
    int SnowProbability;
    int IceProbability;
    /**
     * Amounts for rain, snow, ice and total liquid share the unit-value type used for
     * temperatures; TotalLiquid is not computed from the other three.
     */
    HuaUnitValueGSon Rain;
    HuaUnitValueGSon Snow;
    HuaUnitValueGSon Ice;
    HuaUnitValueGSon TotalLiquid;
    int CloudCover;
    String Link;
    String MobileLink;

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

    /**
     * The parameter has the same name as the field, so this. is required; without it the
     * assignment would only overwrite the parameter and leave the field unchanged.
     */
    public void setUVIndex(int UVIndex) {
        this.UVIndex = UVIndex;
    }

    public String getUVIndexText() {
        return UVIndexText;
    }

    /**
     * Same shadowing as in setUVIndex: dropping this. would leave UVIndexText untouched.
     */
    public void setUVIndexText(String UVIndexText) {
        this.UVIndexText = UVIndexText;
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
