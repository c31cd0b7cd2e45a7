/*
 * Runs a backup or restore of the host-side data for the connected Gear device on one worker
 * HandlerThread, as a chain of messages in which each step posts the next. A backup copies the
 * databases, shared_prefs and device-type folders from hmBackup into a scloudBackup staging
 * folder, then zips it into my_backup.data. A restore unzips my_restore.data into that staging
 * folder and copies its folders back into hmBackup. Both chains end in SEND_RESPONSE, which
 * broadcasts a ready or failure action, and then STOP_FILE_HELPER, which tears the thread down.
 * mCurrentTask stays non-IDLE from the entry point until that stop step, so a second request in
 * the meantime is dropped.
 */
package com.samsung.android.hostmanager.br.scloud;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.br.BackupRestoreUtils;
import com.samsung.android.hostmanager.log.FileDeleteLog;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.Compress;
import com.samsung.android.hostmanager.utils.Decompress;
import com.samsung.android.hostmanager.utils.Log;
import com.samsung.android.hostmanager.utils.PrefUtils;

import java.io.File;
import java.io.IOException;

public class TaskFileHelper {
	private static String TAG = TaskFileHelper.class.getSimpleName();

	private HandlerThread mWorkerThread = null;
	private Handler mHandler = null;

	/**
	 * Message codes for the worker chain. A failing step jumps straight to SEND_RESPONSE with arg1
	 * 1, and a success carries arg1 0.
	 */
	private static final int IDLE = 0;
	private static final int MAKE_BACKUP_FOLDER = 1;
	private static final int COMPRESS_BACKUP_FOLDER = 2;
	private static final int SEND_RESPONSE = 3;
	private static final int RESTORE_FROM_BACKUP = 4;
	private static final int MOVE_FILES_TO_HMBACKUP_FOLDER = 5;
	private static final int STOP_FILE_HELPER = 10;
	/**
	 * These values are only stored in mCurrentTask and never sent as message codes, so sharing
	 * numbers with COMPRESS_BACKUP_FOLDER and SEND_RESPONSE does not route any message.
	 */
	private static final int DO_BACKUP = 2;
	private static final int DO_RESTORE = 3;

	/**
	 * Acts as both the guard and the mode. Both entry points read it, and SEND_RESPONSE uses it to
	 * pick backup or restore actions; it returns to IDLE only in STOP_FILE_HELPER, under the
	 * instance lock.
	 */
	private int mCurrentTask = IDLE;
	private Context mContext = null;
	private String mLocalFilesDir = null;
	private String mHMBackupDir = null;
	private String mSCloudBackupDir = null;
	/**
	 * Lazily filled caches for getDeviceType and getGearBTAddress. They are cleared at the start
	 * of each task so the connected device is looked up again.
	 */
	private String mDeviceType = null;
	private String mGearBTAddress = null;
	/**
	 * Source subfolder name, with a trailing separator, for the device-type folder during restore.
	 * It may differ from the current device type, which lets another type's backup land in this
	 * device's folder.
	 */
	private String restoreDeviceType = null;

	private static TaskFileHelper sInstance = new TaskFileHelper();

	private TaskFileHelper() {
		Log.d(TAG, "create TaskFileHelper");
	}

	/**
	 * A new thread and handler are made only when none is alive; entry points call this only while
	 * no task is running.
	 */
	private void intitWorkerThread() {
		if(mWorkerThread == null || !mWorkerThread.isAlive()) {
			Log.d(TAG, "intitWorkerThread");
			mWorkerThread = new HandlerThread("SCloudFile");
			mWorkerThread.start();
			Looper looper = mWorkerThread.getLooper();
			mHandler = new Handler(looper, new MessagesHandler());
		}
	}

	public static TaskFileHelper getInstance() {
		return sInstance;
	}

	/**
	 * Starts the backup chain, or returns without effect while any task is running.
	 */
	public synchronized void prepareBackupFile(Context context) {
		if (mCurrentTask != IDLE) {
			Log.d(TAG, "prepareBackupFile ignored, task running : " + mCurrentTask);
			return;
		}
		// The caches are cleared before the path helpers run because
		// getInternalPathForDeviceTypeBackup embeds getDeviceType(). Without this, the hmBackup
		// path could name the previous device's type.
		mGearBTAddress = null;
		mDeviceType = null;
		mLocalFilesDir = getFilePath(context);
		mSCloudBackupDir = getInternalPathForSCloudBackup(context);
		mHMBackupDir = getInternalPathForDeviceTypeBackup(context);
		mCurrentTask = DO_BACKUP;
		mContext = context;
		intitWorkerThread();
		Message m = mHandler.obtainMessage(MAKE_BACKUP_FOLDER);
		mHandler.sendMessage(m);
	}
	public synchronized void restoreBackupFile(Context context, String deviceType) {
		if (mCurrentTask != IDLE) {
			Log.d(TAG, "restoreBackupFile ignored, task running : " + mCurrentTask);
			return;
		}
		mGearBTAddress = null;
		mDeviceType = null;
		mLocalFilesDir = getFilePath(context);
		mSCloudBackupDir = getInternalPathForSCloudBackup(context);
		mHMBackupDir = getInternalPathForDeviceTypeBackup(context);
		mCurrentTask = DO_RESTORE;
		mContext = context;
		// A null deviceType falls back to the connected device's type, so source and target
		// folders match; for example, "X" becomes "X/".
		if(deviceType != null){
			restoreDeviceType = deviceType+File.separator;
		}else{
			restoreDeviceType = getDeviceType() + File.separator;
		}

		Log.d(TAG, "restoreBackupFile restoreDeviceType : "+restoreDeviceType);
		intitWorkerThread();
		Message m = mHandler.obtainMessage(RESTORE_FROM_BACKUP);
		mHandler.sendMessage(m);
	}

	private class MessagesHandler implements Handler.Callback {

		/**
		 * Runs each step on the worker thread and posts the next code to the same handler.
		 * Returning false lets Handler fall through to its own handleMessage, which does nothing
		 * here.
		 */
		@Override
		public boolean handleMessage(Message m) {
			boolean result = false;
			Message message = mHandler.obtainMessage();
			switch (m.what) {
			case MAKE_BACKUP_FOLDER:
				Log.d(TAG,"MAKE_BACKUP_FOLDER");
				File backupFolder = new File(mSCloudBackupDir);
				File backupFile = new File(mLocalFilesDir, "my_backup.data");
				if (backupFolder != null && backupFolder.exists()){
					// The old staging folder and archive are removed first so the zip holds only
					// this run's copy.
					BackupRestoreUtils.recursiveDelete(backupFolder, true);
				}
				if(backupFile != null && backupFile.exists()){
					boolean isDeleted=backupFile.delete();
					FileDeleteLog.d(TAG," file deleted:"+backupFile.getAbsolutePath()+" is file Deleted : "+isDeleted);
				}
				// If mkdir fails, the copies still run but result stays false, so the chain
				// reports failure instead of compressing.
				result = backupFolder.mkdir();
				try {
					// Each folder is copied from hmBackup/<type>/ into the staging folder under
					// the same relative name. An IOException on any copy fails the whole backup.
					String[] dirsToCopy = { "databases" + File.separator,
							"shared_prefs" + File.separator,
							getDeviceType() + File.separator };
					for (String dir : dirsToCopy) {
						BackupRestoreUtils.copyDirectory(
								new File(mHMBackupDir + dir),
								new File(mSCloudBackupDir + dir));
					}

				}catch (IOException e) {
					result = false;
					Log.e(TAG,"Error: "+e);
				}
				if (result) {
					message.what = COMPRESS_BACKUP_FOLDER;
					message.arg1 = 0;
				} else{
					message.what = SEND_RESPONSE;
					message.arg1 = 1;
				}

				mHandler.sendMessage(message);
				break;
			case COMPRESS_BACKUP_FOLDER:
				Log.d(TAG,"COMPRESS_BACKUP_FOLDER");
				File fileToCompress = new File(mLocalFilesDir, "my_backup.data");
				File fileCloudBnr = new File(mSCloudBackupDir);
				Log.d(TAG,mSCloudBackupDir+ " exists"+fileCloudBnr.exists());
					// result starts false, so a missing staging folder yields failure. The staging
					// folder is deleted after zipping, whatever zip() returned.
					if(fileCloudBnr.exists()){
						Compress cmp = new Compress(fileToCompress.getPath(), mSCloudBackupDir);
						result = cmp.zip();
						BackupRestoreUtils.recursiveDelete(new File(mSCloudBackupDir), true);
					}
				// Success needs zip() to return true and the archive file to exist.
				if(result && fileToCompress.exists()){
					result = true;
				}else{
					result = false;
				}
				Log.d(TAG,"COMPRESS_BACKUP_FOLDER "+result+ " "+fileToCompress.getPath());
				message.what = SEND_RESPONSE;
				message.arg1 = result ? 0 : 1;
				message.arg2 = 6;
				mHandler.sendMessage(message);
				break;

			case RESTORE_FROM_BACKUP:
				Log.d(TAG,"RESTORE_FROM_BACKUP");
				File file = new File(mSCloudBackupDir);
				if (file != null && file.exists()) {
					// Stale staging data is cleared so the existence check below reflects only
					// what this archive extracted.
					BackupRestoreUtils.recursiveDelete(file, true);
				}
				File restoreFile = new File(mLocalFilesDir, "my_restore.data");
				Decompress decmp = new Decompress(restoreFile.getPath(),mLocalFilesDir);
				// The check passes only when extracting into mLocalFilesDir creates the
				// scloudBackup folder, which is the same folder mSCloudBackupDir names.
				result = decmp.unzip() && new File(mSCloudBackupDir).exists();
				// The archive is removed after extraction regardless of the unzip outcome; the
				// next step runs only when the unzip worked and the extracted folder exists.
				boolean isDeleted=restoreFile.delete();
				FileDeleteLog.d(TAG," file deleted 2:"+restoreFile.getAbsolutePath()+" is file Deleted : "+isDeleted);
				message.arg1 = result ? 0 : 1;
				message.what = result ? MOVE_FILES_TO_HMBACKUP_FOLDER : SEND_RESPONSE;
				mHandler.sendMessage(message);
				break;
			case MOVE_FILES_TO_HMBACKUP_FOLDER:
				result = true;
				File hmBackupDir_rest = new File(mHMBackupDir);
				File internalHMBackupDir_rest = new File(mHMBackupDir
						+ File.separator +getDeviceType()+File.separator);
				File internalSCloudBackupDir_rest = new File(mSCloudBackupDir
						+ File.separator +getDeviceType()+File.separator);
				// The whole hmBackup/<type>/ folder is wiped before copying, so restored contents
				// replace the existing files rather than merge with them.
				if (hmBackupDir_rest.exists()) {
					BackupRestoreUtils.recursiveDelete(hmBackupDir_rest, true);
				}
				if(!internalHMBackupDir_rest.exists()){
					Log.d(TAG, "HM Backup folders created "+internalHMBackupDir_rest.mkdirs());
					Log.d(TAG, "HM Backup folders  "+mHMBackupDir + File.separator
							+ getDeviceType()+File.separator);
				}

				try {
					String[] dirsToCopy_rest = { "databases" + File.separator,
							"shared_prefs" + File.separator,
							getDeviceType() + File.separator };
					for (String dir : dirsToCopy_rest) {
						Log.d(TAG, "Copy "+dir+" to "+mHMBackupDir);
						// Only the device-type entry reads from restoreDeviceType; for example,
						// scloudBackup/X/ is copied into hmBackup/<type>/<type>/. databases and
						// shared_prefs keep their names.
						if(dir.equalsIgnoreCase(getDeviceType() + File.separator)){
							Log.d(TAG, "Copy restoreDeviceType : "+restoreDeviceType+" to "+mHMBackupDir);
							BackupRestoreUtils.copyDirectory(
									new File(mSCloudBackupDir+restoreDeviceType),
									new File( mHMBackupDir + dir));
						}else{
							BackupRestoreUtils.copyDirectory(
									new File(mSCloudBackupDir + dir),
									new File( mHMBackupDir + dir));
						}
					}
				}catch (IOException e) {
					result = false;
					Log.e(TAG,"Error: "+e);
				}

				// The staging folder is removed whether or not the copy succeeded.
				File file2 = new File(mSCloudBackupDir);
				if (file2 != null && file2.exists()) {
					Log.d(TAG, "Delete "+mSCloudBackupDir);
					BackupRestoreUtils.recursiveDelete(file2, true);
				}

				// Backup time and done flag are written only when the copy succeeded.
				if (result) {
					PrefUtils.updatePreference(mContext, getGearBTAddress(), "last_backup_time",
							Long.valueOf(System.currentTimeMillis()).toString());
					PrefUtils.updatePreference(mContext, getGearBTAddress(), "backup_was_done", "true");
				}

				message.what = SEND_RESPONSE;
				message.arg1 = result ? 0 : 1;
				mHandler.sendMessage(message);
				break;
			case SEND_RESPONSE:
				Log.d(TAG,"SEND_RESPONSE "+(m.arg1 == 0 ? "Success" :"Failure"));
				Intent response;
				// The action is chosen by mCurrentTask and arg1, and LocalBroadcastManager
				// delivers it only inside this app process.
				if(mCurrentTask == DO_BACKUP){
					 response = new Intent(
							m.arg1 == 0 ? "com.samsung.android.hostmanager.BACKUP_FILE_READY"
									: "com.samsung.android.hostmanager.BACKUP_FILE_FAILURE");
				}
				else{
					 response = new Intent(
							m.arg1 == 0 ? "com.samsung.android.hostmanager.RESTORE_FILE_READY"
									: "com.samsung.android.hostmanager.RESTORE_FILE_FAILURE");
				}

				LocalBroadcastManager.getInstance(mContext).sendBroadcast(response);
				message.arg1 = 0;
				message.what = STOP_FILE_HELPER;
				mHandler.sendMessage(message);
				break;
			case STOP_FILE_HELPER:
				Log.d(TAG, "Stop all");
				// Uses the same lock as the synchronized entry points, so a new request sees
				// either the running task or a fully reset state. quit() here lets the looper end
				// after this message returns, and the next request builds a new thread.
				synchronized (TaskFileHelper.this) {
					mHandler = null;
					mCurrentTask = IDLE;
					mWorkerThread.quit();
					mWorkerThread = null;
					mContext = null;
				}
				break;
			}

			return false;
		}
	}

	/**
	 * Base folder: the files dir of the encryption context plus the per-device address path. The
	 * staging and hmBackup paths build on it, and local archives sit directly in it.
	 */
	private String getFilePath(Context context) {
		return FileEncryptionUtils.getEncryptionContext(context).getFilesDir().getPath() + File.separator
				+ CommonUtils.getAddressPath(context, false);
	}

	/**
	 * The result ends with a separator, so callers append names such as "databases/" directly.
	 */
	private String getInternalPathForDeviceTypeBackup(Context context) {
		String path = this.getFilePath(context) + File.separator
				+ "hmBackup" + File.separator + getDeviceType()
				+ File.separator;
		Log.d(TAG, "getInternalPathForDeviceTypeBackup " + path);
		return path;
	}

	private String getInternalPathForSCloudBackup(Context context) {
		String path = this.getFilePath(context) + File.separator
				+ "scloudBackup"
				+ File.separator;
		Log.d(TAG, "getInternalPathForSCloudBackup " + path);
		return path;
	}
	private String getDeviceType() {
		if (mDeviceType == null) {
			mDeviceType = StatusUtils.getDeviceType(getGearBTAddress());
		}
		return mDeviceType;
	}

	/**
	 * Looked up once per task from the connected device of type "Gear". It keys the preferences
	 * and feeds the device-type lookup.
	 */
	private String getGearBTAddress() {
		if (mGearBTAddress == null) {
			mGearBTAddress = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
		}
		return mGearBTAddress;
	}
}
