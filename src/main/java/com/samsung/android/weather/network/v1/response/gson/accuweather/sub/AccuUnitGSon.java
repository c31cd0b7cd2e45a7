package com.samsung.android.weather.network.v1.response.gson.accuweather.sub;

import com.samsung.android.weather.network.v1.response.gson.GSonBase;
import com.samsung.android.weather.network.v1.response.gson.accu.sub.AccuDirectionGSon;
import com.samsung.android.weather.network.v1.response.gson.accu.sub.AccuSpeedGSon;

/**
 * Gson entity of a ranged or directed value: a minimum and maximum (temperatures), or a speed and
 * direction (wind).
 */
public class AccuUnitGSon extends GSonBase {
    AccuSpeedGSon Speed;

    AccuDirectionGSon Direction;

    AccuUnitValueGSon Minimum;

    AccuUnitValueGSon Maximum;

    public AccuUnitValueGSon getMaximum() {
        return Maximum;
    }

    public AccuUnitValueGSon getMinimum() {
        return Minimum;
    }

    public AccuDirectionGSon getDirection() {
        return Direction;
    }

    public AccuSpeedGSon getSpeed() {
        return Speed;
    }
}
