/*
 * Builds a semicolon-separated list of life index names from five on/off flags, which callers set
 * through chained setters that return this. getLifeIndidcesSet appends each enabled name in a
 * fixed order, so the result depends only on which flags are on, not on the order they were set.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast.twc;

public class TwcLifeIndices {
    /**
     * Literal tokens, copied into the result exactly as written.
     */
    private static final String v2_idxPollenDaypart3 = "v2idxPollenDaypart3";
    private static final String v2_idxGolfHourly24 = "v2idxGolfHourly24";
    private static final String v2_idxRunHourly24 = "v2idxRunHourly24";
    private static final String v2_idxDriveCurrent = "v2idxDriveCurrent";
    private static final String v3_links = "v3-links";

    /**
     * All flags start false, so a fresh instance yields an empty string.
     */
    private boolean v2_idxPollenDaypart3_set = false;
    private boolean v2_idxGolfHourly24_set = false;
    private boolean v2_idxRunHourly24_set = false;
    private boolean v2_idxDriveCurrent_set = false;
    private boolean v3_links_set = false;

    /**
     * Each enabled name is prefixed with a semicolon, so a non-empty result always starts with
     * one: with pollen and run set, it is ";v2idxPollenDaypart3;v2idxRunHourly24".
     */
    public String getLifeIndidcesSet() {
        StringBuilder mResultQuerySB = new StringBuilder();
        if (isV2_idxPollenDaypart3_set()) {
            mResultQuerySB.append(";").append(v2_idxPollenDaypart3);
        }
        if (isV2_idxGolfHourly24_set()) {
            mResultQuerySB.append(";").append(v2_idxGolfHourly24);
        }
        if (isV2_idxRunHourly24_set()) {
            mResultQuerySB.append(";").append(v2_idxRunHourly24);
        }
        if (isV2_idxDriveCurrent_set()) {
            mResultQuerySB.append(";").append(v2_idxDriveCurrent);
        }
        if (isV3_links_set()) {
            mResultQuerySB.append(";").append(v3_links);
        }
        return mResultQuerySB.toString();
    }

    /**
     * The getters are private, so the flags can be read only through the built string.
     */
    private boolean isV2_idxPollenDaypart3_set() {
        return v2_idxPollenDaypart3_set;
    }

    public TwcLifeIndices setV2_idxPollenDaypart3_set(boolean v2_idxPollenDaypart3_set) {
        this.v2_idxPollenDaypart3_set = v2_idxPollenDaypart3_set;
        return this;
    }

    private boolean isV2_idxGolfHourly24_set() {
        return v2_idxGolfHourly24_set;
    }

    public TwcLifeIndices setV2_idxGolfHourly24_set(boolean v2_idxGolfHourly24_set) {
        this.v2_idxGolfHourly24_set = v2_idxGolfHourly24_set;
        return this;
    }

    private boolean isV2_idxRunHourly24_set() {
        return v2_idxRunHourly24_set;
    }

    public TwcLifeIndices setV2_idxRunHourly24_set(boolean v2_idxRunHourly24_set) {
        this.v2_idxRunHourly24_set = v2_idxRunHourly24_set;
        return this;
    }

    private boolean isV2_idxDriveCurrent_set() {
        return v2_idxDriveCurrent_set;
    }

    public TwcLifeIndices setV2_idxDriveCurrent_set(boolean v2_idxDriveCurrent_set) {
        this.v2_idxDriveCurrent_set = v2_idxDriveCurrent_set;
        return this;
    }

    private boolean isV3_links_set() {
        return v3_links_set;
    }

    public TwcLifeIndices setV3_links_set(boolean v3_links_set) {
        this.v3_links_set = v3_links_set;
        return this;
    }
}
