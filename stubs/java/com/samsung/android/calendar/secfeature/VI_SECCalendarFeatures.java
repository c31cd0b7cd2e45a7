// Stand-in for the vendor calendar's feature set for Vietnam's region.
package com.samsung.android.calendar.secfeature;

public class VI_SECCalendarFeatures extends SECCalendarFeatures {
    @Override
    public boolean isLunarCalendarSupported() {
        return true;
    }
}
