/*
 * Holds a decoded JSON object with ten string members, each reached through a getter and setter
 * that touch only their own field. Gson maps keys to fields by name and leaves absent keys null.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub;

import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * WJP url
 */
public class WJPUrlGSon extends GSonBase {

    String forecast;
    String hourly;
    String daily;
    String broadcast;
    /**
     * A Java identifier cannot begin with a digit, so the annotation binds the JSON key "10min" to
     * tenmin; without it the field would no longer be filled from that key.
     */
    @SerializedName("10min")
    String tenmin;
    String index;
    String privacy;
    String sun;
    String humidity;
    String wind;

    public String getForecast() {
        return forecast;
    }

    public void setForecast(String forecast) {
        this.forecast = forecast;
    }

    public String getHourly() {
        return hourly;
    }

    public void setHourly(String hourly) {
        this.hourly = hourly;
    }

    public String getDaily() {
        return daily;
    }

    public void setDaily(String daily) {
        this.daily = daily;
    }

    public String getBroadcast() {
        return broadcast;
    }

    public void setBroadcast(String broadcast) {
        this.broadcast = broadcast;
    }

    public String getTenmin() {
        return tenmin;
    }

    public void setTenmin(String tenmin) {
        this.tenmin = tenmin;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getSun() {
        return sun;
    }

    /**
     * Unlike the void setters above, this setter and the two after it return this, so they chain,
     * as in url.setSun(a).setHumidity(b).setWind(c); a chain cannot start from setForecast.
     */
    public WJPUrlGSon setSun(String sun) {
        this.sun = sun;
        return this;
    }

    public String getHumidity() {
        return humidity;
    }

    public WJPUrlGSon setHumidity(String humidity) {
        this.humidity = humidity;
        return this;
    }

    public String getWind() {
        return wind;
    }

    public WJPUrlGSon setWind(String wind) {
        this.wind = wind;
        return this;
    }
}
