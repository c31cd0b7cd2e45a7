/*
 * Queues file paths of one file type and sends them to the peer one at a time through the
 * listener's sendingFileCallBack, keeping the transaction id it returns. sendFile appends a path
 * to an insertion-ordered synchronized map and starts a send only when the queue was empty.
 * fileSentSuccess and sendingFileError are then called with a transaction id; on a match they
 * either delete and dequeue the head and send the next file, or resend the head. mSentTransId, the
 * error flag and the retry count are shared by all of these paths. The listener and the socket
 * must be set before files are sent.
 */
package com.samsung.accessory.goproviders.sacontact.utils;

import com.samsung.accessory.goproviders.sacontact.SAContactB2ContactProviderImpl;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class SAContactB2FileSendingInOrder {
	public static  final boolean FILE_SEND_ORDER_FLAG = true;
	private static final String TAG = "SAContactFileSendingInOrder";
	public static final int DELETE_FILE_ERROR = -200;
	private static final int COUNT_FOR_RETRY = 1;
	/**
	 * Resends left for the head file; set to 1 on a fresh send or a success and decremented by
	 * each resend in sendingFileError.
	 */
	int count = COUNT_FOR_RETRY;
	FileSendingListener fileSendingListner;
	SAContactB2ContactProviderImpl.SAContactsProviderConnection mSocket;

	/**
	 * Marks a send that could not start (no socket, SCS mode, log sync off, file gone); a later
	 * sendFile on a non-empty queue clears it and restarts from the head.
	 */
	private boolean IS_FILE_SEND_ERROR = false;

	/**
	 * Id returned by the listener for the file in flight; completion callbacks only act when their
	 * id equals this.
	 */
	private int mSentTransId = 0;
	private String mFileType = "";
	/**
	 * Key and value are both the path, so queuing the same path twice keeps a single entry at its
	 * first position; insertion order makes the first value the file currently being sent.
	 */
	private Map<String,String> mFileSendingArray = Collections.synchronizedMap(new LinkedHashMap<String, String>());

	public interface FileSendingListener {
		public void onSetSharedPreference(String filePath);
		public int sendingFileCallBack(String file, String fileType);
	}


	public SAContactB2FileSendingInOrder(String fileType){
		IS_FILE_SEND_ERROR = false;
		mFileType = fileType;
	}

	public void setFileSendingListner(FileSendingListener fileSendingListner){
		this.fileSendingListner = fileSendingListner;
	}

	public int getRemainCount(){
		return mFileSendingArray.size();
	}

	/**
	 * Swaps in a new empty map rather than clearing it; queued files stay on disk, and any later
	 * callback is matched against id 0.
	 */
	public void reInitializeFileSendingArray(){
		SAContactB2LogUtil.I(TAG, "reInitializeFileSendingArray : " +mFileType);
		mFileSendingArray = Collections.synchronizedMap(new LinkedHashMap<String, String>());
		IS_FILE_SEND_ERROR = false;
		count = COUNT_FOR_RETRY;
		mSentTransId = 0;
	}

	public void setmSocket(SAContactB2ContactProviderImpl.SAContactsProviderConnection socket) {
		this.mSocket = socket;
		if (mSocket != null) {
			SAContactB2LogUtil.I(TAG, "Socket connection Success");
		} else {
			SAContactB2LogUtil.E(TAG, "Error Socket connection Failures");
		}
	}
	/**
	 * Example: queue empty and socket set, sendFile(A) queues A and the listener returns 5, so
	 * mSentTransId is 5; sendFile(B) then finds size 1 and only appends B, which waits for
	 * fileSentSuccess(5).
	 */
	public  void sendFile(String filePath){
		SAContactB2LogUtil.secF(TAG, "Send File name =" + filePath +", Wait in Queue: " +mFileSendingArray.size());
		SAContactB2LogUtil.secI(TAG, "mFileType -> "+mFileType);
		if(isSCSConnection()){
			SAContactB2LogUtil.secF(TAG, "sendFile() Cannot send file in SCS mode");
			return ;
		}

		//Log sync is disabled,dont send file
		if("LogsFile".equals(mFileType) && !SAContactB2Utils.isLogSyncEnabled()){
			SAContactB2LogUtil.secF(TAG, "Log sync is disabled");
			return ;
		}

		// A missing file also measures 0, so both missing and empty files are deleted or logged
		// and never queued.
		if(getSizeOFFile(filePath) == 0){
			//Remove the file from the path
			SAContactB2LogUtil.secF(TAG, "Invalid File: "+filePath+", zero file size");
			deleteSentFile(filePath);
		} else {

			// Runs for every non-empty file, whether it is sent now or only appended.
			fileSendingListner.onSetSharedPreference(filePath);
			if (mFileSendingArray.size() > 0) { // check any files in queue
				// waiting

				SAContactB2LogUtil.secF(TAG, "Send File "+mFileType+", Wait in Queue: "
						+ mFileSendingArray.size()
						+ " ,Adding : "
						+ filePath
						+", FILE_SEND_ERROR:"+IS_FILE_SEND_ERROR);
				// A non-empty queue means a send is in flight or stalled; only the stalled case,
				// shown by the error flag, restarts from the head.
				mFileSendingArray.put(filePath, filePath);
				if (IS_FILE_SEND_ERROR) {
					IS_FILE_SEND_ERROR = false;
					getNextFileForSending();
				}
			} else {
				// The path is queued even without a socket, so a later sendFile can restart it
				// through the error flag.
				mFileSendingArray.put(filePath, filePath);
				if (mSocket != null) {
					IS_FILE_SEND_ERROR = false;
					mSentTransId = fileSendingListner.sendingFileCallBack(filePath, mFileType);
					// If the listener returned DELETE_FILE_ERROR and the file is gone, this drops
					// the path from the queue and sets the error flag.
					validateTransactionId(filePath, mSentTransId);
					count = COUNT_FOR_RETRY;
					SAContactB2LogUtil.secF(TAG, "Sending file:"+ mFileType+ " : " +filePath+ ", token id: "+mSentTransId);
					getSizeOFFile(filePath);
				} else {
					IS_FILE_SEND_ERROR = true;
					SAContactB2LogUtil.secF(TAG, "No socket connection error");
				}
			}
		}
	}

	/**
	 * Returns 0 when the file does not exist, which sendFile treats the same as an empty file.
	 */
	private long getSizeOFFile(String filePath) {
		File sendingFile = new File(filePath);
		long size = 0;
		if (sendingFile.exists()) {
			size = sendingFile.length();
			SAContactB2LogUtil.I(TAG, "Size of the sending file: "+mFileType+": "+size);
		}
		return size;
	}

	/**
	 * Sends the head without removing it; it is removed only by fileSentSuccess or
	 * validateTransactionId. An empty queue clears the error flag.
	 */
	private void getNextFileForSending(){
		if(isSCSConnection()){
			SAContactB2LogUtil.secF(TAG, "getNextFileForSending(), Cannot send file in SCS mode");
			return ;
		}
		//Log sync is disabled,dont send file
		if("LogsFile".equals(mFileType) && !SAContactB2Utils.isLogSyncEnabled()){
			SAContactB2LogUtil.secF(TAG, "Log sync is disabled");
			IS_FILE_SEND_ERROR = true;
			return ;
		}

		synchronized (mFileSendingArray){

			// Iterating a Collections.synchronizedMap view needs the map's own lock, which the
			// other callbacks also take.
			if (mFileSendingArray.size() > 0 && mFileSendingArray.values().iterator().hasNext()) {
				//Get the first file from the queue

				String filePath = mFileSendingArray.values().iterator().next();
				if (mSocket != null) {
					IS_FILE_SEND_ERROR = false;
					mSentTransId = fileSendingListner.sendingFileCallBack(filePath, mFileType);
					validateTransactionId(filePath, mSentTransId);
					SAContactB2LogUtil.secI(TAG, "getNextFileForSending()--- Sending Next file: "+mFileType+": "+filePath+ ", token id: "
							+ mSentTransId + ", Remaining Files:" + mFileSendingArray.size());
					getSizeOFFile(filePath);
				} else {
					IS_FILE_SEND_ERROR = true;
					SAContactB2LogUtil.secF(TAG, "getNextFileForSending No socket connection error");
				}

			} else {
				IS_FILE_SEND_ERROR = false;
				SAContactB2LogUtil.secF(TAG, "getNextFileForSending No files in a Queue to Send");
			}
		}
	}


	/**
	 * Returns false only when the id equals DELETE_FILE_ERROR and the file no longer exists; the
	 * callers here rely only on its side effects.
	 */
	private boolean validateTransactionId(String filePath, int transactionId){
		boolean result = true;
		if(transactionId == DELETE_FILE_ERROR){
			File sendingFile = new File(filePath);
			if(!sendingFile.exists()){
				SAContactB2LogUtil.secF(TAG, "validateTransactionId File doesnot exists");
				IS_FILE_SEND_ERROR = true;
				result = false;
				if(mFileSendingArray.size() > 0){
					try{
						mFileSendingArray.remove(filePath);
					}catch (ArrayIndexOutOfBoundsException e) {
						SAContactB2LogUtil.secF(TAG, "validateTransactionId ArrayIndexOutOfBoundsException:"+e.getMessage());
					}
				}
			}
		}
		SAContactB2LogUtil.secF(TAG, "validateTransactionId result:"+result);
		return result;
	}

	/**
	 * Example: count 1, error for the current id resends the head with a new id and leaves count
	 * 0; an error for that new id then sets the error flag and leaves the file at the head of the
	 * queue.
	 */
	public void sendingFileError(int transactionId){
		if (mFileSendingArray.size() > 0 && transactionId == mSentTransId){ // check file is there in array and error file and expected file should be same
			// Reset before any resend, so a repeated report for the old id is ignored, including
			// when the SCS or log-sync checks below return early.
			mSentTransId = -100;

			synchronized (mFileSendingArray){
				String filePath = mFileSendingArray.values().iterator().next();
				SAContactB2LogUtil.secF(TAG, " Error happened for file: "+mFileType+": " +"transId:"+transactionId+",fileName: "+filePath+",FILE_SEND_ERROR:"+IS_FILE_SEND_ERROR+", count:"+count);
				if (count > 0) {
					if(isSCSConnection()){
						SAContactB2LogUtil.secF(TAG, "sendingFileError(), Cannot send file in SCS mode");
						return ;
					}
					//Log sync is disabled,dont send file
					if("LogsFile".equals(mFileType) && !SAContactB2Utils.isLogSyncEnabled()){
						SAContactB2LogUtil.secF(TAG, "Log sync is disabled");
						IS_FILE_SEND_ERROR = true;
						return ;
					}

					if (mSocket != null) {
						IS_FILE_SEND_ERROR = false;
						mSentTransId = fileSendingListner.sendingFileCallBack(filePath, mFileType);
						validateTransactionId(filePath, mSentTransId);
						count--;
						SAContactB2LogUtil.I(TAG, "sendingFileError()--- ReSending same file: "+mFileType+": "+filePath+", token id: "
								+ mSentTransId + " Count: " + count);
					} else {
						IS_FILE_SEND_ERROR = true;
						SAContactB2LogUtil.secF(TAG, "No socket connection error");
					}
				} else {
					IS_FILE_SEND_ERROR = true;
					SAContactB2LogUtil.secF(TAG, "Provider: Could not send the file" + filePath);
				}
			}
		}else{
			SAContactB2LogUtil.secF(TAG, " sendingFileError() "+mFileType+",with  wrong:  Transaction Id "+transactionId +", Expected trans Id: "+mSentTransId );
		}
	}

	/**
	 * The error flag and retry count are reset even when the id does not match.
	 */
	public void fileSentSuccess(int transactionId){
		SAContactB2LogUtil.I(TAG, "fileSentSuccess() "+mFileType+", transId: "+transactionId+ ", IS_FILE_SEND_ERROR:"+IS_FILE_SEND_ERROR);
		IS_FILE_SEND_ERROR = false;
		count = COUNT_FOR_RETRY;
		if (mFileSendingArray.size() > 0 && transactionId == mSentTransId){
			// Cleared so a duplicate success for the same id cannot dequeue the next file.
			mSentTransId = -100;
			synchronized (mFileSendingArray) {
				String filePath = mFileSendingArray.values().iterator().next();
				SAContactB2LogUtil.I(TAG, "fileSentSuccess() for file "+filePath);
				// The file is deleted from disk before its entry is removed, then the next head is
				// sent outside the lock.
				deleteSentFile(filePath);
				mFileSendingArray.remove(filePath);
			}
			getNextFileForSending();
		}else{
			SAContactB2LogUtil.secF(TAG, "fileSentSuccess()" +mFileType+ " with wrong Transaction Id "+transactionId +", Expected trans Id: "+mSentTransId );
		}
	}

	/**
	 * A null or already deleted path is only logged.
	 */
	private void deleteSentFile(String filePath) {
		if(filePath != null){
			File sentFile = new File(filePath);
			if(sentFile.exists()) {
				sentFile.delete();
				SAContactB2LogUtil.secF(TAG, "Deleted"+mFileType+" sent file: " + filePath);
			} else {
				SAContactB2LogUtil.E(TAG, "Delete "+mFileType+", file not present to delete"+filePath);
			}
		} else {
			SAContactB2LogUtil.E(TAG, "Delete "+mFileType+", File path is null");
		}
	}

	/**
	 * If SCS is connected, files are not sent to the watch,
	 * except log files when MDC is supported.
	 */
	private boolean isSCSConnection(){
		// Returns true only with a socket, a transport type of 16 or 1, and not the MDC log-file
		// case; only that branch sets the error flag.
		if(mSocket != null){
			int transType = mSocket.getConnectedPeerAgent().getAccessory().getTransportType();
			if (transType == 16 ||
					transType == 1){
				SAContactB2LogUtil.I(TAG, "SCS Connection Mode is On, transType:"+transType+", fileType:"+mFileType);
				if(SAContactB2Utils.isSupportMDCFeature() && "LogsFile".equals(mFileType)){
					/**
					 * With MDC, log files are still sent to the watch in SCS mode
					 */
					SAContactB2LogUtil.I(TAG, "SCS Connection Mode is On, but Log file should be sent if MDC is enabled");
					return false;
				} else {
					//In SCS mode the file is rejected
					IS_FILE_SEND_ERROR = true;
					return true;
				}

			} else {
				SAContactB2LogUtil.secF(TAG, "SCS Connection Mode is Off, can send file");
				return false;
			}

		} else {
			SAContactB2LogUtil.secF(TAG, "mSocket is NULL");
			return false;
		}
	}

}
