/*
 * Groups seventeen named entries, each a WCNSubDataGSon, which the existing comments split into
 * time, weather and recommend sets, with one getter and one setter apiece. No field has an
 * initializer, so any entry that is never set stays null, and callers must check each one before
 * use. Each getter returns the stored object itself, so a change made through it shows on this
 * instance.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.wcn.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Fields are package-private and carry no annotations, so a field-based JSON mapper binds each one
 * by its exact field name.
 */
public class WCNCategoryGSon extends GSonBase {

    /**
     * Time Data
     */
    WCNSubDataGSon sunrise;
    WCNSubDataGSon sunset;

    /**
     * Weather Data
     */
    WCNSubDataGSon pm25;
    WCNSubDataGSon pm10;
    WCNSubDataGSon uvi;
    WCNSubDataGSon humi;
    WCNSubDataGSon aqi;

    /**
     * Recommend Data
     */
    WCNSubDataGSon idx_carwash;
    /**
     * running_idx is the only recommend entry whose idx part comes after the name. Under default
     * field naming the field name is the key that is matched, so renaming it to look like the
     * others would change which key fills it.
     */
    WCNSubDataGSon running_idx;
    WCNSubDataGSon idx_cloth;
    WCNSubDataGSon idx_cold;
    WCNSubDataGSon idx_allergy;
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
     * getRunning_idx and setRunning_idx keep the field's underscore spelling, unlike the
     * camel-case accessors in WCNCityGSon.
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
