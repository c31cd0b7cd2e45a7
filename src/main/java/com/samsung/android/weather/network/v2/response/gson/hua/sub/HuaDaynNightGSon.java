/*
 * Holds the figures for one half of a forecast day; the type is reused for both the Day and Night
 * fields of HuaDailyForecastGSon. Amounts such as Rain, Snow, Ice and TotalLiquid are nested
 * HuaUnitValueGSon objects, and wind values are HuaUnitGSon. Probabilities and the icon are
 * primitive ints, while the hours and cloud cover are kept as Strings. Accessors only read and
 * write fields; nothing is parsed or validated here.
 */
package com.samsung.android.weather.network.v2.response.gson.hua.sub;

public class HuaDaynNightGSon {
    /**
     * Kept as a String, like the four Hours fields below, so a caller needing arithmetic must
     * parse it and handle null or non-numeric text.
     */
    String CloudCover;
    String HoursOfIce;
    String HoursOfPrecipitation;
    String HoursOfRain;
    String HoursOfSnow;
    HuaUnitValueGSon Ice;
    /**
     * The probabilities and the icon are ints, so a missing one reads as 0, the same as a real
     * zero, and a fractional or non-numeric input value does not fit this type.
     */
    int IceProbability;
    /**
     * Only an int code; nothing here ties it to IconPhrase or checks its range.
     */
    int Icon;
    String IconPhrase;
    String LongPhrase;
    int PrecipitationProbability;
    HuaUnitValueGSon Rain;
    int RainProbability;
    String ShortPhrase;
    HuaUnitValueGSon Snow;
    int SnowProbability;
    int ThunderstormProbability;
    HuaUnitValueGSon TotalLiquid;
    /**
     * Wind and WindGust use HuaUnitGSon rather than HuaWindUnitGSon, which has separate speed and
     * direction, so switching the type changes which nested shape is expected.
     */
    HuaUnitGSon Wind;
    HuaUnitGSon WindGust;

    public String getCloudCover() {
        return CloudCover;
    }

    public void setCloudCover(String cloudCover) {
        CloudCover = cloudCover;
    }

    public String getHoursOfPrecipitation() {
        return HoursOfPrecipitation;
    }

    public void setHoursOfPrecipitation(String hoursOfPrecipitation) {
        HoursOfPrecipitation = hoursOfPrecipitation;
    }

    public String getHoursOfRain() {
        return HoursOfRain;
    }

    public void setHoursOfRain(String hoursOfRain) {
        HoursOfRain = hoursOfRain;
    }

    public String getHoursOfSnow() {
        return HoursOfSnow;
    }

    public void setHoursOfSnow(String hoursOfSnow) {
        HoursOfSnow = hoursOfSnow;
    }

    public String getHoursOfIce() {
        return HoursOfIce;
    }

    public void setHoursOfIce(String hoursOfIce) {
        HoursOfIce = hoursOfIce;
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

    public int getIcon() {
        return Icon;
    }

    public void setIcon(int icon) {
        Icon = icon;
    }

    public String getIconPhrase() {
        return IconPhrase;
    }

    public void setIconPhrase(String iconPhrase) {
        IconPhrase = iconPhrase;
    }

    public String getLongPhrase() {
        return LongPhrase;
    }

    public void setLongPhrase(String longPhrase) {
        LongPhrase = longPhrase;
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

    public String getShortPhrase() {
        return ShortPhrase;
    }

    public void setShortPhrase(String shortPhrase) {
        ShortPhrase = shortPhrase;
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

    public int getThunderstormProbability() {
        return ThunderstormProbability;
    }

    public void setThunderstormProbability(int thunderstormProbability) {
        ThunderstormProbability = thunderstormProbability;
    }

    public HuaUnitValueGSon getTotalLiquid() {
        return TotalLiquid;
    }

    public void setTotalLiquid(HuaUnitValueGSon totalLiquid) {
        TotalLiquid = totalLiquid;
    }

    public HuaUnitGSon getWind() {
        return Wind;
    }

    public void setWind(HuaUnitGSon wind) {
        Wind = wind;
    }

    public HuaUnitGSon getWindGust() {
        return WindGust;
    }

    public void setWindGust(HuaUnitGSon windGust) {
        WindGust = windGust;
    }
}
