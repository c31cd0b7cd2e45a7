/*
 * Runs a mobile-network setup step for a watch identified by the "deviceid" extra. Once the
 * host-manager interface is connected, it resets stored operator state and asks the watch for its
 * battery level; handleBatteryLevel then either stops on low battery or builds the screen and
 * calls setupNetwork. setupNetwork launches the activation app when it is installed, or offers to
 * download and install it, first fetching an account token when needed. Download and install
 * progress comes back as Handler messages to DownloadHandler and InstallationHandler, which share
 * mProgressDialog with the install dialog. Results of launched activities are routed by request
 * code in onActivityResult, and skip, back, cancel and disconnect all clear the activation-setup
 * listener before finishing.
 */
package com.samsung.android.gearoplugin.esim.android;

import com.samsung.android.gearoplugin.esim.android.packagemanager.InstallPack;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.ICHostManager;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.commonui.SetupwizardBottomLayout;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;
import com.samsung.android.gearoplugin.esim.android.multisim.SimInfo;
import com.samsung.android.gearoplugin.esim.android.packagemanager.EsimDownloadManager;
import com.samsung.android.gearoplugin.esim.android.packagemanager.EsimInstallationManager;
import com.samsung.android.gearoplugin.esim.android.packagemanager.InstallationCallback;
import com.samsung.android.gearoplugin.esim.android.setupwizard.SetupWizardMobileNetworkDialog;
import com.samsung.android.gearoplugin.service.samsungaccount.SATokenHelper;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountUtils;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MobileNetworkMnoAppHandleActivity extends Activity {
    private static final String TAG = MobileNetworkMnoAppHandleActivity.class.getSimpleName();

    private static final int RESULT_CODE_NEXT = 1;
    private static final int RESULT_CODE_SKIP = 2;
    /**
     * Request codes that onActivityResult switches on, so each must stay distinct from the others.
     */
    private static final int EM_APP_UPDATE_AVAILABLE_REQUEST_CODE = 3518;
    private static final int MNO_APP_REQUEST_CODE = 3519;
    private static final int SA_LOGIN_REQUEST_CODE = 1000;
    /**
     * Results returned under this public code are not handled here but are passed to whatever
     * callback was set through setInstallationCallback.
     */
    public  static final int REQUEST_SYSTEM_INTENT_INSTALLATION = 3520;

    protected HostManagerInterface mHostManagerInterface;
    /**
     * Set to true by DownloadHandler when it gets message 719, so that the next successful token
     * fetch restarts the download instead of showing the install dialog again; that success path
     * then resets it to false.
     */
    private boolean mIsTokenExpired;
    /**
     * Starts as "NONE" and becomes either the token's "cc" value or "FAIL"; downloadEMApplication
     * passes whatever value it holds at that moment to the download manager.
     */
    private String mSamsungAccountCCValue;

    /**
     * Both handlers are created lazily on first use, get a weak activity reference, and are set to
     * null in onDestroy.
     */
    private DownloadHandler mDownloadHandler = null;
    private InstallationHandler mInstallationHandler = null;
    private String mDeviceID = null;
    private String mFrom= null;
    /**
     * Progress dialog shared by the install dialog's OK button and both handlers, which change its
     * title or dismiss it as the download and install move forward.
     */
    private CommonDialog mProgressDialog;
    private InstallationCallback installCallback;

    /**
     * Built when the field is initialized with this activity and registered in onCreate as the
     * activation-setup listener, so replies from the watch for this flow reach this activity
     * through it.
     */
    private final Handler mMobileNetworkSetupHandler = MnoAppMobileNetworkHandler
            .getHandler(0,
                    MobileNetworkMnoAppHandleActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EsimLog.iw(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        mHostManagerInterface = HostManagerInterface.getInstance();
        mHostManagerInterface.setESimActivationSetupListener(mMobileNetworkSetupHandler);
        // "from" equal to "setting" only changes the skip button's text to cancel; any other
        // value, or a missing one, keeps the default text.
        mDeviceID = getIntent().getStringExtra("deviceid");
        mFrom = getIntent().getStringExtra("from");
        mIsTokenExpired = false;
        mSamsungAccountCCValue = "NONE";

        // The permission argument means only broadcasters that hold that permission can deliver
        // the disconnect action; the receiver is unregistered in onDestroy to match this
        // registration.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.app.watchmanager.widget.SAPDISCONNECT");
        registerReceiver(mReceiver, filter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);

        // When the interface is not ready yet, initialization is delayed until the connection
        // callback fires, so initAfterHostManagerConnected runs once on either path.
        if (mHostManagerInterface.IsAvailable() == false) {
            connectHostManager();
        } else {
            initAfterHostManagerConnected();
        }
    }

    private void connectHostManager() {
        EsimLog.dw(TAG, "connectHostManager()");
        // The callback is queued before init is called, so it is already in place when the
        // connection completes.
        mHostManagerInterface.addConnCallbackToQ(new BaseHostManagerInterface.OnConnectedCb() {
            @Override
            public void onConnected() {
                EsimLog.dw(TAG, "HostManagerInterface: onConnected()");
                initAfterHostManagerConnected();
            }
        }, 0);
        mHostManagerInterface.init(HostManagerApplication.getAppContext());
    }

    private void showNotification() {
        EsimLog.dw(TAG, "showNotification()");
        // 6120: setup network notification request
        HostManagerInterface.getInstance().sendJSONDataFromUHM(mDeviceID, 6120, "setup_network");
    }

    private void showLowBatteryDialog(final Context context) {
        EsimLog.dw(TAG, "showLowBatteryDialog()");

        final CommonDialog lowBatteryErrorDialog = SetupWizardMobileNetworkDialog.showLowBatteryDialog(getActivity());

        lowBatteryErrorDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EsimLog.dw(TAG, "showLowBatteryDialog() OK::onClick()");
                lowBatteryErrorDialog.dismiss();
                getActivity().finish();
            }
        });

        // The dialog is shown only while the activity is not finishing, because attaching a window
        // to an activity that is closing would fail.
        if (!getActivity().isFinishing()) {
            lowBatteryErrorDialog.show();
        }
        // Clearing the listener right away stops later watch replies from reaching this screen
        // while the low-battery dialog is up.
        if (mHostManagerInterface != null) {
            mHostManagerInterface.setESimActivationSetupListener(null);
        }
    }

    private int getDeviceBattery() {
        // Registering a null receiver for the sticky battery broadcast just returns the last
        // battery intent, without registering anything.
        Intent batteryIntent = getContext().registerReceiver(null,
                new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        int level = batteryIntent.getIntExtra("level", -1);
        int scale = batteryIntent.getIntExtra("scale", -1);

        // Gives a whole percentage that is truncated, not rounded: level 29 with scale 30 gives
        // 96.66, which becomes 96.
        int batteryLevel = (int) ((double) level / scale * 100);
        EsimLog.dw(TAG, "getDeviceBattery() -  batteryLevel : " + batteryLevel);
        return batteryLevel;
    }

    protected void handleBatteryLevel(int gearBatteryLevel) {
        EsimLog.dw(TAG, "handleBatteryLevel() - gearBatteryLevel : " + gearBatteryLevel);
        // Either device below the threshold stops the flow; for example, phone 80 and watch 14
        // shows the dialog. A watch level of -1 also counts as low.
        if (isLowBattery(getDeviceBattery()) || isLowBattery(gearBatteryLevel)) {
            showLowBatteryDialog(getContext());
        } else {
            // The layout is set before setupNetwork, which may then launch another activity, show
            // a dialog or finish.
            initView();
            setupNetwork();
        }
    }

    private int getGearBatteryLevel(String device_id) {
        int batteryLevel = -1;

        String batteryInPref = HostManagerInterface.getInstance().getPreferenceWithFilename(device_id,
                "bnr_deviceinfo", "gear_battery_level");

        EsimLog.d(TAG, "isGearBatteryLow() - batteryLevel : " + batteryInPref);

        try {
            batteryLevel = Integer.parseInt(batteryInPref);
        } catch(NullPointerException | NumberFormatException e) {
            Log.i(TAG, "Exception : " + e.toString());
        }

        return batteryLevel;
    }

    private void resetSIMChangedPreference() {
        EsimLog.dw(TAG, "resetSIMChangedPreference()");
        // Saves false as the SIM-changed value, so this flow starts without a pending SIM-change
        // state.
        ICHostManager.getInstance().updateSIMChangeValueToPreference(false);
    }

    private void initAfterHostManagerConnected() {
        EsimLog.dw(TAG, "initAfterHostManagerConnected()");
        // Operator, one-number and SIM-changed state are cleared before the battery request, so
        // the setup that follows starts from fresh values.
        eSIMUtil.resetOperatorInfo();
        eSIMUtil.resetOneNumberInfo();
        resetSIMChangedPreference();

        EsimLog.dw(TAG, "checkPrecondition() - mFrom : " + mFrom);

        // Checked again because this method is also reached straight from onCreate; the screen
        // stays without a layout until the battery reply starts handleBatteryLevel.
        if(mHostManagerInterface.IsAvailable()) {
            EsimLog.dw(TAG, "checkPrecondition() - request bettery level to Gear");
            // 6130: battery level request to the watch
            HostManagerInterface.getInstance().sendJSONDataFromApp(mDeviceID, 6130, null);
        }
    }

    private void initView() {
        setContentView(R.layout.mobile_network_mno_handle);
        try {
            HostManagerUtils.adjustLogoMargin(findViewById(R.id.app_logo));
        } catch (Exception e) {
            EsimLog.d(TAG, "Exception : " + e.toString());
        }

        SetupwizardBottomLayout setupwizardBottomLayout =
                (SetupwizardBottomLayout) findViewById(R.id.layout_bottom_button);
        // Button 0 acts as skip or cancel and button 1 is hidden but still takes up its space;
        // skip clears the listener so no more watch replies arrive, then finishes.
        setupwizardBottomLayout.setButtonVisibility(0, View.VISIBLE);
        setupwizardBottomLayout.setButtonVisibility(1, View.INVISIBLE);
        setupwizardBottomLayout.setOnClickButtonListener(0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EsimLog.iw(TAG, "SKIP:onClick() - From = " + mFrom);
                if (mHostManagerInterface != null) {
                    mHostManagerInterface.setESimActivationSetupListener(null);
                }
                finish();
            }
        });

        if ("setting".equals(mFrom)) {
            setupwizardBottomLayout.setButtonText(0,
                    getResources().getString(R.string.bnr_cancel));
        }

        // getIdentifier returns 0 when no drawable has that name, so the banner image is replaced
        // only when that resource exists in the build.
        int resourceId = getResources().getIdentifier("select_device_banner_bg", "drawable", getPackageName());
        if(resourceId != 0) {
            ImageView imageView = (ImageView) findViewById(R.id.topView);
            imageView.setImageResource(resourceId);
        }
        // Makes the layout draw behind a transparent status bar while the navigation bar uses the
        // theme's dark background colour.
        getWindow().setNavigationBarColor(getResources().
                getColor(R.color.daynight_dark_theme_background));
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    private void setupNetwork() {
        // An empty or null version string means the activation app is not installed, which leads
        // to the download path below.
        final String packageVersionCode = Utilities
                .getpackageVersionCode(this, "com.samsung.android.esimmanager.app");
        if (!TextUtils.isEmpty(packageVersionCode)) {
            int intPackageVersionCode = Integer.parseInt(packageVersionCode);
            EsimLog.dw(TAG, "Installed => com.samsung.android.esimmanager.app" +
                    " version = " + packageVersionCode);

            // Version codes above 170000033 first open the activation app with an update check;
            // for example, 170000034 goes there, while 170000033 falls through to the profile
            // check.
            if (intPackageVersionCode > 170000033) {
                launcheSIMManagerActivityForChinaOperator(EM_APP_UPDATE_AVAILABLE_REQUEST_CODE);
            } else if (!eSIMUtil.isFromEsimAddProfile && eSIMUtil.getESIMProfileCount(mDeviceID) != 0 && eSIMUtil.getEsimProfileList(mDeviceID) != null) {
                ActivityLauncher.checkLaunchProfileExistsActivity(this, mDeviceID);
                finish();
            } else {
                eSIMUtil.isFromEsimAddProfile = false;
                launcheSIMManagerActivityForChinaOperator(MNO_APP_REQUEST_CODE);
            }
        } else {
            EsimLog.dw(TAG, "NOT Installed => com.samsung.android.esimmanager.app");
            // With getPD "0" and no signed-in account, the install dialog is shown straight away
            // with the cc value "NONE"; in every other case a token is requested first.
            if (HostManagerUtils.getPD().equals("0") && !SamsungAccountUtils.isSignedIn(this)) {
                EsimLog.dw(TAG, "SA Account isn't signed in");
                mSamsungAccountCCValue = "NONE";
                showInstallActivationAppDialog(MobileNetworkMnoAppHandleActivity.this);
            } else {
                requestSATokenForQAStore(this);
            }
        }
    }

    private void launcheSIMManagerActivityForChinaOperator(int requestCode) {
        EsimLog.dw(TAG, "launcheSIMManagerActivityForChinaOperator with request Code = " + requestCode);
        Intent intent = new Intent();
        // The slot id saved for this device is passed as "simid", and "0" is used when no slot id
        // is stored.
        String selectedSlotId = HostManagerInterface.getInstance().getPreferenceStringFromCe(
                eSIMUtil.getSharedPreferenceFileName(mDeviceID, "esim_activation"),
                "esim_selected_sim_slot");
        if(selectedSlotId == null || selectedSlotId.isEmpty()){
            EsimLog.dw(TAG, "simId is null or empty : " + selectedSlotId);
            selectedSlotId = "0";
        }
        intent.setComponent(new ComponentName("com.samsung.android.esimmanager.app",
                "com.samsung.android.esimmanager.app.activity.MnoLaunchActivity"));
        intent.putExtra("simid", selectedSlotId);
        // Only the update-check launch adds "checkUpdate"; the MNO launch sends just the slot id.
        if(requestCode == EM_APP_UPDATE_AVAILABLE_REQUEST_CODE) {
            intent.putExtra("checkUpdate", true);
        }

        // Resolving first means startActivityForResult is called only when a matching activity
        // exists, since starting an intent that nothing handles throws. When none is found,
        // nothing is launched and the screen stays open.
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
        if(list.size() > 0) {
            EsimLog.dw(TAG, "launcheSIMManagerActivityForChinaOperator : Have application"+list.size());
            startActivityForResult(intent, requestCode);
        } else {
            EsimLog.dw(TAG, "launcheSIMManagerActivityForChinaOperator : None application()");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EsimLog.dw(TAG, "onActivityResult : requestCode=" + requestCode + ", resultCode=" + resultCode
                + ", isFromEsimAddProfile = " + eSIMUtil.isFromEsimAddProfile);
        // The result code is ignored for every request except the system installation one, where
        // it is passed on to the callback.
        switch (requestCode) {
            case EM_APP_UPDATE_AVAILABLE_REQUEST_CODE:
                // After the update check returns, it repeats the profile branch of setupNetwork,
                // so that branch decides whether the MNO launch follows.
                if (!eSIMUtil.isFromEsimAddProfile && eSIMUtil.getESIMProfileCount(mDeviceID) != 0
                        && eSIMUtil.getEsimProfileList(mDeviceID) != null) {
                    ActivityLauncher.checkLaunchProfileExistsActivity(this, mDeviceID);
                    finish();
                } else {
                    eSIMUtil.isFromEsimAddProfile = false;
                    launcheSIMManagerActivityForChinaOperator(MNO_APP_REQUEST_CODE);
                }
                break;
            case MNO_APP_REQUEST_CODE:
                EsimLog.dw(TAG, "Request to cancel bypass mode");
                // Returning from the MNO launch ends this flow: bypass mode is cancelled and the
                // listener cleared before finishing.
                ICHostManager.getInstance().requestCancelBypassMode();
                if (mHostManagerInterface != null) {
                    mHostManagerInterface.setESimActivationSetupListener(null);
                }
                finish();
                break;
            case SA_LOGIN_REQUEST_CODE:
                EsimLog.dw(TAG, "Received SA login request result");
                // After a login attempt, the token is requested again; its callback decides
                // whether the install dialog appears.
                requestSATokenForQAStore(this);
                break;
            case REQUEST_SYSTEM_INTENT_INSTALLATION:
                EsimLog.dw(TAG, "System Installation Intent result result: " + resultCode);
                if (installCallback != null) {
                    installCallback.onInstallationResult(resultCode);
                }
                else {
                    EsimLog.ew(TAG, "installCallback is null");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EsimLog.dw(TAG, "onDestory()");
        super.onDestroy();
        // The handlers only hold weak references, so a message that arrives after this point finds
        // no activity and returns early.
        mDownloadHandler = null;
        mInstallationHandler = null;
        unregisterReceiver(mReceiver);
    }

    @Override
    public void onBackPressed() {
        EsimLog.dw(TAG, "onBackPressed");
        if (mHostManagerInterface != null) {
            mHostManagerInterface.setESimActivationSetupListener(null);
        }
        finish();
    }

    public void setInstallationCallback(InstallationCallback callback) {
        installCallback = callback;
    }

    private void requestSATokenForQAStore(Context context) {
        EsimLog.dw(TAG, "Request is for QA store");
        final Context eSimContext = context;
        // The response callback posts its dialogs and toasts through runOnUiThread, so UI work
        // runs on the main thread whatever thread the response arrives on.
        SATokenHelper.getInstance().requestSATokenData(this, mIsTokenExpired, new SATokenHelper.ISATokenResponseCallback() {
            @Override
            public void onReceivedTokenData(boolean result, Bundle resultData) {
                if (result) {
                    EsimLog.dw(TAG, "Success getting SA token. Token expired: " + mIsTokenExpired);
                    String ccValue = resultData.getString("cc");
                    EsimLog.dw(TAG, "SA token CC = " + ccValue);
                    // An empty or missing "cc" is stored as "FAIL", the same value used when the
                    // token request fails.
                    mSamsungAccountCCValue = !TextUtils.isEmpty(ccValue) ? ccValue : "FAIL";
                    // The expired-token retry starts the download again directly, while the
                    // progress dialog from the first attempt is still showing; the flag is then
                    // reset so the next success shows the dialog again.
                    if (mIsTokenExpired) {
                        downloadEMApplication();
                        mIsTokenExpired = false;
                    } else {
                        runOnUiThread(new Runnable() {
                            public void run(){
                                showInstallActivationAppDialog(eSimContext);
                            }
                        });
                    }
                } else {
                    EsimLog.dw(TAG, "Error getting SA token");
                    mSamsungAccountCCValue = "FAIL";
                    // With getPD "0", a failed token request still offers the install dialog with
                    // cc "FAIL"; otherwise it only shows a toast and the screen stays open.
                    if (HostManagerUtils.getPD().equals("0")) {
                        EsimLog.dw(TAG, "Run on Global case");
                        runOnUiThread(new Runnable() {
                            public void run(){
                                showInstallActivationAppDialog(eSimContext);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            public void run(){
                                Toast.makeText(eSimContext,
                                        eSimContext.getString(R.string.pay_download_failed_notification), Toast.LENGTH_LONG)
                                        .show();
                            }
                        });
                    }
                }
            }
        });
    }

    private void downloadEMApplication() {
        EsimLog.dw(TAG, "Start downloading EM application");
        // Runs on its own thread, because reading the selected phone SIM and starting the download
        // are kept off the main thread.
        new Thread(new Runnable() {
            public void run() {
                SimInfo simInfo = eSIMUtil.getSelectedPhoneSim(MobileNetworkMnoAppHandleActivity.this
                        , mDeviceID);
                // With no selected SIM, the thread returns without starting a download.
                if(simInfo == null) {
                    EsimLog.dw(TAG, "getSelectedPhoneSim SimInfo is NULL");
                    return;
                }
                String mccVal = simInfo.getMcc();
                String mncVal = simInfo.getMnc();
                // MCC, MNC and cc are passed to the download manager before startDownload, so the
                // download uses them.
                EsimDownloadManager.getInstance().setMccMnc(mccVal, mncVal);
                EsimDownloadManager.getInstance().setSamsungAccountCCValue(mSamsungAccountCCValue);
                EsimDownloadManager.getInstance().startDownload("com.samsung.android.esimmanager.app");
                EsimDownloadManager.getInstance().setListenerHandler(mDownloadHandler);
            }
        }).start();
    }

    private void showInstallActivationAppDialog(Context context) {
        // createDialog() already shows the dialog; it is configured after that.
        CommonDialog commonDialog = new CommonDialog(context, 1, 0, 3);
        commonDialog.createDialog();
        commonDialog.setTitle(context.getString(R.string.install_activation_app_dilog_title));
        commonDialog.setMessage(context.getString(R.string.install_activation_app_dilog_content));
        commonDialog.setTextToOkBtn(context.getString(R.string.install_activation_app_dilog_ok_button));
        commonDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
                // Any progress dialog still showing is dismissed before a new one replaces it, so
                // only one is on screen. The new one cannot be cancelled by touch or back, so it
                // stays until a handler dismisses it.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                mProgressDialog = new CommonDialog(v.getContext(), 1, 12, 0);
                mProgressDialog.createDialog();
                mProgressDialog.setTitle(context.getString(R.string.download_activation_app_progress_title));
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setCancelable(false);
                // The handler is reused across retries but always re-pointed at this activity
                // before the download starts.
                if (mDownloadHandler == null) {
                    mDownloadHandler = new DownloadHandler();
                }
                mDownloadHandler.setActivityRef(MobileNetworkMnoAppHandleActivity.this);
                downloadEMApplication();
            }
        });
        commonDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EsimLog.iw(TAG, "Install EM app dialog cancel:onClick() - From = " + mFrom);
                commonDialog.dismiss();
                if (mHostManagerInterface != null) {
                    mHostManagerInterface.setESimActivationSetupListener(null);
                }
                finish();
            }
        });
    }

    /**
     * The threshold is strict: 15 is not low, 14 is low, and the unknown value -1 is low.
     */
    private boolean isLowBattery(int batteryLevel) {
        return (batteryLevel < 15);
    }

    /**
     * Both return this activity, so dialog and battery code can ask for an Activity or a Context.
     */
    protected final Activity getActivity() {
        return this;
    }

    protected final Context getContext() {
        return this;
    }

    /**
     * Inner handler for download-manager messages. setActivityRef must be called before any
     * message arrives, and it holds the activity weakly so it does not keep a destroyed activity
     * alive.
     */
    class DownloadHandler extends Handler {
        private WeakReference<MobileNetworkMnoAppHandleActivity> mActivity;

        void setActivityRef(MobileNetworkMnoAppHandleActivity activity) {
            mActivity = new WeakReference<MobileNetworkMnoAppHandleActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MobileNetworkMnoAppHandleActivity activity = mActivity.get();
            if (activity == null) {
                EsimLog.ew(TAG, "DownloadHandler() - activity is null.");
                return;
            }
            EsimLog.dw(TAG, "DownloadHandler() - " + msg.what);
            switch (msg.what) {
                // SA token expired
                case 719:
                    EsimLog.dw(TAG, "SA token is expired");
                    // With getPD "1", an expired token is fetched again and the success path
                    // restarts the download; otherwise the progress dialog is simply dismissed.
                    if (HostManagerUtils.getPD().equals("1")) {
                        activity.mIsTokenExpired = true;
                        activity.requestSATokenForQAStore(activity);
                    } else {
                        activity.mProgressDialog.dismiss();
                    }
                    break;
                // These codes are ignored, so the progress dialog stays as it is.
                case 707:
                case 710:
                    break;
                // download failed
                case 708:
                    Toast.makeText(activity, activity.getString(R.string.pay_download_failed_notification),
                            Toast.LENGTH_LONG).show();
                    activity.mProgressDialog.dismiss();
                    break;
                // download succeeded, install the received packages
                case 709:
                    Toast.makeText(activity, activity.getString(R.string.download_activation_app_status_success),
                            Toast.LENGTH_LONG).show();
                    // The same progress dialog is kept open and just retitled for the install
                    // step.
                    activity.mProgressDialog.setTitle(activity.getString(R.string.installing_activation_app_progress_title));
                    // msg.obj is expected to hold the downloaded InstallPack list, which is passed
                    // whole to a new installation manager reporting to InstallationHandler.
                    ArrayList<InstallPack> packageList = (ArrayList) msg.obj;
                    if (mInstallationHandler == null) {
                        mInstallationHandler = new InstallationHandler();
                    }
                    mInstallationHandler.setActivityRef(activity);
                    EsimInstallationManager installationManager = new EsimInstallationManager(
                            activity, mInstallationHandler);
                    installationManager.installPackages(packageList);
                    break;
                // Any code not listed above is treated as a download failure.
                default:
                    Toast.makeText(activity, activity.getString(R.string.pay_download_failed_notification),
                            Toast.LENGTH_LONG).show();
                    activity.mProgressDialog.dismiss();
                    break;
            }
        }
    }

    /**
     * Inner handler for installation-manager results, with the same weak-reference rule and
     * setActivityRef precondition as DownloadHandler.
     */
    class InstallationHandler extends Handler {
        private WeakReference<MobileNetworkMnoAppHandleActivity> mActivity;

        void setActivityRef(MobileNetworkMnoAppHandleActivity activity) {
            mActivity = new WeakReference<MobileNetworkMnoAppHandleActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MobileNetworkMnoAppHandleActivity activity = mActivity.get();
            if (activity == null) {
                EsimLog.ew(TAG, "InstallationHandler() - activity is null.");
                return;
            }
            EsimLog.dw(TAG, "InstallationHandler() - " + msg.what);
            switch (msg.what) {
                // installation succeeded
                case 315:
                case 316:
                    Toast.makeText(activity, activity.getString(R.string.installing_activation_app_status_success),
                            Toast.LENGTH_LONG).show();
                    activity.mProgressDialog.dismiss();

                    // After a successful install, the version check is run again with the same
                    // three branches as setupNetwork, so the newly installed app is launched or
                    // the existing-profile screen opens.
                    final String packageVersionCode = Utilities
                            .getpackageVersionCode(activity, "com.samsung.android.esimmanager.app");
                    if (!TextUtils.isEmpty(packageVersionCode)) {
                        int intPackageVersionCode = Integer.parseInt(packageVersionCode);
                        EsimLog.dw(TAG, "Installed => com.samsung.android.esimmanager.app" +
                                " version = " + packageVersionCode);

                        if (intPackageVersionCode > 170000033) {
                            launcheSIMManagerActivityForChinaOperator(EM_APP_UPDATE_AVAILABLE_REQUEST_CODE);
                        } else if (!eSIMUtil.isFromEsimAddProfile && eSIMUtil.getESIMProfileCount(mDeviceID) != 0 && eSIMUtil.getEsimProfileList(mDeviceID) != null) {
                            ActivityLauncher.checkLaunchProfileExistsActivity(MobileNetworkMnoAppHandleActivity.this, mDeviceID);
                            finish();
                        } else {
                            eSIMUtil.isFromEsimAddProfile = false;
                            launcheSIMManagerActivityForChinaOperator(MNO_APP_REQUEST_CODE);
                        }
                    } else {
                        // An install success that still leaves no version code installed only
                        // logs; the screen stays and the progress dialog is already dismissed.
                        EsimLog.dw(TAG, "Installation is success. App NOT Installed => com.samsung.android.esimmanager.app");
                    }
                    break;
                // installation failed
                case 317:
                    Toast.makeText(activity, activity.getString(R.string.installing_activation_app_status_failed),
                            Toast.LENGTH_LONG).show();
                    activity.mProgressDialog.dismiss();
                    break;
            }
        }
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On the disconnect broadcast the flow is abandoned: the listener is cleared and the
            // activity finishes.
            if ("com.samsung.android.app.watchmanager.widget.SAPDISCONNECT".equals(intent.getAction())) {
                EsimLog.dw(TAG, "onReceive() - Gear Disconnected");
                if (mHostManagerInterface != null) {
                    mHostManagerInterface.setESimActivationSetupListener(null);
                }
                finish();
            }
        }
    };
}
