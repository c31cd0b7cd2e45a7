/*
 * Shows the phone's SIM cards so the user can pick which one an eSIM on the connected device
 * should be set up against, or skip that step. onCreate reads the device ID and the "from" mode,
 * registers a disconnect receiver and builds the list. With one SIM or none, the list is bypassed.
 * Picking a SIM stores its ID and opens the next screen. The "from" value decides most of the
 * flow: in "oobe" mode, skipping reports a skipped setup and opens the completion screen, back
 * presses are ignored, and leaving the app sends a background notice.
 */
package com.samsung.android.gearoplugin.esim.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.commonui.SetupwizardBottomLayout;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.esim.android.eSimLog.ESIMLoggingUtils;
import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;
import com.samsung.android.gearoplugin.esim.android.model.ProfileInfo;
import com.samsung.android.gearoplugin.esim.android.multisim.SimInfo;
import com.samsung.android.gearoplugin.esim.android.multisim.SimListViewAdapter;
import com.samsung.android.gearoplugin.esim.utils.SimCardUtil;
import com.samsung.android.gearoplugin.util.HostManagerUtils;

import java.util.ArrayList;

public class MobileNetworkSimSelectActivity extends Activity {
    private static final String TAG = MobileNetworkSimSelectActivity.class.getSimpleName();
    private String mDeviceID;
    private String mFrom;

    /**
     * Closes the screen when the disconnect broadcast arrives, so the user cannot keep choosing a
     * SIM for a device that is gone.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.samsung.android.app.watchmanager.widget.SAPDISCONNECT".equals(action)) {
                EsimLog.dw(TAG, "onReceive() - Gear Disconnected");
                finish();
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        EsimLog.iw(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        mDeviceID = getIntent().getStringExtra("deviceid");
        mFrom = getIntent().getStringExtra("from");

        setContentView(R.layout.mobile_network_select);

        try {
            HostManagerUtils.adjustLogoMargin(findViewById(R.id.app_logo));
        } catch (Exception e) {
            EsimLog.d(TAG, "Exception: " + e.toString());
        }
        getWindow().setNavigationBarColor(getResources().getColor(R.color.daynight_dark_theme_background));
        // Only a plain "oobe" start clears the operator and one-number info. "oobe_manageprofile"
        // skips that reset and is then rewritten to "oobe", so every later check treats it as
        // "oobe".
        if ("oobe".equals(this.mFrom)) {
            eSIMUtil.resetOperatorInfo();
            eSIMUtil.resetOneNumberInfo();
        } else if ("oobe_manageprofile".equals(this.mFrom)) {
            this.mFrom = "oobe";
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.app.watchmanager.widget.SAPDISCONNECT");
        // The permission argument limits delivery to senders that hold it. onDestroy unregisters
        // this receiver.
        registerReceiver(this.mReceiver, filter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
        this.initView();
    }

    private void initView() {
        ArrayList<SimInfo> simInfoList = SimCardUtil.getPhoneSimList(this);
        setupSimSelectionList(simInfoList);
        SetupwizardBottomLayout bottomLayout = (SetupwizardBottomLayout) findViewById(R.id.layout_bottom_button);
        bottomLayout.setButtonVisibility(0, 0);
        bottomLayout.setButtonVisibility(1, 4);
        // Button 0 acts as skip, or as cancel in "setting" mode. In "oobe" mode it reports the
        // skip before opening the completion screen. In every mode it closes this screen.
        bottomLayout.setOnClickButtonListener(0, new View.OnClickListener() {
            public void onClick(View v) {
                EsimLog.iw(TAG, "SKIP:onClick() - From = " + MobileNetworkSimSelectActivity.this.mFrom);
                ESIMLoggingUtils.sendSALogForSkipInSelectPhoneSIM();
                if ("oobe".equals(MobileNetworkSimSelectActivity.this.mFrom)) {
                    eSIMUtil.sendFinishNetworkSetup(MobileNetworkSimSelectActivity.this.mDeviceID, "skip");
                    ActivityLauncher.launchCompleteActivity(MobileNetworkSimSelectActivity.this, MobileNetworkSimSelectActivity.this.mDeviceID);
                }
                MobileNetworkSimSelectActivity.this.finish();
            }
        });
        if ("setting".equals(this.mFrom)) {
            bottomLayout.setButtonText(0, this.getResources().getString(R.string.bnr_cancel));
        }
        getWindow().getDecorView().setSystemUiVisibility(1280);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Fills the SIM list, or leaves the list out when there is nothing to choose between.
     */
    private void setupSimSelectionList(ArrayList<SimInfo> simInfoList) {
        Log.i(TAG, "setupSimSelectionList");
        // A null list or a single SIM leaves no choice. In "oobe" mode setup is reported as
        // skipped and the completion screen opens; otherwise the screen just closes.
        if (simInfoList == null || simInfoList.size() <= 1) {
            Log.i(TAG, "setupSimSelectionList simInfoList.size() <= 1");
            if ("oobe".equals(this.mFrom)) {
                eSIMUtil.sendFinishNetworkSetup(this.mDeviceID, "skip");
                ActivityLauncher.launchCompleteActivity(this, this.mDeviceID);
            } else {
                this.finish();
            }
        }else {
            ListView lv = (ListView) findViewById(R.id.sim_list);
            lv.setVisibility(View.VISIBLE);
            // When the device holds exactly one eSIM profile, phone SIMs whose MCC and MNC match
            // that profile are dropped. The loop runs backwards so a removal never shifts an index
            // it has yet to visit: with three SIMs, removing index 2 leaves indices 1 and 0
            // unchanged.
            if (1 == eSIMUtil.getESIMProfileCount(this.mDeviceID)) {
                ProfileInfo profileInfo = eSIMUtil.getEsimProfileList(this.mDeviceID).get(0);
                for (int i = simInfoList.size() - 1; i >= 0; i--) {
                    SimInfo currentSimInfo = simInfoList.get(i);
                    String mCC = currentSimInfo.getMcc();
                    String mNC = currentSimInfo.getMnc();
                    if (eSIMUtil.isOneNumberActivatedMatchWithSim(this, profileInfo.getProfileId(), mCC, mNC)) {
                        simInfoList.remove(i);
                    }
                }
            }
            // The adapter's flag is true in every mode except "oobe".
            SimListViewAdapter simListViewAdapter = !"oobe".equals(this.mFrom) ? new SimListViewAdapter(simInfoList, true) : new SimListViewAdapter(simInfoList, false);
            lv.setAdapter(simListViewAdapter);
            simListViewAdapter.setOnSimClickListener(new SimListViewAdapter.SimClickListener() {
                public void onSimClick(SimInfo info) {
                    EsimLog.iw(TAG, "setupSimSelectionList:onSimClick():" + info.getSimName());
                    // The chosen SIM ID is saved in the device's "esim_activation" preference
                    // file, where the next screen can read it. The current mode is passed on, and
                    // this screen closes.
                    HostManagerInterface.getInstance().setPreferenceStringToCe(eSIMUtil.getSharedPreferenceFileName(MobileNetworkSimSelectActivity.this.mDeviceID, "esim_activation"), "esim_selected_sim_slot", info.getSimId());
                    ActivityLauncher.launchMobileNetworkActivity(MobileNetworkSimSelectActivity.this, MobileNetworkSimSelectActivity.this.mDeviceID, MobileNetworkSimSelectActivity.this.mFrom);
                    MobileNetworkSimSelectActivity.this.finish();
                }
            });
        }
    }
    protected void onDestroy() {
        EsimLog.dw(TAG, "onDestory()");
        super.onDestroy();
        unregisterReceiver(this.mReceiver);
    }

    public void onBackPressed() {
        EsimLog.dw(TAG, "onBackPressed");
        // super is never called, so in "oobe" mode the back key does nothing and the user must
        // choose a SIM or skip.
        if (!"oobe".equals(this.mFrom)) {
            this.finish();
        }
    }

    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        EsimLog.iw(TAG, "onUserLeaveHint() - mFrom : " + this.mFrom);
        // Only in "oobe" mode does leaving the app (for example, with the home key) report that
        // setup has gone to the background.
        if ("oobe".equals(this.mFrom)) {
            eSIMUtil.sendESIMBackground(this.mDeviceID);
        }
    }
}
