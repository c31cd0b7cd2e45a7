/*
 * Holds one air-quality entry as Gson fills it. Particle, yellow-dust, ozone and UV values are
 * kept as raw strings and read or written through plain accessors.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.wni.sub;

import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

public class WNIAirQualityIndexGson extends GSonBase {
    /**
     * Starts as the empty string, so a response without a pm10 key leaves "" here. The other four
     * fields stay null when their keys are missing.
     */
    String pm10 = ""; // 미세먼지 농도
    /**
     * The JSON key contains a dot, which a Java field name cannot, so the annotation binds key
     * pm2.5 to this field.
     */
    @SerializedName("pm2.5")
    String pm25; // 초미세먼지 농도
    String yellowdust;  // 황사
    String o3; // 오존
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
