/*
 * Gson mapping for one half of a forecast day, used for both the day and the night objects of
 * TWCForecastDayGSon. It carries a time value with a local time string, day-part names, numeric
 * readings, phrase and narrative strings, precipitation and snow text, UV values and a golf pair.
 * Gson assigns the private fields by reflection and does not call the setters, so getters and
 * setters serve only code that reads or builds instances itself. Primitive fields read 0 when
 * their key is missing, while golfIndex, the only boxed number, stays null instead.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.twc.sub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TWCDaynNightGSon {

    /**
     * Held as a long so large values fit; Gson's nextLong also parses a numeric string but throws
     * on a fractional value.
     */
    @Expose
    @SerializedName("fcst_valid")
    private long fcstValid;
    @Expose
    @SerializedName("fcst_valid_local")
    private String fcstValidLocal;
    /**
     * Stored as the raw string from "day_ind"; this class does not interpret it.
     */
    @Expose
    @SerializedName("day_ind")
    private String dayInd;
    /**
     * thunder_enum arrives as a number and thunder_enum_phrase as text; they come from separate
     * keys, and nothing here keeps them consistent.
     */
    @Expose
    @SerializedName("thunder_enum")
    private int thunderEnum;
    /**
     * Three separate day-part name strings, each bound to its own key and read independently.
     */
    @Expose
    @SerializedName("daypart_name")
    private String daypartName;
    @Expose
    @SerializedName("long_daypart_name")
    private String longDaypartName;
    @Expose
    @SerializedName("alt_daypart_name")
    private String altDaypartName;
    @Expose
    @SerializedName("thunder_enum_phrase")
    private String thunderEnumPhrase;
    /**
     * An int field, so a value that is not a whole number makes Gson fail the whole parse with a
     * JsonSyntaxException.
     */
    @Expose
    @SerializedName("num")
    private int num;
    /**
     * temp, hi and wc are primitives, so a missing key gives 0, which the getters cannot tell
     * apart from a reported 0.
     */
    @Expose
    @SerializedName("temp")
    private int temp;
    @Expose
    @SerializedName("hi")
    private int hi;
    @Expose
    @SerializedName("wc")
    private int wc;
    @Expose
    @SerializedName("pop")
    private int pop;
    /**
     * Two separate icon numbers from icon_extd and icon_code; this class does not relate them.
     */
    @Expose
    @SerializedName("icon_extd")
    private int iconExtd;
    @Expose
    @SerializedName("icon_code")
    private int iconCode;
    /**
     * Kept as a string under its own name; this class neither parses nor checks it.
     */
    @Expose
    @SerializedName("wxman")
    private String wxman;
    /**
     * Three phrase strings under keys that differ only by the number in the name; no length is
     * enforced here.
     */
    @Expose
    @SerializedName("phrase_12char")
    private String phrase12char;
    @Expose
    @SerializedName("phrase_22char")
    private String phrase22char;
    @Expose
    @SerializedName("phrase_32char")
    private String phrase32char;
    /**
     * The three subphrase parts are separate fields, and joining them is left to the caller.
     */
    @Expose
    @SerializedName("subphrase_pt1")
    private String subphrasePt1;
    @Expose
    @SerializedName("subphrase_pt2")
    private String subphrasePt2;
    @Expose
    @SerializedName("subphrase_pt3")
    private String subphrasePt3;
    @Expose
    @SerializedName("precip_type")
    private String precipType;
    /**
     * rh, wspd, wdir and clds are primitive ints, with 0 standing for an absent key.
     */
    @Expose
    @SerializedName("rh")
    private int rh;
    @Expose
    @SerializedName("wspd")
    private int wspd;
    @Expose
    @SerializedName("wdir")
    private int wdir;
    /**
     * Text companion to wdir, read from its own key; nothing here derives one from the other.
     */
    @Expose
    @SerializedName("wdir_cardinal")
    private String wdirCardinal;
    @Expose
    @SerializedName("clds")
    private int clds;
    /**
     * Phrase strings are stored as received and are null when their key is missing.
     */
    @Expose
    @SerializedName("pop_phrase")
    private String popPhrase;
    @Expose
    @SerializedName("temp_phrase")
    private String tempPhrase;
    @Expose
    @SerializedName("accumulation_phrase")
    private String accumulationPhrase;
    @Expose
    @SerializedName("wind_phrase")
    private String windPhrase;
    @Expose
    @SerializedName("shortcast")
    private String shortcast;
    @Expose
    @SerializedName("narrative")
    private String narrative;
    /**
     * qpf and the snow fields are strings; Gson also accepts a JSON number for a string field and
     * stores its text, so these keys never cause a number-format failure.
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
     * Stored as received; this class applies no lookup to it.
     */
    @Expose
    @SerializedName("vocal_key")
    private String vocalKey;
    /**
     * The same two qualifier keys also appear on TWCForecastDayGSon, and the two levels are parsed
     * independently.
     */
    @Expose
    @SerializedName("qualifier_code")
    private String qualifierCode;
    @Expose
    @SerializedName("qualifier")
    private String qualifier;
    /**
     * uv_index_raw is a string while uv_index is an int, so the two may hold differently shaped
     * values for the same object; neither is derived from the other here.
     */
    @Expose
    @SerializedName("uv_index_raw")
    private String uvIndexRaw;
    @Expose
    @SerializedName("uv_index")
    private int uvIndex;
    /**
     * Primitive int, so an absent uv_warning reads as 0.
     */
    @Expose
    @SerializedName("uv_warning")
    private int uvWarning;
    @Expose
    @SerializedName("uv_desc")
    private String uvDesc;
    /**
     * The only boxed number in this class: an absent or null golf_index stays null, and unboxing
     * getGolfIndex() into an int then throws NullPointerException.
     */
    @Expose
    @SerializedName("golf_index")
    private Integer golfIndex;
    @Expose
    @SerializedName("golf_category")
    private String golfCategory;

    /**
     * Returns the stored value as is; no conversion between fcstValid and fcstValidLocal takes
     * place.
     */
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

    public String getDayInd() {
        return dayInd;
    }

    public void setDayInd(String dayInd) {
        this.dayInd = dayInd;
    }

    /**
     * 0 here may mean the key was missing rather than a reported value.
     */
    public int getThunderEnum() {
        return thunderEnum;
    }

    public void setThunderEnum(int thunderEnum) {
        this.thunderEnum = thunderEnum;
    }

    public String getDaypartName() {
        return daypartName;
    }

    public void setDaypartName(String daypartName) {
        this.daypartName = daypartName;
    }

    public String getLongDaypartName() {
        return longDaypartName;
    }

    public void setLongDaypartName(String longDaypartName) {
        this.longDaypartName = longDaypartName;
    }

    public String getAltDaypartName() {
        return altDaypartName;
    }

    public void setAltDaypartName(String altDaypartName) {
        this.altDaypartName = altDaypartName;
    }

    public String getThunderEnumPhrase() {
        return thunderEnumPhrase;
    }

    public void setThunderEnumPhrase(String thunderEnumPhrase) {
        this.thunderEnumPhrase = thunderEnumPhrase;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getTemp() {
        return temp;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public int getHi() {
        return hi;
    }

    public void setHi(int hi) {
        this.hi = hi;
    }

    public int getWc() {
        return wc;
    }

    public void setWc(int wc) {
        this.wc = wc;
    }

    public int getPop() {
        return pop;
    }

    public void setPop(int pop) {
        this.pop = pop;
    }

    public int getIconExtd() {
        return iconExtd;
    }

    public void setIconExtd(int iconExtd) {
        this.iconExtd = iconExtd;
    }

    public int getIconCode() {
        return iconCode;
    }

    /**
     * Sets only iconCode; iconExtd is kept separately.
     */
    public void setIconCode(int iconCode) {
        this.iconCode = iconCode;
    }

    public String getWxman() {
        return wxman;
    }

    public void setWxman(String wxman) {
        this.wxman = wxman;
    }

    public String getPhrase12char() {
        return phrase12char;
    }

    public void setPhrase12char(String phrase12char) {
        this.phrase12char = phrase12char;
    }

    public String getPhrase22char() {
        return phrase22char;
    }

    public void setPhrase22char(String phrase22char) {
        this.phrase22char = phrase22char;
    }

    public String getPhrase32char() {
        return phrase32char;
    }

    public void setPhrase32char(String phrase32char) {
        this.phrase32char = phrase32char;
    }

    public String getSubphrasePt1() {
        return subphrasePt1;
    }

    public void setSubphrasePt1(String subphrasePt1) {
        this.subphrasePt1 = subphrasePt1;
    }

    public String getSubphrasePt2() {
        return subphrasePt2;
    }

    public void setSubphrasePt2(String subphrasePt2) {
        this.subphrasePt2 = subphrasePt2;
    }

    public String getSubphrasePt3() {
        return subphrasePt3;
    }

    public void setSubphrasePt3(String subphrasePt3) {
        this.subphrasePt3 = subphrasePt3;
    }

    public String getPrecipType() {
        return precipType;
    }

    public void setPrecipType(String precipType) {
        this.precipType = precipType;
    }

    public int getRh() {
        return rh;
    }

    public void setRh(int rh) {
        this.rh = rh;
    }

    public int getWspd() {
        return wspd;
    }

    public void setWspd(int wspd) {
        this.wspd = wspd;
    }

    public int getWdir() {
        return wdir;
    }

    public void setWdir(int wdir) {
        this.wdir = wdir;
    }

    public String getWdirCardinal() {
        return wdirCardinal;
    }

    public void setWdirCardinal(String wdirCardinal) {
        this.wdirCardinal = wdirCardinal;
    }

    public int getClds() {
        return clds;
    }

    public void setClds(int clds) {
        this.clds = clds;
    }

    public String getPopPhrase() {
        return popPhrase;
    }

    public void setPopPhrase(String popPhrase) {
        this.popPhrase = popPhrase;
    }

    public String getTempPhrase() {
        return tempPhrase;
    }

    public void setTempPhrase(String tempPhrase) {
        this.tempPhrase = tempPhrase;
    }

    public String getAccumulationPhrase() {
        return accumulationPhrase;
    }

    public void setAccumulationPhrase(String accumulationPhrase) {
        this.accumulationPhrase = accumulationPhrase;
    }

    public String getWindPhrase() {
        return windPhrase;
    }

    public void setWindPhrase(String windPhrase) {
        this.windPhrase = windPhrase;
    }

    public String getShortcast() {
        return shortcast;
    }

    public void setShortcast(String shortcast) {
        this.shortcast = shortcast;
    }

    /**
     * Narrative text as received, or null.
     */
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

    public String getVocalKey() {
        return vocalKey;
    }

    public void setVocalKey(String vocalKey) {
        this.vocalKey = vocalKey;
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

    public String getUvIndexRaw() {
        return uvIndexRaw;
    }

    public void setUvIndexRaw(String uvIndexRaw) {
        this.uvIndexRaw = uvIndexRaw;
    }

    /**
     * Returns the int form; getUvIndexRaw gives the separate text form.
     */
    public int getUvIndex() {
        return uvIndex;
    }

    public void setUvIndex(int uvIndex) {
        this.uvIndex = uvIndex;
    }

    public int getUvWarning() {
        return uvWarning;
    }

    public void setUvWarning(int uvWarning) {
        this.uvWarning = uvWarning;
    }

    public String getUvDesc() {
        return uvDesc;
    }

    public void setUvDesc(String uvDesc) {
        this.uvDesc = uvDesc;
    }

    /**
     * May return null; check before assigning to an int.
     */
    public Integer getGolfIndex() {
        return golfIndex;
    }

    /**
     * Accepts null, which restores the absent state.
     */
    public void setGolfIndex(Integer golfIndex) {
        this.golfIndex = golfIndex;
    }

    public String getGolfCategory() {
        return golfCategory;
    }

    /**
     * Replaces the category only; golfIndex is not updated with it.
     */
    public void setGolfCategory(String golfCategory) {
        this.golfCategory = golfCategory;
    }

}
