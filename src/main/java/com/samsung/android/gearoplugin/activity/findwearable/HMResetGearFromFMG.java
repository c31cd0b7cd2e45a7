/*
 * Runs a screen that erases the connected wearable after the user confirms their account. On
 * Samsung phones a tap opens an account password check; on other phones it opens a token web flow.
 * A positive result from either starts the reset: a connecting dialog is shown, a 10-second
 * timeout message is posted and the request is sent. ConnectionHandler then gets either that
 * timeout or the wearable's reply, and two shared flags decide which one came first. A local
 * login-success broadcast, listened for between onStart and onStop, also starts a reset, and a
 * link on the screen opens the backup settings.
 */
package com.samsung.android.gearoplugin.activity.findwearable;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.ConnectionUtil;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.connection.SAWebViewActivity;
import com.samsung.android.gearoplugin.activity.setting.HMAccountAndBackupFragment;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SARequestAppInfo;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.lang.ref.WeakReference;

public class HMResetGearFromFMG extends BaseFragment {
    private static final String TAG = "HMResetGearFromFMG";
    private static final int FMG_RESET_START_CONNECTION_TIMEOUT = 1;
    private static final int FMG_RESET_BUTTON_RE_ENABLE = 2;
    /**
     * Set when the 10 s timeout fires before any reply, so that a later reply shows the failure
     * dialog instead of the success path.
     */
    private boolean isGearResetResponseTimedOut = false;
    /**
     * Guards against repeated taps. Set on tap and cleared by the 500 ms re-enable message or by
     * any onActivityResult, whichever comes first.
     */
    private boolean isResetButtonClicked = false;
    /**
     * Set when the reply arrives first, so that the still-pending timeout message only logs. Both
     * flags are cleared each time a reset starts.
     */
    private boolean isGearResetResponseReceivedBeforeTimeOut = false;
    private Activity mContext;
    private HostManagerInterface mHostManagerInterface;
    private ConnectionHandler mConnectionHandler;
    private CommonDialog mScanningCustomDialog;
    /**
     * Request code for the password popup. It must differ from 1998, which onActivityResult uses
     * for the web token flow.
     */
    private static final int SAMSUNG_ACC_PASSWORD_VALIDATION_REQ = 1;
    private boolean mIsSamsungDevice = true;
    String mDeviceId;
    /**
     * Listens only while the fragment is started, because onStart registers it and onStop
     * unregisters it. Each login-success broadcast starts a fresh reset round.
     */
    private BroadcastReceiver mGearResetListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The null check covers only the intent. getAction() returning null would still throw
            // here.
            if (intent != null && intent.getAction().equalsIgnoreCase("com.samsung.android.hostmanager.SCS_LOGIN_SUCCESS")) {
                resetGearFromFMG();
            }
        }
    };

    /**
     * Runs the timeout, the wearable's reply and the button re-enable on the looper of the thread
     * that built it, which is onStart's thread. The flag checks and updates therefore never
     * interleave.
     */
    class ConnectionHandler extends Handler {
        /**
         * A weak reference, so a queued delayed message does not keep the fragment from being
         * collected.
         */
        private final WeakReference<HMResetGearFromFMG> mActivity;

        public ConnectionHandler(HMResetGearFromFMG activity) {
            mActivity = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            HMResetGearFromFMG activity = mActivity.get();
            switch (msg.what) {
                case FMG_RESET_START_CONNECTION_TIMEOUT:
                    Log.i(TAG, "FMG_RESET_START_CONNECTION_TIMEOUT : isGearResetResponseTimedOut = " + isGearResetResponseTimedOut);
                    // Example: the reply comes at 4 s, setting the flag to true, and this message
                    // arrives at 10 s and only logs. With no reply at all, the flag stays false
                    // and the failure dialog is shown.
                    if (!isGearResetResponseReceivedBeforeTimeOut) {
                        isGearResetResponseTimedOut = true;
                        showGearResetScanningPopup(true);
                        showUnableToConnectPopup();
                    } else {
                        Log.i(TAG, "Reset response received before time out");
                    }
                    break;

                // reset gear response from the wearable
                case 4035:
                    Log.i(TAG, "JSON_MESSAGE_FMG_RESET_GEAR_RESPONSE : isGearResetResponseTimedOut = " + isGearResetResponseTimedOut);
                    // Nothing cancels the timeout message when the reply wins, so this branch and
                    // the timeout branch both rely on these flags to agree on which happened
                    // first.
                    if (!isGearResetResponseTimedOut) {
                        isGearResetResponseTimedOut = false;
                        isGearResetResponseReceivedBeforeTimeOut = true;
                        showGearResetScanningPopup(true);
                        if (activity.isAdded()) {
                            showSnackbarAndToast(getResources().getString(R.string.gear_reset_done_toast_msg));
                        }
                        disconnectExitApplication();
                    } else {
                        showGearResetScanningPopup(true);
                        showUnableToConnectPopup();
                        Log.i(TAG, "Reset response received after time out");
                    }
                    break;
                    // Only clears the tap guard. It does not touch any reset in progress.
                    case FMG_RESET_BUTTON_RE_ENABLE:
                        Log.i(TAG, "FMG_RESET_BUTTON_REENABLE");
                        isResetButtonClicked = false;
                        break;

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_hm_reset_gear_from_fmg, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read once per view creation. It picks the password-popup branch or the web-token branch
        // in the reset button's click handler.
        mIsSamsungDevice = SharedCommonUtils.isSamsungDevice();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart()");
        // Later dialogs and the device lookup use this activity, so the dialog helpers check it
        // for null.
        mContext = getActivity();
        mHostManagerInterface = HostManagerInterface.getInstance();
        mConnectionHandler = new ConnectionHandler(this);
        // Routes the wearable's reset reply (what 4035) to this fragment's handler. A new handler
        // is made and registered on every onStart.
        HostManagerInterface.getInstance().setFindMyWearableSetupListener(mConnectionHandler);
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
            // The button is found in the hosting activity's view tree, so the layout inflated in
            // onCreateView must be attached by this point.
            Button submitBtn = (Button) getActivity().findViewById(R.id.reset_button);
            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i(TAG, "onClick() Reset button + isResetButtonClicked" + isResetButtonClicked);
                    // Do nothing if already an ongoing reset request is in progress
                    if(!isResetButtonClicked){
                        isResetButtonClicked = true;
                        SALogUtil.insertSALog("304", 3017L, "Reset");;
                        Log.i(TAG, "mIsSamsungDevice:: "+mIsSamsungDevice);
                        if (mIsSamsungDevice) {
                            Log.i(TAG, "inside samsung device");
                            // A tap re-enables the button after 500 ms.
                            mConnectionHandler.sendEmptyMessageDelayed(FMG_RESET_BUTTON_RE_ENABLE, 500);
                            AccountManager accountManager = AccountManager.get(mContext);
                            if (accountManager == null) {
                                Log.e(TAG, "Account Manager is null");
                                return;
                            }
                            Account[] accounts = accountManager.getAccountsByType("com.osp.app.signin");
                            // With no account of this type, nothing is launched and
                            // isResetButtonClicked stays true until the 500 ms re-enable.
                            if (accounts.length > 0) {
                                Log.i(TAG, "accountArr.length > 0");
                                // Opens the account's password confirmation. On RESULT_OK,
                                // onActivityResult starts the reset under
                                // SAMSUNG_ACC_PASSWORD_VALIDATION_REQ.
                                Intent intent = new Intent("com.msc.action.samsungaccount.CONFIRM_PASSWORD_POPUP");
                                intent.putExtra("client_id", "YOUR_CLIENT_ID");
                                intent.putExtra("client_secret", "YOUR_CLIENT_SECRET");
                                intent.putExtra("theme", "light");
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivityForResult(intent, SAMSUNG_ACC_PASSWORD_VALIDATION_REQ);
                            }
                        } else {
                            // On other phones, the web token flow replaces the password check. Its
                            // result comes back under request code 1998 and then calls
                            // resetGearFromFMG.
                            mConnectionHandler.sendEmptyMessageDelayed(FMG_RESET_BUTTON_RE_ENABLE, 500);
                            Log.i(TAG, "SCS::UI::Other devices : at least one of them doesn't exist : request new ones");
                            Intent intent = new Intent(mContext, SAWebViewActivity.class);
                            intent.putExtra("requestMode", SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL);
                            startActivityForResult(intent, 1998);
                        }
                    }  
                }
            });
            TextView backupNow = (TextView) getActivity().findViewById(R.id.fmg_reset_back_up_now);
            backupNow.setPaintFlags(8);
            backupNow.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view){
                    Log.i(TAG, "onClick() backUpNow and move to HMBackupCloudActivity");
                    openBNR();
                }
            });
            // Registered on every onStart and removed in onStop, so no broadcast is handled while
            // the fragment is stopped.
            IntentFilter accountStateListener = new IntentFilter();
            accountStateListener.addAction("com.samsung.android.hostmanager.SCS_LOGIN_SUCCESS");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mGearResetListener, accountStateListener);
        initActionBar(getString(R.string.gear_reset_text));
    }

    @Override
    public void onStop() {    
        super.onStop();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mGearResetListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SALogUtil.insertSALog("304", 1000L, "Up button");
    }

    private void openBNR() {
        Context context = getActivity();
        // In UPS mode only a recommendation message is shown. Otherwise the account and backup
        // screen opens with the backup_data launch flag.
        if (HostManagerUtils.getUPSMode(context)) {
            showSnackbarAndToast(context.getString(R.string.drawer_backup_recommendation_ups_toast));
        } else {
            Navigator.startSecondLvlFragment(getActivity(), HMAccountAndBackupFragment.class, new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    intent.putExtra("launch_flag", "backup_data");
                }
            });
        }
    }

    /**
     * Shown after a timeout, or after a reply that comes too late. The OK button only dismisses
     * the dialog and does not retry the reset.
     */
    private void showUnableToConnectPopup() {
        Log.i(TAG, "showUnableToConnectPopup()");
        if (mContext != null) {
             CommonDialog commonDialog = new CommonDialog(mContext, 1, 0, 1);
             commonDialog.createDialog();
             commonDialog.setTitle(mContext.getString(R.string.unable_to_connect_popup_title));
             commonDialog.setMessage(mContext.getString(R.string.unable_to_connect_popup_message));
                    commonDialog.setOkBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view){
                            // Skips dismissing while the activity is finishing.
                            if (!mContext.isFinishing()) {
                                commonDialog.dismiss();
                            }
                        }
                    });
        } else {
            Log.i(TAG, "mContext is null");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "requestCode : " + requestCode + " resultCode : " + resultCode);
        // Any result, whether success, cancel or an unknown request code, releases the tap guard
        // at once. The user does not have to wait for the 500 ms message.
        isResetButtonClicked = false;
        if (resultCode == Activity.RESULT_OK) {
            // This branch repeats the steps of resetGearFromFMG inline and adds the confirm log.
            // Unlike that method, it does not check mConnectionHandler for null.
            if (requestCode == SAMSUNG_ACC_PASSWORD_VALIDATION_REQ) {
                int connectedType = HostManagerUtils.getConnectedType(HostManagerUtils.getCurrentDeviceID(mContext));
                Log.i(TAG, "Connect Type = " + connectedType);
                if (connectedType == 1) {
                    LoggerUtil.insertLog(mContext, "C019", "Reset Gear Samsung Account Confirm Button Pressed");
                } else {
                    LoggerUtil.insertLog(mContext, "C014", "Remote Reset Gear Samsung Account Confirm Button Pressed");
                }
                Log.w(TAG, "REQUEST_CODE_SA_SIGNIN::onActivityResult() RESULT_OK");
                showGearResetScanningPopup(false);
                // Posting the timeout before clearing the flags is fine: the message is delivered
                // later on this same thread, after this method returns.
                mConnectionHandler.sendEmptyMessageDelayed(FMG_RESET_START_CONNECTION_TIMEOUT, 10000);
                isGearResetResponseReceivedBeforeTimeOut = false;
                isGearResetResponseTimedOut = false;
                sendRequestToResetGear();
            } else if (requestCode == 1998) {
                resetGearFromFMG();
            } else{
                Log.i(TAG, "invalid request code");
            }

        } else {
            Log.i(TAG, "result code faliure");
        }
    }
    /**
     * The device ID is looked up again at send time rather than using mDeviceId from onStart.
     */
    private void sendRequestToResetGear() {
        Log.i(TAG, "sendRequestToResetGear()");
        String deviceId = HostManagerUtils.getCurrentDeviceID(HostManagerApplication.getAppContext());
        Log.i(TAG, "deviceId = " + deviceId);
        // reset gear request to the wearable
        HostManagerInterface.getInstance().sendJSONDataFromApp(deviceId, 5029, null);
    }

    /**
     * If the device is still connected, it is disconnected after a successful reset. Both callback
     * results, success and failure, are only logged, and this method does not finish the activity.
     */
    private void disconnectExitApplication() {
        String currentDeviceID = HostManagerUtils.getCurrentDeviceID(mContext);
        if (HostManagerInterface.getInstance().isConnected(currentDeviceID)) {
            HostManagerInterface.getInstance().HMlogging(TAG, "Device is connected status. Trying to disconnect");
            ConnectionUtil.disconnectDevice(HostManagerUtils.getCurrentDeviceID(getActivity()), new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 0:
                            Log.i(TAG, "DISCONNECT_RESULT_SUCCESS");
                            Log.i(TAG, "Exiting GearManager Application...");
                            break;

                        case 1:
                            Log.i(TAG, "DISCONNECT_RESULT_FAIL");
                            Log.i(TAG, "Exiting GearManager Application...");
                            break;
                    }
                }
            }, getActivity());
        } else {
            Log.i(TAG, "Device is already disconnected, Exiting GearManager Application...");
        }
    }

    /**
     * Passing true closes the connecting dialog if it is showing. Passing false builds a new one
     * and replaces the reference, so every start must be matched by a dismiss call.
     */
    private void showGearResetScanningPopup(boolean isDismiss) {
        Log.i(TAG, "showGearResetScanningPopup() isDismiss = " + isDismiss + "mScanningCustomDialog " + mScanningCustomDialog);
        if (isDismiss) {
            if (mScanningCustomDialog != null && mScanningCustomDialog.isShowing()) {
                Log.i(TAG, "dismissing dialog");
                // While the activity is finishing, dismissal is skipped and the reference is kept.
                if (mContext != null && (!mContext.isFinishing())) {
                    mScanningCustomDialog.dismiss();
                    mScanningCustomDialog = null;
                }
            }
        } else {
            if (mContext != null) {
                mScanningCustomDialog = new CommonDialog(mContext, 0, 4, 0);
                mScanningCustomDialog.createDialog();
                mScanningCustomDialog.setMessage(getString(R.string.connecting_popup_message));
            } else {
                Log.i(TAG, "mContext is null");
            }
        }
    }

    /**
     * The one entry point used by the login broadcast and the web token result. The handler null
     * check covers broadcasts that arrive before onStart has created it.
     */
    private void resetGearFromFMG() {
        showGearResetScanningPopup(false);
        if (mConnectionHandler != null) {
            mConnectionHandler.sendEmptyMessageDelayed(FMG_RESET_START_CONNECTION_TIMEOUT, 10000);
        }
        isGearResetResponseReceivedBeforeTimeOut = false;
        isGearResetResponseTimedOut = false;
        sendRequestToResetGear();
    }
}
