package com.samsung.android.weather.persistence.network.entities.gson.wjp.sub;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WJPWebMenuGson extends GSonBase {
    String url;

    String image;

    String title;

    String title_eng;

    String type;


    public String getType() {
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
}
