package com.samsung.android.weather.persistence.source.remote.entities.gson.wni.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WNIWarningGSon extends GSonBase {
    String url;

    String level;

    String title;


    public String getTitle() {
        return title;
    }

    public String getLevel() {
        return level;
    }

    public String getUrl() {
        return url;
    }
}
