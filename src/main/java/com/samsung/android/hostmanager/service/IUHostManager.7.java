package com.samsung.android.hostmanager.service;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.DeadObjectException;
import android.os.RemoteException;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.Accessibility;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.aidl.AppsSetting;
import com.samsung.android.hostmanager.aidl.ChangeSubscriptionResponse;
import com.samsung.android.hostmanager.aidl.CheckEligibleOnlyResponse;
import com.samsung.android.hostmanager.aidl.CheckServiceStatusResponse;
import com.samsung.android.hostmanager.aidl.DisplaySetting;
import com.samsung.android.hostmanager.aidl.GetOperatorInfoResponse;
import com.samsung.android.hostmanager.aidl.IHostManagerListener;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;
import com.samsung.android.hostmanager.aidl.RefreshPushTokenResponse;
import com.samsung.android.hostmanager.aidl.SamsungKeyboard;
import com.samsung.android.hostmanager.aidl.SetOperatorInfoResponse;
import com.samsung.android.hostmanager.aidl.SoundSetting;
import com.samsung.android.hostmanager.aidl.StartSubscriptionResponse;
import com.samsung.android.hostmanager.aidl.TTSSettings;
import com.samsung.android.hostmanager.br.SCloudBNRManagerThroughGear;
import com.samsung.android.hostmanager.eSimManager.EsimUtil;
import com.samsung.android.hostmanager.eSimManager.log.EsimLog;
import com.samsung.android.hostmanager.eSimManager.test.ESimJSONTestSender;
import com.samsung.android.hostmanager.eSimManager.test.EsimTestInfo;
import com.samsung.android.hostmanager.jsoncontroller.ConnectionExchangeJSONReceiver;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.searchable.util.SearchLifeLog;
import com.samsung.android.hostmanager.utils.PrefUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Binder-side implementation of IUHostManagerInterface. Most calls are forwarded to mHostManager;
 * the send* and update methods broadcast to every listener registered for the connected "Gear"
 * device.
 */
public class IUHostManager extends IUHostManagerInterface.Stub {

    private static final String TAG;

    private HostManager mHostManager = null;

    /**
     * Broadcasts the new badge count to every listener of the connected "Gear" device. Returns
     * without notifying anyone when no such device is connected or it has no listener map.
     */
    public void onUpdateFOTABadgeCount(int count) {
        Log.d(TAG, "onUpdateFOTABadgeCount: [count:" + count + "]");
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if (deviceId == null) {
            Log.d(TAG, "onUpdateFOTABadgeCount deviceId is null");
            return;
        }
        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
        if (localListener == null) {
            Log.d(TAG, "localListener is null");
            return;
        }
        // Each listener is called in its own try block, so a dead or failing remote listener does
        // not stop delivery to the rest.
        for (Map.Entry<String, IHostManagerListener> arr : localListener.entrySet()) {
            try {
                Log.d(TAG, "IU: onUpdateFOTABadgeCount Listener: " + arr);
                arr.getValue().onUpdateFOTABadgeCount(count);
            } catch (DeadObjectException e) {
                Log.d(TAG, "DeadObjectException at onUpdateFOTABadgeCount()");
            } catch (RemoteException e) {
                Log.d(TAG, "Remote Exception at onUpdateFOTABadgeCount()");
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the host manager to show the popup for an .apk from an unknown source.
     *
     * @param filePath The path of the .apk file.
     * @param newName  The package name of the .apk file.
     * @param label The application's name
     */
    public void shownUnknownSourcePopupForApk(String filePath, String newName, String label) {
        mHostManager.shownUnknownSourcePopupForApk(filePath, newName, label);
    }

    /**
     * Writes the given message to the debug log.
     */
    @Override
    public void PMlogging(String classname, String log) throws RemoteException {
        Log.d(classname, log);
    }

    @Override
    public void setNextWatchface(String wearablePauseList, String deviceid) throws RemoteException {
        mHostManager.setNextWatchface(wearablePauseList, deviceid);
    }

    @Override
    public void setNextIdleWatchface(List<String> wearablePauseList, String deviceId) {
    	// Assumes the AIDL stub always hands over an ArrayList; any other List implementation
    	// throws ClassCastException here before the host manager is reached.
    	ArrayList<String> list = (ArrayList<String>) wearablePauseList;
  
        mHostManager.setNextIdleWatchface(list, deviceId);
    }
    
    @Override
    public void sendEsimTestMsgFromApp(int val) {
    	// 0 loads the test XML data, 1 destroys it and 2 initialises the test server; any other
    	// value does nothing.
    	switch(val) {
    	case 0:
    		ESimJSONTestSender.getInstance().loadXMLData();
    		break;
    	case 1:
    		ESimJSONTestSender.getInstance().destroyData();
    		break;
    	case 2:
    		ESimJSONTestSender.getInstance().initOdaTestServer();
    		break;
    	}
    }
    
    @Override
    public boolean isXmlLoadError() {

    	return ESimJSONTestSender.getInstance().isLoadError();
    }

    @Override
    public boolean getEsimTestModeStatus() throws RemoteException {
        return EsimUtil.isAutomaticTestModeOn(HMApplication.getAppContext());
    }
    
	@Override
	public String[] getOperatorList(String type) {
		return EsimTestInfo.getInstance().getOperatorList(type);
	}
    
	/**
	 * Writes the given message to the settings debug log.
	 */
	@Override
    public void SMlogging(String classname, String log)
            throws RemoteException {
        com.samsung.android.hostmanager.setting.log.Log.d(classname, log);
    }
	
	@Override
	public String getOperatorName_esimTest() {
		Log.d(TAG, "getOperatorName_esimTest()");
		return EsimTestInfo.getInstance().getOperatorName();
	}
	
	@Override
	public String getSubscriptionType_esimTest() {
		Log.d(TAG, "getSubscriptionType_esimTest()");
		return EsimTestInfo.getInstance().getSubscriptionType();

	}
	
	@Override
	public void setOperatorName_esimTest(String opName) {
		Log.d(TAG, "setOperatorName_esimTest()");
		EsimTestInfo.getInstance().setOperatorName(opName);
	}
	
	@Override
	public void setSubscriptionType_esimTest(String type) {
		Log.d(TAG, "setSubscriptionType_esimTest()");
		EsimTestInfo.getInstance().setSubscriptionType(type);

	}
	
	@Override
	public boolean getWearableAppPackageSize(String packageName) throws RemoteException {
		return mHostManager.getWearableAppPackageSize(packageName);
	}
	
	@Override
	public String checkInstalledGearAppVersion(String packageName) {
		return mHostManager.checkInstalledGearAppVersion(packageName);
	}
	@Override
	public void clearPreference(String prefName) {
		// Unlike most forwarding methods here, this one checks mHostManager and returns with an
		// error log instead of throwing NullPointerException.
		if (mHostManager == null) {
			Log.e(TAG, "(HM)HostManagerInterface.java::clearPreference() mHostManager is NULL");
			return;
		}
		mHostManager.clearPreference(prefName);
	}

	@Override
	public void clearPreferenceFromCe(String prefName) {
		if (mHostManager == null) {
			Log.e(TAG, "(HM)HostManagerInterface.java::clearPreference() mHostManager is NULL");
			return;
		}
		mHostManager.clearPreferenceFromCe(prefName);
	}

	@Override
	public void settingFullSync(String deviceID) {
		mHostManager.settingFullSync(deviceID);
	}
	
	@Override
	public boolean isRemovable(String packageName) {
		return mHostManager.isRemovable(packageName);
	}

	@Override
	public void executeApp(String packageName)
	{
		mHostManager.executeApp(packageName);
	}

    @Override
    public boolean settingSync(int attributes, String itemName, String itemValue, String data) {
        return mHostManager.settingSync(attributes, itemName, itemValue, data);
    }
    
    @Override
    public boolean settingSyncWithAttribute(int attributes, String itemName, String itemValue, String itemAttribute, String data) {
        return mHostManager.settingSyncWithAttribute(attributes, itemName, itemValue, itemAttribute, data);
    }
    
    @Override
    public boolean settingSyncList(int p, String parent, String key, List<String> valuesList) {
        // Same cast rule as setNextIdleWatchface: a non-ArrayList list fails the cast, so the list
        // overload of settingSync is reached only for ArrayList input.
        ArrayList<String> list = (ArrayList<String>) valuesList;

        return mHostManager.settingSync(p, parent, key, list);
    }
    
    @Override
    public SoundSetting getSoundSetting() {
        return mHostManager.getSoundSetting();
    }
    
    @Override
    public DisplaySetting getDisplaySetting() {
        return mHostManager.getDisplaySetting();
    }
    
    @Override
    public AdvancedFeatures getAdvancedFeatures() {
        return mHostManager.getAdvancedFeatures();
    }
    
    @Override
    public Accessibility getAccessibility() {
        return mHostManager.getAccessibility();
    }

    /**
     * Sends the operator info response to every listener of the connected "Gear" device. A
     * RemoteException from one listener is logged and the loop goes on to the next.
     */
    public void sendOperatorInfoToAppForTest(GetOperatorInfoResponse mResponse) {
        EsimLog.d(TAG, "sendOperatorInfoToAppForTest()");
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if(deviceId == null ) {
            EsimLog.e(TAG,"sendOperatorInfoToAppForTest() - deviceId is null" );
            return;
        }

        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
        if(localListener == null ) {
            EsimLog.e(TAG, "sendOperatorInfoToAppForTest() - localListener is null" );
            return;
        }
        for (Map.Entry<String, IHostManagerListener> arr : localListener.entrySet()){
            try {
                EsimLog.d(TAG , "IU:sendOperatorInfoToAppForTest() - Listener: " + arr);
                arr.getValue().sendOperatorInfoToAppForTest(mResponse);
            } catch (RemoteException e) {
                EsimLog.d(TAG, "Remote Exception at sendOperatorInfoToAppForTest()");
                e.printStackTrace();
            }
        }
    }

	/**
	 * Same broadcast pattern as sendOperatorInfoToAppForTest, passing nontac through unchanged to
	 * each listener.
	 */
	public void sendOperatorInfoToApp(SetOperatorInfoResponse mResponse, int nontac) {
        EsimLog.d(TAG, "sendOperatorInfoToApp()");
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if(deviceId == null ) {
            EsimLog.e(TAG,"sendOperatorInfoToApp() - deviceId is null" );
            return;
        }

        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
        if(localListener == null ) {
            EsimLog.e(TAG, "sendOperatorInfoToApp() - localListener is null" );
            return;
        }
        for (Map.Entry<String, IHostManagerListener> arr : localListener.entrySet()){
            try {
                EsimLog.d(TAG , "IU:sendOperatorInfoToApp() - Listener: " + arr);
                arr.getValue().sendOperatorInfoToApp(mResponse,nontac);
            } catch (RemoteException e) {
                EsimLog.d(TAG, "Remote Exception at sendOperatorInfoToApp()");
                e.printStackTrace();
            }
        }
    }

	/**
	 * Broadcasts the start subscription response to all listeners of the connected "Gear" device;
	 * returns early when there is no device or listener map.
	 */
	public void sendStartSubscriptionToApp(StartSubscriptionResponse mResponse) {

        EsimLog.d(TAG, "sendStartSubscriptionToApp()");
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if(deviceId == null ) {
            EsimLog.e(TAG,"sendStartSubscriptionToApp() - deviceId is null" );
            return;
        }

        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
        if(localListener == null ) {
            EsimLog.e(TAG, "sendStartSubscriptionToApp() - localListener is null" );
            return;
        }
        for (Map.Entry<String, IHostManagerListener> arr : localListener.entrySet()){
            try {
                EsimLog.d(TAG , "IU:sendStartSubscriptionToApp() - Listener: " + arr);
                arr.getValue().sendStartSubscriptionToApp(mResponse);
            } catch (RemoteException e) {
                EsimLog.d(TAG, "Remote Exception at sendStartSubscriptionToApp()");
                e.printStackTrace();
            }
        }
    }
	
	

	/**
	 * Broadcasts the change subscription response to all listeners of the connected "Gear" device;
	 * returns early when there is no device or listener map.
	 */
	public void sendChangeSubscriptionToApp(ChangeSubscriptionResponse mResponse) {

        EsimLog.d(TAG, "sendChangeSubscriptionToApp()");
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if(deviceId == null ) {
            EsimLog.e(TAG,"sendChangeSubscriptionToApp() - deviceId is null" );
            return;
        }

        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
        if(localListener == null ) {
            EsimLog.e(TAG, "sendChangeSubscriptionToApp() - localListener is null" );
            return;
        }
        for (Map.Entry<String, IHostManagerListener> arr : localListener.entrySet()){
            try {
                EsimLog.d(TAG , "IU:sendChangeSubscriptionToApp() - Listener: " + arr);
                arr.getValue().sendChangeSubscriptionToApp(mResponse);
            } catch (RemoteException e) {
                EsimLog.d(TAG, "Remote Exception at sendChangeSubscriptionToApp()");
                e.printStackTrace();
            }
        }
    }
	

	/**
	 * Broadcasts the service status response to all listeners of the connected "Gear" device;
	 * returns early when there is no device or listener map.
	 */
	public void sendServiceStatusToApp(CheckServiceStatusResponse mResponse) {

        EsimLog.d(TAG, "sendServiceStatusToApp()");
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if(deviceId == null ) {
            EsimLog.e(TAG,"sendOperatorInfoToApp() - deviceId is null" );
            return;
        }

        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
        if(localListener == null ) {
            EsimLog.e(TAG, "sendServiceStatusToApp() - localListener is null" );
            return;
        }
        for (Map.Entry<String, IHostManagerListener> arr : localListener.entrySet()){
            try {
                EsimLog.d(TAG , "IU:sendServiceStatusToApp() - Listener: " + arr);
                arr.getValue().sendServiceStatusToApp(mResponse);
            } catch (RemoteException e) {
                EsimLog.d(TAG, "Remote Exception at sendOperatorInfoToApp()");
                e.printStackTrace();
            }
        }
    }
	
	/**
	 * Broadcasts the eligibility check response to all listeners of the connected "Gear" device;
	 * returns early when there is no device or listener map.
	 */
	public void sendCheckEligibleOnlyToApp(CheckEligibleOnlyResponse mResponse) {

        EsimLog.d(TAG, "sendCheckEligibleOnlyToApp()");
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if(deviceId == null ) {
            EsimLog.e(TAG,"sendCheckEligibleOnlyToApp() - deviceId is null" );
            return;
        }

        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
        if(localListener == null ) {
            EsimLog.e(TAG, "sendCheckEligibleOnlyToApp() - localListener is null" );
            return;
        }
        for (Map.Entry<String, IHostManagerListener> arr : localListener.entrySet()){
            try {
                Log.d(TAG , "IU:sendCheckEligibleOnlyToApp() - Listener: " + arr);
                arr.getValue().sendCheckEligibleOnlyToApp(mResponse);
            } catch (RemoteException e) {
                Log.d(TAG, "Remote Exception at sendCheckEligibleOnlyToApp()");
                e.printStackTrace();
            }
        }
    }
	
	/**
	 * Broadcasts the push token refresh response to all listeners of the connected "Gear" device;
	 * returns early when there is no device or listener map.
	 */
	public void sendRefreshPushTokenResponseToApp(RefreshPushTokenResponse mResponse) {

        EsimLog.d(TAG, "sendRefreshPushTokenResponseToApp()");
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if(deviceId == null ) {
            EsimLog.e(TAG,"sendRefreshPushTokenResponseToApp() - deviceId is null" );
            return;
        }

        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
        if(localListener == null ) {
            EsimLog.e(TAG, "sendRefreshPushTokenResponseToApp() - localListener is null" );
            return;
        }
        for (Map.Entry<String, IHostManagerListener> arr : localListener.entrySet()){
            try {
                Log.d(TAG , "IU:sendRefreshPushTokenResponseToApp() - Listener: " + arr);
                arr.getValue().sendRefreshPushTokenResponseToApp(mResponse);
            } catch (RemoteException e) {
                Log.d(TAG, "Remote Exception at sendRefreshPushTokenResponseToApp()");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void eSIMlogging(String logType, String classname, String log) throws RemoteException {
        // logType must not be null or equals() throws NullPointerException; the comparison is
        // case-sensitive, so "Debug" falls through to the debug branch at the end.
        if(logType.equals("debug")) {
            EsimLog.d(classname, log);
        }
        else if(logType.equals("error")){
            EsimLog.e(classname, log);
        }
        else if(logType.equals("info")){
            EsimLog.i(classname, log);
        }
        else{
            EsimLog.d(classname, log);
        }
    }

    @Override
    public void searchLogging(String logType, String classname, String log) throws RemoteException {
        // Same level mapping as eSIMlogging, writing to SearchLifeLog; logType must not be null.
        if(logType.equals("debug")) {
            SearchLifeLog.d(classname, log);
        }
        else if(logType.equals("error")){
            SearchLifeLog.e(classname, log);
        }
        else if(logType.equals("info")){
            SearchLifeLog.i(classname, log);
        }
        else{
            SearchLifeLog.d(classname, log);
        }
    }

    @Override
    public SamsungKeyboard getSamsungKeyboard() throws RemoteException {
        return mHostManager.getSamsungKeyboard();
    }

    @Override
    public TTSSettings getTTSSettings() throws RemoteException {
        return mHostManager.getTTSSettings();
    }

    @Override
    public boolean isSupport2X3Type() throws RemoteException {
        return mHostManager.isSupport2X3Type();
    }

    /**
     * The int is stored through PrefUtils in the file given by name under the key and category.
     */
    @Override
    public void setPreferenceIntWithFilename(String name, String key, String category, int val) throws RemoteException {
        Context context = HMApplication.getAppContext();
        PrefUtils.setPreferenceWithFilename(context, name, key, category, val);
    }

    @Override
    public int getPreferenceIntWithFilename(String name, String key, String category) throws RemoteException {
        Context context = HMApplication.getAppContext();
        // The file name argument is not passed on; only key and category reach PrefUtils, while
        // setPreferenceIntWithFilename does pass the name when writing.
        return PrefUtils.getPrefIntWithFilename(context, key, category);
    }

    @Override
    public void removeValueToPref(String name, String key) throws RemoteException {
        Context context = HMApplication.getAppContext();
        PrefUtils.removePref(context, name, key);
    }

    @Override
    public AppsSetting getAppsSetting() throws RemoteException {
        return mHostManager.getAppsSetting();
    }

    @Override
    public void setSelectedList(String list,int ongoing_case){
        Log.d(TAG, "setSelectedList!!");

        // mHostManager is only checked here as a gate; the list itself goes to the
        // SCloudBNRManagerThroughGear singleton.
        if(mHostManager != null){
            SCloudBNRManagerThroughGear.getInstance().setSelectedList(list,ongoing_case);
        }else{
            Log.d(TAG, "sendJSONDataFromApp : mHostManager is null");
        }
    }

    /**
     * Broadcasts the stress value string to all listeners of the connected "Gear" device; returns
     * early when there is no device or listener map.
     */
    public void setWidgetStressValue(String val) {

        EsimLog.d(TAG, "setWidgetStressValue()");
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if(deviceId == null ) {
            EsimLog.e(TAG,"setWidgetStressValue() - deviceId is null" );
            return;
        }

        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
        if(localListener == null ) {
            EsimLog.e(TAG, "setWidgetStressValue() - localListener is null" );
            return;
        }
        for (Map.Entry<String, IHostManagerListener> arr : localListener.entrySet()){
            try {
                Log.d(TAG , "IU:setWidgetStressValue() - Listener: " + arr);
                arr.getValue().setWidgetStressValue(val);
            } catch (RemoteException e) {
                Log.d(TAG, "Remote Exception at setWidgetStressValue()");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void requestAppsIcon(String deviceId) {
        if (mHostManager != null) {
            // A null or empty device id falls back to the connected "Gear" device, which can
            // itself be null when nothing is connected.
            if( TextUtils.isEmpty(deviceId)){
                deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
            }
            mHostManager.startRequestAppsIcon(deviceId);
        } else {
            Log.d(TAG, "request3GConnectionSettings()::mHostManager is null.");
        }
    }

    @Override
    public void initObserver() throws RemoteException {
        HMApplication.initObserver();
    }

    @Override
    public void syncAppsInfoFromPlugin(String deviceId, int type) {
        // Preferences are read through the encryption context from FileEncryptionUtils rather than
        // the plain application context, so this file is kept in that context's storage.
        Context context = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
        SharedPreferences prefs = context.getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);
        prefs.edit();

        // The editor taken from this second edit() call is the one that is written; the value
        // reaches the file asynchronously through apply().
        SharedPreferences.Editor editor = prefs.edit();
        // The sync type is stored under "sync_required" in "bnr_deviceinfo" before the initial
        // data request goes out, so the stored value is already set when the request is sent.
        editor.putInt("sync_required", type);
        editor.apply();

        // The same type value that was stored is forwarded with the request for the given device.
        ConnectionExchangeJSONReceiver.getInstance().sendGetInitialDataRequest(deviceId, type);
    }

	
    /**
     * Broadcasts the widgets menu flag to all listeners of the connected "Gear" device; returns
     * early when there is no device or listener map.
     */
    public void sendUpdateForWidgetsMenu(boolean val) {

        EsimLog.d(TAG, "sendUpdateForWidgetsMenu()");
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if(deviceId == null ) {
            EsimLog.e(TAG,"sendUpdateForWidgetsMenu() - deviceId is null" );
            return;
        }

        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
        if(localListener == null ) {
            EsimLog.e(TAG, "sendUpdateForWidgetsMenu() - localListener is null" );
            return;
        }
        for (Map.Entry<String, IHostManagerListener> arr : localListener.entrySet()){
            try {
                Log.d(TAG , "IU:sendUpdateForWidgetsMenu() - Listener: " + arr);
                arr.getValue().sendUpdateForWidgetsMenu(val);
            } catch (RemoteException e) {
                Log.d(TAG, "Remote Exception at sendUpdateForWidgetsMenu()");
                e.printStackTrace();
            }
        }
    }

}
