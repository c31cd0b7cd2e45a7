/*
 * Groups a minimum and a maximum, kept as text, with optional speed and direction objects;
 * AccuDailyForecastGSon reads its Temperature through this type.
 */
package com.samsung.android.weather.persistence.network.entities.gson.accu.sub;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class AccuUnitGSon extends GSonBase {
    /**
     * Minimum and Maximum are strings, so a numeric JSON value arrives as its text and callers
     * must parse it themselves.
     */
    String Minimum;

    String Maximum;

    com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuSpeedGSon Speed;

    com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuDirectionGSon Direction;


    public com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuDirectionGSon getDirection() {
        return Direction;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuSpeedGSon getSpeed() {
        return Speed;
    }

    public String getMaximum() {
        return Maximum;
    }

    public String getMinimum() {
        return Minimum;
    }
}
