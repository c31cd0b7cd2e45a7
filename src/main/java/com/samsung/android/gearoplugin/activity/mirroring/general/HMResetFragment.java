/*
 * Runs the watch's reset page and two flows that start from it: the backup link and the
 * reactivation lock unlock that comes before a reset. The backup link goes through UPS mode,
 * backup phase, restore-in-progress, Samsung account sign-in and data connection checks, then
 * opens a backup page. The unlock path gets account auth through sign-in or a password
 * confirmation, shows a waiting dialog with a timeout, and waits for a completion broadcast. A
 * successful unlock sends request 5029 and sets a flag. The next disconnection then removes this
 * device and switches the host app to another registered one. onStart must run first, because it
 * sets mDeviceId, the views, the receiver and the timeout runnable that every later step uses.
 */
package com.samsung.android.gearoplugin.activity.mirroring.general;

import android.app.Activity;
import android.content.ActivityNotFoundException;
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.samsung.android.gearoplugin.ConnectionManager;
import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.ActivityStackManager;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.backuprestore.BNRUtil;
import com.samsung.android.gearoplugin.activity.backuprestore.DataConnectionDialog;
import com.samsung.android.gearoplugin.activity.backuprestore.HMBackupCloudActivity;
import com.samsung.android.gearoplugin.activity.connection.SAWebViewActivity;
import com.samsung.android.gearoplugin.activity.setting.HMAccountAndBackupFragment;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SARequestAppInfo;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.util.List;

public class HMResetFragment extends GeneralFragment implements View.OnClickListener {
    private static final String TAG = HMResetFragment.class.getSimpleName();
    RelativeLayout mButtonContainer;
    Button mReset;
    TextView mBackupNow;
    String mDeviceId;
    /**
     * Set to true only just before request 5029 is sent. onDisconnected checks it, so a
     * disconnection at any other time does not delete the device or switch plugins.
     */
    private boolean isWaitingDisconnected ;
    /**
     * 6 * 60 * 1000 = 360000 ms, six minutes. After this delay timerRunnable dismisses the waiting
     * dialog, so a completion broadcast that arrives later no longer sends the reset request.
     */
    private static final int TIME_OUT = 6 * 60 * 1000;
    private CommonDialog mWaitingProgressDialog = null;
    private CommonDialog mProcessFailDialog = null;
    /**
     * Request codes for the account activities. onActivityResult maps each login/confirm pair to
     * one auth request mode: 2001 and 2003 to RL lock, 2002 and 2004 to RL unlock.
     */
    private static final int SA_LOGIN_REQUEST_FOR_SET_LOCK = 2001;
    private static final int SA_LOGIN_REQUEST_FOR_UNLOCK = 2002;
    private static final int SA_CONFIRM_REQUEST_FOR_SET_LOCK = 2003;
    private static final int SA_CONFIRM_REQUEST_FOR_UNLOCK = 2004;
    /**
     * failCase values for showFailDialog. The web view network failure passes 0, which matches
     * neither value, so only the type-based text and buttons apply.
     */
    private static final int FAIL_SET_LOCK = 1;
    private static final int FAIL_UNLOCK = 2;
    /**
     * Integer codes in the "reason" extra, read only when the watch lacks the
     * support.samsung.account feature. getTypeFromErrorCode maps them to dialog types.
     */
    private static final int FAIL_REASON_ID_MISMATCH = -16;
    private static final int FAIL_REASON_NETWORK_ERROR = 1;
    private static final int FAIL_REASON_TIMEOUT_ERROR = 2;
    /** Backup & Restore **/
    private DataConnectionDialog mDataConnectionDialog;
    /**
     * True from SALoginProcess until checkNetwrokAndSABeforeOpeningBackupPage or
     * startUnLockProcess clears it. For request codes 1998 and 1999, onActivityResult uses it to
     * tell a backup sign-in from a lock sign-in.
     */
    private boolean openingSALoginForBackup = false;

    /**
     * showFailDialog has its own text only for NETWORK_FAIL and ID_MISMATCH. TIMEOUT_FAIL,
     * NORMAL_FAIL and CANCEL all take its default branch, where failCase picks the text.
     */
    enum FailDialogType {
        NORMAL_FAIL,
        NETWORK_FAIL,
        TIMEOUT_FAIL,
        ID_MISMATCH,
        CANCEL
    }

    public HMResetFragment() {
        isWaitingDisconnected = false;
        mDataConnectionDialog = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is returned unchanged. onStart later finds the controls through the
        // activity, so this layout must be attached by then.
        View view = inflater.inflate(R.layout.reset_layout, container, false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unsubscribe in onDestroy, so disconnection events reach this fragment
        // for its whole life, not only while it is started.
        ConnectionManager.getInstance().subscribe(mConnectionManager);
        // Read again on every start. Each preference, registry and host manager call below uses
        // this id, so none of them may run before onStart.
        mDeviceId = HostManagerUtils.getCurrentDeviceID(getActivity());
        mButtonContainer = (RelativeLayout) getActivity().findViewById(R.id.button_container);
        mReset = (Button) getActivity().findViewById(R.id.reset_button);
        mBackupNow = (TextView) getActivity().findViewById(R.id.backup_now);
        // Taps on the container and the backup link both go to onClick, which tells them apart by
        // view id.
        mButtonContainer.setOnClickListener(this);
        mBackupNow.setOnClickListener(this);
        initActionBar(getString(R.string.reset));
        setUpButtonListener(getActivity().getIntent().getStringExtra("open"),"254");
        addSettingHandler("display");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_GEAR_UNLOCK_COMPLETED);
        intentFilter.addAction(ACTION_GEAR_SET_LOCK_COMPLETED);
        // Registered with a permission, so only senders that hold that permission can deliver the
        // unlock and set-lock results. onDestroy unregisters it and ignores
        // IllegalArgumentException if it was never registered.
        getActivity().registerReceiver(mReceiver, intentFilter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);

        // Built again on every start and stored in the static field that startWaitingProgress
        // posts. On timeout it only dismisses the waiting dialog and reports no failure.
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                HostManagerInterface.getInstance().HMlogging(TAG, "RL::Unlock Gear timeout...");
                try {
                    if (mWaitingProgressDialog != null && mWaitingProgressDialog.isShowing()) {
                        mWaitingProgressDialog.dismiss();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        ((HMSecondFragmentActivity) getActivity()).addExcludedClassForDisconnection(HMResetFragment.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribed here rather than in onStop, matching the subscription made in onStart.
        ConnectionManager.getInstance().unsubscribe(mConnectionManager);
        if (getActivity() != null) {
            try {
                getActivity().unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // Dismissed so the dialog does not stay attached to the destroyed activity. Only the most
        // recently created dialog is kept in this field.
        if(mDataConnectionDialog != null){
            mDataConnectionDialog.dismiss();
            mDataConnectionDialog = null;
        }
        // Removes a pending timeout so the runnable cannot fire after destruction. The runnable is
        // then cleared, because the static field outlives this instance.
        if (timerHandler != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }
        timerRunnable = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseHostManagerInterface hostManagerInterface = BaseHostManagerInterface.getObject();
        // If the host manager is already connected the UI updates now. Otherwise
        // connectHostManager queues a callback that calls updateSettingValue once the connection
        // is made.
        if (hostManagerInterface != null && hostManagerInterface.IsAvailable()) {
            updateSettingValue();
        } else {
            Log.d(TAG, "Hostmanager is null");
            connectHostManager();
        }
        // Re-enables the backup link that onClick disabled. This matters after the UPS-mode branch
        // of openBNR, which leaves it disabled.
        setClickable(mBackupNow,true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_container) {
            // Opens the delete-all screen. The reactivation lock dialog and request 5029 are not
            // reached from this click.
            Navigator.startActivityFromResult(getActivity(), HMDeleteAllFragment.class, null);
        } else if (v.getId() == R.id.backup_now) {
            // Disabled so repeated taps cannot start openBNR twice. openBNR re-enables it in every
            // branch except UPS mode, and onResume always re-enables it.
            v.setClickable(false);
            SALogUtil.insertSALog("254", 2362L, "General Back up data");
            openBNR();
        }
    }

    ConnectionManager.IEvents mConnectionManager = new ConnectionManager.IEvents() {

        @Override
        public void onReceived(Intent intent) {

        }

        @Override
        public void onDisconnected() {
            // Acts only after request 5029 was sent, either from the reset dialog or from a
            // successful unlock broadcast.
            if (isWaitingDisconnected) {
                SharedCommonUtils.showToast(getActivity(), getString(R.string.information_disconnected));
                startOtherDevicePlugin();
            }
        }

        @Override
        public void onConnected() {

        }
    };

    /**
     * Deletes this device's registry entry and, on Samsung phones, removes its Bluetooth bond. It
     * then reads the remaining registry and launches the host app's package with switching extras
     * for the chosen device, and finally removes the task history. If no devices remain, the
     * intent carries only the package and flags.
     */
    private void startOtherDevicePlugin() {
        android.util.Log.d(TAG, "startOtherDevicePlugin() starts...");
        RegistryDbManagerWithProvider registryDbManagerWithProvider = new RegistryDbManagerWithProvider();
        registryDbManagerWithProvider.deleteDeviceRegistryDataDeviceID(mDeviceId, getActivity());
        if (SharedCommonUtils.isSamsungDevice()) {
            SharedCommonUtils.removeBond(mDeviceId);
        }
        Intent intent = new Intent();
        intent.setPackage(HostManagerApplication.getTuhmPackageName());
        List<DeviceRegistryData> devices = new RegistryDbManagerWithProvider().queryAllDeviceRegistryData(getActivity());
        if (!devices.isEmpty()) {
            // The first device is the fallback. The loop replaces it with the first entry whose
            // isConnected is 2. Example: [A(0), B(2), C(2)] picks B, and [A(0), C(0)] keeps A.
            String strBtAddr = devices.get(0).deviceBtID;
            String deviceName = devices.get(0).deviceFixedName;
            for (DeviceRegistryData data : devices) {
                if (data.isConnected == 2) {
                    strBtAddr = data.deviceBtID;
                    deviceName = data.deviceFixedName;
                    break;
                }
            }
            intent.putExtra("isFromPlugin", true);
            intent.putExtra("deviceid", strBtAddr);
            intent.putExtra("bt_addr", strBtAddr);
            // The reset device's id goes in prev_deviceid, while deviceid and bt_addr both get the
            // chosen device's Bluetooth address.
            intent.putExtra("prev_deviceid", mDeviceId);
            intent.putExtra("switching", true);
            intent.putExtra("is_auto_switch", "false");
            intent.putExtra("DEVICE_MODEL", deviceName);
            intent.putExtra("launch_mode", 1006);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityWithSwipe(intent);
        // Runs after the launch, so the new task is already started when this package's task
        // history is removed.
        ActivityStackManager.getInstance().removeTaskHistory(getActivity(), getActivity().getPackageName());
    }

    /**
     * Returns false, without animating, when no activity handles the intent or when getActivity()
     * is null and the call throws NullPointerException. The slide transition is applied only when
     * the context is an Activity.
     */
    public boolean startActivityWithSwipe(Intent intent) {
        try {
            Context context = getActivity();
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.activity_right_to_left_in, R.anim.activity_right_to_left_out);
            }
            return true;
        } catch (ActivityNotFoundException | NullPointerException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void connectHostManager() {
        Log.d(TAG, "gearoplugin connectHostManager");
        // The callback is queued before init, so it is already registered when the connection
        // completes and can call updateSettingValue.
        HostManagerInterface.getInstance().addConnCallbackToQ(new BaseHostManagerInterface.OnConnectedCb() {
            @Override
            public void onConnected() {
                Log.d(TAG, "gearoplugin onConnected!");
                updateSettingValue();
            }
        }, 0);
        HostManagerInterface.getInstance().init(getActivity());
    }

    @Override
    protected void updateSettingValue() {
        updateUI();
    }

    @Override
    protected void updateUI() {
        android.util.Log.d(TAG, "updateUI()");
        // Underlines the backup link text. This is the only UI state updateUI sets.
        mBackupNow.getPaint().setUnderlineText(true);
    }

    /**FOR Reactivation Lock**/
    private boolean isReactivationLockOn() {
        // Reads the stored setting for this device from the "scs_pref_RL" file. Only the exact
        // string "true" counts as on, so null or any other value means off.
        String rlStatus=HostManagerInterface.getInstance().getPreferenceWithFilename(mDeviceId,"scs_pref_RL", "reactivation_lock_setting_value");
        return "true".equals(rlStatus);
    }

    private void showResetDialog() {
        android.util.Log.d(TAG, "showResetDialog()");
        final CommonDialog commonDialog = new CommonDialog(getActivity(), 0, 1, 7);
        commonDialog.createDialog();
        commonDialog.setTextToOkBtn(getString(R.string.bnr_ok));
        commonDialog.setMessage(getString(R.string.reactivation_lock_is_on_text));
        // The check box starts checked. Each tap on it calls setCheckCB again.
        if (!commonDialog.isCheckedCB()) {
            commonDialog.setCheckCB();
        }
        commonDialog.setCheckBoxListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.setCheckCB();
            }
        });
        commonDialog.setTextToCheckBox(getString(R.string.reactivation_lock_is_on_check_box_text));
        commonDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
                // When the box is checked, the reset request 5029 is sent at once and the fragment
                // waits for the disconnection. When it is unchecked, the unlock flow runs first,
                // and its success broadcast sends the same request.
                if (commonDialog.isCheckedCB()) {
                    isWaitingDisconnected = true;
                    // The reset button is hidden so no second reset can start while the
                    // disconnection is pending.
                    mReset.setVisibility(View.GONE);
                    HostManagerInterface.getInstance().sendJSONDataFromApp(mDeviceId, 5029, null);
                } else {
                    startUnLockProcess();
                }
            }
        });
        commonDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.cancel();
            }
        });
    }

    /** Backup & Restore **/
    private void openBNR(){
        // Checks run in a fixed order: UPS mode only shows a toast, then backup phase 1 opens the
        // account and backup page, then a restore in progress blocks with a toast. Only if none of
        // these apply do the sign-in and network checks run.
        android.util.Log.d(TAG, "openBNR() called ----->");
        Context mContext = getActivity();
        if(HostManagerUtils.getUPSMode(mContext)){
            String ups_toast_message = mContext.getString(R.string.drawer_backup_recommendation_ups_toast);
            SharedCommonUtils.showToast(getActivity(), ups_toast_message);
        }else {
            int bnrPhase = BNRUtil.getBNRPhase(mDeviceId).getBnrPhase();
            if (bnrPhase == 1) {
                Navigator.startSecondLvlFragment(getActivity(), HMAccountAndBackupFragment.class, new Navigator.IntentHandler() {
                    @Override
                    public void addDataToIntent(Intent intent) {
                        // The launch_flag extra tells the opened account and backup page that it
                        // was opened for backing up data.
                        intent.putExtra("launch_flag", "backup_data");
                    }
                });
            }else if((BNRUtil.isRestoreInProgress(HostManagerInterface.getInstance().getCurrentBNRStatus()))){
                String ongoingBnr_toast_message = getResources().getString(R.string.cant_backup_watch_while_restoring);
                SharedCommonUtils.showToast(getActivity(), ongoingBnr_toast_message);
            } else {
                checkNetwrokAndSABeforeOpeningBackupPage();
            }
            setClickable(mBackupNow,true);
        }
    }

    @Override
    protected void startWaitingProgress() {
        HostManagerInterface.getInstance().HMlogging(TAG, "RL::startWaitingProgress()");
        mWaitingProgressDialog = new CommonDialog(getActivity(), 0, 4, 0);
        mWaitingProgressDialog.createDialog();
        mWaitingProgressDialog.setMessage(getString(R.string.progressdialog_please_wait));
        mWaitingProgressDialog.setCancelable(false);
        try {
            if (timerHandler != null) {
                timerHandler.removeCallbacks(timerRunnable);
            } else {
                // The handler is created on first use, on the calling thread, and stored in a
                // static field, so later instances reuse it.
                timerHandler = new Handler();
            }
            timerHandler.postDelayed(timerRunnable, TIME_OUT);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles both completion actions the same way. The result extra decides success. On failure
     * the reason extra is read as a string if the watch supports the Samsung account feature, or
     * as an int otherwise, and mapped to a dialog type. Example: string "different_account" or int
     * -16 both give ID_MISMATCH.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, final Intent intent) {
            String strAction = intent.getAction();
            String strResult = null;
            if (intent.hasExtra("result")) {
                strResult = intent.getStringExtra("result");
            }
            // Returns before either action is compared, so an intent without an action does
            // nothing.
            if (strAction == null) {
                return;
            }
            if (strAction.equals(ACTION_GEAR_UNLOCK_COMPLETED)) {
                HostManagerInterface.getInstance().HMlogging(TAG, "RL::ACTION_GEAR_UNLOCK_COMPLETED");
                if ("success".equals(strResult)) {
                    SALogUtil.insertSALog("305", 3031L
                            ,"Reactivation lock", "On->Off");
                } else {
                    FailDialogType type = FailDialogType.NORMAL_FAIL;
                    boolean support_sa = Utilities.isSupportFeatureWearable(mDeviceId, "support.samsung.account");
                    if(intent.hasExtra("reason")) {
                        if (support_sa) {
                            String reason = intent.getStringExtra("reason");
                            type = getTypeFromReasonText(reason);
                        } else {
                            // A missing or non-int reason gives the default 0, which
                            // getTypeFromErrorCode maps to NORMAL_FAIL.
                            int errorCode = intent.getIntExtra("reason",0);
                            type = getTypeFromErrorCode(errorCode);
                        }
                    }
                    // The failure dialog is shown whether or not the waiting dialog is still up,
                    // so a failure that arrives after the timeout is still reported.
                    showFailDialog(FAIL_UNLOCK, type);
                }
                // The reset request is sent only if the unlock succeeded and the waiting dialog is
                // still showing. After the six-minute timeout has dismissed it, a late unlock
                // result no longer triggers the reset.
                if ((mWaitingProgressDialog != null) && mWaitingProgressDialog.isShowing()) {
                    if(timerHandler != null)
                    {
                        timerHandler.removeCallbacks(timerRunnable);
                    }
                    mWaitingProgressDialog.dismiss();
                    if ("success".equals(strResult)) {
                        isWaitingDisconnected = true;
                        mReset.setVisibility(View.GONE);

                        HostManagerInterface.getInstance().sendJSONDataFromApp(mDeviceId, 5029, null);
                    }
                }
                // Logged after every unlock result with value 0. The set-lock branch logs the same
                // key with 1.
                SALogUtil.registerPrefDetailSALog(getActivity(), "3018", 0L);
            } else if (strAction.equals(ACTION_GEAR_SET_LOCK_COMPLETED)) {
                HostManagerInterface.getInstance().HMlogging(TAG, "RL::ACTION_GEAR_SET_LOCK_COMPLETED");
                if ("success".equals(strResult)) {
                    SALogUtil.insertSALog("305", 3031L
                            ,"Reactivation lock", "Off->On");
                }else {
                    FailDialogType type = FailDialogType.NORMAL_FAIL;
                    boolean support_sa = Utilities.isSupportFeatureWearable(mDeviceId, "support.samsung.account");
                    if(intent.hasExtra("reason")) {
                        if (support_sa) {
                            String reason = intent.getStringExtra("reason");
                            type = getTypeFromReasonText(reason);
                        } else {
                            int errorCode = intent.getIntExtra("reason",0);
                            type = getTypeFromErrorCode(errorCode);
                        }
                    }
                    showFailDialog(FAIL_SET_LOCK, type );
                }
                // A set-lock result only closes the waiting dialog and cancels the timeout. Unlike
                // unlock, it never sends the reset request.
                if ((mWaitingProgressDialog != null) && mWaitingProgressDialog.isShowing()) {
                    if (timerHandler != null) {
                        timerHandler.removeCallbacks(timerRunnable);
                    }
                    mWaitingProgressDialog.dismiss();
                }
                SALogUtil.registerPrefDetailSALog(getActivity(), "3018", 1L);
            }
        }
    };

    private static String ACTION_GEAR_UNLOCK_COMPLETED = "com.samsung.android.hostmanager.GEAR_UNLOCK_COMPLETED";
    private static String ACTION_GEAR_SET_LOCK_COMPLETED = "com.samsung.android.hostmanager.GEAR_SET_LOCK_COMPLETED";
    /**
     * Static, so it is shared by all instances. onStart replaces the runnable, onDestroy removes
     * its callbacks and clears it, and startWaitingProgress creates the handler if needed.
     */
    private static Handler timerHandler;
    private static Runnable timerRunnable;

    /**
     * Dismisses any earlier failure dialog first, so only one is shown at a time. The type picks
     * the body text, and for the default branch failCase does. Example: (FAIL_UNLOCK, NORMAL_FAIL)
     * gives the unlock button text and a retry listener. With failCase 0 the body stays null, so
     * no message is set.
     */
    public void showFailDialog(int failCase, FailDialogType type) {
        if ((mProcessFailDialog != null) && mProcessFailDialog.isShowing()) {
            mProcessFailDialog.dismiss();
        }
        HostManagerInterface.getInstance().HMlogging(TAG, "RL::showFailDialog()::fail_case = " + failCase + " type : " + type.toString());
        String body = null;
        String service_name = getResources().getString(R.string.sa_reactivation_lock_check_box_titel);
        int style = 1;
        String btnOk = getResources().getString(R.string.bnr_ok);
        View.OnClickListener leftClickListener = null;
        switch (type) {
            case NETWORK_FAIL:
                body = getResources().getString(R.string.sa_network_error_text);
                break;
            case ID_MISMATCH:
                if(SharedCommonUtils.isSamsungDevice()) {
                    style = 3;
                    btnOk = getResources().getString(R.string.plugin_menu_settings);
                    // U+202A, the Unicode left-to-right embedding mark, is put before each
                    // inserted string so it keeps left-to-right order inside right-to-left text.
                    body = getResources().getString(R.string.sa_account_id_is_not_matched,"\u202A" + btnOk.toUpperCase());
                }else{
                    style = 3;
                    body = getResources().getString(R.string.sa_account_id_is_not_matched_nonsamsung);
                }
                break;
            default:
                if (failCase == FAIL_SET_LOCK) {
                    String find_my_gear = getResources().getString(R.string.find_my_gear);
                    body = getResources().getString(R.string.sa_failed,"\u202A" + service_name);
                    body += getResources().getString(R.string.sa_try_again_later, "\u202A" + find_my_gear, "\u202A" + service_name);
                } else if (failCase == FAIL_UNLOCK) {
                    btnOk = getResources().getString(R.string.sa_button_unlock);
                    body = getResources().getString(R.string.rl_fail_normal_desc);
                }
                break;
        }
        HostManagerInterface.getInstance().HMlogging(TAG, "RL::showFailDialog()::body : " + body);
        View.OnClickListener okClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProcessFailDialog.dismiss();
            }
        };
        // For ID_MISMATCH the plain dismiss listener moves to the cancel button. The OK button
        // then opens the system sync settings on Samsung phones and dismisses. For other types
        // with FAIL_UNLOCK, OK restarts the unlock flow, so even a network failure retries from
        // OK.
        if (type == FailDialogType.ID_MISMATCH) {
            leftClickListener = okClickListener;
            okClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(SharedCommonUtils.isSamsungDevice()) {
                        Intent intent = new Intent("android.settings.SYNC_SETTINGS");
                        intent.addCategory("android.intent.category.DEFAULT");
                        startActivity(intent);
                    }
                    mProcessFailDialog.dismiss();
                }
            };
        } else if (failCase == FAIL_UNLOCK) {
            okClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startUnLockProcess();
                    mProcessFailDialog.dismiss();
                }
            };
        }
        mProcessFailDialog = new CommonDialog(getActivity(), 0, 0, style);
        mProcessFailDialog.createDialog();
        mProcessFailDialog.setCancelable(false);
        // An empty or null body, such as from an unmatched failCase, leaves the dialog with no
        // message rather than an empty one.
        if (!TextUtils.isEmpty(body)) {
            mProcessFailDialog.setMessage(body);
        }
        // The button text is shown in upper case. The ID_MISMATCH body also puts the same
        // upper-case text in its message.
        mProcessFailDialog.setTextToOkBtn(btnOk.toUpperCase());
        mProcessFailDialog.setOkBtnListener(okClickListener);
        if(leftClickListener != null) {
            mProcessFailDialog.setCancelBtnListener(leftClickListener);
        }
        mProcessFailDialog.show();
    }

    /**
     * Used for watches that support the Samsung account feature. The two network strings map to
     * NETWORK_FAIL, "different_account" to ID_MISMATCH, and any other text to NORMAL_FAIL.
     */
    private FailDialogType getTypeFromReasonText(String reason) {
        HostManagerInterface.getInstance().HMlogging(TAG, "getTypeFromReasonText() reason text : " + reason);
        switch(reason) {
            case "NETWORK_ERROR":
            case "Network is not available":
                return FailDialogType.NETWORK_FAIL;
            case "different_account":
                return FailDialogType.ID_MISMATCH;
            default:
                return FailDialogType.NORMAL_FAIL;

        }
    }

    /**
     * Used for watches without the Samsung account feature. Example: 1 gives NETWORK_FAIL, 2 gives
     * TIMEOUT_FAIL, -16 gives ID_MISMATCH, and 0 or any other code gives NORMAL_FAIL.
     */
    private FailDialogType getTypeFromErrorCode(int errorCode) {
        HostManagerInterface.getInstance().HMlogging(TAG, "getTypeFromErrorCode() reason code : " + errorCode);
        switch(errorCode) {
            case FAIL_REASON_NETWORK_ERROR:
                return FailDialogType.NETWORK_FAIL;
            case FAIL_REASON_TIMEOUT_ERROR:
                return FailDialogType.TIMEOUT_FAIL;
            case FAIL_REASON_ID_MISMATCH:
                return FailDialogType.ID_MISMATCH;
            default:
                return FailDialogType.NORMAL_FAIL;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        android.util.Log.d(TAG, "onActivityResult(requestCode: " + requestCode + ", resultCode: " + resultCode + ") - openingSALoginForBackup: " + openingSALoginForBackup);
        // 1998: Samsung account sign-in through the web view
        if (requestCode == 1998) {
            HostManagerInterface.getInstance().HMlogging(TAG, "RL::onActivityResult()::SCS_REQUEST_CODE_SA_SIGNIN_WEBVIEW");
            switch (resultCode) {
                case -3: // network failure
                    showFailDialog(0, FailDialogType.NETWORK_FAIL);
                    break;
                case Activity.RESULT_OK:
                    // The web view serves both flows. After a backup sign-in the whole backup
                    // check runs again. Otherwise only the waiting dialog and its timeout start.
                    if (openingSALoginForBackup)
                    {
                        checkNetwrokAndSABeforeOpeningBackupPage();
                    }else
                        startWaitingProgress();
                    break;
                default:
                    break;
            }
        } else {
            // Only the four lock and unlock codes set reqId here. Code 1999 and any unknown code
            // leave it at 0, so they never reach the result switch below.
            int reqId = 0;
            switch (requestCode) {
                case SA_LOGIN_REQUEST_FOR_UNLOCK:
                case SA_CONFIRM_REQUEST_FOR_UNLOCK:
                    reqId = SARequestAppInfo.requestModeToCode(SARequestAppInfo.REQUEST_MODE.GET_AUTH_FOR_RL_UNLOCK);
                    HostManagerInterface.getInstance().HMlogging(TAG, "RL::onActivityResult()::SA_LOGIN_REQUEST_FOR_UNLOCK, reqId : " + reqId);
                    break;
                case SA_LOGIN_REQUEST_FOR_SET_LOCK:
                case SA_CONFIRM_REQUEST_FOR_SET_LOCK:
                    reqId = SARequestAppInfo.requestModeToCode(SARequestAppInfo.REQUEST_MODE.GET_AUTH_FOR_RL_LOCK);
                    HostManagerInterface.getInstance().HMlogging(TAG, "RL::onActivityResult()::SA_LOGIN_REQUEST_FOR_SET_LOCK, reqId : " + reqId);
                    break;
                case 1999: // Samsung account sign-in
                    android.util.Log.d(TAG, "requestCode: " + "SCS_REQUEST_CODE_SA_SIGNIN");
                    // A successful backup sign-in requests all tokens for this device and then
                    // runs the backup checks again. Any other result falls through to default, and
                    // nothing more happens.
                    if (openingSALoginForBackup && resultCode == Activity.RESULT_OK)
                    {
                        final int requestID = SARequestAppInfo.requestModeToCode(SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL);
                        HostManagerInterface.getInstance().requestToken(requestID, mDeviceId);
                        checkNetwrokAndSABeforeOpeningBackupPage();
                        break;
                    }
                default:
                    break;
            }

            if (reqId != 0) {
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        HostManagerInterface.getInstance().HMlogging(TAG, "RL::SA_LOGIN_REQUEST_FOR_SET_LOCK::Activity.SCS_RESULT_CODE_OK_SIGNIN");
                        // The timeout is armed before the host manager is asked to handle the
                        // lock, so a result broadcast finds the waiting dialog already set up.
                        startWaitingProgress();
                        HostManagerInterface.getInstance().procHandleReactivationLock(reqId,mDeviceId);
                        break;
                    case Activity.RESULT_CANCELED:
                        HostManagerInterface.getInstance().HMlogging(TAG, "RL::SA_LOGIN_REQUEST_FOR_SET_LOCK::Activity.RESULT_CANCELED");
                        // Puts disable_sa_login_broadcast back to false after startUnLockProcess
                        // set it to true for the login. Both the cancel path and the error path do
                        // this.
                        HostManagerInterface.getInstance().setPreferenceBooleanWithFilename(mDeviceId, "scs_pref_WMS", "disable_sa_login_broadcast", false);
                        break;
                    default:
                        HostManagerInterface.getInstance().HMlogging(TAG, "RL::SA_LOGIN_REQUEST_FOR_SET_LOCK::unexpected error occured, SA can't be signed in");
                        HostManagerInterface.getInstance().setPreferenceBooleanWithFilename(mDeviceId, "scs_pref_WMS", "disable_sa_login_broadcast", false);
                        break;
                }
            }
        }
    }

    /**
     * Clears the backup flag so the activity result is treated as an unlock. A signed-in Samsung
     * phone gets the password confirmation. A Samsung phone that is not signed in sets
     * disable_sa_login_broadcast and opens login. Other phones use the web view with request code
     * 1998.
     */
    private void startUnLockProcess() {
        openingSALoginForBackup = false;
        if (SharedCommonUtils.isSamsungDevice()) {
            if (SamsungAccountUtils.isSignedIn(getActivity())) {
                launchConfirmationPopup(SA_CONFIRM_REQUEST_FOR_UNLOCK);
            } else {
                HostManagerInterface.getInstance().setPreferenceBooleanWithFilename(mDeviceId, "scs_pref_WMS", "disable_sa_login_broadcast", true);
                SamsungAccountUtils.launchSamsungAccountLogin(getActivity(), SA_LOGIN_REQUEST_FOR_UNLOCK);
            }
        } else {
            Intent intent = new Intent(getActivity(), SAWebViewActivity.class);
            intent.putExtra("requestMode",SARequestAppInfo.REQUEST_MODE.GET_AUTH_FOR_RL_UNLOCK);
            startActivityForResult(intent, 1998);
        }
    }

    /**
     * startActivityForResult exceptions are caught and printed. If no activity handles the
     * confirmation action, the unlock flow simply stops with no result.
     */
    private void launchConfirmationPopup(int requestCode) {
        Intent intent = new Intent("com.msc.action.samsungaccount.CONFIRM_PASSWORD_POPUP");
        intent.putExtra("client_id", "YOUR_CLIENT_ID");
        intent.putExtra("client_secret", "YOUR_CLIENT_SECRET");
        intent.putExtra("theme", "light");
        try {
            startActivityForResult(intent, requestCode);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /********************************************************************************************//**
     BACKUP AND RESTORE CODE
     *************************************************************************************************/
    /**
     * Check the Samsung account sign-in and the network status before opening the backup page.
     */
    private void checkNetwrokAndSABeforeOpeningBackupPage(){
        android.util.Log.d(TAG, "checkNetwrokAndSABeforeOpeningBackupPage() called ----->");
        FragmentActivity context = getActivity();
        // Cleared on every check so the flag is true only while a sign-in started by
        // SALoginProcess is open.
        openingSALoginForBackup =false;
        boolean samsungAccSignedIn = BNRUtil.isSamsungAccountSignedIn(context,mDeviceId);
        android.util.Log.d(TAG, "checkNetwrokAndSABeforeOpeningBackupPage() - samsungAccSignedIn: "+samsungAccSignedIn);
        // When signed in, a needed data connection prompt comes before the backup page. When not
        // signed in, a Samsung phone goes straight to login, while other phones first need a
        // network connection because their login runs in a web view.
        if(samsungAccSignedIn){
            boolean needToDisplayDataDialog = DataConnectionDialog.needToDisplayDataConnectionDialogWhileOpeningBNRPages(context);
            android.util.Log.d(TAG, "checkNetwrokAndSABeforeOpeningBackupPage() - needToDisplayDataDialog: "+needToDisplayDataDialog);
            if(needToDisplayDataDialog){
                showConnectionDialog();
            }else{
                Navigator.startSecondLvlFragment(context, HMBackupCloudActivity.class);
            }
        }else{
            if(SharedCommonUtils.isSamsungDevice()){
                android.util.Log.d(TAG, "checkNetworkStatusBeforeOpeningPage() - Start samsung login");
                SALoginProcess();
            }else{
                if (!BNRUtil.isNetworkAvailable(context)) {
                    android.util.Log.d(TAG, "No Internet connection. Show the data connection dialog");
                    showConnectionDialog();
                }else {
                    android.util.Log.d(TAG, "checkNetworkStatusBeforeOpeningPage() - Start non samsung login");
                    SALoginProcess();
                }
            }
        }
    }

    /**
     * Retry and OK both run the full check again, so the dialog keeps coming back until a
     * connection or sign-in changes the outcome. Each call creates a new dialog object.
     */
    private void showConnectionDialog(){
        android.util.Log.d(TAG, "showConnectionDialog() called ----->");
        mDataConnectionDialog = new DataConnectionDialog(getActivity());
        mDataConnectionDialog.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNetwrokAndSABeforeOpeningBackupPage();
            }
        });
        mDataConnectionDialog.setOnOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNetwrokAndSABeforeOpeningBackupPage();
            }
        });
        mDataConnectionDialog.showDataConnectionDialog();
    }

    private void SALoginProcess(){
        android.util.Log.d(TAG, "SALoginProcess() called ----->");
        // Set before the launch so the matching activity result, 1999 on Samsung phones or 1998
        // from the web view, is handled as a backup sign-in.
        openingSALoginForBackup =true;
        if (SharedCommonUtils.isSamsungDevice()) {
            SamsungAccountUtils.launchSamsungAccountLogin(this, "com.samsung.android.gearrplugin", 1999);
        }else{
            Intent intent = new Intent(getActivity(), SAWebViewActivity.class);
            intent.putExtra("requestMode",SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL);
            startActivityForResult(intent, 1998);
        }
    }
}
