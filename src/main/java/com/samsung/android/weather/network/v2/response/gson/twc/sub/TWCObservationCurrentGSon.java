package com.samsung.android.weather.network.v2.response.gson.twc.sub;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TWCObservationCurrentGSon {

    /**
     * Boxed Integer lets an absent or JSON null value stay null; a primitive int would silently
     * become 0 and be indistinguishable from a real zero.
     */
    @SerializedName("cloudCeiling")                                 @Expose @Nullable private Integer cloudCeiling;
    @SerializedName("cloudCoverPhrase")                             @Expose @NonNull private String cloudCoverPhrase;
    @SerializedName("dayOfWeek")                                    @Expose @NonNull private String dayOfWeek;
    @SerializedName("dayOrNight")                                   @Expose private String dayOrNight;
    /**
     * Primitive long defaults to 0 when the key is absent, so a zero timestamp means "not sent"
     * rather than a real instant.
     */
    @SerializedName("expirationTimeUtc")                            @Expose private long expirationTimeUtc;
    /**
     * Primitive int fields like this one read as 0 when the key is missing; 0 cannot be told apart
     * from a sent zero.
     */
    @SerializedName("iconCode")                                     @Expose private int iconCode;
    @SerializedName("obsQualifierCode")                             @Expose @Nullable private String obsQualifierCode;
    /**
     * Kept boxed so that null (key absent) differs from 0 (reported as no weather, per the
     * getter's note).
     */
    @SerializedName("obsQualifierSeverity")                         @Expose @Nullable private Integer obsQualifierSeverity;
    /**
     * Held as a String rather than a number, so callers must parse it and handle null when no
     * amount is reported.
     */
    @SerializedName("precip24Hour")                                 @Expose @Nullable private String precip24Hour;
    /**
     * Pressure values arrive as strings; numeric use needs parsing, and a parse failure is the
     * caller's to handle.
     */
    @SerializedName("pressureAltimeter")                            @Expose @NonNull private String pressureAltimeter;
    @SerializedName("pressureChange")                               @Expose @NonNull private String pressureChange;
    @SerializedName("pressureMeanSeaLevel")                         @Expose @NonNull private String pressureMeanSeaLevel;
    /**
     * Paired with pressureTendencyTrend below; the two describe the same tendency in code and
     * letter form.
     */
    @SerializedName("pressureTendencyCode")                         @Expose private int pressureTendencyCode;
    @SerializedName("pressureTendencyTrend")                        @Expose @NonNull private String pressureTendencyTrend;
    @SerializedName("relativeHumidity")                             @Expose private int relativeHumidity;
    @SerializedName("snow24Hour")                                   @Expose @Nullable private String snow24Hour;
    @SerializedName("sunriseTimeLocal")                             @Expose @NonNull private String sunriseTimeLocal;
    /**
     * The UTC and local sunrise fields are independent keys; nothing here keeps them consistent
     * with each other.
     */
    @SerializedName("sunriseTimeUtc")                               @Expose private long sunriseTimeUtc;
    @SerializedName("sunsetTimeLocal")                              @Expose private String sunsetTimeLocal;
    @SerializedName("sunsetTimeUtc")                                @Expose private long sunsetTimeUtc;
    @SerializedName("temperature")                                  @Expose private int temperature;
    /**
     * A signed change; negative values mean the temperature fell over 24 hours.
     */
    @SerializedName("temperatureChange24Hour")                      @Expose private int temperatureChange24Hour;
    @SerializedName("temperatureDewPoint")                          @Expose private int temperatureDewPoint;
    @SerializedName("temperatureFeelsLike")                         @Expose private int temperatureFeelsLike;
    @SerializedName("temperatureHeatIndex")                         @Expose private int temperatureHeatIndex;
    @SerializedName("temperatureMax24Hour")                         @Expose private int temperatureMax24Hour;
    @SerializedName("temperatureMaxSince7Am")                       @Expose private int temperatureMaxSince7Am;
    @SerializedName("temperatureMin24Hour")                         @Expose private int temperatureMin24Hour;
    @SerializedName("temperatureWindChill")                         @Expose private int temperatureWindChill;
    @SerializedName("uvDescription")                                @Expose @NonNull private String uvDescription;
    @SerializedName("uvIndex")                                      @Expose private int uvIndex;
    @SerializedName("validTimeLocal")                               @Expose @NonNull private String validTimeLocal;
    /**
     * A value of 0 means the key was absent, since the field is a primitive.
     */
    @SerializedName("validTimeUtc")                                 @Expose private long validTimeUtc;
    @SerializedName("visibility")                                   @Expose @NonNull private String visibility;
    /**
     * Degrees the wind comes from, e.g. 90 means wind from the east moving west.
     */
    @SerializedName("windDirection")                                @Expose private int windDirection;
    @SerializedName("windDirectionCardinal")                        @Expose @NonNull private String windDirectionCardinal;
    /**
     * Boxed so a calm reading without a gust value stays null instead of 0.
     */
    @SerializedName("windGust")                                     @Expose @Nullable private Integer windGust;
    /**
     * Primitive, so a missing speed reads as 0, the same as calm.
     */
    @SerializedName("windSpeed")                                    @Expose private int windSpeed;
    @SerializedName("wxPhraseLong")                                 @Expose @NonNull private String wxPhraseLong;
    @SerializedName("wxPhraseMedium")                               @Expose @NonNull private String wxPhraseMedium;
    @SerializedName("wxPhraseShort")                                @Expose @NonNull private String wxPhraseShort;

    /** The cloud ceiling
     * @return The cloudCeiling*/
    public Integer getCloudCeiling() {
        return cloudCeiling;
    }
    /** The cloud ceiling
     * @param cloudCeiling The cloudCeiling*/
    public void setCloudCeiling(Integer cloudCeiling) {
        this.cloudCeiling = cloudCeiling;
    }

    /** The cloud or sky cover phrase
     * @return The cloudCoverPhrase*/
    public String getCloudCoverPhrase() {
        return cloudCoverPhrase;
    }

    /** The cloud or sky cover phrase
     * @param cloudCoverPhrase The cloudCoverPhrase*/
    public void setCloudCoverPhrase(String cloudCoverPhrase) {
        this.cloudCoverPhrase = cloudCoverPhrase;
    }

    /** The day of week based on the time zone of the location user is requesting
     * @return The dayOfWeek*/
    public String getDayOfWeek() {
        return dayOfWeek;
    }

    /** The day of week based on the time zone of the location user is requesting
     * @param dayOfWeek The dayOfWeek*/
    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    /** Day/night indicator based on the time zone of the location user is requesting
     * @return The dayOrNight*/
    public String getDayOrNight() {
        return dayOrNight;
    }

    /** Day/night indicator based on the time zone of the location user is requesting
     * @param dayOrNight The dayOrNight*/
    public void setDayOrNight(String dayOrNight) {
        this.dayOrNight = dayOrNight;
    }

    /**
     * @return The expirationTimeUtc*/
    public long getExpirationTimeUtc() {
        return expirationTimeUtc;
    }

    /**
     * @param expirationTimeUtc The expirationTimeUtc*/
    public void setExpirationTimeUtc(long expirationTimeUtc) {
        this.expirationTimeUtc = expirationTimeUtc;
    }

    /**
     * Icon Code Definition
     * @return The iconCode*/
    public int getIconCode() {
        return iconCode;
    }

    /**
     * Icon Code Definition
     * @param iconCode The iconCode*/
    public void setIconCode(int iconCode) {
        this.iconCode = iconCode;
    }

    /**
     * a code, empty string if no weather is to be reported
     * @return The obsQualifierCode*/
    public String getObsQualifierCode() {
        return obsQualifierCode;
    }

    /**
     * a code, empty string if no weather is to be reported
     * @param obsQualifierCode The obsQualifierCode*/
    public void setObsQualifierCode(String obsQualifierCode) {
        this.obsQualifierCode = obsQualifierCode;
    }

    /**
     * severity of weather, 0 if no weather is to be reported
     * @return The obsQualifierSeverity*/
    public Integer getObsQualifierSeverity() {
        return obsQualifierSeverity;
    }

    /**
     * severity of weather, 0 if no weather is to be reported
     * @param obsQualifierSeverity The obsQualifierSeverity*/
    public void setObsQualifierSeverity(Integer obsQualifierSeverity) {
        this.obsQualifierSeverity = obsQualifierSeverity;
    }

    /** the past 24-hour amount of rain (inches or mm)
     * @return The precip24Hour*/
    public String getPrecip24Hour() {
        return precip24Hour;
    }

    /** the past 24-hour amount of rain (inches or mm)
     * @param precip24Hour The precip24Hour*/
    public void setPrecip24Hour(String precip24Hour) {
        this.precip24Hour = precip24Hour;
    }

    /** station altimeter pressure
     * @return The pressureAltimeter*/
    public String getPressureAltimeter() {
        return pressureAltimeter;
    }

    /** station altimeter pressure
     * @param pressureAltimeter The pressureAltimeter*/
    public void setPressureAltimeter(String pressureAltimeter) {
        this.pressureAltimeter = pressureAltimeter;
    }

    /** the 3-hour pressure change
     * @return The pressureChange*/
    public String getPressureChange() {
        return pressureChange;
    }

    /** the 3-hour pressure change
     * @param pressureChange The pressureChange*/
    public void setPressureChange(String pressureChange) {
        this.pressureChange = pressureChange;
    }

    /** mean sea level pressure
     * @return The pressureMeanSeaLevel*/
    public String getPressureMeanSeaLevel() {
        return pressureMeanSeaLevel;
    }

    /** mean sea level pressure
     * @param pressureMeanSeaLevel The pressureMeanSeaLevel*/
    public void setPressureMeanSeaLevel(String pressureMeanSeaLevel) {
        this.pressureMeanSeaLevel = pressureMeanSeaLevel;
    }

    /** pressure tendency code
     * @return The pressureTendencyCode*/
    public int getPressureTendencyCode() {
        return pressureTendencyCode;
    }

    /** pressure tendency code
     * @param pressureTendencyCode The pressureTendencyCode*/
    public void setPressureTendencyCode(int pressureTendencyCode) {
        this.pressureTendencyCode = pressureTendencyCode;
    }

    /** the trend in pressure reduction (F=falling, S=steady,R=rising)
     * @return The pressureTendencyTrend*/
    public String getPressureTendencyTrend() {
        return pressureTendencyTrend;
    }

    /** the trend in pressure reduction (F=falling, S=steady,R=rising)
     * @param pressureTendencyTrend The pressureTendencyTrend*/
    public void setPressureTendencyTrend(String pressureTendencyTrend) {
        this.pressureTendencyTrend = pressureTendencyTrend;
    }

    /** the relative humidity (percent)
     * @return The relativeHumidity*/
    public int getRelativeHumidity() {
        return relativeHumidity;
    }

    /** the relative humidity (percent)
     * @param relativeHumidity The relativeHumidity*/
    public void setRelativeHumidity(int relativeHumidity) {
        this.relativeHumidity = relativeHumidity;
    }

    /** the past 24-hour amount of melted snow (inches or mm)
     * @return The snow24Hour*/
    public String getSnow24Hour() {
        return snow24Hour;
    }

    /** the past 24-hour amount of melted snow (inches or mm)
     * @param snow24Hour The snow24Hour*/
    public void setSnow24Hour(String snow24Hour) {
        this.snow24Hour = snow24Hour;
    }

    /** the time of the sunrise, local
     * @return The sunriseTimeLocal*/
    public String getSunriseTimeLocal() {
        return sunriseTimeLocal;
    }

    /** the time of the sunrise, local
     * @param sunriseTimeLocal The sunriseTimeLocal*/
    public void setSunriseTimeLocal(String sunriseTimeLocal) {
        this.sunriseTimeLocal = sunriseTimeLocal;
    }

    /** the time of the sunrise, UTC
     * @return The sunriseTimeUtc*/
    public long getSunriseTimeUtc() {
        return sunriseTimeUtc;
    }

    /** the time of the sunrise, UTC
     * @param sunriseTimeUtc The sunriseTimeUtc*/
    public void setSunriseTimeUtc(long sunriseTimeUtc) {
        this.sunriseTimeUtc = sunriseTimeUtc;
    }

    /** Time of sunset
     * @return The sunsetTimeLocal*/
    public String getSunsetTimeLocal() {
        return sunsetTimeLocal;
    }

    /** Time of sunset
     * @param sunsetTimeLocal The sunsetTimeLocal*/
    public void setSunsetTimeLocal(String sunsetTimeLocal) {
        this.sunsetTimeLocal = sunsetTimeLocal;
    }

    /** Time of sunset
     * @return The sunsetTimeUtc*/
    public long getSunsetTimeUtc() {
        return sunsetTimeUtc;
    }

    /** Time of sunset
     * @param sunsetTimeUtc The sunsetTimeUtc*/
    public void setSunsetTimeUtc(long sunsetTimeUtc) {
        this.sunsetTimeUtc = sunsetTimeUtc;
    }

    /** the current temperature
     * @return The temperature*/
    public int getTemperature() {
        return temperature;
    }

    /** the current temperature
     * @param temperature The temperature*/
    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    /** the 24-hour temperature change
     * @return The temperatureChange24Hour*/
    public int getTemperatureChange24Hour() {
        return temperatureChange24Hour;
    }

    /** the 24-hour temperature change
     * @param temperatureChange24Hour The temperatureChange24Hour*/
    public void setTemperatureChange24Hour(int temperatureChange24Hour) {
        this.temperatureChange24Hour = temperatureChange24Hour;
    }

    /** the temperature at which dew will form
     * @return The temperatureDewPoint*/
    public int getTemperatureDewPoint() {
        return temperatureDewPoint;
    }

    /** the temperature at which dew will form
     * @param temperatureDewPoint The temperatureDewPoint*/
    public void setTemperatureDewPoint(int temperatureDewPoint) {
        this.temperatureDewPoint = temperatureDewPoint;
    }

    /** the feels like temperature
     * @return The temperatureFeelsLike*/
    public int getTemperatureFeelsLike() {
        return temperatureFeelsLike;
    }

    /** the feels like temperature
     * @param temperatureFeelsLike The temperatureFeelsLike*/
    public void setTemperatureFeelsLike(int temperatureFeelsLike) {
        this.temperatureFeelsLike = temperatureFeelsLike;
    }

    /** the temperature and relative humidity derived heat index
     * @return The temperatureHeatIndex*/
    public int getTemperatureHeatIndex() {
        return temperatureHeatIndex;
    }

    /** the temperature and relative humidity derived heat index
     * @param temperatureHeatIndex The temperatureHeatIndex*/
    public void setTemperatureHeatIndex(int temperatureHeatIndex) {
        this.temperatureHeatIndex = temperatureHeatIndex;
    }

    /** the 24-hour maximum temperature
     * @return The temperatureMax24Hour*/
    public int getTemperatureMax24Hour() {
        return temperatureMax24Hour;
    }

    /** the 24-hour maximum temperature
     * @param temperatureMax24Hour The temperatureMax24Hour*/
    public void setTemperatureMax24Hour(int temperatureMax24Hour) {
        this.temperatureMax24Hour = temperatureMax24Hour;
    }

    /** the maximum temperature since 7am local
     * @return The temperatureMaxSince7Am*/
    public int getTemperatureMaxSince7Am() {
        return temperatureMaxSince7Am;
    }

    /** the maximum temperature since 7am local
     * @param temperatureMaxSince7Am The temperatureMaxSince7Am*/
    public void setTemperatureMaxSince7Am(int temperatureMaxSince7Am) {
        this.temperatureMaxSince7Am = temperatureMaxSince7Am;
    }

    /** the 24-hour minimum temperature
     * @return The temperatureMin24Hour*/
    public int getTemperatureMin24Hour() {
        return temperatureMin24Hour;
    }

    /** the 24-hour minimum temperature
     * @param temperatureMin24Hour The temperatureMin24Hour*/
    public void setTemperatureMin24Hour(int temperatureMin24Hour) {
        this.temperatureMin24Hour = temperatureMin24Hour;
    }

    /** the temperature and wind speed derived wind chill
     * @return The temperatureWindChill*/
    public int getTemperatureWindChill() {
        return temperatureWindChill;
    }

    /** the temperature and wind speed derived wind chill
     * @param temperatureWindChill The temperatureWindChill*/
    public void setTemperatureWindChill(int temperatureWindChill) {
        this.temperatureWindChill = temperatureWindChill;
    }

    /**
     * The UV warning level
     * @return The uvDescription*/
    public String getUvDescription() {
        return uvDescription;
    }

    /**
     * The UV warning level
     * @param uvDescription The uvDescription*/
    public void setUvDescription(String uvDescription) {
        this.uvDescription = uvDescription;
    }

    /**
     * Ultraviolet index
     * @return The uvIndex*/
    public int getUvIndex() {
        return uvIndex;
    }

    /**
     * Ultraviolet index
     * @param uvIndex The uvIndex*/
    public void setUvIndex(int uvIndex) {
        this.uvIndex = uvIndex;
    }

    /** Valid time string, local
     * @return The validTimeLocal*/
    public String getValidTimeLocal() {
        return validTimeLocal;
    }

    /** Valid time string, local
     * @param validTimeLocal The validTimeLocal*/
    public void setValidTimeLocal(String validTimeLocal) {
        this.validTimeLocal = validTimeLocal;
    }

    /** Valid time, UTC
     * @return The validTimeUtc*/
    public long getValidTimeUtc() {
        return validTimeUtc;
    }

    /** Valid time, UTC
     * @param validTimeUtc The validTimeUtc*/
    public void setValidTimeUtc(long validTimeUtc) {
        this.validTimeUtc = validTimeUtc;
    }

    /** The forecast visibility
     * @return The visibility*/
    public String getVisibility() {
        return visibility;
    }

    /** The forecast visibility
     * @param visibility The visibility*/
    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    /** wind origination compass direction in degrees, 180 degree wind direction is wind from the south with the wind moving north;0 degree wind direction is wind from the north with the wind moving south;90 degree wind direction is wind from the east with the wind moving west;270 degree wind direction is wind from the west with the wind moving east.
     * @return The windDirection*/
    public int getWindDirection() {
        return windDirection;
    }

    /** wind direction in degrees, 180 degree wind direction is wind from the south with the wind moving north;0 degree wind direction is wind from the north with the wind moving south;90 degree wind direction is wind from the east with the wind moving west;270 degree wind direction is wind from the west with the wind moving east.
     * @param windDirection The windDirection*/
    public void setWindDirection(int windDirection) {
        this.windDirection = windDirection;
    }

    /** wind direction cardinal
     * @return The windDirectionCardinal*/
    public String getWindDirectionCardinal() {
        return windDirectionCardinal;
    }

    /** wind direction cardinal
     * @param windDirectionCardinal The windDirectionCardinal*/
    public void setWindDirectionCardinal(String windDirectionCardinal) {
        this.windDirectionCardinal = windDirectionCardinal;
    }

    /** wind gust
     * @return The windGust*/
    public Integer getWindGust() {
        return windGust;
    }

    /** wind gust
     * @param windGust The windGust*/
    public void setWindGust(Integer windGust) {
        this.windGust = windGust;
    }

    /** wind speed
     * @return The windSpeed*/
    public int getWindSpeed() {
        return windSpeed;
    }

    /** wind speed
     * @param windSpeed The windSpeed*/
    public void setWindSpeed(int windSpeed) {
        this.windSpeed = windSpeed;
    }

    /** weather condition phrase, long (if available)
     * @return The wxPhraseLong*/
    public String getWxPhraseLong() {
        return wxPhraseLong;
    }

    /** weather condition phrase, long
     * @param wxPhraseLong The wxPhraseLong*/
    public void setWxPhraseLong(String wxPhraseLong) {
        this.wxPhraseLong = wxPhraseLong;
    }

    /** The weather condition phrase, medium (if available)
     * @return The wxPhraseMedium*/
    public String getWxPhraseMedium() {
        return wxPhraseMedium;
    }

    /** The weather condition phrase, medium (if available)
     * @param wxPhraseMedium The wxPhraseMedium*/
    public void setWxPhraseMedium(String wxPhraseMedium) {
        this.wxPhraseMedium = wxPhraseMedium;
    }

    /** weather condition phrase, short, 2-6 characters (if available)
     * @return The wxPhraseShort*/
    public String getWxPhraseShort() {
        return wxPhraseShort;
    }

    /** weather condition phrase, short, 2-6 characters
     * @param wxPhraseShort The wxPhraseShort*/
    public void setWxPhraseShort(String wxPhraseShort) {
        this.wxPhraseShort = wxPhraseShort;
    }
}
