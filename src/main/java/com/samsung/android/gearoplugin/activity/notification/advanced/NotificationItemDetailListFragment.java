/*
 * Shows the "show_only_while_wearing" setting as a switch, plus one linked row that opens the
 * mute-connected-phone description screen. onCreateView reads the type from the activity's intent
 * and sets the title. onStart binds the views. onResume applies the stored value through
 * setSwitchStatus, which also enables the linked row only while the switch is on. Changes are
 * saved through DataRepository, and back navigation returns to the main notification screen when
 * opened from the info tab.
 */
package com.samsung.android.gearoplugin.activity.notification.advanced;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.accessory.goproviders.sanotificationservice.util.log.NSLog;
import com.samsung.android.gearoplugin.NSHostManager;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.notification.main.NotificationMainFragment;
import com.samsung.android.gearoplugin.activity.notification.repository.DataRepository;
import com.samsung.android.gearoplugin.activity.notification.util.NotificationUtil;
import com.samsung.android.gearoplugin.activity.notification.util.logging.NotificationLoggingUtils;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextWithSwitchItem;
import com.samsung.accessory.goproviders.commonui.CustomSwitch;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class NotificationItemDetailListFragment extends BaseFragment {
    private static final String TAG = NotificationItemDetailListFragment.class.getSimpleName();

    private String mDeviceId;
    private CustomSwitch mSwitch;
    private FrameLayout mSwitchContainer;
    private SettingSingleTextWithSwitchItem mSwitchItem;
    private Activity mActivity;
    /**
     * Row that opens the mute-connected-phone screen; enabled or disabled together with the
     * switch.
     */
    private SettingDoubleTextItem item;

    private NSHostManager mNSHostManagerInterface = NSHostManager.getInstance();
    /**
     * Only "show_only_while_wearing" is handled; for any other value the title and row are left
     * unset and the switch starts off.
     */
    private String type = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getActivity() == null) {
            return null;
        }
        NSLog.i(TAG, "onCreateView", ">>> Enter <<<");
        mActivity = getActivity();

        Intent intent = mActivity.getIntent();
        // Device id passed to every settings read and write on this screen.
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mActivity);

        if (intent != null) {
            type = intent.getStringExtra("type");
            switch (type) {
                case "show_only_while_wearing":
                    initActionBar(getString(R.string.show_while_wearing_title));
                    break;
            }
        }

        return inflater.inflate(R.layout.notification_item_detail_list, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Views are found through the activity, so onResume must come after this, since
        // setSwitchStatus uses mSwitch, mSwitchItem and item.
        initializeView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Stays false for an unmatched type.
        boolean settingValue = false;
        switch (type) {
            case "show_only_while_wearing":
                settingValue = getNotificationSettings().getShowOnlyWhileWearing();
                break;
        }

        NSLog.i(TAG, "onDestroyView", "type:" + type + ", settingValue: " + settingValue);
        this.setSwitchStatus(settingValue);
    }

    private void initializeView() {
        mSwitchItem = mActivity.findViewById(R.id.notification_detail_list_switch_item);
        mSwitchContainer = mActivity.findViewById(R.id.switch_container);
        // Tapping the container flips the current state and saves it through manageSwitchClick.
        mSwitchContainer.setOnClickListener(view -> manageSwitchClick(!mSwitch.isChecked()));

        mSwitch = mActivity.findViewById(R.id.switch_btn);
        mSwitch.setClickable(true);
        // There is no pressed check here, so every checked change the switch reports reaches
        // manageSwitchClick and is saved.
        mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isChecked) {
                mSwitchItem.setText(R.string.off_text);
            } else {
                mSwitchItem.setText(R.string.on_text);
            }
            manageSwitchClick(isChecked);
        });

        item = mActivity.findViewById(R.id.notification_detail_item);

        switch (type) {
            case "show_only_while_wearing":
                loadMuteConnectedPhone();
                break;
        }
    }

    /**
     * A tap logs the event and opens the description screen with "mute_connected_phone"; that
     * screen's back action returns here when opened from the info tab.
     */
    private void loadMuteConnectedPhone() {
        item.setText(R.string.setting_mute_connected_phone);
        item.setSubText(R.string.setting_mute_connected_phone_subtext);
        item.setOnClickListener(view -> {
            NotificationLoggingUtils.sendSALogForMuteConnectedPhone();
            NotificationUtil.launchDetailDescriptionFragment(getContext(), "mute_connected_phone");
        });
    }

    private void manageSwitchClick(boolean isChecked) {
        // The UI is updated before the value is written to DataRepository for the current device.
        setSwitchStatus(isChecked);
        switch (type) {
            case "show_only_while_wearing":
                DataRepository.getInstance().setShowOnlyWhileWearing(mDeviceId, isChecked);
                break;
        }
    }

    /**
     * Falls back to a new NotificationSettings when none is stored, so onResume reads its default
     * instead of null.
     */
    private NotificationSettings getNotificationSettings() {
        NotificationSettings notificationSettings = null;
        if (mNSHostManagerInterface != null) {
            notificationSettings = mNSHostManagerInterface.getNotificationSettings(mDeviceId);
        }
        if (notificationSettings == null) {
            notificationSettings = new NotificationSettings();
        }

        return notificationSettings;
    }

    private void setSwitchStatus(boolean isChecked) {
        mSwitch.setChecked(isChecked);
        setSwitchStyle(isChecked);
        mSwitchItem.setText(isChecked ? R.string.on_text : R.string.off_text);
        // Turning the setting off greys out the linked mute row, and turning it on enables it
        // again.
        item.setEnabled(isChecked);
    }

    private void setSwitchStyle(boolean isEnabled) {
        if (mSwitchContainer != null) {
            // Does nothing until initializeView has found the container.
            mSwitchContainer.setBackground(isEnabled
                    ? getResources().getDrawable(R.drawable.rounded_corner_ripple_effect_enabled)
                    : getResources().getDrawable(R.drawable.rounded_corner_ripple_effect));
        }
    }

    /**
     * A NSLog Maintenance Common method called from View to set up Actionbar button UI.
     *
     * @param screenId - Screen id used for NSLog.
     */
    @Override
    public void setUpButtonListener(String screenId) {
        NSLog.d(TAG, "setUpButtonListener", "screenId: " + screenId);

        // When opened from the info tab, reopens NotificationMainFragment before finishing;
        // otherwise it only finishes the activity.
        setNavigationListener(v -> {
            if (HostManagerUtils.isOpenedFromInfoTab(getActivity())) {
                Navigator.startSecondLvlFragment(getActivity(), NotificationMainFragment.class);
            }
            mActivity.finish();
        });
    }
}
