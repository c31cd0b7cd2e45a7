/*
 * Declares checks, each taking an Activity, for whether it is in multi-window mode, in
 * picture-in-picture mode, or resumed.
 */
package com.samsung.android.weather.infrastructure.system.libinterface;

import android.app.Activity;

import com.samsung.android.weather.infrastructure.system.ISystemService;

public interface IActivity extends ISystemService {
    boolean isInMultiWindowMode(Activity activity);
    boolean isInPictureInPictureMode(Activity activity);
    boolean isResumed(Activity activity);
}
