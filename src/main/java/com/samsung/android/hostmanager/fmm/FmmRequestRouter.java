/*
 * Validates incoming find-my-device requests for a watch and then either forwards them to the
 * watch or answers them at once with a failure code. handleRequest runs checkRequestType, which
 * resets the shared mRequestType and isRequestTurnOnSCS, marks the request as pending and runs
 * mValidRequestListener to set a failure code per operation. A code of 0 sends the request on to
 * HostRequest, which talks to the watch through IUHostManager, and schedules a timeout reply. Any
 * other code goes to SimpleResponse.handleRequestFail. A first attempt that fails only on code 7
 * turns the policy preference on and retries once after 2.5 seconds.
 */
package com.samsung.android.hostmanager.fmm;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.fmm.utils.FmmDataUtils;
import com.samsung.android.hostmanager.fmm.utils.FmmLog;
import com.samsung.android.hostmanager.fmm.utils.FmmUtils;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.sharedlib.log.LongLifeLogger;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SARequestAppInfo;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;

import java.io.PrintWriter;

public class FmmRequestRouter {
    public static final String TAG = FmmRequestRouter.class.getSimpleName();

    private Context mContext;
    /**
     * Result code of the request being handled; 0 means it passed every check. checkRequestType
     * and mValidRequestListener write it and handleRequest reads it right after, so the value is
     * only meaningful for the request just checked.
     */
    private int mRequestType;
    /**
     * Set when the reactivation-lock check itself turned the remote connection on; handleRequest
     * then skips the immediate HostRequest dispatch but still schedules the timeout reply.
     */
    private boolean isRequestTurnOnSCS;

    private HostRequest mHostRequestListener;
    /**
     * Registered with FmmLog in the constructor; the writer variant only warns on a null writer
     * and prints nothing.
     */
    private LongLifeLogger.LongLifeLogListener mDumpListener = new LongLifeLogger.LongLifeLogListener() {
        @Override
        public void onDump(LongLifeLogger.Category category, LongLifeLogger.DumpType dumpType) {}

        @Override
        public void onDump(LongLifeLogger.Category category, LongLifeLogger.DumpType dumpType, PrintWriter writer) {
            if(writer == null){
                FmmLog.w(TAG, "writer is null");
                return;
            }
        }
    };
    private FmmDataUtils mSpUtils;
    /**
     * Validation pass run through FmmUtils.dispatchFmmRequest: each callback only checks
     * preconditions for its operation and stores a failure code in mRequestType, leaving it at 0
     * when the request may proceed.
     */
    private FmmUtils.IFmmRemoteRequest mValidRequestListener = new FmmUtils.IFmmRemoteRequest() {

        @Override
        public void checkConnection(String deviceId) {
            //Nothing to check
        }

        @Override
        public void ringing(String deviceId, String status, boolean isStart) {
            if(!FmmUtils.isAgreeFMGPolicy(mContext)){
                //Require agreeing the FMG policy
                mRequestType = 7;
            }
        }

        @Override
        public void requestLocation(String deviceId) {
            if(!FmmUtils.isAgreeFMGPolicy(mContext)){
                mRequestType = 7;
            }
        }

        @Override
        public void requestLock(String deviceId, String passcode, String message) {
            // Checks run in order and the first failure wins, e.g. a device that is not valid to
            // lock gets 1000 even when the passcode would also fail the pattern check (1001).
            if(!FmmUtils.isAgreeFMGPolicy(mContext)){
                mRequestType = 7;
            }else if(!mSpUtils.isValidToRequestLock(deviceId)){
                mRequestType = 1000;
            }else if(!FmmUtils.isMatchPasscodePattern(passcode)){
                mRequestType = 1001;
            }
        }

        @Override
        public void reactivationLock(String deviceId, boolean lock) {
            if(!FmmUtils.isAgreeFMGPolicy(mContext)){
                mRequestType = 7;
            }else if(FmmUtils.isTurnOnRemoteConnection(mContext, deviceId)){

            }else {
                // Stores the lock or unlock choice before turning the connection on; if turning it
                // on fails the request ends with code 6, otherwise isRequestTurnOnSCS makes
                // handleRequest skip the direct dispatch.
                mSpUtils.setReactivationLockAction(deviceId, lock);
                if(!FmmUtils.turnOnRemoteConnection(mContext, deviceId)){
                    Log.e(TAG, "check reactivationLock request: can't turn on remote connection");
                    mRequestType = 6;
                }else {
                    isRequestTurnOnSCS = true;
                }
            }
        }

        @Override
        public void wipe(String deviceId) {
            if(!FmmUtils.isAgreeFMGPolicy(mContext)){
                mRequestType = 7;
            }
        }

        @Override
        public void getDeviceInfo(String deviceId) {
            //Nothing to check
        }

        @Override
        public void configGear(String deviceId, String jsonData) {
            //Require gear support to handle config data
            if(!mSpUtils.isSupportFmmConfig(deviceId)){
                Log.e(TAG, "request configGear device:" + deviceId + " not support that feature");
                mRequestType = 3000;
            }
        }
    };

    public FmmRequestRouter(Context context) {
        // Keeps the application context; mSpUtils and HostRequest are built from the context
        // passed in.
        mContext = context.getApplicationContext();
        mSpUtils = FmmDataUtils.getInstance(context);
        mHostRequestListener = new HostRequest(context);
        FmmLog.subscribeDumpListener(mDumpListener);
    }

    /**
     * isFirstTime is true for a fresh request and false for the single delayed retry, so the
     * policy retry below cannot repeat.
     */
    public void handleRequest(Intent intent, boolean isFirstTime) {

        // Upper-casing lets the plain equals comparison with "GET_DEVICE_INFO" further down match
        // any letter case.
        String requestedOperation = intent.getStringExtra("operation").toUpperCase();
        String requestDeviceId = intent.getExtras().getString("uid", "");

        FmmLog.m(TAG, "handleRequest(): "
                + intent.getAction()
                + ", operation = " + requestedOperation
                + ", uid: " + requestDeviceId);

        checkRequestType(intent, requestDeviceId, requestedOperation);

        // Code 7 on the first attempt: turns the policy preference on for the watch, then re-runs
        // the whole request after 2500 ms with isFirstTime false; a second code 7 is reported as a
        // failure.
        if(isFirstTime && mRequestType == 7){
            Log.d(TAG, "handleRequest REQUIRE_AGREE_FMG_POLICY, try again");
            mHostRequestListener.agreeFMGPolicy(requestDeviceId);
            new Handler().postDelayed(()->{
                // checkRequestType already marked this request; clearing the mark lets the retry
                // pass isValidRequest instead of failing with code 3 as still requesting.
                mSpUtils.unmarkRequested(requestDeviceId, requestedOperation);
                handleRequest(intent, false);
            }, 2500);
            return;
        }

        if(mRequestType == 0) {
            if(!isRequestTurnOnSCS) {
                FmmUtils.dispatchFmmRequest(mContext, mHostRequestListener, intent);
            }
            boolean isSupportOfflineFinding = StatusUtils.isSupportFeatureWearable(requestDeviceId, "support.offline.finding");
            boolean isFirstTimeConnect = FmmDataUtils.getInstance(mContext).isFirstTimeConnect(requestDeviceId);
            // Mirrors the condition in HostRequest.getDeviceInfo: in that case the reply is sent
            // at once, so no timeout reply is scheduled.
            boolean sb_noResponseGetInfo =  "GET_DEVICE_INFO".equals(requestedOperation)
                    && (!isSupportOfflineFinding || isFirstTimeConnect);
            if(!sb_noResponseGetInfo){
                SimpleResponse.handleTimeoutRequest(mContext, intent);
            }
            return;
        } else {
            // Any non-zero code is sent back as a failure response carrying that code.
            SimpleResponse.handleRequestFail(mContext, intent, mRequestType);
        }
    }

    /**
     * Synchronized so two callers cannot interleave resetting, marking and validating, as all of
     * them write the same fields.
     */
    private synchronized void checkRequestType(Intent intent, String deviceId, String operation) {
        //Re-init for each request
        mRequestType = 0;
        // Both fields carry over from the previous request; without this reset an old failure code
        // or turn-on flag would leak into this one.
        isRequestTurnOnSCS = false;

        // A request for the same device and operation that is still marked is refused with code 3
        // before it is marked again.
        if(!mSpUtils.isValidRequest(deviceId, operation)){
            Log.e(TAG, "checkRequestType() invalid request cause still requesting");
            mRequestType = 3;
            return;
        }

        // For GET_DEVICE_INFO with an empty uid the current device id is used for marking and the
        // checks below; the intent itself still carries the empty uid.
        if(operation.equalsIgnoreCase("GET_DEVICE_INFO") && TextUtils.isEmpty(deviceId)){
            Log.e(TAG, "checkRequestType() Request get device info without uid, get current connected uid");
            deviceId = FmmUtils.getCurrentDeviceId(mContext);
        }
        // Marks the request as pending; SimpleResponse.handleTimeoutRequest later compares against
        // this request time.
        mSpUtils.markRequested(deviceId, operation);

        // The device must be both attached and supporting FMM, otherwise code 5; an attached
        // device that is not connected gets code 1 and skips the operation checks.
        if (FmmUtils.isDeviceAttached(mContext, deviceId) && FmmUtils.isDeviceSupportedFmm(mContext, deviceId)) {
            if (!FmmUtils.isConnectingWith(mContext, deviceId)) {
                mRequestType = 1;
                return;
            } else {
                // Runs the per-operation checks, which may overwrite mRequestType with a failure
                // code.
                FmmUtils.dispatchFmmRequest(mContext, mValidRequestListener, intent);
            }
        }else {
            Log.e(TAG, "checkRequestType() " + deviceId + " incorrect");
            mRequestType = 5;
        }
    }

    /**
     * Performs accepted requests against the watch through IUHostManager; most operations only
     * send a message and the answer arrives later through other paths, while exceptions are logged
     * and swallowed so a failing call yields no response here.
     */
    public static class HostRequest implements FmmUtils.IFmmRemoteRequest{

        private static final String TAG = "Fmm:" + HostRequest.class.getSimpleName();
        private Context mContext;

        public HostRequest(Context context){
            mContext = context;
        }

        @Override
        public void checkConnection(String deviceId) {
            String connectedDeviceId = deviceId;
            FmmLog.m(TAG, "checkConnection with: " + deviceId + ", connectedDeviceId = " + connectedDeviceId);

            // A still-valid cached battery value is answered straight away; otherwise a battery
            // request is sent to the watch, and if that call throws, the cached value is used
            // anyway.
            if(FmmDataUtils.getInstance(mContext)
                    .isValidToUseOldBatteryVal(connectedDeviceId)){
                SimpleResponse.sendConnectionCheck(mContext, connectedDeviceId);
            }else {
                try {
                    Log.d(TAG, "Request get battery " + connectedDeviceId);
                    //To trigger gear get battery and will response later
                    IUHostManager.getInstance().getBatteryInfoForCard(connectedDeviceId);
                } catch (Exception e) {
                    Log.d(TAG, "Cannot request to get new battery, use old battery value");
                    e.printStackTrace();
                    SimpleResponse.sendConnectionCheck(mContext, connectedDeviceId);
                }
            }
        }

        @Override
        public void ringing(String deviceId, String status, boolean isStart) {
            try {

                // Stopping sends code 5008 with "180", then broadcasts a FindGear status 2 after
                // 10 seconds without waiting for the watch.
                if (!isStart) {
                    FmmLog.m(TAG, "Request stop ringing " + deviceId);
                    //Stop ringing
                    IUHostManager.getInstance().sendJSONDataFromApp(deviceId, 5008, "180");
                    new Handler().postDelayed(()-> {
                        FmmJsonModel.FindGear findGear = new FmmJsonModel.FindGear(mContext, deviceId, 2);
                        findGear.sendBroadcast(mContext);
                    },
                            10000L);
                }else {
                    FmmLog.m(TAG, "Request find my gear for 180 seconds " + deviceId);
                    //Find my gear
                    String requestMessage = "alertTime :180";
                    DeviceInfo di = FmmUtils.getDeviceInfo(deviceId);
                    boolean isSupportCall = CommonUtils.getSupportFeatureByDeviceInfo(di, "voicecall") != null;
                    if (isSupportCall) {
                        requestMessage += "callState : true";
                    }
                    IUHostManager.getInstance().sendJSONDataFromApp(deviceId, 5007, requestMessage);
                }
            } catch (Exception e) {
                Log.d(TAG, "Cannot request find my gear. " + e.getMessage());
                e.printStackTrace();
            }
        }

        @Override
        public void requestLocation(String deviceId) {
            try {
                FmmLog.m(TAG, "Request find gear location: " + deviceId);
                IUHostManager.getInstance().sendJSONDataFromApp(deviceId, 5018, "request");
            } catch (Exception e) {
                Log.d(TAG, "Cannot request find gear location " + e.getMessage());
                e.printStackTrace();
            }
        }

        @Override
        public void requestLock(String deviceId, String passcode, String message) {
            try {
                FmmLog.m(TAG,"requestLock() Request remote lock to gear: " + deviceId +", message = " + message);
                FmmDataUtils fmmDataUtils = FmmDataUtils.getInstance(mContext);
                // Saves passcode and message before branching, as onRandomKeyResponse reads them
                // back from FmmDataUtils in the PIN flow.
                fmmDataUtils.saveRequestLockInfo(deviceId, passcode, message);
                DeviceInfo di = FmmUtils.getDeviceInfo(deviceId);
                if(di != null){
                    boolean isSupportPin = FmmUtils.isSupportFeatureWearable(di, "support.fmg.remotepinunlock");
                    boolean isSupportContactInfo = FmmUtils.isSupportFeatureWearable(di, "support.fmg.ownerinfo");
                    FmmUtils.RemoteLockUtil remoteLockUtil = new FmmUtils.RemoteLockUtil(deviceId, message, passcode, isSupportContactInfo, isSupportPin);
                    Log.d(TAG, "requestLock() isPinSupport=" + isSupportPin + ", isContactInfoSupport=" + isSupportContactInfo);
                    // Without PIN support the gear is locked at once; with it, locking waits for
                    // the random key reply handled in onRandomKeyResponse.
                    if(!isSupportPin){
                        remoteLockUtil.lockGear(mContext);
                    }else {
                        //Send request for random key generation
                        remoteLockUtil.sendRequestForRandomKey();
                    }
                }else {
                    Log.d(TAG, "requestLock() Cannot get device info");
                }
            } catch (Exception e) {
                Log.d(TAG, "requestLock() Cannot request remote lock to gear. " + e.getMessage());
                e.printStackTrace();
            }
        }

        @Override
        public void reactivationLock(String deviceId, boolean lock) {
            FmmLog.m(TAG, "Request reactivationLock: uid = " + deviceId +", status = " + lock);
            // Lock and unlock differ only in the request-mode code passed to
            // procHandleReactivationLock; no exception handling surrounds these calls.
            if (lock) {
                // RL lock
                IUHostManager.getInstance().procHandleReactivationLock(SARequestAppInfo.requestModeToCode(SARequestAppInfo.REQUEST_MODE.GET_AUTH_FOR_RL_LOCK), deviceId);
            } else {
                // RL unlock
                IUHostManager.getInstance().procHandleReactivationLock(SARequestAppInfo.requestModeToCode(SARequestAppInfo.REQUEST_MODE.GET_AUTH_FOR_RL_UNLOCK), deviceId);
            }
        }

        @Override
        public void wipe(String deviceId) {
            try {
                FmmLog.m(TAG, "Request reset gear: " + deviceId);
                IUHostManager.getInstance().sendJSONDataFromApp(deviceId, 5029, null);
            } catch (Exception e) {
                Log.d(TAG, "Cannot request reset gear " + e.getMessage());
                e.printStackTrace();
            }
        }

        @Override
        public void getDeviceInfo(String deviceId) {
            String connectedUID = deviceId;
            boolean isSpFmmConfig = StatusUtils.isSupportFeatureWearable(deviceId, "support.offline.finding");
            FmmLog.m(TAG, "getDeviceInfo for: " + connectedUID + ", isSpFmmConfig=" + isSpFmmConfig);
            boolean isFirstConnect = FmmDataUtils.getInstance(mContext).isFirstTimeConnect(deviceId);

            // Without offline-finding support or on a first connection only a device-info response
            // is sent; otherwise FmmConfigHelper asks the watch for its config info.
            if(!isSpFmmConfig || isFirstConnect){
                //Not supported or first time connect
                //Just let it know we handle the request
                Log.d(TAG, "just send response to FMM : isFirstConnect = " +isFirstConnect);
                SimpleResponse.sendDeviceInfoCheck(mContext, deviceId);
            }else {
                FmmConfigHelper fmmConfigHelper = new FmmConfigHelper(mContext, connectedUID);
                fmmConfigHelper.onRequestToWatchRequestFmmConfigInfo();
            }
        }

        @Override
        public void configGear(String deviceId, String jsonData) {
            // The JSON payload is logged only in debuggable builds.
            String logEvent = "configGear " + deviceId + ((SharedCommonUtils.DEBUGGABLE()) ? ", jsonData = " + jsonData : "");
            FmmLog.m(TAG, logEvent);
            FmmConfigHelper fmmConfigHelper = new FmmConfigHelper(mContext, deviceId);
            fmmConfigHelper.onRequestToWatchSetFmmConfigData(jsonData);
        }

        /**
         * Sets the FMD&FMG preference to "true", reads it back and sends the result to the watch
         * with code 7005.
         */
        public void agreeFMGPolicy(String deviceId){
            try{
                //Turn on FMM pref in gear
                Log.d(TAG, "agreeFMGPolicy: " + deviceId);
                IUHostManager.getInstance().updatePreference(deviceId, "FMD&FMG", "true");
                String newPrefValue = IUHostManager.getInstance().getPreference(deviceId, "FMD&FMG");
                // Any stored value containing "false" becomes "0", everything else "1"; e.g.
                // "true" sends "1".
                newPrefValue = newPrefValue.contains("false") ? "0" : "1";
                IUHostManager.getInstance().sendJSONDataFromApp(deviceId, 7005, newPrefValue);
            } catch (Exception e) {
                Log.d(TAG, "Cannot request reset gear " + e.getMessage());
                e.printStackTrace();
            }
        }

        /**
         * Second step of the PIN lock flow: rebuilds RemoteLockUtil from the stored message and
         * passcode and device features.
         */
        public void onRandomKeyResponse(String deviceId, String responseData) {
            Log.d(TAG, "onRandomKeyResponse " + deviceId);
            try {
                FmmDataUtils fmmDataUtils = FmmDataUtils.getInstance(mContext);
                String message = fmmDataUtils.getRemoteLockMessage(deviceId);
                String passcode = fmmDataUtils.getRemoteLockPasscode(deviceId);
                Log.d(TAG,"Request remote lock to gear: " + deviceId +", message = " + message);
                DeviceInfo di = IUHostManager.getInstance().getWearableStatus(deviceId);
                if(di != null){
                    boolean isSupportPin = FmmUtils.isSupportFeatureWearable(di, "support.fmg.remotepinunlock");
                    boolean isSupportContactInfo = FmmUtils.isSupportFeatureWearable(di, "support.fmg.ownerinfo");
                    // Locks only when RemoteLockUtil accepts the random key reply; a rejected
                    // reply or missing device status leaves the gear unlocked with no response
                    // sent.
                    FmmUtils.RemoteLockUtil remoteLockUtil = new FmmUtils.RemoteLockUtil(deviceId, message, passcode, isSupportContactInfo, isSupportPin);
                    //Lock gear once the random key response is accepted
                    if(remoteLockUtil.onRandomKeyResponse(responseData)){
                        remoteLockUtil.lockGear(mContext);
                    }
                }
            } catch (Exception e) {
                Log.d(TAG, "Cannot request remote lock to gear. " + e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
