/*
 * Turns eSIM messages that arrive from a connected watch into Android Messages for the eSIM
 * handler thread, and starts the eSIM exchange when a watch connects. onDataAvailable picks a
 * handler by message id. Each handler copies the fields it needs from the JSON into a Bundle under
 * fixed keys and passes it to sendToEsimHandler, which adds the device id and queues it on
 * HMeSIMHandler. Profile download and profile-info requests go to an app-side mediator instead
 * when one is registered. Version and feature flags from the watch are stored in shared
 * preferences rather than forwarded.
 */
package com.samsung.android.hostmanager.jsoncontroller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.eSimManager.ESimJSONSender;
import com.samsung.android.hostmanager.eSimManager.EsimUtil;
import com.samsung.android.hostmanager.eSimManager.HMeSIMManager;
import com.samsung.android.hostmanager.eSimManager.eSIMManagerInfo;
import com.samsung.android.hostmanager.eSimManager.log.EsimLog;
import com.samsung.android.hostmanager.eSimManager.notification.EsimNotification;
import com.samsung.android.hostmanager.eSimManager.notification.EsimNotificationManager;
import com.samsung.android.hostmanager.jsoncontroller.JSONController.WorkType;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil.HMMessage;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.service.HMeSIMHandler;
import com.samsung.android.hostmanager.service.JSONSender;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ESimJSONReceiver extends JSONReceiver2 {
	private static final String TAG = ESimJSONReceiver.class.getSimpleName();
	/**
	 * Typed as the base class and cast back in getInstance; it is created on the first getInstance
	 * call and reused after that.
	 */
	private static JSONReceiver2 instance;

	private ESimJSONReceiver() {
		
	}

	public static ESimJSONReceiver getInstance() {
		if (instance == null) instance = new ESimJSONReceiver();
		return (ESimJSONReceiver) instance;
	}

	@Override
	public ConcurrentHashMap<String, WorkType> initMessageMap() {
		WorkType type = WorkType.CURRENT_THREAD;
		mMessageMap.put(HMMessage.MGR_ESIM2SGCSERVER_RES.getMsgId(), type);
		mMessageMap.put(HMMessage.MGR_ESIM2_PROFILE_DOWNLOAD_RES.getMsgId(), type);
		mMessageMap.put(HMMessage.MGR_ESIM2_MODIFY_PROFILE_RES.getMsgId(), type);
		mMessageMap.put(HMMessage.MGR_ESIM_ONENUMBER_INFO_SET_RES.getMsgId(), type);
		mMessageMap.put(HMMessage.MGR_ESIM_ONENUMBER_INFO_REQ.getMsgId(), type);
		mMessageMap.put(HMMessage.MGR_ESIM2_FINISH_NETWORK_SETUP_RES.getMsgId(), type);
		mMessageMap.put(HMMessage.MGR_ESIM2_PROFILE_INFO_ALLOW_REQ.getMsgId(), type);
		mMessageMap.put(HMMessage.MGR_ESIM2_PROFILE_LIST_RES.getMsgId(), type);
		mMessageMap.put(HMMessage.MGR_WATCH_BATTERY_RES.getMsgId(), type);
		mMessageMap.put(HMMessage.MGR_ESIM2_MESSAGE_RES.getMsgId(), type);
		mMessageMap.put(HMMessage.MGR_ESIM2_MESSAGE_IND.getMsgId(), type);
		return mMessageMap;
	}

	@Override
	public void onDataAvailable(String deviceID, String msgId, String msgFrom, JSONObject data) {
		if(msgId.equals(HMMessage.MGR_ESIM2SGCSERVER_RES.getMsgId())){
			handleSGCServerRes(deviceID, data);
		} else if (msgId.equals(HMMessage.MGR_ESIM2_PROFILE_DOWNLOAD_RES.getMsgId())) {
			// If a mediator listener is registered, the raw JSON goes only to the app and local
			// handling is skipped.
			if (!handleWithGearMediator(data.toString())) {
				handleProfileDownloadRes(deviceID, data);
			}
		} else if (msgId.equals(HMMessage.MGR_ESIM2_MODIFY_PROFILE_RES.getMsgId())) {
			// Unlike the download and profile-info cases, a modify response is always handled
			// locally as well, whether or not the mediator also received it.
			handleWithGearMediator(data.toString());
			handleProfileModifyRes(deviceID, data);
		} else if (msgId.equals(HMMessage.MGR_ESIM_ONENUMBER_INFO_SET_RES.getMsgId())) {
			handleOneNumberServiceRes(deviceID, data);
		} else if (msgId.equals(HMMessage.MGR_ESIM_ONENUMBER_INFO_REQ.getMsgId())) {
			handleOneNumberInfoReq(deviceID, data);
		} else if (msgId.equals(HMMessage.MGR_ESIM2_FINISH_NETWORK_SETUP_RES.getMsgId())) {
			handleSetupCompletionRes(deviceID, data);
		} else if (msgId.equals(HMMessage.MGR_ESIM2_PROFILE_INFO_ALLOW_REQ.getMsgId())) {
			if (!handleWithGearMediator(data.toString())) {
				handleProfileInfoReq(deviceID, data);
			}
		} else if (msgId.equals(HMMessage.MGR_ESIM2_PROFILE_LIST_RES.getMsgId())) {
			handleProfileListRes(deviceID, data);
		} else if (msgId.equals(HMMessage.MGR_WATCH_BATTERY_RES.getMsgId())) {
			handleGearBatteryResponse(deviceID, data);
		} else if (msgId.equals(HMMessage.MGR_ESIM2_MESSAGE_IND.getMsgId())) {
			try {
				// The "data" field holds JSON as a string, so it is parsed a second time before
				// "request" is read. A request id not matched below is logged and ignored. A
				// missing field or bad inner JSON drops the whole message.
				String strReceivedData = data.getString("data");
				JSONObject jsonData = new JSONObject(strReceivedData);
				String request = jsonData.getString("request");
				EsimLog.i(TAG, "onDataAvailable: request = " + request);
				if (HMMessage.MGR_ESIM2_INSTALL_PROGRESS_IND.getMsgId().equals(request)) {
					handleProfileInstallProgressNoti(deviceID, jsonData);
				} else if (HMMessage.MGR_ESIM2_NICKNAME_SET_IND.getMsgId().equals(request)) {
					handleProfileNicknameInd(deviceID, jsonData);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (msgId.equals(HMMessage.MGR_ESIM2_MESSAGE_RES.getMsgId())) {
			// Same two-step parse as the indication branch above, but the request ids are matched
			// against the response sub-messages.
			try {
				String strReceivedData = data.getString("data");
				JSONObject jsonData = new JSONObject(strReceivedData);
				String request = jsonData.getString("request");
				EsimLog.i(TAG, "onDataAvailable: request = " + request);
				if (HMMessage.MGR_ESIM2_MESSAGE_VERSION_RES.getMsgId().equals(request)) {
					handleMessageVersionRes(jsonData);
				} else if (HMMessage.MGR_ESIM2_INSTALL_PROGRESS_RES.getMsgId().equals(request)) {
					handleProfileInstallProgressRes(deviceID, jsonData);
				} else if (HMMessage.MGR_ESIM2_PROFILE_NICKNAME_SET_RES.getMsgId().equals(request)) {
					handleProfileNicknameSetRes(deviceID, jsonData);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns true when the message was handed to the app-side mediator, and false when the caller
	 * must handle it. The hand-off is posted to HMeSIMHandler, so the mediator callback runs on
	 * that handler's thread, not on the caller's.
	 */
	private boolean handleWithGearMediator(final String data) {
		HMeSIMManager eSim = HMeSIMManager.getInstance();

		if (eSim.isAppGearMediatorListenerRegistered()) {
			EsimLog.d(TAG, "isAppGearMediatorListenerRegistered: true => Bypass Mode " +
					"(eSIM Gear Message will be By-Passed to App)");
			HMeSIMHandler.getInstance().post(new Runnable() {
				@Override
				public void run() {
					HMeSIMManager eSim = HMeSIMManager.getInstance();
					eSim.receiveJSONMessageAppGearMediator(data);
				}
			});
			return true;
		} else {
			return false;
		}
	}

	private void handleSGCServerRes(String deviceID, JSONObject data) {
		EsimLog.d(TAG, "handleSGCServerRes() - data : " + data);

		// The "data" payload is forwarded unchanged as a string under the same key, inside handler
		// message 6148.
		String strReceiveData = (String) JSONUtil.fromJSON(HMMessage.MGR_ESIM2SGCSERVER_RES, data, "data");

		Bundle bundle = new Bundle();
		Message msg = HMeSIMHandler.getInstance().obtainMessage(6148);

		bundle.putString("data", strReceiveData);

		msg.setData(bundle);
		sendToEsimHandler(msg, deviceID);
	}

	private void handleProfileDownloadRes(String deviceID, JSONObject data) {
		EsimLog.d(TAG, "handleProfileDownloadRes()");

		HMMessage msgId = HMMessage.MGR_ESIM2_PROFILE_DOWNLOAD_RES;

		Bundle receivedData = new Bundle();
		// Starts at 0 so the log line has a value. If the cast below throws, it stays 0 but no
		// "reason" key is added. If the field is absent, fromJSON's result is assigned, and that
		// null is logged.
		Integer reason = 0;
		String result = (String) JSONUtil.fromJSON(msgId, data, "result");
		receivedData.putString("result", result);

		String profileId = null;
		// profileId and reason are optional. Any exception while reading either one is printed,
		// and the response is still forwarded without that key.
		try {
			profileId = (String) JSONUtil.fromJSON(msgId, data, "profileId");
			if (profileId != null) {
				receivedData.putString("profileId", profileId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			reason = (Integer) JSONUtil.fromJSON(msgId, data, "reason");
			if (reason != null) {
				// The reason is forwarded as a decimal string, for example 3 becomes "3", not as
				// an int.
				receivedData.putString("reason", reason.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		EsimLog.d(TAG, "handleProfileDownloadRes() - result : " + result + ", reason : " + reason + ", profileId : " + EsimUtil.convertLog(profileId));

		Message msg = HMeSIMHandler.getInstance().obtainMessage(6111);
		msg.setData(receivedData);
		sendToEsimHandler(msg, deviceID);

		// The full response JSON is stored after forwarding, whatever the result value is.
		EsimUtil.setLastDownloadError(data.toString());
	}

	private void handleProfileModifyRes(String deviceID, JSONObject data) {
		EsimLog.d(TAG, "handleProfileModifyRes()");

		HMMessage msgId = HMMessage.MGR_ESIM2_MODIFY_PROFILE_RES;

		Bundle receivedData = new Bundle();

		// Any NullPointerException or ClassCastException while reading fields drops the whole
		// response, so no message is sent.
		try {
			String result = (String) JSONUtil.fromJSON(msgId, data, "result");
			String type = (String) JSONUtil.fromJSON(msgId, data, "type");

			receivedData.putString("result", result);
			receivedData.putString("type", type);
			EsimLog.d(TAG, "handleProfileModifyRes() - type : " + type);

			// Types match case-insensitively. delete, disable and enable add profileId; reset
			// forwards only result and type; any other type returns without sending.
			if ("delete".equalsIgnoreCase(type)) {
				String profileId = (String) JSONUtil.fromJSON(msgId, data, "profileId");
				receivedData.putString("profileId", profileId);
				EsimLog.d(TAG, "handleProfileModifyRes() - profileId : " + EsimUtil.convertLog(profileId));
			} else if ("disable".equalsIgnoreCase(type)) {
				String profileId = (String) JSONUtil.fromJSON(msgId, data, "profileId");
				receivedData.putString("profileId", profileId);
				EsimLog.d(TAG, "handleProfileModifyRes() - profileId : " + EsimUtil.convertLog(profileId));
			} else if ("enable".equalsIgnoreCase(type)) {
				String profileId = (String) JSONUtil.fromJSON(msgId, data, "profileId");
				receivedData.putString("profileId", profileId);
				EsimLog.d(TAG, "handleProfileModifyRes() - profileId : " + EsimUtil.convertLog(profileId) + ", result : " + result);

				if ("success".equalsIgnoreCase(result)) {
					String profileName = (String) JSONUtil.fromJSON(msgId, data, "profileName");
					String profileNickname = (String) JSONUtil.fromJSON(msgId,data, "nickName");
					String plmn = (String) JSONUtil.fromJSON(msgId, data, "plmn");
					String providerName = (String) JSONUtil.fromJSON(msgId, data, "providerName");
					String enabled = (String) JSONUtil.fromJSON(msgId, data, "enabled");
					// Unboxing to int throws NullPointerException when "ppr" is missing. The catch
					// below then drops the entire enable response.
					int ppr = (Integer) JSONUtil.fromJSON(msgId, data, "ppr");
					EsimLog.d(TAG, "handleProfileModifyRes() - profileName : " + profileName
							+ ", profileNickname : " + profileNickname + ", plmn : " + plmn
							+ ", providerName : " + providerName + ", enabled : " + enabled);
					receivedData.putString("profileName", profileName);
					receivedData.putString("nickName", profileNickname);
					receivedData.putString("plmn", plmn);
					receivedData.putString("providerName", providerName);
					receivedData.putString("enabled", enabled);
					receivedData.putInt("ppr", ppr);
				}
			} else if ("reset".equalsIgnoreCase(type)) {
				// only result and type are forwarded
			} else {
				return;
			}
		} catch (NullPointerException | ClassCastException e) {
			EsimLog.e(TAG, "handleProfileModifyRes() - Exception");
			e.printStackTrace();
			return;
		}

		Message msg = HMeSIMHandler.getInstance().obtainMessage(6113);
		msg.setData(receivedData);
		sendToEsimHandler(msg, deviceID);
	}

	private void handleOneNumberServiceRes(String deviceID, JSONObject data) {
		EsimLog.d(TAG, "handleOneNumberServiceRes() - data : " + data);

		HMMessage msgId = HMMessage.MGR_ESIM_ONENUMBER_INFO_SET_RES;

		Bundle receivedData = new Bundle();

		try {
			// result and reason are added only when present. Unlike the download response, reason
			// is stored as an int here.
			String result = (String) JSONUtil.fromJSON(msgId, data, "result");
			if (result != null) {
				receivedData.putString("result", result);
			}

			Integer reason = (Integer) JSONUtil.fromJSON(msgId, data, "reason");
			if (reason != null) {
				receivedData.putInt("reason", reason);
			}

			// watch_onenumber is forwarded only on a case-insensitive "success" result.
			if ("success".equalsIgnoreCase(result)) {
				Boolean watchOneNumber = (Boolean) JSONUtil.fromJSON(msgId, data, "watch_onenumber");
				if (watchOneNumber != null) {
					receivedData.putBoolean("watch_onenumber", watchOneNumber);
				}
			}
		} catch (ClassCastException | NullPointerException e) {
			Log.d(TAG, "handleOneNumberInfoReq() - Exception Occured");
			e.printStackTrace();
			return;
		}

		Message msg = HMeSIMHandler.getInstance().obtainMessage(6115);
		msg.setData(receivedData);
		sendToEsimHandler(msg, deviceID);
	}

	private void handleOneNumberInfoReq(String deviceID, JSONObject data) {
		EsimLog.d(TAG, "handleOneNumberInfoReq()");

		Bundle receivedData = new Bundle();

		try {
			// A profileId of the wrong type drops the request. A missing one is forwarded as a
			// null string under "profileId".
			String profileId = (String) JSONUtil.fromJSON(HMMessage.MGR_ESIM_ONENUMBER_INFO_REQ, data, "profileId");
			receivedData.putString("profileId", profileId);
			EsimLog.d(TAG, "handleOneNumberInfoReq() - profileId : " + EsimUtil.convertLog(profileId));
		} catch (ClassCastException | NullPointerException e) {
			Log.e(TAG, "handleOneNumberInfoReq() - Exception Occured");
			e.printStackTrace();
			return;
		}

		Message msg = HMeSIMHandler.getInstance().obtainMessage(6127);
		msg.setData(receivedData);
		sendToEsimHandler(msg, deviceID);
	}

	private void handleSetupCompletionRes(String deviceID, JSONObject data) {
		EsimLog.d(TAG, "handleSetupCompletionRes() - data : " + data);

		// The handler message carries no payload besides the deviceId that sendToEsimHandler adds.
		Message msg = HMeSIMHandler.getInstance().obtainMessage(6117);
		sendToEsimHandler(msg, deviceID);

		// Checked after the completion message has been queued. The notification is shown only
		// when both conditions hold, for example a China-operator device that reports zero eSIM
		// profiles.
		if (EsimUtil.isChinaOperator(deviceID) && EsimUtil.getESIMProfileCount() == 0) {
			EsimNotification eSimNotification = EsimNotification.getInstance(EsimNotification.Type.REGISTER_ESIM_CHINA_APP);
			eSimNotification.create(deviceID).show();
		}
	}

	private void handleProfileInfoReq(String deviceID, JSONObject data) {
		EsimLog.d(TAG, "handleProfileInfoReq() - data : " + data);

		HMMessage msgId = HMMessage.MGR_ESIM2_PROFILE_INFO_ALLOW_REQ;

		Bundle receivedData = new Bundle();

		String carrier = (String) JSONUtil.fromJSON(msgId, data, "carrier");
		receivedData.putString("carrier", carrier);

		// The carrier name is also kept in the shared eSIMManagerInfo singleton, before the
		// request is forwarded.
		eSIMManagerInfo.getInstance().setCarrierName(carrier);

		Integer extraRequestType = (Integer) JSONUtil.fromJSON(msgId, data, "extraRequestType");
		// There is no catch in this method. A missing "extraRequestType" is left out of the
		// bundle. The value is passed on as a decimal string, for example 2 becomes "2".
		if (extraRequestType != null) {
			receivedData.putString("extraRequestType", Integer.toString(extraRequestType));
		}

		// Forward the profile info request to the eSIM handler
		Message msg = HMeSIMHandler.getInstance().obtainMessage(6118);
		// Forwarded as handler message 6118 with the carrier and the optional extraRequestType.
		msg.setData(receivedData);
		sendToEsimHandler(msg, deviceID);
	}

	private void handleProfileListRes(String deviceID, JSONObject data) {
		EsimLog.d(TAG, "handleProfileListRes()");

		HMMessage msgId = HMMessage.MGR_ESIM2_PROFILE_LIST_RES;

		Bundle receivedData = new Bundle();

		Integer count = (Integer) JSONUtil.fromJSON(msgId, data, "count");
		JSONArray list = (JSONArray) JSONUtil.fromJSON(msgId, data, "list");
		// If either field is missing, both are reset, so a count without a list is sent as count 0
		// with list "[]".
		if (count == null || list == null) {
			Log.d(TAG, "handleProfileListRes() - no parameter - count : " + count);
			count = 0;
			list = new JSONArray();
		}
		receivedData.putInt("count", count);
		// The array is sent as its JSON text, not as parsed objects.
		receivedData.putString("list", list.toString());

		Message msg = HMeSIMHandler.getInstance().obtainMessage(6125);
		msg.setData(receivedData);
		sendToEsimHandler(msg, deviceID);
	}

	private void handleGearBatteryResponse(String deviceID, JSONObject data) {
		EsimLog.d(TAG, "handleGearBatteryResponse() - data : " + data);

		Integer batteryLevel = (Integer) JSONUtil.fromJSON(HMMessage.MGR_WATCH_BATTERY_RES, data, "battery_level");
		// -1 marks a response without a battery level, so the handler always receives an int.
		if (batteryLevel == null) {
			batteryLevel = -1;
		}

		Log.d(TAG, "handleGearBatteryResponse() : gearBatteryLevel = " + batteryLevel);

		Bundle receivedData = new Bundle();

		receivedData.putInt("gear_battery_level", batteryLevel);

		Message msg = HMeSIMHandler.getInstance().obtainMessage(
				6131);
		msg.setData(receivedData);
		sendToEsimHandler(msg, deviceID);
	}

	private void handleProfileInstallProgressNoti(String deviceID, JSONObject data) {
		EsimLog.d(TAG, "handleProfileInstallProgressNoti() - data : " + data);
		// Defaults stay in place when parsing fails. result is read before timeStamp, so a missing
		// timeStamp keeps the parsed result. A missing dataObject still sends result 0. The
		// timestamp is only logged.
		int result = 0;
		String timeStamp = "";

		try {
			JSONObject jsonDataObject = data.getJSONObject("dataObject");
			result = jsonDataObject.getInt("result");

			timeStamp = data.getString("timeStamp");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		Bundle bundle = new Bundle();
		bundle.putInt("result", result);
		EsimLog.d(TAG,"handleProfileInstallProgressNoti result = " + result + " timestamp = "+ timeStamp);
		Message msg = HMeSIMHandler.getInstance().obtainMessage(6151);
		msg.setData(bundle);
		sendToEsimHandler(msg, deviceID);
	}

	private void handleProfileInstallProgressRes(String deviceID, JSONObject data) {
		EsimLog.d(TAG, "handleProfileInstallProgressRes() - data : " + data);
		// Same parsing and defaults as the progress indication above, but forwarded as handler
		// message 6154.
		int result = 0;
		String timeStamp = "";

		try {
			JSONObject jsonDataObject = data.getJSONObject("dataObject");
			result = jsonDataObject.getInt("result");
			timeStamp = data.getString("timeStamp");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Bundle bundle = new Bundle();
		bundle.putInt("result", result);

		EsimLog.d(TAG, "handleProfileInstallProgressRes result " + result + " timestamp = " + timeStamp);

		Message msg = HMeSIMHandler.getInstance().obtainMessage(6154);
		msg.setData(bundle);
		sendToEsimHandler(msg, deviceID);
	}

	/**
	 * Every nickname change goes to the handler as message 6155. The ICCID travels under the
	 * "profileId" key, and a null nickname is passed through as-is.
	 */
	private void updateProfileNickname(String deviceID, String iccId, String profileNickname) {
		Bundle bundle = new Bundle();
		bundle.putString("profileId", iccId);
		bundle.putString("nickName", profileNickname);
		Message msg = HMeSIMHandler.getInstance().obtainMessage(6155);
		msg.setData(bundle);
		sendToEsimHandler(msg, deviceID);
	}

	private void handleProfileNicknameSetRes(String deviceID, JSONObject data) {
		String result = "";
		String profileId = "";
		try {
			JSONObject jsonDataObject = data.getJSONObject("dataObject");
			result = jsonDataObject.getString("result");
			profileId = jsonDataObject.getString("iccid");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		EsimLog.d(TAG, "handleProfileNicknameSetRes() - result : " + result + "profileID : " + EsimUtil.convertLog(profileId));
		// Only a "true" result, in any letter case, updates the profile, and it sends a null
		// nickname for that ICCID. Other results, including the "" default after a parse failure,
		// send nothing.
		if ("TRUE".equalsIgnoreCase(result)) {
			updateProfileNickname(deviceID, profileId, null);
		}
	}

	private void handleProfileNicknameInd(String deviceID, JSONObject data) {
		String iccId = null;
		String profileNickname = null;
		// iccid is read before nickname. A missing nickname still forwards the ICCID with a null
		// nickname. A missing dataObject forwards both as null.
		try {
			JSONObject jsonDataObject = data.getJSONObject("dataObject");
			iccId = jsonDataObject.getString("iccid");
			profileNickname = jsonDataObject.getString("nickname");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		EsimLog.d(TAG, "handleProfileNicknameInd() - profileID : " + EsimUtil.convertLog(iccId) + ", nickname : " + profileNickname);
		updateProfileNickname(deviceID, iccId, profileNickname);
	}

	private void handleMessageVersionRes(JSONObject data) {
		// These defaults are what gets persisted when parsing fails. They are 0.0 for the version
		// and false for each feature.
		double version = 0.0;
		String timeStamp = "";
		boolean isSupportNickname = false;
		boolean isSupportHotswap = false;
		boolean isSingleSku = false;

		EsimLog.d(TAG, "handleMessageVersionRes() - data : " + data);
		try {
			JSONObject jsonDataObject = data.getJSONObject("dataObject");

			// Feature entries are matched by exact "name". A later entry with the same name
			// overwrites an earlier one. optBoolean gives false when "value" is missing or is not
			// a boolean.
			JSONArray dataArray = jsonDataObject.getJSONArray("feature");
			for (int iCnt = 0; iCnt < dataArray.length(); iCnt++) {
				String name = dataArray.getJSONObject(iCnt).optString("name");
				if (TextUtils.equals(name, "support.esim2.nickname.profile")) {
					isSupportNickname = dataArray.getJSONObject(iCnt).optBoolean("value");
				} else if (TextUtils.equals(name, "support.esim2.hotswap.profile")) {
					isSupportHotswap = dataArray.getJSONObject(iCnt).optBoolean("value");
				} else if (TextUtils.equals(name, "support.esim2.single.sku")) {
					isSingleSku = dataArray.getJSONObject(iCnt).optBoolean("value");
				}
			}

			// The version is read after the feature array, so a missing "feature" array skips this
			// line, and 0.0 is stored even if "result" is present.
			version = jsonDataObject.getDouble("result");
			timeStamp = data.getString("timeStamp");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		EsimLog.d(TAG, "handleMessageVersionRes() - version : " + version + " timestamp = "+ timeStamp);
		EsimLog.d(TAG, "isSupportNickname : " + isSupportNickname
				+ ", isSupportHotswap = " + isSupportHotswap
				+ ", isSingleSku = " + isSingleSku);
		// The preference file name comes from EsimUtil for the "esim_feature_list" key. The values
		// are written asynchronously through apply().
		String preferenceFileName =  EsimUtil.getSharedPreferenceFileName("esim_feature_list");
		EsimLog.d(TAG, "preferenceFileName : " + preferenceFileName);
		SharedPreferences.Editor sharedPreferences = HMApplication.getAppContext().getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE).edit();
		// The version is stored as text, so a result of 2 is saved as "2.0".
		sharedPreferences.putString("message_version", String.valueOf(version));
		sharedPreferences.putBoolean("nick_name", isSupportNickname);
		sharedPreferences.putBoolean("hot_swap", isSupportHotswap);
		sharedPreferences.putBoolean("sku", isSingleSku);
		sharedPreferences.apply();
	}

	private void sendToEsimHandler(Message msg, String deviceID) {
		// Existing bundle contents are kept, and a deviceId the handler set itself is not
		// overwritten. The Bundle is set back on the message before it is sent, so a newly created
		// one is attached.
		Bundle bundle = msg.getData();
		if (bundle == null) {
			bundle = new Bundle();
		}
		if (!bundle.containsKey("deviceId")) {
			bundle.putString("deviceId", deviceID);
		}
		msg.setData(bundle);
		HMeSIMHandler.getInstance().sendMessage(msg);
		Log.d(TAG, "handler message = " + msg);
	}

	@Override
	public void onWearableConnected(String deviceID) {
		EsimLog.d(TAG, "onWearableConnected()");
		Context context = HMApplication.getAppContext();
		String messageData = "";

		// While preferences are locked, the reconnect work is queued under
		// "task_reconnect_process" for this device and nothing is sent. The unlocked branch
		// removes that task once it has sent its requests.
		if (EsimUtil.isPreferenceLocked(context)) {
			EsimLog.d(TAG, "onWearableConnected() - preference is locked. add task");
			EsimUtil.addTaskAfterUnlocked(context, "task_reconnect_process", deviceID);
		} else {
			JSONObject message = new JSONObject();
			// Send MESSAGE VERSION REQ
			EsimLog.d(TAG, "onWearableConnected() - send MESSAGE VERSION REQ");
			// The version request is wrapped inside MGR_ESIM2_MESSAGE_REQ with an empty dataObject
			// and the current time string. A JSONException is only logged, and the message is
			// still sent with the fields added so far.
			try {
				message.put("request", HMMessage.MGR_ESIM2_MESSAGE_VERSION_REQ.getMsgId());
				message.put("dataObject", new JSONObject());
				message.put("timeStamp", EsimUtil.getStringTime());
			} catch (JSONException e) {
				EsimLog.d(TAG, "onWearableConnected() -  send MESSAGE VERSION REQ occurs exception.");
				e.printStackTrace();
			}

			JSONObject jsonObject = JSONUtil.toJSON(HMMessage.MGR_ESIM2_MESSAGE_REQ, message);

			messageData = jsonObject.toString();
			// The version request goes out first, through the not-secure send path, and the
			// profile list request follows.
			JSONSender.getInstance().sendNotSecureMessage(messageData);
			EsimLog.d(TAG, messageData);

			EsimLog.d(TAG, "onWearableConnected() - send PROFILE_LIST_REQ");
			ESimJSONSender.getInstance().sendProfileListRequestMessage(deviceID);

			EsimUtil.removeTaskAfterUnlocked(context, "task_reconnect_process");
		}
	}

	@Override
	public void onWearableDisconnected(String deviceID, int connectType) {
		EsimLog.d(TAG, "onWearableDisconnected() - connectType : " + connectType);
		// Only connectType 1 hides this device's eSIM notifications and drops any pending
		// reconnect task. Other connect types are only logged.
		if (connectType == 1) {
			Context context = HMApplication.getAppContext();
			EsimNotificationManager.hide(context, deviceID);
			EsimUtil.removeTaskAfterUnlocked(context, "task_reconnect_process");
		}
	}
}
