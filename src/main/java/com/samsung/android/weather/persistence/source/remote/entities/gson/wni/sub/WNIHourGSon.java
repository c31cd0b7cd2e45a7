/*
 * Holds one hour of a forecast: date and hour, weather codes, rain flag, temperature, rain chance
 * and amount, wind, humidity and ultrafine dust. Each is the raw string the response sends, or
 * null when a key is absent.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.wni.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

public class WNIHourGSon extends GSonBase {

    String date; // YMD
    String hour;
    /**
     * Two codes for the same hour arrive side by side, wx and wx_kma, from different code sets, so
     * a reader must know which set it is using before looking one up.
     */
    String wx; //WNI code
    String wx_kma;  //KMA code
    String rn_yn;   // 강우/강설 여부

    String temp;     // 기온
    String pop;     // 강수 확률(%)
    /**
     * pop is a percentage and prec is in millimetres per the notes, so a value like "30" means 30%
     * in one and 30 mm in the other.
     */
    String prec; //강수량(mm)

    String wdir;        // 풍향
    String wdir_360;   // 풍향도
    String wspd;        // 풍속
    String humi;        // 습도 (%)

    /**
     * pm25f is this class's ultrafine dust field while the day class names it pm25, so mapping
     * code must use each class's own name.
     */
    String pm25f;     // 초미세먼지
    String pm25Level;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getWx() {
        return wx;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }

    public String getWx_kma() {
        return wx_kma;
    }

    public void setWx_kma(String wx_kma) {
        this.wx_kma = wx_kma;
    }

    public String getRn_yn() {
        return rn_yn;
    }

    public void setRn_yn(String rn_yn) {
        this.rn_yn = rn_yn;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getPop() {
        return pop;
    }

    public void setPop(String pop) {
        this.pop = pop;
    }

    public String getPrec() {
        return prec;
    }

    public void setPrec(String prec) {
        this.prec = prec;
    }

    public String getWdir() {
        return wdir;
    }

    public void setWdir(String wdir) {
        this.wdir = wdir;
    }

    public String getWdir_360() {
        return wdir_360;
    }

    public void setWdir_360(String wdir_360) {
        this.wdir_360 = wdir_360;
    }

    public String getWspd() {
        return wspd;
    }

    public void setWspd(String wspd) {
        this.wspd = wspd;
    }

    public String getHumi() {
        return humi;
    }

    public void setHumi(String humi) {
        this.humi = humi;
    }

    public String getPm25f() {
        return pm25f;
    }

    public void setPm25f(String pm25f) {
        this.pm25f = pm25f;
    }

    public String getPm25Level() {
        return pm25Level;
    }

    public void setPm25Level(String pm25Level) {
        this.pm25Level = pm25Level;
    }
}
