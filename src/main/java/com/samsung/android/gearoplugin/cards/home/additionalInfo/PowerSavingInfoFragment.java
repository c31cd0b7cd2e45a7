/*
 * Info page for the power-saving mode. turnOffMode sends an "off" message with id 5049 directly to
 * the current device instead of using settingSync, then notifies the owner. initView hides the
 * subtitle and the description block and shows a fixed content title.
 */
package com.samsung.android.gearoplugin.cards.home.additionalInfo;

import android.view.Gravity;
import android.view.View;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;

public class PowerSavingInfoFragment extends AdditionalInfoFragment {
    private static final String TAG = PowerSavingInfoFragment.class.getSimpleName();

    @Override
    protected void turnOffMode() {
        SALogUtil.insertSALog("102", 1905, "AdditionalInfo_PowerSaving_TurnOff");
        HostManagerInterface.getInstance().sendJSONDataFromApp(HostManagerUtils.getCurrentDeviceID(getContext()),
                5049, "off");
        sendModeTurnedOffCallback();
    }

    @Override
    protected String getModeToDisplay() {
        return getResources().getString(R.string.ups_mode);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected void initView() {
        modeIcon.setImageResource(R.drawable.moment_bar_ic_power_saving);
        // With the subtitle hidden, the title text is centered vertically.
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        subTitleView.setVisibility(View.GONE);
        contentTitleView.setText(getResources().getString(R.string.ups_info_content_noblesse));
        contentView.setVisibility(View.GONE);
    }

    @Override
    protected String getMode() {
        return UPS_MODE;
    }
}
