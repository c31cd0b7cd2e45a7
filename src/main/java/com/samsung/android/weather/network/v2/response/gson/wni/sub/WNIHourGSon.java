/*
 * Holds one hourly forecast entry as received: date and hour, weather codes, temperature and other
 * readings. All are strings that Gson fills by matching JSON keys to field names. No field has a
 * default, so each getter returns null for a key the server left out.
 */
package com.samsung.android.weather.network.v2.response.gson.wni.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

public class WNIHourGSon extends GSonBase {
    /**
     * date and hour arrive as separate strings, and nothing here combines or checks them.
     */
    String date;
    String hour;
    /**
     * wx and wx_kma are read from two separate keys and each is kept as its own raw string;
     * neither is derived from the other.
     */
    String wx;
    String wx_kma;
    String rn_yn;
    String temp;
    String pop;
    String prec;
    /**
     * wdir and wdir_360 are likewise read from separate keys and stored unchanged, with no
     * conversion between them.
     */
    String wdir;
    String wdir_360;
    String wspd;
    String humi;
    String pm25f;
    /**
     * This name is camel-case, unlike the other fields, so the JSON key must be "pm25Level" with
     * that capital L, because Gson matches names case-sensitively.
     */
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
