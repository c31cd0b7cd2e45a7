// Stand-in for the vendor calendar's feature set for Japan's region.
package com.samsung.android.calendar.secfeature;

public class JPN_SECCalendarFeatures extends SECCalendarFeatures {
    @Override
    public boolean isLunarCalendarSupported() {
        return false;
    }
}
