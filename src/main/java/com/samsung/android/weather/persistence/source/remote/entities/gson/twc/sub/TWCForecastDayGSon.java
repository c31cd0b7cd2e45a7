/*
 * Gson mapping for one day of a daily forecast: timing values, temperatures, sun and moon times,
 * text and precipitation fields, and two nested TWCDaynNightGSon objects for the day and night
 * parts. A TWCDailyForecastGSon holds a list of these. Gson fills the private fields by reflection
 * without calling the setters, so the setters matter only for code that builds or changes an
 * instance itself. Boxed Integer fields stay null when their key is absent, while primitive fields
 * fall back to 0.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.twc.sub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TWCForecastDayGSon {

    @Expose
    @SerializedName("class")
    private String _class;
    /**
     * A long rather than an int so large values fit; a fractional or non-numeric value makes Gson
     * throw during parsing.
     */
    @Expose
    @SerializedName("expire_time_gmt")
    private long expireTimeGmt;
    @Expose
    @SerializedName("fcst_valid")
    private long fcstValid;
    @Expose
    @SerializedName("fcst_valid_local")
    private String fcstValidLocal;
    @Expose
    @SerializedName("num")
    private int num;
    /**
     * Boxed, unlike minTemp, so a missing or null max_temp stays null; callers must check for null
     * before unboxing or they get a NullPointerException.
     */
    @Expose
    @SerializedName("max_temp")
    private Integer maxTemp;
    /**
     * Primitive, so a missing or null min_temp reads as 0, which cannot be told apart from a real
     * 0.
     */
    @Expose
    @SerializedName("min_temp")
    private int minTemp;
    /**
     * Boxed like stormcon below, so an absent value stays null rather than 0.
     */
    @Expose
    @SerializedName("torcon")
    private Integer torcon;
    @Expose
    @SerializedName("stormcon")
    private Integer stormcon;
    @Expose
    @SerializedName("blurb")
    private String blurb;
    @Expose
    @SerializedName("blurb_author")
    private String blurbAuthor;
    @Expose
    @SerializedName("lunar_phase_day")
    private int lunarPhaseDay;
    @Expose
    @SerializedName("dow")
    private String dow;
    @Expose
    @SerializedName("lunar_phase")
    private String lunarPhase;
    @Expose
    @SerializedName("lunar_phase_code")
    private String lunarPhaseCode;
    /**
     * Sun and moon times are kept as the raw strings from the response; this class does no parsing
     * of them.
     */
    @Expose
    @SerializedName("sunrise")
    private String sunrise;
    @Expose
    @SerializedName("sunset")
    private String sunset;
    @Expose
    @SerializedName("moonrise")
    private String moonrise;
    @Expose
    @SerializedName("moonset")
    private String moonset;
    @Expose
    @SerializedName("qualifier_code")
    private String qualifierCode;
    @Expose
    @SerializedName("qualifier")
    private String qualifier;
    @Expose
    @SerializedName("narrative")
    private String narrative;
    /**
     * Precipitation amounts are strings; Gson's string adapter also accepts a JSON number here and
     * stores its text.
     */
    @Expose
    @SerializedName("qpf")
    private String qpf;
    @Expose
    @SerializedName("snow_qpf")
    private String snowQpf;
    @Expose
    @SerializedName("snow_range")
    private String snowRange;
    @Expose
    @SerializedName("snow_phrase")
    private String snowPhrase;
    @Expose
    @SerializedName("snow_code")
    private String snowCode;
    /**
     * Night and day parts share one type; either stays null when its key is absent, so read both
     * with null checks.
     */
    @Expose
    @SerializedName("night")
    private TWCDaynNightGSon night;
    @Expose
    @SerializedName("day")
    private TWCDaynNightGSon day;

    /**
     * Named getClass_ because Object.getClass() is final and cannot be redeclared with a String
     * return type.
     */
    public String getClass_() {
        return _class;
    }

    public void setClass_(String _class) {
        this._class = _class;
    }

    public long getExpireTimeGmt() {
        return expireTimeGmt;
    }

    public void setExpireTimeGmt(long expireTimeGmt) {
        this.expireTimeGmt = expireTimeGmt;
    }

    public long getFcstValid() {
        return fcstValid;
    }

    public void setFcstValid(long fcstValid) {
        this.fcstValid = fcstValid;
    }

    public String getFcstValidLocal() {
        return fcstValidLocal;
    }

    public void setFcstValidLocal(String fcstValidLocal) {
        this.fcstValidLocal = fcstValidLocal;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * May return null; see the field.
     */
    public Integer getMaxTemp() {
        return maxTemp;
    }

    public void setMaxTemp(Integer maxTemp) {
        this.maxTemp = maxTemp;
    }

    public int getMinTemp() {
        return minTemp;
    }

    public void setMinTemp(int minTemp) {
        this.minTemp = minTemp;
    }

    /**
     * Returns null when torcon was absent.
     */
    public Integer getTorcon() {
        return torcon;
    }

    public void setTorcon(Integer torcon) {
        this.torcon = torcon;
    }

    public Integer getStormcon() {
        return stormcon;
    }

    public void setStormcon(Integer stormcon) {
        this.stormcon = stormcon;
    }

    public String getBlurb() {
        return blurb;
    }

    public void setBlurb(String blurb) {
        this.blurb = blurb;
    }

    public String getBlurbAuthor() {
        return blurbAuthor;
    }

    public void setBlurbAuthor(String blurbAuthor) {
        this.blurbAuthor = blurbAuthor;
    }

    public int getLunarPhaseDay() {
        return lunarPhaseDay;
    }

    public void setLunarPhaseDay(int lunarPhaseDay) {
        this.lunarPhaseDay = lunarPhaseDay;
    }

    public String getDow() {
        return dow;
    }

    public void setDow(String dow) {
        this.dow = dow;
    }

    public String getLunarPhase() {
        return lunarPhase;
    }

    public void setLunarPhase(String lunarPhase) {
        this.lunarPhase = lunarPhase;
    }

    public String getLunarPhaseCode() {
        return lunarPhaseCode;
    }

    public void setLunarPhaseCode(String lunarPhaseCode) {
        this.lunarPhaseCode = lunarPhaseCode;
    }

    public String getSunrise() {
        return sunrise;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public String getMoonrise() {
        return moonrise;
    }

    public void setMoonrise(String moonrise) {
        this.moonrise = moonrise;
    }

    public String getMoonset() {
        return moonset;
    }

    public void setMoonset(String moonset) {
        this.moonset = moonset;
    }

    public String getQualifierCode() {
        return qualifierCode;
    }

    public void setQualifierCode(String qualifierCode) {
        this.qualifierCode = qualifierCode;
    }

    public String getQualifier() {
        return qualifier;
    }

    public void setQualifier(String qualifier) {
        this.qualifier = qualifier;
    }

    public String getNarrative() {
        return narrative;
    }

    public void setNarrative(String narrative) {
        this.narrative = narrative;
    }

    public String getQpf() {
        return qpf;
    }

    public void setQpf(String qpf) {
        this.qpf = qpf;
    }

    public String getSnowQpf() {
        return snowQpf;
    }

    public void setSnowQpf(String snowQpf) {
        this.snowQpf = snowQpf;
    }

    public String getSnowRange() {
        return snowRange;
    }

    public void setSnowRange(String snowRange) {
        this.snowRange = snowRange;
    }

    public String getSnowPhrase() {
        return snowPhrase;
    }

    public void setSnowPhrase(String snowPhrase) {
        this.snowPhrase = snowPhrase;
    }

    public String getSnowCode() {
        return snowCode;
    }

    public void setSnowCode(String snowCode) {
        this.snowCode = snowCode;
    }


    /**
     * Returns the nested object itself, not a copy, so changes through it show up in this forecast
     * day.
     */
    public TWCDaynNightGSon getNight() {
        return night;
    }

    public void setNight(TWCDaynNightGSon night) {
        this.night = night;
    }

    public TWCDaynNightGSon getDay() {
        return day;
    }

    /**
     * Replaces the day part; passing null clears it.
     */
    public void setDay(TWCDaynNightGSon day) {
        this.day = day;
    }

}
