/*
 * Holds one set of air-quality readings that Gson fills from a JSON object. Every value is kept as
 * the raw string received, so callers do any number parsing themselves.
 */
package com.samsung.android.weather.network.v2.response.gson.wni.sub;

import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.network.v2.response.gson.GSonBase;

public class WNIAirQualityIndexGson extends GSonBase {
    /**
     * Only this field has a default, so a missing "pm10" key leaves "" while the other four fields
     * stay null.
     */
    String pm10 = "";
    /**
     * The JSON key "pm2.5" contains a dot, which no Java identifier can, so the annotation maps
     * that key onto this field.
     */
    @SerializedName("pm2.5")
    String pm25;
    String yellowdust;
    String o3;
    String uv;

    public String getPm10() {
        return pm10;
    }

    public void setPm10(String pm10) {
        this.pm10 = pm10;
    }

    public String getPm25() {
        return pm25;
    }

    public void setPm25(String pm25) {
        this.pm25 = pm25;
    }

    public String getYellowdust() {
        return yellowdust;
    }

    public void setYellowdust(String yellowdust) {
        this.yellowdust = yellowdust;
    }

    public String getO3() {
        return o3;
    }

    public void setO3(String o3) {
        this.o3 = o3;
    }

    public String getUv() {
        return uv;
    }

    public void setUv(String uv) {
        this.uv = uv;
    }
}
