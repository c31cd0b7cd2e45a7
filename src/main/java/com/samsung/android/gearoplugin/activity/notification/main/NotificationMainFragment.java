/*
 * Drives the notification main screen: a master switch, three settings toggles, lists of newly
 * installed and recently notifying apps, and a See all entry. On each resume it waits until the
 * host manager connection is available and makes sure the shared DataRepository exists for the
 * current device. It then shows a progress layout, binds the views and registers view model
 * LiveData observers in a chain: power saving status, then settings, then new apps, then recent
 * apps. The last observer lays out the See all entry and hides the progress layout. User changes
 * to the switches are written to DataRepository, while values from observers only refresh the
 * controls. All observers are removed in onPause, so each resume builds the chain again.
 */
package com.samsung.android.gearoplugin.activity.notification.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMKillableActivity;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.notification.common.adapter.AppListAdapter;
import com.samsung.android.gearoplugin.activity.notification.common.view.MainSwitch;
import com.samsung.android.gearoplugin.activity.notification.common.viewModel.NotificationCommonViewModel;
import com.samsung.android.gearoplugin.activity.notification.common.widget.DividerAppListItemDecorator;
import com.samsung.android.gearoplugin.activity.notification.repository.DataRepository;
import com.samsung.android.gearoplugin.activity.notification.util.NotificationLaunchUtil;
import com.samsung.android.gearoplugin.activity.notification.util.NotificationUtil;
import com.samsung.android.gearoplugin.activity.notification.util.contsants.NotificationConstants;
import com.samsung.android.gearoplugin.activity.notification.util.logging.NSLog;
import com.samsung.android.gearoplugin.activity.notification.util.logging.NotificationLoggingUtils;
import com.samsung.android.gearoplugin.activity.notification.util.structure.AppData;
import com.samsung.android.gearoplugin.activity.setting.items.HintView;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextItem;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.notification.define.PredefineAppList;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;

/**
 * Screen state lives in fields bound on every resume, and helpers reach the view model through
 * getViewModel so they all share one instance.
 */
public class NotificationMainFragment extends BaseFragment {

    private static final String TAG = "NotificationMainFragment";

    private Context context;
    private Activity parentActivity;
    /**
     * Address of the current device, resolved on each resume from HostManagerUtils, or from the
     * intent's device_address extra when that is empty; used to create the repository and to check
     * CMC support.
     */
    private String deviceId;
    private NotificationCommonViewModel viewModel;

    // Layout
    private AppListAdapter newAppsAdapter;
    /**
     * Both adapters are created lazily by their getters when their list data first arrives, and
     * are then kept and reused on later resumes.
     */
    private AppListAdapter recentReceivedAppsAdapter;

    private MainSwitch mainSwitch;
    private SettingDoubleTextWithSwitchItem showOnlyWhileWearingContainer;
    private SettingDoubleTextWithSwitchItem showWhileUsingPhoneContainer;
    private SettingDoubleTextWithSwitchItem turnOnForNewAppsContainer;

    private RecyclerView newAppsRecyclerView;
    private View newAppsContainer;

    private RecyclerView recentReceivedAppsRecyclerView;
    private View recentReceivedAppsContainer;

    /**
     * Latest See all row inflated by addViewToLayout, replaced on every call; it stays null until
     * a list has items, which setEnableSeeAllContainer checks.
     */
    private View seeAllView;
    private SettingSingleTextItem appsToGoContainer;

    private LinearLayout seeAllNotificationSettingsContainer;

    /**
     * Kept so clearDialog can dismiss the previous dialog before a new one is shown and when the
     * fragment is destroyed.
     */
    private CommonDialog showWhileUsingPhoneDialog;
    /**
     * Read from the activity intent's OOBE extra on each resume; when true the hint view is
     * hidden.
     */
    private boolean isFromOobe = false;
    private HostManagerInterface hostManagerInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        HMSecondFragmentActivity.isReadLocally = false;
        super.onCreate(savedInstanceState);
        context = getContext();
        // Views are looked up through this activity rather than getView(), so the lookups in the
        // init methods work only once the fragment layout is attached, which holds by onResume.
        parentActivity = (Activity)context;
        hostManagerInterface = HostManagerInterface.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same "660" value is passed to every logging, button listener and launch call in this
        // fragment.
        NotificationLoggingUtils.sendSALogForEnterScreen("660");
        View view = inflater.inflate(R.layout.notification_fragment_main, container, false);
        parentActivity.setTitle(context.getString(R.string.menu_notification));
        initActionBar(getString(R.string.menu_notification));
        HMKillableActivity.setKeyListener(view, R.id.notification_scrollview, getActivity());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        setUpButtonListener("660");
    }

    @Override
    public void onResume() {
        super.onResume();
        NSLog.i(TAG, "onResume", ">>> Enter <<<");

        // Intent stays null when there is no activity or intent; isFromOobe then keeps its
        // previous value and no fallback device id is read.
        Intent intent = null;
        if (parentActivity != null && parentActivity.getIntent() != null) {
            intent = parentActivity.getIntent();
            isFromOobe = intent.getBooleanExtra("OOBE", false);
        }

        deviceId = HostManagerUtils.getCurrentDeviceID(context);
        if (TextUtils.isEmpty(deviceId) && intent != null) {
            deviceId = intent.getStringExtra("device_address");
        }

        // While the connection is down nothing is bound and no observer is registered;
        // processOnResume runs from the queued callback once it connects.
        if (hostManagerInterface.IsAvailable()) {
            processOnResume();
        } else {
            NSLog.w(TAG, "onResume", "HostManagerInterface is not available. Waiting connection");
            hostManagerInterface.addConnCallbackToQ(() -> {
                NSLog.d(TAG, "onResume", "onConnected HostManagerInterface");
                processOnResume();
            }, 0);
        }
    }

    private void processOnResume() {
        // The repository is a singleton created once, with the application context, for the device
        // id resolved in onResume.
        if (!DataRepository.getInstance().isCreated()) {
            DataRepository.getInstance().createRepository(context.getApplicationContext(), deviceId);
        }

        // The progress layout stays visible until initSeeAllUi, at the end of the observer chain
        // started from initSettingsUi, calls setLoadingLayout(false).
        setLoadingLayout(true);
        getViewModel().registerDataObservers();
        // Binds the settings controls that setInitialSettingsValue and setMainSwitch write to, and
        // starts the observer chain.
        initSettingsUi();
        initNewAppsUi();
        initRecentReceivedAppsUi();
        initHintViewUi();
    }

    // progress layout
    private void setLoadingLayout(boolean enable) {
        NSLog.d(TAG, "setLoadingLayout", "enable: " + enable);
        // getView() is null before the view exists or after it is destroyed; otherwise exactly one
        // of the progress and main layouts is visible.
        if (getView() != null) {
            getView().findViewById(R.id.notification_progress_layout).setVisibility(enable ? View.VISIBLE : View.GONE);
            getView().findViewById(R.id.notification_main_layout).setVisibility(enable ? View.GONE : View.VISIBLE);
        }
    }

    // Hints
    private void initHintViewUi() {
        HintView hintView = parentActivity.findViewById(R.id.notification_main_hint_view);
        if (hintView != null) {
            // Called on every resume and on each power saving change while notifications are on,
            // so earlier buttons are removed before new ones are set.
            hintView.removeAllHintView();
            if (isFromOobe) {
                hintView.setVisibility(View.GONE);
            } else {
                hintView.setButtons(getViewModel().getHints());
            }
        }
    }

    // Settings Section
    private void initSettingsUi() {
        initMainSwitchUi();
        initShowOnlyWhileWearingUi();
        initShowWhileUsingPhoneUi();
        initTurnOnForNewApps();
        initSeeAllNotificationSettingsUi();
        // Called after every settings control is bound, because its observer leads to
        // setInitialSettingsValue, which uses those fields.
        registerPowerSavingModeObserver();
    }

    private void registerSettingsDataObserver() {
        // The guard keeps a second observer off when a new power saving value calls this again;
        // onPause removes the observer, so the next resume adds it once more.
        if (!getViewModel().getSettingsData().hasActiveObservers()) {
            getViewModel().getSettingsData().observe(this, settingsData -> {
                if (settingsData != null) {
                    NSLog.i(TAG, "registerSettingsDataObserver::getSettingsData", settingsData.toString());
                    setInitialSettingsValue(settingsData);
                    // Each settings value also calls this; after the first time, the guard inside
                    // turns it into a no-op.
                    registerNewAppDataObserver();
                }
            });
        }
    }

    private void registerPowerSavingModeObserver() {
        // Checked so repeated calls from initSettingsUi on later resumes do not stack observers on
        // the same LiveData.
        if (!getViewModel().getPowerSavingModeStatusData().hasActiveObservers()) {
            getViewModel().getPowerSavingModeStatusData().observe(this, enable -> {
                if (enable != null) {
                    NSLog.i(TAG, "registerPowerSavingModeObserver::getPowerSavingModeStatusData", enable.toString());
                    // Runs before the settings observer exists, so on the first value the settings
                    // may be unset and setPowerSavingModeSettings changes nothing; setMainSwitch
                    // then applies the power saving state once settings arrive.
                    setPowerSavingModeSettings(enable);
                    registerSettingsDataObserver();
                }
            });
        }
    }

    private void setInitialSettingsValue(NotificationSettings settingsData) {
        showOnlyWhileWearingContainer.setChecked(settingsData.getShowOnlyWhileWearing());
        showWhileUsingPhoneContainer.setChecked(settingsData.getShowWhileUsingPhone());
        // The phone switch is forced on when the lock screen is disabled, and the forced value is
        // written back: stored false with the lock screen disabled gives a checked switch and true
        // saved.
        boolean showWhileUsingPhone = settingsData.getShowWhileUsingPhone();
        if (getViewModel().isLockScreenDisabled() || showWhileUsingPhone) {
            showWhileUsingPhone = true;
        }
        showWhileUsingPhoneContainer.setChecked(showWhileUsingPhone);
        DataRepository.getInstance().setShowWhileUsingPhone(showWhileUsingPhone);
        turnOnForNewAppsContainer.setChecked(settingsData.getTurnOnForNewApps());
        // Passing false only updates the controls: nothing is saved back, and the app lists are
        // left to their own observers, which read the main setting themselves.
        setMainSwitch(settingsData.isOn(), false);
    }

    // Main Switch
    private void initMainSwitchUi() {
        mainSwitch = parentActivity.findViewById(R.id.notification_main_switch);
        if (mainSwitch == null) {
            Log.i(TAG, "initMainSwitchUi: mainSwitch is null");
            return;
        }
        mainSwitch.setMenuName(context.getString(R.string.menu_notification));
        mainSwitch.setOnClickListener(v -> {
            // The new state is the inverse of the current check; setMainSwitch with true applies
            // it to every control and saves it.
            boolean isChecked = !mainSwitch.isChecked();
            setMainSwitch(isChecked, true);
            NotificationLoggingUtils.sendSALogForNotificationSwitch("660", isChecked);
        });
    }

    // Show on watch
    private void initShowOnlyWhileWearingUi() {
        showOnlyWhileWearingContainer = parentActivity.findViewById(R.id.show_only_while_wearing_container);
        if (showOnlyWhileWearingContainer != null) {
            // Tapping anywhere on the row toggles the switch.
            showOnlyWhileWearingContainer.setOnClickListener(v -> showOnlyWhileWearingContainer.toggle());
            showOnlyWhileWearingContainer.setSwitchCheckedChangeListener((buttonView, isChecked) -> {
                // Only changes reported while the button is pressed are saved, so setChecked calls
                // made from setInitialSettingsValue are not written back as user changes.
                if (buttonView.isPressed()) {
                    NSLog.d(TAG, "showOnlyWhileWearingContainer::onCheckedChanged", "isChecked: " + isChecked);
                    DataRepository.getInstance().setShowOnlyWhileWearing(isChecked);
                }
            });
        } else {
            NSLog.e(TAG, "initShowOnlyWhileWearingUi", "showOnlyWhileWearingContainer is null");
        }
    }

    // Show on phone
    private void initShowWhileUsingPhoneUi() {
        showWhileUsingPhoneContainer = parentActivity.findViewById(R.id.show_while_using_phone_container);
        showWhileUsingPhoneContainer.setOnClickListener(v -> showWhileUsingPhoneContainer.toggle());
        showWhileUsingPhoneContainer.setSwitchCheckedChangeListener((buttonView, isChecked) -> {
            if (buttonView.isPressed()) {
                NSLog.d(TAG, "showWhileUsingPhoneContainer::onCheckedChanged", "isChecked: " + isChecked);
                // Turning this off is refused while the lock screen is disabled: a dialog is
                // shown, the switch is rechecked and nothing is saved, matching the value forced
                // in setInitialSettingsValue.
                if (!isChecked && getViewModel().isLockScreenDisabled()) {
                    showWhileUsingPhoneDialog();
                    showWhileUsingPhoneContainer.setChecked(true);
                    return;
                }
                DataRepository.getInstance().setShowWhileUsingPhone(isChecked);
            }
        });
    }

    // Turn on for new apps
    private void initTurnOnForNewApps() {
        turnOnForNewAppsContainer = parentActivity.findViewById(R.id.turn_on_new_apps_container);
        turnOnForNewAppsContainer.setOnClickListener(v -> turnOnForNewAppsContainer.toggle());
        turnOnForNewAppsContainer.setSwitchCheckedChangeListener((buttonView, isChecked) -> {
            // Same pressed check as the other switches, so only user changes reach the repository.
            if (buttonView.isPressed()) {
                NSLog.d(TAG, "initTurnOnForNewApps::onCheckedChanged", "isChecked: " + isChecked);
                DataRepository.getInstance().setTurnOnForNewApps(isChecked);
            }
        });
    }

    private void initSeeAllNotificationSettingsUi() {
        seeAllNotificationSettingsContainer = parentActivity.findViewById(R.id.see_all_notification_settings_container);
        // Stays clickable in the listener, but setMainSwitch enables or disables the row with the
        // main switch.
        seeAllNotificationSettingsContainer.setOnClickListener(view -> {
            NotificationLaunchUtil.launchAllNotificationSettings(context, "660");
        });
    }

    // New Apps Section
    private void initNewAppsUi() {
        newAppsContainer = parentActivity.findViewById(R.id.notification_main_new_apps_container);

        newAppsRecyclerView = parentActivity.findViewById(R.id.notification_main_new_apps_recycler_view);
        newAppsRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Nested scrolling is off so the list moves with the enclosing scroll view instead of
        // scrolling on its own.
        newAppsRecyclerView.setNestedScrollingEnabled(false);
        // This runs on every resume, so the count check adds the divider only once per
        // RecyclerView.
        if (newAppsRecyclerView.getItemDecorationCount() == 0) {
            newAppsRecyclerView.addItemDecoration(new DividerAppListItemDecorator(context));
        }
    }

    private void registerNewAppDataObserver() {
        if (!getViewModel().getNewAppsData().hasActiveObservers()) {
            getViewModel().getNewAppsData().observe(this, apps -> {
                // A null or empty list hides the whole section; otherwise the items are enabled or
                // blocked to match the current main setting.
                if (apps != null && apps.size() > 0) {
                    NSLog.v(TAG, "getNewAppsData", "size: " + apps.size());
                    getNewAppsAdapter().setItems(apps);
                    setEnableNewApps(getViewModel().getMainSettingValue());
                    newAppsContainer.setVisibility(View.VISIBLE);
                } else {
                    newAppsContainer.setVisibility(View.GONE);
                }
                // Runs whether or not there are new apps, so the recent apps observer is always
                // registered next in the chain.
                registerRecentReceivedAppsDataObserver();
            });
            // Inside the guard, so the view model is asked to start loading app lists only when
            // this observer is newly attached.
            getViewModel().registerAppListDataObserver();
        }
    }

    private AppListAdapter getNewAppsAdapter() {
        // Attached to the RecyclerView only if initNewAppsUi has already found it; otherwise the
        // adapter exists but is not shown.
        if (newAppsAdapter == null) {
            newAppsAdapter = new AppListAdapter("660", NotificationConstants.AppListFilter.RecentlyInstalled);
            if (newAppsRecyclerView != null) {
                newAppsRecyclerView.setAdapter(newAppsAdapter);
            }
        }
        return newAppsAdapter;
    }

    // Recent Received Apps Section
    private void initRecentReceivedAppsUi() {
        recentReceivedAppsContainer = parentActivity.findViewById(R.id.notification_main_recent_received_apps_container);

        recentReceivedAppsRecyclerView = parentActivity.findViewById(R.id.notification_main_recent_received_recycler_view);
        recentReceivedAppsRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        recentReceivedAppsRecyclerView.setNestedScrollingEnabled(false);
        if (recentReceivedAppsRecyclerView.getItemDecorationCount() == 0) {
            recentReceivedAppsRecyclerView.addItemDecoration(new DividerAppListItemDecorator(context));
        }
    }

    /**
     * Changes AppData objects in place before the list reaches the adapter: each entry whose
     * package equals one of INCOMING_CALL_PACKAGES may be greyed out, and entries with no match
     * are left untouched.
     */
    private void updateCallAppViewForCmc(ArrayList<AppData> appList) {
        for (int j = 0; j < appList.size(); j++) {
            NSLog.i(TAG, "updateCallAppViewForCmc: ", "appList packageName" + appList.get(j).getPackageName());
            for (String incomingCallPackages : PredefineAppList.INCOMING_CALL_PACKAGES) {
                if (appList.get(j).getPackageName().equals(incomingCallPackages)) {
                    NSLog.i(TAG, "updateCallAppViewForCmc: ", "packageName matched ");
                    // With CMC mode on, a matching call app is greyed out and marked; otherwise it
                    // is greyed out without the mark only when the connection type is 2 and CMC is
                    // supported for deviceId, and left as is in any other case.
                    if (NotificationUtil.isCmcModeEnabled(context)) {
                        appList.get(j).getApp().getAppData().setGreyOut(true);
                        appList.get(j).getApp().getAppData().setMarkOnGreyOut(true);
                    } else if (NotificationUtil.getConnectionType(context) == 2
                            && NotificationUtil.isCMCSupported(context, deviceId)) {
                        appList.get(j).getApp().getAppData().setGreyOut(true);
                        appList.get(j).getApp().getAppData().setMarkOnGreyOut(false);
                    }

                }
            }

        }
    }

    private void registerRecentReceivedAppsDataObserver() {
        if (!getViewModel().getRecentReceivedAppsData().hasActiveObservers()) {
            getViewModel().getRecentReceivedAppsData().observe(this, apps -> {
                if (apps != null && apps.size() > 0) {
                    NSLog.v(TAG, "getRecentReceivedAppsData", "size: " + apps.size());
                    // Greying is applied before setItems so the adapter receives the updated data.
                    updateCallAppViewForCmc(apps);
                    getRecentReceivedAppsAdapter().setItems(apps);
                    setEnableRecentReceivedApps(getViewModel().getMainSettingValue());
                    recentReceivedAppsContainer.setVisibility(View.VISIBLE);
                } else {
                    recentReceivedAppsContainer.setVisibility(View.GONE);
                }
                // Called on every update, even for an empty list, so the See all area and the
                // hidden progress layout always follow the latest list sizes.
                initSeeAllUi();
            });
        }
    }

    private AppListAdapter getRecentReceivedAppsAdapter() {
        if (recentReceivedAppsAdapter == null) {
            recentReceivedAppsAdapter = new AppListAdapter("660", NotificationConstants.AppListFilter.MostRecent);
            if (recentReceivedAppsRecyclerView != null) {
                recentReceivedAppsRecyclerView.setAdapter(recentReceivedAppsAdapter);
            }
        }
        return recentReceivedAppsAdapter;
    }

    // Bottom See All section
    private void initSeeAllUi() {
        int newAppsSize = getViewModel().getNewAppsDataSize();
        int recentReceivedAppsSize = getViewModel().getRecentReceivedAppsDataSize();
        // For example, new apps 0 and recent apps 0 give false, showing the apps to get
        // notifications from row instead of a See all row.
        boolean isShowSeeAllContainer = (newAppsSize > 0 || recentReceivedAppsSize > 0);

        appsToGoContainer = parentActivity.findViewById(R.id.apps_to_get_notifications_from_container);
        appsToGoContainer.setTextColor(getResources().getColor(R.color.notifications_see_all_text));

        NSLog.d(TAG, "initSeeAllUi", "isShowSeeAllContainer: " + isShowSeeAllContainer);
        if (isShowSeeAllContainer) {
            appsToGoContainer.setVisibility(View.GONE);
            LinearLayout seeAllRecentReceivedContainer = parentActivity.findViewById(R.id.notification_main_see_all_container_in_recent_received);
            LinearLayout seeAllNewAppsContainer = parentActivity.findViewById(R.id.notification_main_see_all_container_in_new_apps);
            // Placement: new 3 and recent 0 puts See all under new apps; new 0 and recent 2, or
            // new 3 and recent 2, puts it under recent apps.
            if (newAppsSize > 0 && recentReceivedAppsSize == 0) {
                addViewToLayout(seeAllNewAppsContainer);
            } else {
                // The new apps slot is emptied so only one See all row exists when the row goes
                // under recent apps.
                seeAllNewAppsContainer.removeAllViews();
                addViewToLayout(seeAllRecentReceivedContainer);
            }
            setEnableSeeAllContainer(getViewModel().getMainSettingValue());
        } else {
            // Shown when both lists are empty, with a click that opens the same manage screen the
            // See all row opens.
            appsToGoContainer.setSingleLine(false);
            appsToGoContainer.setVisibility(View.VISIBLE);
            appsToGoContainer.setOnClickListener(v -> {
                NotificationLaunchUtil.launchManageNotification(context, "660");
            });
        }
        setLoadingLayout(false);
    }

    private void addViewToLayout(LinearLayout seeAllContainer) {
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (vi != null) {
            // Emptied first so repeated updates replace the row instead of adding another one.
            seeAllContainer.removeAllViews();
            // Inflated without a parent, so the root's layout attributes are not applied and
            // addView gives it the container's default parameters.
            seeAllView = vi.inflate(R.layout.see_all_container, null);
            TextView seeAllText = seeAllView.findViewById(R.id.notification_main_see_all_text_view);
            seeAllText.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            seeAllView.setOnClickListener(v -> NotificationLaunchUtil.launchManageNotification(context, "660"));
            // seeAllView already points to the new row here, so it takes the current main switch
            // state before being added.
            setEnableSeeAllContainer(getViewModel().getMainSettingValue());
            seeAllContainer.addView(seeAllView);
        } else {
            NSLog.e(TAG, "addViewToLayout", "inflater is null");
        }
    }

    private void setEnableSeeAllContainer(boolean enable) {
        // Either view can be missing: seeAllView before any list had items, appsToGoContainer
        // before initSeeAllUi first ran.
        if (seeAllView != null) {
            seeAllView.setEnabled(enable);
            seeAllView.setClickable(enable);
        }

        if (appsToGoContainer != null) {
            appsToGoContainer.setEnabledExcludeFocus(enable);
        }
    }

    private void showWhileUsingPhoneDialog() {
        // clear DIALOG
        clearDialog();

        // show DIALOG
        showWhileUsingPhoneDialog = NotificationUtil.makeShowWhileUsingPhoneDialog(context);
        showWhileUsingPhoneDialog.show();
    }

    private void clearDialog() {
        // Only a dialog that is still showing is dismissed; the field itself is kept until the
        // next dialog replaces it.
        if (showWhileUsingPhoneDialog != null && showWhileUsingPhoneDialog.isShowing()) {
            showWhileUsingPhoneDialog.dismiss();
        }
    }

    private void setPowerSavingModeSettings(boolean isPowerSavingModeOn) {
        NSLog.d(TAG, "setPowerSavingModeSettings", ">>> Hit <<<");
        // Acts only when settings are loaded and notifications are on; when the main switch is
        // off, setMainSwitch keeps both switches disabled regardless of power saving.
        if (getViewModel().getSettingsData().getValue() != null && getViewModel().getSettingsData().getValue().isOn()) {
            // With power saving on both switches are disabled; when it turns off they are enabled
            // again.
            showOnlyWhileWearingContainer.setEnabled(!isPowerSavingModeOn);
            showWhileUsingPhoneContainer.setEnabled(!isPowerSavingModeOn);
            // Hints are rebuilt because they are read from the view model again after the power
            // saving state changes.
            initHintViewUi();
        }
    }

    /**
     * With isCalledFromUserInteraction false, only the controls are updated. With true, the app
     * lists and "See all" are also re-enabled or blocked, and the new state is saved. The two
     * "show" switches are touched only when power saving is known, and stay disabled while it is on.
     */
    private void setMainSwitch(boolean isChecked, boolean isCalledFromUserInteraction) {
        NSLog.d(TAG, "setMainSwitch", "isChecked: " + isChecked + ", isUserInteraction: " + isCalledFromUserInteraction);
        mainSwitch.setChecked(isChecked);
        turnOnForNewAppsContainer.setEnabled(isChecked);
        // Greying the row follows the main switch; it stays clickable because only setEnabled is
        // called here.
        seeAllNotificationSettingsContainer.setEnabled(isChecked);

        TextView seeAllSettingsText = seeAllNotificationSettingsContainer.findViewById(R.id.see_all_notification_settings_text_view);
        seeAllSettingsText.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));

        if (getViewModel().getPowerSavingModeStatusData().getValue() != null) {
            boolean isPowerSavingModeOn = getViewModel().getPowerSavingModeStatusData().getValue();
            // For example, main on with power saving off enables both; main on with power saving
            // on, or main off, disables both.
            showOnlyWhileWearingContainer.setEnabled(isChecked && !isPowerSavingModeOn);
            showWhileUsingPhoneContainer.setEnabled(isChecked && !isPowerSavingModeOn);
        }

        if (isCalledFromUserInteraction) {
            setEnableNewApps(isChecked);
            setEnableRecentReceivedApps(isChecked);
            setEnableSeeAllContainer(isChecked);
            // Saved last, after every control and list reflects the new state.
            DataRepository.getInstance().setSettingsIsOn(isChecked);
        }
    }

    private void setEnableNewApps(boolean enable) {
        // Off blocks every item with MAIN_SWITCH_OFF and on unblocks them all; the adapter is
        // created here if no data has arrived yet.
        getNewAppsAdapter().setViewEnabledAllChild(enable ? NotificationConstants.ViewBlockReason.UNBLOCKED
                : NotificationConstants.ViewBlockReason.MAIN_SWITCH_OFF);
    }

    private void setEnableRecentReceivedApps(boolean enable) {
        getRecentReceivedAppsAdapter().setViewEnabledAllChild(enable ? NotificationConstants.ViewBlockReason.UNBLOCKED
                : NotificationConstants.ViewBlockReason.MAIN_SWITCH_OFF);
    }

    private NotificationCommonViewModel getViewModel() {
        if (viewModel == null) {
            // Created on first use and scoped to this fragment, so every helper and observer
            // shares the same instance and its LiveData.
            viewModel = ViewModelProviders.of(this).get(NotificationCommonViewModel.class);
        }
        return viewModel;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the observers stops updates while paused; the guards then let the next resume
        // register the whole chain again from the power saving observer.
        unregisterObservers();
    }

    private void unregisterObservers() {
        getViewModel().getPowerSavingModeStatusData().removeObservers(this);
        getViewModel().getSettingsData().removeObservers(this);
        getViewModel().getNewAppsData().removeObservers(this);
        getViewModel().getRecentReceivedAppsData().removeObservers(this);
    }

    @Override
    public void onDestroy() {
        // Closes a dialog that is still showing before the fragment goes away.
        clearDialog();
        System.gc();
        super.onDestroy();
    }
}
