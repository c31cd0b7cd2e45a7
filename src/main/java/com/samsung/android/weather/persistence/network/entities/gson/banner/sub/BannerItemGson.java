package com.samsung.android.weather.persistence.network.entities.gson.banner.sub;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class BannerItemGson extends GSonBase {
    String link;

    String description;

    String image;

    String title;


    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }
}
