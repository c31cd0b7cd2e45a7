// Stand-in for the vendor calendar's feature set for China's region.
package com.samsung.android.calendar.secfeature;

public class CHN_SECCalendarFeatures extends SECCalendarFeatures {
    @Override
    public boolean isLunarCalendarSupported() {
        return true;
    }
}
