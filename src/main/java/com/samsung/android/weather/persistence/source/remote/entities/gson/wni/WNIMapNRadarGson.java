/*
 * Wraps a single WNIRadarGSon read from the key radar, reached through a plain getter and setter.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.wni;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.sub.WNIRadarGSon;

public class WNIMapNRadarGson extends GSonBase {

    /**
     * No initializer, so getRadar returns null until this field is set.
     */
    @SerializedName("radar") @Expose private WNIRadarGSon radar;

    public WNIRadarGSon getRadar() {
        return radar;
    }

    public void setRadar(WNIRadarGSon radar) {
        this.radar = radar;
    }
}
