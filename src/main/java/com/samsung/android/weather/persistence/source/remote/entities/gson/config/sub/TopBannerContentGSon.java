package com.samsung.android.weather.persistence.source.remote.entities.gson.config.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class TopBannerContentGSon extends GSonBase {
    String maxItem;

    String type;


    public String getType() {
        return type;
    }

    public String getMaxItem() {
        return maxItem;
    }
}
