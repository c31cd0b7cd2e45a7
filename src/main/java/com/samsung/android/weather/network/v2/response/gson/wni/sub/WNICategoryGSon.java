/*
 * Gathers 26 optional sub-objects of type WNISubDataGSon, each read from the JSON key that matches
 * its field name. No field has a default, so any key the server omits leaves its field null, and
 * every getter here can return null. Each setter replaces the whole sub-object reference without
 * copying it.
 */
package com.samsung.android.weather.network.v2.response.gson.wni.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;
import com.samsung.android.weather.network.v2.response.gson.wni.sub.sub.WNISubDataGSon;

public class WNICategoryGSon extends GSonBase {
    /**
     * Each field is filled from the JSON key that equals its name letter for letter, so renaming a
     * field, even only to change its spelling, stops it being filled.
     */
    WNISubDataGSon carwash;
    WNISubDataGSon running;
    WNISubDataGSon life_cold;
    WNISubDataGSon life_fros;
    WNISubDataGSon life_freez;
    /**
     * The trailing 2 is part of the key, and Gson matches it exactly, so a key without the digit
     * would not fill this field.
     */
    WNISubDataGSon life_f_poison2;
    WNISubDataGSon life_hum;
    WNISubDataGSon life_pollen;

    /**
     * Declaration order does not affect parsing, since Gson matches by key name; the blank lines
     * only group the fields.
     */
    WNISubDataGSon uvi;

    WNISubDataGSon sunrise;
    WNISubDataGSon sunset;

    WNISubDataGSon humi;
    WNISubDataGSon wdir;
    WNISubDataGSon wspd;
    WNISubDataGSon visi;
    /**
     * Read from the key "pm25". Unlike WNIAirQualityIndexGson, which maps "pm2.5", this field has
     * no annotation, so a dotted key would leave it null.
     */
    WNISubDataGSon pm10;
    WNISubDataGSon pm25;
    WNISubDataGSon khai;

    //index
    WNISubDataGSon laundry_idx;
    WNISubDataGSon sleep_idx;
    WNISubDataGSon umb_idx;
    WNISubDataGSon skin_idx;

    //others
    WNISubDataGSon life_temp;
    WNISubDataGSon life_putre;
    WNISubDataGSon life_s_temp;
    WNISubDataGSon life_skin;

    /**
     * Returns the stored reference, so changes made to the returned object also show up in this
     * one.
     */
    public WNISubDataGSon getCarwash() {
        return carwash;
    }

    /**
     * Stores the reference as given; passing null clears the entry, just as a missing JSON key
     * would.
     */
    public void setCarwash(WNISubDataGSon carwash) {
        this.carwash = carwash;
    }

    public WNISubDataGSon getRunning() {
        return running;
    }

    public void setRunning(WNISubDataGSon running) {
        this.running = running;
    }

    public WNISubDataGSon getLife_cold() {
        return life_cold;
    }

    public void setLife_cold(WNISubDataGSon life_cold) {
        this.life_cold = life_cold;
    }

    public WNISubDataGSon getLife_fros() {
        return life_fros;
    }

    public void setLife_fros(WNISubDataGSon life_fros) {
        this.life_fros = life_fros;
    }

    public WNISubDataGSon getLife_freez() {
        return life_freez;
    }

    public void setLife_freez(WNISubDataGSon life_freez) {
        this.life_freez = life_freez;
    }

    public WNISubDataGSon getLife_f_poison2() {
        return life_f_poison2;
    }

    public void setLife_f_poison2(WNISubDataGSon life_f_poison2) {
        this.life_f_poison2 = life_f_poison2;
    }

    public WNISubDataGSon getLife_hum() {
        return life_hum;
    }

    public void setLife_hum(WNISubDataGSon life_hum) {
        this.life_hum = life_hum;
    }

    public WNISubDataGSon getLife_pollen() {
        return life_pollen;
    }

    public void setLife_pollen(WNISubDataGSon life_pollen) {
        this.life_pollen = life_pollen;
    }

    /**
     * Like every getter here, this returns null when the response had no such key, so check the
     * result before reading the sub-object.
     */
    public WNISubDataGSon getUvi() {
        return uvi;
    }

    public void setUvi(WNISubDataGSon uvi) {
        this.uvi = uvi;
    }

    /**
     * Typed as WNISubDataGSon like every other field rather than as a string, so the JSON must
     * send an object under this key; a plain string there would make Gson fail the parse.
     */
    public WNISubDataGSon getSunrise() {
        return sunrise;
    }

    public void setSunrise(WNISubDataGSon sunrise) {
        this.sunrise = sunrise;
    }

    public WNISubDataGSon getSunset() {
        return sunset;
    }

    public void setSunset(WNISubDataGSon sunset) {
        this.sunset = sunset;
    }

    public WNISubDataGSon getHumi() {
        return humi;
    }

    public void setHumi(WNISubDataGSon humi) {
        this.humi = humi;
    }

    public WNISubDataGSon getWdir() {
        return wdir;
    }

    public void setWdir(WNISubDataGSon wdir) {
        this.wdir = wdir;
    }

    public WNISubDataGSon getWspd() {
        return wspd;
    }

    public void setWspd(WNISubDataGSon wspd) {
        this.wspd = wspd;
    }

    public WNISubDataGSon getVisi() {
        return visi;
    }

    public void setVisi(WNISubDataGSon visi) {
        this.visi = visi;
    }

    public WNISubDataGSon getPm10() {
        return pm10;
    }

    public void setPm10(WNISubDataGSon pm10) {
        this.pm10 = pm10;
    }

    public WNISubDataGSon getPm25() {
        return pm25;
    }

    public void setPm25(WNISubDataGSon pm25) {
        this.pm25 = pm25;
    }

    public WNISubDataGSon getKhai() {
        return khai;
    }

    public void setKhai(WNISubDataGSon khai) {
        this.khai = khai;
    }

    /**
     * The getters and setters keep the field names, underscores included, rather than the usual
     * camel-case bean form.
     */
    public WNISubDataGSon getLaundry_idx() {
        return laundry_idx;
    }

    public void setLaundry_idx(WNISubDataGSon laundry_idx) {
        this.laundry_idx = laundry_idx;
    }

    public WNISubDataGSon getSleep_idx() {
        return sleep_idx;
    }

    public void setSleep_idx(WNISubDataGSon sleep_idx) {
        this.sleep_idx = sleep_idx;
    }

    public WNISubDataGSon getUmb_idx() {
        return umb_idx;
    }

    public void setUmb_idx(WNISubDataGSon umb_idx) {
        this.umb_idx = umb_idx;
    }

    public WNISubDataGSon getSkin_idx() {
        return skin_idx;
    }

    public void setSkin_idx(WNISubDataGSon skin_idx) {
        this.skin_idx = skin_idx;
    }

    public WNISubDataGSon getLife_temp() {
        return life_temp;
    }

    public void setLife_temp(WNISubDataGSon life_temp) {
        this.life_temp = life_temp;
    }

    public WNISubDataGSon getLife_putre() {
        return life_putre;
    }

    public void setLife_putre(WNISubDataGSon life_putre) {
        this.life_putre = life_putre;
    }

    public WNISubDataGSon getLife_s_temp() {
        return life_s_temp;
    }

    public void setLife_s_temp(WNISubDataGSon life_s_temp) {
        this.life_s_temp = life_s_temp;
    }

    public WNISubDataGSon getLife_skin() {
        return life_skin;
    }

    public void setLife_skin(WNISubDataGSon life_skin) {
        this.life_skin = life_skin;
    }
}
