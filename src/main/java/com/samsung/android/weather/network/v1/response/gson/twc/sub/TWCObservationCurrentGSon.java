/*
 * Holds one current-weather observation that Gson parses, binding each private field by name to a
 * JSON key and exposing it through a matching getter and setter. The field type decides what a
 * missing value looks like. A missing String becomes null and a missing int or long becomes 0.
 * Only the three Integer fields keep null, so for them absence stays distinct from zero. Gson
 * fills the fields by reflection rather than through the setters, and the NonNull and Nullable
 * marks are not enforced. Several measures that look numeric arrive as strings and must be parsed
 * by the reader.
 */
package com.samsung.android.weather.network.v1.response.gson.twc.sub;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TWCObservationCurrentGSon {
    /**
     * Boxed so that a missing ceiling reads null rather than 0; assigning getCloudCeiling() to an
     * int when it is null throws NullPointerException.
     */
    @Expose
    @SerializedName("cloudCeiling")
    @Nullable
    private Integer cloudCeiling;

    @Expose
    @SerializedName("cloudCoverPhrase")
    @NonNull
    private String cloudCoverPhrase;

    @Expose
    @SerializedName("dayOfWeek")
    @NonNull
    private String dayOfWeek;

    /**
     * Carries no nullness mark, unlike the fields around it, and it is still null when the key is
     * absent.
     */
    @Expose
    @SerializedName("dayOrNight")
    private String dayOrNight;

    /**
     * Held as a long, like the other Utc times, so values above the int limit of 2147483647 fit;
     * it reads 0 when the key is missing, so a caller cannot tell a missing time from zero.
     */
    @Expose
    @SerializedName("expirationTimeUtc")
    private long expirationTimeUtc;

    /**
     * A missing code reads 0, the same as a real code of 0.
     */
    @Expose
    @SerializedName("iconCode")
    private int iconCode;

    @Expose
    @SerializedName("obsQualifierCode")
    @Nullable
    private String obsQualifierCode;

    /**
     * Boxed, so null means the key was absent; check it before unboxing.
     */
    @Expose
    @SerializedName("obsQualifierSeverity")
    @Nullable
    private Integer obsQualifierSeverity;

    /**
     * Kept as text, so a reader that needs the amount must parse it and cope with null.
     */
    @Expose
    @SerializedName("precip24Hour")
    @Nullable
    private String precip24Hour;

    /**
     * This field and the other two pressure fields are strings, so comparing them as text puts "9"
     * after "10".
     */
    @Expose
    @SerializedName("pressureAltimeter")
    @NonNull
    private String pressureAltimeter;

    @Expose
    @SerializedName("pressureChange")
    @NonNull
    private String pressureChange;

    @Expose
    @SerializedName("pressureMeanSeaLevel")
    @NonNull
    private String pressureMeanSeaLevel;

    /**
     * Filled from its own key, separately from the text in pressureTendencyTrend, so this class
     * does not keep the code and the text in step.
     */
    @Expose
    @SerializedName("pressureTendencyCode")
    private int pressureTendencyCode;

    @Expose
    @SerializedName("pressureTendencyTrend")
    @NonNull
    private String pressureTendencyTrend;

    /**
     * Stored as given with no range check; an absent key gives 0, which reads the same as zero
     * humidity.
     */
    @Expose
    @SerializedName("relativeHumidity")
    private int relativeHumidity;

    @Expose
    @SerializedName("snow24Hour")
    @Nullable
    private String snow24Hour;

    @Expose
    @SerializedName("sunriseTimeLocal")
    @NonNull
    private String sunriseTimeLocal;

    /**
     * Pairs with sunriseTimeLocal, but both come straight from the JSON and this class never
     * derives one from the other.
     */
    @Expose
    @SerializedName("sunriseTimeUtc")
    private long sunriseTimeUtc;

    /**
     * Unmarked, unlike sunriseTimeLocal, but null in the same way when its key is absent.
     */
    @Expose
    @SerializedName("sunsetTimeLocal")
    private String sunsetTimeLocal;

    @Expose
    @SerializedName("sunsetTimeUtc")
    private long sunsetTimeUtc;

    /**
     * Takes whole numbers only: a JSON value such as 21.5 makes Gson's int parsing throw instead
     * of rounding, and an absent key leaves 0, which is also a valid reading.
     */
    @Expose
    @SerializedName("temperature")
    private int temperature;

    @Expose
    @SerializedName("temperatureChange24Hour")
    private int temperatureChange24Hour;

    @Expose
    @SerializedName("temperatureDewPoint")
    private int temperatureDewPoint;

    @Expose
    @SerializedName("temperatureFeelsLike")
    private int temperatureFeelsLike;

    /**
     * The derived temperatures here are stored as sent; none of them is computed in this class
     * from temperature, humidity or wind.
     */
    @Expose
    @SerializedName("temperatureHeatIndex")
    private int temperatureHeatIndex;

    @Expose
    @SerializedName("temperatureMax24Hour")
    private int temperatureMax24Hour;

    @Expose
    @SerializedName("temperatureMaxSince7Am")
    private int temperatureMaxSince7Am;

    @Expose
    @SerializedName("temperatureMin24Hour")
    private int temperatureMin24Hour;

    @Expose
    @SerializedName("temperatureWindChill")
    private int temperatureWindChill;

    @Expose
    @SerializedName("uvDescription")
    @NonNull
    private String uvDescription;

    /**
     * Stored apart from uvDescription, and nothing here checks that the number and its text agree.
     */
    @Expose
    @SerializedName("uvIndex")
    private int uvIndex;

    @Expose
    @SerializedName("validTimeLocal")
    @NonNull
    private String validTimeLocal;

    /**
     * Holds the observation's own time, separate from expirationTimeUtc; this class never compares
     * the two, so any ordering check is left to the caller.
     */
    @Expose
    @SerializedName("validTimeUtc")
    private long validTimeUtc;

    /**
     * Held as text, like the pressures, so numeric use needs parsing first.
     */
    @Expose
    @SerializedName("visibility")
    @NonNull
    private String visibility;

    /**
     * A whole-number direction kept beside its text form in windDirectionCardinal; an absent key
     * gives 0, the same as a real reading of 0.
     */
    @Expose
    @SerializedName("windDirection")
    private int windDirection;

    @Expose
    @SerializedName("windDirectionCardinal")
    @NonNull
    private String windDirectionCardinal;

    /**
     * Boxed so that a report without gusts reads null, while windSpeed below reads 0 when its key
     * is absent.
     */
    @Expose
    @SerializedName("windGust")
    @Nullable
    private Integer windGust;

    @Expose
    @SerializedName("windSpeed")
    private int windSpeed;

    /**
     * The three phrase lengths come from separate keys and are stored independently, so each one
     * is null on its own when its key is missing.
     */
    @Expose
    @SerializedName("wxPhraseLong")
    @NonNull
    private String wxPhraseLong;

    @Expose
    @SerializedName("wxPhraseMedium")
    @NonNull
    private String wxPhraseMedium;

    @Expose
    @SerializedName("wxPhraseShort")
    @NonNull
    private String wxPhraseShort;


    public Integer getCloudCeiling() {
        return cloudCeiling;
    }

    public void setCloudCeiling(Integer cloudCeiling) {
        this.cloudCeiling = cloudCeiling;
    }

    public String getCloudCoverPhrase() {
        return cloudCoverPhrase;
    }

    public void setCloudCoverPhrase(String cloudCoverPhrase) {
        this.cloudCoverPhrase = cloudCoverPhrase;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public String getDayOrNight() {
        return dayOrNight;
    }

    public void setDayOrNight(String dayOrNight) {
        this.dayOrNight = dayOrNight;
    }

    public long getExpirationTimeUtc() {
        return expirationTimeUtc;
    }

    public void setExpirationTimeUtc(long expirationTimeUtc) {
        this.expirationTimeUtc = expirationTimeUtc;
    }

    public int getIconCode() {
        return iconCode;
    }

    public void setIconCode(int iconCode) {
        this.iconCode = iconCode;
    }

    public String getObsQualifierCode() {
        return obsQualifierCode;
    }

    public void setObsQualifierCode(String obsQualifierCode) {
        this.obsQualifierCode = obsQualifierCode;
    }

    public Integer getObsQualifierSeverity() {
        return obsQualifierSeverity;
    }

    public void setObsQualifierSeverity(Integer obsQualifierSeverity) {
        this.obsQualifierSeverity = obsQualifierSeverity;
    }

    public String getPrecip24Hour() {
        return precip24Hour;
    }

    public void setPrecip24Hour(String precip24Hour) {
        this.precip24Hour = precip24Hour;
    }

    public String getPressureAltimeter() {
        return pressureAltimeter;
    }

    public void setPressureAltimeter(String pressureAltimeter) {
        this.pressureAltimeter = pressureAltimeter;
    }

    public String getPressureChange() {
        return pressureChange;
    }

    public void setPressureChange(String pressureChange) {
        this.pressureChange = pressureChange;
    }

    public String getPressureMeanSeaLevel() {
        return pressureMeanSeaLevel;
    }

    public void setPressureMeanSeaLevel(String pressureMeanSeaLevel) {
        this.pressureMeanSeaLevel = pressureMeanSeaLevel;
    }

    public int getPressureTendencyCode() {
        return pressureTendencyCode;
    }

    public void setPressureTendencyCode(int pressureTendencyCode) {
        this.pressureTendencyCode = pressureTendencyCode;
    }

    public String getPressureTendencyTrend() {
        return pressureTendencyTrend;
    }

    public void setPressureTendencyTrend(String pressureTendencyTrend) {
        this.pressureTendencyTrend = pressureTendencyTrend;
    }

    public int getRelativeHumidity() {
        return relativeHumidity;
    }

    public void setRelativeHumidity(int relativeHumidity) {
        this.relativeHumidity = relativeHumidity;
    }

    public String getSnow24Hour() {
        return snow24Hour;
    }

    public void setSnow24Hour(String snow24Hour) {
        this.snow24Hour = snow24Hour;
    }

    public String getSunriseTimeLocal() {
        return sunriseTimeLocal;
    }

    public void setSunriseTimeLocal(String sunriseTimeLocal) {
        this.sunriseTimeLocal = sunriseTimeLocal;
    }

    public long getSunriseTimeUtc() {
        return sunriseTimeUtc;
    }

    public void setSunriseTimeUtc(long sunriseTimeUtc) {
        this.sunriseTimeUtc = sunriseTimeUtc;
    }

    public String getSunsetTimeLocal() {
        return sunsetTimeLocal;
    }

    public void setSunsetTimeLocal(String sunsetTimeLocal) {
        this.sunsetTimeLocal = sunsetTimeLocal;
    }

    public long getSunsetTimeUtc() {
        return sunsetTimeUtc;
    }

    public void setSunsetTimeUtc(long sunsetTimeUtc) {
        this.sunsetTimeUtc = sunsetTimeUtc;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getTemperatureChange24Hour() {
        return temperatureChange24Hour;
    }

    public void setTemperatureChange24Hour(int temperatureChange24Hour) {
        this.temperatureChange24Hour = temperatureChange24Hour;
    }

    public int getTemperatureDewPoint() {
        return temperatureDewPoint;
    }

    public void setTemperatureDewPoint(int temperatureDewPoint) {
        this.temperatureDewPoint = temperatureDewPoint;
    }

    public int getTemperatureFeelsLike() {
        return temperatureFeelsLike;
    }

    public void setTemperatureFeelsLike(int temperatureFeelsLike) {
        this.temperatureFeelsLike = temperatureFeelsLike;
    }

    public int getTemperatureHeatIndex() {
        return temperatureHeatIndex;
    }

    public void setTemperatureHeatIndex(int temperatureHeatIndex) {
        this.temperatureHeatIndex = temperatureHeatIndex;
    }

    public int getTemperatureMax24Hour() {
        return temperatureMax24Hour;
    }

    public void setTemperatureMax24Hour(int temperatureMax24Hour) {
        this.temperatureMax24Hour = temperatureMax24Hour;
    }

    public int getTemperatureMaxSince7Am() {
        return temperatureMaxSince7Am;
    }

    public void setTemperatureMaxSince7Am(int temperatureMaxSince7Am) {
        this.temperatureMaxSince7Am = temperatureMaxSince7Am;
    }

    public int getTemperatureMin24Hour() {
        return temperatureMin24Hour;
    }

    public void setTemperatureMin24Hour(int temperatureMin24Hour) {
        this.temperatureMin24Hour = temperatureMin24Hour;
    }

    public int getTemperatureWindChill() {
        return temperatureWindChill;
    }

    public void setTemperatureWindChill(int temperatureWindChill) {
        this.temperatureWindChill = temperatureWindChill;
    }

    public String getUvDescription() {
        return uvDescription;
    }

    public void setUvDescription(String uvDescription) {
        this.uvDescription = uvDescription;
    }

    public int getUvIndex() {
        return uvIndex;
    }

    public void setUvIndex(int uvIndex) {
        this.uvIndex = uvIndex;
    }

    public String getValidTimeLocal() {
        return validTimeLocal;
    }

    public void setValidTimeLocal(String validTimeLocal) {
        this.validTimeLocal = validTimeLocal;
    }

    public long getValidTimeUtc() {
        return validTimeUtc;
    }

    public void setValidTimeUtc(long validTimeUtc) {
        this.validTimeUtc = validTimeUtc;
    }

    public String getVisibility() {
        return visibility;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public int getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(int windDirection) {
        this.windDirection = windDirection;
    }

    public String getWindDirectionCardinal() {
        return windDirectionCardinal;
    }

    public void setWindDirectionCardinal(String windDirectionCardinal) {
        this.windDirectionCardinal = windDirectionCardinal;
    }

    /**
     * Test for null before doing arithmetic: windGust - windSpeed throws NullPointerException on
     * an observation that has no gust value.
     */
    public Integer getWindGust() {
        return windGust;
    }

    public void setWindGust(Integer windGust) {
        this.windGust = windGust;
    }

    public int getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(int windSpeed) {
        this.windSpeed = windSpeed;
    }

    public String getWxPhraseLong() {
        return wxPhraseLong;
    }

    public void setWxPhraseLong(String wxPhraseLong) {
        this.wxPhraseLong = wxPhraseLong;
    }

    public String getWxPhraseMedium() {
        return wxPhraseMedium;
    }

    public void setWxPhraseMedium(String wxPhraseMedium) {
        this.wxPhraseMedium = wxPhraseMedium;
    }

    public String getWxPhraseShort() {
        return wxPhraseShort;
    }

    public void setWxPhraseShort(String wxPhraseShort) {
        this.wxPhraseShort = wxPhraseShort;
    }
}
