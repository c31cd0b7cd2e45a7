/*
 * Handles the call-forwarding, roaming and NumberSync JSON messages exchanged with a connected
 * wearable, and sends the replies through JSONSender. onDataAvailable routes each registered
 * message id to a handler. Forwarding changes are started through MultiSimCallForwardManager, and
 * their outcome returns through mCallForwardListener as an immediate or delayed response. The
 * replyCFResponseLater flag holds back the auto-forward reply until that forwarding response has
 * gone out. onCreate registers an observer on the tshare_login_state setting and a network
 * callback that reports roaming changes, and onDestroy removes both.
 */
package com.samsung.android.hostmanager.jsoncontroller;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.windowmanager.WindowManagerFactory;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.CallForwardSetup;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.callforward.CallForwardParser;
import com.samsung.android.hostmanager.callforward.CallforwardingUtil;
import com.samsung.android.hostmanager.callforward.ICallForwardListener;
import com.samsung.android.hostmanager.callforward.MultiSimCallForwardManager;
import com.samsung.android.hostmanager.eSimManager.log.EsimLog;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.provider.Settings;
import com.samsung.android.hostmanager.service.ICHostManager;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.numbersync.common.NSLog;
import com.samsung.android.numbersync.common.NumberSyncUtil;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Singleton receiver reached through getInstance. The private constructor means all callers share
 * one replyCFResponseLater flag and one delayed-response handler.
 */
public class CFJSONReceiver extends JSONReceiver2 {
	private static final String TAG = CFJSONReceiver.class.getSimpleName();

	/**
	 * Timing for the delayed forwarding response. When isBTConnection is false, the first check
	 * waits 14000 ms. One retry adds 5000 ms, so the response goes out at most about 19000 ms
	 * after the error.
	 */
	private static final int CF_MAX_RETRY_COUNT = 1;
	private static final int CF_DELAY_TIME = 5000;
	private static final int CF_FIRSTTIME_DELAY_TIME = 14000;
	/**
	 * Main-looper handler for the pending delayed response. handleSetCallForwardError clears its
	 * queue before posting again, so only the most recent error leads to a response.
	 */
	private Handler cfDelayResponseSender;

	private static final String POST_SETUP_ATT_WEBSITE = "https://m.att.com/myatt/#/login";

	/**
	 * Typed as the base class, which is why getInstance casts it back. It is created lazily on the
	 * first call.
	 */
	private static JSONReceiver2 instance = null;
	private ConnectivityManager mConnectivityManager = null;
	private ConnectivityManager.NetworkCallback mNetworkCallback = null;
	private Context mContext = null;
	/**
	 * Static because the static screen receiver and browser helpers read mDeepLink. The roaming
	 * callback also shares mPreRoaming, mRoamingMCC and mDeviceId with getPhoneRoamingState.
	 * mPreRoaming stays null until the first roaming read.
	 */
	private static String mDeepLink = null;
	private static Boolean mPreRoaming = null;
	private static String mRoamingMCC = null;
	private static String mDeviceId = null;

	private CFJSONReceiver() {
	}

	public static CFJSONReceiver getInstance() {
		if (instance == null) {
			instance = new CFJSONReceiver();
		}
		return (CFJSONReceiver) instance;
	}

	@Override
	public ConcurrentHashMap<String, JSONController.WorkType> initMessageMap() {

		mMessageMap.put(JSONUtil.HMMessage.MGR_SETTING_CALL_FORWARDING_REQ.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
		mMessageMap.put(JSONUtil.HMMessage.MGR_WEARABLE_CALLFORWARDING_INFO_REQ.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
		mMessageMap.put(JSONUtil.HMMessage.MGR_CALLFORWARDING_SET_PRIMARY_REQ.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
		mMessageMap.put(JSONUtil.HMMessage.MGR_CALLFORWARDING_SET_PRIMARY_RES.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
		mMessageMap.put(JSONUtil.HMMessage.MGR_SETTING_AUTO_CALL_FORWARD_REQ.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
		mMessageMap.put(JSONUtil.HMMessage.MGR_WEARABLE_READY_FOR_RESTORE_RES.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
		mMessageMap.put(JSONUtil.HMMessage.MGR_NUMBERSYNC_REGISTER_RES.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
		mMessageMap.put(JSONUtil.HMMessage.MGR_NUMBERSYNC_STATE_RES.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
		mMessageMap.put(JSONUtil.HMMessage.MGR_NUMBERSYNC_POST_SETUP_REQ.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
		mMessageMap.put(JSONUtil.HMMessage.MGR_GEAR_MODEM_STATE_REQ.getMsgId(), JSONController.WorkType.CURRENT_THREAD);

		return mMessageMap;
	}

	@Override
	public void onDataAvailable(String deviceid, String msgid, String appid, JSONObject obj) {
		Log.d(TAG, "onDataAvailable() starts... msgId : " + msgid);
        if (msgid.equals(JSONUtil.HMMessage.MGR_SETTING_CALL_FORWARDING_REQ.getMsgId())) {
        	handleCallForwardRequest(obj, deviceid);
        } else if (msgid.equals(JSONUtil.HMMessage.MGR_WEARABLE_CALLFORWARDING_INFO_REQ.getMsgId())) {
        	handleWearableCfwdInfoRequest(obj, deviceid);
        } else if (msgid.equals(JSONUtil.HMMessage.MGR_CALLFORWARDING_SET_PRIMARY_REQ.getMsgId())) {
        	HandleSetPrimaryReqMessage(obj, deviceid);
        } else if (msgid.equals(JSONUtil.HMMessage.MGR_CALLFORWARDING_SET_PRIMARY_RES.getMsgId())) {
        	HandleSetPrimaryResMessage(obj, deviceid);
        } else if (msgid.equals(JSONUtil.HMMessage.MGR_SETTING_AUTO_CALL_FORWARD_REQ.getMsgId())) {
        	handleAutoCFDValueRequest(obj, deviceid);
        } else if (msgid.equals(JSONUtil.HMMessage.MGR_WEARABLE_READY_FOR_RESTORE_RES.getMsgId())) {
        	handleWearableConnected(deviceid);
		} else if (msgid.equals(JSONUtil.HMMessage.MGR_NUMBERSYNC_REGISTER_RES.getMsgId())) {
			handleNumberSyncRegister(deviceid, obj);
        } else if (msgid.equals(JSONUtil.HMMessage.MGR_NUMBERSYNC_STATE_RES.getMsgId())) {
        	handleNumberSyncState(deviceid, obj);
        } else if (msgid.equals(JSONUtil.HMMessage.MGR_NUMBERSYNC_POST_SETUP_REQ.getMsgId())) {
        	handleNumberSyncPostSetup(deviceid, obj);
        } else if (msgid.equals(JSONUtil.HMMessage.MGR_GEAR_MODEM_STATE_REQ.getMsgId())) {
			handleGearModemResult(deviceid, obj);
		}
    }

	public void onWearableConnected(String deviceid) {
	}

	public void onWearableDisconnected(String deviceid, int productId) {
	}

    /**
     * The base class setup runs first, then the tshare_login_state observer and the roaming
     * network callback are registered. onDestroy undoes both registrations.
     */
    public void onCreate() {
		super.onCreate();
		registerTShareLoginContentObserver(true);
		registerRoamingStateObserver();
	}

	public void onDestroy() {
		registerTShareLoginContentObserver(false);
		unRegisterRoamingStateObserver();
	}

	public void setContext(Context context) {
		NSLog.d(TAG, "setContext", "setting context");
		mContext = context;
	}

	/**
	 * Reads forward_state, phone_number and type from the request. forward_state 1 means activate
	 * and forwards to the given number. Any other value passes an empty string, which requests
	 * deactivation.
	 */
	private void handleCallForwardRequest(JSONObject obj, String deviceID) {
        Log.d(TAG, "handleCallForwardRequest()");

        int register = (int) JSONUtil.fromJSON(JSONUtil.HMMessage.MGR_SETTING_CALL_FORWARDING_REQ, obj, "forward_state");
        String phoneNumber = (String) JSONUtil.fromJSON(JSONUtil.HMMessage.MGR_SETTING_CALL_FORWARDING_REQ, obj, "phone_number");
        String forwardType = (String) JSONUtil.fromJSON(JSONUtil.HMMessage.MGR_SETTING_CALL_FORWARDING_REQ, obj, "type");

        CommonUtils.printPhoneNumber(TAG, "phoneNumber, register = " + register , phoneNumber);

        // Auto mode ignores the phone number in the message and uses the stored wearable number
        // through doCheckAutoCF.
        if ("auto".equals(forwardType)) {
            Log.d(TAG, "Auto mode start by json");
            doCheckAutoCF(deviceID,  register == 1);
        } else {
            Log.d(TAG, "manual mode start");
            // On dual-SIM models, selected_sim picks the slot: 1 gives SLOT1 and 2 gives SLOT2.
            // Any other value, for example 0, uses the constructor without a slot, as single-SIM
            // models always do.
            if(MultiSimCallForwardManager.isDualModel()) {
				int selectedSim = (int)JSONUtil.fromJSON(JSONUtil.HMMessage.MGR_SETTING_CALL_FORWARDING_REQ, obj, "selected_sim");
				Log.d(TAG, "selectedSIM = " + selectedSim);
				if(selectedSim == 1 )
					new MultiSimCallForwardManager(HMApplication.getAppContext(), deviceID, mCallForwardListener, MultiSimCallForwardManager.SimState.SLOT1).startsetCallForwarding(register == 1? phoneNumber:"");
				else if(selectedSim == 2)
					new MultiSimCallForwardManager(HMApplication.getAppContext(), deviceID, mCallForwardListener, MultiSimCallForwardManager.SimState.SLOT2).startsetCallForwarding(register == 1? phoneNumber:"");
				else
					new MultiSimCallForwardManager(HMApplication.getAppContext(), deviceID, mCallForwardListener).startsetCallForwarding(register == 1? phoneNumber:"");
			}else {
                new MultiSimCallForwardManager(HMApplication.getAppContext(), deviceID, mCallForwardListener).startsetCallForwarding(register == 1? phoneNumber:"");
            }
		}
	}

    /**
     * Starts forwarding only when isSCSConnection is true. authCheck true uses the stored wearable
     * number, and false passes an empty string. Without that connection, error code 1 goes
     * straight to the listener, so the peer still receives a forwarding response through
     * handleSetCallForwardError.
     */
    private void doCheckAutoCF(final String deviceID, final boolean authCheck) {
        boolean isSCSConnected = ICHostManager.getInstance().isSCSConnection(deviceID);
        Log.d(TAG, "doCheckAutoCF() - activate : " + authCheck + ", isSCSConnected: " + isSCSConnected);
        if (isSCSConnected) {
            new MultiSimCallForwardManager(HMApplication.getAppContext(), deviceID, mCallForwardListener)
                    .startsetCallForwarding(authCheck ? CallforwardingUtil.getWearableNumber(deviceID) : "");
        } else {
            mCallForwardListener.onSetCallForwardError(deviceID, authCheck, 1);
        }
    }

    /**
     * These defaults are sent unchanged when no carrier setup matches: support true, type SS,
     * option unconditional and empty numbers.
     */
    private void handleWearableCfwdInfoRequest(JSONObject obj, String deviceID) {
        Log.d(TAG, "handleWearableCfwdInfoRequest()");
        Boolean cfwdSupport = true;
        String cfwdType = "SS";
        String cfwdOption = "unconditional";
        String cfwdSetNum = "";
        String cfwdDisableNum = "";

        String wearableMCC = (String) JSONUtil.fromJSON(JSONUtil.HMMessage.MGR_WEARABLE_CALLFORWARDING_INFO_REQ, obj, "wearableMcc");
        String wearableMNC = (String) JSONUtil.fromJSON(JSONUtil.HMMessage.MGR_WEARABLE_CALLFORWARDING_INFO_REQ, obj, "wearableMnc");
        boolean wearableSimChanged = JSONUtil.fromJSON(JSONUtil.HMMessage.MGR_WEARABLE_CALLFORWARDING_INFO_REQ, obj, "simChanged").equals("true");
        Log.d(TAG, "Request from WMS : wearableMCC = " + wearableMCC + ", wearableMNC = " + wearableMNC
            + ", wearableSimChanged = " + wearableSimChanged);

        // A SIM change on the wearable clears multi-SIM, per-SIM state and auto-forwarding before
        // the carrier lookup, so stale settings are not kept.
        if (wearableSimChanged) {
            getInstance().handleReset(deviceID);
        }

        // Looks up the carrier setup for the wearable's reported MCC and MNC values. A non-null
        // result replaces all five defaults at once.
        CallForwardSetup callForwardSetup = CallForwardParser.getInstance().parseCallForwardSetupInfo(
                CallForwardParser.getInstance().getInputStreamCF(), wearableMCC, wearableMNC);

        if (callForwardSetup != null) {
            cfwdSupport = callForwardSetup.getCfSupport();
            cfwdType = callForwardSetup.getCfType();
            cfwdOption = callForwardSetup.getCarrierReq();
            cfwdSetNum = callForwardSetup.getFwdNum();
            cfwdDisableNum = callForwardSetup.getDisableNum();
            Log.d(TAG, "cfwdSupport=" + cfwdSupport
                     + ", cfwdType=" + cfwdType
                     + ", cfwdOption=" + cfwdOption
                     + ", cfwdSetNum=" + cfwdSetNum
                     + ", cfwdDisableNum=" + cfwdDisableNum);
        } else {
            Log.d(TAG, "callForwardSetup is null. default set");
        }

        JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_CALLFORWARDING_INFO_RES, deviceID, cfwdSupport,
                cfwdType, cfwdOption, cfwdSetNum, cfwdDisableNum);
        JSONSender.getInstance().sendNotSecureMessage(json.toString());
	}

	/**
	 * Skips sending while the connection type reads "Unknown Type", which treats the device as
	 * disconnected. Otherwise it stores the multi-SIM flag and sends it together with the SIM1
	 * multi-SIM category.
	 */
	public void sendJsonMultiSimValueReqMessage(String isMultiSim, String deviceID) {

		String connectType = ICHostManager.getInstance().getStringConnectedType(deviceID);
		if("Unknown Type".equalsIgnoreCase(connectType)) {
			Log.d(TAG, "sendJsonMultiSimValueReqMessage() disconnected state skip sending connectType = " + connectType);
			return;
		}

		StatusUtils.setMultiSimChecked(HMApplication.getAppContext(), deviceID, isMultiSim);
		CallForwardSetup mCallForwardSim1Setup = CallForwardParser.getInstance().getCallForwardSetupSim1();

		String multiSimCategory = null;
		if(mCallForwardSim1Setup != null) {
		    multiSimCategory = mCallForwardSim1Setup.getMultiSimCategory();
		}

		// The category must be numeric text. A null or empty category becomes 0, and "4" becomes
		// 4.
		int category = TextUtils.isEmpty(multiSimCategory) ? 0 : Integer.parseInt(multiSimCategory);

		JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_SETTING_CFWD_MULTISIM_REQ, deviceID, Boolean.valueOf(isMultiSim), category);
		JSONSender.getInstance().sendNotSecureMessage(json.toString());
	}

	/**
	 * Stores the auto-forward flag locally and also tells the wearable, so both sides hold the
	 * same value.
	 */
	public void sendJsonAutoCFDValueReqMessage(String checkedAutoCF, String deviceID) {
		JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_SETTING_AUTO_CALL_FORWARD_REQ, deviceID, checkedAutoCF);
		CallforwardingUtil.setCheckedAutoCallForward(HMApplication.getAppContext(), deviceID, checkedAutoCF);
		JSONSender.getInstance().sendNotSecureMessage(json.toString());
	}

	/**
	 * Receives outcomes from MultiSimCallForwardManager. Errors go to handleSetCallForwardError.
	 * Progress sends an immediate response with result {1, 1} and error code 1.
	 */
	ICallForwardListener mCallForwardListener = new ICallForwardListener() {
		@Override
		public void onSetCallForwardError(String deviceID, boolean activate, int errorCode) {
			Log.d(TAG, "mCallForwardListener::onSetCallForwardError() - activate : " + activate + ", reason : " + errorCode);
			handleSetCallForwardError(deviceID, activate, errorCode);
		}

		@Override
		public void onProgress(String deviceID, boolean activate) {
			Log.d(TAG, "mCallForwardListener::onProgress() - activate : " + activate);
			sendCallForwardResponse(new int[]{1, 1}, activate ? 1 : 0, deviceID, 1);
		}
	};

	/**
	 * Reads both per-SIM forwarding states at send time, so the reply reflects whatever
	 * StatusUtils holds then. Only error code 0 is logged as Success in the S011 entry. result
	 * needs at least two elements.
	 */
	private void sendCallForwardResponse(int[] result, int register, String deviceID, int errorCode) {
		int cfState_sim0;
		int cfState_sim1;

		LoggerUtil.insertLog(HMApplication.getAppContext(), "S011", (errorCode == 0? ("Success") : ("Failure")));
		cfState_sim0 = StatusUtils.getCallForwardingStateSim1(HMApplication.getAppContext(),deviceID);
		cfState_sim1 = StatusUtils.getCallForwardingStateSim2(HMApplication.getAppContext(),deviceID);
		String timestamp = Long.toString(System.currentTimeMillis());
		JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_SETTING_CALL_FORWARDING_RES, deviceID, result[0], result[1], register, timestamp, cfState_sim0, cfState_sim1, errorCode);
		JSONSender.getInstance().sendNotSecureMessage(json.toString());
	}

	/**
	 * Set when an auto-forward request has started a forwarding change, so its auto-forward reply
	 * waits for the forwarding response. replyAutoCF clears it.
	 */
	private boolean replyCFResponseLater = false;

	/**
	 * Sends the forwarding response first, then the pending auto-forward reply if one is waiting.
	 * This keeps that order on the wire.
	 */
	private void sendCFResponseAfterDelay(int[] result, boolean activate, String deviceID, int errorCode) {
		sendCallForwardResponse(result, (activate ? 1 : 0), deviceID, errorCode);
		Log.d(TAG, "sendCFResponseAfterDelay replyCFResponseLater [" + replyCFResponseLater + "]");
		if (replyCFResponseLater) {
			replyAutoCF(deviceID);
		}
	}

	/**
	 * When the multi-SIM flag is off, posts a delayed check on the main looper that sends the
	 * forwarding response once the device is connected, or after one retry. When the flag is on,
	 * it answers with a failed set-primary response instead.
	 */
	private void handleSetCallForwardError(final String deviceID, final boolean activate, final int reason) {

		boolean multiSimStatus = StatusUtils.isMultiSimChecked(HMApplication.getAppContext(), deviceID);
		boolean btConnected = ICHostManager.getInstance().isBTConnection(deviceID);
		int firsttimeDelay = 0;
		Log.d(TAG, "onSetCallForwardError multiSimStatus [" + multiSimStatus + "], reason [" + reason + "]");
		if (!multiSimStatus) {

			// If isBTConnection is false, the first check waits 14000 ms. Otherwise it runs on the
			// next loop with zero delay.
			if (!btConnected) {
				firsttimeDelay = CF_FIRSTTIME_DELAY_TIME;
			}

			// Drops any pending check from an earlier error before creating a new handler, so two
			// runnables never report for the same device.
			if (cfDelayResponseSender != null)
				cfDelayResponseSender.removeCallbacksAndMessages(null);

			cfDelayResponseSender = new Handler(Looper.getMainLooper());
			cfDelayResponseSender.postDelayed(new Runnable() {
				private int retry = 0;

				@Override
				public void run() {
					boolean connected = false;

					try {
						connected = IUHostManager.getInstance().isConnected(deviceID);
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					// On connection, sends the response and clears the queue. Trace: if the first
					// check finds no connection, retry is 0, so it reposts after 5000 ms and sets
					// retry to 1. The second check then sends the response whether or not the
					// device is connected.
					if (connected) {
						Log.d(TAG, "onSetCallForwardError, Connected to Gear, retry [" + retry + "]");
						sendCFResponseAfterDelay(new int[]{1, 1}, activate, deviceID, reason);
						if (cfDelayResponseSender != null)
							cfDelayResponseSender.removeCallbacksAndMessages(null);

					} else {
						Log.d(TAG, "onSetCallForwardError, not connected to Gear, let's try one more time, retry ["
								+ retry + "]");
						if (retry < CF_MAX_RETRY_COUNT) {
							// Gear not connected yet: check again after a delay
							cfDelayResponseSender.postDelayed(this, CF_DELAY_TIME);
							retry++;
						} else {
							sendCFResponseAfterDelay(new int[]{1, 1}, activate, deviceID, reason);
						}
					}
				}
			}, firsttimeDelay);
		} else {
			// Reports "gear" when activation was requested and "mobile" otherwise, always with
			// success false. Because success is false, no SIM state is stored.
			sendSetPrimaryResMessage(deviceID, (activate) ? "gear" : "mobile", false);
		}

	}

	/**
	 * Sends the auto-forward reply and clears replyCFResponseLater, so a later forwarding response
	 * does not send it a second time.
	 */
	private void replyAutoCF(final String deviceID) {
		JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_SETTING_AUTO_CALL_FORWARD_RES, deviceID);
		JSONSender.getInstance().sendNotSecureMessage(json.toString());
		replyCFResponseLater = false;
	}

	/**
	 * Resets the flag first, so a leftover true from an earlier request cannot delay this reply.
	 * The preference is saved whether or not a forwarding change can start.
	 */
	private void handleAutoCFDValueRequest(JSONObject obj, String deviceID) {
		Log.d(TAG, "handleAutoCFDValueRequest()");
		replyCFResponseLater = false;

		String checkedAutoCF = (String) JSONUtil.fromJSON(JSONUtil.HMMessage.MGR_SETTING_AUTO_CALL_FORWARD_REQ, obj, "isautocallforward");
		CallforwardingUtil.setCheckedAutoCallForward(HMApplication.getAppContext(), deviceID, checkedAutoCF);

		// With isSCSConnection true, a forwarding change starts and the reply is deferred until
		// sendCFResponseAfterDelay or sendSetPrimaryResMessage runs. Without it, the reply goes
		// out at once below.
		if (ICHostManager.getInstance().isSCSConnection(deviceID)) {
			replyCFResponseLater = true;
			new MultiSimCallForwardManager(HMApplication.getAppContext(), deviceID, mCallForwardListener)
					.startsetCallForwarding("true".equalsIgnoreCase(checkedAutoCF) ? CallforwardingUtil
							.getWearableNumber(deviceID) : "");
		}
		Log.d(TAG, "replyCFResponseLater [" + replyCFResponseLater + "]");
		if (replyCFResponseLater == false) {
			replyAutoCF(deviceID);
		}
	}

	/**
	 * When auto-forward is checked, the request goes through doCheckAutoCF. Otherwise "gear" sets
	 * forwarding to the wearable number, and any other state clears it.
	 */
	private void HandleSetPrimaryReqMessage(JSONObject obj, String deviceId) {
		Log.d(TAG, "HandleSetPrimaryReqMessage");
		String cfdState = (String) JSONUtil.fromJSON(JSONUtil.HMMessage.MGR_CALLFORWARDING_SET_PRIMARY_REQ, obj, "tshare_cfd_state");

		if(CallforwardingUtil.isCheckedAutoCallForward(HMApplication.getAppContext(), deviceId)) {
            Log.d(TAG, "handleCallForwardRequest() Auto mode start");
            doCheckAutoCF(deviceId, "gear".equalsIgnoreCase(cfdState));
        } else if ("gear".equalsIgnoreCase(cfdState)) {
            new MultiSimCallForwardManager(HMApplication.getAppContext(), deviceId, mCallForwardListener).startsetCallForwarding(CallforwardingUtil.getWearableNumber(deviceId));
        } else {
            new MultiSimCallForwardManager(HMApplication.getAppContext(), deviceId, mCallForwardListener).startsetCallForwarding("");
        }
	}

	private void HandleSetPrimaryResMessage(JSONObject obj, String deviceId) {
		Log.d(TAG, "HandleSetPrimaryResMessage [" + obj + "]");

		String result = (String) JSONUtil.fromJSON(JSONUtil.HMMessage.MGR_CALLFORWARDING_SET_PRIMARY_RES, obj, "result");
		String cfdState = (String) JSONUtil.fromJSON(JSONUtil.HMMessage.MGR_CALLFORWARDING_SET_PRIMARY_RES, obj, "tshare_cfd_state");
		Log.d(TAG, "HandleSetPrimaryResMessage, result [" + result + "]");

		// Only a success result from an isSKTCarrier host changes anything here. SIM1 state
		// becomes 1 for "gear" and 0 otherwise, then a broadcast and an ON/OFF response follow.
		// Any other result is ignored.
		if ("success".equalsIgnoreCase(result)) {
			if (StatusUtils.isSKTCarrier()) {
				if ("gear".equalsIgnoreCase(cfdState))
					StatusUtils.updateCallForwardingStateSim1(deviceId, 1);
				else
					StatusUtils.updateCallForwardingStateSim1(deviceId, 0);

				updatestateTShare(cfdState);

				JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_GEAR_WEAR_ONOFF_RES, deviceId, "success");
				JSONSender.getInstance().sendNotSecureMessage(json.toString());
			}
			return;
		}

	}

	/**
	 * Builds the response before updating state. On success, SIM1 state becomes 1 for "gear" and 0
	 * for anything else. After sending, it releases any deferred auto-forward reply.
	 */
	public void sendSetPrimaryResMessage(String deviceId, String cfdstate, boolean success) {
		JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_CALLFORWARDING_SET_PRIMARY_RES, (success ? "success" : "failed"), cfdstate, deviceId);

		if (success) {
			if ("gear".equalsIgnoreCase(cfdstate))
				StatusUtils.updateCallForwardingStateSim1(deviceId, 1);
			else
				StatusUtils.updateCallForwardingStateSim1(deviceId, 0);
		}

		JSONSender.getInstance().sendNotSecureMessage(json.toString());

		if (replyCFResponseLater) {
			replyAutoCF(deviceId);
		}
	}

	/**
	 * Broadcasts the selected device. BroadcastHelper receives the permission string, so only
	 * receivers holding that permission are meant to get it.
	 */
	private void updatestateTShare(String selectdevice) {
		Log.d(TAG, "updatestateTShare() selectdevice = " + selectdevice);
		Intent intent = new Intent();
		intent.putExtra("select", selectdevice);
		intent.setAction("com.android.gear.tshare.forward.update");
		BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent,
				"com.sk.vas.tshare.permission.SELECT_DIVICE");
	}

	/**
	 * Clears the multi-SIM flag only if it was set, marks both SIM forwarding states as -1, and
	 * turns auto-forwarding off on both sides.
	 */
	private void handleReset(String deviceID) {

		if (StatusUtils.isMultiSimChecked(HMApplication.getAppContext(), deviceID)) {
			sendJsonMultiSimValueReqMessage("false", deviceID);
		}
		StatusUtils.updateCallForwardingStateSim1(deviceID, -1);
		StatusUtils.updateCallForwardingStateSim2(deviceID, -1);
		sendJsonAutoCFDValueReqMessage("false", deviceID);
	}

	/**
	 * Runs only when the host supports call forwarding and the wearable supports voice calls. It
	 * refreshes the cached phone types for both SIMs, then applies the tshare_login_state checks
	 * below.
	 */
	public void handleWearableConnected(String deviceid) {
		if (StatusUtils.isSupportFeatureHost(deviceid, "support.callforward")
				&& StatusUtils.isSupportFeatureWearable(deviceid, "voicecall")) {
			Log.d(TAG, "handleWearableConnected() - Call forwarding is supported.");
			MultiSimCallForwardManager.clear();
			StatusUtils.updatePhoneTypeSim1Pref(deviceid, MultiSimCallForwardManager.getPhoneTypeSim1());
			StatusUtils.updatePhoneTypeSim2Pref(deviceid, MultiSimCallForwardManager.getPhoneTypeSim2());

			if (StatusUtils.isSKTCarrier()) {
				int loginState = 0;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
					loginState = Settings.System.getInt(HMApplication.getAppContext(), "tshare_login_state", 0);
				else
					loginState = android.provider.Settings.System.getInt(HMApplication.getAppContext().getContentResolver(), "tshare_login_state", 0);

				Log.d(TAG, "SKT loginstate = " + loginState + " isMultiSimChecked =  " + StatusUtils.isMultiSimChecked(HMApplication.getAppContext(), deviceid));
				// With login state 1, the state is written back to 0 if the com.sk.vas.tshare
				// package is not installed. Otherwise multi-SIM is turned on unless it already is.
				// With state 0, multi-SIM is turned off if it was set.
				if (loginState == 1) {
					if (!SharedCommonUtils.isInstalledApplication(HMApplication.getAppContext(),
							"com.sk.vas.tshare")) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
							Settings.System.putInt(HMApplication.getAppContext(), "tshare_login_state",
									0);
						else
							android.provider.Settings.System.putInt(HMApplication.getAppContext().getContentResolver(),
								"tshare_login_state", 0);
					} else if (!StatusUtils.isMultiSimChecked(HMApplication.getAppContext(), deviceid)) {
						sendJsonMultiSimValueReqMessage("true", deviceid);
					}
				} else {
					if (StatusUtils.isMultiSimChecked(HMApplication.getAppContext(), deviceid)) {
						sendJsonMultiSimValueReqMessage("false", deviceid);
					}
				}
			}

			// Syncs the stored wearable number before any forwarding below might read it.
			updateWearableNumber(deviceid);

			// With isBTConnection true on an isSKTCarrier host, auto-forward checked, multi-SIM
			// set and a SIM1 category of "4", forwarding is cleared by passing an empty number.
			if (ICHostManager.getInstance().isBTConnection(deviceid)) {
				boolean checkedAuto = CallforwardingUtil.isCheckedAutoCallForward(HMApplication.getAppContext(), deviceid);

				if (StatusUtils.isSKTCarrier()) {
					CallForwardSetup mCallForwardsetup = CallForwardParser.getInstance().getCallForwardSetupSim1();
					if (checkedAuto && StatusUtils.isMultiSimChecked(HMApplication.getAppContext(), deviceid)
							&& mCallForwardsetup != null) {
						if ("4".equalsIgnoreCase(mCallForwardsetup.getMultiSimCategory())) {
							new MultiSimCallForwardManager(HMApplication.getAppContext(), deviceid,
									mCallForwardListener).startsetCallForwarding("");
						}
					}
				}
			}
		} else {
			Log.d(TAG, "handleWearableConnected() - Call forwarding NOT supported.");
		}
	}

	/**
	 * Keeps the stored number and an "init" copy of the number last reported by the wearable. If
	 * the stored number is empty, both take the reported number. If only the init copy is empty,
	 * just the init copy is filled. Otherwise both are replaced only when the reported number
	 * differs, ignoring case, from the init copy. Example: stored C, init A, reported A leaves C
	 * in place. Reported B sets both to B.
	 */
	private void updateWearableNumber(String deviceID) {
		String wearable_number = PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), deviceID,
				"gear_number_pref", "wearable_phoneNumber_pref");

		String wmsNumber = StatusUtils.gearWearableNumberFromXML(deviceID);

		if (wearable_number == null || TextUtils.isEmpty(wearable_number)) {
			PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), deviceID,
					"gear_number_pref", "wearable_phoneNumber_pref", wmsNumber);
			PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), deviceID,
					"gear_number_pref", "wearable_phoneNumber_init_pref", wmsNumber);
		} else {
			String wearable_init_number = PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), deviceID,
					"gear_number_pref", "wearable_phoneNumber_init_pref");

			if (wearable_init_number == null || TextUtils.isEmpty(wearable_init_number)) {
				PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), deviceID,
						"gear_number_pref", "wearable_phoneNumber_init_pref", wmsNumber);
			} else {
				if (!(wmsNumber == null) && !wmsNumber.equalsIgnoreCase(wearable_init_number)) {
					PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), deviceID,
							"gear_number_pref", "wearable_phoneNumber_pref", wmsNumber);
					PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), deviceID,
							"gear_number_pref", "wearable_phoneNumber_init_pref", wmsNumber);
				}
			}
		}
	}

	/**
	 * Reacts to tshare_login_state changes for the connected device found by type. 0 turns
	 * multi-SIM off if set and turns auto-forwarding off. 1 turns multi-SIM on. Other values send
	 * nothing.
	 */
	private final ContentObserver TShareLoginContentObserver = new ContentObserver(null) {
		@Override
		public void onChange(boolean selfChange) {
			Log.d(TAG, "TShareLoginContentObserver :: onChange = " + selfChange);

			int TShareLogin;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				TShareLogin = Settings.System.getInt(HMApplication.getAppContext(), "tshare_login_state", 0);
			else
				TShareLogin = android.provider.Settings.System.getInt(HMApplication.getAppContext().getContentResolver(),
					"tshare_login_state", 0);

			Log.d(TAG, "TShareLogin : " + TShareLogin);

			String connectedDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType(
					"Gear");

			if (TShareLogin == 0) {

				if (StatusUtils.isMultiSimChecked(HMApplication.getAppContext(), connectedDeviceId)) {
					Log.d(TAG, "isMultiSimChecked() : true");
					sendJsonMultiSimValueReqMessage("false", connectedDeviceId);
				}

				sendJsonAutoCFDValueReqMessage("false", connectedDeviceId);
			} else if (TShareLogin == 1) {

				sendJsonMultiSimValueReqMessage("true", connectedDeviceId);				
			}
			super.onChange(selfChange);
		}
	};

	/**
	 * Registers with notifyForDescendants true, and unregisters the same observer instance.
	 * Nothing happens when the application context is null.
	 */
	private void registerTShareLoginContentObserver(boolean isRegister) {

		Log.d(TAG, "registerTShareLoginContentObserver, register[" + isRegister + "]");

		Context context = HMApplication.getAppContext();
		if (context != null) {
			if (isRegister) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
					context.getContentResolver().registerContentObserver(
							Settings.System.getUriFor("tshare_login_state"), true,
							TShareLoginContentObserver);
				else
					context.getContentResolver().registerContentObserver(
							android.provider.Settings.System.getUriFor("tshare_login_state"), true,
							TShareLoginContentObserver);
			} else {
				context.getContentResolver().unregisterContentObserver(TShareLoginContentObserver);
			}
		}
	}

	/**
	 * Needs mConnectivityManager to be set, which registerRoamingStateObserver does before its
	 * first call.
	 */
	private boolean isWifiConnected() {
		NetworkInfo activeNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * Returns without registering while Wi-Fi is the active network, or when a callback is already
	 * held. This guard keeps a single registration, which unRegisterRoamingStateObserver later
	 * releases.
	 */
	public void registerRoamingStateObserver() {
		Log.d(TAG, "registerRoamingStateObserver()");

		Context context = HMApplication.getAppContext();
		if (context == null) {
			Log.e(TAG, "registerRoamingStateObserver() - context is null.");
			return;
		}

		if (mConnectivityManager == null) {
			mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		}

		if (isWifiConnected()) {
			Log.d(TAG, "registerRoamingStateObserver() - wifi is connected.");
			return;
		}

		if (mNetworkCallback != null) {
			Log.d(TAG, "registerRoamingStateObserver() - mNetworkCallback is already registerd.");
			return;
		}

		// On each available network, getPhoneRoamingState runs first and sets mPreRoaming if it
		// was null, so the comparison below always has a value. An unchanged roaming state sends
		// nothing.
		mNetworkCallback = new ConnectivityManager.NetworkCallback() {
			@Override
			public void onAvailable(Network network) {
				boolean tempRoaming = getPhoneRoamingState(HMApplication.getAppContext(), mDeviceId);
				EsimLog.d(TAG, "checkRoamingState() - isRoaming : " + tempRoaming + ", mPreRoaming : " + mPreRoaming);
				if (tempRoaming == mPreRoaming)
					return;
				String tempMCC = CallforwardingUtil.getMCCSim1();
				if (tempRoaming) {
					EsimLog.d(TAG, "checkRoamingState() - mRoamingMCC : " + mRoamingMCC + ", mcc : " + tempMCC);
					// Starting to roam with the same SIM1 value that was saved at the last
					// recorded change counts as domestic. In that case the state is not saved and
					// nothing is sent. Example: saved X, roaming with X is ignored, but roaming
					// with Y is recorded and sent.
					if (TextUtils.equals(mRoamingMCC, tempMCC)) {
						EsimLog.d(TAG, "checkRoamingState() - domestic roaming.");
						return;
					}
				}
				// Saves the new SIM1 value and roaming state before sending, so the next callback
				// compares against this change.
				mRoamingMCC = tempMCC;
				mPreRoaming = tempRoaming;
				sendJsonRoamingReqMessage(mDeviceId, mPreRoaming);
			}

			@Override
			public void onLost(Network network) {
				super.onLost(network);
			}
		};

		// An unmodified builder is used, so the request carries only the builder's default
		// capabilities.
		NetworkRequest.Builder builder = new NetworkRequest.Builder();
		mConnectivityManager.requestNetwork(builder.build(), mNetworkCallback);
	}

	/**
	 * Clearing the field lets a later registerRoamingStateObserver register again.
	 */
	public void unRegisterRoamingStateObserver() {
		if (mNetworkCallback != null) {
			mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
			mNetworkCallback = null;
		}
	}

	/**
	 * Stores the state as the text "true" or "false" under number_sync_register, then forwards it
	 * through IUHostManager.
	 */
	private void handleNumberSyncRegister(String deviceID, JSONObject obj) {
		boolean state = (boolean) JSONUtil.fromJSON(JSONUtil.HMMessage.MGR_NUMBERSYNC_REGISTER_RES, obj, "state");
		Log.i(TAG, "handleNumberSyncRegister() - state : " + state);

		PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), deviceID, "PrefSettings",
				"number_sync_register", String.valueOf(state));

		IUHostManager.getInstance().sendNumberSyncRegister(deviceID, state);
	}

	/**
	 * Stores the wearable's modem state as text under gear_modem_state. No reply is sent.
	 */
	private void handleGearModemResult(String deviceID, JSONObject obj) {
		Log.d(TAG, "handleGearModemResult()");
		boolean state = (boolean) JSONUtil.fromJSON(JSONUtil.HMMessage.MGR_GEAR_MODEM_STATE_REQ, obj, "state");
		Log.d(TAG, "state : " + state);
		PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), deviceID, "PrefSettings",
				"gear_modem_state", String.valueOf(state));
	}

	/**
	 * When NumberSync turns on, auto-forwarding is turned off first. The state is then stored and
	 * forwarded.
	 */
	private void handleNumberSyncState(String deviceID, JSONObject obj) {
		boolean state = (boolean) JSONUtil.fromJSON(JSONUtil.HMMessage.MGR_NUMBERSYNC_STATE_RES, obj, "state");
		Log.i(TAG, "handleNumberSyncState() - state : " + state);

		checkTurnOffAutoCallforwarding(deviceID, state);

		PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), deviceID, "PrefSettings",
				"number_sync_state", String.valueOf(state));

		IUHostManager.getInstance().sendNumberSyncOnOff(deviceID, state);
	}

	private void checkTurnOffAutoCallforwarding(String deviceID, boolean state) {
		if (state && CallforwardingUtil.isCheckedAutoCallForward(HMApplication.getAppContext(), deviceID)) {
		    turnOffAutoCallforwarding(deviceID);
		}
	}

	/**
	 * Follows the same deferral pattern as handleAutoCFDValueRequest with an empty number. It then
	 * tells the wearable that auto-forwarding is off, which also writes the preference again.
	 */
	private void turnOffAutoCallforwarding(String deviceID) {
		Log.d(TAG, "turnOffAutoCallforwarding()");
		replyCFResponseLater = false;
		CallforwardingUtil.setCheckedAutoCallForward(HMApplication.getAppContext(), deviceID, "false");

		if (ICHostManager.getInstance().isSCSConnection(deviceID)) {
			replyCFResponseLater = true;
			new MultiSimCallForwardManager(HMApplication.getAppContext(), deviceID, mCallForwardListener)
					.startsetCallForwarding("");
		}
		Log.d(TAG, "turnOffAutoCallforwarding() - replyCFResponseLater : " + replyCFResponseLater);

		if (replyCFResponseLater == false) {
			replyAutoCF(deviceID);
		}

		sendJsonAutoCFDValueReqMessage("false", deviceID);
	}

	/**
	 * Falls back to the application context when setContext was never called. Devices whose
	 * numbersync.solution value passes the NumberSyncUtil check return early, with no browser and
	 * no response.
	 */
	private void handleNumberSyncPostSetup(String deviceID, JSONObject obj) {
		Log.d(TAG, "handleNumberSyncPostSetup()");
		if (mContext == null) {
			NSLog.i(TAG, "handleNumberSyncPostSetup", "mContext is null, setting HMApplication.getAppContext() as context");
			mContext = HMApplication.getAppContext(); 
		}
		String numberSyncFeatureValue = StatusUtils.getReleasFeatureWearable(deviceID,
				"numbersync.solution");

		NSLog.i(TAG, "handleNumberSyncPostSetup", "numberSyncFeatureValue: " + numberSyncFeatureValue);

		boolean isSupport = NumberSyncUtil.isFirstNetNumberSyncFeatureSupported(numberSyncFeatureValue);
		if (isSupport) {
			NSLog.i(TAG, "handleNumberSyncPostSetup", "Device Supports FirstNet NumberSync, Skipping Legacy Flow...");
			return;
		}

		String deeplink = (String) JSONUtil.fromJSON(JSONUtil.HMMessage.MGR_NUMBERSYNC_POST_SETUP_REQ, obj, "deeplink");
		Log.i(TAG, "handleNumberSyncPostSetup() - deepLink : " + deeplink);

		// A missing or empty deeplink is replaced with the fixed post-setup address.
		if (TextUtils.isEmpty(deeplink) || deeplink.equals("")) {
			deeplink = POST_SETUP_ATT_WEBSITE;
			Log.i(TAG, "handleNumberSyncPostSetup() - deepLink : " + POST_SETUP_ATT_WEBSITE);
		}

		// The link is saved statically because the screen-on receiver may open it later. It is
		// opened here only if the keyguard is not locked. The success response is sent either way.
		mDeepLink = deeplink;
		wakeUpScreen();

		if (!isKeyLocked()) {
			openNumberSyncBrowser(mDeepLink);
		}

		JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_NUMBERSYNC_POST_SETUP_RES, deviceID, "success", 0);
		JSONSender.getInstance().sendNotSecureMessage(json.toString());
	}

	/**
	 * With the screen on, it only asks to dismiss the keyguard. With the screen off, it registers
	 * the receiver for screen-on and user-present, then wakes the screen.
	 */
	private static void wakeUpScreen() {
		Log.i(TAG, "wakeUpScreen()");
		PowerManager powerManager = (PowerManager) HMApplication.getAppContext().getSystemService(Context.POWER_SERVICE);
		if (powerManager.isScreenOn()) {
			dismissKeyguard();
		} else {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_SCREEN_ON);
			intentFilter.addAction(Intent.ACTION_USER_PRESENT);

			HMApplication.getAppContext().registerReceiver(mScreenOnReceiver, intentFilter);
			// The wake lock is acquired with a 5000 ms timeout, so it releases itself without an
			// explicit release call.
			PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK
					| PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);

			wakeLock.acquire(5000);
			Log.i(TAG, "wakeLocked. Now calling dismiss()");
		}
	}

	/**
	 * On screen-on, it dismisses the keyguard and opens the link only if the keyguard is already
	 * unlocked, unregistering at that point. On user-present, it unregisters and opens the link.
	 * Errors from unregistering or starting the activity are logged.
	 */
	private static final BroadcastReceiver mScreenOnReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			switch (action) {
				case Intent.ACTION_SCREEN_ON:
					dismissKeyguard();
					try {
						if (!isKeyLocked()) {
							HMApplication.getAppContext().unregisterReceiver(this);
							openNumberSyncBrowser(mDeepLink);
						}
						Log.d(TAG, "screeon receiver Unregistered");
					} catch (Exception e) {
						Log.e(TAG, e.getMessage());
					}
					break;
				case Intent.ACTION_USER_PRESENT:
					Log.d(TAG, "dismissKeyguard complete");
					try {
						HMApplication.getAppContext().unregisterReceiver(this);
						openNumberSyncBrowser(mDeepLink);
					} catch (Exception e) {
						Log.e(TAG, e.getMessage());
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Opens the link as a browsable ACTION_VIEW with no forced component or selector.
	 * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
	 * context rather than an activity.
	 */
	private static void openNumberSyncBrowser(String deepLink) {
		Log.i(TAG, "openNumberSyncBrowser()");
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		intent.setComponent(null);
		intent.setSelector(null);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		HMApplication.getAppContext().startActivity(intent);
	}

	private static boolean isKeyLocked() {
		KeyguardManager keyguardManager = (KeyguardManager) HMApplication.getAppContext().getSystemService(
				Context.KEYGUARD_SERVICE);
		boolean result = keyguardManager.isKeyguardLocked();
		Log.d(TAG, "isKeyLocked() - keyguardLocked : " + result);
		return result;
	}

	private static void dismissKeyguard() {
		KeyguardManager keyguardManager = (KeyguardManager) HMApplication.getAppContext().getSystemService(
				Context.KEYGUARD_SERVICE);

		WindowManagerFactory.get().dismissKeyguard(keyguardManager);
	}

	/**
	 * Method will send the login state to gear
	 * @param state :
	 * 	 - 0 : logged out
	 * 	 - 1 : login state
	 */
	public void sendLoginStateToGear(int state ) {
		// -1 means reuse the stored tshare_login_state value, defaulting to 0. The same 0 and 1
		// handling as the settings observer then applies to the connected device.
		if(state == -1) { // Not change the state
			state = Settings.System.getInt(HMApplication.getAppContext(), "tshare_login_state", 0);
		}
		Log.d(TAG, "sendLoginStateToGear() - TShareLogin : " + state);
		String connectedDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType(
				"Gear");

		if (state == 0) {
			if (StatusUtils.isMultiSimChecked(HMApplication.getAppContext(), connectedDeviceId)) {
				Log.d(TAG, "isMultiSimChecked() : true");
				sendJsonMultiSimValueReqMessage("false", connectedDeviceId);
			}

			sendJsonAutoCFDValueReqMessage("false", connectedDeviceId);
		} else if (state == 1) {
			sendJsonMultiSimValueReqMessage("true", connectedDeviceId);
		}
	}

	/**
	 * Also records deviceId for the roaming callback. On the first call, it saves the current
	 * roaming state and SIM1 value as the baseline. Later calls only return the live state without
	 * changing the baseline.
	 */
	public boolean getPhoneRoamingState(Context context, String deviceId) {
		mDeviceId = deviceId;
		Boolean tempRoaming = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).isNetworkRoaming();
		Log.d(TAG, "getPhoneRoamingState() - isRoaming : " + tempRoaming + ", mPreRoaming : " + mPreRoaming);
		if (mPreRoaming == null) {
			mPreRoaming = tempRoaming;
			mRoamingMCC = CallforwardingUtil.getMCCSim1();
		}
		return tempRoaming;
	}

	/**
	 * Sends the roaming state without a reply of its own. It is static, so it is given the saved
	 * device id instead of reading instance state.
	 */
	private static void sendJsonRoamingReqMessage(String deviceID, Boolean state) {
		Log.d(TAG, "sendJsonRoamingReqMessage()");
		JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_SETTING_ROAMING_REQ, deviceID, state);
		JSONSender.getInstance().sendNotSecureMessage(json.toString());
	}
}
