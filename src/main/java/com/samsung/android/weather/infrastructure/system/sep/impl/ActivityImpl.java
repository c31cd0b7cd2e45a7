/*
 * Adapts IActivity to platform Activity queries by forwarding each call to the matching Activity
 * method; getServiceName returns the key "activity".
 */
package com.samsung.android.weather.infrastructure.system.sep.impl;

import android.app.Activity;

import com.samsung.android.weather.infrastructure.system.libinterface.IActivity;

public class ActivityImpl implements IActivity {

    @Override
    public boolean isResumed(Activity activity) {
        // Short-circuits on null, so a missing activity reads as not resumed and semIsResumed is
        // never called.
        return activity != null && activity.semIsResumed();
    }

    @Override
    public boolean isInMultiWindowMode(Activity activity) {
        return activity.isInMultiWindowMode();
    }

    @Override
    public boolean isInPictureInPictureMode(Activity activity) {
        return activity.isInPictureInPictureMode();
    }

    @Override
    public String getServiceName() {
        return "activity";
    }
}
