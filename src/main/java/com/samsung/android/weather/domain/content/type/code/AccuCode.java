package com.samsung.android.weather.domain.content.type.code;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Day codes run 1 to 32 and night codes 33 to 44, so a code alone tells day from night.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AccuCode {

    /**
     * Night and Day are package-private, so code outside this package cannot name these constants
     * directly.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface Night {

        int CLEAR = 33;
        int MOSTLY_CLEAR = 34;              //mostly clear - night
        int PARTLY_CLOUDY = 35;             //partly cloudy - night
        int INTERMITTENT_CLOUDS = 36;       //intermittent clouds - night
        int HAZY_MOONLIGHT = 37;            //hazy moonlight - night
        int MOSTLY_CLOUDY = 38;
        int PARTLY_CLOUDY_W_SHOWERS = 39;   //partly cloudy w/ showers - night
        int MOSTLY_CLOUDY_W_SHOWERS = 40;   //mostly cloudy w/ showers - night
        int PARTLY_CLOUDY_W_T_STORMS = 41;  //partly cloudy w/ t-storms - night
        int MOSTLY_CLOUDY_W_T_STORMS = 42;  //mostly cloudy w/ t-storms - night
        int MOSTLY_CLOUDY_W_FLURRIES = 43;  //mostly cloudy w/ flurries - night
        int MOSTLY_CLOUDY_W_SNOW = 44;      //mostly cloudy w/ snow - night
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface Day {

        int SUNNY = 1;                      //sunny
        int MOSTLY_SUNNY = 2;               //mostly sunny
        int PARTLY_SUNNY = 3;               //partly sunny
        int INTERMITTENT_CLOUDS = 4;        //intermittent clouds
        int HAZY_SUNSHINE = 5;              //hazy sunshine
        int MOSTLY_CLOUDY = 6;              //mostly cloudy
        int CLOUDY = 7;                     //cloudy
        int DREARY = 8;                     //dreary (overcast)
        /**
         * 9 and 10 are not defined, so a code in that gap matches no constant here.
         */
        int FOG = 11;
        int SHOWER = 12;
        int MOSTLY_CLOUDY_W_SHOWER = 13;    //mostly cloudy w/ showers
        int PARTLY_SUNNY_W_SHOWERS = 14;    //partly sunny w/ showers
        int T_STORMS = 15;                  //t-storms
        int MOSTLY_CLOUDY_W_T_STORMS = 16;  //mostly cloudy w/ t-storms
        int PARTLY_SUNNY_W_T_STORMS = 17;   //partly sunny w/ t-storms
        int RAIN = 18;
        int FLURRIES = 19;
        int MOSTLY_CLOUDY_W_FLURRIES = 20;  //mostly cloudy w/ flurries
        int PARTLY_SUNNY_W_FLURRIES = 21;   //partly sunny w/ flurries
        int SNOW = 22;
        int MOSTLY_CLOUDY_W_SNOW = 23;
        int ICE = 24;
        int SLEET = 25;
        int FREEZING_RAIN = 26;
        /**
         * 27 and 28 are not defined either.
         */
        int RAIN_AND_SNOW = 29;
        int HOT = 30;
        int COLD = 31;
        int WINDY = 32;
    }
}
