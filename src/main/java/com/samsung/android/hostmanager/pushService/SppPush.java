/*
 * Registers and unregisters the host with the SPP push client by starting its service with request
 * intents, then learns the outcome asynchronously from broadcasts. registerAtPushService first
 * checks that a connected device has an app with push privilege, then installs receivers and sends
 * a registration request. RegisterReceiver turns the result broadcasts into PushServiceCallbacks
 * calls and, when an error code is reported, schedules retries with doubling delays through
 * mRetryHandler. A second receiver watches the SPP package being installed or removed and starts
 * registration or unregistration in response. The flags mIsConnectingNow, mConnectRetryAllowed and
 * mRetryCounter are shared by the public methods, both receivers and the timer tasks.
 */
package com.samsung.android.hostmanager.pushService;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.service.ServiceHelper;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;

import java.util.ArrayList;

class SppPush implements PushServiceInterface{

    /**
     * Watches package installs and removals; it is created once and kept until unregisterCallbacks
     * drops it.
     */
    private BroadcastReceiver mPackageChangeReceiver;
    /**
     * Created lazily; it holds at most one pending retry or timeout because every scheduling call
     * clears its queue first.
     */
    private Handler mRetryHandler = null;
    private PushServiceCallbacks mCallbacks;
    private RegisterReceiver mRegisterReceiver;
    /**
     * Copied from the caller's flag when a registration starts, and cleared on success, on
     * timeout, on a failed start or when retries run out.
     */
    private boolean mConnectRetryAllowed = false;
    /**
     * True from the moment a registration request is sent until success, final failure or
     * unregistration; a second registerAtPushService call made while it is true takes the retry
     * path instead of sending at once.
     */
    private boolean mIsConnectingNow = false;
    /**
     * Counts the retries already scheduled and is also the shift used for the backoff delay.
     */
    private int mRetryCounter = 0;

    private static final int MAX_RETRIES = 5;
    /**
     * Base retry delay in milliseconds; with MAX_RETRIES the delays run 5, 10, 20, 40 and 80
     * seconds before giving up.
     */
    private static final int START_RETRY_INTERVAL = 1000 * 5;
    private static final String APPID = "SPP_APP_ID_PLACEHOLDER";
    public static final String SPP_CLIENT_PACKAGE = "com.sec.spp.push";
    private static final String SPP_SERVICE_INTENT = "com.sec.spp.push.PUSH_CLIENT_SERVICE_ACTION";
    private static final String TAG = "[PUSH]" + "SppPush";
    // Error value meaning nothing went wrong, so no retry is needed
    private static final int SAMSUNG_ERROR_DEFAULT = 1000;

    /**
     * Cancels anything already queued so only the latest schedule fires, then posts on the main
     * looper so the task runs on the main thread whichever thread calls this.
     */
    private void doRetry(long retryInterval, Context context) {
        HMLog.d(TAG, "doRetry() retry timer : " + retryInterval);
        if (mRetryHandler == null) {
            mRetryHandler = new Handler(Looper.getMainLooper());
        }
        mRetryHandler.removeCallbacksAndMessages(null);
        mRetryHandler.postDelayed(new RetryTask(context), retryInterval);
    }

    /**
     * Resends the registration request with the stored context; it does not touch the flags, so
     * mIsConnectingNow stays true while retries continue.
     */
    private static class RetryTask implements Runnable {
        private Context context;

        public RetryTask (Context applicationContext) {
            context = applicationContext;
        }
        @Override
        public void run() {
            HMLog.d(TAG, "RetryTask.run() start to request SPP registration");
            requestToSPPClient(context, 1); // registration request
        }
    }

    /**
     * Handler() binds to the calling thread's Looper, so this must run on a thread that has one,
     * or the constructor throws.
     */
    private void setTimeout(long timeoutValue) {
        HMLog.d(TAG, "setTimeout() timer : " + timeoutValue);
        if (mRetryHandler == null) {
            mRetryHandler = new Handler();
        }
        mRetryHandler.removeCallbacksAndMessages(null);
        mRetryHandler.postDelayed(new TimeoutTask(), timeoutValue);
    }

    /**
     * On expiry it resets all registration state and reports an empty registration id, the same
     * signal used for a final failure.
     */
    private class TimeoutTask implements Runnable {
        @Override
        public void run() {
            HMLog.d(TAG, "TimeoutTask.run() First request timeout. SPP client is not responding. Abort registration.");
            mConnectRetryAllowed = false;
            mIsConnectingNow = false;
            mRetryCounter = 0;

            if (mCallbacks != null) {
                mCallbacks.onRegisterationComplete("");
            }

            mRetryHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Returns true as soon as any app listed for the device has push privilege; it returns false
     * when there is no host manager instance, when the list is null or empty, or when the remote
     * call fails.
     */
    private boolean checkPushAppInstalled(String deviceId) {
        boolean pushAppFound = false;
        IUHostManager mHost = IUHostManager.getInstance();
        if (mHost != null) {
            ArrayList<MyAppsSetup> appList = null;
            try {
                // A RemoteException leaves appList null, so the method falls through to false.
                appList = mHost.getMyAppsSetup(deviceId);
            } catch (RemoteException e) {
                HMLog.e(TAG, "RemoteException"+ e.getMessage());
            }

            if (appList != null) {
                for (MyAppsSetup appInfo : appList) {
                    if (appInfo.getPushPrivilege()) {
                        pushAppFound = true;
                        break;
                    }
                }
            }
        }
        return pushAppFound;
    }

    /**
     * Handle push service's notice or request.
     * @param noticeType specifies notice type to handle (1: registration, 2: de-registration)
     * @return true means no error, false means error
     */
    private static boolean requestToSPPClient(final Context context, int noticeType) {
        Intent service = new Intent(SPP_SERVICE_INTENT);
        // Setting the package makes the intent explicit, which Android requires when starting a
        // service.
        service.setPackage(SPP_CLIENT_PACKAGE);
        service.putExtra("reqType", noticeType);
        service.putExtra("appId", APPID);
        // Host manager package name will be delivered as userdata to SPP.
        // Other usages are not allowed.
        service.putExtra("userdata", context.getPackageName().toString());

        ComponentName cn;

        HMLog.d(TAG,"requestToSPPClient() try to startService");
        cn = ServiceHelper.startService(context, service);
        // A null ComponentName means the SPP service could not be started; the caller uses the
        // false result to roll back its flags.
        if (cn == null) {
            HMLog.d(TAG, "requestToSPPClient() returns null at startService()");
            return false;
        } else {
            HMLog.d(TAG, "requestToSPPClient() service started successfully");
        }
        return true;
    }

    @Override
    public boolean registerAtPushService(Context context, String deviceId, boolean pushAppInstalledCheck, boolean connectRetryAllowed) {
        boolean returnVal = false;

        HMLog.d(TAG, "registerAtPushService() starts");
        if (context == null) {
            HMLog.d(TAG, "registerAtPushService() context is null, can't do registration.");
            returnVal = false;
            return returnVal;
        }

        if (TextUtils.isEmpty(deviceId)) {
            HMLog.d(TAG, "registerAtPushService() disconnected with gear. don't register. deviceID : " + deviceId);
            returnVal = false;
            return returnVal;
        }

        // False means "not known yet", so a lookup is done; a caller passing true skips the check.
        if (pushAppInstalledCheck == false) {// not known yet, look it up
            pushAppInstalledCheck = checkPushAppInstalled(deviceId);
        }
        HMLog.d(TAG, "registerAtPushService() pushAppFound is " + pushAppInstalledCheck);

        // When no app needs push, the method returns false without sending any request.
        if (pushAppInstalledCheck == true) { // apps need push
            if (!mIsConnectingNow) {
                // Receivers go in before the request is sent so the result broadcast cannot arrive
                // unheard.
                initBroadcastReceiver(context);
                mIsConnectingNow = true;
                mConnectRetryAllowed = connectRetryAllowed;

                returnVal = requestToSPPClient(context, 1); // registration request
                // A failed start clears both flags so a later call can try again from scratch.
                if (!returnVal) {
                    mIsConnectingNow = false;
                    mConnectRetryAllowed = false;
                }
            } else {
                //if used in retry mechanism
                mRetryCounter = 1;
                // The pending retry is replaced by one after 5000 ms; since the counter is now 1,
                // the next error-driven retry waits 5000 * 2 = 10000 ms.
                doRetry(START_RETRY_INTERVAL, context);
                returnVal = true;
            }
        }

        return returnVal;
    }

    @Override
    public boolean unregisterAtPushService(Context context) {
        boolean returnVal = true;
        HMLog.d(TAG, "unregisterAtPushService() starts");

        // Cleared so the next registerAtPushService sends a fresh request rather than taking the
        // retry path.
        mIsConnectingNow = false;

        // With SPP present, the outcome arrives later through RegisterReceiver as status 2 or 3;
        // without it, the prefs are cleared and success is reported at once. Either way the method
        // returns true.
        if(PushService.checkInstalledPackage(SPP_CLIENT_PACKAGE, context)) {
            initBroadcastReceiver(context);
            requestToSPPClient(context, 2); // de-registration request
        } else {// clear preference, service is removed already.
            HMLog.d(TAG, "unregisterAtPushService() spp app is already uninstalled, just clear shared prefs.");
            PushServicePrefUtil.clearPushServicePreference(HMApplication.getAppContext());
            if (mCallbacks != null) {
                mCallbacks.onUnregisterationComplete(true);
            }
        }

        return returnVal;
    }

    @Override
    public void registerCallbacks(Context context, PushServiceCallbacks serviceCallbacks) {
        // Receivers are installed here so broadcasts are handled even before any registration
        // request; the given callbacks replace any earlier ones.
        initBroadcastReceiver(context);
        mCallbacks = serviceCallbacks;
    }

    @Override
    public void unregisterCallbacks(Context context) {
        HMLog.d(TAG, "unregisterCallbacks() starts");
        // Cancels timers, unregisters both receivers and nulls their fields so
        // initBroadcastReceiver will register fresh ones on a later call.
        if (mRetryHandler != null) {
            mRetryHandler.removeCallbacksAndMessages(null);
        }
        if (mPackageChangeReceiver != null) {
            context.unregisterReceiver(mPackageChangeReceiver);
            mPackageChangeReceiver = null;
        }
        if (mRegisterReceiver != null) {
            context.unregisterReceiver(mRegisterReceiver);
            mRegisterReceiver = null;
        }
        mCallbacks = null;
        mIsConnectingNow = false;
        mRetryHandler = null;
    }

    @Override
    public void invokeRegistrationCompleteCallback(String regId) {
        if (mCallbacks != null) {
            mCallbacks.onRegisterationComplete(regId);
        }
    }

    private void initBroadcastReceiver(Context context) {
        HMLog.d(TAG, "initBroadcastReceiver() starts");
        // Each receiver is built and registered only while its field is null, so repeated calls
        // never register twice.
        if (mRegisterReceiver == null) {
            mRegisterReceiver = new RegisterReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.sec.spp.RegistrationChangedAction") ;
            intentFilter.addAction("com.sec.spp.ServiceAbnormallyStoppedAction");
            // Push messages for this app arrive as broadcasts whose action equals APPID.
            intentFilter.addAction(APPID);
            intentFilter.addAction("com.sec.spp.NotificationAckResultAction");
            context.registerReceiver(mRegisterReceiver, intentFilter);
        }
        if (mPackageChangeReceiver == null) {
            mPackageChangeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    final String action = intent.getAction();
                    // Package broadcasts carry a "package:" data URI, and its scheme-specific part
                    // is the package name.
                    String pkgName = intent.getData().getEncodedSchemeSpecificPart();
                    HMLog.d(TAG, "mPackageChangeReceiver.onReceive() action : " + action + " pkgName : " + pkgName);

                    switch (action) {
                        case Intent.ACTION_PACKAGE_ADDED:
                            if (SPP_CLIENT_PACKAGE.equals(pkgName)) {
                                CommonUtils.showToast("SPP package is installed, start to register push service");

                                String hasSPPInstalled = PushServicePrefUtil.
                                        getPrefGenericValue(context, PushServicePrefUtil.KEY_REQUEST_INSTALL_SPP, "false");
                                // The preference marks an install requested from the SPP install
                                // prompt; it is reset to "false" before the settings broadcast, so
                                // the settings page opens only once per request.
                                if (hasSPPInstalled.equals("true")) {
                                    HMLog.d(TAG, "mPackageChangeReceiver.onReceive() it is requested from SPP install popup, shows background setting menu");
                                    PushServicePrefUtil.setPrefGenericValue(context, PushServicePrefUtil.KEY_REQUEST_INSTALL_SPP, "false");

                                    WearableDeviceFactory factory = WearableDeviceFactory.getInstance();
                                    // The connected device of type "Gear" is passed to the
                                    // background data settings page.
                                    String deviceId = factory.getConnectedDeviceIdByType("Gear");

                                    Intent settingsPage = new Intent("com.samsung.android.gearoplugin.ACTION_BACKGROUND_DATA_SETTINGS");
                                    settingsPage.putExtra("deviceid", deviceId);
                                    BroadcastHelper.sendBroadcast(context, settingsPage);
                                } else {
                                    HMLog.d(TAG, "mPackageChangeReceiver.onReceive() it is requested from other reason, don't do anything");
                                }

                                // Registration is attempted after every SPP install, whatever the
                                // preference said.
                                PushService.RegisterAtThePushServiceIfRequired(false);
                            }
                            break;
                        case Intent.ACTION_PACKAGE_REMOVED:
                            if (SPP_CLIENT_PACKAGE.equals(pkgName)) {
                                CommonUtils.showToast("SPP package removed, start to unregister push service");
                                // Uses the application context rather than the receiver's context,
                                // which only lives for this call.
                                unregisterAtPushService(HMApplication.getAppContext());
                            }
                            break;
                    }
                }
            };

            IntentFilter pkgMonitoringFilter = new IntentFilter();
            pkgMonitoringFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            pkgMonitoringFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            pkgMonitoringFilter.addDataScheme("package");
            context.registerReceiver(mPackageChangeReceiver, pkgMonitoringFilter);

        }
    }

    @Override
    public int getPushServiceType() {
        return 1;
    }

    @Override
    public String getAppKey() {
        return APPID;
    }

    private class RegisterReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(SharedCommonUtils.DEBUGGABLE()) {
                HMLog.d(TAG, "RegisterReceiver.onReceive() action : " + action);
            } else {
                HMLog.d(TAG, "RegisterReceiver.onReceive()");
            }

            // Starts at the "no error" value; only failure branches that read an "Error" extra
            // change it, so messages, successes and failures whose extra is missing or equal to
            // 1000 never trigger a retry or the final failure callback.
            int errorNum = SAMSUNG_ERROR_DEFAULT;
            if (action.equals(APPID)) {// 1. Push Notification Message Request
                String message = intent.getStringExtra("appData");
                if (mCallbacks != null) {
                    mCallbacks.onMessage(message);
                } else {
                    HMLog.d(TAG, "can't call onMessage() Callback, it is null");
                }

            } else if (action.equals("com.sec.spp.RegistrationChangedAction")) {// 2. Registration status
                String appId = intent.getStringExtra("appId");
                if (appId == null) {
                    HMLog.d(TAG, "appId==null");
                } else if (appId.equals("com.sec.spp.RegistrationFail")) {// PUSH_REGISTRATION_FAIL
                    errorNum = intent.getIntExtra("Error", SAMSUNG_ERROR_DEFAULT);
                    if (SharedCommonUtils.DEBUGGABLE()) {
                        HMLog.d(TAG, "PUSH_REGISTRATION_FAIL. appid is default :" + appId);
                    } else {
                        HMLog.d(TAG, "PUSH_REGISTRATION_FAIL. appid is default");
                    }
                } else if (appId.equals(APPID)) {
                    // A missing status extra defaults to 1, so it is handled as a registration
                    // failure.
                    int indicator = intent.getIntExtra("com.sec.spp.Status", 1);
                    switch (indicator) {

                        case 1: // registration failed
                            errorNum = intent.getIntExtra("Error", SAMSUNG_ERROR_DEFAULT);
                            HMLog.d(TAG, "PUSH_REGISTRATION_FAIL " + errorNum);
                            break;
                        case 0: // registration succeeded
                            String intentRegId = intent.getStringExtra("RegistrationID");
                            if(SharedCommonUtils.DEBUGGABLE()) {
                                HMLog.d(TAG, "PUSH_REGISTRATION_SUCCESS - intentRegId" + intentRegId);
                            } else {
                                HMLog.d(TAG, "PUSH_REGISTRATION_SUCCESS - intentRegId");
                            }
                            if (mCallbacks != null) {
                                mCallbacks.onRegisterationComplete(intentRegId);
                            }
                            // Success resets the retry state so the next registration starts with
                            // counter 0.
                            mConnectRetryAllowed = false;
                            mIsConnectingNow = false;
                            mRetryCounter = 0;
                            break;
                        case 3: // de-registration failed
                            errorNum = intent.getIntExtra("Error", SAMSUNG_ERROR_DEFAULT);
                            HMLog.d(TAG, "PUSH_DEREGISTRATION_FAIL " + errorNum);
                            if (mCallbacks != null) {
                                mCallbacks.onUnregisterationComplete(false);
                            }
                            break;
                        // Clearing the stored push prefs keeps no state from the old registration.
                        case 2: // de-registration succeeded
                            HMLog.d(TAG, "PUSH_DEREGISTRATION_SUCCESS");
                            PushServicePrefUtil.clearPushServicePreference(HMApplication.getAppContext());
                            if (mCallbacks != null) {
                                mCallbacks.onUnregisterationComplete(true);
                            }
                            break;
                        default:// Currently, other cases will be neglected.
                            break;
                    }
                }
            } else if (action.equals("com.sec.spp.ServiceAbnormallyStoppedAction")) {
                HMLog.d(TAG, "SERVICE_ABNORMALLY_STOPPED_ACTION");
            } else {
                HMLog.d(TAG, "action unknown " + action);
            }

            // Any broadcast cancels the pending retry or timeout before deciding whether to
            // schedule a new one.
            if (mRetryHandler != null)
                mRetryHandler.removeCallbacksAndMessages(null);

            if (errorNum != SAMSUNG_ERROR_DEFAULT) {
                if ((mConnectRetryAllowed == true) && (mRetryCounter < MAX_RETRIES)) {
                    // Backoff doubles per attempt: counter 0 gives 5000 ms, 2 gives 20000 ms and 4
                    // gives 80000 ms; after the fifth retry the counter is 5, so the next error
                    // gives up.
                    doRetry(START_RETRY_INTERVAL*(1<<mRetryCounter), context);
                    mRetryCounter++;
                } else {
                    // Giving up resets all state and reports an empty registration id, the same as
                    // the timeout path.
                    mConnectRetryAllowed = false;
                    mIsConnectingNow = false;
                    mRetryCounter = 0;
                    if (mCallbacks != null) {
                        mCallbacks.onRegisterationComplete("");
                    }
                }
            }
        }
    }
}
