// Stand-in for the vendor calendar's feature set for Korea's region.
package com.samsung.android.calendar.secfeature;

public class KOR_SECCalendarFeatures extends SECCalendarFeatures {
    @Override
    public boolean isLunarCalendarSupported() {
        return true;
    }
}
