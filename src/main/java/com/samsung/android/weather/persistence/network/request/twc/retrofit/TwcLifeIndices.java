/*
 * Builds the optional life-index part of a weather request path from five on/off flags, all off by
 * default. Callers chain the fluent setters, which return this, then call getLifeIndidcesSet to
 * get a string of semicolon-prefixed product names. The result has the shape that the {indices}
 * path segments in TwcWeatherRetrofitService expect right after v2fcsthourly24.
 */
package com.samsung.android.weather.persistence.network.request.twc.retrofit;

public class TwcLifeIndices {
    /**
     * Each name constant pairs with the boolean flag below it; only the flags change after
     * construction.
     */
    private final String v2_idxPollenDaypart3 = "v2idxPollenDaypart3";
    private boolean    v2_idxPollenDaypart3_set = false;

    private final String v2_idxGolfHourly24 = "v2idxGolfHourly24";
    private boolean    v2_idxGolfHourly24_set = false;

    private final String v2_idxRunHourly24 = "v2idxRunHourly24";
    private boolean    v2_idxRunHourly24_set = false;

    private final String v2_idxDriveCurrent = "v2idxDriveCurrent";
    private boolean    v2_idxDriveCurrent_set = false;

    private final String v3_links = "v3-links";
    private boolean v3_links_set = false;

    /**
     * Appends in this fixed order no matter which order the setters ran, each entry with its own
     * leading semicolon: with pollen and links set the result is ";v2idxPollenDaypart3;v3-links",
     * and with no flags set it is an empty string, which adds nothing to the path.
     */
    public String getLifeIndidcesSet(){
        StringBuilder sb = new StringBuilder();
        if(isV2_idxPollenDaypart3_set())
            sb.append(";" + v2_idxPollenDaypart3);

        if(isV2_idxGolfHourly24_set())
            sb.append(";" + v2_idxGolfHourly24);

        if(isV2_idxRunHourly24_set())
            sb.append(";" + v2_idxRunHourly24);

        if(isV2_idxDriveCurrent_set())
            sb.append(";" + v2_idxDriveCurrent);

        if(isV3_links_set())
            sb.append(";" + v3_links);

        return sb.toString();
    }

    private boolean isV2_idxPollenDaypart3_set() {
        return v2_idxPollenDaypart3_set;
    }

    /**
     * Passing false clears a flag set earlier, so one instance can be reused for different index
     * sets.
     */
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
