/*
 * Holds an object that Gson fills straight from a JSON response and that TWCForecastDayGSon nests
 * under its day and night keys. Each private field takes the value of the key named in its
 * @SerializedName. The getters and setters only read or overwrite that field, with no checks,
 * conversion or copying. Instances share no state, so the methods can be called in any order, and
 * a setter simply replaces what Gson wrote.
 */
package com.samsung.android.weather.network.v2.response.gson.twc.sub;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TWCDaynNightGSon {
    /**
     * Primitive int: if num is missing or JSON null, Gson leaves the default 0, so a real 0 cannot
     * be told apart from an absent value; the same holds for every int field below.
     */
    @SerializedName("num")
    @Expose
    private int num;
    @SerializedName("daypart_name")
    @Expose
    @NonNull
    private String daypartName;
    @SerializedName("long_daypart_name")
    @Expose
    @NonNull
    private String longDaypartName;
    @SerializedName("alt_daypart_name")
    @Expose
    @NonNull
    private String altDaypartName;
    /**
     * Stored as long so a value beyond the int range still parses; an int field given such a
     * number makes Gson throw during parsing. fcstValidLocal beside it is kept as text and is
     * never parsed or checked against this value.
     */
    @SerializedName("fcst_valid")
    @Expose
    private long fcstValid;
    @SerializedName("fcst_valid_local")
    @Expose
    @NonNull
    private String fcstValidLocal;
    @SerializedName("day_ind")
    @Expose
    @NonNull
    private String dayInd;
    /**
     * The numeric code and thunderEnumPhrase come from separate keys; nothing here keeps them
     * consistent, so a setter changing one leaves the other as it was.
     */
    @SerializedName("thunder_enum")
    @Expose
    private int thunderEnum;
    @SerializedName("thunder_enum_phrase")
    @Expose
    @NonNull
    private String thunderEnumPhrase;
    /**
     * temp, hi and wc are ints, so a JSON number with a fraction such as 71.5 does not round; Gson
     * throws and the whole fromJson call fails.
     */
    @SerializedName("temp")
    @Expose
    private int temp;
    @SerializedName("hi")
    @Expose
    private int hi;
    @SerializedName("wc")
    @Expose
    private int wc;
    /**
     * pop is a bare int and popPhrase is a separate string key; the class derives neither from the
     * other.
     */
    @SerializedName("pop")
    @Expose
    private int pop;
    @SerializedName("icon_extd")
    @Expose
    private int iconExtd;
    /**
     * iconCode and iconExtd are independent ints from two keys; neither is mapped to the other
     * here, and both read 0 when their key is absent.
     */
    @SerializedName("icon_code")
    @Expose
    private int iconCode;
    @SerializedName("wxman")
    @Expose
    @NonNull
    private String wxman;
    /**
     * The 12-, 22- and 32-char phrases are three separate keys; the class neither trims them nor
     * checks their length, so a caller that relies on a size bound must check it itself.
     */
    @SerializedName("phrase_12char")
    @Expose
    @NonNull
    private String phrase12char;
    @SerializedName("phrase_22char")
    @Expose
    @NonNull
    private String phrase22char;
    @SerializedName("phrase_32char")
    @Expose
    @NonNull
    private String phrase32char;
    /**
     * The three subphrase parts are stored apart and never joined here; a caller building one
     * sentence must handle any part being null.
     */
    @SerializedName("subphrase_pt1")
    @Expose
    @NonNull
    private String subphrasePt1;
    @SerializedName("subphrase_pt2")
    @Expose
    @NonNull
    private String subphrasePt2;
    @SerializedName("subphrase_pt3")
    @Expose
    @NonNull
    private String subphrasePt3;
    @SerializedName("precip_type")
    @Expose
    @NonNull
    private String precipType;
    @SerializedName("rh")
    @Expose
    private int rh;
    @SerializedName("wspd")
    @Expose
    private int wspd;
    /**
     * wdir as a number and wdirCardinal as text are set independently, so updating one through its
     * setter does not update the other.
     */
    @SerializedName("wdir")
    @Expose
    private int wdir;
    @SerializedName("wdir_cardinal")
    @Expose
    @NonNull
    private String wdirCardinal;
    @SerializedName("clds")
    @Expose
    private int clds;
    @SerializedName("pop_phrase")
    @Expose
    @NonNull
    private String popPhrase;
    @SerializedName("temp_phrase")
    @Expose
    @NonNull
    private String tempPhrase;
    @SerializedName("accumulation_phrase")
    @Expose
    @NonNull
    private String accumulationPhrase;
    @SerializedName("wind_phrase")
    @Expose
    private String windPhrase;
    @SerializedName("shortcast")
    @Expose
    @NonNull
    private String shortcast;
    @SerializedName("narrative")
    @Expose
    @NonNull
    private String narrative;
    /**
     * qpf and snowQpf are Strings, not numbers: Gson still accepts a JSON number here and stores
     * its text, so 0.25 becomes "0.25", and a caller needing arithmetic must parse it and handle
     * null or non-numeric text.
     */
    @SerializedName("qpf")
    @Expose
    @NonNull
    private String qpf;
    @SerializedName("snow_qpf")
    @Expose
    @NonNull
    private String snowQpf;
    @SerializedName("snow_range")
    @Expose
    @NonNull
    private String snowRange;
    @SerializedName("snow_phrase")
    @Expose
    @NonNull
    private String snowPhrase;
    @SerializedName("snow_code")
    @Expose
    @NonNull
    private String snowCode;
    @SerializedName("vocal_key")
    @Expose
    @NonNull
    private String vocalKey;
    @SerializedName("qualifier_code")
    @Expose
    @NonNull
    private String qualifierCode;
    @SerializedName("qualifier")
    @Expose
    @NonNull
    private String qualifier;
    /**
     * uvIndexRaw is text while uvIndex is an int from a different key; they are not reconciled, so
     * a change to one through its setter leaves uvIndex, uvWarning and uvDesc as they were.
     */
    @SerializedName("uv_index_raw")
    @Expose
    @NonNull
    private String uvIndexRaw;
    @SerializedName("uv_index")
    @Expose
    private int uvIndex;
    @SerializedName("uv_warning")
    @Expose
    private int uvWarning;
    @SerializedName("uv_desc")
    @Expose
    @NonNull
    private String uvDesc;
    /**
     * Boxed Integer, unlike the other numbers, so a missing or null golf_index stays null and
     * callers can tell absence from 0; assigning it to an int without a null check throws
     * NullPointerException.
     */
    @SerializedName("golf_index")
    @Expose
    @Nullable
    private Integer golfIndex;
    @SerializedName("golf_category")
    @Expose
    @Nullable
    private String golfCategory;

    public long getFcstValid() {
        return fcstValid;
    }

    /**
     * Changing fcstValid does not touch fcstValidLocal, so code that reuses an object must keep
     * both in step itself.
     */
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
     * May return null; compare with null before letting it unbox into an int.
     */
    public Integer getGolfIndex() {
        return golfIndex;
    }

    /**
     * Passing null returns the object to the same state as a response that had no golf_index key.
     */
    public void setGolfIndex(Integer golfIndex) {
        this.golfIndex = golfIndex;
    }

    public String getGolfCategory() {
        return golfCategory;
    }

    public void setGolfCategory(String golfCategory) {
        this.golfCategory = golfCategory;
    }
}
