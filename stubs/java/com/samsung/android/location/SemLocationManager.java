// Stand-in for the vendor framework's location service ("sec_location"): requests are kept, and with no vendor location engine no fix is ever delivered.
package com.samsung.android.location;

import android.app.PendingIntent;

import java.util.HashSet;
import java.util.Set;

public class SemLocationManager {
    public static final int RETURN_SUCCESS = 0;
    public static final int RETURN_UNKNOWN = -1;

    private final Set<Object> mPending = new HashSet<Object>();

    public synchronized int requestSingleLocation(int accuracy, int timeout, boolean isAddress, SemLocationListener listener) {
        if (listener == null) {
            return RETURN_UNKNOWN;
        }
        // The listener is only stored and nothing here ever calls it back, while the framework
        // service delivers the location fix to it.
        mPending.add(listener);
        return RETURN_SUCCESS;
    }

    public synchronized int requestSingleLocation(int accuracy, int timeout, boolean isAddress, PendingIntent intent) {
        if (intent == null) {
            return RETURN_UNKNOWN;
        }
        mPending.add(intent);
        return RETURN_SUCCESS;
    }

    public synchronized int removeSingleLocation(SemLocationListener listener) {
        return mPending.remove(listener) ? RETURN_SUCCESS : RETURN_UNKNOWN;
    }

    public synchronized int removeLocationUpdates(SemLocationListener listener) {
        return mPending.remove(listener) ? RETURN_SUCCESS : RETURN_UNKNOWN;
    }
}
