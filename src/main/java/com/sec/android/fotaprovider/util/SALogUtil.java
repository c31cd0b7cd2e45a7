/*
 * Hands the analytics SDK one configuration for the given application, built from the tracking id
 * and UI version constants with the automatic device id enabled.
 */
package com.sec.android.fotaprovider.util;

import android.app.Application;

import com.samsung.context.sdk.samsunganalytics.Configuration;
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics;

/**
 * Sets up the analytics logging of the provider.
 */
public final class SALogUtil {
    private static final String TRACKING_ID = "YOUR_TRACKING_ID";
    private static final String UI_VERSION = "2.8.1";

    private SALogUtil() {
    }

    public static void setConfiguration(Application application) {
        SamsungAnalytics.setConfiguration(application, new Configuration()
                .setTrackingId(TRACKING_ID)
                .setVersion(UI_VERSION)
                .enableAutoDeviceId());
    }
}
