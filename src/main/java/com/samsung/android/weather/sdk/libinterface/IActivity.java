/*
 * Abstraction for asking whether a given activity is currently resumed.
 */
package com.samsung.android.weather.sdk.libinterface;

import android.app.Activity;

public interface IActivity {
    public boolean isResumed(Activity activity);
}
