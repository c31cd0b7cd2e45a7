/*
 * Callback contract with one no-argument method, onSetHidenApp, for implementers.
 */
package com.samsung.android.gearoplugin.activity.watchapps;

public interface OnAppChangeListener {
    void onSetHidenApp();
}
