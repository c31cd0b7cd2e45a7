package com.samsung.android.weather.persistence.network.entities.gson.accu.sub;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class AccuUnitGSon extends GSonBase {
    String minimum;

    String maximum;

    com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuSpeedGSon speed;

    com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuDirectionGSon direction;


    public com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuDirectionGSon getDirection() {
        return direction;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuSpeedGSon getSpeed() {
        return speed;
    }

    public String getMaximum() {
        return maximum;
    }

    public String getMinimum() {
        return minimum;
    }
}
