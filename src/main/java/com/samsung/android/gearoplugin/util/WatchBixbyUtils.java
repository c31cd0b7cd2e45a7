/*
 * Uses HostManagerUtils to keep two values in one named preference store: when the Bixby main
 * screen was last opened, and whether its card is hidden. startActivityWatchBixbyMain records the
 * current time before it starts the activity, so isPast2Weeks later measures elapsed time from
 * that launch. The hide flag is written and read separately through setBixbyCardHidePref and
 * getBixbyCardHidePref.
 */
package com.samsung.android.gearoplugin.util;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.bixbywatch.BixbyMainActivity;

public class WatchBixbyUtils {
    private static final String TAG = "WatchBixbyUtils";

    private static final String BIXBY_CARD_PREF_NAME = "BIXBY_CARD_PREF_NAME";
    private static final String BIXBY_CARD_PREF_KEY_TIME = "BIXBY_CARD_PREF_KEY_TIME";
    private static final String BIXBY_CARD_PREF_KEY_HIDE = "BIXBY_CARD_PREF_KEY_HIDE";

    /**
     * Two weeks in milliseconds: 14 × 24 × 60 × 60 × 1000 = 1,209,600,000.
     */
    private static final long TWO_WEEKS = 1209600000;

    public static void startActivityWatchBixbyMain(Context context) {
        updateBixbyLaunchTIme(context);
        context.startActivity(new Intent(context, BixbyMainActivity.class));
    }

    private static void updateBixbyLaunchTIme(Context context) {
        HostManagerUtils.putPrefLong(context, BIXBY_CARD_PREF_NAME, BIXBY_CARD_PREF_KEY_TIME, System.currentTimeMillis());
        Log.d(TAG, "updateBixbyLaunchTIme() - updated");
    }

    public static void setBixbyCardHidePref(Context context, boolean isHidePref) {
        HostManagerUtils.putPrefBoolean(context, BIXBY_CARD_PREF_NAME, BIXBY_CARD_PREF_KEY_HIDE, isHidePref);
        Log.d(TAG, "setBixbyCardHidePref() - " + isHidePref);
    }

    public static boolean getBixbyCardHidePref(Context context) {
        boolean hidePref = HostManagerUtils.getPrefBoolean(context, BIXBY_CARD_PREF_NAME, BIXBY_CARD_PREF_KEY_HIDE);
        Log.d(TAG, "getBixbyCardHidePref() -  " + hidePref);
        return hidePref;
    }

    public static boolean isPast2Weeks(Context context) {
        long currentTimeMills = System.currentTimeMillis();
        long lastUpdatedTimeMills
                = HostManagerUtils.getPrefLong(context, BIXBY_CARD_PREF_NAME, BIXBY_CARD_PREF_KEY_TIME);
        long elapsedTime = currentTimeMills - lastUpdatedTimeMills;

        // A stored time of 0 counts as never launched and returns false before the elapsed check.
        // Otherwise only a gap strictly greater than TWO_WEEKS returns true. For example, a stamp
        // of 1,000 and a current time of 1,209,602,000 give 1,209,601,000, so the result is true;
        // a gap of exactly 1,209,600,000 gives false.
        if (lastUpdatedTimeMills == 0) {
            Log.d(TAG, "It have never been launched ");
            return false;
        } else if (elapsedTime > TWO_WEEKS) {
            Log.d(TAG, "Time past 2 weeks");
            return true;
        } else {
            Log.d(TAG, "Don't care");
            return false;
        }
    }
}
