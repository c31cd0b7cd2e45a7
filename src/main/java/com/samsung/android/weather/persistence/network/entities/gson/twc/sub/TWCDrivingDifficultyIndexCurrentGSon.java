package com.samsung.android.weather.persistence.network.entities.gson.twc.sub;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class TWCDrivingDifficultyIndexCurrentGSon extends GSonBase {
    String drivingDifficultyCategory;

    int drivingDifficultyIndex;


    public int getDrivingDifficultyIndex() {
        return drivingDifficultyIndex;
    }

    public String getDrivingDifficultyCategory() {
        return drivingDifficultyCategory;
    }
}
