/*
 * Holds one broadcast entry as plain strings: a list count, a name, and a title, image and vod
 * value for the entry numbered 0. Gson fills each field whose JSON key matches its name.
 */
package com.samsung.android.weather.network.v2.response.gson.wni.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

public class WNIBroadcastGSon extends GSonBase {
    /**
     * All five fields start as "", so a key missing from the JSON reads back as an empty string
     * rather than null.
     */
    String listcnt = "";
    String name = "";
    String weather_0_title = "";
    String weather_0_img = "";
    String weather_0_vod = "";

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
