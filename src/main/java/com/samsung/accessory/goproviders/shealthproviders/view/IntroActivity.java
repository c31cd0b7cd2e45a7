/*
 * A pass-through activity that forwards a start request to one of two settings screens and then
 * closes itself in every case. It acts only when the launching intent's action equals the
 * activity_start_action string. The FROM_CLOCKS boolean extra picks the clock screen when true and
 * the general settings screen when false or absent.
 */
package com.samsung.accessory.goproviders.shealthproviders.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;

public class IntroActivity extends Activity {
    public static final String TAG = "SHealth_Provider - " + IntroActivity.class.getSimpleName();

    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WLOG.i(TAG, "action : ***************** ***************************");
        try {
            String action = this.getIntent().getAction();
            WLOG.i(TAG, "action : " + action);
            final String startAction = this.getString(R.string.activity_start_action);
            // A null action throws here; the catch logs the message, and finally still finishes
            // the activity without starting anything.
            if (action.equals(startAction)) {
                final boolean isFromClock = this.getIntent().getBooleanExtra("FROM_CLOCKS", false);

                WLOG.i(TAG, "isFromClock : " + isFromClock);

                final Intent intent = (isFromClock ? new Intent(this, GMShealthProvidersClockActivity.class)
                        : new Intent(this, GMShealthProvidersSettingActivity.class));

                intent.addFlags(0x10000000);
                this.startActivity(intent);
            }

        } catch (final Exception e) {
            WLOG.e(TAG, e.getMessage());
        } finally {
            // Runs after a match, a mismatch and a failure alike, so this activity never stays
            // open.
            this.finish();
        }
    }


}
