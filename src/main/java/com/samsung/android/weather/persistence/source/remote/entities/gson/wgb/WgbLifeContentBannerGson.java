package com.samsung.android.weather.persistence.source.remote.entities.gson.wgb;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WgbLifeContentBannerGson extends GSonBase {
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
