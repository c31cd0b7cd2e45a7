package com.samsung.android.weather.network.v1.response.gson.accuweather.sub;

import com.samsung.android.weather.network.v1.response.gson.GSonBase;

/**
 * Gson entity of a location's time zone: the GMT offset in hours and the daylight saving flag,
 * both as the response sends them.
 */
public class AccuTimeZoneGSon extends GSonBase {
    String GmtOffset;

    String IsDaylightSaving;

    public String getGmtOffset() {
        return GmtOffset;
    }

    public String getIsDaylightSaving() {
        return IsDaylightSaving;
    }
}
