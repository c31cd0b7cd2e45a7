/*
 * Info page for theater mode, which lists what the mode changes and syncs "theaterMode" under
 * "advancedFeatures" to false when the button is pressed. initView first sets the subtitle to the
 * wake-up text, and each onResume replaces it with the end time held in AdvancedFeatures when that
 * object exists.
 */
package com.samsung.android.gearoplugin.cards.additionalInfo;

import android.util.Log;
import android.view.View;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;

public class TheaterModeInfoFragment extends AdditionalInfoFragment {

    private static final String TAG = TheaterModeInfoFragment.class.getSimpleName();

    @Override
    protected void turnOffMode() {
        HostManagerInterface.getInstance().settingSync(21, "theaterMode", "advancedFeatures", String.valueOf(false));
        sendModeTurnedOffCallback();
    }

    @Override
    public void onResume() {
        // This runs after onCreateView, so the end time overwrites the subtitle that initView set.
        // If AdvancedFeatures is null, the "until wake up detected" text stays.
        AdvancedFeatures advancedFeatures = getAdvancedFeatures();
        if (advancedFeatures == null) {
            Log.d(TAG, "onResume: advancedFeatures null!");
        } else {
            String subtext = advancedFeatures.getTheaterModeEndTime();
            subTitleView.setText(subtext);
        }
        super.onResume();
    }

    @Override
    protected String getMode() {
        return THEATER_MODE;
    }

    @Override
    protected String getModeToDisplay() {
        return getResources().getString(R.string.theater_mode);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected void initView() {
        modeIcon.setImageResource(R.drawable.moment_bar_ic_theatermode);
        subTitleView.setText(getResources().getString(R.string.until_wake_up_detected));
        descriptionText2.setText(getResources().getString(R.string.additional_info_alarms));
        descriptionText3.setText(getResources().getString(R.string.goodnight_mode_description_sub2));
        descriptionText4.setText(getResources().getString(R.string.setting_wake_up));
        descriptionText5.setText(getResources().getString(R.string.touch_wake_up_title_text));
        // Row 6 mentions system sounds, so it is hidden when the watch has no speaker, while rows
        // 2 to 5 are always filled.
        if (isSoundSupported()) {
            descriptionText6.setText(getResources().getString(R.string.additional_info_system_sounds));
        } else {
            description6.setVisibility(View.GONE);
        }
    }
}
