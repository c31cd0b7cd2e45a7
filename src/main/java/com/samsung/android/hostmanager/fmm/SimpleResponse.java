/*
 * Builds and broadcasts response messages for remote find-device requests such as ringing,
 * location, lock, wipe and device info. For a failed or timed-out request, a short-lived instance
 * holds the result type and device id, and its listener is handed to FmmUtils.dispatchFmmRequest,
 * which routes the intent to one callback. Each callback builds the matching FmmJsonModel
 * response, and send stamps the result code and broadcasts it. The static send methods instead
 * push device state, each gated by checks in the FmmDataUtils singleton.
 */
package com.samsung.android.hostmanager.fmm;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.samsung.android.hostmanager.fmm.utils.FmmDataUtils;
import com.samsung.android.hostmanager.fmm.utils.FmmUtils;

import java.lang.ref.WeakReference;

public class SimpleResponse {

    private static final String TAG = "Fmm:" + SimpleResponse.class.getSimpleName();
    protected Context mContext;
    /**
     * Written as the result code on every response that goes through send: the caller's type on
     * the fail path, and 2 on the timeout path.
     */
    protected int mType;
    protected String mUid;

    /**
     * Each callback replies with a response keyed by mUid and ignores the request's payload
     * arguments; only getDeviceInfo uses the deviceId passed in.
     */
    private FmmUtils.IFmmRemoteRequest mFailRequestListener = new FmmUtils.IFmmRemoteRequest() {
        @Override
        public void checkConnection(String deviceId) {
            FmmJsonModel.Connection responseMsg = FmmJsonModel.Connection.getConnectionCheck(mContext, mUid);
            send(responseMsg);
        }

        @Override
        public void ringing(String deviceId, String status, boolean isStart) {
            FmmJsonModel.FindGear FindGearResponse = new FmmJsonModel.FindGear(mContext, mUid, 4);
            send(FindGearResponse);
        }

        @Override
        public void requestLocation(String deviceId) {
            FmmJsonModel.Location responseLocation = new FmmJsonModel.Location(mContext, mUid);
            send(responseLocation);
        }

        @Override
        public void requestLock(String deviceId, String passcode, String message) {
            FmmJsonModel.RemoteLock remoteLockResponse = new FmmJsonModel.RemoteLock(mUid);
            send(remoteLockResponse);
        }

        @Override
        public void reactivationLock(String deviceId, boolean lock) {
            FmmJsonModel.ReactivationLock reactivationLockResponse = new FmmJsonModel.ReactivationLock(mUid, lock);
            send(reactivationLockResponse);

        }

        @Override
        public void wipe(String deviceId) {
            FmmJsonModel.Wipeout WipeoutResponse = new FmmJsonModel.Wipeout(mUid);
            send(WipeoutResponse);
        }

        @Override
        public void getDeviceInfo(String deviceId) {
            FmmJsonModel.GearInfo gearInfo = new FmmJsonModel.GearInfo(mContext, deviceId);
            send(gearInfo);
        }

        @Override
        public void configGear(String deviceId, String jsonData) {
            FmmJsonModel.GearConfig gearConfig = new FmmJsonModel.GearConfig(mUid);
            send(gearConfig);
        }
    };

    /**
     * The device id becomes mUid, so every listener response is addressed to the device named in
     * the triggering intent.
     */
    public SimpleResponse(Context context, int type, String deviceId){
        mUid = deviceId;
        mType = type;
        mContext = context;
    }

    public static void handleRequestFail(Context context, Intent intent, int type){
        String requestedOperation = intent.getStringExtra("operation");
        // A missing uid extra yields an empty id, which is still used to build and address the
        // response.
        String requestDeviceId = intent.getExtras().getString("uid", "");
        Log.i(TAG, "handleRequestFail(): "
                + intent.getAction()
                + ", operation = " + requestedOperation
                + ", uid: " + requestDeviceId);

        SimpleResponse simpleResponse = new SimpleResponse(context, type, requestDeviceId);
        FmmUtils.dispatchFmmRequest(context, simpleResponse.mFailRequestListener, intent);
    }

    public static void handleTimeoutRequest(Context context, Intent intent) {
        String requestedOperation = intent.getStringExtra("operation");
        String requestDeviceId = intent.getExtras().getString("uid", "");
        // Taken when the check is scheduled, not when it runs, so a request marked again during
        // the wait has a later time and is not failed.
        long currentTime = System.currentTimeMillis();
        Log.i(TAG, "handleTimeoutRequest(): "
                + intent.getAction()
                + ", operation = " + requestedOperation
                + ", uid: " + requestDeviceId);
        // The delay depends on the operation name; for example, "LOCATION" waits 120000 ms before
        // the check runs.
        long timeout = getTimeout(requestedOperation);
        //Weak reference to context to prevent memory leak
        WeakReference<Context> weakReferenceContext = new WeakReference<>(context);
        // The no-argument Handler binds to the calling thread's Looper, so this method must be
        // called on a thread that has one.
        new Handler().postDelayed(() -> {
            if (weakReferenceContext.get() != null) {
                long lastMarkedTime = FmmDataUtils.getInstance(weakReferenceContext.get())
                        .getRequestTime(requestDeviceId, requestedOperation);
                //Timeout occurs if the request is still marked from no later than when this check was scheduled
                if (currentTime >= lastMarkedTime && lastMarkedTime != 0) {
                    Log.i(TAG, "Timeout occur, handle operation: " + requestedOperation + ". Send response");
                    // The timeout path sends every response with result type 2, whatever type the
                    // original request had.
                    SimpleResponse simpleResponse = new SimpleResponse(weakReferenceContext.get(), 2, requestDeviceId);
                    FmmUtils.dispatchFmmRequest(weakReferenceContext.get(), simpleResponse.mFailRequestListener, intent);
                }
            }
        }, timeout);
    }

    /**
     * Matching ignores case, so "rl" also gets 120000 ms; any operation not listed falls back to
     * 30000 ms.
     */
    private static long getTimeout(String operation) {
        if (operation.equalsIgnoreCase("LOCATION")) {
            return 120000L;
        } else if(operation.equalsIgnoreCase("RL")){
            return 120000L;
        }else if(operation.equalsIgnoreCase("GET_DEVICE_INFO")
                || operation.equalsIgnoreCase("SET_DEVICE_INFO")){
            return 180000L;
        }
        return 30000L;
    }

    /**
     * The result code must be set before sendBroadcast, because the broadcast carries the message
     * as it stands at that moment.
     */
    private void send(FmmJsonModel.AbsJsonModel responseMessage) {
        responseMessage.setResultCode(mType);
        responseMessage.sendBroadcast(mContext);
    }

    public static void sendDetachedDevice(Context context, String deviceId){
        sendDeviceChanged(context, deviceId, "REMOVE");
    }

    /**
     * Being synchronized and static, this locks the class object, so it runs one at a time with
     * the other synchronized send methods, though not with sendDetachedDevice or sendRingStatus.
     */
    public synchronized static void sendDeviceInfoCheck(Context context, String deviceId){
        sendDeviceChanged(context, deviceId, "GET_DEVICE_INFO");
    }

    /**
     * Unlike the two-argument overload, this skips isValidSendResponse and builds GearInfo from
     * the supplied jsonData, so only the availability check can stop the broadcast.
     */
    public synchronized static void sendDeviceInfoCheck(Context context, String deviceId, String jsonData){
        Log.i(TAG, "sendDeviceChanged: " + deviceId + " operation = GET_DEVICE_INFO");
        FmmDataUtils fmmDataUtils = FmmDataUtils.getInstance(context);
        boolean isDeviceInfoAvailable = fmmDataUtils.isDeviceInfoAvailable(deviceId);
        if(!isDeviceInfoAvailable){
            Log.i(TAG, "Device info isn't available, send response later");
            return;
        }
        FmmJsonModel.GearInfo gearInfo = new FmmJsonModel.GearInfo(context, deviceId, jsonData);
        gearInfo.setOperation("GET_DEVICE_INFO");
        gearInfo.sendBroadcast(context);
    }

    /**
     * Two gates apply in order: the response must be valid for this device and operation, and
     * device info must exist. If either fails, the method returns without broadcasting.
     */
    private static void sendDeviceChanged(Context context, String deviceId, String operation){
        Log.i(TAG, "sendDeviceChanged: " + deviceId + " operation = " + operation);
        FmmDataUtils fmmDataUtils = FmmDataUtils.getInstance(context);
        if(!fmmDataUtils.isValidSendResponse(deviceId, operation)){
            return;
        }

        boolean isDeviceInfoAvailable = fmmDataUtils.isDeviceInfoAvailable(deviceId);
        if(!isDeviceInfoAvailable){
            Log.i(TAG, "Device info isn't available, send response later");
            return;
        }

        FmmJsonModel.GearInfo gearInfo = new FmmJsonModel.GearInfo(context, deviceId);
        gearInfo.setOperation(operation);
        gearInfo.sendBroadcast(context);
    }

    /**
     * Broadcasts the connection state only while a CONNECTIONCHECK response is valid for this
     * device.
     */
    public synchronized static void sendConnectionCheck(Context context, String deviceId) {
        FmmDataUtils fmmDataUtils = FmmDataUtils.getInstance(context);
        if(fmmDataUtils.isValidSendResponse(deviceId, "CONNECTIONCHECK")){
            FmmJsonModel.Connection responseMsg = FmmJsonModel.Connection.getConnectionCheck(context, deviceId);
            responseMsg.sendBroadcast(context);
        }
    }

    /**
     * Same gate as sendConnectionCheck but keyed on CONNECTION, and the message is built as a
     * connection change.
     */
    public synchronized static void sendConnectionChange(Context context, String deviceId) {
        FmmDataUtils fmmDataUtils = FmmDataUtils.getInstance(context);
        if(fmmDataUtils.isValidSendResponse(deviceId, "CONNECTION")){
            FmmJsonModel.Connection responseMsg = FmmJsonModel.Connection.getConnectionChange(context, deviceId);
            responseMsg.sendBroadcast(context);
        }
    }

    public static void sendRingStatus(Context context, String deviceId, boolean isRinging){
        if(FmmDataUtils.getInstance(context).
                isValidSendResponse(deviceId, "RING")){
            return;
        }
        //Init request time
        FmmDataUtils.getInstance(context).markRequested(deviceId, "RINGSTATUS");
        FmmJsonModel.RingStatus ringStatus = new FmmJsonModel.RingStatus(context, deviceId, isRinging);
        ringStatus.sendBroadcast(context);
    }
}
