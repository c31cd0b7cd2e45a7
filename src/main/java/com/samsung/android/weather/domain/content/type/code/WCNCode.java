/*
 * Flat int condition codes whose values from 0 to 58 match CMACode name for name, except that
 * SNOW_TEMP is absent.
 */
package com.samsung.android.weather.domain.content.type.code;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface WCNCode {

    int SUNNY=0;
    int CLOUDY=1;
    int OVERCAST=2;
    int SHOWER=3;
    int THUNDERSHOWER=4;
    int THUNDERSHOWER_WITH_HAIL=5;
    int SLEET=6;
    int LIGHT_RAIN=7;
    int MODERATE_RAIN=8;
    int HEAVY_RAIN=9;
    int STORM=10;
    int HEAVY_STORM=11;
    int SEVERE_STORM=12;
    int SNOW_FLURRY=13;
    int LIGHT_SNOW=14;
    int MODERATE_SNOW=15;
    int HEAVY_SNOW=16;
    int SNOWSTORM=17;
    int FOGGY = 18;
    int ICE_RAIN=19;
    int DUST_STORM=20;
    int LIGHT_TO_MODERATE_RAIN=21;
    int MODERATE_TO_HEAVY_RAIN=22;
    int HEAVY_RAIN_TO_STORM=23;
    int STORM_TO_HEAVY_STORM=24;
    int HEAVY_TO_SEVERE_STORM=25;
    int LIGHT_TO_MODERATE_SNOW=26;
    int MODERATE_TO_HEAVY_SNOW=27;
    int HEAVY_SNOW_TO_BLIZZARD=28;
    int DUST=29;
    int SAND=30;
    int SANDSTORM=31;
    int DENSE_FOGGY=32;
    int HAZE=53;
    int MODERATE_HAZE=54;
    int HEAVY_HAZE=55;
    int SEVERE_HAZE=56;
    int HEAVY_FOGGY=57;
    int EXTRA_STRONG_DENSE=58;
    /**
     * 49 is declared last, though it lies between 32 and 53.
     */
    int STRONG_DENSE_FOGGY=49;
    /**
     * RAIN and SNOW sit at 301 and 302, far above the 0 to 58 range, so they clash with no other
     * code here.
     */
    int RAIN = 301;
    int SNOW = 302;
}
