package com.samsung.android.weather.persistence.source.remote.entities.gson.wni.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WNISubDataGSon extends GSonBase {
    String priority;

    String level;

    String value;


    public String getValue() {
        return value;
    }

    public String getLevel() {
        return level;
    }

    public String getPriority() {
        return priority;
    }
}
