/*
 * Gives fixed answers to activity window queries: multi-window and picture-in-picture always
 * report false, and an activity counts as resumed whenever it is non-null.
 */
package com.samsung.android.weather.infrastructure.system.android.impl;

import android.app.Activity;
import android.content.Context;

import com.samsung.android.weather.infrastructure.system.libinterface.IActivity;

/**
 * Activity Interface Implementation.
 */
public class ActivityImpl implements IActivity {
    @Override
    public boolean isInMultiWindowMode(Activity activity) {
        return false;
    }

    @Override
    public boolean isInPictureInPictureMode(Activity activity) {
        return false;
    }

    @Override
    public boolean isResumed(Activity activity) {
        // A null activity is the only case that yields false; the activity's actual lifecycle
        // state is never consulted.
        return activity != null;
    }

    @Override
    public String getServiceName() {
        return Context.ACTIVITY_SERVICE;
    }
}
