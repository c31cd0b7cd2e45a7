package com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class AccuUnitGSon extends GSonBase {
    AccuUnitValueGSon minimum;

    AccuUnitValueGSon maximum;

    com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuSpeedGSon speed;

    com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuDirectionGSon direction;


    public com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuDirectionGSon getDirection() {
        return direction;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuSpeedGSon getSpeed() {
        return speed;
    }

    public AccuUnitValueGSon getMaximum() {
        return maximum;
    }

    public AccuUnitValueGSon getMinimum() {
        return minimum;
    }
}
