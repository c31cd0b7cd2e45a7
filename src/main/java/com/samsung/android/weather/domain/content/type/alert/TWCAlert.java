/*
 * Holds alert codes for a weather alert feed and one ranked list built from them. Phenomena gives
 * two- or three-letter phenomenon codes, and Severity gives int levels 1 to 5. The static block
 * joins 25 phenomenon codes with a warning suffix to fill SEVERITY_1_RANKING once, when the class
 * loads. The order of the add calls is the only ranking data here.
 */
package com.samsung.android.weather.domain.content.type.alert;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class TWCAlert {

    /**
     * The leading space is part of every key, so a ranking entry reads "TO W" and matches only a
     * code, one space, then W.
     */
    private static final String SIGNIFICANCE_WARN = " W";

    /**
     * Package-private, so these codes are reachable only inside this package; WIND and FOG are the
     * two codes left out of the ranking.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface Phenomena {

        String WIND = "WI";
        String FOG = "FG";
        String BLIZZARD =  "BZ";
        String EXTREME_COLD = "EC";
        String WIND_CHILL = "WC";
        String COASTAL_FLOOD = "CF";
        String EXTREME_WIND = "EW";
        String DUST_STORM = "DS";
        String TROPICAL_STORM = "TR";
        String THUNDERSTORM = "SV";
        String SEVERE = "TSA";
        String EXCESSIVE_HEAT = "EH";
        String HURRICANE_WIND = "HI";
        String FLOOD = "FA";
        String FLOOD_RIVER = "FL";
        String FLASH_FLOOD = "FF";
        String LAKESHORE_FLOOD = "LS";
        String ASHFALL = "AF";
        String HURRICANE = "HU";
        String WINTER_STORM = "WS";
        String HURRICANE_FORCE = "HF";
        String ICE_STORM = "IS";
        String MARINE = "MA";
        String TORNADO = "TO";
        String TROPICAL_STORM_WIND = "TI";
        String TSUNAMI ="TS";
        String TYPHOON_LOCAL = "TY";
    }

    /**
     * Plain int levels; the names run from EXTREME at 1 to UNKNOWN at 5.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Severity {

        int EXTREME = 1;
        int SEVERE = 2;
        int MODERATE = 3;
        int MINOR = 4;
        int UNKNOWN = 5;
    }

    /**
     * Index 0 holds the TORNADO key, and a key's position is its rank; an index lookup for a key
     * that is absent, such as a WIND warning, yields -1.
     */
    public static List<String> SEVERITY_1_RANKING = new ArrayList<>();

    static {
        // severity 1 warnings, highest priority first
        SEVERITY_1_RANKING.add(Phenomena.TORNADO + SIGNIFICANCE_WARN);
        SEVERITY_1_RANKING.add(Phenomena.EXTREME_WIND + SIGNIFICANCE_WARN);
        SEVERITY_1_RANKING.add(Phenomena.THUNDERSTORM + SIGNIFICANCE_WARN);
        // SEVERE has a three-letter code, so this entry is "TSA W", one character longer than the
        // others.
        SEVERITY_1_RANKING.add(Phenomena.SEVERE + SIGNIFICANCE_WARN);
        SEVERITY_1_RANKING.add(Phenomena.HURRICANE + SIGNIFICANCE_WARN);
        SEVERITY_1_RANKING.add(Phenomena.TYPHOON_LOCAL + SIGNIFICANCE_WARN);
        SEVERITY_1_RANKING.add(Phenomena.HURRICANE_WIND + SIGNIFICANCE_WARN);
        SEVERITY_1_RANKING.add(Phenomena.HURRICANE_FORCE + SIGNIFICANCE_WARN);
        SEVERITY_1_RANKING.add(Phenomena.MARINE + SIGNIFICANCE_WARN);
        SEVERITY_1_RANKING.add(Phenomena.TROPICAL_STORM + SIGNIFICANCE_WARN);
        SEVERITY_1_RANKING.add(Phenomena.TROPICAL_STORM_WIND + SIGNIFICANCE_WARN);
        SEVERITY_1_RANKING.add(Phenomena.TSUNAMI + SIGNIFICANCE_WARN);
        SEVERITY_1_RANKING.add(Phenomena.BLIZZARD + SIGNIFICANCE_WARN);
        SEVERITY_1_RANKING.add(Phenomena.WINTER_STORM + SIGNIFICANCE_WARN);
        SEVERITY_1_RANKING.add(Phenomena.ICE_STORM + SIGNIFICANCE_WARN);
        SEVERITY_1_RANKING.add(Phenomena.DUST_STORM + SIGNIFICANCE_WARN);
        SEVERITY_1_RANKING.add(Phenomena.ASHFALL + SIGNIFICANCE_WARN);
        SEVERITY_1_RANKING.add(Phenomena.EXTREME_COLD + SIGNIFICANCE_WARN);
        SEVERITY_1_RANKING.add(Phenomena.WIND_CHILL + SIGNIFICANCE_WARN);
        SEVERITY_1_RANKING.add(Phenomena.EXCESSIVE_HEAT + SIGNIFICANCE_WARN);
        SEVERITY_1_RANKING.add(Phenomena.FLASH_FLOOD + SIGNIFICANCE_WARN);
        SEVERITY_1_RANKING.add(Phenomena.FLOOD_RIVER + SIGNIFICANCE_WARN);
        SEVERITY_1_RANKING.add(Phenomena.FLOOD + SIGNIFICANCE_WARN);
        SEVERITY_1_RANKING.add(Phenomena.COASTAL_FLOOD + SIGNIFICANCE_WARN);
        SEVERITY_1_RANKING.add(Phenomena.LAKESHORE_FLOOD + SIGNIFICANCE_WARN);
    }
}
