/*
 * Holds one element of WNIAirQualityStateGson's day list, with each of its five readings stored as
 * a raw String.
 */
package com.samsung.android.weather.network.v1.response.gson.wniweather.sub;

import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.network.v1.response.gson.GSonBase;

public class WNIAirQualityIndexGson extends GSonBase {
    /**
     * Only pm10 defaults to empty; the other four fields start null. An unset value therefore
     * reads back as an empty string for pm10 but as null for the rest.
     */
    String pm10 = "";
    /**
     * Gson reads the JSON key pm2.5 into pm25, because a Java field name cannot contain a dot.
     * Renaming the field leaves the key unchanged, but editing this annotation changes which key
     * is read.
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
