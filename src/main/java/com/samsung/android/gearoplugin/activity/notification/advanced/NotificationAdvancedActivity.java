/*
 * Fragment screen for the advanced notification options of a connected device: auto show details,
 * notification indicator, turn on screen and a smart relay entry. On each resume it resolves the
 * device id, preferring the current device over the intent's device_address extra. It then runs
 * processOnResume at once or after HostManagerInterface connects; that step builds the rows from
 * the saved NotificationSettings, enables them by the master switch, applies ultra power saving
 * limits and registers mSettingsHandler for values the device pushes back. Switch changes are sent
 * through NSHostManager, copied into the settings object and logged. onDestroy sends switch-count
 * logs, then drops listeners, dialogs and references.
 */
package com.samsung.android.gearoplugin.activity.notification.advanced;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.NSHostManager;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMKillableActivity;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.notification.util.NotificationUtil;
import com.samsung.android.gearoplugin.activity.notification.util.logging.NotificationLoggingUtils;
import com.samsung.android.gearoplugin.activity.notification.util.logging.NotificationSettingsLoggingInfo;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.HashMap;

public class NotificationAdvancedActivity extends BaseFragment {

    private static final String LOG_TAG = "NotificationAdvancedActivity";

    /**
     * Source of saved settings and target of every setter call; set in onCreate and nulled in
     * onDestroy.
     */
    private NSHostManager mNSHostManagerInterface;
    private Context mContext;
    private String mDeviceId;
    /**
     * Computed in processOnResume; while true, setGearScreenOn and setGearViewDetailsByGesture
     * return without sending anything to the device.
     */
    private boolean mIsUpsm;
    private HostManagerInterface mHostManagerInterface;
    private CommonDialog mRetrieveDialog = null;
    private CommonDialog mShowWhileUsingPhoneDialog = null;

    private SettingDoubleTextWithSwitchItem mAutoShowDetailsContainer;
    private SettingDoubleTextWithSwitchItem mNotificationIndicatorContainer;
    private SettingDoubleTextWithSwitchItem mTurnOnScreenContainer;
    private SettingDoubleTextItem mSmartRelayContainer;
    private View mSmartRelayDivider;
    private Activity mParentActivity;

    /**
     * Created in onCreateView and read in sendSaLogOnDestroy; the indicator switch listener
     * increments its counter.
     */
    private NotificationSettingsLoggingInfo mLoggingInfo;

    /**
     * Bound to the main looper so row updates from pushed settings run on the UI thread; handed to
     * the host manager in registerListener.
     */
    private Handler mSettingsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle data;
            int value;
            Log.d(LOG_TAG, "SettingsHandler - message: " + msg.what);
            switch (msg.what) {
                // Message 4001 carries smartrelayvalue; 1 shows the On sub text and any other
                // value shows Off.
                case 4001:
                    if (mSmartRelayContainer != null) {
                        data = msg.getData();
                        value = data.getInt("smartrelayvalue");
                        Log.d(LOG_TAG, "SmartRelayHandler : " + value);
                        setSmartRelaySubText(value == 1);
                    } else {
                        // Returning here skips super.handleMessage when the row is gone, which is
                        // the case after unRegisterListener has nulled it.
                        return;
                    }
                    break;
                // Message 4045 carries state; 1 checks the indicator switch, any other value
                // unchecks it.
                case 4045:
                    if (mNotificationIndicatorContainer != null) {
                        data = msg.getData();
                        value = data.getInt("state");
                        Log.d(LOG_TAG, "Notification Indicator : " + value);
                        mNotificationIndicatorContainer.setChecked(value == 1);
                    } else {
                        return;
                    }
                    break;
                default:
                    Log.e(LOG_TAG, "Undefined message: " + msg.what);
                    break;
            }// end of switch
            super.handleMessage(msg);
        }
    };

    /**
     * Never returns null: with no manager or no saved settings for mDeviceId, a new default
     * NotificationSettings is returned instead.
     */
    private NotificationSettings getNotificationSettings() {
        NotificationSettings mSavedSettings = null;
        if (mNSHostManagerInterface != null) {
            mSavedSettings = mNSHostManagerInterface.getNotificationSettings(mDeviceId);
        }
        if (mSavedSettings == null) {
            Log.i(LOG_TAG, "getNotificationSettings - Make NotificationSettings object");
            mSavedSettings = new NotificationSettings();
        }
        return mSavedSettings;
    }

    private void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
        Log.d(LOG_TAG, "deviceId: " + mDeviceId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(LOG_TAG, "onCreate");
        HMSecondFragmentActivity.isReadLocally = false;
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // All rows are later looked up through the parent activity's findViewById, so the inflated
        // layout must already be attached when loadUi runs.
        mParentActivity = (Activity) mContext;
        mNSHostManagerInterface = NSHostManager.getInstance();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.notification_advanced_activity, container, false);
        mParentActivity.setTitle(mContext.getString(R.string.advanced_notification_setting));
        mLoggingInfo = new NotificationSettingsLoggingInfo();
        HMKillableActivity.setKeyListener(rootView, R.id.notification_scrollview, getActivity());

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetched again on every resume because unRegisterListener in onDestroy sets the field to
        // null.
        mHostManagerInterface = HostManagerInterface.getInstance();

        Intent intent = null;
        if (mParentActivity != null && mParentActivity.getIntent() != null) {
            intent = mParentActivity.getIntent();
        }

        // The current device id wins; the intent extra is used only when it is null, and if both
        // are absent mDeviceId keeps its earlier value.
        if (HostManagerUtils.getCurrentDeviceID(mContext) != null) {
            setDeviceId(HostManagerUtils.getCurrentDeviceID(mContext));
        } else if (intent != null) {
            setDeviceId(intent.getStringExtra("device_address"));
        }

        // When not yet connected, processOnResume is queued as a connection callback instead of
        // running now.
        if (mHostManagerInterface.IsAvailable()) {
            Log.d(LOG_TAG, "HostManagerInterface is available");
            processOnResume();
        } else {
            Log.w(LOG_TAG, "HostManagerInterface is not available. Waiting connection");

            mHostManagerInterface.addConnCallbackToQ(() -> {
                Log.d(LOG_TAG, "onConnected HostManagerInterface");
                // Covers a callback that fires after onDestroy has already nulled the interface
                // through unRegisterListener.
                if (mHostManagerInterface == null) {
                    return;
                }

                processOnResume();
            }, 0);
        }
    }

    /**
     * Order matters: mIsUpsm must be set before any switch listener can act on it, rows must exist
     * before isSwitchOn and displayUPSM touch them, displayUPSM runs after isSwitchOn so its
     * limits override the master-switch enabling, and the handler is registered last so pushed
     * updates find the rows assigned.
     */
    private void processOnResume() {
        mIsUpsm = Utilities.isUltraPowerSavingMode(mDeviceId);
        loadUi();
        isSwitchOn(getNotificationSettings().isOn());

        if (mIsUpsm) {
            displayUPSM(getNotificationSettings().isOn());
        }

        registerListener();
    }

    private void loadUi() {
        loadAutoShowDetailsUi();
        loadNotificationIndicatorUi();
        loadTurnOnScreenUi();
        loadSmartRelayUi();
    }

    private void loadAutoShowDetailsUi() {
        Log.d(LOG_TAG, "loadAutoShowDetailsUi");

        mAutoShowDetailsContainer = mParentActivity.findViewById(R.id.auto_show_details_container);
        mAutoShowDetailsContainer.setSwitchFocusable(false);
        mAutoShowDetailsContainer.setChecked(getNotificationSettings().getAutoShowDetails());
        // The row click only calls toggle(); sending the value to the device happens in the
        // checked-change listener below.
        mAutoShowDetailsContainer.setOnClickListener(view -> {
            Log.d(LOG_TAG, "loadAutoShowDetailsUi onClick");
            mAutoShowDetailsContainer.toggle();
        });
        mAutoShowDetailsContainer.setSwitchCheckedChangeListener((buttonView, isChecked) -> {
            Log.d(LOG_TAG, "loadAutoShowDetailsUi onCheckedChanged: " + isChecked);
            NotificationLoggingUtils.saveSALogForAutoShowDetails(getActivity(), isChecked);
            setGearViewDetailsByGesture(isChecked);
        });
    }

    private void loadNotificationIndicatorUi() {
        Log.d(LOG_TAG, "loadNotificationIndicatorUi");

        View gearNotiIndicatorDivider = mParentActivity.findViewById(R.id.notification_indicator_divider);
        gearNotiIndicatorDivider.setVisibility(View.VISIBLE);

        mNotificationIndicatorContainer = mParentActivity.findViewById(R.id.notification_indicator_container);
        mNotificationIndicatorContainer.setDividerVisibility(View.VISIBLE);
        mNotificationIndicatorContainer.setSwitchClickable(true);
        mNotificationIndicatorContainer.setChecked(getNotificationSettings().getNotificationIndicator());
        // Unlike the other switch rows, a row click opens the detail description page; the switch
        // itself is made clickable above to change the value.
        mNotificationIndicatorContainer.setOnClickListener(view -> {
            Log.d(LOG_TAG, "loadNotificationIndicatorUi onClick");
            NotificationLoggingUtils.sendSALogForNotificationIndicator();
            NotificationUtil.launchDetailDescriptionFragment(getContext(), "notification_indicator");
        });
        mNotificationIndicatorContainer.setSwitchCheckedChangeListener((buttonView, isChecked) -> {
            Log.d(LOG_TAG, "loadNotificationIndicatorUi onCheckedChanged: " + isChecked);

            // Counts switch changes for the indicator count log sent in onDestroy.
            mLoggingInfo.getNotiIndicator().increase(isChecked);
            NotificationLoggingUtils.saveSALogForIndicatorStatus(getActivity(), isChecked);
            setIndicatorOnGear(isChecked);
        });
    }

    private void loadTurnOnScreenUi() {
        Log.d(LOG_TAG, "loadTurnOnScreenUi");

        mTurnOnScreenContainer = mParentActivity.findViewById(R.id.turn_on_screen_container);
        mTurnOnScreenContainer.setSwitchFocusable(false);
        mTurnOnScreenContainer.setChecked(getNotificationSettings().getTurnOnScreen());
        mTurnOnScreenContainer.setOnClickListener(view -> {
            Log.d(LOG_TAG, "loadTurnOnScreenUi onClick");
            mTurnOnScreenContainer.toggle();
        });
        mTurnOnScreenContainer.setSwitchCheckedChangeListener((buttonView, isChecked) -> {
            Log.d(LOG_TAG, "loadTurnOnScreenUi onCheckedChanged: " + isChecked);
            NotificationLoggingUtils.saveSALogForTurnOnScreenStatus(getActivity(), isChecked);
            setGearScreenOn(isChecked);
        });
    }

    private void loadSmartRelayUi() {
        Log.d(LOG_TAG, "loadSmartRelayUi");

        mSmartRelayDivider = mParentActivity.findViewById(R.id.smart_relay_divider);
        mSmartRelayContainer = mParentActivity.findViewById(R.id.smart_relay_container);

        HashMap<String, String> hostDeviceFeatures = null;

        if (mHostManagerInterface != null && mHostManagerInterface.getHostStatus() != null) {
            hostDeviceFeatures = mHostManagerInterface.getHostStatus().getDeviceFeature();
        }

        // The host feature map may still be null here when the host status is unavailable; it is
        // passed on as is.
        if (NotificationUtil.isSmartRelaySupported(mContext, hostDeviceFeatures)) {
            Log.d(LOG_TAG, "checkSmartRelay is Supported, so Show it");
            mSmartRelayDivider.setVisibility(View.VISIBLE);
            mSmartRelayContainer.setVisibility(View.VISIBLE);

            // The label switches between the smart toss and smart relay strings, while the click
            // behavior stays the same.
            if (NotificationUtil.isSmartTossNeeded()) {
                mSmartRelayContainer.setText(R.string.setting_smart_toss);
            } else {
                mSmartRelayContainer.setText(R.string.setting_smart_relay);
            }

            setSmartRelaySubText(getNotificationSettings().getSmartRelay());

            mSmartRelayContainer.setOnClickListener(view -> {
                Log.d(LOG_TAG, "loadSmartRelayUi onClick");
                NotificationLoggingUtils.sendSALogForSmartRelay();
                NotificationUtil.launchDetailDescriptionFragment(getContext(), "smart_relay");
            });
        } else {
            Log.d(LOG_TAG, "checkSmartRelay is not Supported, so Hide it");

            // With smart relay hidden, the turn-on-screen row gets the rounded-corner background
            // instead.
            mTurnOnScreenContainer.setBackgroundWithRoundedCorner(2);
            mSmartRelayDivider.setVisibility(View.GONE);
            mSmartRelayContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Log.i(LOG_TAG, "onDestroy");

        // Logs are sent first, then listeners are removed before the handler and manager
        // references are nulled, so the host manager no longer holds mSettingsHandler.
        sendSaLogOnDestroy();
        unRegisterListener();
        clearView();

        mDeviceId = null;
        mSettingsHandler = null;
        mNSHostManagerInterface = null;
        mContext = null;

        if (Utilities.isTablet()) {
            Log.d(LOG_TAG, "onDestroy takes this model is a TABLET");
         }

        System.gc();

        super.onDestroy();
        Log.i(LOG_TAG, "onDestroy ends");
    }

    private void sendSaLogOnDestroy() {
        // Switch counts are sent once per screen lifetime, from onDestroy.
        NotificationLoggingUtils.sendSALogForIndicatorSwitchCount(mLoggingInfo.getNotiIndicator());
        NotificationLoggingUtils.sendSALogForMuteConnectedPhoneSwitchCount(mLoggingInfo.getSilentPhoneAlert());
        NotificationLoggingUtils.sendSALogForSmartRelaySwitchCount(mLoggingInfo.getSmartRelay());
    }

    private void registerListener() {
        // The handler stays registered until unRegisterListener replaces it with null.
        mHostManagerInterface.setSettingsSetupListener(mSettingsHandler);
    }

    /**
     * Also nulls mHostManagerInterface, which makes a still-queued connection callback return
     * early.
     */
    private void unRegisterListener() {
        if (mHostManagerInterface != null) {
            mHostManagerInterface.setSettingsSetupListener(null);
            mHostManagerInterface = null;
        }
        if (mAutoShowDetailsContainer != null) {
            mAutoShowDetailsContainer.setOnClickListener(null);
            mAutoShowDetailsContainer = null;
        }
        if (mNotificationIndicatorContainer != null) {
            mNotificationIndicatorContainer.setOnClickListener(null);
            mNotificationIndicatorContainer = null;
        }
        if (mTurnOnScreenContainer != null) {
            mTurnOnScreenContainer.setOnClickListener(null);
            mTurnOnScreenContainer = null;
        }
        if (mSmartRelayContainer != null) {
            mSmartRelayContainer.setOnClickListener(null);
            mSmartRelayContainer = null;
        }
    }

    private void clearView() {
        if (mRetrieveDialog != null) {
            if (mRetrieveDialog.isShowing()) {
                mRetrieveDialog.dismiss();
            }
        }
        mRetrieveDialog = null;
        if (mShowWhileUsingPhoneDialog != null) {
            if (mShowWhileUsingPhoneDialog.isShowing()) {
                mShowWhileUsingPhoneDialog.dismiss();
            }
        }
        mShowWhileUsingPhoneDialog = null;
        mSmartRelayContainer = null;
        mSmartRelayDivider = null;
    }

    /**
     * Rows are null before loadUi or after onDestroy; the NullPointerException is caught and
     * logged, and the rows after the null one are left unchanged.
     */
    private void isSwitchOn(boolean isMasterSwitchEnable) {
        try {
            mAutoShowDetailsContainer.setEnabled(isMasterSwitchEnable);
            mNotificationIndicatorContainer.setEnabled(isMasterSwitchEnable);
            mTurnOnScreenContainer.setEnabled(isMasterSwitchEnable);
            mSmartRelayContainer.setEnabled(isMasterSwitchEnable);
        } catch (NullPointerException npe) {
            Log.w(LOG_TAG, "error in isSwitchOn()", npe);
        }
    }

    /**
     * In ultra power saving, turn on screen and auto show details are forced off and disabled, and
     * smart relay is disabled; only the indicator still follows the master switch. Because the two
     * setters return early while mIsUpsm is true, forcing these switches off does not send new
     * values to the device.
     */
    private void displayUPSM(boolean IsMasterSwitchEnable) {
        try {
            mTurnOnScreenContainer.setChecked(false);
            mTurnOnScreenContainer.setEnabled(false);
            mAutoShowDetailsContainer.setChecked(false);
            mAutoShowDetailsContainer.setEnabled(false);
            mNotificationIndicatorContainer.setEnabled(IsMasterSwitchEnable);
            mSmartRelayContainer.setEnabled(false);
        } catch (NullPointerException npe) {
            Log.w(LOG_TAG, "error in displayUPSM()", npe);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        initActionBar(getString(R.string.advanced_notification_setting));
    }

    @Override
    public void setUpButtonListener(String screenId) {
        // The up button logs a close event and finishes the parent activity rather than popping
        // the fragment.
        setNavigationListener(view -> {
            NotificationLoggingUtils.sendSALogForCloseScreen();
            mParentActivity.finish();
        });
    }

    /**
     * Adds one app-rating count only when a switch is turned on; every caller in this class passes
     * true for isAppRating.
     */
    private void setAppRatingSettings(boolean isChecked, boolean isAppRating) {
        if (isChecked && isAppRating) {
            AppRatingSettings.addCount(mContext, 1, false);
        }
    }

    /**
     * Sends the value to the device first, then mirrors it into the settings object returned by
     * getNotificationSettings.
     */
    private void setGearScreenOn(boolean isChecked) {
        if (mIsUpsm) return;

        setAppRatingSettings(isChecked, true);
        mNSHostManagerInterface.setTurnOnScreen(mDeviceId, isChecked);

        NotificationSettings mCurrentSettings = getNotificationSettings();
        mCurrentSettings.setTurnOnScreen(isChecked);
    }

    private void setGearViewDetailsByGesture(boolean isChecked) {
        if (mIsUpsm) return;

        setAppRatingSettings(isChecked, true);
        mNSHostManagerInterface.setAutoShowDetails(mDeviceId, isChecked);

        NotificationSettings mCurrentSettings = getNotificationSettings();
        mCurrentSettings.setAutoShowDatails(isChecked);
    }

    /**
     * Unlike the other two setters there is no mIsUpsm check, matching displayUPSM, which leaves
     * the indicator row enabled under power saving.
     */
    private void setIndicatorOnGear(boolean isChecked) {
        setAppRatingSettings(isChecked, true);
        mNSHostManagerInterface.setNotificationIndicator(mDeviceId, isChecked);
        NotificationSettings mCurrentSettings = getNotificationSettings();
        mCurrentSettings.setNotificationIndicator(isChecked);
    }

    /**
     * Shared by the initial load in loadSmartRelayUi and the 4001 message handler, so both show
     * the same On or Off text.
     */
    private void setSmartRelaySubText(boolean isSmartRelayOn) {
        if (isSmartRelayOn) {
            mSmartRelayContainer.setSubText(R.string.on_text);
        } else {
            mSmartRelayContainer.setSubText(R.string.off_text);
        }
    }
}
