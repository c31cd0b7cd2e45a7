/*
 * Maps condition names to integer codes in two nested sets: Night holds the night-only codes and
 * Day holds the rest. A name such as MOSTLY_CLOUDY has a different value in each set, so it must
 * be qualified.
 */
package com.samsung.android.weather.domain.content.type.code;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TWCCode {

    @Retention(RetentionPolicy.SOURCE)
    @interface Night {
        /**
         * Each of the first four night codes is one below its day pair: day MOSTLY_CLOUDY at 28
         * becomes 27 here, and day SUNNY at 32 pairs with CLEAR at 31.
         */
        int MOSTLY_CLOUDY = 27;
        int PARTLY_CLOUDY = 29;
        int CLEAR = 31;
        int FAIR_MOSTLY_CLEAR = 33;
        /**
         * The scattered codes 45 to 47 break that pattern, and 44 is in neither set.
         */
        int SCATTERED_SHOWERS = 45;
        int SCATTERED_SNOW_SHOWERS = 46;
        int SCATTERED_THUNDERSTORMS = 47;
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface Day {

        int TORNADO = 0;
        int TROPICAL_STORM = 1;
        int HURRICANE = 2;
        int STRONG_STORMS = 3;
        int THUNDER_AND_HAIL = 4;
        /**
         * Declared among the codes 0 to 8 but valued 38, between 37 and 39.
         */
        int THUNDERSTORMS = 38;
        int WINTRY_MIX_SNOW_SLEET = 7;
        int RAIN_TO_SNOW_SHOWERS = 5;
        int RAIN_SLEET = 6;
        int FREEZING_DRIZZLE = 8;
        int DRIZZLE = 9;
        int FREEZING_RAIN = 10;
        int LIGHT_RAIN = 11;
        int RAIN = 12;
        int SCATTERED_FLURRIES = 13;
        int LIGHT_SNOW = 14;
        int BLOWING_DRIFTING_SNOW = 15;
        int SNOW = 16;
        int HAIL = 17;
        int SLEET = 18;
        int BLOWING_DUST_SANDSTORM = 19;
        int FOGGY = 20;
        int HAZE_WINDY = 21;
        int SMOKE_WINDY = 22;
        int BREEZY = 23;
        int BLOWING_SPRAY_WINDY = 24;
        int FRIGID_ICE_CRYSTALS = 25;
        int CLOUDY = 26;
        int MOSTLY_CLOUDY = 28;
        int PARTLY_CLOUDY = 30;
        int SUNNY = 32;
        int FAIR_MOSTLY_SUNNY = 34;
        int MIXED_RAIN_AND_HAIL = 35;
        int HOT = 36;
        int ISOLATED_THUNDERSTORMS = 37;
        int SCATTERED_SHOWERS = 39;
        int HEAVY_RAIN = 40;
        int SCATTERED_SNOW_SHOWERS = 41;
        int HEAVY_SNOW = 42;
        int BLIZZARD = 43;
    }
}
