/*
 * Keeps one DeviceManager per device ID in a shared concurrent map owned by a lazily created
 * singleton, and builds managers on demand. getDeviceManager looks up an ID and, on a miss, calls
 * addDevice. addDevice refuses while isValidCondition reports a Gear-type device connected with
 * CM. It then resolves a name (Bluetooth name, then the given name, then a stored model name) and
 * builds a GearDeviceManager only when that name contains an entry of
 * GlobalConstants.SUPPORT_DEVICE_LIST. Before storing, checkDeviceManagerType drops existing
 * managers of the same type, so the new manager replaces them; the type lookups and print walk the
 * same map.
 */
package com.samsung.android.hostmanager.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.GlobalConstants;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.utils.CommonUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 *
 * 1. Creates the DeviceManagers for the connected devices.
 * 2. Creates an entry in the HashMap for the deviceId and the
 *    corresponding DeviceManager
 *
 */
public class WearableDeviceFactory {

    /**
     * Device ID to manager map; a ConcurrentHashMap so the type lookups can iterate while
     * addDevice writes, and the same reference is handed to callers by getDeviceManagerList.
     */
    private volatile Map<String, DeviceManager> mDeviceManagerList;
    /**
     * Static lock used both for creating the singleton and for the removal pass in
     * checkDeviceManagerType; it is a different monitor from the instance lock taken by the
     * synchronized addDevice.
     */
    private static Object mMutex = new Object();
    /**
     * Volatile so a thread that reads a non-null value in getInstance's unlocked check also sees
     * the fully constructed factory and its map.
     */
    private static volatile WearableDeviceFactory mWearableDeviceFactory = null;

    private static final String TAG =  WearableDeviceFactory.class.getSimpleName();

    private WearableDeviceFactory() {
        Log.d(TAG, "WearableDeviceFactory()");
        if(mDeviceManagerList == null) {
            synchronized (mMutex) {
                if (mDeviceManagerList == null) {
                    // Created once per factory; every other method reads the map assuming it is
                    // non-null.
                    mDeviceManagerList = new ConcurrentHashMap<String, DeviceManager>();
                }
            }
        }
    }


    /**
     * @return a singleton instance of WearableDeviceFactory
     */
    public static WearableDeviceFactory getInstance() {
        // Double-checked locking: the unlocked check avoids taking mMutex after the first call,
        // and the second check inside the lock stops two threads that both saw null from building
        // two factories.
        if (mWearableDeviceFactory == null) {
            synchronized (mMutex) {
                if (mWearableDeviceFactory == null) {
                    mWearableDeviceFactory = new WearableDeviceFactory();
                }
            }
        }
        return mWearableDeviceFactory;
    }


    /**
     * Creates  DeviceManagers for a device and returns 0 if successful, -1 otherwise
     * @param deviceID the id of the device
     * @param deviceName
     * @throws DeviceNotSupportedException
     */
    public synchronized int addDevice(String deviceID, String deviceName) throws DeviceNotSupportedException {
        // Stays null unless a supported name matches below, which decides between storing the
        // manager and throwing.
        DeviceManager deviceManager = null;
        Log.d(TAG,"CM::addDevice() deviceID = " + deviceID + ", mDeviceManagerList = " + mDeviceManagerList + ", deviceName = " + deviceName);
        if (mDeviceManagerList == null) {
            Log.e(TAG, "mDeviceManagerList is null or deviceID already exists in list");
            return -1;
        }
        // A known ID returns 0 without touching the map, so repeated calls for the same device are
        // harmless; only a new ID goes through the checks below.
        if(!mDeviceManagerList.containsKey(deviceID) )
        {
            // No new device is added while a Gear-type device is connected with CM; that case
            // returns -1 rather than throwing.
            if(!isValidCondition()){
                Log.e(TAG,"CM::addDevice()::Current device is connected state. Do not add new device.");
                return -1;
            }
            // Name resolution order: the Bluetooth name for the ID, then the deviceName argument,
            // then MODEL_NAME from the bnr_deviceinfo preferences.
            String deviceBtName = CommonUtils.getBTName(deviceID);
            if(deviceBtName == null){
                Log.e(TAG,"deviceBtName is null. set to deviceName("+deviceName+")." );
                if(deviceName == null){
                    // Preferences are read through the context returned by FileEncryptionUtils,
                    // and a missing MODEL_NAME key yields the empty string tested next.
                    Context contextCPY = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
                    SharedPreferences walletPref = contextCPY.getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);
                    deviceName = walletPref.getString("MODEL_NAME", "");
                    Log.d(TAG, "deviceBtName from Pref = " + deviceName);
                }

                // Both an empty deviceName argument and a missing stored model name end here with
                // -1.
                if("".equals(deviceName)) {
                    Log.e(TAG, "deviceBtName is not exist.");
                    return -1;
                }
                deviceBtName = deviceName;
            }
            // Case-insensitive substring match with the first hit winning: a name "MyWatch 1A2B"
            // would match a list entry "watch" because both sides are lowercased; every match
            // builds the same GearDeviceManager type.
            for (String supportedDevice: GlobalConstants.SUPPORT_DEVICE_LIST){
                if(deviceBtName.toLowerCase().contains(supportedDevice.toLowerCase())){
                    deviceManager = new GearDeviceManager(deviceID);
                    break;
                }
            }
            // Runs before the put so that managers of the same type are removed first and the new
            // one becomes the only entry of its type; with a null manager it returns without
            // changing the map.
            checkDeviceManagerType(deviceManager);

            // A name that matched no supported entry throws instead of returning -1, so callers
            // must handle both failure forms.
            if (deviceManager != null) {
                mDeviceManagerList.put(deviceID, deviceManager);
                Log.d(TAG,"addDevice() added successfully");
            }else {
                Log.e(TAG, "addDevice invalid device!!!!");
                throw new DeviceNotSupportedException("Device Not Supported !!!!, DeviceId:" + deviceID);
            }
            return 0;
        }else{
            Log.e(TAG,"deviceID already exists in list");
            return 0;
        }
    }

    /**
     * Retrieves the corresponding device manager for the requested device
     * @param deviceID the id of the device
     * @return DeviceManager object for the requested deviceID
     * @throws DeviceNotSupportedException when the requested device is not supported.
     */
    public DeviceManager getDeviceManager(String deviceID) throws DeviceNotSupportedException
    {
        Log.d(TAG,"getDeviceManager() deviceID = " + deviceID + " mDeviceManagerList = " + mDeviceManagerList);
        // Null or empty IDs return null without creating anything.
        if(deviceID == null || deviceID.isEmpty()){
            return null;
        }
        // On a miss the manager is created through addDevice, which can throw
        // DeviceNotSupportedException; a -1 result (refused while connected, or no usable name)
        // gives null.
        DeviceManager deviceManager = mDeviceManagerList.get(deviceID);
        if( deviceManager == null ) {
            // The Bluetooth name is passed as deviceName, so when it is null addDevice goes
            // straight to the stored model name.
            int ret = addDevice(deviceID, CommonUtils.getBTName(deviceID));
            if(ret == 0)
                deviceManager = mDeviceManagerList.get(deviceID);
            else
                deviceManager = null;
        }
        return deviceManager;
    }


    /**
     * Walks the map in iteration order and stops at the first manager whose type equals
     * deviceType; deviceType must be non-null because equals is called on it.
     */
    public DeviceManager getDeviceManagerByType(String deviceType) {
        Log.d(TAG, "getDeviceManagerByType()::deviceType = " + deviceType + ", size = " +mDeviceManagerList.size()) ;
        String address = null;
        DeviceManager deviceManager = null;
        Iterator<String> iter = mDeviceManagerList.keySet().iterator();
        while(iter.hasNext()) {
            address = iter.next();
            deviceManager = mDeviceManagerList.get(address);
            Log.d(TAG, "getDeviceManagerByType()::deviceType = " + deviceManager.getDeviceManagerType() + ", address = " + address) ;
            if(deviceType.equals(deviceManager.getDeviceManagerType())) {
                break;
            }
        }
        return deviceManager;
    }

    /**
     * Walks the map looking for a manager of the given type whose address IUHostManager reports as
     * connected, stopping there; isValidCondition calls this with "Gear".
     */
    public String getConnectedDeviceIdByType(String deviceType) {
        Log.d(TAG,"getConnectedDeviceIdByType()::deviceType = " + deviceType + ", size = " +mDeviceManagerList.size()) ;
        String address = null;
        DeviceManager deviceManager = null;
        Iterator<String> iter = mDeviceManagerList.keySet().iterator();
        while(iter.hasNext()) {
            address = iter.next();
            deviceManager = mDeviceManagerList.get(address);
            Log.d(TAG,"getDeviceManagerByType()::deviceType = " + deviceManager.getDeviceManagerType() + ", address = " + address) ;
            if(deviceType.equals(deviceManager.getDeviceManagerType())) {
                try {
                    if(IUHostManager.getInstance().isConnected(address)){
                        Log.d(TAG,"getDeviceManagerByType()::address = " + address + ", isConnected = true") ;
                        break;
                    }
                } catch (RemoteException e) {
                    // A RemoteException from the connection check is logged and the scan moves on
                    // to the next entry.
                    e.printStackTrace();
                }
            }
        }
        return address;
    }
    /**
     * @return a hash map containing the deviceIds and the corresponding DeviceManagers
     */
    public Map<String, DeviceManager> getDeviceManagerList(){
        return mDeviceManagerList;
    }

    /**
     * Removes each stored manager whose non-null type equals the new manager's type; the status
     * lookups in between only log the old and new device IDs and names.
     */
    private void checkDeviceManagerType(DeviceManager addDeviceManager) {
        Log.d(TAG,"checkDeviceManagerType()::devicemanager = " + addDeviceManager);
        if(mDeviceManagerList!=null) {
            Log.d(TAG, "checkDeviceManagerType()::mDeviceManagerList.size() = " + mDeviceManagerList.size());
            // Nothing is removed when the new manager or its type is null, which includes the case
            // where addDevice found no supported name.
            if (addDeviceManager == null || addDeviceManager.getDeviceManagerType() == null) {
                Log.d(TAG, "checkDeviceManagerType()::addDeviceManager is null");
                return;
            }
            synchronized (mMutex) {
                // Removal goes through the iterator so entries can be dropped while walking the
                // map.
                Iterator<Map.Entry<String, DeviceManager>> iter = mDeviceManagerList.entrySet().iterator();
                while (iter.hasNext()) {
                    DeviceManager deviceManager = iter.next().getValue();
                    if (deviceManager != null && deviceManager.getDeviceManagerType() != null) {
                        if (deviceManager.getDeviceManagerType().equals(addDeviceManager.getDeviceManagerType())) {
                            // A NullPointerException while reading status is logged and the entry
                            // is still removed, because the removal follows the catch.
                            try {
                                IStatusManager statusManager = deviceManager.getStatusManager();
                                if (statusManager != null) {
                                    DeviceInfo deviceInfo = statusManager.getWearableStatus();
                                    if (deviceInfo != null) {
                                        Log.d(TAG, "checkDeviceManagerType()::cm" + "::remove old deviceManager for new device");
                                        Log.d(TAG, "checkDeviceManagerType()::cm" + "::old deviceID = " + deviceInfo.getDeviceID());
                                        Log.d(TAG, "checkDeviceManagerType()::cm" + "::old getDeviceName = " + deviceInfo.getDeviceName());
                                    } else {
                                        Log.d(TAG, "checkDeviceManagerType()::deviceManager.getStatusManager().getWearableStatus() is null");
                                    }
                                } else {
                                    Log.d(TAG, "checkDeviceManagerType()::deviceManager.getStatusManager() is null");
                                }
                                IStatusManager addStatusManager = addDeviceManager.getStatusManager();
                                if (addStatusManager != null) {
                                    DeviceInfo deviceInfo = addStatusManager.getWearableStatus();
                                    if (deviceInfo != null) {
                                        Log.d(TAG, "checkDeviceManagerType()::cm" + "::new deviceID = " + deviceInfo.getDeviceID());
                                        Log.d(TAG, "checkDeviceManagerType()::cm" + "::new getDeviceName = " + deviceInfo.getDeviceName());
                                    } else {
                                        Log.d(TAG, "checkDeviceManagerType()::addDeviceManager.getStatusManager().getWearableStatus() is null");
                                    }
                                } else {
                                    Log.d(TAG, "checkDeviceManagerType()::addDeviceManager.getStatusManager() is null");
                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                            iter.remove();
                        }
                    } else {
                        if (deviceManager == null) {
                            Log.d(TAG, "checkDeviceManagerType()::deviceManager is null");
                        } else {
                            Log.d(TAG, "checkDeviceManagerType()::deviceManager.getDeviceManagerType() is null");
                        }
                    }
                }
            }
        }else{
            Log.d(TAG, "checkDeviceManagerType()::mDeviceManagerList is null");
        }
    }

    /**
     * Returns true when getConnectedDeviceIdByType yields null, for example on an empty map;
     * otherwise the result is the negation of IUHostManager's isConnectedWithCM for that ID.
     */
    public boolean  isValidCondition(){
        boolean valid = true;
        String connectedDeviceID = getConnectedDeviceIdByType("Gear");
        if(connectedDeviceID != null){
            valid = !IUHostManager.getInstance().isConnectedWithCM(connectedDeviceID);
        }
        return valid;
    }

    /**************************************************************************************************************
     *  Print all the status information regarding the Device and all the subclasses.
     **************************************************************************************************************
     */

    public void print(String deviceId){

        Log.d(TAG, "CM::================== print status of WearableDeviceFactory  =========================");
        try {
            // Called first so that a device not yet in the map is created, or refused, before the
            // dump; the returned manager itself is not used.
            WearableDeviceFactory.getInstance().getDeviceManager(deviceId);
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }
        Map<String, DeviceManager> managerList = WearableDeviceFactory.getInstance().getDeviceManagerList();
        if(managerList != null){

            Log.d(TAG, "CM:: !!!!managerList.size() = " + managerList.size());
            if(managerList != null) {
                for (Map.Entry<String, DeviceManager> manager : managerList.entrySet()) {
                    // Each entry is logged inside its own try, so an exception from one manager's
                    // getters is printed and the loop continues with the next entry.
                    try {

                        Log.d(TAG, "CM:: manager.getKey() = " + manager.getKey());
                        Log.d(TAG, "CM:: manager.getValue().getDeviceManagerType() = " + manager.getValue().getDeviceManagerType());
                        Log.d(TAG, "CM:: manager.getValue().getNotificationManager() = " + manager.getValue().getNotificationManager());
                        Log.d(TAG, "CM:: manager.getValue().getPackageManager() = " + manager.getValue().getPackageManager());
                        Log.d(TAG, "CM:: manager.getValue().getSetupManager() = " + manager.getValue().getSetupManager());
                        Log.d(TAG, "CM:: manager.getValue().getStatusManager() = " + manager.getValue().getStatusManager());

                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        Log.d(TAG, "CM::================== print status of WearableDeviceFactory ENDS =========================");

    }
}
