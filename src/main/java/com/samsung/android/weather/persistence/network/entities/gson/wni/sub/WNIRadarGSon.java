package com.samsung.android.weather.persistence.network.entities.gson.wni.sub;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WNIRadarGSon extends GSonBase {
    String link;

    String thumbnail;


    public String getThumbnail() {
        return thumbnail;
    }

    public String getLink() {
        return link;
    }
}
