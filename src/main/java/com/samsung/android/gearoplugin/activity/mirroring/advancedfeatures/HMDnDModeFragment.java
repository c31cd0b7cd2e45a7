/*
 * Shows and changes the watch's do not disturb "turn on now" switch. onStart registers the
 * advancedfeatures setting handler and then reads an AdvancedFeatures snapshot into
 * mAdvancedFeatures. A tap flips the switch, sends the new value with settingSync and writes it
 * into that same snapshot, so the cached copy matches what was sent. The scheduled row only opens
 * the next screen.
 */
package com.samsung.android.gearoplugin.activity.mirroring.advancedfeatures;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextItem;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;

/**
 * The watch's do not disturb screen: a switch that turns it on now, and the entry to the
 * scheduled do not disturb (HMDnDScheduledFragment).
 */
public class HMDnDModeFragment extends AdvancedFragment {
    private SettingDoubleTextWithSwitchItem mTurnOnNow;
    /**
     * Snapshot from HostManagerInterface, replaced on each updateSettingValue; while it is null a
     * tap still syncs but nothing is cached.
     */
    private AdvancedFeatures mAdvancedFeatures;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dnd_mode, container, false);
        mTurnOnNow = view.findViewById(R.id.dnd_turn_on_now);
        SettingSingleTextItem scheduled = view.findViewById(R.id.dnd_scheduled);
        mTurnOnNow.setOnClickListener(v -> {
            // toggle() runs before isChecked(), so the value sent is the new state: a switch that
            // was off sends "true".
            mTurnOnNow.toggle();
            boolean on = mTurnOnNow.isChecked();
            HostManagerInterface.getInstance().settingSync(21, "enabled", "dndTurnOnNow", String.valueOf(on));
            if (mAdvancedFeatures != null) {
                mAdvancedFeatures.setIsTurnOnNowEnabled(String.valueOf(on));
            }
        });
        scheduled.setOnClickListener(v -> Navigator.startSecondLvlFragment(getActivity(), HMDnDScheduledFragment.class));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        initActionBar(getString(R.string.do_not_disturb_title_text));
        addSettingHandler("advancedfeatures");
        updateSettingValue();
    }

    @Override
    protected void updateSettingValue() {
        mAdvancedFeatures = HostManagerInterface.getInstance().getAdvancedFeatures();
        // A missing value leaves the switch as it is rather than parsing null as false.
        if (mAdvancedFeatures != null && mAdvancedFeatures.getIsTurnOnNowEnabled() != null) {
            mTurnOnNow.setChecked(Boolean.parseBoolean(mAdvancedFeatures.getIsTurnOnNowEnabled()));
        }
    }
}
