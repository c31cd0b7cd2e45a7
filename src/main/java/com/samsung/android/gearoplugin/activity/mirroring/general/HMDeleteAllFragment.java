/*
 * Shows a reset screen for the current wearable and sends the reset request, message 5029 to
 * mDeviceId, either straight away or after a reactivation lock unlock handled through a Samsung
 * account sign-in or a password confirmation. Sign-in and confirmation results come back through
 * onActivityResult, and lock or unlock outcomes arrive as broadcasts handled by mReceiver, which
 * closes the waiting dialog, shows a failure dialog or sends the reset. A shared static handler
 * and runnable dismiss the waiting dialog after six minutes. Once a reset was sent, the disconnect
 * callback removes the device's registry entry, launches the host package for another registered
 * device and finishes every activity. The receiver and connection subscription are set up in
 * onStart and released in onDestroy.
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
import android.provider.Settings;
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
import com.samsung.android.gearoplugin.activity.setting.items.CircleProgressBar;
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

/**
 * Handles clicks for two view ids: the button container, which starts the reset, and the backup
 * button, which opens backup.
 */
public class HMDeleteAllFragment extends GeneralFragment implements View.OnClickListener {
    private static final String TAG = HMDeleteAllFragment.class.getSimpleName();

    /**
     * 6 * 60 * 1000 = 360000 ms, six minutes. It is the delay for timerRunnable, set both in
     * startWaitingProgress and in onStart.
     */
    private static final int TIME_OUT = 6 * 60 * 1000;
    /**
     * Request codes for startActivityForResult. onActivityResult treats a login code and a confirm
     * code for the same operation alike, since both map to one auth request mode.
     */
    private static final int SA_LOGIN_REQUEST_FOR_SET_LOCK = 2001;
    private static final int SA_LOGIN_REQUEST_FOR_UNLOCK = 2002;
    private static final int SA_CONFIRM_REQUEST_FOR_SET_LOCK = 2003;
    private static final int SA_CONFIRM_REQUEST_FOR_UNLOCK = 2004;
    /**
     * Compared by getTypeFromErrorCode against the integer "reason" extra of a failed lock or
     * unlock broadcast.
     */
    private static final int FAIL_REASON_NETWORK_ERROR = 1;
    private static final int FAIL_REASON_TIMEOUT_ERROR = 2;
    private static final int FAIL_REASON_ID_MISMATCH = -16;
    /**
     * Values for showFailDialog's fail_case. They pick the message, and FAIL_UNLOCK also makes the
     * OK button retry the unlock.
     */
    private static final int FAIL_SET_LOCK = 1;
    private static final int FAIL_UNLOCK = 2;

    /**
     * Static, so all instances share it. Each onStart cancels any pending run of the previous
     * runnable before replacing it, and startWaitingProgress does the same before posting, so this
     * handler holds at most one pending timeout.
     */
    private static Runnable timerRunnable;
    /**
     * Created lazily in startWaitingProgress. Until that first call it stays null, and onStart
     * then never posts the timeout.
     */
    private static Handler timerHandler;
    /**
     * Both actions are filtered by the receiver registered in onStart. The registration names a
     * permission, so only senders holding it are delivered.
     */
    private static String ACTION_GEAR_SET_LOCK_COMPLETED = "com.samsung.android.hostmanager.GEAR_SET_LOCK_COMPLETED";
    private static String ACTION_GEAR_UNLOCK_COMPLETED = "com.samsung.android.hostmanager.GEAR_UNLOCK_COMPLETED";

    TextView mDescription;
    Button mReset;
    RelativeLayout mButtonContainer;
    CircleProgressBar mCircleProgress;
    /**
     * Read in onStart. It is the target of every message, preference lookup and lock request in
     * this class.
     */
    String mDeviceId;

    /**
     * Set true just before each reset message is sent. onDisconnected acts only while it is true
     * and then clears it, so a disconnection not preceded by a reset is ignored.
     */
    private boolean isWaitingDisconnected = false;

    /**
     * Whether this dialog is showing decides if an unlock broadcast may send the reset and if
     * onStart reposts the timeout.
     */
    private CommonDialog mWaitingProgressDialog = null;
    /**
     * showFailDialog dismisses a visible dialog held here before building a new one. The button
     * listeners dismiss whatever this field holds when clicked.
     */
    private CommonDialog mProcessFailDialog = null;

    private DataConnectionDialog mDataConnectionDialog = null;
    /**
     * Routes sign-in results in onActivityResult. True means the result belongs to the backup
     * flow, false means the unlock flow. SALoginProcess sets it, and startUnLockProcess and the
     * backup check clear it.
     */
    private boolean openingSALoginForBackup = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.reset_layout, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Unsubscribed in onDestroy, not in onStop, so disconnection events still arrive while the
        // fragment is stopped.
        ConnectionManager.getInstance().subscribe(mConnectionManager);

        mDeviceId = HostManagerUtils.getCurrentDeviceID(getActivity());

        // Views are found through the activity rather than the fragment's own root. This works
        // because the inflated layout is attached by the time onStart runs.
        mCircleProgress = (CircleProgressBar) getActivity().findViewById(R.id.circle_progress);
        mButtonContainer = (RelativeLayout) getActivity().findViewById(R.id.button_container);
        mReset = (Button) getActivity().findViewById(R.id.reset_button);

        // Only the container gets this listener here, so taps reach onClick through the container
        // id and not through the reset Button's id.
        mButtonContainer.setOnClickListener(this);

        mDescription = (TextView) getActivity().findViewById(R.id.description_textview);

        // The backup entry is hidden on this screen.
        View btn = getActivity().findViewById(R.id.backup_now_container);
        btn.setVisibility(View.GONE);
        mReset.setText(R.string.reset_delete_all_button);

        mDescription.setText(R.string.reset_delete_all_descrption);

        initActionBar(getString(R.string.reset));
        String open = getActivity().getIntent().getStringExtra("open");
        // The "open" extra of the launching intent goes to setUpButtonListener together with
        // "254", the same value used as the first argument of the SALog calls in onClick.
        setUpButtonListener(open, "254");

        addSettingHandler("display");

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_GEAR_UNLOCK_COMPLETED);
        intentFilter.addAction(ACTION_GEAR_SET_LOCK_COMPLETED);
        // Undone in onDestroy, where an IllegalArgumentException from unregistering is caught.
        getActivity().registerReceiver(mReceiver, intentFilter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);

        // Removes the earlier runnable's pending timeout before replacing it. Without this, the
        // old runnable could no longer be cancelled through timerRunnable and would still fire.
        if (timerHandler != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }
        // On timeout it only dismisses the waiting dialog. It sends no reset and shows no failure
        // dialog. A later unlock broadcast then finds no showing dialog and skips the reset.
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                HostManagerInterface.getInstance().HMlogging(TAG, "RL::Unlock Gear timeout...");
                try {
                    if (mWaitingProgressDialog != null && mWaitingProgressDialog.isShowing()) {
                        mWaitingProgressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        // When the screen is started again while the waiting dialog is still up, the full
        // six-minute wait starts over. This needs a handler already created by
        // startWaitingProgress.
        if (timerHandler != null && mWaitingProgressDialog != null && mWaitingProgressDialog.isShowing()) {
            timerHandler.postDelayed(timerRunnable, TIME_OUT);
        }

        ((HMSecondFragmentActivity)getActivity()).addExcludedClassForDisconnection(HMDeleteAllFragment.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reverses onStart: it cancels the timeout, drops the connection subscription and
        // unregisters the receiver. Unregistering happens only while an activity is attached.
        if (timerHandler != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }
        ConnectionManager.getInstance().unsubscribe(mConnectionManager);
        if (getActivity() != null) {
            try {
                getActivity().unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        // Dismisses the latest data connection dialog so it does not outlive the fragment.
        if (mDataConnectionDialog != null) {
            mDataConnectionDialog.dismiss();
            mDataConnectionDialog = null;
        }
    }

    /**
     * Only onDisconnected does any work. Received and connected events are ignored.
     */
    ConnectionManager.IEvents mConnectionManager = new ConnectionManager.IEvents() {
        @Override
        public void onReceived(Intent intent) {
        }

        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected() {
            // The toast needs an attached activity, but the device switch runs either way while a
            // reset is pending.
            if (isWaitingDisconnected) {
                if (getActivity() != null) {
                    SharedCommonUtils.showToast(getActivity(), getActivity().getString(R.string.information_disconnected));
                }
                startOtherDevicePlugin();
                isWaitingDisconnected = false;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // If the host manager interface is not available, connectHostManager queues a callback
        // that calls updateSettingValue once connected, so both branches end in updateUI.
        BaseHostManagerInterface hmIf = BaseHostManagerInterface.getObject();

        if (hmIf != null && hmIf.IsAvailable()) {
            updateSettingValue();
        } else {
            Log.d(TAG, "Hostmanager is null");
            connectHostManager();
        }
    }

    @Override
    public void onClick(View v) {
        // With the lock off, the reset goes out at once: the button is hidden, the progress circle
        // is shown, and the screen then waits for onDisconnected.
        if (v.getId() == R.id.button_container) {
            SALogUtil.insertSALog("254", 2361L, "General Reset");
            // With the lock on, showResetDialog lets the user choose between resetting anyway and
            // unlocking first.
            if (isReactivationLockOn()) {
                showResetDialog();
            } else {
                isWaitingDisconnected = true;
                mReset.setVisibility(View.GONE);
                mCircleProgress.setVisibility(View.VISIBLE);
                // Same call and same preceding steps as in the reset dialog's OK handler and in
                // the unlock-success broadcast branch.
                HostManagerInterface.getInstance().sendJSONDataFromApp(mDeviceId, 5029, null);
            }
        } else if (v.getId() == R.id.backup_now) {
            // Blocks repeated taps. This class never sets the view clickable again.
            v.setClickable(false);
                    SALogUtil.insertSALog("254", 2362L, "General Back up data");
                    openBNR();
        }
    }

    /**
     * The device that was reset is deleted from the registry first, so the query below returns
     * only the remaining devices to switch to.
     */
    private void startOtherDevicePlugin() {
        android.util.Log.i(TAG, "startOtherDevicePlugin() starts...");
        new RegistryDbManagerWithProvider().deleteDeviceRegistryDataDeviceID(mDeviceId, getActivity());

        // The Bluetooth bond is removed only on Samsung phones.
        if (SharedCommonUtils.isSamsungDevice()) {
            SharedCommonUtils.removeBond(mDeviceId);
        }

        Intent targetIntent = new Intent();
        // Only the package is set, with no action or component.
        targetIntent.setPackage(HostManagerApplication.getTuhmPackageName());
        RegistryDbManagerWithProvider registryDbManagerWithProvider = new RegistryDbManagerWithProvider();
        List<DeviceRegistryData> deviceRegistryDataList = registryDbManagerWithProvider.queryAllDeviceRegistryData(getActivity());
        DeviceRegistryData deviceRegistryData = null;
        String model = null;
        String address = null;
        // The first entry is the default, and the loop overrides it with the first entry whose
        // isConnected is 2. For example, with [A(0), B(2), C(2)] the target is B, and with [A(0),
        // B(1)] it stays A. With an empty list no extras are added, but the intent is still
        // launched.
        if (!deviceRegistryDataList.isEmpty()) {
                model = deviceRegistryDataList.get(0).deviceFixedName;
                address = deviceRegistryDataList.get(0).deviceBtID;
                for (DeviceRegistryData registryData : deviceRegistryDataList) {
                    // prefer the device that is currently connected
                    if (registryData.isConnected == 2) {
                        deviceRegistryData = registryData;
                        model = deviceRegistryData.deviceFixedName;
                        address = deviceRegistryData.deviceBtID;
                        break;
                    }
                }
            targetIntent.putExtra("isFromPlugin", true);
            // Both device id extras carry the Bluetooth id of the chosen device. prev_deviceid
            // carries the device that was reset.
            targetIntent.putExtra("deviceid", address);
            targetIntent.putExtra("bt_addr", address);
            targetIntent.putExtra("prev_deviceid", mDeviceId);
            targetIntent.putExtra("switching", true);
            targetIntent.putExtra("is_auto_switch", "false");
            targetIntent.putExtra("DEVICE_MODEL", model);
            targetIntent.putExtra("launch_mode", 1006);
        }
        // setFlags replaces any flags with NO_ANIMATION, and NEW_TASK is then added. The launched
        // screen starts in its own task, so finishing all activities and clearing this package's
        // task history afterward does not close it.
        targetIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivityWithSwipe(targetIntent);

        ActivityStackManager.getInstance().finishAllActivity();
        ActivityStackManager.getInstance().removeTaskHistory(getActivity(), getActivity().getPackageName());
    }

    /**
     * Returns false when no activity handles the intent or when getActivity() is null, which
     * throws the caught NullPointerException. Otherwise it starts the intent with a right-to-left
     * slide and returns true.
     */
    public boolean startActivityWithSwipe(Intent intent) {
        try {
            Activity activity = getActivity();
            activity.startActivity(intent);

            if (activity instanceof Activity) {
                activity.overridePendingTransition(R.anim.activity_right_to_left_in, R.anim.activity_right_to_left_out);
            }
        } catch (ActivityNotFoundException | NullPointerException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    protected void updateSettingValue() {
        updateUI();
    }

    @Override
    protected void updateUI() {
        android.util.Log.d(TAG, "updateUI()");
    }

    /**
     * The checkbox is forced on before the dialog is used. OK then resets without unlocking while
     * it stays checked, and it starts the unlock flow once it has been cleared. isCheckedCB is
     * read when OK is clicked, after any checkbox clicks have called setCheckCB.
     */
    private void showResetDialog() {
        android.util.Log.d(TAG, "showResetDialog()");
        CommonDialog commonDialog = new CommonDialog(getActivity(), 0, 1, 7);

        commonDialog.createDialog();
        commonDialog.setTextToOkBtn(getString(R.string.bnr_ok));
        commonDialog.setMessage(getString(R.string.reactivation_lock_is_on_text));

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
                // The dialog is dismissed before either branch runs, so the unlock flow's own
                // screens and dialogs open without it.
                commonDialog.dismiss();
                if (commonDialog.isCheckedCB()) {
                    isWaitingDisconnected = true;
                    mReset.setVisibility(View.GONE);
                    mCircleProgress.setVisibility(View.VISIBLE);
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

    /**
     * UPS mode only shows a toast. BNR phase 1 opens the account and backup screen with
     * launch_flag "backup_data". Otherwise a restore in progress blocks backup with a toast, and
     * any other state goes on to the network and account check.
     */
    private void openBNR() {
        android.util.Log.d(TAG, "openBNR() called ----->");
        Context ctx = getActivity();
        if (HostManagerUtils.getUPSMode(ctx)) {
            SharedCommonUtils.showToast(ctx, ctx.getString(R.string.drawer_backup_recommendation_ups_toast));
        } else {
            int bnrPhase = BNRUtil.getBNRPhase(mDeviceId).getBnrPhase();
            if (bnrPhase == 1) {
                Navigator.startSecondLvlFragment(getActivity(), HMAccountAndBackupFragment.class, new Navigator.IntentHandler() {
                    @Override
                    public void addDataToIntent(Intent intent) {
                        intent.putExtra("launch_flag", "backup_data");
                    }
                });
            } else {
                int bnrStatus = HostManagerInterface.getInstance().getCurrentBNRStatus();
                if (BNRUtil.isRestoreInProgress(bnrStatus)) {
                    SharedCommonUtils.showToast(ctx, getResources().getString(R.string.cant_backup_watch_while_restoring));
                } else{
                    checkNetwrokAndSABeforeOpeningBackupPage();
                }
            }
        }
    }

    private boolean isReactivationLockOn() {
        // This is a per-device preference. Only the exact string "true" counts as on, so null or
        // any other value lets the reset go straight out.
        String value = HostManagerInterface.getInstance().getPreferenceWithFilename(mDeviceId, "scs_pref_RL",
                "reactivation_lock_setting_value");
        if ("true".equals(value)) {
            return true;
        }
        return false;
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
                timerHandler = new Handler();
            }
            // Any pending timeout was removed first, so every new wait gets the full 360000 ms.
            timerHandler.postDelayed(timerRunnable, TIME_OUT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * TIMEOUT_FAIL and CANCEL have no case of their own in showFailDialog, so they take the
     * NORMAL_FAIL path through its default label.
     */
    enum FailDialogType {
        NORMAL_FAIL,
        NETWORK_FAIL,
        TIMEOUT_FAIL,
        ID_MISMATCH,
        CANCEL
    }

    public void showFailDialog(int fail_case, FailDialogType type) {
        if (mProcessFailDialog != null && mProcessFailDialog.isShowing()) {
            mProcessFailDialog.dismiss();
        }
        HostManagerInterface.getInstance().HMlogging(TAG, "RL::showFailDialog()::fail_case = " + fail_case + " type : " + type.toString());
        String title = getResources().getString(R.string.sa_reactivation_lock_check_box_titel);
        String body = null;
        String positive = getResources().getString(R.string.bnr_ok);
        View.OnClickListener okListener;
        View.OnClickListener cancelListener = null;
        // The default is 1, and only ID_MISMATCH changes it, to 3. It is passed as the last
        // CommonDialog argument.
        int dialogType = 1;

        // NETWORK_FAIL sets only the body and keeps the OK label, so showFailDialog(FAIL_UNLOCK,
        // NETWORK_FAIL) shows the network error text with the OK label, and its OK button still
        // retries the unlock.
        switch (type) {
            case NORMAL_FAIL:
            default:
                // A fail_case other than 1 or 2, such as the 0 passed from onActivityResult,
                // leaves body null on this path, and the dialog then gets no message.
                if (fail_case == FAIL_SET_LOCK) {
                    String findMyGear = getResources().getString(R.string.find_my_gear);
                    // U+202A, left-to-right embedding, is put before each inserted name so it
                    // keeps left-to-right order inside right-to-left translations.
                    body = getResources().getString(R.string.sa_failed, "\u202A" + title) +
                            getResources().getString(R.string.sa_try_again_later, "\u202A" + findMyGear, "\u202A" + title);
                } else if(fail_case == FAIL_UNLOCK) {
                    positive = getResources().getString(R.string.sa_button_unlock);
                    body = getResources().getString(R.string.rl_fail_normal_desc);
                }
                break;

            case ID_MISMATCH:
                dialogType = 3;
                if (SharedCommonUtils.isSamsungDevice()) {
                    positive = getResources().getString(R.string.plugin_menu_settings);
                    // The OK label becomes the settings text. The message embeds it upper-cased,
                    // which matches the upper-cased button text set later.
                    body = getResources().getString(R.string.sa_account_id_is_not_matched, "\u202A" + positive.toUpperCase());
                } else {
                    body = getResources().getString(R.string.sa_account_id_is_not_matched_nonsamsung);
                }
                break;

            case NETWORK_FAIL:
                body = getResources().getString(R.string.sa_network_error_text);
                break;
        }

        HostManagerInterface.getInstance().HMlogging(TAG, "RL::showFailDialog()::body : "+ body);
        // The default OK action only dismisses the dialog.
        okListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProcessFailDialog.dismiss();
            }
        };
        // For ID_MISMATCH the plain dismiss moves to the cancel button, and OK opens sync settings
        // on Samsung phones before dismissing. This is the only case that gets a cancel listener.
        // Otherwise FAIL_UNLOCK makes OK retry the unlock.
        if (type == FailDialogType.ID_MISMATCH) {
            View.OnClickListener okListenerTmp = okListener;
            cancelListener = okListenerTmp;
            okListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(SharedCommonUtils.isSamsungDevice()) {
                        Intent intent = new Intent(Settings.ACTION_SYNC_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        startActivity(intent);
                    }
                    mProcessFailDialog.dismiss();
                }
            };
        } else if (fail_case == FAIL_UNLOCK) {
            okListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startUnLockProcess();
                    mProcessFailDialog.dismiss();
                }
            };
        }

        mProcessFailDialog = new CommonDialog(getActivity(), 0, 0, dialogType);

        mProcessFailDialog.createDialog();
        mProcessFailDialog.setCancelable(false);
        // The message is set only for a non-empty body. A null body leaves the dialog with just
        // its title text and button.
        if (!TextUtils.isEmpty(body)) {
            mProcessFailDialog.setMessage(body);
        }
        // positive is upper-cased here, so the button reads in capitals whatever label was chosen
        // above.
        mProcessFailDialog.setTextToOkBtn(positive.toUpperCase());
        mProcessFailDialog.setOkBtnListener(okListener);
        if (cancelListener != null) {
            mProcessFailDialog.setCancelBtnListener(cancelListener);
        }
        mProcessFailDialog.show();
    }

    /**
     * Matches exact, case-sensitive texts. Any text not listed falls back to NORMAL_FAIL.
     */
    private FailDialogType getTypeFromReasonText(String reason) {
        HostManagerInterface.getInstance().HMlogging(TAG, "getTypeFromReasonText() reason text : " + reason);
        switch (reason) {
            case "different_account" :
                return FailDialogType.ID_MISMATCH;
            case "Network is not available":
            case "NETWORK_ERROR" :
                return FailDialogType.NETWORK_FAIL;
            default:
                return FailDialogType.NORMAL_FAIL;
        }
    }

    private FailDialogType getTypeFromErrorCode(int reason) {
        // -16 maps to ID_MISMATCH, 1 to NETWORK_FAIL and 2 to TIMEOUT_FAIL. Any other code,
        // including 0, maps to NORMAL_FAIL.
        HostManagerInterface.getInstance().HMlogging(TAG, "getTypeFromErrorCode() reason code : " + reason);
        switch (reason) {
            case FAIL_REASON_ID_MISMATCH :
                return FailDialogType.ID_MISMATCH;
            case FAIL_REASON_NETWORK_ERROR :
                return FailDialogType.NETWORK_FAIL;
            case FAIL_REASON_TIMEOUT_ERROR :
                return FailDialogType.TIMEOUT_FAIL;
            default:
                return FailDialogType.NORMAL_FAIL;
        }
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            String result = null;
            // result stays null when the extra is absent, and every comparison below then treats
            // the outcome as not "success".
            if (intent.hasExtra("result")) {
                result = intent.getStringExtra("result");
            }
            if (action != null) {
                if (action.equals(ACTION_GEAR_UNLOCK_COMPLETED)) {
                    HostManagerInterface.getInstance().HMlogging(TAG, "RL::ACTION_GEAR_UNLOCK_COMPLETED");
                    if ("success".equals(result)) {
                        SALogUtil.insertSALog("305", 3031L, "Reactivation lock", "On->Off");
                    } else {
                        // When this feature check is true, the reason extra is read as text.
                        // Otherwise it is read as an integer code. With no reason extra at all the
                        // type stays NORMAL_FAIL.
                        boolean isOldVersion = Utilities.isSupportFeatureWearable(mDeviceId, "support.samsung.account");
                        FailDialogType type = FailDialogType.NORMAL_FAIL;
                        if (intent.hasExtra("reason")) {
                            if (isOldVersion) {
                                String reason = intent.getStringExtra("reason");
                                type = getTypeFromReasonText(reason);
                            } else {
                                int reason = intent.getIntExtra("reason", 0);
                                type = getTypeFromErrorCode(reason);
                            }
                        }
                        // The failure dialog is shown even when the timeout has already dismissed
                        // the waiting dialog.
                        showFailDialog(FAIL_UNLOCK, type);
                    }
                    // The reset is sent only if the waiting dialog is still showing and the
                    // unlock succeeded. If the timeout has already dismissed the dialog,
                    // no reset is sent from here.
                    if (mWaitingProgressDialog != null && mWaitingProgressDialog.isShowing()) {
                        if (timerHandler != null) {
                            timerHandler.removeCallbacks(timerRunnable);
                        }
                        mWaitingProgressDialog.dismiss();
                        if ("success".equals(result)) {
                            isWaitingDisconnected = true;
                            mReset.setVisibility(View.GONE);
                            mCircleProgress.setVisibility(View.VISIBLE);
                            HostManagerInterface.getInstance().sendJSONDataFromApp(mDeviceId, 5029, null);
                        }
                    }
                    // The same preference log key gets 0 after an unlock and 1 after a set lock.
                    SALogUtil.registerPrefDetailSALog(getActivity(), "3018", 0L);
                } else if (action.equals(ACTION_GEAR_SET_LOCK_COMPLETED)) {
                    // The set-lock branch mirrors the unlock one, but it never sends a reset.
                    HostManagerInterface.getInstance().HMlogging(TAG, "RL::ACTION_GEAR_SET_LOCK_COMPLETED");
                    if ("success".equals(result)) {
                        SALogUtil.insertSALog("305", 3031L, "Reactivation lock", "Off->On");
                    } else {
                        boolean isOldVersion = Utilities.isSupportFeatureWearable(mDeviceId, "support.samsung.account");
                        FailDialogType type = FailDialogType.NORMAL_FAIL;
                        if (intent.hasExtra("reason")) {
                            if (isOldVersion) {
                                String reason = intent.getStringExtra("reason");
                                type = getTypeFromReasonText(reason);
                            } else {
                                int reason = intent.getIntExtra("reason", 0);
                                type = getTypeFromErrorCode(reason);
                            }
                        }
                        showFailDialog(FAIL_SET_LOCK, type);
                    }
                    // Only the pending timeout and the waiting dialog are cleared here.
                    if (mWaitingProgressDialog != null && mWaitingProgressDialog.isShowing()) {
                        if (timerHandler != null) {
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int reqId = 0;
        android.util.Log.d(TAG, "onActivityResult(requestCode: " + requestCode + ", resultCode: " + resultCode + ")"
                +" - openingSALoginForBackup: " + openingSALoginForBackup );

        // Code 1998 comes from both non-Samsung flows, the unlock web sign-in and the backup web
        // sign-in, and openingSALoginForBackup tells them apart. Unlike the login and confirm
        // codes below, the unlock path here sends no lock request; it only starts the waiting
        // dialog. Other result codes besides -3 do nothing, and the return keeps 1998 out of the
        // switch.
        if (requestCode == 1998) {
            HostManagerInterface.getInstance().HMlogging(TAG, "RL::onActivityResult()::SCS_REQUEST_CODE_SA_SIGNIN_WEBVIEW");
            if (resultCode == Activity.RESULT_OK) {
                if (openingSALoginForBackup) {
                    checkNetwrokAndSABeforeOpeningBackupPage();
                } else {
                    startWaitingProgress();
                }
            } else if (resultCode == -3) {
                // sign-in failed because of a network error
                showFailDialog(0, FailDialogType.NETWORK_FAIL);
            }
            return;
        }

        switch (requestCode) {
            // Code 1999 comes from SALoginProcess on Samsung phones. Tokens are requested, and the
            // backup check runs again, which clears openingSALoginForBackup.
            case 1999:
                android.util.Log.d(TAG, "requestCode: SCS_REQUEST_CODE_SA_SIGNIN");
                if (openingSALoginForBackup && resultCode == Activity.RESULT_OK) {
                    int tokenRequestCode = SARequestAppInfo.requestModeToCode(SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL);
                    HostManagerInterface.getInstance().requestToken(tokenRequestCode, mDeviceId);
                    checkNetwrokAndSABeforeOpeningBackupPage();
                }
                break;
            // reqId stays 0 for 1999 and for unknown codes, so the block below is skipped for
            // them.
            case SA_LOGIN_REQUEST_FOR_SET_LOCK :
            case SA_CONFIRM_REQUEST_FOR_SET_LOCK :
                //for set lock
                reqId = SARequestAppInfo.requestModeToCode(SARequestAppInfo.REQUEST_MODE.GET_AUTH_FOR_RL_LOCK);
                HostManagerInterface.getInstance().HMlogging(TAG, "RL::onActivityResult()::SA_LOGIN_REQUEST_FOR_SET_LOCK, reqId : " + reqId);
                break;
            case SA_LOGIN_REQUEST_FOR_UNLOCK :
            case SA_CONFIRM_REQUEST_FOR_UNLOCK :
                //for set unlock
                reqId = SARequestAppInfo.requestModeToCode(SARequestAppInfo.REQUEST_MODE.GET_AUTH_FOR_RL_UNLOCK);
                HostManagerInterface.getInstance().HMlogging(TAG, "RL::onActivityResult()::SA_LOGIN_REQUEST_FOR_UNLOCK, reqId : " + reqId);
                break;
            default:
                break;
        }

        if (reqId != 0) {
            // For example, SA_CONFIRM_REQUEST_FOR_UNLOCK with RESULT_OK builds reqId from
            // GET_AUTH_FOR_RL_UNLOCK, starts the waiting dialog and sends the request. A cancel or
            // any other code instead sets the disable_sa_login_broadcast preference back to false,
            // undoing what startUnLockProcess set before login.
            switch (resultCode) {
                case Activity.RESULT_OK:
                    HostManagerInterface.getInstance().HMlogging(TAG, "RL::SA_LOGIN_REQUEST_FOR_SET_LOCK::Activity.SCS_RESULT_CODE_OK_SIGNIN");
                    startWaitingProgress();
                    HostManagerInterface.getInstance().procHandleReactivationLock(reqId, mDeviceId);
                    break;
                case Activity.RESULT_CANCELED:
                    HostManagerInterface.getInstance().HMlogging(TAG, "RL::SA_LOGIN_REQUEST_FOR_SET_LOCK::Activity.RESULT_CANCELED");
                    HostManagerInterface.getInstance().setPreferenceBooleanWithFilename(mDeviceId, "scs_pref_WMS", "disable_sa_login_broadcast", false);
                    break;
                default:
                    HostManagerInterface.getInstance().HMlogging(TAG, "RL::SA_LOGIN_REQUEST_FOR_SET_LOCK::unexpected error occured, SA can't be signed in");
                    HostManagerInterface.getInstance().setPreferenceBooleanWithFilename(mDeviceId, "scs_pref_WMS", "disable_sa_login_broadcast", false);
                    return;
            }
        }

    }

    /**
     * Three routes: a signed-in Samsung phone gets the password confirmation, a signed-out Samsung
     * phone gets the account login, and any other phone gets the web sign-in under code 1998.
     */
    private void startUnLockProcess() {
        openingSALoginForBackup = false;
        if (SharedCommonUtils.isSamsungDevice()) {
            if (SamsungAccountUtils.isSignedIn(getActivity())) {
                launchConfirmationPopup(SA_CONFIRM_REQUEST_FOR_UNLOCK);
            } else {
                // The preference is set true before login. onActivityResult sets it false again
                // when login is cancelled or fails.
                HostManagerInterface.getInstance().setPreferenceBooleanWithFilename(mDeviceId, "scs_pref_WMS", "disable_sa_login_broadcast", true);
                SamsungAccountUtils.launchSamsungAccountLogin(getActivity(), SA_LOGIN_REQUEST_FOR_UNLOCK);
            }
        } else {
            Intent saSignInIntent = new Intent(getActivity(), SAWebViewActivity.class);
            saSignInIntent.putExtra("requestMode", SARequestAppInfo.REQUEST_MODE.GET_AUTH_FOR_RL_UNLOCK);
            startActivityForResult(saSignInIntent, 1998);
        }
    }

    /**
     * A failure to start the popup is logged and swallowed, and no result comes back to
     * onActivityResult in that case.
     */
    private void launchConfirmationPopup(int requestCode) {
        Intent intent = new Intent("com.msc.action.samsungaccount.CONFIRM_PASSWORD_POPUP");
        intent.putExtra("client_id", "YOUR_CLIENT_ID");
        intent.putExtra("client_secret", "YOUR_CLIENT_SECRET");
        intent.putExtra("theme", "light");
        try {
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void connectHostManager() {
        Log.d(TAG, "gearoplugin connectHostManager");

        // The callback is queued before init, so finishing the connection leads to
        // updateSettingValue.
        HostManagerInterface.getInstance().addConnCallbackToQ(new BaseHostManagerInterface.OnConnectedCb() {
            @Override
            public void onConnected() {
                Log.d(TAG, "gearoplugin onConnected!");
                updateSettingValue();
            }
        }, 0);
        HostManagerInterface.getInstance().init(getActivity());
    }

    private void checkNetwrokAndSABeforeOpeningBackupPage() {
        android.util.Log.d(TAG, "checkNetwrokAndSABeforeOpeningBackupPage() called ----->");
        FragmentActivity activity = getActivity();
        // The flag is cleared first, and only SALoginProcess sets it again, so a finished check
        // never leaves a stale backup routing.
        openingSALoginForBackup = false;
        boolean samsungAccSignedIn = BNRUtil.isSamsungAccountSignedIn(activity,mDeviceId);
        android.util.Log.d(TAG, "checkNetwrokAndSABeforeOpeningBackupPage() - samsungAccSignedIn: " + samsungAccSignedIn);
        // When signed in, the backup page opens unless the data connection dialog has to be shown
        // first. When not signed in, Samsung phones go straight to login, while other phones first
        // need a network and get the connection dialog without one.
        if (samsungAccSignedIn) {
            boolean needToDisplayDataDialog = DataConnectionDialog.needToDisplayDataConnectionDialogWhileOpeningBNRPages(activity);
            android.util.Log.d(TAG, "checkNetwrokAndSABeforeOpeningBackupPage() - needToDisplayDataDialog: "+ needToDisplayDataDialog);
            if (needToDisplayDataDialog) {
                showConnectionDialog();
            } else {
                // open the backup page
                Navigator.startSecondLvlFragment(activity, HMBackupCloudActivity.class);
            }
        } else {
            if (SharedCommonUtils.isSamsungDevice()) {
                android.util.Log.d(TAG, "checkNetworkStatusBeforeOpeningPage() - Start samsung login");
                SALoginProcess();
            } else {
                if (!BNRUtil.isNetworkAvailable(activity)) {
                    android.util.Log.d(TAG, "No Internet connection. Show the data connection dialog");
                    showConnectionDialog();
                } else {
                    android.util.Log.d(TAG, "checkNetworkStatusBeforeOpeningPage() - Start non samsung login");
                    SALoginProcess();
                }
            }
        }
    }

    /**
     * Retry and OK both rerun the whole check, so the dialog can come back until the conditions
     * are met. Each call replaces the field, and only the latest dialog is dismissed in onDestroy.
     */
    private void showConnectionDialog() {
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

    private void SALoginProcess() {
        android.util.Log.d(TAG, "SALoginProcess() called ----->");
        // The flag routes the coming result in onActivityResult to the backup flow.
        openingSALoginForBackup = true;
        if (SharedCommonUtils.isSamsungDevice()) {
            // On Samsung phones the login result arrives under code 1999. Other phones use the web
            // sign-in with GET_TOKEN_ALL under code 1998.
            SamsungAccountUtils.launchSamsungAccountLogin(this, "com.samsung.android.gearrplugin", 1999);
        } else {
            Intent saSignInIntent = new Intent(getActivity(), SAWebViewActivity.class);
            saSignInIntent.putExtra("requestMode", SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL);
            startActivityForResult(saSignInIntent, 1998);
        }
    }
}
