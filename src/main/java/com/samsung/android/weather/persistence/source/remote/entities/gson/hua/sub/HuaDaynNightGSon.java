/*
 * Holds the forecast for one half of a day and serves as both the Day and the Night of
 * HuaDailyForecastGSon. It carries phrases, an icon number, probabilities for precipitation, rain,
 * snow, ice and thunderstorms, amounts of rain, snow, ice and total liquid, wind and gust, and
 * hour counts, each with a plain getter and setter. Cloud cover and the hour counts are Strings
 * here, so callers that need numbers must parse them.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub;

/**
 * Hua Day and night
 */
public class HuaDaynNightGSon {
    /**
     * A String here, although HuaHourlyForecastGSon keeps CloudCover as an int.
     */
    String CloudCover;
    /**
     * The hours of precipitation, rain, snow and ice are separate Strings, and nothing here ties
     * them together or checks that they add up.
     */
    String HoursOfPrecipitation;
    String HoursOfRain;
    String HoursOfSnow;
    String HoursOfIce;
    /**
     * Each amount (ice, rain, snow and total liquid) is a HuaUnitValueGSon, which stays null until
     * it is set.
     */
    HuaUnitValueGSon Ice;
    /**
     * The probabilities are ints with no range checks, and they default to 0 when never set, so a
     * missing probability reads as 0.
     */
    int IceProbability;
    /**
     * This int icon code is named Icon here but WeatherIcon in HuaHourlyForecastGSon, so code that
     * maps both must read different accessors.
     */
    int Icon;
    String IconPhrase;
    /**
     * LongPhrase and ShortPhrase are independent Strings, and either one can be null while the
     * other is set.
     */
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
     * Wind and WindGust both use HuaUnitGSon here, while HuaHourlyForecastGSon holds its wind as a
     * HuaWindUnitGSon.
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
