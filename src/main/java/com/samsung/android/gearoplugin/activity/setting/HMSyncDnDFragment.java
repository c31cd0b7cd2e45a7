/*
 * Shows one switch for syncing do not disturb with the current watch. onStart reads the stored
 * value into the switch each time the screen starts. A tap flips the switch and passes the new
 * value to onChanged, which saves it. When turning on, onChanged then starts a full settings sync.
 * When turning off, it sends the turn-off broadcast and saves the watch's DND last change time.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

/**
 * Detail of "sync do not disturb": what it does and its switch. Turning it on asks the watch for
 * a full settings sync; turning it off tells the phone side and keeps the watch's last DND change
 * time, as the sync phone settings screen does.
 */
public class HMSyncDnDFragment extends BaseFragment {
    private SettingDoubleTextWithSwitchItem mSwitch;
    private String mDeviceId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sync_dnd, container, false);
        mDeviceId = HostManagerUtils.getCurrentDeviceID(requireContext());
        mSwitch = view.findViewById(R.id.sync_dnd_switch);
        mSwitch.setOnClickListener(v -> {
            mSwitch.toggle();
            onChanged(mSwitch.isChecked());
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        initActionBar(getString(R.string.sync_dnd_title));
        // With no stored value the switch shows on, because the default passed is true.
        mSwitch.setChecked(HostManagerInterface.getInstance().getHMPrefBoolean(mDeviceId, "sync_do_not_disturb_value", true));
    }

    private void onChanged(boolean checked) {
        HostManagerInterface hostManager = HostManagerInterface.getInstance();
        // The value is saved before branching, so it is stored whichever way the switch went.
        hostManager.setPreferenceBooleanWithFilename(mDeviceId, "bnr_hm_shared_preference", "sync_do_not_disturb_value", checked);
        if (checked) {
            hostManager.settingSync(25, null, null, "fullsync");
        } else {
            // The broadcast uses the action defined by HMSyncPhoneSettingFragment, so receivers of
            // that action also hear about a change made here.
            BroadcastHelper.sendBroadcast(getActivity(), new Intent(HMSyncPhoneSettingFragment.ACTION_SYNC_DND_TURN_OFF));
            AdvancedFeatures advancedFeatures = hostManager.getAdvancedFeatures();
            // Nothing is stored when the features or their DND last change time are missing, so
            // any earlier stored time is kept.
            if (advancedFeatures != null && advancedFeatures.getDNDLastModified() != null) {
                hostManager.setPreferenceWithFilename(mDeviceId, "bnr_hm_shared_preference", "lastModified",
                        advancedFeatures.getDNDLastModified());
            }
        }
    }
}
