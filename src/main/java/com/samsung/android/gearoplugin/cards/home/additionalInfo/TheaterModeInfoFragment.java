/*
 * Info page for theater mode. initView sets a default subtitle. onResume runs after the view is
 * built and replaces that subtitle with the end time from AdvancedFeatures whenever the object is
 * available. turnOffMode syncs the mode as off and notifies the owner.
 */
package com.samsung.android.gearoplugin.cards.home.additionalInfo;

import android.util.Log;
import android.view.View;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;

public class TheaterModeInfoFragment extends AdditionalInfoFragment {
    private final static String TAG = TheaterModeInfoFragment.class.getSimpleName();

    @Override
    protected void turnOffMode() {
        SALogUtil.insertSALog("102", 1904, "AdditionalInfo_Theater_TurnOff");
        HostManagerInterface.getInstance().settingSync(21,
                "theaterMode", "advancedFeatures", String.valueOf(false));
        sendModeTurnedOffCallback();
    }

    @Override
    public void onResume() {
        super.onResume();
        final AdvancedFeatures advancedFeatures = getAdvancedFeatures();
        if (advancedFeatures == null) {
            Log.d(TAG, "onResume: advancedFeatures null!");
            return;
        }
        // The returned end time replaces the default text as is, even when empty; when
        // AdvancedFeatures is null the default stays.
        final String theaterModeEndTime = advancedFeatures.getTheaterModeEndTime();
        subTitleView.setText(theaterModeEndTime);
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
        // Only description5 depends on speaker support; the other description lines keep the
        // layout's visibility.
        if (!isSoundSupported()) {
            description5.setVisibility(View.GONE);
        }
    }

    @Override
    protected String getMode() {
        return THEATER_MODE;
    }
}
