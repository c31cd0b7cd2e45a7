/*
 * A bound service that exposes a retail-mode binder interface. Its four calls install a
 * retail-mode file through CompanionAppManager, query a package version from the setup of the
 * connected wearable, list the registered devices, and describe the connected device as JSON. Each
 * device-specific query finds the target by asking WearableDeviceFactory for the connected device
 * of the type string "Gear". When no package manager is available, a long toast is posted to the
 * main looper asking the user to reconnect.
 */
package com.samsung.android.hostmanager.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.widget.Toast;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IPackageManager;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.pm.core.CompanionAppManager;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.gearplugin.retailmode.IRetailModeApi;

import org.json.JSONException;
import org.json.JSONObject;

public class PMRetailModeService extends Service {
    private static final String TAG = "PMRetailModeService";
    /**
     * This stub is the object onBind hands to every client, so all four calls share one binder
     * implementation.
     */
    private final IRetailModeApi.Stub mBinder = new IRetailModeApi.Stub() {
        @Override
        public void InstallRetailMode(String strFileName,String WearableName)throws RemoteException{
            CompanionAppManager.getInstance().installRetailMode(strFileName,WearableName);
        }

        @Override
        public String getRetailModeVersion(String packageName) throws RemoteException {
            IPackageManager packageManager = getPMInstance();
            String GEAR = "Gear";
            // The connected device id is resolved here and again inside getPMInstance, so the two
            // lookups are made separately.
            String deviceID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType(GEAR);
            // A null package manager has already triggered the reconnect toast in getPMInstance.
            // Here it simply produces a null version.
            if(packageManager != null){
                 return packageManager.checkWappVersionExistInSetup(deviceID,packageName);
            }
            return null;
        }

        @Override
        public String getRegisteredDeviceList() throws RemoteException {
           return CommonUtils.getAllRegisteredDeviceList(HMApplication.getAppContext());
        }

        @Override
        public String getConnectedDeviceInfo() throws RemoteException {
            return getDeviceInfo();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private IPackageManager getPMInstance(){
        String GEAR = "Gear";
        String deviceID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType(GEAR);
        IPackageManager packageManager = CommonUtils.getPackageManager(deviceID);
        // Both branches return the same value. The null branch differs only in logging and showing
        // the reconnect toast.
        if(packageManager == null){
            Log.d(TAG, "Device is null in getPMInstance()");
            showToast("Disconnect Case or Connection Status is bad. Please re-connect to gear.");
            return packageManager;
        }
        return packageManager;
    }

    private void showToast(final String msg) {
        // Binder calls run off the main thread, and a toast needs a looper thread. Posting through
        // a Handler on the main looper lets it be shown from there.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(HMApplication.getAppContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Returns JSON only when the connection type is 2 and device info was found. Otherwise it
     * returns one of two fixed plain strings, so callers must tell JSON apart from "DeviceInfo is
     * null." and "Not BT Connection".
     */
    private String getDeviceInfo(){
        String GEAR = "Gear";
        String deviceID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType(GEAR);
        DeviceInfo deviceInfo = null;
        if(deviceID != null){
            deviceInfo = StatusUtils.getDeviceInfo(deviceID);
        }
        JSONObject jsonValue = new JSONObject();
        // The connection type is queried even when deviceID is null, in which case deviceInfo is
        // still null.
        int connType = SAPHolder.getCMConnectType(deviceID);
        // connection type 2 is Bluetooth
        if(2 == connType)
        {
            if(deviceInfo != null){
                // If any put throws, the exception is printed and the fields added before it are
                // still returned as JSON.
                try {
                            jsonValue.put("deviceId", deviceInfo.getDeviceID());
                            jsonValue.put("deviceName", deviceInfo.getDeviceName());
                            jsonValue.put("devicePlatform", deviceInfo.getDevicePlatform());
                            jsonValue.put("devicePlatformVersion", deviceInfo.getDevicePlatformVersion());
                            jsonValue.put("modelNumber", deviceInfo.getModelNumber());
                            jsonValue.put("swVersion", deviceInfo.getSwVersion());
                            jsonValue.put("salesCode", deviceInfo.getSalesCode());
                            jsonValue.put("countryCode", deviceInfo.getCountryCode());
		                    jsonValue.put("serialNumber", deviceInfo.getSerialNumber());
                } catch (JSONException e) {
                            e.printStackTrace();
                }
                return jsonValue.toString();
            }
            else
            {
               return "DeviceInfo is null.";
            }
        }else{
            return "Not BT Connection";
        }
    }
}
