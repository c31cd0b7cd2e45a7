/*
 * Shows the SupportedApp entries whose type equals DATA_MANAGEMENT for the current device, and
 * keeps the list current while the screen is started. onStart reads the device id and registers a
 * receiver for two on/off actions. onResume fetches the full list from HostManagerInterface,
 * filters it and attaches a new DataManagementAdapter. Each matching broadcast repeats the fetch
 * and filter and feeds the result into that adapter, and onStop unregisters the receiver.
 */
package com.samsung.android.gearoplugin.activity.runestone.datamanagement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.runestone.HMCustomizationServiceFragment;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.SupportedApp;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;

public class HMDataManagementFragment extends BaseFragment {
    private static final String TAG = "HMDataManagementFragment";
    /**
     * Type value that keeps an item on this screen; both filtering loops drop items of any other
     * type.
     */
    private static final int DATA_MANAGEMENT = 2;
    /**
     * Assigned only in onResume, so processBroadcast relies on a resume having run before the
     * first broadcast.
     */
    private HostManagerInterface mHostManagerInterface;
    private DataManagementAdapter mDataManagementAdapter;
    private ListView mListView;
    /**
     * Read from the current device in onStart and passed to every list query.
     */
    private String mDeviceId;
    /**
     * Read by the adapter before acting on a tap; set back to true on resume and once a broadcast
     * has refreshed the list.
     */
    private boolean switchEnabled = true;
    /**
     * Registered in onStart and unregistered in onStop, so refreshes arrive only between those two
     * calls.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive: ");
            if (intent == null) {
                Log.d(TAG, "onReceive: intent is null");
                return;
            }
            processBroadcast(intent);

        }
    };

    /**
     * Refreshes the list for the two on/off actions; a null action or any other action changes
     * nothing. For example, if the query returns items of types 1, 2 and 2, the adapter receives
     * the two type-2 items.
     */
    private void processBroadcast(Intent intent) {
        String intentAction = intent.getAction();
        Log.d(TAG, "onReceive() - action: " + intentAction);
        if (intentAction == null) return;
        ArrayList<SupportedApp> appList = null;
        switch (intentAction) {
            case "com.samsung.android.runestone.supportedapp.onoff":
            case "com.samsung.android.runestone.onoff":
                appList = mHostManagerInterface.getRunestoneSupportedAppList(mDeviceId);
                // A null list skips the refresh, leaving the adapter's old rows and the switch
                // flag as they were.
                if (appList == null) {
                    break;
                }
                // Unlike onResume, an empty result here still reaches the adapter and clears the
                // visible rows.
                ArrayList<SupportedApp> dataManagementAppSetupList = new ArrayList<>();
                for (SupportedApp item : appList) {
                    if (item.getType() == DATA_MANAGEMENT) {
                        dataManagementAppSetupList.add(item);
                    }
                }
                Log.d(TAG, "onReceive: " + dataManagementAppSetupList.size());
                // The adapter is built in onResume, so it is null only before the first resume; in
                // that case the switch flag is not reset either.
                if (mDataManagementAdapter != null) {
                    mDataManagementAdapter.setData(dataManagementAppSetupList);
                    // Makes the ListView rebind its rows from the data just set.
                    mDataManagementAdapter.notifyDataSetChanged();
                    setSwitchEnabled(true);
                }
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Logs this screen's code through SALogUtil each time the view is created.
        SALogUtil.insertSALog("284");
        return inflater.inflate(R.layout.layout_data_management, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept so that onResume can attach a new adapter to it on each resume.
        mListView = (ListView) view.findViewById(R.id.datamanagementlist);
    }

    @Override
    public void onStart() {
        super.onStart();
        initActionBar(getActivity().getString(R.string.runestone_dm_title));
        // Read here, before onResume queries with it, so a device change is picked up on the next
        // start.
        mDeviceId = HostManagerUtils.getCurrentDeviceID(getActivity());
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.runestone.onoff");
        filter.addAction("com.samsung.android.runestone.supportedapp.onoff");
        // Only senders holding this permission can deliver the two actions, and the null handler
        // runs onReceive on the main thread.
        getActivity().registerReceiver(mReceiver, filter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
    }

    @Override
    public void onResume() {
        super.onResume();
        setSwitchEnabled(true);
        // Fetched here and kept so that processBroadcast can query with the same instance.
        mHostManagerInterface = HostManagerInterface.getInstance();
        ArrayList<SupportedApp> appList = mHostManagerInterface.getRunestoneSupportedAppList(mDeviceId);
        // On a null or empty list an empty adapter is still set, so later broadcasts can refresh
        // the screen.
        if (null == appList || appList.isEmpty()) {
            Log.d(TAG, "onResume: runestone list is null");
            appList = new ArrayList<>();
        }
        ArrayList<SupportedApp> dataManagementAppList = new ArrayList<>();
        for (SupportedApp item : appList) {
            if (item.getType() == DATA_MANAGEMENT) {
                dataManagementAppList.add(item);
            }
        }
        Log.d(TAG, "onResume: " + dataManagementAppList.size());
        // A fresh adapter replaces the previous one on each resume, and this fragment is passed so
        // the adapter can reach switchEnabled through the public accessors below.
        mDataManagementAdapter = new DataManagementAdapter(getActivity(), dataManagementAppList, HMDataManagementFragment.this);
        mListView.setAdapter(mDataManagementAdapter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // unregisterReceiver throws if the receiver is not registered; any exception is logged so
        // that stopping does not crash.
        try {
            if (mReceiver != null) {
                getActivity().unregisterReceiver(mReceiver);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception in unregistering receiver", e);
        }
    }

    @Override
    public void setUpButtonListener() {
        // Up navigation finishes the current activity, then opens HMCustomizationServiceFragment
        // as a second-level screen.
        setNavigationListener(view -> {
            SALogUtil.insertSALog("284", 1000L, "Navigate up");
            getActivity().finish();
            Navigator.startSecondLvlFragment(getActivity(), HMCustomizationServiceFragment.class);
        });
    }

    /**
     * Public so that the adapter, which holds this fragment, can read and change the flag.
     */
    public boolean isSwitchEnabled() {
        return switchEnabled;
    }

    public void setSwitchEnabled(boolean switchEnabled) {
        this.switchEnabled = switchEnabled;
    }
}
