/*
 * Builds the advanced notification settings screen from five switch rows and keeps them tied to
 * the shared notification DataRepository. onCreateView binds the rows and makes sure the
 * repository singleton exists for the current watch. It then wires each row so that a tap flips it
 * and sends the new value. Finally it observes the repository's settings, so each update sets all
 * five switches at once. The observer is bound to the view lifecycle, so it stops when the view is
 * destroyed.
 */
package com.samsung.android.gearoplugin.activity.notification.advanced;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.notification.repository.DataRepository;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

/**
 * The advanced notification settings of the watch: each switch shows the watch's current value
 * (from the notification data repository) and a change is sent back through it.
 */
public class NotificationAdvancedFeaturesFragment extends BaseFragment {
    private SettingDoubleTextWithSwitchItem mShowWithDetails;
    private SettingDoubleTextWithSwitchItem mTurnOnScreen;
    private SettingDoubleTextWithSwitchItem mIndicator;
    private SettingDoubleTextWithSwitchItem mMuteConnectedPhone;
    private SettingDoubleTextWithSwitchItem mAutoOpenApps;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification_advanced_features, container, false);
        mShowWithDetails = view.findViewById(R.id.notification_advanced_show_with_details);
        mTurnOnScreen = view.findViewById(R.id.notification_advanced_turn_on_screen);
        mIndicator = view.findViewById(R.id.notification_advanced_indicator);
        mMuteConnectedPhone = view.findViewById(R.id.notification_advanced_mute_connected_phone);
        mAutoOpenApps = view.findViewById(R.id.notification_advanced_auto_open_apps);

        // The repository is a singleton and is created only once. It is created with the
        // application context, so it does not hold this fragment's activity, and with the watch ID
        // that is current at that moment.
        DataRepository repository = DataRepository.getInstance();
        if (!repository.isCreated()) {
            repository.createRepository(requireContext().getApplicationContext(),
                    HostManagerUtils.getCurrentDeviceID(requireContext()));
        }
        // Each tap flips the switch first and then sends its new state, so the value written is
        // the one the user now sees. The same pattern repeats for the other four rows.
        mShowWithDetails.setOnClickListener(v -> {
            mShowWithDetails.toggle();
            repository.setShowWithDetails(mShowWithDetails.isChecked());
        });
        mTurnOnScreen.setOnClickListener(v -> {
            mTurnOnScreen.toggle();
            repository.setTurnOnScreen(mTurnOnScreen.isChecked());
        });
        mIndicator.setOnClickListener(v -> {
            mIndicator.toggle();
            repository.setNotificationIndicator(mIndicator.isChecked());
        });
        mMuteConnectedPhone.setOnClickListener(v -> {
            mMuteConnectedPhone.toggle();
            repository.setMuteConnectedPhone(mMuteConnectedPhone.isChecked());
        });
        mAutoOpenApps.setOnClickListener(v -> {
            mAutoOpenApps.toggle();
            repository.setAutoOpenAppsOnPhone(mAutoOpenApps.isChecked());
        });
        // getViewLifecycleOwner ties the observer to the view rather than to the fragment. A new
        // view after back navigation therefore gets one fresh observer instead of adding to old
        // ones on detached switches.
        repository.getSettingsData(false).observe(getViewLifecycleOwner(), this::showSettings);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        initActionBar(getString(R.string.notification_advanced_title));
    }

    private void showSettings(NotificationSettings settings) {
        // A null value leaves all five switches as they are.
        if (settings == null) {
            return;
        }
        mShowWithDetails.setChecked(settings.getShowWithDetails());
        mTurnOnScreen.setChecked(settings.getTurnOnScreen());
        mIndicator.setChecked(settings.getNotificationIndicator());
        mMuteConnectedPhone.setChecked(settings.getMuteConnectedPhone());
        mAutoOpenApps.setChecked(settings.getAutoOpenAppsOnPhone());
    }
}
