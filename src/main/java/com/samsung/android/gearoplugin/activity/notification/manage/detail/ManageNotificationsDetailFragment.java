/*
 * Shows the detail page for one app: a main on/off switch, a sorted list of per-user child apps,
 * and alert style, sound and vibration settings. onResume reads packageName from the host
 * activity's intent, passes it to the view model, binds views and observes the view model's app
 * data. Each emission either finishes the activity, when every app is blocked, or rebuilds the
 * screen from that data. onPause removes the observer, so it is re-added on every resume. User
 * changes are written to currentAppData first and then forwarded to the view model.
 */
package com.samsung.android.gearoplugin.activity.notification.manage.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMKillableActivity;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.notification.common.adapter.AppListAdapter;
import com.samsung.android.gearoplugin.activity.notification.common.view.MainSwitch;
import com.samsung.android.gearoplugin.activity.notification.common.widget.DividerAppListItemDecorator;
import com.samsung.android.gearoplugin.activity.notification.manage.detail.util.WorkspaceNameComparator;
import com.samsung.android.gearoplugin.activity.notification.util.NotificationLaunchUtil;
import com.samsung.android.gearoplugin.activity.notification.util.NotificationUtil;
import com.samsung.android.gearoplugin.activity.notification.util.contsants.NotificationConstants;
import com.samsung.android.gearoplugin.activity.notification.util.logging.NSLog;
import com.samsung.android.gearoplugin.activity.notification.util.structure.App;
import com.samsung.android.gearoplugin.activity.notification.util.structure.AppData;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextWithSwitchItem;
import com.samsung.android.hostmanager.aidl.AlertSettings;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;

public class ManageNotificationsDetailFragment extends BaseFragment {
    private static final String TAG = "ManageNotificationsDetailFragment";
    private Context context;
    private Activity parentActivity;
    private ManageNotificationsDetailViewModel viewModel;

    private LinearLayout receiveNotificationsContainer;

    // App list
    private RecyclerView appListRecyclerView;
    private AppListAdapter appListAdapter;

    // App data
    private AppData currentAppData;

    // Switch
    private MainSwitch mainSwitch;

    //Alert Settings
    private LinearLayout alertStyleContainer;
    private SettingSingleTextWithSwitchItem setNotificationStyleOnWatchContainer;
    private LinearLayout detailSettingsContainer;
    private SettingDoubleTextItem soundSetting;
    private SettingDoubleTextItem vibrationSetting;

    private RadioButton alertRadioButton;
    private RadioButton silentRadioButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This static flag is cleared before super.onCreate; this fragment writes it but never
        // reads it.
        HMSecondFragmentActivity.isReadLocally = false;
        super.onCreate(savedInstanceState);
        context = getContext();
        // The cast requires the fragment to be attached to an Activity; all views below are looked
        // up on that activity.
        parentActivity = (Activity) context;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.notification_fragment_manage_detail, container, false);
        HMKillableActivity.setKeyListener(view, R.id.notification_scrollview, getActivity());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        setUpButtonListener("666");
    }

    @Override
    public void onResume() {
        super.onResume();
        Intent intent = parentActivity.getIntent();
        if (intent != null) {
            String packageName = intent.getStringExtra("packageName");
            // A missing or empty extra returns before initUi and registerObserver, so nothing is
            // bound. A null intent skips setPackageName but still binds the UI.
            if (TextUtils.isEmpty(packageName)) {
                NSLog.e(TAG, "onResume", "packageName is null");
                return;
            }

            getViewModel().setPackageName(packageName);
        }

        initUi();
        registerObserver();
    }

    private void initUi() {
        receiveNotificationsContainer = parentActivity.findViewById(R.id.receive_notifications_container);

        appListRecyclerView = parentActivity.findViewById(R.id.manage_detail_recycler_view);
        appListRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        appListRecyclerView.setNestedScrollingEnabled(false);
        appListRecyclerView.setItemAnimator(null);
        // onResume can run many times, and this guard keeps the divider decoration from stacking.
        if (appListRecyclerView.getItemDecorationCount() == 0) {
            appListRecyclerView.addItemDecoration(new DividerAppListItemDecorator(context));
        }
    }

    /**
     * isNeedUpdate is true only from a user click and false when syncing from data. Multi-user
     * apps store the state in alert settings and send it by package name; single apps are marked
     * through the view model. Content visibility follows in both cases.
     */
    private void setMainSwitch(boolean isOn, boolean isNeedUpdate) {
        NSLog.d(TAG, "setMainSwitch", "isChecked: " + isOn + ", userInteraction: " + isNeedUpdate);
        mainSwitch.setChecked(isOn);

        if (isNeedUpdate) {
            if (currentAppData.hasMultiUserPackages()) {
                currentAppData.getAlertSettings().setAppIsOnOff(isOn);
                getViewModel().setAppAlertOnOff(currentAppData.getAlertSettings().getPackageName(), isOn);
            } else {
                getViewModel().setAppMarked(currentAppData, isOn);
            }
        }

        showContents(isOn);
    }

    private void registerObserver() {
        // The fragment is the lifecycle owner, and unregisterObservers in onPause removes this
        // observer.
        getViewModel().getAppData().observe(this, newAppData -> {
            if (newAppData != null) {
                NSLog.d(TAG, "getAppData::onChanged", "Label: " + SharedCommonUtils.getPrivacyName(newAppData.getLabel()));
                currentAppData = newAppData;

                if (currentAppData.checkAllAppsBlocked(context)) {
                    parentActivity.finish();
                } else {
                    setAppData();
                }
            }
        });
    }

    /**
     * The main switch is set up last; setMainSwitch then shows or hides the contents container
     * that the earlier steps filled.
     */
    private void setAppData() {
        String label = currentAppData.getLabel();

        parentActivity.setTitle(label);
        initActionBar(label);
        setAppDataList();
        setAlertDetailData();
        initMainSwitch();
    }

    private void initMainSwitch() {
        mainSwitch = parentActivity.findViewById(R.id.manage_detail_main_switch);
        // The new state is the inverse of the switch's current state, and it is applied with
        // isNeedUpdate true so the change is saved.
        mainSwitch.setOnClickListener(v -> {
            final boolean isChecked = !mainSwitch.isChecked();
            setMainSwitch(isChecked, true);
        });

        // Reads the state from the same place setMainSwitch writes it: the alert-settings flag for
        // multi-user apps, otherwise the app's mark.
        if (currentAppData.hasMultiUserPackages()) {
            setMainSwitch(currentAppData.getAlertSettings().isAppIsOnOff(), false);
        } else {
            setMainSwitch(currentAppData.getApp().getAppData().getMark(), false);
        }
    }

    /**
     * Only multi-user apps fill the adapter, with each child app converted and sorted by workspace
     * name. Single apps leave the adapter untouched and hide the receive section.
     */
    private void setAppDataList() {
        boolean hasChildApps = currentAppData.hasMultiUserPackages();
        if (hasChildApps) {
            ArrayList<AppData> detailApps = new ArrayList<>();
            for (App childApp : currentAppData.getApps()) {
                AppData detailApp = NotificationUtil.convertToDetailAppData(childApp.getAppData());
                detailApps.add(detailApp);
            }

            Collections.sort(detailApps, new WorkspaceNameComparator(context));
            getAppListAdapter().setItems(detailApps);
        }
        receiveNotificationsContainer.setVisibility(hasChildApps ? View.VISIBLE : View.GONE);
    }

    private void setAlertDetailData() {
        LinearLayout alertContainer = parentActivity.findViewById(R.id.alert_style_settings_layout);

        // check support or not
        NotificationApp notificationApp = currentAppData.getApp().getAppData();
        // A virtual app is checked for alert-settings support under its real package name.
        String packageName = notificationApp.isVirtualApp()?notificationApp.getRealPackageName():notificationApp.getPackageName();
        if (getViewModel().isSupportAlertSettings(packageName)) {
            alertContainer.setVisibility(View.VISIBLE);

            AlertSettings info = currentAppData.getAlertSettings();
            if (info != null) {
                initAlertSettingsUi();
                // Syncing the switch from data skips the toggle animation.
                setNotificationStyleOnWatchContainer.getSwitch().jumpDrawablesToCurrentState();
                setNotificationStyleOnWatchContainer.setChecked(info.isNotificationStyleOnWatch());
                showAlertStyleContainer(info.isNotificationStyleOnWatch());
                // Passing false restores the stored style without writing it back.
                setAlertStyle(info.getAlertStyle(), false);
                if (getViewModel().isSupportSpeaker(context)) {
                    soundSetting.setSubText(getSoundSettingDescription(info));
                }
                vibrationSetting.setSubText(getVibrationSettingDescription(info));
            } else {
                NSLog.e(TAG, "setAlertDetailData", currentAppData.getPackageName()+" alert setting is null");
                alertContainer.setVisibility(View.GONE);
            }
        } else {
            alertContainer.setVisibility(View.GONE);
        }
    }

    private void showAlertStyleContainer(boolean isOn) {
        alertStyleContainer.setVisibility(isOn ? View.VISIBLE : View.GONE);
    }

    private void initAlertSettingsUi() {
        alertStyleContainer = parentActivity.findViewById(R.id.alert_style_container);
        setNotificationStyleOnWatchContainer = parentActivity.findViewById(R.id.notification_style_on_watch);
        // A row click toggles the switch. The change listener below acts only when the switch
        // reports being pressed, so setChecked calls made while loading data do not write
        // settings.
        setNotificationStyleOnWatchContainer.setOnClickListener(v -> setNotificationStyleOnWatchContainer.toggle());

        setNotificationStyleOnWatchContainer.setSwitchCheckedChangeListener((buttonView, isOn) -> {
            if (buttonView.isPressed()) {
                setNotificationStyleOnWatch(isOn);
                showAlertStyleContainer(isOn);
            }
        });

        initRadioButton();

        soundSetting = parentActivity.findViewById(R.id.notification_sound_setting);
        View detailSettingsDivider = parentActivity.findViewById(R.id.details_settings_divider);
        boolean isSpeaker = getViewModel().isSupportSpeaker(context);

        if (isSpeaker) {
            // The sound row is clickable, shown and divided only when a speaker is supported.
            soundSetting.setOnClickListener(v -> {
                NotificationLaunchUtil.launchAlertSettingsFragment(context,
                        "sound_setting",
                        currentAppData.getAlertSettings().getPackageName());
            });
        }
        soundSetting.setVisibility(isSpeaker ? View.VISIBLE : View.GONE);
        detailSettingsDivider.setVisibility(isSpeaker ? View.VISIBLE : View.GONE);

        vibrationSetting = parentActivity.findViewById(R.id.notification_vibration_setting);
        vibrationSetting.setOnClickListener(v -> {
            NotificationLaunchUtil.launchAlertSettingsFragment(context,
                    "vibrate_setting",
                    currentAppData.getAlertSettings().getPackageName());
        });
    }

    private void initRadioButton() {
        LinearLayout alertContainer = parentActivity.findViewById(R.id.alert_radio_button_container);
        LinearLayout silentContainer = parentActivity.findViewById(R.id.silent_radio_button_contianer);

        // Both containers include the same layout, so each radio button is found by the same id
        // within its own container.
        alertRadioButton = alertContainer.findViewById(R.id.radio_button);
        silentRadioButton = silentContainer.findViewById(R.id.radio_button);

        ImageView icon = alertContainer.findViewById(R.id.icon_image_view);
        icon.setImageDrawable(context.getResources().getDrawable(R.drawable.notification_alert_settings_alert));
        icon.setVisibility(View.VISIBLE);
        TextView title = alertContainer.findViewById(R.id.title);
        title.setText(R.string.alert_style_alert);

        icon = silentContainer.findViewById(R.id.icon_image_view);
        icon.setImageDrawable(context.getResources().getDrawable(R.drawable.notification_alert_settings_silent));
        icon.setVisibility(View.VISIBLE);
        title = silentContainer.findViewById(R.id.title);
        title.setText(R.string.alert_style_slient);

        // Clicks pass true so the chosen style is saved; loading data passes false.
        alertContainer.setOnClickListener(v -> setAlertStyle(NotificationConstants.AlertStyle.Alert.getId(), true));
        silentContainer.setOnClickListener(v -> setAlertStyle(NotificationConstants.AlertStyle.Silent.getId(), true));

        detailSettingsContainer = parentActivity.findViewById(R.id.detail_settings_container);
    }

    /**
     * An unknown style id makes getItem return null, and then nothing changes. Any style other
     * than Alert checks Silent and hides the detail settings. Without an update, radio animations
     * are skipped.
     */
    private void setAlertStyle(int style, boolean isNeedUpdate) {
        NSLog.v(TAG, "setAlertStyle", "style: " + style);
        NotificationConstants.AlertStyle alertStyle = NotificationConstants.AlertStyle.getItem(style);
        if (alertStyle != null) {
            alertRadioButton.setChecked(alertStyle == NotificationConstants.AlertStyle.Alert);
            silentRadioButton.setChecked(alertStyle != NotificationConstants.AlertStyle.Alert);
            detailSettingsContainer.setVisibility(alertStyle != NotificationConstants.AlertStyle.Alert ? View.GONE : View.VISIBLE);

            if (isNeedUpdate) {
                // The local copy is updated before the view model, so later redraws from
                // currentAppData agree with the new style.
                currentAppData.getAlertSettings().setAlertStyle(style);
                getViewModel().setAppAlertStyle(style);
            } else {
                alertRadioButton.jumpDrawablesToCurrentState();
                silentRadioButton.jumpDrawablesToCurrentState();
            }
        }
    }

    private String getSoundSettingDescription(AlertSettings info) {
        // The stored sound value is offset by one into the item list; for example, sound 0 maps to
        // index 1. The viewModel field is used directly, having been created by getViewModel in
        // onResume.
        return viewModel.getSoundItemList(context, false).get(info.getSound() + 1);
    }

    private String getVibrationSettingDescription(AlertSettings info) {
        // Vibration uses the same offset-by-one lookup as sound.
        return viewModel.getVibrationItemList(context, false).get(info.getVibration() + 1);
    }

    /**
     * Created lazily on first use in setAppDataList, after initUi has found the RecyclerView, so
     * it is attached there once.
     */
    private AppListAdapter getAppListAdapter() {
        if (appListAdapter == null) {
            appListAdapter = new AppListAdapter("666", NotificationConstants.AppListFilter.All);
            if (appListRecyclerView != null) {
                appListRecyclerView.setAdapter(appListAdapter);
            }
        }
        return appListAdapter;
    }

    private ManageNotificationsDetailViewModel getViewModel() {
        if (viewModel == null) {
            // Scoped to this fragment, so the same instance survives configuration changes while
            // the fragment lives.
            viewModel = ViewModelProviders.of(this).get(ManageNotificationsDetailViewModel.class);
        }

        return viewModel;
    }

    /**
     * The contents and the block description are mutually exclusive.
     */
    private void showContents(boolean isOn) {
        parentActivity.findViewById(R.id.contents_container).setVisibility(isOn ? View.VISIBLE : View.GONE);
        parentActivity.findViewById(R.id.block_description_container).setVisibility(isOn ? View.GONE : View.VISIBLE);
    }

    private void setNotificationStyleOnWatch(boolean on) {
        currentAppData.getAlertSettings().setNotificationStyleOnWatch(on);
        getViewModel().setNotificationStyleOnWatch(on);
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterObservers();
    }

    private void unregisterObservers() {
        // Removes every observer this fragment owns on the app data.
        getViewModel().getAppData().removeObservers(this);
    }

    @Override
    public void onDestroy() {
        System.gc();
        super.onDestroy();
    }
}
