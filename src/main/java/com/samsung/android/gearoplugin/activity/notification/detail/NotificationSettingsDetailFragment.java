/*
 * Builds the detail screen from a NotificationSettingsDetailInformation chosen by the screen type
 * string, and keeps its switch in line with the settings held by a fragment-scoped
 * NotificationCommonViewModel. onCreateView reads the type and inflates the layout. Each onResume
 * re-registers the view model's repository observers, binds the views and observes the settings,
 * and onPause removes that observation again. The detail information object supplies the title,
 * text, image, screen id and the value read from settings, and receives the new value on switch
 * clicks.
 */
package com.samsung.android.gearoplugin.activity.notification.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.notification.common.view.MainSwitch;
import com.samsung.android.gearoplugin.activity.notification.common.viewModel.NotificationCommonViewModel;
import com.samsung.android.gearoplugin.activity.notification.util.NotificationUtil;
import com.samsung.android.gearoplugin.activity.notification.util.logging.NSLog;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

/**
 * Detail screen for a single notification setting (mute connected phone or auto open apps on phone),
 * showing a switch, a description text and an image. The setting shown is selected by the "type"
 * extra of the activity's intent.
 */
public class NotificationSettingsDetailFragment extends BaseFragment {
    private static final String TAG = "NotificationSettingsDetailFragment";

    private Activity activity;
    private MainSwitch mainSwitch;
    private NotificationCommonViewModel viewModel;
    private NotificationSettingsDetailInformation detailInformation;
    private boolean firstLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity = getActivity();
        firstLoad = true;

        // With no activity, no view is returned and detailInformation stays null, so onResume does
        // nothing.
        if (activity == null) {
            NSLog.e(TAG, "onCreateView", "activity is null");
            return null;
        }

        Intent intent = activity.getIntent();
        if (intent != null) {
            String screenType = NotificationUtil.emptyIfNull(intent.getStringExtra("type"));
            NSLog.d(TAG, "onCreateView", "screenType: " + screenType);

            // The screen type decides which setting this object reads, writes and describes for
            // the rest of the fragment.
            detailInformation = new NotificationSettingsDetailInformation(getContext(), screenType);
        }

        return inflater.inflate(R.layout.notification_fragment_settings_detail_description, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        NSLog.i(TAG, "onResume", ">>> Enter <<<");

        if (detailInformation != null) {
            // Order matters: initUi must set mainSwitch before the settings observation starts.
            // Observing while resumed delivers the current value at once, and setSettingsValue
            // uses mainSwitch.
            getViewModel().registerDataObservers();
            initUi();
            registerSettingsDataObserver();
            SALogUtil.insertSALog(detailInformation.getScreenId());
            if (firstLoad) {
                firstLoad = false;
            }
        }
    }

    private NotificationCommonViewModel getViewModel() {
        if (viewModel == null) {
            // Created once and scoped to this fragment, so the view model and its forever
            // observers live until the fragment is destroyed, when onCleared removes them.
            viewModel = ViewModelProviders.of(this).get(NotificationCommonViewModel.class);
        }
        return viewModel;
    }

    private void initUi() {
        initActionBar(detailInformation.getActionBarTitle());

        mainSwitch = activity.findViewById(R.id.notification_detail_description_switch);
        mainSwitch.setOnClickListener(view -> {
            // The new value is the inverse of the switch's current checked state. The listener
            // does not change the switch itself; setSettingsValue does that when settings are
            // delivered.
            boolean isChecked = !mainSwitch.isChecked();
            detailInformation.setSettingValue(isChecked);
            detailInformation.sendSALog(isChecked);
        });

        TextView infoText = activity.findViewById(R.id.notification_detail_description_text);
        infoText.setText(detailInformation.getInfoText());

        ImageView infoHolder = activity.findViewById(R.id.notification_detail_description_image);

        if (detailInformation.getInfoDrawable() != null) {
            infoHolder.setBackground(detailInformation.getInfoDrawable());
        } else {
            infoHolder.setBackgroundResource(detailInformation.getInfoResourceId());
            // The animation starts only if the resource is an animation-list. It runs only when no static
            // drawable was set, which is the auto open apps case.
            if (infoHolder.getBackground() instanceof AnimationDrawable) {
                AnimationDrawable animation = (AnimationDrawable) infoHolder.getBackground();
                animation.start();
            }
        }
    }

    private void registerSettingsDataObserver() {
        // This guard prevents a second observer in a single resume. Because onPause removes the
        // observer, each later onResume registers a fresh one.
        if (!getViewModel().getSettingsData().hasActiveObservers()) {
            getViewModel().getSettingsData().observe(this, new Observer<NotificationSettings>() {
                @Override
                public void onChanged(NotificationSettings settings) {
                    if (settings != null) {
                        NSLog.d(TAG, "registerSettingsDataObserver::getSettingsData", settings.toString());
                        setSettingsValue(settings);
                    }
                }
            });
        }
    }

    private void setSettingsValue(NotificationSettings notificationSettings) {
        // detailInformation picks the field of the settings that belongs to this screen type.
        mainSwitch.setChecked(detailInformation.getSettingValue(notificationSettings));
    }

    @Override
    public void onStart() {
        super.onStart();
        setUpButtonListener(detailInformation.getScreenId());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes every settings observer owned by this fragment, so updates stop reaching the
        // switch while the fragment is paused.
        unregisterObservers();
    }

    private void unregisterObservers() {
        getViewModel().getSettingsData().removeObservers(this);
    }

    @Override
    public void onDestroyView() {
        NSLog.i(TAG, "onDestroyView", ">>> Enter <<<");
        super.onDestroyView();
    }
}
