package com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class AccuTimeZoneGSon extends GSonBase {
    String IsDaylightSaving;

    String GmtOffset;


    public String getGmtOffset() {
        return GmtOffset;
    }

    public String getIsDaylightSaving() {
        return IsDaylightSaving;
    }
}
