/*
 * Shared value holder with a Minimum and Maximum pair and a Speed and Direction pair. Which of
 * these are filled depends on the JSON object parsed into it, and the rest stay null. Daily
 * forecasts and the 24-hour temperature summary read it for their ranges.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class AccuUnitGSon extends GSonBase {
    AccuUnitValueGSon Minimum;

    AccuUnitValueGSon Maximum;

    com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuSpeedGSon Speed;

    com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuDirectionGSon Direction;


    public com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuDirectionGSon getDirection() {
        return Direction;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuSpeedGSon getSpeed() {
        return Speed;
    }

    public AccuUnitValueGSon getMaximum() {
        return Maximum;
    }

    public AccuUnitValueGSon getMinimum() {
        return Minimum;
    }
}
