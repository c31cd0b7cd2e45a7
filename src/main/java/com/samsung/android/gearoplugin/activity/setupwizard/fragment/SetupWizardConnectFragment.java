/*
 * Runs the connecting-and-syncing screen of a watch setup wizard and moves on once the watch has
 * synced. onCreate reads the target device from the launching intent and starts the loading timer.
 * onViewCreated either defers init to onResume, when the host manager object is already available,
 * or connects the host manager and runs init from its callback. init registers a broadcast
 * receiver and a bond-state handler, then starts the connection and the looping waiting video. A
 * sync broadcast marks completion once at least ten seconds have passed and no tutorial is open,
 * and the video completion listener then launches the next activity; a disconnect or cancel
 * releases the listeners and routes elsewhere.
 */
package com.samsung.android.gearoplugin.activity.setupwizard.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.ActivityStackManager;
import com.samsung.android.gearoplugin.activity.inlinecue.setting.InlineCueUtils;
import com.samsung.android.gearoplugin.activity.setupwizard.SetupWizardTutorialActivity;
import com.samsung.android.gearoplugin.activity.setupwizard.util.SetupWizardLaunchUtils;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.commonui.MutedVideoView;
import com.samsung.android.gearoplugin.maininfo.MainInfoActivity;
import com.samsung.android.gearoplugin.provider.SettingsDBRestoreUtil;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.provider.Settings;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.ui.base.BaseActivity;

public class SetupWizardConnectFragment extends Fragment {
    private final static String TAG = SetupWizardConnectFragment.class.getSimpleName();
    /**
     * Message code that mResetHandler turns into the reset popup.
     */
    private static final int HANDLER_RESET_GEAR = 1;
    private Context mContext = null;
    private Intent mLaunchIntent = null;
    /**
     * Bluetooth address of the watch being set up; every address carried by a broadcast or handler
     * message is compared against it.
     */
    private String mDeviceId = null;
    private String mDeviceName = null;
    /**
     * True from a tutorial click until the next onResume. While it is true, a timed completion
     * only records its flags and leaves the switch to COMPLETED for onResume.
     */
    private boolean mIsTutorialStarted = false;
    /**
     * Mode codes passed to setMode: waiting starts the video, completed lets the video loop end.
     */
    private static final int WATING = 3001;
    private static final String ACTION_SAPCONNECT = "com.samsung.android.app.watchmanager.widget.SAPCONNECT";
    private static final int COMPLETED = 3002;
    private static final String ACTION_APPS_ICON_RES = "MGR_APPS_ICON_RES";
    /**
     * Minimum time in milliseconds the waiting screen stays up, counted from mStartLoadingTime,
     * which is set in onCreate.
     */
    private static final int MINIMUM_LOADING_DURATION = 10000;
    /**
     * Together with mLoadingTimePassed this lets onResume finish a completion that fired while the
     * tutorial was in front; onResume requires both flags to be true.
     */
    private boolean mAppSyncCompleted = false;
    private boolean mLoadingTimePassed = false;
    protected Activity mActivity;
    Handler handler = new Handler();
    /**
     * Read by the video completion listener to decide between replaying and launching the next
     * screen.
     */
    private boolean isSyncCompleted = false;
    private MutedVideoView mWaitingVideoView = null;
    private TextView mTutorialButtonLayout;

    private long mStartLoadingTime;
    /**
     * Routes the reset-needed broadcast through a message, so the popup is built by this handler
     * rather than inside onReceive.
     */
    private final Handler mResetHandler = new Handler(){
        public void handleMessage(Message msg) {

            Log.i(TAG, "CM::mHandler() : " + msg.what);

            if(msg.what == HANDLER_RESET_GEAR) {
                Log.i(TAG, "CM::mResetGearHandler() : " + msg.what);
                showGearResetPopup();
            }
        }
    };

    //broadcasts for reset, connection and app sync
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();
            HostManagerInterface.getInstance().HMlogging(TAG, "CM::mReceiver.onReceive() action : " + action);
            if ("android.intent.watchmanager.action.WEARABLE_RESET_NEEDED".equals(action)) {
                Message message = mResetHandler.obtainMessage(HANDLER_RESET_GEAR);
                mResetHandler.sendMessage(message);
            }else if(ACTION_SAPCONNECT.equals(action)){
                // The address is read only for logging; this branch never compares it with
                // mDeviceId.
                String mRecivedBTAddress = null;
                if(intent.hasExtra("deviceAddress"))
                    mRecivedBTAddress = intent.getStringExtra("deviceAddress");
                HostManagerInterface.getInstance().HMlogging(TAG, "CM::HMConnectActivity - receive Ready_For_Restore BTAddress_RFR = " + mRecivedBTAddress + " mDeviceId = " + mDeviceId);

                // SAPCONNECT is ignored until the EULA has passed, while ACTION_APPS_ICON_RES
                // below has no such gate.
                if(HostManagerInterface.getInstance().getIsEulaPassed()) {

                    // Example: a broadcast 4,000 ms after onCreate posts a runnable delayed 6,000
                    // ms, so completion lands at the 10,000 ms mark; at 12,000 ms it completes at
                    // once.
                    long timeGap = System.currentTimeMillis() - mStartLoadingTime;
                    mAppSyncCompleted = true;

                    if (timeGap < MINIMUM_LOADING_DURATION) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                HostManagerInterface.getInstance().HMlogging(TAG, "ACTION_SAPCONNECT::mLoadingTimePassed is true.");
                                mLoadingTimePassed = true;
                                if (!mIsTutorialStarted) {
                                    setMode(COMPLETED);
                                }
                            }
                        }, MINIMUM_LOADING_DURATION - timeGap);
                    } else {
                        // If the tutorial is open, the code only marks the time as passed, and
                        // onResume completes the setup when the user returns.
                        if (!mIsTutorialStarted) {
                            HostManagerInterface.getInstance().HMlogging(TAG, "ACTION_SAPCONNECT::mIsTutorialStarted = " + mIsTutorialStarted);
                            setMode(COMPLETED);
                        } else {
                            mLoadingTimePassed = true;
                        }
                    }
                }
            }else if(ACTION_APPS_ICON_RES.equals(action)){
                // Unregistering here means later reset or SAPCONNECT broadcasts no longer reach
                // this fragment once icons have arrived.
                releaseConnectionListeners();
                long timeGap = System.currentTimeMillis() - mStartLoadingTime;
                HostManagerInterface.getInstance().HMlogging(TAG, "ACTION_APPS_ICON_RES::timeGap = " + timeGap);
                mAppSyncCompleted = true;
                if(timeGap < MINIMUM_LOADING_DURATION) {
                    // The receiver is registered with a null scheduler, so onReceive runs on the
                    // main thread and this Handler posts the delayed runnable there.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            HostManagerInterface.getInstance().HMlogging(TAG, "ACTION_APPS_ICON_RES::mLoadingTimePassed is true.");
                            mLoadingTimePassed = true;
                            if (!mIsTutorialStarted) {
                                setMode(COMPLETED);
                            }
                        }
                    }, MINIMUM_LOADING_DURATION - timeGap);
                }else {
                    if(!mIsTutorialStarted) {
                        HostManagerInterface.getInstance().HMlogging(TAG, "ACTION_APPS_ICON_RES::mIsTutorialStarted = " + mIsTutorialStarted);
                        setMode(COMPLETED);
                    }else{
                        mLoadingTimePassed = true;
                    }
                }
            }
        }
    };

    /**
     * Bond and connection state handler, registered in init and cleared in
     * releaseConnectionListeners; only messages with what 100 carrying BTAddress, type and state
     * in their data are examined.
     */
    private final Handler mCMBondStateChangedSetupListener = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                String btaddress = msg.getData().getString("BTAddress");
                int type = msg.getData().getInt("type");
                int state = msg.getData().getInt("state");

                HostManagerInterface.getInstance().HMlogging(TAG, "CMListener::CONNECT_STATE_CHANGED_MESSAGE BTAddress = " + btaddress + "type = " + type + " state = " + state);

                // For state 1 with type 6, a missing or foreign address returns early and a
                // matching one is only logged; neither case changes fragment state.
                if (1 == state && 6 == type) {
                    if(btaddress == null || !btaddress.equals(mDeviceId)) {
                        return;
                    }else {
                        HostManagerInterface.getInstance().HMlogging(TAG, "CM::Current BTAddress = " + mDeviceId + "receive BTAddress = " + btaddress);
                    }
                } else if (state == 3 || state == -1) {
                    if(5 == type) {
                        HostManagerInterface.getInstance().HMlogging(TAG, "CM::mCMBondStateChangedSetupListener STATE_DISCONNECTED_SPP");
                    }else if(6 == type) {
                        if (3 == state) {
                            handleDisconnect(btaddress);
                        }
                    }
                }
            }
        }
    };
    /**
     * Set in init from the "without_connect" extra; when true, no connection is started and only
     * the waiting video plays.
     */
    private boolean withoutConnection = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ten-second minimum counts from here, not from init, so time spent connecting the
        // host manager is part of it.
        mStartLoadingTime = System.currentTimeMillis();
        mLaunchIntent = getActivity().getIntent();
        // "device_address" wins over "deviceid"; with neither extra present, mDeviceId stays null.
        if (mLaunchIntent != null && mLaunchIntent.hasExtra("device_address")) {
            mDeviceId = mLaunchIntent.getStringExtra("device_address");
        } else if (mLaunchIntent != null && mLaunchIntent.hasExtra("deviceid")) {
            mDeviceId = mLaunchIntent.getStringExtra("deviceid");
        }

        if (mLaunchIntent != null) {
            mDeviceName = mLaunchIntent.getStringExtra("device_name");
        }

        // Falls back to the Bluetooth name looked up for mDeviceId when the intent gave no name.
        if (mDeviceName == null) {
            mDeviceName = SharedCommonUtils.getBTName(mDeviceId);
        }

        RegistryDbManagerWithProvider registry = new RegistryDbManagerWithProvider();
        registry.updateDeviceLastLaunchRegistryData(mDeviceId, getActivity().getApplicationContext());
    }

    @Override
    public void onResume(){

        Log.i(TAG, "onResume()");

        // Coming back from the tutorial clears the flag. If sync and the minimum time both
        // completed while away, the fragment completes now, since the delayed runnable skipped
        // setMode.
        mIsTutorialStarted = false;
        if(mAppSyncCompleted && mLoadingTimePassed){
            setMode(COMPLETED);
        }

        // The deferred init from onViewCreated runs once, on the first resume after the view was
        // created.
        if(needInitAfterOnResume){
            needInitAfterOnResume = false;
            init();
        }
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view =
                inflater.inflate(R.layout.activity_setupwizard_connect_galaxy, container, false);
        // A failure adjusting the logo margin is caught so the view is still returned.
        try {
            HostManagerUtils.adjustLogoMargin(view.findViewById(R.id.app_logo));
        }catch (Exception e) {
            e.printStackTrace();
        }
        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i(TAG, "onViewCreated()");

        mContext = getActivity().getApplicationContext();

        mWaitingVideoView = view.findViewById(R.id.sync_waiting_video_view);

        mTutorialButtonLayout = view.findViewById(R.id.tips_and_manual_button);
        // The whole title is underlined so the plain TextView reads as a tappable link.
        String content = getString(R.string.tips_title);
        SpannableString underlineSpan = new SpannableString(content);
        underlineSpan.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        mTutorialButtonLayout.setText(underlineSpan);
        mTutorialButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnClickTutorialButton();
                InlineCueUtils.setFlag(mContext, false, 3);
            }
        });

        // When the host manager object already reports available, init waits for onResume.
        // Otherwise connectHostManager queues a callback that runs init once connected, so init
        // runs on only one of these paths.
        if(BaseHostManagerInterface.getObject() != null && BaseHostManagerInterface.getObject().IsAvailable()){
            needInitAfterOnResume = true;
        }else{
            needInitAfterOnResume = false;
            connectHostManager();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i(TAG, "onConfigurationChanged");
    }

    /**
     * Returns early when the fragment is not added, so a delayed completion arriving after detach
     * is dropped. COMPLETED only sets isSyncCompleted, and the screen changes at the end of the
     * current video pass.
     */
    private void setMode(int mode) {

        if (!isAdded()) {
            HostManagerInterface.getInstance().HMlogging(TAG, "setView()::Fragment is not added. return.");
            return;
        }

        String modeString;
        switch (mode) {
            case WATING:
                modeString = "WAITING";
                startAnimation();
                break;
            case COMPLETED:
                modeString = "COMPLETED";
                isSyncCompleted = true;
                break;
            default:
                modeString = "WAITING";
        }
        HostManagerInterface.getInstance().HMlogging(TAG, "setView()::mode = " + modeString);

    }

    private void startAnimation() {
        // The video URI is built from the package name and the raw resource id of the sync
        // animation.
        Uri videoUri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + com.samsung.android.gearoplugin.R.raw.cryst_synch);
        mWaitingVideoView.setVideoURI(videoUri);
        mWaitingVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mWaitingVideoView.start();
            }
        });

        // Loop the video until sync is completed, then move on
        mWaitingVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Since the flag is checked only when playback ends, the next screen can follow
                // COMPLETED by up to one video length.
                if(isSyncCompleted){
                    launchNextActivity(mDeviceId);
                }else {
                    mp.start();
                }
            }
        });
    }

    /**
     * When mDeviceId is null, connectedDeviceId becomes the disconnected address itself, so any
     * disconnect is handled. Otherwise only a disconnect of mDeviceId proceeds; a different
     * address returns after logging.
     */
    private void handleDisconnect(String btAddress) {

        String connectedDeviceId = null;
        if(mDeviceId != null) {
            connectedDeviceId = mDeviceId;
        } else {
            connectedDeviceId = btAddress;
        }

        if(connectedDeviceId != null && !connectedDeviceId.equals(btAddress)){
            HostManagerInterface.getInstance().HMlogging(TAG, "Disconnected deviceID is different with requested deviceID...requested : " + connectedDeviceId + ", disconnected : " + btAddress);
            return;
        }
        // Turns off AC mode, announces the status change, and drops the listeners. If
        // HMLaunchActivity is on top, it opens the welcome screen and clears the task history;
        // otherwise it finishes the host activity.
        HostManagerInterface.getInstance().turnOffACMode(mDeviceId, false);
        Log.i(TAG, "CM::mCMBondStateChangedSetupListener STATE_DISCONNECTED");
        Intent intent = new Intent("android.intent.watchmanager.action.CONNECTION_STATUS_CHANGED");
        BroadcastHelper.sendBroadcast(mContext, intent);
        releaseConnectionListeners();
        if(HostManagerUtils.isTopActivity(mContext, "HMLaunchActivity")){
            HostManagerUtils.startTUHMWelcomeActivity(getActivity(), mDeviceId);
            ActivityStackManager.getInstance().removeTaskHistory(mContext, mContext.getPackageName());
        }else {
            Activity activity = getActivity();
            if(activity != null)
                activity.finish();
        }
    }

    protected void connectHostManager(){

        Log.i(TAG, "gearoplugin connectHostManager");
        // The callback is queued before init is called, so a connection completing during init
        // still runs this fragment's init.
        HostManagerInterface.getInstance().addConnCallbackToQ(new BaseHostManagerInterface.OnConnectedCb() {
            @Override
            public void onConnected() {
                Log.i(TAG, "HostManager is connected.");
                init();
            }
        }, 0);
        HostManagerInterface.getInstance().init(HostManagerApplication.getAppContext());
    }

    /**
     * Decided in onViewCreated and consumed once in onResume.
     */
    private boolean needInitAfterOnResume = false;

    /**
     * Registers the receiver with the host manager permission, so only senders holding it reach
     * mReceiver.
     */
    private void init() {
        Log.i(TAG, "init()");

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.watchmanager.action.WEARABLE_RESET_NEEDED");
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(ACTION_SAPCONNECT);
        intentFilter.addAction("com.samsung.android.watchmanager.ACTION_FULL_SYNC_NEEDED");
        intentFilter.addAction(ACTION_APPS_ICON_RES);

        Activity activity = getActivity();
        HostManagerInterface.getInstance().HMlogging(TAG, "init() register receiver, activity :" + activity);
        // With no activity, no receiver is registered; releaseConnectionListeners catches the
        // resulting unregister exception.
        if(activity != null)
            activity.registerReceiver(mReceiver, intentFilter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);


        HostManagerInterface.getInstance().setCMBondStateChangedSetupListener(mCMBondStateChangedSetupListener);

        if (mLaunchIntent != null && mLaunchIntent.hasExtra("without_connect")) {
            withoutConnection = mLaunchIntent.getBooleanExtra("without_connect", false);
        }

        if(!withoutConnection) {
            // When the device is already connected, the plugin activity is started and the host
            // activity finished. checkForPermission is still called afterwards in both cases.
            boolean isConnected = HostManagerInterface.getInstance().isConnected(mDeviceId);
            if(isConnected) {
                Log.i(TAG, "init() current device is connected state. Launch fragment.");
                BaseActivity.startPluginActivity(getActivity().getApplicationContext(), HostManagerApplication.getAppContext().getPackageName(), mDeviceId, false, null, 1000);
                getActivity().finish();
            }
            checkForPermission();
        }else{
            setMode(WATING);
        }
        // Keeps the screen on for the whole waiting period.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Clears the "smart_manager_card_pref" preferences synchronously with commit.
        mContext.getSharedPreferences("smart_manager_card_pref", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * Called from the icon broadcast, disconnect, cancel and onDestroy, so it can run more than
     * once. The unregister exception is caught to tolerate a receiver that is already gone or was
     * never registered.
     */
    private void releaseConnectionListeners() {
        HostManagerInterface.getInstance().setCMBondStateChangedSetupListener(null);
        HostManagerInterface.getInstance().setConnectSetupListener(null);
        if (mReceiver != null) {
            try{
                getActivity().unregisterReceiver(mReceiver);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for launchNextActivity, which passes it to the terms-and-conditions launcher.
        mActivity = activity;
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy()");
        releaseConnectionListeners();
        super.onDestroy();
    }

    /**
     * The flag is set before the tutorial launches so that any timed completion defers to
     * onResume. The tutorial gets the device address, is_oobe true and FLAG_ACTIVITY_CLEAR_TASK.
     */
    public void OnClickTutorialButton() {
        SALogUtil.insertSALog("552", 5134L, "Start_HowtoUse");
        HostManagerInterface.getInstance().HMlogging(TAG, "CM::OnClickTutorialButton() starts");
        mIsTutorialStarted = true;

        Intent intent = new Intent(mContext, SetupWizardTutorialActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("device_address", mDeviceId);
        intent.putExtra("is_oobe", true);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_up_animation, R.anim.no_change);
    }

    private void startConnection() {
        // Each settings DB restore runs once, gated by a Settings.System flag. The first applies
        // only on API 23 and above; the second always applies. The connection request for
        // mDeviceId is made afterwards.
        if (Build.VERSION.SDK_INT >= 23) {
            if(!checkSettingsDBIsRestored()) {
                SettingsDBRestoreUtil.updateGearPluginSettingsDB();
                Settings.System.putInt(HostManagerApplication.getAppContext(), "isDBRestored", 1);
            }
        }

        if(!checkSettingsDBIsRestoredUnderMOS()) {
            SettingsDBRestoreUtil.updateGearPluginSettingsDBUnderMOS();
            Settings.System.putInt(HostManagerApplication.getAppContext(), "isDBRestoredUnderMOS", 1);
        }
        HostManagerInterface.getInstance().manageConnectionInfo(mDeviceId, 4);
    }

    /**
     * Sends connection info with code 2 for mDeviceId, releases the listeners, and returns to the
     * welcome screen.
     */
    public void OnClickCancelButton() {
        HostManagerInterface.getInstance().HMlogging(TAG, "CM::OnClickCancelButton() starts");
        HostManagerInterface.getInstance().manageConnectionInfo(mDeviceId, 2);
        releaseConnectionListeners();
        HostManagerUtils.startTUHMWelcomeActivity(getActivity(), mDeviceId);
    }

    /**
     * Prefers mDeviceId over the argument whenever it is a valid Bluetooth address.
     */
    void launchNextActivity(String deviceId) {
        Log.i(TAG, "launchNextActivity()");

        if (HostManagerUtils.isValidBTAddress(mDeviceId)) {
            deviceId = mDeviceId;
        }
        Log.i(TAG, "ConnectedType : " + HostManagerUtils.getDeviceType(deviceId));
        // The first-connection-completed broadcast is skipped for devices that still need the
        // restore EULA pass.
        if (!HostManagerInterface.getInstance().getIsRestoreEulaPassNeededDevice(deviceId)) {
            Intent intent = new Intent("com.samsung.android.hostmanager.FIRST_CONNECTION_COMPLETED");
            intent.putExtra("deviceId", deviceId);
            BroadcastHelper.sendBroadcast(mContext, intent);
        }

        // With the EULA passed, it marks first connection as done, stores setup completion, and
        // opens MainInfoActivity; otherwise it launches the terms-and-conditions screen for the
        // device.
        if (HostManagerInterface.getInstance().getIsEulaPassed()) {
            HostManagerInterface.getInstance().setIsFirstConnection(false); //force setting. First connection is done at here.
            setSetupWizardComplete(mDeviceId, true);

            // Reuses the launching intent retargeted to MainInfoActivity, so its original extras,
            // such as the device address, travel along.
            mLaunchIntent.setClass(mContext, MainInfoActivity.class);
            try {
                getActivity().startActivity(mLaunchIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            SetupWizardLaunchUtils.launchOOBETermsAndCondition(mActivity, mDeviceId);
        }
    }

    /**
     * Stores the flag as the string "true" or "false" under the device's preferences.
     */
    private void setSetupWizardComplete(String deviceID, boolean isComplete) {
        HostManagerInterface.getInstance().updatePreference(deviceID, "isSetupWizardComplete", String.valueOf(isComplete));
    }

    private boolean checkSettingsDBIsRestored() {
        Log.i(TAG, "checkSettingsDBIsRestored");
        // -1 is the default for a missing key, so any stored value, including 0, counts as
        // restored.
        return Settings.System.getInt(HostManagerApplication.getAppContext(), "isDBRestored", -1) != -1;
    }

    private boolean checkSettingsDBIsRestoredUnderMOS() {
        Log.i(TAG, "checkSettingsDBIsRestoredUnderMOS");
        return Settings.System.getInt(HostManagerApplication.getAppContext(), "isDBRestoredUnderMOS", -1) != -1;
    }

    /**
     * Starts the connection and then enters waiting mode, which starts the looping video.
     */
    public void checkForPermission() {
        Log.i(TAG, "checkForWriteContactsPermission()");
        startConnection();
        setMode(WATING);
    }
    /**
     * Builds a non-cancelable reset dialog. Its OK button, when a device id is known, sends
     * message 5016 with an empty payload and resets isSetupWizardComplete to false, and it always
     * dismisses the dialog.
     */
    private void showGearResetPopup() {
        HostManagerInterface.getInstance().HMlogging(TAG, "showGearResetPopup()");

        final CommonDialog alertDialog = new CommonDialog(getActivity(), 0, 0, 1);
        alertDialog.createDialog();
        alertDialog.setMessage(getString(R.string.bnr_reset_your_watch));
        alertDialog.setCancelable(false);

        alertDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDeviceId != null) {
                    HostManagerInterface.getInstance().HMlogging(TAG, "CM::showGearResetPopup mBtAddress=" + mDeviceId);
                    HostManagerInterface.getInstance().sendJSONDataFromUHM(mDeviceId, 5016, "");
                    HostManagerInterface.getInstance().updatePreference(mDeviceId, "isSetupWizardComplete", String.valueOf(false));
                }
                alertDialog.dismiss();
            }
        });
    }
}
