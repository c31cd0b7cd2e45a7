/*
 * Wraps BackupRestoreManager for watch backup and restore, writing a trace line on construction
 * and on each overridden call before delegating to the superclass with the same arguments. Every
 * override except getConnectedDeviceType logs its method name, and each one returns the superclass
 * result unchanged, so all behaviour comes from BackupRestoreManager.
 */
package com.samsung.android.hostmanager.br;

import android.os.Handler;
import android.os.RemoteException;

import com.samsung.android.hostmanager.aidl.BackupInfo;
import com.samsung.android.hostmanager.aidl.HistoryInfo;
import com.samsung.android.hostmanager.log.Log;

import java.util.List;

public class GearBnRManager extends BackupRestoreManager {

	/**
	 * Tag for the per-call trace lines; it has the same text as the literal the constructor uses.
	 */
	private final String TAG ="GearBnRManager";

	/**
	 * The local device id goes straight to the superclass, and nothing is stored here.
	 */
	public GearBnRManager(String localDeviceId) {
		super(localDeviceId);
		Log.e("GearBnRManager","GearBnRManager()");
	}

	@Override
	public void onBackupRequest(int mode) {
		Log.e(TAG,"onBackupRequest()");
		super.onBackupRequest(mode);
	}

	@Override
	public String getConnectedDeviceType() {
		// Pure pass-through with no log line, unlike the other overrides.
		String string=super.getConnectedDeviceType();
		return string;
	}

	@Override
	public boolean backupWearable(final String gearModel, final String mDATA, final int mDATASIZE) {
		// Model, data and size are passed on unchanged, with no checks made here.
		Log.e(TAG,"backupWearable()");
		return super.backupWearable(gearModel,mDATA, mDATASIZE);
	}

	@Override
	public boolean restoreWearable(BackupInfo info, String mACTION, String mDATA, String mKEY) {
		Log.e(TAG,"restoreWearable()");
		return super.restoreWearable(info, mACTION, mDATA, mKEY);
	}

	@Override
	public void setWearableBackupAppList(String string) {
		Log.e(TAG,"setWearableBackupAppList()");
		super.setWearableBackupAppList(string);
	}

	@Override
	public List<BackupInfo> getBackupList(String mDeviceId) throws RemoteException {
		Log.e(TAG,"getBackupList()");
		return super.getBackupList(mDeviceId);
	}

	@Override
	public boolean validateMacAddress(String mDeviceId) {
		Log.e(TAG,"validateMacAddress()");
		return super.validateMacAddress(mDeviceId);
	}

	@Override
	public void setDeviceModelNumber(String string) {
		Log.e(TAG,"setDeviceModelNumber()");
		super.setDeviceModelNumber(string);
	}

	@Override
	public void appDataBackup(String mDeviceId, int mTYPE) {
		Log.e(TAG,"appDataBackup()");
		super.appDataBackup(mDeviceId, mTYPE);
	}

	@Override
	public boolean isBackupAvailable() {
		Log.e(TAG,"isBackupAvailable()");
		return super.isBackupAvailable();
	}

	@Override
	public void readBackupTimePref() {
		Log.e(TAG,"readBackupTimePref()");
		super.readBackupTimePref();
	}

	@Override
	public List<HistoryInfo> requestDBQuery(String deviceID, int mQueryMode) {
		Log.e(TAG,"requestDBQuery()");
		return super.requestDBQuery(deviceID, mQueryMode);
	}

	@Override
	public void setListener(Handler mClient) {
		Log.e(TAG,"setListener()");
		super.setListener(mClient);
	}

	@Override
	public boolean removeBackupData(String mDeviceId, BackupInfo info) {
		Log.e(TAG,"removeBackupData()");
		return super.removeBackupData(mDeviceId, info);
	}

	@Override
	public void startReset() {
		Log.e(TAG,"startReset()");
		super.startReset();
	}

	@Override
	public void onReadyRestore(int mode) {
		Log.e(TAG,"onReadyRestore()");
		super.onReadyRestore(mode);
	}

	@Override
	public void onSystemBackupRequest(int mode) {
		Log.e(TAG,"onSystemBackupRequest()");
		super.onSystemBackupRequest(mode);
	}

	@Override
	public void unregisterReceiver() {
		Log.e(TAG,"unregisterReceiver()");
		super.unregisterReceiver();
	}

	@Override
	public void stopSystemRestore() {
		Log.e(TAG,"stopSystemRestore()");
		super.stopSystemRestore();
	}

}
