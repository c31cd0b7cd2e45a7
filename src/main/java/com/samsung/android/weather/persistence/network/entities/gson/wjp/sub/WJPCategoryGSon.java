/*
 * Collects the per-metric entries of one weather reply, each a WJPSubDataGSon: sun times, UV and
 * heat, humidity and dryness, wind, pollen and dust, and many activity indices. By default Gson
 * fills each field from the JSON key equal to its name. The field names, underscores included, are
 * therefore the contract with the reply, and a key the reply lacks leaves its field null. The
 * accessor pairs only read and replace those references and add no checks.
 */
package com.samsung.android.weather.persistence.network.entities.gson.wjp.sub;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

public class WJPCategoryGSon extends GSonBase {

    /**
     * Sun times use the same holder type as the indices, so code that renders one entry can render
     * any of them.
     */
    WJPSubDataGSon sunrise;
    WJPSubDataGSon sunset;

    /**
     * uvi and heatstroke sit together but are separate keys; one can be present while the other is
     * null.
     */
    WJPSubDataGSon uvi; // 자외선지수
    WJPSubDataGSon heatstroke; // 열사병

    /**
     * cold_idx and wind_chill_idx end in idx while humi and dryskin do not; each must match its
     * key exactly.
     */
    WJPSubDataGSon humi; // 습도
    WJPSubDataGSon dryskin; // 건조증후군
    WJPSubDataGSon cold_idx;
    WJPSubDataGSon wind_chill_idx; // 체감온도
    WJPSubDataGSon temp_hum_idx; // 기온습도지수

    /**
     * wspd pairs with wdir, which is declared further down among the methods; field order has no
     * effect on parsing.
     */
    WJPSubDataGSon wspd; // 풍속

    WJPSubDataGSon pollen_idx; // 꽃가루 지수
    /**
     * pm25 keeps its digits in the key, so renaming it stops it from being filled.
     */
    WJPSubDataGSon pm25;
    WJPSubDataGSon airdust; // 황사

    WJPSubDataGSon rainbow_idx; // 무지개
    WJPSubDataGSon flower_viewing_idx; // 꽃구경
    /**
     * sunset_idx and sunset are distinct keys and fields; mixing up their accessors reads the
     * wrong entry.
     */
    WJPSubDataGSon sunset_idx; // 일몰
    WJPSubDataGSon fire_pre_idx; // 화재
    WJPSubDataGSon running_idx; // 조깅
    WJPSubDataGSon waterpipefreeze_idx; // 동파지수
    WJPSubDataGSon laundry_idx; // 세탁
    WJPSubDataGSon umb_idx; // 우산
    WJPSubDataGSon go_out_idx; // 외출
    WJPSubDataGSon ice_idx;
    WJPSubDataGSon sports_idx; // 스포츠
    WJPSubDataGSon fruit_pick_idx; // 과일 수확
    WJPSubDataGSon beer_idx; // 맥주
    WJPSubDataGSon dog_cat_walk_idx; // 애완동물 산책
    WJPSubDataGSon insect_idx; // 벌레

    /**
     * Getters hand back the stored object itself, so changes a caller makes to it show through
     * this instance.
     */
    public WJPSubDataGSon getSunrise() {
        return sunrise;
    }

    /**
     * Setters accept null and store it as given, which reads the same as a key absent from the
     * reply.
     */
    public void setSunrise(WJPSubDataGSon sunrise) {
        this.sunrise = sunrise;
    }

    public WJPSubDataGSon getSunset() {
        return sunset;
    }

    public void setSunset(WJPSubDataGSon sunset) {
        this.sunset = sunset;
    }

    public WJPSubDataGSon getUvi() {
        return uvi;
    }

    public void setUvi(WJPSubDataGSon uvi) {
        this.uvi = uvi;
    }

    public WJPSubDataGSon getHumi() {
        return humi;
    }

    public void setHumi(WJPSubDataGSon humi) {
        this.humi = humi;
    }

    /**
     * getWdir reads a field declared below it; Java resolves fields across the whole class body,
     * so the order is harmless.
     */
    public WJPSubDataGSon getWdir() {
        return wdir;
    }

    public void setWdir(WJPSubDataGSon wdir) {
        this.wdir = wdir;
    }

    /**
     * Gson reads instance fields wherever they are declared, so wdir is filled like the fields
     * grouped at the top.
     */
    WJPSubDataGSon wdir; // 풍향

    public WJPSubDataGSon getWspd() {
        return wspd;
    }

    public void setWspd(WJPSubDataGSon wspd) {
        this.wspd = wspd;
    }

    public WJPSubDataGSon getPm25() {
        return pm25;
    }

    public void setPm25(WJPSubDataGSon pm25) {
        this.pm25 = pm25;
    }

    /**
     * Accessor names keep the field underscores, as in getPollen_idx; Gson ignores accessors, so
     * renaming them does not change parsing.
     */
    public WJPSubDataGSon getPollen_idx() {
        return pollen_idx;
    }

    public void setPollen_idx(WJPSubDataGSon pollen_idx) {
        this.pollen_idx = pollen_idx;
    }

    public WJPSubDataGSon getAirdust() {
        return airdust;
    }

    public void setAirdust(WJPSubDataGSon airdust) {
        this.airdust = airdust;
    }

    public WJPSubDataGSon getDryskin() {
        return dryskin;
    }

    public void setDryskin(WJPSubDataGSon dryskin) {
        this.dryskin = dryskin;
    }

    public WJPSubDataGSon getHeatstroke() {
        return heatstroke;
    }

    public void setHeatstroke(WJPSubDataGSon heatstroke) {
        this.heatstroke = heatstroke;
    }

    public WJPSubDataGSon getTemp_hum_idx() {
        return temp_hum_idx;
    }

    public void setTemp_hum_idx(WJPSubDataGSon temp_hum_idx) {
        this.temp_hum_idx = temp_hum_idx;
    }

    public WJPSubDataGSon getCold_idx() {
        return cold_idx;
    }

    public void setCold_idx(WJPSubDataGSon cold_idx) {
        this.cold_idx = cold_idx;
    }

    public WJPSubDataGSon getDog_cat_walk_idx() {
        return dog_cat_walk_idx;
    }

    public void setDog_cat_walk_idx(WJPSubDataGSon dog_cat_walk_idx) {
        this.dog_cat_walk_idx = dog_cat_walk_idx;
    }

    public WJPSubDataGSon getFruit_pick_idx() {
        return fruit_pick_idx;
    }

    public void setFruit_pick_idx(WJPSubDataGSon fruit_pick_idx) {
        this.fruit_pick_idx = fruit_pick_idx;
    }

    public WJPSubDataGSon getBeer_idx() {
        return beer_idx;
    }

    public void setBeer_idx(WJPSubDataGSon beer_idx) {
        this.beer_idx = beer_idx;
    }

    public WJPSubDataGSon getInsect_idx() {
        return insect_idx;
    }

    public void setInsect_idx(WJPSubDataGSon insect_idx) {
        this.insect_idx = insect_idx;
    }

    public WJPSubDataGSon getFire_pre_idx() {
        return fire_pre_idx;
    }

    public void setFire_pre_idx(WJPSubDataGSon fire_pre_idx) {
        this.fire_pre_idx = fire_pre_idx;
    }

    public WJPSubDataGSon getSunset_idx() {
        return sunset_idx;
    }

    public void setSunset_idx(WJPSubDataGSon sunset_idx) {
        this.sunset_idx = sunset_idx;
    }

    public WJPSubDataGSon getSports_idx() {
        return sports_idx;
    }

    public void setSports_idx(WJPSubDataGSon sports_idx) {
        this.sports_idx = sports_idx;
    }

    public WJPSubDataGSon getIce_idx() {
        return ice_idx;
    }

    public void setIce_idx(WJPSubDataGSon ice_idx) {
        this.ice_idx = ice_idx;
    }

    public WJPSubDataGSon getGo_out_idx() {
        return go_out_idx;
    }

    public void setGo_out_idx(WJPSubDataGSon go_out_idx) {
        this.go_out_idx = go_out_idx;
    }

    public WJPSubDataGSon getUmb_idx() {
        return umb_idx;
    }

    public void setUmb_idx(WJPSubDataGSon umb_idx) {
        this.umb_idx = umb_idx;
    }

    public WJPSubDataGSon getLaundry_idx() {
        return laundry_idx;
    }

    public void setLaundry_idx(WJPSubDataGSon laundry_idx) {
        this.laundry_idx = laundry_idx;
    }

    public WJPSubDataGSon getWaterpipefreeze_idx() {
        return waterpipefreeze_idx;
    }

    public void setWaterpipefreeze_idx(WJPSubDataGSon waterpipefreeze_idx) {
        this.waterpipefreeze_idx = waterpipefreeze_idx;
    }

    public WJPSubDataGSon getRunning_idx() {
        return running_idx;
    }

    public void setRunning_idx(WJPSubDataGSon running_idx) {
        this.running_idx = running_idx;
    }

    public WJPSubDataGSon getRainbow_idx() {
        return rainbow_idx;
    }

    public void setRainbow_idx(WJPSubDataGSon rainbow_idx) {
        this.rainbow_idx = rainbow_idx;
    }

    public WJPSubDataGSon getFlower_viewing_idx() {
        return flower_viewing_idx;
    }

    public void setFlower_viewing_idx(WJPSubDataGSon flower_viewing_idx) {
        this.flower_viewing_idx = flower_viewing_idx;
    }

    public WJPSubDataGSon getWind_chill_idx() {
        return wind_chill_idx;
    }

    public void setWind_chill_idx(WJPSubDataGSon wind_chill_idx) {
        this.wind_chill_idx = wind_chill_idx;
    }
}
