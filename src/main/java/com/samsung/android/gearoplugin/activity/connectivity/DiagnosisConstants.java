/*
 * Page indices 0 to 3 of the four-page diagnosis pager in display order, plus the 60000 ms
 * reconnect wait used by the timer and progress.
 */
package com.samsung.android.gearoplugin.activity.connectivity;

class DiagnosisConstants {
    static final int PAGE_NUMBERS = 4;
    static final int PAGE_PLACE_NEAR_MOBILE = 0;
    static final int PAGE_TURNING_ON_BLUETOOTH = PAGE_PLACE_NEAR_MOBILE + 1;
    static final int PAGE_POWER_OFF_WATCH = PAGE_TURNING_ON_BLUETOOTH + 1;
    static final int PAGE_RESTART_BLUETOOTH = PAGE_POWER_OFF_WATCH + 1;
    static final int CONNECTION_TIME_LIMIT = 60000;
}
