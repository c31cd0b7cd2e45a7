/*
 * Wraps a single radar entry read from the key radar; the class holds no other data.
 */
package com.samsung.android.weather.persistence.network.entities.gson.wjp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;
import com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPRadarGSon;

public class WJPMapNRadarGson extends GSonBase {
    @Expose
    @SerializedName("radar")
    private WJPRadarGSon radar;

    public WJPRadarGSon getRadar() {
        return radar;
    }

    public void setRadar(WJPRadarGSon radar) {
        this.radar = radar;
    }
}
