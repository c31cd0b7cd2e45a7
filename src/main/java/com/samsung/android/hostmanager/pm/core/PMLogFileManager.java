/*
 * Receives a log dump file from a connected wearable and reports the result by broadcast. A
 * dump-file response message records the sending device id, and a "failure" return code triggers
 * an immediate failure broadcast. The file-transfer listener then accepts an incoming file only if
 * its name matches the log_dump…zip pattern. It moves any earlier dump to the _old name and starts
 * receiving into the saved log directory. Later transfer callbacks act only when their id matches
 * mTransactionId, which is set when a receive starts and reset to -1 after a completion callback
 * or a receive error.
 */
package com.samsung.android.hostmanager.pm.core;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.connection.HMSAPSASocket;
import com.samsung.android.hostmanager.jsoncontroller.JSONController;
import com.samsung.android.hostmanager.jsoncontroller.JSONReceiver2;
import com.samsung.android.hostmanager.jsoncontroller.SendLogConnectionSetting;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.service.SAPHolder;
import com.samsung.android.hostmanager.sharedlib.log.LongLifeLogger;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class PMLogFileManager extends JSONReceiver2 {

    private final static String TAG = "GPM::" + PMLogFileManager.class.getSimpleName();

    /**
     * Typed as the base receiver, so getInstance also checks the concrete type and replaces an
     * instance that is not this class.
     */
    private static volatile JSONReceiver2 instance = null;

    // Checking Whether the received file is zip or not.

    final static private String RES_FILE_NAME = "log_dump";

	final static private String RES_FILE_EXT = ".zip";
	private static final String GEAR_LOG_FILE = "gear_dump.zip";
	private static final String GEAR_OLD_LOG_FILE = "gear_dump_old.zip";
	/**
	 * Default directory passed to getSavedGearLogDir each time the save directory is resolved;
	 * file names are appended to the result with no separator added.
	 */
	private static final String TEMP_DIR_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "log" + File.separator + "GearLog" + File.separator;

	/**
	 * Set from each response message and cleared when a receive starts; in this code it is only
	 * written to the log.
	 */
	private String recevingFileName = "";
    /**
     * Device id of the most recent message; onFileRequested uses it to look up the socket, so the
     * file is received from whichever device sent the last message.
     */
    private String mDeviceId = "";
	/**
	 * -1 means no receive is in progress; progress and failure callbacks carrying any other id are
	 * ignored.
	 */
	private int mTransactionId = -1;
	// result values sent with the log receive broadcast
	private static final int LOG_RECEIVE_SUCCESS = 1;
	private static final int LOG_RECEIVE_FAILURE = 0;

    // Singleton
    public static PMLogFileManager getInstance() {
        // Double-checked locking: the check is repeated inside the lock so two threads cannot both
        // create an instance, and volatile makes the new instance visible to other threads.
        if ( instance == null || !( instance instanceof PMLogFileManager ) ) {
            synchronized( PMLogFileManager.class ) {
                if ( instance == null || !( instance instanceof PMLogFileManager ) )
                    instance = new PMLogFileManager();
            }
        }
        return (PMLogFileManager)instance;
    }

    @Override
	public ConcurrentHashMap<String , JSONController.WorkType> initMessageMap(){

		// Registers only the dump-file response, to be handled on the calling thread.
		mMessageMap.put(JSONUtil.HMMessage.MGR_SAMSUNGMEMBERS_DUMPFILE_RES.getMsgId() , JSONController.WorkType.CURRENT_THREAD );

		return mMessageMap;
	}

	@Override
	public void onDataAvailable(String deviceId,String msgId, String msgFrom, JSONObject data) {
        mDeviceId = deviceId;
        recevingFileName = "";
        if (msgId.equals(JSONUtil.HMMessage.MGR_SAMSUNGMEMBERS_DUMPFILE_RES.getMsgId())) {
            recevingFileName = (String) JSONUtil.fromJSON(data, "filename");
            String returnCode = (String) JSONUtil.fromJSON(data, "returncode");
            // Reason 2 is only logged as a too-large file; every failure return code leads to the
            // same failure broadcast, while success is reported later, after the transfer
            // completes.
            int mFailReason = (Integer)JSONUtil.fromJSON(data, "reason");

            Log.i(TAG, "MGR_SAMSUNGMEMBERS_DUMPFILE_RES onDataAvailable() filename= " + recevingFileName + " / returnCode= " + returnCode +"  / reason : " +mFailReason);
            if (returnCode.equals("failure")) {
                Log.i(TAG, "Ondata failed");
                if (mFailReason == 2) {
                           Log.i(TAG, "Ondata failed : fileSize is too Big");
                }
                sendingBroadcastToSM(LOG_RECEIVE_FAILURE);
            }
        }
    }

	private HMSAPSASocket.FileTransfer fileTransferListener = new HMSAPSASocket.FileTransfer() {

		@Override
		public void onFileRequested(int transactionId, String filePath) {
            Log.i(TAG, "onFileRequested filePath  " + filePath);
            // Keeps the text after the last '/', e.g. "/x/log_dump_1.zip" gives "log_dump_1.zip";
            // with no slash the whole path is kept.
            String fileName = filePath.substring(filePath.lastIndexOf("/")+1);
            if(isValidName(fileName)){
                String path = SendLogConnectionSetting.getSavedGearLogDir(TEMP_DIR_FOLDER);
                String filePathName = path + GEAR_LOG_FILE;
                Log.i(TAG, "onFileRequested Save as " + filePathName);
                File gear_dump = new File(filePathName);
                // Any previous backup is deleted before the current dump is renamed to the _old
                // name, so at most one backup exists while the new file arrives.
                if (gear_dump.exists()) {
                    File old_gear_dump = new File(path + GEAR_OLD_LOG_FILE);
                    if(old_gear_dump.exists()){
                        old_gear_dump.delete();
                    }
                    gear_dump.renameTo(old_gear_dump);
                }
                HMSAPSASocket mHMSAPSASocket = SAPHolder.getSocketByDeviceId(mDeviceId);
                // With no socket for the device, nothing is received and no broadcast is sent.
                if (mHMSAPSASocket != null) {
                    mTransactionId = transactionId;
                    try {
                        Log.i(TAG, "receive Request");
                        // Starts the transfer; its outcome arrives through onTransferComplete or
                        // onFileTransferFailed.
                        mHMSAPSASocket.receiveFile(null, filePathName, transactionId);
                        recevingFileName = "";
                    } catch (IllegalArgumentException e) {
                        Log.i(TAG, "IllegalArgumentException - happens when Gear is disconnected");
                        // Clearing the id makes any later callbacks for this transaction be
                        // ignored.
                        mTransactionId = -1;
                        sendingBroadcastToSM(LOG_RECEIVE_FAILURE);
                    }
                }
            }else {
                Log.i(TAG, "is not logfile");
            }
		}

		@Override
		public void onTransferComplete(String callerUuid, int txId,
				String filePath, int errorCode) {

            // Only the matching transaction broadcasts success and post-processes the file.
            if(mTransactionId==txId){
                Log.i(TAG, "onTransferComplete " + mTransactionId + " "+txId +" " + filePath + " " + errorCode);
                sendingBroadcastToSM(LOG_RECEIVE_SUCCESS);
                // Remove old file
                String path = SendLogConnectionSetting.getSavedGearLogDir(TEMP_DIR_FOLDER);
                // The backup made during the rotation is discarded once the new file has arrived.
                File old_gear_dump = new File(path + GEAR_OLD_LOG_FILE);
                if(old_gear_dump.exists()){
                    old_gear_dump.delete();
                }
                File filetocopy = new File(filePath);
                // File permissions are set only when the received path lies under the common log
                // folder.
                if(filePath.contains(SendLogConnectionSetting.COMMON_GEAR_LOG_FOLDER_DIR)){
                    LongLifeLogger.setFilePermissions(new File(filePath));
                }
                // copy the log into the non-Samsung log directory when the FROM_HIDDEN flag is set
                SharedPreferences logPrfs;
                boolean fromHidden;
                logPrfs = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences ( "bnr_hm_shared_preference", 0 );
                fromHidden = logPrfs.getBoolean("FROM_HIDDEN", false);

                // The copy is skipped when the file already sits in that directory; clearing
                // FROM_HIDDEN afterwards means one copy per time the flag is set, and mkdirs
                // creates the directory if it is missing.
                if(!filePath.contains(SendLogConnectionSetting.NON_SAMSUNG_LOG_DIR) && fromHidden){
                    String path_ = SendLogConnectionSetting.NON_SAMSUNG_LOG_DIR;
                    new File(path_).mkdirs();
                    path_ = path_ + GEAR_LOG_FILE;
                    SharedCommonUtils.copyFile(filetocopy, new File(path_));
                    logPrfs.edit().putBoolean("FROM_HIDDEN", false).apply();
                }

            }
			// Reset after every completion callback, including ones for other transactions.
			mTransactionId = -1;
		}

		@Override
		public void onProgressChanged(int txId, int percentage) {
            if(mTransactionId==txId) {
                Log.i(TAG, "onProgressChanged :: " + percentage + " for transaction : " + txId+"mTransactionId : "+mTransactionId);
            }
		}

		@Override
		public void onFileTransferFailed(int transactionId, String filePath,
				String error) {
            // A failure broadcast is sent but mTransactionId is not reset here.
            if(mTransactionId==transactionId) {
                Log.i(TAG, "File Transfer Failed - Reason: " + error + " " + transactionId);
                sendingBroadcastToSM(LOG_RECEIVE_FAILURE);
            }
		}
	};

	/**
	 * Lets socket code register this listener; its callbacks share the instance fields set by
	 * onDataAvailable.
	 */
	public HMSAPSASocket.FileTransfer getFileTransferListener() {
		return fileTransferListener;
	}

	@Override
	public void onWearableConnected(String deviceID) {

	}

	@Override
	public void onWearableDisconnected(String deviceID, int type) {

	}

	@Override
	public void onCreate() {
		super.onCreate();
	}
	/**
	 * Accepts a non-empty name that starts with "log_dump", ends with ".zip" and has at least two
	 * characters between them. For example, "log_dump_1.zip" gives 14-4-8=2 and passes, while
	 * "log_dump1.zip" gives 1 and fails. Each check runs only while the flag is still true, so a
	 * null name never reaches startsWith.
	 */
	private boolean isValidName(String Filename){
		boolean isValidName=true;

		if (isValidName && (Filename == null || Filename.isEmpty()))
			isValidName = false;

		if (isValidName && !Filename.startsWith(RES_FILE_NAME))
			isValidName = false;

		if (isValidName && !Filename.endsWith(RES_FILE_EXT))
			isValidName = false;

		if (isValidName && Filename.length() -RES_FILE_EXT.length() - RES_FILE_NAME.length() <= 1)
			isValidName = false;
        Log.i(TAG, "isValid "+isValidName);
		return isValidName;
	}

	/**
	 * Sends "success" as the string "1" or "0"; receivers need DUMP when
	 * SharedCommonUtils.isSamsungDevice() returns true and the GEAR_DUMP permission otherwise.
	 */
	private void sendingBroadcastToSM(int success){
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.gearlog_sm_response");
        intent.putExtra("success", Integer.toString(success));
		if(SharedCommonUtils.isSamsungDevice()) {
			BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent, "android.permission.DUMP");
		} else {
			BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent, "com.samsung.android.permission.GEAR_DUMP");
		}
		Log.i(TAG, "broadcast sented");
	}
}
