package com.samsung.android.hostmanager.jsoncontroller;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.constant.PMConstant;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.manager.IPackageManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.message.modules.Watchfaces;
import com.samsung.android.hostmanager.pm.core.PMResultSender;
import com.samsung.android.hostmanager.service.HMSetupHandler;
import com.samsung.android.hostmanager.setup.SetupManager;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.CategoryNewClockAdapter;
import com.samsung.android.hostmanager.utils.ClockUtils;
import com.samsung.android.hostmanager.utils.PMUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.hostmanager.watchface.common.WFLog;
import com.samsung.android.hostmanager.watchface.messenger.ClockDataJsonMessengerBase;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;

public class ClockSettingsJSONReceiver extends ClockDataJsonMessengerBase {
	private static final String TAG;
	private ArrayList<String> samplerList;

	private void handleWatchFaceIconUpdateReq(JSONObject message, String deviceId, boolean mSetupDone)
	{
		String returnName = (String)JSONUtil.fromJSON(message, "PackageName");
		String returnImage = (String)JSONUtil.fromJSON(message, "imagedata");
		
		WFLog.dw(TAG, "handleWatchFaceIconUpdateReq() - PackageName : " + returnName);
		if (returnName == null || returnImage == null) {
			WFLog.e(TAG, "handleWatchFaceIconUpdateReq() - fromJSON() returnName parameter is wrong!!!");
			return;
		} else {
			WFLog.d(TAG, "handleWatchFaceIconUpdateReq()  message.fromJSON OK..."
							+ " PackageName = " + returnName
							+ ", imagedata.length = " + returnImage.length());
		}
		
		// The name becomes part of a file path, so it is checked before any path is built; this
		// keeps the write inside the device data folder.
		if (!isSinglePathComponent(returnName)) {
			WFLog.e(TAG, "handleWatchFaceIconUpdateReq() - PackageName is not a valid file name");
			return;
		}

		// Base64 input that cannot be decoded throws IllegalArgumentException here, which this
		// method does not catch.
		byte[] returnImageBuffer = Base64.decode(returnImage, Base64.DEFAULT);
		if (returnImageBuffer == null) {
			return;
		}
		// Create the file.
		String dirPath = StatusUtils.getDataFileDirAsType(HMApplication.getAppContext(), returnName + ".png",deviceId);

		if(dirPath == null || TextUtils.isEmpty(dirPath)) {
			WFLog.e(TAG, "dirPath is empty or null, can't update normally");
			return;
		}
		// The target path is the device data file named after the package plus ".png". For
		// example, "com.foo.clock" gives "com.foo.clock.png".
		File file = new File(dirPath);
		try {
			// createNewFile returns false when the file already exists, so the exists() check
			// passes for both a new and an existing file. FileOutputStream then truncates it, so
			// an existing icon is overwritten.
			file.createNewFile();
			if (file.exists()) {
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(file);
					fos.write(returnImageBuffer);
					fos.flush();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
	                if (fos != null) {
	                    try {
	                        fos.close();
	                    } catch (IOException e) {
	                        e.printStackTrace();
	                    }
	                }
				}
			} else {
				WFLog.e(TAG, "file is null!!!");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}


		// The same decoded bytes are also written as a "<package>_sampler.png" copy. This happens
		// only for Galileo devices and only for package names listed in samplerList.
		if (ClockUtils.isGalileo(deviceId) && samplerList.contains(returnName)) {
			String samplerPath = ClockUtils.getGMDeviceFolderFullPath(HMApplication.getAppContext(), deviceId) + returnName + "_sampler.png";
			WFLog.dw(TAG, "handleWatchFaceIconUpdateReq() - PackageName : Path:" + samplerPath);
			File file1 = new File(samplerPath);
			try {
				file1.createNewFile();
				if (file1.exists()) {
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(file1);
						fos.write(returnImageBuffer);
						fos.flush();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						if (fos != null) {
							try {
								fos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				} else {
					WFLog.e(TAG, "file is null!!!");
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}


		// The handler is told about the new icon only when setup is done; otherwise the file is
		// written with no notification.
		if (mSetupDone) {
			Bundle bundle = new Bundle();
			bundle.putString("deviceId", deviceId);
			bundle.putString("packageName", returnName);
			Message msg = HMSetupHandler.getInstance().obtainMessage(1004);
			msg.setData(bundle);
			HMSetupHandler.getInstance().sendMessage(msg);
		}
	}

	/**
	 * True only for a non-empty name with no '/', '\\' or NUL that is not "." or "..". For
	 * example, "com.foo.clock" passes, while "../x" and "a/b" fail.
	 */
	private static boolean isSinglePathComponent(String name)
	{
		return !name.isEmpty()
				&& name.indexOf('/') < 0
				&& name.indexOf('\\') < 0
				&& name.indexOf('\0') < 0
				&& !name.equals(".")
				&& !name.equals("..");
	}

	private void handleClockListForRecover(JSONObject message, String deviceId)
	{
		WFLog.dw(TAG, "handleClockListForRecover()");
		if (message == null) {
			WFLog.e(TAG, "data is null!!!");
			return;
		}
		// The clock list string is written to clocklist.xml as received, even when it is null.
		String returnClockList = (String) JSONUtil.fromJSON(message, "clocklist");
		WFLog.dw(TAG, "handleClockListForRecover() - data.length : " + message.length()
							   	  + " / clocklist : " + returnClockList);

		SetupManager setupManager = ManagerUtils.getSetupMgr(deviceId);
		if (setupManager != null) {
			setupManager.writeFileToDeviceDataFolder("clocklist.xml", returnClockList);
			String path = setupManager.getDataFullPath() + "clocklist.xml";
			File file = new File(path);
			// Setup data is reloaded only when the write left a non-empty file, so an empty or
			// failed write does not replace what is already loaded.
			if (file.exists() && file.length() > 0) {
				WFLog.d(TAG, "handleClockListForRecover() - file.exists() && file.length() > 0");
				setupManager.getDeviceSetup().setSetupDataFromFile("clocklist.xml");
			} else {
				WFLog.e(TAG, "handleClockListForRecover() - !file.exists() || file.length() == 0");
			}
		}

		// This runs after clocklist.xml is written, so the package manager syncs against the new
		// list. It runs even when there is no SetupManager.
		PMUtils.synchronizeWithSetupManagerFile(deviceId, PMConstant.TYPE.CLOCK);

		// do call back
		IPackageManager fwPM = PMUtils.getPMInstance(deviceId);
		if(fwPM != null) {
			String packageName = fwPM.getInstallingPackageName();
			// On Samsung devices two store callbacks are sent, 1982 and then 1981; their order is
			// kept as is. On other devices a broadcast is sent only when an installing package
			// name is known.
			if (SharedCommonUtils.isSamsungDevice()) {
				PMResultSender.getInstance(fwPM).sendCallbackMessageToGalaxyStore(packageName, null, null,
						-1, 1, 1982);
				PMResultSender.getInstance(fwPM).sendCallbackMessageToGalaxyStore(packageName, null, null,
						-1, 1, 1981);
			} else {
				if(packageName != null) {
					Intent intentToGearOPlugin = new Intent("com.samsung.android.gearOPlugin.webviewuicontrol.SET_INSTALLED");
					intentToGearOPlugin.putExtra("appID", fwPM.getInstallingPackageName());
					BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intentToGearOPlugin, "com.samsung.android.gearplugin.permission.ACCESS_GEAR_PLUGIN");
				}
			}
			// The installing package name is cleared after the callbacks, so a later recovery does
			// not report the same package again.
			fwPM.setInstallingPackageName(null);
		}
	}

	private void handleNotifyWatchFaceSetting(String deviceId)
	{
		WFLog.dw(TAG, "handleNotifyWatchFaceSetting()");
		Bundle bundle = new Bundle();
		bundle.putString("deviceId", deviceId);
		Message msg = HMSetupHandler.getInstance().obtainMessage(1003);
		msg.setData(bundle);
		HMSetupHandler.getInstance().sendMessage(msg);
	}
	
	private void handleClockOrderList(JSONObject message, String deviceId)
	{
		if (message == null) {
			WFLog.e(TAG, "data is null!!!");
			return;
		}
		WFLog.dw(TAG, "handleClockOrderList() - data.length : " + message.length());
	
		String clockOrderData = (String) JSONUtil.fromJSON(message, "data");
	
		// store data in file
		SetupManager setupManager = ManagerUtils.getSetupMgr(deviceId);
		if (setupManager != null) {
			// The order data is written and then loaded into device setup. The handler message
			// below is sent even when there is no SetupManager.
			setupManager.writeFileToDeviceDataFolder("clocklist_order.xml", clockOrderData);
	
			//call setDataFromFile API
			setupManager.getDeviceSetup().setSetupDataFromFile("clocklist_order.xml");
		}
	
		Bundle bundle = new Bundle();
		bundle.putString("deviceId", deviceId);
		Message msg = HMSetupHandler.getInstance().obtainMessage(1007);
		msg.setData(bundle);
		HMSetupHandler.getInstance().sendMessage(msg);
	}
	
	private void handleClockOrderTypeInfoData(JSONObject message, String deviceId)
	{
		if (message == null) {
			WFLog.e(TAG, "data is null!!!");
			return;
		}
		WFLog.dw(TAG, "handleClockOrderTypeInfoData() - data.length : " + message.length());
		
		WFLog.dw(TAG, "handleClockOrderTypeInfoData() - messageId: 1008, msg:" + Watchfaces.MGR_CLOCKS_ORDER_TYPE_REQ.getMsgId());
		
		// Casting to a primitive boolean requires the key to be present. A missing value causes a
		// NullPointerException on unboxing; handleClockOrderSyncInitRes defaults to false instead.
		boolean isRecentSortEnabled = (Boolean) JSONUtil.fromJSON(message, "isWatchSortByRecentsEnabled");
		
		WFLog.dw(TAG, "handleClockOrderTypeInfoData() - isRecentReorder: " + isRecentSortEnabled);
		String preferenceFileName = ClockUtils.getWatchfacePrefFileName(deviceId);
		// The preference is stored before the handler message is sent, so the handler reads the
		// new value.
		PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), deviceId, preferenceFileName, "isWatchSortByRecentsEnabled", isRecentSortEnabled);
		Bundle bundle = new Bundle();
		bundle.putString("deviceId", deviceId);
		bundle.putBoolean("isWatchSortByRecentsEnabled", isRecentSortEnabled);
		Message msg = HMSetupHandler.getInstance().obtainMessage(1008);
		msg.setData(bundle);
		HMSetupHandler.getInstance().sendMessage(msg);
	}
	
	@Override
	public void handleClockOrderSyncInitRes(JSONObject message, String deviceId)
	{
		if (message == null) {
			WFLog.e(TAG, "data is null!!!");
			return;
		}
		WFLog.dw(TAG, "handleClockOrderSyncInitRes() - data.length : " + message.length());
		
		// A Boxed Boolean is used here so a missing key can be detected as null.
		Boolean isWatchSortByRecentsEnabled = (Boolean) JSONUtil.fromJSON(message, "isWatchSortByRecentsEnabled");
		WFLog.dw(TAG, "handleClockOrderSyncInitRes() - isWatchSortByRecentsEnabled: " + isWatchSortByRecentsEnabled);
		// When the flag is missing, false is stored and the method returns without sending message
		// 1009.
		if (isWatchSortByRecentsEnabled == null) {
			String preferenceFileName = ClockUtils.getWatchfacePrefFileName(deviceId);
			PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), deviceId, preferenceFileName, "isWatchSortByRecentsEnabled", false);
			return;
		}
		
		WFLog.dw(TAG, "handleClockOrderSyncInitRes() - messageId: 1009, msg:" + JSONUtil.HMMessage.MGR_SYNC_INIT_SETTING_RES.getMsgId());
		String preferenceFileName = ClockUtils.getWatchfacePrefFileName(deviceId);
		PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), deviceId, preferenceFileName, "isWatchSortByRecentsEnabled", isWatchSortByRecentsEnabled.booleanValue());
		Bundle bundle = new Bundle();
		bundle.putString("deviceId", deviceId);
		bundle.putBoolean("isWatchSortByRecentsEnabled", isWatchSortByRecentsEnabled.booleanValue());
		Message msg = HMSetupHandler.getInstance().obtainMessage(1009);
		msg.setData(bundle);
		HMSetupHandler.getInstance().sendMessage(msg);
	}

	private void handleClockDateString(JSONObject message)
	{
		String returnString = (String) JSONUtil.fromJSON(message, "formattedstring");
		WFLog.dw(TAG, "handleClockDateString() - formattedstring : " + returnString);
	
		// The date and time strings share one preference file, under the keys digital_date_str and
		// digital_time_str. A null string is still stored; only the handler message is skipped for
		// null.
		SharedPreferences prefs = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("com.samsung.android.gearoplugin.digitaldatestring", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("digital_date_str", returnString);
		editor.apply();
	
		if (returnString != null) {
			Bundle bundle = new Bundle();
			bundle.putString("formattedstring", returnString);
			Message msg = HMSetupHandler.getInstance().obtainMessage(1001);
			msg.setData(bundle);
			HMSetupHandler.getInstance().sendMessage(msg);
		}
	}

	private void handleTimeString(JSONObject message)
	{
		String returnString = (String) JSONUtil.fromJSON(message, "formattedstring");
		WFLog.dw(TAG, "handleTimeString() - formattedstring : " + returnString);
	
		// This uses the same preference file as handleClockDateString, under its own key.
		SharedPreferences prefs = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("com.samsung.android.gearoplugin.digitaldatestring", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("digital_time_str", returnString);
		editor.apply();
	
		if (returnString != null) {
			Bundle bundle = new Bundle();
			bundle.putString("formattedstring", returnString);
			Message msg = HMSetupHandler.getInstance().obtainMessage(1010);
			msg.setData(bundle);
			HMSetupHandler.getInstance().sendMessage(msg);
		}
	}

	private void handleClockSetWidgetRequest(JSONObject message, String deviceId)
	{
		String idleClockPackageName = (String) JSONUtil.fromJSON(message, "pkgName");
		WFLog.dw(TAG, "handleClockSetWidgetRequest() - idleClockPackageName : " + idleClockPackageName);
	
		// call API to change Idle clock.
		SetupManager setupManager = ManagerUtils.getSetupMgr(deviceId);
		// A SetupManager must exist for this device; there is no null check before this call.
		setupManager.changeIdleClock(idleClockPackageName, false);
	
		Message msg = HMSetupHandler.getInstance().obtainMessage(1005);
		Bundle bundle = new Bundle();
		bundle.putString("deviceId", deviceId);
		msg.setData(bundle);
		// Message 1005 is sent 200 ms after the idle clock change is requested.
		HMSetupHandler.getInstance().sendMessageDelayed(msg, 200);
		// The clock set as idle is removed from the new-clock list for this device.
		CategoryNewClockAdapter.getInstance().removeNewClock(HMApplication.getAppContext(), idleClockPackageName, deviceId);
	}

	private void handleClockSetIdleRes(JSONObject message, String deviceId)
	{
		String idleClockPackageName = (String) JSONUtil.fromJSON(message, "pkgName");
		// The whole payload is logged together with the package name.
		WFLog.dw(TAG, "handleClockSetIdleRes() - resIdleClockPackageName : " + idleClockPackageName + " / payload : " + message.toString());
		// call API to change Idle clock.
		SetupManager setupManager = ManagerUtils.getSetupMgr(deviceId);
		setupManager.changeIdleClock(idleClockPackageName, false);
	
		Message msg = HMSetupHandler.getInstance().obtainMessage(1006);
		Bundle bundle = new Bundle();
		bundle.putString("deviceId", deviceId);
		// Unlike message 1005, message 1006 also carries the package name.
		bundle.putString("pkgName", idleClockPackageName);
		msg.setData(bundle);
		HMSetupHandler.getInstance().sendMessage(msg);
		CategoryNewClockAdapter.getInstance().removeNewClock(HMApplication.getAppContext(), idleClockPackageName, deviceId);
	}
	
	private void handleNewClockDataListAdd(JSONObject message, String deviceId)
	{
		WFLog.dw(TAG, "handleNewClockDataListAdd() data : " + message.toString() + " deviceId : " + deviceId);
		String pkgNameString = (String) JSONUtil.fromJSON(message, "packagename");
		// The package name is passed to the new-clock list as received, even when it is null.
		CategoryNewClockAdapter.getInstance().addNewClock(HMApplication.getAppContext(), pkgNameString, deviceId);
	}

}
