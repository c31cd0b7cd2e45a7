/*
 * Builds the main notification settings screen for the connected device: a master switch, three
 * toggles, an advanced-features link, lists of new and recently received apps, and a see-all or
 * apps-to-go entry. onResume resolves the device id and runs processOnResume once the host manager
 * connection is available. processOnResume shows the loading layout, binds the rows and registers
 * LiveData observers on a lazily created view model. The observers run in a chain: power-saving
 * status leads to the settings data, and the new-apps list leads to the recent-apps list and then
 * the see-all row, which hides the loading layout. User changes are written to the DataRepository
 * singleton under the current deviceId.
 */
package com.samsung.android.gearoplugin.activity.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMKillableActivity;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.notification.advanced.NotificationAdvancedActivity;
import com.samsung.android.gearoplugin.activity.notification.common.adapter.AppListAdapter;
import com.samsung.android.gearoplugin.activity.notification.common.view.RoundedLayout;
import com.samsung.android.gearoplugin.activity.notification.common.widget.DividerAppListItemDecorator;
import com.samsung.android.gearoplugin.activity.notification.manage.ManageNotificationsFragment;
import com.samsung.android.gearoplugin.activity.notification.repository.DataRepository;
import com.samsung.android.gearoplugin.activity.notification.util.NotificationUtil;
import com.samsung.android.gearoplugin.activity.notification.util.logging.NotificationLoggingUtils;
import com.samsung.android.gearoplugin.activity.notification.util.logging.NotificationSettingsLoggingInfo;
import com.samsung.android.gearoplugin.activity.setting.items.HintView;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextWithSwitchItem;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.accessory.goproviders.commonui.CustomSwitch;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.notification.util.NSLog;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class NotificationMainFragment extends BaseFragment {
    private static final String TAG = "NotificationMainFragment";
    /**
     * Holds the same object as parentActivity; both are set in onCreate and read by every init
     * method.
     */
    private Context context;
    private Activity parentActivity;
    private HostManagerInterface hostManagerInterface;
    private NotificationMainViewModel viewModel;

    /**
     * Set on every onResume and passed to the view model, the adapters and every DataRepository
     * write; it may stay null if neither source gives an id.
     */
    private String deviceId;
    private RecyclerView newAppsRecyclerView;
    private AppListAdapter newAppsAdapter;
    private View newAppsContainer;
    private RecyclerView recentReceivedAppsRecyclerView;
    private AppListAdapter recentReceivedAppsAdapter;
    private View recentReceivedAppsContainer;

    private SettingSingleTextWithSwitchItem masterSwitchItem;
    private FrameLayout masterSwitchContainer;
    private CustomSwitch masterSwitch;
    private SettingDoubleTextWithSwitchItem showOnlyWhileWearingContainer;
    private SettingDoubleTextWithSwitchItem showWhileUsingPhoneContainer;
    private SettingDoubleTextWithSwitchItem appsInstalledInTheFutureContainer;
    private SettingSingleTextItem advancedFeaturesContainer;
    private SettingSingleTextItem seeAllContainer;
    private SettingSingleTextItem appsToGoContainer;

    /**
     * Created in onCreateView; counts master switch toggles, and onDestroy sends the total.
     */
    private NotificationSettingsLoggingInfo settingsLoggingInfo;
    private CommonDialog showWhileUsingPhoneDialog;
    private CommonDialog retrieveDialog = null;

    private void setDeviceId(String newId) {
        this.deviceId = newId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Clears a static flag shared with HMSecondFragmentActivity before the base class runs its
        // own onCreate.
        HMSecondFragmentActivity.isReadLocally = false;
        super.onCreate(savedInstanceState);
        this.context = getContext();
        // Assumes the host context is an Activity; any other context type fails here with a
        // ClassCastException.
        this.parentActivity = (Activity) this.context;
        this.hostManagerInterface = HostManagerInterface.getInstance();
        // The repository is built from the application context rather than the hosting activity.
        DataRepository.getInstance().createRepository(this.context.getApplicationContext());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NotificationLoggingUtils.sendSALogForEnterNotificationSettings();
        View root = inflater.inflate(R.layout.notification_activity, container, false);
        this.parentActivity.setTitle(this.context.getString(R.string.menu_notification));
        this.settingsLoggingInfo = new NotificationSettingsLoggingInfo();
        initActionBar(getString(R.string.menu_notification));
        HMKillableActivity.setKeyListener(root, R.id.notification_scrollview, getActivity());
        return root;
    }

    /**
     * Creates the view model once, scoped to this fragment, and hands it the deviceId known at
     * that moment; later calls to setDeviceId do not reach an existing view model.
     */
    private NotificationMainViewModel getViewModel() {
        if (this.viewModel == null) {
            this.viewModel = ViewModelProviders.of(this).get(NotificationMainViewModel.class);
            this.viewModel.setDeviceId(this.deviceId);
        }
        return this.viewModel;
    }

    @Override
    public void onResume() {
        super.onResume();
        NSLog.i(TAG, "onResume", ">>> Enter <<<");
        Intent intent = null;
        if (!(this.parentActivity == null || this.parentActivity.getIntent() == null)) {
            intent = this.parentActivity.getIntent();
        }
        // The current device id takes precedence over the intent's "device_address" extra; if both
        // are empty or absent, deviceId keeps its previous value.
        if (!TextUtils.isEmpty(HostManagerUtils.getCurrentDeviceID(this.context))) {
            setDeviceId(HostManagerUtils.getCurrentDeviceID(this.context));
        } else if (intent != null) {
            setDeviceId(intent.getStringExtra("device_address"));
        }
        // When the host manager is not connected yet, the UI setup is queued as a connection
        // callback, so every view-dependent step runs only after a connection exists.
        if (this.hostManagerInterface.IsAvailable()) {
            processOnResume();
        } else {
            NSLog.w(TAG, "onResume", "HostManagerInterface is not available. Waiting connection");
            this.hostManagerInterface.addConnCallbackToQ(() -> {
                NSLog.d(TAG, "onResume", "onConnected HostManagerInterface");
                processOnResume();
            }, 0);
        }
    }

    /**
     * Order matters: the setting rows must be bound before their observers fire, because those
     * callbacks call setChecked and setEnabled on the row fields. The loading layout stays on
     * until initSeeAllUi, the end of the new-apps observer chain, turns it off.
     */
    private void processOnResume() {
        setLoadingLayout(true);
        getViewModel().registerDataObservers();
        initSettingsUi();
        initNewAppsUi();
        initHintViewUi();
    }

    /**
     * The raw values are Android's View.VISIBLE (0) and View.GONE (8). For example, z=true shows
     * the progress layout and hides the scroll view, and z=false does the reverse. Nothing happens
     * if the fragment has no view yet.
     */
    private void setLoadingLayout(boolean z) {
        int i = 8;
        NSLog.d(TAG, "setLoadingLayout", "enable: " + z);
        if (getView() != null) {
            getView().findViewById(R.id.notification_progress_layout).setVisibility(z ? 0 : 8);
            View findViewById = getView().findViewById(R.id.notification_scrollview);
            if (!z) {
                i = 0;
            }
            findViewById.setVisibility(i);
        }
    }

    private void initHintViewUi() {
        ((HintView) this.parentActivity.findViewById(R.id.notification_main_hint_view)).setButtons(getViewModel().getHints());
    }

    private void initSettingsUi() {
        initMasterSwitchUi();
        initShowOnlyWhileWearingUi();
        initShowWhileUsingPhoneUi();
        initAppsInstalledInTheFuture();
        initAdvancedFeaturesUi();
        registerPowerSavingModeObserver();
    }

    /**
     * The hasActiveObservers guard keeps repeated onResume calls from stacking observers. The
     * settings observer is registered only after the first non-null power-saving value arrives, so
     * power-saving rules are applied before the stored settings.
     */
    private void registerPowerSavingModeObserver() {
        if (!getViewModel().getPowerSavingModeStatusData().hasActiveObservers()) {
            getViewModel().getPowerSavingModeStatusData().observe(this, result -> {
                if (result != null) {
                    NSLog.i(TAG, "registerPowerSavingModeObserver::getPowerSavingModeStatusData", result.toString());
                    setPowerSavingModeSettings(result);
                    registerSettingsDataObserver();
                }
            });
        }
    }

    private void registerSettingsDataObserver() {
        if (!getViewModel().getSettingsData().hasActiveObservers()) {
            getViewModel().getSettingsData().observe(this, result -> {
                if (result != null) {
                    NSLog.d(TAG, "registerSettingsDataObserver::getSettingsData", result.toString());
                    setInitialSettingsValue(result);
                }
            });
        }
    }

    /**
     * showWhileUsingPhone is forced on whenever the lock screen is disabled. For example, a stored
     * false with the lock screen disabled gives isOn=true, and that value is also written back to
     * the repository. The master switch is applied as non-manual, so nothing is written for it and
     * the app lists keep their state.
     */
    private void setInitialSettingsValue(NotificationSettings result) {
        this.showOnlyWhileWearingContainer.setChecked(result.getShowOnlyWhileWearing());
        this.showWhileUsingPhoneContainer.setChecked(result.getShowWhileUsingPhone());
        boolean isOn = getViewModel().isLockScreenDisabled() || result.getShowWhileUsingPhone();
        this.showWhileUsingPhoneContainer.setChecked(isOn);
        DataRepository.getInstance().setShowWhileUsingPhone(this.deviceId, isOn);
        this.appsInstalledInTheFutureContainer.setChecked(result.getAppsInstalledInTheFuture());
        setMasterSwitch(result.isOn(), false);
    }

    /**
     * The listener sits on the switch container, not on the switch itself. It acts only while the
     * view is pressed and flips the current checked state, so clicks that are not presses are
     * ignored.
     */
    private void initMasterSwitchUi() {
        this.masterSwitchItem = (SettingSingleTextWithSwitchItem) this.parentActivity.findViewById(R.id.notification_main_switch_item);
        this.masterSwitchContainer = (FrameLayout) this.masterSwitchItem.findViewById(R.id.switch_container);
        this.masterSwitch = (CustomSwitch) this.masterSwitchItem.findViewById(R.id.switch_btn);
        this.masterSwitchContainer.setOnClickListener(v -> {
            if (v.isPressed()) {
                boolean isOn = !this.masterSwitch.isChecked();
                setMasterSwitch(isOn, true);
                this.settingsLoggingInfo.getNotiAll().increase(isOn);
            }
        });
    }

    private void initShowOnlyWhileWearingUi() {
        this.showOnlyWhileWearingContainer = (SettingDoubleTextWithSwitchItem) this.parentActivity.findViewById(R.id.show_only_while_wearing_container);
        // When muting the connected phone is supported, tapping the row opens a detail list and
        // only the switch toggles the value. Otherwise a tap anywhere on the row toggles it.
        if (getViewModel().isSupportMuteConnectedPhone()) {
            this.showOnlyWhileWearingContainer.setDividerVisibility(View.VISIBLE);
            this.showOnlyWhileWearingContainer.setSwitchClickable(true);
            this.showOnlyWhileWearingContainer.setOnClickListener(v -> NotificationUtil.launchDetailListFragment(this.context, "show_only_while_wearing"));
        } else {
            this.showOnlyWhileWearingContainer.setOnClickListener(v -> this.showOnlyWhileWearingContainer.toggle());
        }
        // The isPressed check separates user toggles from setChecked calls made by observers, so
        // values the code applies itself are not written back again.
        this.showOnlyWhileWearingContainer.setSwitchCheckedChangeListener((buttonView, isChecked) -> {
            if (buttonView.isPressed()) {
                NSLog.d(TAG, "showOnlyWhileWearingContainer::onCheckedChanged", "isChecked: " + isChecked);
                DataRepository.getInstance().setShowOnlyWhileWearing(this.deviceId, isChecked);
            }
        });
    }

    private void initShowWhileUsingPhoneUi() {
        this.showWhileUsingPhoneContainer = (SettingDoubleTextWithSwitchItem) this.parentActivity.findViewById(R.id.show_while_using_phone_container);
        // The row's click listener toggles the switch, and the switch itself does not take focus.
        this.showWhileUsingPhoneContainer.setSwitchFocusable(false);
        this.showWhileUsingPhoneContainer.setOnClickListener(v -> this.showWhileUsingPhoneContainer.toggle());
        this.showWhileUsingPhoneContainer.setSwitchCheckedChangeListener((buttonView, isChecked) -> {
            if (buttonView.isPressed()) {
                NSLog.d(TAG, "showWhileUsingPhoneContainer::onCheckedChanged", "isChecked: " + isChecked);
                // Turning the option off is refused while the lock screen is disabled. For
                // example, unchecking with the lock screen disabled shows the dialog, sets the
                // switch back to checked and writes nothing. Any other change is saved.
                if (isChecked || !getViewModel().isLockScreenDisabled()) {
                    DataRepository.getInstance().setShowWhileUsingPhone(this.deviceId, isChecked);
                    return;
                }
                showWhileUsingPhoneDialog();
                this.showWhileUsingPhoneContainer.setChecked(true);
            }
        });
    }

    private void initAppsInstalledInTheFuture() {
        this.appsInstalledInTheFutureContainer = (SettingDoubleTextWithSwitchItem) this.parentActivity.findViewById(R.id.apps_installed_in_the_future_container);
        // Works like the previous row: a tap anywhere on the row toggles the switch, and only
        // pressed changes are saved.
        this.appsInstalledInTheFutureContainer.setSwitchFocusable(false);
        this.appsInstalledInTheFutureContainer.setOnClickListener(v -> this.appsInstalledInTheFutureContainer.toggle());
        this.appsInstalledInTheFutureContainer.setSwitchCheckedChangeListener((buttonView, isChecked) -> {
            if (buttonView.isPressed()) {
                NSLog.d(TAG, "initAppsInstalledInTheFuture::onCheckedChanged", "isChecked: " + isChecked);
                DataRepository.getInstance().setAppsInstalledInTheFuture(this.deviceId, isChecked);
            }
        });
    }


    private void initAdvancedFeaturesUi() {
        this.advancedFeaturesContainer = (SettingSingleTextItem) this.parentActivity.findViewById(R.id.advanced_notification_setting_container);
        this.advancedFeaturesContainer.setOnClickListener(v -> Navigator.startSecondLvlFragment(getActivity(), NotificationAdvancedActivity.class));
    }

    /**
     * This runs on every processOnResume, so the decoration is added only when none is attached.
     * Nested scrolling is turned off for the list. A null or empty result hides the container.
     * Either way, each emission then rebuilds the recent-apps section, so that section is set up
     * only after the first new-apps result arrives.
     */
    private void initNewAppsUi() {
        this.newAppsContainer = this.parentActivity.findViewById(R.id.notification_main_new_apps_container);
        this.newAppsRecyclerView = (RecyclerView) this.parentActivity.findViewById(R.id.notification_main_new_apps_recycler_view);
        this.newAppsRecyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        this.newAppsRecyclerView.setNestedScrollingEnabled(false);
        if (this.newAppsRecyclerView.getItemDecorationCount() == 0) {
            this.newAppsRecyclerView.addItemDecoration(new DividerAppListItemDecorator(this.context));
        }
        if (!getViewModel().getNewAppsData().hasActiveObservers()) {
            getViewModel().getNewAppsData().observe(this, result -> {
                if (result == null || result.size() <= 0) {
                    this.newAppsContainer.setVisibility(View.GONE);
                } else {
                    NSLog.v(TAG, "initNewAppsUi::getNewAppsData", "size: " + result.size());
                    getNewAppsAdapter().setItems(result);
                    setEnableNewApps(getViewModel().getMasterSettingValue());
                    this.newAppsContainer.setVisibility(View.VISIBLE);
                }
                initRecentReceivedAppsUi();
            });
        }
    }

    /**
     * Created lazily with the deviceId current at that time. It is attached to the RecyclerView
     * only when first created, and only if the view has already been found.
     */
    private AppListAdapter getNewAppsAdapter() {
        if (this.newAppsAdapter == null) {
            this.newAppsAdapter = new AppListAdapter(this.deviceId);
            if (this.newAppsRecyclerView != null) {
                this.newAppsRecyclerView.setAdapter(this.newAppsAdapter);
            }
        }
        return this.newAppsAdapter;
    }

    /**
     * Runs again on each new-apps emission; the decoration guard and the observer guard keep
     * repeats from duplicating either. Whether recent apps exist decides the rounded-corner option
     * applied to the new-apps block (1 when empty, 0 otherwise). Each emission then reruns
     * initSeeAllUi.
     */
    private void initRecentReceivedAppsUi() {
        this.recentReceivedAppsContainer = this.parentActivity.findViewById(R.id.notification_main_recent_received_apps_container);
        this.recentReceivedAppsRecyclerView = (RecyclerView) this.parentActivity.findViewById(R.id.notification_main_recent_received_recycler_view);
        this.recentReceivedAppsRecyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        this.recentReceivedAppsRecyclerView.setNestedScrollingEnabled(false);
        if (this.recentReceivedAppsRecyclerView.getItemDecorationCount() == 0) {
            this.recentReceivedAppsRecyclerView.addItemDecoration(new DividerAppListItemDecorator(this.context));
        }
        RoundedLayout recentReceivedAppsRoundedLayout = (RoundedLayout) this.parentActivity.findViewById(R.id.recent_received_recycler_view_container);
        recentReceivedAppsRoundedLayout.setRoundedCorners(1);
        if (!getViewModel().getRecentReceivedAppsData().hasActiveObservers()) {
            getViewModel().getRecentReceivedAppsData().observe(this, result -> {
                if (result == null || result.size() <= 0) {
                    this.recentReceivedAppsContainer.setVisibility(View.GONE);
                    setNewAppsContainerRoundedCorners(1);
                } else {
                    NSLog.v(TAG, "initRecentReceivedAppsUi::getRecentReceivedAppsData", "size: " + result.size());
                    getRecentReceivedAppsAdapter().setItems(result);
                    setEnableRecentReceivedApps(getViewModel().getMasterSettingValue());
                    this.recentReceivedAppsContainer.setVisibility(View.VISIBLE);
                    setNewAppsContainerRoundedCorners(0);
                }
                initSeeAllUi();
            });
        }
    }

    private void setNewAppsContainerRoundedCorners(int option) {
        RoundedLayout newAppsRoundedLayout = (RoundedLayout) this.parentActivity.findViewById(R.id.new_apps_recycler_view_container);
        newAppsRoundedLayout.setRoundedCorners(option);
    }

    /**
     * Same lazy pattern as getNewAppsAdapter: the adapter is attached once, at creation, only if
     * the view is already bound.
     */
    private AppListAdapter getRecentReceivedAppsAdapter() {
        if (this.recentReceivedAppsAdapter == null) {
            this.recentReceivedAppsAdapter = new AppListAdapter(this.deviceId);
            if (this.recentReceivedAppsRecyclerView != null) {
                this.recentReceivedAppsRecyclerView.setAdapter(this.recentReceivedAppsAdapter);
            }
        }
        return this.recentReceivedAppsAdapter;
    }

    /**
     * The see-all row is shown if either list has items. For example, 0 new apps and 3 recent apps
     * still show see-all. With both lists empty, the see-all section is hidden and the apps-to-go
     * row is shown instead; both rows open the same screen. This is the end of the chain, so it
     * clears the loading layout.
     */
    private void initSeeAllUi() {
        boolean visible = getViewModel().getNewAppsDataSize() > 0 || getViewModel().getRecentReceivedAppsDataSize() > 0;
        if (visible) {
            setNotViewSettingListIndexInAppsRecyclerView();
            this.seeAllContainer = (SettingSingleTextItem) this.parentActivity.findViewById(R.id.advanced_notification_see_all_container);
            this.seeAllContainer.setGravity(Gravity.CENTER);
            this.seeAllContainer.setTextColor(this.context.getResources().getColor(R.color.daynight_dark_theme_list_item_color_enabled));
            this.seeAllContainer.setOnClickListener(v -> launchManageNotificationFragment());
        } else {
            this.parentActivity.findViewById(R.id.notification_main_see_all_container).setVisibility(View.GONE);
            this.appsToGoContainer = (SettingSingleTextItem) this.parentActivity.findViewById(R.id.apps_to_get_notifications_from_container);
            this.appsToGoContainer.setVisibility(View.VISIBLE);
            this.appsToGoContainer.setOnClickListener(v -> launchManageNotificationFragment());
        }
        setEnableSeeAllContainer(getViewModel().getMasterSettingValue());
        setLoadingLayout(false);
    }

    /**
     * Sets the flag on one adapter only, the bottom-most non-empty list: recent apps if any exist,
     * otherwise new apps.
     */
    private void setNotViewSettingListIndexInAppsRecyclerView() {
        if (getViewModel().getRecentReceivedAppsDataSize() > 0) {
            getRecentReceivedAppsAdapter().setNotViewSettingLastIndex(true);
        } else if (getViewModel().getNewAppsDataSize() > 0) {
            getNewAppsAdapter().setNotViewSettingLastIndex(true);
        }
    }

    /**
     * Either field may still be null, since each is assigned only in its own branch of
     * initSeeAllUi, and neither is assigned before that method runs. A row assigned on an earlier
     * resume keeps being updated.
     */
    private void setEnableSeeAllContainer(boolean value) {
        if (this.seeAllContainer != null) {
            this.seeAllContainer.setEnabledExcludeFocus(value);
        }
        if (this.appsToGoContainer != null) {
            this.appsToGoContainer.setEnabledExcludeFocus(value);
        }
    }

    private void launchManageNotificationFragment() {
        NotificationLoggingUtils.sendSALogForManageNotification();
        Navigator.startSecondLvlFragment(getActivity(), ManageNotificationsFragment.class);
    }

    /**
     * A dialog that is still showing is dismissed before a new one replaces the field, so only the
     * latest dialog is tracked. Its OK button only dismisses it.
     */
    private void showWhileUsingPhoneDialog() {
        if (this.showWhileUsingPhoneDialog != null && this.showWhileUsingPhoneDialog.isShowing()) {
            this.showWhileUsingPhoneDialog.dismiss();
        }
        this.showWhileUsingPhoneDialog = new CommonDialog(this.context, 1, 0, 1);
        this.showWhileUsingPhoneDialog.createDialog();
        this.showWhileUsingPhoneDialog.setTitle(getString(R.string.show_while_using_phone_dialog));
        this.showWhileUsingPhoneDialog.setMessage(getString(R.string.show_while_using_phone_dialog_desc));
        this.showWhileUsingPhoneDialog.setOkBtnListener(v -> this.showWhileUsingPhoneDialog.dismiss());
        this.showWhileUsingPhoneDialog.show();
    }

    /**
     * With power saving on, show-only-while-wearing is forced on and saved, and
     * show-while-using-phone is set to and saved as the lock-screen-disabled value. Both rows are
     * then disabled. For example, power saving on with the lock screen enabled saves true and
     * false. With power saving off, nothing is written and the rows are only re-enabled.
     */
    private void setPowerSavingModeSettings(boolean isPowerSavingMode) {
        NSLog.d(TAG, "setPowerSavingModeSettings", ">>> Hit <<<");
        if (isPowerSavingMode) {
            this.showOnlyWhileWearingContainer.setChecked(true);
            DataRepository.getInstance().setShowOnlyWhileWearing(this.deviceId, true);
            boolean isLockScreenDisabled = getViewModel().isLockScreenDisabled();
            this.showWhileUsingPhoneContainer.setChecked(isLockScreenDisabled);
            DataRepository.getInstance().setShowWhileUsingPhone(this.deviceId, isLockScreenDisabled);
        }
        this.showOnlyWhileWearingContainer.setEnabled(!isPowerSavingMode);
        this.showWhileUsingPhoneContainer.setEnabled(!isPowerSavingMode);
    }

    @Override
    public void setUpButtonListener(String screenId) {
        // The up button logs the close and finishes the whole hosting activity rather than popping
        // this fragment.
        setNavigationListener(v -> {
            NotificationLoggingUtils.sendSALogForCloseScreen();
            this.parentActivity.finish();
        });
    }

    /**
     * isManually is true only for user clicks. Only then are the app lists and the see-all row
     * enabled to match, and the value saved. The two wearing and phone rows follow the master
     * switch only when the power-saving value is known and false. When it is null or true, they
     * keep the state set by setPowerSavingModeSettings.
     */
    private void setMasterSwitch(boolean isOn, boolean isManually) {
        NSLog.d(TAG, "setMasterSwitch", "isChecked: " + isOn + ", isUserInteraction: " + isManually);
        this.masterSwitch.setChecked(isOn);
        this.masterSwitchItem.setText(isOn ? R.string.on_text : R.string.off_text);
        setMasterSwitchDescription(isOn);
        this.appsInstalledInTheFutureContainer.setEnabled(isOn);
        this.advancedFeaturesContainer.setEnabledExcludeFocus(isOn);
        if (getViewModel().getPowerSavingModeStatusData().getValue() != null && !getViewModel().getPowerSavingModeStatusData().getValue()) {
            this.showOnlyWhileWearingContainer.setEnabled(isOn);
            this.showWhileUsingPhoneContainer.setEnabled(isOn);
        }
        if (isManually) {
            setEnableNewApps(isOn);
            setEnableRecentReceivedApps(isOn);
            setEnableSeeAllContainer(isOn);
            DataRepository.getInstance().setSettingsIsOn(this.deviceId, isOn);
        }
    }

    private void setEnableNewApps(boolean value) {
        // Calling this creates the adapter if it does not exist yet, so it can run before any list
        // data has arrived.
        getNewAppsAdapter().setEnableAllChildView(value);
    }

    private void setEnableRecentReceivedApps(boolean value) {
        getRecentReceivedAppsAdapter().setEnableAllChildView(value);
    }

    /**
     * Gives the container an accessibility label such as the screen title followed by the on or
     * off text.
     */
    private void setMasterSwitchDescription(boolean checked) {
        String title = getResources().getString(R.string.menu_notification);
        String status = checked ? getResources().getString(R.string.on_text) : getResources().getString(R.string.off_text);
        this.masterSwitchContainer.setContentDescription(title + ", " + status);
    }


    @Override
    public void onDestroy() {
        // Logging runs first, while settingsLoggingInfo still holds this session's counts, and
        // dialogs are dismissed before the base class tears down.
        sendSaLogOnDestroy();
        clearDialog();
        System.gc();
        super.onDestroy();
    }

    private void sendSaLogOnDestroy() {
        NotificationLoggingUtils.sendSALogForNotificationSwitchCount(this.settingsLoggingInfo.getNotiAll());
    }

    /**
     * Each dialog is dismissed and its field cleared only if it is currently showing; a dialog
     * that is not showing keeps its reference.
     */
    private void clearDialog() {
        if (this.retrieveDialog != null && this.retrieveDialog.isShowing()) {
            this.retrieveDialog.dismiss();
            this.retrieveDialog = null;
        }
        if (this.showWhileUsingPhoneDialog != null && this.showWhileUsingPhoneDialog.isShowing()) {
            this.showWhileUsingPhoneDialog.dismiss();
            this.showWhileUsingPhoneDialog = null;
        }
    }
}
