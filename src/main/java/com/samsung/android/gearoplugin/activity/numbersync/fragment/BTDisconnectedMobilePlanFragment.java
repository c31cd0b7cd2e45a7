/*
 * Shows the mobile-plan screen used while the watch has no Bluetooth connection. onCreateView
 * reads the device ID, and onViewCreated binds the card and text views. The SIM selected for that
 * device is then checked against the Bluetooth-disconnected precondition. If the check passes,
 * tapping the text opens SyncedWatchListFragment with isBtConnected set to false. If it fails, the
 * whole number-sync card is hidden. onStart hides the app bar.
 */
package com.samsung.android.gearoplugin.activity.numbersync.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.numbersync.NumberSyncUtil;
import com.samsung.android.gearoplugin.activity.numbersync.NumberSyncWearableCommunicator;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.esim.android.multisim.SimInfo;
import com.samsung.android.numbersync.common.NSLog;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class BTDisconnectedMobilePlanFragment extends BaseFragment {
    private final String TAG = BTDisconnectedMobilePlanFragment.class.getSimpleName();
    /**
     * Hidden as a whole when the precondition fails, so that no number-sync entry is offered at
     * all.
     */
    View numberSyncCardView;
    /**
     * Only this text view gets the click listener; the card around it does not.
     */
    TextView numberSyncTextView;
    /**
     * Set in onCreateView, which runs before onViewCreated and so before the SIM lookup that reads
     * it.
     */
    private String mDeviceID;

    public BTDisconnectedMobilePlanFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDeviceID = NumberSyncUtil.getDeviceId(getContext());
        return inflater.inflate(R.layout.fragment_bt_disconnected, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getAppBarLayout() != null) {
            getAppBarLayout().setVisibility(View.GONE);
        }
    }

    private void initUI(View view) {
        numberSyncCardView = view.findViewById(R.id.number_sync_card_view);
        numberSyncTextView = view.findViewById(R.id.number_sync_text_view);
        setNumberSyncViewOnClickListner();
    }

    private void setNumberSyncViewOnClickListner() {
        // The precondition is judged on the SIM that the util reports as selected for this device
        // ID.
        SimInfo simInfo = eSIMUtil.getSelectedPhoneSim(getContext(), mDeviceID);
        NSLog.i(TAG, "setNumberSyncViewOnClickListner", "deviceID: " + mDeviceID);
        NumberSyncWearableCommunicator numberSyncWearableCommunicator = new NumberSyncWearableCommunicator();
        // The check runs once, when the view is built. A later change in SIM or connection state
        // takes effect only after the view is recreated.
        if (numberSyncWearableCommunicator.checkPreconditionForBTDisconnectedMode(getContext(), simInfo)) {
            NSLog.i(TAG, "loadFirstNetAtntNumberSync", "Precondition succeed");
            numberSyncTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NSLog.i(TAG, "loadFirstNetAtntNumberSync", "Mobile plan NumberSync menu clicked");
                    Navigator.startSecondLvlFragment(getActivity(), SyncedWatchListFragment.class, new Navigator.IntentHandler() {
                        @Override
                        public void addDataToIntent(Intent intent) {
                            NSLog.i(TAG, "loadFirstNetAtntNumberSync -> addDataToIntent", "adding NSConstants.BT_STATE_KEY to intent");
                            // Marks the navigation intent under the key isBtConnected as opened
                            // without a Bluetooth connection, whatever the log text above names
                            // the key.
                            intent.putExtra("isBtConnected", false);

                        }
                    });

                }
            });
        } else {
            NSLog.i(TAG, "setNumberSyncViewOnClickListner", "Precondition failed");
            numberSyncCardView.setVisibility(View.GONE);
        }
    }
}
