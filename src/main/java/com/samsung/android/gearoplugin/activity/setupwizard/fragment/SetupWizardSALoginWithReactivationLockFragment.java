/*
 * Drives one setup-wizard step that signs the user into an account and, for a wearable carrying a
 * reactivation lock, unlocks it before setup goes on. onCreate reads the device id, lock state and
 * legal-agreement data, derives the cloud backup phase once the host manager is connected, and
 * registers a receiver for unlock and disconnect broadcasts. The next button starts sign-in
 * through either an account login and password popup or a web view, and onActivityResult turns
 * each result into an unlock request, a fail dialog or a move to the next step. Unlock results
 * arrive through the receiver, guarded by a two-minute timer; success runs the EULA finish work,
 * then launchNextActivity picks the restore fragment, waits for cloud backup info through
 * mHandler, or walks the remaining setup screens.
 */
package com.samsung.android.gearoplugin.activity.setupwizard.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMLaunchActivity;
import com.samsung.android.gearoplugin.activity.backuprestore.DataConnectionDialog;
import com.samsung.android.gearoplugin.activity.connection.SAWebViewActivity;
import com.samsung.android.gearoplugin.activity.setting.CallforwardingUtil;
import com.samsung.android.gearoplugin.activity.setupwizard.util.SetupWizardLaunchUtils;
import com.samsung.android.gearoplugin.activity.setupwizard.util.SetupWizardUtils;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.esim.android.ActivityLauncher;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.CloudBackupInfo;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.provider.Settings;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SARequestAppInfo;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

public class SetupWizardSALoginWithReactivationLockFragment  extends Fragment {
    private static final String TAG = "SetupWizardSALoginWithReactivationLockFragment";
    /**
     * Set in onAttach; used to start activities for result and cast to HMLaunchActivity when
     * launchNextActivity switches fragments.
     */
    protected Activity mActivity;
    /**
     * Read from the launch intent in onCreate; launchNextActivity replaces it with the current
     * device id when it is empty.
     */
    private String mDeviceId = null;
    private String mDeviceName = null;
    /**
     * True only when the fragment arguments carry the string "true" under isLockedGear; it picks
     * the locked layout, the unlock request modes and whether a cancelled sign-in shows the CANCEL
     * dialog.
     */
    private boolean mIsLockedGear = false;
    private TextView mPrevButton;
    private TextView mNextButton;
    private Intent mLaunchIntent = null;
    /**
     * Visible only in the locked layout; when checked, unlock requests use the keep-setting
     * request mode instead of the plain unlock mode.
     */
    private CheckBox mEnableRLBox;
    /**
     * Static, so all instances share it; it carries both the unlock timeout and the delayed cloud
     * backup retry, and onDestroy clears and nulls it.
     */
    private static Handler timerHandler = null;
    /**
     * Progress dialog used both while waiting for an unlock result and while waiting for the cloud
     * backup reply.
     */
    private CommonDialog mWaitingProgressDialog = null;
    private CommonDialog mProcessFailDialog = null;
    /**
     * Unlock wait in milliseconds: 120000 ms is two minutes.
     */
    private static final int TIME_OUT = 120000;
    // Fail reason type among unlock fail cases.
    enum FailDialogType {
        NORMAL_FAIL, NETWORK_FAIL, ID_MISMATCH, CANCEL
    }

    /**
     * Refreshed from HostManagerInterface.getInstance() in several methods; startUnlockProcess and
     * onActivityResult use whatever an earlier call stored.
     */
    private HostManagerInterface mHostManagerInterface;
    /**
     * Becomes true when initAfterHostManagerConnected ends with bnrPhase above zero.
     */
    private boolean mSCloudBNRSupported = false;
    private boolean mSCloudBNRPHS2Supported = false;
    /**
     * Filled from the restore listener reply; an error code of 0 means a backup can be offered for
     * restore.
     */
    private CloudBackupInfo mCloudBackupInfo = null;
    /**
     * Set once the cloud reply arrives, so the next launchNextActivity call stops waiting and acts
     * on mCloudBackupInfo.
     */
    private boolean mCloudResponseReceived = false;
    /**
     * Set by the delayed retry, so launchNextActivity does not reschedule itself a second time.
     */
    private boolean isBNRRetry = false;
    /**
     * Set by doEULAFinishProcess; the cloud reply handler passes its negation so the EULA work
     * runs at most once along that path.
     */
    private boolean mEULAFinished = false;
    /**
     * Cloud backup phase: 0 means none, and the feature flags raise it to at least 1 or 2; a value
     * of 2 or more sends setup straight to the restore fragment.
     */
    private int bnrPhase = 0;

    public static final String FOTA_PROVIDER_EULA_SETTINGS_STATE ="wmanager_eula_agree";
    /**
     * Passed in as a fragment argument and sent to the wearable with message id 7004 by
     * sendEULAFinishMessage.
     */
    private String mLegalAgreementData = null;

    /* Cause for the fail intent */
    private static final int FAIL_REASON_NETWORK_ERROR = 1;
    private static final int FAIL_REASON_TIMEOUT_ERROR = 2;
    private static final int FAIL_REASON_ID_MISMATCH = -16;

    private static String ACTION_GEAR_DISCONNECTED = "com.samsung.android.app.watchmanager.widget.SAPDISCONNECT";
    private static String ACTION_GEAR_UNLOCK_COMPLETED = "com.samsung.android.hostmanager.GEAR_UNLOCK_COMPLETED";
    private static String ACTION_GEAR_SET_LOCK_COMPLETED = "com.samsung.android.hostmanager.GEAR_SET_LOCK_COMPLETED";

    /**
     * The same activity as mActivity, captured in onCreate; used as the Context for dialogs,
     * broadcasts, settings writes and receiver registration.
     */
    private Activity mContext;

    /**
     * Restore listener that launchNextActivity registers while it waits for cloud backup info;
     * onDestroy sets it to null.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 4100 carries the cloud backup reply; any other message is ignored.
            if (msg != null && msg.what == 4100) {
                Log.i(TAG, "SCLOUD BACKUP DATA");
                Bundle data = msg.getData();
                mCloudBackupInfo = (CloudBackupInfo) data.getParcelable("backupToRestore");
                if (mWaitingProgressDialog != null && mWaitingProgressDialog.isShowing()) {
                    mWaitingProgressDialog.dismiss();
                }
                mCloudResponseReceived = true;
                // Passing !mEULAFinished lets the no-backup path run the EULA work only when it
                // has not run yet, as after the skip button.
                launchNextActivity(!mEULAFinished);
            }
        }
    };

    /**
     * Posted 1500 ms after cloud backup was found unavailable while isSamsungDevice() is false, to
     * check once more.
     */
    private Runnable launchBNRActivityLater = new Runnable() {
        @Override
        public void run() {
            // Must be set before the call so launchNextActivity goes on to the setup screens
            // instead of posting this runnable again.
            isBNRRetry = true;
            launchNextActivity(false);

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity();
        mLaunchIntent = getActivity().getIntent();
        // The device_address extra takes precedence over deviceid when both are present.
        if (mLaunchIntent != null && mLaunchIntent.hasExtra("device_address")) {
            mDeviceId = mLaunchIntent.getStringExtra("device_address");
        } else if (mLaunchIntent != null && mLaunchIntent.hasExtra("deviceid")) {
            mDeviceId = mLaunchIntent.getStringExtra("deviceid");
        }

        if (mLaunchIntent != null) {
            mDeviceName = mLaunchIntent.getStringExtra("device_name");
        }
        if (mDeviceName == null) {
            // Falls back to the Bluetooth name looked up by the device id.
            mDeviceName = SharedCommonUtils.getBTName(mDeviceId);
        }

        Bundle bundle = getArguments();
        // Boolean.valueOf returns true only for "true" in any letter case; a missing value gives
        // false.
        mIsLockedGear = Boolean.valueOf(bundle.getString("isLockedGear"));
        mLegalAgreementData = bundle.getString("legal_agreement_data");

        android.util.Log.i(TAG, "mDeviceId = " + mDeviceId + ", mIsLockedGear = " + mIsLockedGear);

        // Phase derivation reads wearable features through the host manager, so it waits for the
        // connection callback when the service is not yet available.
        if (!HostManagerInterface.getInstance().IsAvailable()) {
            // Add callback for when the connection is established.
            HostManagerInterface.getInstance().addConnCallbackToQ(new BaseHostManagerInterface.OnConnectedCb() {
                @Override
                public void onConnected() {
                    initAfterHostManagerConnected();
                }
            }, 0);
            HostManagerInterface.getInstance().init(HostManagerApplication.getAppContext());
        } else {
            initAfterHostManagerConnected();
        }

        IntentFilter RLFilter = new IntentFilter();
        RLFilter.addAction(ACTION_GEAR_UNLOCK_COMPLETED);
        RLFilter.addAction(ACTION_GEAR_SET_LOCK_COMPLETED);
        RLFilter.addAction(ACTION_GEAR_DISCONNECTED);
        // Only senders holding the named permission can deliver these broadcasts; the receiver is
        // unregistered in onDestroy.
        mContext.registerReceiver(mReceiver, RLFilter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);

        // Stored in a static field, so the shared timer runs the latest instance's runnable. On
        // timeout it only dismisses the progress and fail dialogs; no fail dialog is shown for it.
        timerRunnable = new Runnable() {
            public void run() {
                HostManagerInterface.getInstance().HMlogging(TAG, "RL::CM::Unlock Gear timeout...");
                try {
                    if (mWaitingProgressDialog != null && mWaitingProgressDialog.isShowing()) {
                        mWaitingProgressDialog.dismiss();
                    }

                    if (mProcessFailDialog != null) {
                       mProcessFailDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.activity_setupwizard_samsungaccountlogin_fragment,container,false);
        mPrevButton = (TextView) rootView.findViewById(R.id.start_text_button);
        mNextButton = (TextView) rootView.findViewById(R.id.end_text_button);

        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the sign-in tap before starting the unlock or sign-in flow.
                SALogUtil.insertSALog("519", 5132L,"Sign in");
                startRLUnlockProcess();
            }
        });

        mPrevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "SCS::skip SA Login - " + mDeviceId);
                SALogUtil.insertSALog("519", 5131L,"Skip");
                // When the preference write returns false, a broadcast announces the false setting
                // value instead.
                if (!HostManagerInterface.getInstance().setPreferenceWithFilename(mDeviceId, "scs_pref_HM", "scs_setting_value", "false")) {
                    Log.i(TAG, "SCS:: SA OOBE - send broadcast for scs setting value false");
                    Intent scsintent = new Intent("scs_setting_value_false");
                    BroadcastHelper.sendBroadcast(mContext, scsintent);
                }
                // Skipping leaves mEULAFinished false, so a later cloud reply with no usable
                // backup runs the EULA finish work.
                launchNextActivity(false);
            }
        });

        mEnableRLBox = (CheckBox) rootView.findViewById(R.id.RL_checkbox);

        // In multi-window mode the light status bar flag is cleared and a compact action bar
        // replaces the main title; onConfigurationChanged applies or reverts the same change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getActivity().isInMultiWindowMode()) {
            android.util.Log.i(TAG, "MULTI::isInMultiWindowMode() = " + getActivity().isInMultiWindowMode());
            getActivity().getWindow().getDecorView().setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            HostManagerUtils.setMultiViewActionbar(getActivity(), (TextView) rootView.findViewById(R.id.textView_message_sub));

            ((LinearLayout) rootView.findViewById(com.samsung.android.gearrplugin.R.id.actionbar_layout)).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.main_title_view)).setVisibility(View.GONE);
        }

        // setView must run after mPrevButton and mEnableRLBox are bound, since it changes their
        // visibility and check state.
        setView(rootView);

        return rootView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Log.i(TAG, "onConfigurationChanged");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (getActivity().isInMultiWindowMode()) {
                android.util.Log.i(TAG, "MULTI::isInMultiWindowMode() = " + getActivity().isInMultiWindowMode());
                getActivity().getWindow().getDecorView().setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                HostManagerUtils.setMultiViewActionbar(getActivity(), (TextView) getView().findViewById(R.id.textView_message_sub));

                ((LinearLayout) getView().findViewById(com.samsung.android.gearrplugin.R.id.actionbar_layout)).setVisibility(View.VISIBLE);
                ((TextView) getView().findViewById(R.id.main_title_view)).setVisibility(View.GONE);
            } else {
                android.util.Log.i(TAG, "MULTI::isInMultiWindowMode() = " + getActivity().isInMultiWindowMode());
                // Leaving multi-window replaces the whole flag set with a stable full-screen
                // layout, which also drops the light status bar flag.
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                HostManagerUtils.setMultiViewActionbar(getActivity(), (TextView) getView().findViewById(R.id.textView_message_sub), 0);

                ((LinearLayout) getView().findViewById(com.samsung.android.gearrplugin.R.id.actionbar_layout)).setVisibility(View.GONE);
                ((TextView) getView().findViewById(R.id.main_title_view)).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onPause() {
        super.onPause();
        android.util.Log.i(TAG, "inside onPause()");
    }


    @Override
    public void onDestroy() {
        Log.i(TAG, "RL::onDestroy()");
        try {
            // The receiver was registered in onCreate; the catch covers an unregister call that
            // the platform rejects.
            if (mReceiver != null) {
                mContext.unregisterReceiver(mReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mWaitingProgressDialog != null) {
            mWaitingProgressDialog.dismiss();
        }
        if (mProcessFailDialog != null) {
            mProcessFailDialog.dismiss();
        }
        // Removing all callbacks cancels both the unlock timeout and any pending cloud backup
        // retry before the static handler is dropped.
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
            timerHandler = null;
        }
        timerRunnable = null;

        // When bnrPhase is 2 or more this fragment never registers mHandler, so it leaves the
        // restore listener as it is.
        if (bnrPhase < 2) {
            HostManagerInterface.getInstance().setRestoreListener(null);
        }
        mHandler = null;

        // Resets the flag that startUnlockProcess may have set to true for a locked wearable.
        HostManagerInterface.getInstance().setPreferenceBooleanWithFilename(mDeviceId, "scs_pref_WMS", "disable_sa_login_broadcast", false);

        super.onDestroy();
    }

    /**
     * Requests started here use code 1998 for the web view or, through startUnlockProcess, 1999
     * and 1997; onActivityResult sorts results by these codes.
     */
    private void startRLUnlockProcess() {
        if (SharedCommonUtils.isSamsungDevice()) {
            startUnlockProcess();
        } else {
            Intent gotokensdk = new Intent(mContext, SAWebViewActivity.class);
            // Mode by case: locked with the box checked asks for an unlock that keeps settings,
            // locked without it asks for a plain unlock, and unlocked asks for the SCS tokens.
            if (mIsLockedGear) {
                if (mEnableRLBox.isChecked()) {
                    gotokensdk.putExtra("requestMode", SARequestAppInfo.REQUEST_MODE.GET_AUTH_FOR_RL_UNLOCK_KEEP_SETTING);
                } else {
                    gotokensdk.putExtra("requestMode", SARequestAppInfo.REQUEST_MODE.GET_AUTH_FOR_RL_UNLOCK);
                }
            } else {
                gotokensdk.putExtra("requestMode", SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL_FOR_SCS);
            }
            // Started on the hosting activity, not on the fragment.
            mActivity.startActivityForResult(gotokensdk, 1998);
        }
    }
    /**
     * Handles unlock-completed and disconnect broadcasts; the result extra is a string and only
     * "success" counts as success.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String result = null;
            if (intent.hasExtra("result")) {
                result = intent.getStringExtra("result");
            }
            if (action != null) {
                if (action.equals(ACTION_GEAR_UNLOCK_COMPLETED)) {
                    HostManagerInterface.getInstance().HMlogging(TAG, "RL::ACTION_GEAR_UNLOCK_COMPLETED::result = " + result);

                    // Every completion, success or not, first ends the wait: it closes the
                    // progress dialog, cancels the timeout and dismisses any earlier fail dialog.
                    if (mWaitingProgressDialog != null && mWaitingProgressDialog.isShowing()) {
                        mWaitingProgressDialog.dismiss();
                    }

                    if (timerHandler != null) {
                        timerHandler.removeCallbacks(timerRunnable);
                    }

                    if (mProcessFailDialog != null) {
                       mProcessFailDialog.dismiss();
                    }

                    if ("success".equals(result)) {
                        // EULA work runs before launchNextActivity so mEULAFinished is already
                        // true when the cloud reply handler calls back.
                        doEULAFinishProcess();
                        launchNextActivity(false);
                    } else {
                        // The reason extra is read as a string when the wearable supports the
                        // support.samsung.account feature, and as an int code otherwise.
                        boolean isSAGeneratedPopupSupported = Utilities.isSupportFeatureWearable(mDeviceId, "support.samsung.account");

                        // Stays NORMAL_FAIL when no reason extra is present.
                        FailDialogType failReason = FailDialogType.NORMAL_FAIL;

                        if (intent.hasExtra("reason")) {
                            if (isSAGeneratedPopupSupported) {
                                String reason = intent.getStringExtra("reason");
                                failReason = getTypeFromReasonText(reason);
                            } else {
                                int reason = intent.getIntExtra("reason", 0);
                                failReason = getTypeFromErrorCode(reason);
                            }
                        }

                        showFailDialog(failReason);
                    }
                } else if (action.equals(ACTION_GEAR_DISCONNECTED)) {
                    // A disconnect during this step returns the user to the welcome screen for
                    // this device.
                    HostManagerUtils.startTUHMWelcomeActivity(mContext, mDeviceId);
                }
            }
        }
    };

    /**
     * Builds and configures one fail dialog per call, replacing the reference in
     * mProcessFailDialog. Each type sets its own title, message and OK action; the cancel button
     * only dismisses.
     */
    private void showFailDialog(FailDialogType failType) {
        HostManagerInterface.getInstance().HMlogging(TAG, "RL::showFailDialog():: *** fail reason : " + failType.toString());

        String msg = null;
        String negativeButton = getResources().getString(R.string.cancel);
        String postiveButton = getResources().getString(R.string.ok);
        String title = null;
        View.OnClickListener listener = null;

        // Passed to CommonDialog as its last argument; CANCEL uses 1 and every other type uses 3.
        int triggerSize = 3;

        switch (failType) {
        case NETWORK_FAIL:
            triggerSize = 3;
            title = getResources().getString(R.string.title_dialog_pm_error);
            msg = getResources().getString(R.string.sa_network_error_text);
            postiveButton = getResources().getString(R.string.ok);
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mProcessFailDialog.dismiss();
                }
            };
            break;

        case NORMAL_FAIL:
            triggerSize = 3;
            msg = getResources().getString(R.string.rl_fail_normal_desc);
            postiveButton = getResources().getString(R.string.sa_button_unlock);
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // OK on a normal failure reruns the whole unlock flow from the start.
                    mProcessFailDialog.dismiss();
                    Log.i(TAG, "retry unlock process");
                    startRLUnlockProcess();
                }
            };
            break;

        case ID_MISMATCH:
            triggerSize = 3;
            if (SharedCommonUtils.isSamsungDevice()) {
                // When getMCC returns "440", isJapan selects the alternate title string.
                boolean isJapan = "440".equals(SharedCommonUtils.getMCC(mContext));
                android.util.Log.i(TAG, "RL::showFailDialog() isJapan : " + isJapan);

                title = isJapan ? getResources().getString(R.string.rl_fail_id_mismatch_title_jp) : getResources().getString(R.string.rl_fail_id_mismatch_title);
                msg = getResources().getString(R.string.rl_fail_id_mismatch_desc);
                postiveButton = getResources().getString(R.string.settings);
            } else {
                // When isSamsungDevice() is false no title is set, the OK button keeps its default
                // text, and OK only dismisses.
                msg = getResources().getString(R.string.rl_fail_id_mismatch_desc_nonsec);
            }

            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mProcessFailDialog.dismiss();
                    if (SharedCommonUtils.isSamsungDevice()) {
                        // On OK it opens the system sync settings so the signed-in account can be
                        // changed.
                        Intent accountLogin = new Intent(android.provider.Settings.ACTION_SYNC_SETTINGS);
                        accountLogin.addCategory(Intent.CATEGORY_DEFAULT);
                        SetupWizardSALoginWithReactivationLockFragment.this.startActivity(accountLogin);
                    }
                }
            };
            break;

        // OK on a cancelled unlock calls manageConnectionInfo with 2 and returns to the welcome
        // screen.
        case CANCEL:
            triggerSize = 1;
            title = getResources().getString(R.string.rl_fail_unlock_cancel_title);
            msg = getResources().getString(R.string.rl_fail_unlock_cancel_desc);
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mProcessFailDialog.dismiss();

                    HostManagerInterface.getInstance().manageConnectionInfo(mDeviceId, 2);
                    HostManagerUtils.startTUHMWelcomeActivity(mContext, mDeviceId);
                }
            };
        }
        // An empty title picks style 0 and any title picks 1; for example NORMAL_FAIL sets no
        // title, so it gets 0.
        boolean isTitle = !TextUtils.isEmpty(title);
        mProcessFailDialog = new CommonDialog(mContext, isTitle ? 1 : 0 , 0, triggerSize);
        mProcessFailDialog.createDialog();
        mProcessFailDialog.setTitle(title);
        if (!TextUtils.isEmpty(msg)) {
            mProcessFailDialog.setMessage(msg);
        }
        // Not cancelable, so only the two buttons close it.
        mProcessFailDialog.setCancelable(false);
        mProcessFailDialog.setTextToOkBtn(postiveButton);
        mProcessFailDialog.setTextToCancelBtn(negativeButton);
        if (listener != null) {
            mProcessFailDialog.setOkBtnListener(listener);
        }
        mProcessFailDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProcessFailDialog.dismiss();
            }
        });
    }


    /**
     * Maps int reason codes: 1 gives NETWORK_FAIL, -16 gives ID_MISMATCH, and any other code, such
     * as 2, stays NORMAL_FAIL.
     */
    private FailDialogType getTypeFromErrorCode(int reason) {

        HostManagerInterface.getInstance().HMlogging(TAG, "getTypeFromErrorCode() reason code : " + reason);

        FailDialogType failReason = FailDialogType.NORMAL_FAIL;

        switch (reason) {
        case FAIL_REASON_NETWORK_ERROR:
            failReason = FailDialogType.NETWORK_FAIL;
            break;

        case FAIL_REASON_ID_MISMATCH:
            failReason = FailDialogType.ID_MISMATCH;
            break;
        }
        return failReason;
    }

    /**
     * Maps reason strings: "NETWORK_ERROR" and "Network is not available" give NETWORK_FAIL,
     * "different_account" gives ID_MISMATCH, and anything else stays NORMAL_FAIL.
     */
    private FailDialogType getTypeFromReasonText(String reason) {
        HostManagerInterface.getInstance().HMlogging(TAG, "getTypeFromReasonText() reason text : " + reason);
        FailDialogType failReason = FailDialogType.NORMAL_FAIL;
        switch (reason) {
            case "NETWORK_ERROR":
            case "Network is not available":
                failReason = FailDialogType.NETWORK_FAIL;
                break;
            case "different_account":
                failReason = FailDialogType.ID_MISMATCH;
                break;
        }
        return failReason;
    }

    /**
     * Created in onCreate and nulled in onDestroy; static like timerHandler, so the two are
     * cleared together.
     */
    private static Runnable timerRunnable = null;


    /**
     * Starts a fresh 120-second timeout on each call: an earlier pending timeout is removed first,
     * and the shared handler is created on first use.
     */
    public void startWaitingProgress() {
        HostManagerInterface.getInstance().HMlogging(TAG, "RL::startWaitingProgress()");

         mWaitingProgressDialog = new CommonDialog(mContext, 0, 4, 0);
         mWaitingProgressDialog.createDialog();
         mWaitingProgressDialog.setMessage(getString(R.string.progressdialog_please_wait));
         mWaitingProgressDialog.setCancelable(false);
        try {
            if (timerHandler != null) {
                timerHandler.removeCallbacks(timerRunnable);
            } else {
                timerHandler = new Handler();
            }
            timerHandler.postDelayed(timerRunnable, TIME_OUT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Not signed in: the login screen opens with request code 1999, and the
     * disable_sa_login_broadcast preference is set to true for a locked wearable, false otherwise.
     * Signed in: the password confirmation popup opens instead.
     */
    private void startUnlockProcess() {
        boolean isSignedIn = SamsungAccountUtils.isSignedIn(mContext);
        HostManagerInterface.getInstance().HMlogging(TAG, "startUnlockProcess() starts... isSignedIn : " + isSignedIn);
        if (!isSignedIn) {
            if (mIsLockedGear) {
                mHostManagerInterface.setPreferenceBooleanWithFilename(mDeviceId, "scs_pref_WMS", "disable_sa_login_broadcast", true);
            } else {
                mHostManagerInterface.setPreferenceBooleanWithFilename(mDeviceId, "scs_pref_WMS", "disable_sa_login_broadcast", false);
            }
            SamsungAccountUtils.launchSamsungAccountLogin(this, "com.samsung.android.gearrplugin", 1999);
        } else {
            launchConfirmationPopup();
        }
    }

    /**
     * Uses request code 1997; a failure to start, such as no activity for the action, is caught
     * and logged.
     */
    private void launchConfirmationPopup() {
        HostManagerInterface.getInstance().HMlogging(TAG, "start confirmation popup");
        Intent accountConfirmIntent = new Intent("com.msc.action.samsungaccount.CONFIRM_PASSWORD_POPUP");

        accountConfirmIntent.putExtra("client_id", "YOUR_CLIENT_ID");
        accountConfirmIntent.putExtra("client_secret", "YOUR_CLIENT_SECRET");
        accountConfirmIntent.putExtra("theme", "light");

        try {
            mActivity.startActivityForResult(accountConfirmIntent, 1997);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs after a successful unlock, or from launchNextActivity when no backup will be restored.
     * It marks the EULA accepted, clears the stored login state, notifies the wearable, starts
     * FOTA and records setup as complete for this device.
     */
    public void doEULAFinishProcess() {
        mHostManagerInterface = HostManagerInterface.getInstance();
        if (mHostManagerInterface != null) {
            mHostManagerInterface.HMlogging(TAG, "doEULAFinishProcess() FOTA_PROVIDER_EULA_SETTINGS_STATE value EULA : " + 1);
            Settings.System.putInt(mContext, FOTA_PROVIDER_EULA_SETTINGS_STATE, 1);
        }

        Log.i(TAG, "doEULAFinishProcess() : clear login state");
        // From API 23 the state goes through the host manager Settings provider and is pushed to
        // both sides; older releases write the platform system setting directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.System.putInt(mContext, "tshare_login_state", 0);
            CallforwardingUtil.sendLoginStateToTshare(mContext, 0);
            CallforwardingUtil.sendLoginStateToGear(mContext, 0);
        } else {
            android.provider.Settings.System.putInt(mContext.getContentResolver(), "tshare_login_state", 0);
        }

        // Sends the legal agreement data first, then the finish message, to the wearable.
        sendEULAFinishMessage();

        HostManagerUtils.sendFOTAStart(mContext);

        Intent voiceRecorderIntent = new Intent("com.samsung.accessory.goproviders.savoicerecorder.policyReceive");
        BroadcastHelper.sendBroadcast(mContext, voiceRecorderIntent);

        // These preference writes use mHostManagerInterface, refreshed at the top of this method
        // and again in sendEULAFinishMessage.
        setEULANeeded(mDeviceId, false);
        // Read by the cloud reply handler so the finish work does not run twice.
        mEULAFinished = true;
        setSetupWizardComplete(mDeviceId, true);

        if (mHostManagerInterface != null) {
            mHostManagerInterface.setIsFirstConnection(false);
        }
    }

    private void setEULANeeded(String address, boolean bNeeded) {
        if (mHostManagerInterface != null) {
            mHostManagerInterface.updatePreference(address, "isEulaNeeded", String.valueOf(bNeeded));
        }
    }

    private void setSetupWizardComplete(String address, boolean bComplete) {
        if (mHostManagerInterface != null) {
            mHostManagerInterface.updatePreference(address, "isSetupWizardComplete", String.valueOf(bComplete));
        }
    }

    private void sendEULAFinishMessage() {
        mHostManagerInterface = HostManagerInterface.getInstance();
        if (mHostManagerInterface != null) {
            mHostManagerInterface.sendJSONDataFromUHM(mDeviceId, 7004, mLegalAgreementData);
            Log.i(TAG, "SetupWizardRestoreWatchSettingsActivity::sendEULAFinishMessage() body only sendEULAFinishMessage in use!! mBtAddress = " + mDeviceId);
            mHostManagerInterface.sendEULAFinishMessage(mDeviceId);
        }
    }


    /**
     * Decides the next setup step. When cloud backup is supported and this call is not a retry, it
     * may stop early in one of three ways: it jumps straight to the restore fragment, it waits for
     * the cloud backup reply, or it reschedules itself. Otherwise it moves through the
     * accessibility, contacts and battery-optimization screens, each of which returns once it
     * launches, and then the mobile plan or completion screen. The flag is true only when the call
     * comes from the cloud reply handler before the EULA finish work ran, and it controls whether
     * that work runs here.
     */
    private void launchNextActivity(boolean isEULAdoneByRetry) {
        mHostManagerInterface = HostManagerInterface.getInstance();
        mHostManagerInterface.HMlogging(TAG, "launchNextActivity()");
        HMLaunchActivity activity = (HMLaunchActivity) mActivity;

        mLaunchIntent.putExtra("deviceId", mDeviceId);

        Bundle bm = new Bundle();
        bm.putString("deviceId", mDeviceId);

        // When mDeviceId is empty it is replaced with the current device id, and that value
        // overwrites the bundle entry written just above.
        if (!TextUtils.isEmpty(mDeviceId)) {
            bm.putString("deviceId", mDeviceId);
        } else {
            mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
            bm.putString("deviceId", mDeviceId);
        }

        // Cloud restore is considered only when the wearable reported a backup phase and the
        // secondary BnR check also passes.
        Boolean isBnRSupproted = SetupWizardUtils.INSTANCE.checkSecondaryFunctionBnR(mActivity, mDeviceId);
        if (mSCloudBNRSupported && isBnRSupproted) {
            boolean isSamsungDevice = SharedCommonUtils.isSamsungDevice();
            if (isSCLoudBNRAvailable()) {
                bm.putBoolean("mSCloudBNRPHS1Supported", Utilities.isSupportFeatureWearable(mDeviceId, "support.scloudbackup.phase1"));
                bm.putInt("bnrPhase", bnrPhase);

                // Phase 2 or more goes straight to fragment 2006 without waiting for backup info.
                if (bnrPhase >= 2) {
                    Log.i(TAG, "isSCLoudBNRAvailable() mSCloudBNRPHS2Supported");
                    activity.updateFragment(2006, bm);
                    return;
                }

                // First call: builds the progress dialog, requests cloud backup info and registers
                // mHandler as the listener, then returns; the reply calls back into this method.
                if (!mCloudResponseReceived) {
                    mWaitingProgressDialog = new CommonDialog(mContext, 0, 4, 0);
                    mWaitingProgressDialog.createDialog();
                    mWaitingProgressDialog.setMessage(getString(R.string.progressdialog_please_wait));
                    mWaitingProgressDialog.setCancelable(false);
                    mHostManagerInterface.getCloudBNRInfo();
                    mHostManagerInterface.setRestoreListener(mHandler);
                    return;
                }

                // A reply with error code 0 opens the restore fragment with the backup; any other
                // reply falls through to the setup screens.
                if (mCloudBackupInfo != null && mCloudBackupInfo.getErrorCode() == 0) {
                    bm.putParcelable("backupToRestore", mCloudBackupInfo);
                    activity.updateFragment(2006, bm);
                    return;
                } else {
                    if (isEULAdoneByRetry) {
                        doEULAFinishProcess();
                    }
                }
            } else {
                // Unavailable while isSamsungDevice() is false: the first call retries once after
                // 1500 ms. Clearing all callbacks on the shared handler also cancels any pending
                // unlock timeout.
                if (!isBNRRetry && !isSamsungDevice) {
                    Log.i(TAG, "isSCLoudBNRAvailable() == false. Try to check later");
                    try {
                        if (timerHandler != null) {
                            timerHandler.removeCallbacksAndMessages(null);
                        } else {
                            timerHandler = new Handler();
                        }
                        timerHandler.postDelayed(launchBNRActivityLater, 1500);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // On the second attempt, or when isSamsungDevice() is true, no retry is
                    // scheduled and the screens follow.
                    if (isEULAdoneByRetry) {
                        doEULAFinishProcess();
                    }
                }
            }
        }
        // Each launcher returns true when it opened its screen, which ends this call; the order is
        // accessibility, then contacts, then battery optimization.
        if (SetupWizardLaunchUtils.launchOOBEAccessibility(mContext, mActivity, mDeviceId)) {
            return;
        }
        if (SetupWizardLaunchUtils.launchOOBEMoveGearContacts(mActivity, mDeviceId, mHostManagerInterface.getNumberOfContacts(mDeviceId), bm)) {
            return;
        }
        if (SetupWizardLaunchUtils.launchOOBEBatteryOptimization(mContext, mActivity)) {
            return;
        }
        // When isLaunchMobilePlanInOOBE returns true the host activity is finished; otherwise the
        // completion screen opens.
        if (ActivityLauncher.isLaunchMobilePlanInOOBE(mContext, mDeviceId)) {
            getActivity().finish();
        } else {
            SetupWizardLaunchUtils.launchCompleteActivity(mActivity);
        }
    }

    /**
     * Locked: hides the skip button and feature list and shows the checkbox. Unlocked: shows both,
     * hiding stub_2 and stub_3 when isSamsungDevice() is false and stub_bixby when the wearable
     * lacks support.bixby.
     */
    private void setView(View rootView) {
        String tmpTitle;
        String tmpDesc;
        if (mIsLockedGear) {
            Log.i(TAG, "setActivityView() locked case");
            tmpTitle = getResources().getString(R.string.oobe_account_reactivation_title);
            tmpDesc = getResources().getString(R.string.sa_reactivation_lock_description);

            mPrevButton.setVisibility(View.GONE);
            rootView.findViewById(R.id.feature_items_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.RL_checkbox_layout).setVisibility(View.VISIBLE);

            // mIsLockedGear is true in this branch, so the box always starts checked.
            mEnableRLBox.setChecked(mIsLockedGear);
        } else {
            Log.i(TAG, "setActivityView() unlocked case");
            tmpTitle = getResources().getString(R.string.oobe_account_title);
            tmpDesc = getResources().getString(R.string.oobe_account_desc);
            mPrevButton.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.feature_items_layout).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.RL_checkbox_layout).setVisibility(View.GONE);

            if (!SharedCommonUtils.isSamsungDevice()) {
                rootView.findViewById(R.id.stub_3).setVisibility(View.GONE);
                rootView.findViewById(R.id.stub_2).setVisibility(View.GONE);
            }

            if (!Utilities.isSupportFeatureWearable(mDeviceId, "support.bixby")) {
                rootView.findViewById(R.id.stub_bixby).setVisibility(View.GONE);
            }
        }
        ((TextView) rootView.findViewById(R.id.main_title_view)).setText(tmpTitle);
        ((TextView) rootView.findViewById(R.id.textView_message_sub)).setText(tmpDesc);
    }

    /**
     * bnrPhase becomes the highest of the reported version and the phase flags. Example: version
     * "1" with phase2 supported gives 2; no version with only phase1 gives 1; nothing reported
     * leaves 0, so cloud restore stays off.
     */
    public void initAfterHostManagerConnected() {
        mHostManagerInterface = HostManagerInterface.getInstance();
        String bnrPhaseStr = Utilities.getSupportFeatureWearable(mDeviceId, "support.scloudbackup.version");
        if (null != bnrPhaseStr) {
            bnrPhase = Integer.parseInt(bnrPhaseStr);
        }
        boolean support = Utilities.isSupportFeatureWearable(mDeviceId, "support.scloudbackup.phase1");
        if (support && bnrPhase < 1) {
            bnrPhase = 1;
        }
        mSCloudBNRPHS2Supported = Utilities.isSupportFeatureWearable(mDeviceId, "support.scloudbackup.phase2");
        if (mSCloudBNRPHS2Supported && bnrPhase < 2) {
            bnrPhase = 2;
        }

        mSCloudBNRSupported = bnrPhase > 0;
    }

    /**
     * True only when cloud backup is supported, the network is both usable per
     * DataConnectionDialog and connected over Wi-Fi or mobile, and an account exists: signed in
     * when isSamsungDevice() is true, otherwise a stored access token.
     */
    private boolean isSCLoudBNRAvailable() {
        boolean isSCLoudBNRAvailable = false;

        if (mSCloudBNRSupported) {
            String wmAccessToken = null;
            boolean isSamsungDevice = SharedCommonUtils.isSamsungDevice();
            if (!isSamsungDevice) {
                wmAccessToken = HostManagerInterface.getInstance().getPreferenceWithFilename(mDeviceId, "scs_pref_HM", "access_token");
            }

            boolean isNetworkAvailable = (DataConnectionDialog.canDisplayBNRActivity(mContext) || DataConnectionDialog.needToDisplayDataConnectionDialog(mContext));
            boolean isNetworkConnected = (SharedCommonUtils.isWiFiConnected(mContext) || SharedCommonUtils.isMobileConnected(mContext));

            if (mHostManagerInterface != null) {
                mHostManagerInterface.HMlogging(TAG, "isSCLoudBNRAvailableisSamsungDevice " + isSamsungDevice + " isSigned in " + SamsungAccountUtils.isSignedIn(mContext)
                                                                          + " access token " + (wmAccessToken != null)
                                                                          + " isNetworkAvailable " + isNetworkAvailable
                                                                          + " isNetworkConnected " + isNetworkConnected);
            }

            if (isNetworkAvailable && isNetworkConnected) {
                        if (isSamsungDevice) {
                            if (SamsungAccountUtils.isSignedIn(mContext)) {
                                isSCLoudBNRAvailable = true;
                            }
                        } else if (wmAccessToken != null) {
                                    isSCLoudBNRAvailable = true;
                        }
            }
        }

        if (mHostManagerInterface != null) {
            mHostManagerInterface.HMlogging(TAG, "isSCLoudBNRAvailable ret = " + isSCLoudBNRAvailable);
        }

        return isSCLoudBNRAvailable;
    }

    /**
     * Result codes: 0 resets the login broadcast flag and shows CANCEL for a locked wearable; -1
     * moves on by request code; -3 shows a network failure; any other code only resets the flag.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        HostManagerInterface.getInstance().HMlogging(TAG, "onActivityResult() requestCode : " + requestCode + " resultCode : " + resultCode);

        switch (resultCode) {
            case 0: // Activity.RESULT_CANCELED
                HostManagerInterface.getInstance().HMlogging(TAG, "RL::onActivityResult() Activity.RESULT_CANCELED");
                mHostManagerInterface.setPreferenceBooleanWithFilename(mDeviceId, "scs_pref_WMS", "disable_sa_login_broadcast", false);

                if (mIsLockedGear) {
                    showFailDialog(FailDialogType.CANCEL);
                }
                break;
            case -1: // Activity.RESULT_OK
                // For code 1998 a locked wearable turns the remote connection setting on and
                // starts the timeout without calling procHandleReactivationLock; the unlock result
                // comes back through mReceiver.
                if (requestCode == 1998) {
                    if (mIsLockedGear) {
                        HostManagerInterface.getInstance().HMlogging(TAG,
                                "onActivityResult() nonSamsung device receive authcode and accessToken at once, " +
                                        "and remote connection setting value of GearOPlugin is true by default, " +
                                        "so turn on the setting value after unlock completed");
                        HostManagerInterface.getInstance().request3GConnectionSetting(true);
                        startWaitingProgress();
                    } else {
                        launchNextActivity(false);
                    }
                } else {
                    // Codes 1999 and 1997 mean the account step finished; a locked wearable starts
                    // the timeout and asks the host manager to unlock, keeping settings when the
                    // box is checked.
                    if (mIsLockedGear) {
                        startWaitingProgress();
                        if (mEnableRLBox.isChecked()) {
                            int keepSettingMode = SARequestAppInfo.requestModeToCode(SARequestAppInfo.REQUEST_MODE.GET_AUTH_FOR_RL_UNLOCK_KEEP_SETTING);
                            HostManagerInterface.getInstance().procHandleReactivationLock(keepSettingMode, mDeviceId);
                        } else {
                            int noKeepingSettingMode = SARequestAppInfo.requestModeToCode(SARequestAppInfo.REQUEST_MODE.GET_AUTH_FOR_RL_UNLOCK);
                            HostManagerInterface.getInstance().procHandleReactivationLock(noKeepingSettingMode, mDeviceId);
                        }
                    } else {
                        launchNextActivity(false);
                    }
                }
                break;
            case -3:
                showFailDialog(FailDialogType.NETWORK_FAIL);
                break;
            default:
                HostManagerInterface.getInstance().HMlogging(TAG, "RL::onActivityResult() sign in failed by unexpected reason");
                mHostManagerInterface.setPreferenceBooleanWithFilename(mDeviceId, "scs_pref_WMS", "disable_sa_login_broadcast", false);
                break;
        }
    }
}
