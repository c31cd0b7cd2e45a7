package com.samsung.android.hostmanager.service;

import android.os.RemoteException;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.FontsSetup;
import com.samsung.android.hostmanager.aidl.IAPPHostManagerListener;
import com.samsung.android.hostmanager.aidl.IHostManagerListener;
import com.samsung.android.hostmanager.aidl.IMESetup;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;
import com.samsung.android.hostmanager.aidl.TTSSetup;
import com.samsung.android.hostmanager.aidl.WearableConnectInfo;
import com.samsung.android.hostmanager.jsoncontroller.ConnectionExchangeJSONReceiver;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.hostmanager.wallpaper.WallpaperManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements the remote interface methods that forward calls to the host manager,
 * preferences, listeners and wearable queries.
 */
public class IUHostManager extends IUHostManagerInterface.Stub {
	private static final String TAG;
	private HostManager mHostManager = null;
	private ConcurrentHashMap<String, IHostManagerListener> mIHostManagerListener = new ConcurrentHashMap<String, IHostManagerListener>();
	private ConcurrentHashMap<String, IAPPHostManagerListener> mIEXAPPHostManagerListener = new ConcurrentHashMap<String, IAPPHostManagerListener>();

	@Override
	public String getDefaultPDClassName() {
		String returnValue = null;
		if (mHostManager != null) {
			returnValue = mHostManager.getDefaultPDClassName();
		} else {
			Log.d(TAG, "getDefaultPDClassName : mHostManager is null");
		}
		return returnValue;
	}

	@Override
	public String getDefaultClockPkgName(String deviceID) {
		String returnValue = null;
		if (mHostManager != null) {
			returnValue = mHostManager.getDefaultClockPkgName(deviceID);
		} else {
			Log.d(TAG, "getDefaultClockPkgName : mHostManager is null");
		}
		return returnValue;
	}

	@Override
	public byte[] getImageByteArray(String deviceID, String strImgFileName) throws RemoteException {
		byte[] returnValue = null;
		if (mHostManager != null) {
			returnValue = mHostManager.startGetImageByteArray(deviceID, strImgFileName);
		}
		return returnValue;
	}

	@Override
	public boolean isConnected(String BTAddress) throws RemoteException {
		boolean returnValue = false;
		if (mHostManager != null) {
			returnValue = mHostManager.isConnected(BTAddress);
		}
		return returnValue;
	}

	@Override
	public boolean isSAPServiceConnected(String BTAddress) throws RemoteException {
		boolean returnValue = false;
		if (mHostManager != null) {
			returnValue = mHostManager.isSAPServiceConnected(BTAddress);
		}
		return returnValue;
	}

	public boolean isConnectedWithCM(String BTAddress) {
		boolean returnValue = false;
		Log.d(TAG, "CM::mHostManager = " + mHostManager);
		if (mHostManager != null) {
			returnValue = mHostManager.isConnectedWithCM(BTAddress);
		}
		return returnValue;
	}

	@Override
	public boolean isConnectedWithBT(String BTAddress) throws RemoteException {
		boolean returnValue = false;
		Log.d(TAG, "CM::mHostManager = " + mHostManager);
		if (mHostManager != null) {
			returnValue = mHostManager.isConnectedWithCM(BTAddress);
		}
		return returnValue;
	}

	@Override
	public String getAppSettingString(String packageName, String appSettingStringPath) throws RemoteException {
		return mHostManager.startGetAppSettingString(packageName, appSettingStringPath);
	}

	@Override
	public void pushResultFileToHM(String packageName, String filePath, String externalCacheDir) throws RemoteException {
		mHostManager.startPushResultFileToHM(packageName, filePath, externalCacheDir);
	}

	@Override
	public String[] getHomeBGImageNames(String strPath, String deviceID) throws RemoteException {
		return WallpaperManager.getInstance().getHomeBGImageNames(strPath, deviceID);
	}

	@Override
	public void setAddGalleryImage(String itemDir, String itemUrl, String fileUrl, String title) throws RemoteException {
		WallpaperManager.getInstance().setAddGalleryImage(itemDir, itemUrl, fileUrl, title);

	}

	@Override
	public void setDeleteGalleryImage(String itemDir, String itemDirUrl, List<String> fileUrl) throws RemoteException {
		WallpaperManager.getInstance().setDeleteGalleryImage(itemDir, itemDirUrl, fileUrl);

	}

	@Override
	public boolean isExistedFile(String path, String title) throws RemoteException {
		return WallpaperManager.getInstance().isExistedFile(path, title);
	}

	/* for Text Reply *******************************************************************/
	@Override
	public ArrayList<String> getTextinputNames(String packageName, int recordType) throws RemoteException {
		return mHostManager.getTextinputNames(packageName, recordType);
	}

	@Override
	public String getTextinputString(String packageName, String tag, int recordType) throws RemoteException {
		return mHostManager.getTextinputString(packageName, tag, recordType);
	}

	@Override
	public String getTextinputStringCheckedValue(String packageName, String tag, int index, int recordType) throws RemoteException {
		return mHostManager.getTextinputStringCheckedValue(packageName, tag, index, recordType);
	}

	@Override
	public int getTextupdateCount(String packageName, int recordType) throws RemoteException {
		return mHostManager.getTextupdateCount(packageName, recordType);
	}

	@Override
	public int getTextinputCheckedIndex(String packageName, int recordNumber, int recordType) throws RemoteException {
		return mHostManager.getTextinputCheckedIndex(packageName, recordNumber, recordType);
	}

	@Override
	public String getTextinputBody(String packageName, int recordNumber, int recordType) throws RemoteException {
		return mHostManager.getTextinputBody(packageName, recordNumber, recordType);
	}

	@Override
	public void getTextinputDelete(String packageName, int index, int recordType) throws RemoteException {
		mHostManager.getTextinputDelete(packageName, index, recordType);
	}

	@Override
	public void getTextinputUpdate(String packageName, int index, String textBody, int recordType) throws RemoteException {
		mHostManager.getTextinputUpdate(packageName, index, textBody, recordType);
	}

	@Override
	public void sendMessageListToWMS(String packageName) throws RemoteException {
		if (mHostManager != null) {
			mHostManager.sendMessageListToWMS(packageName);
		} else {
			Log.d(TAG, " sendMessageListToWMS() mHostManager is null");
		}
	}

	@Override
	public void resumeConnect(String packageName) throws RemoteException {
		Log.d(TAG, "resumeConnect()");
		ConnectionExchangeJSONReceiver.getInstance().startResumeConnect(packageName);
	}

	/**
	 * Get isFirstConnection value from pref
	 * @return boolean value
	 * @throws RemoteException
	 */
	@Override
	public boolean getIsfirstConnection() throws RemoteException {
		boolean isFirstConnection = PrefUtils.getPreferenceBoolean(HMApplication.getAppContext(),
				"HOSTMANAGER_GLOBAL_PREFERENCE", "isFirstConnection");
		HMLog.d(TAG, "getIsfirstConnection() = " + isFirstConnection);
		return isFirstConnection;
	}

	/**
	 * Set isFirstConnection value to pref
	 * @throws RemoteException
	 */
	@Override
	public void setIsFirstConnection(boolean firstConnection) throws RemoteException {
		HMLog.d(TAG, "setIsFirstConnection() = " + firstConnection);
		PrefUtils.updatePreferenceBoolean(HMApplication.getAppContext(),
				"HOSTMANAGER_GLOBAL_PREFERENCE", "isFirstConnection", firstConnection);
	}
	
	/**
	 * Get isGearResetNeeded value from pref
	 * @return boolean value
	 * @throws RemoteException
	 */
	@Override
	public boolean getIsGearResetNeeded() throws RemoteException {
		boolean isGearResetNeeded = PrefUtils.getPreferenceBoolean(HMApplication.getAppContext(),
				"HOSTMANAGER_GLOBAL_PREFERENCE", "isGearResetNeeded");
		Log.d(TAG, "CM::RESET::getIsGearResetNeeded() = " + isGearResetNeeded);
		return isGearResetNeeded;
	}

	/**
	 * Set isGearResetNeeded value to pref
	 * @throws RemoteException
	 */
	@Override
	public void setIsGearResetNeeded(boolean GearResetNeeded) throws RemoteException {
		Log.d(TAG, "CM::RESET::setIsGearResetNeeded() = " + GearResetNeeded);
		PrefUtils.updatePreferenceBoolean(HMApplication.getAppContext(),
				"HOSTMANAGER_GLOBAL_PREFERENCE", "isGearResetNeeded", GearResetNeeded);
	}

	@Override
	public void initConnType() {
		Log.d(TAG, "initConnType()");
		if (mHostManager != null) {
			mHostManager.initConnType();
		}
	}

	/**
	 * Get apps data
	 *
	 * @param packageName
	 * @return It contains the app data.
	 * @throws RemoteException
	 */
	@Override
	public String[] getAppsData(String packageName) throws RemoteException {
		return mHostManager.startGetAppsData(packageName);
	}

	@Override
	public String getPreferenceWithFilename(String packageName, String fileName, String key) {
		return PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(),packageName,fileName,key);
	}

	/* get preference value on CE storage */
	@Override
	public String getPreferenceStringFromCe(String packName, String key) {
		return PrefUtils.getPreferenceStringFromCe(HMApplication.getAppContext(),packName,key);
	}

	/* get preference value on CE storage */
	@Override
	public boolean getPreferenceBooleanFromCe(String packName, String key) {
		return PrefUtils.getPreferenceBooleanFromCe(HMApplication.getAppContext(),packName,key);
	}

	@Override
	public boolean getPreBooleanWithFilename(String packageName, String fileName, String key) {
		return PrefUtils.getPreBooleanWithFilename(HMApplication.getAppContext(),packageName,fileName,key);
	}

	@Override
	public boolean getHMPrefBoolean(String packageName, String key, boolean defaultValue) {
		return PrefUtils.getHMPrefBoolean(HMApplication.getAppContext(), packageName, key, defaultValue);
	}

	@Override
	public void requestTokenWithReqCode(int requestCode, String deviceID) throws RemoteException {
		if (mHostManager != null) {
			mHostManager.startRequestToken(requestCode, deviceID);
		} else {
			Log.d(TAG, "requestToken()::mHostManager is null.");
		}
	}

	@Override
	public void requestAuthCode(String packageName) throws RemoteException {
		if (mHostManager != null) {
			mHostManager.startRequestAuthCode(packageName);
		} else {
			Log.d(TAG, "requestAuthCode()::mHostManager is null.");
		}
	}

	@Override
	public void requestAuthCodeWithReqCode(int requestCode, String packageName, String serviceID) throws RemoteException {
		if (mHostManager != null) {
			mHostManager.startRequestAuthCodeWithReqCode(requestCode, packageName, serviceID);
		} else {
			Log.d(TAG, "requestAuthCode()::mHostManager is null.");
		}
	}

	@Override
	public void request3GConnectionSettings(boolean show) throws RemoteException {
		if (mHostManager != null) {
			mHostManager.startRequest3GConnectionSettings(show);
		} else {
			Log.d(TAG, "request3GConnectionSettings()::mHostManager is null.");
		}
	}

	@Override
	public void requestGearAsThingSettings(boolean show) throws RemoteException {
		if (mHostManager != null) {
			mHostManager.startRequestGearAsThingSettings(show);
		} else {
			Log.d(TAG, "request3GConnectionSettings()::mHostManager is null.");
		}	
	}

	@Override
	public void requestTrackerSettings(boolean show) throws RemoteException {
		if (mHostManager != null) {
			mHostManager.startRequestTrackerSettings(show);
		} else {
			Log.d(TAG, "request3GConnectionSettings()::mHostManager is null.");
		}	
	}
	
	@Override
	public boolean getThreeGSettingValue(String packageName) throws RemoteException {
		boolean returnValue = false;
		if (mHostManager != null) {
			returnValue = mHostManager.startGetThreeGSettingValue(packageName);
		} else {
			Log.d(TAG, "getThreeGSettingValue()::mHostManager is null.");
		}
		return returnValue;
	}


	@Override
	public int getConnectedType(String BTAddress) throws RemoteException {
		int type = -1;
		if (mHostManager != null) {
			type = mHostManager.startGetConnectedWearableType(BTAddress);
		} else {
			Log.d(TAG, "getConnectedType()::mHostManager is null.");
		}
		return type;
	}

	@Override
	public String getConnectedDeviceId() throws RemoteException {
		String type = null;
		if (mHostManager != null) {
			type = mHostManager.getConnectedDeviceId();
		} else {
			Log.d(TAG, "getConnectedDeviceId()::mHostManager is null.");
		}
		return type;
	}

	@Override
	public String getConnectedDeviceInfo(String deviceId, String key) throws RemoteException {
		String type = null;
		if (mHostManager != null) {
			type = mHostManager.getConnectedDeviceInfo(deviceId, key);
		} else {
			Log.d(TAG, "getConnectedDeviceId()::mHostManager is null.");
		}
		return type;
	}
	/*
	 * getDeviceType()
	 * 
	 *  Querying wearable model Information
	 *  
	 *  param : BTAddress in String type
	 *  
	 *  return : model Information in String type
	 */
	@Override
	public String getDeviceType(String BTAddress) {
		String model = StatusUtils.getDeviceType(BTAddress);
		Log.d(TAG, "getDeviceType()::deviceType is " + model);
		return model;
	}

	@Override
	public void setPreferenceWithFilename(String packageName, String fileName, String key, String value) {
		PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(),packageName,fileName,key,value);
	}

	@Override
	public void setPreferenceBooleanWithFilename(String packageName, String fileName, String key, boolean value) {
		PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(),packageName,fileName,key,value);
	}

	@Override
	public boolean setPreference(String packageName, String fileName, String key, String value, String type) {
		return PrefUtils.setPreference(HMApplication.getAppContext(), packageName, fileName, key, value, type);
	}

	/* set preference value on CE storage */
	@Override
	public void setPreferenceStringToCe(String packageName, String key, String value) {
		PrefUtils.setPreferenceToCe(HMApplication.getAppContext(), packageName, key, value);
	}

	/* set preference value on CE storage */
	@Override
	public void setPreferenceBooleanToCe(String packageName, String key, boolean value) {
		PrefUtils.setPreferenceToCe(HMApplication.getAppContext(), packageName, key, value);
	}

	public void showNotiTickerToApp(boolean value){
		Log.d(TAG, "showNotiTickerToApp() mIHostManagerListener = " + mIHostManagerListener);
		if (mIHostManagerListener != null) {
			for (Map.Entry<String, IHostManagerListener> v : mIHostManagerListener.entrySet()) {
				 if(v == null){
					  Log.d(TAG, "IU: showNotiTickerToApp Listener is null");
					  continue;
				 }
				try {
					Log.d(TAG, "IU: v Listener: " + v);
					Log.d(TAG, "returnCode = " + value);
					v.getValue().showNotiTickerToApp(value);
				} catch (RemoteException e) {
					Log.d(TAG, "Remote Exception at showNotiTickerToApp()");
					e.printStackTrace();
				}
			}
		}
	}

	/************************* FontsSetup start *****************************************/
	@Override
	public ArrayList<FontsSetup> getFontsSetup(String packageName) throws RemoteException {
		return mHostManager.startGetFontsSetup(packageName);
	}

	@Override
	public void setFontsSetup(String packageName, List<FontsSetup> request) throws RemoteException {
		Log.d(TAG, "(HM)HostManagerInterface.java::setFontsSetup()");
		mHostManager.startSetFontsSetup(packageName, (ArrayList<FontsSetup>) request);
	}
	/************************* FontsSetup end *****************************************/

	/************************* TTSSetup start *****************************************/
	@Override
	public ArrayList<TTSSetup> getTTSSetup(String packageName) throws RemoteException {
		return mHostManager.startGetTTSSetup(packageName);
	}

	@Override
	public void setTTSSetup(String packageName, List<TTSSetup> request) throws RemoteException {
		Log.d(TAG, "(HM)HostManagerInterface.java::setTTSSetup()");
		mHostManager.startSetTTSSetup(packageName, (ArrayList<TTSSetup>) request);
	}
	/************************* TTSSetup end *****************************************/

	/************** add IME Settings start ********************************************/
	@Override
	public ArrayList<IMESetup> getIMESetup(String packageName) throws RemoteException {
		return mHostManager.startGetIMESetup(packageName);
	}

	@Override
	public void setIMESetup(String packageName, List<IMESetup> request) throws RemoteException {
		Log.d(TAG, "(HM)HostManagerInterface.java::setIMESetup()");
		mHostManager.startSetIMESetup(packageName, (ArrayList<IMESetup>) request);
	}
	/************** add IME Settings end ********************************************/

	private void sendCMBondStateChangedToEXApp(String BTAddress, int connectivityType, int connectionStatus) {
		HMLog.d(TAG, "sendCMBondStateChangedToEXApp() BTAddress = " + BTAddress +"type = "+connectivityType+"state = "+connectionStatus);
		if (mIEXAPPHostManagerListener != null && mIEXAPPHostManagerListener.size() > 0) {
			if (connectivityType == 6
					|| connectivityType == 0) {
				if (connectionStatus == 1) {
					for (Map.Entry<String, IAPPHostManagerListener> v : mIEXAPPHostManagerListener.entrySet()) {
						try {
							v.getValue().onReceiveDeviceConnected(BTAddress);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
				} else if (connectionStatus == 3) {
					for (Map.Entry<String, IAPPHostManagerListener> v : mIEXAPPHostManagerListener.entrySet()) {
						try {
							v.getValue().onReceiveDeviceDisconnected(BTAddress);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
				}
			}
		} else {
			if (mIEXAPPHostManagerListener == null) {
				Log.d(TAG, "mIAPPHostManagerListener is null");
			} else if (mIEXAPPHostManagerListener.size() == 0) {
				Log.d(TAG, "mIAPPHostManagerListener is zero");
			}
		}
	}

	@Override
	public List<WearableConnectInfo> getWearableList() throws RemoteException {
		Log.d(TAG, "getWearableList() called");

		List<WearableConnectInfo> deviceList = null;

		deviceList = mHostManager.getListOfRegisteredDevices();

		for (WearableConnectInfo device : deviceList) {
			Log.d(TAG, "status:: " +
					"device.getPackageName() = " + device.getPackageName());
			Log.d(TAG, "status:: " +
					"device.getConnectStatus() = " + device.getConnectStatus());
			Log.d(TAG, "status:: " +
					"device.getDeviceId() = " + device.getDeviceId());
			Log.d(TAG, "status:: " +
					"device.getBtName() = " + device.getBtName());
			Log.d(TAG, "status:: " +
					"device.isSupportWearableStatus() = " + device.isSupportWearableStatus());
		}

		return deviceList;

	}

	@Override
	public boolean getSOSInfo(String packageName,String mobilekey) throws RemoteException {
        boolean value = false;
		Log.d(TAG, "getSOSInfo() called");
		if (mHostManager != null) {
			value = mHostManager.getSOSInfo(packageName,mobilekey);
		}
		return value;
	}
	
	@Override
	public boolean getWearableInfo() throws RemoteException {
        boolean value = false;
		Log.d(TAG, "getWearableInfo() called");
		if (mHostManager != null) {
			value = mHostManager.getWearableInfo();
		}
		return value;
	}

		@Override
	public boolean getWearableInfoByDeviceId(String deviceId) throws RemoteException {
        boolean value = false;
		Log.d(TAG, "getWearableInfo(String deviceId) called");
		if (mHostManager != null) {
			value = mHostManager.getWearableInfo(deviceId);
		}
		return value;
	}
	
	@Override
	public boolean getWearableBatteryUsageInfo() throws RemoteException {
		boolean value = false;
		Log.d(TAG, "getWearableBatteryUsageInfo() called");
		if (mHostManager != null) {
			value = mHostManager.getWearableBatteryUsageInfo();
		}
		return value;
	}

	@Override
	public boolean getWearableBatteryUsageInfoByDeviceId(String deviceId) throws RemoteException {
		boolean value = false;
		Log.d(TAG, "getWearableBatteryUsageInfo(String deviceId) called");
		if (mHostManager != null) {
			value = mHostManager.getWearableBatteryUsageInfo(deviceId);
		}
		return value;
	}

	@Override
	public boolean getWearableRamUsageInfo() throws RemoteException {
		boolean value = false;
		Log.d(TAG, "getWearableRamUsageInfo() called");
		if (mHostManager != null) {
			value = mHostManager.getWearableRamUsageInfo();
		}
		return value;
	}

	@Override
	public boolean getWearableRamUsageInfoByDeviceId(String deviceId) throws RemoteException {
		boolean value = false;
		Log.d(TAG, "getWearableRamUsageInfo(String deviceId) called");
		if (mHostManager != null) {
			value = mHostManager.getWearableRamUsageInfo(deviceId);
		}
		return value;
	}

	@Override
	public boolean getWearableSmartManagerInfo() throws RemoteException {
		boolean value = false;
		Log.d(TAG, "getWearableSmartManagerInfo() called");
		if (mHostManager != null) {
			value = mHostManager.getWearableSmartManagerInfo();
		}
		return value;
	}

	@Override
	public boolean getWearableSmartManagerInfoByDeviceId(String deviceId) throws RemoteException {
		boolean value = false;
		Log.d(TAG, "getWearableSmartManagerInfo(String deviceId) called");
		if (mHostManager != null) {
			value = mHostManager.getWearableSmartManagerInfo(deviceId);
		}
		return value;
	}

	@Override
	public boolean sendWearableStorageCleanNow() throws RemoteException {
		boolean value = false;
		Log.d(TAG, "sendWearableStorageCleanNow() called");
		if (mHostManager != null) {
			value = mHostManager.sendWearableStorageCleanNow();
		}
		return value;
	}
}
