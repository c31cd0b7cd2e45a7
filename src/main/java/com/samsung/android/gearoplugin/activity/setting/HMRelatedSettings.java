/*
 * Shows a settings screen that sums up four watch settings and opens the screen that edits each
 * one. onCreateView binds the four rows and registers the fragment as their click listener.
 * onStart then reads the current display, watchface and advanced-feature settings from
 * HostManagerInterface and writes On/Off or a timeout label into each row's sub text. onClick
 * sends a tapped row to its editor, and the wake-up gesture and touch wake-up rows share one
 * target.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.mirroring.advancedfeatures.HMAdvancedFeaturesFragment;
import com.samsung.android.gearoplugin.activity.mirroring.common.HMRadioButtonListFragment;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.watchface.view.WfWatchfacesSettingsFragment;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.aidl.DisplaySetting;
import com.samsung.android.hostmanager.aidl.WatchfaceSetting;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;

public class HMRelatedSettings extends BaseFragment implements View.OnClickListener {
    private static final String TAG = HMRelatedSettings.class.getSimpleName();
    /**
     * Fetched in onStart; getScreenTimeoutSubText reads it and is called only after a non-null
     * value with a non-empty timeout list has been found.
     */
    private DisplaySetting mDisplaySetting;
    private SettingDoubleTextItem mSettingAlwayOn;
    private SettingDoubleTextItem mSettingScreenTimeout;
    private SettingDoubleTextItem mSettingWakeupGeture;
    private SettingDoubleTextItem mSettingTouchWakeup;

    private AdvancedFeatures mAdvancedFeatures;
    private View dividerAlwayOn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_related_settings, container, false);
        mSettingAlwayOn = v.findViewById(R.id.tv_watch_always_on);
        mSettingAlwayOn.setOnClickListener(this);

        // Kept so onStart can hide it together with the always-on row.
        dividerAlwayOn = v.findViewById(R.id.divider1);

        mSettingScreenTimeout = v.findViewById(R.id.tv_screen_timeout);
        mSettingScreenTimeout.setOnClickListener(this);

        mSettingWakeupGeture = v.findViewById(R.id.tv_wakeup_gesture);
        mSettingWakeupGeture.setOnClickListener(this);

        mSettingTouchWakeup = v.findViewById(R.id.tv_touch_wakeup);
        mSettingTouchWakeup.setOnClickListener(this);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        initActionBar(getActivity().getResources().getString(R.string.menu_related_settings));
        mDisplaySetting = HostManagerInterface.getInstance().getDisplaySetting();
        if (mDisplaySetting != null){
            // With no list, or an empty one, the row keeps whatever sub text the layout gives it.
            if (mDisplaySetting.getScreenTimeoutList() != null && mDisplaySetting.getScreenTimeoutList().size() != 0) {
                mSettingScreenTimeout.setSubText(getScreenTimeoutSubText());
            }
        }

        // When the watch reports version 4.0, the always-on row and its divider are removed from
        // the layout, and the screen timeout row gets the rounded background.
        if (checkTizenOSFour(getContext())){
            mSettingAlwayOn.setVisibility(View.GONE);
            dividerAlwayOn.setVisibility(View.GONE);
            mSettingScreenTimeout.setBackgroundResource(R.drawable.rounded_corner_shape);
            Log.i(TAG, "onStart disable setting always on for tizen 4 OS");
        }

        // Stays off when no watchface setting is available.
        boolean isWatchstatus = false;
        WatchfaceSetting watchfaceSetting = HostManagerInterface.getInstance().getWatchfaceSetting();
        if (watchfaceSetting != null) {
            isWatchstatus = watchfaceSetting.isWatchAlwaysOn();
        }
        mSettingAlwayOn.setSubText(isWatchstatus ? getContext().getString(R.string.common_on): getContext().getString(R.string.common_off));

        mAdvancedFeatures = HostManagerInterface.getInstance().getAdvancedFeatures();


        if (mAdvancedFeatures != null) {
            // The flags arrive as strings, and Boolean.parseBoolean gives true only for "true" in
            // any letter case, so null or any other value shows Off. If mAdvancedFeatures is null,
            // both rows keep their layout sub text.
            boolean isWakeupGesture = Boolean.parseBoolean(mAdvancedFeatures.getIsWakeupGesture());
            mSettingWakeupGeture.setSubText(isWakeupGesture ? getContext().getString(R.string.common_on): getContext().getString(R.string.common_off));

            boolean isTouchWakeup = Boolean.parseBoolean(mAdvancedFeatures.isTouchWakeUp());
            mSettingTouchWakeup.setSubText(isTouchWakeup ? getContext().getString(R.string.common_on): getContext().getString(R.string.common_off));
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Opens the radio-button list as an activity for a result, passing the int extras id
            // and menu.
            case R.id.tv_screen_timeout:
                Navigator.startActivityFromResult(getActivity(), HMRadioButtonListFragment.class, new Navigator.IntentHandler() {
                    @Override
                    public void addDataToIntent(Intent intent) {
                        intent.putExtra("id", 10);
                        intent.putExtra("menu", 6);
                    }
                });
                break;
            // Opens the watchface settings as a second-level fragment with no extras.
            case R.id.tv_watch_always_on:
                Navigator.startSecondLvlFragment(getContext(), WfWatchfacesSettingsFragment.class, null);
                break;

            // Both wake-up rows fall through to the same advanced-features screen, which gets
            // screenId as a String extra.
            case R.id.tv_wakeup_gesture:
            case R.id.tv_touch_wakeup:
                Navigator.startSecondLvlFragment(getContext(), HMAdvancedFeaturesFragment.class, new Navigator.IntentHandler() {
                    @Override
                    public void addDataToIntent(Intent intent) {
                        intent.putExtra("screenId", "238");
                    }
                });
                break;

        }
    }

    /**
     * Turns each timeout, in seconds, into a localized label and returns the one at the watch's
     * selected index. Example: "90" gives minute 1 and second 30, which falls to the last branch
     * and reads as 90 seconds.
     */
    private String getScreenTimeoutSubText() {
        ArrayList<String> screenTimeoutList = mDisplaySetting.getScreenTimeoutList();
        int selectedIndex = mDisplaySetting.getTimeoutIndex();

        String text = "";
        ArrayList<String> subText = new ArrayList<String>();

        // A non-numeric entry throws NumberFormatException, which ends the loop, so labels stop at
        // that entry and later entries get none.
        try {
            for (int i = 0; i < screenTimeoutList.size(); i++) {
                int minute = Integer.parseInt(screenTimeoutList.get(i)) / 60;
                int second = Integer.parseInt(screenTimeoutList.get(i)) % 60;

                // Examples: "45" gives 0 and 45, a seconds label; "60" gives 1 and 0, a one-minute
                // label; "300" gives 5 and 0, a five-minute label. "150" gives 2 and 30 and reads
                // as 2 minutes, because that branch uses only the minutes.
                if (minute == 0 && second > 0) {
                    text = String.format(getActivity().getResources().getQuantityString(R.plurals
                            .screen_timeout_second, second, second));
                    subText.add(text);
                } else if (minute == 1 && second == 0) {
                    text = String.format(getActivity().getResources().getQuantityString(R.plurals
                            .screen_timeout_minute, 1, 1));
                    subText.add(text);
                } else if (minute > 1) {
                    text = String.format(getActivity().getResources().getQuantityString(R.plurals
                            .screen_timeout_minute, minute, minute));
                    subText.add(text);
                } else {
                    text = String.format(getActivity().getResources().getQuantityString(R.plurals
                            .screen_timeout_second, minute * 60 + second, minute * 60 + second));
                    subText.add(text);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty label at the watch's timeout index, or an index outside the list, whether
        // negative or past the end, falls back to the last label.
        try {
            if (TextUtils.isEmpty(subText.get(selectedIndex))) {
                return subText.get(subText.size() - 1);
            } else {
                return subText.get(selectedIndex);
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return subText.get(subText.size() - 1);
        }
    }

    /**
     * Takes the watch's platform version as a float from its first three characters: "4.0.1"
     * becomes 4.0 and returns true, while "3.0.0" becomes 3.0 and returns false. A missing
     * version, or one shorter than three characters, falls back to the version saved in
     * preferences for the current device. The match is exact, so 4.5 returns false.
     */
    public static Boolean checkTizenOSFour(Context ctx) {
        String deviceID = HostManagerUtils.getCurrentDeviceID(ctx);
        String gearPlatformVersion = HostManagerUtils.getGearOSVersion(deviceID);
        Float fOSversion = 0.0f;

        if (!TextUtils.isEmpty(gearPlatformVersion) && gearPlatformVersion.length() >= 3) {
            fOSversion = Float.parseFloat(gearPlatformVersion.substring(0, 3));
            Log.i(TAG, "checkTizenOSFour - gearPlatformVersion : " + gearPlatformVersion + "   fOSversion : " + fOSversion);
        } else {
            fOSversion = SharedCommonUtils.getSavedTizenOSVersionPref(ctx, deviceID);
        }

        if (fOSversion == 4.0f) return true;
        return false;
    }

}
