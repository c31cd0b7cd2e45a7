// Stand-in for the vendor calendar's regional feature set: the default region has no lunar calendar.
package com.samsung.android.calendar.secfeature;

import com.samsung.android.feature.SemCscFeature;

public class SECCalendarFeatures {
    static final String LOCAL_HOLIDAY_FEATURE = "CscFeature_Calendar_EnableLocalHolidayDisplay";

    private static SECCalendarFeatures sInstance;

    public SECCalendarFeatures() {
    }

    /** The feature set of the region that the carrier configuration names for local holidays. */
    public static synchronized SECCalendarFeatures getInstance() {
        if (sInstance == null) {
            String region = SemCscFeature.getInstance().getString(LOCAL_HOLIDAY_FEATURE);
            if ("KOREA".equals(region)) {
                sInstance = new KOR_SECCalendarFeatures();
            } else if ("CHINA".equals(region)) {
                sInstance = new CHN_SECCalendarFeatures();
            } else if ("HKTW".equals(region)) {
                sInstance = new HKTW_SECCalendarFeatures();
            } else if ("JAPAN".equals(region)) {
                sInstance = new JPN_SECCalendarFeatures();
            } else if ("VI".equals(region)) {
                sInstance = new VI_SECCalendarFeatures();
            } else {
                sInstance = new SECCalendarFeatures();
            }
        }
        return sInstance;
    }

    public boolean isLunarCalendarSupported() {
        return false;
    }
}
