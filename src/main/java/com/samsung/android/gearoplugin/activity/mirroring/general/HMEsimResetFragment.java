/*
 * Shows the watch's eSIM reset screen, with a Next button that opens HMResetFragment and a
 * reset-networks link that opens a confirmation dialog before an eSIM profile reset request is
 * sent for the current device. onStart binds the views and subscribes to connection events, and
 * onDestroy unsubscribes. onResume refreshes the UI, or first connects to the host manager and
 * refreshes once connected. The dialog's OK button stays disabled until its checkbox is checked;
 * the checkbox text names the carriers of the device's first two eSIM profiles.
 */
package com.samsung.android.gearoplugin.activity.mirroring.general;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.ConnectionManager;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.esim.android.model.ProfileInfo;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

import java.util.ArrayList;

public class HMEsimResetFragment extends GeneralFragment implements  View.OnClickListener {
    private static final String TAG = "HMEsimResetFragment";

    RelativeLayout mEsimDescriptionContainer;
    TextView mResetNetworks;
    String mDeviceId;
    Button mNext;
    private boolean isWaitingDisconnected = false;

    /**
     * Subscribed in onStart and removed in onDestroy; on disconnect it shows a toast only while
     * isWaitingDisconnected is true, and it ignores received events and reconnects.
     */
    ConnectionManager.IEvents mConnectionManager = new ConnectionManager.IEvents() {

        @Override
        public void onReceived(Intent event) {
        }

        @Override
        public void onDisconnected() {
            if (isWaitingDisconnected) {
                SharedCommonUtils.showToast(getActivity(), getString(R.string.information_disconnected));
            }
        }

        @Override
        public void onConnected() {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.esim_reset_layout, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        ConnectionManager.getInstance().subscribe(mConnectionManager);
        // showResetNetworksPopup reuses this id both to list eSIM profiles and to address the
        // reset request.
        mDeviceId = HostManagerUtils.getCurrentDeviceID(getActivity());
        mEsimDescriptionContainer = (RelativeLayout) getActivity().findViewById(R.id.container);
        mResetNetworks = (TextView) getActivity().findViewById(R.id.reset_networks);

        // This id comes from the com.samsung.android.gearrplugin R class rather than this
        // package's R, and onClick compares against the same class, so both references must change
        // together.
        mNext = (Button) getActivity().findViewById(com.samsung.android.gearrplugin.R.id.next_button);
        mNext.setOnClickListener(this);
        mResetNetworks.setOnClickListener(this);

        initActionBar(getString(R.string.reset));
        setUpButtonListener(getActivity().getIntent().getStringExtra("open"), "254");
        addSettingHandler("display");
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ConnectionManager.getInstance().unsubscribe(mConnectionManager);
    }

    @Override
    public void onResume() {
        super.onResume();

        BaseHostManagerInterface bHMI = BaseHostManagerInterface.getObject();
        // When the host manager object is missing or not yet available, the refresh is deferred:
        // connectHostManager queues a callback that calls updateSettingValue once the connection
        // comes up.
        if ((bHMI == null) || (bHMI.IsAvailable() == false)) {
            Log.d(TAG , "Hostmanager is null");
            connectHostManager();
        } else {
            updateSettingValue();
        }
        // onClick disables Next before starting HMResetFragment so repeated taps open it only
        // once; re-enabling it here makes it usable again on return.
        setClickable(mNext, true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.reset_networks) {
            showResetNetworksPopup();
        } else if (v.getId() == com.samsung.android.gearrplugin.R.id.next_button) {
            v.setClickable(false);
            Navigator.startActivityFromResult(getActivity(), HMResetFragment.class, null);
        }
    }

    @Override
    protected void updateSettingValue() {
        updateUI();
    }

    @Override
    protected void updateUI() {
        android.util.Log.d(TAG, "updateUI()");
        mResetNetworks.getPaint().setUnderlineText(true);
    }

    private void showResetNetworksPopup() {
        // Carrier text example: profiles "CarrierA" and "CarrierB" give "CarrierA, CarrierB",
        // while "CarrierA" and "carriera" give just "CarrierA" because the comparison ignores
        // case. A null list leaves the text empty, and profiles after the second are never shown.
        ArrayList<ProfileInfo> profileList = eSIMUtil.getEsimProfileList(mDeviceId);

        String carrierName = "";

        if (profileList != null) {
            carrierName = profileList.get(0).getCarrierName();

            if (profileList.size() > 1) {
                String secondProfileCarrierName = profileList.get(1).getCarrierName();
                if (!secondProfileCarrierName.equalsIgnoreCase(carrierName)) {
                    carrierName += ", " + secondProfileCarrierName;
                }
            }
        }

        final CommonDialog commonDialog = new CommonDialog(getActivity(), 1, 1, 7);

        commonDialog.createDialog();
        commonDialog.setTitle(getString(R.string.reset_mobile_networks));
        commonDialog.setMessage(getString(R.string.esim_reset_dialog_body));
        // OK starts disabled. If the checkbox already reports checked, setCheckCB is called, as
        // the click listener does, so the box agrees with the disabled button.
        commonDialog.setOkBtnEnable(false);
        if (commonDialog.isCheckedCB()) {
            commonDialog.setCheckCB();
        }
        commonDialog.setCheckBoxListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click calls setCheckCB and then reads isCheckedCB back, so OK is enabled
                // exactly while the box reads checked.
                commonDialog.setCheckCB();
                if (commonDialog.isCheckedCB()) {
                    commonDialog.setOkBtnEnable(true);
                } else {
                    commonDialog.setOkBtnEnable(false);
                }
            }
        });
        commonDialog.setTextToCheckBox(getString(R.string.reset_dialog_check_box_text, carrierName));
        commonDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
                // The confirmation dialog is already dismissed at this point, and the waiting
                // dialog replaces it while the reset request is handled.
                eSIMUtil.sendResetProfileRequest(mDeviceId, false);
                eSIMUtil.showWaitingDialog(getActivity(), getString(R.string.reseting_gear_networks_progress_text));
            }
        });
        commonDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.cancel();
            }
        });
    }

    @Override
    protected void connectHostManager() {
        Log.d(TAG, "gearoplugin connectHostManager");
        // The callback is queued before init is called, so it is already registered when the
        // connection is reported.
        HostManagerInterface.getInstance().addConnCallbackToQ(new BaseHostManagerInterface.OnConnectedCb() {
            public void onConnected() {
                Log.d(TAG, "gearoplugin onConnected!");
                updateSettingValue();
            }
        }, 0);
        HostManagerInterface.getInstance().init(getActivity());

    }
}
