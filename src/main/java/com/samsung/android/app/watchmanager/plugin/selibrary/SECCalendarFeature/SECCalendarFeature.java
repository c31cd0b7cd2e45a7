/*
 * Reports whether lunar calendar support is present by asking the platform calendar feature
 * singleton; it declares NoClassDefFoundError and NoSuchMethodError so callers can handle devices
 * lacking that class or method.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.SECCalendarFeature;

import com.samsung.android.app.watchmanager.plugin.libinterface.SECCalendarFeature.SECCalendarFeatureInterface;
import com.samsung.android.calendar.secfeature.SECCalendarFeatures;

/**
 * Calendar feature interface
 */
public class SECCalendarFeature implements SECCalendarFeatureInterface {
    @Override
    public boolean isLunarCalendarSupported() throws NoClassDefFoundError, NoSuchMethodError {
        return SECCalendarFeatures.getInstance().isLunarCalendarSupported();
    }
}
