/*
 * Exposes per-device notification, alert, history and settings operations to remote callers
 * through a binder stub. Most methods look up the notification manager for the given device id
 * through ManagerUtils and hand the call to its app list manager, settings manager, history
 * database or alert settings repository. Most of these calls sit in a catch-all that logs the
 * message and returns false or null, so a failure reaches the caller as a default value rather
 * than as an exception. One process-wide instance is created lazily, and a HostManager must be set
 * through setHostManager before the methods that ask it for connected devices or wearable status
 * can use it. Number sync state is read from per-device preferences, and the gear-initialised flag
 * comes from SAPHolder.
 */
package com.samsung.android.hostmanager.service;

import android.content.Context;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.AlertSettings;
import com.samsung.android.hostmanager.aidl.ConnectionManagerDeviceInfo;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.MostFrequentApp;
import com.samsung.android.hostmanager.aidl.NSHostManagerInterface;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.aidl.NotificationHistory;
import com.samsung.android.hostmanager.aidl.NotificationInfo;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.aidl.SettingsSetup;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.notification.util.NSLog;
import com.samsung.android.hostmanager.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

public class NSHostManager extends NSHostManagerInterface.Stub{

    private static final String TAG = "NSHostManager";
    /**
     * Created on the first getInstance call, then returned to every later caller in the process.
     */
    private static NSHostManager mNSHostManager=null;
    /**
     * Set from outside through setHostManager. While it is null, getConnectedWearableDeviceID and
     * getAllWearableStatus return null instead of asking for devices.
     */
    private HostManager mHostManager = null;

    public static NSHostManager getInstance()
    {
        if(mNSHostManager == null)
        {
            mNSHostManager  = new NSHostManager();
        }
        Log.d(TAG, "value mNSHostManager:  " + mNSHostManager);
        return mNSHostManager;
    }
    public void setHostManager(HostManager hm)
    {
        mHostManager = hm;
    }
    @Override
    public boolean isListCreated(String deviceId) {
        // Starts as false, so any exception thrown along the lookup chain is reported as "list not
        // created".
        boolean value = false;
        try{
            value =  ManagerUtils.getNotificationManager(deviceId).getAppListManager().isListCreated();
        }catch(Exception e){
            NSLog.e(TAG,"isListCreated",e.getMessage());
        }
        return value;
    }

    @Override
    public boolean isNotificationEnabled(String deviceId, int appId, String pkgName) {
        boolean value = false;
        try{
            value = ManagerUtils.getNotificationManager(deviceId).isNotificationEnabled(appId,pkgName);
        }catch(Exception e){
            NSLog.e(TAG,"isNotificationEnabled",e.getMessage());
        }
        return value;
    }

    @Override
    public NotificationInfo getNotificationInfo(int id, String pkg) {

        NotificationInfo value = null;
        // Unlike the other per-device methods, this one takes no device id. It uses the device the
        // HostManager reports as currently connected.
        String deviceId = mHostManager.getConnectedDeviceId();
        try {
            value = ManagerUtils.getNotificationManager(deviceId).getNotificationInfo(id, pkg);
        } catch (Exception e) {
            NSLog.e(TAG, "getNotificationInfo", e.getMessage());
        }
        return value;
    }

    @Override
    public void setMarkedApp(String deviceId, int position, int appId, boolean value, int type) {

        try{
            ManagerUtils.getNotificationManager(deviceId).getAppListManager()
                    .setMarkedApp(position, appId, value, type);
        }catch(Exception e){
            NSLog.e(TAG,"setMarkedApp",e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public boolean setMarkedWatchApp(String deviceId, String pkgName, boolean value) {
        // Named value_1 because the parameter already uses the name value. It keeps the
        // repository's result and stays false if the call throws.
        boolean value_1 = false;
        try {
            value_1 = ManagerUtils.getNotificationManager(deviceId).getAppListManager()
                    .setMarkedWatchApp(pkgName, value);
        } catch (Exception e) {
            e.printStackTrace();
            NSLog.e(TAG, "setMarkedWatchApp", e.getMessage());
        }
        return value_1;
    }
    @Override
    public void setNotificationMarkAll(String deviceId, boolean value) {
        try{
            ManagerUtils.getNotificationManager(deviceId).getAppListManager().setMarkedAll(value);
        }catch(Exception e){
            NSLog.e(TAG,"setNotificationMarkAll",e.getMessage());
        }
    }
    @Override
    public NotificationSettings getNotificationSettings(String deviceId) {

        NotificationSettings value = null;
        try{
            value = ManagerUtils.getNotificationManager(deviceId).getSettingsValue();
        }catch (Exception e){
            NSLog.e(TAG,"getNotificationSettings",e.getMessage());
        }

        return value;
    }

    @Override
    public NotificationApp getNotificationAppByAppId(String deviceId, int appId) {
        NotificationApp value = null;

        try{
            value = ManagerUtils.getNotificationManager(deviceId).getAppListManager()
                    .getNotificationAppByAppId(appId);
        }catch (Exception e){
            NSLog.e(TAG,"getNotificationAppByAppId",e.getMessage());
        }
        return value;
    }

    @Override
    public NotificationApp getNotificationApp(String deviceId, int id, String pkgName) {
        NotificationApp value = null;
        try{
            value = ManagerUtils.getNotificationManager(deviceId).getApp(id, pkgName);
        }catch (Exception e){
            NSLog.e(TAG,"getNotificationApp",e.getMessage());
        }
        return value;
    }

    @Override
    public List<String> getConnectedWearableDeviceID() {

        // Stays null when no HostManager is set. With a HostManager it becomes a list, possibly
        // empty, so a null result and an empty result mean different things to the caller.
        List<String> devicesId = null;
        Log.d(TAG, "getConnectedWearableDeviceID()::mHostManager = " + mHostManager);
        if (mHostManager != null) {
            devicesId = new ArrayList<String>();
            ArrayList<ConnectionManagerDeviceInfo> connectedDevices = mHostManager.startGetConnectedWearableDevices();
            if (null != connectedDevices) {
                for (ConnectionManagerDeviceInfo connectionManagerDeviceInfo : connectedDevices)
                {
                    // Null entries and entries without an address are skipped. The device address
                    // is what goes into the returned list as the device id.
                    if (null != connectionManagerDeviceInfo && null != connectionManagerDeviceInfo.getDeviceAddress())
                    {
                        devicesId.add(connectionManagerDeviceInfo.getDeviceAddress());
                        Log.d(TAG, "getConnectedWearableDeviceID():: added : " + connectionManagerDeviceInfo.getDeviceAddress());
                    }
                }
            }
        }
        return devicesId;
    }

    @Override
    public void setNotificationIndicator(String deviceId, boolean value) {
        try
        {
            // Passes false as the second argument, as setNotificationOnOff and
            // setAutoOpenAppsOnPhone also do.
            ManagerUtils.getNotificationManager(deviceId).getSettingsManager().setNotificationIndicator( value, false);
        }
        catch (Exception e)
        {
            NSLog.e(TAG, "setNotificationIndicator", e.getMessage());
        }
    }

    @Override
    public void setTurnOnScreen(final String deviceID, final boolean on) {
        try {
            ManagerUtils.getNotificationManager(deviceID).getSettingsManager().setTurnOnScreen(on);
        } catch (Exception e) {
            NSLog.e(TAG, "setTurnOnScreen", e.getMessage());
        }
    }

    @Override
    public void setShowWithDetails(final String deviceID, final boolean on) {
        try {
            ManagerUtils.getNotificationManager(deviceID).getSettingsManager().setShowWithDetails(on);
        } catch (Exception e) {
            NSLog.e(TAG, "setShowWithDetails", e.getMessage());
        }
    }

    @Override
    public void setNotificationOnOff(String deviceId, boolean value) {
        try
        {
            ManagerUtils.getNotificationManager(deviceId).getSettingsManager().setNotificationOnOff(value, false);
        }
        catch (Exception e)
        {
            NSLog.e(TAG, "setNotificationOnOff", e.getMessage());
        }
    }

    @Override
    public void setShowOnlyWhileWearing(String deviceId, boolean value) {
        try
        {
            ManagerUtils.getNotificationManager(deviceId).getSettingsManager().setShowOnlyWhileWearing(value);
        }
        catch (Exception e)
        {
            NSLog.e(TAG, "setShowOnlyWhileWearing", e.getMessage());
        }
    }

    @Override
    public void setAutoOpenAppsOnPhone(String deviceId, boolean value) {
        try
        {
            ManagerUtils.getNotificationManager(deviceId).getSettingsManager().setAutoOpenAppsOnPhone(value, false);
        }
        catch (Exception e)
        {
            NSLog.e(TAG, "setAutoOpenAppsOnPhone", e.getMessage());
        }
    }

    @Override
    public void setShowWhileUsingPhone(String deviceId, boolean value) {
        try
        {
            ManagerUtils.getNotificationManager(deviceId).getSettingsManager().setShowWhileUsingPhone(value);
        }
        catch (Exception e)
        {
            NSLog.e(TAG, "setShowWhileUsingPhone", e.getMessage());
        }
    }

    @Override
    public void setMuteConnectedPhone(String deviceId, boolean value) {
        try
        {
            ManagerUtils.getNotificationManager(deviceId).getSettingsManager().setMuteConnectedPhone(value);
        }
        catch (Exception e)
        {
            NSLog.e(TAG, "setMuteConnectedPhone", e.getMessage());
        }
    }

    @Override
    public void setTurnOnForNewApps(String deviceId, boolean value) {
        try
        {
            ManagerUtils.getNotificationManager(deviceId).getSettingsManager().setTurnOnForNewApps(value);
        }
        catch (Exception e)
        {
            NSLog.e(TAG, "setTurnOnForNewApps", e.getMessage());
        }
    }

	@Override
    public DeviceInfo getWearableStatus(final String deviceID) {
        Log.d(TAG, "getWearableStatus deviceId : " + deviceID);
        try {
            // Only DeviceNotSupportedException is caught here. Any other exception from the
            // factory chain propagates to the binder caller, and the null return is reached only
            // after that caught case.
            return WearableDeviceFactory.getInstance().getDeviceManager(deviceID).getStatusManager()
                    .getWearableStatus();
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean isNumbersyncOn(String deviceID) {
        boolean ret = false;
         try{
           // Any exception from the preference read is logged and reported as false.
           ret = getNumberSyncOnOff(deviceID);
        }catch (Exception e){
            Log.e(TAG, "Exception while isNumbersyncOn");
            e.printStackTrace();
        }
        return ret;
    }

    private boolean getNumberSyncOnOff(String deviceId){
        boolean state = false;
        Context mContext = HMApplication.getAppContext();
        String preferenceFileName = "PrefSettings";
        // Reads the per-device "number_sync_state" string from the "PrefSettings" file. Only a
        // value equal to "true", ignoring case, turns the state on: "TRUE" gives true, while "1",
        // any other string or a missing (null) value gives false.
        String sState = PrefUtils.getPreferenceWithFilename(mContext, deviceId, preferenceFileName, "number_sync_state");
        if("true".equalsIgnoreCase(sState)){
            state = true;
        }
        Log.d(TAG, "getNumberSyncOnOff() - state: " + state);
        return state;
    }

    @Override
    public boolean isGearInitialed(String deviceId) {
        // There is no try block here, so whatever SAPHolder throws reaches the caller.
        return SAPHolder.isGearInitialed(deviceId);
    }

    @Override
    public List<NotificationApp> getNotificationList(String deviceId, int startIndex, boolean isLoadDrawable) {
        List<NotificationApp> value = null;
        try {
            value = ManagerUtils.getNotificationManager(deviceId).getAppListManager()
                    .getNotificationList(startIndex, isLoadDrawable);
        } catch (Exception e) {
            NSLog.e(TAG, "getNotificationList", e.getMessage());
            e.printStackTrace();
        }
        return value;
    }
    private ArrayList<DeviceInfo> getAllWearableStatus() {
        Log.i(TAG, "getAllWearableStatus()");
        ArrayList<DeviceInfo> deviceInfoList = null;
        if (mHostManager != null) {
            // Returns whatever the HostManager reports, which the caller still checks for null.
            deviceInfoList = mHostManager.startGetAllWearableStatus();
        }
        else {
            Log.d(TAG, "getAllWearableStatus() : mHostManager is null");
        }
        return deviceInfoList;
    }

	@Override
    public boolean getGearWearOnOffStatus(String deviceID) {
        // Starts as true. An exception, a null SettingsSetup or a stored value of 0 all leave it
        // true.
        boolean ret = true;
        try{
                String device = deviceID;
            // Without a device id, use the first wearable that reports notification info
            if(device == null){
                ArrayList<DeviceInfo> list = getAllWearableStatus();
                if(null != list && list.size() > 0){
                    for(DeviceInfo info : list){
                        // The inline null check lets null entries in the list be skipped without
                        // throwing.
                        if((info != null?info.getNotification():null) != null){
                            device = info.getDeviceID();
                            break;
                        }
                    }
                }
            }

           // If no wearable qualified, device is still null when it is passed to the setup lookup.
           // An exception from that path leaves the default true.
           SettingsSetup settingsInfo = ManagerUtils.getSetupMgr(device).getSettingsSetup();
           if(settingsInfo != null){
                int onOffVal = settingsInfo.getGearWearOnOff();
                    // Traced: 1 gives true, 0 keeps the default true, and any other value such as
                    // 2 or -1 gives false.
                    if (onOffVal == 1) {
                      ret = true;
                    } else if (!(onOffVal == 0)){
                    ret = false;
                    }
            }
          Log.d(TAG, "getGearWearOnOffStatus() deviceId : " + device + "  ret : " + ret);
        }catch (Exception e) {
            Log.e(TAG, "Exception while getGearWearOnOffStatus");
        }
        return ret;
    }

    @Override
    public List<NotificationHistory> getAllNotificationHistories(String deviceId) {
        List<NotificationHistory> value = null;
        try{
            // The history database belongs to this device's manager, yet the device id is passed
            // again to filter the query.
            value = ManagerUtils.getNotificationManager(deviceId).getHistoryDataBase().getAllHistories(deviceId);
        }catch (Exception e){
            NSLog.e(TAG,"getAllNotificationHistories",e.getMessage());
        }
        return value;
    }

    @Override
    public List<NotificationHistory> getAllHistoriesByPackage(String deviceId, int appID, String pkgName) {
        List<NotificationHistory> value = null;
        try{
            value = ManagerUtils.getNotificationManager(deviceId).getHistoryDataBase()
                    .getAllHistoriesByPackage(deviceId, appID, pkgName);
        }catch (Exception e){
            NSLog.e(TAG,"getAllHistoriesByPackage",e.getMessage());
        }
        return value;
    }

    @Override
    public List<MostFrequentApp> getMostFrequentApps(String deviceId) {
        List<MostFrequentApp> value = null;
        try{
            // Takes no device id. Its scope comes only from the manager resolved for deviceId.
            value = ManagerUtils.getNotificationManager(deviceId).getHistoryDataBase().getFrequentNotificationApps();
        }catch (Exception e){
            NSLog.e(TAG,"getMostFrequentApps",e.getMessage());
        }
        return value;
    }

    @Override
    public List<NotificationHistory> getRecentlyInstalledHistories(String deviceId) {
        List<NotificationHistory> value = null;
        try{
            value = ManagerUtils.getNotificationManager(deviceId).getHistoryDataBase()
                    .getRecentlyInstalledHistories(deviceId);
        }catch (Exception e){
            NSLog.e(TAG,"getRecentlyInstalledHistories",e.getMessage());
        }
        return value;
    }

    @Override
    public AlertSettings getAppAlertSetting(String deviceId, int appId, String pkgName) {
        AlertSettings settings = null;
        try {
            // Looks up alert settings by both app id and package name, while the alert setters
            // below key only on package name.
            settings = ManagerUtils.getNotificationManager(deviceId).getAppListManager().getAppAlertSettings(appId, pkgName);
        } catch (Exception e) {
            NSLog.e(TAG, "getAppAlertSetting", e.getMessage());
        }
        return settings;
    }

    @Override
    public ArrayList<AlertSettings> getAllAppsAlertSettings(String deviceId) {
        ArrayList<AlertSettings> settings = null;
        try {
            settings = ManagerUtils.getNotificationManager(deviceId).getAppListManager().getAllAppsAlertSettingsForUi();
        } catch (Exception e) {
            NSLog.e(TAG, "getAllAppsAlertSettings", e.getMessage());
        }
        return settings;
    }

    @Override
    public void setNotificationStyleOnWatch(String deviceId, String pkgName, boolean isStyleOnWatch) {

        try {
            // Each alert setter below reaches the same alert settings repository. An exception
            // from any step is logged and otherwise ignored, so the caller cannot tell whether the
            // change was stored.
            ManagerUtils.getNotificationManager(deviceId).getAppListManager().getAlertSettingsRepository()
                    .setNotificationStyleOnWatch(pkgName, isStyleOnWatch);
        } catch (Exception e) {
            NSLog.e(TAG, "setNotificationStyleOnWatch", e.getMessage());
        }
    }

    @Override
    public void setAppAlertStyle(String deviceId, String pkgName, int alertStyle) {

        try {
            ManagerUtils.getNotificationManager(deviceId).getAppListManager().getAlertSettingsRepository()
                    .setAppAlertStyle(pkgName, alertStyle);
        } catch (Exception e) {
            NSLog.e(TAG, "setAppAlertStyle", e.getMessage());
        }
    }

    @Override
    public void setAppAlertOnOff(String deviceId, String pkgName, boolean isOn) {

        try {
            ManagerUtils.getNotificationManager(deviceId).getAppListManager().getAlertSettingsRepository()
                    .setAppIsOnOff(pkgName, isOn);
        } catch (Exception e) {
            NSLog.e(TAG, "setAppAlertOnOff", e.getMessage());
        }
    }

    @Override
    public void setAppAlertSound(String deviceId, String pkgName, int alertSound) {

        try {
            ManagerUtils.getNotificationManager(deviceId).getAppListManager().getAlertSettingsRepository()
                    .setAppAlertSound(pkgName, alertSound);
        } catch (Exception e) {
            NSLog.e(TAG, "setAppAlertSound", e.getMessage());
        }
    }

    @Override
    public void setAppAlertVibration(String deviceId, String pkgName, int alertVibration) {

        try {
            ManagerUtils.getNotificationManager(deviceId).getAppListManager().getAlertSettingsRepository()
                    .setAppAlertVibration(pkgName, alertVibration);
        } catch (Exception e) {
            NSLog.e(TAG, "setAppAlertVibration", e.getMessage());
        }
    }

    /**
     * @param deviceId
     * @return true if exist , false otherwise
     */
    @Override
    public boolean isExistNotificationManager(String deviceId) {
        boolean value = false;
        try{
            // True only when the lookup returns a non-null manager. An exception during the lookup
            // is logged and reported as false.
            value =  ManagerUtils.getNotificationManager(deviceId) != null;
        }catch(Exception e){
            NSLog.e(TAG,"isExistNotificationManager",e.getMessage());
        }
        return value;
    }

    @Override
    public void createNotificationManager(String deviceId, String deviceType) {
        try{
            // Pairs with destroyNotificationManager below. Both pass the call straight to
            // ManagerUtils and only log a failure.
            ManagerUtils.createNotificationManager(deviceId,deviceType);
        }catch(Exception e){
            NSLog.e(TAG,"createNotificationManager",e.getMessage());
        }
    }

    @Override
    public void destroyNotificationManager(String deviceId) {
        try{
            ManagerUtils.destroyNotificationManager(deviceId);
        }catch(Exception e){
            NSLog.e(TAG,"destroyNotificationManager",e.getMessage());
        }
    }

 }
