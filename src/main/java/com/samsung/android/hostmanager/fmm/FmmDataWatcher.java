package com.samsung.android.hostmanager.fmm;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.fmm.utils.FmmDataUtils;
import com.samsung.android.hostmanager.fmm.utils.FmmUtils;
import com.samsung.android.hostmanager.jsonmodel.connectionexchange.WatchInfo;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

/**
 * Relays watch events to the plugin as broadcasts and keeps per-device state through FmmDataUtils.
 */
public class FmmDataWatcher {

    private static final String TAG = "Fmm" + ":" + FmmDataWatcher.class.getSimpleName();

    private FmmDataUtils mSpUtils;
    private Context mContext;

    private FmmDataWatcher(Context context) {
        // Only the application context is kept, so the watcher does not hold on to a short-lived
        // caller such as an Activity.
        this.mContext = context.getApplicationContext();
        mSpUtils = FmmDataUtils.getInstance(context);
    }

    /**
     * Returns a fresh instance on every call, not a shared one; synchronized on each instance
     * method therefore does not serialize calls made through different getInstance results.
     */
    public synchronized static FmmDataWatcher getInstance(Context context) {
        return new FmmDataWatcher(context);
    }

    public boolean onRandomKeyResponse(String uid, String key) {
        Log.d(TAG, "onRandomKeyResponse() uid = " + uid);
        // The key is forwarded only when the stored state says a random-key request is pending for
        // this uid; the return value tells the caller whether it was handled.
        boolean validResponse = mSpUtils.isValidToHandleRandomKeyResponse(uid);
        if (validResponse)
            new FmmRequestRouter.HostRequest(mContext).onRandomKeyResponse(uid, key);

        return validResponse;
    }

    public void onBatteryLevelChange(String uid, int batteryLevel) {
        Log.d(TAG, "onBatteryLevelChange() " + uid + ", " + batteryLevel);

        mSpUtils.batteryLevelChange(uid, batteryLevel);
        SimpleResponse.sendConnectionCheck(mContext, uid);
    }

    public void onWatchInfoChange(WatchInfo watchInfo) {
        Log.d(TAG, "onWatchInfoChange() " + watchInfo.getDeviceId() + ", " + watchInfo.getBatteryLevel());
        // A null battery level ends processing here, so it is never unboxed into the int parameter
        // of onBatteryLevelChange.
        if (null == watchInfo.getBatteryLevel())
            return;

        onBatteryLevelChange(watchInfo.getDeviceId(), watchInfo.getBatteryLevel());
    }

    public void onDeviceInfoChange(DeviceInfo deviceInfo) {
        int changeType = mSpUtils.deviceInfoChange(deviceInfo);
        Log.d(TAG, "onDeviceInfoChange() " + deviceInfo.getDeviceID() + ", changeType = " + changeType);
    }

    public synchronized void onDeviceConnected(final String uId, String deviceName) {
        Log.d(TAG, "onDeviceConnected " + uId);

        if (!FmmUtils.isDeviceAttached(mContext, uId)) {
            Log.d(TAG, "isDeviceAttached: " + uId + " not linked with " + mContext.getPackageName());
            return;
        }

        // A registered date of 0 means the device was never registered, so it is recorded as newly
        // attached before being marked connected.
        if (0 == mSpUtils.getRegisteredDate(uId)) {
            mSpUtils.attachedNewDevice(uId);
        }
        mSpUtils.markRequested(uId, FmmConstants.Operation.CONNECTION);
        mSpUtils.markConnectingWith(uId);
        Log.d(TAG, "connected with " + uId + " not pairing up, send connected info");
        SimpleResponse.sendConnectionChange(mContext, uId);
    }

    public synchronized void onDeviceDisconnected(String uId) {
        if (!FmmUtils.isDeviceAttached(mContext, uId))
            return;

        // only handle the device currently marked as connected
        if (!mSpUtils.isConnectingWith(uId))
            return;

        // Cleared before the paired check so that an unpaired device still loses its connected
        // mark even though nothing is broadcast.
        mSpUtils.markConnectingWith(null);
        if (SharedCommonUtils.BT_UNPAIRED == SharedCommonUtils.isPaired(uId)) {
            return;
        }

        Log.d(TAG, "onDeviceDisconnected " + uId);

        // Checked again because the attachment state may change while this method runs.
        if (FmmUtils.isDeviceAttached(mContext, uId)) {
            mSpUtils.markRequested(uId, FmmConstants.Operation.CONNECTION);
            SimpleResponse.sendConnectionChange(mContext, uId);
        }



    }

    public synchronized void onAttachedDevice(String uId) {
        if (!FmmUtils.isDeviceAttached(mContext, uId)) {
            Log.d(TAG, "onAttachedDevice: " + uId + " not linked with " + mContext.getPackageName());
            return;
        }
        Log.d(TAG, "onAttachedDevice() " + uId);
        mSpUtils.attachedNewDevice(uId);
        // After registering the device, it reuses the connect flow so the plugin also gets a
        // connection change.
        onDeviceConnected(uId, null);
    }

    public void onDetachedDevice(String uId) {
        Log.d(TAG, "onDetachedDevice " + uId);
        // A registered date of 0 means the device was never attached here, so there is nothing to
        // remove.
        if (0 == mSpUtils.getRegisteredDate(uId)) {
            Log.d(TAG, uId + " not linked with current plugin");
            return;
        }

        mSpUtils.markRequested(uId, FmmConstants.Operation.REMOVE);
        SimpleResponse.sendDetachedDevice(mContext, uId);
        // Stored data is deleted only after the detach broadcast has been sent.
        mSpUtils.deleteEncryptSharedPreferences(uId);
    }

    public void onLocationChange(String uId, double latitude, double longitude, float verAccuracy, float horAccuracy) {
        if (SharedCommonUtils.DEBUGGABLE()) {
            Log.d(TAG, "onLocationChange " + uId + ", latitude=" + latitude + ", longitude=" + longitude);
        } else {
            Log.d(TAG, "onLocationChanged " + uId + " data is private");
        }

        Location l = new Location(FmmConstants.GEAR_LOCATION_PROVIDER);
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        l.setAccuracy(horAccuracy);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            l.setVerticalAccuracyMeters(verAccuracy);
        }
        l.setTime(System.currentTimeMillis());

        new FmmJsonModel.Location(mContext, uId, l).sendBroadcast(mContext);
    }

    public void onWatchAlerting(String uId, String result) {
        Log.d(TAG, "onWatchAlerting() " + uId + ", " + result);

        // The plugin receives a failure when the ring result is not "success" (case ignored), and
        // only if a RING request is still valid for this uid.
        FmmJsonModel.FindGear current = new FmmJsonModel.FindGear(mContext, uId, 4);

        if (result.equalsIgnoreCase(FmmConstants.SUCCESS)) {
            SimpleResponse.sendRingStatus(mContext, uId, true);
        } else {
            current.setResultCode(FmmConstants.ResultCode.UNKNOWN);
        }
        if (mSpUtils.isValidSendResponse(uId, FmmConstants.Operation.RING)) {
            current.sendBroadcast(mContext);
        }
    }

    public void onWatchStopAlertingResFromWatch(String uId, boolean isStop) {
        Log.d(TAG, "onWatchStopAlertingResFromWatch request by plugin " + uId + ", isStop= " + isStop);

        // A stop that the watch refuses is reported as DURING_CALL; only a successful stop changes
        // the ring status.
        FmmJsonModel.FindGear current = new FmmJsonModel.FindGear(mContext, uId, 2);

        if (!isStop) {
            current.setResultCode(FmmConstants.ResultCode.DURING_CALL);
        } else {
            SimpleResponse.sendRingStatus(mContext, uId, false);
        }
        current.sendBroadcast(mContext);
    }

    public void onWatchStopAlertRequestFromWatch(String uId) {
        Log.d(TAG, "onWatchStopAlertRequestFromWatch send from gear: " + uId);
        SimpleResponse.sendRingStatus(mContext, uId, false);
    }

    public void onWatchFmmInfoResponseFromGear(String uId, String data) {
        Log.d(TAG, "onWatchFmmInfoResponseFromGear() " + uId + ", data=" + data);

        // Bare content is wrapped in braces so it reaches the plugin as a JSON object; for example
        // a:1 becomes {a:1}. Null data would throw here.
        if (!(data.startsWith("{") && data.endsWith("}"))) {
            data = "{" + data + "}";
        }
        SimpleResponse.sendDeviceInfoCheck(mContext, uId, data);
    }

    public void onResponseSetFmmConfig(String uId, boolean result) {
        Log.d(TAG, "onResponseSetFmmConfig() " + uId + ", result=" + result);

        // Any reply, success or failure, clears the first-time flag for this device.
        FmmDataUtils.getInstance(mContext).setFirstTime(uId, false);

        FmmJsonModel.GearConfig gearConfig =
                new FmmJsonModel.GearConfig(uId, result);

        //send broad-cast to tell the plugin
        gearConfig.sendBroadcast(mContext);
    }

    public void onLockResponse(String uId, String result) {
        Log.d(TAG, "onLockResponse: " + uId + ", result = " + result);

        if (result.equalsIgnoreCase(FmmConstants.SUCCESS)) {
            // On success the lock state is read back from the watch preference; "gearLock" means
            // locked, any other value unlocked, and a failed read unknown.
            try {
                String state = IUHostManager.getInstance().getPreferenceWithFilename(uId,
                        "screenlock", "screenlock_key");
                if ("gearLock".equalsIgnoreCase(state)) {
                    result = FmmConstants.LOCKED;
                } else {
                    result = FmmConstants.UNLOCKED;
                }
            } catch (Exception e) {
                Log.d(TAG, "Can not get gear lock status");
                result = FmmConstants.UNKNOWN;
            }
        }
        Log.d(TAG, "onLockResponse: " + uId + ", parse result = " + result);

        mSpUtils.setRemoteLockStatus(uId, result);
        FmmJsonModel.RemoteLock remoteLock = new FmmJsonModel.RemoteLock(uId);

        // The plugin sees success only when the final result is "locked"; unlocked or unknown are
        // both reported as UNKNOWN.
        if (!result.equalsIgnoreCase(FmmConstants.LOCKED)) {
            remoteLock.setResultCode(FmmConstants.ResultCode.UNKNOWN);
        }
        //send broad-cast to tell the plugin
        remoteLock.sendBroadcast(mContext);
    }

    public void onReactivationLockResponse(String uId, boolean isOnMode,
                                           String result, Object reason) {
        Log.d(TAG, "onReactivationLockResponse: " + uId + ", is_set_mode = " + isOnMode +
                ", result = " + result + ", reason = " + reason);
        // Replies that FMM did not ask for are dropped with no broadcast.
        if (!mSpUtils.isValidToHandleReactivationLock(uId)) {
            Log.e(TAG, "onReactivationLockResponse()::not requested from FMM");
            return;
        }
        FmmJsonModel.ReactivationLock reactivationLock =
                new FmmJsonModel.ReactivationLock(uId, isOnMode);

        if(!FmmConstants.SUCCESS.equalsIgnoreCase(result)) {
            reactivationLock.setResultCode(FmmConstants.ResultCode.UNKNOWN);
        }
        // The reason is attached on success as well as on failure.
        reactivationLock.setErrorCode(reason);
        //send broad-cast to tell the plugin
        reactivationLock.sendBroadcast(mContext);
    }

    public void onWipeResponse(String uId, String result) {
        Log.d(TAG, "onWipeResponse: " + uId + ", isSuccess = " + result);

        FmmJsonModel.Wipeout wipeout = new FmmJsonModel.Wipeout(uId);
        if (!result.equalsIgnoreCase(FmmConstants.SUCCESS)) {
            wipeout.setResultCode(FmmConstants.ResultCode.UNKNOWN);
        }

        //send broad-cast to tell the plugin
        wipeout.sendBroadcast(mContext);
    }

    public void onRemoteConnectionSettingChange(String uId, Bundle extra) {
        Log.d(TAG, "onRemoteConnectionSettingChange " + uId + ", bundle=" + extra);
        if (TextUtils.isEmpty(uId))
            uId = FmmUtils.getCurrentDeviceId(mContext);

        // Still empty after using the current device, so the pending request is unmarked with that
        // empty id and nothing else is done.
        if (TextUtils.isEmpty(uId)) {
            mSpUtils.unmarkRequested(uId, FmmConstants.REQUEST_TURN_ON_REMOTE_CONNECTION);
            Log.d(TAG, "Can not get current connected device id");
            return;
        }
        try {
            // Boolean.valueOf returns false for null or any text other than "true", case ignored,
            // so missing extras count as false.
            boolean isWifiSetting = Boolean.valueOf(extra.getString("setting_value"));
            boolean endProgress = Boolean.valueOf(extra.getString("end_progress"));
            boolean isSettingValue = IUHostManager.getInstance().getThreeGSettingValue(uId);
            Log.d(TAG, "onRemoteConnectionSettingChange: setting value=" + isSettingValue +
                    ", value from msg=" + isWifiSetting);
            // Reactivation lock is resent only when the progress has ended, the setting is on, and
            // a remote connection request is pending for this device.
            if( endProgress &&
                    isSettingValue && mSpUtils.isValidHandleRemoteConnection(uId)) {
                boolean status = mSpUtils.getReactivationLockAction(uId);
                Log.d(TAG, "onRemoteConnectionSettingChange valid to handle remote connection in Fmm, action=" +
                        status + ", currentStatus: " + mSpUtils.getReactivationLockStatus());
                // Nothing is sent when the stored action already matches the current status.
                if(status != mSpUtils.getReactivationLockStatus()) {
                    new FmmRequestRouter.HostRequest(mContext).reactivationLock(uId, status);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Reached after a RemoteException too, so the pending request is always cleared once a uid
        // is known.
        mSpUtils.unmarkRequested(uId, FmmConstants.REQUEST_TURN_ON_REMOTE_CONNECTION);
    }

}
