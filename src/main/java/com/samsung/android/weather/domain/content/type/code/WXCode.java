/*
 * Numbers weather conditions from 0 to 23 with no gaps, plus NONE at -1, on an annotation type
 * that SOURCE retention strips from the class files.
 */
package com.samsung.android.weather.domain.content.type.code;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface WXCode {
    /**
     * -1 lies below every condition value.
     */
    int NONE = -1;
    int SUNNY = 0;
    int PARTLY_SUNNY = 1;
    /**
     * FOG (3) is declared before CLOUDY (2), so declaration order is not value order.
     */
    int FOG = 3;
    int CLOUDY = 2;
    int RAIN = 4;
    int SHOWER = 5;
    int MOSTLY_CLOUDY_W_SHOWER = 6;
    int PARTLY_SUNNY_W_SHOWER = 7;
    int THUNDER = 8;
    int PARTLY_SUNNY_W_THUNDER = 9;
    int FLURRIES = 10;
    int MOSTLY_CLOUDY_W_FLURRIES = 11;
    int PARTLY_SUNNY_W_FLURRIES = 12;
    int SNOW = 13;
    int MOSTLY_CLOUDY_W_SNOW = 14;
    int RAIN_AND_SNOW = 15;
    int ICE = 16;
    int HOT = 17;
    int COLD = 18;
    int WINDY = 19;
    int RAIN_W_THUNDER = 20;
    int HEAVY_RAIN = 21;
    int DUST = 22;
    int HURRICANE = 23;
}
