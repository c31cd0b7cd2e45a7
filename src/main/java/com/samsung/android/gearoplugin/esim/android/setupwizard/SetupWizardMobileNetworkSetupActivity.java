/*
 * Drives a step-by-step eSIM activation screen for a paired watch. The current step is a UIStep
 * held in the shared MobileNetworksInfo instance. runScenarioFlow reads that step, runs the
 * precondition check or a data-network check, and dispatches to one show method. That method swaps
 * the contents view, sets up the bottom buttons and either sends a request through ICHostManager,
 * HostManagerInterface or eSIMUtil, or sets a new step and calls runScenarioFlow again. Handler
 * messages, connection events, a disconnect broadcast, delayed Runnables and results from the QR,
 * webview and OTP screens move the flow the same way. mFrom, taken from the launching Intent,
 * separates the setup-wizard ("oobe") path from the settings and scanner paths.
 */
package com.samsung.android.gearoplugin.esim.android.setupwizard;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.samsung.android.gearoplugin.ConnectionManager;
import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.ICHostManager;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.HMConnectSwitchManager;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.commonui.CustomDialog;
import com.samsung.android.gearoplugin.commonui.SetupwizardBottomLayout;
import com.samsung.android.gearoplugin.esim.android.ActivityLauncher;
import com.samsung.android.gearoplugin.esim.android.CaptureActivity;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.esim.android.eSimLog.ESIMLoggingUtils;
import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;
import com.samsung.android.gearoplugin.esim.android.model.GMFeatureInfo;
import com.samsung.android.gearoplugin.esim.android.model.MobileNetworksInfo;
import com.samsung.android.gearoplugin.esim.android.model.PprType;
import com.samsung.android.gearoplugin.esim.android.model.ProfileInfo;
import com.samsung.android.gearoplugin.esim.android.model.UIStep;
import com.samsung.android.gearoplugin.esim.android.multisim.SimInfo;
import com.samsung.android.gearoplugin.esim.android.setupwizard.contents.EsimContents;
import com.samsung.android.gearoplugin.esim.android.setupwizard.contents.EsimContentsContainer;
import com.samsung.android.gearoplugin.esim.utils.EsimOperatorUtil;
import com.samsung.android.gearoplugin.esim.utils.SimCardUtil;
import com.samsung.android.gearoplugin.maininfo.MainInfoActivity;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Activity is its own context: getActivity and getContext both return this, so the anonymous
 * listeners below reach the screen through them. Most state lives in fields shared by the show
 * methods and the callbacks, and most callbacks end by changing the step and calling
 * runScenarioFlow.
 */
public class SetupWizardMobileNetworkSetupActivity extends Activity {
    private static final String TAG = SetupWizardMobileNetworkSetupActivity.class.getSimpleName();
    /**
     * Becomes true when the 5000 ms webview timer fires or an open-ID result arrives.
     * checkLaunchNetworkSubscriptionActivity returns early while it is false and clears it after
     * taking a non-empty URL, so the subscription screen opens only once the delay has passed and
     * a URL is known.
     */
    protected boolean doneWaitTimetoWebview;
    /**
     * Built the first time more than one ES address must be chosen. Later passes show the same
     * instance again instead of building a new one. onDestroy dismisses it.
     */
    protected CustomDialog mESAddressDialog;
    // The addresses mESAddressDialog shows, in its order.
    protected ArrayList<String> mESAddressDialogList;
    /**
     * The Handler comes from SetupWizardMobileNetworkHandler with index 0 and this activity.
     * onCreate and onStart register it as the eSIM activation setup listener, and the delayed
     * messages 6138 and 6140 are posted to it from the download steps.
     */
    private final Handler mMobileNetworkSetupHandler = SetupWizardMobileNetworkHandler.getHandler(
            0, this);
    /**
     * Watch id from the "deviceid" extra. Most requests, preference file names and profile lookups
     * below are keyed by it.
     */
    protected String mDeviceID;
    protected ICHostManager mICHostManager;
    protected HostManagerInterface mHostManagerInterface;
    /**
     * Read once in onCreate. While it is false, showCheckLookupServer only sends the connected
     * notice through eSIMUtil and runs none of its other checks.
     */
    protected boolean mEsimManagerConnected;
    protected MobileNetworksInfo mMobileNetworksInfo;
    protected CustomDialog mConfirmationCodeDialog;
    /**
     * Cleared in showPrepareDownloadProfile just before the 60000 ms message 6138 is posted.
     */
    protected boolean mDataReceiveFlag;
    /**
     * Text the issue screen shows as the error code. checkNetworkConnectivity sets it to "8400",
     * and getShowErrorCode can append an ES code in brackets. showMobileNetworkIssue clears it
     * once the bundle has been filled.
     */
    protected String mErrorCodeText;
    /**
     * Given to the ES address dialog as its cancel handler (index 2). showLowBatteryDialog
     * detaches it from the dialog again.
     */
    private final Handler mEsAddressCancelHandler = SetupWizardMobileNetworkHandler.getHandler(
            2,
            SetupWizardMobileNetworkSetupActivity.this);
    /**
     * Given to the ES address dialog as its single-select handler (index 3). It is detached
     * together with the cancel handler when the low-battery dialog appears.
     */
    private final Handler mEsAddressSelectHandler = SetupWizardMobileNetworkHandler.getHandler(
            3,
            SetupWizardMobileNetworkSetupActivity.this);
    /**
     * Set by a non-empty "serviceConfigProfileID" extra or after an issue screen with error code
     * 2003. While it is set, checkFlowAfterLookupServer jumps straight to UI_SET_UP_SERVICES, and
     * showSetupService reads the provisioning type from preferences.
     */
    private boolean mRetryServiceConfigEnabled = false;
    /**
     * Decides whether error screens of type 1 offer Retry. The network-error step and the
     * disconnect broadcast force it to false, and it stays false until the contents view sets it
     * back through setShowRetryButton.
     */
    protected boolean mShowRetryButton = true;
    /**
     * True from a Retry click on the disconnected screen until the next connect or disconnect
     * event. This lets those callbacks tell a user-started reconnect apart from an ordinary link
     * change.
     */
    private boolean mIsRetryingBTConnection = false;
    private EsimContents esimContentsView;
    private boolean isCheckedStatus = false;
    /**
     * Set when the webview returns an "openID_auth" extra. From then on onStart no longer re-runs
     * the online subscription step when the screen comes back.
     */
    private boolean mIsOpenIDCase = false;
    private Handler mWaitTimeToWebview = null;
    /**
     * Contents type last fetched from the container. initContensView compares against it to reuse
     * the view on screen.
     */
    private String currentContentsUi;
    private TextView mSetupTitle;
    private SetupwizardBottomLayout mBottomLayout;
    /**
     * True once the flow has reached completion by any path. It is passed in the completed-screen
     * bundle as "mIsActivationCompleted".
     */
    protected boolean mIsActivationCompleted = false;
    private ProgressBar mProgressBar;
    /**
     * Set by notRequestCheckServiceStatus. It makes checkNeedToModemOn send an "ACTIVATED" state
     * for the profile when the completed screen is built.
     */
    protected boolean mIsNeedToModemOn = false;
    protected int mErrorCode = 0;
    /**
     * Raised before each planned finish or launch of another screen. onStart clears it, and
     * onDestroy runs mCancelListener only while it is still false, so leaving through the flow's
     * own buttons does not also cancel the subscription.
     */
    protected boolean mIsExpectedDestroy = false;
    /**
     * Set when the flow hands over to the manage screen, so onUserLeaveHint skips the background
     * notice for that exit.
     */
    protected boolean mMoveToManageScreen = false;
    /**
     * Activation code for the scanner path. It is read from the preference store on first need and
     * cleared in onDestroy.
     */
    private String qrData;
    /**
     * Remembers an "oobe_manageprofile" launch after mFrom has been rewritten to "oobe". With it
     * set, operator info is not reset and the skip button stays enabled on the lookup screen.
     */
    private boolean isFromManageProfile;
    /**
     * Main-looper Handler for auto-test actions. onDestroy nulls it, and
     * initializeAutoESimHandlerIfNull creates it again when needed.
     */
    private Handler mAutomaticSimTestHandler = null;
    /**
     * Carries the 2000 ms lookup retry posted by setShowLookUpTimer. onDestroy empties it.
     */
    private final Handler mLookUpTimerHandler = new Handler();
    /**
     * Result returned by navigateToOtherActivity in auto-test runs. The completed screen sets it
     * to true, giving result code 0. The error, disconnected and update screens set it to false,
     * giving 1.
     */
    private boolean esimTestResult = false;
    private HMConnectSwitchManager mHMConnectSwitchManager;
    /**
     * Cleared at the start of every onActivityResult and set to true only for the QR scanner
     * result (request 2000). The contents view reads and writes it through uiEventListener.
     */
    protected boolean isResultFromQRCodeResponse = false;
    /**
     * Default cancel path, run by the skip button, by onDestroy for an unplanned destroy and by
     * OTP result 9002. It asks ICHostManager to cancel the subscription and marks the destroy as
     * expected, so the onDestroy that its own finish() causes does not cancel a second time.
     */
    private final CancelListener CANCEL_NORMAL = new CancelListener() {
        @Override
        public void cancel() {
            EsimLog.dw(TAG, "CANCEL_NORMAL::cancel()");

            mICHostManager.requestCancelSubscription();
            mIsExpectedDestroy = true;

            // In setup-wizard mode a skip still ends the wizard step. It may show the
            // notification, reports "skip" for the watch and opens the complete screen before this
            // activity finishes.
            if ("oobe".equals(mFrom)) {
                checkShowNotification();
                eSIMUtil.sendFinishNetworkSetup(mDeviceID, "skip");
                ActivityLauncher.launchCompleteActivity(getActivity(), mDeviceID);
            }

            // The listener is cleared only while it is still this screen's Handler, so a listener
            // another screen registered in the meantime stays in place.
            if (HostManagerInterface.getInstance().
                    getESimActivationSetupListener() == mMobileNetworkSetupHandler) {
                HostManagerInterface.getInstance().setESimActivationSetupListener(null);
            }

            // When cancel is reached from onDestroy after finish(), isFinishing is already true
            // and the second finish() is skipped.
            if (getActivity().isFinishing()) {
                return;
            }

            try {
                getActivity().finish();
            } catch (Exception e) {
                Log.e(TAG, "Exception : " + e.toString());
            }
        }
    };
    /**
     * The only value ever assigned here is CANCEL_NORMAL. Several show methods reassign it, and
     * the skip listener reads it at click time.
     */
    private CancelListener mCancelListener = CANCEL_NORMAL;
    /**
     * Subscribed only outside the setup-wizard modes (see onCreate). Each callback turns a link
     * change into a step change.
     */
    private final ConnectionManager.IEvents mConnectionEvents = new ConnectionManager.IEvents() {
            @Override
            public void onConnected() {
                EsimLog.dw(TAG, "onReceive() - mConnectionEvents connected "
                        + "mIsRetryingBTConnection : " + mIsRetryingBTConnection);
                // A connect after the user pressed Retry, or any connect while the disconnected
                // step is current, restarts the flow from the precondition check.
                if (mIsRetryingBTConnection || mMobileNetworksInfo.getUIStep().
                        equals(UIStep.UI_MOBILE_NETWORKS_BT_DISCONNECTED)) {
                    mMobileNetworksInfo.setUIStep(UIStep.UI_CHECK_PRECONDITION);
                    runScenarioFlow();
                    mIsRetryingBTConnection = false;
                }
            }

            @Override
            public void onDisconnected() {
                EsimLog.dw(TAG, "onReceive() - mConnectionEvents disconnected "
                        + "mIsRetryingBTConnection : " + mIsRetryingBTConnection);
                if (mIsRetryingBTConnection) {
                    // As the log states, a disconnect while the user is retrying with a last
                    // changed type of 0 is ignored. The retry flag stays set, so the later
                    // onConnected still restarts the flow.
                    if (ConnectionManager.getInstance().getLastChangedType() == 0) {
                        EsimLog.d(TAG, "onDisconnected() BT off and user try to connect, " +
                                        "SCS disconnect event should be ignored");
                        return;
                    }
                    mMobileNetworksInfo.setUIStep(UIStep.UI_MOBILE_NETWORKS_BT_DISCONNECTED);
                    runScenarioFlow();
                    mIsRetryingBTConnection = false;
                    return;
                }
                EsimLog.dw(TAG, "onReceive() - Gear Disconnected, mFrom : " + mFrom + ", UIStep : "
                        + mMobileNetworksInfo.getUIStep());
                // A disconnect during service set-up or after completion leaves the screen as it
                // is. At any other step the disconnected screen is shown.
                if (!mMobileNetworksInfo.getUIStep().equals(UIStep.UI_SET_UP_SERVICES) &&
                        !mMobileNetworksInfo.getUIStep().equals(
                                UIStep.UI_MOBILE_NETWORKS_STEP_COMPLETED)) {
                    mMobileNetworksInfo.setUIStep(UIStep.UI_MOBILE_NETWORKS_BT_DISCONNECTED);
                    runScenarioFlow();
                }
            }

            @Override
            public void onReceived(Intent intent) {
                HostManagerInterface.getInstance().HMlogging(TAG,
                        "ESIM::onReceived()" + "action = " + intent.getAction());
            }
    };
    protected String mFrom;
    private boolean isCheckedSignupVzw = false;
    /**
     * Registered only in the setup-wizard modes, with a broadcast permission. Android delivers the
     * broadcast only from senders holding that permission.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.samsung.android.app.watchmanager.widget.SAPDISCONNECT".equals(
                    intent.getAction())) {
                EsimLog.dw(TAG, "onReceive() - gear disconnected");
                // After completion a disconnect opens the welcome screen for the watch. Before
                // completion it clears mShowRetryButton, which later error screens read, and shows
                // the disconnected step.
                if (mMobileNetworksInfo.getUIStep().equals(UIStep.
                        UI_MOBILE_NETWORKS_STEP_COMPLETED)) {
                    HostManagerUtils.startTUHMWelcomeActivity(getActivity(), mDeviceID);
                } else {
                    mShowRetryButton = false;
                    mMobileNetworksInfo.setUIStep(UIStep.UI_MOBILE_NETWORKS_BT_DISCONNECTED);
                    runScenarioFlow();
                }
            }
        }
    };
    /**
     * Set on every contents view that initContensView fetches. Taps on links, buttons and
     * checkboxes inside the contents reach the flow here.
     */
    EsimContents.UiEventListener uiEventListener = new EsimContents.UiEventListener() {
        @Override
        public void onClick(View view) {
            Log.i(TAG, "onClick() - " + view.getId());
            switch (view.getId()) {
                case R.id.txtlink_delta_singup:
                    // The flag makes the next disclaimer pass, for the carrier that has its own
                    // layout in showDisclaimerScreen, use the plain "NONE" case.
                    // showDisclaimerScreen resets it after one use.
                    isCheckedSignupVzw = true;
                    mMobileNetworksInfo.setUIStep(UIStep.UI_ES_DISCLAIMER);
                    runScenarioFlow();
                    break;
                // The sign-up button starts online subscription, which
                // showPreparingOnlineSubscription handles on this step.
                case R.id.btn_delta_sign_up:
                    ESIMLoggingUtils.sendSALogForSubscribe();
                    mMobileNetworksInfo.setUIStep(UIStep.UI_PREPARE_ONLINE_SUBSCRIPTION);
                    runScenarioFlow();
                    break;
                // All three "use code" buttons open the QR scanner with request code 2000. The
                // result returns in onActivityResult.
                case R.id.btn_qr_code:
                case R.id.btn_delta_usecode:
                case R.id.btn_delta_vzw_usecode:
                    ESIMLoggingUtils.sendSALogForUsecode();
                    launchQRCodeActivity(mDeviceID, mFrom);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onCheckedChanged(View view, boolean isChecked) {

            // The PPR consent checkbox drives the Next button directly. The QR checkbox only
            // records its state for the disclaimer's Next click.
            if (view.getId() == R.id.ppr_info_checkbox_layout) {
                mBottomLayout.setNextButtonEnabled(isChecked);
            } else if (view.getId() == R.id.checkbox_basic_qr) {
                isCheckedStatus = isChecked;
            }
        }

        @Override
        public void setShowRetryButton(boolean showRetryButton) {
            mShowRetryButton = showRetryButton;
        }

        @Override
        public boolean isResultFromQRCodeResponse() {
            return isResultFromQRCodeResponse;
        }

        @Override
        public void setResultFromQRCodeResponse(boolean isResult) {
            isResultFromQRCodeResponse = isResult;
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is registered before any request leaves this screen, so replies to the
        // first step's requests reach this Handler.
        mHostManagerInterface = HostManagerInterface.getInstance();
        mHostManagerInterface.setESimActivationSetupListener(mMobileNetworkSetupHandler);
        mAutomaticSimTestHandler = new Handler(Looper.getMainLooper());
        // The layout and bottom bar are built before mDeviceID and mFrom are read from the Intent.
        initView();
        mICHostManager = ICHostManager.getInstance();
        mEsimManagerConnected = mICHostManager.getEsimManagerConnected();
        // Stores the current IMSI value in preferences before any step runs.
        mICHostManager.updateImsiValueToPreference();
        Intent intent = getActivity().getIntent();
        UIStep uiStep = null;
        String serviceConfigProfileID = null;
        // With no Intent, mDeviceID, mFrom, the profile id and the start step all stay null.
        if (intent != null) {
            mDeviceID = intent.getStringExtra("deviceid");
            mFrom = intent.getStringExtra("from");
            serviceConfigProfileID = intent.getStringExtra("serviceConfigProfileID");
            uiStep = (UIStep) (intent.getSerializableExtra("step"));
        }
        EsimLog.iw(TAG, "onCreate() - mFrom : " + mFrom + ", step : " + uiStep);


        // The setup-wizard modes listen for the disconnect broadcast, and all other modes
        // subscribe to ConnectionManager. onDestroy undoes whichever one was chosen here.
        if ("oobe".equals(mFrom) || "oobe_manageprofile".equals(mFrom)) {
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.samsung.android.app.watchmanager.widget.SAPDISCONNECT");
            this.registerReceiver(mReceiver, intentFilter,
                    "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);

        } else {
            ConnectionManager.getInstance().subscribe(mConnectionEvents);
        }

        mMobileNetworksInfo = MobileNetworksInfo.getInstance();
        // A completed-step launch only shows the final screen. It keeps the shared info, marks
        // activation as done and returns before the host-manager set-up below.
        if (UIStep.UI_MOBILE_NETWORKS_STEP_COMPLETED == uiStep) {
            mMobileNetworksInfo.setUIStep(uiStep);
            mIsActivationCompleted = true;
            runScenarioFlow();
            return;
        } else if (UIStep.UI_MOBILE_NETWORKS_EXCEPTIONS_SPRINT == uiStep) {
            mMobileNetworksInfo.setUIStep(UIStep.UI_MOBILE_NETWORKS_EXCEPTIONS);
            mMobileNetworksInfo.setExceptionsType(-6);
            runScenarioFlow();
            return;
        } else {
            // Any other launch clears the shared MobileNetworksInfo before setting the requested
            // step, so values from an earlier run are not carried over.
            mMobileNetworksInfo.clear();
            mMobileNetworksInfo.setUIStep(uiStep);

            // A profile id in the Intent marks a retry of service configuration. The id is stored
            // so that later steps act on that profile.
            if (!TextUtils.isEmpty(serviceConfigProfileID)) {
                EsimLog.dw(TAG, "onCreate() - retry serviceConfig case serviceConfigProfileID : " +
                        eSIMUtil.convertLog(serviceConfigProfileID));
                mRetryServiceConfigEnabled = true;
                mMobileNetworksInfo.setProfileId(serviceConfigProfileID);
            }
        }

        // A manage-profile launch is folded into plain "oobe". isFromManageProfile keeps the
        // difference, and the step is forced to the lookup check.
        if ("oobe_manageprofile".equals(mFrom)) {
            mFrom = "oobe";
            mMobileNetworksInfo.setUIStep(UIStep.UI_CHECK_LOOK_UP_SERVER);
            isFromManageProfile = true;
        } else {
            isFromManageProfile = false;
        }
        // If the host manager is not available yet, start-up waits for its connect callback.
        // Otherwise it continues at once. Both paths end in initAfterHostManagerConnected.
        if (!mHostManagerInterface.IsAvailable()) {
            connectHostManager();
        } else {
            initAfterHostManagerConnected();
        }

    }

    /**
     * Queues an OnConnectedCb with HostManagerInterface before calling init, so the callback is
     * already queued when the connection is made.
     */
    private void connectHostManager() {
        EsimLog.dw(TAG, "connectHostManager()");
        mHostManagerInterface.addConnCallbackToQ(new BaseHostManagerInterface.OnConnectedCb() {
            @Override
            public void onConnected() {
                EsimLog.dw(TAG, "HostManagerInterface: onConnected()");
                initAfterHostManagerConnected();
            }
        }, 0);
        mHostManagerInterface.init(HostManagerApplication.getAppContext());
    }

    /**
     * A fresh launch resets the operator info, and in setup-wizard mode also the one-number info.
     * A manage-profile launch keeps both before the flow starts.
     */
    private void initAfterHostManagerConnected() {
        EsimLog.dw(TAG, "initAfterHostManagerConnected()");
        if (!isFromManageProfile) {
            eSIMUtil.resetOperatorInfo();
            if ("oobe".equals(mFrom)) {
                eSIMUtil.resetOneNumberInfo();
            }
        }
        runScenarioFlow();
    }

    /**
     * Returns the contents view for a type. A new type is fetched from the EsimContentsContainer
     * and wired to uiEventListener. The type already on screen returns the existing
     * esimContentsView. For example, two calls with "OffLine Subscription" fetch once, and a
     * following "ODA Subscription" fetches again. Every caller assigns the result back to
     * esimContentsView, which keeps the reuse branch pointing at the right view.
     */
    private EsimContents initContensView(String type) {
        EsimContents esimContents;

        if (!type.equals(currentContentsUi)) {
            EsimContentsContainer toggleLayout =
                    (EsimContentsContainer) findViewById(R.id.esim_contents_container);
            esimContents = toggleLayout.getContentsView(type);
            esimContents.setUiEventListener(uiEventListener);
            currentContentsUi = type;
        } else {
            esimContents = esimContentsView;
            return esimContents;
        }

        return esimContents;
    }

    private void initView() {
        setContentView(R.layout.mobile_network_setup);
        try {
            HostManagerUtils.adjustLogoMargin(findViewById(R.id.app_logo));
        }catch (Exception e) {
            Log.e(TAG, "Exception : " + e.toString());
        }
        doneWaitTimetoWebview = false;
        mSetupTitle = (TextView) findViewById(R.id.mobile_network_title);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mBottomLayout =
                (SetupwizardBottomLayout) findViewById(R.id.layout_bottom_button);
        // Button 0 (skip) is made visible and button 1 hidden. The values 0 and 4 equal
        // View.VISIBLE and View.INVISIBLE, the meaning they carry throughout this class.
        mBottomLayout.setButtonVisibility(0, 0);
        mBottomLayout.setButtonVisibility(1, 4);

        // The skip listener reads mCancelListener when the button is clicked, not when it is set.
        // showFOTAUpdateRequired replaces this listener with its own.
        mBottomLayout.setOnClickButtonListener(0,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EsimLog.iw(TAG, "SKIP:onClick() - From = " + mFrom);
                        insertSALogsForPrevButton(mMobileNetworksInfo.getUIStep());
                        mCancelListener.cancel();

                    }
                });

        if ("setting".equals(mFrom)) {
            mBottomLayout.setButtonText(0,
                    getResources().getString(R.string.bnr_cancel));
        }

        // isInMultiWindowMode needs API 24, so the multi-window layout, with the action bar shown
        // and the title hidden, applies only on those releases.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            EsimLog.d(TAG, "MULTI::isInMultiWindowMode() = " + getActivity().isInMultiWindowMode());
            if (getActivity().isInMultiWindowMode()) {
                // Only the light status bar flag is cleared; the other system UI flags stay.
                getActivity().getWindow().getDecorView().setSystemUiVisibility(
                        getActivity().getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                HostManagerUtils.setMultiViewActionbar(getActivity(),
                        this.findViewById(R.id.mobile_network_progress));
                findViewById(com.samsung.android.gearrplugin.R.id.actionbar_layout)
                        .setVisibility(View.VISIBLE);
                findViewById(R.id.mobile_network_title).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends an analytics event for a skip only at the precondition, method-selection and
     * confirm-download steps. Other steps send nothing.
     */
    private void insertSALogsForPrevButton(UIStep step) {
        switch (step) {
            case UI_CHECK_PRECONDITION:
                ESIMLoggingUtils.sendSALogForSkipInPrepare();
                break;
            case UI_SELECT_ACTIVATION_METHOD:
                ESIMLoggingUtils.sendSALogForSkipInSelect();
                break;
            case UI_CONFIRM_DOWNLOAD_PROFILE:
                ESIMLoggingUtils.sendSALogForSkipInDownload();
                break;
            default:
                break;
        }
    }

    /**
     * Runs again each time the screen returns, for example from the scanner or webview. It
     * re-registers the listener, clears mIsExpectedDestroy and, unless the open-ID case is under
     * way, re-runs the online subscription step.
     */
    @Override
    public void onStart() {
        mHostManagerInterface.setESimActivationSetupListener(mMobileNetworkSetupHandler);
        mIsExpectedDestroy = false;
        EsimLog.iw(TAG, "onStart()");
        if (!mIsOpenIDCase && (mMobileNetworksInfo.getUIStep() == UIStep.
                UI_PREPARE_ONLINE_SUBSCRIPTION)) {
            runScenarioFlow();
        }
        super.onStart();
    }

    /**
     * Removing the webview timer here stops it from opening the subscription screen while this
     * activity is in the background.
     */
    @Override
    public void onStop() {
        EsimLog.iw(TAG, "onStop()");
        super.onStop();
        stopWebviewTimer();
    }

    @Override
    public void onDestroy() {
        EsimLog.dw(TAG, "onDestory()");
        super.onDestroy();
        // The phone scenario type goes back to 0 on both the shared info and ICHostManager,
        // undoing the 1 or 3 set during the lookup check.
        mMobileNetworksInfo.setPhoneScenarioType(0);
        mICHostManager.setPhoneScenarioType(0);

        if ("oobe".equals(mFrom) || "oobe_manageprofile".equals(mFrom)) {
            try {
                // The receiver is unregistered on the activity, where it was registered. Any
                // exception thrown here is swallowed.
                if (mReceiver != null)
                    this.unregisterReceiver(mReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ConnectionManager.getInstance().unsubscribe(mConnectionEvents);
        }

        // Pending auto-test and lookup Runnables are removed so none of them runs against this
        // destroyed screen.
        if (mAutomaticSimTestHandler != null) {
            mAutomaticSimTestHandler.removeCallbacksAndMessages(null);
            mAutomaticSimTestHandler = null;
        }
        mLookUpTimerHandler.removeCallbacksAndMessages(null);

        if (mESAddressDialog != null) {
            mESAddressDialog.dismiss();
        }
        if (mConfirmationCodeDialog != null) {
            mConfirmationCodeDialog.dismiss();
        }

        // Only an unplanned destroy cancels the subscription. Every planned exit has raised
        // mIsExpectedDestroy first.
        if (!mIsExpectedDestroy) {
            mCancelListener.cancel();
        }
        qrData = null;
    }

    /**
     * Back is ignored in setup-wizard mode, so the skip button is the way out there.
     */
    @Override
    public void onBackPressed() {
        EsimLog.dw(TAG, "onBackPressed - mFrom : " + mFrom);

        if ("oobe".equals(mFrom)) {
            // do nothing
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        EsimLog.iw(TAG, "onUserLeaveHint() - mFrom : " + mFrom);

        // In setup-wizard mode, leaving the app sends a background notice for the watch. It is not
        // sent for the carrier excluded by the EsimOperatorUtil check, or when the flow is handing
        // over to the manage screen.
        if ("oobe".equals(mFrom)) {
            if (!EsimOperatorUtil.getInstance().
                    isVerizonOperatorCarrier(mMobileNetworksInfo.getOperatorName()) &&
                    !mMoveToManageScreen) {
                eSIMUtil.sendESIMBackground(mDeviceID);
            }
        } else {
            // do nothing
        }
    }

    /**
     * Reads the phone battery from the sticky battery broadcast by registering a null receiver.
     * level / scale is then scaled to a truncated percentage. For example, level 45 of scale 50
     * gives 90, and 7 of 50 gives 14.
     */
    private int getDeviceBattery() {
        Intent batteryIntent = getContext().
                registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        int rawLevel = batteryIntent.getIntExtra("level", -1);
        int scale = batteryIntent.getIntExtra("scale", -1);
        int batteryLevel = (int) (((double) rawLevel / scale) * 100);
        EsimLog.dw(TAG, "getDeviceBattery() -  batteryLevel : " + batteryLevel);

        return batteryLevel;
    }

    /**
     * If the phone or the watch is under 15 percent, the flow stops at the low-battery dialog. A
     * watch value of -1 from getGearBatteryLevel counts as low. Otherwise QR test mode goes
     * straight to method selection, and the normal path goes to the lookup check.
     */
    protected void handleBatteryLevel(int gearBatteryLevel) {
        EsimLog.dw(TAG, "handleBatteryLevel() - gearBatteryLevel : " + gearBatteryLevel);

        if (isLowBattery(getDeviceBattery()) || (isLowBattery(gearBatteryLevel))) {
            showLowBatteryDialog(getContext());
        } else {
            if (eSIMUtil.isQRTestModeOn(mDeviceID)) {
                mMobileNetworksInfo.setUIStep(UIStep.UI_SELECT_ACTIVATION_METHOD);
                showSelectActivationMethod();
            } else {
                mMobileNetworksInfo.setUIStep(UIStep.UI_CHECK_LOOK_UP_SERVER);
                runScenarioFlow();
            }
        }
    }

    /**
     * Reads the watch level saved as a string in the "bnr_deviceinfo" preferences. A missing
     * (null) or non-numeric value returns -1, for example "abc" gives -1.
     */
    private int getGearBatteryLevel(String deviceID) {
        String batteryLevel = HostManagerInterface.getInstance().
                getPreferenceWithFilename(deviceID,
                        "bnr_deviceinfo",
                        "gear_battery_level");
        EsimLog.d(TAG, "isGearBatteryLow() - batteryLevel : " + batteryLevel);
        try {
            return Integer.parseInt(batteryLevel);
        } catch (NullPointerException | NumberFormatException exe) {
            Log.d(TAG, "Exception : " + exe.toString());
            return -1;
        }
    }

    /**
     * Shows the precondition contents, then checks battery levels. Setup-wizard mode uses the
     * stored watch level at once. Otherwise request 6130 is sent to the watch when the host
     * manager is available.
     */
    private void checkPrecondition() {
        UIStep uiStep = mMobileNetworksInfo.getUIStep();
        esimContentsView = initContensView("OffLine Subscription");
        esimContentsView.replaceContentsInUiStep(uiStep, null);
        EsimLog.dw(TAG, "checkPrecondition() - mFrom : " + mFrom);
        if ("oobe".equals(mFrom)) {
            handleBatteryLevel(getGearBatteryLevel(mDeviceID));
        } else {
            if (mHostManagerInterface.IsAvailable()) {
                EsimLog.dw(TAG, "checkPrecondition() - request bettery level to Gear");
                HostManagerInterface.getInstance().
                        sendJSONDataFromApp(mDeviceID, 6130, null);
            }
        }
    }

    /**
     * Central decision point after the operator lookup. It waits for the eSIM manager and lookup
     * data, maps the supported-gear result to exception or update screens, and then picks the next
     * path by mFrom. In setup-wizard mode it also reconciles a profile already on the watch with
     * the phone's carrier.
     */
    private void showCheckLookupServer() {
        EsimLog.dw(TAG, "showCheckLookupServer() - mFrom : " + mFrom + " , mErrorCode : " + mErrorCode);
        UIStep uiStep = mMobileNetworksInfo.getUIStep();
        esimContentsView = initContensView("OffLine Subscription");
        esimContentsView.replaceContentsInUiStep(uiStep, null);

        mBottomLayout.setButtonVisibility(1, 4);
        mProgressBar.setVisibility(View.VISIBLE);
        mCancelListener = CANCEL_NORMAL;
        int esimCnt = eSIMUtil.getESIMProfileCount(mDeviceID);

        // The skip button is enabled for manage-profile launches or when the watch reports no eSIM
        // profile. It is disabled when profiles exist.
        if (isFromManageProfile || esimCnt <= 0) {
            mBottomLayout.setPrevButtonEnabled(true);
        } else {
            mBottomLayout.setPrevButtonEnabled(false);
        }

        // Without the eSIM manager connection, it only sends the connected notice and returns.
        // None of the checks below run on this pass.
        if (!mEsimManagerConnected) {
            EsimLog.iw(TAG, "showCheckLookupServer() - mEsimManagerConnected : "
                    + mEsimManagerConnected);
            eSIMUtil.sendEsimManagerConnected(getContext());
        } else {
            // When lookup data is not loaded yet, the scenario type becomes 1 on both sides and
            // operator info is requested. The method returns here.
            if (!mMobileNetworksInfo.getLoadAllInfo()) {
                mMobileNetworksInfo.setPhoneScenarioType(1);
                mICHostManager.setPhoneScenarioType(1);
                EsimLog.iw(TAG, "showCheckLookupServer() - look-up server info. is not ready.");
                mICHostManager.requestOperatorInfo(mDeviceID);
                return;
            }

            // A non-zero mErrorCode, left by an earlier error before Retry, delays the check by
            // 2000 ms through setShowLookUpTimer. The code is reset to 0, so the delayed pass goes
            // on to the checks below.
            if (mErrorCode != 0) {
                EsimLog.dw(TAG, "showCheckLookupServer() - after retry button is pressed");
                setShowLookUpTimer();
                mErrorCode = 0; //reset error code
                return;
            }

            // getSupportedGear returns -5 or -4 for an exception screen with type -3 or -2, -2 for
            // the update screen in setup-wizard mode, and -3 or -1 to clear the support flags.
            int activationRet = mMobileNetworksInfo.getSupportedGear();
            EsimLog.dw(TAG, "getSupportedGear() - " + activationRet);

            if (activationRet == -5) {
                mMobileNetworksInfo.setUIStep(UIStep.UI_MOBILE_NETWORKS_EXCEPTIONS);
                mMobileNetworksInfo.setExceptionsType(-3);
                runScenarioFlow();
                return;
            } else if (activationRet == -4) {
                mMobileNetworksInfo.setUIStep(UIStep.UI_MOBILE_NETWORKS_EXCEPTIONS);
                mMobileNetworksInfo.setExceptionsType(-2);
                runScenarioFlow();
                return;
            } else {
                // In setup-wizard mode -2 sets the notification preference and shows the update
                // screen. Outside the wizard, -2 falls through to the checks below.
                if (activationRet == -2) {
                    if ("oobe".equals(mFrom)) {
                        HostManagerInterface.getInstance().setPreferenceBooleanToCe(
                                eSIMUtil.getSharedPreferenceFileName(mDeviceID,
                                        "esim_activation"),
                                "show_esim_notification", true);
                        mMobileNetworksInfo.setUIStep(UIStep.UI_FOTA_UPDATE_REQUIRED);
                        runScenarioFlow();
                        return;
                    }
                } else if (activationRet == -3 || activationRet == -1) {
                    mMobileNetworksInfo.setMobileNetworksInfo(
                            false,
                            false,
                            false,
                            false,
                            false,
                            false,
                            mMobileNetworksInfo.getSupportedGear());
                }

                // On a phone where the vendor check in SharedCommonUtils is false, the carrier
                // matched by the EsimOperatorUtil check ends at the exceptions screen with type
                // -6.
                if (!SharedCommonUtils.isSamsungDevice()) {
                    if (EsimOperatorUtil.getInstance().
                            isSprintOperatorCarrier(mMobileNetworksInfo.getOperatorName())) {
                        mMobileNetworksInfo.setUIStep(UIStep.UI_MOBILE_NETWORKS_EXCEPTIONS);
                        mMobileNetworksInfo.setExceptionsType(-6);
                        runScenarioFlow();
                        return;
                    }
                }

                // The settings, scanner and show-on-device paths go straight to the post-lookup
                // flow. Only setup-wizard mode continues below.
                if ("setting".equals(mFrom) || "qrscanner".equals(mFrom)
                        || "showondevice".equals(mFrom)) {
                    checkFlowAfterLookupServer();
                    return;
                }

                if ("oobe".equals(mFrom)) {
                    // A manage-profile launch, or a watch with no profile (a count of 0 or a null
                    // list), takes the normal post-lookup flow.
                    if (isFromManageProfile ||
                            0 == esimCnt || eSIMUtil.getEsimProfileList(mDeviceID) == null) {
                        checkFlowAfterLookupServer();
                        return;
                    }

                    // Outside the China check and with ES support, the scenario type becomes 3.
                    // The ES address list then decides between a direct one-number status check
                    // and the address dialog.
                    if ((!EsimOperatorUtil.getInstance().
                            isChinaOperatorCarrier(getContext(), mDeviceID)) &&
                            mMobileNetworksInfo.getESSupport()) {
                        mMobileNetworksInfo.setPhoneScenarioType(3);
                        mICHostManager.setPhoneScenarioType(3);
                        ArrayList<String> esAddressList = mMobileNetworksInfo.getESAdr();

                        // Zero or one ES address needs no choice, so service status is checked at
                        // once with "CHECK_ONE_NUMBER" and no profile id.
                        if ((esAddressList == null) || (esAddressList.size() <= 1)) {
                            mICHostManager.requestCheckServiceStatus(mDeviceID,
                                    "CHECK_ONE_NUMBER", null);
                            return;
                        }

                        // The dialog is reused and shown again only when it is hidden and the
                        // activity is not finishing. On first use it is built and given both
                        // handlers. The same pattern appears in showPreparingOnlineSubscription.
                        if ((mESAddressDialog != null)) {
                            if (!mESAddressDialog.isShowing() && !isFinishing()) {
                                mESAddressDialog.show();
                            }
                        } else {
                            mESAddressDialogList = new ArrayList<>(esAddressList);
                            mESAddressDialog = SetupWizardMobileNetworkDialog.createESAddressDialog(
                                    esAddressList, SetupWizardMobileNetworkSetupActivity.this);
                            mESAddressDialog.setCancelHandler(mEsAddressCancelHandler);
                            mESAddressDialog.setSingleSelectHandler(mEsAddressSelectHandler);
                        }

                        return;
                    } else {
                        ProfileInfo profileInfo = eSIMUtil.getEnabledProfileInfo(mDeviceID);

                        // With the one-number-only feature, on a phone where the vendor check is
                        // false and without extended auth support, an enabled profile is disabled
                        // and the not-compatible exception is shown.
                        if (GMFeatureInfo.getInstance().isOneNumberOnly() &&
                                !SharedCommonUtils.isSamsungDevice() &&
                                (!mMobileNetworksInfo.getExtendedAuthSupport())) {
                            EsimLog.dw(TAG, "showCheckLookupServer() - AUT VF case");
                            if (profileInfo != null && profileInfo.isEnabled()) {
                                eSIMUtil.sendDisableProfileRequest(mDeviceID,
                                        profileInfo.getProfileId(), true);
                            }
                            runPhoneNotCompatible();
                            return;
                        }
                        // If the enabled profile belongs to the same carrier as the selected phone
                        // SIM, setup is already done and the one-number state from SGC is sent.
                        // Otherwise the manage screen takes over and this activity finishes.
                        SimInfo gsm = eSIMUtil.getSelectedPhoneSim(getContext(), mDeviceID);
                        if (EsimOperatorUtil.getInstance().
                                isProfileSameCarrierWithPhone(gsm, mMobileNetworksInfo.getOperatorName(),
                                        profileInfo)) {
                            mIsActivationCompleted = true;
                            sendOneNumberState(mMobileNetworksInfo.getCallForkingStatusFromSGC());
                            mMobileNetworksInfo.setUIStep(UIStep.UI_MOBILE_NETWORKS_STEP_COMPLETED);
                            runScenarioFlow();
                            return;
                        } else {
                            EsimLog.dw(TAG, "Enabled Profile and Phone provider is not same");
                            // Both flags are raised before finish(), so onDestroy does not cancel
                            // and onUserLeaveHint sends no background notice.
                            mIsExpectedDestroy = true;
                            mMoveToManageScreen = true;
                            ActivityLauncher.launchManageMobileNetworkActivity(getContext(), mDeviceID, "oobe");
                            getActivity().finish();
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the stored provisioning type for a profile id from the "esim_provisioning_type" store.
     * An empty or missing value falls back to "SERVICE_CONFIG_OFFLINE".
     */
    private String getRetryServiceConfigType(String id) {
        String type = HostManagerInterface.getInstance().
                getPreferenceStringFromCe("esim_provisioning_type", id);

        if (TextUtils.isEmpty(type)) {
            type = "SERVICE_CONFIG_OFFLINE";
        }

        EsimLog.dw(TAG, "setRetryServiceConfigType() - type : " + type);
        return type;
    }

    /**
     * Uses the activity's lookup timer Handler with a 2000 ms delay. onDestroy removes it, so it
     * cannot fire after the activity is gone.
     */
    private void setShowLookUpTimer() {
        EsimLog.dw(TAG, "setShowLookUpTimer()");
        mLookUpTimerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showCheckLookupServer();
            }
        }, 2000);
    }

    /**
     * Returns true only when the disable-when-deactivated feature is on, the watch has exactly one
     * profile, and that profile's subscription status is "NO_REUSE" with network state
     * "DEACTIVATED". A list of zero, or of two or more profiles, gives false.
     */
    private boolean isProlfileDeactivatedNoReuse() {
        if (!GMFeatureInfo.getInstance().isDisableWhenDeactivated()) {
            return false;
        }

        boolean isDeactivatedNoReuse = false;

        ArrayList<ProfileInfo> profileList = eSIMUtil.getEsimProfileList(mDeviceID);

        if ((profileList != null) && (profileList.size() == 1)) {
            ProfileInfo profileInfo = profileList.get(0);
            String iccid = profileInfo.getProfileId();
            String subscriptionStatus = eSIMUtil.getSubscriptionStatus(iccid);

            if ("NO_REUSE".equals(subscriptionStatus)) {
                String networkActivated = eSIMUtil.getNetworkActivated(iccid);

                if ("DEACTIVATED".equals(networkActivated)) {
                    isDeactivatedNoReuse = true;
                }
            }
        }

        return isDeactivatedNoReuse;
    }

    /**
     * Public entry to the not-compatible result, exception type -1 on the exceptions step.
     */
    public void runPhoneNotCompatible() {
        EsimLog.iw(TAG, "runPhoneNotCompatible()");
        mMobileNetworksInfo.setUIStep(UIStep.UI_MOBILE_NETWORKS_EXCEPTIONS);
        mMobileNetworksInfo.setExceptionsType(-1);
        runScenarioFlow();
    }

    /**
     * Chooses the first real activation step after the lookup. The order is: retry of service
     * configuration, the compatibility check, the scanner path with its QR data, and then method
     * selection, the ES disclaimer or the SM-DP+ search.
     */
    private void checkFlowAfterLookupServer() {

        EsimLog.iw(TAG, "checkFlowAfterLookupServer()");

        // The carrier-specific title is chosen from the phone's operator name, not the operator
        // stored in MobileNetworksInfo.
        if (EsimOperatorUtil.getInstance().isVerizonOperatorCarrier(
                eSIMUtil.getPhoneOperatorName())) {
            EsimLog.iw(TAG, "isVerizonOperatorCarrier()");
            mSetupTitle.setText(getResources().getString(
                    R.string.mobile_networks_setup_title_for_verizon));
        }

        mBottomLayout.setButtonVisibility(0, 0);
        mBottomLayout.setButtonVisibility(1, 4);

        // A service-configuration retry skips the compatibility and method checks and goes
        // straight to service set-up for the stored profile.
        if (mRetryServiceConfigEnabled) {
            mMobileNetworksInfo.setUIStep(UIStep.UI_SET_UP_SERVICES);
            runScenarioFlow();
            return;
        }

        // Without eSIM activation support for this watch, the flow ends at the not-compatible
        // exception.
        if (!mMobileNetworksInfo.isSupporteSIMActivation(mDeviceID)) {
            runPhoneNotCompatible();
            return;
        }

        // The scanner path uses qrData if it is already set, otherwise the "ESIM_QR_SUBSCRIPTION"
        // preference. It has three outcomes. Data with QR support sends the code for download with
        // activation way 1. No QR support gives the exceptions step with error code -1. Support
        // but no data gives error code 117.
        if ("qrscanner".equals(mFrom)) {
            if (null == qrData) {
                qrData = HostManagerInterface.getInstance().
                        getPreferenceStringFromCe(
                                eSIMUtil.getSharedPreferenceFileName(mDeviceID,
                                        "esim_activation"),
                                "ESIM_QR_SUBSCRIPTION");
            }

            boolean isQrSupport = mMobileNetworksInfo.getQRSupport(mDeviceID);
            EsimLog.i(TAG, "isQrSupport : " + isQrSupport);

            if (qrData != null && isQrSupport) {
                eSIMUtil.sendProfileDownload(mDeviceID,
                        "activation_code", qrData);
                mMobileNetworksInfo.setEsimActivationWay(1);
                mMobileNetworksInfo.setUIStep(UIStep.UI_PREPARE_DOWNLOAD_PROFILE);
                EsimLog.e(TAG, "qrData : " + eSIMUtil.convertLog(qrData));
            } else if (!isQrSupport) {
                mMobileNetworksInfo.setUIStep(UIStep.UI_MOBILE_NETWORKS_EXCEPTIONS);
                mErrorCode = -1;
                EsimLog.e(TAG, "qr is not support");
            } else {
                mMobileNetworksInfo.setUIStep(UIStep.UI_MOBILE_NETWORKS_EXCEPTIONS);
                mErrorCode = 117;
                EsimLog.e(TAG, "qrData is null");
            }
        } else {
            // A subscription type of five or seven goes directly to method selection. The
            // disclaimer and search steps are skipped.
            if (mMobileNetworksInfo.isSubscriptionFiveOrSeven()) {
                mMobileNetworksInfo.setUIStep(UIStep.UI_SELECT_ACTIVATION_METHOD);
                runScenarioFlow();
                return;
            }

            // Outside the China check, ES support leads to the disclaimer screen. Otherwise the
            // flow goes to the SM-DP+ search.
            if ((!EsimOperatorUtil.getInstance().
                    isChinaOperatorCarrier(getContext(), mDeviceID)) &&
                    mMobileNetworksInfo.getESSupport()) {
                mMobileNetworksInfo.setUIStep(UIStep.UI_ES_DISCLAIMER);
            } else {
                mMobileNetworksInfo.setUIStep(UIStep.UI_SEARCH_PROFILE_SM_DP_SERVER);
            }
        }

        runScenarioFlow();
    }

    /**
     * The precondition step runs checkPrecondition. Every other step first needs a data network,
     * and without one the step is overwritten with UI_MOBILE_NETWORKS_ERROR, with error code 8400
     * set by checkNetworkConnectivity. The precondition case and unlisted steps do nothing in the
     * switch.
     */
    protected void runScenarioFlow() {
        UIStep uiStep = mMobileNetworksInfo.getUIStep();
        EsimLog.iw(TAG, "runScenarioFlow() - curUIStep : " + uiStep);

        if (uiStep == UIStep.UI_CHECK_PRECONDITION) {
            EsimLog.d(TAG, "UI check precondition");
            checkPrecondition();
        } else {
            if (!checkNetworkConnectivity()) {
                mMobileNetworksInfo.setUIStep(UIStep.UI_MOBILE_NETWORKS_ERROR);
                uiStep = UIStep.UI_MOBILE_NETWORKS_ERROR;
            }
        }

        switch (uiStep) {
            case UI_CHECK_PRECONDITION:
                break;
            case UI_SELECT_ACTIVATION_METHOD:
                EsimLog.d(TAG, "UI Select activation method");
                showSelectActivationMethod();
                break;
            case UI_CONFIRM_DOWNLOAD_PROFILE:
                EsimLog.d(TAG, "UI Confirm download profile");
                showConfirmDownloadProfile();
                break;
            case UI_CHECK_LOOK_UP_SERVER:
                EsimLog.d(TAG, "UI check look up server");
                showCheckLookupServer();
                break;
            case UI_SEARCH_PROFILE_SM_DP_SERVER:
                EsimLog.d(TAG, "UI Search profile SM-DP+ server");
                showSearchProfileSMDPServer();
                break;
            case UI_PREPARE_DOWNLOAD_PROFILE:
                EsimLog.d(TAG, "UI Prepare download profile");
                showPrepareDownloadProfile();
                break;
            case UI_DOWNLOAD_PROFILE:
                EsimLog.d(TAG, "UI Download profile");
                showDownloadProfile();
                break;
            // The timeout text is formatted with the operator name and passed to the offline
            // contents under "timeout_txt".
            case UI_MOBILE_NETWORKS_PROFILE_DOWNLOAD_TIMEOUT:
                String title = getResources().
                        getString(R.string.mobile_networks_offline_search_timeout_desc,
                                mMobileNetworksInfo.getOperatorName());
                Bundle esimDataScreenBundle = new Bundle();
                esimDataScreenBundle.putString("timeout_txt", title);
                esimContentsView = initContensView("OffLine Subscription");
                esimContentsView.replaceContentsInUiStep(uiStep, esimDataScreenBundle);
                break;
            case UI_SET_UP_SERVICES:
                EsimLog.d(TAG, "UI Set up services");
                showSetupService();
                break;
            case UI_MOBILE_NETWORKS_STEP_COMPLETED:
                EsimLog.d(TAG, "UI Mobile networks step completed");
                showMobileNetworksStepCompleted();
                break;
            case UI_MOBILE_NETWORKS_BT_DISCONNECTED:
                EsimLog.d(TAG, "UI Mobile networks BT disconnected");
                showBTDisconnected();
                break;
            case UI_FOTA_UPDATE_REQUIRED:
                EsimLog.d(TAG, "UI Fota update required");
                showFOTAUpdateRequired();
                break;
            // Network errors never offer Retry, and mShowRetryButton stays false for later error
            // screens until the contents view sets it again.
            case UI_MOBILE_NETWORKS_ERROR:
                mShowRetryButton = false;
                EsimLog.d(TAG, "UI Mobile networks error");
                showMobileNetworkIssue(1);
                break;
            case UI_MOBILE_NETWORKS_EXCEPTIONS:
                EsimLog.d(TAG, "UI Mobile networks exceptions");
                showMobileNetworkIssue(2);
                break;
            case UI_ES_DISCLAIMER:
                EsimLog.d(TAG, "UI ES disclamier");
                showDisclaimerScreen();
                break;
            case UI_PREPARE_ONLINE_SUBSCRIPTION:
                EsimLog.d(TAG, "UI Prepare online subscription");
                showPreparingOnlineSubscription();
                break;
            default:
                break;
        }
    }

    /**
     * Without a data network it stores error code 8400 and its text "8400", which the issue screen
     * shows.
     */
    private boolean checkNetworkConnectivity() {
        if (!SharedCommonUtils.isDataNetworkAvailable(this)) {
            EsimLog.dw(TAG, "checkNetworkConnectivity() - Phone is not connected to network.");
            mErrorCode = 8400;
            mErrorCodeText = Integer.toString(
                    8400);
            return false;
        }
        return true;
    }

    /**
     * Picks the disclaimer layout case. For the carrier matched by the EsimOperatorUtil check it
     * is "VZW Delta" unless sign-up was just tapped, which leaves "NONE" and resets that flag. For
     * other carriers it is "ODA+QA Delta" with QR support and "NONE" without.
     */
    private void showDisclaimerScreen() {
        EsimLog.iw(TAG, "showDisclaimerScreen()");
        String uiCase = "NONE";

        if (EsimOperatorUtil.getInstance().
                isVerizonOperatorCarrier(mMobileNetworksInfo.getOperatorName())) {
            if (isCheckedSignupVzw) {
                isCheckedSignupVzw = false;
            } else {
                uiCase = "VZW" + " " + "Delta";
            }
        } else {
            if (mMobileNetworksInfo.getQRSupport(mDeviceID)) {
                uiCase = "ODA+QA" + " " + "Delta";
            }
        }

        esimContentsView = initContensView("ODA Subscription");
        esimContentsView.replaceContentsToDelta(uiCase);

        mProgressBar.setVisibility(View.INVISIBLE);
        mBottomLayout.setButtonVisibility(0, 0);
        mBottomLayout.setPrevButtonEnabled(true);

        mBottomLayout.setButtonVisibility(1, 0);
        mBottomLayout.setNextButtonEnabled(true);

        mBottomLayout.setButtonText(1,
                getResources().getString(R.string.bnr_next));

        // A single deactivated profile that cannot be reused switches the subscription type to 2.
        // requestStartSubscription then sends requestSubscription instead of the change request.
        if (isProlfileDeactivatedNoReuse()) {
            EsimLog.dw(TAG, "showDisclaimerScreen() - profile DEACTIVATED_NO_REUSE case");
            mMobileNetworksInfo.setSubscriptionType(2);
        }

        // Next opens the scanner when QR is supported and the QR checkbox is ticked. Otherwise it
        // goes to the SM-DP+ search.
        mBottomLayout.setOnClickButtonListener(1,
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {

                        EsimLog.dw(TAG, "setOkBtnListener()::next onClick()");
                        if (mMobileNetworksInfo.getQRSupport(mDeviceID) && isCheckedStatus) {
                            EsimLog.dw(TAG, "setOkBtnListener() - move to the QR scenario");
                            launchQRCodeActivity(mDeviceID, mFrom);
                        } else {
                            mMobileNetworksInfo.setUIStep(UIStep.UI_SEARCH_PROFILE_SM_DP_SERVER);
                            runScenarioFlow();
                        }
                    }
                });
        // In auto-test mode, Next is clicked automatically after 3000 ms.
        performAutoTestCaseOperation(3000,
                                     "BOTTOM_NEXT_BUTTON_CLICK");
    }

    /**
     * Recreates the Handler if onDestroy nulled it and drops any pending auto-test Runnable, so
     * only the action scheduled next runs.
     */
    private void initializeAutoESimHandlerIfNull() {
        if (mAutomaticSimTestHandler == null) {
            mAutomaticSimTestHandler = new Handler(Looper.getMainLooper());
        }
        mAutomaticSimTestHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Chooses the contents type and layout case by checking, in order: the carrier check, ODA
     * only, QR not supported, ODA and QR, and QR only. The first match wins. QR only uses the "QR
     * Subscription" contents with no bundle, and the fallback adds a case only when neither ODA
     * nor QR is supported.
     */
    private void showSelectActivationMethod() {
        EsimLog.d(TAG, "showSelectActivationMethod()");


        UIStep uiStep = mMobileNetworksInfo.getUIStep();
        boolean isVZWSupport = EsimOperatorUtil.getInstance().isVerizonOperatorCarrier(
                mMobileNetworksInfo.getOperatorName());
        String type;
        Bundle esimDataScreenBundle = new Bundle();
        if (isVZWSupport) {
            String uiCase = "VZW" + " " + "Delta";
            esimDataScreenBundle.putString("uiCase", uiCase);
            type = "ODA Subscription";
        } else if (mMobileNetworksInfo.isOnlyOdaSupport()) { //Only Oda support case.
            String uiCase = "[SAM]Only ODA Support";
            esimDataScreenBundle.putString("uiCase", uiCase);
            type = "ODA Subscription";
        } else if (mMobileNetworksInfo.isOnlyNotSupportQR()) { // Only QR not support case
            String uiCase = "[SAM]Not Support QR";
            esimDataScreenBundle.putString("uiCase", uiCase);
            type = "ODA Subscription";
        } else if (mMobileNetworksInfo.isSupportOdaQr()) { // Oda and QR support case.
            String uiCase = "[SAM]ODA and QR Support";
            esimDataScreenBundle.putString("uiCase", uiCase);
            type = "ODA Subscription";
        } else if (mMobileNetworksInfo.isOnlyQRSupport(mDeviceID)) { // Oda not sup, QR support
            type = "QR Subscription";
            esimDataScreenBundle = null;
        } else { //  not support both Oda and QR
            if (mMobileNetworksInfo.isNotSupportOdaQr()) {
                String uiCase = "[SAM]Not Support ODA and QR";
                esimDataScreenBundle.putString("uiCase", uiCase);
            }
            type = "ODA Subscription";
        }

        esimContentsView = initContensView(type);
        esimContentsView.replaceContentsInUiStep(uiStep, esimDataScreenBundle);

        mProgressBar.setVisibility(View.INVISIBLE);
        mBottomLayout.setPrevButtonEnabled(true);
        mBottomLayout.setButtonVisibility(0, 0);
        mBottomLayout.setButtonVisibility(1, 4);
        mBottomLayout.setNextButtonEnable(false);
        mCancelListener = CANCEL_NORMAL;

        // On a watch that does not support activation, a supported-gear value of -2 sets the
        // notification preference and redirects to the update screen.
        if (!mMobileNetworksInfo.isSupporteSIMActivation(mDeviceID)) {
            EsimLog.dw(TAG, "getSupportedGear() : " + mMobileNetworksInfo.getSupportedGear());

            if (mMobileNetworksInfo.getSupportedGear() == -2) {
                EsimLog.dw(TAG, "showSelectActivationMethod() Gear FOTA version update needed case");
                HostManagerInterface.getInstance().setPreferenceBooleanToCe(
                        eSIMUtil.getSharedPreferenceFileName(mDeviceID,
                                "esim_activation"),
                        "show_esim_notification", true);
                mMobileNetworksInfo.setUIStep(UIStep.UI_FOTA_UPDATE_REQUIRED);
                runScenarioFlow();
                return;
            }
        }

        // In auto-test mode, the QR-only layout gets an automatic QR button action after 3000 ms.
        if (("QR Subscription").equals(type)) {
            performAutoTestCaseOperation(3000,
                                         "CONTENTS_DELTA_QR_BUTTON_CLICK");
        }
    }

    /**
     * Starts the SM-DP+ profile search. If offline subscription is not supported, the flow goes to
     * ODA when that is supported, or else to method selection. For offline-only support, message
     * 6140 is posted with a 10000 ms delay before the download request, which uses activation way
     * 2 and "smdp_address".
     */
    private void showSearchProfileSMDPServer() {
        EsimLog.d(TAG, "showSearchProfileSMDPServer()");

        UIStep uiStep = mMobileNetworksInfo.getUIStep();
        String type = "OffLine Subscription";
        Bundle esimDataScreenBundle = new Bundle();
        esimDataScreenBundle.putString("operatorName", mMobileNetworksInfo.getOperatorName());
        esimDataScreenBundle.putBoolean("isOnlySupportOffline", mMobileNetworksInfo.isOnlySupportOffline());
        esimContentsView = initContensView(type);
        esimContentsView.replaceContentsInUiStep(uiStep, esimDataScreenBundle);

        mProgressBar.setVisibility(View.VISIBLE);
        mBottomLayout.setPrevButtonEnabled(true);
        mBottomLayout.setButtonVisibility(1, 4);
        mCancelListener = CANCEL_NORMAL;

        if (!mMobileNetworksInfo.getOfflineSupport()) {
            EsimLog.dw(TAG, "showSearchProfileSMDPServer() - offline subscription is not supported.");
            if (mMobileNetworksInfo.getODASupport()) {
                mMobileNetworksInfo.setUIStep(UIStep.UI_PREPARE_ONLINE_SUBSCRIPTION);
            } else {
                mMobileNetworksInfo.setUIStep(UIStep.UI_SELECT_ACTIVATION_METHOD);
            }

            runScenarioFlow();
            return;
        }

        if (mMobileNetworksInfo.isOnlySupportOffline()) {
            EsimLog.dw(TAG, "Only offline case so posting the message to the handler with a delay of 10 seconds");
            mMobileNetworkSetupHandler.sendEmptyMessageDelayed(
                    6140,
                    10000L);
        }

        mMobileNetworksInfo.setEsimActivationWay(2);
        eSIMUtil.sendProfileDownload(mDeviceID,
                "smdp_address", null);
    }

    /**
     * Shows the download-timeout step, whose text names the operator.
     */
    protected void offlineProfileDownloadRequestTimeout() {
        EsimLog.dw(TAG, "offlineProfileDownloadRequestTimeout()");
        mMobileNetworksInfo.setUIStep(UIStep.UI_MOBILE_NETWORKS_PROFILE_DOWNLOAD_TIMEOUT);
        runScenarioFlow();
    }

    /**
     * Starts online subscription. Clearing the URL first makes
     * checkLaunchNetworkSubscriptionActivity wait for a new one. Two or more ES addresses open the
     * address dialog. Otherwise the subscription request goes out and the 5000 ms webview timer
     * starts.
     */
    private void showPreparingOnlineSubscription() {
        EsimLog.d(TAG, "showPreparingOnlineSubscription()");

        esimContentsView = initContensView("ODA Subscription");
        esimContentsView.replaceContentsInUiStep(mMobileNetworksInfo.getUIStep(), null);

        mProgressBar.setVisibility(View.VISIBLE);
        mBottomLayout.setPrevButtonEnabled(true);
        mCancelListener = CANCEL_NORMAL;
        mMobileNetworksInfo.setUrl(null);
        ArrayList<String> esAddrList = mMobileNetworksInfo.getESAdr();

        if ((esAddrList != null) && (esAddrList.size() > 1)) {

            if ((mESAddressDialog != null)) {
                if (!mESAddressDialog.isShowing() && !isFinishing()) {
                    mESAddressDialog.show();
                }
            } else {
                mESAddressDialogList = new ArrayList<>(esAddrList);
                mESAddressDialog = SetupWizardMobileNetworkDialog.createESAddressDialog(
                        esAddrList, SetupWizardMobileNetworkSetupActivity.this);
                mESAddressDialog.setCancelHandler(mEsAddressCancelHandler);
                mESAddressDialog.setSingleSelectHandler(mEsAddressSelectHandler);
            }

            // In auto-test mode, the first row of the address list is clicked after 3000 ms.
            performAutoTestCaseOperation(3000,
                                         "GET_LISTVIEW_FOR_TEST");
            return;
        } else {
            EsimLog.iw(TAG, "requestSubscription");
            requestStartSubscription(mDeviceID);
            setShowWebviewTimer();
        }
    }

    /**
     * Subscription type 0 sends a change request with argument 0, and type 2 sends a plain
     * subscription request. Any other type sends nothing.
     */
    protected void requestStartSubscription(String deviceID) {
        int subscriptionType = mMobileNetworksInfo.getSubscriptionType();
        EsimLog.dw(TAG, "requestStartSubscription() - subscriptionType : " + subscriptionType);

        if (subscriptionType == 0) {
            mICHostManager.requestChangeSubscription(deviceID,
                    0);
        } else if (subscriptionType == 2) {
            mICHostManager.requestSubscription(deviceID);
        }
    }

    /**
     * After 5000 ms it marks the wait as done and tries the launch. A URL that arrived earlier
     * opens then. One that arrives later is taken by a later
     * checkLaunchNetworkSubscriptionActivity call, such as the OTP result 1001 path.
     */
    protected void setShowWebviewTimer() {

        mWaitTimeToWebview = new Handler();
        mWaitTimeToWebview.postDelayed(new Runnable() {
            public void run() {
                doneWaitTimetoWebview = true;
                checkLaunchNetworkSubscriptionActivity();
            }
        }, 5000L);
    }

    /**
     * Removes any pending timer Runnable and drops the Handler. A later setShowWebviewTimer
     * creates a new one.
     */
    protected void stopWebviewTimer() {
        if (mWaitTimeToWebview != null) {
            mWaitTimeToWebview.removeCallbacksAndMessages(null);
            mWaitTimeToWebview = null;
        }
    }

    /**
     * Shows the preparing-download contents with both buttons disabled and Next labelled for
     * download. It posts message 6138 to the setup Handler with a 60000 ms delay.
     */
    private void showPrepareDownloadProfile() {
        EsimLog.d(TAG, "showPrepareDownloadProfile()");

        UIStep uiStep = mMobileNetworksInfo.getUIStep();
        esimContentsView = initContensView("OffLine Subscription");
        esimContentsView.replaceContentsInUiStep(uiStep, null);

        mProgressBar.setVisibility(View.VISIBLE);
        mBottomLayout.setButtonVisibility(0, 4);
        mBottomLayout.setPrevButtonEnabled(false);
        mBottomLayout.setButtonVisibility(1, 0);
        mBottomLayout.setNextButtonEnabled(false);
        mBottomLayout.setButtonText(1, getResources()
                .getString(R.string.download));
        mDataReceiveFlag = false;
        mMobileNetworkSetupHandler.sendEmptyMessageDelayed(
                6138,
                60000L);
        mCancelListener = CANCEL_NORMAL;
    }

    /**
     * Runs only when "qr_test_mode" is "on" and the phone keyguard is secure. It starts the system
     * credential confirmation with request code 1, which onActivityResult has no case for. The
     * download click goes on without waiting for it.
     */
    private void securityCodeForGCF() {

        String shardPrefFileName = eSIMUtil.getSharedPreferenceFileName(mDeviceID,
                "esim_activation");
        String mode = HostManagerInterface.getInstance().getPreferenceStringFromCe(
                shardPrefFileName, "qr_test_mode");

        if (!"on".equals(mode))
            return;

        EsimLog.d(TAG, "securityCodeForGCF Start");
        KeyguardManager myKM = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // createConfirmDeviceCredentialIntent may return null, and then no screen is started.
        if (myKM.isKeyguardSecure()) {
            Intent i = myKM.createConfirmDeviceCredentialIntent(
                    "Unlock device for continue eSim activation",
                    "Device locked because of eSim activation security reason");
            if (i != null) {
                startActivityForResult(i, 1);
            }
        } else {
            EsimLog.d(TAG, "securityCodeForGCF : Mobile keyguard is off");
        }
    }

    /**
     * Shows the download confirmation with operator, carrier, PPR type and device id. The bundle's
     * "mFrom" is the fixed value "setting".
     */
    private void showConfirmDownloadProfile() {
        EsimLog.d(TAG, "showConfirmDownloadProfile()");

        UIStep uiStep = mMobileNetworksInfo.getUIStep();
        String type = "OffLine Subscription";
        PprType pprType = mMobileNetworksInfo.getPprRequireType();
        Bundle esimDataScreenBundle = new Bundle();
        esimDataScreenBundle.putString("operatorName", mMobileNetworksInfo.getOperatorName());
        esimDataScreenBundle.putString("carrierName", mMobileNetworksInfo.getCarrierName());
        esimDataScreenBundle.putString("getPprRequireTypeString", pprType.toString());
        esimDataScreenBundle.putString("mFrom", "setting");
        esimDataScreenBundle.putString("mDeviceID", mDeviceID);

        esimContentsView = initContensView(type);
        esimContentsView.replaceContentsInUiStep(uiStep, esimDataScreenBundle);

        // The Next button is disabled here for a required PPR, and further down it is enabled only
        // when no PPR is required. The checkbox in onCheckedChanged also toggles it.
        if (!PprType.NONE.equals(pprType)) {
            mBottomLayout.setNextButtonEnabled(false);
        }

        mProgressBar.setVisibility(View.INVISIBLE);
        mBottomLayout.setButtonVisibility(0, 4);
        mBottomLayout.setButtonVisibility(1, 0);
        mBottomLayout.setButtonText(1, getResources()
                .getString(R.string.download));
        mBottomLayout.setNextButtonEnabled(PprType.NONE.equals(pprType));

        mBottomLayout.setOnClickButtonListener(1,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EsimLog.iw(TAG, "showConfirmDownloadProfile() - DOWNLOAD::onClick()");
                        final PprType pprType = mMobileNetworksInfo.getPprRequireType();
                        if (!PprType.NONE.equals(pprType)) {
                            ESIMLoggingUtils.sendSALogForAgreePPR();
                        }
                        ESIMLoggingUtils.sendSALogForDownload();
                        securityCodeForGCF();

                        // A required confirmation code opens the code dialog and stays on this
                        // step. Otherwise "allow" is sent, with the setup-wizard flag from mFrom,
                        // and the flow moves to the download step.
                        if (MobileNetworksInfo.CcRequireType.REQUIRED.equals(mMobileNetworksInfo.getCcRequireType())) {
                            mConfirmationCodeDialog =
                                    SetupWizardMobileNetworkDialog.showConfirmationCodeDialog(
                                            SetupWizardMobileNetworkSetupActivity.this);
                        } else {
                            eSIMUtil.sendProfileAllowResponse(mDeviceID, "allow", null,
                                    "oobe".equals(mFrom));
                            mMobileNetworksInfo.setUIStep(UIStep.UI_DOWNLOAD_PROFILE);
                            runScenarioFlow();
                        }
                    }
                });

        EsimLog.d(TAG, "showConfirmDownloadProfile()");
        performAutoTestCaseOperation(3000,
                                     "BOTTOM_NEXT_BUTTON_CLICK");
    }

    /**
     * Shows the downloading contents. When the watch supports direct messages, it also sends
     * request 6152 and switches the bar to determinate progress from 0, which setDownloadProgress
     * advances.
     */
    private void showDownloadProfile() {
        EsimLog.d(TAG, "showDownloadProfile()");

        UIStep uiStep = mMobileNetworksInfo.getUIStep();
        String type = "OffLine Subscription";

        if (eSIMUtil.isSupportDirectMessage(mDeviceID)) {
            EsimLog.dw(TAG, "showDownloadProfile() - profile install progress");
            HostManagerInterface.getInstance().sendJSONDataFromApp(mDeviceID,
                    6152, null);
            showDownloadProgress();
        }

        esimContentsView = initContensView(type);
        esimContentsView.replaceContentsInUiStep(uiStep, null);

        mProgressBar.setVisibility(View.VISIBLE);
        mBottomLayout.setButtonVisibility(0, 4);
        mBottomLayout.setNextButtonEnabled(false);

        EsimLog.d(TAG, "showDownloadProfile() : ESimAutomaticTestProgressFragment start");
        if ("setting".equals(mFrom)) {
            mBottomLayout.setButtonText(1,
                    getResources().getString(R.string.menu_done));
        }
        mCancelListener = CANCEL_NORMAL;
    }

    /**
     * Shows the network-error step with exception type 9876.
     */
    protected void isShowedProfileNotFound() {
        mMobileNetworksInfo.setUIStep(UIStep.UI_MOBILE_NETWORKS_ERROR);
        mMobileNetworksInfo.setExceptionsType(9876);
        runScenarioFlow();
    }

    /**
     * Decides whether service status must be checked with the server after download.
     * callForkingQrCase is true only with the SGC call-forking feature and activation way 1 (QR).
     * Outside the China check, with ES support and not that QR case, status is requested.
     * Otherwise setup is treated as complete locally.
     */
    private void showSetupService() {
        EsimLog.d(TAG, "showSetupService()");
        UIStep uiStep = mMobileNetworksInfo.getUIStep();
        String type = "OffLine Subscription";
        esimContentsView = initContensView(type);
        esimContentsView.replaceContentsInUiStep(uiStep, null);

        mBottomLayout.setButtonVisibility(0, 4);
        mBottomLayout.setNextButtonEnabled(false);
        mCancelListener = CANCEL_NORMAL;
        ESIMLoggingUtils.sendSALogForDownloadCompleted(mMobileNetworksInfo.getCarrierName());

        if ("setting".equals(mFrom)) {
            mBottomLayout.setButtonText(1,
                    getResources().getString(R.string.menu_done));
        }

        boolean gmCallForkingOn = GMFeatureInfo.getInstance().isUseCallforkingSGC();
        int activationWay = mMobileNetworksInfo.getEsimActivationWay();
        boolean callForkingQrCase = gmCallForkingOn && (activationWay == 1);

        if (!EsimOperatorUtil.getInstance().isChinaOperatorCarrier(
                getContext(), mDeviceID) && mMobileNetworksInfo.getESSupport() && !callForkingQrCase) {

            // While the profile downloads in the background and no profile id is known yet, the
            // method returns without any request.
            if (mMobileNetworksInfo.getProfileBackgroundDownload() &&
                    TextUtils.isEmpty(mMobileNetworksInfo.
                            getProfileId())) {
                EsimLog.iw(TAG, "showSetupService() - profile is background downloading.");
                return;
            }

            // For the carrier matched by the EsimOperatorUtil check, a QR activation (way 1) skips
            // the status request and completes locally.
            if (EsimOperatorUtil.getInstance().isVerizonOperatorCarrier(
                    mMobileNetworksInfo.getOperatorName()) &&
                    (activationWay == 1)) {
                notRequestCheckServiceStatus();
                return;
            }

            EsimLog.iw(TAG, "showSetupService() - requestCheckServiceStatus()");
            String provisioningType = null;

            // A reused profile checks "CHECK_ONE_NUMBER". A service-configuration retry uses the
            // stored type for the profile. Otherwise the type is null.
            if (mMobileNetworksInfo.isReusedProfile()) {
                provisioningType = "CHECK_ONE_NUMBER";
            } else if (mRetryServiceConfigEnabled) {
                provisioningType = getRetryServiceConfigType(mMobileNetworksInfo.getProfileId());
            }

            mICHostManager.requestCheckServiceStatus(mDeviceID, provisioningType,
                    mMobileNetworksInfo.getProfileId());
            return;
        }

        notRequestCheckServiceStatus();

        // Local completion in QR test mode moves straight to the completed step. Otherwise the
        // step stays as it is.
        if (eSIMUtil.isQRTestModeOn(mDeviceID)) {
            EsimLog.dw(TAG, "showSetupService() - QR Testmode : UI_MOBILE_NETWORKS_STEP_COMPLETED");
            mMobileNetworksInfo.setUIStep(UIStep.UI_MOBILE_NETWORKS_STEP_COMPLETED);
            runScenarioFlow();
            return;
        }
    }

    /**
     * Marks setup as complete without a server status check. It sets the modem flag for
     * checkNeedToModemOn and sends the one-number state from SGC.
     */
    private void notRequestCheckServiceStatus() {
        EsimLog.iw(TAG, "showSetupService() - notRequestCheckServiceStatus()");
        mIsNeedToModemOn = true;
        mIsActivationCompleted = true;
        sendOneNumberState(mMobileNetworksInfo.getCallForkingStatusFromSGC());
    }

    /**
     * Records the one-number state in three places: the shared info, the "esim_onenumber_status"
     * preference for the profile, and the watch.
     */
    protected void sendOneNumberState(boolean state) {
        EsimLog.iw(TAG, "sendOneNumberState() - state : " + state);
        mMobileNetworksInfo.setCallForkingStatus(state);
        updateOneNumberState(mMobileNetworksInfo.getProfileId(), state);
        eSIMUtil.sendOneNumberStateToGear(mDeviceID, mMobileNetworksInfo.getProfileId(), state);
    }

    /**
     * Sends "ACTIVATED" for the current profile only after a local completion set
     * mIsNeedToModemOn.
     */
    protected void checkNeedToModemOn() {
        EsimLog.iw(TAG, "checkNeedToModemOn() - mIsNeedToModemOn : " + mIsNeedToModemOn);
        if (mIsNeedToModemOn) {
            sendProfileActivateToGear(mMobileNetworksInfo.getProfileId(),
                    "ACTIVATED");
        }
    }

    /**
     * Builds the completed screen from the shared info, mErrorCode and completion flags. It sends
     * the modem activation if needed, wires Next to leave the flow, and at the end sends message
     * 6135 to the watch.
     */
    private void showMobileNetworksStepCompleted() {

        EsimLog.d(TAG, "showMobileNetworksStepCompleted() - mEsimActivationWay : "
                + mMobileNetworksInfo.getEsimActivationWay());
        UIStep uiStep = mMobileNetworksInfo.getUIStep();
        String type = "OffLine Subscription";
        Bundle esimDataScreenBundle = new Bundle();
        esimDataScreenBundle.putString("operatorName", mMobileNetworksInfo.getOperatorName());
        esimDataScreenBundle.putString("carrierName", mMobileNetworksInfo.getCarrierName());
        esimDataScreenBundle.putString("mDeviceID", mDeviceID);
        esimDataScreenBundle.putInt("phoneScenarioType", mMobileNetworksInfo.
                getPhoneScenarioType());
        esimDataScreenBundle.putInt("mErrorCode", mErrorCode);
        esimDataScreenBundle.putBoolean("mIsActivationCompleted", mIsActivationCompleted);
        esimDataScreenBundle.putBoolean("callForkingStatus", mMobileNetworksInfo.getCallForkingStatus());

        EsimLog.d(TAG, "showMobileNetworksStepCompleted() - mDeviceID = " + mDeviceID
                + ",operatorName = " + mMobileNetworksInfo.getOperatorName()
                + ",carrierName=" + mMobileNetworksInfo.getCarrierName()
                + ",phoneScenarioType =" + mMobileNetworksInfo.getPhoneScenarioType()
                + ",mErrorCode=" + mErrorCode
                + ",callForkingStatus=" + mMobileNetworksInfo.getCallForkingStatus()
                + ",mIsActivationCompleted=" + mIsActivationCompleted);

        esimContentsView = initContensView(type);
        esimContentsView.replaceContentsInUiStep(uiStep, esimDataScreenBundle);
        mProgressBar.setVisibility(View.INVISIBLE);

        checkNeedToModemOn();

        mBottomLayout.setButtonVisibility(0, 4);
        mBottomLayout.setButtonVisibility(1, 0);
        mBottomLayout.setNextButtonEnabled(true);
        mBottomLayout.setButtonText(1, getResources()
                .getString(R.string.bnr_next));

        // Next in setup-wizard mode reports "complete" and opens the complete screen. In settings
        // mode it restarts the launching Intent, with its extras, as MainInfoActivity. Every path
        // clears the listener and finishes.
        mBottomLayout.setOnClickButtonListener(1,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        EsimLog.dw(TAG, "setOkBtnListener()::next onClick()");
                        mIsExpectedDestroy = true;

                        if ("oobe".equals(mFrom)) {
                            eSIMUtil.sendFinishNetworkSetup(mDeviceID,
                                    "complete");
                            ActivityLauncher.launchCompleteActivity(getActivity(), mDeviceID);

                        } else if ("setting".equals(mFrom)) {
                            Intent intent = getActivity().getIntent();
                            intent.setClass(getContext(), MainInfoActivity.class);
                            startActivity(intent);
                        }

                        HostManagerInterface.getInstance().setESimActivationSetupListener(null);
                        getActivity().finish();
                    }
                });

        if ("setting".equals(mFrom) || "showondevice".equals(mFrom)) {
            mBottomLayout.setButtonText(1,
                    getResources().getString(R.string.menu_done));
        }

        EsimLog.d(TAG, "showMobileNetworksStepCompleted() : ESimAutomaticTestProgressFragment start");
        esimTestResult = true;
        performAutoTestCaseOperation(3000,
                                     "NAVIGATE_TO_TEST_PROGRESS_SCREEN");
        mCancelListener = CANCEL_NORMAL;
        HostManagerInterface.getInstance().sendJSONDataFromApp(mDeviceID,
                6135, null);
    }

    /**
     * mIsExpectedDestroy is raised before the scanner opens, so a destroy while it is on top does
     * not cancel. onStart clears the flag when this screen returns. The result arrives with
     * request code 2000.
     */
    private void launchQRCodeActivity(String deviceID, String from) {
        EsimLog.dw(TAG, "launchQRCodeActivity()");
        mIsExpectedDestroy = true;
        Intent intent = new Intent(getContext(), CaptureActivity.class);
        intent.setAction("com.samsung.android.gearoplugin.esim.android.CaptureActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("deviceid", deviceID);
        intent.putExtra("from", from);
        startActivityForResult(intent, 2000);
    }

    /**
     * Handles an error code from the webview. 4010 and 4012 go to the completed screen with the
     * code kept for its bundle. 4013 leaves like a skip. -1 shows a network error with no code
     * text. Any other code, for example 500, is shown as the text "500" on the error step.
     */
    private void runWebviewErrorScenarioFlow(int errorCode) {
        mErrorCode = errorCode;

        EsimLog.dw(TAG, "runWebviewErrorScenarioFlow() - mErrorCode : " + mErrorCode);
        switch (mErrorCode) {
            case 4010:
            case 4012:
                mMobileNetworksInfo.setUIStep(UIStep.UI_MOBILE_NETWORKS_STEP_COMPLETED);
                break;
            // 4013 finishes without raising mIsExpectedDestroy, so onDestroy also runs the cancel
            // listener.
            case 4013:
                if ("oobe".equals(mFrom)) {
                    eSIMUtil.sendFinishNetworkSetup(mDeviceID, "skip");
                    ActivityLauncher.launchCompleteActivity(getActivity(), mDeviceID);

                }

                getActivity().finish();
                return;
            case -1:
                mMobileNetworksInfo.setUIStep(UIStep.UI_MOBILE_NETWORKS_ERROR);
                break;
            default:
                mErrorCodeText = Integer.toString(mErrorCode);
                mMobileNetworksInfo.setUIStep(UIStep.UI_MOBILE_NETWORKS_ERROR);
                break;
        }

        runScenarioFlow();
    }

    /**
     * With split download, QR test mode skips enabling the profile. The one-number or no-enable
     * features defer enabling until after the ES check. Otherwise an enable request is sent with
     * the setup-wizard flag. Without split download the watch enables the profile itself. All
     * paths except QR test mode end at service set-up.
     */
    public void checkFlowAfterProfileDownload() {

        if (eSIMUtil.isSupportSplitDownload(mDeviceID)) {
            String shardPrefFileName = eSIMUtil.getSharedPreferenceFileName(mDeviceID,
                    "esim_activation");
            String mode = HostManagerInterface.getInstance().getPreferenceStringFromCe(
                    shardPrefFileName, "qr_test_mode");

            if ("on".equals(mode)) {
                EsimLog.dw(TAG, "checkFlowAfterProfileDownload() - QR Testmode : skip enable profile");
                mMobileNetworksInfo.setUIStep(UIStep.UI_SET_UP_SERVICES);
                runScenarioFlow();
                return;
            }

            if (GMFeatureInfo.getInstance().isNoEnabled() ||
                    GMFeatureInfo.getInstance().isOneNumberOnly()) {
                EsimLog.dw(TAG, "checkFlowAfterProfileDownload() - decide to enable profile after checking ES");
            } else {
                eSIMUtil.sendEnableProfileRequest(mDeviceID,
                        mMobileNetworksInfo.getProfileId(), "oobe".equals(mFrom));
            }
        } else {
            EsimLog.dw(TAG, "checkFlowAfterProfileDownload() - auto enable from gear");
        }

        mMobileNetworksInfo.setUIStep(UIStep.UI_SET_UP_SERVICES);
        runScenarioFlow();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EsimLog.dw(TAG, "onActivityResult() - requestCode : " + requestCode + ", " +
                "resultCode : " + resultCode + " " + "mFrom : " + mFrom);
        // Reset on every result. Only the scanner result (2000) sets it to true again.
        isResultFromQRCodeResponse = false;
        Bundle bundle = null;
        switch (requestCode) {
            // Mobile-data settings result: with a data connection the flow goes to method
            // selection, otherwise to the network error.
            case 2002:
                EsimLog.dw(TAG, "onActivityResult REQUEST_MOBILE_DATA_SETTINGS_CODE");
                if (eSIMUtil.checkMobileDataConnection(getContext())) {
                    mMobileNetworksInfo.setUIStep(UIStep.UI_SELECT_ACTIVATION_METHOD);
                } else {
                    mMobileNetworksInfo.setUIStep(UIStep.UI_MOBILE_NETWORKS_ERROR);
                }
                runScenarioFlow();
                break;
            case 2001:

                // An "error_code" extra in the webview result takes priority over the result code
                // and goes to runWebviewErrorScenarioFlow.
                if ((data != null) && (data.getExtras() != null)) {
                    bundle = data.getExtras();
                    if (bundle.containsKey("error_code")) {
                        runWebviewErrorScenarioFlow(bundle.getInt("error_code"));
                        return;
                    }
                }

                if (resultCode == RESULT_OK) {

                    // The open-ID case only records state and returns without moving the flow.
                    // doneWaitTimetoWebview is set so the next URL can launch at once.
                    if ((data != null) && data.hasExtra("openID_auth")) {
                        EsimLog.dw(TAG, "onActivityResult() - open ID case");
                        mIsOpenIDCase = true;
                        doneWaitTimetoWebview = true;
                        return;
                    }

                    UIStep nextUIStep = UIStep.UI_PREPARE_DOWNLOAD_PROFILE;

                    if (bundle != null) {
                        // The default next step is preparing the download. A "profile_iccid" extra
                        // reuses that profile and jumps to service set-up. A "next_UI_step" extra
                        // sets activation way 3 and takes the webview's step, with two adjustments
                        // below.
                        if (bundle.containsKey("profile_iccid")) {
                            EsimLog.dw(TAG, "onActivityResult() - profile re-use case");
                            String profileID = bundle.getString("profile_iccid");
                            mMobileNetworksInfo.setProfileId(profileID);
                            mMobileNetworksInfo.setReusedProfile(true);
                            nextUIStep = UIStep.UI_SET_UP_SERVICES;
                        } else if (bundle.containsKey("next_UI_step")) {
                            nextUIStep = (UIStep) bundle.get("next_UI_step");
                            // mMobileNetworksInfo is fetched again from getInstance before it is
                            // updated.
                            mMobileNetworksInfo = MobileNetworksInfo.getInstance();
                            mMobileNetworksInfo.setEsimActivationWay(3);
                            EsimLog.dw(TAG, "onActivityResult() - requested next UIStep by webView :"
                                    + nextUIStep.name());

                            // A download step with a known profile id skips ahead to the
                            // post-download checks. A prepare step with a known carrier name
                            // becomes the confirm step.
                            if ((nextUIStep == UIStep.UI_DOWNLOAD_PROFILE) && (!TextUtils.isEmpty(
                                    mMobileNetworksInfo.getProfileId()))) {
                                checkFlowAfterProfileDownload();
                                return;
                            }

                            if ((nextUIStep == UIStep.UI_PREPARE_DOWNLOAD_PROFILE) && (!TextUtils.isEmpty(
                                    mMobileNetworksInfo.getCarrierName()))) {
                                nextUIStep = UIStep.UI_CONFIRM_DOWNLOAD_PROFILE;
                            }
                        }
                    }

                    mMobileNetworksInfo.setUIStep(nextUIStep);
                } else if ((data != null) &&
                        (data.hasExtra("error") ||
                                data.hasExtra("connection_timeout"))) {
                    // A webview error or connection timeout shows the network error with code -1.
                    // A watch disconnect in setup-wizard mode shows the disconnected screen. Any
                    // other cancel returns to method selection.
                    mErrorCode = -1;
                    mMobileNetworksInfo.setUIStep(UIStep.UI_MOBILE_NETWORKS_ERROR);
                } else if ((data != null) && data.hasExtra("esim_bt_disconnect") && "oobe".equals(mFrom)) {
                    EsimLog.dw(TAG, "onActivityResult REQUEST_WEBVIEW_CODE RESULT_CANCELED ESIM_BT_DISCONNECT");
                    mMobileNetworksInfo.setUIStep(UIStep.UI_MOBILE_NETWORKS_BT_DISCONNECTED);
                } else {
                    mMobileNetworksInfo.setUIStep(UIStep.UI_SELECT_ACTIVATION_METHOD);
                }

                runScenarioFlow();
                break;
            case 2000:
                isResultFromQRCodeResponse = true;
                if (resultCode == RESULT_OK) {
                    mMobileNetworksInfo.setEsimActivationWay(1);
                    mMobileNetworksInfo.setUIStep(UIStep.UI_PREPARE_DOWNLOAD_PROFILE);
                } else {
                    if ((data != null) && data.hasExtra("esim_bt_disconnect") && "oobe".equals(mFrom)) {
                        EsimLog.dw(TAG, "onActivityResult REQUEST_QR_CODE RESULT_CANCELED ESIM_BT_DISCONNECT");
                        mMobileNetworksInfo.setUIStep(UIStep.UI_MOBILE_NETWORKS_BT_DISCONNECTED);
                    } else {
                        mMobileNetworksInfo.setUIStep(UIStep.UI_SELECT_ACTIVATION_METHOD);
                    }
                }
                runScenarioFlow();
                break;
            // OTP result. 9002 cancels the whole flow. 1001 stores the webview data, sets webview
            // info (2, 1) and tries the launch. 6104 is handled as a subscription failure. 7802
            // restarts online subscription. Other codes leave the screen as it is.
            case 3000:
                EsimLog.dw(TAG, "onActivityResult REQUEST_SMS_OTP_CODE : " + resultCode);

                if (9002 == resultCode) {
                    mCancelListener.cancel();
                    break;
                } else if ((data != null) && (data.getExtras() != null)) {
                    Bundle result = data.getExtras();
                    String resultCode2 =
                            result.getString("result_code", null);
                    String errorCode =
                            result.getString("es_err_code", null);
                    String resultText = result.getString("result", null);
                    EsimLog.dw(TAG, "REQUEST_SMS_OTP_CODE  - KEY_RESULT_CODE : " + resultCode2
                            + "   " + "KEY_RESULT : " + resultText + "   " + "KEY_ES_ERR_CODE : " + errorCode);

                    switch (resultCode) {
                        case 1001:
                            eSIMUtil.setWebviewData(result, mMobileNetworksInfo);
                            mMobileNetworksInfo.setWebviewInfo(2, 1);
                            checkLaunchNetworkSubscriptionActivity();
                            return;
                        case 6104:
                            handleMessageSubscriptionFailed(this, result);
                            return;
                        case 7802:
                            // Clearing the wait flag before the online step makes the relaunch
                            // wait for the next 5000 ms timer.
                            doneWaitTimetoWebview = false;
                            mMobileNetworksInfo.setUIStep(UIStep.UI_PREPARE_ONLINE_SUBSCRIPTION);
                            runScenarioFlow();
                            return;
                        default:
                            break;
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Joins the result code with an ES error code in brackets. For example "2001" and "500" give
     * "2001(500)". An empty or null ES code returns the result code unchanged.
     */
    protected String getShowErrorCode(String resultCode, String esErrCode) {
        if (!TextUtils.isEmpty(esErrCode)) {
            resultCode = resultCode + "(" + esErrCode + ")";
        }
        return resultCode;
    }

    /**
     * For the carrier matched by the EsimOperatorUtil UK check, result 2001 with ES code 403 shows
     * exception type -5. Any other failure stores the code and its text and sets the URL to
     * "error", so checkLaunchNetworkSubscriptionActivity shows the error step.
     */
    protected void handleMessageSubscriptionFailed(SetupWizardMobileNetworkSetupActivity activity, Bundle result) {
        String resultCode = result.getString("result_code");
        String esErrCode = result.getString("es_err_code");
        boolean hiddenRetry = "true".equalsIgnoreCase(result.getString("hidden_retry"));

        EsimLog.dw(TAG, "handleMessageSubscriptionFailed() - resultCode : " + resultCode
                + ", esErrCode : " + esErrCode + ", hiddenRetry : " + hiddenRetry);

        if (EsimOperatorUtil.getInstance().isVodafoneUK(getContext(), mDeviceID)) {
            EsimLog.dw(TAG, "handleMessageSubscriptionFailed() - sim carrier is vodafone UK.");
            int issueCodeFirst = Integer.parseInt(resultCode);
            int issueCodeSecond = Integer.parseInt(esErrCode);
            if ((issueCodeFirst == 2001) && (issueCodeSecond == 403)) {
                activity.mMobileNetworksInfo.setExceptionsType(-5);
                activity.mMobileNetworksInfo.setUIStep(UIStep.UI_MOBILE_NETWORKS_EXCEPTIONS);
                activity.runScenarioFlow();
                return;
            }
        }

        activity.mErrorCode = Integer.valueOf(resultCode);
        activity.mErrorCodeText = getShowErrorCode(resultCode, esErrCode);
        activity.mMobileNetworksInfo.setUrl("error");
        activity.checkLaunchNetworkSubscriptionActivity();
    }

    /**
     * Opens the subscription webview once all conditions hold. It needs extended auth support when
     * the webview type is 2, the wait flag set, and a non-empty URL. The URL "error" shows the
     * error step instead. The webview opens only from the online, set-up or setup-wizard lookup
     * steps, and any other step shows an error.
     */
    protected void checkLaunchNetworkSubscriptionActivity() {

        if ((mMobileNetworksInfo.getWebviewType() == 2) &&
                (!mMobileNetworksInfo.getExtendedAuthSupport())) {
            EsimLog.dw(TAG, "checkLaunchNetworkSubscriptionActivity: OpenID is required but operator doesn't support openID");
            mErrorCode = -1;
            mMobileNetworksInfo.setUIStep(UIStep.UI_MOBILE_NETWORKS_ERROR);
            runScenarioFlow();
            return;
        }

        EsimLog.dw(TAG, "checkLaunchNetworkSubscriptionActivity() - doneWaitTimetoWebview : " +
                doneWaitTimetoWebview);
        // Before the timer fires, a stored URL is kept for the timer's own call.
        if (!doneWaitTimetoWebview) {
            return;
        }

        String url = mMobileNetworksInfo.getUrl();
        EsimLog.dw(TAG, "checkLaunchNetworkSubscriptionActivity() - url : " + url);
        stopWebviewTimer();

        // An empty URL leaves the wait flag set, so the next call with a stored URL proceeds
        // without waiting again.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        doneWaitTimetoWebview = false;

        if ("error".equals(url)) {
            mMobileNetworksInfo.setUIStep(UIStep.UI_MOBILE_NETWORKS_ERROR);
            runScenarioFlow();
            return;
        }

        // The webview launch is a planned exit, so onDestroy will not cancel while it is on top.
        mIsExpectedDestroy = true;

        if ((mMobileNetworksInfo.getUIStep() == UIStep.UI_PREPARE_ONLINE_SUBSCRIPTION) ||
                mMobileNetworksInfo.getUIStep() == UIStep.UI_SET_UP_SERVICES ||
                ((mMobileNetworksInfo.getUIStep() == UIStep.UI_CHECK_LOOK_UP_SERVER)
                        && "oobe".equals(mFrom))) {
            ActivityLauncher.launchNetworkSubscriptionActivity(getContext(), mDeviceID,
                    mFrom, mMobileNetworksInfo, true);
        } else {
            EsimLog.ew(TAG, "checkLaunchNetworkSubscriptionActivity() - UIStep : "
                    + mMobileNetworksInfo.getUIStep());
            mMobileNetworksInfo.setUIStep(UIStep.UI_MOBILE_NETWORKS_ERROR);
            runScenarioFlow();
        }
    }

    /**
     * Builds the issue screen. Type 1 shows mErrorCode, with Retry when allowed. Type 2 shows the
     * stored exception type. If the shared info has no operator name, the network operator name
     * from TelephonyManager is used instead.
     */
    private void showMobileNetworkIssue(int networkIssueType) {

        UIStep uiStep = mMobileNetworksInfo.getUIStep();
        String type = "OffLine Subscription";

        Bundle esimDataScreenBundle = new Bundle();
        esimDataScreenBundle.putString("mDeviceID", mDeviceID);
        String operatorName = mMobileNetworksInfo.getOperatorName();
        if ((operatorName == null) || operatorName.isEmpty()) {
            TelephonyManager telephonyManager =
                    (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            operatorName = telephonyManager.getNetworkOperatorName();
        }
        esimDataScreenBundle.putString("operatorName", operatorName);
        esimDataScreenBundle.putString("carrierName", mMobileNetworksInfo.getCarrierName());
        esimDataScreenBundle.putString("mErrorCodeText", mErrorCodeText);

        mProgressBar.setVisibility(View.INVISIBLE);
        mBottomLayout.setPrevButtonEnabled(true);
        mBottomLayout.setButtonVisibility(0, 0);
        mBottomLayout.setButtonText(0,
                getResources().getString(R.string.sa_account_oobe_skip));
        mBottomLayout.setNextButtonEnable(false);

        mBottomLayout.setButtonVisibility(1, 4);

        EsimLog.ew(TAG, "networkIssueType : " + networkIssueType + ", " + "mShowRetryButton : "
                + mShowRetryButton);

        if (networkIssueType == 1) {

            int errorCode = mErrorCode;
            EsimLog.ew(TAG, "showMobileNetworkError() > ErrorCode : "
                    + eSIMUtil.getIssueCodeStr(errorCode));
            esimDataScreenBundle.putInt("issueCode", errorCode);
            ESIMLoggingUtils.sendSALogForFailed(Integer.toString(errorCode));

            if (mShowRetryButton) {
                mBottomLayout.setNextButtonEnabled(true);
                mBottomLayout.setButtonVisibility(1, 0);
                mBottomLayout.setButtonText(1, getResources()
                        .getString(R.string.button_retry));

                mBottomLayout.setOnClickButtonListener(1,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                EsimLog.iw(TAG, "showMobileNetworkError() - RETRY::onClick()");
                                // Retry first needs a SIM card in the phone. Without one a dialog
                                // offers only to finish. With one, the skip label is restored and
                                // the lookup check runs again.
                                if (!SimCardUtil.hasPhoneSimCard(getContext())) {
                                    eSIMUtil.showNoSimDialog(getActivity())
                                            .setOkBtnListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            mIsExpectedDestroy = true;
                                            getActivity().finish();
                                        }
                                    });
                                    return;
                                }
                                if ("setting".equals(mFrom)) {
                                    mBottomLayout.setButtonText(0,
                                            getResources().getString(R.string.bnr_cancel));
                                } else {
                                    mBottomLayout.setButtonText(0,
                                            getResources().getString(R.string.sa_account_oobe_skip));
                                }
                                mMobileNetworksInfo.setUIStep(UIStep.UI_CHECK_LOOK_UP_SERVER);
                                runScenarioFlow();
                            }
                        });
            }

        } else if (networkIssueType == 2) {
            // Exception screens reset the cancel listener but add no Retry.
            int exceptionType = mMobileNetworksInfo.getExceptionType();
            EsimLog.ew(TAG, "showMobileNetworkError() > exceptionCode : "
                    + eSIMUtil.getIssueCodeStr(exceptionType));
            esimDataScreenBundle.putInt("issueCode", exceptionType);

            mCancelListener = CANCEL_NORMAL;
        }
        esimTestResult = false;
        performAutoTestCaseOperation(3000,
                                     "NAVIGATE_TO_TEST_PROGRESS_SCREEN");
        // Error code 2003 switches on service-configuration retry, so the next pass through
        // checkFlowAfterLookupServer goes to service set-up.
        if ((mErrorCode == 2003)) {
            EsimLog.d(TAG, "checkRetryServiceConfig() - set retry ServiceConfig");
            mRetryServiceConfigEnabled = true;
        }

        // The text is cleared after being put into the bundle, so a later screen does not show a
        // stale code.
        mErrorCodeText = null;

        esimContentsView = initContensView(type);
        esimContentsView.replaceContentsInUiStep(uiStep, esimDataScreenBundle);
    }

    /**
     * The dialog's OK is a planned exit. In setup-wizard mode it also shows the notification,
     * reports "skip" and opens the complete screen. While the dialog is up, the activation
     * listener and the ES dialog handlers are detached.
     */
    private void showLowBatteryDialog(Context context) {
        EsimLog.dw(TAG, "showLowBatteryDialog()");
        final CommonDialog lowBatteryErrorDialog =
                SetupWizardMobileNetworkDialog.showLowBatteryDialog(getActivity());

        lowBatteryErrorDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EsimLog.dw(TAG, "showLowBatteryDialog() OK::onClick()");
                lowBatteryErrorDialog.dismiss();
                mIsExpectedDestroy = true;
                if ("oobe".equals(mFrom)) {
                    showNotification();
                    eSIMUtil.sendFinishNetworkSetup(mDeviceID,
                            "skip");
                    ActivityLauncher.launchCompleteActivity(getActivity(), mDeviceID);
                }

                getActivity().finish();

            }
        });

        if (!getActivity().isFinishing()) {
            lowBatteryErrorDialog.show();
        }

        if (mHostManagerInterface != null) {
            mHostManagerInterface.setESimActivationSetupListener(null);
        }

        if (mESAddressDialog != null) {
            mESAddressDialog.setCancelHandler(null);
            mESAddressDialog.setSingleSelectHandler(null);
        }
    }

    /**
     * Shows the disconnected screen with issue code 7400. Setup-wizard mode shows only skip. Other
     * modes show Cancel and Retry.
     */
    private void showBTDisconnected() {
        EsimLog.d(TAG, "showBTDisconnected()");
        UIStep uiStep = mMobileNetworksInfo.getUIStep();
        String type = "OffLine Subscription";

        Bundle esimDataScreenBundle = new Bundle();
        esimDataScreenBundle.putInt("issueCode", 7400);

        esimContentsView = initContensView(type);
        esimContentsView.replaceContentsInUiStep(uiStep, esimDataScreenBundle);
        mProgressBar.setVisibility(View.INVISIBLE);
        mBottomLayout.setNextButtonEnabled(true);
        mBottomLayout.setButtonVisibility(0, 0);
        mBottomLayout.setButtonText(1,
                getResources().getString(R.string.button_retry));

        if ("oobe".equals(mFrom)) {
            mBottomLayout.setButtonText(0,
                    getResources().getString(R.string.sa_account_oobe_skip));
            mBottomLayout.setButtonVisibility(1, 4);
            mBottomLayout.setPrevButtonEnabled(true);
        } else {
            mBottomLayout.setButtonText(0, getResources().getString(R.string.bnr_cancel));
            mBottomLayout.setButtonVisibility(1, 0);
            mBottomLayout.setPrevButtonEnabled(true);
        }

        mBottomLayout.setOnClickButtonListener(1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EsimLog.iw(TAG, "showBTDisconnected() - RETRY::onClick()");

                HostManagerInterface.getInstance().HMlogging(TAG, "onClickConnection() - CONNECTED");
                // Retry creates the connect-switch manager once, starts a connection with (3,
                // false), shows the button spinner and sets mIsRetryingBTConnection, which the
                // connection callbacks use to restart or report.
                if (mHMConnectSwitchManager == null) {
                    mHMConnectSwitchManager =
                            new HMConnectSwitchManager(getContext(), mDeviceID);
                }
                mHMConnectSwitchManager.onClickConnection(3, false);
                mBottomLayout.setButtonProgressBarVisibility(1,
                        View.VISIBLE);
                mBottomLayout.setPrevButtonEnabled(false);
                mIsRetryingBTConnection = true;
            }
        });

        EsimLog.d(TAG, "showBTDisconnected() : ESimAutomaticTestProgressFragment start");
        esimTestResult = false;
        performAutoTestCaseOperation(3000,
                                     "NAVIGATE_TO_TEST_PROGRESS_SCREEN");
        mCancelListener = CANCEL_NORMAL;
    }

    /**
     * Shows the watch update screen. Update reports "skip" in setup-wizard mode, fires FOTA event
     * 9094, turns off the recommendation tip preference and leaves the flow.
     */
    private void showFOTAUpdateRequired() {

        EsimLog.d(TAG, "showFOTAUpdateRequired()");
        UIStep uiStep = mMobileNetworksInfo.getUIStep();

        String type = "OffLine Subscription";
        esimContentsView = initContensView(type);
        esimContentsView.replaceContentsInUiStep(uiStep, null);

        mProgressBar.setVisibility(View.INVISIBLE);
        mBottomLayout.setPrevButtonEnabled(true);
        mBottomLayout.setNextButtonEnabled(true);
        if ("setting".equals(mFrom)) {
            mBottomLayout.setButtonText(0,
                    getResources().getString(R.string.bnr_cancel));
        } else {
            mBottomLayout.setButtonText(0,
                    getResources().getString(R.string.sa_account_oobe_skip));
        }
        mBottomLayout.setButtonText(1,
                getResources().getString(R.string.update_button));

        mBottomLayout.setOnClickButtonListener(1,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EsimLog.iw(TAG, "showFOTAUpdateRequired() - UPDATE::onClick()");
                        if ("oobe".equals(mFrom)) {
                            eSIMUtil.sendFinishNetworkSetup(mDeviceID, "skip");
                        }

                        ESIMLoggingUtils.sendSALogForFotaUpdate();
                        HostManagerUtils.activateFotaEventHandler(
                                9094,
                                null);
                        HostManagerUtils.setPref(HostManagerUtils.getCurrentDeviceID(getContext()),
                                "gear_fota_recommendation_tip_show",
                                false);
                        EsimLog.d(TAG, "sendBroadcast : sec.fotaprovider.action.SOFTWARE_UPDATE");
                        mIsExpectedDestroy = true;
                        if ("oobe".equals(mFrom)) {
                            ActivityLauncher.launchCompleteActivity(getActivity(), mDeviceID);

                        } else if ("setting".equals(mFrom)) {
                            Intent intent = getActivity().getIntent();
                            intent.setClass(getContext(), MainInfoActivity.class);
                            startActivity(intent);
                        }

                        HostManagerInterface.getInstance().setESimActivationSetupListener(null);
                        getActivity().finish();
                    }
                });

        // This skip listener replaces the one set in initView. It first turns off the eSIM
        // notification preference and then runs the cancel listener.
        mBottomLayout.setOnClickButtonListener(0,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EsimLog.iw(TAG, "SKIP:onClick() - From = " + mFrom);
                        HostManagerInterface.getInstance().setPreferenceBooleanToCe(
                                eSIMUtil.getSharedPreferenceFileName(mDeviceID,
                                        "esim_activation"),
                                "show_esim_notification", false);
                        mCancelListener.cancel();
                    }
                });

        mBottomLayout.setButtonVisibility(0, 0);
        mBottomLayout.setButtonVisibility(1, 0);

        EsimLog.d(TAG, "showFotaUpdateRequired() : ESimAutomaticTestProgressFragment start");
        esimTestResult = false;
        performAutoTestCaseOperation(3000,
                                     "NAVIGATE_TO_TEST_PROGRESS_SCREEN");
        mCancelListener = CANCEL_NORMAL;
    }

    /**
     * Switches the bar from indeterminate to determinate at 0 before progress values arrive.
     */
    private void showDownloadProgress() {
        mProgressBar.setIndeterminate(false);
        mProgressBar.setProgress(0);
    }

    protected void setDownloadProgress(int progress) {
        EsimLog.dw(TAG, "setDownloadProgress = " + progress);
        mProgressBar.setProgress(progress);
    }

    /**
     * Shows the notification only when the operator check for Korea passes and the watch has no
     * eSIM profile.
     */
    private void checkShowNotification() {
        if (!EsimOperatorUtil.getInstance().isOperatorKorea(getContext(), mDeviceID)) {
            return;
        }

        int esimCnt = eSIMUtil.getESIMProfileCount(mDeviceID);

        if (esimCnt == 0) {
            EsimLog.dw(TAG, "checkShowNotification() - show notification");
            showNotification();
        }
    }

    private void showNotification() {
        EsimLog.dw(TAG, "showNotification()");
        HostManagerInterface.getInstance().sendJSONDataFromUHM(
                mDeviceID, 6120,
                "setup_network");
    }

    /**
     * Stores "SUPPORT" or "NOT_SUPPORT" under the profile id in the "esim_onenumber_status" store.
     */
    private void updateOneNumberState(String profileId, boolean state) {
        if (state) {
            HostManagerInterface.getInstance().setPreferenceStringToCe(
                    "esim_onenumber_status", profileId, "SUPPORT");
        } else {
            HostManagerInterface.getInstance().setPreferenceStringToCe(
                    "esim_onenumber_status", profileId, "NOT_SUPPORT");
        }
    }

    /**
     * Builds a JSON object with "profileId" and "state" and sends it as message 6123. If building
     * it throws JSONException, nothing is sent.
     */
    private void sendProfileActivateToGear(String profileId, String state) {
        EsimLog.dw(TAG, "sendProfileActivateToGear() - state : " + state);
        String result = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("profileId", profileId);
            jsonObject.put("state", state);
            result = jsonObject.toString();
        } catch (JSONException e) {
            EsimLog.e(TAG, "sendProfileActivateToGear() - putting activated : "
                    + state + " occurs exception.");
            e.printStackTrace();
            return;
        }

        HostManagerInterface.getInstance().sendJSONDataFromApp(mDeviceID,
                6123, result);
    }

    /**
     * Runs only in auto-test mode. It schedules one action on the main looper after the given
     * delay, replacing any pending one. The actions are clicking Next, clicking the first ES
     * address row, sending the QR action to the contents, or returning a result.
     */
    private void performAutoTestCaseOperation(int delay, final String action) {

        if (eSIMUtil.isAutoTestOn(mDeviceID)) {
            EsimLog.d(TAG, "performAutoTestCaseOperation()");
            initializeAutoESimHandlerIfNull();
            mAutomaticSimTestHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    switch (action) {
                        case "BOTTOM_NEXT_BUTTON_CLICK":
                            mBottomLayout.performButtonClick(1);
                            break;
                        case "GET_LISTVIEW_FOR_TEST":
                            // The first visible list row is clicked, with its view id as the row
                            // id.
                            ListView listViewForTest = mESAddressDialog.getListViewForTest();
                            listViewForTest.performItemClick(
                                    listViewForTest.getChildAt(0),
                                    0,
                                    listViewForTest.getChildAt(0).getId());
                            break;
                        case "CONTENTS_DELTA_QR_BUTTON_CLICK":
                            esimContentsView.replaceContentsToDelta(
                                    "QR_BUTTON_CLICK");
                            break;
                        case "NAVIGATE_TO_TEST_PROGRESS_SCREEN":
                            navigateToOtherActivity();
                            break;
                    }
                }
            }, delay);
        }
    }

    /**
     * Returns the current step name as "flow_step", with result code 0 after success and 1
     * otherwise, then finishes.
     */
    private void navigateToOtherActivity() {
        Intent intent = new Intent();
        intent.putExtra("flow_step", mMobileNetworksInfo.getUIStep().toString());
        setResult(((esimTestResult) ? 0 : 1), intent);
        getActivity().finish();
    }

    /**
     * Below 15 counts as low, so 14 is low and 15 is not.
     */
    private boolean isLowBattery(int level) {
        if (level < 15) {
            return true;
        }
        return false;
    }

    /**
     * Returns this activity. It lets the anonymous listeners call Activity methods without a
     * qualified this.
     */
    protected final Activity getActivity() {
        return this;
    }

    protected final Context getContext() {
        return (Context) this;
    }

    /**
     * Single hook for leaving the flow on cancel. Skip, onDestroy and OTP result 9002 all call it
     * through mCancelListener.
     */
    interface CancelListener {
        void cancel();
    }
}
