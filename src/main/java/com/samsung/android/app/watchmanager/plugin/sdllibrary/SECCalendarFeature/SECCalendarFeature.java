/*
 * Reports lunar calendar support by reading the local holiday display value from CscFeature and
 * asking a region-specific SECCalendarFeatures instance chosen from it.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.SECCalendarFeature;

import com.samsung.android.app.watchmanager.plugin.libinterface.SECCalendarFeature.SECCalendarFeatureInterface;
import com.samsung.android.calendar.secfeature.CHN_SECCalendarFeatures;
import com.samsung.android.calendar.secfeature.HKTW_SECCalendarFeatures;
import com.samsung.android.calendar.secfeature.JPN_SECCalendarFeatures;
import com.samsung.android.calendar.secfeature.KOR_SECCalendarFeatures;
import com.samsung.android.calendar.secfeature.SECCalendarFeatures;
import com.samsung.android.calendar.secfeature.VI_SECCalendarFeatures;
import com.sec.android.app.CscFeature;

public class SECCalendarFeature implements SECCalendarFeatureInterface {
    @Override
    public boolean isLunarCalendarSupported() throws NoClassDefFoundError, NoSuchMethodError {
        String strLocalHoliday = CscFeature.getInstance().getString("CscFeature_Calendar_EnableLocalHolidayDisplay");
        SECCalendarFeatures calendarFeature;
        // Matching is exact and case-sensitive, so for example "korea" or any unlisted value falls
        // through to the base SECCalendarFeatures; a null string throws NullPointerException here.
        if (strLocalHoliday.equals("KOREA")) {
            calendarFeature = new KOR_SECCalendarFeatures();
        } else if (strLocalHoliday.equals("CHINA")) {
            calendarFeature = new CHN_SECCalendarFeatures();
        } else if (strLocalHoliday.equals("HKTW")) {
            calendarFeature = new HKTW_SECCalendarFeatures();
        } else if (strLocalHoliday.equals("JAPAN")) {
            calendarFeature = new JPN_SECCalendarFeatures();
        } else if (strLocalHoliday.equals("VI")) {
            calendarFeature = new VI_SECCalendarFeatures();
        } else {
            calendarFeature = new SECCalendarFeatures();
        }
        // The answer comes wholly from the chosen instance; this method adds no logic of its own.
        return calendarFeature.isLunarCalendarSupported();
    }
}
