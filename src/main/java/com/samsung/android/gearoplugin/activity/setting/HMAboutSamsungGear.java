/*
 * Lists app package names in a RecyclerView and shows one status line for pending updates.
 * onCreateView builds the package list, sets the status to checking, and starts the subscriber's
 * update request with this fragment as listener. The subscriber answers through
 * onUpdateInformationAvailable or onUpdateCheckFail, and each of these replaces the status text.
 * onDestroy removes the request again.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.textinput.IAppUpdateListener;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;

/**
 * "About" screen of the app: the versions of this plug-in and of the wearable manager, and
 * whether an update is waiting for either of them (asked of the host's plug-in info service).
 */
public class HMAboutSamsungGear extends BaseFragment implements IAppUpdateListener {
    private TextView mUpdateStatus;
    private PluginInformationSubscriber mSubscriber;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_samsung_gear, container, false);
        ArrayList<String> packages = new ArrayList<>();
        packages.add(requireContext().getPackageName());
        String hostPackage = HostManagerApplication.getTuhmPackageName();
        // The host package is added only when it is known and differs from this app's package.
        // When the app runs as the host, this gives one row instead of two.
        if (hostPackage != null && !hostPackage.equals(requireContext().getPackageName())) {
            packages.add(hostPackage);
        }
        RecyclerView list = view.findViewById(R.id.about_plugin_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new PluginInfoListAdapter(requireContext(), packages));
        mUpdateStatus = view.findViewById(R.id.about_update_status);
        // This text stays until one of the two callbacks arrives; if none comes, it keeps saying
        // checking.
        mUpdateStatus.setText(R.string.about_checking_for_updates);
        mSubscriber = new PluginInformationSubscriber(requireContext());
        mSubscriber.setAppUpdateListener(this);
        mSubscriber.runtimeUpdateRequest();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        initActionBar(getString(R.string.about_samsung_gear_title));
    }

    @Override
    public void onDestroy() {
        // The request is removed before super.onDestroy so the subscriber stops calling back into
        // this fragment. The null check covers a fragment destroyed before its view was created.
        if (mSubscriber != null) {
            mSubscriber.removeRuntimeUpdate();
        }
        super.onDestroy();
    }

    @Override
    public void onUpdateInformationAvailable(boolean isPluginUpdateAvailable, boolean isWearableManagerUpdateAvailable) {
        if (mUpdateStatus != null) {
            // Either flag is enough: (true, false) or (false, true) shows update available, and
            // only (false, false) shows the latest version text.
            mUpdateStatus.setText(isPluginUpdateAvailable || isWearableManagerUpdateAvailable
                    ? R.string.about_update_available : R.string.about_latest_version);
        }
    }

    @Override
    public void onUpdateCheckFail() {
        if (mUpdateStatus != null) {
            mUpdateStatus.setText(R.string.about_update_check_failed);
        }
    }
}
