package com.samsung.android.hostmanager.eSimManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.ChangeSubscriptionRequest;
import com.samsung.android.hostmanager.aidl.ChangeSubscriptionResponse;
import com.samsung.android.hostmanager.aidl.CheckDownloadInfoResponse;
import com.samsung.android.hostmanager.aidl.CheckEligibleOnlyResponse;
import com.samsung.android.hostmanager.aidl.CheckServiceData;
import com.samsung.android.hostmanager.aidl.CheckServiceStatusRequest;
import com.samsung.android.hostmanager.aidl.CheckServiceStatusResponse;
import com.samsung.android.hostmanager.aidl.GetOperatorInfoResponse;
import com.samsung.android.hostmanager.aidl.IAppGearMediatorListener;
import com.samsung.android.hostmanager.aidl.ICHostManagerListener;
import com.samsung.android.hostmanager.aidl.RefreshPushTokenRequest;
import com.samsung.android.hostmanager.aidl.RefreshPushTokenResponse;
import com.samsung.android.hostmanager.aidl.SetOperatorInfoRequest;
import com.samsung.android.hostmanager.aidl.SetOperatorInfoResponse;
import com.samsung.android.hostmanager.aidl.StartSubscriptionResponse;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.eSimManager.backend.PollingManager;
import com.samsung.android.hostmanager.eSimManager.log.CsEsimSALog;
import com.samsung.android.hostmanager.eSimManager.log.EsimLog;
import com.samsung.android.hostmanager.eSimManager.notification.EsimNotification;
import com.samsung.android.hostmanager.eSimManager.profile.ProfileInfo;
import com.samsung.android.hostmanager.eSimManager.profile.ProfileManager;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.pm.autoupdate.Utils;
import com.samsung.android.hostmanager.service.HMeSIMHandler;
import com.samsung.android.hostmanager.service.ICHostManager;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HMeSIMManager {
    private static final String TAG = "HMeSIMManager";

    /**
     * Listeners keyed by the hash string passed at registration; every outgoing request in this
     * class is sent to each entry in turn. The concurrent map lets register and unregister calls
     * run while a request loop iterates, without a ConcurrentModificationException.
     */
    private ConcurrentHashMap<String, ICHostManagerListener> mICHostManagerListener = new ConcurrentHashMap<>();

    /**
     * Single mediator listener slot: registering replaces the previous listener, and
     * receiveJSONMessageAppGearMediator forwards watch messages to whatever is stored here.
     */
    private IAppGearMediatorListener mAppGearMediatorListener = null;
    /**
     * Looper thread of the current service-status polling run; startPolling quits the old one
     * before creating a new one, so this class drives at most one polling thread at a time.
     */
    private PollingThread pollingThread = null;
    /**
     * Task of the latest polling run. It is assigned only in startPolling and never reset, so code
     * that reads its ICCID after stopPolling still sees the profile polled last.
     */
    private PollingTask pollingTask;
    /**
     * Raw operator data sent by the last setOperatorInfo call. A SUCCESS response consumes it to
     * persist the operator info, and its presence also gates the pending push-token refresh; a
     * null response or a consumed success clears it.
     */
    private String mOperatorInfoResponseRawData = null;
    /**
     * Operator data held while the eSIM manager is not connected; onServiceConnected replays it
     * through setOperatorInfo and then clears it.
     */
    private String mPendingSetOperator = null;
    /**
     * Set by registerEsimPush so the constructor registers the push receiver only once.
     */
    private boolean mIsRegisteredPushReceiver = false;
    /**
     * Set by requestPushTokenRefresh; the refresh request is sent only after the next successful
     * operator response that consumed raw data, and the flag is then cleared.
     */
    private boolean mPendingRefreshToken = false;
    /**
     * Tri-state flag: null before the first initSetOperatorInfo call, false when the SIM check
     * failed so a later call retries, TRUE once the replay step has run so further calls return at
     * once.
     */
    private Boolean mIsInitSetOperator = null;

    /**
     * Receives carrier push broadcasts. When the watch is reachable over either connection type
     * the push is handled now; otherwise only its type is stored, and updateStatusByReconnection
     * replays and clears it once the profile list arrives after reconnection.
     */
    private BroadcastReceiver mPushBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The device id is looked up at delivery time, so the connection check applies to
            // whichever watch is connected now.
            String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
            String type = intent.getStringExtra("pushType");

            EsimLog.d(TAG, "mPushBroadcastReceiver::onReceive() - type : " + type);

            if (ICHostManager.getInstance().isBTConnection(deviceId) || ICHostManager.getInstance().isSCSConnection(deviceId)) {
                runPushNotification(deviceId, type);
            } else {
                EsimUtil.setPushNotification(context, type);
            }
        }
    };

    /**
     * Lazy holder: the JVM creates INSTANCE on the first getInstance call and initializes the
     * holder class once, so concurrent first calls still share one manager without explicit
     * locking.
     */
    private static class InstanceHolder {
        private static final HMeSIMManager INSTANCE = new HMeSIMManager();
    }

    /**
     * Field initializers run before the constructor body, so mContext is already set when the
     * constructor registers the push receiver.
     */
    private Context mContext = HMApplication.getAppContext();
    private eSIMManagerInfo mESIMManagerInfo = eSIMManagerInfo.getInstance();
    /**
     * Scenario code that each response handler switches on; 0 is the idle value and matches no
     * branch in any dispatch switch here. Callers set it before starting a request chain, and only
     * the manage-subscription success and eligibility code 3010 paths reset it to 0.
     */
    private int mPhoneScenarioType = 0;
    /**
     * Helper that holds most request building and app messaging; this class passes its listener
     * map and context into it on each call.
     */
    private HMeSIMManagerInternal mInternal = HMeSIMManagerInternal.getInstance();

    public static HMeSIMManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The singleton constructor runs once, so the push receiver is registered once per process;
     * the flag test passes here because the field starts false.
     */
    private HMeSIMManager() {
        if (!mIsRegisteredPushReceiver) {
            registerEsimPush();
        }
    }

    /**
     * Clears only the shared eSIMManagerInfo store; listeners, scenario, pending data and polling
     * state keep their values.
     */
    public void clear() {
        mESIMManagerInfo.clear();
    }

    /**
     * Delegates with this class's listener map, so a listener added here receives every request
     * broadcast by the methods below.
     */
    public boolean registerListenerEsim(String listenerHash, ICHostManagerListener listener) {
        EsimLog.d(TAG, "Listener::IC:: HostManager listener(add) = " + listenerHash);
        return mInternal.registerListenerEsimInternal(mICHostManagerListener, listenerHash, listener);
    }

    public boolean unRegisterListenerEsim(String listenerHash) {
        EsimLog.d(TAG, "Listener::IC:: HostManager listener(remove) = " + listenerHash);
        return mInternal.unRegisterListenerEsimInternal(mICHostManagerListener, listenerHash);
    }

    /**
     * Connection state is judged by the helper from the listener map; setOperatorInfo and
     * requestPushTokenRefresh use it to choose between sending now and deferring.
     */
    public boolean getEsimManagerConnected() {
        EsimLog.d(TAG, "getEsimManagerConnected()");
        return mInternal.getEsimMangerConnectedInternal(mICHostManagerListener);
    }

    /**
     * Acts on one push type. In scenario 1 the helper may declare the push invalid, given the
     * downloaded profile and whether polling runs, and the push is then dropped.
     * READY_TO_DOWNLOAD_PROFILE ends download-info polling and shows the network-setup
     * notification; any other type stops service-status polling and restarts from the operator
     * lookup under scenario 6 for ELIGIBILITY_CHANGED or 4 otherwise, so the operator response
     * leads to an eligibility-only check or a one-number status check.
     */
    private void runPushNotification( String deviceId, String type) {
        EsimLog.d(TAG, "runPushNotification() - type : " + type);

        if ((mPhoneScenarioType == 1)
                    && mInternal.checkPushStateConditionInvalid(mESIMManagerInfo.getDownloadedProfileId(), isRunningPolling())) {
            return;
        }

        if ("READY_TO_DOWNLOAD_PROFILE".equals(type)) {
            stopPollingDownloadInfo();
            EsimNotification.getInstance(EsimNotification.Type.SETUP_NETWORK).create(deviceId).show();
        } else {
            // stopPolling returns at once when no run is active, so no check is needed before
            // calling it.
            stopPolling();
            setPhoneScenarioType("ELIGIBILITY_CHANGED".equals(type) ? 6 : 4);
            requestOperatorInfo(deviceId);
        }
    }

    /**
     * Subscribes the receiver to the push action; the context is fetched again if still null,
     * because registerReceiver needs a live context.
     */
    private void registerEsimPush() {
        EsimLog.d(TAG, "registerEsimPush()");
        mIsRegisteredPushReceiver = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.samsung.android.geargplugin.esim.push");

        if (mContext == null) {
            mContext = HMApplication.getAppContext();
        }
        // Only this app sends the push action, so senders must hold its signature permission.
        mContext.registerReceiver(mPushBroadcastReceiver, intentFilter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
    }

    /**
     * Starts the operator lookup that begins most flows; the response arrives in
     * sendOperatorInfoToApp, whose branch depends on the scenario set before this call. The lookup
     * is also logged together with that scenario.
     */
    public void requestOperatorInfo(String deviceId) {
        EsimLog.d(TAG, "requestOperatorInfo() - mPhoneScenarioType : " + mPhoneScenarioType);

        mInternal.requestOperatorInternal(deviceId, mContext, getEsimManagerConnected());

        CsEsimSALog.sendSALogforLookupReq(deviceId, mPhoneScenarioType);
    }

    /**
     * Sends operator data to the listeners or parks it. When the manager is not connected the data
     * waits in mPendingSetOperator for onServiceConnected. Otherwise a null prepared request
     * aborts before any state changes; on success the raw data is kept for the response handler
     * and the shared info is cleared so the response fills it from scratch.
     */
    public void setOperatorInfo(String deviceId, String data) {
        EsimLog.d(TAG, "setOperatorInfo()");

        // The manual-testing override runs before the connection check, so both the deferred and
        // the direct path carry the overridden data.
        data = mInternal.overrideESAddressForManualTesting(mContext,data);

        if (!getEsimManagerConnected()) {
            mInternal.setOperatorInfoBroadcast(mContext);
            mPendingSetOperator = data;
            return;
        }

        SetOperatorInfoRequest setOperatorInfoRequest = mInternal.requestOperatorInfoPrepare(mContext, deviceId, data);
        if (setOperatorInfoRequest == null) {
            return;
        }

        mOperatorInfoResponseRawData = data;
        // Clearing happens after the raw data is kept and before the request goes out, so fields
        // from the previous lookup are gone while this request is in flight.
        mESIMManagerInfo.clear();
        mInternal.setOperatorInfoInternal(setOperatorInfoRequest, mICHostManagerListener);
    }

    /**
     * Only logs an error; the argument is ignored.
     */
    @Deprecated
    public void sendOperatorInfoToAppForTest(GetOperatorInfoResponse getOperatorInfoResponse) {
        EsimLog.e(TAG, "sendOperatorInfoToAppForTest() - API deprecated");
    }

    /**
     * Handles the operator lookup response: applies the testing and custom overrides, persists the
     * raw data on success, copies every field into the shared info, passes it on through the
     * helper, then continues the flow chosen by the scenario. A null response only discards
     * pending raw data and leaves the scenario and the pending token refresh untouched.
     */
    public void sendOperatorInfoToApp(SetOperatorInfoResponse setOperatorInfoResponse) {
        if (setOperatorInfoResponse == null) {
            EsimLog.e(TAG, "sendOperatorInfoToApp() - response is null");
            mOperatorInfoResponseRawData = null;
            return;
        }

        EsimLog.d(TAG, "sendOperatorInfoToApp() - mPhoneScenarioType : " + mPhoneScenarioType + ", response : " + setOperatorInfoResponse.toString());
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");

        // Both overrides run before the result is read, so they can change what the success test
        // and the stored fields see.
        mInternal.overrideOperatorInfoForManualTesting(mContext, setOperatorInfoResponse);
        mInternal.overrideOperatorCustom(mContext, setOperatorInfoResponse, deviceId);

        boolean isOperatorResultSuccess = false;
        // Raw data is persisted only on SUCCESS and only when setOperatorInfo left it here; a
        // response with no matching request still updates the shared info but skips persistence
        // and the token refresh.
        if ("SUCCESS".equalsIgnoreCase(setOperatorInfoResponse.getResult())) {
            isOperatorResultSuccess = true;

            if (mOperatorInfoResponseRawData != null) {
                mInternal.updateOperatorInfo(mContext, setOperatorInfoResponse, mOperatorInfoResponseRawData);
                mOperatorInfoResponseRawData = null;
                // A refresh requested by requestPushTokenRefresh waits until this point, so it
                // runs after the operator data has been persisted.
                if (mPendingRefreshToken) {
                    sendRefreshPushTokenRequest(deviceId);
                    mPendingRefreshToken = false;
                }
            }
        } else if (setOperatorInfoResponse.getResultCode() == 5001) {
            // Code 5001 on a non-SUCCESS result is passed to updateNoRecordInfo; other failure
            // codes store nothing extra.
            mInternal.updateNoRecordInfo(mContext, setOperatorInfoResponse);
        }

        // Every field is stored whether or not the lookup succeeded, so flags such as ES support
        // and one-number query always reflect the latest response, failed ones included.
        mESIMManagerInfo.setOperatorInfo(setOperatorInfoResponse.getResult(), setOperatorInfoResponse.getResultCode(),
                setOperatorInfoResponse.getEsSupport(), setOperatorInfoResponse.getOnlineSupport(),
                setOperatorInfoResponse.getQrSupport(), setOperatorInfoResponse.getOfflineSupport(),
                setOperatorInfoResponse.getSmdpAddress(), setOperatorInfoResponse.getSmdsAddress(), setOperatorInfoResponse.getCallforking(),
                setOperatorInfoResponse.getESAddress(), setOperatorInfoResponse.getExtendedAuthSupport(), setOperatorInfoResponse.getOperatorName(),
                setOperatorInfoResponse.getOneNumberQueryAllowed(), setOperatorInfoResponse.getManageSubscriptionSupport(),
                setOperatorInfoResponse.getUnSubscribeSupport(), setOperatorInfoResponse.getGmFeature(), setOperatorInfoResponse.getServiceConfigOfflineSupport());

        mInternal.sendOperatorinfoToAppInternal(mContext, setOperatorInfoResponse, deviceId, mESIMManagerInfo.getESAdr());

        // Scenario dispatch: 1 and 7 hand the response and supported-device info to the app, 2
        // follows up a SIM change, 4 re-checks service status, 10 resumes reconnection handling,
        // and 6 starts an eligibility-only check with the stored auth values. Any other scenario,
        // including 9 from initSetOperatorInfo, stops here.
        switch (mPhoneScenarioType) {
            case 1:
            case 7:
                IUHostManager.getInstance().sendOperatorInfoToApp(setOperatorInfoResponse, mInternal.getSupportedGear(deviceId, isOperatorResultSuccess, mESIMManagerInfo.getGmFeature(), mESIMManagerInfo.getOperatorName()));
                break;
            case 2:
                // The SIM-change follow-up runs only when EsimUtil counts at least one eSIM
                // profile and the lookup succeeded; a preference flag then records the change, and
                // the one-number check is requested only if ES is supported and one-number queries
                // are allowed, otherwise the helper informs the app directly.
                int phoneprofileCount = EsimUtil.getESIMProfileCount();
                EsimLog.d(TAG, "PHONE_SCENARIO_SIM_CHANGED profileCount : " + phoneprofileCount);
                if (phoneprofileCount != 0 && isOperatorResultSuccess) {
                    PrefUtils.setPreferenceToCe(mContext, "esim_simchange", "key_sim_change", true);
                    if (mESIMManagerInfo.getESSupport() && mESIMManagerInfo.getOneNumberQueryAllowed()) {
                        EsimLog.d(TAG, "sendOperatorInfoToApp() - request checkServiceState from SIM CHANGED");
                        requestCheckServiceStatus(deviceId, "CHECK_ONE_NUMBER", null);
                    } else {
                        EsimLog.d(TAG, "sendOperatorInfoToApp() - show notification from SIM CHANGED");
                        mInternal.sendOperatorInfoToAppSimChanged(mContext, deviceId);
                    }
                }
                break;
            case 4:
                String secondaryICCID = null;

                // The ICCID of the last polling run is used only for operators without profile
                // enabling on watches that support split download; otherwise null makes
                // requestCheckServiceStatus query every watch ICCID.
                if ((pollingTask != null)
                    && EsimUtil.getOperatorNoEnabled(mESIMManagerInfo.getGmFeature())
                    && StatusUtils.isSupportFeatureWearable(deviceId, "support.esim2.split.download.profile")) {
                    EsimLog.d(TAG, "sendOperatorInfoToApp() - NoEnabled / Split case");
                    secondaryICCID = pollingTask.secondaryICCID;
                }
                requestCheckServiceStatus(deviceId, "CHECK_ONE_NUMBER", secondaryICCID);
                break;
            case 10:
                updateStatusByReconnection(deviceId);
                break;
            case 6:
                mInternal.requestCheckEligibleOnly(mContext, mICHostManagerListener, deviceId, mESIMManagerInfo.getAuthCode(),
                            mESIMManagerInfo.getAcToken(), mESIMManagerInfo.getOpenIDState(), mESIMManagerInfo.getRedirectURL());
                break;
            default:
                break;
        }
    }

    /**
     * Starts a subscription with no OpenID, token or SMS values; the auth entry points below call
     * the same helper with those filled in.
     */
    public void requestSubscription(String deviceId) {
        EsimLog.d(TAG, "requestSubscription()");
        mInternal.requestSubscription(mContext, mICHostManagerListener, deviceId, null, null, null, null, null, null);
    }

    /**
     * Routes a subscription response. The response is first copied into the shared info, and
     * result and code are then read back from there. SUCCESS codes map to app messages, watch
     * requests or polling; non-SUCCESS clears provisioningRequired to null and stores the ES error
     * before its own code switch. A null response reports 7401 through message 6104.
     */
    public void sendStartSubscriptionToApp(StartSubscriptionResponse startSubscriptionResponse) {
        if (startSubscriptionResponse == null) {
            EsimLog.e(TAG, "sendStartSubscriptionToApp() - response is null");
            mInternal.sendEsimDataToApp(6104, 7401, null, false);
            return;
        }

        EsimLog.d(TAG, "sendOperatorInfoToApp() - response : " + startSubscriptionResponse.toString());
        mESIMManagerInfo.setSubscriptionInfo(startSubscriptionResponse.getResult(), startSubscriptionResponse.getResultCode(),
                                             startSubscriptionResponse.getMethodtype(), startSubscriptionResponse.getURL(),
                                             startSubscriptionResponse.getHeaders(), startSubscriptionResponse.getBody(),
                                             startSubscriptionResponse.getCookies(), startSubscriptionResponse.getProfileSmdpAddress(),
                                             startSubscriptionResponse.getActivationCode(), startSubscriptionResponse.getProvisioningRequired());

        String result = mESIMManagerInfo.getResult();
        int resultCode = mESIMManagerInfo.getResultCode();
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");

        EsimLog.d(TAG, "sendStartSubscriptionToApp() - result : " + result + ", resultCode : " + resultCode
                + ", provisioningRequired : " + mESIMManagerInfo.getProvisioningRequired());

        if ("SUCCESS".equalsIgnoreCase(result)) {
            switch (resultCode) {
                // 3002 posts message 6139 to the handler, as the change-subscription path and the
                // scenario 1 and 3 status paths also do for that code.
                case 3002:
                    sendEsimDataToApp(6139);
                    break;
                case 1001:
                case 1003:
                    IUHostManager.getInstance().sendStartSubscriptionToApp(startSubscriptionResponse);
                    break;
                case 1002:
                    sendEsimDataToApp(6136);
                    break;
                case 1004:
                    sendEsimDataToApp(6102);
                    break;
                // Uses the first watch ICCID, so that list must be non-empty here. The profile is
                // enabled on the watch only when it exists, is disabled, and neither the no-enable
                // nor the one-number-only operator flag is set; either way it becomes the
                // downloaded profile that later status checks look for.
                case 1005:
                    ProfileInfo profile;
                    boolean noEnable = EsimUtil.getOperatorNoEnabled(mESIMManagerInfo.getGmFeature());
                    boolean onenumberOnly = EsimUtil.getOperatorOneNumberOnly(mESIMManagerInfo.getGmFeature());
                    String ediccid = EsimUtil.getSecondaryICCID().get(0);
                    profile = ProfileManager.getInstance().getProfile(ediccid);
                    if (profile != null && !profile.isEnabled() && !noEnable && !onenumberOnly) {
                        ESimJSONSender.getInstance().sendModifyProfileReqMessage(deviceId, ediccid, "enable", true);
                    }
                    mESIMManagerInfo.setDownloadedProfileId(EsimUtil.getSecondaryICCID().get(0));
                    sendEsimDataToApp(6136);
                    break;
                // Requests a status check with a null type; in scenario 1
                // requestCheckServiceStatus derives the type from provisioningRequired and this
                // stored code, e.g. provisioningRequired true with code 1006 gives SERVICE_CONFIG.
                case 1006:
                    requestCheckServiceStatus(deviceId, null, null);
                    IUHostManager.getInstance().sendStartSubscriptionToApp(startSubscriptionResponse);
                    break;
                // Tells the watch one-number is off for its first ICCID, shows the activating
                // notification and starts polling that ICCID after 30 seconds, then notifies the
                // app with 6149.
                case 1007:
                    ESimJSONSender.getInstance().sendOneNumberStatusReqMessage(deviceId, false, EsimUtil.getSecondaryICCID().get(0));
                    startDelayedPollingWithNotification(deviceId, EsimUtil.getSecondaryICCID().get(0));
                    IUHostManager.getInstance().sendWearableRequestToApp(deviceId, 6149);
                    break;
                // On SUCCESS, 1008 also sets the shared setSupportSmsOpt flag; the failure branch
                // sends the same message without setting it.
                case 1008:
                    mESIMManagerInfo.setSupportSmsOpt(true);
                    mInternal.sendEsimDataToApp(7800, result, 1008);
                    break;
                case 1009:
                    mInternal.sendEsimDataToApp(7801, result, 1009);
                    break;
                case 1010:
                    mInternal.sendEsimDataToApp(7802, result, 1010);
                    break;
                // 1011 starts download-info polling through PollingManager, not the service-status
                // polling thread of this class.
                case 1011:
                    runPollingDownloadInfo(deviceId);
                    mInternal.sendEsimDataToApp(6104, 4010, null, false);
                    break;
                default:
                    mInternal.sendEsimDataToApp(6104, mESIMManagerInfo.getResultCode(), null, false);
                    break;
            }
        } else {
            // Nulling provisioningRequired is what makes a later null-type status check in
            // scenario 1 choose SERVICE_CONFIG_OFFLINE.
            mESIMManagerInfo.setProvisioningRequired(null);

            mESIMManagerInfo.setEsErrorCode(startSubscriptionResponse.getApiName(), startSubscriptionResponse.getErrCode(), startSubscriptionResponse.getErrString());

            switch (resultCode) {
                case 1003:
                    IUHostManager.getInstance().sendStartSubscriptionToApp(startSubscriptionResponse);
                    break;
                // 3010 stores eligibility tips and the URL for the watch; with a URL the full
                // response goes to the app, without one only result and error codes do. 3001 below
                // makes the same URL choice but stores nothing.
                case 3010:
                    EsimUtil.setEligibilityTips(mContext, deviceId, true);
                    EsimUtil.setEligibilityURL(mContext, deviceId, startSubscriptionResponse.getURL());

                    if (TextUtils.isEmpty(startSubscriptionResponse.getURL())) {
                        mInternal.sendEsimDataToApp(6104, mESIMManagerInfo.getResultCode(), mESIMManagerInfo.getErrCode(), false);
                    } else {
                        IUHostManager.getInstance().sendStartSubscriptionToApp(startSubscriptionResponse);
                    }
                    break;
                case 3001:
                    if (TextUtils.isEmpty(startSubscriptionResponse.getURL())) {
                        mInternal.sendEsimDataToApp(6104, mESIMManagerInfo.getResultCode(), mESIMManagerInfo.getErrCode(), false);
                    } else {
                        IUHostManager.getInstance().sendStartSubscriptionToApp(startSubscriptionResponse);
                    }
                    break;
                case 6000:
                    mInternal.sendEsimDataToApp(6104, mESIMManagerInfo.getResultCode(), null, false);
                    break;
                // 7000 ends the flow with no message to the app.
                case 7000:
                    break;
                case 1008:
                    mInternal.sendEsimDataToApp(7800, result, 1008);
                    break;
                case 1009:
                    mInternal.sendEsimDataToApp(7801, result, 1009);
                    break;
                default:
                    mInternal.sendEsimDataToApp(6104, mESIMManagerInfo.getResultCode(), mESIMManagerInfo.getErrCode(), false);
                    break;
            }
        }
    }

    /**
     * Takes the auth code, token, OpenID state and redirect URL from the shared info, as filled in
     * by earlier responses.
     */
    public void requestCheckServiceStatus(String deviceId, String type, String secondaryICCID) {
        requestCheckServiceStatus(deviceId, type, secondaryICCID, mESIMManagerInfo.getAuthCode(), mESIMManagerInfo.getAcToken(), mESIMManagerInfo.getOpenIDState(), mESIMManagerInfo.getRedirectURL());
    }

    /**
     * Builds and broadcasts a service-status request. Scenario 3 may answer the app without
     * sending anything: when one-number queries are disallowed, or when ES is unsupported and the
     * answer follows from the enabled profile's call-forking support. Scenario 1 derives a missing
     * type, checks that the operator allows it and stores the request data for polling. A type
     * still null after the switch becomes CHECK_ONE_NUMBER.
     */
    private void requestCheckServiceStatus(String deviceId, String type, String secondaryICCID, String authCode, String acToken, String openidState, String redirectURL) {
        EsimLog.d(TAG, "requestCheckServiceStatus() - type : " + type + ", oneNumberQueryAllowed : " + mESIMManagerInfo.getOneNumberQueryAllowed()
                    + ", secondaryICCID : " + EsimUtil.convertLog(secondaryICCID) + ", provisioningRequired : " + mESIMManagerInfo.getProvisioningRequired()
                    + ", serviceConfigOfflineSupport : " + mESIMManagerInfo.getServiceConfigOfflineSupport());

        // The ES address is resolved before the switch, so the polling data and the request carry
        // the same value.
        String esAddress = mInternal.getSelectedESAddress(mContext, deviceId);
        switch (mPhoneScenarioType) {
            case 3:
                if (!mESIMManagerInfo.getOneNumberQueryAllowed()) {
                    IUHostManager.getInstance().sendWearableRequestToApp(deviceId, 6132);
                    return;
                }
                if (!mESIMManagerInfo.getESSupport()) {
                    ProfileInfo profileInfo = ProfileManager.getInstance().getEnabledProfile();
                    // With no enabled profile there is nothing to report, so scenario 3 returns
                    // without telling the app.
                    if (profileInfo == null) {
                        EsimLog.e(TAG, "requestCheckServiceStatus() - profileInfo is null.");
                        return;
                    }
                    if (mESIMManagerInfo.getCallforkingSupport()) {
                        IUHostManager.getInstance().sendWearableRequestToApp(deviceId, 6133);
                        mInternal.updateAndShareOneNumberStatus(deviceId, profileInfo.getProfileId(), true);
                    } else {
                        IUHostManager.getInstance().sendWearableRequestToApp(deviceId, 6132);
                        ProfileManager.getInstance().updateOneNumberState(profileInfo.getProfileId(), "NOT_SUPPORT");
                    }
                    return;
                }
                break;
            case 1:
                // A given ICCID becomes the downloaded profile that the scenario 1 response
                // handler searches for; for operators that enable on activation, a
                // CHECK_ONE_NUMBER request also marks it provisioned, clears its primary IMSI and
                // hides the activation-failed notification.
                if (!TextUtils.isEmpty(secondaryICCID)) {
                    mESIMManagerInfo.setDownloadedProfileId(secondaryICCID);
                    if ((EsimUtil.getOperatorEnableWhenActivated(mESIMManagerInfo.getGmFeature())) && (type == "CHECK_ONE_NUMBER")) {
                        if (!"true".equals(ProfileManager.getInstance().getProfile(secondaryICCID).getProvisioning())) {
                            ProfileManager.getInstance().updateProvisioningState(secondaryICCID, "true");
                            ProfileManager.getInstance().updatePrimaryDeviceIMSI(secondaryICCID, null);
                            EsimNotification.getInstance(EsimNotification.Type.ACTIVATION_FAILED).hide();
                        }
                    }
                }

                // Type derivation when none is given: null provisioningRequired, left by a failed
                // subscription, gives SERVICE_CONFIG_OFFLINE; true gives SERVICE_CONFIG when the
                // previous result code is 1000, 1002, 1003, 1004 or 1006, else CHECK_ONE_NUMBER;
                // false gives CHECK_ONE_NUMBER. For example, true with previous code 1005 yields
                // CHECK_ONE_NUMBER.
                if (type == null) {
                    if (mESIMManagerInfo.getProvisioningRequired() == null) {
                        EsimLog.d(TAG, "requestCheckServiceStatus() - info is cleared. It means not activated startSubscription");
                        type = "SERVICE_CONFIG_OFFLINE";
                    } else if (mESIMManagerInfo.getProvisioningRequired()) {
                        int previousResult = mESIMManagerInfo.getResultCode();
                        EsimLog.d(TAG, "requestCheckServiceStatus() - previousResult : " + previousResult);

                        if ((previousResult == 1000)
                            || (previousResult == 1002)
                            || (previousResult == 1003)
                            || (previousResult == 1004)
                            || (previousResult == 1006)) {
                            type = "SERVICE_CONFIG";
                        } else {
                            type = "CHECK_ONE_NUMBER";
                        }
                    } else {
                        type = "CHECK_ONE_NUMBER";
                    }
                }

                EsimLog.d(TAG, "requestCheckServiceStatus() - type : " + type);

                // The type must be allowed by the operator: CHECK_ONE_NUMBER needs one-number
                // queries and SERVICE_CONFIG_OFFLINE needs offline service config, else the app
                // gets 6145 and no request is sent. SERVICE_CONFIG has no such gate.
                if (("CHECK_ONE_NUMBER".equals(type)) && (!mESIMManagerInfo.getOneNumberQueryAllowed())) {
                    IUHostManager.getInstance().sendWearableRequestToApp(deviceId, 6145);
                    return;
                }

                if ("SERVICE_CONFIG_OFFLINE".equals(type)
                    && (!mESIMManagerInfo.getServiceConfigOfflineSupport())) {
                    IUHostManager.getInstance().sendWearableRequestToApp(deviceId, 6145);
                    return;
                }

                // Only scenario 1 stores polling data; other scenarios leave what an earlier
                // request stored.
                mESIMManagerInfo.setDataForPolling(type, authCode, acToken, openidState, esAddress, redirectURL);
                break;
            default:
                break;
        }

        if (type == null) {
            EsimLog.d(TAG, "requestCheckServiceStatus() - type is null. set to CHECK_ONE_NUMBER");
            type = "CHECK_ONE_NUMBER";
        }

        // A given ICCID narrows the request to that profile; a null or empty one sends every watch
        // ICCID.
        ArrayList<String> secondaryICCIDList;
        String imei = EsimUtil.getSecondaryDeviceIMEI(mContext);
        if (TextUtils.isEmpty(secondaryICCID)) {
            secondaryICCIDList = EsimUtil.getSecondaryICCID();
        } else {
            secondaryICCIDList = new ArrayList<>();
            secondaryICCIDList.add(secondaryICCID);
        }
        String eid = EsimUtil.getSecondaryDeviceEID(mContext);
        String deviceType = StatusUtils.getDeviceType(deviceId);
        String gearSwVer = mInternal.getSecondaryDeviceSwVersion();
        // This path always sends eligibilityOnly false; eligibility-only checks go through
        // requestCheckEligibleOnly.
        String eligibilityOnly = "false";
        CheckServiceStatusRequest checkServiceStateRequest = new CheckServiceStatusRequest(imei, secondaryICCIDList, eid, deviceType, gearSwVer, type,
                                                                                           authCode, acToken, openidState, esAddress, redirectURL, eligibilityOnly);

        // Sent to every listener; a RemoteException from one listener is logged and the loop goes
        // on with the rest.
        if (this.mICHostManagerListener != null) {
            for (Map.Entry<String, ICHostManagerListener> pair : mICHostManagerListener.entrySet()) {
                try {
                    pair.getValue().checkServiceStatus(checkServiceStateRequest);
                } catch (RemoteException e) {
                    EsimLog.e(TAG, "Remote Exception at requestCheckServiceStatus()");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Handles a service-status response. For every scenario it first caches the response in the
     * shared info, sends a summary to the watch and, on SUCCESS, syncs provisioning state for each
     * listed profile the watch has. The scenario switch then stores subscription, activation and
     * one-number state and decides what the app, the watch and notifications receive. A null
     * response reports 7401 through message 6134 and stops.
     */
    public void sendCheckServiceStatusToApp(CheckServiceStatusResponse checkServiceStatusResponse) {
        if (checkServiceStatusResponse == null) {
            EsimLog.e(TAG, "sendCheckServiceStatusToApp() - response is null");
            mInternal.sendEsimDataToApp(6134, 7401, null, false);
            return;
        }
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        // Operator flags come from the gmFeature string cached by the operator lookup and two
        // flags from the watch's feature list; the branches below combine them to decide whether
        // to enable a profile.
        boolean noEnable = EsimUtil.getOperatorNoEnabled(mESIMManagerInfo.getGmFeature());
        boolean isSupportSplitDownload = StatusUtils.isSupportFeatureWearable(deviceId, "support.esim2.split.download.profile");
        boolean isSupportNoRebootEnable = StatusUtils.isSupportFeatureWearable(deviceId, "support.esim2.noreboot.enable.profile");
        boolean enableWhenActivated = EsimUtil.getOperatorEnableWhenActivated(mESIMManagerInfo.getGmFeature());
        boolean disableWhenDeactivated = EsimUtil.getOperatorDisableWhenDeactivated(mESIMManagerInfo.getGmFeature());
        boolean onenumberOnly = EsimUtil.getOperatorOneNumberOnly(mESIMManagerInfo.getGmFeature());

        EsimLog.d(TAG, "sendCheckServiceStatusToApp() - result : " + checkServiceStatusResponse.getResult()
                + ", resultCode : " + checkServiceStatusResponse.getResultCode()
                + ", mPhoneScenarioType : " + mPhoneScenarioType
                + ", noEnable : " + noEnable
                + ", splitDownload : " + isSupportSplitDownload
                + ", noRebootEnable : " + isSupportNoRebootEnable
                + ", enableWhenActivated : " + enableWhenActivated
                + ", disableWhenDeactivated : " + disableWhenDeactivated
                + ", onenumberOnly : " + onenumberOnly);

        mESIMManagerInfo.setCheckServiceStatus(checkServiceStatusResponse.getResult(), checkServiceStatusResponse.getResultCode(), checkServiceStatusResponse.getCheckServiceDataList(),
                                               checkServiceStatusResponse.getMethodtype(), checkServiceStatusResponse.getURL(), checkServiceStatusResponse.getHeaders(),
                                               checkServiceStatusResponse.getBody(), checkServiceStatusResponse.getCookies(), checkServiceStatusResponse.getApiName(),
                                               checkServiceStatusResponse.getErrCode(), checkServiceStatusResponse.getErrString());

        ArrayList<CheckServiceData> checkServiceDataList = checkServiceStatusResponse.getCheckServiceDataList();
        ProfileInfo profileInfo;

        profileInfo = ProfileManager.getInstance().getEnabledProfile();
        // Only the watch summary uses this adjusted value: a successful scenario 3 response for a
        // one-number-only operator is reported as scenario 1, while the switch below still uses
        // mPhoneScenarioType.
        int scenarioType = mPhoneScenarioType;

        if ((mPhoneScenarioType == 3) && onenumberOnly
                && "SUCCESS".equalsIgnoreCase(checkServiceStatusResponse.getResult())) {
            scenarioType = 1;
        }

        sendEsCheckServiceStatus(deviceId, checkServiceStatusResponse, scenarioType);

        // This sync ignores the result code, so it also runs for SUCCESS responses carrying 1001
        // or 3002. A NEED_TO_SUBSCRIBE entry is marked as failed provisioning; any other entry not
        // yet provisioned is marked provisioned with its primary IMSI cleared. ICCIDs the watch
        // lacks are skipped.
        if ("SUCCESS".equalsIgnoreCase(checkServiceStatusResponse.getResult()) && checkServiceDataList != null) {

            for (CheckServiceData checkServiceData : checkServiceDataList) {
                printCheckServiceData(checkServiceData);
                ProfileInfo profile = ProfileManager.getInstance().getProfile(checkServiceData.getSecondaryDeviceIccid());

                if (profile == null) {
                    continue;
                }

                if ("NEED_TO_SUBSCRIBE".equalsIgnoreCase(checkServiceData.getSubscriptionStatus())) {
                    EsimLog.d(TAG, "sendCheckServiceStatusToApp() - update failed provisioning EE profile");
                    mInternal.updateProvisioningFailed(mContext, deviceId, checkServiceData.getSecondaryDeviceIccid(),
                                                       mESIMManagerInfo.getOperatorName(), true,
                                                       "SERVICE_CONFIG_OFFLINE",
                                                       checkServiceStatusResponse);
                } else if (!"true".equals(profile.getProvisioning())) {
                    EsimLog.d(TAG, "sendCheckServiceStatusToApp() - update success provisioning");
                    ProfileManager.getInstance().updateProvisioningState(checkServiceData.getSecondaryDeviceIccid(), "true");
                    ProfileManager.getInstance().updatePrimaryDeviceIMSI(checkServiceData.getSecondaryDeviceIccid(), null);
                    EsimNotification.getInstance(EsimNotification.Type.ACTIVATION_FAILED).hide();
                }
            }
        }

        switch (mPhoneScenarioType) {
            // Scenario 7: anything but SUCCESS with code 1000 and a non-empty list reports the
            // error. Otherwise each known profile's subscription, activation and one-number state
            // is stored, polling stops when it tracks a profile now ACTIVATED, and the watch gets
            // the one-number state of its enabled profile. The response then goes to the app and
            // the scenario returns to 0.
            case 7:
                EsimLog.d(TAG, "sendCheckServiceStatusToApp PHONE_SCENARIO_MANAGE_SUBSCRIPTION");
                if ( !"SUCCESS".equalsIgnoreCase(checkServiceStatusResponse.getResult())
                        || checkServiceStatusResponse.getResultCode() != 1000
                        || checkServiceDataList == null
                        || checkServiceDataList.size() == 0) {
                    mInternal.updateMDEC(mContext, deviceId);
                    mInternal.sendEsimDataToApp(6134, mESIMManagerInfo.getResultCode(),
                            mESIMManagerInfo.getErrCode(), false);
                } else {
                    for (CheckServiceData checkServiceData : checkServiceDataList) {
                        String secondaryICCID = checkServiceData.getSecondaryDeviceIccid();
                        ProfileInfo profile = ProfileManager.getInstance().getProfile(secondaryICCID);
                        if (profile == null) {
                            EsimLog.e(TAG, "sendCheckServiceStatustoApp()::checkServiceData - iccid : "
                                    + EsimUtil.convertLog(secondaryICCID) + "is not matched.");
                            continue;
                        }
                        String subscriptionStatus = checkServiceData.getSubscriptionStatus();
                        String activatedStatus = checkServiceData.getServiceStatus();
                        String callforkingStatus = checkServiceData.getCallForkStatus();
                        // UNKNOWN call forking on an ACTIVATED line is resolved before it is
                        // stored or sent, so both use the resolved value.
                        callforkingStatus = checkUnknownCallForkStatus(activatedStatus, callforkingStatus, profile);
                        EsimLog.d(TAG, "sendCheckServiceStatustoApp()::checkServiceData - iccid : " + EsimUtil.convertLog(secondaryICCID)
                                + ", subscriptionStatus : " + subscriptionStatus + ", serviceStatus : " + activatedStatus
                                + ", callForkStatus : " + callforkingStatus);
                        if ((pollingTask != null) && "ACTIVATED".equals(activatedStatus)
                                && secondaryICCID.equalsIgnoreCase(pollingTask.secondaryICCID)) {
                            stopPolling();
                        }
                        ProfileManager.getInstance().updateSubscriptionState(secondaryICCID, subscriptionStatus);
                        ProfileManager.getInstance().updateActivatedState(secondaryICCID, activatedStatus);
                        mInternal.updateOneNumberState(secondaryICCID, activatedStatus, callforkingStatus);
                        // Only the enabled profile's status goes to the watch; it carries the
                        // call-forking value only when the profile is both ALREADY_SUBSCRIBED and
                        // ACTIVATED, else NOT_SUPPORT.
                        if (profile.isEnabled()) {
                            if ( "ALREADY_SUBSCRIBED".equalsIgnoreCase(subscriptionStatus)
                                    && "ACTIVATED".equalsIgnoreCase(activatedStatus)) {
                                mInternal.sendOneNumberStatus(deviceId, profile.getProfileId(), callforkingStatus);
                            } else {
                                mInternal.sendOneNumberStatus(deviceId, profile.getProfileId(), "NOT_SUPPORT");
                            }
                        }
                    }
                    IUHostManager.getInstance().sendServiceStatusToApp(checkServiceStatusResponse);
                    setPhoneScenarioType(0);
                }
                break;
            // Scenario 6: failures are ignored; 1001 and 3002 ask the app for OpenID or IP
            // authentication; other codes and empty lists are only logged. On 1000 each known
            // profile is stored, ACTIVATED profiles go through handleWhenActivated and end polling
            // of that ICCID, and an enabled DEACTIVATED profile turns eligibility tips on.
            case 6:
                if (!"SUCCESS".equalsIgnoreCase(checkServiceStatusResponse.getResult())) {
                    break;
                }

                if (checkServiceStatusResponse.getResultCode() == 1001) {
                    EsimLog.d(TAG, "sendCheckServiceStatusToApp() - OPENID AUTH is needed");
                    mInternal.requestOpenIDAuthenticationToApp(deviceId, checkServiceStatusResponse);
                } else if (checkServiceStatusResponse.getResultCode() == 3002) {
                    mInternal.requestIPAuthenticationToApp(deviceId, "CHECK_SERVICE_STATUS");
                } else if (checkServiceStatusResponse.getResultCode() != 1000) {
                    EsimLog.e(TAG, "sendCheckServiceStatusToApp() - wrong resultcode : " + checkServiceStatusResponse.getResultCode());
                } else if (checkServiceDataList == null || checkServiceDataList.size() == 0) {
                    EsimLog.e(TAG, "sendCheckServiceStatusToApp() - no checkServiceDataList");
                } else {
                    for (CheckServiceData checkServiceData : checkServiceDataList) {
                        String secondaryICCID = checkServiceData.getSecondaryDeviceIccid();
                        ProfileInfo profile = ProfileManager.getInstance().getProfile(secondaryICCID);

                        if (profile == null) {
                            EsimLog.e(TAG, "sendCheckServiceStatustoApp()::checkServiceData - iccid : " + EsimUtil.convertLog(secondaryICCID) + " is not matched.");
                            continue;
                        }

                        String subscriptionStatus = checkServiceData.getSubscriptionStatus();
                        String activatedStatus = checkServiceData.getServiceStatus();
                        String callforkingStatus = checkServiceData.getCallForkStatus();
                        callforkingStatus = checkUnknownCallForkStatus(activatedStatus, callforkingStatus, profile);
                        EsimLog.d(TAG, "sendCheckServiceStatusToApp() - found profile. serviceStatus : " + activatedStatus + " / callforkStatus : " + callforkingStatus
                                          + " / enabled : " + profile.isEnabled());

                        ProfileManager.getInstance().updateSubscriptionState(secondaryICCID, subscriptionStatus);
                        ProfileManager.getInstance().updateActivatedState(secondaryICCID, activatedStatus);
                        mInternal.updateOneNumberState(secondaryICCID, activatedStatus, callforkingStatus);
                        if ("ACTIVATED".equalsIgnoreCase(activatedStatus)) {
                            handleWhenActivated(deviceId, profile, secondaryICCID, callforkingStatus);
                            if ((pollingTask != null) && secondaryICCID.equalsIgnoreCase(pollingTask.secondaryICCID)) {
                                stopPolling();
                            }
                        }
                        if (profile.isEnabled()
                            && "DEACTIVATED".equalsIgnoreCase(activatedStatus)) {
                            EsimUtil.setEligibilityTips(this.mContext, deviceId, true);
                        }
                    }
                }

                break;
            // Scenario 2 (logged as SIM changed): after failure and auth handling, each known
            // profile is stored and one reporting SUPPORT call forking is remembered. None shows
            // the manual-selection tips; a disabled one gets the connect-network notification
            // unless the watch and operator flags rule enabling out; an enabled one shares
            // one-number status as on.
            case 2:
                if (!"SUCCESS".equalsIgnoreCase(checkServiceStatusResponse.getResult())) {
                    mInternal.updateMDEC(mContext, deviceId);
                } else if (checkServiceStatusResponse.getResultCode() == 1001) {
                    mInternal.requestOpenIDAuthenticationToApp(deviceId, checkServiceStatusResponse);
                } else if (checkServiceStatusResponse.getResultCode() == 3002) {
                    mInternal.requestIPAuthenticationToApp(deviceId, "CHECK_SERVICE_STATUS");
                } else if (checkServiceStatusResponse.getResultCode() != 1000) {
                    EsimLog.e(TAG, "sendCheckServiceStatusToApp() - wrong resultcode : " + checkServiceStatusResponse.getResultCode());
                    mInternal.sendEsimDataToApp(6134, 7401, null, false);
                } else {
                    ProfileInfo onenumberOnProfile = null;
                    EsimLog.d(TAG, "sendCheckServiceStatusToApp() - PHONE_SCENARIO_SIM_CHANGED SUCCESS : ");
                    if (checkServiceDataList == null || checkServiceDataList.size() == 0) {
                        EsimLog.d(TAG, "sendCheckServiceStatusToApp() PHONE_SCENARIO_SIM_CHANGED - no checkServiceDataList");
                    } else {
                        for (CheckServiceData checkServiceData : checkServiceDataList) {
                            ProfileInfo profileOne = ProfileManager.getInstance().getProfile(checkServiceData.getSecondaryDeviceIccid());
                            if (profileOne == null) {
                                EsimLog.d(TAG, "sendCheckServiceStatusToApp() - no matched profile : " + EsimUtil.convertLog(checkServiceData.getSecondaryDeviceIccid()));
                                continue;
                            }

                            String subscriptionStatus = checkServiceData.getSubscriptionStatus();
                            String activatedStatus = checkServiceData.getServiceStatus();
                            String callforkingStatus = checkServiceData.getCallForkStatus();
                            callforkingStatus = checkUnknownCallForkStatus(activatedStatus, callforkingStatus, profileOne);

                            ProfileManager.getInstance().updateSubscriptionState(profileOne.getProfileId(), subscriptionStatus);
                            ProfileManager.getInstance().updateActivatedState(profileOne.getProfileId(), activatedStatus);
                            mInternal.updateOneNumberState(profileOne.getProfileId(), activatedStatus, callforkingStatus);

                            // When several profiles report SUPPORT, the later list entry wins.
                            if ("SUPPORT".equalsIgnoreCase(callforkingStatus)) {
                                onenumberOnProfile = profileOne;
                            }
                        }
                    }

                    if (onenumberOnProfile == null) {
                        EsimLog.d(TAG, "sendCheckServiceStatusToApp() - This case is to show TIPS");
                        mInternal.showProfileManualSelection(mContext, deviceId);
                    } else if (!onenumberOnProfile.isEnabled()) {
                        EsimLog.d(TAG, "sendCheckServiceStatusToApp() - Notification Needed from SIM_CHANGE scenario");
                        if (isSupportNoRebootEnable && noEnable && disableWhenDeactivated) {
                            EsimLog.d(TAG, "sendCheckServiceStatusToApp() - not send to enable profile as one number");
                        } else {
                            EsimNotification.getInstance(EsimNotification.Type.CONNECT_NETWORK)
                                    .create(deviceId)
                                    .setCarrier(onenumberOnProfile.getCarrierName())
                                    .putExtra("profile_id", onenumberOnProfile.getProfileId())
                                    .show();
                        }
                    } else {
                        EsimLog.d(TAG, "sendCheckServiceStatusToApp() - PHONE_SCENARIO_SIM_CHANGED no need to post Notification or TIPS");
                        mInternal.updateAndShareOneNumberStatus(deviceId, onenumberOnProfile.getProfileId(), true);
                    }
                }

                break;
            // Scenario 1: a failure reports to the app, first marking failed provisioning for
            // no-enable operators or showing activation-failed for code 2003; a no-enable failure
            // carrying a URL forwards the whole response and returns. On SUCCESS 1000 the
            // downloaded profile's entry is found and checked against its subscription status
            // before the response is forwarded.
            case 1:
                if (!"SUCCESS".equalsIgnoreCase(checkServiceStatusResponse.getResult())) {
                    String carrierName = eSIMManagerInfo.getInstance().getOperatorName();
                    // For a no-enable operator the failure is recorded on the downloaded profile
                    // whatever the code; for other operators only 2003 shows the activation-failed
                    // notification.
                    if (noEnable
                        || checkServiceStatusResponse.getResultCode() == 2003) {
                        if (noEnable) {
                            mInternal.updateProvisioningFailed(mContext, deviceId, mESIMManagerInfo.getDownloadedProfileId(), carrierName, true,
                                                               checkServiceStatusResponse.getType(), checkServiceStatusResponse);
                            if (!TextUtils.isEmpty(checkServiceStatusResponse.getURL())) {
                                EsimLog.d(TAG, "sendCheckServiceStatusToApp() - url is existed.");
                                IUHostManager.getInstance().sendServiceStatusToApp(checkServiceStatusResponse);
                                return;
                            }
                        } else {
                            EsimNotification.getInstance(EsimNotification.Type.ACTIVATION_FAILED).create(deviceId).setCarrier(carrierName).show();
                        }
                    }

                    if (checkServiceStatusResponse.getResultCode() == 1003) {
                        EsimLog.d(TAG, "sendCheckServiceStatusToApp() - error webview for EE phase2");
                        IUHostManager.getInstance().sendServiceStatusToApp(checkServiceStatusResponse);
                    } else {
                        // Only code 4010 sets usePendingMessage for the helper.
                        boolean usePendingMessage = (checkServiceStatusResponse.getResultCode() == 4010);
                        mInternal.sendEsimDataToApp(6134, mESIMManagerInfo.getResultCode(), mESIMManagerInfo.getErrCode(), usePendingMessage);
                    }
                } else if (checkServiceStatusResponse.getResultCode() == 1001) {
                    IUHostManager.getInstance().sendServiceStatusToApp(checkServiceStatusResponse);
                } else if (checkServiceStatusResponse.getResultCode() == 3002) {
                    sendEsimDataToApp(6139);
                } else if (checkServiceStatusResponse.getResultCode() == 1003) {
                    EsimLog.d(TAG, "sendCheckServiceStatusToApp() - webview for EE phase2");
                    IUHostManager.getInstance().sendServiceStatusToApp(checkServiceStatusResponse);
                } else if (checkServiceStatusResponse.getResultCode() != 1000) {
                    EsimLog.e(TAG, "sendCheckServiceStatusToApp() - wrong resultcode : " + checkServiceStatusResponse.getResultCode());
                    mInternal.sendEsimDataToApp(6134, checkServiceStatusResponse.getResultCode(), null, false);
                } else {
                    // The downloaded profile id must be set, the list non-empty and one entry must
                    // match the id case-insensitively; each missing piece reports 7401 through
                    // 6134 and stops without forwarding.
                    String profileId = mESIMManagerInfo.getDownloadedProfileId();
                    if (TextUtils.isEmpty(profileId)) {
                        EsimLog.e(TAG, "sendCheckServiceStatusToApp() - download profileId is null.");
                        mInternal.sendEsimDataToApp(6134, 7401, null, false);
                        break;
                    }

                    if (checkServiceDataList == null || checkServiceDataList.size() == 0) {
                        EsimLog.e(TAG, "sendCheckServiceStatusToApp() - no checkServiceDataList");
                        mInternal.sendEsimDataToApp(6134, 7401, null, false);
                        break;
                    }

                    CheckServiceData downloadedProfile = null;
                    for (CheckServiceData value : checkServiceDataList) {
                        if (profileId.equalsIgnoreCase(value.getSecondaryDeviceIccid())) {
                            downloadedProfile = value;
                            break;
                        }
                    }

                    if (downloadedProfile == null) {
                        EsimLog.e(TAG, "sendCheckServiceStatusToApp() - cannot find downloadedProfileId : " + EsimUtil.convertLog(profileId));
                        mInternal.sendEsimDataToApp(6134, 7401, null, false);
                        break;
                    }

                    String subscriptionStatus = downloadedProfile.getSubscriptionStatus();
                    String activatedStatus = downloadedProfile.getServiceStatus();
                    String callforkingStatus = downloadedProfile.getCallForkStatus();
                    // The resolved value is written back into the list entry, so the response
                    // forwarded to the app at the end carries it.
                    callforkingStatus = checkUnknownCallForkStatus(activatedStatus, callforkingStatus, ProfileManager.getInstance().getProfile(downloadedProfile.getSecondaryDeviceIccid()));
                    downloadedProfile.setCallForkStatus(callforkingStatus);
                    callforkingStatus = downloadedProfile.getCallForkStatus();
                    EsimLog.d(TAG, "sendCheckServiceStatusToApp() - found downloaded profile. serviceStatus : " + activatedStatus + ", callforkStatus : " + callforkingStatus);

                    ProfileManager.getInstance().updateSubscriptionState(profileId, subscriptionStatus);
                    ProfileManager.getInstance().updateActivatedState(profileId, activatedStatus);
                    mInternal.updateOneNumberState(profileId, activatedStatus, callforkingStatus);

                    // ACTIVATING and ACTIVATED require ALREADY_SUBSCRIBED; DEACTIVATED accepts
                    // ALREADY_SUBSCRIBED, NEED_TO_SUBSCRIBE or NO_REUSE. A mismatch reports 7401
                    // and returns without forwarding. ACTIVATING starts delayed polling, ACTIVATED
                    // shows the completion notification, and any other service status is forwarded
                    // with no extra step.
                    switch (activatedStatus) {
                        case "ACTIVATING":
                            if (!"ALREADY_SUBSCRIBED".equalsIgnoreCase(subscriptionStatus)) {
                                EsimLog.e(TAG, "sendCheckServiceStatusToApp() - wrong subscriptionStatus : " + subscriptionStatus);
                                mInternal.sendEsimDataToApp(6134, 7401, null, false);
                                return;
                            }
                            startDelayedPollingWithNotification(deviceId, profileId);
                            break;
                        case "ACTIVATED":
                            if (!"ALREADY_SUBSCRIBED".equalsIgnoreCase(subscriptionStatus)) {
                                EsimLog.e(TAG, "sendCheckServiceStatusToApp() - wrong subscriptionStatus : " + subscriptionStatus);
                                mInternal.sendEsimDataToApp(6134, 7401, null, false);
                                return;
                            }

                            // The carrier name comes from the stored profile and falls back to the
                            // operator name from the lookup when the profile is missing or its
                            // name is empty.
                            ProfileInfo profile = ProfileManager.getInstance().getProfile(profileId);
                            String carrierName = null;
                            if (profile != null) {
                                carrierName = profile.getCarrierName();
                            }
                            if (TextUtils.isEmpty(carrierName)) {
                                EsimLog.e(TAG, "sendCheckServiceStatusToApp() - carrierName is empty");
                                carrierName = mESIMManagerInfo.getOperatorName();
                            }
                            EsimLog.e(TAG, "sendCheckServiceStatusToApp() - carrierName : " + carrierName);
                            EsimNotification.getInstance(EsimNotification.Type.ACTIVATE_COMPLETED)
                                    .create(deviceId)
                                    .setCarrier(carrierName)
                                    .show();
                            break;
                        case "DEACTIVATED":
                            boolean wrongState = true;
                            if ("ALREADY_SUBSCRIBED".equalsIgnoreCase(subscriptionStatus)) {
                                wrongState = false;
                            } else if ("NEED_TO_SUBSCRIBE".equalsIgnoreCase(subscriptionStatus)) {
                                wrongState = false;
                            } else if ("NO_REUSE".equalsIgnoreCase(subscriptionStatus)) {
                                wrongState = false;
                            }

                            if (wrongState) {
                                EsimLog.e(TAG, "sendCheckServiceStatusToApp() - wrong subscriptionStatus : " + subscriptionStatus);
                                mInternal.sendEsimDataToApp(6134, 7401, null, false);
                                return;
                            }
                            break;
                        default:
                            break;
                    }
                    IUHostManager.getInstance().sendServiceStatusToApp(checkServiceStatusResponse);
                }

                break;
            // Scenario 4: a failure, non-1000 code or empty list sends NOT_SUPPORT for the enabled
            // profile when there is one. Otherwise each known profile is stored, a DEACTIVATED one
            // turns eligibility tips on, and the enabled one's one-number status goes to the watch
            // as in scenario 7.
            case 4:
                if (!"SUCCESS".equalsIgnoreCase(checkServiceStatusResponse.getResult())) {
                    if (profileInfo != null) {
                        mInternal.sendOneNumberStatus(deviceId, profileInfo.getProfileId(), "NOT_SUPPORT");
                    }
                } else if (checkServiceStatusResponse.getResultCode() != 1000) {
                    EsimLog.e(TAG, "sendCheckServiceStatusToApp() - wrong resultcode : "+ checkServiceStatusResponse.getResultCode());
                    if (profileInfo != null) {
                        mInternal.sendOneNumberStatus(deviceId, profileInfo.getProfileId(), "NOT_SUPPORT");
                    }
                } else if (checkServiceDataList == null || checkServiceDataList.size() == 0) {
                    EsimLog.e(TAG, "sendCheckServiceStatusToApp() - no checkServiceDataList");
                    if (profileInfo != null) {
                        mInternal.sendOneNumberStatus(deviceId, profileInfo.getProfileId(), "NOT_SUPPORT");
                    }
                } else {
                    for (CheckServiceData checkServiceData : checkServiceDataList) {
                        String secondaryICCID = checkServiceData.getSecondaryDeviceIccid();
                        ProfileInfo profile = ProfileManager.getInstance().getProfile(secondaryICCID);

                        if (profile == null) {
                            EsimLog.e(TAG, "sendCheckServiceStatustoApp()::checkServiceData - iccid : " + EsimUtil.convertLog(secondaryICCID) + " is not matched.");
                            continue;
                        }

                        String subscriptionStatus = checkServiceData.getSubscriptionStatus();
                        String activatedStatus = checkServiceData.getServiceStatus();
                        String callforkingStatus = checkServiceData.getCallForkStatus();
                        callforkingStatus = checkUnknownCallForkStatus(activatedStatus, callforkingStatus, profile);
                        EsimLog.d(TAG, "sendCheckServiceStatusToApp() - found profile. serviceStatus : " + activatedStatus + " / callforkStatus : " + callforkingStatus
                                + " / enabled : " + profile.isEnabled());

                        ProfileManager.getInstance().updateSubscriptionState(secondaryICCID, subscriptionStatus);
                        ProfileManager.getInstance().updateActivatedState(secondaryICCID, activatedStatus);
                        mInternal.updateOneNumberState(secondaryICCID, activatedStatus, callforkingStatus);
                        if ("DEACTIVATED".equalsIgnoreCase(activatedStatus)) {
                            EsimUtil.setEligibilityTips(mContext, deviceId, true);
                        }
                        if (profile.isEnabled()) {
                            if ("ALREADY_SUBSCRIBED".equalsIgnoreCase(subscriptionStatus)
                                    && "ACTIVATED".equalsIgnoreCase(activatedStatus)) {
                                mInternal.sendOneNumberStatus(deviceId, profile.getProfileId(), callforkingStatus);
                            } else {
                                mInternal.sendOneNumberStatus(deviceId, profile.getProfileId(), "NOT_SUPPORT");
                            }
                        }
                    }
                }

                break;
            // Scenario 3: after failure and auth handling, entries are checked in list order. The
            // first ALREADY_SUBSCRIBED, ACTIVATED profile with SUPPORT call forking is enabled if
            // needed, reported to the watch as one-number on and to the app as 6133, and ends the
            // method, so later entries are skipped. With enable-when-activated, an ACTIVATING
            // subscribed profile starts delayed polling and ends the method with 6149. Otherwise
            // the app gets 6132 after the loop.
            case 3:
                if (!"SUCCESS".equalsIgnoreCase(checkServiceStatusResponse.getResult())) {
                    mInternal.updateMDEC(mContext, deviceId);
                    mInternal.sendEsimDataToApp(6134, mESIMManagerInfo.getResultCode(), mESIMManagerInfo.getErrCode(), false);
                } else if (checkServiceStatusResponse.getResultCode() == 1001) {
                    IUHostManager.getInstance().sendServiceStatusToApp(checkServiceStatusResponse);
                } else if (checkServiceStatusResponse.getResultCode() == 3002) {
                    sendEsimDataToApp(6139);
                } else if (checkServiceStatusResponse.getResultCode() != 1000) {
                    EsimLog.e(TAG, "sendCheckServiceStatusToApp() - wrong resultcode : " + checkServiceStatusResponse.getResultCode());
                    mInternal.sendEsimDataToApp(6134, mESIMManagerInfo.getResultCode(), mESIMManagerInfo.getErrCode(), false);
                } else if (checkServiceDataList == null || checkServiceDataList.size() == 0) {
                    EsimLog.e(TAG, "sendCheckServiceStatusToApp() - no checkServiceDataList");
                    mInternal.sendEsimDataToApp(6134, mESIMManagerInfo.getResultCode(), mESIMManagerInfo.getErrCode(), false);
                } else {
                    for (CheckServiceData checkServiceData : checkServiceDataList) {
                        String secondaryICCID = checkServiceData.getSecondaryDeviceIccid();
                        ProfileInfo profile = ProfileManager.getInstance().getProfile(secondaryICCID);
                        if (profile == null) {
                            EsimLog.e(TAG, "sendCheckServiceStatustoApp()::checkServiceData - iccid : " + EsimUtil.convertLog(secondaryICCID) + "is not matched.");
                            continue;
                        }

                        String subscriptionStatus = checkServiceData.getSubscriptionStatus();
                        String activatedStatus = checkServiceData.getServiceStatus();
                        String callforkingStatus = checkServiceData.getCallForkStatus();
                        callforkingStatus = checkUnknownCallForkStatus(activatedStatus, callforkingStatus, profile);
                        EsimLog.d(TAG, "sendCheckServiceStatustoApp()::checkServiceData - iccid : " + EsimUtil.convertLog(secondaryICCID) + ", subscriptionStatus : "
                                + subscriptionStatus + ", serviceStatus : " + activatedStatus + ", callForkStatus : " + callforkingStatus);
                        ProfileManager.getInstance().updateSubscriptionState(secondaryICCID, subscriptionStatus);
                        ProfileManager.getInstance().updateActivatedState(secondaryICCID, activatedStatus);
                        mInternal.updateOneNumberState(secondaryICCID, activatedStatus, callforkingStatus);

                        switch (subscriptionStatus) {
                            case "ALREADY_SUBSCRIBED":
                                if ("ACTIVATED".equalsIgnoreCase(activatedStatus) && "SUPPORT".equalsIgnoreCase(callforkingStatus)) {
                                    // A disabled profile is enabled on the watch unless the watch
                                    // supports no-reboot enable and the operator is both no-enable
                                    // and disable-when-deactivated; the one-number status is sent
                                    // either way.
                                    if (!profile.isEnabled()) {
                                        if (isSupportNoRebootEnable && noEnable && disableWhenDeactivated) {
                                            EsimLog.d(TAG, "sendCheckServiceStatusToApp() - not send to enable profile as one number");
                                        } else {
                                            EsimLog.d(TAG, "sendCheckServiceStatusToApp - send to enable profile as one number");
                                            ESimJSONSender.getInstance().sendModifyProfileReqMessage(deviceId, secondaryICCID, "enable", true);
                                        }
                                    }
                                    ESimJSONSender.getInstance().sendOneNumberStatusReqMessage(deviceId, true, secondaryICCID);
                                    IUHostManager.getInstance().sendWearableRequestToApp(deviceId, 6133);
                                    return;
                                }
                                if (enableWhenActivated && "ACTIVATING".equalsIgnoreCase(activatedStatus)) {
                                    ESimJSONSender.getInstance().sendOneNumberStatusReqMessage(deviceId, false, secondaryICCID);
                                    startDelayedPollingWithNotification(deviceId, secondaryICCID);
                                    IUHostManager.getInstance().sendWearableRequestToApp(deviceId, 6149);
                                    return;
                                }
                                // 6146 and 6147 are sent only when the response lists exactly one
                                // profile; the loop still finishes and 6132 follows after it.
                                if (disableWhenDeactivated && "DEACTIVATED".equalsIgnoreCase(activatedStatus)
                                        && checkServiceDataList.size() == 1) {
                                    IUHostManager.getInstance().sendWearableRequestToApp(deviceId, 6146);
                                }
                                break;
                            case "NO_REUSE":
                                if (disableWhenDeactivated && "DEACTIVATED".equalsIgnoreCase(activatedStatus)) {
                                    if (checkServiceDataList.size() == 1) {
                                        EsimLog.d(TAG, "sendCheckServiceStatustoApp()::checkServiceData - jump to ODA scenario.");
                                        IUHostManager.getInstance().sendWearableRequestToApp(deviceId, 6147);
                                    }
                                }
                                break;
                            // NO_DATA then sets the profile's one-number state to NOT_SUPPORT
                            // directly in ProfileManager.
                            case "NO_DATA":
                                ProfileManager.getInstance().updateOneNumberState(profile.getProfileId(), "NOT_SUPPORT");
                                EsimLog.e(TAG, "sendCheckServiceStatustoApp()::checkServiceData - iccid : " + EsimUtil.convertLog(secondaryICCID) + "is no data.");
                                break;
                            default:
                                break;
                        }
                    }
                    IUHostManager.getInstance().sendWearableRequestToApp(deviceId, 6132);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Logs one entry, passing the ICCID through convertLog as other logs here do.
     */
    private void printCheckServiceData(CheckServiceData checkServiceData) {
        EsimLog.d(TAG, "printCheckServiceData() - secondaryDeviceIccid : " + EsimUtil.convertLog(checkServiceData.getSecondaryDeviceIccid())
                + ", subscriptionStatus : " + checkServiceData.getSubscriptionStatus()
                + ", serviceStatus : " + checkServiceData.getServiceStatus()
                + ", callForkStatus : " + checkServiceData.getCallForkStatus());
    }

    /**
     * Returns the call-forking status unchanged unless the service is ACTIVATED (case-sensitive
     * match) and the status is UNKNOWN in any case, when the helper's useSGCCallforking result for
     * the profile is returned instead. For example, (ACTIVATED, unknown) asks the helper, while
     * (ACTIVATING, UNKNOWN) and (ACTIVATED, SUPPORT) return the input.
     */
    private String checkUnknownCallForkStatus(String activatedStatus, String callforkingStatus, ProfileInfo profileInfo) {
        if (!"ACTIVATED".equals(activatedStatus)) {
            EsimLog.d(TAG, "checkUnknownCallForkStatus() - serviceStatus : " + activatedStatus);
            return callforkingStatus;
        }

        if (!"UNKNOWN".equalsIgnoreCase(callforkingStatus)) {
            return callforkingStatus;
        }

        return mInternal.useSGCCallforking(mContext, profileInfo);
    }

    /**
     * Sends the watch a summary of a status response: the operator feature flags as an array and
     * each status entry as JSON, tagged with a scenario number. A null response sends nothing.
     */
    private void sendEsCheckServiceStatus(String deviceID, CheckServiceStatusResponse checkServiceStatusResponse, int scenarioType) {
        EsimLog.d(TAG, "sendEsCheckServiceStatus()");

        if (checkServiceStatusResponse == null) {
            EsimLog.e(TAG, "sendEsCheckServiceStatus() - response is null.");
            return;
        }

        // Flattens the gmFeature JSON object into type and value pairs, keeping only string
        // values; for example {"a":"1","b":true} becomes [{"type":"a","value":"1"}]. An empty
        // string or one that is not a JSON object leaves the array empty.
        JSONArray gmFeatureArray = new JSONArray();
        String gmF = mESIMManagerInfo.getGmFeature();
        if(!TextUtils.isEmpty(gmF)) {
            try {
                    JSONObject gmObj = new JSONObject(gmF);
                    Iterator<String> iterator = gmObj.keys();
                    while(iterator.hasNext()){
                        String key = iterator.next();
                        Object value = gmObj.get(key);
                        if (value instanceof String) {
                            JSONObject gmFeatureObject = new JSONObject();
                            gmFeatureObject.put("type", key);
                            gmFeatureObject.put("value", value);
                            gmFeatureArray.put(gmFeatureObject);
                        }
                    }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String resultStr = checkServiceStatusResponse.getResult();
        int resultCode = checkServiceStatusResponse.getResultCode();
        JSONArray servicesJsonArray = new JSONArray();
        Gson gson = new Gson();

        // Each entry is serialized with Gson and parsed back so it can join the JSONArray; an
        // entry that fails to parse is left out and the rest are still sent.
        if (checkServiceStatusResponse.getCheckServiceDataList() != null) {
            for (CheckServiceData checkServiceData : checkServiceStatusResponse.getCheckServiceDataList()) {
                try {
                    JSONObject checkServiceJson = new JSONObject(gson.toJson(checkServiceData));
                    servicesJsonArray.put(checkServiceJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        ESimJSONSender.getInstance().sendEsCheckServiceStatusReqMessage(deviceID, gmFeatureArray, resultStr, resultCode, servicesJsonArray, scenarioType);
    }

    /**
     * Handles replies to polling requests regardless of scenario; the response must not be null.
     * Any failure shows activation-failed, and codes 2001, 2003 and 4010 also mark provisioning
     * failed and end polling, while other failures let polling go on. On SUCCESS 1000 the entry
     * for the polled ICCID updates the stored profile, and ACTIVATED ends polling before
     * handleWhenActivated runs.
     */
    public void sendCheckServiceStatusForPolling(CheckServiceStatusResponse checkServiceStatusResponse) {
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        boolean noEnable = EsimUtil.getOperatorNoEnabled(mESIMManagerInfo.getGmFeature());
        boolean onenumberOnly = EsimUtil.getOperatorOneNumberOnly(mESIMManagerInfo.getGmFeature());
        boolean isSupportSplitDownload = StatusUtils.isSupportFeatureWearable(deviceId, "support.esim2.split.download.profile");

        EsimLog.d(TAG, "sendCheckServiceStatusForPolling() - result : " + checkServiceStatusResponse.getResult()
                    + ", resultCode : " + checkServiceStatusResponse.getResultCode()
                    + ", noEnable : " + noEnable
                    + ", splitDownload : " + isSupportSplitDownload
                    + ", onenumberOnly : " + onenumberOnly);

        mESIMManagerInfo.setCheckServiceStatus(checkServiceStatusResponse.getResult(), checkServiceStatusResponse.getResultCode(), checkServiceStatusResponse.getCheckServiceDataList(),
                                               checkServiceStatusResponse.getMethodtype(), checkServiceStatusResponse.getURL(), checkServiceStatusResponse.getHeaders(),
                                               checkServiceStatusResponse.getBody(), checkServiceStatusResponse.getCookies(), checkServiceStatusResponse.getApiName(),
                                               checkServiceStatusResponse.getErrCode(), checkServiceStatusResponse.getErrString());

        // Reported to the watch as scenario 8 whatever mPhoneScenarioType holds.
        sendEsCheckServiceStatus(deviceId, checkServiceStatusResponse, 8);

        if (!"SUCCESS".equalsIgnoreCase(checkServiceStatusResponse.getResult())) {
            int resultCode = checkServiceStatusResponse.getResultCode();
            if ((resultCode == 2001)
                || (resultCode == 2003)
                || (resultCode == 4010)) {
                EsimLog.e(TAG, "sendCheckServiceStatusForPolling() - Provisioning failed. Stop Polling");
                mInternal.updateProvisioningFailed(mContext, deviceId, mESIMManagerInfo.getDownloadedProfileId(), mESIMManagerInfo.getOperatorName(), true,
                                                    checkServiceStatusResponse.getType(),
                                                    checkServiceStatusResponse);
                stopPolling();
            }
            EsimNotification.getInstance(EsimNotification.Type.ACTIVATION_FAILED)
                            .create(deviceId)
                            .setCarrier(eSIMManagerInfo.getInstance().getOperatorName())
                            .show();
            return;
        }

        // SUCCESS with any other code is ignored and the next scheduled poll still runs.
        if (checkServiceStatusResponse.getResultCode() != 1000) {
            return;
        }

        ArrayList<CheckServiceData> checkServiceDataList = checkServiceStatusResponse.getCheckServiceDataList();
        if (checkServiceDataList == null || checkServiceDataList.size() == 0) {
            EsimLog.d(TAG, "sendCheckServiceStatusForPolling - empty checkServiceDataList");
            return;
        }

        // startPolling sets pollingTask before deviceID, so a non-null deviceID here means
        // pollingTask is set as well.
        if (PollingData.deviceID == null) {
            EsimLog.d(TAG, "sendCheckServiceStatusForPolling - empty deviceID");
            return;
        }

        ProfileInfo targetProfileInfo = ProfileManager.getInstance().getProfile(pollingTask.secondaryICCID);
        if (targetProfileInfo == null) {
            EsimLog.d(TAG, "sendCheckServiceStatusForPolling() - Watch has no profile for polling : " + pollingTask.secondaryICCID);
            stopPolling();
            return;
        }

        CheckServiceData targetCheckServiceData = null;
        String secondaryICCID = null;

        // Matching is case-insensitive; when nothing matches, secondaryICCID holds the last
        // entry's ICCID, which only the log below uses.
        for (CheckServiceData checkServiceData : checkServiceDataList) {
            secondaryICCID = checkServiceData.getSecondaryDeviceIccid();
            if (pollingTask.secondaryICCID.equalsIgnoreCase(secondaryICCID)) {
                targetCheckServiceData = checkServiceData;
                break;
            }
        }

        if (targetCheckServiceData == null || secondaryICCID == null) {
            EsimLog.e(TAG, "sendCheckServiceStatusForPolling() - no matched iccid : " + EsimUtil.convertLog(secondaryICCID));
            return;
        }

        String subscriptionStatus = targetCheckServiceData.getSubscriptionStatus();
        String activatedStatus = targetCheckServiceData.getServiceStatus();
        String callforkingStatus = targetCheckServiceData.getCallForkStatus();
        callforkingStatus = checkUnknownCallForkStatus(activatedStatus, callforkingStatus, targetProfileInfo);

        ProfileManager.getInstance().updateSubscriptionState(secondaryICCID, subscriptionStatus);
        ProfileManager.getInstance().updateActivatedState(secondaryICCID, activatedStatus);
        mInternal.updateOneNumberState(secondaryICCID, activatedStatus, callforkingStatus);

        // Stopping first hides the activating notification before handleWhenActivated may show a
        // completion or connect-network notification.
        if ("ACTIVATED".equalsIgnoreCase(activatedStatus)) {
            stopPolling();
            handleWhenActivated(deviceId, targetProfileInfo, secondaryICCID, callforkingStatus);
        }
    }

    /**
     * Finishes an ACTIVATED profile. For operators that enable on activation, an enabled profile
     * is activated on the watch, gets its one-number status and a completion notification, while a
     * disabled one only gets a connect-network notification carrying its ICCID. For other
     * operators the profile is activated and its status sent with no notification.
     */
    private void handleWhenActivated(String deviceID, ProfileInfo profileInfo, String secondaryICCID, String callForkingState) {
        boolean enableWhenActivated = EsimUtil.getOperatorEnableWhenActivated(mESIMManagerInfo.getGmFeature());
        EsimLog.e(TAG, "handleWhenActivated() - enableWhenActivated : " + enableWhenActivated);
        if (enableWhenActivated) {
            if (profileInfo.isEnabled()) {
                mInternal.requestProfileActivateToGear( deviceID, secondaryICCID);
                mInternal.sendOneNumberStatus(deviceID, secondaryICCID, callForkingState);
                EsimNotification.getInstance(EsimNotification.Type.ACTIVATE_COMPLETED)
                        .create(deviceID)
                        .setCarrier(profileInfo.getCarrierName())
                        .show();
            } else {
                EsimNotification.getInstance(EsimNotification.Type.CONNECT_NETWORK)
                        .create(deviceID)
                        .setCarrier(profileInfo.getCarrierName())
                        .putExtra("profile_id", secondaryICCID)
                        .show();
            }
        } else {
            mInternal.requestProfileActivateToGear( deviceID, secondaryICCID);
            mInternal.sendOneNumberStatus(deviceID, secondaryICCID, callForkingState);
        }
    }

    /**
     * Replays operator data parked while the manager was disconnected, using the watch connected
     * now rather than the one from the original call.
     */
    public void onServiceConnected() {
        EsimLog.i(TAG, "onServiceConnected()");

        if (mPendingSetOperator != null) {
            String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
            EsimLog.d(TAG, "onServiceConnected() - send pending setOperatorInfo() - deviceID : " + deviceId);
            setOperatorInfo(deviceId, mPendingSetOperator);
            // Cleared after the replay, whether or not the replay sent the request.
            mPendingSetOperator = null;
        }
    }

    /**
     * Posts an empty message with this what-code to HMeSIMHandler; unlike the helper's overloads
     * it carries no result code or data.
     */
    private void sendEsimDataToApp(int messageID) {
        EsimLog.d(TAG, "sendEsimDataToApp() - messageID : " + messageID);
        Message message = HMeSIMHandler.getInstance().obtainMessage(messageID);
        HMeSIMHandler.getInstance().sendMessage(message);
    }

    /**
     * Replays operator data saved in the CE preferences. An empty SIM records false so a later
     * call tries again; otherwise the flag becomes TRUE before the replay, so the replay is
     * attempted at most once per process. Scenario 9 matches no branch in sendOperatorInfoToApp,
     * so the replay only stores and forwards the operator info.
     */
    void initSetOperatorInfo() {
        EsimLog.d(TAG, "initSetOperatorInfo() - mIsInitSetOperator : " + mIsInitSetOperator);

        if (mIsInitSetOperator != null && mIsInitSetOperator == Boolean.TRUE) {
            EsimLog.d(TAG, "initSetOperatorInfo() - done");
            return;
        }

        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if (mInternal.checkSimEmpty(mContext, deviceId)) {
            mIsInitSetOperator = false;
            return;
        } else {
            mIsInitSetOperator = Boolean.TRUE;
        }

        String rawData = PrefUtils.getPreferenceStringFromCe(mContext, "esim_operator_info",
                "operator_info_raw_data");
        if (!EsimUtil.isOperatorRawDataEmpty(rawData)) {
            EsimLog.d(TAG, "initSetOperatorInfo() - raw data is existed");
            setPhoneScenarioType(9);
            setOperatorInfo(deviceId, rawData);
        }
    }

    /**
     * Asks every listener to cancel the subscription; a RemoteException from one is logged and the
     * others are still called.
     */
    public void requestCancelSubscription() {
        EsimLog.d(TAG, "requestCancelSubscription()");

        if (this.mICHostManagerListener != null) {
            for (Map.Entry<String, ICHostManagerListener> pair : mICHostManagerListener.entrySet()) {
                try {
                    pair.getValue().cancelSubscription();
                } catch (RemoteException e) {
                    EsimLog.e(TAG, "Remote Exception at requestCancelSubscription()");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Extracts the data and type fields from the request JSON through the helper; a null type
     * drops the request, while a null data is passed on.
     */
    public void requestDownloadProfile(String deviceId, String requestData) {
        String data = mInternal.getJsonData(requestData, "data");
        String type = mInternal.getJsonData(requestData, "type");

        if (type == null) {
            return;
        }

        mInternal.requestDownloadProfileInternal(mContext, deviceId, requestData, data, type);
    }

    /**
     * Forwards the watch user's answer to the helper.
     */
    public void agreeDownloadProfile(String deviceId, String result) {
        EsimLog.d(TAG, "agreeDownloadProfile()");
        mInternal.agreeDownloadProfileInternal(deviceId, result);
    }

    /**
     * The helper decides from data which notification to show.
     */
    public void showNotification(String deviceId, String data) {
        EsimLog.d(TAG, "showNotification() - data : " + data);
        mInternal.showNotificationInternal(mContext, deviceId, data);
    }

    /**
     * Sends the result straight to the watch as a finish-network-setup message.
     */
    public void requestFinishNetworkSetup(String deviceId, String result) {
        EsimLog.d(TAG, "requestFinishNetworkSetup() - data : " + result);
        ESimJSONSender.getInstance().sendFinishNetworkSetupReqMessage(deviceId, result);
    }

    /**
     * Parsing and sending of the modify request happen in the helper.
     */
    public void requestModifyProfile(String deviceId, String data) {
        EsimLog.d(TAG, "requestModifyProfile()");
        mInternal.requestModifyProfileInternal(deviceId, data);
    }

    /**
     * Operator data from the watch follows the same path as setOperatorInfo, including deferral
     * while the manager is disconnected; a missing data key passes null.
     */
    public void handleOperatorInfoRes(String deviceId, Bundle bundle) {
        EsimLog.d(TAG, "handleOperatorInfoRes()");
        setOperatorInfo(deviceId, bundle.getString("data"));
    }

    /**
     * The helper handles the whole download response.
     */
    public void handleDownloadProfile(String deviceId, Bundle bundle) {
        EsimLog.d(TAG, "handleDownloadProfile()");
        mInternal.handleDownloadProfileInternal(mContext, deviceId, bundle);
    }

    /**
     * Passes the current scenario so the helper can branch on it.
     */
    public void handleModifyProfile(String deviceId, Bundle bundle) {
        EsimLog.d(TAG, "handleModifyProfile()");
        mInternal.handleModifyProfileInternal(deviceId, bundle, mPhoneScenarioType);
    }

    /**
     * Brings status up to date after the watch reconnects: stored notifications are refreshed, a
     * push saved while disconnected is replayed and cleared, and then either a one-number check
     * runs or the helper recomputes the one-number value. A replayed push that is not dropped and
     * is not READY_TO_DOWNLOAD_PROFILE sets the scenario to 4 or 6, which sends this method into
     * the helper branch.
     */
    private void updateStatusByReconnection(String deviceId) {
        EsimLog.d(TAG, "updateStatusByReconnection()");
        mInternal.updateNotificationStatus(mContext, deviceId);
        String type = EsimUtil.getPushNotification(mContext);
        if (!TextUtils.isEmpty(type)) {
            runPushNotification(deviceId, type);
            // Cleared to the empty string after the replay so the next reconnection does not run
            // the same push again.
            EsimUtil.setPushNotification(mContext, "");
        }
        if ((getPhoneScenarioType() == 10) && mESIMManagerInfo.getESSupport() && mESIMManagerInfo.getOneNumberQueryAllowed()) {
            requestCheckServiceStatus(deviceId, "CHECK_ONE_NUMBER", null);
        } else {
            mInternal.checkUpdateOnenumberValue(mContext, deviceId);
        }
    }

    /**
     * Stores the watch's profile list and decides how to refresh status. During initial setup
     * (isGearInitialed, logged as the OOBE case) it only clears notification info and returns
     * before notifying the app. With profiles it starts the SIM-change flow, resumes reconnection
     * handling, or first loads operator info under scenario 10; with none it calls updateMDEC. The
     * app then gets 6125.
     */
    public void handleProfileListRes(String deviceId, Bundle bundle) {
        EsimLog.d(TAG, "handleProfileListRes()");

        JSONArray jsonArray;
        // A list that is missing or not a JSON array resets count to 0 and uses an empty array, so
        // it is handled like a watch with no profiles.
        int count = bundle.getInt("count");
        String list = bundle.getString("list");
        try {
            jsonArray = new JSONArray(list);
        } catch (JSONException | NullPointerException e) {
            EsimLog.e(TAG, "handleUpdateProfileList() - Wrong list parameter : " + list);
            e.printStackTrace();
            jsonArray = new JSONArray();
            count = 0;
        }
        ProfileManager.getInstance().updateList(deviceId, count, jsonArray);
        EsimUtil.updatePhoneSimInfo(deviceId, false);

        if (ICHostManager.getInstance().isGearInitialed(deviceId)) {
            EsimLog.d(TAG, "handleProfileListRes() - it is from OOBE scenario");
            mInternal.clearNotificationInfo(mContext, deviceId);
            return;
        }

        String rawData = PrefUtils.getPreferenceStringFromCe(mContext, "esim_operator_info",
                "operator_info_raw_data");

        EsimLog.d(TAG, "handleProfileListRes() - getEsimManagerConnected : " + getEsimManagerConnected() + " count: " + count + " raw_data: " + rawData);

        if (count > 0) {
            // This marker string stored in place of raw operator data signals a pending SIM
            // change; scenario 2 makes the operator response follow up on it.
            if ("operator_info_need_update_from_sim_changed".equals(rawData)) {
                setPhoneScenarioType(2);
                requestOperatorInfo(deviceId);
            } else if (eSIMManagerInfo.getInstance().getLoadAllInfo() || ICHostManager.getInstance().isGearInitialed(deviceId)) {
                updateStatusByReconnection(deviceId);
            } else {
                EsimLog.d(TAG, "handleProfileListRes() - eSIMManagerInfo is not initialized");
                // Scenario 10 makes sendOperatorInfoToApp call updateStatusByReconnection once the
                // shared info is loaded.
                setPhoneScenarioType(10);
                requestOperatorInfo(deviceId);
            }
        } else {
            mInternal.updateMDEC(deviceId, false);
        }

        IUHostManager.getInstance().sendWearableRequestToApp(deviceId, 6125);
    }

    /**
     * Stores the watch's one-number flag only for a success result that includes the flag, under a
     * key built from the model name, e.g. model M gives M_watch_onenumber.
     */
    public void handleOnenumberInfoSetRes(Bundle bundle) {
        String result = bundle.getString("result");
        EsimLog.d(TAG, "handleOnenumberInfoSetRes() - result : " + result);
        if ("success".equalsIgnoreCase(result)
            && bundle.containsKey("watch_onenumber")) {
            boolean watchState = bundle.getBoolean("watch_onenumber", false);
            String key = CommonUtils.getGearModelName() + "_watch_onenumber";
            PrefUtils.setPreferenceToCe(mContext, "esim_onenumber_status", key, watchState);
            EsimLog.d(TAG, "handleOnenumberInfoSetRes() - updated key : " + key + ", watch_onenumber : " + watchState);
        }
    }

    /**
     * Stores the battery level as a string in the device's preference file and always forwards it
     * to the app as 6131. During initial setup a level of 15 or less shows the network-setup
     * notification; 16 does not, and a missing level reads as 0 and counts as low.
     */
    public void handleGearBatteryResponse(String deviceId, Bundle bundle) {
        int level = bundle.getInt("gear_battery_level");
        EsimLog.d(TAG, "handleGearBatteryResponse() - gearBatteryLevel : " + level);
        PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), deviceId,
                "bnr_deviceinfo", "gear_battery_level",
                Integer.toString(level));

        if (ICHostManager.getInstance().isGearInitialed(deviceId) && (level <= 15)) {
            EsimLog.d(TAG, "handleGearBatteryResponse() -  it is from OOBE scenario gearBatteryLevel : " + level);
            EsimNotification.getInstance(EsimNotification.Type.SETUP_NETWORK)
                            .create(deviceId)
                            .show();
        }

        IUHostManager.getInstance().sendWearableRequestToAppWithIntData(deviceId, 6131, level);
    }

    /**
     * Replies true only when the profile exists and its stored one-number state is SUPPORT in any
     * case; an unknown profile id answers false.
     */
    public void handleOneNumberInfoRequest(String deviceId, Bundle bundle) {
        String profileId = bundle.getString("profileId");
        ProfileInfo gearProfileInfo = ProfileManager.getInstance().getProfile(profileId);
        boolean onenumberState = false;

        if (gearProfileInfo != null) {
            onenumberState = "SUPPORT".equalsIgnoreCase(gearProfileInfo.getOneNumberState());
            EsimLog.d(TAG, "handleOneNumberInfoRequest() - found profile! profileId : " + profileId + "/ state : " + onenumberState);
        } else {
            EsimLog.d(TAG, "handleOneNumberInfoRequest() - not found profile! profileId : " + profileId);
        }

        ESimJSONSender.getInstance().sendOneNumberStatusResMessage(deviceId, onenumberState);
    }

    /**
     * Forwards install progress as 6154; the notification variant below uses 6151. A missing
     * result reads as 0.
     */
    public void handleProfileInstallProgressRes(String deviceId, Bundle bundle) {
        int progress = bundle.getInt("result");
        EsimLog.d(TAG, "handleProfileInstallProgressRes() - progress : " + progress);

        IUHostManager.getInstance().sendWearableRequestToAppWithIntData(deviceId, 6154, progress);
    }

    public void handleProfileNicknameSetRes(String deviceId, Bundle bundle) {
        EsimLog.d(TAG, "handleProfileNicknameSetRes()");

        ProfileManager.getInstance().updateDisplayName(deviceId, bundle.getString("profileId"),
                                                       bundle.getString("nickName"));
    }

    public void handleProfileInstallProgressNoti(String deviceId, Bundle bundle) {
        int progress = bundle.getInt("result");
        EsimLog.d(TAG, "handleProfileInstallProgressRNoti() - progress : " + progress);

        IUHostManager.getInstance().sendWearableRequestToAppWithIntData(deviceId, 6151, progress);
    }

    /**
     * Parses the watch's one-number report. A missing or JSON-null profileId becomes the string
     * "null", and a missing is_onenumber_activated aborts. Boolean.valueOf accepts true in any
     * case; any other text maps to NOT_SUPPORT.
     */
    public void requestOneNumberStatus(String deviceId, String data) {
        EsimLog.d(TAG, "requestOneNumberStatus()");
        String profileId;
        boolean onenumberActivated;

        try {
            JSONObject jsObject = new JSONObject(data);
            profileId = jsObject.has("profileId") && !jsObject.isNull("profileId") ? jsObject.getString("profileId") : "null";
            onenumberActivated = Boolean.valueOf(jsObject.getString("is_onenumber_activated"));
        } catch (JSONException e) {
            EsimLog.d(TAG, "requestOneNumberStatus() - data : " + data);
            e.printStackTrace();
            return;
        }
        mInternal.sendOneNumberStatus(deviceId, profileId, onenumberActivated ? "SUPPORT" : "NOT_SUPPORT");
    }

    /**
     * Only an ACTIVATED state in any case triggers the watch activation request; other states are
     * parsed and ignored. A missing state aborts and a missing profileId becomes "null".
     */
    public void requestProfileActivate(String deviceId, String data) {
        String profileId;
        String state;

        EsimLog.d(TAG, "requestProfileActivate() - from JSON");

        try {
            JSONObject jObject = new JSONObject(data);
            profileId = jObject.has("profileId") && !jObject.isNull("profileId") ? jObject.getString("profileId") : "null";
            state = jObject.getString("state");
        } catch (JSONException e) {
            EsimLog.d(TAG, "requestProfileActivate() - data : " + data);
            e.printStackTrace();
            return;
        }

        if ("ACTIVATED".equalsIgnoreCase(state)) {
            mInternal.requestProfileActivateToGear( deviceId, profileId);
        }
    }

    /**
     * Builds a test response from the cached operator info; it carries eleven of the cached
     * fields, and fields such as SM-DS address and operator flags are left out.
     */
    public GetOperatorInfoResponse eSIMTestFeature_GetOperatorInfo() {
        EsimLog.d(TAG, "eSIMTestFeature_GetOperatorInfo()");
        return new GetOperatorInfoResponse(mESIMManagerInfo.getResult(),
                                           mESIMManagerInfo.getResultCode(),
                                           mESIMManagerInfo.getESSupport(),
                                           mESIMManagerInfo.getOnlineSupport(),
                                           mESIMManagerInfo.getQRsupport(),
                                           mESIMManagerInfo.getOfflineSupport(),
                                           mESIMManagerInfo.getSMDPAdr(),
                                           mESIMManagerInfo.getCallforkingSupport(),
                                           mESIMManagerInfo.getESAdr(),
                                           mESIMManagerInfo.getExtendedAuthSupport(),
                                           mESIMManagerInfo.getOperatorName()
                                          );
    }

    /**
     * Plain field read with no locking or validation.
     */
    public int getPhoneScenarioType() {
        EsimLog.d(TAG, "getPhoneScenarioType() - mPhoneScenarioType : " + mPhoneScenarioType);
        return mPhoneScenarioType;
    }

    /**
     * Accepts any int; values that no switch handles leave every dispatch at its default branch.
     */
    public void setPhoneScenarioType(int scenarioType) {
        mPhoneScenarioType = scenarioType;
        EsimLog.d(TAG, "setPhoneScenarioType() - mPhoneScenarioType : " + mPhoneScenarioType);
    }

    /**
     * Rejects null; a non-null listener replaces any earlier one.
     */
    public boolean registerListenerAppGearMediator(IAppGearMediatorListener listener) {
        EsimLog.d(TAG, "registerListenerAppGearMediator = " + listener);

        if(listener == null)
            return false;

        mAppGearMediatorListener = listener;
        return true;
    }

    /**
     * Always succeeds, even when no listener was registered.
     */
    public boolean unregisterListenerAppGearMediator() {
        mAppGearMediatorListener = null;
        return true;
    }

    public boolean isAppGearMediatorListenerRegistered() {
        EsimLog.d(TAG, "isAppGearMediatorListenerRegistered() - mAppGearMediatorListener value : " + mAppGearMediatorListener);
        return mAppGearMediatorListener != null;
    }

    /**
     * Always reports true; send errors are not seen here.
     */
    public boolean sendJSONMessageAppGearMediator(String messageJSON) {
        EsimLog.d(TAG, "sendJSONMessageAppGearMediator() - JSON message : " + messageJSON);
        ESimJSONSender.getInstance().sendJSONMessageAppGearMediator(messageJSON);
        return true;
    }

    /**
     * The helper builds the configuration string from the context.
     */
    public String getInitialConfigurationForeSIMManagerApp() {
        EsimLog.d(TAG, "getInitialConfigurationForeSIMManagerApp()");

        return mInternal.getInitialConfigurationForeSimManagerAppInternal(mContext);
    }

    /**
     * Forwards a watch message to the mediator listener. Any exception, including the one thrown
     * when no listener is registered, is logged and becomes false.
     */
    public boolean receiveJSONMessageAppGearMediator(String messageJSON) {
        EsimLog.d(TAG, "isAppGearMediatorListenerRegistered() - JSON message : " + messageJSON);

        try {
            mAppGearMediatorListener.receiveJSONMessageFromGear(messageJSON);
        } catch (Exception e) {
            EsimLog.e(TAG, "Exception while calling receiveJSONMessageAppGearMediator: " + e.getMessage());
            return false;
        }

        return true;
    }

    /**
     * Shows the activating notification now and starts polling 30 seconds later. The Handler binds
     * to the calling thread's looper, so this must run on a thread that has one.
     */
    private void startDelayedPollingWithNotification(final String deviceId, final String secondaryICCID) {
        EsimLog.d(TAG, "startDelayedPollingWithNotification()");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startPolling(deviceId, secondaryICCID);
            }
        }, 30000L);
        EsimNotification.getInstance(EsimNotification.Type.ACTIVATING)
                .create(deviceId)
                .show();
    }

    /**
     * Begins a fresh polling run for one ICCID: any previous thread is quit, the delay index
     * returns to 0, and a new task and looper thread are created. Being synchronized with
     * stopPolling keeps a stop from interleaving with the swap of thread and task.
     */
    private synchronized void startPolling(String deviceId, String secondaryICCID) {
        EsimLog.d(TAG, "startPolling() - deviceID : " + deviceId + " / secondaryICCID : " + secondaryICCID);
        if (pollingThread != null) {
            pollingThread.quit();
        }
        // Resetting here means every run walks the whole delay table from its first entry.
        PollingData.lastTimeIndex = 0;
        // The task captures the ES address and the operator's no-enable flag now, so later
        // operator lookups do not change this run.
        pollingTask = new PollingTask(deviceId, mESIMManagerInfo.getEsAddress(), secondaryICCID);
        pollingThread = new PollingThread();
        pollingThread.start();
        PollingData.isPollingStarted = true;
        PollingData.deviceID = deviceId;
    }

    /**
     * Ends the current run at most once: the started flag guards the quit and the hiding of the
     * activating notification. pollingTask and PollingData.deviceID keep their values.
     */
    private synchronized void stopPolling() {
        EsimLog.d(TAG, "stopPolling()");

        if (PollingData.isPollingStarted) {
            PollingData.isPollingStarted = false;
            pollingThread.quit();
            EsimNotification.getInstance(EsimNotification.Type.ACTIVATING).hide();
        }
    }

    /**
     * Reads the static flag, which is true from startPolling until stopPolling.
     */
    private boolean isRunningPolling() {
        return PollingData.isPollingStarted;
    }

    /**
     * Delegates to EsimUtil to store the primary device's IMSI.
     */
    public void updateImsiValueToPreference() {
        EsimLog.d(TAG, "updateImsiValueToPreference");
        EsimUtil.setImsiPrimaryDevice(mContext);
    }

    /**
     * Handles an eligibility-only response; only scenario 6 accepts it. The response goes to the
     * app first. SUCCESS clears eligibility tips and may continue with a one-number check, IP auth
     * or OpenID auth; failure 3010 turns tips on with the URL and returns the scenario to 0, and
     * 3001 with an enabled profile reports NOT_SUPPORT. Every accepted response then calls
     * updateEligibilityDone.
     */
    public void sendCheckEligibleOnlyToApp(CheckEligibleOnlyResponse checkEligibleOnlyResponse) {
        if (checkEligibleOnlyResponse == null) {
            EsimLog.e(TAG, "sendCheckEligibleOnlyToApp() - response is null");
            return;
        }

        EsimLog.d(TAG, "sendCheckEligibleOnlyToApp() - result : " + checkEligibleOnlyResponse.getResult() + ", resultCode : " + checkEligibleOnlyResponse.getResultCode() + " mPhoneScenarioType = " + mPhoneScenarioType);
        if(mPhoneScenarioType != 6) {
            EsimLog.e(TAG, "sendCheckEligibleOnlyToApp() - it is not defined working");
            return;
        }

        IUHostManager.getInstance().sendCheckEligibleOnlyToApp(checkEligibleOnlyResponse);

        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if ("SUCCESS".equals(checkEligibleOnlyResponse.getResult())) {
            EsimUtil.setEligibilityTips(mContext, deviceId, false);

            switch(checkEligibleOnlyResponse.getResultCode()) {
                // 3011 continues with a one-number check only when the operator allows one-number
                // queries; the scenario stays 6, so the status response goes through the scenario
                // 6 branch.
                case 3011:
                if (mESIMManagerInfo.getOneNumberQueryAllowed()) {
                    requestCheckServiceStatus(deviceId, "CHECK_ONE_NUMBER", null);
                }
                break;
                case 3002:
                mInternal.requestIPAuthenticationToApp(deviceId, "CHECK_ELIGIBLE_ONLY");
                break;
                case 1001:
                mInternal.requestOpenIDAuthenticationToApp(deviceId, checkEligibleOnlyResponse);
                break;
                default:
                break;
            }
        } else {
            ProfileInfo profileInfo = ProfileManager.getInstance().getEnabledProfile();

            if ((3010 == checkEligibleOnlyResponse.getResultCode())) {
                EsimUtil.setEligibilityTips(mContext, deviceId, true);
                EsimUtil.setEligibilityURL(mContext, deviceId, checkEligibleOnlyResponse.getURL());
                setPhoneScenarioType(0);
            } else if (profileInfo != null && mESIMManagerInfo.getOneNumberQueryAllowed()
                    && (3001 == checkEligibleOnlyResponse.getResultCode())) {
                mInternal.sendOneNumberStatus(deviceId, profileInfo.getProfileId(), "NOT_SUPPORT");
                // The watch summary needs a status response, so one is built from only the
                // eligibility result and code, with every other field null, and sent as scenario
                // 6.
                CheckServiceStatusResponse dummyCheckServiceStatusResponse = new CheckServiceStatusResponse(checkEligibleOnlyResponse.getResult(),
                        checkEligibleOnlyResponse.getResultCode(), null, null, null, null, null, null, null, null, null, null);
                sendEsCheckServiceStatus(deviceId, dummyCheckServiceStatusResponse, 6);
            }
        }

        EsimUtil.updateEligibilityDone(mContext);
    }

    /**
     * Passes a non-null response straight to the app; a null one is only logged.
     */
    public void sendRefreshPushTokenResponseToApp(RefreshPushTokenResponse refreshPushTokenResponse) {
        if (refreshPushTokenResponse == null) {
            EsimLog.e(TAG, "sendRefreshPushTokenResponseToApp() - response is null");
            return;
        }

        IUHostManager.getInstance().sendRefreshPushTokenResponseToApp(refreshPushTokenResponse);
    }

    /**
     * Handles download-info poll responses, keeping the shared provisioningRequired as it is. On
     * SUCCESS, 1011 lets polling continue and 1012 stops it and prompts network setup; other
     * SUCCESS codes do nothing. Failure clears provisioningRequired, stores the error and shows
     * the activation-failed notification.
     */
    public void sendCheckDownloadInfoResponseToApp(CheckDownloadInfoResponse response) {
        if (response == null) {
            EsimLog.e(TAG, "sendCheckDownloadInfoResponseToApp() - response is null");
            return;
        }

        EsimLog.d(TAG, "sendCheckDownloadInfoResponseToApp() - response : " + response.toString());
        mESIMManagerInfo.setSubscriptionInfo(response.getResult(), response.getResultCode(), response.getMethodtype(), response.getURL(),
                response.getHeaders(), response.getBody(), response.getCookies(), response.getProfileSmdpAddress(),
                response.getActivationCode(), mESIMManagerInfo.getProvisioningRequired());

        String result = mESIMManagerInfo.getResult();
        int resultCode = mESIMManagerInfo.getResultCode();
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");

        EsimLog.d(TAG, "sendCheckDownloadInfoResponseToApp() - result : " + result + ", resultCode : " + resultCode
                + ", provisioningRequired : " + mESIMManagerInfo.getProvisioningRequired());

        if ("SUCCESS".equalsIgnoreCase(result)) {
            switch (resultCode) {
                case 1011:
                    EsimLog.d(TAG, "sendCheckDownloadInfoResponseToApp() - polling is continue.");
                    break;
                case 1012:
                    stopPollingDownloadInfo();
                    EsimNotification.getInstance(EsimNotification.Type.SETUP_NETWORK).create(deviceId).show();
                    break;
                default:
                    break;
            }
        } else {
            mESIMManagerInfo.setProvisioningRequired(null);

            mESIMManagerInfo.setEsErrorCode(response.getApiName(), response.getErrCode(), response.getErrString());

            EsimNotification.getInstance(EsimNotification.Type.ACTIVATION_FAILED).show();
        }
    }

    /**
     * Sends the background request straight to the watch.
     */
    public void requestESIMBackground(String deviceId) {
        EsimLog.d(TAG, "requestESIMBackground()");
        ESimJSONSender.getInstance().sendESIMBackgroundRequestMessage(deviceId);
    }

    /**
     * Public form with every auth value and the MSISDN null; subscriptionType is passed through.
     */
    public void requestChangeSubscription(String deviceId, int subscriptionType) {
        String authCode = null;
        String acToken = null;
        String openidState = null;
        String redirectURL = null;
        String msisdn = null;

        EsimLog.d(TAG, "requestChangeSubscription(deviceID,manageSubscriptionType)");
        requestChangeSubscription(deviceId, authCode, acToken, openidState, redirectURL, subscriptionType, msisdn);
    }

    /**
     * Builds a change-subscription request for every watch ICCID and sends it to each listener. A
     * null or empty selected ES address falls back to the address in the shared info.
     */
    private void requestChangeSubscription(String deviceId, String authCode, String acToken, String openidState, String redirectURL, int subscriptionType, String msisdn) {
        EsimLog.d(TAG, "requestChangeSubscription()");

        ArrayList<String> secondaryICCIDList = EsimUtil.getSecondaryICCID();
        String imei = EsimUtil.getSecondaryDeviceIMEI(mContext);
        String eid = EsimUtil.getSecondaryDeviceEID(mContext);
        String deviceType = StatusUtils.getDeviceType(deviceId);
        String gearSwVer = mInternal.getSecondaryDeviceSwVersion();
        String esAddress = mInternal.getSelectedESAddress(mContext, deviceId);
        if (esAddress == null || esAddress.equals("")) {
            esAddress = eSIMManagerInfo.getInstance().getEsAddress();
        }

        ChangeSubscriptionRequest request = new ChangeSubscriptionRequest(secondaryICCIDList, null, imei, eid, deviceType,
                                                                          gearSwVer, authCode, acToken, openidState, esAddress, redirectURL);

        if (this.mICHostManagerListener != null) {
            for (Map.Entry<String, ICHostManagerListener> pair : mICHostManagerListener.entrySet()) {
                try {
                    pair.getValue().requestChangeSubscription(request, subscriptionType, msisdn);
                } catch (RemoteException e) {
                    EsimLog.e(TAG, "Remote Exception at requestCheckServiceStatus()");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Routes a change-subscription response much like sendStartSubscriptionToApp but with fewer
     * codes: on SUCCESS 1008 the change type also goes to the app, and failure 3010 handles
     * eligibility tips and URL the same way. A null response reports 7401 through 6104.
     */
    public void sendChangeSubscriptionToApp(ChangeSubscriptionResponse changeSubscriptionResponse) {
        if (changeSubscriptionResponse == null) {
            EsimLog.e(TAG, "sendChangeSubscriptionToApp() - response is null");
            mInternal.sendEsimDataToApp(6104, 7401, null, false);
            return;
        }

        mESIMManagerInfo.setChangeSubscriptionInfo(changeSubscriptionResponse.getResult(), changeSubscriptionResponse.getResultCode(), changeSubscriptionResponse.getMethodtype(),
                                                   changeSubscriptionResponse.getURL(), changeSubscriptionResponse.getHeaders(), changeSubscriptionResponse.getBody(),
                                                   changeSubscriptionResponse.getCookies());

        String result = mESIMManagerInfo.getResult();
        int resultCode = mESIMManagerInfo.getResultCode();
        String type = changeSubscriptionResponse.getChangeSubscriptionType();
        EsimLog.d(TAG, "sendChangeSubscriptionToApp() - result : " + result + ", resultCode : " + resultCode);

        if ("SUCCESS".equalsIgnoreCase(result)) {
            switch (resultCode) {
                case 3002:
                    sendEsimDataToApp(6139);
                    break;
                case 1001:
                case 1003:
                    IUHostManager.getInstance().sendChangeSubscriptionToApp(changeSubscriptionResponse);
                    break;
                case 1008:
                    mESIMManagerInfo.setSupportSmsOpt(true);
                    mInternal.sendEsimDataToApp(7800, result, 1008, type);
                    break;
                case 1009:
                    mInternal.sendEsimDataToApp(7801, result, 1009);
                    break;
                case 1010:
                    mInternal.sendEsimDataToApp(7802, result, 1010);
                    break;
                default:
                    mInternal.sendEsimDataToApp(6104, mESIMManagerInfo.getResultCode(), null, false);
                    break;
            }
        } else {
            // As with a failed subscription, provisioningRequired becomes null, so a later
            // null-type check in scenario 1 uses SERVICE_CONFIG_OFFLINE.
            mESIMManagerInfo.setProvisioningRequired(null);
            mESIMManagerInfo.setEsErrorCode(changeSubscriptionResponse.getApiName(), changeSubscriptionResponse.getErrCode(), changeSubscriptionResponse.getErrString());

            switch (resultCode) {
                case 1008:
                    mInternal.sendEsimDataToApp(7800, result, 1008);
                    break;
                case 1009:
                    mInternal.sendEsimDataToApp(7801, result, 1009);
                    break;
                case 3010:
                    String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                    EsimUtil.setEligibilityTips(mContext, deviceId, true);
                    EsimUtil.setEligibilityURL(mContext, deviceId, changeSubscriptionResponse.getURL());

                    if (TextUtils.isEmpty(changeSubscriptionResponse.getURL())) {
                        mInternal.sendEsimDataToApp(6104, mESIMManagerInfo.getResultCode(), mESIMManagerInfo.getErrCode(), false);
                    } else {
                        IUHostManager.getInstance().sendChangeSubscriptionToApp(changeSubscriptionResponse);
                    }
                    break;
                case 7000:
                    break;
                default:
                    mInternal.sendEsimDataToApp(6104, mESIMManagerInfo.getResultCode(), mESIMManagerInfo.getErrCode(), false);
                    break;
            }
        }
    }

    /**
     * Refreshes the push token in two steps: it starts an operator lookup and sets
     * mPendingRefreshToken, and sendOperatorInfoToApp sends the refresh once that lookup succeeds
     * with raw data. If the manager is not connected a START broadcast is sent to bring it up.
     * Without a connected watch nothing happens.
     */
    public void requestPushTokenRefresh(String deviceId) {
        if (!Utils.isGearConnected()) {
            EsimLog.d(TAG, "requestPushTokenRefresh() - Gear not connected");
            return;
        }

        EsimLog.d(TAG, "requestPushTokenRefresh()");
        requestOperatorInfo(deviceId);
        if (!getEsimManagerConnected()) {
            EsimLog.d(TAG, "requestPushTokenRefresh() - send broadcast to connect esimmanager");
            Intent i = new Intent("com.samsung.android.gearoplugin.esim.START");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BroadcastHelper.sendBroadcast(mContext, i);
        }

        mPendingRefreshToken = true;
    }

    /**
     * Builds the refresh request from device identity, the stored auth code and token, and the
     * selected ES address, then sends it to every listener.
     */
    private void sendRefreshPushTokenRequest(String deviceId) {
        EsimLog.d(TAG, "sendRefreshPushTokenRequest()");
        String imei = EsimUtil.getSecondaryDeviceIMEI(mContext);
        String deviceType = StatusUtils.getDeviceType(deviceId);
        String gearSwVer = mInternal.getSecondaryDeviceSwVersion();
        String authCode =  eSIMManagerInfo.getInstance().getAuthCode();
        String acToken =  eSIMManagerInfo.getInstance().getAcToken();
        String esAddress = mInternal.getSelectedESAddress(mContext, deviceId);

        RefreshPushTokenRequest request = new RefreshPushTokenRequest(imei, deviceType, gearSwVer, authCode, acToken, null, esAddress);

        if (this.mICHostManagerListener != null) {
            for (Map.Entry<String, ICHostManagerListener> pair : mICHostManagerListener.entrySet()) {
                try {
                    pair.getValue().requestPushTokenRefresh(request);
                } catch (RemoteException e) {
                    EsimLog.e(TAG, "Remote Exception at requestPushTokenRefresh()");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Skips the check during initial setup, when EsimUtil reports it already done, while polling
     * runs, or when EsimUtil counts no eSIM profile. Otherwise scenario 6 routes the operator
     * response to requestCheckEligibleOnly, whose reply lands in sendCheckEligibleOnlyToApp.
     */
    public void requestCheckEligibilityDaily(String deviceId) {
        if (ICHostManager.getInstance().isGearInitialed(deviceId)) {
            EsimLog.d(TAG, "requestCheckEligibilityDaily() - it is from OOBE scenario no need to call checkEligibility");
            return;
        } else if (EsimUtil.isEligibilityCheckDone(mContext)) {
            EsimLog.d(TAG, "requestCheckEligibilityDaily : Already done for today, no need to call checkEligibility");
            return;
        } else if (isRunningPolling()) {
            EsimLog.d(TAG, "requestCheckEligibilityDaily : Polling is in process, no need to call checkEligibility");
            return;
        } else if (EsimUtil.getESIMProfileCount() == 0) {
            EsimLog.d(TAG, "requestCheckEligibilityDaily : No profile, no need to call checkEligibility");
            return;
        }

        EsimLog.d(TAG, "requestCheckEligibilityDaily checkEligibility started");
        setPhoneScenarioType(6);
        requestOperatorInfo(deviceId);
    }

    public void sendSimChangeEventToApp(String deviceId) {
        EsimLog.d(TAG, "sendSimChangeEventToApp()");
        IUHostManager.getInstance().sendSimChangeEventToApp(deviceId);
    }

    /**
     * Sends 6134 with code 7001 through the helper.
     */
    public void moveToFailedScreen() {
        EsimLog.d(TAG, "moveToFailedScreen()");
        mInternal.sendEsimDataToApp(6134, 7001, null, false);
    }

    /**
     * Resumes a flow after OpenID authentication, chosen by the API name; manage maps to
     * subscriptionType 0 and unsubscribe to 1. CHECK_SERVICE_STATUS passes a null type, so
     * scenario 1 derives it. Unknown names are ignored.
     */
    public void requestOpenIDAuth(String deviceId, String type, String authCode, String acToken, String openIDState, String redirectURL) {
        EsimLog.d(TAG, "requestOpenIDAuth() - UIMediatorAPI : " + type);
        if ("START_SUBSCRIPTION".equals(type)) {
            mInternal.requestSubscription(mContext, mICHostManagerListener, deviceId, authCode, acToken, openIDState, redirectURL, null, null);
        } else if ("CHANGE_SUBSCRIPTION_FOR_MANAGE".equals(type)) {
            requestChangeSubscription(deviceId, authCode, acToken, openIDState, redirectURL, 0, null);
        } else if ("CHANGE_SUBSCRIPTION_FOR_UNSUBSCRIBE".equals(type)) {
            requestChangeSubscription(deviceId, authCode, acToken, openIDState, redirectURL, 1, null);
        } else if ("CHECK_ELIGIBLE_ONLY".equals(type)) {
            mInternal.requestCheckEligibleOnly(mContext, mICHostManagerListener, deviceId, authCode, acToken, openIDState, redirectURL);
        } else if ("CHECK_SERVICE_STATUS".equals(type)) {
            requestCheckServiceStatus(deviceId, null, null, authCode, acToken, openIDState, redirectURL);
        }
    }

    /**
     * The OTP code is passed only for START_SUBSCRIPTION; unsubscribe forwards just the MSISDN.
     * Other names are ignored.
     */
    public void requestSMSOTPAuth(String deviceId, String type, String msisdn, String otpCode) {
        EsimLog.d(TAG, "requestSMSOTPAuth() - UIMediatorAPI : " + type);
        if ("START_SUBSCRIPTION".equals(type)) {
            mInternal.requestSubscription(mContext, mICHostManagerListener, deviceId, null, null, null, null, msisdn, otpCode);
        } else if ("CHANGE_SUBSCRIPTION_FOR_UNSUBSCRIBE".equals(type)) {
            requestChangeSubscription(deviceId, null, null, null, null, 1, msisdn);
        }
    }

    /**
     * IP authentication carries no tokens: the eligibility check sends nulls, and the
     * service-status check uses the auth values stored in the shared info.
     */
    public void requestIPAuth(String deviceId, String type) {
        EsimLog.d(TAG, "requestIPAuth() - UIMediatorAPI : " + type);
        if ("CHECK_ELIGIBLE_ONLY".equals(type)) {
            mInternal.requestCheckEligibleOnly(mContext, mICHostManagerListener, deviceId, null, null, null, null);
        } else if ("CHECK_SERVICE_STATUS".equals(type)) {
            requestCheckServiceStatus(deviceId, null, null);
        }
    }

    /**
     * Both profileId and nickName are required; the watch is told first and the local copy is then
     * renamed.
     */
    public void requestProfileNicknameSet(String deviceId, String data) {
        EsimLog.d(TAG, "requestProfileNicknameSet()");
        String profileId;
        String nickname;

        try {
            JSONObject jObject = new JSONObject(data);
            profileId = jObject.getString("profileId");
            nickname = jObject.getString("nickName");
        } catch (JSONException e) {
            EsimLog.d(TAG, "requestProfileActivate() - data : " + data);
            e.printStackTrace();
            return;
        }

        ESimJSONSender.getInstance().sendProfileNicknameSetRequestMessage(profileId, nickname);
        ProfileManager.getInstance().renameProfile(deviceId, profileId, nickname);
    }

    /**
     * Listener map goes to the helper, which sends the token deletion.
     */
    public void requestDeleteToken() {
        EsimLog.d(TAG, "requestDeleteToken()");
        mInternal.requestDeleteToken(mICHostManagerListener);
    }

    /**
     * Download-info polling lives in PollingManager, separate from the service-status polling
     * thread, and uses the ES address cached from the operator lookup.
     */
    public void runPollingDownloadInfo(String deviceId) {
        PollingManager.getInstance().startPolling(deviceId, mESIMManagerInfo.getEsAddress());
    }

    public void stopPollingDownloadInfo() {
        EsimLog.d(TAG, "stopPollingDownloadInfo()");
        PollingManager.getInstance().stopPolling();
    }

    /**
     * A missing last_polling key reads as false.
     */
    public void requestDownloadInfo(String deviceId, Bundle bundle) {
        EsimLog.d(TAG, "requestDownloadInfo()");
        boolean lastPolling = bundle.getBoolean("last_polling");

        mInternal.requestDownloadInfo(mContext, mICHostManagerListener, deviceId, lastPolling);
    }

    /**
     * One polling step for one ICCID, re-posted on the polling thread's handler. Each run checks
     * that the profile still exists and is not ACTIVATED, sends a status request through the
     * helper, and either schedules the next run after the next delay in PollingData or, once the
     * table is used up, stops polling and concludes without waiting for that last reply.
     */
    public class PollingTask implements Runnable {
        private String deviceID;
        private String esAddress;
        private String secondaryICCID;
        /**
         * Captured at construction; decides whether the end of the schedule reports failure or
         * activates the profile.
         */
        private boolean noEnabled;

        public PollingTask(String deviceID, String esAddress, String secondaryICCID) {
            this.deviceID = deviceID;
            this.esAddress = esAddress;
            this.secondaryICCID = secondaryICCID;
            this.noEnabled = EsimUtil.getOperatorNoEnabled(mESIMManagerInfo.getGmFeature());
        }

        @Override
        public void run() {
            EsimLog.d(TAG, "PollingTask() - timeInterval : " + PollingData.lastTimeIndex);
            String targetSecondaryICCID = null;
            // Only a profile the watch still has and whose network state is not ACTIVATED is
            // polled; otherwise polling stops.
            ProfileInfo targetProfileInfo= ProfileManager.getInstance().getProfile(secondaryICCID);
            if (targetProfileInfo != null) {
                if (!"ACTIVATED".equals(targetProfileInfo.getNetworkActivated())) {
                    targetSecondaryICCID = secondaryICCID;
                    EsimLog.d(TAG, "PollingTask() - target to start polling profile id : " + EsimUtil.convertLog(targetSecondaryICCID));
                } else {
                    EsimLog.d(TAG, "PollingTask() - profile is already activated. do not set target");
                }
            }

            if (targetSecondaryICCID == null) {
                EsimLog.d(TAG, "PollingTask() - target profile is null. stop polling");
                stopPolling();
                return;
            }

            ProfileInfo targetProfileInfo2= ProfileManager.getInstance().getProfile(targetSecondaryICCID);
            if (targetProfileInfo2 == null) {
                EsimLog.d(TAG, "PollingTask() - cannot find target profile from watch");
                stopPolling();
                return;
            }

            // quit nulls the handler, so a run already executing when polling stops ends here
            // instead of rescheduling.
            if (pollingThread == null || pollingThread.mHandler == null) {
                EsimLog.d(TAG, "PollingTask() - pollingThread or handler is null");
                stopPolling();
                return;
            }

            if (mICHostManagerListener != null) {
                // lastPolling is true only on the run after the last delay. With eight delays, the
                // first run (index 0) sends false and schedules 30000 ms, and the ninth run (index
                // 8) sends true and finishes: nine requests spread over 7290000 ms, about 121.5
                // minutes, after the initial 30-second wait.
                String lastPolling = (PollingData.lastTimeIndex < PollingData.pollingTimeIntervals.length)? "false" : "true";
                mInternal.requestCheckServiceStatusForPolling(mContext, mICHostManagerListener, deviceID,
                        "CHECK_ONE_NUMBER", esAddress, targetSecondaryICCID, lastPolling);

                if ((PollingData.lastTimeIndex < PollingData.pollingTimeIntervals.length) && (pollingThread.mHandler != null)) {
                    EsimLog.d(TAG, "PollingTask() - schedule next polling");
                    pollingThread.mHandler.postDelayed(pollingTask, PollingData.pollingTimeIntervals[PollingData.lastTimeIndex]);
                    PollingData.lastTimeIndex++;
                } else {
                    // The last reply is not awaited: no-enable operators get the activation-failed
                    // notification, all others get the profile activated on the watch and a
                    // completion notification.
                    EsimLog.d(TAG, "PollingTask() - schedule finished : stop polling");
                    stopPolling();

                    if (noEnabled) {
                        EsimNotification.getInstance(EsimNotification.Type.ACTIVATION_FAILED)
                                        .create(deviceID)
                                        .setCarrier(targetProfileInfo2.getCarrierName())
                                        .show();
                    } else {
                        mInternal.requestProfileActivateToGear( deviceID, targetSecondaryICCID);
                        EsimNotification.getInstance(EsimNotification.Type.ACTIVATE_COMPLETED)
                                .create(deviceID)
                                .setCarrier(targetProfileInfo2.getCarrierName())
                                .show();
                    }
                }
            }
        }
    }

    /**
     * Looper thread for polling: run installs a handler and posts the current pollingTask. quit
     * can be called before the looper exists, so run checks mQuit under the same lock and returns
     * instead of entering a loop nobody could stop.
     */
    class PollingThread extends Thread {
        /**
         * Set under the lock in run and read by quit to stop the loop.
         */
        private volatile Looper mLooper;
        /**
         * Nulled by quit; PollingTask checks it before rescheduling.
         */
        public Handler mHandler;
        private boolean mQuit = false;

        @Override
        public void run() {
            Looper.prepare();

            synchronized (this) {
                if (mQuit) {
                    return;
                }
                mHandler = new Handler();
                // Posts the outer pollingTask, which startPolling assigned just before starting
                // this thread, so the first request goes out as soon as the loop starts.
                mHandler.post(pollingTask);

                mLooper = Looper.myLooper();
            }
            // Blocks while processing posted runs until quit calls mLooper.quit().
            Looper.loop();
        }

        /**
         * Removes any pending pollingTask, drops the handler so an executing run sees null, and
         * quits the looper if run has created it.
         */
        public synchronized void quit() {
            mQuit = true;
            if (mHandler != null) {
                mHandler.removeCallbacks(pollingTask);
                mHandler = null;
            }
            if (mLooper != null) {
                mLooper.quit();
            }
        }
    }

    /**
     * Polling state shared through static fields: every run uses the same delay table,
     * lastTimeIndex counts runs scheduled in the current run, isPollingStarted marks an active
     * run, and deviceID keeps the last watch polled and is never cleared.
     */
    static class PollingData {
        // delays in ms between successive polling requests
        private static int[] pollingTimeIntervals = {30000, 60000, 300000, 300000, 600000, 1800000, 1800000, 2400000};

        /**
         * Index of the next delay; startPolling resets it to 0 and each scheduled run adds 1, up
         * to the table length of 8.
         */
        private static int lastTimeIndex = 0;
        /**
         * True from startPolling until stopPolling; isRunningPolling and stopPolling read it.
         */
        private static boolean isPollingStarted = false;
        /**
         * Set only by startPolling, so null means no run has started in this process.
         */
        private static String deviceID = null;
    }
}
