/*
 * Describes one entry of WCNCommonLocalGSon's webmenus list: a type, two titles, an image, a url
 * and an update time. All fields except the type are strings.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.wcn.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WCNWebMenuGson extends GSonBase {
    String update_time;

    String url;

    String image;

    String title;

    String title_eng;

    /**
     * Primitive, so a missing type reads as 0.
     */
    int type;


    public int getType() {
        return type;
    }

    public String getTitle_eng() {
        return title_eng;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getUpdate_time() {
        return update_time;
    }
}
