/*
 * Level codes for weather indexes, alerts, concern grades and wind direction, held as constants of
 * a source-retained annotation. Being compile-time constants, the int and String values are copied
 * into the code that uses them, so any change needs that code rebuilt. Numeric index levels follow
 * a pattern: hundreds digit 1, tens digit the group number, units digit the rank from 1.
 */
package com.samsung.android.weather.domain.content.type.index;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface WXIndexLevel {
    /**
     * Zero lies outside every group's range and every alert value, so it never collides with a
     * real level.
     */
    int NONE = 0;

    /**
     * Rises with magnitude, from 111 (VERY_LOW) to 116 (EXTREME).
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface GROUP1 {
        int VERY_LOW = 111;
        int LOW = 112;
        int NORMAL = 113;
        int HIGH = 114;
        int VERY_HIGH = 115;
        int EXTREME = 116;
    }

    /**
     * Rises with quality: 121 is VERY_BAD and 126 is VERY_GOOD, the reverse direction of GROUP3.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface GROUP2 {
        int VERY_BAD = 121;
        int BAD = 122;
        int NOT_GOOD = 123;
        int NORMAL = 124;
        int GOOD = 125;
        int VERY_GOOD = 126;
    }

    /**
     * Rises as conditions worsen, from 131 (GOOD) to 136 (HAZARDOUS).
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface GROUP3 {
        int GOOD = 131;
        int NORMAL = 132;
        int UNHEALTHYFORSENSITIVE = 133;
        int UNHEALTHY = 134;
        int VERY_UNHEALTHY = 135;
        int HAZARDOUS = 136;
    }

    /**
     * Only three ranks here, 191 to 193, from LITTLE to VERY_MUCH.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface GROUP9 {
        int LITTLE = 191;
        int MUCH = 192;
        int VERY_MUCH = 193;
    }

    /**
     * Alert severity drops the group prefix and counts downward: 1 is EXTREME and 5 is UNKNOWN.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ALERT {
        int EXTREME = 1;
        int SEVERE = 2;
        int MODERATE = 3;
        int MINOR = 4;
        int UNKNOWN = 5;
    }

    /**
     * The NORMAL constant holds the text "moderate", not "normal".
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ST_CONCERN {
        String GOOD = "good";
        String NORMAL = "moderate";
        String SLIGHTLY_UNHEALTHY = "slightlyunhealthy";
        String UNHEALTHY = "unhealthy";
        String VERY_UNHEALTHY = "veryunhealthy";
        String HAZARDOUS = "hazardous";
    }

    /**
     * The sixteen compass points, plus "WHIRL" for whirlwind and "NO" for calm.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface WIND {
        String DIRECTION_N = "N";
        String DIRECTION_NE = "NE";
        String DIRECTION_NNE = "NNE";
        String DIRECTION_NNW = "NNW";
        String DIRECTION_E = "E";
        String DIRECTION_ENE = "ENE";
        String DIRECTION_ESE = "ESE";
        String DIRECTION_S = "S";
        String DIRECTION_SE = "SE";
        String DIRECTION_SSE = "SSE";
        String DIRECTION_SSW = "SSW";
        String DIRECTION_W = "W";
        String DIRECTION_WNW = "WNW";
        String DIRECTION_WSW = "WSW";
        String DIRECTION_SW = "SW";
        String DIRECTION_NW = "NW";
        String DIRECTION_WHIRL_WIND = "WHIRL";
        String DIRECTION_NO_WIND = "NO";
    }
}
