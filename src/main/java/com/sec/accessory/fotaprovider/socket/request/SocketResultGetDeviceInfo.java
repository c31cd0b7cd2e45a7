/*
 * Parses a device-info reply and accepts it only when it describes the same device as a new
 * ConsumerInfo. After checking the message id and result code, it compares the reply's from,
 * modelName and customerCode fields and rejects id-type changes, unfinished scans and modified
 * devices. On a full match it copies the reply into that ConsumerInfo, passes the
 * notification-sync flag to the notification manager, and sets bSuccess. Each failure leaves
 * bSuccess false and records a SocketError.
 */
package com.sec.accessory.fotaprovider.socket.request;

import com.welveza.ui.notification.XUIAccessoryNotificationManager;
import com.samsung.android.fotaprovider.log.Log;
import com.sec.android.fotaprovider.deviceinfo.ConsumerInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketResultGetDeviceInfo extends SocketResult {

	public SocketResultGetDeviceInfo() {
	}

	public void setContent(String content, String rspUid) {
		try {

			// A missing required key or malformed text throws JSONException, which is caught as
			// ERROR_JSON_EXCEPTION. mConsumerInfo may already be set at that point while bSuccess
			// stays false.
			JSONObject jObject = new JSONObject(content);

			String msgId = jObject.getString("msgId");
			if (!"fota-deviceinfo-rsp".equals(msgId)) {
				Log.W("receive wrong message ID:" + jObject.getString("msgId"));
				mSocketError = SocketError.createSocketError(SocketError.ERROR_WRONG_MSGID);
				return;
			}

			int resultCode = jObject.getInt("resultCode");

			switch (resultCode) {
			case 200:
				Log.I("[GEARINFO]" + rspUid);
				Log.I("[GEARINFO]" + jObject.getString("modelName"));
				Log.I("[GEARINFO]" + jObject.getString("customerCode"));
				Log.I("[GEARINFO]" + jObject.getString("firmwareVersion"));
				Log.H("[GEARINFO]" + jObject.getString("from"));
				mConsumerInfo = new ConsumerInfo();
				// Same model and sales code but a different id is reported as
				// ERROR_CHANGED_DEVICE_ID_TYPE, not as a different device, when the stored id
				// contains IMEI and the reply's contains TWID.
				if (!mConsumerInfo.getDeviceId().equals(jObject.getString("from")) &&
						mConsumerInfo.getModelNumber().equals(jObject.getString("modelName")) &&
						mConsumerInfo.getSalesCode().equals(jObject.getString("customerCode")) &&
						mConsumerInfo.getDeviceId().contains("IMEI") &&
						jObject.getString("from").contains("TWID")) {
					Log.W("receive changed device info for same device");
					mSocketError = SocketError.createSocketError(SocketError.ERROR_CHANGED_DEVICE_ID_TYPE);
					break;
				}
				if (mConsumerInfo.getDeviceId().equals(jObject.getString("from")) &&
						mConsumerInfo.getModelNumber().equals(jObject.getString("modelName")) &&
						mConsumerInfo.getSalesCode().equals(jObject.getString("customerCode"))) {
					// Runs only when the raw text contains sysscopeStatus. A value of 0 gives
					// ERROR_CONSUMER_SCANNING, 2 gives ERROR_CONSUMER_MODIFIED, and any other
					// value, such as 1, lets the copy below go ahead.
					if (content.contains("sysscopeStatus")) {
				        int sysscopeStatus = jObject.getInt("sysscopeStatus");
	                    if (sysscopeStatus == 0) {
	                        Log.W("not yet finish device scanning");
	                        mSocketError = SocketError.createSocketError(SocketError.ERROR_CONSUMER_SCANNING);
	                        break;
	                    } else if (sysscopeStatus == 2) {
	                        Log.W("modified device");
	                        mSocketError = SocketError.createSocketError(SocketError.ERROR_CONSUMER_MODIFIED);
	                        break;
	                	}
					}
					mConsumerInfo.setDeviceId(jObject.getString("from"));
					mConsumerInfo.setModelNumber(jObject.getString("modelName"));
					mConsumerInfo.setSalesCode(jObject.getString("customerCode"));
					mConsumerInfo.setFirmwareVersion(jObject.getString("firmwareVersion"));
					mConsumerInfo.setStatus(jObject.getInt("status"));
					mConsumerInfo.setRemainedInternalMemory(jObject.getLong("remainedInternalMemory"));
					mConsumerInfo.setBatteryLevel(jObject.getInt("batterylevel"));
					mConsumerInfo.setDeviceName(rspUid);

					// isNull is true for an absent key as well as a JSON null, so both default to
					// 0.
					if (!jObject.isNull("runBgUpdate")) {
						mConsumerInfo.setRunBgUpdate(jObject.getInt("runBgUpdate"));
					} else {
						mConsumerInfo.setRunBgUpdate(0);
					}
					Log.D("runBgUpdate: " + mConsumerInfo.getRunBgUpdate());


					if (!jObject.isNull("isSupportNotificationSync")) {
						mConsumerInfo.setSupportNotificationSync(jObject.getInt("isSupportNotificationSync"));
					} else {
						mConsumerInfo.setSupportNotificationSync(0);
					}
					Log.D("getSupportNotificationSync: " + mConsumerInfo.getSupportNotificationSync());
					XUIAccessoryNotificationManager nmManager = XUIAccessoryNotificationManager.getInstance();
					nmManager.setSupportNotificationSync(mConsumerInfo.getSupportNotificationSync());
					bSuccess = true;
					break;
				}
				// Reached when the identity fields do not match, for example the same id and model
				// but another customerCode.
				Log.W("receive different device info");
				mSocketError = SocketError.createSocketError(SocketError.ERROR_DIFFERENT_DEVICE);
				break;
			// Result code 900 maps to ERROR_CONSUMER_MDM_BLOCKED; any code other than 200 or 900
			// gives ERROR_CONSUMER_RESULT.
			case 900:
				mSocketError = SocketError.createSocketError(SocketError.ERROR_CONSUMER_MDM_BLOCKED);
				break;
			default:
				mSocketError = SocketError.createSocketError(SocketError.ERROR_CONSUMER_RESULT);
				break;
			}

		} catch (JSONException e) {
			Log.E("JSONException : " + e.toString());
        	mSocketError = SocketError.createSocketError(SocketError.ERROR_JSON_EXCEPTION);
        }
    }
}
