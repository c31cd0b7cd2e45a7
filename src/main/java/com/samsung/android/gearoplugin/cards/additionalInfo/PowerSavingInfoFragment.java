/*
 * Info page for the power-saving mode, which shows only its icon, the title and one content line,
 * and whose button sends "off" to the current device as JSON message 5049 before reporting
 * UPS_MODE.
 */
package com.samsung.android.gearoplugin.cards.additionalInfo;

import android.view.Gravity;
import android.view.View;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.HostManagerUtils;

public class PowerSavingInfoFragment extends AdditionalInfoFragment {

    private static final String TAG = PowerSavingInfoFragment.class.getSimpleName();

    @Override
    protected void turnOffMode() {
        HostManagerInterface.getInstance().sendJSONDataFromApp(HostManagerUtils.getCurrentDeviceID(getContext()),
                5049, "off");
        sendModeTurnedOffCallback();
    }

    @Override
    protected String getMode() {
        return UPS_MODE;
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
        // The subtitle and the description list are removed, so the title is centred vertically
        // and the content title alone gives the details.
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        subTitleView.setVisibility(View.GONE);
        contentTitleView.setText(getResources().getString(R.string.ups_info_content));
        contentView.setVisibility(View.GONE);
    }
}
