/*
 * Six web link strings for a location: general, radar, driving-difficulty radar, severe alerts,
 * daily and hourly forecast. Each is null when missing, and callers get the raw strings with no
 * URL checking.
 */
package com.samsung.android.weather.persistence.network.entities.gson.twc.sub;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class TWCLinksGSon extends GSonBase {
    /**
     * Under default Gson naming each field is filled from the JSON key of the same spelling.
     */
    String webRadarDrivingDifficulty;

    String web;

    String webRadar;

    String webSevereLocalAlerts;

    String webForecastDaily10;

    String webForecastHourly;


    public String getWebForecastHourly() {
        return webForecastHourly;
    }

    public String getWebForecastDaily10() {
        return webForecastDaily10;
    }

    public String getWebSevereLocalAlerts() {
        return webSevereLocalAlerts;
    }

    public String getWebRadar() {
        return webRadar;
    }

    public String getWeb() {
        return web;
    }

    public String getWebRadarDrivingDifficulty() {
        return webRadarDrivingDifficulty;
    }
}
