/*
 * Builds its screen in code: a title above a radio group of four sync periods, with the stored
 * period preselected. Each button's id is its period index plus one, and the listener subtracts
 * one again. For example, 12 hours is index 2 and button id 3. A change saves the index and
 * reschedules the pedometer alarm.
 */
package com.samsung.accessory.goproviders.shealthproviders.view;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.shealthproviders.util.PedometerUtil;
import com.samsung.accessory.goproviders.shealthproviders.util.SharedPreferencesHelper;
import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;

/**
 * The pedometer sync setting: how often the watch's step data is fetched. The choice is the
 * period index of PedometerUtil (3, 6, 12 or 24 hours; unset means 24) and restarts the alarm.
 */
public class GMShealthProvidersSettingActivity extends BaseActivity {
    public static final String TAG = "SHealth_Provider - " + GMShealthProvidersSettingActivity.class.getSimpleName();

    private static final int[] PERIOD_TEXTS = {
            R.string.shealth_sync_period_3_hours, R.string.shealth_sync_period_6_hours,
            R.string.shealth_sync_period_12_hours, R.string.shealth_sync_period_24_hours};

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(R.string.shealth_sync_period_title);
        layout.addView(title);

        int period = SharedPreferencesHelper.getSharedHelper().getAutoPeriod();
        // Any stored value outside the index range falls back to the 24-hour choice. This relies
        // on the PedometerUtil indexes running 0 to 3 in the order of PERIOD_TEXTS.
        if (period < PedometerUtil.INDEX_3_HOUR || period > PedometerUtil.INDEX_24_HOUR) {
            period = PedometerUtil.INDEX_24_HOUR;
        }
        RadioGroup group = new RadioGroup(this);
        for (int index = 0; index < PERIOD_TEXTS.length; index++) {
            RadioButton button = new RadioButton(this);
            button.setId(index + 1);
            button.setText(PERIOD_TEXTS[index]);
            group.addView(button);
        }
        // The initial selection is made before the listener is attached, so opening the screen
        // neither saves the period nor resets the alarm.
        group.check(period + 1);
        group.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            int index = checkedId - 1;
            WLOG.i(TAG, "sync period index : " + index);
            // The index is saved first, then the old alarm is cancelled before a new one is set
            // with the chosen index.
            SharedPreferencesHelper.getSharedHelper().SetAutoPeriod(index);
            PedometerUtil.getInstance().cancelAlarm(getApplicationContext());
            PedometerUtil.getInstance().setAlarm(getApplicationContext(), index);
        });
        layout.addView(group);
        setContentView(layout);
    }
}
