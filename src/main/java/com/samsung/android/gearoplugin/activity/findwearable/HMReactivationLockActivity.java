/*
 * Shows a reactivation lock switch for the current wearable and turns the lock on or off. A tap on
 * the switch container starts an authentication step: a password confirmation, an account login,
 * or a web view sign-in. onActivityResult turns that result into a reactivation lock request to
 * the host manager and starts a waiting dialog with a six-minute timer. mReceiver then gets the
 * completion broadcast, flips the switch on success or shows a failure dialog, and cancels the
 * timer. The switch's starting state is read from a stored preference once the host manager
 * connection is available, and the "disable_sa_login_broadcast" preference is raised before a
 * login and lowered on cancel, error or destroy.
 */
package com.samsung.android.gearoplugin.activity.findwearable;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.connection.SAWebViewActivity;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextWithSwitchItem;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.SettingsSetup;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SARequestAppInfo;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

/**
 * A fragment that drives the lock state through taps on the switch container and through result
 * broadcasts; the switch itself changes only after a success broadcast or the initial preference
 * read.
 */
public class HMReactivationLockActivity extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    public SettingsSetup mSettingsSetup = null;
    private static String TAG = "HMReactivationLockActivity";
    /**
     * Both actions are registered in onCreateView with a permission argument, so only senders
     * holding that permission can deliver them to mReceiver.
     */
    private static String ACTION_GEAR_UNLOCK_COMPLETED = "com.samsung.android.hostmanager.GEAR_UNLOCK_COMPLETED";
    private static String ACTION_GEAR_SET_LOCK_COMPLETED = "com.samsung.android.hostmanager.GEAR_SET_LOCK_COMPLETED";
    /**
     * Request codes for startActivityForResult; onActivityResult maps the login and confirm codes
     * of one operation to the same request mode, so both lead to the same lock or unlock request.
     */
    private static final int SA_LOGIN_REQUEST_FOR_SET_LOCK = 2001;
    private static final int SA_LOGIN_REQUEST_FOR_UNLOCK = 2002;
    private static final int SA_CONFIRM_REQUEST_FOR_SET_LOCK = 2003;
    private static final int SA_CONFIRM_REQUEST_FOR_UNLOCK = 2004;
    /**
     * Numeric reasons read from an int "reason" extra when the wearable lacks the account feature;
     * any other value, including the default 0, stays NORMAL_FAIL.
     */
    private static final int FAIL_REASON_ID_MISMATCH = -16;
    private static final int FAIL_REASON_NETWORK_ERROR = 1;
    private static final int FAIL_REASON_TIMEOUT_ERROR = 2;

    private Activity mContext = null;
    private CommonDialog mWaitingProgressDialog = null;
    private CommonDialog mProcessFailDialog = null;
    private SettingSingleTextWithSwitchItem mRLMasterSwitch;
    private TextView mMainDescription;
    private FrameLayout mGesturSwitchLayout;
    private String mDeviceId;
    private String mDeviceName;
    /**
     * Delay in milliseconds for postDelayed: 360000 ms is 6 minutes.
     */
    private static final int TIME_OUT = 360000;
    /**
     * Static, so the handler and runnable are shared by every instance; the handler is created
     * lazily in startWaitingProgress and the runnable is replaced on each onCreateView.
     */
    private static Handler timerHandler;
    private static Runnable timerRunnable;


    /**
     * Passed as failCase to showFailDialog to pick the default body and button; the web view
     * failure path passes 0, which matches neither.
     */
    private static final int FAIL_SET_LOCK = 1;
    private static final int FAIL_UNLOCK = 2;

    /**
     * Failure categories chosen from the broadcast reason; only NETWORK_FAIL and ID_MISMATCH get
     * their own dialog text, every other value takes the default branch keyed on failCase.
     */
    enum FailDialogType {
        NORMAL_FAIL,
        NETWORK_FAIL,
        TIMEOUT_FAIL,
        ID_MISMATCH,
        CANCEL
    }

    /**
     * Handles the result of a lock or unlock request sent through procHandleReactivationLock,
     * updating the switch, the logs and the dialogs.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String result = null;

            // With no "result" extra, result stays null, so anything other than the exact string
            // "success" is handled as a failure.
            if(intent.hasExtra("result")) {
                result = intent.getStringExtra("result");
            }

            if (action != null) {
                if (action.equals(ACTION_GEAR_UNLOCK_COMPLETED)) {
                    HostManagerInterface.getInstance().HMlogging(TAG,"RL::ACTION_GEAR_UNLOCK_COMPLETED");
                    // On unlock success the switch goes to off; a failed unlock leaves the switch
                    // on.
                    if("success".equals(result)) {
                        mRLMasterSwitch.setChecked(false);
                        mRLMasterSwitch.setText(R.string.off_text);
                        SALogUtil.insertSALog("305", 3031L, "Reactivation lock", "On->Off");
                    }else {
                        FailDialogType type = FailDialogType.NORMAL_FAIL;
                        // A wearable that supports the account feature sends the reason as text;
                        // otherwise it is an int code. A missing extra keeps NORMAL_FAIL, and a
                        // missing int reads as 0, which also maps to NORMAL_FAIL.
                        boolean bSAEnable = Utilities.isSupportFeatureWearable(mDeviceId, "support.samsung.account");
                        if(intent.hasExtra("reason")) {
                            if(bSAEnable) {
                                String reason = intent.getStringExtra("reason");
                                type = getTypeFromReasonText(reason);
                            }else {
                                int reasonCode = intent.getIntExtra("reason", 0);
                                type = getTypeFromErrorCode(reasonCode);
                            }
                        }

                        showFailDialog(FAIL_UNLOCK, type);
                    }

                    // The timer is removed only together with dismissing a showing waiting dialog,
                    // so the timeout does not fire later for a request that has already finished.
                    if(mWaitingProgressDialog != null && mWaitingProgressDialog.isShowing()) {
                        if(timerHandler!=null) {
                            timerHandler.removeCallbacks(timerRunnable);
                        }
                        mWaitingProgressDialog.dismiss();
                    }
                    // Records the detail log with 0 for an unlock result; the set lock branch
                    // records 1.
                    SALogUtil.registerPrefDetailSALog(getActivity(), "3018", 0L);
                } else if (action.equals(ACTION_GEAR_SET_LOCK_COMPLETED)) {
                    HostManagerInterface.getInstance().HMlogging(TAG,"RL::ACTION_GEAR_SET_LOCK_COMPLETED");
                    if("success".equals(result)) {
                        // On set lock success the switch goes to on, the reverse of the unlock
                        // branch.
                        mRLMasterSwitch.setChecked(true);
                        mRLMasterSwitch.setText(R.string.on_text);
                        SALogUtil.insertSALog("305", 3031L, "Reactivation lock", "Off->On");
                    }else {
                        FailDialogType type = FailDialogType.NORMAL_FAIL;
                        boolean bSAEnable = Utilities.isSupportFeatureWearable(mDeviceId, "support.samsung.account");
                        if(intent.hasExtra("reason")) {
                            if(bSAEnable) {
                                String reason = intent.getStringExtra("reason");
                                type = getTypeFromReasonText(reason);
                            }else {
                                int reasonCode = intent.getIntExtra("reason", 0);
                                type = getTypeFromErrorCode(reasonCode);
                            }
                        }

                        showFailDialog(FAIL_SET_LOCK, type);
                    }

                    if(mWaitingProgressDialog != null && mWaitingProgressDialog.isShowing()) {
                        if(timerHandler!=null) {
                            timerHandler.removeCallbacks(timerRunnable);
                        }
                        mWaitingProgressDialog.dismiss();
                    }
                    SALogUtil.registerPrefDetailSALog(getActivity(), "3018", 1L);
                }

            }
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout, registers the result receiver, wires the tap handler and builds the
        // timeout runnable; onStart later fills in the device data.
        View view = inflater.inflate(R.layout.activity_fmg_reactivation_lock, container, false);

        //this Activity receives broadcasts for the unlock and set lock results
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_GEAR_UNLOCK_COMPLETED);
        intentFilter.addAction(ACTION_GEAR_SET_LOCK_COMPLETED);
        mContext = getActivity();
        // The receiver stays registered until onDestroy, so results that arrive while the fragment
        // is in the background still update the switch.
        mContext.registerReceiver(mReceiver, intentFilter,"com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);

        mRLMasterSwitch = (SettingSingleTextWithSwitchItem) view.findViewById(R.id.reactivation_lock_master_switch);
        mMainDescription = (TextView)view.findViewById(R.id.wakeup_desc1);
        mGesturSwitchLayout = (FrameLayout) view.findViewById(R.id.switch_container);

        // The description joins two string resources with a blank line between them.
        mMainDescription.setText(getResources().getString(R.string.sa_reactivation_lock_body_text) + "\n\n" + getResources().getString(R.string.reactivation_lock_main_text));

        mGesturSwitchLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Blocks taps for 500 ms so a quick double tap cannot start two authentication
                // flows; the null check guards against the runnable running after the view is
                // gone.
                mGesturSwitchLayout.setClickable(false);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if(mGesturSwitchLayout != null)
                            mGesturSwitchLayout.setClickable(true);
                    }
                }, 500);

                // The switch's current state picks the direction: on leads to unlock, off leads to
                // set lock.
                if (mRLMasterSwitch.isChecked()) {
                    startUnLockProcess();
                } else {
                    startSetLockProcess();
                }
            }
        });

        // When the timeout fires it only dismisses the waiting dialog; no fail dialog is shown and
        // the switch keeps its previous state.
        timerRunnable = new Runnable() {

            @Override
            public void run() {
                HostManagerInterface.getInstance().HMlogging(TAG, "RL::Unlock Gear timeout...");

                try {
                    if(mWaitingProgressDialog != null && mWaitingProgressDialog.isShowing()) {
                        mWaitingProgressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The code "305" is the same screen id used by the SA log calls in this class.
        setUpButtonListener("305");
        if (mContext == null)
            mContext = getActivity();
        BaseHostManagerInterface bhmi = BaseHostManagerInterface.getObject();
        // If the host manager is already connected, the switch is loaded at once; otherwise a
        // callback is queued before init so initAfterHMConnected runs once the connection is up.
        if(bhmi != null && bhmi.IsAvailable()) {
            initAfterHMConnected();
        }else {
            HostManagerInterface.getInstance().addConnCallbackToQ(new BaseHostManagerInterface.OnConnectedCb() {
                @Override
                public void onConnected() {
                    HostManagerInterface.getInstance().HMlogging(TAG, "connected HostManagerInterface");
                    initAfterHMConnected();
                }
            }, 0);
            HostManagerInterface.getInstance().init(HostManagerApplication.getAppContext());
        }
        initActionBar(getString(R.string.sa_reactivation_lock_check_box_titel));
    }

    /**
     * Must run before a tap or a broadcast is handled, since mDeviceId is used by the receiver,
     * the lock flows and the preference writes; until then it is null.
     */
    private void initAfterHMConnected(){
        Log.i(TAG, "initAfterHMConnected() starts...");
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        mSettingsSetup = HostManagerInterface.getInstance().getSettingsSetup(mDeviceId);
        mDeviceName = SharedCommonUtils.getBTName(mDeviceId);

        HostManagerInterface.getInstance().HMlogging(TAG, "mDeviceName : " + mDeviceName);

        String settingValue = HostManagerInterface.getInstance().getPreferenceWithFilename(mDeviceId, "scs_pref_RL", "reactivation_lock_setting_value");

        HostManagerInterface.getInstance().HMlogging(TAG, "RL::settingValue = " + settingValue);

        // Only the exact string "true" turns the switch on; null or any other value shows it as
        // off.
        if("true".equals(settingValue)) {
            mRLMasterSwitch.setChecked(true);
            mRLMasterSwitch.setText(R.string.on_text);
            SALogUtil.insertSALog("305", 3018L, "Reactivation lock Switch_Status", "1");
        } else {
            mRLMasterSwitch.setChecked(false);
            mRLMasterSwitch.setText(R.string.off_text);
            SALogUtil.insertSALog("305", 3018L, "Reactivation lock Switch_Status", "0");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Dismisses a waiting dialog that may still be up so it does not outlive the fragment.
        if(mWaitingProgressDialog != null) {
            mWaitingProgressDialog.dismiss();
        }
        // Lowers the login-broadcast flag in case a login was started and never came back with a
        // cancel or error result.
        HostManagerInterface.getInstance().setPreferenceBooleanWithFilename(mDeviceId , "scs_pref_WMS", "disable_sa_login_broadcast", false);
        // Undoes the registration made in onCreateView.
        if(mReceiver != null && mContext != null)
            mContext.unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    /**
     * Builds a new dialog for each failure and dismisses any one still showing first. For example,
     * an unlock failure of type NORMAL_FAIL gets the unlock label on OK, and pressing it retries
     * startUnLockProcess. An ID_MISMATCH failure when isSamsungDevice() is true gets a Settings
     * button that opens sync settings, plus a cancel button that only dismisses.
     */
    public void showFailDialog(int failCase, FailDialogType type) {
        if(mProcessFailDialog != null && mProcessFailDialog.isShowing()) {
            mProcessFailDialog.dismiss();
        }
        HostManagerInterface.getInstance().HMlogging(TAG,"RL::showFailDialog()::fail_case = " + failCase + " type : " + type.toString());

        String body = null;
        String titleText = getResources().getString(R.string.sa_reactivation_lock_check_box_titel);
        String okButtonText = getResources().getString(R.string.bnr_ok);
        // Mode 1 is the default; ID_MISMATCH switches to mode 3 and is also the only case that
        // sets a cancel listener.
        int dialogMode = 1;

        View.OnClickListener okButtonListener =new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProcessFailDialog.dismiss();
            }
        };

        View.OnClickListener cancelButtonListener = null;

        switch (type) {
            case NETWORK_FAIL:
                body = getResources().getString(R.string.sa_network_error_text);
                break;
            case ID_MISMATCH:
                if(SharedCommonUtils.isSamsungDevice()) {
                    okButtonText = getResources().getString(R.string.plugin_menu_settings);
                    // The U+202A left-to-right embedding before the inserted text keeps it
                    // left-to-right inside right-to-left translations.
                    body = getResources().getString(R.string.sa_account_id_is_not_matched, "\u202a" + okButtonText.toUpperCase());
                }else {
                    body = getResources().getString(R.string.sa_account_id_is_not_matched_nonsamsung);
                }
                dialogMode = 3;
                break;
            // Reached for NORMAL_FAIL, TIMEOUT_FAIL and CANCEL; with a failCase of 0 the body
            // stays null, so the dialog is shown with no message.
            default:
                if(failCase == FAIL_SET_LOCK) {
                    String findMyGearText = getResources().getString(R.string.find_my_gear);
                    body = getResources().getString(R.string.sa_failed, "\u202a" + titleText)
                            + getResources().getString(R.string.sa_try_again_later, "\u202a" + findMyGearText, "\u202a" + titleText);
                }

                else if(failCase == FAIL_UNLOCK) {
                    okButtonText = getResources().getString(R.string.sa_button_unlock);
                    body = getResources().getString(R.string.rl_fail_normal_desc);
                }

                break;
        }

        HostManagerInterface.getInstance().HMlogging(TAG,"RL::showFailDialog()::body : " + body);

        // For a mismatch the plain dismiss listener moves to the cancel button, and OK opens sync
        // settings on a device where isSamsungDevice() is true before dismissing.
        if(type == FailDialogType.ID_MISMATCH ) {
            cancelButtonListener = okButtonListener;
            okButtonListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(SharedCommonUtils.isSamsungDevice()){
                        Intent intent = (new Intent("android.settings.SYNC_SETTINGS"));
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        startActivity(intent);
                    }
                    mProcessFailDialog.dismiss();
                }
            };
        }else if(failCase == FAIL_UNLOCK) {
            okButtonListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startUnLockProcess();
                    mProcessFailDialog.dismiss();
                }
            };
        }

        // The dialog cannot be cancelled, so it closes only through one of its buttons.
        mProcessFailDialog = new CommonDialog(mContext, 0, 0, dialogMode);
        mProcessFailDialog.createDialog();
        mProcessFailDialog.setCancelable(false);
        if(!TextUtils.isEmpty(body))
            mProcessFailDialog.setMessage(body);
        // The button text is upper-cased whether it is the default OK, the settings label or the
        // unlock label.
        mProcessFailDialog.setTextToOkBtn(okButtonText.toUpperCase());
        mProcessFailDialog.setOkBtnListener(okButtonListener);

        if(cancelButtonListener != null)
            mProcessFailDialog.setCancelBtnListener(cancelButtonListener);

        mProcessFailDialog.show();
    }

    /**
     * Maps int codes: 1 gives NETWORK_FAIL, 2 gives TIMEOUT_FAIL, -16 gives ID_MISMATCH, and any
     * other value, such as 0, gives NORMAL_FAIL.
     */
    private FailDialogType getTypeFromErrorCode(int reasonCode) {
        HostManagerInterface.getInstance().HMlogging(TAG, "getTypeFromErrorCode() reason code : " + reasonCode);
        FailDialogType type = FailDialogType.NORMAL_FAIL;
        switch (reasonCode) {
            case FAIL_REASON_NETWORK_ERROR:
                type = FailDialogType.NETWORK_FAIL;
                break;
            case FAIL_REASON_TIMEOUT_ERROR:
                type = FailDialogType.TIMEOUT_FAIL;
                break;
            case FAIL_REASON_ID_MISMATCH:
                type = FailDialogType.ID_MISMATCH;
                break;
            default:
                break;
        }

        return type;
    }

    /**
     * Maps reason text by exact, case-sensitive match: either network string gives NETWORK_FAIL,
     * "different_account" gives ID_MISMATCH, and null or anything else gives NORMAL_FAIL.
     */
    private FailDialogType getTypeFromReasonText(String reason) {
        HostManagerInterface.getInstance().HMlogging(TAG, "getTypeFromReasonText() reason text : " + reason);
        FailDialogType type = FailDialogType.NORMAL_FAIL;
        if (reason == null) {
            return type;
        }
        switch (reason) {
            case "NETWORK_ERROR":
            case "Network is not available":
                type = FailDialogType.NETWORK_FAIL;
                break;
            case "different_account":
                type = FailDialogType.ID_MISMATCH;
                break;
            default:
                break;
        }

        return type;
    }

	/**
    * Prepares the waiting progress dialog and starts the timeout timer.
    */
    public void startWaitingProgress() {
        HostManagerInterface.getInstance().HMlogging(TAG,"RL::startWaitingProgress()");

        // Prepares the progress dialog
        mWaitingProgressDialog = new CommonDialog(mContext, 0, 4, 0);
        // A new dialog object replaces any earlier one on each call, and the receiver and timeout
        // then act on this latest one.
        mWaitingProgressDialog.createDialog();
        mWaitingProgressDialog.setMessage(getString(R.string.progressdialog_please_wait));
        mWaitingProgressDialog.setCancelable(false);

        try {
            // Removing a pending callback first restarts the 6-minute window, so repeated starts
            // do not stack several timeouts.
            if(timerHandler != null) {
                timerHandler.removeCallbacks(timerRunnable);
            }else {
                timerHandler = new Handler();
            }
            timerHandler.postDelayed(timerRunnable, TIME_OUT); // 6min timeout
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    /**
     * Asks the account service to confirm the password and reports back to onActivityResult with
     * requestCode. If no activity can take the intent, the exception is only printed, so no dialog
     * appears and the switch is unchanged.
     */
    private void launchConfirmationPopup(int requestCode) {
        HostManagerInterface.getInstance().HMlogging(TAG, "RL::start confirmation popup");
        Intent confirmationIntent = new Intent("com.msc.action.samsungaccount.CONFIRM_PASSWORD_POPUP");
        confirmationIntent.putExtra("client_id", "YOUR_CLIENT_ID");
        confirmationIntent.putExtra("client_secret", "YOUR_CLIENT_SECRET");
        confirmationIntent.putExtra("theme", "light");
        try {
            startActivityForResult(confirmationIntent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks one of three ways to authenticate before locking: a password confirmation if an
     * account is signed in, an account login if not, or a web view sign-in when isSamsungDevice()
     * is false.
     */
    private void startSetLockProcess() {
        if (SharedCommonUtils.isSamsungDevice()) {
            boolean isSAAvailable = SamsungAccountUtils.isSignedIn(mContext);
            if(isSAAvailable) {
                launchConfirmationPopup(SA_CONFIRM_REQUEST_FOR_SET_LOCK);
            } else {
                // The flag is raised before the login starts and lowered on cancel, error or
                // onDestroy.
                HostManagerInterface.getInstance().setPreferenceBooleanWithFilename(mDeviceId , "scs_pref_WMS", "disable_sa_login_broadcast", true);
                SamsungAccountUtils.launchSamsungAccountLogin(mContext, SA_LOGIN_REQUEST_FOR_SET_LOCK);
            }
        } else {
            //get web authentication for non-Samsung device
            Intent waSigninIntent = new Intent(mContext, SAWebViewActivity.class);
            waSigninIntent.putExtra("requestMode", SARequestAppInfo.REQUEST_MODE.GET_AUTH_FOR_RL_LOCK);
            // Uses the same request code 1998 as the unlock web view, so onActivityResult handles
            // both in one branch without telling them apart.
            startActivityForResult(waSigninIntent, 1998);
        }
    }

    /**
     * Same three paths as startSetLockProcess, with the unlock request codes and the
     * GET_AUTH_FOR_RL_UNLOCK mode.
     */
    private void startUnLockProcess() {
        if (SharedCommonUtils.isSamsungDevice()) {
            boolean isSAAvailable = SamsungAccountUtils.isSignedIn(mContext);
            if (isSAAvailable) {
                launchConfirmationPopup(SA_CONFIRM_REQUEST_FOR_UNLOCK);
            } else {
                HostManagerInterface.getInstance().setPreferenceBooleanWithFilename(mDeviceId , "scs_pref_WMS", "disable_sa_login_broadcast", true);
                SamsungAccountUtils.launchSamsungAccountLogin(mContext, SA_LOGIN_REQUEST_FOR_UNLOCK);
            }
        } else {
            //get web authentication for non-Samsung device
            Intent waSigninIntent = new Intent(mContext, SAWebViewActivity.class);
            waSigninIntent.putExtra("requestMode", SARequestAppInfo.REQUEST_MODE.GET_AUTH_FOR_RL_UNLOCK);
            startActivityForResult(waSigninIntent, 1998);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1998) {
            HostManagerInterface.getInstance().HMlogging(TAG,"RL::onActivityResult()::SCS_REQUEST_CODE_SA_SIGNIN_WEBVIEW");
            switch (resultCode) {
                // Result -3 shows the network failure dialog with failCase 0, so no retry button
                // is offered.
                case -3: // cannot retrieve auth through webview
                    showFailDialog(0, FailDialogType.NETWORK_FAIL);
                    break;
                case Activity.RESULT_OK: // auth retrieved successfully through webview
                    // For the web view, a successful result only starts the waiting progress and
                    // timer in this method.
                    startWaitingProgress();
                    break;
                default:
                    break;
            }
        } else {
            // reqId stays 0 for any request code not listed below, and the result is then ignored.
            int reqId = 0;

            switch (requestCode) {
                case SA_LOGIN_REQUEST_FOR_UNLOCK:
                case SA_CONFIRM_REQUEST_FOR_UNLOCK:
                    reqId = SARequestAppInfo.requestModeToCode(SARequestAppInfo.REQUEST_MODE.GET_AUTH_FOR_RL_UNLOCK);
                    HostManagerInterface.getInstance().HMlogging(TAG,"RL::onActivityResult()::SA_LOGIN_REQUEST_FOR_UNLOCK, reqId : " + reqId);
                    break;
                case SA_LOGIN_REQUEST_FOR_SET_LOCK:
                case SA_CONFIRM_REQUEST_FOR_SET_LOCK:
                    reqId = SARequestAppInfo.requestModeToCode(SARequestAppInfo.REQUEST_MODE.GET_AUTH_FOR_RL_LOCK);
                    HostManagerInterface.getInstance().HMlogging(TAG,"RL::onActivityResult()::SA_LOGIN_REQUEST_FOR_SET_LOCK, reqId : " + reqId);
                    break;
            }

            if(reqId != 0) {
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        HostManagerInterface.getInstance().HMlogging(TAG,"RL::SA_LOGIN_REQUEST_FOR_SET_LOCK::Activity.SCS_RESULT_CODE_OK_SIGNIN");
                        // The waiting dialog and timer are set up before the request is sent, so a
                        // fast completion broadcast finds mWaitingProgressDialog already assigned.
                        startWaitingProgress();
                        HostManagerInterface.getInstance().procHandleReactivationLock(reqId, mDeviceId);
                        break;

                    case Activity.RESULT_CANCELED:
                        HostManagerInterface.getInstance().HMlogging(TAG,"RL::SA_LOGIN_REQUEST_FOR_SET_LOCK::Activity.RESULT_CANCELED");
                        // A cancelled or failed login lowers the flag that was raised before the
                        // login started.
                        HostManagerInterface.getInstance().setPreferenceBooleanWithFilename(mDeviceId , "scs_pref_WMS", "disable_sa_login_broadcast", false);
                        break;

                default:
                    HostManagerInterface.getInstance().HMlogging(TAG,"RL::SA_LOGIN_REQUEST_FOR_SET_LOCK::unexpected error occured, SA can't be signed in");
                    HostManagerInterface.getInstance().setPreferenceBooleanWithFilename(mDeviceId , "scs_pref_WMS", "disable_sa_login_broadcast", false);
                    break;
                }
            }
        }
    }

}
