/*
 * Shows a settings screen with an on/off toggle for a customization service and two sub-screen
 * rows, and keeps the switch in step with a status broadcast. onStart binds views from the host
 * activity, reads the current status from HostManagerInterface, registers the receiver, and
 * highlights the toggle when the activity was opened with the goodnight-mode extra. Tapping the
 * toggle hides the switch behind a spinner and sends the requested value to the current device.
 * The switch is updated when the broadcast reports back, or shown again by a 30-second timeout if
 * no broadcast arrives. onStop unregisters the receiver that onStart registered.
 */
package com.samsung.android.gearoplugin.activity.runestone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;

import androidx.core.widget.NestedScrollView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.runestone.datamanagement.HMDataManagementFragment;
import com.samsung.android.gearoplugin.activity.runestone.supportedapp.HMSupportedAppsFragment;
import com.samsung.android.gearoplugin.activity.setting.HMAccountAndBackupFragment;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextItem;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class HMCustomizationServiceFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = HMCustomizationServiceFragment.class.getSimpleName();
    private SettingSingleTextItem mSupportedApps ;
    private SettingSingleTextItem mDataManagement ;
    private LinearLayout mRunestoneONOFF;
    private Switch alarmSwitch;
    private ProgressBar loadingProgressBar;
    /**
     * Holds the 30-second timeout posted by setLoadingBarVisibility(true); the receiver clears
     * every pending callback on it once a status arrives, so a stale timeout does not fire later.
     */
    private Handler cancelHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SALogUtil.insertSALog("281");
        return inflater.inflate(R.layout.layout_customization_service, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Views are looked up on the activity rather than on the inflated view, so the layout must
        // already be attached when onStart runs.
        mRunestoneONOFF = getActivity().findViewById(R.id.runestone_toggle);
        mSupportedApps = getActivity().findViewById(R.id.supported_apps);
        mDataManagement = getActivity().findViewById(R.id.data_management);
        loadingProgressBar = getActivity().findViewById(R.id.switch_loading_progressbar);
        alarmSwitch = getActivity().findViewById(R.id.on_off_switch);
        mRunestoneONOFF.setBackground(getResources().getDrawable(R.drawable.top_round_corner_ripple_effect));
        mRunestoneONOFF.setOnClickListener(this);
        mSupportedApps.setOnClickListener(this);
        mDataManagement.setOnClickListener(this);
        initActionBar(getString(R.string.runestone_text));
        boolean runestoneStatus = HostManagerInterface.getInstance().getRunestoneStatus();
        Log.d(TAG, "onStart: runestoneStatus " + runestoneStatus);
        alarmSwitch.setChecked(runestoneStatus);
        updateLayouts(runestoneStatus);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.runestone.onoff");
        // Registered on each onStart and unregistered in onStop, which keeps the pair balanced
        // across start/stop cycles; only senders holding the named permission can deliver this
        // action.
        getActivity().registerReceiver(mReceiver, filter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
        // Passing false also means no timeout is posted here.
        setLoadingBarVisibility(false);
        boolean isFromGoodnightMode = getActivity().getIntent().getBooleanExtra("fromGoodnightMode",false);
        getHighlightEffect(isFromGoodnightMode);
        setUpButtonListener();}

    @Override
    public void onResume() {
        super.onResume();
        // onClick disables a row before launching its screen to block repeated taps, and both rows
        // become clickable again when this screen resumes.
        setClickable(mSupportedApps, true);
        setClickable(mDataManagement, true);
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            if(mReceiver!=null)
            getActivity().unregisterReceiver(mReceiver);
        } catch (Exception e) {
            // Failures are logged and swallowed, for example when the receiver is no longer
            // registered.
            Log.e(TAG, "Exception in unregistering receiver ",e);
        }
    }
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive: ");
            if (intent == null) {
                Log.d(TAG, "onReceive: intent is null");
                return;
            }
            if(intent.getAction()!=null && intent.getAction().equals("com.samsung.android.runestone.onoff")) {
                String value = intent.getStringExtra("value");
                // Only the exact string "1" counts as on; any other non-null value, such as "0",
                // turns the switch off, while null is rejected below before any UI change.
                boolean runestoneON = "1".equals(value);
                Log.d(TAG, "onReceive: " + value + " : " + runestoneON);
                if (value == null) {
                    Log.d(TAG, "onReceive: value is null");
                    return;
                } else {
                    alarmSwitch.setChecked(runestoneON);
                    setLoadingBarVisibility(false);
                    updateLayouts(runestoneON);
                    // The status has arrived, so the pending timeout is dropped.
                    if(cancelHandler!=null)
                    cancelHandler.removeCallbacksAndMessages(null);
                }
            }
        }
    };

    protected void setClickable(View view,boolean val) {
        if (view != null) {
            view.setClickable(val);
        }
    }
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.runestone_toggle){
            // isON is the state before the tap; the switch itself is not flipped here and changes
            // only when the broadcast reports the new state.
            boolean isON = alarmSwitch.isChecked();
            Log.d(TAG, "onClick: "+isON);
            SALogUtil.insertSALog("281", 2810L,
                    "Use Customization Service",  ((isON ? "On->Off" : "Off->On")));
            setLoadingBarVisibility(true);
            processRunestoneToggle(isON);
            // Receives the pre-tap state, so the rows keep their current enabled state until the
            // broadcast calls updateLayouts with the reported value.
            updateLayouts(isON);
        }else if(v.getId()==R.id.supported_apps){
            v.setClickable(false);
            SALogUtil.insertSALog("281", 2811L,
                    "Supported apps");
            Navigator.startActivityFromResult(getActivity(), HMSupportedAppsFragment.class, null);
        }else if(v.getId()==R.id.data_management){
            v.setClickable(false);
            SALogUtil.insertSALog("281", 2812L,
                    "Data Management");
            Navigator.startActivityFromResult(getActivity(), HMDataManagementFragment.class, null);
        }
    }
    private void setLoadingBarVisibility(boolean isVisibile) {
        if (isVisibile) {
            alarmSwitch.setVisibility(View.INVISIBLE);
            loadingProgressBar.setVisibility(View.VISIBLE);
        } else {
            alarmSwitch.setVisibility(View.VISIBLE);
            loadingProgressBar.setVisibility(View.GONE);
        }
        if (isVisibile) {
            // The timeout only restores visibility and leaves the checked state unchanged, so the
            // switch still shows the last known value.
            Runnable timeout = () -> {
                if (loadingProgressBar != null) {
                    loadingProgressBar.setVisibility(View.GONE);
                }
                alarmSwitch.setVisibility(View.VISIBLE);
            };
            if(cancelHandler!=null)
            cancelHandler.postDelayed(timeout, 30 * 1000);
        }
    }
    private void updateLayouts(boolean isON){
        if(isON){
            mSupportedApps.setEnabled(true);
            mDataManagement.setEnabled(true);
        }else{
            mSupportedApps.setEnabled(false);
            mDataManagement.setEnabled(false);
        }
    }
    private void processRunestoneToggle(boolean isON) {
        Log.d(TAG, "processRunestoneToggle: " + isON);
        String id = HostManagerUtils.getCurrentDeviceID(getActivity());
        // The value sent is the inverse of the current state, matching the receiver's convention
        // that "1" means on: with isON true, "0" is sent under message id 5063.
        HostManagerInterface.getInstance().sendJSONDataFromApp(id, 5063, (isON ? "0" : "1"));
        HostManagerInterface.getInstance().setRunestoneValueChangeFromGM(isON);
    }
    private void getHighlightEffect(boolean isFromGoodnightMode) {
        if(isFromGoodnightMode){
            HostManagerUtils.highlight(getActivity(), (NestedScrollView) getActivity().findViewById(R.id.bmanagerScrollView),mRunestoneONOFF);
            // Removing the extra stops later onStart calls, such as after returning from a
            // sub-screen, from highlighting the toggle again.
            getActivity().getIntent().removeExtra("fromGoodnightMode");
        }
    }

    @Override
    public void setUpButtonListener() {
        setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SALogUtil.insertSALog("281",
                        1000L, "Navigate up");
                // Finishing and then starting the account and backup screen makes up-navigation
                // always land there instead of on whatever screen is below in the back stack.
                getActivity().finish();
                Navigator.startSecondLvlFragment(getActivity(),HMAccountAndBackupFragment.class);
            }
        });
    }
}
