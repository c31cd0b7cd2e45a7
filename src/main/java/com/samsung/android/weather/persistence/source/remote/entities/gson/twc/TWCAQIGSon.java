/*
 * Wraps the air-quality block of a TWC response so that the nested TWCGlobalAirQualityGSon can be
 * parsed and returned through the getter.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.twc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.sub.TWCGlobalAirQualityGSon;

public class TWCAQIGSon extends GSonBase {

    /**
     * The JSON key is all lowercase, globalairquality, while the field is camel-cased, so
     * SerializedName is what links the two.
     */
    @SerializedName("globalairquality")
    @Expose
    TWCGlobalAirQualityGSon globalAirQuality;

    public TWCGlobalAirQualityGSon getGlobalAirQuality() {
        return globalAirQuality;
    }

    public void setGlobalAirQuality(TWCGlobalAirQualityGSon globalAirQuality) {
        this.globalAirQuality = globalAirQuality;
    }
}
