/*
 * Holds a flat broadcast record: listcnt, name, and title, img and vod strings that all carry a
 * weather_0 prefix. Every field defaults to empty.
 */
package com.samsung.android.weather.network.v1.response.gson.wniweather.sub;

import com.samsung.android.weather.network.v1.response.gson.GSonBase;

public class WNIBroadcastGSon extends GSonBase{
    /**
     * listcnt is a String, and no code here relates it to the weather_0 fields. Only that one
     * weather_0 set of fields exists, so this object holds at most one such entry whatever listcnt
     * says.
     */
    String listcnt="";
    String name="";
    /**
     * Because every field starts as an empty string, the getters return null only if a setter or
     * the parser stores null.
     */
    String weather_0_title="";
    String weather_0_img="";
    String weather_0_vod="";

    public String getListcnt() {
        return listcnt;
    }

    public void setListcnt(String listcnt) {
        this.listcnt = listcnt;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWeather_0_title() {
        return weather_0_title;
    }

    public void setWeather_0_title(String weather_0_title) {
        this.weather_0_title = weather_0_title;
    }

    public String getWeather_0_img() {
        return weather_0_img;
    }

    public void setWeather_0_img(String weather_0_img) {
        this.weather_0_img = weather_0_img;
    }

    public String getWeather_0_vod() {
        return weather_0_vod;
    }

    public void setWeather_0_vod(String weather_0_vod) {
        this.weather_0_vod = weather_0_vod;
    }
}
