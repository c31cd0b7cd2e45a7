/*
 * Info page for goodnight mode, whose button syncs "goodNightMode" under "advancedFeatures" to
 * false and then reports GN_MODE to the callback.
 */
package com.samsung.android.gearoplugin.cards.additionalInfo;

import android.view.View;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;

public class GoodnightModeInfoFragment extends AdditionalInfoFragment {
    private static final String TAG = GoodnightModeInfoFragment.class.getSimpleName();

    @Override
    protected void turnOffMode() {
        HostManagerInterface.getInstance().settingSync(21, "goodNightMode", "advancedFeatures", String.valueOf(false));
        sendModeTurnedOffCallback();
    }

    @Override
    protected String getMode() {
        return GN_MODE;
    }

    @Override
    protected String getModeToDisplay() {
        return getResources().getString(R.string.gn_mode);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected void initView() {
        // Rows 2 to 4 keep whatever text the shared layout gives them, and rows 5 and 6 are
        // hidden.
        modeIcon.setImageResource(R.drawable.moment_bar_ic_goodnight);
        description5.setVisibility(View.GONE);
        description6.setVisibility(View.GONE);
    }

}
