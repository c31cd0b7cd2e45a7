/*
 * Bridges the accessory agent (SAMessageProviderImpl) and the phone's message stores, as one
 * shared instance. Outgoing models enter through sendData. Retry-tracked types, when SCS retry is
 * enabled, are written to the SAPendingQueueProvider table and resent on alarms until
 * acknowledged; other models wait in an in-memory list. Incoming JSON strings from
 * onDataAvailableonChannel are queued, then dispatched by processsingIncommingWork, which matches
 * substrings of the text after the last "action": key. onConnected and the agent callback flush
 * both queues, and MAX_ALARM_COUNT limits how much alarm work runs at once. Attach requests
 * negotiate feature flags and a sync start time, and keep per-type message id watermarks in the
 * "AccessoryPreferences" SharedPreferences file.
 */
package com.samsung.accessory.saproviders.samessage.sync;

import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.Pair;

import com.google.android.apps.messaging.externalapi.sdk.MessagingServiceClient;
import com.google.common.collect.ImmutableList;
import com.samsung.accessory.saproviders.SAProvidersApp;
import com.samsung.accessory.saproviders.samessage.SAAccessoryConfig;
import com.samsung.accessory.saproviders.samessage.SAFTService;
import com.samsung.accessory.saproviders.samessage.SASyncStateManager;
import com.samsung.accessory.saproviders.samessage.SATelephonyChangedService;
import com.samsung.accessory.saproviders.samessage.SAWatchRelay;
import com.samsung.accessory.saproviders.samessage.datamodel.SAFileTransferModel;
import com.samsung.accessory.saproviders.samessage.datamodel.SAGearMessageSettingModel;
import com.samsung.accessory.saproviders.samessage.datamodel.SAMessageNotiSyncModel;
import com.samsung.accessory.saproviders.samessage.datamodel.SAMessageRcsFtModel;
import com.samsung.accessory.saproviders.samessage.datamodel.SAMessageStoreItemModel;
import com.samsung.accessory.saproviders.samessage.datamodel.SAMessageTransactionDataModel;
import com.samsung.accessory.saproviders.samessage.datamodel.SAModel;
import com.samsung.accessory.saproviders.samessage.db.SAAccessoryDbHelper;
import com.samsung.accessory.saproviders.samessage.db.SAMsgDbHelper;
import com.samsung.accessory.saproviders.samessage.db.SAStopAlertDbUtils;
import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.accessory.saproviders.samessage.event.SAEventType;
import com.samsung.accessory.saproviders.samessage.providers.SAPendingQueueProvider;
import com.samsung.accessory.saproviders.samessage.providers.SASettingsProvider;
import com.samsung.accessory.saproviders.samessage.providers.SASmsProvider;
import com.samsung.accessory.saproviders.samessage.receiver.SARetryAlarmReceiver;
import com.samsung.accessory.saproviders.samessage.setting.SAMessageSetting;
import com.samsung.accessory.saproviders.samessage.transaction.SAFreeMessageSender;
import com.samsung.accessory.saproviders.samessage.transaction.SASmsMessageSender;
import com.samsung.accessory.saproviders.samessage.transaction.SASmsReceiver;
import com.samsung.accessory.saproviders.samessage.utils.SAAccessoryPreference;
import com.samsung.accessory.saproviders.samessage.utils.SAAmMessagePreference;
import com.samsung.accessory.saproviders.samessage.utils.SAMessageDefaultChecker;
import com.samsung.accessory.saproviders.samessage.utils.SAMessagePermissionCheck;
import com.samsung.accessory.saproviders.samessage.utils.SAMethodReflector;
import com.samsung.accessory.saproviders.samessage.utils.SAMiniMsgUtils;
import com.samsung.accessory.saproviders.samessage.utils.SAOsUtil;
import com.samsung.accessory.saproviders.samessage.utils.SAPackageInfo;
import com.samsung.accessory.saproviders.samessage.utils.SAReservedMessagePreference;
import com.samsung.accessory.saproviders.samessage.utils.SAStoreMessageToPhone;
import com.samsung.accessory.saproviders.samessage.utils.SASyncUtils;
import com.samsung.accessory.saproviders.samessage.utils.SATelephonyDbUtils;
import com.samsung.android.app.watchmanager.plugin.libfactory.connectivitymanager.ConnectivityManagerFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.devicepolicy.DevicePolicyManagerFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.app.watchmanager.plugin.libfactory.windowmanager.WindowManagerFactory;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.service.ServiceHelper;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * Holds the SAP service: receives messages from the peer device and sends
 * messages to the peer device.
 */
public class SASapServiceManager implements SASapServiceSocket.IncomingDataReader, SASapStatusManager.SAPStateListener {

	private static final String TAG = "GM/SapServiceManager";
	/**
	 * Created lazily by getInstance under the class lock; the constructor registers it with
	 * SASapStatusManager, so it stays referenced for the life of the process.
	 */
	private static SASapServiceManager instance;
	/**
	 * The application object from SAProvidersApp, captured once in the constructor and used for
	 * every provider, preference and system-service call below.
	 */
	private Context mContext;

	/**
	 * Name of the SharedPreferences file that holds every PREF_* key below; initPrefMsgId, both
	 * updatePrefMsgId overloads, updatePrefDate and getFirstLaunchDate all open it in mode 0.
	 */
	public static final String ACCESSORY_PREFERENCES = "AccessoryPreferences";
	public static final String PREF_AM_CHAT_ID = "am_chat_id";
	public static final String PREF_AM_FT_ID = "am_ft_id";
	public static final String PREF_RECV_AM_CHAT_ID = "recv_am_chat_id";
	public static final String PREF_RECV_AM_FT_ID = "recv_am_ft_id";
	public static final String PREF_SMS_ID = "sms_id";
	/**
	 * Holds the sync start time, not only an SMS date: getFirstLaunchDate reads it, and
	 * updatePrefDate and initPrefMsgId write it, so any change here moves the window that
	 * sendMesssageAfterReset uses.
	 */
	public static final String PREF_SMS_DATE = "sms_date";
	public static final String PREF_MMS_ID = "mms_id";
	public static final String PREF_MMS_DATE = "mms_date";
	public static final String PREF_CHAT_ID = "chat_id";
	public static final String PREF_CHAT_DATE = "chat_date";
	public static final String PREF_FT_ID = "ft_id";
	public static final String PREF_FT_DATE = "ft_date";
	/**
	 * When this flag is true, initPrefMsgId removes the four *_DATE keys and the flag itself, in
	 * one commit.
	 */
	public static final String PREF_FIRST_ATTACH = "first_attach";
	/**
	 * One-shot markers: once PREF_INSTALL_ATTACH is true the sent-id snapshot in initPrefMsgId is
	 * skipped, and once PREF_INSTALL_ATTACH2 is true the received-id snapshot is skipped.
	 */
	public static final String PREF_INSTALL_ATTACH = "install_attach";
	public static final String PREF_INSTALL_ATTACH2 = "install_attach2";
	/**
	 * Read with a default of -1, so a negative value means unset; initPrefMsgId fills it from the
	 * highest sent-SMS id only in that case.
	 */
	public static final String PREF_GROUP_SMS_ID = "group_sms_id";
	public static final String PREF_RECV_SMS_ID = "recv_sms_id";
	public static final String PREF_RECV_MMS_ID = "recv_mms_id";
	public static final String PREF_RECV_CHAT_ID = "recv_chat_id";
	public static final String PREF_RECV_FT_ID = "recv_ft_id";
	public static final String PREF_RECV_BOT_CHAT_ID = "recv_bot_chat_id";
	public static final String PREF_RECV_BOT_FT_ID = "recv_bot_ft_id";
	public static final String PREF_RECV_SMS_DDM_ID = "recv_sms_ddm_id";
	public static final String PREF_RECV_WAP_ID = "recv_wap_id";
	public static final String PREF_RECV_CMAS_ID = "recv_cmas_id";
	public static final String PREF_RECV_CB_ID = "recv_cb_id";
	/**
	 * Starting mRetryCount of every new RetryDetails. Each send lowers it by one; when an alarm
	 * finds it at 0, handleRetryAlarm gives the item up, except send_multisim_info, which is reset
	 * to 3 while the state is 1.
	 */
	private static final int RETRY_SENDING_CHANCES = 3;

	/**
	 * Compared against the im_type column in isGroupChat: GROUPCHAT always counts as a group,
	 * CLOSED_GROUPCHAT only when free messaging is not supported.
	 */
	public static final int CLOSED_GROUPCHAT = 2;
	public static final int GROUPCHAT = 3;
	/**
	 * Android API level numbers by name, for example KITKAT is 19 and Q is 29.
	 */
	public static final int KITKAT = 19;
	public static final int L = 21;
	public static final int LOLLIPOP_MR1 = 22;
	public static final int M = 23;
	public static final int OREO = 26;
	public static final int O_MR1 = 27;
	public static final int PEACE = 28;
	public static final int Q = 29;

	/**
	 * Intent extra keys on the retry alarm: startAlarmService and cancelAlarm put the send id and
	 * action, and handleRetryAlarm reads them back to find the matching RetryDetails.
	 */
	private static final String RETRY_ITEM_SEND_ID = "item_send_id";
	private static final String RETRY_ITEM_ACTION = "item_action";
	/**
	 * Sentinel for "no notification to cancel" in notificationClearRequest; any clear type not
	 * mapped there leaves this value and nothing is cancelled.
	 */
	public static final int NOTIFICATION_ID_INVALID = -1;
	/**
	 * Action of the intent sent to SATelephonyChangedService when parseMssiChannelInformation
	 * decides the sync state must change.
	 */
	public static final String ACTION_CHANGE_MMSI_CHANNEL = "com.samsung.accessory.saproviders.MMSI_CHANNEL_CHANGED";
	/**
	 * Thread lookup URI; getThread adds createthread=false and one recipient parameter per
	 * address, so the query only finds existing threads.
	 */
	private static final Uri THREAD_ID_CONTENT_URI = Uri.parse("content://mms-sms/threadID");
	/**
	 * The single column read by getThread; cursor.getLong(0) depends on _id being first.
	 */
	private static final String[] ID_PROJECTION = {"_id"};

	/**
	 * Query parameter name and base URI that isGroupChat combines to look up IM info for a normal
	 * thread id.
	 */
	public static final String NORMAL_THREAD_ID = "normal_thread_id";
	public static final Uri URI_IM_THREAD_INFO_BY_THREAD_ID = Uri.parse("content://mms-sms/im-info-by-thread/");

	/**
	 * Capability key and values passed to SASapNotificationCheckManager.isSupport by the attach
	 * handlers to tell which protocol the peer speaks.
	 */
	public static final String MESSAGING_PROTOCOL_VER = "Messaging/ProtocolVer";
	public static final int PONTE_PROTOCOL_VER = 2;
	public static final int WC1_PROTOCOL_VER = 3;

	/**
	 * 60 000 ms (60 s) added to a send_multisim_info item's retry time when its chances run out
	 * and a new round of 3 starts.
	 */
	private static final int NEXT_RETRY_WAIT_TIME = 60000;

	/**
	 * 40 000 ms (40 s) added to mRetryAt after each send before the next retry alarm. With
	 * creation time T, the alarms fall at T+40 s, T+80 s and T+120 s.
	 */
	private static final int ACKNOLEDGEMENT_WAIT_TIME = 40000;

	/**
	 * Static holders for the item being worked on inside the drain loops; both loops set them back
	 * to null once the loop ends.
	 */
	private static SAModel mProcessingSendingWork = null;
	private static String mProcessingIncominggWork = null;

	/**
	 * Created only inside checkDuplicateSendId and cleared in its finally block; it holds nothing
	 * between calls.
	 */
	private SASmsProvider mSmsProvider;
	/**
	 * Set true in onAgentAvailable and false in onError and doReleaseSapConnService; several paths
	 * need both this flag and a non-null mSAPConnService before they use the agent.
	 */
	boolean mIsBound = false;

	/**
	 * Outgoing models not tracked by the retry table. doProcessingSendingWork drains it front to
	 * back and puts failed sends back at the end; sendData adds under the instance lock.
	 */
	private final ArrayList<SAModel> mPendingSendingWork = new ArrayList<SAModel>();
	/**
	 * Raw JSON strings from the peer, waiting for processsingIncommingWork; strings that fail
	 * there (device still locked) are put back at the end.
	 */
	private final ArrayList<String> mPendingIncomingWork = new ArrayList<String>();

	/**
	 * In-flight retry items keyed by send id alone, although matching elsewhere also compares the
	 * action. doProcessingSendingScsWork does not add a second item while one with the same send
	 * id is present.
	 */
	private HashMap<Long, RetryDetails> mPendingRetryItems = new HashMap<Long, RetryDetails>();
	/**
	 * Raw acknowledgement JSON, added by the dispatcher and matched by handleAcknowledge; an entry
	 * is removed once it matches a retry item, and the whole list is cleared when no retry items
	 * remain.
	 */
	private final ArrayList<String> mRetryAcknowledge = new ArrayList<String>();

	/**
	 * Alarm work is queued only when mPendingAlarmCount is above 300. The count can therefore
	 * reach 301: at 300 the test fails, the count becomes 301 and the work runs; the next caller
	 * is queued.
	 */
	private static final int MAX_ALARM_COUNT = 300;

	// Alarm throttling
	private int mPendingAlarmCount = 0;
	/**
	 * FIFO of alarm works that arrived while the count was over the cap; releaseAlarmWork hands
	 * them out one per released slot.
	 */
	private final Queue<Runnable> mPendingAlarmWork = new LinkedList<Runnable>();

	/**
	 * Receives the result of SAAgentV2.requestAgent, made by doBindServiceToAccessoryService and
	 * sendFileTransferReady.
	 */
	private SAAgentV2.RequestAgentCallback mAgentCallback = new SAAgentV2.RequestAgentCallback() {

		@Override
		public void onAgentAvailable(SAAgentV2 agent) {
			// Stores the agent, registers this manager as its data listener and, if the peer is
			// already connected, calls onConnected at once so both pending queues are flushed. A
			// failed cast or call is only logged, and mIsBound stays true.
			Log.d(TAG, "onAgentAvailable() ");
			mIsBound = true;
			try {
				mSAPConnService = (SAMessageProviderImpl) agent;
				mSAPConnService.registerDataListener(SASapServiceManager.this);
				if (mSAPConnService.isAlreadyConnected()) {
					SASapServiceManager.this.onConnected();
				}
			} catch (Exception ex) {
				Log.e(TAG, "mAgentCallback e : " + ex.getMessage());
			}
		}

		@Override
		public void onError(int errorCode, String message) {
			// Clearing both fields makes the next sendData or doBindServiceToAccessoryService call
			// ask for the agent again.
			Log.e(TAG, "Agent init onError() errorCode : " + errorCode + ", message : " + message);
			mIsBound = false;
			mSAPConnService = null;
		}
	};

	/**
	 * Null until onAgentAvailable; also reset to null by onError. doReleaseSapConnService releases
	 * the agent but leaves this reference set.
	 */
	private SAMessageProviderImpl mSAPConnService = null;

	/**
	 * True only when the agent exists and reports a live connection; mIsBound is not consulted
	 * here.
	 */
	public boolean isConnectedServiceAndConsumer() {
		Log.d(TAG, "isConnectedServiceAndConsumer");
		return (mSAPConnService != null) && mSAPConnService.isAlreadyConnected();
	}

	/**
	 * Private so only getInstance creates it; registering as a state listener is what routes
	 * onConnected, onDisconnected and onConnectionFailed to this object.
	 */
	private SASapServiceManager() {
		Log.d(TAG, "SASapServiceManager created");
		mContext = SAProvidersApp.getApplication();
		SASapStatusManager.registerStateListener(this);
	}

	/**
	 * Synchronized on the class so concurrent first calls cannot build two managers, which would
	 * register two state listeners.
	 */
	public synchronized static SASapServiceManager getInstance() {
		if (instance == null) {
			instance = new SASapServiceManager();
		}
		return instance;
	}

	public void doBindServiceToAccessoryService() {
		// With an agent and mIsBound set, only the data listener is registered again, whether or
		// not the peer is connected. Otherwise a new agent is requested; the result arrives
		// asynchronously in mAgentCallback, so callers return without waiting.
		Log.d(TAG, "doBindServiceToAccessoryService");
		if (mSAPConnService != null && mIsBound) {
			if (mSAPConnService != null) {
				if (!mSAPConnService.isAlreadyConnected()) {
					Log.d(TAG, "doBindServiceToAccessoryService make new connect");
				} else {
					Log.d(TAG, "doBindServiceToAccessoryService already connected");
				}
				mSAPConnService.registerDataListener(this);
			}
		} else {
			Log.d(TAG, "doBindServiceToAccessoryService make service ");
			SAAgentV2.requestAgent(mContext, SAMessageProviderImpl.class.getName(), mAgentCallback);
		}
	}


	private void doReleaseSapConnService() {
		// Unregisters the listener and releases the agent, then clears mIsBound; with the flag
		// false, the next doBindServiceToAccessoryService requests a fresh agent.
		Log.d(TAG, "doReleaseAgent");
		if (mSAPConnService != null) {
			mSAPConnService.unRegisterDataListener();
			mSAPConnService.releaseAgent();
		}
		mIsBound = false;
	}


	/**
	 * True only for NotificationCheckedMessage and DeletedMessageListInd, and only while the
	 * negotiated read/delete ACK feature is on; these then take the retry table path in sendData.
	 */
	private boolean isRetrySupportReadDelete(SAModel model) {
		if (SAAccessoryConfig.getSupportReadDeleteACK() == false) {
			return false;
		}

		if ((model instanceof SAMessageNotiSyncModel.NotificationCheckedMessage)
			|| (model instanceof SAMessageNotiSyncModel.DeletedMessageListInd)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * API: Send data to Gear
	 * @param model SAModel representing the message to send
	 * @return true if the data was sent, false otherwise
	 */
	public boolean sendData(SAModel model) {
		// Enqueues first, then tries to flush. With SCS retry on, alert, status-response,
		// multi-SIM, store-response and reset models, and read/delete models when allowed, go into
		// the pending-queue table; everything else goes into mPendingSendingWork. Returns true
		// only if the agent is connected and the state is 1.
		Log.d(TAG, "***************** sendData *********************");
		if (model == null) {
			return false;
		}
		Log.d(TAG, "action = " + model.getAction());
		if (SAAccessoryConfig.isScsRetrySupported()) {
			if (model instanceof SAMessageNotiSyncModel.AlertNotificationItemMessage
					|| model instanceof SAMessageTransactionDataModel.RespondMessageStatusModel
					|| model instanceof SAMessageNotiSyncModel.SendMultiSimInfo
					|| model instanceof SAMessageStoreItemModel.RespondStoreMessageItem
					|| model instanceof SAMessageNotiSyncModel.ResetMsgReq) {

				String modelAction = model.getAction();
				// Stays 0 when the model is none of the types checked below; the table row and
				// retry item are still created with send id 0.
				long sendID = 0;

				// If toJSON throws, jsonMesg stays null and a RetryDetails with null data is still
				// stored and later sent.
				String jsonMesg = null;
				try {
					jsonMesg = model.toJSON().toString();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				if (model instanceof SAMessageNotiSyncModel.AlertNotificationItemMessage) {
					sendID = ((SAMessageNotiSyncModel.AlertNotificationItemMessage) model).getSendId();
				} else if (model instanceof SAMessageNotiSyncModel.SendMultiSimInfo) {
					sendID = ((SAMessageNotiSyncModel.SendMultiSimInfo) model).getSendId();
				} else if (model instanceof SAMessageTransactionDataModel.RespondMessageStatusModel) {
					sendID = ((SAMessageTransactionDataModel.RespondMessageStatusModel) model).getSendId();
					// The message is marked as synced before the send is attempted; if all retries
					// run out, handleRetryAlarm marks it false again.
					int revMsgId = ((SAMessageTransactionDataModel.RespondMessageStatusModel) model).getId();
					SAMiniMsgUtils.updateSyncState(mContext, revMsgId, true);
				} else if (model instanceof SAMessageStoreItemModel.RespondStoreMessageItem) {
					sendID = ((SAMessageStoreItemModel.RespondStoreMessageItem) model).getSendId();
				} else if (model instanceof SAMessageNotiSyncModel.ResetMsgReq) {
					sendID = ((SAMessageNotiSyncModel.ResetMsgReq) model).getSendId();
				}
				RetryDetails newDetails = new RetryDetails(mContext, this, jsonMesg, sendID, modelAction);
				// Persisted rather than held in memory, so the item survives until its
				// acknowledgement or last retry; doProcessingPendingScsWork reloads it from the
				// table.
				insertToPendingQueue(newDetails);
			} else if (isRetrySupportReadDelete(model)) {
				String jsonMesg = null;
				try {
					jsonMesg = model.toJSON().toString();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				long sendID = 0;
				if (model instanceof SAMessageNotiSyncModel.NotificationCheckedMessage) {
					sendID = ((SAMessageNotiSyncModel.NotificationCheckedMessage) model).getSendId();
				} else if (model instanceof SAMessageNotiSyncModel.DeletedMessageListInd) {
					sendID = ((SAMessageNotiSyncModel.DeletedMessageListInd) model).getSendId();
				}

				RetryDetails newDetails = new RetryDetails(mContext, this, jsonMesg, sendID, model.getAction());
				insertToPendingQueue(newDetails);
			} else {
				// Locked on this, the same monitor as the synchronized drain methods, so an add
				// cannot interleave with a drain pass.
				synchronized (this) {
					mPendingSendingWork.add(model);
					Log.d(TAG, "**first** add pending work. pending size = " + mPendingSendingWork.size());
				}
			}
		} else {
			synchronized (this) {
				mPendingSendingWork.add(model);
				Log.d(TAG, "**first** add pending work. pending size = " + mPendingSendingWork.size());
			}
		}

		// Equivalent to "mSAPConnService is null or not connected"; the inner null test can never
		// be reached with a null value.
		if (!(mSAPConnService != null && (mSAPConnService == null || mSAPConnService.isAlreadyConnected()))) {

			Log.d(TAG, "sendMessageReq mSAPConnService is null or is not connected. Do binding service..");

			// The model stays queued; the bind eventually reaches onConnected, which drains both
			// queues, so false here means deferred, not dropped.
			doBindServiceToAccessoryService();

			return false;
		} else {
			int currentState = SASapStatusManager.getCurrentState();

			// Sends only when SASapStatusManager reports state 1; in any other state the model
			// stays queued and false is returned.
			if (currentState == 1) {
				if (SAAccessoryConfig.isScsRetrySupported()) {
					// The same type test as the enqueue branch above, so a model is flushed from
					// the store it was just put into.
					if (model instanceof SAMessageNotiSyncModel.AlertNotificationItemMessage
							|| model instanceof SAMessageNotiSyncModel.SendMultiSimInfo
							|| model instanceof SAMessageTransactionDataModel.RespondMessageStatusModel
							|| model instanceof SAMessageStoreItemModel.RespondStoreMessageItem
							|| model instanceof SAMessageNotiSyncModel.ResetMsgReq) {
						doProcessingPendingScsWork();
					} else if (isRetrySupportReadDelete(model)) {
						doProcessingPendingScsWork();
					} else {
						doProcessPendingWork();
					}
				} else {
					doProcessPendingWork();
				}

				// True means a drain pass ran, not that this model reached the peer; a failed send
				// is requeued by doProcessingSendingWork.
				return true;
			}
		}
		return false;
	}

	/**
	 * Runs an alarm work now, or queues it while too many alarm works are pending.
	 * @param work the work to run as an alarm
	 */
	private void takeAlarmWork(final Runnable work) {
		// The count test and increment happen under the queue lock, but the work runs after the
		// lock is released, so a slow send does not block other callers.
		synchronized (mPendingAlarmWork) {
			Log.d(TAG, "takeAlarmWork(): alarmCount=" + mPendingAlarmCount + "/" + MAX_ALARM_COUNT);
			if (mPendingAlarmCount > MAX_ALARM_COUNT) {
				mPendingAlarmWork.add(work);
				return;
			}
			mPendingAlarmCount++;
		}
		Log.d(TAG, "takeAlarmWork(): Run the work");
		work.run();
	}

	/**
	 * Release an alarm work.
	 */
	private void releaseAlarmWork() {
		final Runnable work;
		synchronized (mPendingAlarmWork) {
			Log.d(TAG, "releaseAlarmWork(): alarmCount=" + mPendingAlarmCount + "/" + MAX_ALARM_COUNT + ", mPendingAlarmWork.size()=" + mPendingAlarmWork.size());
			// Math.max keeps the count from going negative, which matters because handleRetryAlarm
			// releases a slot on every alarm, including alarms that match no item.
			mPendingAlarmCount = Math.max(0, mPendingAlarmCount - 1);
			if (mPendingAlarmWork.size() > 0) {
				// The freed slot goes to the oldest waiting work. Passing it through takeAlarmWork
				// counts it again before it runs.
				work = mPendingAlarmWork.poll();
			} else {
				work = null;
			}
		}
		if (work != null) {
			takeAlarmWork(work);
		}
	}

	/**
	 * Does nothing unless the state is 1. Each reloaded item whose send id is not already in
	 * flight is put into the map and sent once; items already in the map keep their own alarm
	 * schedule.
	 */
	private void doProcessingSendingScsWork(ArrayList<RetryDetails> detailList) {
		Log.d(TAG, "doProcessingSendingScsWork // SAPStatusManager.getCurrentState() = " + SASapStatusManager.getCurrentState());
		if (SASapStatusManager.getCurrentState() == 1) {
			if (detailList.size() > 0) {
				for (RetryDetails details : detailList) {
					RetryDetails old = mPendingRetryItems.get(details.getSendId());
					if (old == null) {
						synchronized (mPendingRetryItems) {
							mPendingRetryItems.put(details.getSendId(), details);
						}
						// sendMessage only schedules the send through takeAlarmWork and sets the
						// first retry alarm 40 s after the item's creation time.
						mPendingRetryItems.get(details.getSendId()).sendMessage();
					}
				}
			}
		}
	}

	private synchronized boolean doProcessingPendingScsWork() {
		ArrayList<RetryDetails> pendingScsWork = new ArrayList<>();
		// Rebuilds the list from the table each time, so items written by insertToPendingQueue
		// since the last pass are included; the map check downstream skips ones already in flight.
		pendingScsWork = (ArrayList<RetryDetails>) fillFromPendingQueueTable().clone();
		// An empty table means nothing is sent; the stop-service branches here and below only log.
		if (pendingScsWork.size() == 0) {
			Log.d(TAG, "There is no scs pending work just return.");
			if (mSAPConnService != null && mIsBound) {
				Log.d(TAG, "finish pending work call stop service");
			}
			return false;
		}

		doProcessingSendingScsWork(pendingScsWork);

		if (mPendingRetryItems.size() == 0 &&
				mSAPConnService != null && mIsBound) {
			Log.d(TAG, "finish scs pending work call stop service");
		}
		return true;
	}

	/**
	 * Processing all pending work.
	 * @return true if there was pending work to process.
	 */
	private synchronized boolean doProcessPendingWork() {
		// Sending runs before incoming work, so replies produced while handling incoming data are
		// queued and wait for the next pass.
		Log.d(TAG, "doProcessPendingWork // SAPStatusManager.getCurrentState() = " + SASapStatusManager.getCurrentState());
		// Returns false without touching the agent when both lists are empty; true means a pass
		// ran, even if every item was requeued.
		if (mPendingSendingWork.size() == 0 && mPendingIncomingWork.size() == 0) {
			Log.d(TAG, "There is no pending work just return.");
			if (mSAPConnService != null && mIsBound) {
				Log.d(TAG, "finish pending work call stop service");
			}
			return false;
		}
		doProcessingSendingWork();
		doProcessingIncomingwork();
		if (mPendingSendingWork.size() == 0 &&
				mSAPConnService != null && mIsBound) {
			Log.d(TAG, "finish pending work call stop service");
		}
		return true;
	}

	/**
	 * Handle retry alarm.
	 * @param intent the Intent, which holds the details about retry item.
	 */
	public void handleRetryAlarm(Intent intent) {

		// Called when a retry alarm fires. The send id and action from the alarm intent pick the
		// item; the item is either resent with one fewer chance, given up with cleanup for its
		// action, or, for send_multisim_info, restarted.
		long sendID = intent.getLongExtra(RETRY_ITEM_SEND_ID, 0);
		String modelAction = intent.getStringExtra(RETRY_ITEM_ACTION);

		Log.d(TAG, "handleRetryAlarm send_id = " + sendID);
		// Linear search of the in-flight map; an alarm for an item already acknowledged finds
		// nothing, but still releases a slot below.
		for (Long id : mPendingRetryItems.keySet()) {
			final RetryDetails item = mPendingRetryItems.get(id);
			if (sendID == item.getSendId() && modelAction.equals(item.getModelAction())) {
				Log.d(TAG, "SCS retry remain count = " + item.getRetryCount());
				// Chances remain: resend through the throttle, push the next alarm 40 s later and
				// persist the lowered count so a reload from the table continues the countdown.
				if (item.getRetryCount() > 0) {
					Log.d(TAG, "takeAlarmWork for send retry JSON");
					takeAlarmWork(new Runnable() {
						@Override
						public void run() {
							if (SAAccessoryConfig.isEngBuild() == true) {
								Log.v(TAG, "send retry JSON : " + item.getJsonString());
							} else {
								Log.v(TAG, "send retry action : " + item.getModelAction() + ", sendId : " + item.getSendId());
							}
							if (mSAPConnService != null) {
								mSAPConnService.sendMessageToProvider(item.getJsonString());
							}
							item.setTimerToRetryAt(item.getTimerToRetryAt() + ACKNOLEDGEMENT_WAIT_TIME);
							item.startAlarmService();
							item.setRetryCount(item.getRetryCount() - 1);
							updateRetryCountForPendingQueue(item.getSendId(), item.getRetryCount(), item.getModelAction());
						}
					});
				} else {
					// Chances exhausted. For an alert notification the stored JSON is turned into
					// an UPDATE_NOTI_ACK broadcast for the items it listed.
					if ("AlertNotificationItemMessage".equals(item.getModelAction())) {
						try {
							handleUpdateNotiAck(item.getJsonString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if ("respond_message_status".equals(item.getModelAction())) {
						// For a status response, the message id is marked unsynced again, undoing
						// the true set in sendData.
						SAMessageTransactionDataModel.RespondMessageStatusModel rspModel = new SAMessageTransactionDataModel.RespondMessageStatusModel(item.getJsonString());
						int revId = rspModel.getId();
						SAMiniMsgUtils.updateSyncState(mContext, revId, false);
					} else if ("send_multisim_info".equals(item.getModelAction())) {
						// Outside state 1, every stored send_multisim_info is dropped from table
						// and map; otherwise the item is resent, its next alarm moves 60 s later
						// and it gets 3 new chances. Either way the break skips the removal below,
						// so a restarted item stays in flight.
						int state = SASapStatusManager.getCurrentState();
						if (state != 1) {
							Log.d(TAG, "remove retry action : send_multisim_info");
							deleteFromPendingRetryItemAndPendingQueueTable(item.getModelAction());
							break;
						} else {
							// set 3times again for later use.
							Log.d(TAG, "takeAlarmWork for send_multisim_info");
							takeAlarmWork(new Runnable() {
								@Override
								public void run() {
									Log.d(TAG, "reset retry 3 times send_multisim_info, will restart after " + NEXT_RETRY_WAIT_TIME);
									if (mSAPConnService != null) {
										mSAPConnService.sendMessageToProvider(item.getJsonString());
									}
									item.setTimerToRetryAt(item.getTimerToRetryAt() + NEXT_RETRY_WAIT_TIME);
									item.startAlarmService();
									item.setRetryCount(3);
									updateRetryCountForPendingQueue(item.getSendId(), item.getRetryCount(), item.getModelAction());
								}
							});
							break;
						}
					}
					// Gives up on the item: its table row and map entry go, so no later alarm or
					// reload sends it again.
					deleteFromPendingQueueTable(item.getSendId(), item.getModelAction());
					synchronized (mPendingRetryItems) {
						mPendingRetryItems.remove(id);
					}
				}
				break;
			}
		}
		// Runs for every alarm, matched or not, returning the slot taken when the alarm work was
		// scheduled.
		releaseAlarmWork();
	}

	/**
	 * Handle retry ACK.
	 * @param action the received action
	 */
	private void handleAcknowledge(String action) {
		// Matches queued acknowledgement JSON against in-flight retry items by send id and action.
		// Each match cancels the alarm, removes map entry, table row and ack, then frees one alarm
		// slot.
		final int retryItemsSize = mPendingRetryItems.size();
		final int ackSize;
		ArrayList<String> ackList;

		// With nothing in flight, any stored ack can never match, so the list is emptied.
		if (retryItemsSize == 0) {
			synchronized (mRetryAcknowledge) {
				mRetryAcknowledge.clear();
			}
			return;
		}

		ackSize = mRetryAcknowledge.size();
		if (ackSize == 0) {
			return;
		}

		// Iterates over a copy so matched acks can be removed from mRetryAcknowledge inside the
		// loop; ackSize was read before the copy.
		ackList = (ArrayList<String>)mRetryAcknowledge.clone();

		int removeCnt = 0;
		for (int ackInx = 0; ackInx < ackSize; ackInx++) {
			SAMessageNotiSyncModel.NotiReceiveAck message = new SAMessageNotiSyncModel.NotiReceiveAck();
			try {
				// If parsing fails, the message keeps its defaults and is matched with them.
				message.fromJSON(ackList.get(ackInx));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			long receivedSendId = message.getNotiAckSendId();
			String receivedAction = message.getModelAction();
			// A ResetMsgRsp acknowledges the item stored under the ResetMsgReq action, so the
			// action is renamed before matching.
			if ("ResetMsgRsp".equals(action)) {
				receivedAction = "ResetMsgReq";
			}
			Log.d(TAG, "handleAcknowledge receivedSendId = " + receivedSendId + " action = " + receivedAction);

			for (Long sendId : mPendingRetryItems.keySet()) {
				final RetryDetails item = mPendingRetryItems.get(sendId);
				if (receivedSendId == item.getSendId() && receivedAction.equals(item.getModelAction())) {
					Log.d(TAG, "matched remove item");
					item.cancelAlarm();
					removeCnt++;
					synchronized (mPendingRetryItems) {
						mPendingRetryItems.remove(sendId);
					}
					deleteFromPendingQueueTable(receivedSendId, receivedAction);
					synchronized (mRetryAcknowledge) {
						mRetryAcknowledge.remove(ackList.get(ackInx));
					}
					// Stops after the first match, so one ack removes at most one retry item.
					break;
				}
			}
		}

		// One release per removed item, returning the slots their sends held.
		for (int i = 0; i < removeCnt; i++) {
			releaseAlarmWork();
		}
	}

	/**
	 * Derives the notification type from the first list entry only: its package's index in
	 * SAEventType.NAME (0 to 10), or -1 if none matches. For index 7 or 8 with a non-empty IMDN
	 * id, AM-preloaded phones refine the type through SAAccessoryDbHelper.
	 */
	private int getDetailType(List<SAMessageNotiSyncModel.AlertNotificationItemList> list) {
		int type = -1;
		SAMessageNotiSyncModel.AlertNotificationItemList item = list.get(0);
		String pkgName = item.getPackage();

		for (int i = 0; i < 11; i++) {
			if (SAEventType.NAME[i].equals(pkgName)) {
				type = i;
				break;
			}
		}

		if (SAPackageInfo.isAmPreloaded()) {
			if (type == 7
				|| type == 8) {
				String imdnMessageId = item.getImdnMessageId();
				if (!TextUtils.isEmpty(imdnMessageId)) {
					type = SAAccessoryDbHelper.getTypeWithImdnId(mContext, type, imdnMessageId);
					Log.i(TAG, "getTypeWithImdnId type : " + type);
				}
			}
		}

		return type;
	}

	/**
	 * Rebuilds an AlertNotificationItemMessage from stored JSON and broadcasts UPDATE_NOTI_ACK
	 * with its detail type and every item's DB id; null JSON or an empty list sends nothing.
	 */
	private void handleUpdateNotiAck(String modelJson) throws JSONException {
		if (modelJson == null) {
			return;
		}

		SAMessageNotiSyncModel.AlertNotificationItemMessage nModel = new SAMessageNotiSyncModel.AlertNotificationItemMessage();
		nModel.fromJSON(modelJson);

		List<SAMessageNotiSyncModel.AlertNotificationItemList> list = nModel.getMsgAlertList();

		if (!list.isEmpty()) {
			int detailType = getDetailType(list);

			int listSize = list.size();
			// One slot per list entry, in list order, so index i of the extra matches list entry
			// i.
			long[] itemId = new long[listSize];
			for (int i = 0; i < list.size(); i++) {
				itemId[i] = list.get(i).getItem_DB_ID();
			}

			if (listSize > 0) {
				Intent intent = new Intent("com.samsung.accessory.intent.action.UPDATE_NOTI_ACK");
				intent.putExtra("EXTRA_MESSAGE_TYPE", detailType);
				intent.putExtra("NOTIFICATION_ITEM_ID", itemId);
				BroadcastHelper.sendBroadcast(mContext, intent);
			}
		}
	}

	private void doProcessingSendingWork() { // Processing all pending works stored in mPendingSendingWork queue.
		if (SASapStatusManager.getCurrentState() == 1) {
			// Works on the live list, not a copy. The size is read once so failures put back at
			// the end are not retried in the same pass: with 3 items where the 2nd fails, the loop
			// runs 3 times and leaves 1 item.
			ArrayList<SAModel> pendingWork = mPendingSendingWork;
			final int pendingWorkSize = pendingWork.size();
			for (int i = 0; i < pendingWorkSize; i++) {
				// If the agent is gone or unbound, an iteration removes nothing, so the remaining
				// items stay queued for the next pass.
				if (mSAPConnService != null && mIsBound) {
					mProcessingSendingWork = pendingWork.remove(0);
					if (mProcessingSendingWork == null) {
						Log.d(TAG, "doProcessingSendingWork mProcessingSendingWork is null");
						continue;
					}
					try {

						printModelLogs(mProcessingSendingWork);

						// A false result puts the model back at the end. A successful status
						// response marks its message as synced, mirroring what sendData does for
						// retry-tracked responses.
						if (!mSAPConnService.sendMessageToProvider(mProcessingSendingWork.toJSON().toString())) { // sending a message to Gear.
							Log.d(TAG, "**sending fail** add pending work. pending size = " + mPendingSendingWork.size());
							mPendingSendingWork.add(mProcessingSendingWork);
						} else if (mProcessingSendingWork instanceof SAMessageTransactionDataModel.RespondMessageStatusModel) {
							SAMessageTransactionDataModel.RespondMessageStatusModel rspModel = (SAMessageTransactionDataModel.RespondMessageStatusModel)mProcessingSendingWork;
							int revId = rspModel.getId();
							SAMiniMsgUtils.updateSyncState(mContext, revId, true);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			// Cleared after the pass; a JSONException inside the loop skips only that model, which
			// has already been removed.
			mProcessingSendingWork = null;
		}
	}

	/**
	 * Alerts and status responses log selected fields; every other model is logged as its full
	 * JSON at verbose level.
	 */
	private void printModelLogs(SAModel model) throws JSONException {

		if (model instanceof SAMessageNotiSyncModel.AlertNotificationItemMessage) {
			String action = model.getAction();
			SAMessageNotiSyncModel.AlertNotificationItemMessage item = (SAMessageNotiSyncModel.AlertNotificationItemMessage) model;
			Log.d(TAG, "doProcessingSendingWork JSON : " + action + " msgId : " + item.getMsgId() + " msgcount : " + item.getMsgCount() + " syncReason : " + item.getSyncReason() + " notiStatus : " + item.getNotificationStatus() + " aquainted : " + item.getAcquainted());
		} else if (model instanceof SAMessageTransactionDataModel.RespondMessageStatusModel) {
			String action = model.getAction();
			SAMessageTransactionDataModel.RespondMessageStatusModel item = (SAMessageTransactionDataModel.RespondMessageStatusModel) model;
			Log.d(TAG, "doProcessingSendingWork JSON : " + action + " id : " + item.getId() + " sendId : " + item.getSendId() + " status : " + item.getStatus() + " itemId : " + item.getItemId() + " msgType : " + item.getMsgType());
		} else {
			Log.v(TAG, "doProcessingSendingWork JSON : " + model.toJSON().toString());
		}
	}

	private void doProcessingIncomingwork() { // Processing all pending works stored in mPendingIncomingWork queue.
		ArrayList<String> pendingWork = mPendingIncomingWork;
		// Size read once so strings put back by a failed run wait for the next pass instead of
		// looping here.
		final int pendingWorkSize = pendingWork.size();
		for (int i = 0; i < pendingWorkSize; i++) {
			mProcessingIncominggWork = pendingWork.remove(0);
			// Only a locked device makes processing fail, so a string is put back until the user
			// unlocks.
			if (!processsingIncommingWork(mProcessingIncominggWork)) { // processing the data received from Gear
				Log.d(TAG, "**incoming data handle fail** add pending work. pending size = " + mPendingIncomingWork.size());
				mPendingIncomingWork.add(mProcessingIncominggWork);
			}
		}
		mProcessingIncominggWork = null;
	}

	private boolean isMatchAction(String src, String matchedTxt) {
		// Pattern: the quote closing "action" (one or more), lazy gaps around one or more colons,
		// then the quoted text. The lazy gaps can cross other keys, so
		// "action":"x","type":"StoreGearItemMessage" also matches.
		Pattern pattern = Pattern.compile("\"action\"+.*?:+.*?\"" + matchedTxt + "\"");
		Matcher matcher = pattern.matcher(src);
		String ret;
		while (matcher.find()) {
			ret = matcher.group();
			if (ret != null && ret.contains(matchedTxt)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns false only while the user is locked, which makes the caller requeue the data; every
	 * other path, including unknown actions, returns true and the string is consumed.
	 */
	private boolean processsingIncommingWork(String data) {

		if (FileEncryptionUtils.isUserUnlocked(mContext) == false) {
			Log.d(TAG, "processsingIncommingWork, Device is locked");
			return false;
		}

		// The dispatch key is everything after the last "action": key, including the rest of the
		// JSON. For {"id":1,"action":"send_message"} it is "send_message"}. Later values can match
		// too, so the order of the tests below matters.
		String actions[] = data.split("\"action\":");
		String action = actions[actions.length - 1];

		// Send requests are handled first and return at once; parseJsonDataAndSend does the actual
		// send on its own thread.
		if (action.contains("send_message")) {

			parseJsonDataAndSend(data);

			return true;
		}

		if (action.contains("default_sms_application_request")) {
			Log.d(TAG, "Gear Request - default app");
			SAMessageDefaultChecker.getInstance(mContext).sendDefaultSmsApplication();
		} else if (action.contains("change_sms_application_request")) {

			// Non-sec devices take no action but still consume the request.
			if (SAAccessoryConfig.isSecDevice() == false) {
				return true;
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

				Log.d(TAG, "Gear Request -  change default app SDK version 18 or higher and sec device ... need to change the default sms app");
				// On Q and later the change is relayed through SAWatchRelay. On older levels it is
				// tried through the settings change-default intent or, without that feature,
				// through reflection on SmsApplication.setDefaultApplication.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					SAWatchRelay.requestChangeDefaultSmsApp(mContext);
				} else {
					boolean succeedToRun = false;
					if (FeatureUtil.supportSem()) {
						Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
						intent.setPackage("com.android.settings");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, "com.android.mms");

						try {
							mContext.startActivity(intent);
							succeedToRun = true;
						} catch (ActivityNotFoundException e) {
							Log.e(TAG, intent.getAction() + " doesn't exist.");
						}
					} else {
						final String setDefaultSmsAppCMD = "setDefaultApplication";
						Class<?> smsApp = SAMethodReflector.getClass("com.android.internal.telephony.SmsApplication");
						if (smsApp != null) {
							Method setDefaultSmsApp = SAMethodReflector.getMethod(smsApp, setDefaultSmsAppCMD, String.class, Context.class);
							if (setDefaultSmsApp != null) {
								SAMethodReflector.invoke(null, setDefaultSmsApp, SAPackageInfo.getMessagePackageName(), mContext);
								succeedToRun = true;
							}
						}
					}
					// The result is checked again, and a success response is sent only if this
					// package is now the default; a failed change sends nothing back.
					if (succeedToRun) {
						boolean bIsSamsungDefaultApp = SAMessageDefaultChecker.getInstance(mContext).isDefaultSmsApp();
						if (bIsSamsungDefaultApp) {
							Log.d(TAG, "default sms application is samsung's");
							sendData(new SAGearMessageSettingModel.changeDefaultSmsApplicationResponse(true));
						} else {
							Log.d(TAG, "failed to change default app");
						}
					}
				}
			}
	    } else if (action.contains("show_on_device_request")) {
			Log.d(TAG, "Gear Request - Show on Device");
			// To show the message on phone LCD
			showOnDevice(data);
	    } else if (action.contains("NotificationUpdateParam")) {
	    	Log.i(TAG, "Gear Request - NOTIFICATION_CHECKED_IND");
	    	SAMessageNotiSyncModel.NotificationUpdateMessage message = new SAMessageNotiSyncModel.NotificationUpdateMessage();
	    	try {
	    		message.fromJSON(data);
	    	} catch (JSONException e) {
	            e.printStackTrace();
	    	}
	    	// A single update parameter is wrapped in a one-item list so the same grouping code as
	    	// bulk updates can handle it.
	    	SAMessageNotiSyncModel.NotificationUpdateParam msgNotiUpdateParam = (SAMessageNotiSyncModel.NotificationUpdateParam) message.getMsgNotiUpdateParam();
	    	List<SAMessageNotiSyncModel.NotificationUpdateParam> list = new ArrayList<SAMessageNotiSyncModel.NotificationUpdateParam>();
	    	list.add(msgNotiUpdateParam);
	    	handleUpdateNoti(list);
	    } else if (action.contains("send_retry_message")) {

			Log.d(TAG, "Gear Request - send retry message");
			parseJsonDataAndRetrySend(data);

			return true;
		} else if (action.contains("NotificationUpdatedListMessageRequest")) {
			Log.d(TAG, "Gear Request - NotificationUpdatedListMessageRequest");
			parseResyncDBFromGear(data);
		} else if (action.contains("peer_attached")
				|| action.contains("support_features")) {
			// The requested action "recived supported_feature" also can be treated as peer_attached event.
			Log.d(TAG, "Gear Request - get attach event from Gear");
			parseAttachedEventRequest(data);
		} else if (action.contains("notification_ack_status")) {
			Log.d(TAG, "Gear Request - got notification ack status from Gear");
			// The ack is stored first, then matched at once; handleAcknowledge removes it only if
			// an in-flight item matches.
			synchronized(mRetryAcknowledge) {
				mRetryAcknowledge.add(data);
			}
			handleAcknowledge("notification_ack_status");

			// Alert acks also trigger checkStopAlert, so stop requests for CMAS messages just
			// synced can go out.
			if (action.contains("AlertNotificationItemMessage")) {
				checkStopAlert();
			}
	    } else if (action.contains("notification_file_transfer_req")) {
		    Log.d(TAG, "Gear Request - File Transfer Request");
		    processFileTransfer(data);
	    } else if (action.contains("noti_clear_update")) {
	    	Log.d(TAG, "Gear Request - Notification clear request received");
			notificationClearRequest(data);
	    } else if (action.contains("RequestGroupChatRecipients")) {
	    	Log.d(TAG, "Gear Request - Request Groupchat recipient list");
	    	sendGroupChatInfo(data);
        } else if (action.contains("StoreGearItemMessage") || isMatchAction(data, "StoreGearItemMessage")) {
	    	Log.d(TAG, "Gear Request - Store Gear Message");
	    	storeGearItemMessage(data);
	    } else if (action.contains("notification_file_transfer_noti")) {
	    	Log.d(TAG, "Gear Request - Notification File Transfer");
	    	sendFileTransferReady(data);
	    } else if (action.contains("enabled_channel") || isMatchAction(data, "enabled_channel")) {
			Log.d(TAG, "Gear request - change MSSI channel");
			parseMssiChannelInformation(data);
		} else if (action.contains("RequestGroupMessageEnable")) {
			Log.d(TAG, "Gear request - GroupMessage Enable");
			sendGroupMessageEnable();
	    } else if (action.contains("DeletedMessageListInd")) {
	    	Log.d(TAG, "Gear request - Delete Message List Noti");
			// The flag is only logged here; parseJsonDataAndDeleteMsg sends its ack and then tests
			// the same flag before deleting anything.
			if (SAAccessoryConfig.getEnableDeletedMsgSync() == false) {
				Log.d(TAG, "dose not support delete message sync");
			}
			parseJsonDataAndDeleteMsg(data);
		} else if (action.contains("ResetMsgRsp")) {
	    	Log.d(TAG, "Gear request : ResetMsgRsp");
			synchronized (mRetryAcknowledge) {
				mRetryAcknowledge.add(data);
			}
			// The ack clears the retried ResetMsgReq; the stores are then wiped and rebuilt
			// without recovery, which ends with a SCREEN_OFF request to SATelephonyChangedService.
			handleAcknowledge("ResetMsgRsp");
			sendMesssageAfterReset(false);
		} else if (action.contains("ResetMsgInd")) {
	    	Log.d(TAG, "Gear request : ResetMsgInd");
	    	// A peer-started reset is answered with ResetMsgReq, which goes through the retry
	    	// table when SCS retry is enabled.
	    	sendData(new SAMessageNotiSyncModel.ResetMsgReq(true));
		} else if (action.contains("FilePathReq")) {
			Log.d(TAG, "Gear request : FilePathReq");
			parseFilePathReq(data);
		} else {
      		Log.e(TAG, "***********************");
            Log.e(TAG, "received invalid action");
			Log.e(TAG, "***********************");
		}
		return true;
	}
	private void notificationClearRequest(String data) {
		SAMessageNotiSyncModel.NotiClearUpdate clearUpdate = new SAMessageNotiSyncModel.NotiClearUpdate();
		try {
			clearUpdate.fromJSON(data);
		} catch (JSONException e) {
    		e.printStackTrace();
    	}
		// The clear type is compared with REAL_NAME entries 1, 3 and 5 and mapped to their
		// NOTIFICATION_ID entries; entry 3 uses 777 instead when isNewMessageInstalled is true.
		String notiClearType	= clearUpdate.getNotiClearType();
		int    notificationID	= NOTIFICATION_ID_INVALID;

		if (SAEventType.REAL_NAME[1].equals(notiClearType)) {
			notificationID = SAEventType.NOTIFICATION_ID[1];
		} else if (SAEventType.REAL_NAME[3].equals(notiClearType)) {
			if (SAPackageInfo.isNewMessageInstalled(mContext)) {
				notificationID = 777;
			} else {
				notificationID = SAEventType.NOTIFICATION_ID[3];
			}
		} else if (SAEventType.REAL_NAME[5].equals(notiClearType)) {
			notificationID = SAEventType.NOTIFICATION_ID[5];
		}

		// The default message package is always cancelled; when the sales code property is "VZW",
		// the same id is also cancelled for a second messaging package.
		if (notificationID != NOTIFICATION_ID_INVALID) {
			SAMiniMsgUtils.cancelNotification(mContext , SAPackageInfo.getMessagePackageName(), notificationID);
			if ("VZW".equals(SAMiniMsgUtils.getSalesCodeProperty())) {
				SAMiniMsgUtils.cancelNotification(mContext, "com.verizon.messaging.vzmsgs", notificationID);
			}
		}
		Log.d(TAG, "notificationClearRequest, notificationId = " + notificationID);
	}

	/**
	 * Reads the key address + "_is_initialed_watch". From M on it goes through SASettingsProvider
	 * with default "false"; below M through Settings.System, where a missing key gives null. Only
	 * the exact string "true" counts.
	 */
	private boolean isInitDevice(Context context, String address) {
		String isInitDevice = null;
		if (SAOsUtil.isAtLeastM()) {
			isInitDevice = SASettingsProvider.System.getString(context.getContentResolver(), address + "_is_initialed_watch", "false");
		} else {
			isInitDevice = Settings.System.getString(context.getContentResolver(), address + "_is_initialed_watch");
		}
		return "true".equals(isInitDevice);
	}

	/**
	 * Decides the sync start time and sends it to the peer. An initialised device stores now;
	 * otherwise the stored per-device time is kept. Returns true only when that time is in the
	 * future: stored 1000, now 900 stores 900.
	 */
	private boolean needResetAfterUpdateTime(Context context, String btAddress, boolean isInitDevice) {
		long updatedDate = getFirstLaunchDate();
		boolean isTimeChanged = false;
		if (isInitDevice) {
			Log.d(TAG, "isInit set current time");
			updatedDate = System.currentTimeMillis();
			SAAccessoryPreference.setMessageSyncTime(mContext, btAddress, updatedDate);
			updatePrefDate(context, updatedDate);
		} else {
			long lastSyncTime = SAAccessoryPreference.getMessageSyncTime(mContext, btAddress);
			// No stored time for this device: the global start time from PREF_SMS_DATE becomes its
			// time, which may itself be 0.
			if (lastSyncTime <= 0) {
				SAAccessoryPreference.setMessageSyncTime(mContext, btAddress, updatedDate);
			} else {
				updatePrefDate(context, lastSyncTime);
				updatedDate = lastSyncTime;
			}
			long currentTime = System.currentTimeMillis();
			if (currentTime < updatedDate) {
				SAAccessoryPreference.setMessageSyncTime(mContext, btAddress, currentTime);
				updatePrefDate(context, currentTime);
				isTimeChanged = true;
			}
		}
		// Reached on every path, so each attach request tells the peer which start time it settled
		// on.
		sendData(new SAGearMessageSettingModel.InitialSyncTimeInd(updatedDate));
		return isTimeChanged;
	}

	/**
	 * Handles an attach or support_features request: resets the DB sync flag, exchanges feature
	 * lists, settles the sync time, then picks one of three follow-ups (reset for a new device,
	 * resync for an initialised one, or the normal attach path) and refreshes the id watermarks.
	 */
	private void parseAttachedEventRequest(String data) {
		SAGearMessageSettingModel.attachEventRequest msgResponse = new SAGearMessageSettingModel.attachEventRequest();
		try {
			msgResponse.fromJSON(data);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		// setting phone DB
		SASyncUtils.setDbSyncDone(false);

		SAGearMessageSettingModel.SupportFeature msgsupportFeature = msgResponse.getSupportFeature();

		int supportFeatureListResult = -1;
		if (msgsupportFeature != null) {
			// The notification-sync concept is reset to 0 before the list is scanned;
			// MessageSyncWONotification is the only entry that raises it.
			SASapNotificationCheckManager.getInstance().setNewNotiSyncConcept(0);
			SAAccessoryPreference.setNewNotiSyncConcept(mContext, 0);

			// Sending supportFeatrueListResult
			boolean supportGroupMessage = false;
			boolean supportDeleteSync = false;
			boolean supportResetMsg = false;
			boolean supportReadDeleteACK = false;
			boolean supportRcsImage = false;
			boolean supportRcsBotMessage = false;
			boolean supportSingleChatSend = true;
			ArrayList<String> supportFeatureList = msgsupportFeature.getSupportFeatureList();

			if (supportFeatureList.size() > 0) {
				// An else-if chain over contains(), so each string sets at most one flag, tested
				// in this order. Delete-sync and bot messages are enabled only if the phone's own
				// config allows them.
				for (String source : supportFeatureList) {
					if (source.contains("MessageSyncWONotification")) {
						Log.d(TAG, "MessageSyncWONotification on");
						supportFeatureListResult = 1;
						SASapNotificationCheckManager.getInstance().setNewNotiSyncConcept(1);
					} else if (source.contains("DisableSingleChatSend")) {
						Log.d(TAG, "DisableSingleChatSend");
						supportSingleChatSend = false;
					} else if (source.contains("GroupMessage")) {
						Log.d(TAG, "GroupMessage");
						supportGroupMessage = true;
					} else if (source.contains("supportDeleteSync")) {
						if (SAAccessoryConfig.isSupportDeleteSync() == true) {
							Log.d(TAG, "supportDeleteSync");
							supportDeleteSync = true;
						}
					} else if (source.contains("supportResetMsg")) {
						Log.d(TAG, "supportResetMsg");
						supportResetMsg = true;
					} else if (source.contains("supportReadAndDeleteAck")) {
						Log.d(TAG, "supportReadAndDeleteAck");
						supportReadDeleteACK = true;
					} else if (source.contains("supportRcsImage")) {
						supportRcsImage = true;
					} else if (source.contains("supportRcsBotMessage")) {
						if (SAAccessoryConfig.isPhoneSupportRcsBotMessage() == true) {
							Log.d(TAG, "supportRcsBotMessage");
							supportRcsBotMessage = true;
						}
					}
				}
			} else {
				Log.d(TAG, "supportFeature empty");
			}

			// Stores -1 unless MessageSyncWONotification was seen, which makes it 1; the earlier
			// write of 0 is overwritten either way.
			SAAccessoryPreference.setNewNotiSyncConcept(mContext, supportFeatureListResult);
			SAAccessoryConfig.setEnableSingleChatSend(mContext, supportSingleChatSend);

			SAAccessoryConfig.setEnableSupportGroupMMS(mContext, supportGroupMessage);
			SAAccessoryConfig.setEnableDeletedMsgSync(mContext, supportDeleteSync);
			SAAccessoryConfig.setEnableResetMsg(mContext, supportResetMsg);
			SAAccessoryConfig.setSupportReadDeleteACK(mContext, supportReadDeleteACK);
			SAAccessoryConfig.setSupportRcsImage(mContext, supportRcsImage);
			SAAccessoryConfig.setSupportRcsBotMessage(mContext, supportRcsBotMessage);

			// Sending supportFeature
			boolean supportMMS = !SAAccessoryConfig.getDisableMms();
			ArrayList<String> supportFeature = new ArrayList<String>();
			if (supportMMS == true) {
				supportFeature.add("supportMMS");
			}

			if (SAAccessoryConfig.getEnableSupportGroupMMS()) {
				supportFeature.add("supportGroupMessage");
			}

			if (SAAccessoryConfig.isSupportDeleteSync() == true) {
				supportFeature.add("supportDeleteSync");
			}

			if (SAAccessoryConfig.getSupportReadDeleteACK() == true) {
				supportFeature.add("supportReadAndDeleteAck");
			}

			if (SAAccessoryConfig.getSupportRcsImage() == true) {
				supportFeature.add("supportRcsImage");
			}

			if (SAAccessoryConfig.getSupportRcsBotMessage() == true) {
				supportFeature.add("supportRcsBotMessage");
			}

			sendData(new SAGearMessageSettingModel.SupportFeature(supportFeature));
		}

		SASyncUtils.updateCmcPhase(mContext);

		String btAddress = SAAccessoryConfig.getCurrentConnectedDevice();
		boolean isInitDevice = isInitDevice(mContext, btAddress);
		boolean isTimeChanged = needResetAfterUpdateTime(mContext, btAddress, isInitDevice);
		String mLastConnectedDevice = SAAccessoryPreference.getLastConnectDevice(mContext);

		// First ever connection: record the device and continue with the normal attach path.
		if (TextUtils.isEmpty(mLastConnectedDevice)) {
			SAAccessoryPreference.setLastConnectDevice(mContext, btAddress);
		} else if (isTimeChanged || (!TextUtils.isEmpty(btAddress) && !btAddress.equals(mLastConnectedDevice))) {
			SAAccessoryPreference.setLastConnectDevice(mContext, btAddress);
			if (SAAccessoryConfig.isSecDevice() && SAAccessoryConfig.getEnableResetMsg() == true) {
				handleNewAttachEvent();
				return;
			}
		} else {
			// Same device, flagged as initialised: it receives the default-app state and a full
			// rebuild with recovery, then returns.
			if (isInitDevice) {
				SAMessageDefaultChecker.getInstance(mContext).sendDefaultSmsApplication();
				sendMesssageAfterReset(true);
				return;
			}
		}

		int attachedState = msgResponse.getAttachStatus();
		// Attach status 1 runs the full attach handling; other values skip it, and the watermarks
		// are still refreshed.
		if (attachedState == 1) {
			Log.d(TAG, "handle attach event");
			handleAttachEvent();
		}

		SASapServiceManager.updatePrefMsgId(mContext);
	}

	private void parseResyncDBFromGear(String data) {
		SAMessageNotiSyncModel.NotificationUpdatedListMessageRequest request = new SAMessageNotiSyncModel.NotificationUpdatedListMessageRequest();
		try {
			request.fromJSON(data);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (SQLiteException e) {
			e.printStackTrace();
		}

		// Piggyback ACK
		if (SAAccessoryConfig.getSupportReadDeleteACK() == true) {
			long sendID = request.getSendId();
			String action = request.getAction();
			sendData(new SAMessageNotiSyncModel.NotiReceiveAck(sendID, action));
		}

		if (request.getMsgCount() > 0) {
			handleUpdateRead(request.getMsgUpdatedList());
		}
	}

	/**
	 * Maps a peer type and id to the bucket and id used for mark-as-read. If the AM package is
	 * default, types 7 and 8 become (0, id). If AM is preloaded, 7 and 8 are looked up in
	 * SAAccessoryDbHelper, and a resulting type 11 or 12 becomes 0.
	 */
	private Pair<Integer, Integer> getMsgTypeAndId(int msgType, int itemId) {
		if ((SAMessageDefaultChecker.getInstance(mContext).isPreloadAndroidMessageDefault() == true)
			&& isRcsType(msgType)) {
			return Pair.create(0, itemId);
		}

		if (SAPackageInfo.isAmPreloaded()
			&& isRcsType(msgType)) {
			Pair<Integer, Integer> newPair = SAAccessoryDbHelper.getMsgTypeAndId(mContext, itemId);
			msgType = (newPair != null && newPair.first != null) ? newPair.first : msgType;
			itemId = (newPair != null && newPair.second != null) ? newPair.second : itemId;
		}

		if (SAPackageInfo.isAmPreloaded()
			&& isAmRcsType(msgType)) {
			msgType = 0;
		}
		return Pair.create(msgType, itemId);
	}

	/**
	 * @param msgUpdatedList
	 */
	public void handleUpdateRead(List<SAMessageNotiSyncModel.NotificationUpdatedList> msgUpdatedList) {
		Log.i(TAG, "handleUpdateRead");
		// On KitKat and later only sec devices apply read updates; older SDK levels pass
		// regardless.
		if (SAAccessoryConfig.isSecDevice() == false && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Log.e(TAG, "this is not sec device. ignore read update");
			return;
		}
		if (msgUpdatedList.size() > 0) {
			// One bucket per event type 0 to 10; each id lands in the bucket chosen by
			// getMsgTypeAndId, and every bucket is then sent on its own.
			ArrayList<ArrayList<Integer>> readIds = new ArrayList<ArrayList<Integer>>();
			for (int typeIndex = 0; typeIndex < 11; typeIndex++) {
				readIds.add(new ArrayList<Integer>());
			}
			for (int i = 0; i < msgUpdatedList.size(); i++) {
				String pkgName = msgUpdatedList.get(i).getPkgName();
				for (int j = 0; j < 11; j++) {
					if (SAEventType.NAME[j].equalsIgnoreCase(pkgName)) {
						long[] itemID = msgUpdatedList.get(i).getItemID();
						for (int tempID = 0; tempID < itemID.length; tempID++) {
							// For packages 0 and 1, ids above the threshold also go into bucket 8
							// or 7 with the threshold removed: 1073741833 adds 10. The raw id
							// still goes through getMsgTypeAndId below.
							if (j == 0) {
								int am_id = (int) itemID[tempID];
								if (am_id > 1073741823) {   // ids above 1073741823 carry an offset
									readIds.get(8).add(am_id - 1073741823);
								}
							}
							if (j == 1) {
								int am_id = (int) itemID[tempID];
								if (am_id > 1073741823) {   // ids above 1073741823 carry an offset
									readIds.get(7).add(am_id - 1073741823);
								}
							}

							Pair<Integer, Integer> newPair = getMsgTypeAndId(j, (int) itemID[tempID]);
							if (newPair != null && newPair.first != null && newPair.second != null) {
								readIds.get(newPair.first).add(newPair.second);
							}
						}
					}
				}
			}
			for (int tempType = 0; tempType < 11; tempType++) {
				ArrayList<Integer> uriIds = readIds.get(tempType);
				// AM as default sends message URIs to MessagingServiceClient; otherwise a
				// broadcast to the message app is used, skipped for empty buckets.
				if (SAMessageDefaultChecker.getInstance(mContext).isPreloadAndroidMessageDefault()) {
					sendRequestMarkAsReadAm(uriIds, SAEventType.TYPE[tempType]);
				} else {
					sendRequestMarkAsReadSm(uriIds, SAEventType.TYPE[tempType].toString());
				}
			}
		}
	}

	/**
	 * Copies the ids into an int array and broadcasts UPDATE_NOTIFICATION_ITEM_GEAR with the
	 * message package and the bucket's type URI as a string; an empty list sends nothing.
	 */
	private void sendRequestMarkAsReadSm(ArrayList<Integer> uriList, String typeUri) {
	    int listSize = uriList.size();
	    int convertUriList[] = new int[listSize];

		for (int i = 0; i < uriList.size(); i++) {
			convertUriList[i] = uriList.get(i);
		}

		if (listSize > 0) {
			Intent intent = new Intent("com.samsung.accessory.intent.action.UPDATE_NOTIFICATION_ITEM_GEAR");
			intent.putExtra("NOTIFICATION_PACKAGE_NAME", SAPackageInfo.getMessagePackageName());
			intent.putExtra("NOTIFICATION_ITEM_ID", convertUriList);
			intent.putExtra("NOTIFICATION_ITEM_URI", typeUri);
			BroadcastHelper.sendBroadcast(SAProvidersApp.getContext(), intent);
		}
	}

	/**
	 * Needs the external messaging API permission. Each id becomes typeUri/id and the batch goes
	 * to markMessagesAsRead; any exception from the client is logged and swallowed.
	 */
	private void sendRequestMarkAsReadAm(ArrayList<Integer> uriList, Uri typeUri) {
		if (SAMessagePermissionCheck.hasExternalMessagingApiPermissionCheck() == false) {
			return;
		}

		List<Uri> amUriList = new ArrayList<Uri>();
		for (int id : uriList) {
			amUriList.add(Uri.withAppendedPath(typeUri, String.valueOf(id)));
		}

		final MessagingServiceClient amMessagingServiceClient = MessagingServiceClient.get(SAProvidersApp.getApplication());
		try {
			ImmutableList<Uri> readUriList = ImmutableList.copyOf(amUriList);
			amMessagingServiceClient.markMessagesAsRead(readUriList);
			Log.i(TAG, "read UriList size : " + readUriList.size());
		} catch (Exception e) {
			Log.e(TAG, "am sendReadRequest e : " + e.getMessage());
		}
	}

	public void handleUpdateNoti(List<SAMessageNotiSyncModel.NotificationUpdateParam> list) {
		Log.i(TAG, "handleUpdateNoti");
		// Unlike handleUpdateRead, every non-sec device is ignored, whatever the SDK level.
		if (SAAccessoryConfig.isSecDevice() == false) {
			Log.e(TAG, "this is not sec device. ignore read update");
			return;
		}
		if (list.size() > 0) {
			ArrayList<ArrayList<Integer>> readIds = new ArrayList<ArrayList<Integer>>();
			for (int typeIndex = 0; typeIndex < 11; typeIndex++) {
				readIds.add(new ArrayList<Integer>());
			}
			for (int i = 0; i < list.size(); i++) {
				String pkgName = list.get(i).getPkgName();
				// The same grouping as handleUpdateRead, without the offset handling for package
				// ids 0 and 1.
				for (int j = 0; j < 11; j++) {
					if (SAEventType.NAME[j].equalsIgnoreCase(pkgName)) {
						long[] itemID = list.get(i).getItemID();
						for (int tempID = 0; tempID < itemID.length; tempID++) {
							Pair<Integer, Integer> newPair = getMsgTypeAndId(j, (int) itemID[tempID]);
							if (newPair != null && newPair.first != null && newPair.second != null) {
								readIds.get(newPair.first).add(newPair.second);
							}
						}
					}
				}
			}
			for (int tempType = 0; tempType < 11; tempType++) {
				ArrayList<Integer> uriIds = readIds.get(tempType);
				if (SAMessageDefaultChecker.getInstance(mContext).isPreloadAndroidMessageDefault()) {
					sendRequestMarkAsReadAm(uriIds, SAEventType.TYPE[tempType]);
				} else {
					sendRequestMarkAsReadSm(uriIds, SAEventType.TYPE[tempType].toString());
				}
			}
		}
	}

	@Override
	public void onDataAvailableonChannel(String data, String logFilePath, SASapServiceSocket sap) {

		// The same "last action" split as the dispatcher, used only to keep send and file-transfer
		// payloads out of the verbose log.
		String actions[] = data.split("\"action\":");
		String action = actions[actions.length - 1];
		if (action.contains("send_message")) {
			Log.d(TAG, "onDataAvailableonChannel Action : SEND_MESSAGE");
		} else if (action.contains("notification_file_transfer_req")) {
			Log.d(TAG, "onDataAvailableonChannel Action : ACTION_FILE_TRANSFER_REQUEST");
		} else {
			Log.v(TAG, "onDataAvailableonChannel onData(" + data + ") (" + data.length() + ")");
		}
		// Every payload is queued and then drained in the same call, so it is processed even when
		// it arrives while others are still waiting.
		mPendingIncomingWork.add(data);
		doProcessPendingWork();
	}

	/**
	 * Sets the row's status column to 6 in SASmsProvider, then broadcasts SEND_MESSAGE to
	 * SASmsReceiver; ids of 0 or less do nothing.
	 */
	private void RetrySendSms(int msgId) {
		Log.d(TAG, "RetrySendSms, id = " + msgId);
		if (msgId > 0) {
			SASmsProvider smsProvider = new SASmsProvider(mContext);
			ContentValues values = new ContentValues();
			values.put("status", 6);

			smsProvider.update(values, "_id=" + msgId, null);

			Intent sendIntent = new Intent("com.android.mms.transaction.SEND_MESSAGE", null, mContext, SASmsReceiver.class);
			mContext.sendBroadcast(sendIntent);
		}

	}

	private void parseJsonDataAndRetrySend(final String jsonData) {

		Log.d(TAG, "parseJsonDataAndRetrySend");

		final SAMessageTransactionDataModel.SendRetryMessageRequestModel msgResponse = new SAMessageTransactionDataModel.SendRetryMessageRequestModel(jsonData);
		// Runs on a named thread so the provider update and broadcast stay off the caller's
		// thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				RetrySendSms(msgResponse.getId());
			}
		}, "retry_send_sms").start();
	}

	private boolean isGroupReply(SAMessageTransactionDataModel.SendMessageRequestModel msgResponse) {
		Log.d(TAG, "isGroupReply() - threadId = " + msgResponse.getThreadId() + ", sessionId = " + msgResponse.getSessionId());
		// A reply counts as a group reply only when it has both a positive thread id and a
		// non-null session id.
		if (msgResponse.getThreadId() > 0 && msgResponse.getSessionId() != null) {
			return true;
		}

		return false;
	}

	private boolean isDpmAllowTextMessaging(final Context context) {
		final DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		return DevicePolicyManagerFactory.get().getAllowTextMessaging(devicePolicyManager, null);
	}

	/**
	 * Handles a send request: drops empty or duplicate requests and ones without SMS permission,
	 * picks a thread, then sends as chat when a session and network exist, otherwise as SMS. The
	 * ack to the peer goes out on the sending thread before the send.
	 */
	private void parseJsonDataAndSend(final String jsonData) {

		Log.i(TAG, "parseJsonDataAndSend");

		final SAMessageTransactionDataModel.SendMessageRequestModel msgResponse = new SAMessageTransactionDataModel.SendMessageRequestModel(jsonData);

		// An empty recipient returns before any ack, so the peer gets no response.
		if (TextUtils.isEmpty(msgResponse.getRecipient())) {
			return;
		}

		boolean isDuplicatedMsed = false;
		// Duplicates are detected only while SCS is connected, by looking for an SMS row with the
		// same send_id.
		if (SAAccessoryConfig.isScsConnected()) {
			isDuplicatedMsed = checkDuplicateSendId(msgResponse.getSendId());
		}

		if (SAMessagePermissionCheck.hasSMSReadPermissionCheck() == false) {
			Log.i(TAG, "parseJsonDataAndSend hasSMSReadPermission false");
			return;
		}

		if (isDuplicatedMsed == true) {
			return;
		}

		long threadId = 0;
		boolean enableSingleChatSend = true;
		// With free messaging on a sec device, group replies resolve an "im" thread by session id.
		// A single recipient gets a "normal" thread, or a plain thread lookup when single-chat
		// sending is off; more than one recipient without a group reply is dropped.
		if (SAAccessoryConfig.isSecDevice() && SAAccessoryConfig.getEnableFreeMessage(mContext)) {
			if (isGroupReply(msgResponse)) {
				threadId = SAMiniMsgUtils.getOrCreateThreadId(mContext, msgResponse.getRecipient(), msgResponse.getSessionId(), null, false, false, "im");
				enableSingleChatSend = true;
			} else {
				String recipient = msgResponse.getRecipient();
				String[] recipients = TextUtils.split(recipient, ";");
				if (recipients != null && recipients.length > 1) {
					Log.d(TAG, "multiple recipients found even though it is not a group reply, so return");
					return;
				}
				enableSingleChatSend = SAAccessoryConfig.getEnableSingleChatSend();
				if (enableSingleChatSend) {
					threadId = SAMiniMsgUtils.getOrCreateThreadId(mContext, msgResponse.getRecipient(), null, null, true, false, "normal");
				} else {
					threadId = getOrCreateThreadId(mContext, TextUtils.split(msgResponse.getRecipient(), ";"));
					enableSingleChatSend = false;
				}
			}
		} else {
			threadId = getOrCreateThreadId(mContext, TextUtils.split(msgResponse.getRecipient(), ";"));
			enableSingleChatSend = true;
		}

		String newValidSessionId = null;
		boolean isMobileDataEnabled = false;
		boolean isWifiConnected = false;
		// A session is looked up only with free messaging on and single-chat sending enabled; a
		// resolved thread supplies its own session, otherwise the session of a group reply must
		// equal the one stored for its thread.
		if (SAAccessoryConfig.getEnableFreeMessage(mContext) && enableSingleChatSend != false) {
			if (threadId > 0) {
				newValidSessionId = SAMiniMsgUtils.getSessionIdByThreadId(mContext, threadId);
				// use the session id of the resolved thread
				msgResponse.setSessionId(newValidSessionId);
				msgResponse.setThreadId(threadId);
			} else {
				if (isGroupReply(msgResponse) && msgResponse.getSessionId().equals(SAMiniMsgUtils.getSessionIdByThreadId(mContext, msgResponse.getThreadId()))) {
					Log.d(TAG, "valid sessionId");
					newValidSessionId = msgResponse.getSessionId();
				}
			}

			ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Either mobile data enabled or Wi-Fi connected is enough for the chat path below.
			isMobileDataEnabled = ConnectivityManagerFactory.get().isMobileDataEnabled(mContext);
			NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifiInfo != null) {
				isWifiConnected = wifiInfo.isConnected();
			}
		}

		Log.d(TAG, "getEnableFreeMessage() = " + SAAccessoryConfig.getEnableFreeMessage(mContext) + ", sessionId = " + newValidSessionId + ", isMobileDataEnabled = " + isMobileDataEnabled + ", isWifiConnected = " + isWifiConnected + ", threadId = " + threadId);

		// Chat needs a non-empty session and some data path; any other case falls back to SMS.
		if (!TextUtils.isEmpty(newValidSessionId) && (isMobileDataEnabled || isWifiConnected)) {
			Log.d(TAG, "Send chat");
			new Thread(new Runnable() {
				@Override
				public void run() {
					sendAck(msgResponse.getSendId());
					sendChat(msgResponse.getRecipient(), msgResponse.getMessage(), msgResponse.getSendId(), msgResponse.getMsgId(),
							msgResponse.getThreadId(), msgResponse.getSessionId());
				}
			}, "send_chat").start();

		} else {
			Log.i(TAG, "Send SMS");
			final long tId = threadId;
			new Thread(new Runnable() {

				@Override
				public void run() {
					sendAck(msgResponse.getSendId());
					// The DPM check runs after the ack, so the peer is acknowledged even when
					// policy blocks texting.
					if (SAAccessoryConfig.isSecDevice() && !isDpmAllowTextMessaging(mContext)) {
						Log.i(TAG, "parseJsonDataAndSend isDpmAllowTextMessaging false");
						return;
					}

					// Multi-SIM devices pass the SIM id from the request to the sender.
					if (SAAccessoryConfig.isMultiSimDevice()) {
						sendSms(msgResponse.getRecipient(), msgResponse.getMessage(), msgResponse.getSendId(), msgResponse.getMsgId(), msgResponse.getSimId(), tId, msgResponse.getCorrelationTag(), msgResponse.getObjectId(), msgResponse.getCreator());
					} else {
						sendSms(msgResponse.getRecipient(), msgResponse.getMessage(), msgResponse.getSendId(), msgResponse.getMsgId(), tId, msgResponse.getCorrelationTag(), msgResponse.getObjectId(), msgResponse.getCreator());
					}
				}
			}, "send_sms").start();
		}
	}

	/**
	 * Splits the recipient on ";" into destinations and sends on the given thread; exceptions from
	 * the sender are logged, not rethrown.
	 */
	public void sendSms(String recipient, String body, long sendId, int msgId, long threadId, String correlationTag, String objectId, String creator) {
		SASmsMessageSender smsMsgSender = null;
		String[] dests = TextUtils.split(recipient, ";");
		smsMsgSender = new SASmsMessageSender(mContext, dests, body, threadId, sendId, msgId, correlationTag, objectId, creator);
		try {
			smsMsgSender.sendMessage(threadId);
		} catch (Exception e) {
			Log.e(TAG, "Failed to send SMS message, threadId=" + threadId, e);
		}
	}

	public void sendSms(String recipient, String body, long sendId, int msgId, int simId, long threadId, String correlationTag, String objectId, String creator) {
		SASmsMessageSender smsMsgSender = null;
		String[] dests = TextUtils.split(recipient, ";");
		smsMsgSender = new SASmsMessageSender(mContext, dests, body, threadId, sendId, msgId, simId, correlationTag, objectId, creator);
		try {
			smsMsgSender.sendMessage(threadId);
		} catch (Exception e) {
			Log.e(TAG, "Failed to send SMS message, threadId=" + threadId, e);
		}
	}

	/**
	 * Uses the shared SAFreeMessageSender, initialised with this message's fields before each
	 * send.
	 */
	private void sendChat(String recipient, String text, long sendId, int msgId, long threadId, String sessionId) {
		final SAFreeMessageSender msgSender = SAFreeMessageSender.getInstance();
		msgSender.init(mContext, recipient, text, sendId, msgId, threadId, sessionId);
		msgSender.sendMessage();
	}

	/**
	 * Drops null entries and duplicates through a HashSet before the lookup; returns -1 when no
	 * existing thread matches.
	 */
	public static long getOrCreateThreadId(Context context, String[] addresses) {
		HashSet<String> recipients = new HashSet<String>();
		for (String recipient : addresses) {
			if (recipient != null) {
				recipients.add(recipient);
			}
		}
		long retVal = getThread(context, recipients);
		return retVal;
	}

	public static long getThread(Context context, HashSet<String> recipients) {
		Uri.Builder uriBuilder = THREAD_ID_CONTENT_URI.buildUpon();
		// createthread=false makes this a pure lookup, so no thread is created for new recipients.
		uriBuilder.appendQueryParameter("createthread", "false");

		for (String recipient : recipients) {
			// Email addresses are reduced to their addr-spec before they are added as recipient
			// parameters.
			if (SAMiniMsgUtils.isEmailAddress(recipient)) {
				recipient = SAMiniMsgUtils.extractAddrSpec(recipient);
			}
			uriBuilder.appendQueryParameter("recipient", recipient);
		}

		Uri uri = uriBuilder.build();

		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, ID_PROJECTION, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					return cursor.getLong(0);
				}
				Log.d(TAG, "getOrCreateThreadId returned no rows!");
			}
		} catch (SecurityException e) {
			Log.d(TAG, "SAMsgDdHelper getThread fail. permission issue");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return -1;
	}

	@Override
	public void onError(int erType, String detail, int configStatus, SASapServiceSocket sap) {
		Log.d(TAG, "onError");
	}


	@Override
	public void onServiceConnectionLost(int reason, SASapServiceSocket sap) {
		Log.d(TAG, "onServiceConnectionLost errorCode = " + reason);

		// While the user is still locked the loss is ignored, and the agent is kept.
		if (FileEncryptionUtils.isUserUnlocked(mContext) == false) {
			Log.d(TAG, "onServiceConnectionLost - directboot : just return. do nothing");
			return;
		}

	    // Only reason code 521 releases the agent; other reasons are logged only.
	    if (reason == 521) {
			Log.d(TAG, "device detached kill service");
			doReleaseSapConnService();
		}

	}

	@Override
	public void onConnected() {
		Log.d(TAG, "onConnected");
		// Retry-table work is flushed before the in-memory queue, and with SCS connected, unsynced
		// responses are sent and ACTION_ATTACHED is started. Without a connected agent, a bind is
		// requested instead.
		if (mSAPConnService != null && (mSAPConnService == null || mSAPConnService.isAlreadyConnected())) {
			doProcessingPendingScsWork();
			doProcessPendingWork();
			if (SAAccessoryConfig.isScsConnected()) {
				SAMiniMsgUtils.getUnsyncResponseAndSend(SAProvidersApp.getContext());
				Intent intent = new Intent("com.samsung.accessory.saproviders.samessage.ACTION_ATTACHED");
				intent.setClass(SAProvidersApp.getContext(), SATelephonyChangedService.class);
				SATelephonyChangedServiceHandler.beginStartingService(SAProvidersApp.getContext(), intent);
			}
		} else {
			Log.d(TAG, "get connect event but no binding service, try new binding..");
			doBindServiceToAccessoryService();
		}
	}

	@Override
	public void onDisconnected() {
		Log.d(TAG, "onDisconnected");
		// getInstanceIfExist avoids creating a sender just to stop it; only an existing sender's
		// looper is quit.
		SAFreeMessageSender msgSender = SAFreeMessageSender.getInstanceIfExist();
		if (msgSender != null) {
			msgSender.quitThreadHanderLooper();
		}

	}

	@Override
	public void onConnectionFailed() {
		Log.d(TAG, "onConnectionFailed");
	}

	private void acquireWakeLock() {
		PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
		// The wake lock has a 5 000 ms timeout and no release call, so it lapses on its own after
		// 5 s.
		PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "message provider show on device LCD on");
		lock.acquire(5000);
	}

	private void dismissKeyguard() {
		Log.d(TAG, "dismissKeyguard");
		KeyguardManager keyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
		WindowManagerFactory.get().dismissKeyguard(keyguardManager);
	}

	/**
	 * Opens the default message app: a positive thread id opens an sms: view for that thread's
	 * address, otherwise the main messaging screen. When the preloaded AM app is default, the
	 * intent is limited to that package.
	 */
	private void showOnDeviceDefault(long id) {
		dismissKeyguard();
		try {
			Intent intent = new Intent();

			if (SAMessageDefaultChecker.getInstance(mContext).isPreloadAndroidMessageDefault()) {
				intent.setPackage("com.google.android.apps.messaging");
			}
			if (id > 0) {
				String address = SAMiniMsgUtils.getAddressByThreadId(mContext, id);
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.fromParts("sms", address, null));
				intent.putExtra("address", address);
			} else {
				intent.setAction(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_APP_MESSAGING);
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			mContext.startActivity(intent);
		} catch (Exception e) {
			Log.d(TAG, "showOnDevice exception : " + e.getMessage());
			e.printStackTrace();
		}
	}

	//to show messages with clicking a notification message on gear
	private void showOnDevice(String data) {
		Log.d(TAG, "showOnDevice");

		// The screen is woken before the permission check, so it turns on even when the request
		// then fails.
		acquireWakeLock();

		if (SAMessagePermissionCheck.hasSMSReadPermissionCheck() == false) {
			Log.d(TAG, "showOnDevice fail");
			return;
		}

		long id = 0;
		String number = "";
		String type = "";
		long threadId = 0;
		Uri msgUri = null;
		SAMessageNotiSyncModel.ShowOnDeviceRequest msgShowOnDevice = new SAMessageNotiSyncModel.ShowOnDeviceRequest();

		try {
			msgShowOnDevice.fromJSON(data);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (SQLiteException e) {
			e.printStackTrace();
		}

		id = msgShowOnDevice.getShowOnDeviceMessgeId();
		type = msgShowOnDevice.getShowOnDeviceMessageType();

		// Ids flagged by needToUpdateMsgId are converted and their type moves from sms to chat and
		// from mms to ft before the URI is built.
		if (SATelephonyDbUtils.needToUpdateMsgId(id) == true) {
			id = SATelephonyDbUtils.convertMsgIdIfNeeded(id);
			if ("sms".equalsIgnoreCase(type)) {
				type = "chat";
			} else if ("mms".equalsIgnoreCase(type)) {
				type = "ft";
			}
		}

		// A null URI leaves threadId at 0, which opens the conversation list rather than a thread.
		msgUri = SATelephonyDbUtils.getMsgUri(id, type);
		if (msgUri == null) {
			Log.d(TAG, "showOnDevice(): msgUri is null, open list");
		} else {
			threadId = SATelephonyDbUtils.getThreadId(mContext, msgUri, type);
		}

		String appName = SAMessageDefaultChecker.getInstance(mContext).getDefaultSmsPackage();

		// When that package is the default SMS app, the generic view intent is used and the rest
		// is skipped.
		if ("com.google.android.apps.messaging".equals(appName)) {
			showOnDeviceDefault(threadId);
			return;
		}

		number = msgShowOnDevice.getShowOnDeviceNumber();

		// With no message id, a thread is looked up by the sender's number, as long as one was
		// given.
		if (id <= 0 && !TextUtils.isEmpty(number)) {
			threadId = getOrCreateThreadId(mContext, new String[] {number});
		}

		Intent intent = new Intent();

		if (threadId > 0) {
			intent.putExtra("thread_id", threadId);
		}

		// S Cover case. Handle only SV open condition
		if (SASyncStateManager.isSupportSViewCoverMode() && SASyncStateManager.isSCoverClosed()
				&& SAPackageInfo.isInstalledActivity(mContext, SAPackageInfo.getMessagePackageName(), "com.android.mms.cover.MissedMsgActivity")) {
			String uri = (msgUri != null) ? msgUri.toString() : null;
			Log.d(TAG, "dismissKeyguardOnNextActivity not called");
			if (uri == null || uri.length() < 1) {
				Log.d(TAG, "Invalid uri return");
				return;
			}
			String itemUri = uri.substring(0, uri.lastIndexOf('/'));
			intent.setAction("com.android.mms.cover.MissedMsgActivity");
			intent.putExtra("msg_id", id);
			intent.putExtra("NOTIFICATION_ITEM_URI", itemUri);
		} else {
			if (threadId > 0) {
				Uri threadUri = ContentUris.withAppendedId(Telephony.Threads.CONTENT_URI, threadId);
				intent.setData(threadUri);
				intent.setAction(Intent.ACTION_VIEW);
			} else {
				Uri threadUri = ContentUris.withAppendedId(Telephony.Threads.CONTENT_URI, 0);
				intent.setData(threadUri);
				intent.setAction(Intent.ACTION_MAIN);
			}

			String messagePackageName = SAPackageInfo.getMessagePackageName();

			// The composer class is named explicitly only when the default app is the phone's own
			// message package on a sec device.
			if (messagePackageName != null && messagePackageName.equals(appName) && SAAccessoryConfig.isSecDevice()) {
				intent.setClassName(messagePackageName, "com.android.mms.ui.ConversationComposer");
			}
			dismissKeyguard();
		}

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		try {
			mContext.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.d(TAG, "showOnDevice ActivityNotFoundException");
			showOnDeviceDefault(threadId);
		} catch (Exception e) {
			Log.d(TAG, "showOnDevice exception : " + e.getMessage());
			e.printStackTrace();
		}
	}

	// Handle attach event(NOTIFY_ATTACH_EVENT) from Gear to update message data.
	private void handleAttachEvent() {
		// Normal attach: WC1 peers first get their id watermarks, then the default-app state,
		// multi-SIM info for Ponte peers on multi-SIM devices, and, when SCS is not connected, the
		// unsynced responses and ACTION_ATTACHED. The address cache is rebuilt last.
		boolean bIsPonte = SASapNotificationCheckManager.getInstance().isSupport(MESSAGING_PROTOCOL_VER, PONTE_PROTOCOL_VER);
		boolean isWc1 = SASapNotificationCheckManager.getInstance().isSupport(MESSAGING_PROTOCOL_VER, WC1_PROTOCOL_VER);

		Log.d(TAG, "do handle attach event, bIsPonte : " + bIsPonte + ", isWc1 : " + isWc1);

		if (isWc1) {
			initPrefMsgId();
		}

		SAMessageDefaultChecker.getInstance(mContext).sendDefaultSmsApplication();

		if (SAAccessoryConfig.isMultiSimDevice() && SAAccessoryConfig.getEnableSendMultiSimInfo() && bIsPonte) {
			sendMultiSimInfo();
		}

		if (!SAAccessoryConfig.isScsConnected()) {
			SAMiniMsgUtils.getUnsyncResponseAndSend(SAProvidersApp.getContext());
			Intent intent = new Intent("com.samsung.accessory.saproviders.samessage.ACTION_ATTACHED");
			intent.setClass(SAProvidersApp.getContext(), SATelephonyChangedService.class);
			SATelephonyChangedServiceHandler.beginStartingService(SAProvidersApp.getContext(), intent);
		}
		SAAddressCache.init(true);
	}

	/**
	 * do handle attach event for new concept.
	 */
	private void handleNewAttachEvent() {
		// Attach for a new device or changed clock: default app and multi-SIM info as usual, then
		// NotifyReSyncDone and a ResetMsgReq. The peer's ResetMsgRsp later wipes and rebuilds the
		// stores.
		Log.d(TAG, "do handle new attach event");

		boolean bIsPonte = SASapNotificationCheckManager.getInstance().isSupport(MESSAGING_PROTOCOL_VER, PONTE_PROTOCOL_VER);

		SAMessageDefaultChecker.getInstance(mContext).sendDefaultSmsApplication();

		if (SAAccessoryConfig.isMultiSimDevice() && SAAccessoryConfig.getEnableSendMultiSimInfo() && bIsPonte) {
			sendMultiSimInfo();
		}
		sendData(new SAMessageNotiSyncModel.NotifyReSyncDone(true));
		sendData(new SAMessageNotiSyncModel.ResetMsgReq(true));
	}

	/**
	 * Records the current highest ids as starting watermarks, so messages already on the phone at
	 * first attach are not synced. Needs SMS read permission and a sec device; each block writes
	 * only when its flag or key is unset.
	 */
	private void initPrefMsgId() {
		if (SAMessagePermissionCheck.hasSMSReadPermissionCheck() == false) {
			Log.d(TAG, "initSentMsgId hasSMSReadPermission false");
			return;
		}

		if (SAAccessoryConfig.isSecDevice() == false) {
			Log.d(TAG, "initPrefMsgId not isSecDevice just return.");
			return;
		}

		SharedPreferences prefs = mContext.getApplicationContext().getSharedPreferences(ACCESSORY_PREFERENCES, 0);

		if (prefs.getBoolean(PREF_FIRST_ATTACH, false)) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.remove(PREF_SMS_DATE);
			editor.remove(PREF_MMS_DATE);
			editor.remove(PREF_CHAT_DATE);
			editor.remove(PREF_FT_DATE);
			editor.remove(PREF_FIRST_ATTACH);
			editor.commit();
		}

		if (!prefs.getBoolean(PREF_INSTALL_ATTACH, false)) {
			SharedPreferences.Editor editor = prefs.edit();
			long id = 0;
			// Ids of 0 or less are not written, leaving any existing value in place.
			id = SAMsgDbHelper.getLastMessageId(mContext, Telephony.Sms.Sent.CONTENT_URI, null);
			if (id > 0) {
				editor.putLong(PREF_SMS_ID, id);
			}

			id = SAMsgDbHelper.getLastMessageId(mContext, Telephony.Mms.Sent.CONTENT_URI, null);
			if (id > 0) {
				editor.putLong(PREF_MMS_ID, id);
			}

			id = SAMsgDbHelper.getLastMessageId(mContext, Uri.parse("content://im/chat/"), "type = 2");
			if (id > 0) {
				editor.putLong(PREF_CHAT_ID, id);
			}

			id = SAMsgDbHelper.getLastMessageId(mContext, Uri.parse("content://im/ft/"), "type = 2");
			if (id > 0) {
				editor.putLong(PREF_FT_ID, id);
			}

			// The sync start time is set to now in the same commit that marks the sent snapshot as
			// done.
			editor.putLong(PREF_SMS_DATE, System.currentTimeMillis());
			editor.putBoolean(PREF_INSTALL_ATTACH, true);
			editor.commit();
		}

		if (!prefs.getBoolean(PREF_INSTALL_ATTACH2, false)) {
			SharedPreferences.Editor editor = prefs.edit();
			long id = 0;
			id = SAMsgDbHelper.getLastMessageId(mContext, Telephony.Sms.Inbox.CONTENT_URI, null);
			if (id > 0) {
				editor.putLong(PREF_RECV_SMS_ID, id);
			}

			id = SAMsgDbHelper.getLastMessageId(mContext, Telephony.Mms.Inbox.CONTENT_URI, null);
			if (id > 0) {
				editor.putLong(PREF_RECV_MMS_ID, id);
			}

			id = SAMsgDbHelper.getLastMessageId(mContext, Uri.withAppendedPath(Telephony.MmsSms.CONTENT_URI, "wap-push-messages"), null);
			if (id > 0) {
				editor.putLong(PREF_RECV_WAP_ID, id);
			}

			id = SAMsgDbHelper.getLastMessageId(mContext, Telephony.Sms.Inbox.CONTENT_URI, null);
			if (id > 0) {
				editor.putLong(PREF_RECV_CMAS_ID, id);
			}

			id = SAMsgDbHelper.getLastMessageId(mContext, Telephony.Sms.Inbox.CONTENT_URI, null);
			if (id > 0) {
				editor.putLong(PREF_RECV_CB_ID, id);
			}

			// The DDM watermark copies the sent-SMS id stored above, not a separate query.
			id = prefs.getLong(PREF_SMS_ID, 0);
			if (id > 0) {
				editor.putLong(PREF_RECV_SMS_DDM_ID, id);
			}

			id = SAMsgDbHelper.getLastMessageId(mContext, Uri.parse("content://im/chat/"), "type = 1");
			if (id > 0) {
				editor.putLong(PREF_RECV_CHAT_ID, id);
			}

			id = SAMsgDbHelper.getLastMessageId(mContext, Uri.parse("content://im/ft/"), "type = 1");
			if (id > 0) {
				editor.putLong(PREF_RECV_FT_ID, id);
			}

			editor.putBoolean(PREF_INSTALL_ATTACH2, true);
			editor.commit();
		}

		if (prefs.getLong(PREF_GROUP_SMS_ID, -1) < 0) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong(PREF_GROUP_SMS_ID, SAMsgDbHelper.getLastMessageId(mContext, Telephony.Sms.Sent.CONTENT_URI, null));
			editor.commit();
		}

		if (SAPackageInfo.isAmPreloaded()) {
			long amId = 0;
			// All four AM watermarks start from the highest MMS id, each written only if still
			// unset (negative).
			amId = SAMsgDbHelper.getLastMessageId(mContext, Telephony.Mms.CONTENT_URI, null);
			// AM_CHAT
			if (prefs.getLong(PREF_AM_CHAT_ID, -1) < 0) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putLong(PREF_AM_CHAT_ID, amId);
				editor.commit();
			}

			if (prefs.getLong(PREF_RECV_AM_CHAT_ID, -1) < 0) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putLong(PREF_RECV_AM_CHAT_ID, amId);
				editor.commit();
			}

			// AM_FT
			if (prefs.getLong(PREF_AM_FT_ID, -1) < 0) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putLong(PREF_AM_FT_ID, amId);
				editor.commit();
			}

			if (prefs.getLong(PREF_RECV_AM_FT_ID, -1) < 0) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putLong(PREF_RECV_AM_FT_ID, amId);
				editor.commit();
			}
		}

		Log.d(TAG, "install time = " + prefs.getLong(PREF_SMS_DATE, 0l));
	}

	/**
	 * Overwrites the stored sync start time; getFirstLaunchDate reads it back.
	 */
	public static void updatePrefDate(Context context, long date) {
		Log.d(TAG, "update install time = " + date);
		SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(ACCESSORY_PREFERENCES, 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(PREF_SMS_DATE, date);
		editor.commit();
	}

	private long getFirstLaunchDate() {
		SharedPreferences prefs = mContext.getApplicationContext().getSharedPreferences(ACCESSORY_PREFERENCES, 0);
		// Returns 0 when the time was never stored.
		long lastInstallTime = prefs.getLong(PREF_SMS_DATE, 0l);
		Log.d(TAG, "first launch date = " + lastInstallTime);
		return lastInstallTime;
	}

	/**
	 * Only lowers watermarks: a stored id above the current highest is set to that highest. Stored
	 * 500 with highest 420 becomes 420; stored 300 stays. This keeps sync working after messages
	 * were deleted.
	 */
	public static void updatePrefMsgId(Context context) {
		if (SAMessagePermissionCheck.hasSMSReadPermissionCheck() == false) {
			Log.d(TAG, "initSentMsgId hasSMSReadPermission false");
			return;
		}

		if (SAAccessoryConfig.isSecDevice() == false) {
			Log.d(TAG, "initPrefMsgId not isSecDevice just return.");
			return;
		}
		SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(ACCESSORY_PREFERENCES, 0);
		SharedPreferences.Editor editor = prefs.edit();
		long currentId = 0;
		long recentId = 0;
		// sentSMS
		recentId = prefs.getLong(PREF_SMS_ID, 0);
		currentId = SAMsgDbHelper.getLastMessageId(context, Telephony.Sms.Sent.CONTENT_URI, null);
		if (recentId > currentId) {
			Log.d(TAG, "update sentSMS id old : " + recentId + " " + "currentId : " + currentId);
			editor.putLong(PREF_SMS_ID, currentId);
			editor.putLong(PREF_GROUP_SMS_ID, currentId);
		}

		// ddm add
		recentId = prefs.getLong(PREF_RECV_SMS_DDM_ID, 0);
		if (recentId > currentId) {
			Log.d(TAG, "update recv_sms_ddm_id old : " + recentId + " " + "currentId : " + currentId);
			editor.putLong(PREF_RECV_SMS_DDM_ID, currentId);
		}

		// sentMMS
		recentId = prefs.getLong(PREF_MMS_ID, 0);
		currentId = SAMsgDbHelper.getLastMessageId(context, Telephony.Mms.Sent.CONTENT_URI, null);
		if (recentId > currentId) {
			Log.d(TAG, "update sentMMS id old : " + recentId + " " + "currentId : " + currentId);
			editor.putLong(PREF_MMS_ID, currentId);
		}

		// am sentCHAT + FT
		if (SAPackageInfo.isAmPreloaded()) {
			if (recentId > currentId) {
				Log.i(TAG, "update am chat/ft id old : " + recentId + " " + "currentId : " + currentId);
				editor.putLong(PREF_AM_CHAT_ID, currentId);
				editor.putLong(PREF_AM_FT_ID, currentId);
			}
		}

		// sentCHAT
		recentId = prefs.getLong(PREF_CHAT_ID, 0);
		currentId = SAMsgDbHelper.getLastMessageId(context, Uri.parse("content://im/chat/"), "type = 2");
		if (recentId > currentId) {
			Log.d(TAG, "update sentChat id old : " + recentId + " " + "currentId : " + currentId);
			editor.putLong(PREF_CHAT_ID, currentId);
		}

		// sentFT
		recentId = prefs.getLong(PREF_FT_ID, 0);
		currentId = SAMsgDbHelper.getLastMessageId(context, Uri.parse("content://im/ft/"), "type = 2");
		if (recentId > currentId) {
			Log.d(TAG, "update sentFT id old : " + recentId + " " + "currentId : " + currentId);
			editor.putLong(PREF_FT_ID, currentId);
		}

		// receivedSms
		recentId = prefs.getLong(PREF_RECV_SMS_ID, 0);
		currentId = SAMsgDbHelper.getLastMessageId(context, Telephony.Sms.Inbox.CONTENT_URI, null);
		if (recentId > currentId) {
			Log.d(TAG, "update receivedSms id old : " + recentId + " " + "currentId : " + currentId);
			editor.putLong(PREF_RECV_SMS_ID, currentId);
		}

		// receivedMms
		recentId = prefs.getLong(PREF_RECV_MMS_ID, 0);
		currentId = SAMsgDbHelper.getLastMessageId(context, Telephony.Mms.Inbox.CONTENT_URI, null);
		if (recentId > currentId) {
			Log.d(TAG, "update receivedMms id old : " + recentId + " " + "currentId : " + currentId);
			editor.putLong(PREF_RECV_MMS_ID, currentId);
		}

		// received am CHAT + FT
		if (SAPackageInfo.isAmPreloaded()) {
			if (recentId > currentId) {
				Log.i(TAG, "update received am chat/ft id old : " + recentId + " " + "currentId : " + currentId);
				editor.putLong(PREF_RECV_AM_CHAT_ID, currentId);
				editor.putLong(PREF_RECV_AM_FT_ID, currentId);
			}
		}

		// receivedWap
		recentId = prefs.getLong(PREF_RECV_WAP_ID, 0);
		currentId = SAMsgDbHelper.getLastMessageId(context, Uri.withAppendedPath(Telephony.MmsSms.CONTENT_URI, "wap-push-messages"), null);
		if (recentId > currentId) {
			Log.d(TAG, "update receivedWap id old : " + recentId + " " + "currentId : " + currentId);
			editor.putLong(PREF_RECV_WAP_ID, currentId);
		}

		// receivedCMAS
		recentId = prefs.getLong(PREF_RECV_CMAS_ID, 0);
		currentId = SAMsgDbHelper.getLastMessageId(context, Telephony.Sms.Inbox.CONTENT_URI, null);
		if (recentId > currentId) {
			Log.d(TAG, "update receivedCMAS id old : " + recentId + " " + "currentId : " + currentId);
			editor.putLong(PREF_RECV_CMAS_ID, currentId);
		}

		// receivedCb
		recentId = prefs.getLong(PREF_RECV_CB_ID, 0);
		currentId = SAMsgDbHelper.getLastMessageId(context, Telephony.Sms.Inbox.CONTENT_URI, null);
		if (recentId > currentId) {
			Log.d(TAG, "update receivedCb id old : " + recentId + " " + "currentId : " + currentId);
			editor.putLong(PREF_RECV_CB_ID, currentId);
		}

		// receivedCHAT
		recentId = prefs.getLong(PREF_RECV_CHAT_ID, 0);
		currentId = SAMsgDbHelper.getLastMessageId(context, Uri.parse("content://im/chat/"), "type = 1");
		if (recentId > currentId) {
			Log.d(TAG, "update receivedChat id old : " + recentId + " " + "currentId : " + currentId);
			editor.putLong(PREF_RECV_CHAT_ID, currentId);
		}

		// receivedFT
		recentId = prefs.getLong(PREF_RECV_FT_ID, 0);
		currentId = SAMsgDbHelper.getLastMessageId(context, Uri.parse("content://im/ft/"), "type = 1");
		if (recentId > currentId) {
			Log.d(TAG, "update receivedFT id old : " + recentId + " " + "currentId : " + currentId);
			editor.putLong(PREF_RECV_FT_ID, currentId);
		}

		editor.commit();
	}

	private void sendMultiSimInfo() {
		// Only sec devices send; the model goes through sendData and so into the retry table when
		// SCS retry is on.
		boolean bIsSupporSec = SAAccessoryConfig.isSecDevice();
		Log.d(TAG, "sendMultiSimInfo, isSecDevice = " + bIsSupporSec);

		if (bIsSupporSec) {
			SASapServiceManager.getInstance().sendData(new SAMessageNotiSyncModel.SendMultiSimInfo());
		}
	}

	private void sendAck(long sendID) {
		Log.d(TAG, "Retry: sendAck sendID" + sendID);
		// With read/delete ACK negotiated, the ack also names the send_message action.
		if (SAAccessoryConfig.getSupportReadDeleteACK() == true) {
			SASapServiceManager.getInstance().sendData(new SAMessageNotiSyncModel.SmsSendAck(sendID, "send_message"));
		} else {
			SASapServiceManager.getInstance().sendData(new SAMessageNotiSyncModel.SmsSendAck(sendID));
		}
	}

	/**
	 * True when SASmsProvider already has a row with this send_id, which makes the caller drop the
	 * request.
	 */
	private boolean checkDuplicateSendId(long id) {
		boolean bIsDuplicated = false;
		Cursor c = null;
		mSmsProvider = new SASmsProvider(mContext);

		try {
			c = mSmsProvider.query(SASmsProvider.PROJECTION, "send_id=" + id, null, null);
			if (c != null && c.getCount() > 0) {
				bIsDuplicated = true;
			}
		} finally {
			if (c != null) {
				c.close();
			}
			mSmsProvider = null;
		}
		return bIsDuplicated;
	}

	/**
	 * Insert data into PendingQueue table
	 * @param details the RetryDetails to store
	 */
	private synchronized void insertToPendingQueue(RetryDetails details) {
		// Writes data, send_id, retry_count and action. For send_multisim_info, older rows and
		// in-flight items with that action are removed first, so only the newest one is kept.
		Log.v(TAG, "insertToPendingQueue()");
		ContentValues values = new ContentValues();
		values.put("data", details.getJsonString());
		values.put("send_id", details.getSendId());
		values.put("retry_count", details.getRetryCount());
		values.put("action", details.getModelAction());
		if ("send_multisim_info".equals(details.getModelAction())) {
			deleteFromPendingRetryItemAndPendingQueueTable(details.getModelAction());
		}
		mContext.getContentResolver().insert(SAPendingQueueProvider.CONTENT_URI, values);
	}

	public synchronized ArrayList<RetryDetails> fillFromPendingQueueTable() {
		// Rebuilds retry items from the table. Columns are read by position in
		// SAPendingQueueProvider.PROJECTION: 1 data, 2 send_id, 3 retry_count, 5 action, so
		// reordering the projection breaks this. Any other failure returns what was read so far.
		Log.v(TAG, "fillFromPendingQueueTable()");
		ArrayList<RetryDetails> detailList = new ArrayList<RetryDetails>();
		Cursor c = null;

		try {
			c = mContext.getContentResolver().query(SAPendingQueueProvider.CONTENT_URI,
					SAPendingQueueProvider.PROJECTION, null, null, null);
			if (c != null) {
				if ((c.getCount() > 0) && c.moveToFirst()) {
					do {
						try {
							String jsonString = c.getString(1);
							if (SAAccessoryConfig.isEngBuild() == true) {
								Log.v(TAG, "fillFromPendingQueueTable data : " + jsonString);
							} else {
								Log.v(TAG, "fillFromPendingQueueTable data");
							}
							long sendId = c.getLong(2);
							int retryCount = c.getInt(3);
							String modelAction = c.getString(5);
							RetryDetails aRetryDetails = new RetryDetails(mContext, this, jsonString, sendId, modelAction, retryCount);
							detailList.add(aRetryDetails);
						} catch (OutOfMemoryError e) {
							Log.e(TAG, "fillFromPendingQueueTable OOM : " + e.getMessage());
						}
					} while (c.moveToNext() && c.getPosition() < c.getCount());
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "fillFromPendingQueueTable exception : " + e.getMessage());
		} finally {
			if (c != null) {
				c.close();
			}
			c = null;
		}
		return detailList;
	}

	/**
	 * Delete data from PendingQueueTable
	 * @param action the action to delete
	 */
	private synchronized void deleteFromPendingQueueTable(String action) {
		// Removes every row with this action, whatever its send id.
		int deletedRows = mContext.getContentResolver().delete(
				SAPendingQueueProvider.CONTENT_URI,
				"action='" + action + "'", null);
		Log.d(TAG, "delete Pending Queue action = " + action + ", affectCount = " + deletedRows);
		if (deletedRows <= 0) {
			Log.d(TAG, "do not have action ("+ action + ") item in the PendingQueueTable, deleteFromPendingQueueTable failed");
		}
	}


	/**
	 * Delete data from PendingQueueTable
	 * @param id send id to delete
	 * @param action action to delete
	 */
	private synchronized void deleteFromPendingQueueTable(long id, String action) {
		Log.d(TAG, "delete SCS Pending Queue id = " + id + " action = " + action);
		// Removes only the row matching both send id and action.
		int deletedRows = mContext.getContentResolver().delete(
				SAPendingQueueProvider.CONTENT_URI,
				"send_id=" + id + " AND action" + "='" + action + "'", null);
		if (deletedRows <= 0) {
			Log.d(TAG, "deleteFromPendingQueueTable failed");
		}
	}

	/**
	 * Update retry count for PendingQueue table
	 * @param id the send id
	 * @param count retry count
	 * @param action the action
	 */
	private synchronized void updateRetryCountForPendingQueue(long id, int count, String action) {
		// Persists the count so a reload by fillFromPendingQueueTable resumes from the remaining
		// chances.
		Log.d(TAG, "update SCS retry count id = " + id + " count = " + count + " action = " + action);
		ContentValues values = new ContentValues();
		values.put("retry_count", count);
		int updatedRows = mContext.getContentResolver().update(SAPendingQueueProvider.CONTENT_URI, values,
				"send_id=" + id + " AND action" + "='" + action + "'", null);
		if (updatedRows <= 0) {
			Log.d(TAG, "update fail");
		}
	}

	/**
	 * One retry-tracked message: its JSON, send id, action, remaining chances and next alarm time.
	 * mRetryAt starts at creation time and each send adds a fixed wait, so alarms are spaced from
	 * creation, not from the send.
	 */
	public static class RetryDetails {
		SASapServiceManager mServiceManager;
		Context context;
		String mJsonString;
		long mSendId;
		String mModelAction;
		long mRetryAt = System.currentTimeMillis();
		int mRetryCount = RETRY_SENDING_CHANCES;

		public RetryDetails(Context context, SASapServiceManager sapService, String json, long id, String action) {
			mServiceManager = sapService;
			this.context = context;
			mJsonString = json;
			mSendId = id;
			mModelAction = action;
		}

		/**
		 * Used when reloading from the table, so the persisted count replaces the default 3.
		 */
		public RetryDetails(Context context, SASapServiceManager sapService, String json, long id, String action, int retryCount) {
			this(context, sapService, json, id, action);
			mRetryCount = retryCount;
		}

		/**
		 * First send of the item, run through the manager's alarm throttle: the JSON goes out if
		 * the agent exists, the alarm is set 40 s on, and the lowered count is saved.
		 */
		public void sendMessage() {
			if (SAAccessoryConfig.isEngBuild() == true) {
				Log.v(TAG, "send retry first Send JSON : " + this.getJsonString());
			} else {
				Log.v(TAG, "send retry first Send action : " + this.getModelAction() + ", sendId : " + this.getSendId());
			}
			if (mServiceManager == null) {
				Log.e(TAG,  "sendMessage(), mServiceManager is null so return");
				return;
			}
			final RetryDetails item = this;
			Log.v(TAG, "RetryDetails.sendMessage(): takeAlarmWork for send");
			mServiceManager.takeAlarmWork(new Runnable() {
				@Override
				public void run() {
					if (mServiceManager.getSapService() != null) {
						mServiceManager.getSapService().sendMessageToProvider(item.getJsonString());
					}
					item.setTimerToRetryAt(item.getTimerToRetryAt() + ACKNOLEDGEMENT_WAIT_TIME);
					item.startAlarmService();
					item.setRetryCount(item.getRetryCount()-1);
					mServiceManager.updateRetryCountForPendingQueue(item.getSendId(), item.getRetryCount(), item.getModelAction());
				}
			});
		}

		/**
		 * Start a retry alarm service.
		 */
		public void startAlarmService() {
			// Sets a one-shot RTC alarm at mRetryAt for SARetryAlarmReceiver, carrying send id and
			// action; the request code is the send id cast to int.
			Log.d(TAG, "startAlarmService");
			Intent intent = new Intent("com.samsung.accessory.saprovider.samessageprovicer.RETRY_ALARM_ACTION");
			intent.setClass(context, SARetryAlarmReceiver.class);
			intent.putExtra(RETRY_ITEM_SEND_ID, mSendId);
			intent.putExtra(RETRY_ITEM_ACTION, mModelAction);
			PendingIntent sender = PendingIntent.getBroadcast(context, (int) mSendId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			am.set(AlarmManager.RTC, mRetryAt, sender);
		}

		/**
		 * Clear the alarm for this retry item
		 */
		public void cancelAlarm() {
			// Rebuilds an intent with the same action, class, request code and flags as
			// startAlarmService so AlarmManager.cancel finds the pending intent.
			Log.d(TAG, "clear alarm for " + mSendId + " " + mModelAction);
			Intent intent = new Intent("com.samsung.accessory.saprovider.samessageprovicer.RETRY_ALARM_ACTION");
			intent.setClass(context, SARetryAlarmReceiver.class);
			intent.putExtra(RETRY_ITEM_SEND_ID, mSendId);
			intent.putExtra(RETRY_ITEM_ACTION, mModelAction);
			PendingIntent sender = PendingIntent.getBroadcast(context, (int) mSendId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			am.cancel(sender);
		}


		/**
		 * Return JSON string
		 * @return JSON string
		 */
		public String getJsonString() {
			return mJsonString;
		}

		/**
		 * Return the timerToRetryAt
		 * @return the timerToRetryAt
		 */
		public long getTimerToRetryAt() {
			return mRetryAt;
		}

		/**
		 * Return the retry count
		 * @return the retry count
		 */
		public int getRetryCount() {
			return mRetryCount;
		}

		/**
		 * Return the ModelAction
		 * @return the ModelAction
		 */
		public String getModelAction() {
			return mModelAction;
		}

		/**
		 * Set the timerToRetryAt
		 * @param timerToRetryAt the timerToRetryAt
		 */
		public void setTimerToRetryAt(long timerToRetryAt) {
			this.mRetryAt = timerToRetryAt;
		}

		/**
		 * set the retrycount
		 * @param retryCount the retry count
		 */
		public void setRetryCount(int retryCount) {
			this.mRetryCount = retryCount;
		}

		/**
		 * Return the SendId
		 * @return the SendId
		 */
		public long getSendId() {
			return mSendId;
		}
	}

	/**
	 * Parses the peer's file request and starts the transfer of the named file with its message
	 * id.
	 */
	public void processFileTransfer(String data) {
		Log.v(TAG, "processFileTransfer");
		SAMessageNotiSyncModel.FileTransferRequest fileTransferReqModel = new SAMessageNotiSyncModel.FileTransferRequest();
		try {
			fileTransferReqModel.fromJSON(data);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		long messageID = fileTransferReqModel.getMsgId();
		String filePath = fileTransferReqModel.getFilePath();
		String fileName = fileTransferReqModel.getFileName();
		Log.d(TAG, "msgid "+messageID);
		sendFiles(filePath, fileName, messageID);
	}

	public boolean sendFiles(String filePath, String fileName, long messageID) {
		Log.v(TAG, "sendFiles");

		// Not connected: a bind is requested and false returned. Connected: SAFTService is started
		// with path, name and id, and true returned.
		if (!(mSAPConnService != null && (mSAPConnService == null || mSAPConnService.isAlreadyConnected()))) {

			Log.d(TAG, "sendMessageReq mSAPConnService is null or is not connected. Do binding service..");

			doBindServiceToAccessoryService();

			return false;
		} else {
			Intent intent = new Intent(mContext, SAFTService.class);
			intent.putExtra(SAFTService.INTENT_EXTRA_PATH, filePath);
			intent.putExtra(SAFTService.INTENT_EXTRA_NAME, fileName);
			intent.putExtra(SAFTService.INTENT_EXTRA_MSG_ID, messageID);

			ServiceHelper.startService(mContext, intent);

			return true;
		}
	}

	/**
	 * @return the Peer agent
	 */
	public SAPeerAgent getPeerAgentFromService() {
		Log.v(TAG, "getPeerAgentFromService()");

		if (mSAPConnService != null) {
			return mSAPConnService.getPeerAgent();
		}
		return null;
	}

	/**
	 * @return the SAAgent
	 */
	public SAAgentV2 getSAAgent() {
		Log.v(TAG, "getSAAgent()");

		return mSAPConnService;
	}

	/**
	 * Delete data from Pending Queue table and retry items
	 * @param action Action string of items to delete
	 */
	private synchronized void deleteFromPendingRetryItemAndPendingQueueTable(String action) {
		// Removes table rows and in-memory items with this action; map removals go through the
		// iterator so the key set can change during the loop.
		Log.d(TAG, "mPendingRetryItems.size = " + mPendingRetryItems.size());
		deleteFromPendingQueueTable(action);
		final int retryItemsSize = mPendingRetryItems.size();
		if (retryItemsSize > 0) {
			synchronized (mPendingRetryItems) {
				Iterator<Long> iterator = mPendingRetryItems.keySet().iterator();
				while (iterator.hasNext()) {
					Long id = iterator.next();
					if (action.equals(mPendingRetryItems.get(id).getModelAction())) {
						iterator.remove();
					}
				}
			}
		}
	}

	/**
	 * @return the SAMessageProviderImpl instance of this
	 */
	public SAMessageProviderImpl getSapService() {
		return mSAPConnService;
	}

	/**
	 * One message's type, item id and date, collected by sendMesssageAfterReset to pick the newest
	 * messages.
	 */
	public static class MessageSet {
		public int mMsgType;
		public int mItemId;
		public long mDate;
	}

	public static class MessageSetDescComparator implements Comparator<MessageSet> {
		@Override
		public int compare(MessageSet msgSet1, MessageSet msgSet2) {
			// Arguments are reversed so the newest date sorts first: dates 5 and 9 give 9 then 5.
			return Long.compare(msgSet2.mDate, msgSet1.mDate);
		}
	}

	/**
	 * Answers a recipient request from SAAddressCache. An unknown thread gets an empty number list
	 * with chat unavailable; a known one gets its addresses and the result of isGroupChat.
	 */
	private void sendGroupChatInfo(String data) {
		Log.d(TAG, "getAddressFromThreadId");
		SAMessageNotiSyncModel.SyncGroupChatInfo msgSync = new SAMessageNotiSyncModel.SyncGroupChatInfo();

        try {
            msgSync.fromJSON(data);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        long threadId = msgSync.getThreadId();
        List<String> list = SAAddressCache.get(threadId);

        if (list == null) {
            msgSync.setNumberList();
            msgSync.setChatAvailable(false);
        } else {
        	msgSync.setNumberList(convertAddressesToNumberList(list));
        	msgSync.setChatAvailable(isGroupChat(mContext, threadId));
        }

        msgSync.setThreadId(threadId);

        getInstance().sendData(msgSync);
	}

	/**
	 * Each address becomes a PhoneNumberList entry typed "number", in input order.
	 */
	public static List<SAMessageNotiSyncModel.PhoneNumberList> convertAddressesToNumberList(List<String> addresses) {
		List<SAMessageNotiSyncModel.PhoneNumberList> numberList = new ArrayList<SAMessageNotiSyncModel.PhoneNumberList>();
		for (String addr : addresses) {
			SAMessageNotiSyncModel.PhoneNumberList number = new SAMessageNotiSyncModel.PhoneNumberList(addr, "number");
			numberList.add(number);
		}
		return numberList;
	}

	/**
	 * Reads im_type of the first matching row: 3 is a group, and 2 is one only when free messaging
	 * is unsupported. No row gives false.
	 */
	public static boolean isGroupChat(Context context, long threadId) {
		boolean isGroupChat = false;
		Uri.Builder builder = URI_IM_THREAD_INFO_BY_THREAD_ID.buildUpon();
		builder.appendQueryParameter(NORMAL_THREAD_ID, Long.toString(threadId));
		Uri uri = builder.build();

		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int threadType = cursor.getInt(cursor.getColumnIndex("im_type"));
				if ((threadType == GROUPCHAT) ||
					(threadType == CLOSED_GROUPCHAT && SAAccessoryConfig.getSupportFreeMessage() == false)) {
					isGroupChat = true;
				}

				Log.d(TAG, "isGroupChat() " + "normal_thread_id = " + threadId + ", getEnableFreeMessage = "
						+SAAccessoryConfig.getEnableFreeMessage(context) + ", threadType = " + threadType + ", isGroupChat = " + isGroupChat);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return isGroupChat;
	}

	/**
	 * Acks the store request at once, then, with permission and AM not default, stores each SMS
	 * item on the phone and replies with the phone id for each peer id. Only "sms" is stored; any
	 * other type gets an empty result list.
	 */
	private void storeGearItemMessage(String data) {
		Log.v(TAG, "storeGearItemMessage");
		SAMessageStoreItemModel.StoreMessageItemModel storeMsg = new SAMessageStoreItemModel.StoreMessageItemModel();
		try {
			storeMsg.fromJSON(data);
			Log.v(TAG, "storeGearItemMessage storeMsg = " + storeMsg.toJSON().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		SAMessageStoreItemModel.NotiStoreMessageItemAck resp = new SAMessageStoreItemModel.NotiStoreMessageItemAck(storeMsg.getStoreItemSendId());
		sendData(resp);

		if (SAMessagePermissionCheck.hasSMSReadPermissionCheck() == false) {
			Log.i(TAG, "storeGearItemMessage hasSMSReadPermission false");
			return;
		}

		// With AM as default the ack has gone out but no RespondStoreMessageItem is sent.
		if (SAMessageDefaultChecker.getInstance(mContext).isPreloadAndroidMessageDefault()) {
			Log.i(TAG, "storeGearItemMessage : Am not Supported");
			return;
		}

		List<SAMessageStoreItemModel.ResultRespondList> resultStoreMessageItemList = new ArrayList<SAMessageStoreItemModel.ResultRespondList>();

		long id = -1;
		List<SAMessageStoreItemModel.StoreMessageItemList> itemList = null;
		String msgType = storeMsg.getStoreItemMsgType();

		Log.v(TAG, "storeGearItemMessage msgType = " + msgType);

		if (msgType.equalsIgnoreCase("sms")) {
			itemList = new ArrayList<SAMessageStoreItemModel.StoreMessageItemList>();
			itemList = storeMsg.getStoreGearItemList();

			if (itemList.size() > 0) {
				try {
					Log.v(TAG, "storeGearItemMessage itemList = " + itemList.get(0).toJSON().toString() + "itemListSize = " + itemList.size());
				} catch (JSONException e) {
					Log.v(TAG, "storeGearItemMessage itemList toJSON error");
				}
				for (int i = 0; i < itemList.size(); i++) {
					SAMessageStoreItemModel.StoreMessageItemList item = itemList.get(i);
					id = SAStoreMessageToPhone.StoreSmsMessage(mContext, item);
					SAMessageStoreItemModel.ResultRespondList resultStoreMessageItem = new SAMessageStoreItemModel.ResultRespondList(item.getGearMsgId(), id, "sms");
					try {
						Log.v(TAG, "storeGearItemMessage ResultRespondList = " + resultStoreMessageItem.toJSON().toString());
					} catch (JSONException e) {
						Log.v(TAG, "storeGearItemMessage ResultRespondList toJSON error");
					}
					resultStoreMessageItemList.add(resultStoreMessageItem);
				}
			}
		}

		SAMessageStoreItemModel.RespondStoreMessageItem rsp = new SAMessageStoreItemModel.RespondStoreMessageItem();
		rsp.setResultStoreMessageItemList(resultStoreMessageItemList);
		try {
			Log.v(TAG, "storeGearItemMessage RespondStoreMessageItem = " + rsp.toJSON().toString());
		} catch (JSONException e) {
			Log.v(TAG, "storeGearItemMessage RespondStoreMessageItem toJSON error");
		}
		sendData(rsp);

		// The notification uses the id of the last stored item, or -1 when nothing was stored.
		SAStoreMessageToPhone.sendStoreMessageNotification(mContext, "sms", id);
	}

	/**
	 * Prepares the agent for an incoming file: needs a connection, state 1 and SMS permission,
	 * then recreates the file transfer, records the type on the agent and replies ready with type
	 * and message id.
	 */
	private void sendFileTransferReady(String data) {  //NotificationFileTransfer from Gear
		if (isConnectedServiceAndConsumer() == false) {
			Log.d(TAG, "getNotificationFileTransfer mSAPConnService is null or is not connected. Do binding service..");
			doBindServiceToAccessoryService();

			return;
		}

		int state = SASapStatusManager.getCurrentState();
		if(state != 1){
			return;
		}

		if (SAMessagePermissionCheck.hasSMSReadPermissionCheck() == false) {
			Log.d(TAG, "getNotificationFileTransfer for save mms hasSMSReadPermission false");
			return;
		}

		if (mSAPConnService != null) {
			mSAPConnService.recreateFileTransfer();
		}

		// Requests the agent again when it is not fully connected and bound; that request
		// completes asynchronously, and the code below still uses the current agent.
		if (!(mSAPConnService != null && (mSAPConnService == null || mSAPConnService.isAlreadyConnected() == true) && mIsBound == true)) {
			Log.d(TAG, "getNotificationFileTransfer requestAgent");
			SAAgentV2.requestAgent(mContext, SAMessageProviderImpl.class.getName(), mAgentCallback);
		}

		SAFileTransferModel.NotificationFileTransfer notiFT = new SAFileTransferModel.NotificationFileTransfer();

		try {
			notiFT.fromJSON(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String ftType = notiFT.getType();
		mSAPConnService.setMessageProviderFtType(ftType);

		SAFileTransferModel.NotificationFileTransferReady notiFTReady = new SAFileTransferModel.NotificationFileTransferReady(notiFT.getType(), notiFT.getMsgId());

		try {
			Log.v(TAG, "NotificationFileTransferReady = " + notiFTReady.toJSON().toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendData(notiFTReady);
	}

	private void parseMssiChannelInformation(String data) {
		// Old MSSI status and MDEC value are captured before they are updated, so the change test
		// below can compare them.
		int oldMssiStatus = SASyncStateManager.MssiChannel.getMssiStatus();
		String oldMdecSupport = SASyncStateManager.getMdecSupported();
		SAGearMessageSettingModel.MssiChannelList mssiChannelList = new SAGearMessageSettingModel.MssiChannelList();
		boolean scsConnection = false;
		boolean btConnection = false;
		String mdecSupported = "NONE";
		ArrayList<SAGearMessageSettingModel.MssiChannel> mssiChannel = new ArrayList<SAGearMessageSettingModel.MssiChannel>();
		try {
			mssiChannelList.fromJSON(data);
			mssiChannel = mssiChannelList.getChannelList();
			mdecSupported = mssiChannelList.getMdecSupported();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Channel and MDEC state are stored before the connection check, so they are kept even if
		// no sync change can be sent now.
		SASyncStateManager.setMdecSupported(mdecSupported);
		Log.d(TAG, "oldMdecSupport = " + oldMdecSupport + " mdecSupported = " + mdecSupported);

		for (SAGearMessageSettingModel.MssiChannel mssiChannelItem : mssiChannel) {
			if ("BT".equals(mssiChannelItem.getChannelName())) {
				btConnection = mssiChannelItem.getConnection();
				Log.d(TAG, "MSSI btConnection = " + btConnection);
				SASyncStateManager.MssiChannel.setBtChannelEnabled(btConnection);
			} else if("SCS".equals(mssiChannelItem.getChannelName())) {
				scsConnection = mssiChannelItem.getConnection();
				Log.d(TAG, "MSSI scsConnection = " + scsConnection);
				SASyncStateManager.MssiChannel.setScsChannelEnabled(scsConnection);
			}
		}
		int newMssiStatus = SASyncStateManager.MssiChannel.getMssiStatus();
		Log.d(TAG, "old status = " + oldMssiStatus + " new status = " + newMssiStatus);

		if (!isConnectedServiceAndConsumer()) {
			Log.d(TAG, "parseMssiChannelInformation mSAPConnService is null or is not connected. Do binding service..");
			doBindServiceToAccessoryService();
			return;
		}

		int state = SASapStatusManager.getCurrentState();
		if(state != 1){
			return;
		}

		boolean needChangeSyncState = false;
		// A change is needed when sync goes from disabled to enabled or none, or when MDEC goes
		// from NOT_DECIDED to SUPPORTED or NOT_SUPPORTED.
		if ((newMssiStatus == SASyncStateManager.MssiChannel.MSSI_ENABLESYNC
				|| newMssiStatus == SASyncStateManager.MssiChannel.MSSI_NONE) && (oldMssiStatus == SASyncStateManager.MssiChannel.MSSI_DISABLESYNC)) {
			needChangeSyncState = true;
		} else if ("NOT_DECIDED".equals(oldMdecSupport)) {
			if ("SUPPORTED".equals(mdecSupported)
					|| "NOT_SUPPORTED".equals(mdecSupported)) {
				needChangeSyncState = true;
			}
		}
		if (needChangeSyncState) {
			Intent intent = new Intent(ACTION_CHANGE_MMSI_CHANNEL);
			intent.setClass(mContext, SATelephonyChangedService.class);
			SATelephonyChangedServiceHandler.beginStartingService(mContext, intent);
		}
	}

	/**
	 * Replies with the group MMS setting of the current default SMS package, defaulting to false.
	 */
	private void sendGroupMessageEnable() {
		String defaultSmsPackage = SAMessageDefaultChecker.getInstance(mContext).getDefaultSmsPackage();
		boolean enable = SAMessageSetting.getGroupMmsStatus(mContext, defaultSmsPackage, false);
		Log.i(TAG, "sendGroupMessageEnable : enable :  " + enable);
		sendData(new SAGearMessageSettingModel.ResponseGroupMmsEnable(enable));
	}

	/**
	 * Acks the delete list when read/delete ACK is on, then, if delete sync is enabled, deletes
	 * each listed group from the accessory DB and from AM or the telephony DB.
	 */
	private void parseJsonDataAndDeleteMsg(String data) {
		int deleteCnt = 0;
		SAMessageNotiSyncModel.DeletedMessageListInd deletedMsgListInd = new SAMessageNotiSyncModel.DeletedMessageListInd();

		try {
			deletedMsgListInd.fromJSON(data);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (SQLiteException e) {
			e.printStackTrace();
		}

		// Piggyback ACK
		if (SAAccessoryConfig.getSupportReadDeleteACK() == true) {
			long sendID = deletedMsgListInd.getSendId();
			String action = deletedMsgListInd.getAction();
			sendData(new SAMessageNotiSyncModel.NotiReceiveAck(sendID, action));
		}

		deleteCnt = deletedMsgListInd.getDeletedListCnt();
		Log.d(TAG, "deletedList cnt : " + deleteCnt);
		if (deleteCnt <= 0 || SAAccessoryConfig.getEnableDeletedMsgSync() == false) {
			return;
		} else {
			ArrayList<SAMessageNotiSyncModel.DeletedList> deleteMessageList = deletedMsgListInd.getDeleteMessageList();
			int listSize = deleteMessageList.size();
			for (int i=0; i < listSize; i++) {
				String msgType = "";
				int msgTypeInt = 0;
				long[] itemIds = null;
				SAMessageNotiSyncModel.DeletedList delList = deleteMessageList.get(i);
				msgType = delList.getApplication();
				itemIds = delList.getDeletedItemId();

				if (itemIds == null || itemIds.length == 0) {
					Log.d(TAG, "empty itemIds");
					continue;
				}

				// An application name with no match leaves msgTypeInt at 0.
				for (int index = 0; index < 11; index++) {
					if (SAEventType.NAME[index].equalsIgnoreCase(msgType)) {
						msgTypeInt = index;
						break;
					}
				}

				List<Long> ids = new ArrayList<>();
				for (int index = 0; index < itemIds.length; index++) {
					ids.add(itemIds[index]);
				}

				int deletedCount = SAAccessoryDbHelper.deleteEventByDeleteSync(mContext, msgTypeInt, ids);
				Log.i(TAG, "Deleted ACC Msg msgType : " + msgType + " , deletedCnt : " + deletedCount);

				if (SAMessageDefaultChecker.getInstance(mContext).isPreloadAndroidMessageDefault()) {
					requestDeleteMessage(msgTypeInt, itemIds);
				} else {
					deletedCount = SATelephonyDbUtils.deleteMessage(mContext, msgTypeInt, itemIds);
					Log.i(TAG, "Deleted TP Msg msgType : " + msgType + " , deletedCnt : " + deletedCount);
				}
			}
		}
	}

	/**
	 * Deletes each id through MessagingServiceClient under the URI for its type; with AM as
	 * default, types 7 and 8 use URI[0].
	 */
	private void requestDeleteMessage(int msgType, long[] itemIds) {
		if (SAMessagePermissionCheck.hasExternalMessagingApiPermissionCheck() == false) {
			return;
		}

		final MessagingServiceClient amMessagingServiceClient = MessagingServiceClient.get(SAProvidersApp.getApplication());
		boolean isDefaultApp = SAMessageDefaultChecker.getInstance(mContext).isPreloadAndroidMessageDefault();
		Uri amUri = SAEventType.URI[msgType];
		for (long id : itemIds) {
			if (isDefaultApp == true) {
				if (msgType == 7 || msgType == 8) {
					amUri = SAEventType.URI[0];
				}
			}
			amMessagingServiceClient.deleteMessage(Uri.withAppendedPath(amUri, Long.toString(id)));
		}
	}

	/**
	 * Wipes the local message, event, pending-queue, stop-alert and reserved-id stores. On sec
	 * devices it then takes the 300 newest messages since each type's start time, lowers the
	 * watermarks so those count as unsynced, and asks SATelephonyChangedService to resync.
	 */
	private void sendMesssageAfterReset(boolean needRecovery) {
		Log.d(TAG, "sendMesssageAfterReset");
		Uri uriSms = Uri.parse("content://messageProvider.GearR/sms");
		mContext.getContentResolver().delete(uriSms, null, null);
		Uri uriMms = Uri.parse("content://messageProvider.GearR/mms");
		mContext.getContentResolver().delete(uriMms, null, null);
		Uri uriChat = Uri.parse("content://messageProvider.GearR/im");
		mContext.getContentResolver().delete(uriChat, null, null);
		SAReservedMessagePreference.deleteAllReservedMsgIds(mContext);
		SAAccessoryDbHelper.deleteAllEvents(mContext);
		mContext.getContentResolver().delete(SAPendingQueueProvider.CONTENT_URI, null, null);
		SAStopAlertDbUtils.deleteAllStopAlert(mContext);
		SAAmMessagePreference.deleteAllSentMsgIds(mContext);

		if (SAAccessoryConfig.isSecDevice() == false) {
			Log.d(TAG, "non sec device, sendMesssageAfterReset return..");
			return;
		}

		long updateDate = getFirstLaunchDate();
		final int SM_EVENT_TYPE_SIZE = 11;
		final int AM_EVENT_TYPE_SIZE = 13;
		final int SYNC_MSG_MAX_CNT = 300;
		ArrayList<MessageSet> msgSetList = new ArrayList<MessageSet>();
		// 13 event types when AM is preloaded, 11 otherwise.
		int msgTypeSize = (SAPackageInfo.isAmPreloaded()) ? AM_EVENT_TYPE_SIZE : SM_EVENT_TYPE_SIZE;
		for (int index = 0; index < msgTypeSize; index++) {
			long startTime = SASyncUtils.convertTime(index, updateDate);
			ArrayList<MessageSet> msgSetSubdata = SAMsgDbHelper.getAllLatestMsg(mContext, index, startTime);
			if (msgSetSubdata != null) {
				msgSetList.addAll(msgSetSubdata);
			}
		}

		Collections.sort(msgSetList, new MessageSetDescComparator());

        int maxCnt = SYNC_MSG_MAX_CNT;
        if (maxCnt > msgSetList.size()) {
            maxCnt = msgSetList.size();
        }

        HashMap<Integer, Integer> maxIdList = new HashMap<>();	// finding max id at each msgType.

        // Sorted newest first, and each put overwrites, so a type ends with the id of its oldest
        // message among the 300. Type 1 ids 50, 45, 40 leave 40.
        for (int i = 0; i < maxCnt; i++) {
        	MessageSet msgSetInfo = msgSetList.get(i);
        	int msgType = msgSetInfo.mMsgType;
        	int msgId = msgSetInfo.mItemId;
        	maxIdList.put(msgType, msgId);
        	Log.d(TAG, "msgType : " + msgType +", itemId : " + msgId);
        }

        updatePrefMsgId(mContext, maxIdList);

		if (SASyncStateManager.getBlockSyncUnderMdec() == false) {
			Intent intent = new Intent();
			// With recovery the resync starts through ACTION_ATTACHED, otherwise through
			// SCREEN_OFF; both are skipped while sync is blocked under MDEC.
			if (needRecovery) {
				intent.setAction("com.samsung.accessory.saproviders.samessage.ACTION_ATTACHED");
	
			} else {
				intent.setAction("com.samsung.accessory.saproviders.SCREEN_OFF");
			}
			intent.setClass(SAProvidersApp.getContext(), SATelephonyChangedService.class);
			SATelephonyChangedServiceHandler.beginStartingService(SAProvidersApp.getContext(), intent);
		}
		SAAddressCache.init(true);
	}

	/**
	 * Type 5, or a type with no entry, gets the current highest id, so nothing of that type is
	 * resent. Otherwise the stored id minus 1 is used, so the oldest selected message counts as
	 * new: 40 gives 39.
	 */
	private long getMsgIdUpdatePref(Context context, int msgType, HashMap<Integer, Integer> maxIdList) {
		long msgId = -1;
		if (msgType == 5 || maxIdList.containsKey(msgType) == false) {
			msgId = SAMsgDbHelper.getLastMessageId(context, SAEventType.URI[msgType], null);
		} else {
			msgId = maxIdList.get(msgType) -1;
		}
		Log.d(TAG, "updatePref msgType: " + msgType + ", id : " + msgId);
		return msgId;
	}

	/**
	 * Writes one watermark per type group: type 0 sets MMS and the four AM keys when preloaded, 1
	 * SMS and group SMS, 5 DDM, 2 WAP, 3 CMAS, 4 CB, 7 chat and 8 file transfer.
	 */
	public void updatePrefMsgId(Context context, HashMap<Integer, Integer> maxIdList) {
		if (maxIdList == null) {
			Log.d(TAG, "updatePrefMsgId idList is null");
			return;
		}

		SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(ACCESSORY_PREFERENCES, 0);
		SharedPreferences.Editor editor = prefs.edit();

		// mms at sentMMS + recvMMS + AM_CHAT + AM_FT
		long msgId = getMsgIdUpdatePref(context, 0, maxIdList);
		Log.d(TAG, "updatePref mms id : " + msgId);
		editor.putLong(PREF_MMS_ID, msgId);
		editor.putLong(PREF_RECV_MMS_ID, msgId);
		if (SAPackageInfo.isAmPreloaded()) {
			editor.putLong(PREF_AM_CHAT_ID, msgId);
			editor.putLong(PREF_RECV_AM_CHAT_ID, msgId);
			editor.putLong(PREF_AM_FT_ID, msgId);
			editor.putLong(PREF_RECV_AM_FT_ID, msgId);
		}

		// sms at sentSMS + recvSMS
		msgId = getMsgIdUpdatePref(context, 1, maxIdList);
		Log.d(TAG, "updatePref sms id : " + msgId);
		editor.putLong(PREF_SMS_ID, msgId);
		editor.putLong(PREF_GROUP_SMS_ID, msgId);
		editor.putLong(PREF_RECV_SMS_ID, msgId);

		// smsddm at recvSMSDDM;
		msgId = getMsgIdUpdatePref(context, 5, maxIdList);
		Log.d(TAG, "updatePref smsddm id : " + msgId);
		editor.putLong(PREF_RECV_SMS_DDM_ID, msgId);

		// wap at recvWAP;
		msgId = getMsgIdUpdatePref(context, 2, maxIdList);
		Log.d(TAG, "updatePref wap id : " + msgId);
		editor.putLong(PREF_RECV_WAP_ID, msgId);

		// cmas at recvCMAS;
		msgId = getMsgIdUpdatePref(context, 3, maxIdList);
		Log.d(TAG, "updatePref cmas id : " + msgId);
		editor.putLong(PREF_RECV_CMAS_ID, msgId);

		// cb at recvCB;
		msgId = getMsgIdUpdatePref(context, 4, maxIdList);
		Log.d(TAG, "updatePref cb id : " + msgId);
		editor.putLong(PREF_RECV_CB_ID, msgId);

		// chat at sentChat + recvChat
		msgId = getMsgIdUpdatePref(context, 7, maxIdList);
		Log.d(TAG, "updatePref chat id : " + msgId);
		editor.putLong(PREF_CHAT_ID, msgId);
		editor.putLong(PREF_RECV_CHAT_ID, msgId);

		// ft at sentFT + recvFT
		msgId = getMsgIdUpdatePref(context, 8, maxIdList);
		Log.d(TAG, "updatePref ft id : " + msgId);
		editor.putLong(PREF_FT_ID, msgId);
		editor.putLong(PREF_RECV_FT_ID, msgId);

		editor.commit();
	}

	/**
	 * On an attached sec device, CMAS messages with a stop request that have already been synced
	 * are sent to the peer in one StopCmasAlertInd and then cleared from the stop-alert store.
	 */
	public void checkStopAlert(){
		if (SAAccessoryConfig.isSecDevice() == false) {
			return;
		}

		if (!SASyncStateManager.getAttachedState()) {
			return;
		}

		ArrayList<Integer> stopAlertList = SAStopAlertDbUtils.getStopCmasAlert(mContext);
		if (stopAlertList.size() <= 0) {
			return;
		}

		ArrayList<Integer> syncedMsgList = SAAccessoryDbHelper.getSyncedCmasMsgId(mContext, stopAlertList);
		if (syncedMsgList.size() <= 0) {
			return;
		}

		int[] syncedMsgIds = new int[syncedMsgList.size()];
		int i = 0;
		for (int msgId : syncedMsgList) {
			syncedMsgIds[i++] = msgId;
		}

		getInstance().sendData(new SAMessageNotiSyncModel.StopCmasAlertInd(syncedMsgIds));

		SAStopAlertDbUtils.deleteStopCmasAlert(mContext, syncedMsgList);
	}

	/**
	 * Builds cache/SAProviders/FileTransfer/<NAME[type]>/<messageId>/<name>; for type 8, id 42 and
	 * a.jpg, the last segments are NAME[8]/42/a.jpg.
	 */
	private String getFtCopiedPath(Context context, String name, int type, long messageId) {
		String copiedPath = context.getCacheDir().getAbsolutePath();
    	String forwardSlash = "" + File.separatorChar;
    	copiedPath += forwardSlash + "SAProviders";

    	forwardSlash = "" + File.separatorChar;
    	copiedPath += forwardSlash + "FileTransfer";

    	forwardSlash = "" + File.separatorChar;
    	copiedPath += forwardSlash + SAEventType.NAME[type];

    	forwardSlash = "" + File.separatorChar;
    	copiedPath += forwardSlash + String.valueOf(messageId);

    	forwardSlash = "" + File.separatorChar;
    	copiedPath += forwardSlash + name;

    	return copiedPath;
	}

	/**
	 * Only "ft" requests are answered. The reply names the file, thumbnail and copied cache path
	 * only for a completed transfer; otherwise empty strings with isReadyToDownload false are
	 * sent.
	 */
	private void parseFilePathReq(String data) {
		SAMessageRcsFtModel.FilePathReq filePathReq = new SAMessageRcsFtModel.FilePathReq();
		try {
			filePathReq.fromJSON(data);
		} catch (JSONException | SQLiteException e) {
			Log.e(TAG, "parseFilePathReq e : " + e.getMessage());
			return;
		}

		String reqType = filePathReq.getType();
		if ("ft".equals(reqType) == false) {
			Log.e(TAG, "filePathReq type is not ft");
			return;
		}
		long   reqItemId = filePathReq.getItemId();

		String fileName = "";
		String filePath = "";
		String contentType = "";
		String thumbnailPath= "";
		boolean isReadyToDownload = false;

		try (Cursor thumbnailCursor = SATelephonyDbUtils.getFtThumbnailInfoById(mContext, reqItemId)) {
			if (thumbnailCursor != null && thumbnailCursor.moveToNext()) {
				int status = thumbnailCursor.getInt(thumbnailCursor.getColumnIndex("status"));
				contentType = thumbnailCursor.getString(thumbnailCursor.getColumnIndex("content_type"));

				// only a completed transfer (status 3) has a file to send
				if (status == 3) {
					Log.d(TAG, "ft itemId : " + reqItemId + " completed");
					fileName = thumbnailCursor.getString(thumbnailCursor.getColumnIndex("file_name"));
					thumbnailPath = thumbnailCursor.getString(thumbnailCursor.getColumnIndex("thumbnail_path"));
					filePath = getFtCopiedPath(mContext, fileName, 8, reqItemId);
					isReadyToDownload = true;
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "getFtThumbnailInfoById e : " + e.getMessage());
		}

		SAMessageRcsFtModel.FilePathRsp wResp = new SAMessageRcsFtModel.FilePathRsp(reqItemId, reqType, fileName, thumbnailPath, filePath, contentType, isReadyToDownload);
		getInstance().sendData(wResp);
	}

	/**
	 * Types 11 and 12, which exist only in the 13-type AM range; getMsgTypeAndId maps them to 0.
	 */
	private boolean isAmRcsType(int msgType) {
		return msgType == 11
				|| msgType == 12;
	}

	/**
	 * Types 7 and 8, the ones getMsgTypeAndId remaps when AM is preloaded or default.
	 */
	private boolean isRcsType(int msgType) {
		return msgType == 7
				|| msgType == 8;
	}
}
