package com.samsung.android.weather.network.v2.response.gson.accu.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class AccuUnitGSon extends GSonBase {
    com.samsung.android.weather.network.v2.response.gson.accu.sub.AccuSpeedGSon speed;

    com.samsung.android.weather.network.v2.response.gson.accu.sub.AccuDirectionGSon direction;

    String minimum;

    String maximum;


    public String getMaximum() {
        return maximum;
    }

    public String getMinimum() {
        return minimum;
    }

    public com.samsung.android.weather.network.v2.response.gson.accu.sub.AccuDirectionGSon getDirection() {
        return direction;
    }

    public com.samsung.android.weather.network.v2.response.gson.accu.sub.AccuSpeedGSon getSpeed() {
        return speed;
    }
}
