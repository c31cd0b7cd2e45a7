package com.samsung.android.weather.persistence.network.entities.gson.wjp;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WJPLifeContentBannerGson extends GSonBase {
    String url;

    String title;

    String img;


    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
