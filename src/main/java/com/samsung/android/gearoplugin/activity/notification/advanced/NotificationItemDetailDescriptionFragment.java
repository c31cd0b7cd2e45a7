/*
 * Shows a detail screen for one of three on/off notification settings, chosen by the "type" extra
 * of the host activity's intent: "notification_indicator", "mute_connected_phone" or
 * "smart_relay". onCreateView reads the type and sets the action bar title. onStart binds the
 * views, description text and image. onResume registers a settings handler and loads the stored
 * value into the switch. User toggles go through manageSwitchClick, which updates the switch UI
 * and writes the setting through a backend that depends on the type. onPause unregisters the
 * handler, and onDestroyView reports how many times the user toggled the switch. The lifecycle
 * order matters: initializeView must run before setSwitchStatus, because it is what assigns
 * mSwitch and mSwitchItem.
 */
package com.samsung.android.gearoplugin.activity.notification.advanced;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.accessory.goproviders.sanotificationservice.util.log.NSLog;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.NSHostManager;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.notification.main.NotificationMainFragment;
import com.samsung.android.gearoplugin.activity.notification.repository.DataRepository;
import com.samsung.android.gearoplugin.activity.notification.util.NotificationUtil;
import com.samsung.android.gearoplugin.activity.notification.util.logging.LoggingInfo;
import com.samsung.android.gearoplugin.activity.notification.util.logging.NotificationLoggingUtils;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextWithSwitchItem;
import com.samsung.accessory.goproviders.commonui.CustomSwitch;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class NotificationItemDetailDescriptionFragment extends BaseFragment {
    private static final String TAG = NotificationItemDetailDescriptionFragment.class.getSimpleName();

    /**
     * Device ID read in onCreateView. Every setting read and write on this screen is keyed by it.
     */
    private String mDeviceId;
    private CustomSwitch mSwitch;
    private FrameLayout mSwitchContainer;
    private SettingSingleTextWithSwitchItem mSwitchItem;
    private HostManagerInterface mHostManagerInterface;
    private Activity mActivity;

    /**
     * Singleton taken at construction. Each use is null-checked, and getNotificationSettings falls
     * back to defaults when it is absent.
     */
    private NSHostManager mNSHostManagerInterface = NSHostManager.getInstance();
    /**
     * Picks which setting the screen controls. Every lifecycle switch branches on it, and a value
     * other than the three known ones matches no case, so that step does nothing.
     */
    private String type = null;

    /**
     * Counts user toggles by direction. onDestroyView sends the counts once for the current type.
     */
    private LoggingInfo switchLoggingInfo;
    /**
     * Set true again in each onCreateView, so onResume resets the counter only on the first resume
     * after the view is created. Later resumes keep adding to the same counts.
     */
    private boolean firstLoad = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // When the fragment is not attached to an activity it returns no view at all.
        if (getActivity() == null) {
            return null;
        }
        NSLog.i(TAG, "onCreateView", ">>> Enter <<<");
        mActivity = getActivity();

        Intent intent = mActivity.getIntent();
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mActivity);
        this.switchLoggingInfo = new LoggingInfo();

        firstLoad = true;
        if (intent != null) {
            type = intent.getStringExtra("type");
            switch (type) {
                case "notification_indicator":
                    SALogUtil.insertSALog("662");
                    initActionBar(getString(R.string.setting_notification_indicator));
                    break;
                case "mute_connected_phone":
                    SALogUtil.insertSALog("663");
                    initActionBar(getString(R.string.setting_mute_connected_phone));
                    break;
                case "smart_relay":
                    SALogUtil.insertSALog("664");
                    // Smart relay shows one of two titles depending on
                    // NotificationUtil.isSmartTossNeeded(). Either way, the setting it writes is
                    // the smart relay one.
                    if(NotificationUtil.isSmartTossNeeded()){
                        initActionBar(getString(R.string.setting_smart_toss));
                    } else {
                        initActionBar(getString(R.string.setting_smart_relay));
                    }
                    break;
            }
        }

        return inflater.inflate(R.layout.notification_item_detail_description, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Views are looked up through the activity rather than the fragment's own view. This runs
        // before onResume so the switch fields exist when onResume sets the stored value.
        initializeView();
    }

    @Override
    public void onResume() {
        super.onResume();

        mHostManagerInterface = HostManagerInterface.getInstance();
        // While the fragment is resumed, settings updates arrive on mSettingsHandler. onPause
        // detaches it.
        mHostManagerInterface.setSettingsSetupListener(mSettingsHandler);

        // Stays false for an unmatched type, so the switch then shows off.
        boolean settingValue = false;
        switch (type) {
            case "notification_indicator":
                // getNotificationSettings never returns null. If the host manager has no settings
                // for the device, a freshly constructed NotificationSettings supplies its default
                // values.
                settingValue = getNotificationSettings().getNotificationIndicator();
                break;
            case "smart_relay":
                settingValue = getNotificationSettings().getSmartRelay();
                break;
            case "mute_connected_phone":
                settingValue = getNotificationSettings().getMuteConnectedPhone();
                break;
        }

        NSLog.i(TAG, "onDestroyView",
                "type:" + type + ", settingValue: " + settingValue);
        // Programmatic setChecked does not reach the write path. The checked-change listener acts
        // only when the button is pressed, so loading the stored value neither writes it back nor
        // counts a toggle.
        this.setSwitchStatus(settingValue);

        // Start the switch toggle counters fresh on the first load
        if (this.firstLoad) {
            this.switchLoggingInfo = new LoggingInfo();
            this.firstLoad = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaching the listener stops new updates. Clearing the handler's queue also drops
        // messages already posted, so no switch change lands after the pause.
        if (mHostManagerInterface != null) {
            mHostManagerInterface.setSettingsSetupListener((Handler) null);
        }
        mSettingsHandler.removeCallbacksAndMessages(null);
    }

    void initializeView() {
        mSwitchItem = mActivity.findViewById(R.id.notification_detail_description_switch_item);
        mSwitchContainer = mActivity.findViewById(R.id.switch_container);
        // A tap on the container requests the opposite of the current state: if the switch is on,
        // manageSwitchClick(false) runs. This path does not touch switchLoggingInfo.
        mSwitchContainer.setOnClickListener(view -> manageSwitchClick(!mSwitch.isChecked()));

        mSwitch = mActivity.findViewById(R.id.switch_btn);
        mSwitch.setClickable(true);
        mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // isPressed separates a real touch from setChecked calls made by setSwitchStatus and
            // the settings handler. Only touches count toggles and write the setting.
            if (buttonView.isPressed()) {
                if (!isChecked) {
                    this.switchLoggingInfo.increase(false);
                    mSwitchItem.setText(R.string.off_text);
                } else {
                    this.switchLoggingInfo.increase(true);
                    mSwitchItem.setText(R.string.on_text);
                }
                manageSwitchClick(isChecked);
            }
        });

        TextView infoText = mActivity.findViewById(R.id.notification_detail_description_text);
        ImageView infoImage = mActivity.findViewById(R.id.notification_detail_description_image);
        // The two description strings are joined with a blank line between them.
        StringBuilder stringBuilder = new StringBuilder();

        switch (type) {
            case "notification_indicator":
                stringBuilder.append(getString(R.string.setting_notification_indicator_details_desc))
                        .append("\n\n").append(getString(R.string.setting_notification_indicator_details_sos_desc));
                infoText.setText(stringBuilder);
                infoImage.setBackground(getResources().getDrawable(R.drawable.gm_notification_indicator));
                break;
            case "mute_connected_phone":
                stringBuilder.append(mActivity.getString(R.string.setting_mute_connected_phone_desc))
                        .append("\n\n").append(mActivity.getString(R.string.setting_mute_connected_phone_desc_more));
                infoText.setText(stringBuilder);
                infoImage.setBackground(getResources().getDrawable(R.drawable.gm_notification_mute_connected_phone));
                break;
            case "smart_relay":
                infoText.setText(mActivity.getString(R.string.setting_smart_relay_desc));
                // The cast below relies on smart_relay_anim inflating to an AnimationDrawable. The
                // animation starts on every onStart because views are rebound there.
                infoImage.setBackgroundResource(R.drawable.smart_relay_anim);
                AnimationDrawable relayAnimation = (AnimationDrawable) infoImage.getBackground();
                relayAnimation.start();
                break;
        }
    }

    /**
     * Updates the switch, text and background first, then persists the value. Indicator and smart
     * relay go through NSHostManager, while mute goes through DataRepository.
     */
    private void manageSwitchClick(boolean isChecked) {
        setSwitchStatus(isChecked);
        switch (type) {
            case "notification_indicator":
                if (mNSHostManagerInterface != null) {
                    mNSHostManagerInterface.setNotificationIndicator(mDeviceId, isChecked);
                }
                break;
            case "mute_connected_phone":
                DataRepository.getInstance().setMuteConnectedPhone(mDeviceId, isChecked);
                break;
            case "smart_relay":
                if (mNSHostManagerInterface != null) {
                    mNSHostManagerInterface.setSmartRelay(mDeviceId, isChecked);
                    // Smart relay is also mirrored into the host manager's settings setup, as the
                    // key "smartrelay" with the string "true" or "false". This happens only when a
                    // setup object exists for the device.
                    if (mHostManagerInterface != null && mHostManagerInterface.getSettingsSetup(mDeviceId) != null) {
                        mHostManagerInterface.getSettingsSetup(mDeviceId).setSmart(isChecked);
                        mHostManagerInterface.setSettingsSetup(mDeviceId, "smartrelay", isChecked ? "true" : "false");
                    }
                }
                break;
        }
    }

    /**
     * Always returns an object. A missing manager or a null result both give a new default
     * NotificationSettings.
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

    /**
     * Keeps the checked state, the on/off text and the container background in step. It assumes
     * initializeView has already assigned mSwitch and mSwitchItem.
     */
    public void setSwitchStatus(boolean isChecked) {
        if (isChecked) {
            mSwitch.setChecked(true);
            mSwitchItem.setText(R.string.on_text);
            setSwitchStyle(true);
        } else {
            mSwitch.setChecked(false);
            mSwitchItem.setText(R.string.off_text);
            setSwitchStyle(false);
        }
    }

    public void setSwitchStyle(boolean isEnabled) {
        // Skipped when the container is not bound yet, though mSwitch and mSwitchItem in
        // setSwitchStatus are not guarded this way.
        if (mSwitchContainer != null) {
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

        // On back navigation it logs the event for the current type with the value 1000L. When the
        // screen was opened from the info tab, it starts the parent fragment: the item detail list
        // for mute, and the notification main screen otherwise. It then finishes the activity in
        // every case.
        setNavigationListener(v -> {
            switch (type) {
                case "notification_indicator":
                    SALogUtil.insertSALog("662", 1000L, "");
                    break;
                case "mute_connected_phone":
                    SALogUtil.insertSALog("663", 1000L, "");
                    break;
                case "smart_relay":
                    SALogUtil.insertSALog("664", 1000L, "");
                    break;
            }

            if(type.equals("mute_connected_phone")){
                if (HostManagerUtils.isOpenedFromInfoTab(getActivity())){
                    Navigator.startSecondLvlFragment(getActivity(), NotificationItemDetailListFragment.class);
                }
            } else {
                if (HostManagerUtils.isOpenedFromInfoTab(getActivity())){
                    Navigator.startSecondLvlFragment(getActivity(), NotificationMainFragment.class);
                }
            }
            mActivity.finish();
        });
    }

    /**
     * Bound to the main looper so setSwitchStatus changes views on the UI thread. Message 4001
     * reads "smartrelayvalue" and message 4045 reads "state". A value of 1 turns the switch on and
     * any other value turns it off.
     */
    private Handler mSettingsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            NSLog.d(TAG, "handleMessage", "message: " + msg.what);

            switch (msg.what) {
                case 4001:
                    if (type.equals("smart_relay")) {
                        int smartRelayVal = msg.getData().getInt("smartrelayvalue");
                        NSLog.d(TAG, "SmartRelayHandler: " + smartRelayVal);
                        setSwitchStatus(smartRelayVal == 1);
                    } else {
                        // Returning here skips super.handleMessage when the message belongs to
                        // another type's setting.
                        return;
                    }
                    break;
                case 4045:
                    if (type.equals("notification_indicator")) {
                        int state = msg.getData().getInt("state");
                        NSLog.d(TAG, "Notification Indicator: " + state);
                        setSwitchStatus(state == 1);
                    } else {
                        return;
                    }
                    break;
            }

            // Codes other than 4001 and 4045, and handled matches, fall through to the default
            // Handler processing.
            super.handleMessage(msg);
        }
    };

    @Override
    public void onDestroyView() {
        NSLog.i(TAG, "onDestroyView", ">>> Enter <<<");
        // Sends the toggle counts gathered since the first resume, before the view is torn down.
        switch (type) {
            case "notification_indicator":
                NotificationLoggingUtils.sendSALogForIndicatorSwitchCount(this.switchLoggingInfo);
                break;
            case "mute_connected_phone":
                NotificationLoggingUtils.sendSALogForMuteConnectedPhoneSwitchCount(this.switchLoggingInfo);
                break;
            case "smart_relay":
                NotificationLoggingUtils.sendSALogForSmartRelaySwitchCount(this.switchLoggingInfo);
                break;
        }
        super.onDestroyView();
    }
}
