// Stand-in for the vendor calendar's feature set for Hong Kong and Taiwan's region.
package com.samsung.android.calendar.secfeature;

public class HKTW_SECCalendarFeatures extends SECCalendarFeatures {
    @Override
    public boolean isLunarCalendarSupported() {
        return true;
    }
}
