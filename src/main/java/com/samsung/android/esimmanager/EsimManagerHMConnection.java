/*
 * Connects this app to a bound host-manager service and relays most of the service's requests into
 * the in-process UIMediator. bindHMService starts the binding, and onServiceConnected stores the
 * remote interface and registers one listener stub with it. Each handler on that stub rebuilds its
 * request as a UIMediator message and passes a callback whose response is flattened by a private
 * send method into the service's parcel type and sent back over the binder. The singleton holds
 * the state all of these paths share: the application context used for UIMediator, the bound flag,
 * the remote interface and a connected flag the service can query. bindHMService must run first,
 * because mContext and the interface are set only on that path, and every send drops its data with
 * an error log while the interface is null.
 */
package com.samsung.android.esimmanager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.esimmanager.subscription.uimediator.UIMediator;
import com.samsung.android.esimmanager.subscription.uimediator.message.CallbackResponse;
import com.samsung.android.esimmanager.subscription.uimediator.message.CancelSubscriptionRequest;
import com.samsung.android.esimmanager.subscription.uimediator.message.CancelSubscriptionResponse;
import com.samsung.android.esimmanager.subscription.uimediator.message.ChangeSubscriptionResponse;
import com.samsung.android.esimmanager.subscription.uimediator.message.CheckDownloadInfoResponse;
import com.samsung.android.esimmanager.subscription.uimediator.message.CheckEligibleOnlyResponse;
import com.samsung.android.esimmanager.subscription.uimediator.message.CheckServiceStatusResponse;
import com.samsung.android.esimmanager.subscription.uimediator.message.GetOperatorInfoResponse;
import com.samsung.android.esimmanager.subscription.uimediator.message.RefreshPushTokenResponse;
import com.samsung.android.esimmanager.subscription.uimediator.message.SetOperatorInfoResponse;
import com.samsung.android.esimmanager.subscription.uimediator.message.StartSubscriptionResponse;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.ChangeSubscriptionType;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.CheckServiceType;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.ScenarioType;
import com.samsung.android.hostmanager.aidl.ChangeSubscriptionRequest;
import com.samsung.android.hostmanager.aidl.CheckDownloadInfoRequest;
import com.samsung.android.hostmanager.aidl.CheckEligibleOnlyRequest;
import com.samsung.android.hostmanager.aidl.CheckServiceData;
import com.samsung.android.hostmanager.aidl.CheckServiceStatusRequest;
import com.samsung.android.hostmanager.aidl.GetOperatorInfoRequest;
import com.samsung.android.hostmanager.aidl.ICHostManagerInterface;
import com.samsung.android.hostmanager.aidl.ICHostManagerListener;
import com.samsung.android.hostmanager.aidl.RefreshPushTokenRequest;
import com.samsung.android.hostmanager.aidl.SetOperatorInfoRequest;
import com.samsung.android.hostmanager.aidl.StartSubscriptionRequest;
import com.samsung.android.hostmanager.aidl.WebviewDataCookies;
import com.samsung.android.hostmanager.aidl.WebviewDataHeaders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton: the ServiceConnection and the listener stub are instance fields, so one
 * connection object and one listener object exist per process, and every caller shares the binding
 * state below.
 */
public class EsimManagerHMConnection {
    /**
     * Static log tag. eSIMlogging takes its own TAG parameter, and every call in this class passes
     * this value into it.
     */
    private final static String TAG = EsimManagerHMConnection.class.getSimpleName();
    /**
     * Application context saved by bindHMService, so the singleton holds no reference to whichever
     * component passed it in. Every UIMediator.getInstance call in the listener reads it, so those
     * handlers depend on bindHMService having run.
     */
    private Context mContext;

    /**
     * True once bindService has reported success, until unBindHMService or onServiceDisconnected
     * clears it. It records that a bind was requested, not that a connection arrived;
     * mICHostManager tracks that.
     */
    private boolean mIsHMBound = false;
    /**
     * Remote interface, set in onServiceConnected and cleared on disconnect or unbind. Every
     * outgoing call checks it for null first, and eSIMlogging falls back to the local log while it
     * is null.
     */
    private ICHostManagerInterface mICHostManager = null;

    /**
     * Value returned to the service by getEsimManagerConnected. It is set true at the end of
     * onServiceConnected and cleared only in onServiceDisconnected.
     */
    private boolean mEsimManagerConnected = false;

    /**
     * Holder idiom: the JVM initializes this nested class, and so the single instance, on the
     * first getInstance call, and class initialization is thread-safe without explicit locking.
     */
    private static class InstanceHolder {
        private static final EsimManagerHMConnection instance = new EsimManagerHMConnection();
    }

    /**
     * Always returns the same instance, so the context, flags and interface set through one caller
     * are the ones every other caller uses.
     */
    public static EsimManagerHMConnection getInstance() {
        return InstanceHolder.instance;
    }


    /**
     * Private, so getInstance is the only way to get the object. It does no work and leaves all
     * setup to bindHMService.
     */
    private EsimManagerHMConnection() {

    }

    /**
     * Sends a log line to the bound service when an interface is present. Otherwise it writes the
     * line locally with Log.e, whatever the requested level. A RemoteException from the remote
     * call is only printed, and the message itself is lost.
     */
    public void eSIMlogging(String level, String TAG, String message) {
        try {
            if (mICHostManager == null) {
                Log.e(TAG, message);
            } else {
                // Level, tag and message are passed through untouched. The level strings used in
                // this class are "debug" and "error".
                mICHostManager.eSIMlogging(level, TAG, message);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Connection object handed to both bindService and unbindService. The same instance has to be
     * used for both calls so the framework can match the unbind to this binding.
     */
    private final ServiceConnection mConnetionHMServiceConn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName className) {
            EsimManagerHMConnection.getInstance().eSIMlogging("debug",TAG, "mConnetionHMServiceConn::onServiceDisconnected()");
            // Tries to remove the listener from the old interface before dropping it. If the
            // remote side is already gone this call can throw RemoteException. That exception is
            // only printed, so the state reset below still runs.
            try {
                if (mICHostManager != null) {
                    mICHostManager.unRegisterListenerEsim(String.valueOf(mICHMListener.hashCode()));
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            // All three fields are reset here, so a later bindHMService passes its guard and binds
            // again, and getEsimManagerConnected reports false if the service asks.
            mICHostManager = null;

            mIsHMBound = false;
            mEsimManagerConnected = false;
        }

        @Override
        public void onServiceConnected(ComponentName className, IBinder iservice) {
            EsimManagerHMConnection.getInstance().eSIMlogging("debug",TAG, "mConnetionHMServiceConn::onServiceConnected()");

            // The order matters here: the proxy must be stored before registering the listener and
            // before sendEsimDataToApp, because both read mICHostManager and do nothing while it
            // is null.
            mICHostManager = ICHostManagerInterface.Stub.asInterface(iservice);
            try {
                if (mICHostManager != null) {
                    // The registration key is the listener's hashCode as a decimal string. Both
                    // unregister paths build the key with the same expression on the same stub
                    // field, so they name the entry created here.
                    mICHostManager.registerListenerEsim(String.valueOf(mICHMListener.hashCode()), mICHMListener);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Set even when registration threw, so the flag means a connection arrived, not that
            // registration succeeded.
            mEsimManagerConnected = true;

            // Sends message ID 6100 as soon as the connection is set up. sendEsimDataToApp passes
            // the number through untouched.
            sendEsimDataToApp(6100);
        }
    };

    /**
     * Starts the binding that fills mICHostManager asynchronously. The interface is not available
     * when this method returns, only after onServiceConnected runs. Calling it again while a
     * connection exists does nothing beyond refreshing mContext, because the guard skips the bind.
     */
    public void bindHMService(Context context) {

        // Stores the caller's application context. This assignment happens on every call, even
        // when the guard below skips binding.
        mContext = context.getApplicationContext();

        EsimManagerHMConnection.getInstance().eSIMlogging("debug",TAG, "mIsCHMBound = " + mIsHMBound);

        // Binds when no bind has succeeded yet, or when a bind was requested but no interface has
        // arrived. For example, a second call made before onServiceConnected issues bindService
        // again with the same connection object.
        if (mContext != null && (!mIsHMBound || mICHostManager == null)) {

            EsimManagerHMConnection.getInstance().eSIMlogging("debug",TAG, "do ICHostManager bind service");

            Intent hostManagerIntent = new Intent("com.samsung.android.hostmanager.service.ICHostManager");
            // Restricting the intent to this app's own package makes it explicit, so only a
            // service inside this package can match the action.
            hostManagerIntent.setPackage(mContext.getPackageName());
            // bindService returns false when it cannot bind to a matching service. Keeping that
            // result in mIsHMBound lets the next bindHMService call try again.
            mIsHMBound = mContext.bindService(hostManagerIntent, mConnetionHMServiceConn, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Releases the binding and the listener registration. It acts only when mIsHMBound is true, so
     * a second call, or a call after onServiceDisconnected, does nothing.
     */
    public void unBindHMService(Context context) {

        EsimManagerHMConnection.getInstance().eSIMlogging("debug",TAG, "ICHostManager unbind called");

        if (context != null && mIsHMBound) {
            try {
                // Cleared before unbindService, so even if unbinding throws, the object is no
                // longer treated as bound and a later bindHMService can bind afresh.
                mIsHMBound = false;

                EsimManagerHMConnection.getInstance().eSIMlogging("debug",TAG, "do ICHostManager unbind");
                // The framework does not call onServiceDisconnected for an unbind the client
                // requests itself, so the listener cleanup that callback would do has to happen
                // below instead.
                context.unbindService(mConnetionHMServiceConn);
            } catch (Exception e) {
                // Any exception from unbindService is logged and swallowed, so the unregistration
                // below still runs.
                EsimManagerHMConnection.getInstance().eSIMlogging("debug",TAG, e.getMessage());
            }

            // Unregisters through the proxy that is still stored, then drops it. A RemoteException
            // here is printed and does not stop the field from being cleared.
            try {
                if (mICHostManager != null) {
                    mICHostManager.unRegisterListenerEsim(String.valueOf(mICHMListener.hashCode()));
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // mEsimManagerConnected is not changed here, so it keeps its last value until the next
            // onServiceConnected or onServiceDisconnected.
            mICHostManager = null;
        }
    }

    /**
     * Thin wrapper that forwards a message ID to the service. With no interface, the ID is logged
     * and then dropped.
     */
    private void sendEsimDataToApp(int messageID) {

        eSIMlogging("debug",TAG, "sendEsimDataToApp() - messageID: " + messageID);

        try {
            if (mICHostManager != null) {
                mICHostManager.sendEsimDataToApp(messageID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a GetOperatorInfoResponse from UIMediator into the service's parcel of the same name
     * and sends it with sendOperatorInfoToAppForTest. It is the callback target of the listener's
     * getOperatorInfo handler.
     */
    private void sendOperatorInfoToAppForTest(final GetOperatorInfoResponse responseData) {

        try{

            // Same guard as every send method: without an interface, the response is discarded
            // after an error log, and nothing queues it for later.
            if (mICHostManager == null) {
                eSIMlogging("error",TAG, "sendOperatorInfoToAppForTest() - mICHostManager is null.");
                return;
            }

            eSIMlogging("debug",TAG, "sendOperatorInfoToAppForTest()");

            // Address lists are copied into fresh ArrayLists, so a null list in the response
            // reaches the parcel as an empty list rather than null.
            ArrayList<String> smdpAddress = new ArrayList<>();
            if(responseData.getSmdpAddress() != null) {
                smdpAddress.addAll(responseData.getSmdpAddress());
            }
            ArrayList<String> esAddress = new ArrayList<>();
            if(responseData.getEsAddress() != null) {
                esAddress.addAll(responseData.getEsAddress());
            }

            // getResult() must be non-null, because its toString() fills the first field. A
            // NullPointerException there is not caught by the RemoteException handler and leaves
            // this method. The eleven arguments are positional and must follow the parcel
            // constructor's order.
            com.samsung.android.hostmanager.aidl.GetOperatorInfoResponse getOperatorInfoResponse = new com.samsung.android.hostmanager.aidl.GetOperatorInfoResponse(
                                                                            responseData.getResult().toString(),
                                                                            responseData.getResultCode(),
                                                                            responseData.isEsSupport(),
                                                                            responseData.isOnlineSupport(),
                                                                            responseData.isQrSupport(),
                                                                            responseData.isOfflineSupport(),
                                                                            smdpAddress,
                                                                            responseData.isCallforking(),
                                                                            esAddress,
                                                                            responseData.isOpenIdSupport(),
                                                                            responseData.getOperatorName());

            mICHostManager.sendOperatorInfoToAppForTest(getOperatorInfoResponse);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Public sender used for setOperatorInfo answers. It carries the larger field set, including
     * the smdsAddress list and the extra capability flags, and other classes can call it directly.
     */
    public void sendOperatorInfoToApp(final SetOperatorInfoResponse responseData) {

        try{

            if (mICHostManager == null) {
                eSIMlogging("error",TAG, "sendOperatorInfoToApp() - mICHostManager is null.");
                return;
            }

            eSIMlogging("debug",TAG, "sendOperatorInfoToApp()");

            // Three independent copies follow the same null-to-empty rule. In the parcel, the
            // lists follow the four support flags in the order smdp, smds, then es.
            ArrayList<String> smdpAddress = new ArrayList<>();
            if(responseData.getSmdpAddress() != null) {
                smdpAddress.addAll(responseData.getSmdpAddress());
            }
            ArrayList<String> smdsAddress = new ArrayList<>();
            if(responseData.getSmdsAddress() != null) {
                smdsAddress.addAll(responseData.getSmdsAddress());
            }
            ArrayList<String> esAddress = new ArrayList<>();
            if(responseData.getEsAddress() != null) {
                esAddress.addAll(responseData.getEsAddress());
            }


            // Positional constructor with seventeen arguments, which must match the parcel's
            // constructor exactly. Many neighbours are booleans, so swapping two of them would
            // still compile but send wrong data.
            com.samsung.android.hostmanager.aidl.SetOperatorInfoResponse setOperatorInfoResponse = new com.samsung.android.hostmanager.aidl.SetOperatorInfoResponse(
                                                                                responseData.getResult().toString(),
                                                                                responseData.getResultCode(),
                                                                                responseData.isEsSupport(),
                                                                                responseData.isOnlineSupport(),
                                                                                responseData.isQrSupport(),
                                                                                responseData.isOfflineSupport(),

                                                                                smdpAddress,
                                                                                smdsAddress,
                                                                                responseData.isCallforking(),
                                                                                esAddress,

                                                                                responseData.isExtendedAuthSupport(),
                                                                                responseData.getOperatorName(),
                                                                                responseData.isOneNumberQueryAllowed(),
                                                                                responseData.isManageSubscriptionSupport(),
                                                                                responseData.isUnSubscribeSupport(),
                                                                                responseData.getGmFeature(),
                                                                                responseData.isServiceConfigOfflineSupport());
            mICHostManager.sendOperatorInfoToApp(setOperatorInfoResponse);

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Flattens a StartSubscriptionResponse. Web-view data, download info and the error code are
     * each optional, and each adds fields only when present.
     */
    private void sendStartSubscriptionToApp(final StartSubscriptionResponse responseData) {

        try {

            if (mICHostManager == null) {
                eSIMlogging("error",TAG, "sendStartSubscriptionToApp() - mICHostManager is null.");
                return;
            }

            eSIMlogging("debug",TAG, "sendStartSubscriptionToApp()");

            // Defaults used when the response has no web-view data: no URL or body, method "GET",
            // and empty but non-null header and cookie lists.
            String urlString = null;
            String methodString = "GET";
            ArrayList<WebviewDataHeaders> headerArrayList = new ArrayList<WebviewDataHeaders>();
            String bodyString = null;
            ArrayList<WebviewDataCookies> cookiesArrayList = new ArrayList<WebviewDataCookies>();

            if (responseData.getWebViewData() != null) {

                urlString = responseData.getWebViewData().getUrl() ;
                // A web-view object with a null method type still yields "GET". Otherwise the
                // method type's toString text is sent.
                if (responseData.getWebViewData().getMethodType() != null) {
                    methodString = responseData.getWebViewData().getMethodType().toString();
                }
                // Headers must be non-null whenever web-view data is present, because
                // convertHashMap iterates them directly. Cookies may be null, since convertHashSet
                // turns null into an empty list.
                headerArrayList = convertHashMap(responseData.getWebViewData().getHeaders()) ;
                bodyString = responseData.getWebViewData().getBody();
                cookiesArrayList = convertHashSet(responseData.getWebViewData().getCookies()) ;
            }

            // The profile address and activation code stay null unless download info is present,
            // and are then copied as they are.
            String smdpString = null;
            String activationString = null;

            if(responseData.getDownloadInfo() != null) {
                smdpString = responseData.getDownloadInfo().getProfileSmdpAddress();
                activationString = responseData.getDownloadInfo().getActivationCode();
            }

            String apiNameString = null;
            String errCode = null;
            String errString = null;

            // The three error fields are all null when no error code is attached, and are copied
            // together when one is.
            if(responseData.getEsErrorCode() != null) {
                apiNameString = responseData.getEsErrorCode().getApiName();
                errCode = responseData.getEsErrorCode().getErrCode();
                errString = responseData.getEsErrorCode().getErrString();
            }

            // Thirteen positional arguments. The provisioning-required flag comes straight from
            // the response with no default applied.
            com.samsung.android.hostmanager.aidl.StartSubscriptionResponse startSubscriptionResponse = new com.samsung.android.hostmanager.aidl.StartSubscriptionResponse(
                                                                            responseData.getResult().toString(),
                                                                            responseData.getResultCode(),
                                                                            methodString,
                                                                            urlString,
                                                                            headerArrayList,
                                                                            bodyString,
                                                                            cookiesArrayList,
                                                                            smdpString,
                                                                            activationString,
                                                                            responseData.isProvisioningRequired(),
                                                                            apiNameString,
                                                                            errCode,
                                                                            errString) ;

            mICHostManager.sendStartSubscriptionToApp(startSubscriptionResponse);

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps one internal status record to the service's CheckServiceData as plain strings. Each
     * null source field becomes an empty string, except the subscription status, which becomes
     * "NOT_USED". For example, a record with only an ICCID set yields that ICCID, "NOT_USED" and
     * four empty strings.
     */
    private CheckServiceData convertCheckServiceData(com.samsung.android.esimmanager.subscription.uimediator.message.data.CheckServiceData classResponseData) {

        CheckServiceData convertData = new CheckServiceData();

        // Secondary Device ICCID
        if(classResponseData.getSecondaryDeviceIccid() != null) {
            convertData.setSecondaryDeviceIccid(classResponseData.getSecondaryDeviceIccid()) ;
        } else {
            convertData.setSecondaryDeviceIccid("") ;
        }

        // Subscription Status
        if(classResponseData.getSubscriptionStatus() != null) {
            // Status values cross to the parcel as their toString text.
            convertData.setSubscriptionStatus(classResponseData.getSubscriptionStatus().toString()) ;
        } else {
            convertData.setSubscriptionStatus("NOT_USED") ;
        }

        // Service Status
        if(classResponseData.getServiceStatus() != null) {
            convertData.setServiceStatus(classResponseData.getServiceStatus().toString()) ;
        } else {
            convertData.setServiceStatus("") ;
        }

        // Call Forking Status
        if(classResponseData.getCallForkStatus() != null) {
            convertData.setCallForkStatus(classResponseData.getCallForkStatus().toString()) ;
        } else {
            convertData.setCallForkStatus("") ;
        }

        // Message Sync Status
        if(classResponseData.getMsgSyncStatus() != null) {
            convertData.setMsgSyncStatus(classResponseData.getMsgSyncStatus().toString()) ;
        } else {
            convertData.setMsgSyncStatus("") ;
        }

        // Log Sync Status
        if(classResponseData.getLogSyncStatus() != null) {
            convertData.setLogSyncStatus(classResponseData.getLogSyncStatus().toString()) ;
        } else {
            convertData.setLogSyncStatus("") ;
        }
        return convertData;
    }
    /**
     * Sends the answer to a one-off checkServiceStatus request. Unlike the polling variant, it
     * tolerates a null type and forwards the error-code fields.
     */
    private void sendCheckServiceStatusToApp(final CheckServiceStatusResponse responseData) {

        try{
            if (mICHostManager == null) {
                eSIMlogging("error",TAG, "sendCheckServiceStatusToApp() - mICHostManager is null.");
                return;
            }

            eSIMlogging("debug",TAG, "sendCheckServiceStatusToApp() - result : " + responseData.getResult() + ", resultCode : " + responseData.getResultCode() +
                    ", type : " + responseData.getType() + ", webviewData : " + responseData.getWebViewData() + ", esErrorCode : " + responseData.getEsErrorCode());

            ArrayList<CheckServiceData> checkServiceDataArrayList = new ArrayList<CheckServiceData>();

            // A null or empty record list gives an empty, non-null list. Otherwise each record is
            // converted in list order by convertCheckServiceData.
            List<com.samsung.android.esimmanager.subscription.uimediator.message.data.CheckServiceData> data = responseData.getCheckServiceData() ;
            if(data != null) {
                if (data.size() > 0) {
                    for (com.samsung.android.esimmanager.subscription.uimediator.message.data.CheckServiceData arrItem : data) {
                        CheckServiceData arrHM = convertCheckServiceData(arrItem) ;
                        checkServiceDataArrayList.add(arrHM);
                    }
                }
            }

            String urlString = null;
            String methodString = "GET";
            ArrayList<WebviewDataHeaders> headerArrayList = new ArrayList<WebviewDataHeaders>();
            String bodyString = null;
            ArrayList<WebviewDataCookies> cookiesArrayList = new ArrayList<WebviewDataCookies>();

            if (responseData.getWebViewData() != null) {

                urlString = responseData.getWebViewData().getUrl() ;
                if (responseData.getWebViewData().getMethodType() != null) {
                    methodString = responseData.getWebViewData().getMethodType().toString();
                }
                headerArrayList = convertHashMap(responseData.getWebViewData().getHeaders()) ;
                bodyString = responseData.getWebViewData().getBody();
                cookiesArrayList = convertHashSet(responseData.getWebViewData().getCookies()) ;
            }

            String apiNameString = null;
            String errCode = null;
            String errString = null;

            if(responseData.getEsErrorCode() != null) {
                apiNameString = responseData.getEsErrorCode().getApiName();
                errCode = responseData.getEsErrorCode().getErrCode();
                errString = responseData.getEsErrorCode().getErrString();
            }

            // A null type is sent as null instead of throwing. With the forwarded error fields,
            // this is what sets this method apart from sendCheckServiceStatusForPolling.
            com.samsung.android.hostmanager.aidl.CheckServiceStatusResponse serviceStatusResponse = new com.samsung.android.hostmanager.aidl.CheckServiceStatusResponse(
                                                                            responseData.getResult().toString(),
                                                                            responseData.getResultCode(),
                                                                            (responseData.getType() != null) ? responseData.getType().toString() : null,
                                                                            checkServiceDataArrayList,
                                                                            methodString,
                                                                            urlString,
                                                                            headerArrayList,
                                                                            bodyString,

                                                                            cookiesArrayList,
                                                                            apiNameString,
                                                                            errCode,
                                                                            errString);

            mICHostManager.sendCheckServiceStatusToApp(serviceStatusResponse);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Public sender for polling answers. It builds the same parcel as sendCheckServiceStatusToApp
     * but calls the service's polling method, and it has no error-code handling.
     */
    public void sendCheckServiceStatusForPolling(final CheckServiceStatusResponse responseData) {

        try{
            if (mICHostManager == null) {
                eSIMlogging("error",TAG, "sendCheckServiceStatusForPolling() - mICHostManager is null.");
                return;
            }

            eSIMlogging("debug",TAG, "sendCheckServiceStatusForPolling() - result : " + responseData.getResult() + ", resultCode : " + responseData.getResultCode() +
                    ", type : " + responseData.getType() + ", webviewData : " + responseData.getWebViewData() + ", esErrorCode : " + responseData.getEsErrorCode());

            ArrayList<CheckServiceData> checkServiceDataArrayList = new ArrayList<CheckServiceData>();

            List<com.samsung.android.esimmanager.subscription.uimediator.message.data.CheckServiceData> data = responseData.getCheckServiceData() ;
            if(data != null) {
                if (data.size() > 0) {
                    for (com.samsung.android.esimmanager.subscription.uimediator.message.data.CheckServiceData arrItem : data) {
                        CheckServiceData arrHM = convertCheckServiceData(arrItem) ;
                        checkServiceDataArrayList.add(arrHM);
                    }
                }
            }

            String urlString = null;
            String methodString = "GET";
            ArrayList<WebviewDataHeaders> headerArrayList = new ArrayList<WebviewDataHeaders>();
            String bodyString = null;
            ArrayList<WebviewDataCookies> cookiesArrayList = new ArrayList<WebviewDataCookies>();

            if (responseData.getWebViewData() != null) {

                urlString = responseData.getWebViewData().getUrl() ;
                if (responseData.getWebViewData().getMethodType() != null) {
                    methodString = responseData.getWebViewData().getMethodType().toString();
                }
                headerArrayList = convertHashMap(responseData.getWebViewData().getHeaders()) ;
                bodyString = responseData.getWebViewData().getBody();
                cookiesArrayList = convertHashSet(responseData.getWebViewData().getCookies()) ;
            }

            // getType() must be non-null here, since its toString() is called without the guard
            // used in the one-off variant. The three trailing nulls take the positions of the
            // error API name, code and string.
            com.samsung.android.hostmanager.aidl.CheckServiceStatusResponse serviceStatusResponse = new com.samsung.android.hostmanager.aidl.CheckServiceStatusResponse(
                    responseData.getResult().toString(),
                    responseData.getResultCode(),
                    responseData.getType().toString(),
                    checkServiceDataArrayList,
                    methodString,
                    urlString,
                    headerArrayList,
                    bodyString,

                    cookiesArrayList,
                    null,
                    null,
                    null);

            mICHostManager.sendCheckServiceStatusForPolling(serviceStatusResponse);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Flattens a ChangeSubscriptionResponse with the same web-view and error-code rules as the
     * other senders, and adds the change type as text.
     */
    private void sendChangeSubscriptionToApp(final ChangeSubscriptionResponse responseData) {

        try{

            if (mICHostManager == null) {
                eSIMlogging("error",TAG, "sendChangeSubscriptionToApp() - mICHostManager is null.");
                return;
            }

            eSIMlogging("debug",TAG, "sendChangeSubscriptionToApp() - responseData : " + responseData);

            String urlString = null;
            String methodString = "GET";
            ArrayList<WebviewDataHeaders> headerArrayList = new ArrayList<WebviewDataHeaders>();
            String bodyString = null;

            ArrayList<WebviewDataCookies> cookiesArrayList = new ArrayList<WebviewDataCookies>();

            if (responseData.getWebViewData() != null) {

                urlString = responseData.getWebViewData().getUrl() ;
                if (responseData.getWebViewData().getMethodType() != null) {
                    methodString = responseData.getWebViewData().getMethodType().toString();
                }
                headerArrayList = convertHashMap(responseData.getWebViewData().getHeaders()) ;
                bodyString = responseData.getWebViewData().getBody();
                cookiesArrayList = convertHashSet(responseData.getWebViewData().getCookies()) ;
            }

            String apiNameString = null;
            String errCode = null;
            String errString = null;

            if(responseData.getEsErrorCode() != null) {
                apiNameString = responseData.getEsErrorCode().getApiName();
                errCode = responseData.getEsErrorCode().getErrCode();
                errString = responseData.getEsErrorCode().getErrString();
            }

            // getResult() and getType() must both be non-null, since toString() is called on each
            // directly. The remaining eleven arguments follow the parcel's positional order.
            com.samsung.android.hostmanager.aidl.ChangeSubscriptionResponse changeSubscriptionResponse = new com.samsung.android.hostmanager.aidl.ChangeSubscriptionResponse(
                                                                            responseData.getResult().toString(),
                                                                            responseData.getResultCode(),
                                                                            responseData.getType().toString(),
                                                                            methodString,
                                                                            urlString,
                                                                            headerArrayList,
                                                                            bodyString,

                                                                            cookiesArrayList,
                                                                            apiNameString,
                                                                            errCode,
                                                                            errString);

            mICHostManager.sendChangeSubscriptionToApp(changeSubscriptionResponse);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an eligibility-only answer. It carries just the result and the web-view fields, with
     * no download info or error code.
     */
    private void sendCheckEligibleOnlyToApp(final CheckEligibleOnlyResponse responseData) {

        try{

            if (mICHostManager == null) {
                eSIMlogging("error",TAG, "sendCheckEligibleOnlyToApp() - mICHostManager is null.");
                return;
            }

            eSIMlogging("debug",TAG, "sendCheckEligibleOnlyToApp() - responseData : " + responseData);

            String urlString = null;
            String methodString = "GET";
            ArrayList<WebviewDataHeaders> headerArrayList = new ArrayList<WebviewDataHeaders>();
            String bodyString = null;
            ArrayList<WebviewDataCookies> cookiesArrayList = new ArrayList<WebviewDataCookies>();

            if (responseData.getWebViewData() != null) {

                urlString = responseData.getWebViewData().getUrl() ;
                if (responseData.getWebViewData().getMethodType() != null) {
                    methodString = responseData.getWebViewData().getMethodType().toString();
                }
                headerArrayList = convertHashMap(responseData.getWebViewData().getHeaders()) ;
                bodyString = responseData.getWebViewData().getBody();
                cookiesArrayList = convertHashSet(responseData.getWebViewData().getCookies()) ;
            }

            // Seven positional arguments: result text, result code, method, URL, headers, body,
            // cookies.
            com.samsung.android.hostmanager.aidl.CheckEligibleOnlyResponse checkEligibleOnlyResponse = new com.samsung.android.hostmanager.aidl.CheckEligibleOnlyResponse(
                    responseData.getResult().toString(),
                    responseData.getResultCode(),
                    methodString,
                    urlString,
                    headerArrayList,
                    bodyString,

                    cookiesArrayList);

            mICHostManager.sendCheckEligibleOnlyToApp(checkEligibleOnlyResponse);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a push-token refresh answer. The parcel has one more field after the cookies, which is
     * always passed as null here.
     */
    private void sendRefreshPushTokenResponseToApp(final RefreshPushTokenResponse responseData) {

        try{

            if (mICHostManager == null) {
                eSIMlogging("error",TAG, "sendRefreshPushTokenResponseToApp() - mICHostManager is null.");
                return;
            }

            eSIMlogging("debug",TAG, "sendRefreshPushTokenResponseToApp() - responseData : " + responseData);

            String urlString = null;
            String methodString = "GET";
            ArrayList<WebviewDataHeaders> headerArrayList = new ArrayList<WebviewDataHeaders>();
            String bodyString = null;
            ArrayList<WebviewDataCookies> cookiesArrayList = new ArrayList<WebviewDataCookies>();

            if (responseData.getWebViewData() != null) {

                urlString = responseData.getWebViewData().getUrl() ;
                if (responseData.getWebViewData().getMethodType() != null) {
                    methodString = responseData.getWebViewData().getMethodType().toString();
                }
                headerArrayList = convertHashMap(responseData.getWebViewData().getHeaders()) ;
                bodyString = responseData.getWebViewData().getBody();
                cookiesArrayList = convertHashSet(responseData.getWebViewData().getCookies()) ;
            }

            com.samsung.android.hostmanager.aidl.RefreshPushTokenResponse refreshPushTokenResponse = new com.samsung.android.hostmanager.aidl.RefreshPushTokenResponse(
                    responseData.getResult().toString(),
                    responseData.getResultCode(),
                    methodString,
                    urlString,
                    headerArrayList,
                    bodyString,

                    cookiesArrayList,
                    null);

            mICHostManager.sendRefreshPushTokenResponseToApp(refreshPushTokenResponse);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Flattens a CheckDownloadInfoResponse. It combines the web-view, download-info and error-code
     * rules of sendStartSubscriptionToApp, without the provisioning flag, and sends the result
     * with sendCheckDownloadInfoResponseToApp.
     */
    private void sendCheckDownloadIntoToApp(final CheckDownloadInfoResponse responseData) {

        try{

            if (mICHostManager == null) {
                eSIMlogging("error",TAG, "sendCheckDownloadIntoToApp() - mICHostManager is null.");
                return;
            }

            eSIMlogging("debug",TAG, "sendCheckDownloadIntoToApp()");

            String urlString = null;
            String methodString = "GET";
            ArrayList<WebviewDataHeaders> headerArrayList = new ArrayList<WebviewDataHeaders>();
            String bodyString = null;
            ArrayList<WebviewDataCookies> cookiesArrayList = new ArrayList<WebviewDataCookies>();

            if (responseData.getWebViewData() != null) {

                urlString = responseData.getWebViewData().getUrl() ;
                if (responseData.getWebViewData().getMethodType() != null) {
                    methodString = responseData.getWebViewData().getMethodType().toString();
                }
                headerArrayList = convertHashMap(responseData.getWebViewData().getHeaders()) ;
                bodyString = responseData.getWebViewData().getBody();
                cookiesArrayList = convertHashSet(responseData.getWebViewData().getCookies()) ;
            }

            // Download info
            String smdpString = null;
            String activationString = null;

            if(responseData.getDownloadInfo() != null) {

                smdpString = responseData.getDownloadInfo().getProfileSmdpAddress() ;
                activationString = responseData.getDownloadInfo().getActivationCode();
            }

            String apiNameString = null;
            String errCode = null;
            String errString = null;

            if(responseData.getEsErrorCode() != null) {
                apiNameString = responseData.getEsErrorCode().getApiName();
                errCode = responseData.getEsErrorCode().getErrCode();
                errString = responseData.getEsErrorCode().getErrString();
            }

            com.samsung.android.hostmanager.aidl.CheckDownloadInfoResponse checkDownloadInfoResponse = new com.samsung.android.hostmanager.aidl.CheckDownloadInfoResponse(
                                                                            responseData.getResult().toString(),
                                                                            responseData.getResultCode(),
                                                                            methodString,
                                                                            urlString,
                                                                            headerArrayList,
                                                                            bodyString,

                                                                            cookiesArrayList,
                                                                            smdpString,
                                                                            activationString,
                                                                            apiNameString,
                                                                            errCode,
                                                                            errString);

            mICHostManager.sendCheckDownloadInfoResponseToApp(checkDownloadInfoResponse);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a header map into a list of name/value parcels, one per entry. The list order follows
     * HashMap iteration, which is unspecified. An empty map gives an empty list, and a null map
     * throws NullPointerException.
     */
    private ArrayList<WebviewDataHeaders> convertHashMap(HashMap<String, String> mapData) {
        ArrayList<WebviewDataHeaders> arrData = new ArrayList<>() ;

        for(Map.Entry<String, String> item : mapData.entrySet()){
            String str_key = item.getKey() ;
            String str_val = item.getValue() ;

            // Null keys or values are copied as they are; nothing filters them out.
            WebviewDataHeaders dataValue = new WebviewDataHeaders(str_key, str_val);
            arrData.add(dataValue) ;
        }
        return arrData;
    }

    /**
     * Wraps each cookie string in its own parcel. A null or empty set returns an empty list, never
     * null, and the order follows HashSet iteration.
     */
    private ArrayList<WebviewDataCookies> convertHashSet(HashSet<String> mapData) {
        ArrayList<WebviewDataCookies> arrData = new ArrayList<>() ;

        if(mapData != null) {

            if (mapData.size() > 0) {
                for (String item : mapData) {

                    WebviewDataCookies dataValue = new WebviewDataCookies(item);
                    arrData.add(dataValue);
                }
            }
        }
        return arrData;
    }

    /**
     * Binder stub the service calls into. It is registered in onServiceConnected and unregistered
     * on disconnect or unbind. Most handlers log the request, rebuild it as the UIMediator message
     * type, and give UIMediator a callback that routes the answer to one of the send methods
     * above.
     */
    private ICHostManagerListener mICHMListener = new ICHostManagerListener.Stub() {
        // Lets the service ask whether the connection is up. It reports the flag and makes no
        // check of its own.
        @Override
        public boolean getEsimManagerConnected() {

            eSIMlogging("debug",TAG, "getEsimManagerConnected() - mEsimManagerConnected : " + mEsimManagerConnected);

            return mEsimManagerConnected;
        }

        // Forwards an operator-info query built from the slot index and primary MCC and MNC. The
        // answer returns through sendOperatorInfoToAppForTest, not sendOperatorInfoToApp.
        @Override
        public void getOperatorInfo(GetOperatorInfoRequest requestData) {

            eSIMlogging("debug",TAG, "getOperatorInfo() - slotIndex : "+requestData.getSlotIndex()+", primaryMcc : "+requestData.getPrimaryMcc()+", primaryMnc : "+requestData.getPrimaryMnc());

            com.samsung.android.esimmanager.subscription.uimediator.message.GetOperatorInfoRequest getOperatorInfoRequet = new com.samsung.android.esimmanager.subscription.uimediator.message.GetOperatorInfoRequest(
                                                                                                        requestData.getSlotIndex(),
                                                                                                        requestData.getPrimaryMcc(),
                                                                                                        requestData.getPrimaryMnc());
            // UIMediator.getInstance(mContext) relies on mContext from bindHMService. The listener
            // is registered only after a bind, so mContext is already set when the service calls
            // in.
            UIMediator.getInstance(mContext).getOperatorInfo(
                    getOperatorInfoRequet,
                    new CallbackResponse<GetOperatorInfoResponse>() {

                        @Override
                        public void onResponse(GetOperatorInfoResponse responseData) {

                            eSIMlogging("debug",TAG, "getOperatorInfo::onResponse() - result : " + responseData.getResult() + ", resultCode : " + responseData.getResultCode() +
                                    ", esSupport : " + responseData.isEsSupport() + ", onlineSupport : " + responseData.isOnlineSupport() +
                                    ", qrSupport : " + responseData.isQrSupport() + ", offlineSupport : " + responseData.isOfflineSupport() +
                                    ", smdpAddress : " + responseData.getSmdpAddress() + ", callforking : " + responseData.isCallforking() +
                                    ", esAddress : " + responseData.getEsAddress());

                            // The answer goes out as the smaller GetOperatorInfoResponse parcel,
                            // without the smds list or the extra capability flags.
                            sendOperatorInfoToAppForTest(responseData);
                        }
                    }
            );
        }

        // Forwards the full operator configuration request, eight fields in constructor order, and
        // returns the answer through the public sendOperatorInfoToApp.
        @Override
        public void setOperatorInfo(SetOperatorInfoRequest requestData) {

            eSIMlogging("debug",TAG, "setOperatorInfo() - slotIndex : "+requestData.getSlotIndex()+
                    ", primaryMCC : "+requestData.getPrimaryMcc()+
                    ", primaryMNC : "+requestData.getPrimaryMnc()+
                    ", OperatorData : "+requestData.getOperatorData() +
                    ", GMAppName : "+requestData.getGMAppName()+
                    ", GMVersion : "+requestData.getGMVersion()+
                    ", secondaryDeviceNickName : "+requestData.getSecondaryDeviceNickName()+
                    ", secondaryDeviceModel : "+requestData.getSecondaryDeviceModel());

            com.samsung.android.esimmanager.subscription.uimediator.message.SetOperatorInfoRequest setOperatorInfoRequest = new com.samsung.android.esimmanager.subscription.uimediator.message.SetOperatorInfoRequest(
                    requestData.getSlotIndex(),
                    requestData.getPrimaryMcc(),
                    requestData.getPrimaryMnc(),
                    requestData.getOperatorData(),
                    requestData.getGMAppName(),
                    requestData.getGMVersion(),
                    requestData.getSecondaryDeviceNickName(),
                    requestData.getSecondaryDeviceModel());

            UIMediator.getInstance(mContext).setOperatorInfo(
                    setOperatorInfoRequest,
                    new CallbackResponse<SetOperatorInfoResponse>() {
                        @Override
                        public void onResponse(SetOperatorInfoResponse responseData) {
                            // The send method checks mICHostManager when the answer arrives, so an
                            // answer that comes after a disconnect is logged and dropped.
                            sendOperatorInfoToApp(responseData);
                        }
                    }
            );
        }

        // Starts a subscription with the scenario fixed to ON_DEVICE. The request values reach
        // UIMediator unmasked; only the log line below masks some of them.
        @Override
        public void startSubscription(StartSubscriptionRequest requestData) {

            // Identifiers, codes and tokens go through convertLog, which keeps only the last four
            // characters outside eng builds. Model, version, state and addresses are logged as
            // they are.
            eSIMlogging("debug",TAG, "startSubscription() - secondaryICCID : " + requestData.getSecondaryICCID() +
                    ", secondaryDeviceIMSI : " + convertLog(requestData.getSecondaryDeviceIMSI()) +
                    ", secondaryDeviceIMEI : " + convertLog(requestData.getSecondaryDeviceIMEI()) +
                    ", secondaryDeviceEID : " + convertLog(requestData.getSecondaryDeviceEID()) +
                    ", secondaryDeviceModel : " + requestData.getSecondaryDeviceModel() +
                    ", secondaryDeviceSwVersion : " + requestData.getSecondaryDeviceSwVersion() +
                    ", authCode : " + convertLog(requestData.getAuthCode()) +
                    ", acToken : " + convertLog(requestData.getAcToken()) +
                    ", opendIDState : " + requestData.getOpenIDState() +
                    ", esAddress : " + requestData.getEsAddress() +
                    ", redirectURL : " + requestData.getRedirectURL()  +
                    ", MSISDN : " + convertLog(requestData.getMSISDN()) +
                    ", optCode : " + convertLog(requestData.getOptCode())
            );

            ArrayList<String> secondaryIccid = requestData.getSecondaryICCID() ;
            // ON_DEVICE is the only scenario this handler sends. The other thirteen arguments are
            // copied positionally from the request.
            com.samsung.android.esimmanager.subscription.uimediator.message.StartSubscriptionRequest startSubscriptionRequest = new com.samsung.android.esimmanager.subscription.uimediator.message.StartSubscriptionRequest(
                    ScenarioType.ON_DEVICE,

                    secondaryIccid,
                    requestData.getSecondaryDeviceIMSI(),

                    requestData.getSecondaryDeviceIMEI(),
                    requestData.getSecondaryDeviceEID(),
                    requestData.getSecondaryDeviceModel(),

                    requestData.getSecondaryDeviceSwVersion(),
                    requestData.getAuthCode(),
                    requestData.getAcToken(),
                    requestData.getOpenIDState(),
                    requestData.getEsAddress(),
                    requestData.getRedirectURL(),

                    requestData.getMSISDN(),

                    requestData.getOptCode()) ;

            UIMediator.getInstance(mContext).startSubscription(
                    startSubscriptionRequest,
                    new CallbackResponse<StartSubscriptionResponse>() {
                        @Override
                        public void onResponse(StartSubscriptionResponse responseData) {
                            sendStartSubscriptionToApp(responseData);
                        }
                    }
            );
        }

        // Asks UIMediator to cancel with an empty request. The answer is only logged, and nothing
        // is sent back to the service.
        @Override
        public void cancelSubscription() {

            eSIMlogging("debug",TAG, "cancelSubscription()");

            UIMediator.getInstance(mContext).cancelSubscription(
                    new CancelSubscriptionRequest(),
                    new CallbackResponse<CancelSubscriptionResponse>() {
                        @Override
                        public void onResponse(CancelSubscriptionResponse responseData) {

                            eSIMlogging("debug",TAG, "cancelSubscription::onResponse()");
                        }
                    }
            );
        }

        // One-off status check: the type string is mapped to CheckServiceType, and the answer goes
        // to sendCheckServiceStatusToApp.
        @Override
        public void checkServiceStatus(CheckServiceStatusRequest requestData) {

            // getSecondaryICCID() must be non-null, since its toString() is called while building
            // this log line, before anything is forwarded.
            eSIMlogging("debug",TAG, "checkServiceStatus() - secondaryDeviceIMEI : " + convertLog(requestData.getSecondaryDeviceIMEI()) + ", secondaryDeviceICCID : " + convertLog(requestData.getSecondaryICCID().toString()) +
                    ", secondaryDeviceEID : " + convertLog(requestData.getSecondaryDeviceEID()) + ", secondaryDeviceModel : " + requestData.getSecondaryDeviceModel() + ", secondaryDeviceSwVersion : " + requestData.getSecondaryDeviceSwVersion() +
                    ", type : " + requestData.getType() + ", authCode : " + convertLog(requestData.getAuthCode()) + ", acToken : " + convertLog(requestData.getAcToken()) + ", openIDState : " + requestData.getOpenIDState() +
                    ", esAddress : " + requestData.getEsAddress() + ", redirectURL : " + requestData.getRedirectURL());

            ArrayList<String> secondaryIccid = requestData.getSecondaryICCID() ;
            // valueOf needs the exact constant name. An unknown name throws
            // IllegalArgumentException and a null throws NullPointerException; either one leaves
            // this handler before UIMediator is called.
            CheckServiceType checkServiceType = CheckServiceType.valueOf(requestData.getType());

            // The last argument, false, is the last-polling flag, which only the polling handler
            // can set. The two nulls before it leave those fields empty.
            com.samsung.android.esimmanager.subscription.uimediator.message.CheckServiceStatusRequest checkServiceStatusRequest = new com.samsung.android.esimmanager.subscription.uimediator.message.CheckServiceStatusRequest(
                                                                                                                checkServiceType,
                                                                                                                requestData.getSecondaryDeviceIMEI(),
                                                                                                                requestData.getSecondaryDeviceEID(),
                                                                                                                secondaryIccid,
                                                                                                                requestData.getSecondaryDeviceModel(),
                                                                                                                requestData.getSecondaryDeviceSwVersion(),
                                                                                                                requestData.getAuthCode(),
                                                                                                                requestData.getAcToken(),
                                                                                                                requestData.getOpenIDState(),
                                                                                                                requestData.getEsAddress(),
                                                                                                                requestData.getRedirectURL(),
                                                                                                                null,
                                                                                                                null,
                                                                                                                false);
            UIMediator.getInstance(mContext).checkServiceStatus(
                    checkServiceStatusRequest,
                    new CallbackResponse<CheckServiceStatusResponse>() {
                        @Override
                        public void onResponse(CheckServiceStatusResponse responseData) {

                            sendCheckServiceStatusToApp(responseData);
                        }
                    }
            );
        }

        // Same request as checkServiceStatus, except that the last-polling flag is forwarded for
        // CHECK_ONE_NUMBER checks and the answer goes to sendCheckServiceStatusForPolling.
        @Override
        public void checkServiceStatusForPolling(CheckServiceStatusRequest requestData) {

            eSIMlogging("debug",TAG, "checkServiceStatusForPolling() - secondaryDeviceIMEI : " + convertLog(requestData.getSecondaryDeviceIMEI()) + ", secondaryDeviceICCID : " + convertLog(requestData.getSecondaryICCID().toString()) +
                    ", secondaryDeviceEID : " + convertLog(requestData.getSecondaryDeviceEID()) + ", secondaryDeviceModel : " + requestData.getSecondaryDeviceModel() + ", secondaryDeviceSwVersion : " + requestData.getSecondaryDeviceSwVersion() +
                    ", type : " + requestData.getType() + ", authCode : " + convertLog(requestData.getAuthCode()) + ", acToken : " + convertLog(requestData.getAcToken()) + ", openIDState : " + requestData.getOpenIDState() +
                    ", esAddress : " + requestData.getEsAddress() + ", redirectURL : " + requestData.getRedirectURL());

            ArrayList<String> secondaryIccid = requestData.getSecondaryICCID() ;

            CheckServiceType checkServiceType = CheckServiceType.valueOf(requestData.getType());
            // For any type other than CHECK_ONE_NUMBER the flag stays false, whatever the request
            // says. For CHECK_ONE_NUMBER it takes the request's getIsLastPolling value.
            Boolean isLastCheckOneNumber = false ;
            if(checkServiceType == CheckServiceType.CHECK_ONE_NUMBER) {
                isLastCheckOneNumber = requestData.getIsLastPolling();
            }
            com.samsung.android.esimmanager.subscription.uimediator.message.CheckServiceStatusRequest checkServiceStatusRequest = new com.samsung.android.esimmanager.subscription.uimediator.message.CheckServiceStatusRequest(
                    checkServiceType,
                    requestData.getSecondaryDeviceIMEI(),
                    requestData.getSecondaryDeviceEID(),
                    secondaryIccid,
                    requestData.getSecondaryDeviceModel(),
                    requestData.getSecondaryDeviceSwVersion(),
                    requestData.getAuthCode(),
                    requestData.getAcToken(),
                    requestData.getOpenIDState(),
                    requestData.getEsAddress(),
                    requestData.getRedirectURL(),
                    null,
                    null,
                    isLastCheckOneNumber);
            UIMediator.getInstance(mContext).checkServiceStatus(
                    checkServiceStatusRequest,
                    new CallbackResponse<CheckServiceStatusResponse>() {
                        @Override
                        public void onResponse(CheckServiceStatusResponse responseData) {

                            sendCheckServiceStatusForPolling(responseData);
                        }
                    }
            );
        }

        // Eligibility-only check: eight request fields are forwarded, the two trailing fields are
        // left null, and the answer goes to sendCheckEligibleOnlyToApp.
        @Override
        public void checkEligibleOnly(CheckEligibleOnlyRequest requestData) {

            eSIMlogging("debug",TAG, "checkEligibleOnly() - secondaryDeviceIMEI : " + convertLog(requestData.getSecondaryDeviceIMEI()) +
                    ", secondaryDeviceModel : " + requestData.getSecondaryDeviceModel() + ", secondaryDeviceSwVersion : " + requestData.getSecondaryDeviceSwVersion() +
                    ", authCode : " + convertLog(requestData.getAuthCode()) + ", acToken : " + convertLog(requestData.getAcToken()) + ", openIDState : " + requestData.getOpenIDState() +
                    ", esAddress : " + requestData.getESAddress() + ", redirectURL : " + requestData.getRedirectURL());

            com.samsung.android.esimmanager.subscription.uimediator.message.CheckEligibleOnlyRequest checkEligibleOnlyRequest = new com.samsung.android.esimmanager.subscription.uimediator.message.CheckEligibleOnlyRequest(
                                                                                                            requestData.getSecondaryDeviceIMEI(),
                                                                                                            requestData.getSecondaryDeviceModel(),
                                                                                                            requestData.getSecondaryDeviceSwVersion(),
                                                                                                            requestData.getAuthCode(),
                                                                                                            requestData.getAcToken(),
                                                                                                            requestData.getOpenIDState(),
                                                                                                            requestData.getESAddress(),
                                                                                                            requestData.getRedirectURL(),
                                                                                                            null,
                                                                                                            null);

            UIMediator.getInstance(mContext).checkEligibleOnly(
                    checkEligibleOnlyRequest,

                    new CallbackResponse<CheckEligibleOnlyResponse>() {
                        @Override
                        public void onResponse(CheckEligibleOnlyResponse responseData) {
                            sendCheckEligibleOnlyToApp(responseData);
                        }
                    }
            );
        }

        // Changes or ends a subscription. The integer subscribeType picks the mode, and the
        // separate icccid string is forwarded alongside the ICCID value carried inside the
        // request.
        @Override
        public void requestChangeSubscription(ChangeSubscriptionRequest requestData, int subscribeType, String icccid) {

            eSIMlogging("debug",TAG, "requestChangeSubscription() - secondaryDeviceIMEI : " + convertLog(requestData.getSecondaryDeviceImei()) + ", secondaryDeviceIMSI : " + convertLog(requestData.getSecondaryDeviceImsi()) +
                    ", secondaryDeviceICCID : " + convertLog(requestData.getSecondaryDeviceIccid().toString()) + ", secondaryDeviceEID : " + convertLog(requestData.getSecondaryDeviceEID()) +
                    ", secondaryDeviceModel : " + requestData.getSecondaryDeviceModel() + ", secondaryDeviceSwVersion : " + requestData.getSecondaryDeviceSwVersion() +
                    ", authCode : " + convertLog(requestData.getAuthCode()) + ", acToken : " + convertLog(requestData.getAcToken()) + ", openIDState : " + requestData.getOpenIDState() +
                    ", esAddress : " + requestData.getEsAddress() + ", redirectURL : " + requestData.getRedirectURL());

            // Only the value 1 selects UNSUBSCRIBE. Every other value, such as 0 or 2, falls back
            // to CHANGE_SUBSCRIPTION.
            ChangeSubscriptionType convertSubscribeType = ChangeSubscriptionType.CHANGE_SUBSCRIPTION ;
            if(subscribeType == 1) {
                convertSubscribeType = ChangeSubscriptionType.UNSUBSCRIBE ;
            }

            eSIMlogging("debug",TAG, "requestChangeSubscription() - eSubscriptionType : " + convertSubscribeType);

            // icccid goes in the thirteenth position and the final field is null. The answer
            // returns through sendChangeSubscriptionToApp.
            com.samsung.android.esimmanager.subscription.uimediator.message.ChangeSubscriptionRequest changeSubscriptionRequest = new com.samsung.android.esimmanager.subscription.uimediator.message.ChangeSubscriptionRequest(
                                                                                convertSubscribeType,
                                                                                requestData.getSecondaryDeviceIccid(),
                                                                                requestData.getSecondaryDeviceImsi(),
                                                                                requestData.getSecondaryDeviceImei(),
                                                                                requestData.getSecondaryDeviceEID(),
                                                                                requestData.getSecondaryDeviceModel(),
                                                                                requestData.getSecondaryDeviceSwVersion(),
                                                                                requestData.getAuthCode(),
                                                                                requestData.getAcToken(),
                                                                                requestData.getOpenIDState(),
                                                                                requestData.getEsAddress(),
                                                                                requestData.getRedirectURL(),
                                                                                icccid,
                                                                                null);

            UIMediator.getInstance(mContext).changeSubscription(
                    changeSubscriptionRequest,

                    new CallbackResponse<ChangeSubscriptionResponse>() {
                        @Override
                        public void onResponse(ChangeSubscriptionResponse responseData) {
                            sendChangeSubscriptionToApp(responseData);
                        }
                    }
            );
        }

        // Forwards a push-token refresh with seven request fields and three trailing nulls. The
        // answer goes to sendRefreshPushTokenResponseToApp.
        @Override
        public void requestPushTokenRefresh(RefreshPushTokenRequest requestData) {

            eSIMlogging("debug",TAG, "requestPushTokenRefresh() - secondaryDeviceIMEI : " + convertLog(requestData.getSecondaryDeviceImei()) +
                    ", secondaryDeviceModel : " + requestData.getScondaryDeviceModel() +", secondaryDeviceSwVersion : " + requestData.getScondaryDeviceSwVersion()+
                    ", authCode : " + convertLog(requestData.getAthCode()) + ", acToken : " + convertLog(requestData.getAcToken()) +
                    ", openIDState : " + requestData.getOpenIdState() + ", esAddress : " + requestData.getEsAddress());

            com.samsung.android.esimmanager.subscription.uimediator.message.RefreshPushTokenRequest refreshPushTokenRequest = new com.samsung.android.esimmanager.subscription.uimediator.message.RefreshPushTokenRequest(
                                                                                    requestData.getSecondaryDeviceImei(),
                                                                                    requestData.getScondaryDeviceModel(),
                                                                                    requestData.getScondaryDeviceSwVersion(),
                                                                                    requestData.getAthCode(),
                                                                                    requestData.getAcToken(),
                                                                                    requestData.getOpenIdState(),
                                                                                    requestData.getEsAddress(),
                                                                                    null,
                                                                                    null,
                                                                                    null);

            UIMediator.getInstance(mContext).refreshPushToken(
                    refreshPushTokenRequest,
                    new CallbackResponse<RefreshPushTokenResponse>() {
                        @Override
                        public void onResponse(RefreshPushTokenResponse responseData) {
                            sendRefreshPushTokenResponseToApp(responseData);
                        }
                    }
            );
        }

        // Asks UIMediator to delete the token, passing null for both the request and the callback,
        // so nothing is returned to the service from this handler.
        @Override
        public void deleteToken() {

            eSIMlogging("debug",TAG, "deleteToken()");

            UIMediator.getInstance(mContext).deleteToken(null, null);
        }

        // Download-info check: twelve fields are forwarded, ending with the last-polling flag, and
        // the answer goes to sendCheckDownloadIntoToApp. The ICCID value is logged but is not part
        // of the forwarded request.
        @Override
        public void checkDownloadInfo(CheckDownloadInfoRequest requestData) {

            eSIMlogging("debug",TAG, "checkDownloadInfo() - secondaryICCID : " + requestData.getSecondaryICCID() +
                    ", secondaryDeviceIMEI : " + convertLog(requestData.getSecondaryDeviceIMEI()) +
                    ", secondaryDeviceEID : " + convertLog(requestData.getSecondaryDeviceEID()) +
                    ", secondaryDeviceModel : " + requestData.getSecondaryDeviceModel() +
                    ", secondaryDeviceSwVersion : " + requestData.getSecondaryDeviceSwVersion() +
                    ", authCode : " + convertLog(requestData.getAuthCode())  +
                    ", acToken : " + convertLog(requestData.getAcToken()) +
                    ", opendIDState : " + requestData.getOpenIDState()+
                    ", esAddress : " + requestData.getEsAddress()+
                    ", redirectURL : " + requestData.getRedirectURL()  +
                    ", MSISDN : " + convertLog(requestData.getMsisdn()) +
                    ", optCode : " + convertLog(requestData.getOtpCode()));

            com.samsung.android.esimmanager.subscription.uimediator.message.CheckDownloadInfoRequest checkDownloadInfoRequest = new com.samsung.android.esimmanager.subscription.uimediator.message.CheckDownloadInfoRequest(
                                                                                    requestData.getSecondaryDeviceIMEI(),
                                                                                    requestData.getSecondaryDeviceEID(),
                                                                                    requestData.getSecondaryDeviceModel(),
                                                                                    requestData.getSecondaryDeviceSwVersion(),
                                                                                    requestData.getAuthCode(),
                                                                                    requestData.getAcToken(),
                                                                                    requestData.getOpenIDState(),
                                                                                    requestData.getEsAddress(),
                                                                                    requestData.getRedirectURL(),
                                                                                    requestData.getMsisdn(),
                                                                                    requestData.getOtpCode(),
                                                                                    requestData.getIsLastPolling());
            UIMediator.getInstance(mContext).checkDownloadInfo(
                    checkDownloadInfoRequest,

                    new CallbackResponse<CheckDownloadInfoResponse>() {
                        @Override
                        public void onResponse(CheckDownloadInfoResponse responseData) {
                            sendCheckDownloadIntoToApp(responseData);
                        }
                    }
            );
        }

        /**
         * Returns whether current device is an "eng" build.
         */
        private boolean isEngBuild() {
            // Exact, case-sensitive comparison with the build's type string, so user and userdebug
            // builds both return false.
            return Build.TYPE.equals("eng");
        }

        /**
         * Returns whether current build is debuggable.
         */
        private boolean DEBUGGABLE() {
            // Defaults to false, which keeps masking on in convertLog. A NoSuchMethodError while
            // reading the build type is logged and leaves the value false.
            boolean isDebugMode = false;
            try {
                isDebugMode = isEngBuild() ;
            } catch (NoSuchMethodError e) {
                eSIMlogging("debug",TAG, "DEBUGGABLE() - error : " + e.toString());
            }
            return isDebugMode ;
        }

        // Masks a value for logging. On eng builds the input is returned untouched. Otherwise,
        // null or empty input yields null, and anything else keeps only its last four characters.
        // For example, "ABCDEFGH" (length 8) becomes "****EFGH".
        public String convertLog(String sourceString) {

            String resultString = sourceString;
            if(!DEBUGGABLE()) {
                resultString = null ;

                if(!TextUtils.isEmpty(sourceString)) {
                    // Number of trailing characters left visible, but only when the value is
                    // longer than this.
                    int replaceFullCount = 4;
                    StringBuilder maskingBuilder = new StringBuilder(sourceString);
                    int maskingEndPosition = maskingBuilder.length();
                    // Only strings longer than four characters keep a visible tail. For length
                    // four or less, the end position stays at the full length, so "ABCD" becomes
                    // "****". For "ABCDE" the end is 5 - 4 = 1, giving "*BCDE".
                    if (maskingEndPosition > replaceFullCount) {
                        maskingEndPosition = maskingBuilder.length() - replaceFullCount;
                    }
                    // Overwrites positions from 0 up to, but not including, the end position, so
                    // the masked result keeps the input's length.
                    for (int location = 0; location < maskingEndPosition; location++) {
                        maskingBuilder.setCharAt(location, '*');
                    }
                    resultString = maskingBuilder.toString();
                }

            }

            // Callers concatenate the result into a log line, so a null return shows up there as
            // "null".
            return resultString;
        }
    };
}
