/*
 * Groups the per-metric entries of one weather reply, each a WCNSubDataGSon: sun times, humidity,
 * UV, particulate and air-quality readings, and a set of lifestyle indices. By default Gson fills
 * each field from the JSON key that matches its name, so a key missing from the reply leaves that
 * field null. The getter and setter pairs only read and replace those references.
 */
package com.samsung.android.weather.persistence.network.entities.gson.wcn.sub;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

public class WCNCategoryGSon extends GSonBase {

    /**
     * Sun times share the holder type of the numeric indices, so callers read them the same way as
     * any other entry.
     */
    WCNSubDataGSon sunrise;
    WCNSubDataGSon sunset;
    WCNSubDataGSon uvi; // 자외선지수
    WCNSubDataGSon humi; // 습도
    /**
     * pm10 and pm25 are separate keys, and with default Gson naming the digits are part of each
     * key, so renaming either field stops it from being filled.
     */
    WCNSubDataGSon pm10;
    WCNSubDataGSon pm25;
    WCNSubDataGSon aqi; // 대기질
    /**
     * running_idx puts idx last, while the fields below put it first; each spelling must match its
     * JSON key as it stands.
     */
    WCNSubDataGSon running_idx;
    WCNSubDataGSon idx_carwash;
    WCNSubDataGSon idx_cloth;
    WCNSubDataGSon idx_cold;
    WCNSubDataGSon idx_allergy;
    /**
     * idx_airpolution must be kept exactly as spelled, because the field name is the key Gson
     * looks up.
     */
    WCNSubDataGSon idx_airpolution;
    WCNSubDataGSon idx_cosmetic;
    WCNSubDataGSon idx_dry;
    WCNSubDataGSon idx_traffic;
    WCNSubDataGSon idx_fishing;

    public WCNSubDataGSon getPm25() {
        return pm25;
    }

    public void setPm25(WCNSubDataGSon pm25) {
        this.pm25 = pm25;
    }

    public WCNSubDataGSon getSunrise() {
        return sunrise;
    }

    public void setSunrise(WCNSubDataGSon sunrise) {
        this.sunrise = sunrise;
    }

    public WCNSubDataGSon getSunset() {
        return sunset;
    }

    public void setSunset(WCNSubDataGSon sunset) {
        this.sunset = sunset;
    }

    public WCNSubDataGSon getUvi() {
        return uvi;
    }

    public void setUvi(WCNSubDataGSon uvi) {
        this.uvi = uvi;
    }

    public WCNSubDataGSon getHumi() {
        return humi;
    }

    public void setHumi(WCNSubDataGSon humi) {
        this.humi = humi;
    }

    public WCNSubDataGSon getPm10() {
        return pm10;
    }

    public void setPm10(WCNSubDataGSon pm10) {
        this.pm10 = pm10;
    }

    public WCNSubDataGSon getAqi() {
        return aqi;
    }

    public void setAqi(WCNSubDataGSon aqi) {
        this.aqi = aqi;
    }

    /**
     * Accessor names keep the underscores of their fields; only the field names matter to Gson, so
     * accessors can be renamed without touching parsing.
     */
    public WCNSubDataGSon getRunning_idx() {
        return running_idx;
    }

    public void setRunning_idx(WCNSubDataGSon running_idx) {
        this.running_idx = running_idx;
    }

    public WCNSubDataGSon getIdx_carwash() {
        return idx_carwash;
    }

    public void setIdx_carwash(WCNSubDataGSon idx_carwash) {
        this.idx_carwash = idx_carwash;
    }

    public WCNSubDataGSon getIdx_cloth() {
        return idx_cloth;
    }

    public void setIdx_cloth(WCNSubDataGSon idx_cloth) {
        this.idx_cloth = idx_cloth;
    }

    public WCNSubDataGSon getIdx_cold() {
        return idx_cold;
    }

    public void setIdx_cold(WCNSubDataGSon idx_cold) {
        this.idx_cold = idx_cold;
    }

    public WCNSubDataGSon getIdx_allergy() {
        return idx_allergy;
    }

    public void setIdx_allergy(WCNSubDataGSon idx_allergy) {
        this.idx_allergy = idx_allergy;
    }

    public WCNSubDataGSon getIdx_airpolution() {
        return idx_airpolution;
    }

    public void setIdx_airpolution(WCNSubDataGSon idx_airpolution) {
        this.idx_airpolution = idx_airpolution;
    }

    public WCNSubDataGSon getIdx_cosmetic() {
        return idx_cosmetic;
    }

    public void setIdx_cosmetic(WCNSubDataGSon idx_cosmetic) {
        this.idx_cosmetic = idx_cosmetic;
    }

    public WCNSubDataGSon getIdx_dry() {
        return idx_dry;
    }

    public void setIdx_dry(WCNSubDataGSon idx_dry) {
        this.idx_dry = idx_dry;
    }

    public WCNSubDataGSon getIdx_traffic() {
        return idx_traffic;
    }

    public void setIdx_traffic(WCNSubDataGSon idx_traffic) {
        this.idx_traffic = idx_traffic;
    }

    public WCNSubDataGSon getIdx_fishing() {
        return idx_fishing;
    }

    public void setIdx_fishing(WCNSubDataGSon idx_fishing) {
        this.idx_fishing = idx_fishing;
    }
}
