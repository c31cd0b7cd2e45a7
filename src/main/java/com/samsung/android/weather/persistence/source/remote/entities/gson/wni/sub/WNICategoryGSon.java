/*
 * Collects the life-index and observation entries of one response, with one WNISubDataGSon field
 * per JSON key. One class thus covers car wash, exercise, cold, freezing, pollen, UV, sun times,
 * humidity, wind, visibility, dust and comfort indices. Every field starts null, and Gson assigns
 * only the keys present in the JSON. A caller reading any getter must be ready for null when that
 * index was not asked for or not returned.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.wni.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Under Gson's default naming each field name is the JSON key, so renaming a field such as
 * life_cold to camel case would stop it from being filled.
 */
public class WNICategoryGSon extends GSonBase {
    //세차 활동 지수
    WNISubDataGSon carwash;

    //운동/활동생활지수
    WNISubDataGSon running;

    //감기 각성 지수 (cold)
    WNISubDataGSon life_cold;

    //동파 지수 (fros)
    WNISubDataGSon life_fros;

    //동결 지수 (freez)
    WNISubDataGSon life_freez;

    /**
     * Filled from the key life_f_poison2, spelled exactly so; null when that key is absent.
     */
    WNISubDataGSon life_f_poison2;

    /**
     * Filled from the key life_hum, which is a separate key from humi below, so the two may hold
     * different objects or one may be null.
     */
    WNISubDataGSon life_hum;

    //꽃가루 지수(pollen)
    WNISubDataGSon life_pollen;

    //자외선 지수 (uvi)
    WNISubDataGSon uvi;

    //일출 (sunrise)
    WNISubDataGSon sunrise;

    //일몰 (sunset)
    WNISubDataGSon sunset;

    //습도 (humi)
    WNISubDataGSon humi;

    //풍향 (wdir)
    WNISubDataGSon wdir;

    //풍속 (ws)
    WNISubDataGSon wspd;

    //가시거리 (vis)
    WNISubDataGSon visi;

    //미세먼지 (pm10)
    WNISubDataGSon pm10;

    //초미세먼지 (pm25)
    WNISubDataGSon pm25;

    //통합대기지수 (khai)
    WNISubDataGSon khai;

    //빨래지수
    WNISubDataGSon laundry_idx;

    //수면지수
    WNISubDataGSon sleep_idx;

    //우산지수
    WNISubDataGSon umb_idx;

    //피부건조지수(skin_dry-skin_idx 로 요청시)
    WNISubDataGSon skin_idx;

    //불쾌지수(life_temp 로 요청시)
    WNISubDataGSon life_temp;

    //부패지수(life_putre 로 요청시)
    WNISubDataGSon life_putre;

    //식중독지수(life_s_temp 로 요청시)
    WNISubDataGSon life_s_temp;

    //피부질환지수(life_skin 로 요청시)
    WNISubDataGSon life_skin;

    /**
     * Returns the stored reference itself; no default object stands in for a missing index.
     */
    public WNISubDataGSon getCarwash() {
        return carwash;
    }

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
     * This uvi entry is a separate object from the uv string in WNIAirQualityIndexGson, which is
     * filled from another response.
     */
    public WNISubDataGSon getUvi() {
        return uvi;
    }

    public void setUvi(WNISubDataGSon uvi) {
        this.uvi = uvi;
    }

    /**
     * Sun times arrive here wrapped in WNISubDataGSon, whereas WNIDayGSon holds sunrise and sunset
     * as plain strings.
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

    /**
     * This pm10 is a WNISubDataGSon object, unlike the string pm10 in the day and air-quality
     * classes, so code moving values between them cannot assign one to the other directly.
     */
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

    /**
     * Per the note on the field, a request made as skin_dry comes back under skin_idx, so this
     * getter holds that result rather than one named after the request.
     */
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

    /**
     * Setters overwrite without checks, so passing null clears an index the same way an absent key
     * does.
     */
    public void setLife_skin(WNISubDataGSon life_skin) {
        this.life_skin = life_skin;
    }
}
