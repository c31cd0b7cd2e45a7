/*
 * Keeps one agent per settings service ID, 6001 and 6002, and routes calls to the matching one.
 * requestAgent asks the Accessory SDK for an agent asynchronously; once it arrives, the agent is
 * stored, given a receive callback and told to find peers. The caller's listener hears success
 * when a peer is found, or any error code along the way. Data from either agent is parsed as JSON
 * and handed to SettingManager, and send writes to the agent for the given ID.
 */
package com.samsung.android.hostmanager.setting.accessory;

import android.content.Context;
import android.util.Log;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.setting.SettingManager;
import com.samsung.android.sdk.accessory.SAAgentV2;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsSAPManager implements  DeviceInterface{
	private final static String TAG = SettingsSAPManager.class.getName();
	public static final int SETTINGS_SERVICE_ID_IME = 6001;
	public static final int SETTINGS_SERVICE_ID_TTS = 6002;

	/**
	 * Created on the first getInstance call, with no locking around the null check.
	 */
	private static SettingsSAPManager instance = null;
	/**
	 * Set only when the SDK delivers the agent, so it stays null until the first successful
	 * requestAgent for that ID.
	 */
	private IMEAgentService mIMEConsumerService = null;
	private TTSAgentService mTTSConsumerService = null;

	public static SettingsSAPManager getInstance() {
		if (null == instance) {
			instance = new SettingsSAPManager();
		}
		return instance;
	}

	private SettingsSAPManager()
	{
	}

	/**
	 * True only if the agent for that ID exists and currently holds a peer; unknown IDs give
	 * false.
	 */
	public boolean isExistAgent(int type)
	{
		switch(type)
		{
			case SETTINGS_SERVICE_ID_IME:
				if(mIMEConsumerService != null && mIMEConsumerService.isExistPeerAgent())
				{
					return true;
				}
				break;

			case SETTINGS_SERVICE_ID_TTS:
				if(mTTSConsumerService != null && mTTSConsumerService.isExistPeerAgent())
				{
					return true;
				}
				break;
			default:
				break;
		}
		return false;
	}

	/**
	 * Unknown type values are ignored, and the listener is then never called.
	 */
	public void requestAgent(Context context, SAPConnectionListener listener, int type)
	{
		switch(type)
		{
			case SETTINGS_SERVICE_ID_IME:
				requestIMEAgent(context, listener);
				break;

			case SETTINGS_SERVICE_ID_TTS:
				requestTTSAgent(context, listener);
				break;
			default:
				break;
		}
	}

	public interface SAPConnectionListener {
		void onSuccess();
		void onError(int error, String errorMsg);
	}

	private void requestIMEAgent(Context context, final SAPConnectionListener listener) {
		Log.d(TAG, "requestIMEAgent()");
		SAAgentV2.requestAgent(context,
				IMEAgentService.class.getName(), new SAAgentV2.RequestAgentCallback() {
					@Override
					public void onAgentAvailable(SAAgentV2 agent) {
						// The cast relies on the SDK creating an instance of the class name passed
						// to requestAgent.
						mIMEConsumerService = (IMEAgentService) agent;
						// The callback is set before findPeers so the discovery result has a
						// receiver.
						mIMEConsumerService.setReceiveInterface(new DeviceInterface.ReceiveInterface() {

							@Override
							public void onReceived(String data) {
								Log.d(TAG, "onReceived()::command = " + data);
								update(data);
							}

							@Override
							public void onReceived(byte[] data) {
								String strData = new String(data);
								Log.d(TAG, "onReceived()::data = " + strData);
								update(strData);
							}

							@Override
							public void onFoundPeerAgent() {
								Log.d(TAG, "onFoundPeerAgent()");
								// listener may be null; events are then only logged.
								if(listener != null){
									listener.onSuccess();
								}
							}

							@Override
							public void onError(int result) {
								if(listener != null){
									// The agent's error code is forwarded with a fixed message,
									// whether it came from discovery, a send error or a peer
									// becoming unavailable.
									listener.onError(result, "Error in finding peer");
								}
							}
						});
						// Discovery is asynchronous; success arrives later through
						// onFoundPeerAgent.
						mIMEConsumerService.findPeers();
					}

					@Override
					public void onError(int error, String errorMsg) {
						Log.d(TAG, "onError()::error: " + error + ", ErrorMsg: " + errorMsg);
						if(listener != null)
						{
							listener.onError(error, errorMsg);
						}
					}
				});
	}

	private void requestTTSAgent(Context context, final SAPConnectionListener listener) {
		Log.d(TAG, "requestTTSAgent()");
		SAAgentV2.requestAgent(context,
				TTSAgentService.class.getName(), new SAAgentV2.RequestAgentCallback() {
					@Override
					public void onAgentAvailable(SAAgentV2 agent) {
						// Same flow as the IME request, but the agent is stored in the TTS field
						// and uses its own listener.
						mTTSConsumerService = (TTSAgentService) agent;
						mTTSConsumerService.setReceiveInterface(new DeviceInterface.ReceiveInterface() {

							@Override
							public void onReceived(String data) {
								Log.d(TAG, "onReceived()::command = " + data);
								update(data);
							}

							@Override
							public void onReceived(byte[] data) {
								String strData = new String(data);
								Log.d(TAG, "onReceived()::data = " + strData);
								update(strData);
							}

							@Override
							public void onFoundPeerAgent() {
								Log.d(TAG, "onFoundPeerAgent()");
								if(listener != null){
									listener.onSuccess();
								}
							}

							@Override
							public void onError(int result) {
								if(listener != null){
									listener.onError(result, "Error in finding peer");
								}
							}
						});
						mTTSConsumerService.findPeers();
					}

					@Override
					public void onError(int error, String errorMsg) {
						Log.d(TAG, "onError()::error: " + error + ", ErrorMsg: " + errorMsg);
						if(listener != null)
						{
							listener.onError(error, errorMsg);
						}
					}
				});
	}

	/**
	 * Both agents are released but the fields keep the instances, so a later send reaches an agent
	 * without a peer, and a new requestAgent is needed to find one.
	 */
	public void removeConnection() {
		if (mIMEConsumerService != null) {
			mIMEConsumerService.removeAgent();
		}

		if (mTTSConsumerService != null) {
			mTTSConsumerService.removeAgent();
		}
	}

	/**
	 * Data from both services takes this same path. Input that is not a JSON object is logged and
	 * dropped, and the source service ID is not passed on.
	 */
	private void update(String data) {
		// Handle the data received from consumer service.
		try{
			SettingManager.getInstance().update(HMApplication.getAppContext(), new JSONObject(data), 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void send(String data, int serviceId) {
		switch(serviceId)
		{
			case SETTINGS_SERVICE_ID_IME:
				sendIMEData(data);
				break;

			case SETTINGS_SERVICE_ID_TTS:
				sendTTSData(data);
				break;
			default:
				break;
		}
	}

	private void sendIMEData(String data) {
		// A missing agent or a failed send is only logged; the caller gets no result.
		if (mIMEConsumerService == null || !mIMEConsumerService.sendData(data)) {
			Log.e(TAG, "sendIMEData()::result: false, data : " + data);
		} else {
			Log.d(TAG, "sendIMEData()::result: true , " + data);
		}
	}

	private void sendTTSData(String data) {
		if (mTTSConsumerService == null || !mTTSConsumerService.sendData(data)) {
			Log.e(TAG, "sendTTSData()::result: false, data :" + data);
		} else {
			Log.d(TAG, "sendTTSData()::result: true , " + data);
		}
	}
}
