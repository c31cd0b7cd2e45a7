/*
 * Wraps one WJPRadarGSon bound to the radar key, with a getter and setter; it stays null when the
 * key is absent or never set.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.wjp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPRadarGSon;

public class WJPMapNRadarGson extends GSonBase {

    @SerializedName("radar")
    @Expose
    private WJPRadarGSon radar;

    public WJPRadarGSon getRadar() {
        return radar;
    }

    public void setRadar(WJPRadarGSon radar) {
        this.radar = radar;
    }
}
