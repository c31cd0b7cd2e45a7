/*
 * Shows the SupportedApp entries whose type equals SUPPORTED_APP for the current device, and
 * refreshes them while the screen is started. onStart reads the device id, registers a receiver
 * for two on/off actions and installs the up-navigation listener. onResume fetches, filters and
 * attaches a new SupportedAppsAdapter. proessBroadcast repeats the fetch and filter and feeds the
 * existing adapter, and onStop unregisters the receiver. The adapter also receives the activity's
 * fromGoodnightMode extra and this fragment, through which it reaches the shared switch flag.
 */
package com.samsung.android.gearoplugin.activity.runestone.supportedapp;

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

public class HMSupportedAppsFragment extends BaseFragment {
    private static final String TAG = "HMSupportedAppsFragment";
    /**
     * Type value that keeps an item on this screen; items of any other type are filtered out on
     * resume and on refresh.
     */
    private static final int SUPPORTED_APP = 1;
    /**
     * Set in onResume and used by proessBroadcast, so a broadcast is expected only after a resume.
     */
    private HostManagerInterface mHostManagerInterface;
    private SupportedAppsAdapter mSupportedAppsAdapter;
    private ListView mListView;
    /**
     * Filled in onStart and passed to each list query.
     */
    private String mDeviceId;
    /**
     * While false, taps on rows are ignored; it is cleared when a toggle starts and set again on
     * resume and after a refresh broadcast.
     */
    private boolean switchEnabled = true;
    /**
     * Live only between registration in onStart and removal in onStop; a null intent is logged and
     * ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                Log.d(TAG, "onReceive: intent is null");
                return;
            }
            proessBroadcast(intent);
        }
    };

    /**
     * Handles only the two registered actions, and a null action returns at once. Example: from
     * items of types 1, 1 and 2, the adapter gets the two type-1 items.
     */
    private void proessBroadcast(Intent intent) {
        String intentAction = intent.getAction();
        Log.d(TAG, "onReceive() - proessBroadcast action: " + intentAction);
        if (intentAction == null) return;
        ArrayList<SupportedApp> appList = null;
        switch (intentAction) {
            case "com.samsung.android.runestone.supportedapp.onoff":
            case "com.samsung.android.runestone.onoff":
                appList = mHostManagerInterface.getRunestoneSupportedAppList(mDeviceId);
                // With a null list the adapter keeps its old rows and the switch flag stays as it
                // was.
                if (appList == null) {
                    break;
                }
                // An empty filtered list is still pushed here, so the screen empties, whereas
                // onResume only substitutes an empty list for null.
                ArrayList<SupportedApp> supportedAppsList = new ArrayList<>();
                for (SupportedApp item : appList) {
                    if (item.getType() == SUPPORTED_APP) {
                        supportedAppsList.add(item);
                    }
                }
                Log.d(TAG, "onReceive: " + supportedAppsList.size());
                if (mSupportedAppsAdapter != null) {
                    mSupportedAppsAdapter.setData(supportedAppsList);
                    // Forces the ListView to rebind from the new data.
                    mSupportedAppsAdapter.notifyDataSetChanged();
                    setSwitchEnabled(true);
                }
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Logs this screen's code through SALogUtil whenever the view is inflated.
      SALogUtil.insertSALog("283");
        return inflater.inflate(R.layout.layout_supported_apps, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored for onResume, which sets a new adapter on it each time.
        mListView = (ListView) view.findViewById(R.id.supportedAppsList);
    }

    @Override
    public void onStart() {
        super.onStart();
        initActionBar(getActivity().getString(R.string.runestone_sa_title));
        // Obtained before onResume runs its query, so each start reflects the device connected at
        // that moment.
        mDeviceId = HostManagerUtils.getCurrentDeviceID(getActivity());
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.runestone.onoff");
        filter.addAction("com.samsung.android.runestone.supportedapp.onoff");
        // The permission restricts which senders can deliver the actions, and the null handler
        // puts onReceive on the main thread.
        getActivity().registerReceiver(mReceiver, filter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
        // Installed on each start, so the up action is ready whenever the screen is visible.
        setUpButtonListener();
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // unregisterReceiver throws when the receiver is not registered; the catch logs it so
            // that stopping does not crash.
            if (mReceiver != null) {
                getActivity().unregisterReceiver(mReceiver);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception in unregister receiver", e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume called");
        setSwitchEnabled(true);
        mHostManagerInterface = HostManagerInterface.getInstance();
        ArrayList<SupportedApp> appList = mHostManagerInterface.getRunestoneSupportedAppList(mDeviceId);
        // On a null or empty list an empty adapter is still created, so later broadcasts can
        // refresh the screen.
        if (null == appList || appList.isEmpty()) {
            Log.d(TAG, "onResume: Runestone List NULL");
            appList = new ArrayList<>();
        }
        ArrayList<SupportedApp> supportedAppsList = new ArrayList<>();
        for (SupportedApp item : appList) {
            if (item.getType() == SUPPORTED_APP) {
                supportedAppsList.add(item);
            }
        }
        Log.d(TAG, "onResume: " + supportedAppsList.size());
        // Absent extra defaults to false; it is read on every resume, so it stays in effect until
        // up navigation removes it.
        boolean fromGoodnightMode = getActivity().getIntent().getBooleanExtra("fromGoodnightMode", false);
        // The previous adapter is discarded, and passing this fragment lets the adapter check
        // switchEnabled before acting on a row.
        mSupportedAppsAdapter = new SupportedAppsAdapter(getActivity(), supportedAppsList,
                fromGoodnightMode, HMSupportedAppsFragment.this);
        mListView.setAdapter(mSupportedAppsAdapter);
    }

    @Override
    public void setUpButtonListener() {
        setNavigationListener(view -> {
            SALogUtil.insertSALog("283", 1000L, "Navigate up");
            // The extra is removed after finish is requested on the same activity, and then
            // HMCustomizationServiceFragment is opened as a second-level screen.
            getActivity().finish();
            getActivity().getIntent().removeExtra("fromGoodnightMode");
            Navigator.startSecondLvlFragment(getActivity(), HMCustomizationServiceFragment.class);
        });
    }

    /**
     * Public so that the adapter holding this fragment can read and update the flag.
     */
    public boolean isSwitchEnabled() {
        return switchEnabled;
    }

    public void setSwitchEnabled(boolean switchEnabled) {
        this.switchEnabled = switchEnabled;
    }
}
