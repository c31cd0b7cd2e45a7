package com.samsung.android.weather.persistence.source.remote.entities.gson.twc.sub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson mapping for the pollutant block, one object per pollutant. Each is null when the response
 * omits that key, so callers must null-check every getter.
 */
public class TWCAQIPollutantsGSon {

    @SerializedName("CO")
    @Expose
    TWCAQIPollutantItemGSon CO;
    @SerializedName("NO2")
    @Expose
    TWCAQIPollutantItemGSon NO2;
    @SerializedName("O3")
    @Expose
    TWCAQIPollutantItemGSon O3;
    @SerializedName("PM10")
    @Expose
    TWCAQIPollutantItemGSon PM10;
    /**
     * "PM2.5" contains a dot, which is not legal in a Java identifier, so the field is named PM25
     * and bound through this annotation.
     */
    @SerializedName("PM2.5")
    @Expose
    TWCAQIPollutantItemGSon PM25;
    @SerializedName("SO2")
    @Expose
    TWCAQIPollutantItemGSon SO2;

    /**
     *
     * @return
     * The CO
     */
    public TWCAQIPollutantItemGSon getCO() {
        return CO;
    }

    /**
     *
     * @param CO
     * The CO
     */
    public void setCO(TWCAQIPollutantItemGSon CO) {
        this.CO = CO;
    }

    /**
     *
     * @return
     * The NO2
     */
    public TWCAQIPollutantItemGSon getNO2() {
        return NO2;
    }

    /**
     *
     * @param NO2
     * The NO2
     */
    public void setNO2(TWCAQIPollutantItemGSon NO2) {
        this.NO2 = NO2;
    }

    /**
     *
     * @return
     * The O3
     */
    public TWCAQIPollutantItemGSon getO3() {
        return O3;
    }

    /**
     *
     * @param O3
     * The O3
     */
    public void setO3(TWCAQIPollutantItemGSon O3) {
        this.O3 = O3;
    }

    /**
     *
     * @return
     * The PM10
     */
    public TWCAQIPollutantItemGSon getPM10() {
        return PM10;
    }

    /**
     *
     * @param PM10
     * The PM10
     */
    public void setPM10(TWCAQIPollutantItemGSon PM10) {
        this.PM10 = PM10;
    }

    /**
     *
     * @return
     * The PM25
     */
    public TWCAQIPollutantItemGSon getPM25() {
        return PM25;
    }

    /**
     *
     * @param PM25
     * The PM2.5
     */
    public void setPM25(TWCAQIPollutantItemGSon PM25) {
        this.PM25 = PM25;
    }

    /**
     *
     * @return
     * The SO2
     */
    public TWCAQIPollutantItemGSon getSO2() {
        return SO2;
    }

    /**
     *
     * @param SO2
     * The SO2
     */
    public void setSO2(TWCAQIPollutantItemGSon SO2) {
        this.SO2 = SO2;
    }
}
