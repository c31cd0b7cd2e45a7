/*
 * Shows a single-choice list of sound or vibration options for one app, picked by the host
 * activity's "screenType" intent extra, while "packageName" names the app. onCreateView passes the
 * package to a fragment-scoped view model and then observes its app data; each emission rebuilds
 * the list in setAppData. A tapped row is written to both the app's AlertSettings object and the
 * repository through the view model. Any other screen type finishes the activity.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.notification.common.widget.DividerAppListItemDecorator;
import com.samsung.android.gearoplugin.activity.notification.util.NotificationUtil;
import com.samsung.android.gearoplugin.activity.notification.util.logging.NSLog;
import com.samsung.android.gearoplugin.activity.notification.util.structure.AppData;
import com.samsung.android.hostmanager.aidl.AlertSettings;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;

public class NotificationAlertSettingsFragment extends BaseFragment {
    private static final String TAG = "NotificationAlertSettingsFragment";

    private Activity parentActivity;
    private Context context;
    private String screenType;
    private ManageNotificationsDetailViewModel viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // The host context must be an Activity, or this cast throws ClassCastException.
        parentActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notification_alert_setting_layout, container, false);
        Intent intent = parentActivity.getIntent();
        screenType = NotificationUtil.emptyIfNull(intent.getStringExtra("screenType"));
        String packageName = NotificationUtil.emptyIfNull(intent.getStringExtra("packageName"));
        // With an empty package name no view is returned and nothing is observed; onResume then
        // skips re-registering because getView() is null.
        if(TextUtils.isEmpty(packageName)) {
            NSLog.e(TAG, "onCreateView", "packageName is null");
            return null;
        }
        NSLog.d(TAG, "onCreateView", "screenType: " + screenType +", " + "packageName: " + packageName);
        getViewModel().setPackageName(packageName);
        registerObserver();
        return view;
    }

    private void registerObserver() {
        // The observation is bound to the fragment's lifecycle, so updates arrive only while it is
        // started; null values are ignored.
        getViewModel().getAppData().observe(this, appData -> {
            if(appData != null) {
                NSLog.d(TAG, "getAppData::onChanged", appData.getLabel());
                setAppData(appData);
            }
        });
    }

    /**
     * A new adapter is set each time the app data changes; the item decoration is added once.
     */
    private void setAppData(AppData appData) {
        String title = null;
        ArrayList<String> items = null;
        int selectedIndex = 0;
        AlertSettings alertSettings = appData.getAlertSettings();
        switch (screenType) {
            case "sound_setting":
                title = getString(R.string.notification_sound);
                items = getViewModel().getSoundItemList(context, true);
                // Row 0 is the header added by getSoundItemList, so a stored sound n is shown at
                // row n+1: stored 0 selects row 1, and stored -1 selects the default row 0.
                selectedIndex = alertSettings.getSound() + 1; // Start from 1
                break;
            case "vibrate_setting":
                title = getString(R.string.notification_vibration);
                items = getViewModel().getVibrationItemList(context, true);
                selectedIndex = alertSettings.getVibration() + 1; // Start from 1
                break;
            default:
                // Here title stays null, so the title and action bar update below is skipped.
                parentActivity.finish();
        }

        if (!TextUtils.isEmpty(title)) {
            parentActivity.setTitle(title);
            initActionBar(title);
        }

        NotificationAlertSettingsAdapter adapter =
                new NotificationAlertSettingsAdapter(context, screenType, index -> {
                    NSLog.d(TAG, "onSelectedIndex", "index: " + index);
                    // This reverses the shift made when building the list: row 0, the default
                    // entry, becomes -1, and row 3 becomes 2.
                    index = index - 1; // Start from 0
                    switch (screenType) {
                        case "sound_setting":
                            // The in-memory AlertSettings is updated along with the repository, so
                            // it matches the selection until a new emission replaces it.
                            alertSettings.setSound(index);
                            getViewModel().setAppAlertSound(index);
                            break;
                        case "vibrate_setting":
                            alertSettings.setVibration(index);
                            getViewModel().setAppAlertVibration(index);
                            break;
                    }
        });
        adapter.setItems(items, selectedIndex);
        // The RecyclerView is looked up through the activity, not through this fragment's view.
        RecyclerView recyclerView = parentActivity.findViewById(R.id.alert_settings_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setNestedScrollingEnabled(false);
        // Without this guard, each repeated setAppData call would add another divider decoration.
        if (recyclerView.getItemDecorationCount() == 0) {
            DividerAppListItemDecorator itemDecoration = new DividerAppListItemDecorator(context, 60);
            recyclerView.addItemDecoration(itemDecoration);
        }
        recyclerView.setAdapter(adapter);
    }

    private ManageNotificationsDetailViewModel getViewModel() {
        if(viewModel == null) {
            // This is created lazily and scoped to this fragment, so it survives configuration
            // changes along with the fragment.
            viewModel = ViewModelProviders.of(this).get(ManageNotificationsDetailViewModel.class);
        }
        return viewModel;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The hasObservers check stops a second observer being added on the first resume after
        // onCreateView, which has already registered one.
        if (getView() != null && !getViewModel().getAppData().hasObservers()) {
            registerObserver();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Observers are dropped on pause and added again in onResume.
        unregisterObservers();
    }

    private void unregisterObservers() {
        getViewModel().getAppData().removeObservers(this);
    }

    /**
     * The adapter reports the tapped row position through this interface; the lambda in setAppData
     * implements it.
     */
    public interface AdapterListener {
        void onSelectedIndex(int index);
    }
}
