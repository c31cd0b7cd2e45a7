/*
 * A background Android service that sends outgoing SMS for a connected accessory. It sends rows
 * queued in SASmsProvider one at a time, records each send result and reports the outcome over
 * SASapServiceManager. onStartCommand hands every intent to one HandlerThread, so handleMessage
 * and the handle* methods run one after another, and each message ends with
 * SASmsReceiver.finishStartingService. The mSending flag keeps at most one send outstanding:
 * sendFirstQueuedMessage sets it, and handleSmsSent clears it before deciding whether to send the
 * next queued row. getMsgInfo fills instance fields (address, body, accessory message id,
 * correlation tag, object id) that the reporting methods read, so it must run first for the same
 * message.
 */
package com.samsung.accessory.saproviders.samessage.transaction;

import android.app.Activity;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.provider.Telephony.Sms;
import android.telephony.ServiceState;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.samsung.accessory.saproviders.samessage.SAAccessoryConfig;
import com.samsung.accessory.saproviders.samessage.datamodel.SAMessageTransactionDataModel;
import com.samsung.accessory.saproviders.samessage.db.SAAccessoryDbHelper;
import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.accessory.saproviders.samessage.providers.SASmsProvider;
import com.samsung.accessory.saproviders.samessage.sync.SASapServiceManager;
import com.samsung.accessory.saproviders.samessage.utils.SAMessagePermissionCheck;
import com.samsung.accessory.saproviders.samessage.utils.SAMethodReflector;
import com.samsung.accessory.saproviders.samessage.utils.SAMiniMsgUtils;
import com.samsung.accessory.saproviders.samessage.utils.SAPackageInfo;
import com.samsung.accessory.saproviders.samessage.utils.SATelephonyDbUtils;

public class SASmsReceiverService extends Service {
	private static final String TAG = "GM/SmsReceiverService";
	private static final String PERMISSION_BROADCAST_NOTIFICATION = "com.samsung.android.communicationservice.permission.BROADCAST_NOTIFICATION";
	private static final String ACTION_RESPONSE_INDICATION = "com.samsung.android.communicationservice.ACTION_RESPONSE_INDICATION";
	private static final String ACTION_MSG_SEND_NOTIFY = "com.samsung.android.messaging.ACTION_MSG_SEND_NOTIFY";
	private static final String EXTRA_NOTIFICATION_TYPE = "extra_notification_type";
	private static final String EXTRA_AMBS_TYPE = "extra_ambs_type";
	private static final String EXTRA_MESSAGE_URI = "extra_msg_uri";
	private static final String EXTRA_ADDRESS = "extra_address";
	private static final String EXTRA_BODY = "extra_body";
	private static final int MESSAGE_AMBS_EVENT_NOTI = 47;
	/**
	 * Column order matters: sendStatusToConsumer reads index 0 as the id, 1 as the date and 2 as
	 * the address.
	 */
	private static final String SMS_PROJECTION [] = { Sms._ID, Sms.DATE, Sms.ADDRESS };
	
	public static final String MESSAGE_SENT_ACTION = "com.android.mms.transaction.MESSAGE_SENT";
	public static final String ACTION_SEND_MESSAGE =  "com.android.mms.transaction.SEND_MESSAGE";
	public static final String ACTION_SEND_INACTIVE_MESSAGE = "com.android.mms.transaction.SEND_INACTIVE_MESSAGE";
	public static final String EXTRA_MESSAGE_SENT_SEND_NEXT ="SendNextMsg";
	/**
	 * Status codes put into RespondMessageStatusModel for the accessory; the branches of
	 * handleSmsSent report these values, not the raw SmsManager result codes.
	 */
	public static final int SENT_RESULT_MESSAGE_TYPE_SENT = 2;
	public static final int SENT_RESULT_MESSAGE_TYPE_FAILED = 5;
	public static final int SENT_RESULT_ERROR_NO_SERVICE = 8;
	public static final int SENT_RESULT_ERROR_RADIO_OFF = 7;
	public static final int SENT_RESULT_ERROR_FDN_CHECK_FAILURE = 9;
	/**
	 * Local values compared against the stored result code; the FDN value selects a branch in
	 * handleSmsSent, while the limit value appears only in log text from translateResultCode.
	 */
	private static final int RESULT_ERROR_LIMIT_EXCEEDED = 5;
	private static final int RESULT_ERROR_FDN_CHECK_FAILURE = 6;
	private static final String ACTION_SERVICE_STATE_CHANGED = "android.intent.action.SERVICE_STATE";
	private static final String MSG_TYPE_SMS = "sms";

	/**
	 * Result code of the most recent MESSAGE_SENT_ACTION intent; other actions leave it unchanged,
	 * so it keeps the value from the last send callback.
	 */
	private int mResultCode;
	/**
	 * Correlation tag and object id loaded by getMsgInfo and copied onto the system SMS row by
	 * updateRelatedCmc.
	 */
	private String mCorrTag;
	private String mObjectId;
	private ServiceHandler mServiceHandler;
	private Looper mServiceLooper;
	/**
	 * True while a send started by sendFirstQueuedMessage waits for its result; handleSmsSent
	 * clears it.
	 */
	private boolean mSending;
	/**
	 * Filled by getMsgInfo for one message and read by the status reporters; getMsgInfo resets
	 * them first, so a missing row leaves them zero or null.
	 */
	private int mAccMsgId;
	private String mTextBody;
	private String mAddress;
	/**
	 * SIM slot read from the sent intent on multi-SIM devices and attached to failure and status
	 * reports.
	 */
	private int mSentSimId;

	public void onCreate() {
		super.onCreate();
		// A background-priority HandlerThread runs all the work, so intents are handled one at a
		// time and never on the main thread.
		HandlerThread thread = new HandlerThread(TAG, Process.THREAD_PRIORITY_BACKGROUND);
		thread.start();

		mServiceLooper = thread.getLooper();
		mServiceHandler = new ServiceHandler(mServiceLooper);
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = null;
		if(intent != null) {
			action = intent.getAction();
			// Only send callbacks update the stored result; the default 0 is the value for which
			// the log below is skipped.
			if(MESSAGE_SENT_ACTION.equals(action)) {
				mResultCode = intent.getIntExtra("result", 0);
			}
		}
		if(mResultCode != 0){
			Log.i(TAG, "onStart: #" + startId + " mResultCode: " + mResultCode + " = " + translateResultCode(mResultCode) + ", action = " + action);
		}
		
		// The startId travels in arg1 so the handler can release this start after processing; a
		// null intent is still posted.
		Message message = mServiceHandler.obtainMessage();
		message.arg1 = startId;
		message.obj = intent;
		mServiceHandler.sendMessage(message);
		// START_NOT_STICKY means that if the process is killed, the system does not recreate the
		// service just to deliver a null intent.
		return Service.START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "stop sms receiver service");
		// Quitting the looper ends the worker thread; messages still pending are discarded.
		mServiceLooper.quit();
	}

	public IBinder onBind(Intent intent) {
		return null;
	}

	private final class ServiceHandler extends Handler {
		public ServiceHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message message) {
			int serviceId = message.arg1;
			Intent intent = (Intent) message.obj;
			Log.d(TAG, "handleMessage serviceId: " + serviceId + " intent: " + intent);

			try {
				if (intent != null) {
					String action = intent.getAction();
					// errorCode is passed to handleSmsSent, where it only appears in log lines.
					int error = intent.getIntExtra("errorCode", 0);

					Log.i(TAG, "handleMessage action: " + action + " error: " + error);
					// Without SMS read permission every action is dropped, but the finally block
					// still releases the start.
					if(!SAMessagePermissionCheck.hasSMSReadPermissionCheck()) {
						Log.i(TAG, "handleMessage hasSMSReadPermission false");
					} else if (MESSAGE_SENT_ACTION.equals(intent.getAction())) {
						handleSmsSent(intent, error);
					} else if ("android.intent.action.BOOT_COMPLETED".equals(action)) {
						handleBootCompleted();
					} else if (ACTION_SERVICE_STATE_CHANGED.equals(action)) {
						handleServiceStateChanged(intent);
					} else if (ACTION_SEND_MESSAGE.equals(action)) {
						handleSendMessage();
					} else if (ACTION_SEND_INACTIVE_MESSAGE.equals(action)) {
						handleSendInactiveMessage();
					}
				}
			} finally {
				// Runs for every message, including null intents and unmatched actions, so each
				// posted start is released here.
				SASmsReceiver.finishStartingService(SASmsReceiverService.this, serviceId);
			}
		}
	}

	private void handleServiceStateChanged(Intent intent) {
		// ServiceState.newFromBundle is reached through reflection to rebuild the state from the
		// broadcast extras; only STATE_IN_SERVICE restarts the queue.
		ServiceState serviceState = (ServiceState) SAMethodReflector.invoke(null, 
				SAMethodReflector.getMethod(ServiceState.class, "newFromBundle", Bundle.class), intent.getExtras());
		if(serviceState.getState() == ServiceState.STATE_IN_SERVICE){
			sendFirstQueuedMessage();
		}
	}

	private void handleSendMessage() {
		Log.d(TAG, "handleSendMessage mSending =" + mSending);
		// Skips when a send is outstanding; sendFirstQueuedMessage checks the same flag again
		// under its lock.
		if (!mSending) {
			sendFirstQueuedMessage();
		}
	}

	private void handleSendInactiveMessage() {
		// Outbox rows (status 4) become queued (status 6) first, so the query in
		// sendFirstQueuedMessage picks them up.
		moveOutboxMessagesToQueuedBox();
		sendFirstQueuedMessage();
	}

	/**
	 * Sends the oldest row with status 6, ordered by ascending _id, and relies on the sent
	 * callback to continue with the next one. The synchronized modifier and the mSending check
	 * keep two callers from starting overlapping sends.
	 */
	public synchronized void sendFirstQueuedMessage() {
		Log.i(TAG,"sendFirstQueuedMessage mSending = " + mSending);
		if(mSending) {
			Log.i(TAG,"sendFirstQueuedMessage mSending True .just return.");
			return;
		}
		// Stays true when no row is queued, so an empty queue also unregisters the service-state
		// listener; only a send that throws leaves it registered.
		boolean success = true;

		Cursor cursor = new SASmsProvider(this.getApplicationContext()).query(null, "status=6", null, "_id ASC");
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					// Columns are read by position from the provider's default projection: 0 id, 1
					// address, 2 body, and 7 SIM id on multi-SIM devices.
					String text = cursor.getString(2);
					String address = cursor.getString(1);
					// The thread id passed to the sender is always 0.
					int threadId = 0;
					int msgId = cursor.getInt(0);     
					Uri msgUri = Uri.parse("content://sms/" + msgId);
					SASmsMessageSender sender;
					
					if(SAAccessoryConfig.isMultiSimDevice()) {
						int simId = cursor.getInt(7);
						Log.d(TAG,"sendFirstQueuedMessage simId = " + simId);
						// On Lollipop and above an unset SIM id falls back to the default call slot.
						if(SAAccessoryConfig.isOverLollipopDevice() && simId == -1){
							simId = SAAccessoryConfig.getCallDefaultSimSlot();
						}
						sender = new SASmsSingleRecipientSender(this, address, text, threadId, false, msgUri, simId);

						Log.d(TAG, "sendFirstQueuedMessage " + msgUri + ", threadId: " + threadId + ", simId " + simId);
					}  else {
						sender = new SASmsSingleRecipientSender(this, address, text, threadId, false, msgUri);
						Log.i(TAG, "sendFirstQueuedMessage " + msgUri + ", threadId: " + threadId);
					}

					try {
						sender.sendMessage(-1L);
						success = true;
						// mSending is set only after sendMessage returns without throwing.
						mSending = true;
					} catch (Exception ex) {
						Log.e(TAG, "sendFirstQueuedMessage: failed to send message " + msgUri + ", caught ", ex);
						success = false;
						mSending = false;
						// On failure, getMsgInfo loads the fields of msgId itself. Broadcasting
						// ACTION_SEND_MESSAGE then retries the queue on a later pass instead of
						// recursing here.
						getMsgInfo(getApplicationContext(), msgId, false);
						messageFailedToSend(msgId, -1L);
						sendBroadcast(new Intent(ACTION_SEND_MESSAGE, null, this, SASmsReceiver.class));
					}
				}
			} finally {
				cursor.close();
			}
		}
		if(success){
			unRegisterForServiceStateChanges();
		}
	}

	/**
	 * Handles one send callback: resolves the ids, loads the message fields and picks the SIM. It
	 * then branches on mResultCode to mark the row sent, failed or queued and report the result to
	 * the accessory.
	 */
	private void handleSmsSent(Intent intent, int error){
		Uri uri = intent.getData();
		if(uri == null) {
			return;
		}

		long itemId = -1L;
		String itemUri = null;
		if (SAAccessoryConfig.isSecDevice()) {
			// When isSecDevice holds, the uri extra names the system SMS row and its last path
			// segment becomes itemId; otherwise itemId stays -1.
			itemUri = intent.getStringExtra("uri");
			updateSmsAppId(itemUri);
			if (!TextUtils.isEmpty(itemUri)) {
				itemId = Long.valueOf(Uri.parse(itemUri).getLastPathSegment());
				Log.d(TAG, "handleSmsSent itemId : " + itemId);
			}
		}
		// Cleared before any branch, so the sendFirstQueuedMessage calls below are not blocked by
		// the send that just finished.
		mSending = false;

		boolean sendNextMsg = intent.getBooleanExtra(EXTRA_MESSAGE_SENT_SEND_NEXT, false);

		int msgId = Integer.parseInt(uri.getPathSegments().get(0));

		// Must run before updateRelatedCmc, sendIntentForMsgServerSync and the reporters, which
		// all read the fields it loads.
		getMsgInfo(getApplicationContext(), msgId, false);

		if (!TextUtils.isEmpty(itemUri)) {
			if (SAAccessoryConfig.isSecDevice() && SAAccessoryConfig.isOverPeaceDevice()) {
				updateRelatedCmc(itemUri);
			}
		}

		if (!TextUtils.isEmpty(itemUri)) {
			if (SAAccessoryConfig.getmStoreEnabled()) {
				sendIntentForMsgServerSync(this.getApplicationContext(), itemUri, mAddress, mTextBody);
			}
		}

		if(SAAccessoryConfig.isMultiSimDevice()) {
			if(SAAccessoryConfig.isOverLollipopDevice()) {
				mSentSimId = intent.getIntExtra("phone", -1);
				Log.d(TAG, "handleSmsSent mSentSimid getIntExtra phone" + mSentSimId);
			} else {
				mSentSimId = intent.getIntExtra("simSlot", -1);
			}
			
			// Slot 0 without an inserted SIM is reported as slot 1; other values pass through
			// unchanged.
			if(mSentSimId == 0) {
				if(!SAAccessoryConfig.isSimSlotInserted(mSentSimId)) {
					Log.d(TAG, "mSentSimId = " + mSentSimId + " is not inserted");
					mSentSimId = 1;
				}
			}
			Log.d(TAG, "mSentSimId: " + mSentSimId);
		}

		Log.i(TAG, "handleSmsSent uri: " + uri + " sendNextMsg: " + sendNextMsg + " mResultCode: " + mResultCode + " = " + translateResultCode(mResultCode) + " error: " + error);

		if (mResultCode == Activity.RESULT_OK) {
			Log.i(TAG,"handleSmsSent move message to sent folder uri: " + uri);

			int updateRet = 0;
			if(SAAccessoryConfig.isMultiSimDevice()) {
				// Status 2 marks the row sent; updateRet is the number of rows changed, and only a
				// value of 1 triggers the status report below.
				updateRet = SATelephonyDbUtils.updateSmsStatus(getApplicationContext(), msgId, 2, mSentSimId, itemId);
			} else {
				updateRet = SATelephonyDbUtils.updateSmsStatus(getApplicationContext(), msgId, 2, itemId);
			}
			if (updateRet == 0) {
				Log.e(TAG, "handleSmsSent: failed to move message " + uri + " to sent folder");
			}

			if (sendNextMsg && uri != null) {
				sendFirstQueuedMessage();
			}
			// Below KitKat a copy is also inserted into the system Sent box, using the loaded
			// address and body.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				forceInsertSentMsg(mAddress, mTextBody);
			}
			
			if(updateRet == 1) {
				Log.i(TAG, "need to send status to the consumer");
				sendStatusToConsumer(getApplicationContext(), SENT_RESULT_MESSAGE_TYPE_SENT);
			} else {
				Log.e(TAG, "invalid uri. cursor count is not 1.");
			}

			if(SAAccessoryConfig.isSecDevice() && SAAccessoryConfig.getEnableSupportCallLogs()) {
				SAMiniMsgUtils.updateHistoryForSms(this, mAddress, mTextBody);
			}
		} else if (mResultCode == SmsManager.RESULT_ERROR_RADIO_OFF || mResultCode == SmsManager.RESULT_ERROR_NO_SERVICE) {
			Log.i(TAG, "handleSmsSent: no service, queuing message w/ uri: " + uri);
			if (SAAccessoryConfig.isOverLollipopMR1Device()) {
				Log.d(TAG, "over LMR1 handle faile not queueing");
				if(SAAccessoryConfig.isMultiSimDevice()) {
					messageFailedToSend(msgId, mSentSimId, itemId);
				} else {
					messageFailedToSend(msgId, itemId);
				}
				if(sendNextMsg){
					sendFirstQueuedMessage();
				}
			} else {
				if(SAAccessoryConfig.isMultiSimDevice()) {
					SATelephonyDbUtils.updateSmsStatus(getApplicationContext(), msgId, 6, mSentSimId, itemId);
				} else {
					SATelephonyDbUtils.updateSmsStatus(getApplicationContext(), msgId, 6, itemId);
				}
				// This reloads the fields of msgId before reporting.
				getMsgInfo(getApplicationContext(), msgId, false);
				if(mResultCode == SmsManager.RESULT_ERROR_RADIO_OFF){
					sendStatusToConsumer(getApplicationContext(), SENT_RESULT_ERROR_RADIO_OFF);
					registerForServiceStateChanges();
				}else if(mResultCode == SmsManager.RESULT_ERROR_NO_SERVICE){
					sendStatusToConsumer(getApplicationContext(), SENT_RESULT_ERROR_NO_SERVICE);
					// Both radio-off and no-service listen for service-state changes.
					registerForServiceStateChanges();
				}
			}
		} else if(mResultCode == RESULT_ERROR_FDN_CHECK_FAILURE){
			Log.i(TAG,"handleSmsSent FDN Check Fail uri: " + uri + " error: " + error);
			if(SAAccessoryConfig.isMultiSimDevice()) {
				SATelephonyDbUtils.updateSmsStatus(getApplicationContext(), msgId, 5, mSentSimId, itemId);
			} else {
				SATelephonyDbUtils.updateSmsStatus(getApplicationContext(), msgId, 5, itemId);
			}
			sendStatusToConsumer(getApplicationContext(), SENT_RESULT_ERROR_FDN_CHECK_FAILURE);
		} else {
			Log.i(TAG,"messageFailedToSend msg failed uri: " + uri + " error: " + error);
			if(SAAccessoryConfig.isMultiSimDevice()) {
				messageFailedToSend(msgId, mSentSimId, itemId);
			} else {
				messageFailedToSend(msgId, itemId);
			}
			if(sendNextMsg){
				sendFirstQueuedMessage();
			}
		}
	}


	private void forceInsertSentMsg(String address, String mTextBody) {
		ContentResolver cr = getApplicationContext().getContentResolver();
		SATelephonyDbUtils.addMessageToUri(cr, Sms.Sent.CONTENT_URI, address, mTextBody, null, System.currentTimeMillis(), true, false, 0L);
	}

	/**
	 * Marks the row failed (status 5). Only when exactly one row changed does it send a FAILED
	 * status built from the fields getMsgInfo loaded, with the time set to 0.
	 */
	private void messageFailedToSend(int msgId, long itemId) {
		int updateRet = SATelephonyDbUtils.updateSmsStatus(getApplicationContext(), msgId, 5, itemId);

		if(updateRet == 1) {
			if(SAAccessoryConfig.isMultiSimDevice()) {
				SASapServiceManager.getInstance().sendData(new SAMessageTransactionDataModel.RespondMessageStatusModel(
						mAccMsgId, SENT_RESULT_MESSAGE_TYPE_FAILED, mTextBody, itemId, MSG_TYPE_SMS, 0L, mSentSimId));
			} else {
				SASapServiceManager.getInstance().sendData(new SAMessageTransactionDataModel.RespondMessageStatusModel(
						mAccMsgId, SENT_RESULT_MESSAGE_TYPE_FAILED, mTextBody, itemId, MSG_TYPE_SMS, 0L));
			}
		} else {
			Log.e(TAG, "invalid uri. cursor count is not 1.");
		}
	}

	/**
	 * Passes the SIM id to the status update as well; callers here pass mSentSimId, which the
	 * report also uses.
	 */
	private void messageFailedToSend(int msgId, int simId, long itemId) {
		int updateRet = SATelephonyDbUtils.updateSmsStatus(getApplicationContext(), msgId, 5, simId, itemId);

		if(updateRet == 1) {
			if(SAAccessoryConfig.isMultiSimDevice()) {
				SASapServiceManager.getInstance().sendData(new SAMessageTransactionDataModel.RespondMessageStatusModel(
						mAccMsgId, SENT_RESULT_MESSAGE_TYPE_FAILED, mTextBody, itemId, MSG_TYPE_SMS, 0L, mSentSimId));
			} else {
				SASapServiceManager.getInstance().sendData(new SAMessageTransactionDataModel.RespondMessageStatusModel(
						mAccMsgId, SENT_RESULT_MESSAGE_TYPE_FAILED, mTextBody, itemId, MSG_TYPE_SMS, 0L));
			}
		} else {
			Log.e(TAG, "invalid uri. cursor count is not 1.");
		}
	}

	/**
	 * Clears the shared message fields, then loads them from the provider row with the given _id:
	 * columns 1 to 3 by position, the correlation tag and object id by name. With isPendingMsg the
	 * id is replaced by the newest queued row (_id DESC); every call here passes false.
	 */
	private void getMsgInfo(Context context, int msgId, boolean isPendingMsg) {
		mAccMsgId = 0;
		mTextBody = null;
		mAddress = null;
		mCorrTag = null;
		mObjectId = null;

		SASmsProvider provider = new SASmsProvider(context);
		Cursor cursor = null;

		if(isPendingMsg) {
			Cursor subCursor = provider.query(null, "status=6", null, "_id DESC");
			if(subCursor != null) {
				try {
					if(subCursor.moveToFirst()){
						msgId = subCursor.getInt(0);
					}
				} finally {
					if(subCursor != null) {
						subCursor.close();
					}
				}
			}
		}

		try {
			cursor = provider.query(SASmsProvider.PROJECTION_FOR_RESPOND, "_id=" + msgId, null, null);
			if (cursor != null) {
				if(cursor.moveToFirst()) {
					mAddress = cursor.getString(1);
					mTextBody = cursor.getString(2);
					mAccMsgId = cursor.getInt(3);
					mCorrTag = cursor.getString(cursor.getColumnIndex("correlationTag"));
					mObjectId = cursor.getString(cursor.getColumnIndex("objectId"));
				}
			}
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}    
	}

	/**
	 * Finds the matching system SMS row by address and body to get its id, date and stored
	 * address. If no row matches or the query throws SQLiteException, itemId stays -1, time stays
	 * 0 and the loaded address is used.
	 */
	private void sendStatusToConsumer(Context context, int status) {

		String address = mAddress;

		Cursor cursor = null;
		long time = 0;
		long itemId = -1L;
		try {
			cursor = SAMiniMsgUtils.getTelephonyCursor(context, context.getContentResolver(), SMS_PROJECTION, mAddress, mTextBody);
			if(cursor != null && cursor.moveToFirst()){
				itemId = cursor.getLong(0);
				time = cursor.getLong(1);
				address = cursor.getString(2);
			}
		} catch (SQLiteException e) {
			//Do nothing
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}

		// A request record is stored only for a successful send with a positive system row id.
		if(SAAccessoryConfig.isSecDevice() && SAAccessoryConfig.getEnableDeletedMsgSync()){
			if(itemId > 0 && status == SENT_RESULT_MESSAGE_TYPE_SENT ){
				SAAccessoryDbHelper.insertMsgRequestByGear(context, 1, itemId, 2, address, time, null, null);
			}
		}

		if(SAAccessoryConfig.isMultiSimDevice()) {
			SASapServiceManager.getInstance().sendData(new SAMessageTransactionDataModel.RespondMessageStatusModel(
					mAccMsgId, status, mTextBody, itemId, "sms", time, mSentSimId));
		}else {
			SASapServiceManager.getInstance().sendData(new SAMessageTransactionDataModel.RespondMessageStatusModel(
					mAccMsgId, status, mTextBody, itemId, "sms", time));
		}
	}

	private void handleBootCompleted() {
		// After boot, messages left in the outbox (status 4) are marked failed rather than
		// retried, and then the queue is resumed.
		moveOutboxMessagesToFailedBox();
		sendFirstQueuedMessage();
	}

	private int moveOutboxMessagesToQueuedBox() {
		SASmsProvider provider = new SASmsProvider(getApplicationContext());

		ContentValues values = new ContentValues();
		values.put("status", 6);

		// Returns the number of rows moved, which is zero when the outbox is empty.
		int messageCount = provider.update(values, "status=4", null);
		Log.d(TAG, "moveOutboxMessagesToQueuedBox messageCount: " + messageCount);
		return messageCount;
	}

	private int moveOutboxMessagesToFailedBox() {
		SASmsProvider provider = new SASmsProvider(getApplicationContext());

		ContentValues values = new ContentValues();
		values.put("status", 5);

		int messageCount = provider.update(values, "status=4", null);
		Log.d(TAG, "moveOutboxMessagesToFailedBox messageCount: " + messageCount);
		return messageCount;
	}

	/**
	 * Unregisters first so the shared SASmsReceiver instance is not registered twice. It then
	 * receives SERVICE_STATE broadcasts until a sendFirstQueuedMessage call that does not throw
	 * unregisters it.
	 */
	private void registerForServiceStateChanges() {
		Context context = getApplicationContext();
		unRegisterForServiceStateChanges();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_SERVICE_STATE_CHANGED);

		Log.d(TAG, "registerForServiceStateChanges");

		context.registerReceiver(SASmsReceiver.getInstance(), intentFilter);
	}

	private void unRegisterForServiceStateChanges() {
		Log.d(TAG, "unRegisterForServiceStateChanges");
		try {
			getApplicationContext().unregisterReceiver(SASmsReceiver.getInstance());
		} catch (IllegalArgumentException e) {
			// Allow unregister even if not explicitly registered
		}
	}

	/**
	 * Sets app_id to -1 on the system SMS row. It returns true only when more than one row
	 * changed, and handleSmsSent ignores the result.
	 */
	private boolean updateSmsAppId(String uriStr) {
		ContentValues values = new ContentValues();

		Uri smsUri = null;

		if (uriStr == null) {
			Log.d(TAG, "updateSmsAppId uri is null");
			return false;
		}

		values.put("app_id", -1);
		smsUri = Uri.parse(uriStr);

		int result = getContentResolver().update(smsUri, values, null, null);
		Log.i(TAG, "updateSmsAppId: " + result);
		return result > 1;
	}

	/**
	 * Copies the correlation tag and object id loaded by getMsgInfo onto the row and sets
	 * cmc_prop. Any exception is logged and leaves result at 0.
	 */
	private boolean updateRelatedCmc(String uriStr) {
		ContentValues values = new ContentValues();

		Uri smsUri = null;
		int result = 0;

		if (uriStr == null) {
			Log.d(TAG, "updateSmsAppId uri is null");
			return false;
		}
		try {
			values.put("correlation_tag", mCorrTag);
			values.put("object_id", mObjectId);
			values.put("cmc_prop", "relayAccessory");
			smsUri = Uri.parse(uriStr);

			result = getContentResolver().update(smsUri, values, null, null);
			Log.i(TAG, "updateRelatedCmc: " + result);
		} catch (Exception e) {
			Log.e(TAG, "updateRelatedCmc e : " + e.getMessage());
		}
		return result > 1;
	}
	/**
	 * Tells the message package about the sent message. The newer action is broadcast without a
	 * permission, while the older one requires receivers to hold
	 * PERMISSION_BROADCAST_NOTIFICATION. setPackage limits delivery to that package.
	 */
	private void sendIntentForMsgServerSync(Context context, String msgUri, String address, String body) {
		Log.d(TAG, "sendIntentForMsgServerSync uri : " + msgUri);

		Bundle extras = new Bundle();
		extras.putInt(EXTRA_NOTIFICATION_TYPE,MESSAGE_AMBS_EVENT_NOTI);
		extras.putInt(EXTRA_AMBS_TYPE, 1);

		extras.putString(EXTRA_MESSAGE_URI, msgUri);

		extras.putString(EXTRA_ADDRESS, address);
		extras.putString(EXTRA_BODY, body);

		boolean newMessageInstalled = SAPackageInfo.isNewMessageInstalled(context);
		String action = newMessageInstalled ? ACTION_MSG_SEND_NOTIFY : ACTION_RESPONSE_INDICATION;

		Intent newIntent = new Intent(action);
		newIntent.setPackage(SAPackageInfo.getMessagePackageName());

		newIntent.putExtras(extras);
		if (newMessageInstalled) {
			context.sendBroadcast(newIntent);
		} else {
			context.sendBroadcast(newIntent,PERMISSION_BROADCAST_NOTIFICATION);
		}
	}

	// Returns a readable name for a send result code, used in logs.
	private static String translateResultCode(int resultCode) {
		if (resultCode == Activity.RESULT_OK) {
			return "Activity.RESULT_OK";
		}
		if (resultCode == SmsManager.RESULT_ERROR_GENERIC_FAILURE) {
			return "SmsManager.RESULT_ERROR_GENERIC_FAILURE";
		}
		if (resultCode == SmsManager.RESULT_ERROR_RADIO_OFF) {
			return "SmsManager.RESULT_ERROR_RADIO_OFF";
		}
		if (resultCode == SmsManager.RESULT_ERROR_NULL_PDU) {
			return "SmsManager.RESULT_ERROR_NULL_PDU";
		}
		if (resultCode == SmsManager.RESULT_ERROR_NO_SERVICE) {
			return "SmsManager.RESULT_ERROR_NO_SERVICE";
		}
		// The last two checks compare against this class's own constants rather than SmsManager
		// fields.
		if (resultCode == RESULT_ERROR_LIMIT_EXCEEDED) {
			return "SmsManager.RESULT_ERROR_LIMIT_EXCEEDED";
		}
		if (resultCode == RESULT_ERROR_FDN_CHECK_FAILURE) {
			return "SmsManager.RESULT_ERROR_FDN_CHECK_FAILURE";
		}
		return "Unknown error code";
	}
}
