/*
 * Numbers weather conditions from 1 to 40 with no gaps, as compile-time constants on an annotation
 * type that SOURCE retention strips from the class files.
 */
package com.samsung.android.weather.domain.content.type.code;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface WNICode {
    int SUNNY = 1;
    int PARTLY_CLOUDY = 2;
    int MOSTLY_CLOUDY = 3;
    int CLOUDY = 4;
    int CLOUDY_THEN_CLEARING = 5;
    int SUNNY_THEN_CLOUDING_OVER = 6;
    /**
     * From 7 on, many conditions take three values, a base code then its AM and PM forms, e.g. 10
     * RAIN, 11 RAIN_AM, 12 RAIN_PM; becoming-cloudy entries take only two, as 13 with 14 PM show.
     */
    int MOSTLY_CLOUDY_WITH_SHOWER = 7;
    int MOSTLY_CLOUDY_WITH_SHOWERS_AM = 8;
    int MOSTLY_CLOUDY_WITH_SHOWERS_PM = 9;
    int RAIN = 10;
    int RAIN_AM = 11;
    int RAIN_PM = 12;
    int BECOMING_CLOUDY_WITH_RAIN = 13;
    int BECOMING_CLOUDY_WITH_RAIN_PM = 14;
    int RAINY_THEN_CLEARING = 15;
    int RAINY_THEN_CLEARING_AM = 16;
    int RAINY_THEN_CLEARING_PM = 17;
    int SNOW = 18;
    int SNOW_AM = 19;
    int SNOW_PM = 20;
    int BECOMING_CLOUDY_WITH_SNOW_AM = 21;
    int BECOMING_CLOUDY_WITH_SNOW_PM = 22;
    int SNOW_THEN_CLEARING = 23;
    int SNOW_THEN_CLEARING_AM = 24;
    int SNOW_THEN_CLEARING_PM = 25;
    int RAIN_SNOW = 26;
    int RAIN_SNOW_AM = 27;
    int RAIN_SNOW_PM = 28;
    int BECOMING_CLOUDY_WITH_RAIN_OR_SNOW = 29;
    int BECOMING_CLOUDY_WITH_RAIN_OR_SNOW_PM = 30;
    int SNOW_RAIN = 31;
    int SNOW_RAIN_AM = 32;
    int SNOW_RAIN_PM = 33;
    int BECOMING_CLOUDY_WITH_SNOW_OR_RAIN = 34;
    int BECOMING_CLOUDY_WITH_SNOW_OR_RAIN_PM = 35;
    int SNOW_RAIN_THEN_CLEARING = 36;
    int SNOW_RAIN_THEN_CLEARING_AM = 37;
    int SNOW_RAIN_THEN_CLEARING_PM = 38;
    /**
     * 39 and 40 have no AM or PM forms.
     */
    int THUNDERSTORMS = 39;
    int FOG = 40;
}
