/*
 * Info page for the goodnight mode. On every resume, onResume evaluates all three host-manager
 * queries and keeps the subtitle visible only when each is true. turnOffMode syncs the mode as off
 * and notifies the owner.
 */
package com.samsung.android.gearoplugin.cards.home.additionalInfo;

import android.util.Log;
import android.view.View;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;

public class GoodnightModeInfoFragment extends AdditionalInfoFragment {
    private static final String TAG = GoodnightModeInfoFragment.class.getSimpleName();

    @Override
    public void onResume() {
        super.onResume();
        boolean isRunesToneAvailable = isRunesToneAvailable();
        boolean isTurnOnCustomizationService = isTurnOnCustomizationService();
        boolean isGoodnightModeTurnOnInCustomizationService = isGoodnightModeTurnOnInCustomizationService(HostManagerUtils.getCurrentDeviceID(getActivity()));
        Log.d(TAG, "onResume: runesToneAvailable: " + isRunesToneAvailable
                + ", turnOnCustomizationService: " + isTurnOnCustomizationService
                + ", goodnightModeTurnOnInCustomizationService: " + isGoodnightModeTurnOnInCustomizationService);
        // Any single false condition hides the subtitle. The all-true branch only logs, so the
        // subtitle keeps whatever the layout gives it.
        if (!(isRunesToneAvailable && isTurnOnCustomizationService && isGoodnightModeTurnOnInCustomizationService)) {
            subTitleView.setVisibility(View.GONE);
        } else {
            Log.d(TAG, "onResume: conditions satisfy!");
        }
    }

    @Override
    protected void turnOffMode() {
        SALogUtil.insertSALog("102", 1903, "AdditionalInfo_Goodnight_TurnOff");
        // No local AdvancedFeatures copy is changed here; only the setting is synced before the
        // callback.
        HostManagerInterface.getInstance().settingSync(21,
                "goodNightMode", "advancedFeatures", String.valueOf(false));
        sendModeTurnedOffCallback();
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
        modeIcon.setImageResource(R.drawable.moment_bar_ic_goodnight);
        // description4 is always hidden; description5 is also hidden when the watch has no
        // speaker.
        if (!isSoundSupported()) {
            description5.setVisibility(View.GONE);
        }
        description4.setVisibility(View.GONE);
    }

    @Override
    protected String getMode() {
        return GN_MODE;
    }
}
