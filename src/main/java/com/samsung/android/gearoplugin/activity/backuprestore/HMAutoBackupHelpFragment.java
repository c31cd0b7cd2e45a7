/*
 * Shows the auto backup help screen, with a list of the conditions for auto backup and one switch
 * that turns auto backup on or off for the current device. onStart reads the stored state through
 * BNRUtil and sets the switch while its listener is detached. Turning the switch off sends the
 * change request at once. Turning it on first registers gdprErrorReceiver, asks
 * HostManagerInterface for a GDPR error check and disables the switch; the broadcast that answers
 * then decides the final state, re-enables the switch, sends the request and unregisters the
 * receiver.
 */
package com.samsung.android.gearoplugin.activity.backuprestore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.backuprestore.util.BNRUIUitl;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextWithSwitchItem;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class HMAutoBackupHelpFragment extends BaseFragment {

    /**
     * Taken from getActivity() in onCreateView, so it is null until then; onStart and the receiver
     * methods rely on that order.
     */
    private Context mContext;
    private HostManagerInterface mHostManagerInterface;
    private SettingSingleTextWithSwitchItem mAutoBackupItem;
    private String mDeviceId;
    /**
     * Kept equal to the switch: onStart loads it from the stored status, the checked listener
     * copies the new value, and the receiver overwrites it with the result of the GDPR check.
     */
    private boolean isAutoBackupChecked;
    private static final String TAG = HMAutoBackupHelpFragment.class.getSimpleName();
    private FrameLayout mainSwitchContainer;
    /**
     * Guards unregisterGDPRErrorReceiver, because Context.unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered; onDestroy may run with or
     * without a pending check.
     */
    private boolean isGDPRStateReceiverRegistered = false;
    /**
     * Built on the first popup and then reused, so repeated errors show the same dialog instead of
     * stacking new ones.
     */
    private CommonDialog gdprErrorDialog = null;

    private CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            Log.i(TAG, "auto backup switch clicked");

            isAutoBackupChecked = isChecked;
            // Records the new toggle value with the analytics helper before any request is made.
            SALogUtil.insertSALog("773", 7432L, "auto_backup", BNRUtil.getSALoggingToggleText(isAutoBackupChecked));
            onAutoBackupValueChange();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        setHasOptionsMenu(true);
        View view = inflater.inflate(
                R.layout.auto_backup_help, container, false);
        initText(view);
        initActionBar(getString(R.string.cloud_auto_backup));
        mContext = getActivity();
        mHostManagerInterface = HostManagerInterface.getInstance();
        SALogUtil.insertSALog("773");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both views are looked up on the activity, not on the inflated view, so this needs the
        // fragment's layout to be attached already.
        mAutoBackupItem = getActivity().findViewById(R.id.select_switch);
        mainSwitchContainer = getActivity().findViewById(R.id.switch_container);
        mAutoBackupItem.setSwitchClickable(true);
        mAutoBackupItem.setTextColor(getResources().getColor(R.color.common_title_text_color));
        mainSwitchContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Log.i(TAG, "auto backup layout clicked");
                // Tapping anywhere in the container flips the switch, and setChecked then goes
                // through mCheckedChangeListener, the same path as tapping the switch.
                mAutoBackupItem.setChecked(!isAutoBackupChecked);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Reports the final switch state once, when the screen is destroyed, then releases the
        // receiver if a check is still pending.
        BNRUtil.updateSALogForAutoBackup(mContext, isAutoBackupChecked);
        unregisterGDPRErrorReceiver();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-read on every start so that the status and change requests target the device that is
        // current now.
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);

        /** get the initial Auto Backup Status */
        isAutoBackupChecked = BNRUtil.getAutoBackupStatus(mHostManagerInterface, mDeviceId);

        Log.i(TAG, "onStart() - isAutoBackupChecked: " + isAutoBackupChecked);

        /** set the switch state for Auto Backup */
        mAutoBackupItem.setSwitchCheckedChangeListener(null);
        // The listener was cleared on the line before, so loading the stored state here does not
        // count as a user change and sends no request.
        mAutoBackupItem.setChecked(isAutoBackupChecked);
        if (isAutoBackupChecked) {
            mAutoBackupItem.setText(R.string.on_text);
        } else {
            mAutoBackupItem.setText(R.string.off_text);
        }

        // enable the auto backup checkbox change listener
        mAutoBackupItem.setSwitchCheckedChangeListener(mCheckedChangeListener);
    }

    /**
     * Shown from the receiver when the check returns the blocking error code; OK only dismisses
     * the dialog.
     */
    private void showGDPRErrorPopup() {
        Log.i(TAG, "showGDPRErrorPopup() - called");

        if (gdprErrorDialog == null) {
            gdprErrorDialog = BNRUIUitl.createGDPRErrorDialog(mContext);
            gdprErrorDialog.setOkBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gdprErrorDialog.dismiss();
                }
            });
        }
        gdprErrorDialog.show();
    }

    /**
     * Delivery is limited to senders that hold the named permission. Called for each request to
     * turn auto backup on, just before the check is started, so the reply is not missed.
     */
    public void registerGDPRErrorReceiver() {
        IntentFilter mIntentFilter  = new IntentFilter();
        mIntentFilter.addAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR");
        mContext.registerReceiver(gdprErrorReceiver, mIntentFilter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
        isGDPRStateReceiverRegistered = true;
    }

    /**
     * Safe to call more than once: the receiver calls it after handling a broadcast, and onDestroy
     * calls it again.
     */
    public void unregisterGDPRErrorReceiver() {
        if(isGDPRStateReceiverRegistered) {
            mContext.unregisterReceiver(gdprErrorReceiver);
            isGDPRStateReceiverRegistered = false;
        }
    }

    /**
     * Dims to 40% opacity and disables both the switch and its container, so no second toggle can
     * start while a GDPR check is pending; the receiver restores full opacity.
     */
    private void enableAutoBackupMenu(Boolean isEnable) {
        if (isEnable) {
            mAutoBackupItem.setAlpha(1.0F);
        } else {
            mAutoBackupItem.setAlpha(0.4F);
        }
        mAutoBackupItem.setEnabled(isEnable);
        mainSwitchContainer.setEnabled(isEnable);
    }

    private void onAutoBackupValueChange() {

        Log.i(TAG, "onAutoBackupValueChange() - isAutoBackupChecked: " + isAutoBackupChecked);

        // Turning on does not send the change request yet; the request waits for the broadcast.
        // Turning off needs no check and sends the request directly.
        if (mAutoBackupItem.isChecked()) {
            mAutoBackupItem.setText(R.string.on_text);
            registerGDPRErrorReceiver();
            HostManagerInterface.getInstance().checkSCloudGDPRError();
            // Locks the switch until gdprErrorReceiver handles the answer and calls
            // enableAutoBackupMenu(true).
            enableAutoBackupMenu(false);

        } else {
            mAutoBackupItem.setText(R.string.off_text);
            try {
                // A failure here is only logged; the switch stays in its new position.
                BNRUtil.sendAutoBackupChangeRequest(mContext, mHostManagerInterface, mDeviceId, isAutoBackupChecked);
            } catch (Exception ex) {
                Log.e(TAG, "exception in onAutoBackupValueChange()", ex);
            }
        }
    }


    /**
     * Handles the answer to checkSCloudGDPRError. Only a broadcast whose gdpr_error_status extra
     * equals "gdpr_error_status" changes the switch; any other broadcast only unregisters the
     * receiver.
     */
    private final BroadcastReceiver gdprErrorReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            Log.i(TAG, "onReceive: ");

            if (intent == null) {
                Log.i(TAG, "onReceive: intent is null");
                return;
            }
            String msgId = intent.getStringExtra("gdpr_error_status");
            int errorCode = intent.getIntExtra("error_code", -1);

            Log.i(TAG, "msgId " + msgId + " <> errorCode = " + errorCode);
            if (msgId != null) {

                if (msgId.equals("gdpr_error_status")) {

                    // Only error code 101902 shows the popup and turns auto backup back off. Any
                    // other code, including the default -1 used when the extra is missing, keeps
                    // it on.
                    if (errorCode == 101902) {
                        showGDPRErrorPopup();
                        isAutoBackupChecked = false;
                    } else {
                        isAutoBackupChecked = true;
                    }
                    // update the toggle according to auto backup state
                    mAutoBackupItem.setChecked(isAutoBackupChecked);
                    // Re-enables the switch that onAutoBackupValueChange locked while the check
                    // was pending.
                    enableAutoBackupMenu(true);
                    try {
                        // The change request is sent here with the outcome of the check, so
                        // turning on reaches the device only after the check has answered.
                        BNRUtil.sendAutoBackupChangeRequest(mContext, mHostManagerInterface, mDeviceId, isAutoBackupChecked);
                    } catch (Exception ex) {
                        Log.e(TAG, "exception in mAutoBackupItem.onCheckedChanged()", ex);
                    }
                }
            }
            // The receiver serves one check: it unregisters itself after each broadcast and is
            // registered again on the next request to turn auto backup on.
            unregisterGDPRErrorReceiver();
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log.i(TAG, "onCreateOptionsMenu");
        BNRUtil.createOptionsMenu(mContext, menu, inflater);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Each of the five condition lines gets a ". " prefix before its string resource.
     */
    private void initText(View view) {
        TextView textAutoCondition1 = view.findViewById(R.id.auto_condition_1);
        textAutoCondition1.setText(new StringBuilder().append(". ").append(getResources().getString(R.string.info_auto_backup_condition_1)).toString());

        TextView textAutoCondition2 = view.findViewById(R.id.auto_condition_2);
        textAutoCondition2.setText(new StringBuilder().append(". ").append(getResources().getString(R.string.phone_connected_to_wifi_network)).toString());

        TextView textAutoCondition3 = view.findViewById(R.id.auto_condition_3);
        textAutoCondition3.setText(new StringBuilder().append(". ").append(getResources().getString(R.string.phone_has_more_than_thirty_percent_battery)).toString());

        TextView textAutoCondition4 = view.findViewById(R.id.auto_condition_4);
        textAutoCondition4.setText(new StringBuilder().append(". ").append(getResources().getString(R.string.watch_has_more_than_thirty_percent_battery)).toString());

        TextView textAutoCondition5 = view.findViewById(R.id.auto_condition_5);
        textAutoCondition5.setText(new StringBuilder().append(". ").append(getResources().getString(R.string.both_screens_are_off)).toString());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.i(TAG, "onOptionsItemSelected");
        if (item.getItemId() == R.id.backup_info) {
            SALogUtil.insertSALog("773", 7431L, "bnr_more_info");
            // Opens the backup info screen as a second-level page when the info menu item is
            // chosen.
            Navigator.startSecondLvlFragment(mContext, HMBackuInfoActivity.class);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setUpButtonListener() {
        // The up button logs the tap and finishes the hosting activity instead of popping the
        // fragment.
        setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SALogUtil.insertSALog("773", 1000L, "up_button");
                getActivity().finish();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The GDPR receiver stays registered while paused and is released in onDestroy, so a
        // reply that arrives while the screen is paused is still handled.
    }

}
