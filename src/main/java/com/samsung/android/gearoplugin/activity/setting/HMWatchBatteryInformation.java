/*
 * Shows the watch battery's capacity and its rated voltage and current, read on each onStart from
 * the "bnr_deviceinfo" preference file for the current device. A row with no value is hidden.
 * onCreateView only inflates the layout; all lookups and text updates happen in onStart.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class HMWatchBatteryInformation extends BaseFragment {
    private static String TAG = "HMWatchBatteryInformation";
    private SettingDoubleTextItem mBatteryCapacityLayout;
    private SettingDoubleTextItem mRatedLayout;
    private Activity mContext = null;

    private String mDeviceId;
    private HostManagerInterface mHostManagerInterface;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_watch_battery_information, container, false);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Keeps the first activity seen, and HostManagerInterface is initialised with it before
        // any preference is read.
        if (mContext == null) {
            mContext = getActivity();
        }

        mHostManagerInterface = HostManagerInterface.getInstance();

        mHostManagerInterface.init(mContext);

        // Tries the fragment's context first and retries with the cached activity when that yields
        // no id.
        String deviceId = HostManagerUtils.getCurrentDeviceID(getContext());
        if (deviceId == null) {
            deviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        }
        Log.i(TAG, "mBTAddress : " + deviceId);

        // The views are found through the activity's view hierarchy rather than through the
        // fragment's inflated view.
        mBatteryCapacityLayout = getActivity().findViewById(R.id.battery_capacity);
        String batteryCapacity = mHostManagerInterface.getPreferenceWithFilename(deviceId, "bnr_deviceinfo", "BATTERY_CAPACITY");
        if (batteryCapacity != null && !batteryCapacity.isEmpty()) {
            mBatteryCapacityLayout.setSubText(batteryCapacity);
        } else {
            mBatteryCapacityLayout.setVisibility(View.GONE);
        }


        mRatedLayout = getActivity().findViewById(R.id.rated);
        String ratedCurrent = mHostManagerInterface.getPreferenceWithFilename(deviceId, "bnr_deviceinfo", "BATTERY_RATED_CURRENT");
        String ratedVoltage = mHostManagerInterface.getPreferenceWithFilename(deviceId, "bnr_deviceinfo", "BATTERY_RATED_VOLTAGE");
        // Joins both values as "voltage; current", so "A" and "B" give "A; B". A single value is
        // shown alone, and the row is hidden when both are empty.
        if (!TextUtils.isEmpty(ratedVoltage)) {
            if (!TextUtils.isEmpty(ratedCurrent)) {
                mRatedLayout.setSubText(ratedVoltage + "; " + ratedCurrent);
            } else {
                mRatedLayout.setSubText(ratedVoltage);
            }
        } else {
            if (!TextUtils.isEmpty(ratedCurrent)) {
                mRatedLayout.setSubText(ratedCurrent);
            } else {
                mRatedLayout.setVisibility(View.GONE);
            }
        }

        initActionBar(getString(R.string.settings_battery_information));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) press is only logged; BaseFragment handles it.
        final int i = item.getItemId();
        if (i == android.R.id.home) {
            Log.i(TAG, "onOptionsItemSelected home");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
    }
}
