/*
 * Reports activity state: isResumed asks the Activity itself, multi-window and picture-in-picture
 * are always reported false, and getServiceName returns null.
 */
package com.samsung.android.weather.infrastructure.system.sdl.impl;

import android.app.Activity;

import com.samsung.android.weather.infrastructure.system.libinterface.IActivity;

public class ActivityImpl implements IActivity {

    public ActivityImpl() {
        super();
    }

    public String getServiceName() {
        return null;
    }

    public boolean isResumed(Activity activity) {
        return activity.isResumed();
    }

    public boolean isInMultiWindowMode(Activity activity) {
        return false;
    }

    public boolean isInPictureInPictureMode(Activity activity) {
        return false;
    }
}
