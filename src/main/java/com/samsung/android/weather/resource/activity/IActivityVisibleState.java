/*
 * Contract for an activity to record and report whether it is visible.
 */
package com.samsung.android.weather.resource.activity;

public interface IActivityVisibleState {

    public void setActivityVisibleState(boolean state);
    public boolean isActivityVisible();
}
