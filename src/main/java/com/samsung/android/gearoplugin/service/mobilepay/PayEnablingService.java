/*
 * Exposes a bound service whose binder lets another app check an enabler service, check app
 * versions, start app updates and ask whether an update is running. Each gated call first runs
 * EnablerUtil.validateCallerSignature. If the check fails, the call logs, stops the service and
 * returns false. Otherwise it hands the work and the caller's listener to the EnablerUtil instance
 * or to DownloadAndInstallServiceHelper. onBind resets EnablerUtil's signature-matched status
 * before returning the same binder, so the check runs afresh for each binding.
 */
package com.samsung.android.gearoplugin.service.mobilepay;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.samsung.android.gearoplugin.service.IBundleResultListener;
import com.samsung.android.gearoplugin.service.IPayEnablingService;
import com.samsung.android.gearoplugin.service.IResultListener;
import com.samsung.android.gearoplugin.service.galaxyapps.DownloadAndInstallServiceHelper;
import com.samsung.android.gearoplugin.util.Log;

public class PayEnablingService extends Service{
    final static String TAG = "PayEnablingService";

    private final IPayEnablingService.Stub mBinder = new IPayEnablingService.Stub() {
        @Override
        public boolean checkGearEnabler(IBundleResultListener callback) throws RemoteException {
            Log.d(TAG, "checkGearEnabler is called");
            // The caller check runs before any work. A false return means access was refused,
            // while true means only that the request was handed on; results arrive later through
            // the callback.
            if(!EnablerUtil.validateCallerSignature(PayEnablingService.this)) {
                Log.e(TAG, "Access denied");
                stopSelf();
                return false;
            } else {
                EnablerUtil.getInstance(PayEnablingService.this).checkEnablerService(PayEnablingService.this, callback);
            }
            return true;
        }

        @Override
        public boolean checkAppsVersion(String[] appList, IBundleResultListener callback) throws RemoteException {
            Log.d(TAG, "checkAppsVersion is called");
            if(!EnablerUtil.validateCallerSignature(PayEnablingService.this)) {
                Log.e(TAG, "Access denied");
                stopSelf();
                return false;
            } else {
                EnablerUtil.getInstance(PayEnablingService.this).checkAppsVersion(appList, callback);
            }
            return true;
        }

        @Override
        public boolean updateApps(String[] appList, IResultListener listener) throws RemoteException {
            Log.d(TAG, "updateApps is called");
            if(!EnablerUtil.validateCallerSignature(PayEnablingService.this)) {
                Log.e(TAG, "Access denied");
                stopSelf();
                return false;
            } else {
                EnablerUtil.getInstance(PayEnablingService.this).updateApps(PayEnablingService.this, appList, listener);
            }
            return true;
        }

        @Override
        public boolean isUpdating() throws RemoteException {
            Log.d(TAG, "isUpdating is called");
            if(!EnablerUtil.validateCallerSignature(PayEnablingService.this)) {
                Log.e(TAG, "Access denied");
                stopSelf();
                return false;
            } else {
                // Unlike the other calls, the return value here is the update state itself, so
                // false can mean either refused access or no update running.
                return DownloadAndInstallServiceHelper.isUpdating(PayEnablingService.this);
            }
        }

        @Override
        public boolean setStatusListener(IResultListener listener) throws RemoteException {
            // Performs no signature check and does not keep the listener; it always returns false.
            return false;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind is called");
        EnablerUtil.resetSignatureMatchedStatus();
        return mBinder;
    }
}
