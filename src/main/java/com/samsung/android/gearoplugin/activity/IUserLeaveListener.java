package com.samsung.android.gearoplugin.activity;

/**
 * Lets a hosted fragment react before the activity's own user leave hint runs.
 */
public interface IUserLeaveListener {
    //if the current fragment need to  manually handle the onUserLeaveHint event,
    //they need to implement this interface
    void onUserLeaveHint();
}
