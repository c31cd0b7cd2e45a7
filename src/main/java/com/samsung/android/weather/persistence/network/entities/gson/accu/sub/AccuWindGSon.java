package com.samsung.android.weather.persistence.network.entities.gson.accu.sub;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class AccuWindGSon extends GSonBase {
    com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuDirectionGSon direction;

    com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuSpeedGSon speed;


    public com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuSpeedGSon getSpeed() {
        return speed;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuDirectionGSon getDirection() {
        return direction;
    }
}
