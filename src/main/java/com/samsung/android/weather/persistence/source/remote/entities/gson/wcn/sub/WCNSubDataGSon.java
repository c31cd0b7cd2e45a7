package com.samsung.android.weather.persistence.source.remote.entities.gson.wcn.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WCNSubDataGSon extends GSonBase {
    String level;

    String priority;

    String value;


    public String getValue() {
        return value;
    }

    public String getPriority() {
        return priority;
    }

    public String getLevel() {
        return level;
    }
}
