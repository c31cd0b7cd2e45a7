/*
 * Parses an init-device reply and, on result code 200, fills a new ConsumerInfo from it without
 * comparing against any stored identity. A wrong msgId gives ERROR_WRONG_MSGID, any other result
 * code gives ERROR_CONSUMER_RESULT, and a missing key or bad JSON gives ERROR_JSON_EXCEPTION.
 */
package com.sec.accessory.fotaprovider.socket.request;

import com.samsung.android.fotaprovider.log.Log;
import com.sec.android.fotaprovider.deviceinfo.ConsumerInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketResultInitDevice extends SocketResult {

	public SocketResultInitDevice() {
	}

	public void setContent(String content, String rspUid) {
		try {

			JSONObject jObject = new JSONObject(content);

			String msgId = jObject.getString("msgId");
			if (!"fota-initdevice-rsp".equals(msgId)) {
				Log.W("receive wrong message ID:" + jObject.getString("msgId"));
				mSocketError = SocketError.createSocketError(SocketError.ERROR_WRONG_MSGID);
				return;
			}

			int resultCode = jObject.getInt("resultCode");

		    if (200 == resultCode) {
				Log.I("[GEARINFO]" + rspUid);
				Log.I("[GEARINFO]" + jObject.getString("modelName"));
				Log.I("[GEARINFO]" + jObject.getString("customerCode"));
				Log.I("[GEARINFO]" + jObject.getString("firmwareVersion"));
				Log.H("[GEARINFO]" + jObject.getString("from"));
				mConsumerInfo = new ConsumerInfo();
				// Every key read here is required, including HWRevision, sn, un, mcc and pushType.
				// One missing key throws JSONException after mConsumerInfo was created, leaving
				// bSuccess false.
				mConsumerInfo.setDeviceId(jObject.getString("from"));
				mConsumerInfo.setModelNumber(jObject.getString("modelName"));
				mConsumerInfo.setSalesCode(jObject.getString("customerCode"));
				mConsumerInfo.setFirmwareVersion(jObject.getString("firmwareVersion"));
				mConsumerInfo.setHardwareVersion(jObject.getString("HWRevision"));
				mConsumerInfo.setSerialNumber(jObject.getString("sn"));
				mConsumerInfo.setUniqueNumber(jObject.getString("un"));
				mConsumerInfo.setStatus(jObject.getInt("status"));
				mConsumerInfo.setMCC(jObject.getString("mcc"));
				mConsumerInfo.setPushType(jObject.getString("pushType"));
				mConsumerInfo.setDeviceName(rspUid);
				bSuccess = true;
		    } else {
				// resultCode is read again only for the log; for example, 500 is logged and
				// reported as ERROR_CONSUMER_RESULT.
				Log.W("receive fail result :" + jObject.getInt("resultCode"));
				mSocketError = SocketError.createSocketError(SocketError.ERROR_CONSUMER_RESULT);
		    }
		} catch (JSONException e) {
			Log.E("JSONException : " + e.toString());
        	mSocketError = SocketError.createSocketError(SocketError.ERROR_JSON_EXCEPTION);
        }
    }
}
