/*
 * Runs the account sign-in step of wearable setup, both for a reactivation-locked wearable that
 * must be unlocked and for an unlocked one where sign-in can be skipped. Sign-in goes through the
 * account login or password-confirmation screens, or through SAWebViewActivity, and the result
 * comes back in onActivityResult. For a locked wearable, the unlock outcome then arrives as a
 * broadcast to mReceiver, while a wait dialog is closed by a two-minute timeout if no answer
 * comes. On success or skip, launchNextActivity picks the next setup fragment on the hosting
 * HMLaunchActivity; it may first request cloud backup info, whose reply comes back through
 * mHandler and calls launchNextActivity again. initAfterHostManagerConnected sets
 * mHostManagerInterface and bnrPhase, which the unlock and backup paths rely on.
 */
package com.samsung.android.gearoplugin.activity.setupwizard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMLaunchActivity;
import com.samsung.android.gearoplugin.activity.backuprestore.DataConnectionDialog;
import com.samsung.android.gearoplugin.activity.connection.SAWebViewActivity;
import com.samsung.android.gearoplugin.activity.setting.CallforwardingUtil;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.commonui.SetupwizardBottomLayout;
import com.samsung.android.gearoplugin.esim.android.eSIMUtil;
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

import org.json.JSONException;
import org.json.JSONObject;

public class SetupWizardSALoginWithReactivationLockFragment extends Fragment {
    private static final String TAG = SetupWizardSALoginWithReactivationLockFragment.class.getSimpleName();

    /**
     * Wearable address, taken from the "device_address" extra first, then "deviceid";
     * launchNextActivity replaces it with the current device ID if it is still empty.
     */
    private String mDeviceId = null;
    private String mDeviceName = null;
    /**
     * True when the fragment argument "isLockedGear" is the string "true" in any letter case; a
     * missing argument gives false. It switches both the layout and which unlock request is sent.
     */
    private boolean mIsLockedGear = false;
    private boolean mIsLoggedIn = false;

    private HostManagerInterface mHostManagerInterface;
    private Intent mLaunchIntent = null;

    private Activity mContext;
    private SetupwizardBottomLayout mBottomLayout;
    private CheckBox mEnableRLBox;

    private CommonDialog mWaitingProgressDialog = null;
    private CommonDialog mProcessFailDialog = null;

    /**
     * Request codes passed to startActivityForResult. onActivityResult only tells
     * RL_UNLOCK_REQUEST apart from the other two, which share one branch.
     */
    private final static int RL_UNLOCK_REQUEST = 1998;
    private final static int CONFIRMPASSWORD_REQUEST = 1997;
    private final static int LOGIN_REQUEST = 1999;
    public  final static String FOTA_PROVIDER_EULA_SETTINGS_STATE = "wmanager_eula_agree";
    /**
     * Agreement keys copied from the "temp_eula_value" preferences to the wearable's preferences
     * and to the JSON sent by sendEULAFinishMessage.
     */
    private final static String[] PP_AGREEMENT_ARR = {"S-Voice","FMD&FMG","HERE","ErrorLog"};
    /**
     * mReceiver reacts to the unlock-completed and disconnect actions. The set-lock-completed
     * action is registered in onCreate but has no branch in onReceive, so it is ignored.
     */
    private static String ACTION_GEAR_UNLOCK_COMPLETED = "com.samsung.android.hostmanager.GEAR_UNLOCK_COMPLETED";
    private static String ACTION_GEAR_SET_LOCK_COMPLETED = "com.samsung.android.hostmanager.GEAR_SET_LOCK_COMPLETED";
    private static String ACTION_GEAR_DISCONNECTED = "com.samsung.android.app.watchmanager.widget.SAPDISCONNECT";

    /**
     * 120000 ms is two minutes, the time startWaitingProgress allows before timerRunnable
     * dismisses the wait dialog.
     */
    private final static int TIME_OUT = 120000;//ms
    /**
     * Static, so these are shared by every instance of the fragment. The unlock timeout and the
     * delayed backup retry both post to this one handler, so clearing it for one also drops the
     * other.
     */
    private static Handler timerHandler = null;
    private static Runnable timerRunnable = null;

    private boolean mSCloudBNRSupported =false;
    private boolean mSCloudBNRPHS2Supported =false;
    private CloudBackupInfo mCloudBackupInfo = null;
    private boolean mCloudResponseReceived = false;
    /**
     * Set by launchBNRActivityLater so the delayed backup check is retried at most once before the
     * flow moves on.
     */
    private boolean isBNRRetry = false;
    /**
     * Set once doEULAFinishProcess has run, so the backup-info reply passes false to
     * launchNextActivity and the agreement step is not done twice.
     */
    private boolean mEULAFinished = false;
    /**
     * Cloud backup phase from initAfterHostManagerConnected: 0 means no backup step, 2 or more
     * skips the backup-info request, and below 2 makes onDestroy clear the restore listener.
     */
    private int bnrPhase = 0;
    /**
     * Integer reasons mapped by getTypeFromErrorCode when the wearable lacks the account feature;
     * any other value, including 2, gives the normal failure dialog.
     */
    private static final int FAIL_REASON_NETWORK_ERROR = 1;
    private static final int FAIL_REASON_TIMEOUT_ERROR = 2;
    private static final int FAIL_REASON_ID_MISMATCH = -16;

    /**
     * Registered as the restore listener in launchNextActivity. Message 4100 carries the backup
     * info under "backupToRestore", and its arrival ends the first pass of the backup check.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case 4100:
                    Log.d(TAG, "SCLOUD BACKUP DATA");
                    Bundle bnrData =  msg.getData();
                    mCloudBackupInfo = bnrData.getParcelable("backupToRestore");
                    if( null != mWaitingProgressDialog && mWaitingProgressDialog.isShowing()){
                        mWaitingProgressDialog.dismiss();
                    }
                    // Must be set before the call below so launchNextActivity takes its
                    // second-pass branch instead of requesting the backup info again.
                    mCloudResponseReceived = true;
                    launchNextActivity(!mEULAFinished);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Set in onAttach; launchNextActivity and launchCompleteActivity cast it to HMLaunchActivity,
     * so the fragment has to be hosted there.
     */
    protected Activity mActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity();
        // The hosting activity's intent is kept because launchNextActivity later adds "deviceId"
        // to it.
        mLaunchIntent = getActivity().getIntent();
        if(mLaunchIntent != null && mLaunchIntent.hasExtra("device_address")) {
            mDeviceId = mLaunchIntent.getStringExtra("device_address");
        } else if(mLaunchIntent != null && mLaunchIntent.hasExtra("deviceid")) {
            mDeviceId = mLaunchIntent.getStringExtra("deviceid");
        }
        if(mLaunchIntent != null) {
            mDeviceName = mLaunchIntent.getStringExtra("device_name");
        }
        if (mDeviceName == null ) {
            mDeviceName = SharedCommonUtils.getBTName(mDeviceId);
        }
        // getArguments() must be non-null here; Boolean.valueOf turns a null or any string other
        // than "true" into false.
        String isLocked = getArguments().getString("isLockedGear");
        mIsLockedGear = Boolean.valueOf(isLocked);

        // Read once here; onActivityResult sets it to true after a successful login, so a retry
        // from the fail dialog goes to the password confirmation instead of a new login.
        mIsLoggedIn = SamsungAccountUtils.isSignedIn(mContext);
        android.util.Log.d(TAG, "mDeviceId = " + mDeviceId + ", mIsLockedGear = " + mIsLockedGear );

        // When the host manager is not ready yet, setup is queued as a connect callback before
        // init is called; otherwise it runs at once. Either way, mHostManagerInterface and the
        // backup fields stay unset until it runs.
        if(!HostManagerInterface.getInstance().IsAvailable()) {
            HostManagerInterface.getInstance().addConnCallbackToQ(new BaseHostManagerInterface.OnConnectedCb() {
                @Override
                public void onConnected() {
                    initAfterHostManagerConnected();
                }
            }, 0);
            HostManagerInterface.getInstance().init(HostManagerApplication.getAppContext());
        }else{
            initAfterHostManagerConnected();
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_GEAR_UNLOCK_COMPLETED);
        intentFilter.addAction(ACTION_GEAR_SET_LOCK_COMPLETED);
        intentFilter.addAction(ACTION_GEAR_DISCONNECTED);
        // Only senders holding this permission can deliver these actions; the receiver is
        // unregistered in onDestroy.
        mContext.registerReceiver(mReceiver, intentFilter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);

        // Timeout for startWaitingProgress: it only closes the wait dialog and shows no failure
        // message.
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                HostManagerInterface.getInstance().HMlogging(TAG, "RL::CM::Unlock Gear timeout...");
                try {
                    if (mWaitingProgressDialog != null && mWaitingProgressDialog.isShowing()) {
                        mWaitingProgressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View in = inflater.inflate(R.layout.activity_setupwizard_samsungaccountlogin_fragment, container, false);

        mBottomLayout = (SetupwizardBottomLayout) in.findViewById(R.id.layout_bottom_button);

        // Button 1 starts the sign-in or unlock flow; button 0 is the skip button, which setView
        // hides for a locked wearable.
        mBottomLayout.setOnClickButtonListener(1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SALogUtil.insertSALog("519", 5132L, "Sign in");
                startRLUnlockProcess();
            }
        });

        mBottomLayout.setOnClickButtonListener(0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "SCS::skip SA Login - " + mDeviceId);
                SALogUtil.insertSALog("519", 5131L, "Skip");
                boolean value = false;
                // Skipping marks the cloud-sync setting as "false" for this device; when that
                // write returns false, a broadcast with the same meaning is sent instead.
                value = HostManagerInterface.getInstance().setPreferenceWithFilename(mDeviceId, "scs_pref_HM", "scs_setting_value", "false");
                if (!value) {
                    Log.d(TAG, "SCS:: SA OOBE - send broadcast for scs setting value false");
                    BroadcastHelper.sendBroadcast(mContext, new Intent("scs_setting_value_false"));
                }
                // false because skipping has not run the agreement step, so the backup path will
                // not run doEULAFinishProcess either.
                launchNextActivity(false);
            }
        });

        mEnableRLBox = (CheckBox)in.findViewById(R.id.RL_checkbox);

        // isInMultiWindowMode exists only from API 24 (N), hence the version check. In
        // multi-window mode the action bar layout replaces the large title.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getActivity().isInMultiWindowMode()){
            android.util.Log.d(TAG, "MULTI::isInMultiWindowMode() = " + getActivity().isInMultiWindowMode());
            getActivity().getWindow().getDecorView().setSystemUiVisibility(0xffffdfff);//0x00002000
            HostManagerUtils.setMultiViewActionbar(getActivity(), (TextView) in.findViewById(R.id.textView_message_sub));
            ((LinearLayout)in.findViewById(R.id.actionbar_layout)).setVisibility(View.VISIBLE);
            ((TextView)in.findViewById(R.id.main_title_view)).setVisibility(View.GONE);
        }

        setView(in);

        return in;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged");
        // Repeats the layout switch from onCreateView whenever the window changes. Leaving
        // multi-window mode restores the stable fullscreen layout flags and the large title. It
        // relies on getView() being non-null.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            if(getActivity().isInMultiWindowMode()){
                android.util.Log.d(TAG, "MULTI::isInMultiWindowMode() = " + getActivity().isInMultiWindowMode());
                getActivity().getWindow().getDecorView().setSystemUiVisibility(0xffffdfff);//0x00002000
                HostManagerUtils.setMultiViewActionbar(getActivity(), (TextView) getView().findViewById(R.id.textView_message_sub));
                ((LinearLayout)getView().findViewById(R.id.actionbar_layout)).setVisibility(View.VISIBLE);
                ((TextView)getView().findViewById(R.id.main_title_view)).setVisibility(View.GONE);
            }else{
                android.util.Log.d(TAG, "MULTI::isInMultiWindowMode() = " + getActivity().isInMultiWindowMode());
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                HostManagerUtils.setMultiViewActionbar(getActivity(), (TextView) getView().findViewById(R.id.textView_message_sub), 0);
                ((LinearLayout)getView().findViewById(R.id.actionbar_layout)).setVisibility(View.GONE);
                ((TextView)getView().findViewById(R.id.main_title_view)).setVisibility(View.VISIBLE);

            }
        }
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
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

        android.util.Log.d(TAG, "inside onPause()");
    }

    @Override
    public void onDestroy() {
        // Undoes what this fragment set up: the receiver, the wait dialog, the shared timer, the
        // restore listener and the login-broadcast suppression.
        Log.d(TAG, "RL::onDestroy()");
        try {
            if (mReceiver != null) {
                mContext.unregisterReceiver(mReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(mWaitingProgressDialog != null) mWaitingProgressDialog.dismiss();
        if(timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
            timerHandler = null;
        }
        timerRunnable = null;
        // Below phase 2, launchNextActivity may have registered mHandler as the restore listener,
        // so it is cleared here before mHandler is set to null.
        if(bnrPhase < 2) {
            HostManagerInterface.getInstance().setRestoreListener(null);
        }
        mHandler = null;
        //unset disable_sa_login_broadcast when fragment disappears
        HostManagerInterface.getInstance().setPreferenceBooleanWithFilename(mDeviceId, "scs_pref_WMS", "disable_sa_login_broadcast", false);
        super.onDestroy();
    }

    /**
     * On a device where isSamsungDevice() is true, the account login or password-confirmation flow
     * is used. Otherwise SAWebViewActivity gets one request mode: locked with the box checked
     * keeps the setting, locked and unchecked unlocks, and unlocked requests the tokens for cloud
     * sync.
     */
    private void startRLUnlockProcess() {
        if (SharedCommonUtils.isSamsungDevice()) {
            startUnlockProcess();
        } else {
            Intent intent = new Intent(mContext, SAWebViewActivity.class);
            if (mIsLockedGear) {
                if (mEnableRLBox.isChecked()) {
                    intent.putExtra("requestMode", SARequestAppInfo.REQUEST_MODE.GET_AUTH_FOR_RL_UNLOCK_KEEP_SETTING);
                } else {
                    intent.putExtra("requestMode", SARequestAppInfo.REQUEST_MODE.GET_AUTH_FOR_RL_UNLOCK);
                }
            } else {
                intent.putExtra("requestMode", SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL_FOR_SCS);
            }
            startActivityForResult(intent, RL_UNLOCK_REQUEST);
        }
    }

    /**
     * Builds and shows a non-cancelable dialog for the failure type. Cancel and OK are the default
     * labels, and every positive action ends by dismissing. A title is set only for network,
     * Samsung-device ID mismatch and cancel; without a title the dialog is created as type 0
     * instead of 1.
     */
    private void showFailDialog(FailDialogType type){
        HostManagerInterface.getInstance().HMlogging(TAG, "RL::showFailDialog():: *** fail reason : " + type.toString());
        String title = null, desc = null, posButton = null, negButton = null;
        View.OnClickListener posListener = null;
        int dialogType = 0;

        negButton = getResources().getString(R.string.cancel);
        posButton = getResources().getString(R.string.ok);
        switch (type) {
            case NETWORK_FAIL:
                title = getResources().getString(R.string.title_dialog_pm_error);
                desc = getResources().getString(R.string.sa_network_error_text);
                // Network failures only inform the user; the user must start sign-in again with
                // the button.
                posListener = new View.OnClickListener() { @Override public void onClick(View view) { mProcessFailDialog.dismiss(); }};
                break;
            case NORMAL_FAIL:
                desc = getResources().getString(R.string.rl_fail_normal_desc);
                posButton = getResources().getString(R.string.sa_button_unlock);
                // Retries the whole unlock flow from the start, so a new login or confirmation
                // screen opens.
                posListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d(TAG,"retry unlock process");
                        startRLUnlockProcess();
                        mProcessFailDialog.dismiss();
                    }
                };
                break;
            case ID_MISMATCH:
                if (SharedCommonUtils.isSamsungDevice()) {
                    title = getResources().getString(R.string.rl_fail_id_mismatch_title);
                    desc = getResources().getString(R.string.rl_fail_id_mismatch_desc);
                    posButton = getResources().getString(R.string.settings);
                } else {
                    desc = getResources().getString(R.string.rl_fail_id_mismatch_desc_nonsec);
                }

                // On a device where isSamsungDevice() is true, the button opens the system sync
                // settings so the user can switch accounts; otherwise it only closes the dialog.
                posListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (SharedCommonUtils.isSamsungDevice()) {
                            Intent intent = new Intent(android.provider.Settings.ACTION_SYNC_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            startActivity(intent);
                        }
                        mProcessFailDialog.dismiss();
                    }
                };
                break;
            case CANCEL:
                title = getResources().getString(R.string.rl_fail_unlock_cancel_title);
                desc = getResources().getString(R.string.rl_fail_unlock_cancel_desc);
                posListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // After a cancelled unlock of a locked wearable, OK passes code 2 to
                        // manageConnectionInfo for this device and returns to the welcome screen,
                        // leaving setup.
                        HostManagerInterface.getInstance().manageConnectionInfo(mDeviceId, 2);
                        HostManagerUtils.startTUHMWelcomeActivity(mContext, mDeviceId);
                        mProcessFailDialog.dismiss();
                    }
                };

                break;
        }

        if (!TextUtils.isEmpty(title)) {
            dialogType = 1;
        }
        mProcessFailDialog = new CommonDialog(mContext, dialogType, 0, 3);
        mProcessFailDialog.createDialog();
        mProcessFailDialog.setTitle(title);
        if (!TextUtils.isEmpty(desc)) {
            mProcessFailDialog.setMessage(desc);
        }
        mProcessFailDialog.setCancelable(false);
        mProcessFailDialog.setTextToOkBtn(posButton);
        mProcessFailDialog.setTextToCancelBtn(negButton);
        if(posListener != null) {
            mProcessFailDialog.setOkBtnListener(posListener);
        }
        mProcessFailDialog.setCancelBtnListener(new View.OnClickListener() { @Override public void onClick(View view) { mProcessFailDialog.dismiss(); }});
    }

    enum FailDialogType{
        NORMAL_FAIL, NETWORK_FAIL, ID_MISMATCH, CANCEL
    }

    /**
     * Maps numeric reasons: 1 gives NETWORK_FAIL and -16 gives ID_MISMATCH. The timeout code 2 and
     * every other value, for example 0 or 5, give NORMAL_FAIL.
     */
    private FailDialogType getTypeFromErrorCode(int reason) {
        HostManagerInterface.getInstance().HMlogging(TAG, "getTypeFromErrorCode() reason code : " + reason);
        FailDialogType type;
        switch (reason) {
            case FAIL_REASON_NETWORK_ERROR:
                type = FailDialogType.NETWORK_FAIL;
                break;
            case FAIL_REASON_TIMEOUT_ERROR:
            default:
                type = FailDialogType.NORMAL_FAIL;
                break;
            case FAIL_REASON_ID_MISMATCH:
                type = FailDialogType.ID_MISMATCH;
                break;
        }
        return type;
    }

    /**
     * Maps reason text: "Network is not available" and "NETWORK_ERROR" give NETWORK_FAIL,
     * "different_account" gives ID_MISMATCH, and any other text gives NORMAL_FAIL. reason must be
     * non-null, because a switch on a null String throws NullPointerException.
     */
    private FailDialogType getTypeFromReasonText(String reason) {
        HostManagerInterface.getInstance().HMlogging(TAG, "getTypeFromReasonText() reason text : " + reason);
        FailDialogType type;
        switch (reason) {
            case "Network is not available":
            case "NETWORK_ERROR":
                type = FailDialogType.NETWORK_FAIL;
                break;
            default:
                type = FailDialogType.NORMAL_FAIL;
                break;
            case "different_account":
                type = FailDialogType.ID_MISMATCH;
                break;
        }
        return type;
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            String actionStr = intent.getAction();
            String result = null;

            if(intent.hasExtra("result")){
                result = intent.getStringExtra("result");
            }

            if(null != actionStr){
                if(actionStr.equals(ACTION_GEAR_UNLOCK_COMPLETED)){
                    HostManagerInterface.getInstance().HMlogging(TAG,"RL::ACTION_GEAR_UNLOCK_COMPLETED::result = " + result);
                    // The timeout is cancelled only while the wait dialog is still showing; once
                    // the timeout has closed it, a late result is still handled below.
                    if(mWaitingProgressDialog != null && mWaitingProgressDialog.isShowing()){
                        if(timerHandler != null) timerHandler.removeCallbacks(timerRunnable);
                        mWaitingProgressDialog.dismiss();
                    }

                    // On success the agreement step runs first and marks mEULAFinished, so
                    // launchNextActivity is told not to run it again.
                    if("success".equals(result)) {
                        doEULAFinishProcess();
                        launchNextActivity(false);
                    } else {
                        // Wearables with the account feature report the reason as text, others as
                        // an integer code. Without a "reason" extra the normal failure dialog is
                        // used.
                        boolean support_sa = Utilities.isSupportFeatureWearable(mDeviceId, "support.samsung.account");
                        FailDialogType type = FailDialogType.NORMAL_FAIL;
                        if (intent.hasExtra("reason")) {
                            if(support_sa) {
                                String reason = intent.getStringExtra("reason");
                                type = getTypeFromReasonText(reason);
                            } else {
                                int reason = intent.getIntExtra("reason", 0);
                                type = getTypeFromErrorCode(reason);
                            }
                        }
                        showFailDialog(type);
                    }
                }else if (actionStr.equals(ACTION_GEAR_DISCONNECTED)) {
                    // A disconnect during this step sends the user back to the welcome screen for
                    // this device.
                    HostManagerUtils.startTUHMWelcomeActivity(mContext, mDeviceId);
                }
            }
        }
    };

    /**
     * Uses the mHostManagerInterface field, so initAfterHostManagerConnected must have run. A
     * login result arrives with LOGIN_REQUEST and a password confirmation with
     * CONFIRMPASSWORD_REQUEST; onActivityResult handles both the same way.
     */
    private void startUnlockProcess(){
        if(!mIsLoggedIn){

            // Suppress the SA login broadcast only while signing in for a locked wearable
            if(mIsLockedGear){
                mHostManagerInterface.setPreferenceBooleanWithFilename(mDeviceId, "scs_pref_WMS", "disable_sa_login_broadcast", true);
            } else {
                mHostManagerInterface.setPreferenceBooleanWithFilename(mDeviceId, "scs_pref_WMS", "disable_sa_login_broadcast", false);
            }

            SamsungAccountUtils.launchSamsungAccountLogin(this, LOGIN_REQUEST);
        }else{
            launchConfirmationPopup();
        }
    }

    /**
     * The popup is opened by action name; if no activity answers, the exception is caught and the
     * screen stays as it is with no result callback.
     */
    private void launchConfirmationPopup(){
        HostManagerInterface.getInstance().HMlogging(TAG, "start confirmation popup");
        Intent intent = new Intent("com.msc.action.samsungaccount.CONFIRM_PASSWORD_POPUP");
        intent.putExtra("client_id", "YOUR_CLIENT_ID");
        intent.putExtra("client_secret", "YOUR_CLIENT_SECRET");
        intent.putExtra("theme", "light");
        try {
            startActivityForResult(intent, CONFIRMPASSWORD_REQUEST);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the agreement step: EULA state 1, tshare login state 0, agreement values sent to the
     * wearable, FOTA started, a policy broadcast, the device marked as needing no EULA and setup
     * complete, and first connection cleared. Since API 23 (M) the login state also goes through
     * the plugin's Settings wrapper and is pushed to tshare and the wearable.
     */
    public void doEULAFinishProcess(){
        int value1 = 1;
        mHostManagerInterface = HostManagerInterface.getInstance();
        if(mHostManagerInterface != null){
            mHostManagerInterface.HMlogging(TAG,"doEULAFinishProcess() FOTA_PROVIDER_EULA_SETTINGS_STATE value EULA : " + value1);
            Settings.System.putInt(mContext, FOTA_PROVIDER_EULA_SETTINGS_STATE, value1);
        }

        Log.d(TAG, "doEULAFinishProcess() : clear login state");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.System.putInt(mContext, "tshare_login_state", 0);
            CallforwardingUtil.sendLoginStateToTshare(mContext,0);
            CallforwardingUtil.sendLoginStateToGear(mContext,0);
        } else {
            android.provider.Settings.System.putInt(mContext.getContentResolver(),"tshare_login_state", 0);
        }

        sendEULAFinishMessage();

        HostManagerUtils.sendFOTAStart(mContext);

        Intent intent = new Intent("com.samsung.accessory.goproviders.savoicerecorder.policyReceive");
        BroadcastHelper.sendBroadcast(mContext, intent);

        setEULANeeded(mDeviceId, false);
        setSetupWizardComplete(mDeviceId, true);
        if(mHostManagerInterface != null) {
            mHostManagerInterface.setIsFirstConnection(false);
        }
        // Read by mHandler to pass !mEULAFinished, so a backup-info reply after this point does
        // not repeat the step.
        mEULAFinished = true;
    }

    /**
     * The flag is stored as the text "true" or "false" under the device's "isEulaNeeded"
     * preference; nothing is written while the host manager is null.
     */
    private void setEULANeeded(String deviceID, boolean isEulaNeeded) {
        if(mHostManagerInterface != null) {
            mHostManagerInterface.updatePreference(deviceID, "isEulaNeeded", String.valueOf(isEulaNeeded));
        }
    }

    private void setSetupWizardComplete(String deviceID, boolean isSetupWizardComplete) {
        if(mHostManagerInterface != null) {
            mHostManagerInterface.updatePreference(deviceID, "isSetupWizardComplete", String.valueOf(isSetupWizardComplete));
        }
    }

    /**
     * Each agreement key is read from the temporary preferences with false as default, stored for
     * the device and added to a JSON object, for example
     * {"S-Voice":true,"FMD&FMG":false,"HERE":false,"ErrorLog":true}. The object goes out with code
     * 7004, then the finish message. A failed put only skips that key.
     */
    private void sendEULAFinishMessage(){
        SharedPreferences tempSharedEULA = mContext.getSharedPreferences("temp_eula_value", 0);

        mHostManagerInterface = HostManagerInterface.getInstance();
        if(mHostManagerInterface != null) {
            JSONObject jsonObject = new JSONObject();
            for (String key : PP_AGREEMENT_ARR) {
                boolean isAgreed = tempSharedEULA.getBoolean(key, false);
                mHostManagerInterface.updatePreference(mDeviceId, key, Boolean.toString(isAgreed));
                try {
                    jsonObject.put(key, isAgreed);
                    Log.d(TAG, "sendEULAFinishMessage() key : " + key + ", hasKey : " + tempSharedEULA.contains(key) + ", value :" + isAgreed);
                } catch (JSONException e) {
                    mHostManagerInterface.HMlogging(TAG, "sendEULAFinishMessage() json exception occured, can't put the data for sending Gear" + key);
                    e.printStackTrace();
                }
            }

            mHostManagerInterface.sendJSONDataFromUHM(mDeviceId, 7004, jsonObject.toString());

            Log.d(TAG, "SetupWizardRestoreWatchSettingsActivity::sendEULAFinishMessage() body only sendEULAFinishMessage in use!! mBtAddress = " + mDeviceId);
            mHostManagerInterface.sendEULAFinishMessage(mDeviceId);

        }

        // The temporary agreement values are cleared even when no host manager was available to
        // send them.
        SharedPreferences.Editor edit = tempSharedEULA.edit();
        edit.clear();
        edit.apply();
    }

    /**
     * Chooses and shows the next setup fragment by codes on HMLaunchActivity. With backup support,
     * it may return early to wait for a reply or a retry; otherwise it falls through a fixed
     * chain: accessibility, contacts, battery optimization, eSIM, number sync, auto call
     * forwarding and finally the complete screen. needsToCallEulaFinish only matters on backup
     * paths that do not show the restore fragment.
     */
    private void launchNextActivity(boolean needsToCallEulaFinish) {

        mHostManagerInterface = HostManagerInterface.getInstance();
        mHostManagerInterface.HMlogging(TAG, "launchNextActivity()");
        HMLaunchActivity myActivity = (HMLaunchActivity) mActivity;

        mLaunchIntent.putExtra("deviceId", mDeviceId);
        Bundle args = new Bundle();
        args.putString("deviceId", mDeviceId);

        // Fills in an empty device ID from the current device and keeps it in mDeviceId for later
        // calls.
        if (!TextUtils.isEmpty(mDeviceId)) {
            args.putString("deviceId", mDeviceId);
        } else {
            mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
            args.putString("deviceId", mDeviceId);
        }

        if(mSCloudBNRSupported ){
            final boolean isSamsungDevice =SharedCommonUtils.isSamsungDevice();
            // Backup path. Phase 2 or above goes straight to fragment 2006 without backup info.
            // Otherwise the first call shows a wait dialog, requests the info and returns, and the
            // 4100 reply calls back in with mCloudResponseReceived set. Info with error code 0
            // then opens 2006 with it; any other result falls through to the normal chain.
            if(isSCLoudBNRAvailable()){
                args.putBoolean("mSCloudBNRPHS1Supported", Utilities.isSupportFeatureWearable(mDeviceId, "support.scloudbackup.phase1"));
                args.putInt("bnrPhase", bnrPhase);
                if(bnrPhase >= 2) {
                    Log.d(TAG, "isSCLoudBNRAvailable() mSCloudBNRPHS2Supported");
                    myActivity.updateFragment(2006, args);
                    return;
                } else if(!mCloudResponseReceived){

                    // First pass: shows a wait dialog and requests backup info. The reply arrives
                    // as message 4100 on mHandler and calls back with true unless the EULA
                    // finish already ran.
                    mWaitingProgressDialog = new CommonDialog(mContext, 0, 4, 0);
                    mWaitingProgressDialog.createDialog();
                    mWaitingProgressDialog.setMessage(getString(R.string.progressdialog_please_wait));
                    mWaitingProgressDialog.setCancelable(false);

                    mHostManagerInterface.getCloudBNRInfo();
                    mHostManagerInterface.setRestoreListener(mHandler);
                    return;
                } else {
                    if (null != mCloudBackupInfo && mCloudBackupInfo.getErrorCode() == 0) {
                        args.putParcelable("backupToRestore", mCloudBackupInfo);
                        myActivity.updateFragment(2006, args);
                        return;
                    }else if(needsToCallEulaFinish) {
                        doEULAFinishProcess();
                    }
                }
            } else {
                // When backup is not yet available on a device where isSamsungDevice() is false,
                // the check is retried once after 1500 ms through launchBNRActivityLater. Posting
                // clears the shared timer handler, which also drops a pending unlock timeout. If
                // posting throws, the flow falls through to the chain below.
                if(!isBNRRetry && !isSamsungDevice) {
                    Log.d(TAG,"isSCLoudBNRAvailable() == false. Try to check later");
                    try {
                        if(null != timerHandler ) {
                            timerHandler.removeCallbacksAndMessages(null);
                        }else {
                            timerHandler = new Handler();
                        }
                        timerHandler.postDelayed(launchBNRActivityLater, 1500);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if(needsToCallEulaFinish) {
                    doEULAFinishProcess();
                }
            }
        }

        // Accessibility setup comes first. Then, if the wearable has contacts (for example 12),
        // fragment 2005 is shown with that count; with 0 the chain continues.
        if (HostManagerUtils.shouldShowSetupWizardAccessibility(mContext, mDeviceId)) {
            myActivity.updateFragment(2011, null);
        } else {
            int numOfContacts = mHostManagerInterface.getNumberOfContacts(mDeviceId);
            mHostManagerInterface.HMlogging(TAG, "setNextActivity()::number_of_contacts = " + numOfContacts);

            if (numOfContacts > 0) {
                args.putString("deviceId", mDeviceId);
                args.putInt("number_of_contacts", numOfContacts);
                myActivity.updateFragment(2005, args);
            } else {
                // From API 23, fragment 2007 is shown while battery optimization is not ignored
                // for "com.samsung.accessory".
                if (Build.VERSION.SDK_INT >= 23) {
                    PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
                    boolean isIgnoringBatteryOptimizations = powerManager.isIgnoringBatteryOptimizations("com.samsung.accessory");
                    if (!isIgnoringBatteryOptimizations) {
                        myActivity.updateFragment(2007, null);
                        return;
                    }
                }
                // When the eSIM setup activity was started, this activity finishes and no fragment
                // is shown here.
                if (eSIMUtil.launchOOBEEsimActivity(mContext, mDeviceId)) {
                    getActivity().finish();
                } else {
                    if (CallforwardingUtil.isNextNumberSync(mDeviceId)) {
                        Log.d(TAG, "support Numbersync");
                        myActivity.updateFragment(2009, null);
                    } else if (!CallforwardingUtil.isHiddenCallforwarding(mDeviceId) && CallforwardingUtil.isNextAutoCallforwarding(mContext, mDeviceId)) {
                        Log.d(TAG, "launch activity - SetupWizardAutoCallforwarding");
                        myActivity.updateFragment(2008, null);
                    } else {
                        launchCompleteActivity();
                    }
                }
            }
        }
    }

    private void launchCompleteActivity() {
        final HMLaunchActivity myActivity = (HMLaunchActivity) mActivity;
        myActivity.launchCompleteActivity();
    }

    /**
     * Locked wearable: reactivation texts, skip button and feature list hidden, and the
     * keep-setting checkbox shown and checked. Unlocked: account texts, skip and features shown,
     * and on a device where isSamsungDevice() is false two feature rows (stub_2 and stub_3) are
     * hidden.
     */
    private void setView(View in) {
        String title = null;
        String description =null;
        if (mIsLockedGear) {
            Log.d(TAG, "setActivityView() locked case");
            title = getResources().getString(R.string.oobe_account_reactivation_title);
            description = getResources().getString(R.string.sa_reactivation_lock_description);

            mBottomLayout.setButtonVisibility(0, View.GONE);
            in.findViewById(R.id.feature_items_layout).setVisibility(View.GONE);
            in.findViewById(R.id.RL_checkbox_layout).setVisibility(View.VISIBLE);

            mEnableRLBox.setChecked(mIsLockedGear);

        } else {
            Log.d(TAG, "setActivityView() unlocked case");
            title = getResources().getString(R.string.oobe_account_title);
            description = getResources().getString(R.string.oobe_account_desc);

            mBottomLayout.setButtonVisibility(0, View.VISIBLE);
            in.findViewById(R.id.feature_items_layout).setVisibility(View.VISIBLE);
            in.findViewById(R.id.RL_checkbox_layout).setVisibility(View.GONE);

            if (!SharedCommonUtils.isSamsungDevice()) {
                in.findViewById(R.id.stub_3).setVisibility(View.GONE);
                in.findViewById(R.id.stub_2).setVisibility(View.GONE);
            }

        }

        ((TextView) in.findViewById(R.id.main_title_view)).setText(title);
        ((TextView) in.findViewById(R.id.textView_message_sub)).setText(description);


    }
    /**
     * Derives bnrPhase from the wearable features. A version string, which must parse as an
     * integer, sets it first; phase 2 support then sets 2, and phase 1 support sets 1 last and
     * wins. Examples: version "3" with only phase 2 gives 2; both phases give 1; no version and
     * neither phase gives 0, which turns backup off.
     */
    public void initAfterHostManagerConnected(){
        mHostManagerInterface = HostManagerInterface.getInstance();

        String version = Utilities.getSupportFeatureWearable(mDeviceId, "support.scloudbackup.version");
        if(version != null){
            bnrPhase = Integer.parseInt(version);
        }

        mSCloudBNRPHS2Supported = (Utilities.isSupportFeatureWearable(mDeviceId, "support.scloudbackup.phase2"));
        if(mSCloudBNRPHS2Supported) bnrPhase = 2;
        if(Utilities.isSupportFeatureWearable(mDeviceId, "support.scloudbackup.phase1")) bnrPhase = 1;

        mSCloudBNRSupported = (bnrPhase > 0 )? true:false;
    }

    /**
     * True only with backup support, some network (BNR activity displayable or data dialog
     * needed), an active Wi-Fi or mobile connection, and a credential. On a device where
     * isSamsungDevice() is true that means being signed in; otherwise a stored access token.
     * Example: Wi-Fi on and signed in on such a device gives true; the same without a token on
     * another phone gives false.
     */
    private boolean isSCLoudBNRAvailable() {
        boolean ret= false;
        if(mSCloudBNRSupported) {
            final boolean isSamsungDevice =SharedCommonUtils.isSamsungDevice();
            String access_token =null;
            if(!isSamsungDevice)
                access_token = HostManagerInterface.getInstance().getPreferenceWithFilename(mDeviceId, "scs_pref_HM", "access_token");

            boolean isNetworkAvailable = (DataConnectionDialog.canDisplayBNRActivity(mContext) || DataConnectionDialog.needToDisplayDataConnectionDialog(mContext));
            boolean isNetworkConnected = (SharedCommonUtils.isWiFiConnected(mContext) || SharedCommonUtils.isMobileConnected(mContext));
            if(null != mHostManagerInterface) {
                mHostManagerInterface.HMlogging(TAG, "isSCLoudBNRAvailable" +
                        "isSamsungDevice " + isSamsungDevice +
                        " isSigned in " + SamsungAccountUtils.isSignedIn(mContext) +
                        " access token " + (access_token != null) +
                        " isNetworkAvailable " + isNetworkAvailable +
                        " isNetworkConnected " + isNetworkConnected);
            }
            ret = (isNetworkAvailable && isNetworkConnected && ((isSamsungDevice &&SamsungAccountUtils.isSignedIn(mContext)) || (!isSamsungDevice && null != access_token) ) ) ? true : false;
        }

        if(null != mHostManagerInterface) {
            mHostManagerInterface.HMlogging(TAG, "isSCLoudBNRAvailable ret = " + ret);
        }
        return ret;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent Data) {
        // Switches on the result code first. -3 shows the network dialog for any request. Cancel
        // and unexpected codes turn off the login-broadcast suppression; cancel on a locked
        // wearable also shows the cancel dialog.
        switch(resultCode) {
            case -3:
                showFailDialog(FailDialogType.NETWORK_FAIL);
                break;
            case Activity.RESULT_OK:
                // SAWebViewActivity result: for a locked wearable the remote connection setting is
                // turned on and the unlock result is awaited by broadcast; otherwise setup moves
                // on.
                if (requestCode == RL_UNLOCK_REQUEST) {
                    if (mIsLockedGear) {
                        HostManagerInterface.getInstance().HMlogging(TAG, "onActivityResult() nonSamsung device receive authcode and accessToken at once, and remote connection setting value of GearOPlugin is true by default, so turn on the setting value after unlock completed");
                        HostManagerInterface.getInstance().request3GConnectionSetting(true);

                        startWaitingProgress();
                    } else {
                        launchNextActivity(false);
                    }
                } else {
                    // Login or password confirmation result: for a locked wearable the unlock
                    // request is sent with the checkbox's keep-setting choice and the outcome
                    // comes back to mReceiver; otherwise setup moves on without the agreement
                    // step.
                    mIsLoggedIn = true;
                    if (mIsLockedGear) {
                        startWaitingProgress();
                        if (mEnableRLBox.isChecked()){
                            int requestType = SARequestAppInfo.requestModeToCode(SARequestAppInfo.REQUEST_MODE.GET_AUTH_FOR_RL_UNLOCK_KEEP_SETTING);
                            HostManagerInterface.getInstance().procHandleReactivationLock(requestType, mDeviceId);
                        }else {
                            int requestType = SARequestAppInfo.requestModeToCode(SARequestAppInfo.REQUEST_MODE.GET_AUTH_FOR_RL_UNLOCK);
                            HostManagerInterface.getInstance().procHandleReactivationLock(requestType, mDeviceId);
                        }
                    } else {
                        launchNextActivity(false);
                    }
                }
                break;
            case Activity.RESULT_CANCELED:
                HostManagerInterface.getInstance().HMlogging(TAG, "RL::onActivityResult() Activity.RESULT_CANCELED");
                mHostManagerInterface.setPreferenceBooleanWithFilename(mDeviceId, "scs_pref_WMS", "disable_sa_login_broadcast", false);
                if(mIsLockedGear) showFailDialog(FailDialogType.CANCEL);
                break;
            default:
                HostManagerInterface.getInstance().HMlogging(TAG, "RL::onActivityResult() sign in failed by unexpected reason");
                mHostManagerInterface.setPreferenceBooleanWithFilename(mDeviceId, "scs_pref_WMS", "disable_sa_login_broadcast", false);
                break;
        }


    }

    /**
     * Shows a non-cancelable wait dialog and restarts the two-minute timeout, first removing any
     * pending one so only the latest call counts.
     */
    public void startWaitingProgress() {
        HostManagerInterface.getInstance().HMlogging(TAG, "RL::startWaitingProgress()");
        mWaitingProgressDialog = new CommonDialog(mContext, 0, 4, 0);
        mWaitingProgressDialog.createDialog();
        mWaitingProgressDialog.setMessage(getString(R.string.progressdialog_please_wait));
        mWaitingProgressDialog.setCancelable(false);
        try {
            if(timerHandler != null) {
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
     * Retries launchNextActivity once after the delay; isBNRRetry makes the second pass run the
     * agreement step or move on instead of scheduling again.
     */
    private Runnable launchBNRActivityLater = new Runnable() {
        @Override
        public void run() {
            isBNRRetry = true;
            launchNextActivity(false);
        }
    };
}
