/*
 * Wind reading with a direction and a speed. Direction carries whole degrees as an int, while
 * Speed carries its Value as a string, so the two need different handling; either object is null
 * when its key is absent.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class AccuWindGSon extends GSonBase {
    com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuDirectionGSon Direction;

    com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuSpeedGSon Speed;


    public com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuSpeedGSon getSpeed() {
        return Speed;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuDirectionGSon getDirection() {
        return Direction;
    }
}
