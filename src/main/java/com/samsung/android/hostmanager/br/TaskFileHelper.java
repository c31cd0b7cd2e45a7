/*
 * Runs backup and restore of host data on one background HandlerThread, one task at a time.
 * prepareBackupFile and restoreBackupFile record the paths and task kind, start the worker and
 * post its first step. Each step then posts the next one to the same handler. A backup copies
 * folders into a staging folder, zips it to my_backup.data and reports. A restore unzips
 * my_restore.data into the staging folder, copies it back into the hmBackup tree and reports.
 * Every reply is sent as a local broadcast, after which STOP_FILE_HELPER resets the shared state
 * and ends the thread.
 */
package com.samsung.android.hostmanager.br;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.br.utils.BackupRestoreUtils;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.Compress;
import com.samsung.android.hostmanager.utils.Decompress;
import com.samsung.android.hostmanager.utils.PrefUtils;

import java.io.File;
import java.io.IOException;

public class TaskFileHelper {

    /**
     * Values for mCurrentTask. DO_BACKUP equals COMPRESS_BACKUP_FOLDER (both 2), and that overlap
     * is what moves the backup chain from staging to compression.
     */
    private static final int IDLE = 0;
    private static final int DO_BACKUP = 2;
    private static final int DO_RESTORE = 3;

    /**
     * Step codes for msg.what. Each step reports its outcome in arg1, where 0 means success and 1
     * means failure.
     */
    private static final int MAKE_BACKUP_FOLDER = 1;
    private static final int COMPRESS_BACKUP_FOLDER = 2;
    private static final int SEND_RESPONSE = 3;
    private static final int RESTORE_FROM_BACKUP = 4;
    private static final int MOVE_FILES_TO_HMBACKUP_FOLDER = 5;
    private static final int STOP_FILE_HELPER = 10;

	private static String TAG = "TaskFileHelper";
	private static TaskFileHelper sInstance = new TaskFileHelper();
	private HandlerThread mWorkerThread=null;
	private Handler mHandler=null;

    /**
     * Set by the entry methods under the object lock and reset to IDLE by STOP_FILE_HELPER. While
     * it is not IDLE, new requests are ignored, and SEND_RESPONSE reads it to choose between
     * backup and restore broadcasts.
     */
    private int mCurrentTask = IDLE;

    private Context mContext = null;

    /**
     * Each path ends with File.separator, so folder names such as "databases/" are appended by
     * plain string concatenation.
     */
    private String mLocalFilesDir = null;
    private String mHMBackupDir = null;
    private String mSCloudBackupDir = null;
    /**
     * Lazy caches, cleared at the start of each task so that a newly connected device is looked up
     * again.
     */
    private String mDeviceType = null;
    private String mGearBTAddress = null;
    /**
     * Name of the device-type folder, with a trailing separator, that a restore copies from inside
     * the staging folder.
     */
    private String restoreDeviceType = null;

	private class MessagesHandler implements Handler.Callback {
		@Override
		public boolean handleMessage(Message msg) {
			// Holds the next step. Posting it to the same handler keeps the steps strictly in
			// order on the worker thread.
			Message completeMsg = mHandler.obtainMessage();
			boolean backupStatus = true;
            switch (msg.what){
			case MAKE_BACKUP_FOLDER:
			    Log.i(TAG,"MAKE_BACKUP_FOLDER");
			    // Clears the old staging folder and the old archive so the new zip holds only this
			    // run's data.
			    File desDir = new File(mSCloudBackupDir);
			    File myBackupFile = new File(mLocalFilesDir, "my_backup.data");
			    if (desDir.exists()) BackupRestoreUtils.recursiveDelete(desDir, true);
                if (myBackupFile.exists()) myBackupFile.delete();
                // mkdir creates only the last folder, so the files directory must already exist.
                // The copy loop still runs if mkdir fails, but the status stays false.
                backupStatus = desDir.mkdir();
                // Subfolders of mHMBackupDir, which already ends in the device type. For example,
                // filesPath/hmBackup/<type>/databases/ is copied to
                // filesPath/scloudBackup/databases/.
                String[] copyDir = {"databases"+File.separator, "shared_prefs" + File.separator, getDeviceType()+File.separator}; 
                try {
                    for (String copySrc : copyDir) {
                        BackupRestoreUtils.copyDirectory(new File(mHMBackupDir + copySrc), new File(mSCloudBackupDir + copySrc));
                    }
                } catch(IOException e) {
                    Log.e(TAG,"Error: " + e);
                    backupStatus = false;
                }
			    if (backupStatus) {
			        // Because DO_BACKUP has the value of COMPRESS_BACKUP_FOLDER, success continues
			        // to the zip step, while failure goes straight to the reply.
			        completeMsg.what = DO_BACKUP;
			        completeMsg.arg1 = 0;   //success
			    } else {
			        completeMsg.what = SEND_RESPONSE;
                    completeMsg.arg1 = 1;   //failure
			    }
		        mHandler.sendMessage(completeMsg);
			    
				break;
			    
			case COMPRESS_BACKUP_FOLDER:
                Log.i(TAG,"COMPRESS_BACKUP_FOLDER");
			    // The staging folder is deleted after zipping whatever the zip returns. Success
			    // needs both a true result and an existing my_backup.data.
			    File srcFile = new File(mLocalFilesDir, "my_backup.data");
			    File deleteDir = new File(mSCloudBackupDir);
			    Log.i(TAG, mSCloudBackupDir + " exists" + deleteDir.exists());
                if(deleteDir.exists()) {
                    backupStatus = new Compress(srcFile.getPath(), mSCloudBackupDir ).zip();
                    BackupRestoreUtils.recursiveDelete(new File(mSCloudBackupDir), true);
                } else {
                    backupStatus = false;
                }
                backupStatus = (backupStatus && srcFile.exists()) ? true : false;
                Log.i(TAG,"COMPRESS_BACKUP_FOLDER " + backupStatus + " " + srcFile.getPath());
                completeMsg.what = SEND_RESPONSE;
                completeMsg.arg1 = backupStatus ? 0 : 1;
                completeMsg.arg2 = 6;
                mHandler.sendMessage(completeMsg);
                break;

            case RESTORE_FROM_BACKUP:
                Log.i(TAG,"RESTORE_FROM_BACKUP");
                // Removes any staging folder first, so its presence after the unzip shows that the
                // archive recreated it. The archive is deleted even when the unzip fails.
                File delDir = new File(mSCloudBackupDir);
                if(delDir.exists()) {
                    BackupRestoreUtils.recursiveDelete(delDir, true);
                }
                File destZipFile = new File(mLocalFilesDir, "my_restore.data");
                backupStatus = new Decompress(destZipFile.getPath(), mLocalFilesDir).unzip();
                destZipFile.delete();
                backupStatus = backupStatus && delDir.exists();

                // Reports failure when the unzip failed or did not recreate the staging folder.
                completeMsg.arg1 = backupStatus ? 0 : 1;
                completeMsg.what = backupStatus ? MOVE_FILES_TO_HMBACKUP_FOLDER : SEND_RESPONSE;
                mHandler.sendMessage(completeMsg);
                break;

            case MOVE_FILES_TO_HMBACKUP_FOLDER:
                // Wipes the whole current hmBackup folder before refilling it. mkdirs also
                // recreates mHMBackupDir itself as a parent of hmbackupDir.
                File srcDir = new File(mHMBackupDir);
                File hmbackupDir = new File(mHMBackupDir + File.separator + getDeviceType() + File.separator);
                File remoteDeviceDir = new File(mSCloudBackupDir + File.separator + getDeviceType() + File.separator);

                if(srcDir.exists()) {
                    BackupRestoreUtils.recursiveDelete(srcDir, true);
                }
                if(!hmbackupDir.exists()) {
                    Log.i(TAG,"HM Backup folders created " + hmbackupDir.mkdirs());
                    Log.i(TAG,"HM Backup folders  " + mHMBackupDir + File.separator + getDeviceType() + File.separator);
                }
                String[] restoreDir = {"databases"+File.separator, "shared_prefs" + File.separator,
                        getDeviceType()+File.separator};
                try {
                    for (String restoreSrc : restoreDir) {
                        Log.i(TAG,"Copy " + restoreSrc + " to " + mHMBackupDir);
                        // Only the device-type entry is read from restoreDeviceType, so a backup
                        // made for another type is written under the current device type.
                        if(restoreSrc.equalsIgnoreCase(getDeviceType() + File.separator)) {
                            // The device type folder is taken from the restored device type
                            Log.i(TAG,"Copy restoreDeviceType : "+restoreDeviceType + " to "+mHMBackupDir );
                            BackupRestoreUtils.copyDirectory(new File(mSCloudBackupDir + restoreDeviceType),
                                    new File(mHMBackupDir + restoreSrc));
                        }else{
                            BackupRestoreUtils.copyDirectory(new File(mSCloudBackupDir + restoreSrc),
                                    new File(mHMBackupDir + restoreSrc));
                        }
                    }
                } catch(IOException e) {
                    Log.e(TAG,"Error: " + e);
                    backupStatus = false;
                }

                // The staging folder is removed whether or not the copy succeeded.
                File restoreDir1 = new File(mSCloudBackupDir);
                if(restoreDir1.exists()) {
                    Log.i(TAG,"Delete " + mSCloudBackupDir);
                    BackupRestoreUtils.recursiveDelete(restoreDir1, true);
                }
                // The time and done flags are written only when the copy succeeded.
                if (backupStatus) {
                    PrefUtils.updatePreference(mContext, getGearBTAddress(), "last_backup_time",
                            Long.valueOf(System.currentTimeMillis()).toString());
                    PrefUtils.updatePreference(mContext, getGearBTAddress(), "backup_was_done", "true");
                }

                completeMsg.what = SEND_RESPONSE;
                completeMsg.arg1 = backupStatus? 0:1;
                mHandler.sendMessage(completeMsg);

                break;


			case SEND_RESPONSE:
			    // Any task other than DO_BACKUP, including DO_RESTORE, gets the restore
			    // broadcasts.
			    Log.i(TAG, "SEND_RESPONSE " + (msg.arg1 == 0? "Success" : "Failure"));
                Intent respIntent;
			    if (mCurrentTask == DO_BACKUP) {
                    respIntent = msg.arg1 == 0 ? new Intent("com.samsung.android.hostmanager.BACKUP_FILE_READY") :
                        new Intent("com.samsung.android.hostmanager.BACKUP_FILE_FAILURE");
			    } else {
                    respIntent = msg.arg1 == 0 ? new Intent("com.samsung.android.hostmanager.RESTORE_FILE_READY") :
                        new Intent("com.samsung.android.hostmanager.RESTORE_FILE_FAILURE");
			    }
                // Delivered only to receivers registered with LocalBroadcastManager in this
                // process.
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(respIntent);
                completeMsg.arg1 = 0;
                completeMsg.what = STOP_FILE_HELPER;
                mHandler.sendMessage(completeMsg);
			    break;
			    
            // Runs last in every chain. The lock pairs with the synchronized entry methods, so a
            // new request sees either a running task or a fully reset state. Looper quit drops any
            // message still queued.
            case STOP_FILE_HELPER:
                Log.i(TAG,"Stop all");
                synchronized (TaskFileHelper.this) {
                    mHandler=null;
                    mCurrentTask = IDLE;
                    mWorkerThread.quit();
                    mWorkerThread=null;
                    mContext = null;
                }
                break;
            default:
			    break;
			}
			return false;
		}
	}

	private TaskFileHelper() {
	    Log.i(TAG,"create TaskFileHelper");
	}

	/**
	 * Creates a thread only if there is none or the old one has died. After STOP_FILE_HELPER sets
	 * it to null, the next task gets a fresh thread.
	 */
	private void intitWorkerThread(){
		if(mWorkerThread==null || !mWorkerThread.isAlive()){
		    Log.i(TAG,"intitWorkerThread");
			mWorkerThread = new HandlerThread("SCloudFile");
			mWorkerThread.start();
			Looper workerLooper = mWorkerThread.getLooper();
			mHandler = new Handler(workerLooper, new MessagesHandler());		  
		}
	}

	public static TaskFileHelper getInstance(){
	    return sInstance;
	}

	/**
	 * The caches are cleared before the paths are built because getInternalPathForDeviceTypeBackup
	 * looks up the device type. The thread must exist before the first message is obtained from
	 * mHandler.
	 */
	public synchronized void prepareBackupFile (Context context) {
	    if (mCurrentTask != IDLE) {
	        Log.i(TAG, "prepareBackupFile ignored, task running : " + mCurrentTask);
	        return;
	    }
	    mGearBTAddress = null;
	    mDeviceType = null;

	    mLocalFilesDir = getFilePath(context);
	    mSCloudBackupDir = getInternalPathForSCloudBackup(context);
	    mHMBackupDir =  getInternalPathForDeviceTypeBackup(context);
	    mCurrentTask = DO_BACKUP;
	    mContext = context;
	    intitWorkerThread();

        Message msg = mHandler.obtainMessage(MAKE_BACKUP_FOLDER);
        mHandler.sendMessage(msg);
	}

	/**
	 * If type is null, the restore reads the current device's own folder from the archive, for
	 * example "watch" becomes "watch/".
	 */
	public synchronized void restoreBackupFile (Context context,String type) {
	    if (mCurrentTask != IDLE) {
	        Log.i(TAG, "restoreBackupFile ignored, task running : " + mCurrentTask);
	        return;
	    }
	    mGearBTAddress = null;
	    mDeviceType = null;

	    mLocalFilesDir = getFilePath(context);
	    mSCloudBackupDir = getInternalPathForSCloudBackup(context);
	    mHMBackupDir =  getInternalPathForDeviceTypeBackup(context);
	    mCurrentTask = DO_RESTORE;
	    mContext = context;
	    if(type!=null){
	        restoreDeviceType=type+ File.separator;
         }else{
           restoreDeviceType=getDeviceType()+ File.separator;
        }
	    Log.i(TAG,"restoreBackupFile restoreDeviceType : "+restoreDeviceType);
        intitWorkerThread();

        Message msg = mHandler.obtainMessage(RESTORE_FROM_BACKUP);
        mHandler.sendMessage(msg);
    }


	/**
	 * Per-device folder under the encryption-aware files directory. The other two paths are built
	 * on top of it.
	 */
	private String getFilePath(Context context) {
        return FileEncryptionUtils.getEncryptionContext(context).getFilesDir().getPath() + File.separator
                + CommonUtils.getAddressPath(context, false);
    }

 
	/**
	 * Calls getDeviceType, which may query the connected Gear address, so the result depends on
	 * which device is connected when the task starts.
	 */
	private String getInternalPathForDeviceTypeBackup(Context context) {
        String path = getFilePath(context)
                + File.separator + "hmBackup" + File.separator + getDeviceType() + File.separator;
        Log.i(TAG, "getInternalPathForDeviceTypeBackup " + path);
        return path;
    }


	private String getInternalPathForSCloudBackup(Context context) {
        String path = getFilePath(context) + File.separator + "scloudBackup" + File.separator;
        Log.i(TAG, "getInternalPathForSCloudBackup " + path);
        return path;
    }

    /**
     * A null answer is not cached, so the lookup is tried again on the next call.
     */
    private String getDeviceType() {
        if(mDeviceType == null) {
            mDeviceType = StatusUtils.getDeviceType(getGearBTAddress());
        }
        return mDeviceType;
    }

    /**
     * Asks the factory for the connected device of type "Gear", caching a non-null result until
     * the next task clears it.
     */
    private String getGearBTAddress(){
        if (mGearBTAddress == null) {
            WearableDeviceFactory factory = WearableDeviceFactory.getInstance();
            mGearBTAddress = factory.getConnectedDeviceIdByType("Gear");
        }
        return mGearBTAddress;
    }

}
